/*
 * Each test shows one login or account dialog through the view manager, types into its real fields
 * and taps its submit button. It then compares the toast with the string resource for the rule
 * expected to fire. The values move from empty toward valid, so each tap trips the next check in
 * turn. The ID-card query dialog writes its message into its tip line instead, so that test reads
 * the TextView and ignores the toast.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.config.ViewManager;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.retrieveaccount.QueryIdCardFormAccountDialog;
import com.q1.sdk.constant.CommConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login and account screens' input checks, typed into their real views: the tip each rule gives. */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest extends JobsTestBase {

    /**
     * The cast reaches showDialog on the concrete view manager; idling lets the dialog finish
     * showing before its fields are looked up.
     */
    private static Dialog show(BaseDialog dialog) {
        ((ViewManager) ServiceLocator.getViewManager()).showDialog(dialog);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String toastOf(Dialog dialog, int id) throws InterruptedException {
        // The reset clears earlier toasts, so toast() returns this tap's message, or null if the
        // tap raised none.
        ShadowToast.reset();
        tap(dialog, id);
        return toast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void accountAndPassword() throws Exception {
        config().setFillRandomPassword(0); // no recommended pair arriving into the fields meanwhile
        Dialog d = show(new AccountLoginRegisterDialog());
        type(d, R.id.edit_username, "");
        type(d, R.id.edit_password, "");
        // With both fields empty, the account check fires first.
        assertEquals(str(R.string.q1_enter_account), toastOf(d, R.id.btn_login_bc_la02));
        type(d, R.id.edit_username, "player01");
        assertEquals(str(R.string.q1_enter_pass), toastOf(d, R.id.btn_login_bc_la02));
        type(d, R.id.edit_password, "abc12");
        // A non-empty password that the dialog's format check rejects gets the format tip rather
        // than the empty-field one.
        assertEquals(str(R.string.q1_pass_format_err), toastOf(d, R.id.btn_login_bc_la02));
    }

    @Test
    public void phoneAndCaptcha() throws Exception {
        Dialog d = show(new PhoneLoginDialog());
        type(d, R.id.edit_phone_number, "");
        assertEquals(str(R.string.q1_enter_phone_number), toastOf(d, R.id.btn_get_code_bc_lp03));
        // Ten digits give the format error; the eleven digits typed next pass on to the
        // missing-code check.
        type(d, R.id.edit_phone_number, "1381234567");
        assertEquals(str(R.string.q1_phone_number_format_error), toastOf(d, R.id.btn_login_bc_lp02));
        type(d, R.id.edit_phone_number, "13812345678");
        assertEquals(str(R.string.q1_enter_verification_code), toastOf(d, R.id.btn_login_bc_lp02));
        // A code containing a letter gets the "correct code" tip rather than the empty-code one.
        type(d, R.id.edit_code, "12a4");
        assertEquals(str(R.string.q1_enter_correct_verification_code), toastOf(d, R.id.btn_login_bc_lp02));
    }

    @Test
    public void realNameAndIdCard() throws Exception {
        Dialog d = show(new AuthenticationDialog(CommConstants.PAGE_FROM_SDK_AUTH));
        // Both fields start empty, so the first tap reports the missing name.
        assertEquals(str(R.string.q1_enter_real_name), toastOf(d, R.id.tv_authentication_confirm_bc_rn02));
        type(d, R.id.et_real_name, "张三");
        assertEquals(str(R.string.q1_enter_id_card), toastOf(d, R.id.tv_authentication_confirm_bc_rn02));
        // An 18-character number that this dialog's format check rejects.
        type(d, R.id.et_id_card, "110105194912310021");
        assertEquals(str(R.string.q1_wrong_format_id_card), toastOf(d, R.id.tv_authentication_confirm_bc_rn02));
    }

    @Test
    public void newPassword() throws Exception {
        Dialog d = show(new ResetPassDialog("player01", "1234"));
        assertEquals(str(R.string.q1_enter_pass), toastOf(d, R.id.btn_commit_bc_fs02));
        type(d, R.id.edit_pass, "abc");
        // Three characters bring the q1_six_sixteen length tip, not the empty-password one.
        assertEquals(str(R.string.q1_six_sixteen), toastOf(d, R.id.btn_commit_bc_fs02));
    }

    @Test
    public void idCardQueryTipsInTheTipLine() throws Exception {
        Dialog d = show(new QueryIdCardFormAccountDialog());
        TextView tip = d.findViewById(R.id.tv_tip);
        // The returned toast is ignored; the rule's message is read from tv_tip after the tap.
        toastOf(d, R.id.tv_query_account_bc_is02);
        assertEquals(str(R.string.q1_enter_id_card), tip.getText().toString());
        type(d, R.id.et_id_card, "12345");
        toastOf(d, R.id.tv_query_account_bc_is02);
        assertEquals(str(R.string.q1_query_id_number), tip.getText().toString());
    }
}
