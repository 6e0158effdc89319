package com.biz.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a TagFlowLayout and the tag view of each.
 */
public abstract class TagFlowAdapter<T> {

    private List<T> data;

    public TagFlowAdapter() {
        this(new ArrayList<>());
    }

    public TagFlowAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    /**
     * New items; call the layout's onChanged to show them.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the item starts out selected.
     */
    public boolean isSelected(int position, T t) {
        return false;
    }
}
