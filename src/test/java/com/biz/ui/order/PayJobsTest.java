package com.biz.ui.order;

import backend.Orders;
import com.biz.ui.ViewTexts;
import static backend.BackendRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.preview.CheckoutJobsTest;
import com.biz.ui.order.preview.NowPreviewFragment;
import com.biz.ui.web.H5PayWebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.WalletApi;
import backend.BackendRule;

/** Paying the order made at checkout. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the preview's pay-type sheet; answers its list of pay ways. */
    static RecyclerView payWays(NowPreviewFragment preview) {
        click(preview.getView().findViewById(com.sytelio.b2c.R.id.view_pay_type));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = Orders.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ViewTexts.laidOut(list);
        return list;
    }

    /** Picks a pay way in the preview's pay-type sheet, by clicking its row. */
    static void choosePayWay(NowPreviewFragment preview, String paymentId) {
        RecyclerView list = payWays(preview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (paymentId.equals(((PaymentTypeEntity) adapter.getData().get(i)).paymentId)) {
                click(list.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView);
                return;
            }
        }
        throw new AssertionError(paymentId + " not offered");
    }

    /** Types the code on the pay keyboard, once it shows. */
    public static void typeCode(String code) {
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof PayKeyboardDialog);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (char c : code.toCharArray()) {
            click(ViewTexts.find(keyboard.getWindow().getDecorView(), String.valueOf(c)));
        }
    }

    /** Checks the cart out with the given pay way and submits the order; answers the preview. */
    static NowPreviewFragment submitWith(BackendRule backend, String paymentId) {
        NowPreviewFragment preview = checkoutWith(backend, paymentId);
        click(preview.getView().findViewById(com.sytelio.b2c.R.id.btn_pay));
        return preview;
    }

    /** Checks the cart out and picks the given pay way; answers the preview. */
    static NowPreviewFragment checkoutWith(BackendRule backend, String paymentId) {
        ParentActivity host = CheckoutJobsTest.checkoutFromCart(backend);
        NowPreviewFragment preview = (NowPreviewFragment) BackendRule.hosted(host);
        BackendRule.await(() -> preview.getView().findViewById(com.sytelio.b2c.R.id.view_pay_type).hasOnClickListeners());
        choosePayWay(preview, paymentId);
        return preview;
    }

    /** Waits for the alert the screen shows, with the expected message. */
    static void awaitAlert(String expected) {
        try {
            BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ViewTexts.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expected));
        } catch (AssertionError e) {
            assertEquals(expected, ViewTexts.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        }
    }

    /** A VIP checks the cart out at the members' checkout, ticks the wallet and submits; answers the checkout's screen. */
    static ParentActivity submitWithWallet(BackendRule backend) {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        BackendRule.atStore();
        // with the checkout's two bottles of 6.50 the order comes to 188.00; the wallet holds 100.00
        for (String product : new String[]{"P012", "P019", "P018"}) BackendRule.get(CartApi.addCartItem(product, 1, 0, "SINGLE", false));
        // the pre-sale cart's bottle of P018 is not the order's
        BackendRule.get(CartApi.addCartItem("P018", 1, 0, "SINGLE", true));
        ParentActivity host = CheckoutJobsTest.checkoutFromCart(backend);
        View preview = BackendRule.hosted(host).requireView();
        BackendRule.await(() -> ViewTexts.shows(preview, "¥188"));
        click(((View) ViewTexts.find(preview, "电子钱包").getParent()).findViewById(com.sytelio.b2c.R.id.radio));
        click(preview.findViewById(com.sytelio.b2c.R.id.btn_pay));
        click(ShadowDialog.getLatestDialog().findViewById(com.sytelio.b2c.R.id.tv_confirm));
        return host;
    }

    @Test
    public void theTickedWalletPaysWhatItHoldsAndTheCounterTakesTheRest() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        ParentActivity host = submitWithWallet(backend);
        typeCode(BackendRule.PASSWORD);

        Intent[] counter = new Intent[1];
        BackendRule.await(() -> (counter[0] = shadowOf(host).getNextStartedActivity()) != null);
        View screen = BackendRule.open(ParentActivity.class, counter[0]).getWindow().getDecorView();
        // asked for the wallet's password, the counter shows what the wallet pays and what is left to pay
        String shown = ViewTexts.laidOut(screen);
        assertTrue(shown, shown.contains("钱包支付：|¥100|还需支付|¥88|"));
        assertEquals(10000, BackendRule.get(WalletApi.getBalance()).data.balance);
    }

    @Test
    public void aWrongWalletPasswordThenSubmittingAgainLeavesOneOrder() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        submitAgainAfterAWrongPassword(submitWithWallet(backend));
        assertEquals(1, BackendRule.get(CartApi.getCartInfo()).data.presell.cartNum);
    }

    @Test
    public void aBuyNowSubmittedAgainAfterAWrongWalletPasswordLeavesOneOrder() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        // the product already sits in the cart, unticked
        BackendRule.get(CartApi.addCartItem("P010", 3, 0, "SINGLE", false));
        BackendRule.get(CartApi.selectAllCartItems(false, true));
        ParentActivity host = CheckoutJobsTest.buyNow("P010", "汾酒 黄盖玻汾 475ml");
        View preview = BackendRule.hosted(host).requireView();
        // the wallet, which covers the order, comes ticked
        BackendRule.await(() -> ViewTexts.shows(preview, "电子钱包") && ((CheckBox) ((View) ViewTexts.find(preview, "电子钱包").getParent()).findViewById(com.sytelio.b2c.R.id.radio)).isChecked());
        click(preview.findViewById(com.sytelio.b2c.R.id.btn_pay));
        click(ShadowDialog.getLatestDialog().findViewById(com.sytelio.b2c.R.id.tv_confirm));
        // the buy-now's product went into the cart and the order took it out, ticked or not: submitted again, it is refused as the cart's checkout is
        submitAgainAfterAWrongPassword(host);
        assertEquals(0, BackendRule.get(CartApi.getCartInfo()).data.total);
    }

    /** Types a wrong wallet password at the submitted checkout and submits again: refused, back to the cart, one unpaid order. */
    static void submitAgainAfterAWrongPassword(ParentActivity host) {
        typeCode("135790");
        awaitAlert("支付密码错误");
        // the order was made before the password was asked, and its lines left the cart: submitted again, the checkout is refused
        click(host.findViewById(com.sytelio.b2c.R.id.btn_pay));
        click(ShadowDialog.getLatestDialog().findViewById(com.sytelio.b2c.R.id.tv_confirm));
        BackendRule.await(() -> ViewTexts.containing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已不在购物车中") != null);
        click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(NowCartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }

    @Test
    public void wrongTradePasswordGetsTheBackendsError() {
        NowPreviewFragment preview = checkoutWith(backend, "WALLET");
        // opened again, the pay sheet marks the chosen way and no other; its back mark closes it
        RecyclerView ways = payWays(preview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ways.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            View mark = ways.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView.findViewById(com.sytelio.b2c.R.id.checkBox);
            if ("WALLET".equals(((PaymentTypeEntity) adapter.getData().get(i)).paymentId)) ViewTexts.seen(mark); else assertFalse(mark.isShown());
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(com.sytelio.b2c.R.id.ic_back));
        assertFalse(sheet.isShowing());
        click(preview.getView().findViewById(com.sytelio.b2c.R.id.btn_pay));
        typeCode("111111");
        awaitAlert("支付密码错误");
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }

    @Test
    public void alipayLeavesTheOrderUnpaidWithTheAppsMessage() {
        NowPreviewFragment preview = submitWith(backend, "ALIPAY");
        // the Alipay stand-in answers as a user who left the cashier
        awaitAlert("用户中途取消");
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }

    @Test
    public void bankCardPayOpensTheH5PayPage() {
        NowPreviewFragment preview = submitWith(backend, "BANK");
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(preview.getActivity()).getNextStartedActivity()) != null);
        assertEquals(H5PayWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getData().toString(), next[0].getData().getPath().endsWith("payFor/bank"));
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }
}
