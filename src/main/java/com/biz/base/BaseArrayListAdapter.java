/*
 * Base adapter for ListView and GridView that keeps items in a list and maps positions to items
 * and ids. It inflates rows with the context given at construction, and subclasses supply getView.
 */
package com.biz.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter (ListView, GridView) over a list of items; subclasses write getView.
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    private final Context context;

    public BaseArrayListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one. A non-null list is kept, not copied, so later edits to
        // it show after notifyDataSetChanged.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    protected View inflater(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
