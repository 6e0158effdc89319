/*
 * Six-digit numeric code field. The constructor caps input at MAX_LENGTH digits, hides the cursor
 * and the default background, and adds a TextWatcher that passes every edit to the single
 * CodeChangeListener. onDraw does not call the superclass, so the normal text is never painted;
 * instead each character is drawn centred in its own rounded box. The listener can be set or
 * replaced at any time, because the watcher reads the field on every edit.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification-code input drawn as separate boxes, one digit in each. The listener hears every
 * change, and hears onTextCompleted once all boxes are filled.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface CodeChangeListener {
        void onTextChanged(CharSequence s);

        void onTextCompleted(CharSequence s);
    }

    /**
     * Shared by the length filter, the completion check and the box loop in onDraw, so all three
     * always agree on the digit count.
     */
    private static final int MAX_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private CodeChangeListener listener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter trims longer pasted or set text to six characters, so the equality check in
        // afterTextChanged is reached instead of being skipped past.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setCursorVisible(false);
        // Without the default background, only the boxes painted in onDraw are visible.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        // Stroke of one dp converted to pixels; it is also subtracted from the height in onDraw so
        // the box outline is not clipped.
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(0xFFCCCCCC);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until a listener is set, edits are only stored and drawn.
                if (listener == null) {
                    return;
                }
                listener.onTextChanged(s);
                // Fires after any edit that leaves exactly six characters, so deleting the last
                // digit and typing it again reports completion a second time.
                if (s.length() == MAX_LENGTH) {
                    listener.onTextCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(CodeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Square side is the smaller of the per-box width and the height. Example at density 1 in
        // a 360×60 view: gap 8, width option (360 − 40) / 6 ≈ 53.3, height option 59, so size ≈
        // 53.3, left = (360 − 320 − 40) / 2 = 0, top ≈ 3.3.
        float size = Math.min((getWidth() - gap * (MAX_LENGTH - 1)) / MAX_LENGTH, getHeight() - boxPaint.getStrokeWidth());
        float left = (getWidth() - size * MAX_LENGTH - gap * (MAX_LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        // getText can return null on an EditText, so the loop falls back to an empty sequence and
        // draws only empty boxes.
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        for (int i = 0; i < MAX_LENGTH; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            canvas.drawRoundRect(box, 4, 4, boxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting half of (descent + ascent) from the box
                // centre moves the baseline down enough to centre the glyph vertically.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }
}
