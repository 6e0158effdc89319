/*
 * Shows one category's products in a sectioned list or two-column grid, with a brand list beside
 * it, sort buttons, a filter button, a layout toggle and a category banner. lazyLoad scrolls to
 * the top and, 400 ms later, requestProducts asks the CategoryViewModel to load products and binds
 * the banner. Brand and product results come back through LiveData to onBrandsLoaded and
 * onProductsLoaded, which drop results when another category is current. When the user drags the
 * product list, the brand of the top row is selected and centered in the brand list. In the other
 * direction, IntPairHolder events jump the products to a brand's first row. Cart changes refresh
 * both adapters, and a selected product code loads details and opens a specification sheet.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtil;
import app.api.ApiRequests;
import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLazyFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.CategoryRefreshEvent;
import com.biz.event.FlagHolder;
import com.biz.event.IntPairHolder;
import com.biz.model.entity.BrandsEntity;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.SecondaryListAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.banner.BannerImage;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.decoration.ItemHeaderDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class CategoryChildFragment extends BaseLazyFragment<CategoryChildViewModel>{
    private LinearLayout sortLayout;
    private RecyclerView productRecyclerView;
    private RecyclerView brandListView;
    private CategoryChildAdapter productAdapter;
    private CategoryChildBrandExpandableAdapter brandAdapter;
    private TextView comprehensiveSortView;
    private TextView salesSortView;
    private TextView priceSortView;
    private TextView filterButton;
    /**
     * Price sort state: null means the price sort is not active. onPriceClick flips it, and the
     * other two sort buttons reset it to null.
     */
    private Boolean isPriceAscending = null;

    // category view model.
    private CategoryViewModel categoryViewModel;
    private CartViewModel cartViewModel;
    private ProductDetailViewModel productDetailViewModel;

    /**
     * Placeholder screens laid over the two lists until their data arrives. hide() puts the real
     * adapter back in view.
     */
    SkeletonScreen productSkeleton;
    SkeletonScreen brandSkeleton;
    /**
     * Must stay at decoration index 0. toggleListLayout keeps index 0, removes everything above it
     * and inserts the divider at index 1.
     */
    private ItemHeaderDecoration itemHeaderDecoration;
    /**
     * Brand of the top product row seen during touch scrolling, so onScrolled reselects a brand
     * only when the top row's brand changes.
     */
    private String lastBrandTagId = "";
    /**
     * Set by ACTION_MOVE in onListTouch and cleared before every programmatic jump, so only user
     * drags sync the brand list from the product list.
     */
    private boolean isTouchScrolling = false;
    /**
     * Current product layout. It is flipped at the end of toggleListLayout and read when a refresh
     * or a new load rebuilds the layout manager's span count.
     */
    private boolean isTwoColumn = false;
    private View layoutChangeView;
    private Banner bannerView;
    /**
     * Brand to preselect. onProductsLoaded scrolls both lists to it once the list has been laid
     * out.
     */
    private String selectedBrandTagId;
    /**
     * Last loaded products, kept so toggleListLayout can fill its freshly built adapter without a
     * new request.
     */
    List<ProductEntity> productList = ListUtils.newArrayList();

    /**
     * 计算居中小标题中心点，实现缓慢滚动
     *
     * @param postion 滑动到的位置
     */
    private void centerBrandItem(int postion) {
        // getChildAt takes an index relative to the first visible row, so this only acts when the
        // target row is on screen; otherwise topView is null and nothing scrolls. Example: list
        // height 600, row top 500, row height 60 gives 500 - 300 + 30 = 230, so scrolling by 230
        // moves the row's center from 530 to 300, the list's middle.
        int firstVisibleItem = ((LinearLayoutManager) brandListView.getLayoutManager()).findFirstVisibleItemPosition();
        int top = 0;
        View topView = brandListView.getChildAt(postion - firstVisibleItem);
        //如果这个如果不为空，说明postion在这个窗口显示出来了
        if (topView != null) {
            int itemHeight = topView.getHeight();
            int listViewHeight = brandListView.getHeight();
            //落在中心位置
            top = topView.getTop() - listViewHeight / 2 + itemHeight / 2;
            //重新滚动，中心化
            brandListView.smoothScrollBy(0, top);
        }
    }

    private void bindCategoryBanner() {
        // The banner is shown only when advertisements are loaded with category ads, a user is
        // logged in, and the ads' depot code matches the current depot; every other path ends
        // hidden.
        if (ApiRequests.getInstance().getAdvertisement() != null && ApiRequests.getInstance().getAdvertisement().categoryAdvs != null
                && UserManager.getInstance().getUserInfo() != null
                && TextUtils.equals(ApiRequests.getInstance().getAdvertisement().depotCode, UserManager.getInstance().getDepot().depotCode)) {
            if (ApiRequests.getInstance().getAdvertisement().categoryAdvs.size() > 0) {
                List<BannerImage> bannerImages = ListUtils.newArrayList();
                for (HomeAdvertisementEntity.CategoryAdvsBean bannerAdvEntity: ApiRequests.getInstance().getAdvertisement().categoryAdvs) {
                    // The first entry for this category that has a non-empty advInfo builds the
                    // banner and returns. A matching entry with no advInfo is skipped and the loop
                    // continues.
                    if (bannerAdvEntity.categoryId == viewModel.getCategoryId()) {
                        if (bannerAdvEntity.advInfo != null && bannerAdvEntity.advInfo.size() > 0) {
                            for (HomeAdvertisementEntity.CategoryAdvsBean.AdvInfoBean advInfoBean: bannerAdvEntity.advInfo) {
                                bannerImages.add(new BannerImage(ImageUrls.getImageUrl(advInfoBean.picUrl), BannerImage.TYPE_IMAGE));
                            }

                            bannerView.setAdapter(new BannerImageAdapter<BannerImage>(bannerImages) {
                                @Override
                                public void onBindView(BannerImageHolder holder, BannerImage data, int position, int size) {
                                    // The image view stretches to fill, while Glide loads the
                                    // image with a center-inside transform and the product
                                    // placeholder.
                                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                    Glide.with(getActivity())
                                            .load(data.url)
                                            .apply(RequestOptions.centerInsideTransform()
                                                    .placeholder(R.mipmap.product_placeholder))
                                            .into(holder.imageView);
                                }
                            });

                            // Rectangle indicator with square corners, 8 dp wide and 3 dp tall
                            // bars, white when idle and yellow when selected; pages advance every
                            // 3000 ms.
                            bannerView.setIndicator(new RectangleIndicator(getActivity()));
                            bannerView.setLoopTime(3000);
                            bannerView.getIndicator().getIndicatorConfig().setRadius(0);
                            bannerView.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));
                            bannerView.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));
                            bannerView.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
                            bannerView.getIndicator().getIndicatorConfig().setNormalColor(Color.WHITE);
                            bannerView.getIndicator().getIndicatorConfig().setSelectedColor(0xFFFFD01C);
                            bannerView.setOnBannerListener((data, position) -> {
                                // The captured ad entry is passed along so the clicked page
                                // position can be mapped back to its advInfo item.
                                onBannerClicked(bannerAdvEntity, data, position);
                            });
                            bannerView.start();
                            // Runs once after the next layout, then removes itself, and sets the
                            // height from the screen width less 99 dp divided by 3.55. The divide
                            // keeps the integer scale with rounding mode 4 (half up): a 1080 px
                            // screen with a 297 px margin gives 783 / 3.55 ≈ 220.56, rounded to
                            // 221.
                            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
                                    layoutParams.height = new BigDecimal(ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(99)).divide(new BigDecimal(3.55), 4).intValue();
                                    bannerView.setLayoutParams(layoutParams);
                                }
                            });
                            bannerView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }

                // No entry for this category had images, so the banner stays hidden.
                bannerView.setVisibility(View.GONE);
                return;
            }
        }
        bannerView.setVisibility(View.GONE);
    }

    private void onBannerClicked(HomeAdvertisementEntity.CategoryAdvsBean advInfoEntity, Object obj, int pos) {
        try {
            // A position outside advInfo or a missing field throws here; the catch only logs it,
            // so a bad click does nothing. Only a non-empty url is opened.
            HomeAdvertisementEntity.CategoryAdvsBean.AdvInfoBean itemData = advInfoEntity.advInfo.get(pos);
            if (!TextUtils.isEmpty(itemData.url)) {
                UrlOpener.open(getContext(), itemData.url);
            }
        } catch (Exception ex) {
            LogUtils.debug("onBannerClicked:" + ex);
        }
    }

    // request product data.
    private void requestProducts() {
        // Only the child whose category is current in the CategoryViewModel requests data. The
        // empty view is switched on here because it was off at creation, so that it would not show
        // before the first real request.
        if (categoryViewModel.isCurrentCategory(viewModel.getCategoryId())) {
            productAdapter.isUseEmpty(true);
            categoryViewModel.loadProducts();
            bindCategoryBanner();
        }
    }

    /**
     * Used by the grid divider's visibility provider. Returns true for a title row, for the row
     * just before a title, and for the last row. Example: for [T, A, B, T, C], positions 0, 2, 3
     * and 4 give true and position 1 gives false.
     */
    private boolean isSectionEnd(int pos, RecyclerView parent) {
        int nPos = pos + 1;
        ProductEntity myEntity = productAdapter.getData().get(pos);

        if (myEntity.isTitle) {
            return true;
        }

        if (nPos < productAdapter.getData().size()) {
            ProductEntity entity = productAdapter.getData().get(nPos);
            if (entity.isTitle) {
                return true;
            }
        } else {
            if (nPos == productAdapter.getData().size()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void lazyLoad() {
        LogUtils.debug("lazyLoad:" + this);
        // The list returns to the top at once, but the request is posted 400 ms later on the
        // list's handler. Each call posts its own request, so repeated sort clicks each load
        // again.
        productRecyclerView.getLayoutManager().scrollToPosition(0);
        // delay the product request.
        productRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestProducts();
            }
        }, 400);
    }

    @Override
    public void onRequestDone(String requestTag) {
        // Any finished request hides the progress indicator shown by sort clicks and product
        // selection.
        setProgressVisible(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The child view model is set up first, because onViewCreated reads its category id.
        // Registering on the bus here pairs with the unregister in onDestroyView; onViewCreated
        // registers again when only the view is recreated.
        initViewModel(CategoryChildViewModel.class, true, true);
        categoryViewModel = CategoryViewModel.ofFragment(this);
        initViewModel(categoryViewModel);
        cartViewModel = initViewModel(CartViewModel.class, false, false);
        productDetailViewModel = initViewModel(ProductDetailViewModel.class, true, true);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_child_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The event handlers touch views, so the fragment stops receiving events once its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FlagHolder filterFlagHolder) {
        // The flag chooses the blue or the plain filter icon on the filter button.
        if (filterFlagHolder.flag) {
            filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseActivity().getResources().getDrawable(R.drawable.vector_filter_blue), null);
        } else {
            filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseActivity().getResources().getDrawable(R.drawable.vector_filter), null);
        }
    }

    public void onEventMainThread(CategoryRefreshEvent categoryRefreshEvent) {
        // Marks the fragment as not loaded and clears the products. Hiding the skeleton shows the
        // empty adapter instead of placeholders. The layout manager is rebuilt with the current
        // column count before lazyLoad requests data again. The null check covers events that
        // arrive before onViewCreated has built the adapter.
        setLoaded(false);
        if (productAdapter != null) {
            productAdapter.setNewData(ListUtils.newArrayList());
            productSkeleton.hide();

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isTwoColumn? 2: 1);
            productRecyclerView.setLayoutManager(layoutManager);
            // Title rows span the whole row and products take one cell. Positions past the data,
            // such as the empty view, also span the row. With two columns, [T, A, B, C] puts T
            // alone, A and B side by side, and C in the left cell.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (productAdapter.getData() != null &&
                            productAdapter.getData().size() > position) {
                        ProductEntity entity = productAdapter.getData().get(position);
                        return entity.isTitle ? layoutManager.getSpanCount() : 1;
                    }
                    return layoutManager.getSpanCount();
                }
            });
        }
        lazyLoad();
    }

    public void onEventMainThread(IntPairHolder holder) {
        // Only the fragment visible to the user reacts. holder.start is the brand group index to
        // jump to and holder.end is the brand list position to center. Each brand change in the
        // product data counts as one group. Example: brands [x, x, y, y, y, z] with start 2 stop
        // at position 5, the first z. If start exceeds the group count, the position ends at the
        // data size.
        if (isVisibleToUser) {
            int productPosition = 0;
            int itemIndex = 0;
            if (productAdapter.getData() != null) {
                // A local variable, so the field used by touch-scroll syncing is left untouched.
                String lastBrandTagId = "";
                for (ProductEntity entity: productAdapter.getData()) {
                    if (!TextUtils.equals(entity.brandTagId, lastBrandTagId)) {
                        lastBrandTagId = entity.brandTagId;
                        if (itemIndex == holder.start) {
                            break;
                        }
                        itemIndex = itemIndex + 1;
                    }
                    productPosition++;
                }
            }
            // Clearing the touch flag and stopping any fling before the jump keeps onScrolled from
            // reselecting a brand and fighting this selection.
            isTouchScrolling = false;
            productRecyclerView.stopScroll();
            ((LinearLayoutManager) productRecyclerView.getLayoutManager()).scrollToPositionWithOffset(productPosition, 0);
            centerBrandItem(holder.end);
        }
    }

    public void setSelectedBrandTagId(String selectedBrandTagId) {
        this.selectedBrandTagId = selectedBrandTagId;
    }

    /**
     * Used only in grid mode. Every item gets a right and a bottom gap and no left gap, whatever
     * its column.
     */
    class CategoryGridSpacingDecoration extends GridSpacingItemDecoration {

        public CategoryGridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
            super(spanCount, horizontalSpacing, verticalSpacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onAttach already registers. EventBus throws when an object is registered twice, so the
        // fragment registers here only when onDestroyView has unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            // The category under KEY_INFO sets the id that every isCurrentCategory check and the
            // brand adapter below rely on, so it must be set before they are used.
            CategoriesEntity entity = getArguments().getParcelable("KEY_INFO");
            if (entity != null) {
                viewModel.setCategory(entity);
            }
        }

        productRecyclerView = view.findViewById(android.R.id.list);
        comprehensiveSortView = view.findViewById(R.id.tv_comprehensive);
        salesSortView = view.findViewById(R.id.tv_sales);
        priceSortView = view.findViewById(R.id.tv_price);
        sortLayout = view.findViewById(R.id.sort_layout);
        filterButton = view.findViewById(R.id.btn_filter);
        layoutChangeView = view.findViewById(R.id.tv_change_layout);
        bannerView = view.findViewById(R.id.banner_adv);

        brandListView = view.findViewById(R.id.list_brand);
        // The brand adapter is tied to the cart view model and this category's id. Fifteen
        // skeleton rows cover the brand list until onBrandsLoaded hides them.
        brandAdapter = new CategoryChildBrandExpandableAdapter(getContext(), cartViewModel,  viewModel.getCategoryId());
        brandSkeleton = Skeleton.bind(brandListView)
                .adapter(brandAdapter)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(15)
                .load(R.layout.item_brand_skeleton)
                .show();
        brandListView.setLayoutManager(new LinearLayoutManager(getContext()));

        productAdapter = new CategoryChildAdapter();
        productAdapter.setCartViewModel(cartViewModel);
        productAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_product_layout, null));
        // Kept off until requestProducts runs, so the empty view does not show before any data has
        // been requested.
        productAdapter.isUseEmpty(false);

        productRecyclerView.setBackgroundResource(com.biz.http.R.color.color_background);
        // Added before any other decoration so that it sits at index 0, which the layout toggle
        // relies on.
        itemHeaderDecoration = new ItemHeaderDecoration<ProductEntity>(getContext(), ListUtils.newArrayList());
        productRecyclerView.addItemDecoration(itemHeaderDecoration);

        productSkeleton = Skeleton.bind(productRecyclerView)
                .adapter(productAdapter)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.item_category_skeleton)
                .show();

        // Starts with one column, matching the initial isTwoColumn value of false.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        productRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (productAdapter.getData() != null &&
                        productAdapter.getData().size() > position) {
                    ProductEntity entity = productAdapter.getData().get(position);
                    return entity.isTitle ? layoutManager.getSpanCount() : 1;
                }
                return layoutManager.getSpanCount();
            }
        });

        // Returning false lets the RecyclerView handle every touch normally; the listener only
        // records that a drag is in progress.
        productRecyclerView.setOnTouchListener((v, event) -> {
            return onListTouch(v, event);
        });

        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isTouchScrolling) {
                    // Reads the adapter position of the first attached child, which is the topmost
                    // laid-out row. That row's brand becomes selected and centered in the brand
                    // list.
                    int currentIndex = ((RecyclerView.LayoutParams)recyclerView.getLayoutManager().getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                    if (productAdapter.getData().size() > 0 && !TextUtils.equals(productAdapter.getData().get(currentIndex).brandTagId, lastBrandTagId)) {
                        lastBrandTagId = productAdapter.getData().get(currentIndex).brandTagId;
                        scrollToBrand(productAdapter.getData().get(currentIndex).brandTagId);
                    }
                }
            }
        });
        // Every observer is tied to the view lifecycle, so callbacks stop when the view is
        // destroyed and start again with a new view.
        categoryViewModel.getBrandsLiveData().observe(getViewLifecycleOwner(), this::onBrandsLoaded);
        viewModel.getProducts().observe(getViewLifecycleOwner(), list -> {});
        categoryViewModel.getProductsLiveData().observe(getViewLifecycleOwner(), this::onProductsLoaded);
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::onCartChanged);
        // Cart errors only redraw both lists so rows show the current cart state.
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        brandAdapter.getSelectedBrand().observe(getViewLifecycleOwner(), (brand) -> {
            LogUtils.debug("getBrandChangeLiveData");
        });

        // A product code from the cart view model starts a detail load; the loaded detail arrives
        // in onProductDetailLoaded.
        cartViewModel.getPromptLiveData().observe(getViewLifecycleOwner(), this::onProductIdSelected);
        cartViewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::onProductDetailLoaded);

        viewModel.loadProducts();

        {
            comprehensiveSortView = view.findViewById(R.id.tv_comprehensive);
            salesSortView = view.findViewById(R.id.tv_sales);
            priceSortView = view.findViewById(R.id.tv_price);

            // Each sort button restyles itself, changes the sort key and reloads. The filter
            // button opens the filter overlay and the layout button toggles list or grid.
            ViewClicks.clicks(comprehensiveSortView).subscribe(this::onComprehensiveClick);
            ViewClicks.clicks(salesSortView).subscribe(this::onSalesClick);
            ViewClicks.clicks(priceSortView).subscribe(this::onPriceClick);
            ViewClicks.clicks(filterButton).subscribe(this::onFilterClick);
            ViewClicks.clicks(layoutChangeView).subscribe(this::toggleListLayout);
        }
    }

    /**
     * Both null checks allow a call before the adapters are built.
     */
    private void notifyAdapters() {
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    private boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a move marks a drag; taps alone leave the flag unchanged.
            isTouchScrolling = true;
        }
        return false;
    }

    private void onBrandsLoaded(List<BrandsEntity> list) {
        // Results for another category, or results that arrive before the adapter exists, are
        // dropped.
        if (brandAdapter == null || categoryViewModel.isCurrentCategory(viewModel.getCategoryId()) == false) {
            return;
        }

        List originalList = ListUtils.newArrayList();
        for (BrandsEntity entity: list) {
            // Each brand becomes an expandable group whose children are its sub list.
            originalList.add(new SecondaryListAdapter.ExpandableGroup(entity, entity.sub));
        }

        brandAdapter.setGroupList(originalList);
        brandSkeleton.hide();
        brandListView.scrollToPosition(0);
    }

    private void onComprehensiveClick(Object obj) {
        // The selected button turns dark and bold and the others turn grey. The price arrow and
        // price state reset before the default sort is set and the list reloads; onRequestDone
        // later hides the progress.
        comprehensiveSortView.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        comprehensiveSortView.getPaint().setFakeBoldText(true);
        salesSortView.setTextColor(getColor(R.color.color_757d85));
        salesSortView.getPaint().setFakeBoldText(false);
        priceSortView.setTextColor(getColor(R.color.color_757d85));
        priceSortView.getPaint().setFakeBoldText(false);
        isPriceAscending = null;
        priceSortView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(getContext(), R.drawable.vector_sort_default), null);
        categoryViewModel.setSort("DEFAULT_SORT");

        setProgressVisible(true);
        lazyLoad();
    }

    private void onSalesClick(Object obj) {
        // Same pattern as the comprehensive sort, with the sales-volume-descending key.
        comprehensiveSortView.setTextColor(getColor(R.color.color_757d85));
        comprehensiveSortView.getPaint().setFakeBoldText(false);
        salesSortView.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        salesSortView.getPaint().setFakeBoldText(true);
        priceSortView.setTextColor(getColor(R.color.color_757d85));
        priceSortView.getPaint().setFakeBoldText(false);
        isPriceAscending = null;
        priceSortView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(getContext(), R.drawable.vector_sort_default), null);
        categoryViewModel.setSort("SALES_VOLUME_DESC");

        setProgressVisible(true);
        lazyLoad();
    }

    private void onPriceClick(Object obj) {
        comprehensiveSortView.setTextColor(getColor(R.color.color_757d85));
        comprehensiveSortView.getPaint().setFakeBoldText(false);
        salesSortView.setTextColor(getColor(R.color.color_757d85));
        salesSortView.getPaint().setFakeBoldText(false);
        priceSortView.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        priceSortView.getPaint().setFakeBoldText(true);

        // Price clicks cycle: the first click goes from null to false to true and sorts ascending,
        // the second goes to false and sorts descending, and the third goes back to ascending.
        if (isPriceAscending == null) {
            isPriceAscending = false;
        }

        isPriceAscending = !isPriceAscending;

        String sort = "SALE_PRICE_ASC";
        if (!isPriceAscending) {
            sort = "SALE_PRICE_DESC";
        }
        categoryViewModel.setSort(sort);

        // setCompoundDrawables does not size the drawable itself, so the helper loads the arrow
        // with its bounds already set.
        priceSortView.setCompoundDrawables(null, null, 
                DrawableUtils.loadDrawableWithBounds(getContext(), isPriceAscending ? R.drawable.vector_sort_asc : R.drawable.vector_sort_desc), null);
        setProgressVisible(true);
        lazyLoad();
    }

    private void onFilterClick(Object obj) {
        // Reloads the category view model, then fades the filter fragment in over
        // android.R.id.content. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        categoryViewModel.reload();

        CategoryFilterFragment fragment = new CategoryFilterFragment();
        fragment.setArguments(new Bundle());
        getBaseActivity().getSupportFragmentManager().beginTransaction().
                setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, CategoryFilterFragment.class.getName())
                .commitAllowingStateLoss();
    }

    private void toggleListLayout(Object obj) {
        // Either way a new adapter is built for the target layout. Binding a skeleton and hiding
        // it at once leaves that new adapter attached to the list.
        if (isTwoColumn) {
            productAdapter = new CategoryChildAdapter();
            productAdapter.setCartViewModel(cartViewModel);
            productAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_product_layout, null));
            productAdapter.isUseEmpty(true);
            productAdapter.switchToListLayout();

            productSkeleton = Skeleton.bind(productRecyclerView)
                    .adapter(productAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_category_skeleton)
                    .show();
            productSkeleton.hide();

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
            productRecyclerView.setLayoutManager(layoutManager);
            // Back to a single column: every decoration above index 0 is removed, which drops the
            // grid spacing and divider and keeps the header decoration.
            while (productRecyclerView.getItemDecorationCount() > 1) {
                productRecyclerView.removeItemDecorationAt(1);
            }
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (productAdapter.getData() != null &&
                            productAdapter.getData().size() > position) {
                        ProductEntity entity = productAdapter.getData().get(position);
                        return entity.isTitle ? layoutManager.getSpanCount() : 1;
                    }
                    return layoutManager.getSpanCount();
                }
            });

            // Refills from the cached list and selects the first row's brand.
            productAdapter.setNewData(productList);
            if (productList != null && productList.size() > 0) {
                scrollToBrand(productAdapter.getData().get(0).brandTagId);
            }
        } else {
             productAdapter = new CategoryChildAdapter();
            productAdapter.setCartViewModel(cartViewModel);
            productAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_product_layout, null));
            productAdapter.isUseEmpty(true);
            productAdapter.switchToGridLayout();

            productSkeleton = Skeleton.bind(productRecyclerView)
                    .adapter(productAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_quality_skeleton)
                    .show();
            productSkeleton.hide();

            // Two columns, with title rows still spanning the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            productRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (productAdapter.getData() != null &&
                            productAdapter.getData().size() > position) {
                        ProductEntity entity = productAdapter.getData().get(position);
                        return entity.isTitle ? layoutManager.getSpanCount() : 1;
                    }
                    return layoutManager.getSpanCount();
                }
            });

            // Spacing is added only when the header decoration is the only one, so repeated
            // toggles do not stack gaps.
            if (productRecyclerView.getItemDecorationCount() < 2) {
                CategoryGridSpacingDecoration gridSpacingDecoration =
                        new CategoryGridSpacingDecoration(2, DensityUtils.dp2px(5), DensityUtils.dp2px(5));
                productRecyclerView.addItemDecoration(gridSpacingDecoration);
            }

            productAdapter.setNewData(productList);
            if (productList != null && productList.size() > 0) {
                scrollToBrand(productAdapter.getData().get(0).brandTagId);
                // Inserted at index 1, between the header and the spacing, only when there are
                // products. Rows where isSectionEnd returns true are handed to the visibility
                // provider; margins are 5 dp and 13 dp.
                HorizontalDividerItemDecoration dividerItemDecoration =
                        new HorizontalDividerItemDecoration.Builder(getContext())
                                .colorResId(R.color.color_divider)
                                .size(1)
                                .margin(DensityUtils.dp2px(getActivity(), 5), DensityUtils.dp2px(getActivity(),13))
                                .visibilityProvider((position, parent) -> isSectionEnd(position, parent))
                                .build();
                productRecyclerView.addItemDecoration(dividerItemDecoration, 1);
            }
        }

        // Flipped last, so both branches above read the previous mode.
        isTwoColumn = !isTwoColumn;
    }

    private void onProductsLoaded(List<ProductEntity> products) {
        // Drops results meant for another category.
        if (categoryViewModel.isCurrentCategory(viewModel.getCategoryId()) == false){
            return;
        }

        // The list is cached for layout toggles and fed to the adapter and header decoration. The
        // skeleton hides and the layout manager is rebuilt with the current column count.
        productList = products;
        productAdapter.setNewData(products);
        itemHeaderDecoration.setData(products);
        productSkeleton.hide();
        setLoaded(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isTwoColumn? 2: 1);
        productRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (productAdapter.getData() != null &&
                        productAdapter.getData().size() > position) {
                    ProductEntity entity = productAdapter.getData().get(position);
                    return entity.isTitle ? layoutManager.getSpanCount() : 1;
                }
                return layoutManager.getSpanCount();
            }
        });

        if (products != null && products.size() > 0) {
            productRecyclerView.scrollToPosition(0);
        }

        // Runs once after the next layout, because centerBrandItem needs laid-out brand rows. It
        // selects selectedBrandTagId if set, otherwise the first product's brand.
        productRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                productRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (productAdapter.getData() == null || productAdapter.getData().size() <= 0){
                    return;
                }

                String brandTagId = productAdapter.getData().get(0).brandTagId;
                if (!TextUtils.isEmpty(selectedBrandTagId)) {
                    brandTagId = selectedBrandTagId;
                }
                scrollToBrand(brandTagId);

                if (!TextUtils.isEmpty(selectedBrandTagId) && productAdapter.getData() != null) {
                    // Jumps to the first product of the selected brand, clearing the touch flag
                    // and stopping any fling first, as the IntPairHolder handler does.
                    int i = 0;
                    for (ProductEntity productEntity : productAdapter.getData()) {
                        if (TextUtils.equals(productEntity.brandTagId, selectedBrandTagId)) {
                            isTouchScrolling = false;
                            productRecyclerView.stopScroll();
                            ((LinearLayoutManager) productRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                        i++;
                    }
                }
            }
        });
    }

    private void onCartChanged(CartAllEntity cartAllEntity) {
        if (categoryViewModel.isCurrentCategory(viewModel.getCategoryId()) == true) {
            // Only the current category redraws, 200 ms after the cart change, on the view's
            // handler.
            getView().postDelayed(() -> notifyAdapters(), 200);
        }
    }

    private void onRefreshRequested(ErrorInfo info) {
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }

        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    private void onProductIdSelected(String productCode) {
        // Only the current category loads details, with progress shown until
        // onProductDetailLoaded.
        if (categoryViewModel.isCurrentCategory(viewModel.getCategoryId()) == true) {
            setProgressVisible(true);
            productDetailViewModel.loadProduct(productCode);
        }
    }

    private void onProductDetailLoaded(ProductAndProductTypeEntity productAndProductTypeEntity) {
        if (categoryViewModel.isCurrentCategory(viewModel.getCategoryId()) == true) {
            setProgressVisible(false);

            // Inside MainActivity, the sheet opens only while tab index 1 is current.
            if (getBaseActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getBaseActivity();
                if (mainActivity.getCurrentTabIndex() != 1) {
                    return;
                }
            }

            if (productAndProductTypeEntity != null
                    && productAndProductTypeEntity.productEntity != null) {
                // The specification sheet opens only for a product with at least one type entry.
                // KEY_ID and KEY_CODE both carry the product code.
                if (productAndProductTypeEntity.productTypeEntity != null &&
                        productAndProductTypeEntity.productTypeEntity.size() > 0) {
                    ProductSpecificationFragment fragment = new ProductSpecificationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_INFO",
                            productAndProductTypeEntity.productTypeEntity);
                    bundle.putString("KEY_ID", productAndProductTypeEntity.productEntity.productCode);
                    bundle.putParcelable("KEY_DATA", productAndProductTypeEntity.productEntity);
                    bundle.putBoolean("KEY_TYPE", false);
                    bundle.putString("KEY_CODE",
                            productAndProductTypeEntity.productEntity.productCode);
                    bundle.putBoolean("KEY_BOOLEAN", true);
                    fragment.setArguments(bundle);

                    getBaseActivity().getSupportFragmentManager().beginTransaction().
                            setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                            .add(android.R.id.content, fragment,
                                    ProductSpecificationFragment.class.getName())
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    public void scrollToBrand(String tagId) {
        // selectBrandById returns the brand's position in the brand list, which is then centered;
        // centering does nothing if that row is off screen.
        if (brandAdapter.getData() != null) {
            int selectedIndex = brandAdapter.selectBrandById(tagId);
            centerBrandItem(selectedIndex);
        }
    }
}
