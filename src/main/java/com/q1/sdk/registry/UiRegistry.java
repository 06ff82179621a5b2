/*
 * Keeps a fixed set of dialog tags, each mapped to itself, so lookup tells a caller whether a tag
 * is registered and returns the stored tag string.
 */
package com.q1.sdk.registry;

import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.q1.sdk.ui.UserCenterSettingDialog;
import com.q1.sdk.ui.UserCenterVipSettingPermissionDialog;
import com.q1.sdk.ui.UserCenterWebViewDialog;

import java.util.HashMap;
import java.util.Map;

public class UiRegistry {

    private static final Map<String, Object> dialogs =
            new HashMap<>();

    static {

        dialogs.put(
                UserCenterVipSettingPermissionDialog.TAG,
                        UserCenterVipSettingPermissionDialog.TAG
        );

        dialogs.put(
                UserCenterWebViewDialog.TAG,
                        UserCenterWebViewDialog.TAG
        );

        dialogs.put(
                UserCenterSettingDialog.TAG,
                        UserCenterSettingDialog.TAG
        );

        dialogs.put(
                PrivacyPolicyDialog.TAG,
                        PrivacyPolicyDialog.TAG
        );
    }

    /**
     * Returns an empty string for an unregistered key instead of throwing. For a registered key,
     * toString on the stored String gives back that same tag.
     */
    public String lookup(String key) {
        if (!dialogs.containsKey(key)) {
            return "";
        }

        return dialogs.get(key).toString();
    }
}
