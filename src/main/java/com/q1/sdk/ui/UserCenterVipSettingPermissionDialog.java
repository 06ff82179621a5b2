/*
 * Small dialog that reuses the permission layout but sets its own title, tip and button texts from
 * fixed resources instead of a permission entity. Cancel only closes it, and the settings button
 * closes it and then opens the system app settings screen.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.helper.PermissionSettingsHelper;

/**
 * 权限管理页面
 */
public class UserCenterVipSettingPermissionDialog extends BaseSmallDialog {

    public static final String TAG = UserCenterVipSettingPermissionDialog.class.getSimpleName();

    private TextView titleView;

    private TextView tipView;

    private Button settingButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }

    @Override
    protected void onInitView() {
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        settingButton = findViewById(R.id.btn_setting);

        // These resource texts replace whatever the shared layout shows, since the same layout
        // also backs the per-permission dialog.
        tipView.setText(R.string.q1_permission_app_save);
        titleView.setText(R.string.q1_permission_app);
        settingButton.setText(R.string.q1_permission_go_set);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               close();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the app settings screen opens.
                close();
                PermissionSettingsHelper.openAppSettings(getContext());

            }
        });
    }

}
