package com.biz.ui.order.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.ConfirmDialog;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.cart.NowCartFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.ui.product.quality.QualityAreaActivity;
import com.biz.widget.picker.WheelView;
import com.biz.model.entity.order.OrderEntity;
import com.google.gson.Gson;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.api.AddressApi;
import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;
import backend.BackendRule;
import backend.Orders;
import android.widget.RadioButton;
import android.widget.TextView;
import com.biz.ui.order.preview.base.PreviewPayTypeFragment;

/** J23: checking out the cart opens the preview that the backend computes, and submitting makes the order; J17: the mall checkout under the store's minimum offers the quality zone. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in, fills the cart at the store and presses the cart's settle button; answers the screen it asks for. */
    static Intent settleFromCart(BackendRule backend) {
        backend.login();
        // at the store the launch found: the line is the store's, which the instant cart lists
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        return settle(BackendRule.open(NowCartActivity.class, null));
    }

    /** Presses the open cart's settle button; answers the screen it asks for. */
    static Intent settle(NowCartActivity cartActivity) {
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        // the cart's answer (the bottom bar shows before it)
        BackendRule.settle();
        BackendRule.click(cart.getView().findViewById(R.id.btn_del));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the settle button opens no screen", next);
        return next;
    }

    /** Logs in, fills the cart and presses the cart's settle button; answers the screen it opens. */
    public static ParentActivity checkoutFromCart(BackendRule backend) {
        ParentActivity preview = BackendRule.open(ParentActivity.class, settleFromCart(backend));
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void checkoutShowsTheBackendPreviewAndSubmitCreatesTheOrder() {
        // a second saved address, at Lujiazui (the D002 store)
        backend.login();
        AddressEntity far = new Gson().fromJson("{\"consigneeName\":\"赵女士\",\"mobile\":\"13700000000\","
                + "\"addressName\":\"陆家嘴&&2号楼\",\"loginLat\":31.2397,\"loginLon\":121.4998}", AddressEntity.class);
        BackendRule.get(AddressApi.saveOrUpdateAddress(far));
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(preview);
        BackendRule.await(() -> "共2件".equals(fragment.goodsHolder.textTotal.getText().toString()));
        // 2 x 6.50 and the 6.00 delivery fee below the free-delivery limit
        assertEquals("19", fragment.totalText.getText().toString());
        assertEquals("30分钟送达", fragment.shoppingTypeHolder.textAddress.getText().toString());
        BackendRule.await(() -> "王先生".equals(fragment.addressHolder.userNameTV.getText().toString()));
        assertEquals("人民广场", fragment.addressHolder.addressTV.getText().toString());

        // picking the Lujiazui address asks to change the store; the cart opens again for it
        BackendRule.click(fragment.addressHolder.layout);
        Intent toSelect = shadowOf(preview).getNextStartedActivity();
        ParentActivity select = BackendRule.open(ParentActivity.class, toSelect);
        RecyclerView addresses = Orders.list(BackendRule.hosted(select).getView());
        BackendRule.await(() -> ViewTexts.find(addresses, "赵女士") != null);
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (ViewTexts.find(addresses.getChildAt(i), "赵女士") != null) addresses.getChildAt(i).performClick();
        }
        shadowOf(preview).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.text_confirm_change)));
        assertEquals("D002", UserManager.getInstance().getDepot().depotCode);
        Intent toCart = shadowOf(preview).getNextStartedActivity();
        assertEquals(NowCartActivity.class.getName(), toCart.getComponent().getClassName());
        Intent toPreview = settle(BackendRule.open(NowCartActivity.class, toCart));
        NowPreviewFragment again = (NowPreviewFragment) BackendRule.hosted(BackendRule.open(ParentActivity.class, toPreview));
        BackendRule.await(() -> "共2件".equals(again.goodsHolder.textTotal.getText().toString()));
        assertEquals("赵女士", again.addressHolder.userNameTV.getText().toString());
        // the cart's store group is titled with the chosen store
        assertEquals("上海陆家嘴店", again.goodsHolder.textTitle.getText().toString());
        assertEquals("陆家嘴&&2号楼", again.addressHolder.addressTV.getText().toString());

        // the delivery-time sheet: 现在送 confirms as it is; 预约送 tomorrow at the store's opening hour
        BackendRule.click(again.shoppingTypeHolder.layoutAddress);
        BackendRule.click(ViewTexts.find(timeSheet(again).getView(), "确定"));
        assertNull(timeSheet(again));
        assertEquals("45分钟送达", again.shoppingTypeHolder.textAddress.getText().toString());
        BackendRule.click(again.shoppingTypeHolder.layoutAddress);
        Fragment sheet = timeSheet(again);
        ((ViewPager) sheet.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        View wheels = sheet.getChildFragmentManager().getFragments().get(1).getView();
        ((WheelView) wheels.findViewById(R.id.tv_day)).setSelectedIndex(1);
        ((WheelView) wheels.findViewById(R.id.tv_hour)).setSelectedIndex(0);
        ((WheelView) wheels.findViewById(R.id.tv_minute)).setSelectedIndex(0);
        BackendRule.click(ViewTexts.find(sheet.getView(), "确定"));
        BackendRule.await(() -> again.shoppingTypeHolder.textAddress.getText().toString().endsWith(" 09:00"));

        BackendRule.click(again.payButton);
        // the order is made from the cart's selected lines, which leave the cart; it carries the address and time
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals("赵女士", order.consignee.consigneeName);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), order.delivery.reserveTime);
    }

    private static Fragment timeSheet(NowPreviewFragment preview) {
        return preview.getActivity().getSupportFragmentManager().findFragmentByTag("UseDeliveryTimeFragment");
    }

    @Test
    public void aMemberSeesTheMallPreviewWithItsAddressAndTotal() {
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        Intent toPreview = settleFromCart(backend);
        // as from the main screen: a store is chosen and no address yet in this run
        BackendRule.atStore();
        ParentActivity preview = BackendRule.open(ParentActivity.class, toPreview);
        ShopPreviewFragment fragment = (ShopPreviewFragment) BackendRule.hosted(preview);
        TextView name = fragment.getView().findViewById(R.id.text_name);
        TextView total = fragment.getView().findViewById(R.id.tv_total);
        BackendRule.await(() -> "王先生".equals(name.getText().toString()) && total.getText().length() > 0);
        assertEquals("¥19", total.getText().toString());
        // the bill lines with their titles, the delivery fee among them
        for (String title : new String[]{"商品金额：", "优惠：", "积分抵扣：", "配送费：", "包装费："}) assertNotNull(title, ViewTexts.find(fragment.getView(), title));
        assertEquals("+¥6", fragment.getView().<TextView>findViewById(R.id.tv_product_delivery).getText().toString());

        // the pay ways: the beer card can be chosen, as the order is all beer and the card holds enough
        View payWay = ViewTexts.find(fragment.getView(), "付款方式");
        while (payWay.getId() != R.id.view_pay_type) payWay = (View) payWay.getParent();
        BackendRule.click(payWay);
        View payTypes = preview.getSupportFragmentManager().findFragmentByTag(PreviewPayTypeFragment.class.getName()).getView();
        assertNotNull(ViewTexts.find(payTypes, "啤酒充值有好礼"));
        BackendRule.click(payTypes.findViewById(R.id.beer_card_layout));
        assertTrue(((RadioButton) payTypes.findViewById(R.id.beer_card_radio)).isChecked());
        BackendRule.click(payTypes.findViewById(R.id.icon_close));

        BackendRule.click(fragment.getView().findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
    }

    @Test
    public void underTheStoresMinimumTheMallCheckoutsPatchOrderRowOpensTheQualityZone() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        // the store delivers from 14.00 on; the cart holds two 6.50 bottles
        backend.server.db.seed.getAsJsonArray("depots").get(0).getAsJsonObject().addProperty("deliverPrice", 1400);
        Intent toPreview = settleFromCart(backend);
        // a user with no saved address yet: the checkout opens without one
        BackendRule.get(AddressApi.deleteAddress(1));
        ParentActivity preview = BackendRule.open(ParentActivity.class, toPreview);
        View patch = BackendRule.hosted(preview).getView().findViewById(R.id.layout_patch_order);
        BackendRule.await(patch::isShown);
        assertNotNull(ViewTexts.find(patch, "还差1.00元起送，去凑单"));
        BackendRule.click(patch);
        assertEquals(QualityAreaActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAddressSubmitAsksForOne() {
        backend.login();
        BackendRule.get(AddressApi.deleteAddress(1));
        UserManager.getInstance().setAddress(null);
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(preview);
        BackendRule.await(() -> "共2件".equals(fragment.goodsHolder.textTotal.getText().toString()));
        assertEquals("请选择收货地址", fragment.addressHolder.addressTV.getText().toString());

        BackendRule.click(fragment.payButton);
        BackendRule.await(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, BackendRule.get(CartApi.getCartInfo()).data.total);
    }
}
