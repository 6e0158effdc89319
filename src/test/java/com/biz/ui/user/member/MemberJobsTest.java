package com.biz.ui.user.member;

import com.biz.ui.ViewTexts;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.api.WalletApi;
import com.biz.util.PriceFormatter;
import com.biz.base.ParentActivity;
import com.biz.ui.order.preview.base.PreviewPayTypeFragment;
import com.biz.ui.user.wallet.WalletActivity;
import com.biz.util.ActivityRouter;
import com.github.mikephil.charting.charts.PieChart;
import com.sytelio.b2c.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import java.util.List;

/** Membership: the member centre shows the member's cards and the selected card's rights. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The savings statement draws the stand-in's figures in its pie; a PLUS member who saved less than the
     * fee in the membership's last days applies for the difference, which goes back to the wallet.
     */
    @Test
    public void savingsStatementDrawsThePieAndRefundsTheDifference() {
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.seedUser().addProperty("memberFee", 9900);
        backend.seedUser().addProperty("memberEndTime", System.currentTimeMillis() + 5 * 86400000L);
        backend.login();
        // an order of three goods paid with the 5 yuan coupon saved the member 5.00
        String code = Orders.createPaidWithCoupon("P003", "P004", "P016");
        long balance = BackendRule.get(WalletApi.getBalance()).data.balance;

        // the My tab's PLUS entry opens the member centre on the member's page; the banner's savings line (its own ￥, then the number) opens the statement
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(RuntimeEnvironment.getApplication(), MemberCenterFragment.class, false);
        MemberCenterFragment center = (MemberCenterFragment) BackendRule.hosted(BackendRule.openNext());
        BackendRule.await(() -> ViewTexts.laidOut(center.banner).contains("已为您节省￥5") && ViewTexts.containing(center.banner, "已为您节省￥5") != null);
        clearOfAvatar(center.banner, "已为您节省￥5");
        BackendRule.click(ViewTexts.containing(center.banner, "已为您节省￥5"));
        ParentActivity host = BackendRule.openNext();
        RecyclerView list = Orders.list(BackendRule.hosted(host).getView());
        // the coupon order's row under the pie (its legend): the rows and the pie come from two answers
        BackendRule.await(() -> ViewTexts.laidOut(list).contains("订单编号：" + code) && ViewTexts.laidOut(list).contains("优惠券"));
        // its row shows the three goods' pictures, once loaded, and the saving at once in the window
        BackendRule.await(() -> ((ImageView) list.findViewById(R.id.iv_pic3)).getDrawable() != null);
        View row = ViewTexts.find(list, "订单编号：" + code);
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("省￥5", ViewTexts.text(ViewTexts.together(row, R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3, R.id.tv_save_num), R.id.tv_save_num));
        PieChart pie = list.findViewById(R.id.pie_chart);
        assertEquals("优惠券", pie.getData().getDataSet().getEntryForIndex(0).getLabel());

        BackendRule.click(((MemberSaveMoneyFragment) BackendRule.hosted(host)).layoutCumulativeSave);
        BackendRule.await(() -> Orders.row(list, 0) != null && ViewTexts.find(list, "很遗憾未省够开通费，您可在5天内") != null);
        BackendRule.click(list.findViewById(R.id.layout_return_price_difference));
        MemberApplyReturnPriceFragment apply = (MemberApplyReturnPriceFragment) BackendRule.hosted(BackendRule.openNext());
        // the fee less the savings, as the screen shows it, goes back to the wallet
        assertEquals(PriceFormatter.formatPrice(9900 - 500), ViewTexts.text(apply.getView(), R.id.tv_content4));
        BackendRule.click(apply.btnReturnPrice);
        BackendRule.await(() -> ViewTexts.shows(apply.getView(), apply.getString(R.string.text_return_price_to_wallet)));
        assertEquals(balance + 9900 - 500, BackendRule.get(WalletApi.getBalance()).data.balance);
    }

    /** The paid VIP savings statement pulled down to refresh, twice: it reloads its rows, each order's row once. */
    @Test
    public void vipSavingsStatementRefreshesItsRows() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        String code = Orders.createPaidWithCoupon("P003", "P004", "P016");
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberVipSaveMoneyFragment.class, false);
        MemberVipSaveMoneyFragment statement = (MemberVipSaveMoneyFragment) BackendRule.hosted(BackendRule.openNext());
        RecyclerView list = Orders.list(statement.getView());
        BackendRule.await(() -> rowsShowing(list, "订单编号：" + code) == 1);
        for (int pull = 1; pull <= 2; pull++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(statement.helper.getRefreshLayout().autoRefresh());
            BackendRule.settle();
            assertEquals("pull " + pull, 1, rowsShowing(list, "订单编号：" + code));
        }
    }

    /** An order of four goods on the paid VIP savings statement: its row shows the first three goods' pictures. */
    @Test
    public void vipSavingsOrderOfFourGoodsShowsThreePictures() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        String code = Orders.createPaidWithCoupon("P003", "P004", "P005", "P016");
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberVipSaveMoneyFragment.class, false);
        RecyclerView list = Orders.list(BackendRule.hosted(BackendRule.openNext()).getView());
        BackendRule.await(() -> rowsShowing(list, "订单编号：" + code) == 1);
        View row = ViewTexts.find(list, "订单编号：" + code);
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("共4件商品", ViewTexts.text(ViewTexts.together(row, R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3, R.id.tv_count), R.id.tv_count));
    }

    /** How many of the list's rows show the text, each scrolled to as a user would. */
    private static int rowsShowing(RecyclerView list, String text) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Orders.row(list, i);
            if (row != null && ViewTexts.find(row, text) != null) count++;
        }
        return count;
    }

    /** A plain member whose PLUS ran out three days ago: the PLUS card's 省钱计算器 opens the savings statement, past applying for the difference. */
    @Test
    public void lapsedPlusCardOpensTheSavingsCalculator() {
        backend.seedUser().addProperty("memberFee", 9900);
        backend.seedUser().addProperty("memberEndTime", System.currentTimeMillis() - 3 * 86400000L - 60000);
        backend.login();
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(RuntimeEnvironment.getApplication(), MemberCenterFragment.class, false);
        MemberCenterFragment center = (MemberCenterFragment) BackendRule.hosted(BackendRule.openNext());
        BackendRule.await(() -> ViewTexts.laidOut(center.banner).contains("您的PLUS已失去陪伴3天"));
        // the 普通会员 and VIP会员 cards offer no savings to calculate
        for (int tab : new int[]{0, 2, 1}) {
            BackendRule.click(center.memberTab.getTabAt(tab).view);
            assertEquals(tab == 1, ViewTexts.shows(center.banner, "省钱计算器"));
        }
        BackendRule.click(ViewTexts.find(center.banner, "省钱计算器"));
        ParentActivity host = BackendRule.openNext();
        RecyclerView list = Orders.list(((MemberSaveMoneyFragment) BackendRule.hosted(host)).getView());
        // at the list's top: the chart's header may land above the empty view already shown
        BackendRule.await(() -> Orders.row(list, 0) != null && ViewTexts.find(list, "很遗憾未省够开通费，如需退差请联系客服") != null);
    }

    /** The growth tasks list shows under the stand-in's word, and the growth record opens from it. */
    @Test
    public void growthTasksAndRecord() {
        backend.login();
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberGrowTaskFragment.class);
        ParentActivity host = BackendRule.openNext();
        View view = BackendRule.hosted(host).getView();
        BackendRule.await(() -> ViewTexts.laidOut(view).contains("完善基础信息"));
        String tasks = ViewTexts.laidOut(view);
        assertTrue(tasks, tasks.contains("完成任务得成长值") && tasks.contains("完成评价一次"));
        // the review task's 去完成 opens the orders to review
        BackendRule.click(ViewTexts.find(Orders.row(Orders.list(view), 3), "去完成"));
        assertEquals(4, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("KEY_TYPE", 0));
        BackendRule.click(view.findViewById(R.id.tv_grow_detail));
        ParentActivity record = BackendRule.openNext();
        assertTrue(BackendRule.hosted(record) instanceof MemberGrowDetailFragment);
    }

    /** Opening PLUS through the checkout with Alipay: the payment SDK stand-in answers unpaid, the member stays a normal one; once paid, the centre shows the renewal at once. */
    @Test
    public void openingPlusWithAlipayLeavesItUnpaid() {
        backend.login();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MemberCenterActivity activity = BackendRule.open(MemberCenterActivity.class, null);
        MemberCenterFragment center = (MemberCenterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberCenterFragment.class.getSimpleName());
        BackendRule.await(() -> center.memberTab.getTabCount() == 3);
        BackendRule.click(center.memberTab.getTabAt(1).view);
        // the PLUS card of a member who never had one offers it, with no savings to calculate
        assertTrue(ViewTexts.shows(center.banner, "去开通") && !ViewTexts.shows(center.banner, "省钱计算器"));
        // the card's own 去开通 opens the PLUS page, as the bottom button does
        BackendRule.click(ViewTexts.find(center.banner, "去开通"));
        MemberPlusOpenFragment open = (MemberPlusOpenFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberPlusOpenFragment.class.getName());
        BackendRule.await(() -> open.layoutTime1.getTag() != null);
        // the cards count their time in months: the month card shows no years, the year card one
        assertFalse(ViewTexts.of(open.layoutTime1).toString().contains("年"));
        assertEquals("1年", ViewTexts.text(open.getView(), R.id.tv_year2));
        BackendRule.click(open.tvProtocol);
        BackendRule.click(open.ivBottomBtn);
        MemberCheckOutBottomDialogFragment checkout = (MemberCheckOutBottomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PreviewPayTypeFragment.class.getName());
        BackendRule.await(() -> checkout.payTypeAdapter.getData().size() == 3);
        assertEquals("ALIPAY", checkout.payTypeAdapter.selectedPayType);
        BackendRule.click(checkout.btnPay);
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ViewTexts.laidOut(dialog.getWindow().getDecorView()).contains("开通失败"));
        assertEquals("NORMAL_MEMBER", backend.seedUser().get("memberType").getAsString());

        // ×, then 立即开通 again: the new sheet shows no old result and pays nothing by itself; its payment ends in one 开通失败
        BackendRule.click(dialog.findViewById(R.id.btn_back));
        BackendRule.click(checkout.mImgClose);
        int shown = ShadowDialog.getShownDialogs().size();
        BackendRule.click(center.layoutBottomBtn);
        MemberPlusOpenFragment reopened = (MemberPlusOpenFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberPlusOpenFragment.class.getName());
        BackendRule.await(() -> reopened.layoutTime1.getTag() != null);
        BackendRule.click(reopened.tvProtocol);
        BackendRule.click(reopened.ivBottomBtn);
        MemberCheckOutBottomDialogFragment again = (MemberCheckOutBottomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PreviewPayTypeFragment.class.getName());
        BackendRule.await(() -> again.payTypeAdapter.getData().size() == 3);
        assertEquals(0, failures(shown));
        BackendRule.click(again.btnPay);
        BackendRule.await(() -> failures(shown) > 0);
        assertEquals(1, failures(shown));

        // paid after all (the test plays the payment: the server hears of it, the pay screen answers success): 开通成功 | 返回,
        // and the centre behind reads the member's renewal at once
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back));
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.seedUser().addProperty("memberEndTime", System.currentTimeMillis() + 30 * 86400000L);
        again.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        BackendRule.await(() -> ViewTexts.laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开通成功"));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back));
        assertEquals("立即续费", center.tvBottomBtn.getText().toString());
        assertTrue(ViewTexts.laidOut(center.banner).contains("30天后到期"));
        // the card's 续费 opens the PLUS page as a renewal: the user was reloaded
        BackendRule.click(ViewTexts.find(center.banner, "续费"));
        MemberPlusOpenFragment renew = (MemberPlusOpenFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberPlusOpenFragment.class.getName());
        BackendRule.await(() -> renew.layoutTime1.getTag() != null);
        assertEquals("请选择续费礼", renew.tvGiftTitle.getText().toString());
        assertTrue(ViewTexts.text(renew.getView(), R.id.tv_bottom_btn).endsWith("立即续费"));
    }

    /**
     * A VIP member's 查看权益 (KEY_TYPE 2, as the My tab opens it) shows the VIP会员 tab on their card, whose 去充值, as
     * the bottom button, opens the VIP account's charge; a card a finger drags in brings its tab, rights and button along.
     */
    @Test
    public void vipCardChargesTheVipAccountAndASwipedCardBringsItsTab() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        ActivityRouter.create().putExtra("KEY_TYPE", 2).startFragment(RuntimeEnvironment.getApplication(), MemberCenterFragment.class, false);
        MemberCenterFragment center = (MemberCenterFragment) BackendRule.hosted(BackendRule.openNext());
        BackendRule.await(() -> ViewTexts.shows(center.banner, "去充值"));
        assertEquals("VIP会员", center.memberTab.getTabAt(center.memberTab.getSelectedTabPosition()).getText().toString());
        BackendRule.click(center.layoutBottomBtn);
        assertEquals(WalletActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        BackendRule.click(ViewTexts.find(center.banner, "去充值"));
        Intent charge = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), charge.getComponent().getClassName());
        WalletActivity wallet = BackendRule.open(WalletActivity.class, charge);
        assertTrue(ViewTexts.shows(wallet.getWindow().getDecorView(), "VIP账户"));
        ViewTexts.seen(wallet.findViewById(R.id.edit_charge_money));

        // dragged to the right, the PLUS card comes in, and with it the PLUS tab, its rights and its 立即开通
        ViewPager2 pager = center.banner.getViewPager2();
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ViewTexts.shows(center.banner, "去充值"));
        assertEquals(1, center.memberTab.getSelectedTabPosition());
        assertEquals("PLUS会员", center.tvRightsTitle.getText().toString());
        assertEquals("立即开通", center.tvBottomBtn.getText().toString());
    }

    /** With the backend out of reach the centre shows no cards, and its bottom button still opens the PLUS page. */
    @Test
    public void bottomButtonWithoutCardsOpensThePlusPage() {
        backend.login();
        backend.server.stop();
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberCenterFragment.class, false);
        MemberCenterFragment center = (MemberCenterFragment) BackendRule.hosted(BackendRule.openNext());
        BackendRule.settle();
        assertEquals(0, center.memberTab.getTabCount());
        BackendRule.click(center.layoutBottomBtn);
        ViewTexts.seen(center.getActivity().getSupportFragmentManager().findFragmentByTag(MemberPlusOpenFragment.class.getName()).getView());
    }

    /** The 开通失败 pop-ups shown after the first {@code from} dialogs. */
    private static int failures(int from) {
        int count = 0;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog each : dialogs.subList(from, dialogs.size())) {
            if (each.isShowing() && ViewTexts.laidOut(each.getWindow().getDecorView()).contains("开通失败")) count++;
        }
        return count;
    }

    /** A PLUS member receives the monthly coupons and the birthday gift from the member centre. */
    @Test
    public void plusMemberReceivesTheMonthlyCoupons() {
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.login();
        MemberCenterActivity activity = BackendRule.open(MemberCenterActivity.class, null);
        MemberCenterFragment center = (MemberCenterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberCenterFragment.class.getSimpleName());
        BackendRule.await(() -> center.memberTab.getTabCount() == 3);
        // the member card shows the charged sum beside the avatar
        clearOfAvatar(center.banner, "已充值：100.00");
        BackendRule.click(center.memberTab.getTabAt(1).view);
        // the card stays the chosen tab's: no 普通会员 card turns in under the PLUS tab
        for (int s = 0; s < 5; s++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ViewTexts.laidOut(center.banner).contains("已充值：100.00"));
        }
        RecyclerView.ViewHolder coupons = center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(2);
        assertTrue(ViewTexts.laidOut(ViewTexts.seen(coupons.itemView)).contains("每月领券"));
        BackendRule.click(coupons.itemView.findViewById(R.id.tv_btn));
        // the centre reloads: the received coupons are no longer offered
        BackendRule.await(() -> "N".equals(center.getViewModel().getMemberCenter().getValue().equityList.get(1).monthCouponList.get(0).status));

        // the birthday gift: received once, then the button says so
        ViewTexts.laidOut(center.rightsDetailRecyclerview);
        View birthday = ViewTexts.seen(center.rightsDetailRecyclerview.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("领取生日礼", ViewTexts.text(birthday, R.id.tv_btn));
        BackendRule.click(birthday.findViewById(R.id.tv_btn));
        BackendRule.await(() -> ViewTexts.laidOut(center.rightsDetailRecyclerview).contains("已领取生日礼"));
    }

    /**
     * The shown card's line with the words and its avatar: a user sees both whole, neither over the other; the card's
     * four lines (the stored balance's expiry last) start beside the avatar and have the room to the card's end to wrap in.
     */
    static void clearOfAvatar(View banner, String words) {
        TextView line = ViewTexts.containing(banner, words);
        View card = ViewTexts.together((View) line.getParent(), R.id.avatar, line.getId());
        View avatar = card.findViewById(R.id.avatar);
        Rect avatarArea = new Rect(), lineArea = new Rect();
        avatar.getGlobalVisibleRect(avatarArea);
        line.getGlobalVisibleRect(lineArea);
        assertFalse(ViewTexts.name(line) + " under the avatar " + avatarArea + " " + lineArea, Rect.intersects(avatarArea, lineArea));
        for (int id : new int[]{R.id.tv_validity, R.id.tv_charge_discount, R.id.tv_charge_num, R.id.tv_next_level}) {
            View each = card.findViewById(id);
            String at = ViewTexts.name(each) + " [" + each.getLeft() + "," + each.getRight() + "] beside the avatar to " + avatar.getRight() + ", card " + card.getWidth();
            assertTrue(at, each.getVisibility() == View.GONE || each.getLeft() >= avatar.getRight() && each.getRight() == card.getWidth());
        }
    }
}
