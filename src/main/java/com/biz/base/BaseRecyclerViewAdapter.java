/*
 * A RecyclerView adapter that holds a list and gives subclasses item lookup and resource helpers.
 * The context comes from the RecyclerView the adapter is attached to, so the resource helpers work
 * only after attachment. setList replaces the whole list and redraws everything.
 */
package com.biz.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items with {@link BaseViewHolder}s; subclasses create and
 * bind the holders.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> mList = new ArrayList<>();

    /**
     * Null until onAttachedToRecyclerView runs; getString depends on it.
     */
    private Context context;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    protected View inflate(int layoutResId, ViewGroup parent) {
        return BaseViewHolder.inflate(layoutResId, parent);
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one. Any other list is stored by reference, so later
        // changes to the caller's list show up here.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing: with three items, position 3 or
        // -1 returns null.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
