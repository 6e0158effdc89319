package com.biz.ui;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the texts a screen shows a user, and the view that holds a text. It reads only views that a
 * user can see there: shown, with a size, inside the window (scrolled to first, as a user would) and drawing something.
 */
public final class ViewTexts {

    private ViewTexts() {
    }

    /** The texts that a user can see under v, as it is scrolled now. */
    public static List<String> of(View v) {
        return collect(v, new ArrayList<>());
    }

    private static List<String> collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && inWindow(v)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && canSee(v)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the view with the id under root, which a user must be able to see. */
    public static String text(View root, int id) {
        return ((TextView) seen(root.findViewById(id))).getText().toString();
    }

    public static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /** The view's left edge on the screen, to tell which of two views a user sees on the left. */
    public static int screenX(View view) {
        int[] at = new int[2];
        seen(view).getLocationOnScreen(at);
        return at[0];
    }

    /** The text view that a user can see whose text holds the words (a product name may follow its promotion label). */
    public static TextView containing(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words) && canSee(v)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = containing(((ViewGroup) v).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts that a user can see under v once the window has laid it out, each followed by '|'. */
    public static String laidOut(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        for (String text : of(v)) sb.append(text).append('|');
        return sb.toString();
    }

    /** The view, if a user can see it there (see canSee); fails otherwise. */
    public static <V extends View> V seen(V view) {
        if (view == null) throw new AssertionError("no such view");
        if (!canSee(view)) throw new AssertionError("a user can't see " + name(view) + " (shown " + view.isShown()
                + ", " + view.getWidth() + "x" + view.getHeight() + " px, draws " + draws(view) + ")");
        return view;
    }

    /**
     * The view, scrolled to as a user would (its top first where it is taller than the room); fails unless a user
     * then sees all of each of its views with the ids at once, whole inside the window and its scrolling parents.
     */
    public static <V extends View> V together(V view, int... ids) {
        seen(view);
        for (int id : ids) {
            View part = view.findViewById(id);
            Rect shown = new Rect();
            if (part == null || !inWindow(part) || !part.getGlobalVisibleRect(shown) || shown.width() < part.getWidth() || shown.height() < part.getHeight())
                throw new AssertionError("a user can't see all of " + (part == null ? "#" + id : name(part) + " (" + shown.width() + "x" + shown.height()
                        + " of " + part.getWidth() + "x" + part.getHeight() + " px shown)") + " with the rest of " + name(view));
        }
        return view;
    }

    /** Shown, with a size, inside the window once its scrolling parents have brought it on screen, and drawing something. */
    private static boolean canSee(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        // in the view's content coordinates, which its own scroll (a text scrolled in its field) moves
        view.requestRectangleOnScreen(new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight()), true);
        return inWindow(view) && draws(view);
    }

    /**
     * A background that isn't clear, a picture (a bar's, a map's: the map SDK's stand-in draws no tiles), a text or hint or a
     * text's picture, or a child in the window that draws.
     */
    private static boolean draws(View view) {
        Drawable back = view.getBackground();
        if (back != null && !(back instanceof ColorDrawable && ((ColorDrawable) back).getAlpha() == 0)) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null || view instanceof TextureMapView) return true;
        if (view instanceof ProgressBar && ((ProgressBar) view).getCurrentDrawable() != null) return true;
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0 || !TextUtils.isEmpty(((TextView) view).getHint())) return true;
            for (Drawable side : ((TextView) view).getCompoundDrawables()) if (side != null) return true;
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (inWindow(child) && draws(child)) return true;
        }
        return false;
    }

    private static boolean inWindow(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The view's class, id and text, to name it in a failure. */
    public static String name(View view) {
        String id = "";
        try {
            id = "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // no id, or one made in code
        }
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }
}
