/*
 * Shows a centered anti-fraud prompt whose checkbox state is kept in shared preferences under
 * SP_FPZ_STATE and reported with a timestamp on each change. The checkbox listener and the
 * tv_close text both write that key and call reportWeekNoShow. iv_close reports the close, ends
 * the QR code effect through PopUtils and closes the dialog.
 */
package com.q1.sdk.ui;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.TimeUtils;

/**
 * 防诈骗提示弹窗
 */
public class QrCodeDialog extends BaseDialog {

    /**
     * State read from preferences when the view is built; no handler updates it afterwards.
     */
    private boolean antiFraudChecked;
    private CheckBox agreeCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }

    @Override
    protected void initView() {
        setTitleText("");
        setCloseButtonVisible(false);
        setBackButtonVisible(false);
        Window dialogWindow = getWindow();
        // The display event is reported once, when the view is built.
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_ANTI_FRAUD_UI);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Back can dismiss the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        dialogWindow.setAttributes(lp);
        agreeCheckBox = findViewById(R.id.checkbox);
        antiFraudChecked = SpUtils.getBoolean(SpConstants.SP_FPZ_STATE);
        agreeCheckBox.setChecked(antiFraudChecked);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the box to the value it already has does not fire this listener again.
                agreeCheckBox.setChecked(isChecked);
                SpUtils.putBoolean(SpConstants.SP_FPZ_STATE, isChecked);
                reportWeekNoShow(isChecked);
            }
        });

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the new state from antiFraudChecked, not from the box's current state: if
                // the stored flag was false at build time, every tap sets true. Because setChecked
                // notifies the listener when the state changes, the store and report can run twice
                // for one tap.
                if (antiFraudChecked) {
                    agreeCheckBox.setChecked(false);
                    SpUtils.putBoolean(SpConstants.SP_FPZ_STATE, false);
                    reportWeekNoShow(false);
                } else {
                    agreeCheckBox.setChecked(true);
                    SpUtils.putBoolean(SpConstants.SP_FPZ_STATE, true);
                    reportWeekNoShow(true);
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ANTIFRAUD_CLICK_CLOSE_UI);
                PopUtils.closeQrCodeEffect();
                onClose();
            }
        });

    }

    @Override
    public String getPageId() {
        // No page id is given for this dialog.
        return null;
    }

    /**
     * Reports the selection together with TIME, built from the current epoch seconds (milliseconds
     * divided by 1000) passed through TimeUtils.conversionTime.
     */
    public void reportWeekNoShow(boolean isSelect) {
        ReportHelper.reportEventWithParams(ReportConstants.ANTIFRAUD_CLICK_WEEK_NO_SHOW, ParamMap.newBuilder().put(ReportConstants.IS_SELECT, isSelect).put(ReportConstants.TIME, TimeUtils.conversionTime(System.currentTimeMillis() / 1000)).build());
    }
}
