package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.biz.base.ParentActivity;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.guide.GuideActivity;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.login.LaunchActivity;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.ui.home.selectaddress.SelectAddressFragment;
import com.biz.ui.main.MainActivity;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.order.preview.NowPreviewFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.util.DateUtils;
import com.biz.widget.BottomNavigationViewEx;
import com.biz.widget.NumberView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;

import backend.BackendRule;
import backend.Orders;

/** The Cart tab lists the backend's cart (lines added from the home feed at the chosen store, or, beyond every store, the mall's) and keeps its totals in step with the user's changes; beyond every store its 结算 opens the mall checkout, which takes an address added there and places the courier order. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The Cart tab of the main screen, at the store the launch found. */
    public static NowCartFragment openCartTab(MainActivity main) {
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        BackendRule.click(tabs.getBottomNavigationItemViews()[2]);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NowCartFragment) return (NowCartFragment) f;
        throw new AssertionError("no Cart tab");
    }

    private static ProductItemViewHolder line(NowCartFragment cart, String productCode) {
        for (int i = 0; i < cart.cartAdapter.getData().size(); i++) {
            CartItemEntity item = (CartItemEntity) cart.cartAdapter.getData().get(i).data;
            if (productCode.equals(item.productCode)) {
                ViewTexts.laidOut(cart.productList);
                return (ProductItemViewHolder) cart.productList.findViewHolderForAdapterPosition(i + cart.cartAdapter.getHeaderLayoutCount());
            }
        }
        throw new AssertionError(productCode + " not listed");
    }

    private static void awaitTotal(NowCartFragment cart, String total) {
        try {
            BackendRule.await(() -> ViewTexts.shows(cart.totalText, total));
        } catch (AssertionError e) {
            assertEquals(total, ViewTexts.text(cart.getView(), R.id.tv_total));
        }
    }

    /** Scrolls the home feed down as a user would, till the product shows (the feed goes back to its top once loaded). */
    private static boolean scrolledTo(View feed, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        if (ViewTexts.shows(feed, name)) return true;
        ((RecyclerView) feed.findViewById(R.id.recyclerview)).scrollBy(0, 100);
        return false;
    }

    private static void tapPlus(View feed, String name, String productCode, int quantity) {
        BackendRule.await(() -> scrolledTo(feed, name));
        NumberView number = null;
        for (View v = ViewTexts.find(feed, name); number == null; v = (View) v.getParent()) number = v.findViewById(R.id.number_view);
        BackendRule.click(number.getImgAdd());
        BackendRule.await(() -> CartManager.getInstance().findItemByCode(true, productCode) != null
                && CartManager.getInstance().findItemByCode(true, productCode).getMergeQuantity() == quantity);
    }

    @Test
    public void beyondEveryStoreTheCartListsTheMallsGoodsAndSettlesInTheMallCheckout() {
        System.setProperty(LocationClient.FIX_PROPERTY, "39.9042,116.4074,北京市"); // Beijing: no store reaches it
        backend.login();
        // from the launcher as a first-run user: the guide, the consent, then the splash finds no store
        GuideActivity guide = BackendRule.open(GuideActivity.class, null);
        guide.viewPager.setCurrentItem(2, false);
        BackendRule.idle();
        BackendRule.click(ViewTexts.find(guide.getWindow().getDecorView(), guide.getString(R.string.text_guide_start)));
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        LaunchActivity launch = BackendRule.open(LaunchActivity.class, shadowOf(guide).getNextStartedActivity());
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept));
        BackendRule.await(launch::isFinishing);
        assertTrue(UserManager.getInstance().isShop());
        MainActivity main = BackendRule.open(MainActivity.class, toMain);

        // the Category tab's spec sheet adds a bottle, which ships from the mall
        BackendRule.click(((BottomNavigationViewEx) main.findViewById(com.biz.http.R.id.design_navigation_view)).getBottomNavigationItemViews()[1]);
        View category = main.getSupportFragmentManager().getFragments().get(1).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> ViewTexts.find(category, "青岛啤酒经典 500ml") != null);
        View row = ViewTexts.find(category, "青岛啤酒经典 500ml");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        BackendRule.click(row.findViewById(R.id.image_add));
        BackendRule.click(main.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).getView().findViewById(R.id.btn_buy));

        NowCartFragment cart = openCartTab(main);
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 1);
        assertNotNull(ViewTexts.containing(line(cart, "P001").itemView, "青岛啤酒经典 500ml"));
        awaitTotal(cart, "合计：¥6.50");
        BackendRule.click(ViewTexts.find(cart.getView(), "结算（1）"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopPreviewFragment.class.getName(), next.getStringExtra(ParentActivity.KEY_FRAGMENT));
        ParentActivity preview = BackendRule.open(ParentActivity.class, next);
        View screen = BackendRule.hosted(preview).getView();
        BackendRule.await(() -> ViewTexts.containing(screen, "青岛啤酒经典 500ml") != null);

        // the address block opens the address list, whose 新增地址 opens the form; it refuses an empty name
        BackendRule.click(screen.findViewById(R.id.constraintLayout));
        ShadowActivity.IntentForResult toList = shadowOf(preview).getNextStartedActivityForResult();
        ParentActivity list = BackendRule.open(ParentActivity.class, toList.intent);
        BackendRule.click(ViewTexts.find(list.getWindow().getDecorView(), "新增地址"));
        ShadowActivity.IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        ParentActivity form = BackendRule.open(ParentActivity.class, toForm.intent);
        View edit = BackendRule.hosted(form).getView();
        ((EditText) edit.findViewById(R.id.edit_mobile)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("1号楼");
        BackendRule.click(ViewTexts.find(edit, "保存并使用"));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李四");
        BackendRule.click(ViewTexts.find(edit, "保存并使用"));
        BackendRule.await(form::isFinishing);
        // the results come back as the system hands them on: the form's to the list, the list's to the checkout
        // (by the checkout's own request code: receiveResult keys requests by intent without extras, and the form's took the list's place)
        shadowOf(list).receiveResult(toForm.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        BackendRule.await(list::isFinishing);
        shadowOf(preview).internalCallDispatchActivityResult(null, toList.requestCode, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        BackendRule.await(() -> ViewTexts.shows(screen, "李四"));
        assertEquals("13900000000", ViewTexts.text(screen, R.id.text_phone));
        assertEquals("北京市附近地点1  1号楼", ViewTexts.text(screen, R.id.text_address));

        // 快递配送, a remark and 提交订单: the courier order is made, and 我的订单 lists it
        BackendRule.click(ViewTexts.find(screen, "快递配送"));
        ((EditText) screen.findViewById(R.id.edit_order_remark)).setText("周末送货");
        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals("李四", order.consignee.consigneeName);
        RecyclerView orders = Orders.tab(BackendRule.open(OrderTabActivity.class, null), 0);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().size() == 1);
        assertEquals("订单编号：" + order.orderCode, ViewTexts.text(Orders.row(orders, 0), R.id.text_order_id));
        assertEquals("快递配送", ViewTexts.text(Orders.row(orders, 0), R.id.tv_delivery_type));

        // its detail: the title bar, the status and the order one under the other; each info and bill figure beside its label, the bill above the buttons
        BackendRule.click(Orders.row(orders, 0));
        View detail = BackendRule.open(OrderDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getWindow().getDecorView();
        Orders.await(() -> ViewTexts.containing(detail, "去付款") != null);
        assertTrue(above(ViewTexts.find(detail, "订单详情"), ViewTexts.find(detail, "待付款")) && above(detail.findViewById(R.id.layout_status), ViewTexts.find(detail, "李四")));
        for (String[] line : new String[][]{{"商品金额：", "¥6.5"}, {"优惠：", "-¥0"}, {"积分抵扣：", "-¥0"}, {"快递费：", "+¥6"}, {"包装费：", "+¥0"}, {"合计：", "¥12.5"}}) {
            View bill = (View) ViewTexts.find(detail, line[0]).getParent();
            assertEquals(Arrays.asList(line), ViewTexts.of(bill));
            assertTrue(line[0], above(bill, ViewTexts.containing(detail, "去付款")));
        }
        String placed = DateUtils.format(order.createOrderTime, "yyyy-MM-dd HH:mm:ss");
        for (String[] line : new String[][]{{"订单编号：", order.orderCode, "复制"}, {"下单时间：", placed}, {"配送方式：", "快递配送"}, {"订单备注", "周末送货"}}) {
            assertEquals(Arrays.asList(line), ViewTexts.of((View) ViewTexts.find(detail, line[0]).getParent()));
        }
    }

    /** Whether a's bottom on the screen is at or above b's top. */
    private static boolean above(View a, View b) {
        int[] at = new int[2], bt = new int[2];
        a.getLocationOnScreen(at);
        b.getLocationOnScreen(bt);
        return at[1] + a.getHeight() <= bt[1];
    }

    @Test
    public void atAStoreAPlainMembersCartListsCountsAndSettlesTheStoresGoods() {
        backend.login();
        // 青岛啤酒纯生 x3 and 张裕干红 x1 added with no store chosen (the mall's), then at the store 农夫山泉 x4
        BackendRule.get(CartApi.addCartItem("P002", 3, 0, "SINGLE", false));
        BackendRule.get(CartApi.addCartItem("P011", 1, 0, "SINGLE", false));
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P014", 4, 0, "SINGLE", false));
        NowCartActivity cartActivity = BackendRule.open(NowCartActivity.class, null);
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());

        // a plain member settles the store's goods only (the mixed checkout is a paid member's): the cart lists and counts them alone
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 1);
        assertNotNull(ViewTexts.containing(line(cart, "P014").itemView, "农夫山泉 550ml"));
        awaitTotal(cart, "合计：¥8.00");
        BackendRule.click(ViewTexts.find(cart.getView(), "结算（1）"));
        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertEquals(NowPreviewFragment.class.getName(), next.getStringExtra(ParentActivity.KEY_FRAGMENT));
        View screen = BackendRule.hosted(BackendRule.open(ParentActivity.class, next)).getView();
        // the checkout settles what the cart listed: the four bottles, 8.00 and the 6.00 delivery fee
        BackendRule.await(() -> ViewTexts.shows(screen, "共4件"));
        assertEquals("14", ViewTexts.text(screen, R.id.tv_total));
    }

    @Test
    public void theCartScreenRecreatedAfterARotationHoldsOneCart() {
        backend.login();
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P014", 4, 0, "SINGLE", false));
        ActivityController<NowCartActivity> screen = BackendRule.build(NowCartActivity.class, null).setup();
        BackendRule.settle();
        // a rotation: the system restores the cart screen with its fragment, which the screen must not add a second time
        screen.recreate();
        BackendRule.settle();
        long carts = screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NowCartFragment).count();
        assertEquals(1, carts);
    }

    @Test
    public void cartListsTheBackendCartAndItsChangesUpdateTheTotals() {
        // the home tab starts at the People's Square store (D001); the location fix (where place searches look) is at Lujiazui
        System.setProperty(LocationClient.FIX_PROPERTY, "31.2397,121.4998,上海市");
        backend.login();
        MainActivity main = HomeJobsTest.openMain();
        // "+" on products of the home feed: twice on one, once on another
        View feed = main.getWindow().getDecorView();
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 1);
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 2);
        tapPlus(feed, "雪花勇闯天涯 500ml", "P004", 1);
        // and a bottle of it in the pre-sale cart, which the tick and the deletes below leave as it is
        BackendRule.get(CartApi.addCartItem("P004", 1, 0, "SINGLE", true));

        NowCartFragment cart = openCartTab(main);
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 2);
        awaitTotal(cart, "合计：¥18.50");
        assertNotNull(ViewTexts.find(cart.getView(), "结算（2）"));

        BackendRule.click(line(cart, "P004").checkBox);
        awaitTotal(cart, "合计：¥13.00");

        BackendRule.click(line(cart, "P001").numberView.getImgAdd());
        awaitTotal(cart, "合计：¥19.50");
        BackendRule.click(line(cart, "P001").numberView.getImgAdd());
        awaitTotal(cart, "合计：¥26.00");
        BackendRule.click(line(cart, "P001").numberView.getImgSub());
        awaitTotal(cart, "合计：¥19.50");

        BackendRule.click(cart.selectAllCheckBox);
        awaitTotal(cart, "合计：¥25.00");

        // − at 1 asks 确定要删除吗？; 删除 takes the line out of the mall cart (the pre-sale bottle stays, below) and 合计 drops it
        BackendRule.click(line(cart, "P004").numberView.getImgSub());
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ViewTexts.shows(ask, "确定要删除吗？"));
        // 再想想 on the left, 删除 on the right in the highlighted colour
        assertTrue(ViewTexts.screenX(ViewTexts.find(ask, "再想想")) < ViewTexts.screenX(ViewTexts.find(ask, "删除")));
        assertEquals(ask.getContext().getColor(R.color.color_ff573e), ViewTexts.find(ask, "删除").getCurrentTextColor());
        BackendRule.click(ViewTexts.find(ask, "删除"));
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 1);
        awaitTotal(cart, "合计：¥19.50");
        assertEquals(3, BackendRule.get(CartApi.getCartInfo()).data.normal.cartNum); // and a reload has P001's 3 bottles alone

        // in manage mode the bar shows 删除 in place of the total; 全选 starts unticked, ticks every line at the first tap
        // and follows the lines ticked one by one; 退出管理 shows the cart's own tick (P001 is selected for checkout)
        BackendRule.click(cart.manageText);
        assertFalse(cart.selectAllCheckBox.isChecked());
        BackendRule.click(cart.selectAllCheckBox);
        assertTrue(line(cart, "P001").checkBox.isChecked());
        BackendRule.click(cart.selectAllCheckBox);
        BackendRule.click(line(cart, "P001").checkBox);
        assertTrue(cart.selectAllCheckBox.isChecked());
        BackendRule.click(line(cart, "P001").checkBox);
        assertFalse(cart.selectAllCheckBox.isChecked());
        BackendRule.click(cart.manageText);
        assertTrue(cart.selectAllCheckBox.isChecked());
        BackendRule.click(cart.manageText);
        BackendRule.click(line(cart, "P001").checkBox);
        BackendRule.click(cart.deleteButton);
        BackendRule.await(() -> cart.cartAdapter.getData().isEmpty());
        assertEquals(View.GONE, cart.bottomLayout.getVisibility());
        assertNotNull(ViewTexts.find(cart.getView(), "去逛逛"));
        CartEntity preSell = BackendRule.get(CartApi.getCartInfo()).data.presell;
        assertEquals(1, preSell.cartNum);
        assertTrue(preSell.bundles.get(0).items.get(0).selected);

        // a place at Lujiazui picked from the home tab's header moves the store; back on the Cart tab, 送至 follows it
        BackendRule.click(((BottomNavigationViewEx) main.findViewById(com.biz.http.R.id.design_navigation_view)).getBottomNavigationItemViews()[0]);
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        BackendRule.click(home.findViewById(R.id.tv_address));
        Intent request = shadowOf(main).getNextStartedActivity();
        SelectAddressActivity select = BackendRule.open(SelectAddressActivity.class, request);
        BackendRule.idle();
        BackendRule.click(select.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView().findViewById(R.id.edit_search));
        View search = select.getSupportFragmentManager().findFragmentByTag(SearchAddressFragment.class.getName()).getView();
        RecyclerView places = search.findViewById(R.id.recyclerview);
        ((EditText) search.findViewById(R.id.edit_search)).setText("陆家嘴");
        BackendRule.await(() -> places.getAdapter().getItemCount() > 0);
        BackendRule.click(Orders.row(places, 0));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        BackendRule.await(() -> "D002".equals(UserManager.getInstance().getDepot().depotCode));
        assertEquals("送至：陆家嘴1", ViewTexts.text(home, R.id.tv_address));
        openCartTab(main);
        assertEquals("陆家嘴1", ViewTexts.text(cart.getView(), R.id.tv_address));
    }
}
