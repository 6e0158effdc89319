package com.biz.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of an adapter's tags with a selection: at most maxSelectCount tags (-1: any number;
 * 1: choosing one unchecks the other), reported to the listener on each change.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagFlowAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagFlowAdapter<?> adapter) {
        this.adapter = adapter;
        onChanged();
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    /**
     * Rebuilds the tags from the adapter, with the items it says are selected checked.
     */
    public void onChanged() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = viewAt(adapter, i);
            addView(view);
            if (selectedAt(adapter, i)) {
                selected.add(i);
                if (view instanceof TagView) {
                    ((TagView) view).setChecked(true);
                }
            }
        }
    }

    private <T> View viewAt(TagFlowAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private <T> boolean selectedAt(TagFlowAdapter<T> adapter, int position) {
        return adapter.isSelected(position, adapter.getItem(position));
    }

    @Override
    public void toggleSelect(TagView view, int position) {
        if (view.isChecked()) {
            view.setChecked(false);
            selected.remove(position);
        } else {
            if (maxSelectCount == 1) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof TagView) {
                        ((TagView) getChildAt(i)).setChecked(false);
                    }
                }
                selected.clear();
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                return;
            }
            view.setChecked(true);
            selected.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }
}
