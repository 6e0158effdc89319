package com.biz.ui.user.member;

import com.biz.ui.ViewTexts;
import backend.Orders;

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

    /**
     * J38: the savings statement draws the stand-in's figures in its pie; a PLUS member who saved less than the
     * fee in the membership's last days applies for the difference, which goes back to the wallet.
     */
    @Test
    public void savingsStatementDrawsThePieAndRefundsTheDifference() {
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.seedUser().addProperty("memberFee", 9900);
        backend.seedUser().addProperty("memberEndTime", System.currentTimeMillis() + 5 * 86400000L);
        backend.login();
        com.biz.util.ActivityRouter.create().startFragment(org.robolectric.RuntimeEnvironment.getApplication(), MemberSaveMoneyFragment.class);
        com.biz.base.ParentActivity host = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        androidx.recyclerview.widget.RecyclerView list = Orders.list(host.getSupportFragmentManager().findFragmentById(com.sytelio.b2c.R.id.frame_holder).getView());
        BackendRule.await(() -> ViewTexts.laidOut(list).contains("优惠券"));
        com.github.mikephil.charting.charts.PieChart pie = list.findViewById(com.sytelio.b2c.R.id.pie_chart);
        assertEquals("优惠券", pie.getData().getDataSet().getEntryForIndex(0).getLabel());

        BackendRule.click(((MemberSaveMoneyFragment) host.getSupportFragmentManager().findFragmentById(com.sytelio.b2c.R.id.frame_holder)).layoutCumulativeSave);
        BackendRule.await(() -> Orders.row(list, 0) != null && com.biz.ui.ViewTexts.find(list, "很遗憾未省够开通费，您可在5天内") != null);
        BackendRule.click(list.findViewById(com.sytelio.b2c.R.id.layout_return_price_difference));
        MemberApplyReturnPriceFragment apply = (MemberApplyReturnPriceFragment) com.biz.ui.user.coupon.CouponJobsTest.openNext().getSupportFragmentManager().findFragmentById(com.sytelio.b2c.R.id.frame_holder);
        BackendRule.click(apply.btnReturnPrice);
        BackendRule.await(() -> apply.mLayoutReturnPriceSuccess.getVisibility() == android.view.View.VISIBLE);
        assertEquals(10000 + 9900, BackendRule.get(app.api.WalletApi.getBalance()).data.balance);
    }

    /** J39: the growth tasks list shows under the stand-in's word, and the growth record opens from it. */
    @Test
    public void growthTasksAndRecord() {
        backend.login();
        com.biz.util.ActivityRouter.create().startFragment(org.robolectric.RuntimeEnvironment.getApplication(), MemberGrowTaskFragment.class);
        com.biz.base.ParentActivity host = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        android.view.View view = host.getSupportFragmentManager().findFragmentById(com.sytelio.b2c.R.id.frame_holder).getView();
        BackendRule.await(() -> ViewTexts.laidOut(view).contains("完善基础信息"));
        String tasks = ViewTexts.laidOut(view);
        assertTrue(tasks, tasks.contains("完成任务得成长值") && tasks.contains("完成评价一次"));
        BackendRule.click(view.findViewById(com.sytelio.b2c.R.id.tv_grow_detail));
        com.biz.base.ParentActivity record = com.biz.ui.user.coupon.CouponJobsTest.openNext();
        assertTrue(record.getSupportFragmentManager().findFragmentById(com.sytelio.b2c.R.id.frame_holder) instanceof MemberGrowDetailFragment);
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
        // the cards count their time in months: the month card shows no years, the year card one
        assertEquals("", open.tvYear1.getText().toString());
        assertEquals("1年", open.tvYear2.getText().toString());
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
        assertTrue(ViewTexts.laidOut(dialog.getWindow().getDecorView()).contains("开通失败"));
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
        assertTrue(ViewTexts.laidOut(center.rightsDetailRecyclerview).contains("每月领券"));
        androidx.recyclerview.widget.RecyclerView.ViewHolder coupons = center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(2);
        BackendRule.click(coupons.itemView.findViewById(com.sytelio.b2c.R.id.tv_btn));
        // the centre reloads: the received coupons are no longer offered
        BackendRule.await(() -> "N".equals(center.getViewModel().getMemberCenter().getValue().equityList.get(1).monthCouponList.get(0).status));

        // the birthday gift: received once, then the button says so
        ViewTexts.laidOut(center.rightsDetailRecyclerview);
        android.widget.TextView birthday = center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(3).itemView.findViewById(com.sytelio.b2c.R.id.tv_btn);
        assertEquals("领取生日礼", birthday.getText().toString());
        BackendRule.click(birthday);
        BackendRule.await(() -> ViewTexts.laidOut(center.rightsDetailRecyclerview).contains("已领取生日礼"));

        com.biz.ui.user.coupon.CouponTabActivity mine = Robolectric.buildActivity(com.biz.ui.user.coupon.CouponTabActivity.class).setup().get();
        com.biz.ui.user.coupon.CouponMineFragment list = (com.biz.ui.user.coupon.CouponMineFragment) mine.getSupportFragmentManager()
                .findFragmentByTag(com.biz.ui.user.coupon.CouponMineFragment.class.getSimpleName());
        androidx.recyclerview.widget.RecyclerView rows = Orders.list(list.getView());
        BackendRule.await(() -> ViewTexts.laidOut(rows).contains("满199减20"));
    }
}
