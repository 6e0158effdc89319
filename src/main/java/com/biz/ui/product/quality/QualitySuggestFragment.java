/*
 * Lists search suggestions from QualityViewModel and turns a tap into a keyword search. It gets
 * the view model in onAttach, inflates a plain list layout, attaches a RefreshHelper with refresh
 * and load-more disabled, then replaces the adapter data on each getSuggestions emission. Each row
 * shows the suggestion's text parsed as HTML on one ellipsized line, while a tap searches with the
 * entity's hisText field instead.
 */
package com.biz.ui.product.quality;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.SuggestEntity;
import com.biz.util.ListUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class QualitySuggestFragment extends BaseLiveDataFragment<QualityViewModel> {
    RefreshHelper recyclerHelper;
    SuggestAdapter suggestAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = QualityViewModel.forFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);

        recyclerHelper = new RefreshHelper();
        recyclerHelper.init(view);
        // The list has no paging; each emission replaces the whole list.
        recyclerHelper.setEnableLoadMore(false);

        suggestAdapter = new SuggestAdapter(ListUtils.newArrayList());
        recyclerHelper.setAdapter(suggestAdapter);

        recyclerHelper.setEnableRefresh(false);

        viewModel.getSuggestions().observe(getViewLifecycleOwner(), (List list) -> updateSuggestions(list));

        suggestAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view1, int position) ->
                onSuggestClick(adapter, view1, position));
    }

    /**
     * A null emission is turned into an empty list, which clears the rows rather than keeping the
     * old ones. Emissions before the adapter exists are ignored.
     */
    private void updateSuggestions(List list) {
        if (suggestAdapter != null) {
            if (list == null) {
                list = ListUtils.newArrayList();
            }
            suggestAdapter.setNewData(list);
        }
    }

    /**
     * A null or empty hisText triggers no search, even if the row shows text.
     */
    private void onSuggestClick(BaseQuickAdapter adapter, View view, int position) {
        SuggestEntity entity = suggestAdapter.getItem(position);
        if (!TextUtils.isEmpty(entity.hisText)) {
            viewModel.searchKeyword(entity.hisText);
        }
    }

    /**
     * Binds only the title view of item_text_layout for each suggestion.
     */
    private class SuggestAdapter extends BaseQuickAdapter<SuggestEntity, BaseViewHolder> {
        public SuggestAdapter(@Nullable List<SuggestEntity> data) {
            super(com.sytelio.b2c.R.layout.item_text_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, SuggestEntity item) {
            // The 10dp padding on every side is reapplied on each bind, so recycled rows always
            // get the same padding.
            holder.itemView.setPadding(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F));
            TextView textView = holder.getView(butterknife.R.id.title);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#333333"));
            // Html.fromHtml renders inline markup in text as styled spans instead of showing the
            // tags literally.
            textView.setText(Html.fromHtml(item.text));
        }
    }
}
