/*
 * Shows a read-only vertical list of the cart items that the host activity passed in its intent
 * under "KEY_LIST". onCreateView inflates a plain recycler layout. onViewCreated then sets a dark
 * status bar and the title, and sets up a RefreshHelper with refresh, load-more and the empty view
 * all off. It also gives the recycler view a layout manager, dividers and a drag listener that
 * hides the keyboard, and finally gives the list to the inner adapter. CommodityAdapter.convert
 * draws each row through ProductItemViewHolder.
 */
package com.biz.ui.order.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseFragment;
import com.biz.http.R;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.SpecView;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class ServiceOrderCommodityListFragment extends BaseFragment {

    /**
     * Supplies the recycler view found in the inflated layout; created in onViewCreated, so it is
     * null before that runs.
     */
    private RefreshHelper listHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        setTitle(com.sytelio.b2c.R.string.text_commodity_list);

        listHelper = new RefreshHelper();
        listHelper.setEmptyViewEnabled(false);
        listHelper.init(view);
        // The whole list arrives at once from the intent and nothing here loads more, so
        // pull-to-refresh and load-more stay off.
        listHelper.setEnableRefresh(false);
        listHelper.setEnableLoadMore(false);

        RecyclerView recyclerView = listHelper.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.sytelio.b2c.R.color.color_eeeeee).showLastDivider().build()
        );
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag hides the keyboard; the settling and idle states
                // leave it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });

        adapter = new CommodityAdapter();
        listHelper.setAdapter(adapter);

        // This is null when the launching intent has no "KEY_LIST" extra. It is then replaced by
        // an empty list, so setNewData always gets a non-null list and the screen shows no rows.
        ArrayList<CartItemEntity> list = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
        if (list == null) {
            list = ListUtils.newArrayList();
        }
        adapter.setNewData(list);
    }

    /**
     * Assigned once in onViewCreated; package-visible so the inner adapter class and the fragment
     * share it.
     */
    CommodityAdapter adapter;

    /**
     * Binds each CartItemEntity to one item_commodity_layout row; it only displays data and adds
     * no click handling.
     */
    class CommodityAdapter extends BaseQuickAdapter<CartItemEntity, ProductItemViewHolder> {

        public CommodityAdapter() {
            super(com.sytelio.b2c.R.layout.item_commodity_layout);
        }

        @Override
        protected void convert(ProductItemViewHolder holder, CartItemEntity item) {

            // bindCartItemName runs first, and the next line then sets the name text again with a
            // null name shown as an empty string.
            holder.bindCartItemName(item);
            holder.setText(holder.textName, item.getName() == null ? "" : item.getName());
            // The quantity label is built by SpecView.buildSpecLabel from the item's scale,
            // quantity and unit name.
            holder.setText(com.sytelio.b2c.R.id.text_number, SpecView.buildSpecLabel(item.scale, item.getQuantity(), item
                    .unitName));
            // Both colours are set on every bind, so a recycled holder always shows the same name
            // and price colours whatever it showed before.
            holder.textName.setTextColor(getColor(com.sytelio.b2c.R.color.color_1a1a1a));
            holder.textPrice.setTextColor(getColor(R.color.color_ff4545));
        }
    }

}
