/*
 * Shows a read-only list of gifts taken from the intent's "KEY_LIST" extra, each row giving its
 * giftIntegral value with the points caption "积分". An empty or missing list closes the screen
 * before any list setup.
 */
package com.biz.ui.order.preview.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public  class  PreviewSelectedGiftsPointListFragment extends BaseFragment {

    /**
     * Read in onAttach and handed to the adapter as its data without copying.
     */
    private ArrayList<ShopPreviewGiftsProductEntity> selectedGifts;

    public PreviewSelectedGiftsPointListFragment() {

    }

    private RefreshHelper recyclerHelper;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        selectedGifts = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("选择赠品");
        // No result code is set before closing, unlike the gift picker.
        if (selectedGifts == null || selectedGifts.size() == 0) {
            finish();
            return;
        }

        // The list is fixed, so refresh, the empty view, dividers and load-more are all off.
        recyclerHelper = new RefreshHelper();
        recyclerHelper.setEnableRefresh(false);
        recyclerHelper.init(view);
        recyclerHelper.setEmptyViewEnabled(false);
        recyclerHelper.setDividerEnabled(false);
        recyclerHelper.setEnableLoadMore(false);

        PointGiftListAdapter adapter = new PointGiftListAdapter();
        adapter.setNewData(selectedGifts);
        recyclerHelper.setAdapter(adapter);
    }

    /**
     * Rows show only the gift's giftIntegral number and a fixed points caption.
     */
    private class PointGiftListAdapter extends BaseQuickAdapter<ShopPreviewGiftsProductEntity, BaseViewHolder> {

        public PointGiftListAdapter() {
            super(R.layout.item_preview_gifts_point_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShopPreviewGiftsProductEntity entity) {
            holder.setText(R.id.tv_title, "" + entity.giftIntegral);
            holder.setText(R.id.tv_desc, "积分");
        }
    }
}
