package com.biz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.biz.ui.main.MainActivity;
import com.biz.ui.user.coupon.CouponTabActivity;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.ui.user.settings.SettingsActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.UserManager;
import backend.BackendRule;

/** J8: the "My" tab shows the logged-in user's counts and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyHubJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String opened(View entry) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BackendRule.click(entry);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void myTabShowsTheUsersCountsAndOpensItsEntries() {
        backend.login();
        // a user whose delivery location and store are known (no location prompt over the tabs)
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        com.biz.model.entity.DepotEntity depot = new com.biz.model.entity.DepotEntity();
        depot.depotCode = "D001";
        UserManager.getInstance().setDepot(depot);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserNewFragment) {
                my = f;
            }
        }
        View view = my.getView();
        TextView coupons = view.findViewById(R.id.coupon_tv);
        String couponCount = String.valueOf(UserManager.getInstance().getUserInfo().couponQuantity);
        BackendRule.await(() -> couponCount.equals(coupons.getText().toString()));
        assertEquals(UserManager.getInstance().getUserInfo().nickName, ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());

        assertEquals(MessageCenterActivity.class.getName(), opened(view.findViewById(R.id.iv_message)));
        assertEquals(SettingsActivity.class.getName(), opened(view.findViewById(R.id.iv_settings)));
        assertEquals(UserInfoActivity.class.getName(), opened(view.findViewById(R.id.userinfo_layout)));
        assertEquals(CouponTabActivity.class.getName(), opened(view.findViewById(R.id.coupon_layout)));
        assertEquals(com.biz.ui.order.list.OrderTabActivity.class.getName(), opened(view.findViewById(R.id.tv_all_order)));
        controller.destroy();
    }
}
