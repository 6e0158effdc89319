/*
 * An AppCompatEditText whose input always passes through EmojiInputFilter, whichever constructor
 * creates it.
 */
package com.biz.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.biz.util.EmojiInputFilter;

public class EmojiFilterEditText extends AppCompatEditText {
    public EmojiFilterEditText(Context context) {
        super(context);
        // setFilters replaces the whole array, so a length filter that TextView builds from an XML
        // maxLength attribute is no longer applied.
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }
}
