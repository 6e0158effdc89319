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
import com.biz.ui.login.LoginActivity;
import com.biz.ui.user.password.PwdChangeFragment;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserManager;
import backend.BackendRule;

/** J5: account security reached from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the profile screen and clicks its row with the title; returns the routed screen. */
    private static ParentActivity openFromProfile(int title) {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idle();
        UserInfoJobsTest.row(profile, title).performClick();
        return BackendRule.openNext();
    }

    @Test
    public void changedPasswordLogsOutToTheLoginScreenAndLogsInAfterwards() {
        backend.login();
        ParentActivity screen = openFromProfile(R.string.text_pwd_change);
        assertTrue(BackendRule.hosted(screen) instanceof PwdChangeFragment);
        View view = BackendRule.hosted(screen).getView();
        ((EditText) view.findViewById(R.id.et_old_pwd)).setText(BackendRule.PASSWORD);
        ((EditText) view.findViewById(R.id.et_new_pwd)).setText("654321");
        ((EditText) view.findViewById(R.id.et_new_pwd_repeat)).setText("654321");
        BackendRule.click(view.findViewById(R.id.btn_change));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("KEY_BOOLEAN_LOGIN_OUT", false));

        assertTrue(BackendRule.get(UserManager.loginByPassword(BackendRule.MOBILE, "654321")).isOk());
    }

    @Test
    public void boundMobileChangesWithTheOldAndNewCodesAndLogsOut() {
        backend.login();
        ParentActivity check = openFromProfile(R.string.text_phone_num);
        check.findViewById(R.id.btn_code).performClick();
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        ((EditText) check.findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        check.findViewById(R.id.btn_verify).performClick();
        BackendRule.await(check::isFinishing);

        ParentActivity change = BackendRule.openNext();
        String newMobile = "13900000001";
        ((EditText) change.findViewById(R.id.edit_phone)).setText(newMobile);
        change.findViewById(R.id.btn_code).performClick();
        BackendRule.await(() -> backend.smsCode(newMobile) != null);
        ((EditText) change.findViewById(R.id.edit_code)).setText(backend.smsCode(newMobile));
        change.findViewById(R.id.btn_verify).performClick();
        BackendRule.await(() -> !UserManager.getInstance().isLoggedIn());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        assertTrue(BackendRule.get(UserManager.loginByPassword(newMobile, BackendRule.PASSWORD)).isOk());
    }
}
