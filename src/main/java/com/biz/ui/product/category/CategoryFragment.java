/*
 * Builds the category screen: a TabLayout and ViewPager with one CategoryChildFragment per
 * category, a five-column grid overlay for jumping to a category, a search box, and a cart icon
 * with a count badge. Becoming visible or receiving RefreshCategoryEvent asks the view model for
 * categories, and the categories LiveData then rebuilds the pages, tabs and grid. lazyLoad and
 * filter resets load products and show progress, which the products and cart LiveData later hide.
 * EventBus registration starts in onAttach, ends in onDestroyView and is renewed in onViewCreated,
 * and all LiveData observers follow the view lifecycle.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.ScreenUtil;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLazyFragment;
import com.biz.base.BaseViewHolder;
import com.biz.base.ErrorInfo;
import com.biz.base.FragmentAdapter;
import com.biz.event.ViewHolder;
import com.biz.event.RefreshCategoryEvent;
import com.biz.event.ReloadEvent;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.product.search.SearchActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.ViewClicks;
import com.biz.util.TabLayoutUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class CategoryFragment extends BaseLazyFragment<CategoryViewModel> {
  private CartViewModel cartViewModel;
  @Nullable
  private TextView redDot;
  @Nullable
  private EditText searchEdit;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private List<Fragment> fragments;
  @Nullable
  private View expandLayout;
  @Nullable
  private View collapseLayout;
  @Nullable
  private View topView;
  @Nullable
  private View cartIcon;
  private FragmentAdapter pagerAdapter;
  @Nullable
  private ConstraintLayout categoryGridLayout;
  @Nullable
  private RecyclerView categoryRecyclerView;
  private CategoryAdapter categoryAdapter;
  @NonNull
  protected List<String> titles;
  public List<String> logos;
  private ViewGroup coordinatorLayout;
  private float[] location = new float[2];
  /**
   * Read from the intent's KEY_BOOLEAN extra; when false, the cart icon and badge are hidden and
   * the badge is never shown.
   */
  boolean showCart;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private void reload() {

  }

  /**
   * Shows progress before loading products. It is hidden 400 ms after the products or
   * extra-products LiveData fires, or when cart data arrives.
   */
  @Override
  public void lazyLoad() {
    setProgressVisible(true);
    viewModel.loadProducts();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initViewModel(viewModel= CategoryViewModel.ofFragment(this));
    cartViewModel = CartViewModel.obtainForFragment(this);
    // Paired with unregister in onDestroyView; onViewCreated registers again, so a recreated view
    // keeps receiving events.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(ViewHolder holder) {

  }

  public void onEventMainThread(RefreshCategoryEvent event) {
    if (event != null) {
      // Any non-null event reloads categories, which rebuilds every page in onCategoriesReady.
      viewModel.loadCategories(0L);
    }
  }

  public void onEventMainThread(ReloadEvent event) {
    reload();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_category_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Needed because onDestroyView unregisters, while onAttach is not called again when only the
    // view is recreated.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    coordinatorLayout = (ViewGroup) view.findViewById(com.biz.http.R.id.coordinatorLayout);

    cartIcon = view.findViewById(R.id.iv_cart);
    appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
    // Top padding equal to the status bar height keeps the app bar below it, and the top view
    // grows by the same amount on top of its 40dp.
    appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
    expandLayout = view.findViewById(R.id.layout_expend);
    topView = view.findViewById(R.id.view_top);
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
    layoutParams.height = DensityUtils.dp2px(40f) + DensityUtils.getStatusBarHeight(getContext());
    topView.setLayoutParams(layoutParams);

    categoryGridLayout = (ConstraintLayout) view.findViewById(R.id.layout_category_grid);
    categoryRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_category);
    collapseLayout = view.findViewById(R.id.layout_collapse);


    // Five columns, with spacing of (screen width − 272dp) / 4 for the four gaps between them,
    // rounded half up to whole pixels. For example, 1080px at density 3 gives (1080 − 816) / 4 =
    // 66px.
    categoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
    int width=new BigDecimal(ScreenUtil.getScreenWidth(getContext())-DensityUtils.dp2px(272f)).divide(new BigDecimal(4), BigDecimal.ROUND_HALF_UP).intValue();
    GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, width, DensityUtils.dp2px(14f));
    categoryRecyclerView.addItemDecoration(decoration);
    categoryAdapter = new CategoryAdapter();
    categoryRecyclerView.setAdapter(categoryAdapter);
    categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewPager.setCurrentItem(position);
        categoryGridLayout.setVisibility(View.GONE);
      }
    });

    // Tapping the grid's backdrop closes it, as the collapse button does.
    ViewClicks.clicks(categoryGridLayout).subscribe(this::hideGrid);
    ViewClicks.clicks(expandLayout).subscribe(this::showGrid);
    ViewClicks.clicks(collapseLayout).subscribe(this::onCollapseClick);
    ViewClicks.clicks(cartIcon).subscribe(this::onCartIconClick);
    redDot = (TextView) view.findViewById(R.id.tv_red_dot);
    toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

    getBaseActivity().getWindow().setBackgroundDrawableResource(com.biz.http.R.color.white);
    // Inside CategoryActivity a back icon is shown; elsewhere there is none.
    if (getActivity() instanceof CategoryActivity) {
          toolbar.setContentInsetsAbsolute(0, 0);
          toolbar.setNavigationIcon(R.drawable.vector_back);
        } else {
          toolbar.setContentInsetsAbsolute(0, 0);
          toolbar.setNavigationIcon(null);
        }
    searchEdit = (EditText) findViewById(R.id.edit_search);
    searchEdit.setOnClickListener(v -> onSearchClick(v));
    reload();
    tabLayout = (TabLayout) findViewById(R.id.tabs);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    showCart = getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
    // Overrides the navigation setup above: without the cart flag the back icon is removed as
    // well, and the title gets a 12dp start inset.
    if (!showCart) {
      cartIcon.setVisibility(View.GONE);
      redDot.setVisibility(View.GONE);
      toolbar.setNavigationIcon(null);
      toolbar.setContentInsetsRelative(DensityUtils.dp2px(12f), 0);
    }

    // Observing with the view lifecycle owner drops these observers when the view is destroyed, so
    // a recreated view does not stack duplicates.
    viewModel.getCategoriesLiveData().observe(getViewLifecycleOwner(), this::onCategoriesReady);
    viewModel.getProductsLiveData().observe(getViewLifecycleOwner(), this::onCategoryListDelayed);
    viewModel.getExtraProductsLiveData().observe(getViewLifecycleOwner(), this::dismissLoadingLater);
    viewModel.getFilterResetLiveData().observe(getViewLifecycleOwner(), this::onRetry);
    cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::onCartLoaded);
    cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onCartUpdate);

    setLoaded(true);
    // the category grid is shown once on first use
    if (!UserManager.getInstance().isCategoryGridShown()) {
          // notifyDataSetChanged redraws the grid so the selected item's highlight is current when
          // it appears.
          categoryGridLayout.setVisibility(View.VISIBLE);
          categoryAdapter.notifyDataSetChanged();
          UserManager.getInstance().setCategoryGridShown(true);
        }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Categories are reloaded every time the page becomes visible, not only the first time.
    if (isVisibleToUser) {
      viewModel.loadCategories(0L);
    }
  }

  /**
   * Items are category titles, and logos is a parallel list read at the same position; both are
   * filled together in onCategoriesReady.
   */
  class CategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = 0;

    public CategoryAdapter() {
      super(R.layout.item_tab_category_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

      // Holders are reused, so the unselected branch must clear the foreground and background that
      // the selected branch set. setForeground on the image needs API 23, so older devices show
      // only the text highlight.
      if (selectedPosition == helper.getLayoutPosition()) {
        AppCompatImageView iv = helper.getView(R.id.iv_category);
        Glide.with(iv).load(ImageUrls.getImageUrl(logos.get(helper.getLayoutPosition()))).apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder)).into(iv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          iv.setForeground(iv.getResources().getDrawable(R.drawable.shape_cycle_blue_bg));
            }
        helper.setText(butterknife.R.id.text, item);
        helper.setTextColor(butterknife.R.id.text, CategoryFragment.this.getColor(com.biz.http.R.color.white));
        helper.setBackgroundRes(butterknife.R.id.text, R.drawable.shape_rect_blue_background);
      } else {
        AppCompatImageView iv = helper.getView(R.id.iv_category);
        Glide.with(iv).load(ImageUrls.getImageUrl(logos.get(helper.getLayoutPosition()))).apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder)).into(iv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          iv.setForeground(null);
            }
        helper.setText(butterknife.R.id.text, item);
        helper.setTextColor(butterknife.R.id.text, CategoryFragment.this.getColor(com.biz.http.R.color.color_111a2c));
        helper.getView(butterknife.R.id.text).setBackground(null);
      }
    }

    public void setSelectedPosition(int position) {
      // Does not redraw by itself; showGrid calls notifyDataSetChanged before the grid appears,
      // which applies the new position.
      selectedPosition = position;
    }
  }

  private void dismissLoadingLater(List list) {
    // Waits 400 ms on the pager's queue before hiding progress.
    viewPager.postDelayed(this::dismissLoading, 400);
  }

  private void dismissLoading() {
    setProgressVisible(false);
  }

  private void onRetry(Object o) {
    if (viewModel!=null) {
      // CategoryFilterFragment posts such resets from Confirm and Clear All; filters are cached
      // before products are reloaded through lazyLoad.
      viewModel.cacheFilters();
    }
    setProgressVisible(true);
    lazyLoad();
  }

  private void onCartLoaded(CartAllEntity entity) {
    setProgressVisible(false);
    updateCartBadge();
  }

  private void onCartUpdate(ErrorInfo info) {
    // On a cart error the badge is still refreshed; the message is shown only while visible, and
    // otherwise progress is just hidden.
    updateCartBadge();
    if (isVisible()) {
      onError(info.message);
    } else {
      setProgressVisible(false);
    }
  }

  private void hideGrid(Object s) {
    categoryGridLayout.setVisibility(View.GONE);
  }

  private void showGrid(Object s) {
    categoryGridLayout.setVisibility(View.VISIBLE);
    categoryAdapter.notifyDataSetChanged();
  }

  private void onCollapseClick(Object s) {
    categoryGridLayout.setVisibility(View.GONE);
  }

  private void onCartIconClick(Object s) {
    ActivityRouter.create()
        .setClass(getActivity(), NowCartActivity.class)
        .start();
  }

  private void onNavigationClick(@SuppressWarnings("UnusedParameters") View navigation) {
    getBaseActivity().onBackPressed();
  }

  private void onSearchClick(@SuppressWarnings("UnusedParameters") View view) {
    SearchActivity.start(getContext());
  }

  private void onCategoriesReady(List<CategoriesEntity> list) {
    // Rebuilds every list and the pager adapter from scratch on each delivery, so a reload
    // replaces all pages.
    setLoaded(true);
    fragments = ListUtils.newArrayList();
    titles = ListUtils.newArrayList();
    logos = ListUtils.newArrayList();
    for (CategoriesEntity info : list) {
      CategoryChildFragment fragment = new CategoryChildFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelable("KEY_INFO", info);
      fragment.setArguments(bundle);
      // Concatenating with "" turns a null name into the text "null" instead of failing.
      titles.add(info.name + "");
      logos.add(info.logo);
      fragments.add(fragment);
    }
    pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
    // More than four tabs scroll: five tabs are scrollable, while four share the width.
    tabLayout.setTabMode(fragments.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    viewPager.setAdapter(pagerAdapter);
    // The limit equals the page count, so every page stays alive once created.
    viewPager.setOffscreenPageLimit(fragments.size());
    tabLayout.setupWithViewPager(viewPager);
    TabLayoutUtils.setupCategoryTabs(tabLayout, titles, logos);
    // The intent's index picks the start page, and KEY_ID is handed to that page as its selected
    // brand tag before it is shown.
    int selectedIndex = getBaseActivity().getIntent().getIntExtra("index", 0);
    final String id = getBaseActivity().getIntent().getStringExtra("KEY_ID");
    if (!TextUtils.isEmpty(id)) {
      ((CategoryChildFragment) pagerAdapter.getItem(selectedIndex)).setSelectedBrandTagId(id);
    }
    viewPager.setCurrentItem(selectedIndex, false);
    // The previous listener is removed so repeated loads do not stack callbacks.
    if (pageChangeListener != null) {
      viewPager.removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        LogUtils.debug("------------onPageSelected:" + position);
        viewModel.selectCategory(position);
        categoryAdapter.setSelectedPosition(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    };
    viewPager.addOnPageChangeListener(pageChangeListener);
    // setCurrentItem ran before the new listener was added, so the initial selection is pushed to
    // the view model and the grid by hand.
    viewModel.selectCategory(selectedIndex);
    categoryAdapter.setSelectedPosition(selectedIndex);
    categoryAdapter.setNewData(titles);
  }

  private void onCategoryListDelayed(List list) {
    viewPager.postDelayed(this::dismissLoadingDelayed, 400);
  }

  private void dismissLoadingDelayed() {
    setProgressVisible(false);
  }

  private void updateCartBadge() {
    if (cartViewModel != null) {
      int count = cartViewModel.getCartCount();
      if (redDot != null) {
        // Hidden when the count is 0 or the cart is disabled; otherwise the count is shown, so 3
        // items show "3".
        if (count == 0 || !showCart) {
          redDot.setVisibility(View.GONE);
        } else {
          redDot.setVisibility(View.VISIBLE);
          redDot.setText(String.format("%d", count));
        }
      }
    }
  }
}
