package cn.iwgang.simplifyspan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A built span holds the plain and special texts in order, each special one under its own spans. */
@RunWith(RobolectricTestRunner.class)
public class SimplifySpanBuildTest {

    @Test
    public void buildsColouredBoldClickableTextAndLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView textView = new TextView(activity);
        List<String> clicks = new ArrayList<>();
        Spanned text = new SimplifySpanBuild()
                .append(new SpecialLabelUnit("增", Color.WHITE, 26f, Color.RED).showBorder(Color.RED, 1f))
                .append("read ")
                .append(new SpecialTextUnit("《Terms》", Color.BLUE, 12f).useTextBold()
                        .setClickableUnit(new SpecialClickableUnit(textView, (tv, clickText) -> clicks.add(clickText))))
                .build();

        assertEquals("增read 《Terms》", text.toString());
        assertEquals(1, text.getSpans(0, 1, ReplacementSpan.class).length);
        int start = text.toString().indexOf('《');
        int end = text.length();
        ForegroundColorSpan color = text.getSpans(start, end, ForegroundColorSpan.class)[0];
        assertEquals(Color.BLUE, color.getForegroundColor());
        assertEquals(start, text.getSpanStart(color));
        assertEquals(12, text.getSpans(start, end, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(Typeface.BOLD, text.getSpans(start, end, StyleSpan.class)[0].getStyle());
        assertEquals(0, text.getSpans(1, start, ForegroundColorSpan.class).length);

        text.getSpans(start, end, ClickableSpan.class)[0].onClick(textView);
        assertEquals(1, clicks.size());
        assertEquals("《Terms》", clicks.get(0));
        assertTrue(textView.getMovementMethod() instanceof cn.iwgang.simplifyspan.other.CustomLinkMovementMethod);
    }
}
