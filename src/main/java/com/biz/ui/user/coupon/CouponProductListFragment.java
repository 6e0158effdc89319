/*
 * Shows the products a coupon applies to, with keyword search, category and sort filters, paged
 * loading, and a cart bar showing how far the cart is from using the coupon. onAttach reads the
 * coupon from the host activity's intent, and its couponTypeCode scopes both the product search
 * and the cart load. onViewCreated binds the header, builds the list, popup and search widgets,
 * and subscribes to the view models' LiveData, so results reach the adapters only through those
 * observers. Each filter popup stores the chosen label in its anchor view's tag, and that tag
 * later decides how the anchor is styled. The nested adapter renders prices by membership type and
 * reads the same CartViewModel for per-row cart counts.
 */
package com.biz.ui.user.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.App;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.SortFilter;
import com.biz.model.entity.SuggestEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductTypeEntity;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.adapter.SuggestAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.ui.product.search.SearchViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DrawableUtils;
import com.biz.util.TagUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.BadgeView;
import com.biz.widget.CouponView;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed on SearchViewModel; that model is built in onAttach and drives the product list,
 * categories, keyword and suggestions, while CartViewModel drives the cart bar, row badges and the
 * specification sheet.
 */
public class CouponProductListFragment extends BaseLiveDataFragment<SearchViewModel> {

    private RefreshHelper refreshHelper;
    private ProductAdapter productAdapter;
    private SuggestAdapter suggestAdapter;
    private ProductDetailViewModel productDetailViewModel;
    private SearchViewModel searchViewModel;

    private EditText searchEdit;
    private TextWatcher searchWatcher;

    private LinearLayout headerLayout;
    private FrameLayout categoryLayout;
    private FrameLayout filterLayout;
    private RecyclerView suggestList;
    private View cartCard;
    private TextView currentPageText;
    private TextView totalPageText;
    private TextView toCartText;
    private CartViewModel cartViewModel;
    private TextView categoryText;
    private TextView filterText;
    private TextView cartPriceText;
    private TextView cartDescText;
    private View leftClickBg;
    private View rightClickBg;
    /**
     * Set once in onAttach and read by the header binding, by onResume and by showSpecification,
     * so it must be non-null before any of those run.
     */
    CouponEntity coupon;

    /**
     * When true, convert turns each product icon into a square half the screen width less margins;
     * when false the row layout's own icon size is kept.
     */
    private boolean useWideIcon = false;
    /**
     * Display-name/code pairs for the sort popup, filled in onViewCreated in the order the popup
     * shows them; entry 0 gives the starting label.
     */
    private List<SortFilter> sortFilters = ListUtils.newArrayList();
    /**
     * Placeholder rows over the product list; shown again on each keyword or filter reload and
     * hidden once a first page arrives in onFirstPageLoaded.
     */
    com.ethanhua.skeleton.SkeletonScreen skeletonScreen;
    /**
     * Page count from the latest first-page response, shown in the page indicator next to the
     * current page computed in convert.
     */
    int totalPages = 0;

    /**
     * Only stops the load-more and refresh indicators so the list does not keep spinning after a
     * failed request; it does not call the base class's onError.
     */
    @Override
    public void onError(String errorMsg) {
        refreshHelper.finishLoadMore();
        refreshHelper.finishRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here and handed to initViewModel(searchViewModel) before the coupon is read,
        // because setFilter below needs the instance to exist.
        searchViewModel = initViewModel(SearchViewModel.class, false, false);
        initViewModel(searchViewModel);
        cartViewModel = CartViewModel.obtainForFragment(this);
        productDetailViewModel = initViewModel(ProductDetailViewModel.class, true, true);

        // Requires the host activity's intent to carry a Parcelable under "KEY_INFO"; its fields
        // are used straight away with no null check, and couponTypeCode becomes the search filter.
        coupon = getActivity().getIntent().getParcelableExtra("KEY_INFO");
        searchViewModel.setFilter(coupon.couponTypeCode);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_product_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the coupon-scoped cart on every resume, so the summary bar and row badges
        // reflect cart changes made while this fragment was in the background.
        cartViewModel.loadCartByCoupon(coupon.couponTypeCode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBarMode(true, true);

        // White app bar with 10dp top padding and the activity's divider line hidden, so the
        // header and toolbar read as one white block.
        appBarLayout.setBackgroundResource(com.biz.http.R.color.white);
        appBarLayout.setPadding(0, DensityUtils.dp2px(10), 0, 0);
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);

        List<SpanItem> spanItems = ListUtils.newArrayList();
        spanItems.add(new SpanItem.SpanItemBuilder("凑单列表")
                .setAbsoluteSize(16)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .build()
        );
        toolbar.setTitle(SpanUtil.toSpannable(spanItems));

        AppCompatTextView tvValue = findViewById(R.id.tv_value);
        TextView tvUnit = findViewById(R.id.tv_unit);
        // The face value is formatted according to the coupon's promotion type, and the unit label
        // comes from the same type.
        tvValue.setText(CouponView.formatValueText(coupon.faceValue, coupon.promotionTypeCode));
        tvUnit.setText(CouponView.getUnit(coupon.promotionTypeCode));
        TextView tvPriceTag = findViewById(R.id.tv_price_tag);
        // When the unit is "元", the separate price tag view replaces the unit text; every other
        // unit shows as text beside the value.
        if (TextUtils.equals("元", CouponView.getUnit(coupon.promotionTypeCode))) {
            tvUnit.setVisibility(View.GONE);
            tvPriceTag.setVisibility(View.VISIBLE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvPriceTag.setVisibility(View.GONE);
        }

        TextView tvCouponTitle = findViewById(R.id.tv_coupon_title);
        tvCouponTitle.setText(coupon.couponName);

        TextView tvCouponDesc = findViewById(R.id.tv_coupon_desc);
        // Uses the server-supplied expiry text when present; otherwise builds a range shaped like
        // "yyyy.MM.dd-yyyy.MM.dd" from effDate and expDate.
        tvCouponDesc.setText(TextUtils.isEmpty(coupon.expDateDesc) ? String.format("%s-%s", DateUtils.format(coupon.effDate, "yyyy.MM.dd"), DateUtils.format(coupon.expDate, "yyyy.MM.dd")) : coupon.expDateDesc);

        headerLayout = findViewById(R.id.layout_header);
        categoryLayout = findViewById(R.id.layout_category);
        categoryText = findViewById(R.id.tv_category);
        leftClickBg = findViewById(R.id.view_left_click_bg);
        rightClickBg = findViewById(R.id.view_right_click_bg);
        filterLayout = findViewById(R.id.layout_filter);
        filterText = findViewById(R.id.tv_filter);
        suggestList = findViewById(R.id.rv_suggest);
        cartCard = findViewById(R.id.card_view_cart);
        currentPageText = findViewById(R.id.tv_current_page);
        totalPageText = findViewById(R.id.tv_total_page);
        toCartText = findViewById(R.id.tv_to_cart);
        cartPriceText = findViewById(R.id.tv_cart_price);
        cartDescText = findViewById(R.id.tv_cart_desc);

        searchEdit = findViewById(R.id.edit_search);
        // Drops input only when the inserted text is exactly one space (returning "" discards it;
        // null keeps it). Pasted text that merely contains spaces is compared as a whole and is
        // kept.
        searchEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        }});

        // The key listener runs the search on Enter or Search; the watcher added next drives the
        // suggestion list as the user types.
        searchEdit.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        addSearchWatcher();

        // Codes are what setSortType sends; names are both the popup chips and the label text, so
        // the popup map is keyed by name.
        sortFilters.add(new SortFilter("DEFAULT_SORT", "匹配度排序"));
        sortFilters.add(new SortFilter("SALES_VOLUME_DESC", "销量排序"));
        sortFilters.add(new SortFilter("SALE_PRICE_DESC", "价格从高到低"));
        sortFilters.add(new SortFilter("SALE_PRICE_ASC", "价格从低到高"));

        // The first name goes into the label and into filterLayout's tag; a non-empty tag makes
        // resetFilterStyle draw the sort button highlighted after its popup closes.
        if (sortFilters != null && sortFilters.size() > 0) {
            filterText.setText(sortFilters.get(0).name);
            filterLayout.setTag(sortFilters.get(0).name);
        }

        refreshHelper = new RefreshHelper();
        // Pull-to-refresh is turned off before init and load-more turned on after it; the list
        // grows only through onLoadMoreRequested and is replaced only by explicit reloads.
        refreshHelper.setEnableRefresh(false);
        refreshHelper.init(view);
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setEmptyViewEnabled(false);
        // 商品列表
        productAdapter = new CouponProductAdapter(R.layout.item_product_item_for_category_layout, cartViewModel);
        // Shows ten frozen skeleton rows in the product list until the first page replaces them.
        skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                .adapter(productAdapter)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.item_category_skeleton)
                .show();
        // Bottom padding with clipToPadding off lets the last row scroll clear of the edge; the
        // 1px dividers are inset 10dp on both sides.
        refreshHelper.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshHelper.getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(10));
        refreshHelper.getRecyclerView().setClipToPadding(false);
        refreshHelper.getRecyclerView().setClipChildren(false);
        refreshHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_divider)
                .size(1)
                .margin(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 10))
                .build()
        );
        refreshHelper.getRecyclerView().setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
        refreshHelper.getRecyclerView().setVerticalScrollBarEnabled(false);

        // 推荐列表
        suggestAdapter = new SuggestAdapter(ListUtils.newArrayList());
        // Suggestion rows sit in a vertical list that stays GONE until the search box has text.
        suggestList.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestList.setAdapter(suggestAdapter);
        suggestList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_f9fafc)
                .size(1).margin(DensityUtils.dp2px(12f)).build()
        );
        suggestList.setVerticalScrollBarEnabled(false);

        // Suggestions come back from fetchSuggestions; tapping a suggestion runs it as the search
        // keyword.
        searchViewModel.getSuggestionsLiveData().observe(this, items -> showSuggestions(items));
        suggestAdapter.setOnItemClickListener((adapter, view1, position) -> onSuggestClick(adapter, view1, position));

        // Refresh is disabled above, so in practice only the load-more listener fires, requesting
        // the next page.
        refreshHelper.setOnRefreshListener((refreshLayout) -> onRefreshRequested(refreshLayout));
        refreshHelper.setOnLoadMoreListener((refreshLayout) -> onLoadMoreRequested(refreshLayout));

        // Two product streams: the page LiveData carries a first page that replaces the list, and
        // the paged LiveData carries later pages that are appended.
        searchViewModel.getPagedProductsLiveData().observe(this, products -> appendProducts(products));
        searchViewModel.getPageLiveData().observe(this, page -> onFirstPageLoaded(page));
        // Categories set the left filter label and wire both popup buttons; a keyword emitted by
        // the view model triggers a full reload.
        searchViewModel.getCategoriesLiveData().observe(this, categoriesEntities -> onCategoriesLoaded(categoriesEntities));
        searchViewModel.getKeywordLiveData().observe(this, keyword -> searchKeyword(keyword));
        searchViewModel.getSuggestionsLiveData().observe(this, suggestEntities -> refreshSuggestions(suggestEntities));

        // Both cart streams repaint the summary bar and rebind rows so each badge re-reads its
        // quantity from the cart view model.
        cartViewModel.getCartAllLiveData().observe(this, cartAllEntity -> onCartUpdated(cartAllEntity));

        cartViewModel.getCartDataLiveData().observe(this, entity -> onCartLoaded(entity));
        cartViewModel.getErrorLiveData().observe(this, errorInfo -> onPageStateChanged(errorInfo));
        // A product code on the prompt stream starts a detail load; product data on the product
        // stream opens the specification sheet if the product has types.
        cartViewModel.getPromptLiveData().observe(this, productCode -> openProductDetail(productCode));
        cartViewModel.getProductLiveData().observe(this, productDetailEntity -> {
            showSpecification(productDetailEntity);
        });

        ViewClicks.clicks(cartCard).subscribe(v -> {
        });
        // The cart button checks login first and opens the cart screen only after login succeeds.
        ViewClicks.clicks(toCartText).subscribe(v -> onCartButtonClick(v));

        // Initial loads: categories for the left filter and the first product page using the
        // filter set in onAttach.
        searchViewModel.loadCategories();
        searchViewModel.refreshProducts();

    }

    /**
     * A null list becomes an empty one, so the adapter clears its rows instead of keeping stale
     * suggestions.
     */
    private void refreshSuggestions(List<SuggestEntity> suggestEntities) {
        if (suggestAdapter != null) {
            if (suggestEntities == null) suggestEntities = ListUtils.newArrayList();
            suggestAdapter.setNewData(suggestEntities);
        }
    }

    /**
     * Stores the keyword, shows the progress indicator, requests page one, then shows the skeleton
     * until onFirstPageLoaded hides it.
     */
    private void searchKeyword(String keyword) {
        searchViewModel.setKeyword(keyword);
        reloadProducts();
        skeletonScreen.show();
    }


    /**
     * Also observes the suggestion stream; like refreshSuggestions, it turns null into an empty
     * list before replacing the rows.
     */
    private void showSuggestions(List<SuggestEntity> suggestEntities) {
        if (suggestAdapter != null) {
            if (suggestEntities == null) suggestEntities = ListUtils.newArrayList();
            suggestAdapter.setNewData(suggestEntities);
        }
    }

    /**
     * Kept in a field so clearSearchWatcher can detach it around programmatic setText calls.
     */
    private void addSearchWatcher() {
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the list and asks for suggestions on every edit. Empty text
                // hides the list and posts an empty list, so the observers clear the rows without
                // a request.
                if (!TextUtils.isEmpty(s)) {
                    suggestList.setVisibility(View.VISIBLE);
                    searchViewModel.fetchSuggestions(s.toString());
                } else {
                    suggestList.setVisibility(View.GONE);
                    searchViewModel.getSuggestionsLiveData().postValue(ListUtils.newArrayList());
                }
            }
        };

        searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * Safe to call when no watcher is attached; nulling the field prevents a second removal.
     */
    private void clearSearchWatcher() {
        if (searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
    }

    /**
     * Shows the progress indicator and requests page one; the indicator is turned off when
     * onFirstPageLoaded or appendProducts runs.
     */
    private void reloadProducts() {
        setProgressVisible(true);
        searchViewModel.refreshProducts();
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        searchViewModel.refreshProducts();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        searchViewModel.loadNextPage();
    }

    /**
     * Any tap clears focus and hides the keyboard; only a suggestion with non-empty hisText starts
     * a search.
     */
    private void onSuggestClick(BaseQuickAdapter adapter, View view, int position) {
        searchEdit.clearFocus();
        SuggestEntity item = suggestAdapter.getItem(position);
        if (!TextUtils.isEmpty(item.hisText)) {
            // The watcher is detached while the text is set so that setText does not fetch
            // suggestions and reopen the list; it is attached again after the list is hidden.
            clearSearchWatcher();
            searchEdit.setText(item.hisText);
            searchViewModel.setKeyword(item.hisText);
            searchViewModel.refreshProducts();
            suggestList.setVisibility(View.GONE);
            addSearchWatcher();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Handles only ACTION_UP of Enter or Search, so one key press runs one search instead of two
     * (one for down, one for up).
     */
    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                view.clearFocus();
                // Whatever is in the box is used as the keyword, including an empty string.
                String keyword = searchEdit.getText().toString();
                searchViewModel.setKeyword(keyword);
                searchViewModel.refreshProducts();
                suggestList.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        return false;
    }

    /**
     * Runs for each first-page response: stores and shows the page count, swaps in the new rows,
     * and stops all loading indicators.
     */
    private void onFirstPageLoaded(PageDataEntity<ArrayList<ProductEntity>> page) {
        totalPages = page.totalPage;
        totalPageText.setText(totalPages + "");
        // With zero pages the current-page text is left unchanged; otherwise it starts at "1" and
        // convert updates it as rows bind.
        if (totalPages > 0) {
            currentPageText.setText("1");
        }
        // The skeleton is re-bound to the list and hidden at once, which puts the real adapter
        // back before the data is set.
        skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                .adapter(productAdapter)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.item_category_skeleton)
                .show();
        skeletonScreen.hide();

        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        // setNewData replaces every row, so a new keyword or filter never mixes with results from
        // the previous query.
        productAdapter.setNewData(page.content);
        skeletonScreen.hide();
    }

    /**
     * Later pages are appended after the rows already shown; the same indicators are stopped as
     * for a first page.
     */
    private void appendProducts(List<ProductEntity> products) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        productAdapter.addData(products);
    }

    /**
     * Expects at least one category, because entry 0 sets the starting label and tag; a null list
     * leaves both filter buttons without click handlers.
     */
    private void onCategoriesLoaded(List<CategoriesEntity> categoriesEntities) {
        if (categoriesEntities != null) {
            categoryText.setText(categoriesEntities.get(0).name);
            categoryLayout.setTag(categoriesEntities.get(0).name);
            // Each emission subscribes both buttons again; the category popup always uses the list
            // from the latest emission.
            ViewClicks.clicks(categoryLayout).subscribe(v -> showCategoryFilter(categoriesEntities, v));
            ViewClicks.clicks(filterLayout).subscribe(v -> showSortFilter(v));
        }
    }

    /**
     * Maps names to ids in list order. Two categories with the same name share one chip, and that
     * chip maps to the later id.
     */
    private void showCategoryFilter(List<CategoriesEntity> categoriesEntities, Object o) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (CategoriesEntity item : categoriesEntities) {
            map.put(item.name, item.id);
        }
        showFilterPopup(map, categoryText, leftClickBg, categoryLayout, 0);
    }

    /**
     * Type 1 makes onFilterItemClick call setSortType with the code mapped to the tapped name.
     */
    private void showSortFilter(Object o) {
        if (sortFilters != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            for (SortFilter item : sortFilters) {
                map.put(item.name, item.code);
            }
            showFilterPopup(map, filterText, rightClickBg, filterLayout, 1);
        }
    }


    /**
     * Shared by both filters. Type 0 means category and type 1 means sort. textView, clickBg and
     * clickView are the label, the dimming backdrop and the button that are restyled while the
     * popup is open and after it closes.
     */
    private void showFilterPopup(Map<String, String> map, TextView textView, View clickBg, View clickView, int type) {
        // While the popup is open the label is dark and bold with a light rounded background,
        // whatever the current selection.
        textView.setTextColor(getColor(R.color.color_1a1a1a));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
        clickView.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_f9fafc, 8));
        clickBg.setVisibility(View.VISIBLE);
        //popWindow
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.integral_filter_pop_layout, null, false);
        popView.setBackgroundResource(R.drawable.shape_bottom_corner_8dp_white_bg);
        popView.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(16), DensityUtils.dp2px(8), DensityUtils.dp2px(16));

        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside,
        // or Back, close the popup, and closing always runs resetFilterStyle.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            resetFilterStyle(textView, clickBg, clickView);
        });

        RecyclerView recyclerview = popView.findViewById(R.id.recyclerview);
        // Four chips per row with 8dp gaps; chip labels are the map keys in insertion order.
        recyclerview.setLayoutManager((new GridLayoutManager(getContext(), 4)));
        // The adapter receives the label's current text, which is the last chosen name or the
        // default name.
        BaseQuickAdapter categoryAdapter = new CouponProductFilterAdapter(textView.getText().toString());

        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(8), DensityUtils.dp2px(8)));
        recyclerview.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(new ArrayList<>(map.keySet()));

        // Drops down under the whole header, not under the tapped button, shifted 2dp up so it
        // overlaps the header's bottom edge.
        popupWindow.showAsDropDown(headerLayout, 0, -DensityUtils.dp2px(2));

        // The map, type and views are captured here, so a tap resolves the chip's name to the id
        // or code the popup was built with.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFilterItemClick(type, map, clickView, textView, popupWindow, adapter, view, position);
        });
    }

    /**
     * Runs when the popup closes. An empty tag on clickView gives the neutral look; any tag gives
     * the blue outlined look. The tag must be a String or null, because it is cast.
     */
    private void resetFilterStyle(TextView textView, View clickBg, View clickView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        clickBg.setVisibility(View.GONE);
        GradientDrawable drawable;
        if (TextUtils.isEmpty((String) clickView.getTag())) {
            textView.setTextColor(getColor(R.color.color_1a1a1a));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
            drawable = DrawableUtils.createSolidRoundedDrawable(R.color.color_f9fafc, 8);
        } else {
            textView.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
            drawable = DrawableUtils.createStrokedDrawableWithWidth(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 1, 8);
        }
        clickView.setBackground(drawable);
    }

    /**
     * pos indexes the adapter's name list; map turns that name into the category id or sort code.
     * A type other than 0 or 1 still restyles the button and reloads, but changes no filter.
     */
    private void onFilterItemClick(int type, Map<String, String> map, View clickView, TextView textView, PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int pos) {
        String item = (String) adapter.getData().get(pos);
        switch (type) {
            case 0:
                searchViewModel.setCategoryId(map.get(item));
                break;
            case 1:
                searchViewModel.setSortType(map.get(item));
                break;
        }
        // The selected look is applied here, and resetFilterStyle applies the same look again on
        // dismiss because the tag is now set.
        GradientDrawable shapeDrawable = DrawableUtils.createStrokedDrawableWithWidth(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 1, 8);
        // The tag must be set before dismiss(), because the dismiss listener reads it to choose
        // the highlighted style.
        clickView.setTag(item);
        textView.setText(item);
        textView.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
        clickView.setBackground(shapeDrawable);
        popupWindow.dismiss();
        setProgressVisible(true);

        // A filter change always reloads from page one and shows the skeleton until the new first
        // page arrives.
        reloadProducts();
        skeletonScreen.show();
    }

    /**
     * Rebinding every row makes each badge look up its quantity in the freshly loaded cart.
     */
    private void onCartLoaded(CartAllEntity cartAllEntity) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        setProgressVisible(false);
        updateCartSummary(cartAllEntity);
    }

    /**
     * Same effect as onCartLoaded minus hiding the progress indicator.
     */
    private void onCartUpdated(CartAllEntity cartAllEntity) {
        updateCartSummary(cartAllEntity);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Errors are ignored when the fragment is not visible. Otherwise they go to the base class's
     * onError, not this class's override, so list loading indicators are not stopped here.
     */
    private void onPageStateChanged(ErrorInfo errorInfo) {
        if (errorInfo == null || !isVisible()) {
            return;
        }
        super.onError(errorInfo.message);
    }

    /**
     * Shows progress until showSpecification hides it.
     */
    private void openProductDetail(String productCode) {
        setProgressVisible(true);
        productDetailViewModel.loadProduct(productCode);
    }

    /**
     * Opens the specification sheet only when the product has at least one type; otherwise it just
     * hides the progress indicator.
     */
    private void showSpecification(ProductAndProductTypeEntity entity) {
        setProgressVisible(false);
        if (entity != null && entity.productEntity != null) {
            ArrayList<ProductTypeEntity> productTypeEntity = entity.productTypeEntity;
            if (productTypeEntity != null && productTypeEntity.size() > 0) {
                Fragment fragment = new ProductSpecificationFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_INFO", entity.productTypeEntity);
                bundle.putString("KEY_ID", entity.productEntity.productCode);
                bundle.putParcelable("KEY_DATA", entity.productEntity);
                bundle.putBoolean("KEY_TYPE", false);
                bundle.putString("KEY_CODE", entity.productEntity.productCode);
                bundle.putBoolean("KEY_BOOLEAN", false);
                // Passes the coupon type code into the sheet so it knows which coupon this product
                // list belongs to.
                bundle.putString("KEY_VALUE", coupon.couponTypeCode);
                fragment.setArguments(bundle);
                // The sheet is added over android.R.id.content with fade animations and tagged by
                // class name; commitAllowingStateLoss avoids an exception if the activity has
                // already saved its state.
                getBaseActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                                com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, fragment, ProductSpecificationFragment.class.getName())
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * The cart screen opens only through the callback, so a user who is not logged in is sent to
     * the login check first.
     */
    private void onCartButtonClick(Object v) {
        UserManager.getInstance().checkLogin(getActivity(), () -> openCart());
    }

    private void openCart() {
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }


    /**
     * A null cart, or a cart with no normal section, leaves the summary texts as they were.
     */
    private void updateCartSummary(CartAllEntity cartAllEntity) {
        if (cartViewModel == null || cartAllEntity == null) {
            return;
        }
        ListUtils.newArrayList();
        if (cartAllEntity.normal != null) {
            // Shows the cart total for the coupon's products in a larger font.
            cartPriceText.setText(PriceFormatter.formatPrice(cartAllEntity.normal.totalCouponPrice, 12, 20, 20, R.color.color_241dc2));
            // A positive diffCouponPrice renders "再买 <amount> 可享优惠" with the amount bold and
            // orange; zero or less shows the "conditions met" text instead.
            if (cartAllEntity.normal.diffCouponPrice > 0) {
                cn.iwgang.simplifyspan.SimplifySpanBuild sbs = new cn.iwgang.simplifyspan.SimplifySpanBuild();
                sbs.append(new SpecialTextUnit("再买", getColor(com.biz.http.R.color.color_666666), 10f))
                        .append(new SpecialTextUnit(PriceFormatter.formatPrice(cartAllEntity.normal.diffCouponPrice, 12, 12, R.color.color_ff581b).toString(), getColor(R.color.color_ff581b), 12f).useTextBold())
                        .append(new SpecialTextUnit("可享优惠", getColor(com.biz.http.R.color.color_666666), 10f))
                        .append("");
                cartDescText.setText(sbs.build());
            } else {
                cartDescText.setText("已满足使用条件");
            }
        }
    }

    /**
     * Inner (non-static) so rows can read useWideIcon and write the fragment's page indicator; it
     * holds its own reference to the same CartViewModel.
     */
    class CouponProductAdapter extends ProductAdapter {
        private CartViewModel cartViewModel;


        public CouponProductAdapter(int layoutResId, CartViewModel cartViewModel) {
            super(layoutResId);
            this.cartViewModel = cartViewModel;
        }

        /**
         * Opens detail only when the row's tag holds a ProductEntity, which convert sets before
         * subscribing the click.
         */
        private void openDetail(ProductItemViewHolder holder, Object v) {
            if (holder.itemView.getTag() instanceof ProductEntity) {
                ProductEntity product = (ProductEntity) holder.itemView.getTag();
                ProductDetailActivity.startById(getActivity(), product.getProductId());
            }
        }

        /**
         * The product is captured per bind, so after login it adds the product that was on this
         * row when it was bound.
         */
        private void addToCartWithLogin(ProductItemViewHolder holder, ProductEntity product, Object v) {
            UserManager.getInstance().checkLogin(holder.getContext(), () -> addToCart(product));
        }

        /**
         * Asks the cart view model for the product; its product stream then opens the
         * specification sheet in the fragment.
         */
        private void addToCart(ProductEntity product) {
            cartViewModel.loadProduct(product.productCode, false);
        }

        /**
         * Binds one product row. After the base binding it updates the page indicator, then sets
         * prices by membership type, cashback, the detail click, up to two promotion tags, the add
         * button and the cart badge.
         */
        @Override
        protected void convert(ProductItemViewHolder holder, ProductEntity item) {
            // Example: on a 1080px-wide screen where dp2px(28) returns 84, the icon is (1080 - 84)
            // / 2 = 498px square.
            if (useWideIcon) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
                int iconSize = (App.getScreenWidth() - DensityUtils.dp2px(28)) / 2;
                params.width = iconSize;
                params.height = iconSize;
                holder.icon.setLayoutParams(params);
            }
            super.convert(holder, item);
            // Assumes 20 rows per page. Binding position 45 gives 45 / 20 + 1 = 3, so the
            // indicator shows the page of the row bound most recently.
            int page = holder.getLayoutPosition() / 20 + 1;
            currentPageText.setText(page + "");
            holder.itemView.setPadding(0, DensityUtils.dp2px(14), 0, DensityUtils.dp2px(14));
            holder.bindProductDefault(item, cartViewModel, holder.getContext(), "搜索页");
            if (holder.layoutSubtitle != null) {
                // The subtitle area shows when either the ice tag or the subtitle text applies.
                // The ice tag and text views are null-checked separately, because some row layouts
                // may lack them.
                if (item.showIce || !TextUtils.isEmpty(item.subTitle)) {
                    holder.layoutSubtitle.setVisibility(View.VISIBLE);
                    if (holder.tvIceTag != null) {
                        holder.tvIceTag.setVisibility(item.showIce ? View.VISIBLE : View.GONE);
                    }
                    if (holder.tvSubtitle != null) {
                        holder.tvSubtitle.setText(item.subTitle);
                    }
                } else {
                    holder.layoutSubtitle.setVisibility(View.GONE);
                }
            }

            final Typeface golosUiMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
            final Typeface golosUiRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");

            // Members first have the vip price row, vip icon and member price line hidden; each
            // membership case then turns back on what it needs.
            if (UserManager.getInstance().isVip()) {// 是会员
                holder.textVipPrice.setVisibility(View.GONE);
                holder.ivVipIcon.setVisibility(View.GONE);

                holder.tvMemberPrice.setVisibility(View.GONE);
                if (UserManager.getInstance().getUserInfo().memberType != null) {
                    String memberType = UserManager.getInstance().getUserInfo().memberType;
                    // An unlisted membership type matches no case, and the row keeps the main
                    // price set by the base binding.
                    switch (memberType) {
                        // Paid members see vipFinalPrice as the main price, a 31dp plus icon, and
                        // normalFinalPrice as the member-price line; cashback uses
                        // plusCashbackPrice.
                        case "PAID_MEMBER":// plus会员
                            if (holder.textPrice != null)
                                holder.textPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 8, 16, R.color.color_ff573e, golosUiMedium));
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                holder.textVipPrice.setVisibility(View.GONE);
                                holder.ivVipIcon.setVisibility(View.GONE);
                            }
                            holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams memberLogoLayoutParams = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
                            memberLogoLayoutParams.width = DensityUtils.dp2px(31);
                            holder.ivMemberPriceIcon.setLayoutParams(memberLogoLayoutParams);
                            holder.ivMemberPriceIcon.setImageResource(R.drawable.icon_plus_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 10, 10, 12, com.biz.http.R.color.color_525c67, golosUiRegular)));

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                holder.tvMemberType.setText("PLUS");
                                holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                        // Both types show svipFinalPrice with a 23dp icon and the normal price as
                        // the member-price line; the cashback amount then depends on which of the
                        // two types it is.
                        case "SVIP_MEMBER":
                        case "FRANCHISEE_MEMBER":
                            if (holder.textPrice != null)
                                holder.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 10, 8, 16, R.color.color_ff573e, golosUiMedium));
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                holder.textVipPrice.setVisibility(View.GONE);
                                holder.ivVipIcon.setVisibility(View.GONE);
                            }
                            holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams memberLogoLayoutParamsA = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
                            memberLogoLayoutParamsA.width = DensityUtils.dp2px(23);
                            holder.ivMemberPriceIcon.setLayoutParams(memberLogoLayoutParamsA);
                            holder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 10, 10, 12, com.biz.http.R.color.color_525c67, golosUiRegular)));

                            // Each type reads its own cashback amount but uses the same VIP
                            // styling; a zero or missing amount shows no cashback.
                            if (memberType.equals("SVIP_MEMBER")) {
                                if (item.cashbackPriceVo != null && item.cashbackPriceVo.svipCashbackPrice > 0) {
                                    holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                    holder.tvMemberType.setText("VIP");
                                    holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                    holder.tvDesc.setText("会员随机返现");
                                    holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                    holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.svipCashbackPrice)));
                                    holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                    holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                                }
                            } else if (memberType.equals("FRANCHISEE_MEMBER")) {
                                if (item.cashbackPriceVo != null && item.cashbackPriceVo.franchiseeCashbackPrice > 0) {
                                    holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                    holder.tvMemberType.setText("VIP");
                                    holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                    holder.tvDesc.setText("会员随机返现");
                                    holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                    holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.franchiseeCashbackPrice)));
                                    holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                    holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                                }
                            }
                            break;
                        // VIP members see normalFinalPrice as the main price and an e-wallet price
                        // beside a 42dp vip icon, with vipCashbackPrice for cashback.
                        case "VIP_MEMBER":// vip会员
                            if (holder.textPrice != null)
                                holder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, golosUiMedium));
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                // Example: normal 10.00 and ewallet 9.50 shows the second price;
                                // ewallet 0 or 10.00 hides it.
                                if (item.ewalletPrice != 0 && item.ewalletPrice < item.normalFinalPrice) {
                                    holder.textVipPrice.setVisibility(View.VISIBLE);
                                    holder.ivVipIcon.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams vipLogoLayoutParams = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();
                                    vipLogoLayoutParams.width = DensityUtils.dp2px(42);
                                    holder.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);
                                    holder.textVipPrice.setText(PriceFormatter.formatPrice(item.ewalletPrice, 10, 10, 12, com.biz.http.R.color.color_111a2c, golosUiRegular));
                                } else {
                                    holder.textVipPrice.setVisibility(View.GONE);
                                    holder.ivVipIcon.setVisibility(View.GONE);
                                }
                            }

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.vipCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                holder.tvMemberType.setText("VIP");
                                holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.vipCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }
                            break;
                        // These types see the normal price and, when it is lower, the plus price
                        // beside a 31dp plus icon.
                        case "PAN_MEMBER":
                        case "NORMAL_MEMBER":
                        case "ABNORMAL_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":// 内部员工
                            if (holder.textPrice != null)
                                holder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, golosUiMedium));
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                // Zero means there is no plus price; an equal or higher plus price
                                // is hidden, since it gives no saving.
                                if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                                    holder.textVipPrice.setVisibility(View.VISIBLE);
                                    holder.ivVipIcon.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams vipLogoLayoutParams = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();
                                    vipLogoLayoutParams.width = DensityUtils.dp2px(31);
                                    holder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                                    holder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 12, R.color.color_703600, golosUiRegular));
                                } else {
                                    holder.textVipPrice.setVisibility(View.GONE);
                                    holder.ivVipIcon.setVisibility(View.GONE);
                                }
                            }

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                holder.tvMemberType.setText("PLUS");
                                holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                    }
                }
            } else {// 不是会员
                // Non-members get the same price and cashback layout as the last member group, but
                // the vip icon's size and image are left as the layout defines them.
                if (holder.textPrice != null)
                    holder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, golosUiMedium));
                if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                    if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                        holder.textVipPrice.setVisibility(View.VISIBLE);
                        holder.ivVipIcon.setVisibility(View.VISIBLE);
                        holder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 12, R.color.color_703600, golosUiRegular));
                    } else {
                        holder.textVipPrice.setVisibility(View.GONE);
                        holder.ivVipIcon.setVisibility(View.GONE);
                    }
                }

                // The cashback line offers the plus cashback range "0-<amount>元" as the incentive.
                if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                    holder.layoutGiveBack.setVisibility(View.VISIBLE);
                    holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                    holder.tvMemberType.setText("PLUS");
                    holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvDesc.setText("会员随机返现");
                    holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                    holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                    holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                }
            }
            // The tag lets openDetail find the product this row shows when the row is tapped.
            if (holder.itemView != null) {
                holder.itemView.setTag(item);
                ViewClicks.clicks(holder.itemView).subscribe(v -> openDetail(holder, v));
            }

            // More than two tags shows only the first two, e.g. five tags bind indices 0 and 1;
            // one or two show all; null or empty hides the view.
            if (holder.tagView != null) {
                if (item.productPromotionTag != null && item.productPromotionTag.size() > 2) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    TagUtils.bindProductTag(holder.tagView, item.productPromotionTag.subList(0, 2), null, "", "");
                } else if (item.productPromotionTag == null || item.productPromotionTag.size() == 0) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                    TagUtils.bindProductTag(holder.tagView, item.productPromotionTag, null, "", "");
                }
            }

            // The add button goes through the login check before addToCart.
            ViewClicks.clicks(holder.imageAdd).subscribe(v -> addToCartWithLogin(holder, item, v));
            BadgeView tvCartCount = holder.getView(R.id.tv_cart_count);
            // The badge shows getMergeQuantity() only for a cart item marked selected; an
            // unselected or absent item shows empty text.
            CartItemEntity cartItem = cartViewModel.findCartItem(item.productCode);
            if (cartItem != null && cartItem.selected) {
                tvCartCount.setStrText(String.valueOf(cartItem.getMergeQuantity()));
            } else {
                tvCartCount.setText("");
            }
        }
    }
}
