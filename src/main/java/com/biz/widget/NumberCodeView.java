/*
 * Builds its whole layout in code: a row of six boxes, a row of two resend links and a
 * four-by-three key pad. Key presses append to or trim one shared StringBuilder, and after each
 * change showCode redraws the boxes as dots. When a NumberCodeCallback is set, the sixth digit
 * empties the buffer and hands the full code to that callback. The links only forward taps to the
 * SMS and voice SendCallbacks and do nothing while those are null.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelio.b2c.R;

/**
 * Six-digit code entry with its own number pad: six boxes show the digits typed so far (as
 * dots), the pad types and deletes, and a full code goes to the NumberCodeCallback. Two links
 * below ask for the code again by SMS or by voice call.
 */
public class NumberCodeView extends LinearLayout {

    public interface NumberCodeCallback {
        void onCode(String code);
    }

    public interface SendCallback {
        void onSend();
    }

    /**
     * Sets the number of boxes, caps the buffer and marks when the code is complete.
     */
    private static final int LENGTH = 6;

    /**
     * The digits typed so far, never longer than LENGTH; type, delete, clear and showCode all
     * share it.
     */
    private final StringBuilder code = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private NumberCodeCallback numberCodeCallback;
    private SendCallback smsCodeCallback;
    private SendCallback ttsCallback;
    private final TextView smsLink;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // dp multiplies by the screen density and truncates, so 8 becomes 16 px at density 2 and
        // 12 px at 1.5.
        int padding = dp(8);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundResource(android.R.drawable.editbox_background);
            boxRow.addView(box, new LayoutParams(dp(40), dp(40)));
            boxes[i] = box;
        }
        addView(boxRow);

        LinearLayout linkRow = new LinearLayout(context);
        linkRow.setGravity(Gravity.CENTER);
        linkRow.setPadding(padding, padding, padding, padding);
        // Kept in a field so getGetCodeTextView can hand it to a count-down.
        smsLink = link(context, R.string.text_send_code);
        smsLink.setOnClickListener(v -> {
            if (smsCodeCallback != null) {
                smsCodeCallback.onSend();
            }
        });
        TextView ttsLink = link(context, R.string.text_wallet_voice_code);
        ttsLink.setOnClickListener(v -> {
            if (ttsCallback != null) {
                ttsCallback.onSend();
            }
        });
        linkRow.addView(smsLink);
        linkRow.addView(ttsLink);
        addView(linkRow);

        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        // Twelve keys fill four rows of three; the blank tenth key is disabled and the last
        // deletes, which leaves 0 in the middle of the bottom row.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", context.getString(R.string.btn_del)};
        for (int i = 0; i < keys.length; i++) {
            Button key = new Button(context);
            key.setText(keys[i]);
            // The delete key is found by position, so its label text does not affect it.
            if (i == keys.length - 1) {
                key.setOnClickListener(v -> delete());
            } else if (keys[i].isEmpty()) {
                key.setEnabled(false);
            } else {
                String digit = keys[i];
                key.setOnClickListener(v -> type(digit));
            }
            // Row i / 3 and column i % 3, both with weight 1 and width 0 so the columns share the
            // width equally; key 10 ('0') goes to row 3, column 1.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            lp.width = 0;
            pad.addView(key, lp);
        }
        addView(pad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView link(Context context, int textRes) {
        TextView link = new TextView(context);
        link.setText(textRes);
        link.setTextColor(0xFF004DBB);
        link.setPadding(dp(8), 0, dp(8), 0);
        return link;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void type(String digit) {
        // Only a buffer left full with no callback set reaches this, because with a callback the
        // sixth digit empties it.
        if (code.length() >= LENGTH) {
            return;
        }
        code.append(digit);
        showCode();
        // Without a callback the six dots stay shown until delete or clear.
        if (code.length() == LENGTH && numberCodeCallback != null) {
            String full = code.toString();
            // Emptied and redrawn before the callback, so the boxes are already blank while it
            // runs and the next entry starts fresh.
            code.setLength(0);
            showCode();
            numberCodeCallback.onCode(full);
        }
    }

    private void delete() {
        // Delete on an empty buffer does nothing.
        if (code.length() > 0) {
            code.setLength(code.length() - 1);
            showCode();
        }
    }

    /**
     * Drops the digits typed so far.
     */
    public void clear() {
        code.setLength(0);
        showCode();
    }

    private void showCode() {
        for (int i = 0; i < LENGTH; i++) {
            // Typed positions show a dot and the rest show nothing, so the digits are never
            // displayed.
            boxes[i].setText(i < code.length() ? "●" : "");
        }
    }

    /**
     * The "send code" link, on which a count-down shows the seconds until it may be used again.
     */
    public TextView getGetCodeTextView() {
        return smsLink;
    }

    public void setNumberCodeCallback(NumberCodeCallback callback) {
        numberCodeCallback = callback;
    }

    public void setSMSCodeCallback(SendCallback callback) {
        smsCodeCallback = callback;
    }

    public void setTTSCallback(SendCallback callback) {
        ttsCallback = callback;
    }
}
