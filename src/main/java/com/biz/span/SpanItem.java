/*
 * Read-only set of text-styling options for one piece of text, filled in through the nested
 * builder and read by SpanUtil when it attaches Android spans. The constructor copies every
 * builder field, so the -1 initializers here are always overwritten. An unset option therefore
 * ends up as Java's default: 0, 0f, false or null. SpanUtil treats each of those defaults as
 * meaning no span of that kind.
 */
package com.biz.span;

import android.graphics.Typeface;
import android.text.style.ClickableSpan;

/**
 * span，修饰字符的实体类
 */
public final class SpanItem {

    private final String text;
    private int foregroundColor = -1;
    private int backgroundColor = -1;
    private final float relativeSize;
    private int absoluteSize = -1;
    private final Typeface typeface;
    private final boolean urlEnabled;
    private final boolean underlineEnabled;
    private final boolean strikethroughEnabled;
    private int quoteColor = -1;
    private final boolean subscriptEnabled;
    private final boolean superscriptEnabled;
    private final ClickableSpan clickableSpan;
    private final float scaleX;

    /**
     * Never set by the builder, so it stays null for built items; a non-null value makes
     * SpanUtil.buildSpannable throw.
     */
    private SpanGroup spanGroup;

    /**
     * Copies the builder's current values; later calls to the builder's setters do not change this
     * item.
     */
    public SpanItem(SpanItemBuilder spanItemBuilder) {
        this.text = spanItemBuilder.text;
        this.foregroundColor = spanItemBuilder.foregroundColor;
        this.backgroundColor = spanItemBuilder.backgroundColor;
        this.typeface = spanItemBuilder.typeface;
        this.relativeSize = spanItemBuilder.relativeSize;
        this.absoluteSize = spanItemBuilder.absoluteSize;
        this.urlEnabled = spanItemBuilder.urlEnabled;
        this.underlineEnabled = spanItemBuilder.underlineEnabled;
        this.strikethroughEnabled = spanItemBuilder.strikethroughEnabled;
        this.quoteColor = spanItemBuilder.quoteColor;
        this.subscriptEnabled = spanItemBuilder.subscriptEnabled;
        this.superscriptEnabled = spanItemBuilder.superscriptEnabled;
        this.spanGroup = spanItemBuilder.spanGroup;
        this.clickableSpan = spanItemBuilder.clickableSpan;
        this.scaleX = spanItemBuilder.scaleX;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getRelativeSize() {
        return relativeSize;
    }

    public int getAbsoluteSize() {
        return absoluteSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isUrlEnabled() {
        return urlEnabled;
    }

    public boolean isUnderlineEnabled() {
        return underlineEnabled;
    }

    public boolean isStrikethroughEnabled() {
        return strikethroughEnabled;
    }

    public int getQuoteColor() {
        return quoteColor;
    }

    public boolean isSubscriptEnabled() {
        return subscriptEnabled;
    }

    public boolean isSuperscriptEnabled() {
        return superscriptEnabled;
    }

    public ClickableSpan getClickableSpan() {
        return clickableSpan;
    }

    public String getText() {
        return text;
    }

    public SpanGroup getSpanGroup() {
        return spanGroup;
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * Only text, absolute size, foreground color and typeface can be set here. Every other option
     * stays at its default, so SpanUtil adds no span for it on items built this way.
     */
    public static class SpanItemBuilder {

        private final String text;
        private int foregroundColor;
        private int backgroundColor;
        private float relativeSize;
        private int absoluteSize;
        private Typeface typeface;
        private boolean urlEnabled;
        private boolean underlineEnabled;
        private boolean strikethroughEnabled;
        private int quoteColor;
        private boolean subscriptEnabled;
        private boolean superscriptEnabled;
        private ClickableSpan clickableSpan;
        private float scaleX;

        private SpanGroup spanGroup;

        /**
         * Text is required and final; each span SpanUtil adds covers the whole of it.
         */
        public SpanItemBuilder(String text) {
            this.text = text;
        }

        /**
         * Size in density-independent pixels, since SpanUtil passes dip=true; 0 means none.
         */
        public SpanItemBuilder setAbsoluteSize(int absoluteSize) {
            this.absoluteSize = absoluteSize;
            return this;
        }

        public SpanItem build() {
            return new SpanItem(this);
        }

        /**
         * ARGB color; 0 is skipped by SpanUtil, so fully transparent black cannot be applied.
         */
        public SpanItemBuilder setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public SpanItemBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

    }
}
