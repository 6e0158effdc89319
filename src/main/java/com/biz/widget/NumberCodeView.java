package com.biz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The payment code entry: a six-digit field, "get SMS code" and "voice code" links. The full code
 * goes to the number-code callback.
 */
public class NumberCodeView extends LinearLayout {

    public interface SMSCodeCallback {
        void onGetCode();
    }

    public interface TTSCallback {
        void onGetVoiceCode();
    }

    public interface NumberCodeCallback {
        void onCode(String code);
    }

    private static final int CODE_LENGTH = 6;
    private final EditText codeEdit;
    private final TextView getCodeText;
    private final TextView ttsText;
    private NumberCodeCallback numberCodeCallback;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        codeEdit.setGravity(Gravity.CENTER);
        addView(codeEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        getCodeText = new TextView(context);
        getCodeText.setText("获取验证码");
        ttsText = new TextView(context);
        ttsText.setText("收不到短信？试试语音验证码");
        ttsText.setGravity(Gravity.END);
        row.addView(getCodeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(ttsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && numberCodeCallback != null) {
                    numberCodeCallback.onCode(s.toString());
                }
            }
        });
    }

    /**
     * The "get code" link, which the countdown timer disables and counts down on.
     */
    public TextView getGetCodeTextView() {
        return getCodeText;
    }

    public void setSMSCodeCallback(SMSCodeCallback callback) {
        getCodeText.setOnClickListener(v -> callback.onGetCode());
    }

    public void setTTSCallback(TTSCallback callback) {
        ttsText.setOnClickListener(v -> callback.onGetVoiceCode());
    }

    public void setNumberCodeCallback(NumberCodeCallback callback) {
        this.numberCodeCallback = callback;
    }
}
