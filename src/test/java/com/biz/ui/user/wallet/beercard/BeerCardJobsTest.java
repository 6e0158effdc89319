package com.biz.ui.user.wallet.beercard;

import static backend.BackendRule.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.biz.base.ParentActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendRule;
import com.biz.ui.ViewTexts;

import java.util.Arrays;
import java.util.List;

/** Beer card: the card's balance, its freezing rule, its ways to pay, a top-up, its detail and its freezing detail. */
@RunWith(RobolectricTestRunner.class)
public class BeerCardJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void balanceDetailAndFreezingDetail() {
        backend.login();
        BeerCardActivity card = BackendRule.open(BeerCardActivity.class, null);
        View screen = card.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.containing(card.tvAvailableAccount, "50") != null && ViewTexts.find(screen, "支付宝支付") != null);
        for (String way : Arrays.asList("支付宝支付", "微信支付", "银联支付")) {
            assertNotNull(way, ViewTexts.find(screen, way));
        }
        // the ? beside 冻结 shows, and (its row taking the tap) opens the card's freezing rule
        BackendRule.tap(card.viewFreezingQuestion);
        View rule = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ViewTexts.shows(rule, "冻结规则说明") && ViewTexts.shows(rule, "啤酒卡冻结规则"));
        // its rules stand one under another, each whole and as wide as the list
        ViewGroup rows = rule.findViewById(R.id.layout_content2);
        List<String> rules = Arrays.asList("冻结金额不能消费，也不能退款", "冻结期满自动转入可用余额");
        assertEquals(rules.size(), rows.getChildCount());
        for (int i = 0; i < rules.size(); i++) {
            View row = ViewTexts.together(rows.getChildAt(i), R.id.tv_num, R.id.tv_rule);
            assertEquals((i + 1) + ".|" + rules.get(i) + "|", ViewTexts.laidOut(row));
            assertEquals(rows.getWidth(), row.getWidth());
            assertEquals(i == 0 ? 0 : rows.getChildAt(i - 1).getBottom(), row.getTop());
        }
        ShadowDialog.getLatestDialog().dismiss();
        // at the rule's 20% a 200 charge previews 160 available and 40 frozen
        card.editChargeMoney.setText("200");
        BackendRule.await(() -> "40".equals(card.tvPreviewFreezing.getText().toString()));
        assertEquals("160", ViewTexts.text(screen, R.id.tv_preview_available));
        // 250 is off the card's grid: 下一步 stays off under the grid's words, in red
        card.editChargeMoney.setText("250");
        assertFalse(card.btnNext.isEnabled());
        assertEquals("（仅充100的整数倍）", ViewTexts.text(screen, R.id.tv_change_tip));
        assertEquals(card.getColor(com.biz.http.R.color.color_ff4545), card.tvChangeTip.getCurrentTextColor());
        // 300 lights it, and its tap pays the card's order with 支付宝, whose stand-in answers unpaid
        card.editChargeMoney.setText("300");
        BackendRule.click(card.btnNext);
        BackendRule.await(() -> ViewTexts.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户中途取消"));
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        BackendRule.click(card.findViewById(R.id.text_expense_detail));
        ParentActivity detail = openNext();
        assertTrue(BackendRule.hosted(detail) instanceof BeerCardDetailFragment);
        BackendRule.click(card.findViewById(R.id.tv_freezing_account));
        ParentActivity frozen = openNext();
        assertTrue(BackendRule.hosted(frozen) instanceof BeerCardFreezingDetailFragment);
        BackendRule.await(() -> ViewTexts.find(BackendRule.hosted(frozen).getView(), "充值赠送") != null);
    }
}
