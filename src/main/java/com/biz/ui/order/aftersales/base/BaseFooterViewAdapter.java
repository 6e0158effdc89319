package com.biz.ui.order.aftersales.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseActivity;

import java.util.List;

/**
 * 基础的RecyclerView数据适配器
 *
 * @param <T> 列表数据的类型
 */
public abstract class BaseFooterViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected List<T> items;
    Context context;

    /**
     * BaseFooterViewAdapter骨架
     *
     * @param context            上下文
     */
    protected BaseFooterViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取指定位置的数据
     *
     * @param position 数据对应的位置
     * @return 该位置的数据，没有数据时为null
     */
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * @return 列表条目总数，由getDataCount决定
     */
    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * 以BaseActivity形式返回context
     *
     * @return context
     */
    public BaseActivity getActivity(){
            return (BaseActivity)context;
    }

    /**
     * @return 数据总数， 只包含有效数据
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 绑定itemView布局文件
     *
     * @param parent 父ViewGroup
     * @param layout 布局id
     * @return 生成的itemView
     */
    public View inflateItemView(final ViewGroup parent, final int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

}
