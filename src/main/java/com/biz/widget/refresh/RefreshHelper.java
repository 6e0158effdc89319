/*
 * Both views are found once in init, by walking the given view's tree, and every other method
 * works on those two fields. Refresh and load-more calls do nothing when no SmartRefreshLayout was
 * found, while the list calls need init to have found a RecyclerView. The empty view and divider
 * settings act when setAdapter or setDividerEnabled is called; they do not change an adapter or
 * decoration already set.
 */
package com.biz.widget.refresh;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A list screen's pull-to-refresh layout and RecyclerView, found in the screen's view: refresh and
 * load-more switches and callbacks, adapter, layout manager, dividers and the empty view.
 */
public class RefreshHelper {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration divider;
    /**
     * Read only inside setAdapter, so turning it off must come before that call.
     */
    private boolean emptyViewEnabled = true;

    public RefreshHelper() {
    }

    public RefreshHelper(View view) {
        init(view);
    }

    /**
     * Finds the first SmartRefreshLayout and RecyclerView in the view; a list without a layout
     * manager gets a vertical one.
     */
    public void init(View view) {
        // Either field stays null when no such view is in the tree.
        refreshLayout = find(view, SmartRefreshLayout.class);
        recyclerView = find(view, RecyclerView.class);
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Only adapters of the quick-adapter library get the centred empty text, filling the
        // list's space; other adapters are set without one.
        if (emptyViewEnabled && adapter instanceof BaseQuickAdapter) {
            TextView empty = new TextView(recyclerView.getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((BaseQuickAdapter<?, ?>) adapter).setEmptyView(empty);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    public void setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
    }

    public void setDividerEnabled(boolean enabled) {
        // Keeps at most one divider of its own: enabling twice adds it once, and disabling removes
        // only that one.
        if (enabled && divider == null) {
            divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(divider);
        } else if (!enabled && divider != null) {
            recyclerView.removeItemDecoration(divider);
            divider = null;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(listener);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener(listener);
        }
    }

    public void setEnableRefresh(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    public void setEnableLoadMore(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadMore(enabled);
        }
    }

    /**
     * Pure scroll mode: the list only scrolls, with neither refresh nor load-more.
     */
    public void setEnablePureScrollMode(boolean enabled) {
        // Only turns both off; passing false leaves the current switches as they are.
        if (enabled) {
            setEnableRefresh(false);
            setEnableLoadMore(false);
        }
    }

    /**
     * The stand-in refresh layout has no over-scroll bounce, so there is nothing to switch.
     */
    public void setEnableOverScroll(boolean enabled) {
    }

    /**
     * Starts a refresh now when asked (the screen's first load).
     */
    public void setAutoRefresh(boolean autoRefresh) {
        // False does nothing, so this only starts a refresh.
        if (autoRefresh) {
            autoRefresh();
        }
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Closes the refresh header; for the list owner to call when a refresh's loading has ended.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Closes the load-more footer once the next page has been handled.
     */
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }
}
