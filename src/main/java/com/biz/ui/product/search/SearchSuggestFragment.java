/*
 * Shows the autocomplete suggestions that SearchViewModel publishes in a plain list, and starts a
 * search when one is tapped. The view model is fetched in onAttach and the list is built in
 * onViewCreated. Only after that is the suggestions LiveData observed, so every update reaches an
 * adapter that already exists. A tap reads the tapped row's hisText and hands it to
 * SearchViewModel.search together with a fixed source label.
 */
package com.biz.ui.product.search;

import android.content.Context;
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
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class SearchSuggestFragment extends BaseLiveDataFragment<SearchViewModel>
{
	RefreshHelper recyclerHelper;

	SuggestAdapter adapter;

	/**
	 * A null list is swapped for an empty one so the adapter clears its rows instead of keeping
	 * old suggestions; nothing happens while the adapter has not been built yet.
	 */
	private void updateSuggestions(List<SuggestEntity> suggestions)
	{
		if(adapter != null)
		{
			if(suggestions == null)
			{
				suggestions = ListUtils.newArrayList();
			}
			adapter.setNewData(suggestions);
		}
	}

	private void onSuggestionClick(BaseQuickAdapter adapter, View view, int position)
	{
		// Reads the row from the fragment's own adapter field; the listener parameter of the same
		// name is not used.
		SuggestEntity item = this.adapter.getItem(position);

		// Rows with an empty hisText are ignored, so an empty search is never sent.
		if(!TextUtils.isEmpty(item.hisText))
		{
			viewModel.search(item.hisText, "手动输入");
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		viewModel = SearchViewModel.forFragment(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.recyclerview, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		view.setBackgroundColor(getColor(R.color.color_f3f4f9));

		recyclerHelper = new RefreshHelper();

		recyclerHelper.init(view);
		// Pull-to-refresh is off; the rows change only through the observed suggestions LiveData.
		recyclerHelper.setEnableRefresh(false);

		adapter = new SuggestAdapter(ListUtils.newArrayList());
		recyclerHelper.setAdapter(adapter);

		recyclerHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(com.sytelio.b2c.R.color.color_f9fafc).size(1).margin(DensityUtils.dp2px(12.0F)).build());
		recyclerHelper.getRecyclerView().setBackgroundResource(com.sytelio.b2c.R.drawable.shape_top_corner_8dp_white_bg);
		recyclerHelper.getRecyclerView().setVerticalScrollBarEnabled(false);

		// Bound to the view's lifecycle, so the observer is dropped when the view is destroyed and
		// a recreated view registers a fresh one.
		viewModel.getSuggestionsLiveData().observe(getViewLifecycleOwner(), suggestions -> updateSuggestions(suggestions));

		adapter.setOnItemClickListener((adapter, view1, position) -> onSuggestionClick(adapter, view1, position));
	}

	private class SuggestAdapter extends BaseQuickAdapter<SuggestEntity, BaseViewHolder>
	{
		public SuggestAdapter(@Nullable List<SuggestEntity> data)
		{
			super(com.sytelio.b2c.R.layout.item_text_layout, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, SuggestEntity entity)
		{
			// Padding of 12 dp at the sides and 14 dp at top and bottom is set again on every bind
			// because row views are recycled.
			helper.itemView.setPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F));

			TextView textView = helper.getView(butterknife.R.id.title);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(getColor(R.color.color_111a2c));
			// The text is parsed as HTML, so any tags in it render as styling rather than literal
			// characters; long text is cut to one line with an ellipsis at the end.
			textView.setText(Html.fromHtml(entity.text));
		}
	}
}
