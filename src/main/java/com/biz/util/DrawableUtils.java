/*
 * Builds drawables, color state lists and bitmaps for views, from color resources or from
 * drawables already in hand. The rounded-shape builders and the color-state-list builders resolve
 * colors through the application context returned by getAppContext, so they take no Context
 * argument. The drawable loaders use the caller's context. Each state-based builder relies on
 * Android picking the first entry whose required states all match, so its catch-all empty state
 * set is added last. The SDK flags are computed once, when the class loads.
 */
package com.biz.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.appcompat.content.res.AppCompatResources;

import app.base.AppContextHolder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class DrawableUtils {

    /**
     * Set once in the static block below from Build.VERSION.SDK_INT; the isAtLeast flags are range
     * tests, while isKitKat and isLollipop test for one exact level.
     */
    public static final boolean isAtLeastMarshmallow;
    public static final boolean isAtLeastLollipop;
    public static final boolean isKitKat;
    public static final boolean isAtLeastKitKat;
    public static final boolean isLollipop;

    static {
        int sdk = android.os.Build.VERSION.SDK_INT;
        isAtLeastMarshmallow = sdk >= Build.VERSION_CODES.M;
        isAtLeastLollipop = sdk >= Build.VERSION_CODES.LOLLIPOP;
        // Exact equality: on API 20 both isKitKat and isLollipop are false while isAtLeastKitKat
        // is true.
        isKitKat = sdk == Build.VERSION_CODES.KITKAT;
        isAtLeastKitKat = sdk >= Build.VERSION_CODES.KITKAT;
        isLollipop = sdk == Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Fills a GradientDrawable with the resolved color resource and rounds every corner by the
     * same radius; corner is given in dp and converted to pixels by DensityUtils.dp2px.
     */
    public static GradientDrawable createSolidRoundedDrawable(@ColorRes int color, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getAppContext().getResources().getColor(color));
        drawable.setCornerRadius(DensityUtils.dp2px(getAppContext(), corner));
        return drawable;
    }

    /**
     * Same as createSolidRoundedDrawable plus a border in the strokeColor resource; the border
     * width of 2 goes straight to setStroke, so it is 2 pixels on any density, unlike the dp-based
     * corner.
     */
    public static GradientDrawable createStrokedDrawable(@ColorRes int color, @ColorRes int strokeColor, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getAppContext().getResources().getColor(color));
        drawable.setStroke(2, getAppContext().getResources().getColor(strokeColor));
        drawable.setCornerRadius(DensityUtils.dp2px(getAppContext(), corner));
        return drawable;
    }

    /**
     * width is passed unconverted to setStroke and so is in pixels, while corner is still in dp.
     */
    public static GradientDrawable createStrokedDrawableWithWidth(@ColorRes int color, @ColorRes int strokeColor, int width, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getAppContext().getResources().getColor(color));
        drawable.setStroke(width, getAppContext().getResources().getColor(strokeColor));
        drawable.setCornerRadius(DensityUtils.dp2px(getAppContext(), corner));
        return drawable;
    }

    /**
     * Takes color ints that are already resolved instead of resource ids, so no color lookup
     * happens; only the corner conversion still uses the app context.
     */
    public static GradientDrawable createStrokedDrawableFromColors(int color, int strokeColor, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(2, strokeColor);
        drawable.setCornerRadius(DensityUtils.dp2px(getAppContext(), corner));
        return drawable;
    }


    /**
     * Every resource lookup in the context-free builders above goes through this application
     * context rather than a caller's context.
     */
    private static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    /**
     * 加载图片
     */
    @TargetApi(21)
    public static Drawable loadDrawable(Context context, int id) {
        // Tries AppCompatResources first, which can inflate vector resources; a
        // Resources.NotFoundException thrown by that lookup or by
        // OrderPromotionContainer.checkDrawable switches to the framework getDrawable(id), and a
        // failure there propagates to the caller.
        Drawable drawable;
        try {
            drawable = AppCompatResources.getDrawable(context, id);
            OrderPromotionContainer.checkDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }

    /**
     * 加载图片
     */
    @TargetApi(21)
    public static Drawable loadDrawableWithBounds(Context context, int id) {
        // Same lookup and fallback as loadDrawable, then gives the drawable bounds equal to its
        // minimum size, as TextView.setCompoundDrawables expects; e.g. a 24×24 minimum yields
        // bounds (0, 0, 24, 24).
        Drawable drawable;
        try {
            drawable = AppCompatResources.getDrawable(context, id);
            OrderPromotionContainer.checkDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            drawable = context.getResources().getDrawable(id);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 创建颜色选择器
     *
     * @param normalColor 普通颜色
     * @param pressColor  压下去颜色
     */
    public static ColorStateList createColorStateList(@ColorRes int normalColor, @ColorRes int pressColor) {
        // ColorStateList uses the first state set the view satisfies. An enabled view that is
        // pressed, focused, selected or checked gets pressColor, and a plain enabled view stops at
        // entry five with normalColor. A disabled view skips the first five entries, so it still
        // shows pressColor if it is focused or its window has focus. Only a disabled view with
        // neither kind of focus reaches the empty final set and normalColor.
        Context context = getAppContext();
        int pressed = context.getResources().getColor(pressColor);
        int normal = context.getResources().getColor(normalColor);
        // Each color pairs by index with the state set at the same position, so both arrays must
        // keep eight entries in matching order.
        int[] colors = new int[]{
                pressed, pressed, pressed,
                pressed, normal,
                pressed, pressed,
                normal
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}
        };
        return new ColorStateList(states, colors);
    }

    /**
     * 创建三种状态的颜色选择器
     *
     * @param normalColor   普通颜色
     * @param pressColor    压下去颜色
     * @param disabledColor 不可用颜色
     */
    public static ColorStateList createThreeColorStateList(@ColorRes int normalColor, @ColorRes int pressColor, @ColorRes int disabledColor) {
        // A minus sign on a state attribute means that state must be absent, so entry six matches
        // every view that is not enabled and shows disabledColor. Enabled views are settled by the
        // first five entries: pressed, focused, selected or checked give pressColor, and plain
        // enabled gives normalColor.
        Context context = getAppContext();
        int pressed = context.getResources().getColor(pressColor);
        int normal = context.getResources().getColor(normalColor);
        // Colors pair by index with the nine state sets below; disabledColor sits at index five to
        // line up with the not-enabled entry.
        int[] colors = new int[]{
                pressed, pressed, pressed,
                pressed, normal, context.getResources().getColor(disabledColor),
                normal, normal,
                normal
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}
        };
        return new ColorStateList(states, colors);
    }

    /**
     * StateListDrawable also takes the first matching entry. pressDrawable wins for an enabled
     * view that is selected, checked or pressed. The empty set added last makes normalDrawable the
     * fallback for every other state, including a disabled view that is being pressed.
     */
    public static StateListDrawable createSelectorDrawable(Context context, Drawable normalDrawable, Drawable pressDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * Same state table as createSelectorDrawable, without a Context parameter.
     */
    public static StateListDrawable createSelectorDrawableSimple(Drawable normalDrawable, Drawable pressDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * The not-enabled entry comes after the enabled press entries but before the empty fallback. A
     * disabled view therefore shows disabledDrawable even while selected, checked or pressed,
     * since those entries all require state_enabled.
     */
    public static StateListDrawable createSelectorDrawableWithDisabled(Drawable normalDrawable, Drawable pressDrawable, Drawable disabledDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable itself, so the caller gets that same Bitmap
     * object; any other drawable is drawn into a new bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a fixed size, such as color fills, report -1 as intrinsic size;
        // clamping to 1 keeps createBitmap from getting a zero or negative dimension, so -1 × -1
        // becomes a 1×1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable draws into whatever bounds it already had;
        // this also changes the bounds of the caller's drawable.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Measures and lays out a detached view at its wrapped size and draws it into a bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        // A size-0 UNSPECIFIED spec sets no limit in either direction, so the measured size is
        // what the view's own content asks for.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Layout must come after measure and before draw so the view and its children get
        // positions and a size; a detached view has no parent to do this for it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Clamping to 1 keeps createBitmap from failing when the view measures 0 in a dimension;
        // e.g. an empty layout yields a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
