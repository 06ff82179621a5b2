/*
 * Small dialog that tells the user the network is unavailable. Its confirm button opens network
 * settings through NetWorkUtils and its close button closes the dialog. When
 * NetWorkUtils.isXiaomiPhone() is true on API 31 or later, the layout's tip text is replaced by a
 * separate string resource, and highlightKeywords turns that string into HTML with its keyword in
 * bold color. The show and dismiss methods both send the same two report codes after the base
 * call.
 */
package com.q1.sdk.ui;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.NetWorkUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * Description: 网络异常提示框
 */
public class NetworkTipDialog extends BaseSmallDialog {

    private static final String TAG = "NT";

    private Button confirmButton;
    private TextView closeButton;

    private TextView tipView;

    @Override
    protected void onInitView() {
        confirmButton = (Button) findViewById(R.id.btn_confirm_bc_nt02);
        closeButton = (TextView) findViewById(R.id.tv_close_tip_bc_nt03);

        tipView = findViewById(R.id.tv_tip);

        // On any other device or an older API level, the tip keeps the text set in the layout.
        if (NetWorkUtils.isXiaomiPhone() && Build.VERSION.SDK_INT >= 31) {
            tipView.setText(ResUtils.getString(R.string.q1_not_online_xiaomi_tip));

            // Highlighting only runs when the resource string is non-empty.
            if (!TextUtils.isEmpty(tipView.getText().toString())) {
                try {
                    // If building or parsing the HTML throws, the catch leaves the plain resource
                    // text already set in place.
                    tipView.setText(Html.fromHtml(highlightKeywords(tipView.getText().toString(), new String[]{"\"联网控制\""})));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtils.settingNetwork(getContext());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_network_tip;
    }

    private String highlightKeywords(String input, String[] keywords) {
        // Newlines become <br /> first because fromHtml collapses raw line breaks like HTML
        // whitespace. For example, "A\nB" turns into "A<br />B".
        String result = input.replace("\n", "<br />");
        result = result.replace(" ", " ");

        for (String keyword : keywords) {
            // Each occurrence of a keyword, including its quote marks, is wrapped in a #BC9600
            // font tag and <strong>. A keyword that does not occur leaves the text unchanged.
            result = result.replace(keyword, "<font color=\"#BC9600\"><strong>" + keyword + "</strong></font>");
        }

        return result;
    }

    @Override
    public void show() {
        super.show();
        ServiceLocator.getReportDataManager().report("NT99");
        // dismiss sends these same two codes, so each open and close of the dialog produces a
        // matching pair of reports.
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ServiceLocator.getReportDataManager().report("NT99");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
    }
}
