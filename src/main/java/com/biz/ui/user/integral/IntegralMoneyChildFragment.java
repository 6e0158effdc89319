/*
 * Shows one promotion's products in a two-column grid, loaded lazily, with category and filter
 * dropdowns and a return-to-top button. Arguments supply the promotion ("KEY_INFO"), categories
 * ("KEY_KEY1") and filters ("KEY_KEY2"), and the first category and filter are preselected.
 * lazyLoad, pull-to-refresh and any dropdown choice call loadProducts with promotion.id plus the
 * current categoryCode and filterCode. Results arrive on the products LiveData and replace the
 * list, while more-products results are appended. A scroll listener accumulates the scroll offset
 * to decide when the return-to-top button shows.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLazyFragment;
import com.biz.event.ReturnTopEvent;
import com.biz.model.entity.IntegralConsumePromotionEntity;
import com.biz.model.entity.IntegralConsumeResp;
import com.biz.ui.adapter.IntegralProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.home.HomeViewModel;
import com.biz.util.ViewClicks;
import com.biz.util.DrawableUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IntegralMoneyChildFragment extends BaseLazyFragment<IntegralViewModel> {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.view_left_click_bg)
    View leftBg;
    @BindView(R.id.view_right_click_bg)
    View rightBg;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.layout_filter)
    FrameLayout layoutFilter;
    @BindView(R.id.layout_header)
    ConstraintLayout layoutHeader;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.layout_category)
    FrameLayout layoutCategory;
    @BindView(R.id.iv_return_top)
    View toTopView;

    Unbinder unbinder;
    RecyclerView.OnScrollListener scrollListener;
    private RefreshHelper refreshHelper;
    private IntegralProductAdapter productAdapter;
    private HomeViewModel homeViewModel;
    private CartViewModel cartViewModel;
    IntegralConsumePromotionEntity.ConsumePromotion promotion;
    ArrayList<IntegralConsumePromotionEntity.ConsumeCategory> categories;
    ArrayList<IntegralConsumePromotionEntity.ConsumeFilter> filters;
    /**
     * Accumulated scroll offsets in pixels, clamped at zero by the scroll listener.
     */
    public int scrollY = 0;
    public int scrollX = 0;

    /**
     * Codes sent with every product request. They stay empty until a first category or filter is
     * preselected or picked.
     */
    String categoryCode = "";
    String filterCode = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(IntegralViewModel.class);
        cartViewModel = CartViewModel.obtainForFragment(this);
        homeViewModel = initViewModel(HomeViewModel.class, false, false);
    }

    /**
     * Stops both the refresh and load-more indicators so they do not keep spinning after a failed
     * request. The null check covers errors that arrive before onCreateView has created the
     * helper.
     */
    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
            refreshHelper.finishLoadMore();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_money_child_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        //初始化刷新控件
        refreshHelper = new RefreshHelper();
        // Auto-refresh is off because the first load comes from lazyLoad instead.
        refreshHelper.setAutoRefresh(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);  //是否允许下拉刷新
        // Load-more is switched off here even though onLoadMore is wired up in onViewCreated.
        refreshHelper.setEnableLoadMore(false);  //是否允许加载更多
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, promotion, categories and filters stay null, and the category and
        // filter clicks then do nothing.
        if (getArguments() != null) {
            promotion = getArguments().getParcelable("KEY_INFO");
            categories = getArguments().getParcelableArrayList("KEY_KEY1");
            filters = getArguments().getParcelableArrayList("KEY_KEY2");
        }
        // Grid of 2 columns with 8dp spacing between items and 10dp padding around the list.
        refreshHelper.setLayoutManager(new GridLayoutManager(getContext(), 2));
        refreshHelper.addItemDecoration(
            new GridSpacingItemDecoration(2, DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F)));
        refreshHelper.getRecyclerView().setPadding(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F));
        //商品数据
        productAdapter = new IntegralProductAdapter(R.layout.item_guess_u_like_product_grid_layout, 2);
        // The adapter shows this view whenever its product list is empty.
        View emptyView = View.inflate(getBaseActivity(), R.layout.item_integral_empty_layout, null);
        productAdapter.setEmptyView(emptyView);

        refreshHelper.setAdapter(productAdapter);
        refreshHelper.setOnRefreshListener(this::onRefresh);
        refreshHelper.setOnLoadMoreListener(this::onLoadMore);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollY += dy;
                scrollX = Math.max(scrollX, 0);
                scrollY = Math.max(scrollY, 0);
                toTopView.setVisibility(scrollY <= 1000 ? View.GONE : View.VISIBLE);
            }
        };
        refreshHelper.getRecyclerView().addOnScrollListener(scrollListener);
        // Preselects the first category: its name is shown, its code goes into requests, and its
        // name becomes the tag. resetTabStyle treats a non-empty tag as the selected look.
        if (categories != null && categories.size() > 0) {
            tvCategory.setText(categories.get(0).name);
            categoryCode = categories.get(0).code;
            layoutCategory.setTag(categories.get(0).name);
        }
        if (filters != null && filters.size() > 0) {
            tvFilter.setText(filters.get(0).name);
            filterCode = filters.get(0).code;
            layoutFilter.setTag(filters.get(0).name);
        }
        ViewClicks.clicks(layoutCategory).subscribe(this::onCategoryClick);
        ViewClicks.clicks(layoutFilter).subscribe(this::onFilterClick);
        ViewClicks.clicks(toTopView).subscribe(this::onToTopClick);
        viewModel.getProductsLiveData().observe(this, this::showProducts);
        viewModel.getMoreProductsLiveData().observe(this, this::appendProducts);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the first page using the current category and filter. The result
        // goes to showProducts.
        viewModel.loadProducts(promotion.id, categoryCode, filterCode);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadMoreProducts(promotion.id, categoryCode, filterCode);
    }

    /**
     * Initial load, started through BaseLazyFragment's lazyLoad hook rather than in onViewCreated.
     */
    @Override
    public void lazyLoad() {
        viewModel.loadProducts(promotion.id, categoryCode, filterCode);
    }

    private void onCategoryClick(Object o) {
        if (categories != null) {
            // LinkedHashMap keeps the list order for the popup. Duplicate names collapse into one
            // entry, and the last code wins.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            for (IntegralConsumePromotionEntity.ConsumeCategory category : categories) {
                map.put(category.name, category.code);
            }
            // Type 0 tells onPopupItemSelected to update categoryCode; type 1 updates filterCode.
            showFilterPopup(map, tvCategory, leftBg, layoutCategory, 0);
        }
    }

    private void onFilterClick(Object o) {
        if (filters != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            for (IntegralConsumePromotionEntity.ConsumeFilter filter : filters) {
                map.put(filter.name, filter.code);
            }
            showFilterPopup(map, tvFilter, rightBg, layoutFilter, 1);
        }
    }

    private void onToTopClick(Object o) {
        // scrollY is reset by hand to match the jump to the first item; scrollX is left unchanged.
        // A ReturnTopEvent is then posted to other EventBus subscribers.
        refreshHelper.getRecyclerView().scrollToPosition(0);
        scrollY = 0;
        EventBus.getDefault().post(new ReturnTopEvent());
    }

    /**
     * Hides progress and stops both indicators. A null response does nothing more. A non-empty tip
     * is shown; otherwise the tip is hidden. A non-null product list replaces the adapter's data.
     */
    private void showProducts(IntegralConsumeResp response) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (response != null) {
            if (!TextUtils.isEmpty(response.tip)) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(response.tip);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            if (productAdapter != null && response.products != null) {
                productAdapter.setNewData(response.products);
            }
        }
    }

    /**
     * Same indicator handling as showProducts, but products are appended and the tip is left
     * unchanged.
     */
    private void appendProducts(IntegralConsumeResp response) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (response != null) {
            if (productAdapter != null && response.products != null) {
                productAdapter.addData(response.products);
            }
        }
    }

    /**
     * Runs when a popup is dismissed and hides the underline view. A tab whose clickView tag is
     * null or empty gets plain dark text, a grey arrow and a grey background. A tagged tab gets
     * bold red text, a red down arrow and a pale red background. Every selection sets the tag, so
     * a chosen tab keeps the highlighted look.
     */
    private void resetTabStyle(TextView textView, View lineView, View clickView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lineView.setVisibility(View.GONE);
        if (TextUtils.isEmpty((String)clickView.getTag())) {
            textView.setTextColor(getColor(R.color.color_1a1a1a));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_666) , null);
            clickView.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));//背景
        } else {
            textView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_ff4545) , null);
            clickView.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));//背景
        }
    }

    /**
     * Maps the tapped name back to its code, updates only the code for this type, marks the tab
     * with the name, then reloads. For example, picking a category whose code is "x" requests
     * (promotion.id, "x", filterCode) with filterCode unchanged.
     */
    private void onPopupItemSelected(
        int type,
        Map map,
        View clickView,
        TextView textView,
        PopupWindow popupWindow,
        BaseQuickAdapter adapter,
        View view,
        int position
    ) {
        // The adapter's data is the map's key list set in showFilterPopup, so position indexes a
        // name.
        String name = (String)adapter.getData().get(position);
        switch (type) {
            case 0:
                categoryCode = (String)map.get(name);
                break;
            case 1:
                filterCode = (String)map.get(name);
                break;
        }
        clickView.setTag(name);
        textView.setText(name);
        textView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_up_666), null);
        clickView.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));//背景
        // Dismissing triggers the listener that calls resetTabStyle. Because the tag is now set,
        // the tab ends in the red style with a down arrow, replacing the up arrow set just above.
        popupWindow.dismiss();
        setProgressVisible(true);
        viewModel.loadProducts(promotion.id, categoryCode, filterCode);
    }

    /**
     * Styles the tab as open: bold dark text, up arrow, grey background and a visible underline.
     * Then it shows a full-width popup of the map's names just below layoutHeader, raised by 2dp.
     * A focusable popup with outside touch enabled and a background drawable closes when the user
     * taps outside it, and every dismissal calls resetTabStyle.
     */
    private void showFilterPopup(Map<String, String> map, TextView textView, View lineView, View clickView, int type) {
        textView.setTextColor(getColor(R.color.color_1a1a1a));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_up_666), null);
        clickView.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));//背景
        lineView.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.integral_filter_pop_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(() -> resetTabStyle(textView, lineView, clickView));
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The filter adapter receives the tab label's current text.
        BaseQuickAdapter adapter = new IntegralFilterAdapter(textView.getText().toString());
        recyclerView.setAdapter(adapter);
        adapter.setNewData(new ArrayList<>(map.keySet()));
        popupWindow.showAsDropDown(layoutHeader, 0, -DensityUtils.dp2px(2.0F));
        // The listener captures this popup's map, views and type, so each popup updates only its
        // own tab and code.
        adapter.setOnItemClickListener(
            (adapter1, view, position) -> onPopupItemSelected(type, map, clickView, textView, popupWindow, adapter1, view, position));
    }
}
