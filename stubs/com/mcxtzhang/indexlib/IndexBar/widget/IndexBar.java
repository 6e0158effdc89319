// Stand-in for IndexBar (com.mcxtzhang.indexlib), written for this project:
// a vertical bar of index letters beside a list. setmSourceDatas() gives each item its pinyin and
// letter (Chinese through ICU's Han-Latin transliteration on Android 10+, else the first letter or
// "#") and sorts the list by them; touching a letter shows it in the hint TextView and scrolls the
// list to the first item under it.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sets each item's pinyin and letter, sorts the list, draws the letters and scrolls the
 * LinearLayoutManager to the first item under a touched letter. Unlike the library, this stub
 * passes its XML attributes only to View and never reads the bar's own ones, so the text stays
 * 12sp dark gray and no pressed background is drawn.
 */
public class IndexBar extends View {
    private static final String OTHER = "#";
    private static final String[] ALL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER};

    private final List<String> indexes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needRealIndex;
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private int headerViewCount;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        resetIndexes();
    }

    /** true: show only the letters that the data uses. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        resetIndexes();
        return this;
    }

    /** Gives each item its pinyin and letter, sorts the list in place, and shows its letters. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String pinyin = toPinyin(bean.getTarget());
                bean.setBaseIndexPinyin(pinyin);
                String first = pinyin.isEmpty() ? OTHER : pinyin.substring(0, 1).toUpperCase(Locale.US);
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : OTHER);
            }
            Collections.sort(sourceDatas, (a, b) -> {
                boolean aOther = OTHER.equals(a.getBaseIndexTag());
                boolean bOther = OTHER.equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            });
        }
        resetIndexes();
        return this;
    }

    /** How many header rows the list has above the data. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** The view that shows the touched letter. */
    public IndexBar setmPressedShowTextView(TextView textView) {
        this.pressedShowTextView = textView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    private static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String result = text.trim();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // This stub uses ICU only from Android 10, and on older versions or when ICU
                // throws, Chinese text keeps its own characters and the item falls under "#". The
                // library turns Chinese into pinyin on every API level.
                result = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(result);
            } catch (RuntimeException ignored) {
                // no transliteration data: index by the text as it is
            }
        }
        return result.replace(" ", "").toUpperCase(Locale.US);
    }

    private void resetIndexes() {
        indexes.clear();
        if (needRealIndex && sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !indexes.contains(tag)) {
                    indexes.add(tag);
                }
            }
        } else if (!needRealIndex) {
            Collections.addAll(indexes, ALL_LETTERS);
        }
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        int rows = Math.max(indexes.size(), 1);
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexes.size(); i++) {
            float centerY = getPaddingTop() + row * i + row / 2f;
            canvas.drawText(indexes.get(i), x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    onIndexPressed(indexes.get(index));
                }
                return true;
            default:
                pressedIndex = -1;
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (pressedShowTextView != null) {
            pressedShowTextView.setVisibility(VISIBLE);
            pressedShowTextView.setText(text);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (text.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
