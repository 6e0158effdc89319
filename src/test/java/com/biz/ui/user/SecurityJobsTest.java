/*
 * Covers the two account-security flows against the backend rule. Each ends with the user logged
 * out and LoginActivity started, and each is confirmed by logging in through UserManager with the
 * new credential. The password change goes through settings and the account-security list, and
 * first tries a new password that is too long, which must be rejected. The mobile change verifies
 * an SMS code for the current number, then one sent to the new number. The profile route reuses
 * UserInfoJobsTest.row.
 */
package com.biz.ui.user;

import static backend.BackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.user.settings.SettingsActivity;
import com.biz.ui.user.password.PwdChangeFragment;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.UserManager;
import backend.BackendRule;
import backend.Orders;

/** Account security: the password from 设置 → 账户安全, the bound mobile from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Takes and removes the next intent in the application's started-activity queue, so each call
     * returns a different intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the profile screen and clicks its row with the title; returns the routed screen. */
    private static ParentActivity openFromProfile(int title) {
        UserInfoActivity profile = BackendRule.open(UserInfoActivity.class, null);
        idle();
        BackendRule.click(UserInfoJobsTest.row(profile, title));
        // Returns the ParentActivity that BackendRule opens for the routed screen;
        // BackendRule.openNext() produces it.
        return BackendRule.openNext();
    }

    @Test
    public void changedPasswordLogsOutToTheLoginScreenAndLogsInAfterwards() {
        backend.login();
        // 设置 → 账户安全 → its row 修改密码
        SettingsActivity settings = BackendRule.open(SettingsActivity.class, null);
        BackendRule.click(settings.findViewById(R.id.layout_account_secure));
        ParentActivity secure = BackendRule.openNext();
        // Row 0 of the account-security list is the password entry.
        BackendRule.click(Orders.row(Orders.list(BackendRule.hosted(secure).getView()), 0));
        ParentActivity screen = BackendRule.openNext();
        assertTrue(BackendRule.hosted(screen) instanceof PwdChangeFragment);
        View view = BackendRule.hosted(screen).getView();
        ViewTexts.seen((EditText) view.findViewById(R.id.et_old_pwd)).setText(BackendRule.PASSWORD);
        // 16 characters: the message names the rule that is checked (6 to 14 characters)
        ViewTexts.seen((EditText) view.findViewById(R.id.et_new_pwd)).setText("Qing88pass123456");
        ViewTexts.seen((EditText) view.findViewById(R.id.et_new_pwd_repeat)).setText("Qing88pass123456");
        BackendRule.click(view.findViewById(R.id.btn_change));
        // The 16-character attempt is refused locally with this toast, before the valid 654321 is
        // tried.
        assertEquals("密码为6-14位字符", ShadowToast.getTextOfLatestToast());
        ViewTexts.seen((EditText) view.findViewById(R.id.et_new_pwd)).setText("654321");
        ViewTexts.seen((EditText) view.findViewById(R.id.et_new_pwd_repeat)).setText("654321");
        BackendRule.click(view.findViewById(R.id.btn_change));
        // Waits for the confirmation AlertDialog, which appears only after the change has been
        // answered.
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // Confirming the dialog must log the user out and start LoginActivity with the logout flag
        // set to true.
        assertFalse(UserManager.getInstance().isLoggedIn());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("KEY_BOOLEAN_LOGIN_OUT", false));

        // Logging in through UserManager with the new password proves the backend stored the
        // change.
        assertTrue(BackendRule.get(UserManager.loginByPassword(BackendRule.MOBILE, "654321")).isOk());
    }

    @Test
    public void boundMobileChangesWithTheOldAndNewCodesAndLogsOut() {
        backend.login();
        ParentActivity check = openFromProfile(R.string.text_phone_num);
        BackendRule.click(check.findViewById(R.id.btn_code));
        // The test waits until the backend has recorded a code for the current mobile, then enters
        // that code.
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        ViewTexts.seen((EditText) check.findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        BackendRule.click(check.findViewById(R.id.btn_verify));
        // The check screen finishes once the code is verified; the screen for the new number
        // follows.
        BackendRule.await(check::isFinishing);

        ParentActivity change = BackendRule.openNext();
        String newMobile = "13900000001";
        ViewTexts.seen((EditText) change.findViewById(R.id.edit_phone)).setText(newMobile);
        BackendRule.click(change.findViewById(R.id.btn_code));
        BackendRule.await(() -> backend.smsCode(newMobile) != null);
        ViewTexts.seen((EditText) change.findViewById(R.id.edit_code)).setText(backend.smsCode(newMobile));
        BackendRule.click(change.findViewById(R.id.btn_verify));
        // Binding the new number logs the user out, which is awaited because it follows an
        // asynchronous call.
        BackendRule.await(() -> !UserManager.getInstance().isLoggedIn());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login uses the new mobile and the unchanged password.
        assertTrue(BackendRule.get(UserManager.loginByPassword(newMobile, BackendRule.PASSWORD)).isOk());
    }
}
