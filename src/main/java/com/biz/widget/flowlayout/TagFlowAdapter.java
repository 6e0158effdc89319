package com.biz.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a TagFlowLayout: makes one tag view an item, and says which items start selected.
 * setData rebuilds the tags of the layout that shows the adapter.
 */
public abstract class TagFlowAdapter<T> {

    private List<T> data;

    TagFlowLayout layout;

    public TagFlowAdapter() {
        this(new ArrayList<>());
    }

    public TagFlowAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (layout != null) {
            layout.onChanged();
        }
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public boolean isSelected(int position, T item) {
        return false;
    }
}
