/*
 * The wheel keeps one pixel position, scrollPos, where item i sits in the middle exactly when
 * scrollPos equals i times the item height; drawing, touch handling and the setters all read or
 * reset it. Setters that change sizes request a new layout, and those that change only looks just
 * redraw. The selected index and the list are read by notifySelected, which guards against an
 * index past the list's end. Wrapping is done only through itemAt, so in cyclic mode scrollPos may
 * run past either end while selectedIndex stays in range.
 */
package com.biz.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item sits in the middle between two lines, with
 * offset items shown above and below. Dragging scrolls it; on release it settles on the nearest
 * item and reports it to the OnWheelViewListener (also after setItems or a set selection, with
 * isUserScroll false).
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int index, String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private float textSize;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF1A1A1A;
    private boolean lineVisible = true;
    private int lineColor = 0xFFE5E5E5;
    private int offset = 2;
    private boolean cyclic;
    private float scrollPos;
    private float downY;
    private float downPos;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = sp(16);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Each row is two and a half text heights tall, so the spacing follows setTextSize; with 16 sp
     * text a row is 40 sp.
     */
    private float itemHeight() {
        return textSize * 2.5f;
    }

    public void setItems(List<String> list, int index) {
        // The given list is kept as it is, not copied; null becomes an empty list so size checks
        // elsewhere stay valid.
        items = list == null ? new ArrayList<>() : list;
        setSelectedIndex(index);
        requestLayout();
    }

    /**
     * true: the wheel wraps round, the first item following the last.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Maps an unbounded position to a list index when cyclic: with 5 items, -1 gives ((-1 % 5) +
     * 5) % 5 = 4 and 7 gives 2; when not cyclic the position is returned unchanged, so callers
     * must skip or clamp out-of-range values.
     */
    private int itemAt(int position) {
        return cyclic ? ((position % items.size()) + items.size()) % items.size() : position;
    }

    public void setSelectedIndex(int index) {
        // Clamps into range: with 5 items, 7 becomes 4 and -3 becomes 0; an empty list gives 0.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollPos = selectedIndex * itemHeight();
        invalidate();
        // Posted rather than called, so the listener hears of it on a later pass of the view's
        // message queue, after the caller has finished setting up.
        post(() -> notifySelected(false));
    }

    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        textSize = sp(size);
        // The row height changed with the text size, so the position is recomputed to keep the
        // same item in the middle.
        scrollPos = selectedIndex * itemHeight();
        requestLayout();
    }

    /**
     * Colour of the selected item.
     */
    public void setTextColor(int focusColor) {
        textColorFocus = focusColor;
        invalidate();
    }

    public void setTextColors(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    /**
     * Number of items shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        requestLayout();
    }

    private void notifySelected(boolean isUserScroll) {
        // Skips the call when the list is empty or shorter than the stored index.
        if (listener != null && selectedIndex < items.size()) {
            listener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height fits the middle row plus offset rows on each side: offset 2 gives five
        // rows.
        int height = (int) (itemHeight() * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // The row nearest the middle, which is the one drawn in the focus colour.
        int current = Math.round(scrollPos / itemHeight);
        paint.setTextSize(textSize);
        // One extra row past offset on each side is drawn so a row sliding in at the edge during a
        // drag is not missing.
        for (int i = current - offset - 1; i <= current + offset + 1; i++) {
            if (!cyclic && (i < 0 || i >= items.size())) {
                continue;
            }
            // Row i lands at the middle when scrollPos is i rows; each row of scroll moves every
            // item up by one row height.
            float y = centerY + i * itemHeight - scrollPos;
            paint.setColor(i == current ? textColorFocus : textColorNormal);
            // Shifting by half of descent plus ascent puts the text's visual centre on y rather
            // than its baseline.
            canvas.drawText(items.get(itemAt(i)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (lineVisible) {
            paint.setColor(lineColor);
            // The two lines mark the top and bottom of the middle row's slot.
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPos = scrollPos;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes scrollPos larger, which brings later items to the
                // middle.
                scrollPos = downPos + downY - event.getY();
                if (!cyclic) {
                    // Without wrapping the drag stops at the first and last item.
                    scrollPos = Math.max(0, Math.min(scrollPos, (items.size() - 1) * itemHeight));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downY - event.getY();
                int index = Math.round(scrollPos / itemHeight);
                // A movement under a quarter row counts as a tap; the rounded distance of the
                // touch from the middle, in rows, is added, so a tap one row below the middle
                // picks the next item.
                if (Math.abs(moved) < itemHeight / 4) {
                    // A tap on an item above or below the middle selects that item.
                    index += Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Tapping the item already selected ends the gesture with no report.
                    if (itemAt(index) == selectedIndex) {
                        return true;
                    }
                }
                if (!cyclic) {
                    index = Math.max(0, Math.min(index, items.size() - 1));
                }
                // The wrapped index is stored while scrollPos keeps the unwrapped one, so a cyclic
                // wheel settles where it was dragged instead of jumping back into range.
                selectedIndex = itemAt(index);
                scrollPos = index * itemHeight;
                invalidate();
                // User scrolls are reported at once, unlike the posted report of setSelectedIndex.
                notifySelected(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
