// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// makes a text unit clickable inside the given TextView.
package cn.iwgang.simplifyspan.unit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.CustomLinkMovementMethod;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

public class SpecialClickableUnit {
    private final TextView textView;
    private final OnClickableSpanListener listener;

    public SpecialClickableUnit(TextView textView, OnClickableSpanListener listener) {
        this.textView = textView;
        this.listener = listener;
    }

    /** A span that tells the listener the clicked text; it keeps the unit's own colour, no underline. */
    ClickableSpan createSpan(final String clickText) {
        if (textView != null && !(textView.getMovementMethod() instanceof CustomLinkMovementMethod)) {
            textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(textView, clickText);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }
}
