/*
 * Builds the debug menu reached through the hidden corner taps. It reads the internal-test mode
 * from the config service and a stored debug flag to label the privacy button. A tap on that
 * button opens the privacy toggle dialog when the mode is Q1_DEBUG, or otherwise an explanation
 * dialog. The other button opens the check id dialog.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class DebugMainDialog extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView privateButton;
    private TextView buriedPointButton;
    /**
     * Captured once at init and used only for the label. The click handler reads the mode again.
     */
    int mode;
    private SdkManager sdkManager;

    @Override
    protected void onInitView() {
        mode = ServiceLocator.getConfigService().getInternalTest();
        backButton = (ImageView) findViewById(R.id.iv_debug_back);
        closeButton = (ImageView) findViewById(R.id.iv_debug_close);
        privateButton = (TextView) findViewById(R.id.tv_check_debug_private);
        buriedPointButton = (TextView) findViewById(R.id.tv_check_debug_buried_point);
        sdkManager = ServiceLocator.getViewManager();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                // Unlike the debug sub-dialogs, this closes only this dialog rather than every
                // small dialog.
                dismiss();
            }
        });
        Q1LogUtils.d("DebugMainDialog:"+SpUtils.getBoolean(SpConstants.SP_DEBUG));
        // The exit-debug label needs both the stored flag and Q1_DEBUG mode. Either one alone
        // gives the other label.
        if(SpUtils.getBoolean(SpConstants.SP_DEBUG) && mode == CommConstants.Q1_DEBUG ) {
            privateButton.setText(R.string.q1_exit_debug);
        }else {
            privateButton.setText(R.string.q1_check_debug_private);
        }

        privateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int internalTest = ServiceLocator.getConfigService().getInternalTest();
                Q1LogUtils.d("internalTest："+internalTest);
                // Q1_DEBUG is tested first, so it takes precedence over the 1 and 2 checks below.
                // The toggle dialog receives type 1.
                if (internalTest == CommConstants.Q1_DEBUG ){
                    sdkManager.showDebugPrivateDialog(1);
                }else {
                    // Any mode other than 1 or 2 leaves the message empty, and the explanation
                    // dialog is still shown with it.
                    String  message ="";
                    if (internalTest == 1){
                        message = ResUtils.getString(R.string.q1_debug_no_private);
                    }
                    if (internalTest == 2){
                        message = ResUtils.getString(R.string.q1_debug_no_sup);
                    }

                    sdkManager.showDebugNoPrivateDialog(message);

                }

            }
        });
        buriedPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().showDebugCheckIdDialog();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_main;
    }

}
