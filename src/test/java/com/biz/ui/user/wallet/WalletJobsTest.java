package com.biz.ui.user.wallet;

import com.biz.ui.ViewTexts;
import backend.Orders;

import static backend.BackendRule.openNext;
import static backend.BackendRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import app.api.UserManager;
import app.api.UserMobileApi;
import com.biz.util.ActivityRouter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** E-wallet: balance and its freezing rule, top-up with a charge card and its success page, the detail and the freezing detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void balanceChargeCardAndDetails() {
        backend.login();
        WalletActivity wallet = BackendRule.open(WalletActivity.class, null);
        BackendRule.await(() -> ViewTexts.containing(wallet.tvAvailableAccount, "100") != null);
        // the ways to pay and 下一步 show under the balance
        View purse = wallet.findViewById(R.id.frame_holder);
        BackendRule.await(() -> ViewTexts.find(purse, "支付宝支付") != null);
        assertTrue(ViewTexts.shows(purse, "下一步"));
        // the balance carries the wallet's freezing rule: the ? beside 冻结 (its row takes the tap) opens it
        BackendRule.tap(wallet.viewFreezingQuestion);
        View rule = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ViewTexts.shows(rule, "冻结规则说明") && ViewTexts.shows(rule, "钱包冻结规则"));
        ShadowDialog.getLatestDialog().dismiss();
        // 10000 and up asks for the name and ID number first; the dialog closes
        wallet.editChargeMoney.setText("10000");
        // the amount meets the nearest store's rule, typed before or after the screen shows it
        BackendRule.await(() -> ViewTexts.shows(purse, "（100起充，仅充100的整数倍）"));
        // at the rule's 10% the charge previews 9000 available and 1000 frozen
        assertEquals("9000", ViewTexts.text(purse, R.id.tv_preview_available));
        assertEquals("1000", ViewTexts.text(purse, R.id.tv_preview_freezing));
        click(wallet.btnNext);
        Dialog identity = ShadowDialog.getLatestDialog();
        click(identity.findViewById(R.id.close));
        assertFalse(identity.isShowing());

        click(wallet.findViewById(R.id.btn_charge_card));
        ParentActivity chargeHost = openNext();
        WalletChargeCardFragment charge = (WalletChargeCardFragment) BackendRule.hosted(chargeHost);
        // each rule row is its number beside its text, nothing else
        BackendRule.await(() -> charge.ruleLayout.getChildCount() > 0);
        View row = charge.ruleLayout.getChildAt(0);
        assertEquals("1.|充值100元送10元|", ViewTexts.laidOut(row));
        assertEquals(ViewTexts.seen(row.findViewById(R.id.tv_rule)).getHeight(), row.getHeight());
        charge.numET.setText("8800000001");
        charge.pwdET.setText("123456");
        click(charge.chargeBtn);
        BackendRule.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        // the success page is the next screen; then the detail lists the top-up
        WalletChargeCardSuccessFragment success = (WalletChargeCardSuccessFragment) BackendRule.hosted(openNext());
        assertTrue(ViewTexts.find(success.getView(), "返回首页") != null);
        // 返回钱包 brings the wallet back with the card's 50 (45 more available, 5 more frozen), under no second 充值成功
        click(ViewTexts.find(success.getView(), "返回钱包"));
        BackendRule.await(() -> ViewTexts.containing(wallet.tvAvailableAccount, "145") != null);
        assertEquals("160", wallet.textMoney.getText().toString());
        assertEquals("15", ViewTexts.text(wallet.layoutFreezing, R.id.tv_freezing_account));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(ViewTexts.find(purse, "明细"));
        ParentActivity detailHost = openNext();
        RecyclerView log = Orders.list(BackendRule.hosted(detailHost).getView());
        BackendRule.await(() -> ViewTexts.laidOut(log).contains("充值卡充值 8800000001"));

        click(wallet.findViewById(R.id.tv_freezing_account));
        ParentActivity frozenHost = openNext();
        assertTrue(BackendRule.hosted(frozenHost) instanceof WalletFreezingDetailFragment);
        // the frozen amounts that the stand-in holds: a top-up gift, and one already unfrozen
        BackendRule.await(() -> ViewTexts.find(BackendRule.hosted(frozenHost).getView(), "（已解冻）") != null);
        assertTrue(ViewTexts.find(BackendRule.hosted(frozenHost).getView(), "充值赠送") != null);
        // the card's 50 was charged under the rule: 5 of it frozen, thawing 30 days on
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String thaws = day.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        assertTrue(ViewTexts.shows(BackendRule.hosted(frozenHost).getView(), "5元"));
        assertTrue(ViewTexts.containing(BackendRule.hosted(frozenHost).getView(), thaws) != null);
        // the wallet previews a 50 charge as the card's was: 45 available, 5 frozen
        wallet.editChargeMoney.setText("50");
        BackendRule.await(() -> "5".equals(wallet.tvPreviewFreezing.getText().toString()));
        assertEquals("45", wallet.tvPreviewAvailable.getText().toString());
    }

    /** Changing the trade password: a mismatch gets the app's message, a match is taken by the stand-in. */
    @Test
    public void changePassword() {
        backend.login();
        WalletActivity wallet = BackendRule.open(WalletActivity.class, null);
        click(ViewTexts.find(wallet.getWindow().getDecorView(), "修改密码"));
        ParentActivity host = openNext();
        ChangeWalletPasswordFragment change = (ChangeWalletPasswordFragment) BackendRule.hosted(host);
        change.etMobile.setText(BackendRule.MOBILE);
        click(change.btnSendCode);
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        change.etCode.setText(backend.smsCode(BackendRule.MOBILE));
        change.etPassword.setText("654321");
        change.etConfirmPassword.setText("654322");
        click(change.btnChangePassword);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        change.etConfirmPassword.setText("654321");
        click(change.btnChangePassword);
        BackendRule.await(host::isFinishing);
    }

    /** A new member registers the wallet with a trade password; a mismatch gets the app's message. */
    @Test
    public void registerWallet() {
        String mobile = "13900000001";
        BackendRule.get(UserMobileApi.sendSmsCode(mobile, "LOGIN"));
        BackendRule.get(UserManager.loginBySmsCode(mobile, backend.smsCode(mobile)));
        assertTrue(!UserManager.getInstance().isWalletOpened());
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), RegisterWalletFragment.class);
        ParentActivity host = openNext();
        RegisterWalletFragment register = (RegisterWalletFragment) BackendRule.hosted(host);
        register.etMobile.setText(mobile);
        click(register.btnSendCode);
        BackendRule.await(() -> backend.smsCode(mobile) != null);
        register.etCode.setText(backend.smsCode(mobile));
        register.etPassword.setText("112233");
        register.etConfirmPassword.setText("112234");
        click(register.btnChangePassword);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        register.etConfirmPassword.setText("112233");
        click(register.btnChangePassword);
        BackendRule.await(() -> "钱包开通成功".equals(ShadowToast.getTextOfLatestToast()));
        UserManager.getInstance().saveUser(null);
    }
}
