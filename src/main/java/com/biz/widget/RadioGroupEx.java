/*
 * Lays RadioButton children out left to right, wrapping them into rows, and shows either only the
 * first row or all rows. onMeasure adds up row heights and, while collapsed, reports just the
 * first row's height, kept in firstLineHeight. onLayout places children with the same wrapping
 * rule and, while collapsed, inserts a shared more button where a child would overflow. Touching
 * the more or collapse button calls toggle, which swaps those buttons, flips expanded and asks for
 * a new measure and layout pass.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.StringRes;

import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.sytelio.b2c.R;

public class RadioGroupEx extends RadioGroup {
    /**
     * Created once by createButton and then reused. onLayout inserts it among the children while
     * collapsed, and toggle removes it on expanding.
     */
    private RadioButton moreButton;
    /**
     * Created once by createButton. toggle appends it as the last child on expanding and removes
     * it again on collapsing.
     */
    private RadioButton collapseButton;
    /**
     * False means collapsed: onMeasure limits the height to the first row, and both passes reserve
     * room for the more button on each row.
     */
    private boolean expanded = false;

    /**
     * Height of the first row including child margins but not padding. onMeasure writes it and
     * uses it for the collapsed height.
     */
    int firstLineHeight = 0;

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When the collapse or more instance already exists it is returned unchanged, so its styling
     * and touch listener are applied only on first creation. Any other id gets a new styled button
     * on every call.
     */
    private RadioButton createButton(@StringRes int textRes) {
        RadioButton button = null;
        switch (textRes) {
            case R.string.text_collapse:
                if (collapseButton != null) {
                    return collapseButton;
                } else {
                    button = new RadioButton(getContext());
                    collapseButton = button;
                }
                break;
            case R.string.text_more:
                if (moreButton != null) {
                    return moreButton;
                } else {
                    button = new RadioButton(getContext());
                    moreButton = button;
                }
                break;
            default:
                button = new RadioButton(getContext());
                break;
        }
        button.setText(getContext().getText(textRes));
        button.setChecked(false);
        button.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_background, 3));
        button.setTextColor(DrawableUtils.createColorStateList(com.biz.http.R.color.color_333333, R.color.color_004dbb));
        button.setPadding(DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F),
                DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F));
        // A transparent button drawable hides the radio indicator, so only the text and the
        // rounded background show.
        button.setButtonDrawable(R.color.color_transparent);
        // dpToPx already yields pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it
        // twice.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(11.0F));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dp2px(5.0F);
        lp.topMargin = DensityUtils.dp2px(5.0F);
        button.setLayoutParams(lp);

        // Every button made here toggles the group instead of being checked.
        button.setOnTouchListener((v, e) -> onButtonTouch(v, e));
        return button;
    }

    /**
     * Returns true for every event, so the button's own click and check handling never runs. Only
     * the release at the end of a gesture flips the group.
     */
    private boolean onButtonTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return true;
    }

    /**
     * Builds a throwaway button styled like createButton and measures it with unconstrained specs.
     * The result is its natural height, without the 5dp margins.
     */
    private int getMoreHeight() {
        RadioButton button = new RadioButton(getContext());
        button.setText("更多");
        button.setChecked(false);
        button.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_background, 3));
        button.setTextColor(DrawableUtils.createColorStateList(com.biz.http.R.color.color_333333, R.color.color_004dbb));
        button.setPadding(DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F),
                DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F));
        button.setButtonDrawable(R.color.color_transparent);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(11.0F));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dp2px(5.0F);
        lp.topMargin = DensityUtils.dp2px(5.0F);
        button.setLayoutParams(lp);

        button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return button.getMeasuredHeight();
    }

    /**
     * Same as getMoreHeight but returns the natural width, margins excluded. onMeasure and
     * onLayout call it for each child to reserve room for the more button on collapsed rows.
     */
    private int getMoreWidth() {
        RadioButton button = new RadioButton(getContext());
        button.setText("更多");
        button.setChecked(false);
        button.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_background, 3));
        button.setTextColor(DrawableUtils.createColorStateList(com.biz.http.R.color.color_333333, R.color.color_004dbb));
        button.setPadding(DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F),
                DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F));
        button.setButtonDrawable(R.color.color_transparent);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(11.0F));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dp2px(5.0F);
        lp.topMargin = DensityUtils.dp2px(5.0F);
        button.setLayoutParams(lp);

        button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return button.getMeasuredWidth();
    }

    /**
     * Expanding appends the collapse button last and takes out the more button. Collapsing takes
     * out the collapse button; the next onLayout then puts the more button back, because
     * findViewWithTag no longer finds it among the children.
     */
    public void toggle() {
        expanded = !expanded;
        if (expanded) {
            addView(createButton(R.string.text_collapse));
            if (moreButton != null) {
                removeView(moreButton);
            }
        } else {
            if (collapseButton != null) {
                removeView(collapseButton);
            }
        }
        // requestLayout makes onMeasure recompute the height for the new state before onLayout
        // runs.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left and top form a cursor inside the padding. lineHeight is the tallest child plus its
        // vertical margins in the current row.
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // While collapsed, a child wraps if it would overflow once the more button's width is
            // reserved. Example: width 300, no padding, cursor at 200, a child 60 wide with a 5px
            // left margin and a more width of 50 give 200 + 5 + 60 + 50 = 315 > 300, so the more
            // button is placed here.
            if (!expanded && left + lp.leftMargin + child.getMeasuredWidth()
                    + lp.rightMargin + getMoreWidth() + getPaddingRight() > r - l) {
                // The tag marks the more button, so it is inserted only while it is not already a
                // child. After toggle removes it, this lookup fails and it goes back in.
                if (findViewWithTag(getContext().getText(R.string.text_more)) == null) {
                    moreButton = createButton(R.string.text_more);
                    moreButton.setTag(getContext().getText(R.string.text_more));
                    // Inserting at index i puts the more button before the overflowing child in
                    // child order. It is laid out directly at the cursor, sized by getMoreWidth
                    // and getMoreHeight.
                    addView(moreButton, i);
                    i++;
                    childCount++;
                    moreButton.layout(left + lp.leftMargin, top + lp.topMargin,
                            left + lp.leftMargin + getMoreWidth(),
                            top + lp.topMargin + getMoreHeight());
                }

                // Starts a new row: the cursor goes back to the left padding and top moves down by
                // the finished row's height. The new row's height is taken from the overflowing
                // child.
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else if (left + lp.leftMargin + child.getMeasuredWidth()
                    + lp.rightMargin + getPaddingRight() > r - l) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                // The child fits in the current row, so the row grows to the tallest child.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            // Children keep their measured size; margins only offset their position and advance
            // the cursor.
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are measured first so that their measured sizes are ready for the row
        // computation below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        // lines counts rows so that the height reached when the first row closes can be kept as
        // firstLineHeight.
        int lines = childCount > 0 ? 1 : 0;
        firstLineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Expanded rows may use the full width.
            if (expanded) {
                if (lineWidth + childWidth + getPaddingLeft() +
                        getPaddingRight() > widthSize) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                    lineWidth = childWidth;
                    // At this point height holds only the finished first row, so this captures its
                    // height.
                    if (lines == 1) {
                        firstLineHeight = height;
                    }
                    lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    lines++;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }

                // The last child closes the final row. A group with a single row sets
                // firstLineHeight here.
                if (i == childCount - 1) {
                    height += lineHeight;
                    width = Math.max(lineWidth, width);
                    if (lines == 1) {
                        firstLineHeight = height;
                    }
                }
            } else {
                // Collapsed rows reserve getMoreWidth, matching the test in onLayout. Example:
                // width 300, no padding, each child 100 wide with margins, more width 50. The
                // third child gives 200 + 100 + 50 = 350 > 300, so it wraps and the recorded width
                // becomes 200 + 50 = 250.
                if (lineWidth + childWidth + getMoreWidth() +
                        getPaddingLeft() + getPaddingRight() > widthSize) {
                    width = Math.max(lineWidth + getMoreWidth(), width);
                    height += lineHeight;
                    lineWidth = childWidth;
                    if (lines == 1) {
                        firstLineHeight = height;
                    }
                    lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    lines++;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }

                if (i == childCount - 1) {
                    height += lineHeight;
                    width = Math.max(lineWidth, width);
                    if (lines == 1) {
                        firstLineHeight = height;
                    }
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        if (expanded) {
            height += getPaddingTop() + getPaddingBottom();
        } else {
            // The collapsed height ignores every row after the first, so those rows lie below the
            // measured bounds.
            height = firstLineHeight + getPaddingTop() + getPaddingBottom();
        }

        // An EXACTLY spec overrides the computed size on either axis.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }
}
