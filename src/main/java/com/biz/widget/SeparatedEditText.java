package com.biz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification-code field: digits only, six at most; reports each change and the moment
 * the code is complete.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface CodeChangeListener {
        void onTextChanged(CharSequence s);

        void onTextCompleted(CharSequence s);
    }

    private static final int CODE_LENGTH = 6;
    private CodeChangeListener listener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.onTextChanged(s);
                if (s.length() == CODE_LENGTH) {
                    listener.onTextCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(CodeChangeListener listener) {
        this.listener = listener;
    }
}
