/*
 * Confirms toggling the stored debug flag. The texts depend on the flag's value when the dialog is
 * built. Confirm flips the flag, shows a toast, resets the reporter-on-start, privacy-agreement
 * and policy flags to false, and exits the app three seconds later. Cancel and back return to the
 * previous small dialog, and close dismisses all small dialogs.
 */
package com.q1.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class DebugPrivateDialog extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView nameView;
    private Button cancelButton;
    private Button confirmButton;
    private int type;

    public DebugPrivateDialog(int type) {
        this.type = type;
    }


    @Override
    protected void onInitView() {
        backButton = (ImageView) findViewById(R.id.iv_debug_back);
        closeButton = (ImageView) findViewById(R.id.iv_debug_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().goBackSmallDialog();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                ServiceLocator.getViewManager().dismissAllSmallDialogs();
            }
        });

        // Chooses the jump texts when the flag is unset and the exit texts when it is set.
        if (!SpUtils.getBoolean(SpConstants.SP_DEBUG)){
            titleView.setText(R.string.q1_debug_jump_private);
            nameView.setText(R.string.q1_debug_jump_private_exit);
        }else {
            titleView.setText(R.string.q1_debug_exit_private);
            nameView.setText(R.string.q1_debug_exit_private_exit);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ServiceLocator.getViewManager().goBackSmallDialog();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message ="";
                // The flag is read again at tap time, so the toggle follows the stored value even
                // if it changed after the texts were chosen.
                if (SpUtils.getBoolean(SpConstants.SP_DEBUG)){
                SpUtils.putBoolean(SpConstants.SP_DEBUG,false);

                    message = ResUtils.getString(R.string.q1_debug_exit_private_tip);
                }else {
                    SpUtils.putBoolean(SpConstants.SP_DEBUG,true);
                    message = ResUtils.getString(R.string.q1_debug_jump_private_tip);


                }

                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                //将所有带策略数据id设置为false
                Q1SpUtils.saveReporterOnStartState(false);
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                Q1SpUtils.savePolicy(false);
                try {
                    // The app exits three seconds later, so the toast can show first.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ServiceLocator.getDeviceManager().exitApp();
                        }
                    }, 3000);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_private;
    }

}
