/*
 * Shows a two-column product grid that QualityViewModel filters by category and sort order, and
 * keeps it in step with a shared CartViewModel. onAttach sets up both view models and the EventBus
 * registration. onViewCreated builds the grid, the refresh helper and the cart controls,
 * subscribes to the LiveData, then starts the first category and product loads. Results come back
 * through observers: a product list replaces the adapter contents, a further page is appended, and
 * loaded categories enable the two filter popups. The fragment posts its own scroll offset as a
 * CounterHolder event and also receives it to toggle the return-to-top view, so it must stay
 * registered while its view exists.
 */
package com.biz.ui.product.quality;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import app.api.UserManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.CounterHolder;
import com.biz.event.RefreshListEvent;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.SortFilter;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.user.integral.IntegralFilterAdapter;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DrawableUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.BadgeView;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QualityListFragment extends BaseLiveDataFragment<QualityViewModel> {

    private ConstraintLayout headerLayout;
    private FrameLayout categoryLayout;
    private TextView categoryText;
    private View leftClickBg;
    private View rightClickBg;
    private FrameLayout filterLayout;
    private TextView filterText;
    private RefreshHelper recyclerHelper;
    private ProductAdapter productAdapter;
    SkeletonScreen skeletonScreen;
    private CartViewModel cartViewModel;
    private View cartFab;
    private BadgeView cartBadge;
    View returnTopView;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Filled with four entries in onViewCreated. Each time the sort chip is clicked, a fresh
     * name-to-code map is built from this list.
     */
    private List<SortFilter> sortFilters = ListUtils.newArrayList();
    /**
     * One instance is reused for every scroll post. Its count always carries the clamped vertical
     * offset, never the horizontal one.
     */
    CounterHolder scrollEvent = new CounterHolder();

    /**
     * Summed from onScrolled deltas and held at 0 or above. replaceProducts and scrollToTop reset
     * it to 0.
     */
    public int scrollDistanceY = 0;
    public int scrollDistanceX = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so it exists before onViewCreated subscribes to its LiveData.
        initViewModel(viewModel = QualityViewModel.forFragment(this));

        // The same cart view model is handed to QualityProductAdapter, so the rows and the badge
        // read one cart state.
        cartViewModel = CartViewModel.obtainForFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quality_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the return-to-top view once the accumulated vertical scroll reaches 3000 pixels; for
     * example, 2999 keeps it hidden and 3000 shows it.
     */
    public void onEventMainThread(CounterHolder counter) {
        returnTopView.setVisibility(counter.count >= 3000 ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the same reload path as a filter change: progress on, view model refresh, then
     * skeletonScreen.show().
     */
    public void onEventMainThread(RefreshListEvent event) {
        refreshProducts();
        skeletonScreen.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        view.setBackgroundColor(Color.WHITE);
        getBaseActivity().getWindow().setBackgroundDrawableResource(com.biz.http.R.color.white);

        headerLayout = findViewById(R.id.layout_header);
        categoryLayout = findViewById(R.id.layout_category);
        categoryText = findViewById(R.id.tv_category);
        leftClickBg = findViewById(R.id.view_left_click_bg);

        rightClickBg = findViewById(R.id.view_right_click_bg);
        filterLayout = findViewById(R.id.layout_filter);
        filterText = findViewById(R.id.tv_filter);
        // Each option pairs a display name with a code. The name is shown and used as the popup
        // key, and the code goes to setSortType.
        sortFilters.add(new SortFilter("PERSONAL_SORT", "综合排序"));
        sortFilters.add(new SortFilter("SALES_VOLUME_DESC", "销售量排序"));
        sortFilters.add(new SortFilter("SALE_PRICE_DESC", "价格从高到低"));
        sortFilters.add(new SortFilter("SALE_PRICE_ASC", "价格从低到高"));
        // The first option becomes the initial label and the tag. A non-empty tag makes
        // resetFilterStyle draw the chip in its selected red style.
        if (sortFilters != null && sortFilters.size() > 0) {
            filterText.setText(sortFilters.get(0).name);
            filterLayout.setTag(sortFilters.get(0).name);
        }

        recyclerHelper = new RefreshHelper();
        // Auto refresh is off because the first load is started explicitly at the end of
        // onViewCreated.
        recyclerHelper.setAutoRefresh(false);
        recyclerHelper.init(view);
        recyclerHelper.setEnableRefresh(true);
        recyclerHelper.setEnableLoadMore(true);

        productAdapter = new QualityProductAdapter(R.layout.item_product_item_for_quality_layout, cartViewModel);
        // The empty view is what the grid shows whenever the adapter holds no products, for
        // example after a filter returns nothing.
        productAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_product_layout, null));
        recyclerHelper.setAdapter(productAdapter);

        // The span count of 2 must match the decoration below, which adds 6dp horizontal and
        // vertical spacing for a two-column layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerHelper.getRecyclerView().setLayoutManager(mLayoutManager);
        // The bottom padding of 10dp, combined with clipToPadding false, lets the last row scroll
        // into the padded area instead of being cut off.
        recyclerHelper.getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(10.0F));
        recyclerHelper.getRecyclerView().setClipToPadding(false);
        recyclerHelper.getRecyclerView().setClipChildren(false);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DensityUtils.dp2px(6.0F), DensityUtils.dp2px(6.0F));
        recyclerHelper.getRecyclerView().addItemDecoration(itemDecoration);

        skeletonScreen = Skeleton.bind(recyclerHelper.getRecyclerView()).adapter(productAdapter).shimmer(false).angle(30).frozen(true).duration(1200).count(15).load(R.layout.item_quality_skeleton).show();

        // Pull-to-refresh and load-more call the view model directly and do not show the progress
        // indicator that refreshProducts turns on.
        recyclerHelper.setOnRefreshListener((RefreshLayout refreshLayout) -> onRefresh(refreshLayout));
        recyclerHelper.setOnLoadMoreListener((RefreshLayout refreshLayout) -> onLoadMore(refreshLayout));
        // getMoreProducts emissions are appended as a further page, while getProducts emissions
        // replace the whole list.
        viewModel.getMoreProducts().observe(getViewLifecycleOwner(), (List products) -> appendProducts(products));
        viewModel.getProducts().observe(getViewLifecycleOwner(), (List products) -> replaceProducts(products));
        viewModel.getCategories().observe(getViewLifecycleOwner(), (List categories) -> onCategoriesLoaded(categories));
        viewModel.getSelectedKeyword().observe(getViewLifecycleOwner(), (String keyword) -> onQueryChanged(keyword));
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), (CartAllEntity cartEntity) -> onCartUpdated(cartEntity));
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), (ErrorInfo errorInfo) -> onResultState(errorInfo));
        // These three views are looked up in the host activity, not the fragment layout, so each
        // lookup returns null if the activity layout lacks the id.
        cartBadge = getBaseActivity().findViewById(R.id.tv_cart_count);
        cartFab = getBaseActivity().findViewById(R.id.fab_cart);
        returnTopView = getBaseActivity().findViewById(R.id.iv_return_top);
        ViewClicks.clicks(cartFab).subscribe((Object o) -> onCartFabClick(o));
        ViewClicks.clicks(returnTopView).subscribe((Object o) -> scrollToTop(o));
        // Sets the badge from the current count before any cart LiveData update arrives.
        updateCartBadge();

        // Tracks the accumulated scroll offset and broadcasts the vertical one
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistanceX += dx;
                scrollDistanceY += dy;
                // Clamping keeps the totals non-negative; for example, Y=30 with dy=-50 gives 0,
                // not -20.
                scrollDistanceX = scrollDistanceX < 0 ? 0 : scrollDistanceX;
                scrollDistanceY = scrollDistanceY < 0 ? 0 : scrollDistanceY;
                scrollEvent.count = scrollDistanceY;

                // Posted on the default bus, so this fragment's CounterHolder handler and any
                // other subscriber receive it.
                EventBus.getDefault().post(scrollEvent);
            }
        };
        recyclerHelper.getRecyclerView().addOnScrollListener(scrollListener);

        // Both onEventMainThread handlers depend on this registration, and the matching unregister
        // is in onDestroyView.
        EventBus.getDefault().register(this);

        // Loads categories, clears the keyword, then requests the first product page.
        viewModel.loadCategories();
        viewModel.setKeyword("");
        viewModel.refreshProducts();
    }

    /**
     * Turns progress on before reloading. appendProducts, replaceProducts, onCartUpdated or
     * onResultState turn it off again.
     */
    private void refreshProducts() {
        setProgressVisible(true);
        viewModel.refreshProducts();
    }

    /**
     * Only stops both refresh indicators; the message is not shown here. Cart errors reach the
     * base class display through super.showError in onResultState.
     */
    @Override
    public void onError(String message) {
        recyclerHelper.finishLoadMore();
        recyclerHelper.finishRefresh();
    }

    /**
     * Writes the count as plain text, so 0 shows "0". Nothing changes if the view model or the
     * badge view is null.
     */
    private void updateCartBadge() {
        if (cartViewModel != null) {
            int count = cartViewModel.getCartCount();
            if (cartBadge != null) {
                cartBadge.setText(count + "");
            }
        }
    }

    /**
     * type 0 sends the chosen item's value to setCategoryId and type 1 sends it to setSortType.
     * Map keys are display names and map values are the ids or codes. The chip is styled as open
     * (bold, up arrow, grey rounded background, click background visible) until the popup is
     * dismissed.
     */
    private void showFilterPopup(Map<String, String> filterMap, TextView texTextView, View clickBg, View parentView, int type) {

        texTextView.setTextColor(getColor(R.color.color_1a1a1a));
        texTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Drawable drawable = getResources().getDrawable(R.drawable.vector_arrow_up_666);
        texTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        parentView.setBackground(DrawableUtils.createSolidRoundedDrawable(com.biz.http.R.color.color_f5f5f5, 45));
        clickBg.setVisibility(View.VISIBLE);

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.integral_filter_pop_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Dismissing in any way (outside touch, back, or a selection) restores the chip through
        // resetFilterStyle.
        popupWindow.setOnDismissListener(() -> resetFilterStyle(texTextView, clickBg, parentView));
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        BaseQuickAdapter popupAdapter = new IntegralFilterAdapter(texTextView.getText().toString());
        recyclerView.setAdapter(popupAdapter);
        // The keys keep the LinkedHashMap's insertion order. Duplicate names collapse into one
        // entry that keeps its first position and the last value put.
        popupAdapter.setNewData(new ArrayList<>(filterMap.keySet()));
        // The popup is anchored under headerLayout and shifted up 2dp so it slightly overlaps the
        // header.
        popupWindow.showAsDropDown(headerLayout, 0, -DensityUtils.dp2px(2.0F));
        popupAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) ->
                onFilterSelected(type, filterMap, parentView, texTextView, popupWindow, adapter, view, position));
    }

    /**
     * Looks the chosen name up in the map; for example, picking the fourth sort option passes
     * "SALE_PRICE_ASC" to setSortType. The name is stored as the chip's tag so the dismiss handler
     * keeps the selected style.
     */
    private void onFilterSelected(int type, Map<String, String> filterMap, View parentView, TextView textView, PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int position) {
        String item = (String) adapter.getData().get(position);
        if (type == 0) {
            viewModel.setCategoryId(filterMap.get(item));
        } else if (type == 1) {
            viewModel.setSortType(filterMap.get(item));
        }

        parentView.setTag(item);
        textView.setText(item);
        textView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Drawable drawableUp = getResources().getDrawable(R.drawable.vector_arrow_up_666);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
        parentView.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_fff2f2, 45));
        // Dismissing triggers resetFilterStyle, which replaces the up arrow set above with the red
        // down arrow because the tag is now non-empty.
        popupWindow.dismiss();
        setProgressVisible(true);
        refreshProducts();
        skeletonScreen.show();
    }

    /**
     * The tag decides the style: a null or empty tag gives the neutral grey look, any other text
     * gives the red selected look. The tag must be a String or null, or the cast throws.
     */
    private void resetFilterStyle(TextView textView, View clickBg, View parentView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        clickBg.setVisibility(View.GONE);

        Drawable drawable;
        int backgroundResId;
        if (TextUtils.isEmpty((String) parentView.getTag())) {
            textView.setTextColor(getColor(R.color.color_1a1a1a));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            drawable = getResources().getDrawable(R.drawable.vector_arrow_down_666);
            backgroundResId = com.biz.http.R.color.color_f5f5f5;
        } else {
            textView.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            drawable = getResources().getDrawable(R.drawable.vector_arrow_down_ff4545);
            backgroundResId = R.color.color_fff2f2;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        parentView.setBackground(DrawableUtils.createSolidRoundedDrawable(backgroundResId, 45));
    }

    /**
     * The refresh layout argument is not needed; the view model reloads the first page.
     */
    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.refreshProducts();
    }

    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadMoreProducts();
    }

    /**
     * Both indicators are finished because a result can arrive after either a refresh or a
     * load-more.
     */
    private void appendProducts(List products) {
        recyclerHelper.finishRefresh();
        recyclerHelper.finishLoadMore();

        setProgressVisible(false);
        productAdapter.addData(products);
    }

    private void replaceProducts(List products) {
        // A replaced list starts at the top, so the offset is reset and the return-to-top view is
        // hidden.
        scrollDistanceY = 0;
        returnTopView.setVisibility(View.GONE);
        recyclerHelper.finishRefresh();
        recyclerHelper.finishLoadMore();
        skeletonScreen.hide();

        setProgressVisible(false);
        productAdapter.setNewData(products);
    }

    /**
     * Rebuilds the name-to-id map on every click from the list captured when categories loaded.
     */
    private void updateCategoryFilter(List list, Object o) {
        LinkedHashMap<String, String> filterMap = new LinkedHashMap<>();
        for (Object ob : list) {
            CategoriesEntity category = (CategoriesEntity) ob;
            filterMap.put(category.name, category.id);
        }

        showFilterPopup(filterMap, categoryText, leftClickBg, categoryLayout, 0);
    }

    private void updateSortFilter(Object o) {
        if (sortFilters != null) {
            LinkedHashMap<String, String> filterMap = new LinkedHashMap<>();
            for (Object ob : sortFilters) {
                SortFilter sortFilter = (SortFilter) ob;
                filterMap.put(sortFilter.name, sortFilter.code);
            }
            showFilterPopup(filterMap, filterText, rightClickBg, filterLayout, 1);
        }
    }

    /**
     * A null list leaves both chips without click handlers. An empty list binds the handlers but
     * sets no label. The first category only changes the label and tag; no category id is sent to
     * the view model here.
     */
    private void onCategoriesLoaded(List list) {
        if (list != null) {
            if (!list.isEmpty()) {
                categoryText.setText(((CategoriesEntity) list.get(0)).name);
                categoryLayout.setTag(((CategoriesEntity) list.get(0)).name);
            }
            ViewClicks.clicks(categoryLayout).subscribe((Object o) -> updateCategoryFilter(list, o));
            ViewClicks.clicks(filterLayout).subscribe((Object o) -> updateSortFilter(o));
        }
    }

    private void onQueryChanged(String keyword) {
        viewModel.setKeyword(keyword);
        refreshProducts();
        skeletonScreen.show();
    }

    /**
     * Rows are redrawn because their displayed cart state may have changed.
     */
    private void onCartUpdated(CartAllEntity cartAllEntity) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        setProgressVisible(false);
        updateCartBadge();
    }

    private void onResultState(ErrorInfo resultInfo) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        setProgressVisible(false);
        // The error is shown only when it is present and the fragment is visible.
        if (resultInfo != null && isVisible()) {
            super.onError(resultInfo.message);
        }
    }

    private void onCartFabClick(Object o) {
        // openCart runs only once the user is logged in, through runAfterLogin.
        UserManager.getInstance().checkLogin(getActivity(), () -> openCart());
    }

    private void openCart() {
        ActivityRouter.create()
                .putExtra("KEY_BOOLEAN", false)
                .setClass(getActivity(), NowCartActivity.class).start();
    }

    private void scrollToTop(Object o) {
        // Jumps to the top without animation and resets the vertical offset, so later deltas
        // accumulate from the top again.
        recyclerHelper.getRecyclerView().scrollToPosition(0);
        scrollDistanceY = 0;
    }
}
