/*
 * Explains that a permission is missing and offers to open the system app settings. The
 * constructor resolves the permission type to an entity, and initView writes that entity's name
 * and description into the tip. Cancel only closes the dialog, while the settings button closes it
 * and then opens the app settings screen.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.helper.PermissionSettingsHelper;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

/**
 * 权限管理页面
 */
public class SettingPermissionDialog extends BaseDialog {

    private TextView tipView;

    /**
     * 权限
     */
    private final PermissionEntity permissionEntity;

    public SettingPermissionDialog(int permission) {
        // Resolved once here. initView calls its getters, so the type must map to an entity by
        // then.
        this.permissionEntity = Q1Utils.getPermissionByType(permission);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }

    @Override
    protected void initView() {
        String permissionName = permissionEntity.getPermissionName();
        String permissionDesc = permissionEntity.getPermissionDesc();

        tipView = findViewById(R.id.tv_tip);
        // The format string receives the permission name first and the description second.
        tipView.setText(String.format(ResUtils.getString(R.string.q1_go_setting_tip), permissionName, permissionDesc));

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the settings screen opens, so it is not left behind
                // when the user returns.
                onClose();
                PermissionSettingsHelper.openAppSettings(getContext());
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
