/*
 * Sends a user to an SDK screen chosen by an integer function code. jump compares the code with
 * each SdkFunction constant in turn. Terms, account switching and customer service are pushed as
 * new fragments through the given fragment's navigateTo. Authentication, password change, phone
 * binding, password retrieval, account retrieval, visitor upgrade and password setting are opened
 * through the SdkManager from ServiceLocator.getViewManager(). A code that matches no constant
 * does nothing. The helper itself is a lazily created singleton that keeps no state.
 */
package com.q1.sdk.helper;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.wallet.CustomerServiceFragment;
import com.q1.sdk.ui.fragment.wallet.SelectAccountFragment;
import com.q1.sdk.ui.fragment.wallet.TermsFragment;

public class JumpHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static JumpHelper instance;

    public static JumpHelper getInstance() {
        if (instance == null) {
            synchronized (JumpHelper.class) {
                if (instance == null) {
                    instance = new JumpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Pairs each function with a display label and a code from 1000 to 1009. jump matches on code
     * alone, so two constants sharing a code would make the later branch unreachable.
     */
    public enum SdkFunction {
        SDK_PRIVACY("服务条款", 1000),
        SDK_SWITCH_ACCOUNT("切换登录", 1001),
        SDK_FORGET_PWD("忘记密码", 1002),
        SDK_FORGET_ACCOUNT("忘记账号", 1003),
        SDK_VIP("专属客服", 1004),
        SDK_VISITOR_UPDATE("游客升级", 1005),
        SDK_AUTH("实名认证", 1006),
        SDK_UPDATE("修改密码", 1007),
        SDK_BIND_PHONE("绑定手机", 1008),
        SDK_SET_PWD("设置密码", 1009);

        private String label;
        private int code;

        SdkFunction(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public int getCode() {
            return code;
        }
    }

    public void jump(BaseFragment fragment, int functionCode) {
        // Looked up on every call, even for branches that only navigate fragments.
        SdkManager manager = ServiceLocator.getViewManager();
        // The else-if chain runs at most one branch per call, and a code outside 1000–1009 falls
        // through with no effect.
        if (functionCode == SdkFunction.SDK_PRIVACY.getCode()) {
            fragment.navigateTo(new TermsFragment());
        } else if (functionCode == SdkFunction.SDK_SWITCH_ACCOUNT.getCode()) {
            fragment.navigateTo(new SelectAccountFragment());
        } else if (functionCode == SdkFunction.SDK_AUTH.getCode()) {
            manager.showAuthentication(CommConstants.PAGE_FROM_GAME_AUTH);
        } else if (functionCode == SdkFunction.SDK_UPDATE.getCode()) {
            manager.startUpdatePassword(
                    new JumpBuilder().jumpType(CommConstants.UPDATE_PASS_FORM_GAME).build());
        } else if (functionCode == SdkFunction.SDK_BIND_PHONE.getCode()) {
            manager.showSecurityUpgradeDialog(
                    new JumpBuilder().jumpType(CommConstants.USER_CENTER_JUMP_UI).build());
        } else if (functionCode == SdkFunction.SDK_VIP.getCode()) {
            fragment.navigateTo(new CustomerServiceFragment());
        } else if (functionCode == SdkFunction.SDK_FORGET_PWD.getCode()) {
            manager.showRetrievePassDialog("");
        } else if (functionCode == SdkFunction.SDK_FORGET_ACCOUNT.getCode()) {
            manager.showRetrieveAccountWayDialog(1);
        } else if (functionCode == SdkFunction.SDK_VISITOR_UPDATE.getCode()) {
            // Addiction records and the jump state are cleared before the visitor hint dialog
            // opens, so the dialog starts from a reset state.
            AddictionManager.getInstance().clearRecords();
            CommConstants.clearJumpState();
            manager.showVisitorLoginHintDialog(CommConstants.USER_CENTER_JUMP_UI);
        } else if (functionCode == SdkFunction.SDK_SET_PWD.getCode()) {
            manager.showSettingPassDialog(
                    new JumpBuilder().jumpType(CommConstants.USER_CENTER_JUMP_UI).build());
        }
    }
}
