/*
 * Shows a read-only list of cart items passed in through the hosting activity's intent.
 * onViewCreated turns off refresh, load-more and the empty view. It adds a divider under every
 * row, including the last, and hides the keyboard when the user starts dragging. The parcelable
 * list under KEY_LIST is handed to the adapter once. Each row shows name, price and spec, and for
 * chilled items, how the quantity splits between iced and room-temperature units.
 */
package com.biz.ui.order.preview;

import android.content.Intent;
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
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.SpecView;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class CommodityListFragment extends BaseFragment {

    private RefreshHelper listHelper;
    CommodityAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dark status bar icons are requested on the hosting activity each time the view is
        // created.
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(com.sytelio.b2c.R.string.text_commodity_list);
        listHelper = new RefreshHelper();
        listHelper.setEnableRefresh(false);
        listHelper.init(view);
        listHelper.setEnableLoadMore(false);
        listHelper.setEmptyViewEnabled(false);
        listHelper.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listHelper.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.sytelio.b2c.R.color.color_eeeeee)
                .showLastDivider()
                .build());
        listHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change into dragging hides the keyboard; settling and idle states do
                // nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommodityListFragment.this.hideKeyboard();
                }
            }
        });
        adapter = new CommodityAdapter();
        listHelper.setAdapter(adapter);

        Intent intent = getActivity().getIntent();
        // A missing extra gives null, which is replaced by an empty list so the adapter always
        // gets a list to show.
        ArrayList<CartItemEntity> list = intent.getParcelableArrayListExtra("KEY_LIST");
        if(list == null) {
            list = ListUtils.newArrayList();
        }
        adapter.setNewData(list);
    }

    /**
     * Binds each CartItemEntity to an item_commodity_layout row. Text colors are set on every
     * bind, so recycled rows always get these colors.
     */
    class CommodityAdapter extends BaseQuickAdapter<CartItemEntity, ProductItemViewHolder> {

        public CommodityAdapter() {
            super(com.sytelio.b2c.R.layout.item_commodity_layout);
        }

        @Override
        protected void convert(ProductItemViewHolder helper, CartItemEntity item) {
            helper.bindCartItemName(item);
            helper.setText(helper.textPrice, PriceFormatter.formatPrice(item.price));
            // The spec label is built from the item's scale, quantity and unit name.
            helper.setText(com.sytelio.b2c.R.id.text_number, SpecView.buildSpecLabel(item.scale,item.getQuantity(),item.unitName));
            helper.textName.setTextColor(CommodityListFragment.this.getColor(com.sytelio.b2c.R.color.color_1a1a1a));
            helper.textPrice.setTextColor(CommodityListFragment.this.getColor(R.color.color_ff4545));

            // Visibility is set before the branch, so a recycled row hides the label when showIce
            // is false.
            helper.setVisible(com.sytelio.b2c.R.id.tv_cold_desc, item.showIce);
            if (item.showIce) {
                int singleQuantity = item.getSingleQuantity();
                // Product codes starting with ZH get a fixed label: 全冰 when iceQuantity is above
                // zero, otherwise 常温.
                if(item.productCode.startsWith("ZH")){
                    helper.setText(com.sytelio.b2c.R.id.tv_cold_desc, item.iceQuantity > 0 ? "全冰" : "常温");
                }else {
                    // Other products split the single quantity. With a single quantity of 6, an
                    // iceQuantity of 2 and unitName 瓶, the label reads 冰镇2瓶；常温4瓶.
                    helper.setText(com.sytelio.b2c.R.id.tv_cold_desc, "冰镇" + item.iceQuantity + "" + item.unitName +"；"+
                            "常温" + (singleQuantity - item.iceQuantity) + "" + item.unitName);
                }

            }
        }
    }
}
