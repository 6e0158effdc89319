/*
 * Turns a list of SpanItem objects into one styled CharSequence: each item becomes a
 * SpannableString whose spans cover its whole text, and the pieces are joined in list order.
 * buildSpannable calls one apply method per style in a fixed order. Each apply method adds its
 * span only when the item's value differs from its default (0, false or null). Typefaces go
 * through a private TypefaceSpan subclass that sets a Typeface object on the paint for both
 * measuring and drawing.
 */
package com.biz.span;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 修饰span的工具
 */
public class SpanUtil {

    /**
     * 将多组span构建成span,构建顺序与集合顺序有关
     * 
     * @param spanInfos span信息
     * @return 要显示的span
     */
    public static CharSequence toSpannable(List<SpanItem> spanInfos) {
        // A null list gives null rather than empty text.
        CharSequence charSequence = null;
        if (spanInfos != null) {
            int len = spanInfos.size();
            List<SpannableString> spanList = new ArrayList<>(len);
            for (SpanItem spanItem : spanInfos) {
                spanList.add(buildSpannable(spanItem));
            }
            // TextUtils.concat keeps the spans of each piece; the array is sized from the count
            // taken above.
            charSequence = TextUtils.concat(spanList.toArray(new SpannableString[len]));
        }
        return charSequence;
    }

    /**
     * 构建单组span，顺序为:<br>
     * 设置前景色<br>
     * 设置背景色<br>
     * 设置新字体<br>
     * 设置前景色相对大小<br>
     * 设置前景色绝对大小<br>
     * 设置url的span<br>
     * 设置下划线的span<br>
     * 设置删除线的span<br>
     * 设置引用线的span<br>
     * 设置下标的span<br>
     * 设置上标的span<br>
     * 设置点击的span<br>
     * 设置缩放的比例
     * 
     * @param info 要构建的span实体类
     * @return 构建好的span
     */
    private static SpannableString buildSpannable(SpanItem info) {
        SpannableString spannable = null;
        if (info != null) {
            String str = info.getText();
            spannable = new SpannableString(str);
            String regular = "";
            // Items that carry a SpanGroup are rejected with a NullPointerException before any
            // span is added; builder-made items never carry one.
            if (info.getSpanGroup() != null) {
                throw new NullPointerException();
            }
            if (!TextUtils.isEmpty(regular)) {
                regular = regular.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
                
            } else {
                // Every span covers the whole text, from 0 to its length; for a five-character
                // text that is 0 to 5.
                int start = 0, end = str.length();
                applyForegroundColor(info, spannable, start, end);
                applyBackgroundColor(info, spannable, start, end);
                applyTypeface(info, spannable, start, end);
                applyRelativeSize(info, spannable, start, end);
                applyAbsoluteSize(info, spannable, start, end);
                applyUrl(info, spannable, str, start, end);
                applyUnderline(info, spannable, start, end);
                applyStrikethrough(info, spannable, start, end);
                applyQuote(info, spannable, start, end);
                applySubscript(info, spannable, start, end);
                applySuperscript(info, spannable, start, end);
                applyClickable(info, spannable, start, end);
                applyScaleX(info, spannable, start, end);
            }
        }
        return spannable;
    }


    private static void applyForegroundColor(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        int foregroundColor = spanInfo.getForegroundColor();
        // 0 is the unset value, so a color whose ARGB value is 0 (transparent black) is never
        // applied. Other colors are applied, including the negative ints that opaque colors have.
        if (foregroundColor != 0) {
            spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyBackgroundColor(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        int backgroundColor = spanInfo.getBackgroundColor();
        if (backgroundColor != 0) {
            spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applyTypeface(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        Typeface typeface = spanInfo.getTypeface();
        if (typeface != null) {
            // EXCLUSIVE_INCLUSIVE makes text later inserted at the end inherit the typeface,
            // unlike the other spans here. The empty family name does not style the text, since
            // CustomTypefaceSpan replaces both paint updates.
            spannable.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private static void applyRelativeSize(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        float relativeSize = spanInfo.getRelativeSize();
        // Multiplier on the current text size; for example, 1.5 draws text 50% larger. 0 means
        // unset.
        if (relativeSize != 0) {
            spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyAbsoluteSize(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        int absoluteSize = spanInfo.getAbsoluteSize();
        if (absoluteSize != 0) {
            // true makes the size density-independent, so 16 means 16dip rather than 16 pixels.
            spannable.setSpan(new AbsoluteSizeSpan(absoluteSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyUrl(SpanItem spanInfo, SpannableString spannable, String str, int start, int end) {
        final boolean urlEnabled = spanInfo.isUrlEnabled();
        if (urlEnabled) {
            // The link target is the item's own text, so this only suits items whose text is
            // itself a URL.
            spannable.setSpan(new URLSpan(str), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyUnderline(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        final boolean underlineEnabled = spanInfo.isUnderlineEnabled();
        if (underlineEnabled) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    
    private static void applyStrikethrough(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        final boolean strikethroughEnabled = spanInfo.isStrikethroughEnabled();
        if (strikethroughEnabled) {
            spannable.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyQuote(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        int quoteColor = spanInfo.getQuoteColor();
        if (quoteColor != 0) {
            spannable.setSpan(new QuoteSpan(quoteColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applySubscript(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        boolean subscriptEnabled = spanInfo.isSubscriptEnabled();
        if (subscriptEnabled) {
            spannable.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applySuperscript(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        boolean superscriptEnabled = spanInfo.isSuperscriptEnabled();
        if (superscriptEnabled) {
            spannable.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyClickable(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        ClickableSpan clickableSpan = spanInfo.getClickableSpan();
        if (clickableSpan != null) {
            // The item's own ClickableSpan object is attached, not a copy; clicks need the
            // TextView to use a link movement method.
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private static void applyScaleX(SpanItem spanInfo, SpannableString spannable, int start, int end) {
        float scaleX = spanInfo.getScaleX();
        if (scaleX != 0) {
            // Horizontal stretch factor; for example, 2 doubles glyph width. 0 means unset.
            spannable.setSpan(new ScaleXSpan(scaleX), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * TypefaceSpan is Parcelable, and this subclass defines no CREATOR, which lint would otherwise
     * flag.
     */
    @SuppressLint("ParcelCreator")
    private static class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface typeface) {
            super(family);
            this.typeface = typeface;
        }

        /**
         * Draw and measure states get the same typeface, so measured widths match the drawn
         * glyphs.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, this.typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, this.typeface);
        }

        /**
         * Fakes any style the paint's previous typeface had but tf lacks. With an old BOLD_ITALIC
         * (3) and a NORMAL tf (0), fake = 3 & ~0 = 3, so fake bold and a -0.25 skew are set. With
         * old BOLD and tf BOLD, fake is 0 and only the typeface changes. tf is non-null here
         * because the outer applyTypeface adds this span only for a non-null typeface.
         */
        private static void applyTypeface(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            // A paint with no typeface counts as style 0, so nothing is faked.
            int oldStyle = old == null ? 0 : old.getStyle();
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

}
