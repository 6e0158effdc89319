package com.biz.ui.user.member;

import backend.Orders;

import static com.biz.ui.user.coupon.CouponJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** J37 membership: the member centre shows the member's cards and the selected card's rights. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void savingsStatementDrawsThePie() {
        backend.login();
        com.biz.util.ActivityRouter.create().startFragment(org.robolectric.RuntimeEnvironment.getApplication(), MemberSaveMoneyFragment.class);
        com.biz.base.ParentActivity host = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        androidx.recyclerview.widget.RecyclerView list = Orders.list(host.getFragment().getView());
        BackendRule.await(() -> shown(list).contains("优惠券"));
        com.github.mikephil.charting.charts.PieChart pie = list.findViewById(com.sytelio.b2c.R.id.pie_chart);
        assertEquals("优惠券", pie.getData().getDataSet().getEntryForIndex(0).getLabel());
    }

    /** J39: the growth tasks list shows under the stand-in's word, and the growth record opens from it. */
    @Test
    public void growthTasksAndRecord() {
        backend.login();
        com.biz.util.ActivityRouter.create().startFragment(org.robolectric.RuntimeEnvironment.getApplication(), MemberGrowTaskFragment.class);
        com.biz.base.ParentActivity host = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        android.view.View view = host.getFragment().getView();
        BackendRule.await(() -> shown(view).contains("完善基础信息"));
        String tasks = shown(view);
        assertTrue(tasks, tasks.contains("完成任务得成长值") && tasks.contains("完成评价一次"));
        BackendRule.click(view.findViewById(com.sytelio.b2c.R.id.tv_grow_detail));
        com.biz.base.ParentActivity record = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        assertTrue(record.getFragment() instanceof MemberGrowDetailFragment);
    }

    /** J37: opening PLUS through the checkout with Alipay: the payment SDK stand-in answers unpaid, the member stays a normal one. */
    @Test
    public void openingPlusWithAlipayLeavesItUnpaid() {
        backend.login();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        MemberCenterFragment center = (MemberCenterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberCenterFragment.class.getSimpleName());
        BackendRule.await(() -> center.memberTab.getTabCount() == 2);
        center.memberTab.getTabAt(1).select();
        BackendRule.click(center.layoutBottomBtn);
        MemberPlusOpenFragment open = (MemberPlusOpenFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberPlusOpenFragment.class.getName());
        BackendRule.await(() -> open.layoutTime1.getTag() != null);
        open.tvProtocol.setChecked(true);
        BackendRule.click(open.ivBottomBtn);
        MemberCheckOutBottomDialogFragment checkout = (MemberCheckOutBottomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(com.biz.ui.order.preview.base.PreviewPayTypeFragment.class.getName());
        BackendRule.await(() -> checkout.payTypeAdapter.getData().size() == 3);
        assertEquals("ALIPAY", checkout.payTypeAdapter.selectedPayType);
        BackendRule.click(checkout.btnPay);
        BackendRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("开通失败"));
        assertEquals("NORMAL_MEMBER", backend.seedUser().get("memberType").getAsString());
    }

    /** J37: a PLUS member receives the monthly coupons and the birthday gift from the member centre; they join my coupons. */
    @Test
    public void plusMemberReceivesTheMonthlyCoupons() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        MemberCenterFragment center = (MemberCenterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberCenterFragment.class.getSimpleName());
        BackendRule.await(() -> center.memberTab.getTabCount() == 2);
        center.memberTab.getTabAt(1).select();
        assertTrue(shown(center.rightsDetailRecyclerview).contains("每月领券"));
        androidx.recyclerview.widget.RecyclerView.ViewHolder coupons = center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(2);
        BackendRule.click(coupons.itemView.findViewById(com.sytelio.b2c.R.id.tv_btn));
        // the centre reloads: the received coupons are no longer offered
        BackendRule.await(() -> "N".equals(center.getViewModel().getMemberCenter().getValue().equityList.get(1).monthCouponList.get(0).status));

        // the birthday gift: received once, then the button says so
        shown(center.rightsDetailRecyclerview);
        android.widget.TextView birthday = center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(3).itemView.findViewById(com.sytelio.b2c.R.id.tv_btn);
        assertEquals("领取生日礼", birthday.getText().toString());
        BackendRule.click(birthday);
        BackendRule.await(() -> shown(center.rightsDetailRecyclerview).contains("已领取生日礼"));

        com.biz.ui.user.coupon.CouponTabActivity mine = Robolectric.buildActivity(com.biz.ui.user.coupon.CouponTabActivity.class).setup().get();
        com.biz.ui.user.coupon.CouponMineFragment list = (com.biz.ui.user.coupon.CouponMineFragment) mine.getSupportFragmentManager()
                .findFragmentByTag(com.biz.ui.user.coupon.CouponMineFragment.class.getSimpleName());
        androidx.recyclerview.widget.RecyclerView rows = Orders.list(list.getView());
        BackendRule.await(() -> shown(rows).contains("满199减20"));
    }
}
