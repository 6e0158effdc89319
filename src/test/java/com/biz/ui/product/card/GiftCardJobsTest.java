/*
 * Opens the gift card screen the way an in-app link would, through UrlOpener with the app's scheme
 * host plus "/giftCard", then checks its list, one card's stepper and the buy button. The single
 * test relies on the backend rule for the card data, on steppers to find a card's count control,
 * and on the toast as the only visible result of buying.
 */
package com.biz.ui.product.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.ui.ViewTexts;
import com.biz.widget.NumberView3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendRule;
import android.app.Application;
import com.biz.util.UrlOpener;
import com.sytelio.b2c.R;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The gift card screen, opened by its in-app link, lists its cards with their steppers; buying goes as far as the code takes it (a toast). */
@RunWith(RobolectricTestRunner.class)
public class GiftCardJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Depth-first walk that adds each NumberView3 before looking into its children, so the list
     * follows layout order and get(0) is the first card's stepper.
     */
    static void steppers(View v, List<NumberView3> out) {
        if (v instanceof NumberView3) out.add((NumberView3) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) steppers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void giftCardScreenShowsItsCardsCountsAndBuys() {
        Application app = RuntimeEnvironment.getApplication();
        UrlOpener.open(app, app.getString(R.string.scheme_host) + "/giftCard");
        // UrlOpener only starts an activity, so the started intent is taken from the application
        // shadow and launched here.
        GiftCardActivity activity = BackendRule.open(GiftCardActivity.class, shadowOf(app).getNextStartedActivity());
        // Runs the queued main-looper work so the card list is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertNotNull(ViewTexts.find(root, "鸿运商城 500元礼品卡"));

        List<NumberView3> steppers = new ArrayList<>();
        steppers(root, steppers);
        NumberView3 first = steppers.get(0);
        BackendRule.click(first.findViewById(R.id.btn_add));
        // A single add tap shows "1", so the stepper starts at zero.
        assertEquals("1", ViewTexts.text(first, R.id.edit_count));

        BackendRule.click(ViewTexts.find(root, "立即购买"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "购买跳转".contentEquals(ShadowToast.getTextOfLatestToast()));
    }
}
