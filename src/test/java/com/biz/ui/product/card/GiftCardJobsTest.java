package com.biz.ui.product.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.biz.ui.ViewTexts;
import com.biz.widget.NumberView3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendRule;
import android.app.Application;
import com.biz.util.UrlOpener;
import com.sytelio.b2c.R;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J21: the gift card screen, opened by its in-app link, lists its cards with their steppers; buying goes as far as the code takes it (a toast). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class GiftCardJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static void steppers(View v, List<NumberView3> out) {
        if (v instanceof NumberView3) out.add((NumberView3) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) steppers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void giftCardScreenShowsItsCardsCountsAndBuys() {
        Application app = RuntimeEnvironment.getApplication();
        UrlOpener.open(app, app.getString(R.string.scheme_host) + "/giftCard");
        GiftCardActivity activity = Robolectric.buildActivity(GiftCardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertEquals(4, Collections.frequency(ViewTexts.of(root), "鸿运商城 500元礼品卡"));

        List<NumberView3> steppers = new ArrayList<>();
        steppers(root, steppers);
        NumberView3 first = steppers.get(0);
        assertEquals(0, first.getNumber());
        first.findViewById(R.id.btn_add).performClick();
        assertEquals(1, first.getNumber());

        ViewTexts.find(root, "立即购买").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "购买跳转".contentEquals(ShadowToast.getTextOfLatestToast()));
    }
}
