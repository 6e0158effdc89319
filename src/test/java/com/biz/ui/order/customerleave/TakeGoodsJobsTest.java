package com.biz.ui.order.customerleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.user.address.AddressJobsTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.api.GuestOrderApi;
import backend.BackendRule;
import backend.Orders;

/** Taking left goods home from a confirmed guest order. */
@RunWith(RobolectricTestRunner.class)
public class TakeGoodsJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void appliesToTakeTheGoodsSeesTheSuccessPageAndCancelsThePickup() {
        BackendRule.login();
        assertTrue(BackendRule.get(GuestOrderApi.confirmGuestOrder("G0001")).isOk());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", "G0001");
        CustomerLeaveOrderDetailActivity detail = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "申请提货") != null);
        BackendRule.click(ViewTexts.find(root, "申请提货"));

        ParentActivity apply = BackendRule.openNext();
        View form = apply.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(form, "同城配送") != null);
        // the quantity field, at the foot of the form, shows the 0 that is asked until + is tapped, with no 展示全部 under the goods
        View fields = form.findViewById(R.id.scollview_container);
        ((View) fields.getParent()).scrollTo(0, fields.getHeight());
        assertEquals("0", ViewTexts.text(form, R.id.edit_count));
        assertFalse(form.findViewById(R.id.tv_expend).isShown());
        BackendRule.click(form.findViewById(R.id.btn_add));
        bookDelivery(apply, form);
        // 编辑 on the address list, moved to 徐家汇1, beyond 5 km of the guest order's store: 保存并使用 asks first, and 确认保存 saves it
        System.setProperty(LocationClient.FIX_PROPERTY, "31.1945,121.4365,上海市");
        ParentActivity far = editFirstAddress(form);
        String farPlace = moveTo(far.getWindow().getDecorView(), "徐家汇");
        BackendRule.click(ViewTexts.find(far.getWindow().getDecorView(), "保存并使用"));
        Orders.await(() -> ShadowDialog.getLatestDialog() != null && ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认保存") != null);
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认保存"));
        BackendRule.await(far::isFinishing);
        System.clearProperty(LocationClient.FIX_PROPERTY);
        // 编辑 again shows that place's detail; moved back within 5 km, 保存并使用 saves and uses the address
        BackendRule.click(form.findViewById(R.id.constraintLayout));
        ShadowActivity.IntentForResult toSelect = shadowOf(apply).getNextStartedActivityForResult();
        ParentActivity select = BackendRule.openNext();
        RecyclerView addresses = Orders.list(select.getWindow().getDecorView());
        Orders.await(() -> addresses.getAdapter().getItemCount() > 1);
        BackendRule.click(Orders.row(addresses, 0).findViewById(R.id.iv_edit));
        ShadowActivity.IntentForResult toEdit = shadowOf(select).getNextStartedActivityForResult();
        ParentActivity edit = BackendRule.openNext();
        ((TextView) edit.findViewById(R.id.edit_name)).setText("王小明");
        // 修改地址 moves it on the map to 静安寺1, 8楼801: the new place's detail is saved with it
        View page = edit.getWindow().getDecorView();
        assertEquals(farPlace, ViewTexts.text(page.findViewById(R.id.layout_location_address), R.id.tv_address_desc));
        String place = moveTo(page, "静安寺");
        ((TextView) page.findViewById(R.id.edit_address)).setText("8楼801");
        assertNotEquals(farPlace, place);
        BackendRule.click(ViewTexts.find(page, "保存并使用"));
        BackendRule.await(edit::isFinishing);
        shadowOf(select).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        BackendRule.await(select::isFinishing);
        // (receiveResult would take the edit's request code: it looks a request up by its intent, and both name ParentActivity)
        shadowOf(apply).callOnActivityResult(toSelect.requestCode, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        BackendRule.await(() -> ViewTexts.shows(form, "王小明"));
        // the next 编辑 shows the new detail
        assertEquals(place, ViewTexts.text(editFirstAddress(form).findViewById(R.id.layout_location_address), R.id.tv_address_desc));
        BackendRule.click(form.findViewById(R.id.btn_pay));
        Orders.await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        String pickupCode = Orders.pickup(backend, "G0001").get("pickupOrderCode").getAsString();
        ParentActivity done = BackendRule.openNext();
        assertEquals(TakeGoodsApplySuccessFragment.class.getName(), done.getIntent().getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertNotNull(ViewTexts.find(done.getWindow().getDecorView(), pickupCode));
        assertEquals(1, Orders.pickup(backend, "G0001").get("quantity").getAsInt());
        assertEquals(place, Orders.pickup(backend, "G0001").getAsJsonObject("consignee").get("detailAddress").getAsString());
        // the store delivers it in the first hour after opening (08:00) on the chosen day
        JsonObject delivery = Orders.pickup(backend, "G0001").getAsJsonObject("delivery");
        assertEquals("STORE_TRANSPORT", delivery.get("deliverType").getAsString());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(delivery.get("expectDeliveryTimestamp").getAsLong());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));

        // the pickup order shows on the guest order, and can be cancelled there
        CustomerLeaveOrderDetailActivity again = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent);
        View detailAgain = again.getWindow().getDecorView();
        Orders.await(() -> detailAgain.findViewById(R.id.tv_cancel_apply) != null && detailAgain.findViewById(R.id.tv_cancel_apply).isShown());
        BackendRule.click(detailAgain.findViewById(R.id.tv_cancel_apply));
        Orders.await(() -> ShadowDialog.getLatestDialog() != null);
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Orders.await(() -> "CANCELED".equals(Orders.pickup(backend, "G0001").get("state").getAsString()));
    }

    @Test
    public void theFormOffersOnlyWhatIsLeftAndARefusedRequestTakesNothing() {
        BackendRule.login();
        // G0001 leaves one 青岛啤酒 besides its two 五粮液
        Orders.guestItems(backend, "G0001").add(JsonParser.parseString("{productCode: 'P001', quantity: 1, remainQuantity: 1}"));
        assertTrue(BackendRule.get(GuestOrderApi.confirmGuestOrder("G0001")).isOk());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", "G0001");
        View detail = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent).getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(detail, "申请提货") != null);
        BackendRule.click(ViewTexts.find(detail, "申请提货"));
        ParentActivity apply = BackendRule.openNext();
        View form = apply.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.containing(form, "青岛啤酒经典") != null);
        // the 青岛啤酒's stepper starts at 0 with − off, and + stops at the one left
        View tsingtao = (View) ViewTexts.containing(form, "青岛啤酒经典").getParent();
        assertEquals("0", ViewTexts.text(tsingtao, R.id.edit_count));
        assertFalse(tsingtao.findViewById(R.id.btn_min).isEnabled());
        BackendRule.click(tsingtao.findViewById(R.id.btn_add));
        assertEquals("1", ViewTexts.text(tsingtao, R.id.edit_count));
        assertFalse(tsingtao.findViewById(R.id.btn_add).isEnabled());
        BackendRule.click(((View) ViewTexts.containing(form, "五粮液").getParent()).findViewById(R.id.btn_add));
        // meanwhile another phone takes both of the 五粮液: the user's 提交申请 for one of each is refused
        assertTrue(BackendRule.get(GuestOrderApi.createPickupOrder(take(2, 0))).isOk());
        bookDelivery(apply, form);
        BackendRule.click(form.findViewById(R.id.btn_pay));
        Orders.await(() -> "提货数量超过剩余数量".equals(ShadowToast.getTextOfLatestToast()));
        View root = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent).getWindow().getDecorView();
        // the detail reads 五粮液 x0 and the 青岛啤酒 still x1; the form offers the 青岛啤酒 alone, with what is left
        Orders.await(() -> ViewTexts.find(root, "瓶x0") != null);
        assertNotNull(ViewTexts.find(root, "瓶x1"));
        BackendRule.click(ViewTexts.find(root, "申请提货"));
        View again = BackendRule.openNext().getWindow().getDecorView();
        Orders.await(() -> ViewTexts.containing(again, "青岛啤酒经典") != null);
        assertNull(ViewTexts.containing(again, "五粮液"));
        assertNotNull(ViewTexts.find(again, "客留:1"));
    }

    /** The form's address row opens the address list, whose first 编辑 opens the edit page; answers it. */
    private static ParentActivity editFirstAddress(View form) {
        BackendRule.click(form.findViewById(R.id.constraintLayout));
        RecyclerView list = Orders.list(BackendRule.openNext().getWindow().getDecorView());
        Orders.await(() -> list.getAdapter().getItemCount() > 1);
        BackendRule.click(Orders.row(list, 0).findViewById(R.id.iv_edit));
        return BackendRule.openNext();
    }

    /** 修改地址 on the edit page: takes the map search's first place for the keyword, and answers its detail. */
    private static String moveTo(View page, String keyword) {
        BackendRule.click(page.findViewById(R.id.tv_change_address));
        AddressJobsTest.tap(page.findViewById(R.id.edit_search));
        ((TextView) page.findViewById(R.id.edit_search)).setText(keyword);
        RecyclerView places = page.findViewById(R.id.search_recyclerview);
        BackendRule.await(() -> places.getAdapter().getItemCount() > 0);
        BackendRule.click(Orders.row(places, 0));
        return ViewTexts.text(page.findViewById(R.id.layout_location_address), R.id.tv_address_desc);
    }

    /** Books 同城配送 on the form: the first hour of the picker's second day. */
    private static void bookDelivery(ParentActivity apply, View form) {
        BackendRule.click(ViewTexts.find(form, "同城配送"));
        Orders.await(() -> ViewTexts.find(form, "请选择配送时间") != null);
        BackendRule.click(form.findViewById(R.id.layout_type));
        Orders.await(() -> apply.getSupportFragmentManager().findFragmentByTag(TakeGoodsDeliveryTimeFragment.class.getName()) != null);
        View picker = apply.getSupportFragmentManager().findFragmentByTag(TakeGoodsDeliveryTimeFragment.class.getName()).getView();
        Orders.await(() -> ((RecyclerView) picker.findViewById(R.id.date_list)).getAdapter().getItemCount() > 1);
        assertNotNull(ViewTexts.find(picker, "门店营业时间：08:00-22:00"));
        BackendRule.click(Orders.row(picker.findViewById(R.id.date_list), 1));
        BackendRule.click(Orders.row(picker.findViewById(R.id.time_list), 0));
        BackendRule.click(picker.findViewById(R.id.btn_confirm));
        Orders.await(() -> ViewTexts.find(form, "请选择配送时间") == null);
    }

    private static Map<String, Object> take(int wuliangye, int tsingtao) {
        Map<String, Object> take = new HashMap<>();
        take.put("guestOrderCode", "G0001");
        take.put("items", Arrays.asList(line("P001", tsingtao), line("P007", wuliangye)));
        return take;
    }

    private static Map<String, Object> line(String productCode, int quantity) {
        Map<String, Object> line = new HashMap<>();
        line.put("productCode", productCode);
        line.put("quantity", quantity);
        return line;
    }
}
