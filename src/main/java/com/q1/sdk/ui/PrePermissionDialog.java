/*
 * Explains a permission before asking for it, then passes the outcome to the caller's
 * PermissionCallback. The constructor maps the type to a PermissionEntity, whose name and
 * description fill the layout's format string. Open closes the dialog and runs requestPermission,
 * which reports the agree click, returns granted at once when the permission is already held, and
 * otherwise asks the permission manager. Cancel closes the dialog, may store a refusal marker,
 * reports the click and calls onPermissionDenied with the display name.
 */
package com.q1.sdk.ui;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.PermissionHandler;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

public class PrePermissionDialog extends BaseSmallDialog{
    /**
     * Receives no call when requestPermission returns early because the permission string is
     * empty.
     */
    private final PermissionCallback callback;
    private int permissionType;
    private TextView tipView;
    private PermissionEntity permissionEntity;

    public PrePermissionDialog(int permissionType, PermissionCallback callback) {
        this.callback = callback;
        this.permissionType = permissionType;
        // May be null for an unknown type; initView dereferences it without a check, while
        // requestPermission returns early.
        permissionEntity = Q1Utils.getPermissionByType(permissionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }

    @Override
    protected void onInitView() {
        tipView = (TextView) findViewById(R.id.tv_tip);

        Q1Utils.reportThinking(permissionType,CommConstants.PERMISSION_SHOW_UI);
        // The layout's tip text serves as a format string: the first placeholder takes the
        // permission name and the second takes its description.
        String tipMsg = tipView.getText().toString().trim();
        tipMsg = String.format(tipMsg, permissionEntity.getPermissionName(), permissionEntity.getPermissionDesc());
        tipView.setText(tipMsg);

        bindClick(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                requestPermission();
            }
        });

        bindClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                String permission = permissionEntity.getPermission();
                // For five specific permissions, when the permanent-refusal meta setting is on, a
                // tip names the permission and -1 is stored under that permission's key; other
                // permissions pass all five checks without any effect.
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian),ResUtils.getString(R.string.q1_sd)));
                    SpUtils.putInt(SpConstants.EXTERNAL_STORAGE, -1);
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Q1MetaUtils.isPermanentRefusalPer()) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian),ResUtils.getString(R.string.q1_phone_state)));
                    SpUtils.putInt(SpConstants.READ_PHONE_STATE, -1);
                }
                if (permission.equals(Manifest.permission.CAMERA) && Q1MetaUtils.isPermanentRefusalPer()) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                    SpUtils.putInt(SpConstants.CAMERA, -1);
                }
                if (permission.equals(Manifest.permission.RECORD_AUDIO) && Q1MetaUtils.isPermanentRefusalPer()) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian),ResUtils.getString(R.string.q1_record)));
                    SpUtils.putInt(SpConstants.RECORD_AUDIO, -1);
                }
                if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY) && Q1MetaUtils.isPermanentRefusalPer()) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                    SpUtils.putInt(SpConstants.ACCESS_NOTIFICATION_POLICY, -1);
                }
                Q1Utils.reportThinking(permissionType,CommConstants.PERMISSION_CLICK_CANCEL);
                // The denial is reported with the display name, after any refusal marker has been
                // stored.
                callback.onPermissionDenied(permissionEntity.getPermissionName());

                // Refusing notification-policy access also records a push-deny user property
                // holding this device's uuid.
                if (permissionEntity.getPermission().equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                    AnalyticsManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ParamMap.singleParam(ReportConstants.UUID, Q1Utils.uuid())));
                }
            }
        });
    }

    private void requestPermission() {
        if (permissionEntity == null) {
            return;
        }
        final String permission = permissionEntity.getPermission();
        final String name = permissionEntity.getPermissionName();

        if (TextUtils.isEmpty(permission)) {
            return;
        }

        // The agree click is reported only after the entity and permission string have been found.
        Q1Utils.reportThinking(permissionType,CommConstants.PERMISSION_CLICK_AGREE);

        String[] permissions = new String[] {permission};
        PermissionHandler permissionManager = ServiceLocator.getPermissionManager();

        // When the permission is already held, the callback fires at once with the permission
        // string and no system request is made.
        if (permissionManager.hasPermissions(permissions)) {
            callback.onPermissionGranted(permission);
            return;
        }

        // Each of the three outcomes from the manager is passed on with the display name captured
        // above, not with the list the manager supplies.
        permissionManager.requestPermissions("", permissions,
                new InnerPermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                callback.onPermissionGranted(name);
            }
            @Override
            public void onPermissionDenied(List<String> permissions) {
                callback.onPermissionDenied(name);
            }
            @Override
            public void onPermissionDeniedPermanently(List<String> permissions) {
                callback.onPermissionDeniedPermanently(name);
            }
        });
    }

}
