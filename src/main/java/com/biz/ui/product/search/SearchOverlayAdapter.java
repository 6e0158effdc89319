/*
 * Shows the overlay content using only header views, since the adapter's own item list stays empty
 * and convert draws nothing. The headers are added in this order: an optional empty-result
 * placeholder, the history title with a delete button, the history tags, the hot title and the hot
 * tags. It observes the view model's history and hot-word LiveData for the owner's lifecycle and
 * fills the two tag adapters. Tapping a tag starts a search with a source label, and clearing
 * history first asks for confirmation in a dialog.
 */
package com.biz.ui.product.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.widget.flowlayout.FlowLayout;
import com.biz.widget.flowlayout.TagFlowAdapter;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.biz.widget.flowlayout.TagView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class SearchOverlayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  private SearchViewModel         viewModel;
  private TagFlowAdapter<String>  historyAdapter;
  private TagFlowAdapter<String>  hotAdapter;
  private View                    historyContainer;
  private View                    hotContainer;
  private ConfirmDialog           confirmDialog;

  public SearchOverlayAdapter(
      SearchViewModel viewModel, ViewGroup container,
      LifecycleOwner owner,
      boolean errorEmpty
  ) {
    // Starts with an empty item list, so only the headers added below appear.
    super(R.layout.item_text_layout, ListUtils.<String>newArrayList());

    this.viewModel = viewModel;

    // When requested, the placeholder is added first so it sits above everything else. The cast
    // relies on addHeaderView giving the header LinearLayout parameters.
    if (errorEmpty) {
      View ePlaceholder = addEmptyHeader(container);
      LinearLayout.LayoutParams lp
          = (LinearLayout.LayoutParams) ePlaceholder.getLayoutParams();
      lp.bottomMargin = DensityUtils.dp2px(16.0F);
      ePlaceholder.setLayoutParams(lp);
    }

    // The second argument is the source label passed to viewModel.search when a tag in that group
    // is tapped.
    hotAdapter = new KeywordTagAdapter(
        false,
        "热门搜索"
    );
    historyAdapter = new KeywordTagAdapter(
        true,
        "历史搜索"
    );

    // Headers appear in the order they are added, so moving these calls changes the layout order.
    TitleViewHolder historyTitleHolder = addTitleHeader(
        container,
        R.string.text_history_search
    );
    historyTitleHolder.mImageDelete.setVisibility(View.VISIBLE);
    // Tapping delete only opens the confirmation; history is cleared from the dialog's confirm
    // action.
    historyTitleHolder.mImageDelete.setOnClickListener(v -> confirmClearHistory(container, viewModel, v));

    historyContainer = addTagHeader(container, historyAdapter);

    TitleViewHolder hotTitleHolder = addTitleHeader(
        container,
        R.string.text_hot_search
    );
    // Top padding separates the hot-search title from the history tags above it.
    hotTitleHolder.itemView.setPadding(0, DensityUtils.dp2px(12.0F), 0, 0);

    hotContainer = addTagHeader(container, hotAdapter);
    // History observers receive the title holder so that empty history can hide the title together
    // with its tags.
    viewModel.getHistoryLiveData().observe(owner, strings -> bindHistory(historyTitleHolder, strings));
    viewModel.getHotWordsLiveData().observe(owner, this::bindHotKeywords);
  }

  private View addEmptyHeader(ViewGroup container) {
    View view = View.inflate(container.getContext(), R.layout.item_empty_search_product_layout, null);
    this.addHeaderView(view);
    return view;
  }

  private TitleViewHolder addTitleHeader(ViewGroup container, int resId) {
    TitleViewHolder holder = new TitleViewHolder(
        View.inflate(container.getContext(), R.layout.item_search_title_new, null)
    );
    holder.mTitle.setText(resId);
    addHeaderView(holder.itemView);
    return holder;
  }

  /**
   * Each tag group is a flow layout on the grey background, with at most one tag selectable at a
   * time.
   */
  private View addTagHeader(ViewGroup container, TagFlowAdapter adapter) {
    View flowContainer = View.inflate(container.getContext(), R.layout.item_flow_layout, null);
    TagFlowLayout flowLayout = flowContainer.findViewById(R.id.flowlayout);
    flowLayout.setPadding(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0);
    flowLayout.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
    flowLayout.setMaxSelectCount(1);
    flowLayout.setAdapter(adapter);
    addHeaderView(flowContainer);
    return flowContainer;
  }

  /**
   * The dialog is kept in a field so clearHistory can dismiss it after confirming.
   */
  private void confirmClearHistory(ViewGroup container, SearchViewModel viewModel, View v) {
    confirmDialog = DialogUtil.showCustomDialog(
        container.getContext(),
        container.getContext().getString(R.string.text_clear_his_search_key),
        container.getContext().getString(com.biz.http.R.string.btn_cancel),
        container.getContext().getString(R.string.text_confirm),
        null, o -> clearHistory(viewModel,o)
    );
  }

  /**
   * The data is always passed on, but a null or empty list hides both the history title and its
   * tags. A non-empty list shows them again.
   */
  private void bindHistory(TitleViewHolder holder, List<String> strings) {
    if (historyAdapter != null) {
      historyAdapter.setData(strings);
      if ((strings == null) || strings.isEmpty()) {
        holder.itemView.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
      } else {
        holder.itemView.setVisibility(View.VISIBLE);
        historyContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Unlike history, the hot section stays visible even when the list is empty.
   */
  private void bindHotKeywords(List<String> strings) {
    if (hotAdapter != null) {
      hotAdapter.setData(strings);
    }
  }

  /**
   * The dialog is dismissed before viewModel.clearHistory runs; the view is updated through the
   * history observer, not here.
   */
  private void clearHistory(SearchViewModel viewModel, Object o) {
    confirmDialog.dismiss();
    viewModel.clearHistory();
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {

  }

  private class KeywordTagAdapter extends TagFlowAdapter<String> {
    private boolean isHistory;
    private String  source;

    public KeywordTagAdapter(boolean isHistory, String source) {
      this.isHistory = isHistory;
      this.source = source;
    }

    /**
     * The keyword is read from the tapped tag's text, not by position in the data.
     */
    private void onTagClicked(View v) {
      TagView tag = (TagView) v;
      viewModel.search(
          tag.getText().toString(),
          source
      );
    }

    @Override
    public View getView(FlowLayout parent, int position, String keyword) {
      TagView view = (TagView) LayoutInflater.from(parent.getContext())
                                             .inflate(R.layout.item_text_view, parent, false);
      view.setBackgroundResource(R.drawable.shape_corner_4dp_white_background);
      // Caps the tag width below the screen width, so one long keyword cannot be wider than the
      // screen.
      view.setMaxWidth(
          view.getContext().getResources().getDisplayMetrics().widthPixels
          - DensityUtils.dp2px(19.0F)
      );
      view.setTextColor(
          view.getResources().getColor(
              com.biz.http.R.color.color_111a2c
          )
      );
      view.setTextSize(12.0F);
      view.setText(keyword);
      view.setOnClickListener(this::onTagClicked);
      return view;
    }
  }

  /**
   * Title row holder whose two TextViews are filled by ButterKnife in the constructor.
   */
  static class TitleViewHolder extends BaseViewHolder {
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.image_delete)
    TextView mImageDelete;

    TitleViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
