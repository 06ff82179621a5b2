/*
 * Shows the help page with only its close button. If the config service returns contact info, that
 * text is rendered as HTML with tappable links and the account center button is hidden. Otherwise
 * the button opens the agreement view with arguments 2 and 0.
 */
package com.q1.sdk.ui;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.ResUtils;

public class EncounterProblemsDialog extends BaseDialog {

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_need_help);
        setCloseButtonVisible(true);
        setBackButtonVisible(false);

        Button accountCenterButton = (Button) findViewById(R.id.btn_go_bc_nh02);

        TextView textDesc = (TextView) findViewById(R.id.tv_desc);
        String localDesc = ResUtils.getString(R.string.q1_account_not_bind_phone);
        String desc = ServiceLocator.getConfigService().getContactInfo();
        if (!TextUtils.isEmpty(desc)){
            accountCenterButton.setVisibility(View.GONE);
            textDesc.setText(Html.fromHtml(desc));
            // Without LinkMovementMethod, links in the HTML would be displayed but would not
            // respond to taps.
            textDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            bindClick(accountCenterButton, new BaseReportDialog.ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    ServiceLocator.getViewManager().showAgreement(2, 0);
                }
            });
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }

    @Override
    public String getPageId() {
        return "NH";
    }
}
