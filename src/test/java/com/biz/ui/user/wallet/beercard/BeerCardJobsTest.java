package com.biz.ui.user.wallet.beercard;

import static backend.BackendRule.openNext;
import static org.junit.Assert.assertTrue;

import com.biz.base.ParentActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import com.biz.ui.ViewTexts;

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
        assertTrue(BackendRule.hosted(detail) instanceof BeerCardDetailFragment);
        card.findViewById(R.id.tv_freezing_account).performClick();
        ParentActivity frozen = openNext();
        assertTrue(BackendRule.hosted(frozen) instanceof BeerCardFreezingDetailFragment);
        BackendRule.await(() -> ViewTexts.find(BackendRule.hosted(frozen).getView(), "充值赠送") != null);
    }
}
