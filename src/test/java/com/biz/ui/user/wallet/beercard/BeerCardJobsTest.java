package com.biz.ui.user.wallet.beercard;

import static com.biz.ui.user.coupon.CouponJobsTest.openNext;
import static org.junit.Assert.assertTrue;

import com.biz.base.ParentActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** J42 beer card: the card's balance, its detail and its freezing detail. */
@RunWith(RobolectricTestRunner.class)
public class BeerCardJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void balanceDetailAndFreezingDetail() {
        backend.login();
        BeerCardActivity card = Robolectric.buildActivity(BeerCardActivity.class).setup().get();
        BackendRule.await(() -> card.tvAvailableAccount.getText().toString().contains("50"));

        card.findViewById(R.id.text_expense_detail).performClick();
        ParentActivity detail = openNext();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.frame_holder) instanceof BeerCardDetailFragment);
        card.findViewById(R.id.tv_freezing_account).performClick();
        ParentActivity frozen = openNext();
        assertTrue(frozen.getSupportFragmentManager().findFragmentById(R.id.frame_holder) instanceof BeerCardFreezingDetailFragment);
        BackendRule.await(() -> com.biz.ui.ViewTexts.find(frozen.getSupportFragmentManager().findFragmentById(R.id.frame_holder).getView(), "充值赠送") != null);
    }
}
