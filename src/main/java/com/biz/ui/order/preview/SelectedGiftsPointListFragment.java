/*
 * Read-only page listing the point gifts passed in the host activity's intent under KEY_LIST, one
 * row per entry with its giftIntegral value and a fixed label. The list is read on attach. At view
 * creation a missing or empty list closes the page. Otherwise a RefreshHelper, with refresh,
 * load-more, the empty view and dividers turned off, gets an adapter filled with the list.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.preview.PreviewGiftsProductEntity;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class SelectedGiftsPointListFragment extends BaseFragment {

    private RefreshHelper    listHelper;
    private ArrayList<PreviewGiftsProductEntity> giftList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read from the activity's intent, so this works only when the host activity carries the
        // KEY_LIST extra.
        giftList = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择赠品");
        // With nothing to show, the page finishes before any list setup.
        if (null == giftList || giftList.size() == 0) {
            finish();
            return;
        }

        listHelper = new RefreshHelper();
        listHelper.setEnableRefresh(false);
        listHelper.init(view);
        listHelper.setEnableLoadMore(false);
        listHelper.setEmptyViewEnabled(false);
        listHelper.setDividerEnabled(false);

        BaseQuickAdapter adapter = new PointAdapter();
        adapter.setNewData(giftList);
        listHelper.setAdapter(adapter);
    }

    private class PointAdapter extends BaseQuickAdapter<PreviewGiftsProductEntity, BaseViewHolder> {

        public PointAdapter() {
            super(com.sytelio.b2c.R.layout.item_preview_gifts_point_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, PreviewGiftsProductEntity item) {
            // Concatenation turns the integer giftIntegral into text, and the fixed label goes
            // into the description view.
            helper.setText(com.sytelio.b2c.R.id.tv_title, item.giftIntegral + "");
            helper.setText(com.sytelio.b2c.R.id.tv_desc, "积分");
        }
    }
}
