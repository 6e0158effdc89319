package com.biz.ui.home;

import static backend.BackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.RegionSearchEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.ui.home.selectaddress.SelectAddressFragment;
import com.biz.ui.main.MainActivity;
import com.biz.ui.user.address.AddressCitySelectFragment;
import com.biz.ui.user.address.AddressJobsTest;
import com.biz.ui.user.address.NewAddressViewModel;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import app.api.UserManager;
import backend.BackendRule;
import backend.Orders;
import android.view.ViewGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.time.Duration;
import java.lang.reflect.Field;
import com.biz.ui.cart.CartJobsTest;
import com.biz.ui.product.category.CategoryMoreJobsTest;

/**
 * From the home header: the address bar opens SelectAddressActivity (request 9001); a city is
 * picked, an address searched in it and a result picked; the home tab looks up the nearest depot
 * for it and reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectAddressJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Waits for the region list to show its next level, then scrolls to the region of that id and picks it. */
    private static void pickRegion(RecyclerView list, String id) {
        BackendRule.await(() -> indexOf(list, id) >= 0);
        list.scrollToPosition(indexOf(list, id));
        BackendRule.click(Orders.row(list, indexOf(list, id)));
    }

    private static int indexOf(RecyclerView list, String id) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(((RegionSearchEntity) adapter.getData().get(i)).id)) return i;
        }
        return -1;
    }

    /** Waits for the home tab's feed, then renames the stand-in's first icon, so that a reload shows in the feed. */
    private HomeChildNewFragment feedThenRenameIcon(HomeFragment home) {
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        backend.server.db.seed.getAsJsonArray("icons").get(0).getAsJsonObject().addProperty("label", "精酿啤酒");
        return child;
    }

    @Test
    public void pickACitySearchAnAddressAndTheHomeTabReloadsForItsNearestStore() {
        // the fix is at Lujiazui; the home tab starts at the People's Square store (D001)
        System.setProperty(LocationClient.FIX_PROPERTY, "31.2397,121.4998,上海市");
        MainActivity main = HomeJobsTest.openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = feedThenRenameIcon(home);

        BackendRule.click(home.tvAddress);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), request.getComponent().getClassName());
        SelectAddressActivity select = BackendRule.open(SelectAddressActivity.class, request);
        idle();
        View page = select.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView();

        // pick a city: province, city, district
        BackendRule.click(page.findViewById(R.id.tv_city));
        Fragment cities = select.getSupportFragmentManager().findFragmentByTag(AddressCitySelectFragment.class.getName());
        RecyclerView regions = cities.getView().findViewById(R.id.recyclerview);
        pickRegion(regions, "11");      // 北京市
        pickRegion(regions, "1101");    // 北京市
        pickRegion(regions, "110105");  // 朝阳区
        BackendRule.await(() -> "北京市".equals(ViewTexts.text(page, R.id.tv_city)));

        // search the address in that city and pick the first result
        BackendRule.click(page.findViewById(R.id.edit_search));
        View search = select.getSupportFragmentManager().findFragmentByTag(SearchAddressFragment.class.getName()).getView();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // once the panel is up (300 ms) its field has the focus and the keyboard comes up, with no second tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(search.findViewById(R.id.edit_search), select.getWindow().getDecorView().findFocus());
        assertTrue(shadowOf(select.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // an empty keyword lists nothing
        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        idle();
        assertEquals(0, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edit_search)).setText("陆家嘴");
        BackendRule.await(() -> results.getAdapter().getItemCount() > 0);
        BackendRule.click(Orders.row(results, 0));
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals("北京市", ((PoiInfo) picked.getParcelableExtra("KEY_INFO")).city);

        // back on the home tab: the nearest store is looked up and the feed reloads for it
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
        BackendRule.await(() -> "D002".equals(UserManager.getInstance().getDepot().depotCode));
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, "精酿啤酒") != null);
        assertEquals("送至：陆家嘴1", ViewTexts.text(home.getView(), R.id.tv_address));
        assertEquals(31.2397, UserManager.getInstance().getLatitude(), 1e-6);
        assertEquals("营业时间 " + depotHours("D002"), ViewTexts.text(home.getView(), R.id.tv_open_time));
    }

    @Test
    public void theCurrentPlaceWhereAnotherStoreServesShowsThatStoresFeedAtOnce() {
        // the user has moved to Xujiahui (D003); the home tab still shows People's Square (D001)
        System.setProperty(LocationClient.FIX_PROPERTY, "31.1945,121.4365,上海市");
        MainActivity main = HomeJobsTest.openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        SelectAddressActivity select = pickCurrentPlace(main, home);
        BackendRule.await(select::isFinishing);

        // once the store is D003, the home tab loads its feed
        HomeChildNewFragment child = feedThenRenameIcon(home);
        shadowOf(main).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("营业时间 " + depotHours("D003"), ViewTexts.text(home.getView(), R.id.tv_open_time));
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, "精酿啤酒") != null);
    }

    @Test
    public void aSavedAddressPickedFromTheHeaderMovesTheHomeTabToItsStore() throws ReflectiveOperationException {
        // logged in, the home tab starts at the Lujiazui store; the saved address lies at People's Square
        backend.login();
        UserManager.getInstance().saveLocation(true, 31.2397, 121.4998);
        DepotEntity start = new DepotEntity();
        start.depotCode = "D002";
        UserManager.getInstance().setDepot(start);
        UserManager.getInstance().setLocationName("陆家嘴");
        MainActivity main = BackendRule.open(MainActivity.class, null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = feedThenRenameIcon(home);

        BackendRule.click(home.tvAddress);
        Intent request = shadowOf(main).getNextStartedActivity();
        SelectAddressActivity select = BackendRule.open(SelectAddressActivity.class, request);
        View page = select.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView();
        BackendRule.await(() -> savedAddresses(page) != null);
        BackendRule.click(Orders.row(savedAddresses(page), 0));
        BackendRule.await(select::isFinishing);
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(1L, ((AddressEntity) picked.getParcelableExtra("KEY_INFO")).id);

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
        assertEquals("D001", UserManager.getInstance().getDepot().depotCode);
        assertEquals("送至：人民广场", ViewTexts.text(home.getView(), R.id.tv_address));
        assertEquals("营业时间 " + depotHours("D001"), ViewTexts.text(home.getView(), R.id.tv_open_time));
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, "精酿啤酒") != null);

        // an address added from the header's select screen becomes the delivery address
        BackendRule.click(home.tvAddress);
        Intent request2 = shadowOf(main).getNextStartedActivity();
        SelectAddressActivity select2 = BackendRule.open(SelectAddressActivity.class, request2);
        View page2 = select2.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView();
        BackendRule.click(page2.findViewById(R.id.tv_add_address));
        ShadowActivity.IntentForResult toAdd = shadowOf(select2).getNextStartedActivityForResult();
        ParentActivity form = BackendRule.open(ParentActivity.class, toAdd.intent);
        View edit = BackendRule.hosted(form).getView();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.edit_mobile)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("3号楼1201室");
        AddressJobsTest.tap(edit.findViewById(R.id.edit_search));
        ((EditText) edit.findViewById(R.id.edit_search)).setText("陆家嘴");
        RecyclerView places = edit.findViewById(R.id.search_recyclerview);
        BackendRule.await(() -> places.getAdapter().getItemCount() > 0);
        BackendRule.click(Orders.row(places, 0));
        NewAddressViewModel address = new ViewModelProvider(form).get(NewAddressViewModel.class.getName(), NewAddressViewModel.class);
        BackendRule.await(() -> address.getAddress().districtId > 0);
        BackendRule.click(edit.findViewById(R.id.btn_save));
        BackendRule.await(form::isFinishing);
        shadowOf(select2).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        BackendRule.await(select2::isFinishing);
        AddressEntity added = shadowOf(select2).getResultIntent().getParcelableExtra("KEY_INFO");
        assertEquals("李四", added.consigneeName);
        shadowOf(main).receiveResult(request2, Activity.RESULT_OK, shadowOf(select2).getResultIntent());
        assertEquals("送至：陆家嘴1", ViewTexts.text(home.getView(), R.id.tv_address));
        assertEquals(added.id, UserManager.getInstance().getDefaultAddress().id);

        // the app starts again (a new process, no location fix): the header and the Cart tab still name the picked place
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity again = BackendRule.open(MainActivity.class, null);
        assertEquals("送至：陆家嘴1", ViewTexts.text(again.findViewById(R.id.viewpager), R.id.tv_address));
        assertEquals("陆家嘴1", ViewTexts.text(CartJobsTest.openCartTab(again).getView(), R.id.tv_address));
    }

    /** The channel at the feed's foot lists its tabs' products and a card opens its product; a place at another store brings that store's channel. */
    @Test
    public void theChannelListsTheStoresGoodsAndAPlaceAtAnotherStoreBringsItsOwn() {
        // the fix is at Lujiazui (D002); the home tab starts at People's Square (D001)
        System.setProperty(LocationClient.FIX_PROPERTY, "31.2397,121.4998,上海市");
        MainActivity main = HomeJobsTest.openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(channelPage(child), "青岛啤酒纯生 500ml"));
        // with the feed at its foot, a drag up over the channel scrolls the page's own list to its next row
        RecyclerView tab1 = channelPage(child);
        dragUp(child.recyclerView, 150);
        assertTrue(ViewTexts.of(tab1).toString(), ViewTexts.of(tab1).contains("青岛啤酒 1903 330ml"));
        BackendRule.click(Orders.row(channelPage(child), 0));
        assertEquals("P001", shadowOf(main).getNextStartedActivity().getStringExtra("KEY_ID"));
        // tab 2: the pager slides to its page as the screen draws it
        CategoryMoreJobsTest.showTab(child.adapter.channelHolder.mTabLayout, child.adapter.channelHolder.mViewPager, 1);
        BackendRule.await(() -> ViewTexts.shows(channelPage(child), "五粮液 52度 500ml"));

        // the current place, at Lujiazui, is picked in the header: the channel lists that store's goods
        SelectAddressActivity select = pickCurrentPlace(main, home);
        shadowOf(main).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        BackendRule.await(() -> ViewTexts.shows(channelPage(child), "张裕干红 750ml"));
        assertEquals(null, ViewTexts.containing(channelPage(child), "青岛啤酒"));
    }

    /** Taps the header's 送至 and, on the select screen it opens, takes the current place once it is named. */
    static SelectAddressActivity pickCurrentPlace(MainActivity main, HomeFragment home) {
        BackendRule.click(home.tvAddress);
        SelectAddressActivity select = BackendRule.open(SelectAddressActivity.class, shadowOf(main).getNextStartedActivity());
        View page = select.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView();
        BackendRule.await(() -> ViewTexts.text(page, R.id.tv_location_address).length() > 0);
        BackendRule.click(page.findViewById(R.id.layout_location_address));
        return select;
    }

    /** The channel's page shown now, once the feed has had its time to go back to its top and is then scrolled to its foot, where the channel is. */
    private static RecyclerView channelPage(HomeChildNewFragment child) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        child.recyclerView.scrollToPosition(child.adapter.getItemCount() - 1);
        idle();
        return child.adapter.getChildView();
    }

    /** A finger drags up from near the foot of the view, 15 px a frame. */
    private static void dragUp(View view, int px) {
        float x = view.getWidth() / 2f, y = view.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 15; moved <= px; moved += 15) view.dispatchTouchEvent(MotionEvent.obtain(t, t + moved, MotionEvent.ACTION_MOVE, x, y - moved, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + px + 16, MotionEvent.ACTION_UP, x, y - px, 0));
        idle();
    }

    /** The page's list of the user's saved addresses, once it holds some. */
    private static RecyclerView savedAddresses(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter) {
            List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData();
            if (!data.isEmpty() && data.get(0) instanceof AddressEntity) return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = savedAddresses(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private String depotHours(String code) {
        for (JsonElement e : backend.server.db.seed.getAsJsonArray("depots")) {
            JsonObject d = e.getAsJsonObject();
            if (code.equals(d.get("depotCode").getAsString())) {
                return d.get("beginBusiness").getAsString() + "~" + d.get("endBusiness").getAsString();
            }
        }
        return null;
    }
}
