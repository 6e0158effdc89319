/*
 * Exercises three login routes on LoginActivity: an SMS code, a WeChat account that binds a
 * mobile, and a voice code. Each route is driven by clicks and checked through UserManager and the
 * codes the backend rule records per mobile. Every test ticks the form's check box before pressing
 * any request or login button. Requests answer asynchronously, so results are polled with
 * BackendRule.await rather than asserted at once. The first test keeps a main screen open behind
 * the login, so its My tab can be checked after logging in and again after the tokens are dropped.
 */
package com.biz.ui.login;

import static backend.BackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.biz.base.ParentActivity;
import com.biz.event.SettingEntry;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.user.MyHubJobsTest;
import com.biz.ui.login.fragment.ShortcutLoginFragment;
import com.biz.ui.login.fragment.WXBindMobileFragment;
import com.biz.ui.login.fragment.ValidateCodeFragment;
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
import de.greenrobot.event.EventBus;

/** Logging in on the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit needs rule fields to be public. The rule supplies the backend, and the smsCode and
     * dropTokens calls used below go to it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void smsCodeLogsInAfterAnEmptyMobileAndAWrongCodeAreRefused() {
        // The main screen is opened and its My tab tapped first, so that the page behind the login
        // can later be searched for the logged-in nickname.
        MainActivity main = HomeJobsTest.openMain();
        MyHubJobsTest.tapMyTab(main);
        LoginActivity activity = BackendRule.open(LoginActivity.class, null);
        // the My tab's logged-out answer lands before the login
        BackendRule.settle();
        View form = activity.getSupportFragmentManager().findFragmentByTag(ShortcutLoginFragment.class.getName()).getView();
        BackendRule.click(form.findViewById(R.id.check_box));
        assertEquals("请输入手机号", ViewTexts.seen((EditText) form.findViewById(R.id.edit_username)).getHint().toString());

        // Asking for a code while the mobile field is still empty must be refused with the
        // invalid-mobile toast; idle() lets the toast post before it is read.
        BackendRule.click(ViewTexts.find(form, "获取验证码"));
        idle();
        assertEquals(activity.getString(R.string.text_error_mobile_valid), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edit_username)).setText(BackendRule.MOBILE);
        BackendRule.click(form.findViewById(R.id.btn_login));
        // With the mobile entered, the login button sends the code request; the backend's recorded
        // code turning non-null shows the request arrived.
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        ValidateCodeFragment codeForm = (ValidateCodeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ValidateCodeFragment.class.getName());
        // The code form is found by its class-name tag and is waited on until visible before its
        // views are used.
        BackendRule.await(codeForm::isVisible);
        View codeView = codeForm.getView();
        String code = backend.smsCode(BackendRule.MOBILE);

        ((EditText) codeView.findViewById(R.id.edit_code)).setText("000000".equals(code) ? "111111" : "000000");
        BackendRule.click(codeView.findViewById(R.id.btn_login));
        BackendRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the user logged out.
        assertTrue(!UserManager.getInstance().isLoggedIn());

        ((EditText) codeView.findViewById(R.id.edit_code)).setText(code);
        BackendRule.click(codeView.findViewById(R.id.btn_login));
        BackendRule.await(activity::isFinishing);
        assertNotNull(UserManager.getInstance().getUserInfo());
        // The stored user must carry the same mobile the code was sent to.
        assertEquals(BackendRule.MOBILE, UserManager.getInstance().getUserInfo().mobile);
        // the My tab follows the login
        String nickName = UserManager.getInstance().getUserInfo().nickName;
        BackendRule.await(() -> ViewTexts.find(main.findViewById(R.id.viewpager), nickName) != null);

        // a request that the stand-in answers as logged out (its token dropped) shows the login screen with its message
        backend.dropTokens();
        BackendRule.open(OrderTabActivity.class, null);
        String message = "已在其它设备登录，您被迫下线！";
        // A one-element array lets the polling lambda keep the matching intent between polls.
        Intent[] login = new Intent[1];
        Orders.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll removes one started intent. It is kept only if its KEY_TAG equals the
            // message; otherwise the earlier match, or null, stays. Unrelated starts, such as the
            // order screen, are skipped this way.
            login[0] = next != null && message.equals(next.getStringExtra("KEY_TAG")) ? next : login[0];
            return login[0] != null;
        });
        // The forced logout must also clear the logged-in state.
        assertTrue(!UserManager.getInstance().isLoggedIn());
        // Opening LoginActivity with the captured intent must show the message, found in the
        // latest dialog's views.
        BackendRule.open(LoginActivity.class, login[0]);
        assertNotNull(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
    }

    @Test
    public void weChatLoginWithoutTheAppIsRefusedAndAWeChatAccountBindsAMobile() {
        // Here LoginActivity is opened alone, with no main screen behind it.
        LoginActivity activity = BackendRule.open(LoginActivity.class, null);
        idle();
        View form = activity.getSupportFragmentManager().findFragmentByTag(ShortcutLoginFragment.class.getName()).getView();
        BackendRule.click(form.findViewById(R.id.check_box));
        BackendRule.click(form.findViewById(R.id.wx_login_btn));
        // WeChat is not installed in the test runtime, so the WeChat button answers with the
        // not-installed toast.
        assertEquals(activity.getString(R.string.text_wechat_not_installed_uia), ShadowToast.getTextOfLatestToast());

        // what WeChatLogin posts once WeChat has answered with the account's info
        SettingEntry wxInfo = new SettingEntry();
        // The account's details travel as JSON in the entry's name field: an openid, a unionid and
        // a nickname.
        wxInfo.name = "{\"openid\":\"o-1\",\"unionid\":\"u-1\",\"nickname\":\"微信用户\"}";
        EventBus.getDefault().post(wxInfo);
        // peek leaves the started intent queued, so BackendRule.openNext can open it.
        BackendRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ParentActivity bind = BackendRule.openNext();
        idle();
        // The opened screen must host WXBindMobileFragment, the mobile-binding form.
        assertTrue(BackendRule.hosted(bind) instanceof WXBindMobileFragment);
        ((EditText) bind.findViewById(R.id.edit_mobile)).setText(BackendRule.MOBILE);
        BackendRule.click(bind.findViewById(R.id.btn_code));
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        ((EditText) bind.findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        BackendRule.click(bind.findViewById(R.id.btn_bind));
        // Binding must finish both the bind screen and the login screen beneath it.
        BackendRule.await(() -> activity.isFinishing() && bind.isFinishing());
        assertTrue(UserManager.getInstance().isWechatBound());
    }

    @Test
    public void voiceCodeIsAnnouncedAndLogsIn() {
        LoginActivity activity = BackendRule.open(LoginActivity.class, null);
        idle();
        View form = activity.getSupportFragmentManager().findFragmentByTag(ShortcutLoginFragment.class.getName()).getView();
        BackendRule.click(form.findViewById(R.id.check_box));
        ((EditText) form.findViewById(R.id.edit_username)).setText(BackendRule.MOBILE);
        // The voice-code link first asks for confirmation in an AlertDialog; its positive button
        // sends the code.
        BackendRule.click(form.findViewById(R.id.tv_get_tts));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ValidateCodeFragment codeForm = (ValidateCodeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ValidateCodeFragment.class.getName());
        BackendRule.await(codeForm::isVisible);
        ((EditText) codeForm.getView().findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        BackendRule.click(codeForm.getView().findViewById(R.id.btn_login));
        BackendRule.await(activity::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
