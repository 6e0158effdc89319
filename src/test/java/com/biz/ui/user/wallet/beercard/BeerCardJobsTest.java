package com.biz.ui.user.wallet.beercard;

import static backend.BackendRule.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** J42 beer card: the card's balance, its freezing rule, its ways to pay, its detail and its freezing detail. */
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
        ShadowDialog.getLatestDialog().dismiss();
        // at the rule's 20% a 200 charge previews 160 available and 40 frozen
        card.editChargeMoney.setText("200");
        BackendRule.await(() -> "40".equals(card.tvPreviewFreezing.getText().toString()));
        assertEquals("160", ViewTexts.text(screen, R.id.tv_preview_available));

        BackendRule.click(card.findViewById(R.id.text_expense_detail));
        ParentActivity detail = openNext();
        assertTrue(BackendRule.hosted(detail) instanceof BeerCardDetailFragment);
        BackendRule.click(card.findViewById(R.id.tv_freezing_account));
        ParentActivity frozen = openNext();
        assertTrue(BackendRule.hosted(frozen) instanceof BeerCardFreezingDetailFragment);
        BackendRule.await(() -> ViewTexts.find(BackendRule.hosted(frozen).getView(), "充值赠送") != null);
    }
}
