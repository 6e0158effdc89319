/*
 * Shows the user's collected products in a two-column grid. A full-width header row shows the
 * total count, the list supports pull-to-refresh, and an edit mode reveals a delete bar with
 * select-all. Data flows from CollectionViewModel: first-page results replace the adapter data,
 * and next-page results append to it. A successful delete or any CollectChangedEvent reloads page
 * one. The view model and the EventBus registration are set up in onAttach, while the views and
 * observers are set up in onViewCreated.
 */
package com.biz.ui.user.collect;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.event.CollectChangedEvent;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.CollectionAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectListFragment extends BaseLiveDataFragment<CollectionViewModel> {

	@BindView(R.id.checkbox_all)
	AppCompatCheckBox checkboxAll;

	@BindView(R.id.btn_del)
	Button btnDel;

	@BindView(R.id.layout_delete)
	RelativeLayout layoutDelete;

	/**
	 * Owns the refresh layout and its RecyclerView, and is only usable after init(view) in
	 * onViewCreated.
	 */
	private RefreshHelper listHelper;
	CollectionAdapter adapter;
	CartViewModel cartViewModel;
	TextView headerView;
	Unbinder unbinder;
	/**
	 * Toggled by menu item 0 and read by the delete, select-all and checkbox-sync handlers.
	 */
	protected boolean editMode = false;

	/**
	 * Only id 0, the edit/done item built in initMenu, toggles the mode. Returning false leaves
	 * the click unconsumed.
	 */
	private boolean handleMenuItem(final MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				setEditMode(!editMode);
				break;
		}
		return false;
	}

	private void onRefresh(final RefreshLayout refreshLayout) {
		viewModel.reloadFirstPage();
	}

	/**
	 * Stops the refresh indicator before the null check so it never stays spinning on an empty
	 * response. It replaces the data and passes the product codes to setItems in the same order as
	 * the products. For example, totalSize 12 yields the header "全部商品(12)".
	 */
	private void onFirstPageLoaded(final PageDataEntity<List<ProductEntity>> page) {
		listHelper.finishRefresh();
		if(page == null || page.content == null) return;

			headerView.setText("全部商品(" + page.totalSize + ")");
			adapter.setNewData(page.content);
			List<String> cartCodes = ListUtils.newArrayList();
			for(ProductEntity productEntity : page.content) {
			cartCodes.add(productEntity.productCode);
			}
			adapter.setItems(cartCodes);
		checkboxAll.setChecked(false);
	}

	/**
	 * Unlike the first-page handler, an empty page returns without touching the header or the
	 * select-all box.
	 */
	private void onMorePageLoaded(final PageDataEntity<List<ProductEntity>> page) {
		listHelper.finishRefresh();
		if(page == null || page.content == null || page.content.size() <= 0) return;
			headerView.setText("全部商品(" + page.totalSize + ")");
			adapter.addData(page.content);
			List<String> cartCodes = ListUtils.newArrayList();
			for(ProductEntity productEntity : page.content) {
				cartCodes.add(productEntity.productCode);
			}
			adapter.addItems(cartCodes);
		checkboxAll.setChecked(false);

	}

	/**
	 * Mirrors the adapter's all-selected state into the checkbox only in edit mode. The null check
	 * covers the period after unbind has cleared the field.
	 */
	private void updateCheckAll(Boolean checked) {
		if(editMode && checkboxAll != null) {
			checkboxAll.setChecked(checked);
		}
	}

	/**
	 * Progress was shown in onDeleteClick, so it is hidden here first. Only a true result triggers
	 * a reload of page one.
	 */
	private void onDeleteResult(Boolean success) {
		setProgressVisible(false);
		if (success) {
			viewModel.reloadFirstPage();
		}
	}

	/**
	 * Ignored outside edit mode. An empty selection shows a toast instead of sending a request.
	 */
	private void onDeleteClick(Object clickView) {
		if (editMode) {
			final List<String> cartIds = adapter.getSelectedIds();
			if (cartIds == null || cartIds.size() == 0) {
				ToastUtils.showShort(getActivity(), "请先选择商品");
			} else {
				setProgressVisible(true);
				viewModel.deleteProducts(cartIds);
			}
		}
	}

	private void onCategoryClick(Object clickView) {
		ActivityRouter.create(getActivity(), CategoryActivity.class)
			.start();
	}

	/**
	 * Reads the checkbox after the click has already toggled it, so all items follow its new
	 * state.
	 */
	private void onCheckAllClick(Object clickView) {
		adapter.selectAll(checkboxAll.isChecked());
	}

	/**
	 * Clearing first keeps repeated calls from adding a second item 0. The title is then set from
	 * the current editMode.
	 */
	protected void initMenu() {
		this.toolbar.getMenu().clear();
		this.toolbar.getMenu().add(0, 0, 0, R.string.text_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		this.toolbar.getMenu().findItem(0).setTitle(this.editMode ? R.string.text_done : R.string.text_edit);

		this.toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));

	}

	/**
	 * Every switch, in either direction, clears the adapter selection and the select-all box, so a
	 * selection never carries over between modes.
	 */
	protected void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// The item may not exist yet if initMenu has not run.
		if (this.toolbar.getMenu().findItem(0) != null) {
			this.toolbar.getMenu().findItem(0).setTitle(editMode ? R.string.text_done : R.string.text_edit);
		}
		if (this.editMode) {
			this.layoutDelete.setVisibility(View.VISIBLE);
		} else {
			this.layoutDelete.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.setEditMode(this.editMode);
			adapter.selectAll(false);
			if (checkboxAll != null) {
				checkboxAll.setChecked(false);
			}
		}
		// Click handling for select-all is attached only when entering edit mode.
		if (checkboxAll != null && editMode) {
			ViewClicks.clicks(checkboxAll)
				.subscribe(this::onCheckAllClick);
		}
	}

	/**
	 * The view model and cart view model are created here so they already exist when onViewCreated
	 * builds the adapter and observers.
	 */
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		initViewModel(CollectionViewModel.class, false,
			true);

		cartViewModel = CartViewModel.obtainForFragment(this);
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_collection_layout, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * Unbind nulls the three bound views, so handlers reached later must tolerate null fields.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus delivers methods named onEventMainThread on the main thread. Any
	 * collection change elsewhere reloads page one.
	 */
	public void onEventMainThread(CollectChangedEvent event) {
		viewModel.reloadFirstPage();
	}

	/**
	 * Builds the list in order: the refresh helper first, then the layout manager and decoration,
	 * the adapter, the empty and header views, and finally the request and observers.
	 */
	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
		setTitle("我的收藏");
		initMenu();

		listHelper = new RefreshHelper();
		listHelper.setEnableRefresh(false);
		listHelper.init(view);
		// Load more is disabled, so only first-page loads are triggered from this fragment.
		listHelper.setEnableLoadMore(false);
		listHelper.setEnableRefresh(true);
		// The 10dp left padding balances the decoration's right offset on every cell.
		listHelper.getRecyclerView().setPadding(DensityUtils.dp2px(10), 0, 0, 0);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		// The header, which is adapter position 0, takes both spans, while each product takes one.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// the header row spans both columns
				if (adapter.getItemViewType(position) == BaseQuickAdapter.HEADER_VIEW) {
					return 2;
				}
				return 1;
			}
		});
		listHelper.getRecyclerView().setLayoutManager(layoutManager);
		listHelper.getRecyclerView().setBackgroundResource(com.biz.http.R.color.color_background);
		listHelper.getRecyclerView().setFocusableInTouchMode(false);
		listHelper.getRecyclerView().setNestedScrollingEnabled(false);
		GridSpacingOffsetDecoration recyclerViewItemDecoration = new GridSpacingOffsetDecoration(2, DensityUtils.dp2px(8), DensityUtils.dp2px(8));
		listHelper.getRecyclerView().addItemDecoration(recyclerViewItemDecoration);
		// Receives the cart view model for the cells.
		adapter = new CollectionAdapter(R.layout.item_guess_u_like_product_grid_layout, cartViewModel, "我的收藏");
		listHelper.setAdapter(adapter);

		View emptyView = View.inflate(getContext(), R.layout.item_empty_collection_layout, null);
		View toShopView = emptyView.findViewById(R.id.tv_to_shop);
		adapter.setEmptyView(emptyView);

		headerView = new TextView(getContext());
		headerView.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
		headerView.setTextSize(14);
		headerView.setTextColor(getColor(R.color.color_1a1a1a));
		headerView.getPaint().setFakeBoldText(true);

		if (headerView != null) {
			adapter.setHeaderView(headerView);
		}

		listHelper.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));

		// Requested before the observers are attached. That still works because LiveData delivers
		// its latest value to an observer once it becomes active.
		viewModel.reloadFirstPage();

		viewModel.getProductsResult().observe(this, responseJson -> onFirstPageLoaded(responseJson));
		viewModel.getMoreProductsResult().observe(this, responseJson -> onMorePageLoaded(responseJson));

		adapter.getAllSelectedLiveData().observe(this, checked -> updateCheckAll(checked));

		viewModel.getDeleteResult().observe(this, result -> onDeleteResult(result));
		ViewClicks.clicks(btnDel).subscribe(v -> onDeleteClick(v));
		// The empty view's button opens CategoryActivity.
		ViewClicks.clicks(toShopView).subscribe(v -> onCategoryClick(v));
	}

	/**
	 * Gives each cell no left or top offset, a right offset of horizontalSpacing, and a bottom
	 * offset of verticalSpacing. Adapter position 0 gets no bottom gap. Together with the
	 * RecyclerView's 10dp left padding, this spaces the two columns.
	 */
	class GridSpacingOffsetDecoration extends GridSpacingItemDecoration {

		public GridSpacingOffsetDecoration(int spanCount, int spacing, int halfSpacing) {
			super(spanCount, spacing, halfSpacing);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.bottom = 0;
			}else{
				outRect.bottom = verticalSpacing;
			}

			outRect.left = 0;
			outRect.top = 0;
			outRect.right = horizontalSpacing;
		}
	}
}
