/*
 * Shows cut-price promotions as tabs above a paged product list, driven by CutPriceListViewModel.
 * Each page-0 result rebuilds the tabs, takes the checked tab's promotion id, builds its header
 * countdowns and replaces the rows, while load-more results are appended. Selecting a tab, a
 * header countdown ending and returning from product detail all go through reloadData, which shows
 * loading and fetches page 0 again. The adapter and view holders turn each ProductEntity into a
 * row whose button is enabled only for products that can be bought now.
 */
package com.biz.ui.product.cutprice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.SeckillTabEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.SeckillMainEntity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DateUtils;
import com.biz.widget.CountDownView;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.List;

public class CutPriceListFragment extends BaseLiveDataFragment<CutPriceListViewModel> {
    private TabLayout tabLayout;
    /**
     * Drives pull-to-refresh and load-more; both finish calls run on every result and on errors,
     * so neither indicator is left running after a response.
     */
    private RefreshHelper refreshHelper;
    private CutPriceAdapter adapter;
    /**
     * Header of the checked tab; replaced on each rebuild and kept so its timers can be stopped
     * before the next load.
     */
    private HeadViewHolder headViewHolder;

    /**
     * Rebuilds every tab from the server list; a null or empty list leaves the bar empty with no
     * listener, and the promotion id already in the view model stays as it was.
     */
    private void setupTabs(TabLayout tabLayout, List<SeckillTabEntity> entityList) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        if (entityList != null && entityList.size() != 0) {
            int length = entityList.size();
            int defaultPosition = 0;
            for (int position = 0; position < length; ++position) {
                TabLayout.Tab tab = tabLayout.newTab();
                SeckillTabEntity entity = entityList.get(position);
                tab.setText(entity.name);
                tab.setTag(entity);
                // updateHeader ignores tabs that are not checked, so only a checked tab rebuilds
                // the header.
                updateHeader(entity);
                // The last checked tab wins: its id becomes the promotion id and its index the
                // scroll position; if none is checked, position 0 is used and the promotion id is
                // not changed.
                if (entity.checkStatus == true) {
                    tab.select();
                    defaultPosition = position;
                    viewModel.setPromotionId(entity.id);
                }
                tabLayout.addTab(tab);
            }

            this.tabLayout.setScrollPosition(defaultPosition, 0, true);
            // The listener is attached only after all tabs are added, because adding a tab can
            // select it, and a reload from here would rebuild the tabs and reload again in a loop.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs built above always carry their SeckillTabEntity as tag, so this
                    // switches the promotion and reloads page 0 for it.
                    if (tab.getTag() != null && tab.getTag() instanceof SeckillTabEntity) {
                        SeckillTabEntity entity = (SeckillTabEntity) tab.getTag();
                        viewModel.setPromotionId(entity.id);
                        reloadData();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Three tabs share the width evenly, while six tabs scroll.
            this.tabLayout.setTabMode(this.tabLayout.getTabCount() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * The old preview timer is stopped before its header is dropped, so it cannot call
     * onPreviewCountDownEnd or onPromotionEnded after the header is replaced.
     */
    private void updateHeader(SeckillTabEntity entity) {
        if (entity != null && entity.checkStatus) {
            adapter.removeAllHeaderView();
            if (headViewHolder != null) {
                headViewHolder.mTvCountTime.stop();
            }
            if (headViewHolder != null && headViewHolder.mTvCountTimePreview != null) {
                headViewHolder.mTvCountTimePreview.stop();
            }
            headViewHolder = new HeadViewHolder(View.inflate(getContext(), R.layout.item_cutprice_list_head_normal_layout, null));
            // Full width and a fixed height of 75 dp.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(75));
            headViewHolder.itemView.setLayoutParams(params);
            adapter.addHeaderView(headViewHolder.itemView);
            headViewHolder.mTextName.setVisibility(View.VISIBLE);
            headViewHolder.mTextName.setText(DateUtils.format(entity.promotionStartTime, "yyyy.MM.dd") + "-" + DateUtils.format(entity.promotionEndTime, "yyyy.MM.dd"));
            // A positive nextPromotionTimeDistance shows the main countdown, and its end triggers
            // a reload; zero or less hides and stops it.
            long timeDistance = entity.nextPromotionTimeDistance;
            if (timeDistance > 0L) {
                headViewHolder.mTvTimeTitle.setVisibility(View.VISIBLE);
                headViewHolder.mTvCountTime.setVisibility(View.VISIBLE);
                headViewHolder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), entity.getNextPromotionTimeDistance(), () -> {
                    onCountDownEnd();
                });
            } else {
                headViewHolder.mTvTimeTitle.setVisibility(View.GONE);
                headViewHolder.mTvCountTime.setVisibility(View.GONE);
                headViewHolder.mTvCountTime.stop();
            }
            // The preview countdown view is optional in the header layout, so it is checked for
            // null. NOT_START counts down to the start time and HAS_STARTED to the end time; any
            // other status starts no preview timer.
            if (headViewHolder != null && headViewHolder.mTvCountTimePreview != null) {
                if ("NOT_START".equals(entity.promotionStatus)) {
                    //未开始，倒计时到开始时间
                    headViewHolder.mTvCountTimePreview.start(DateUtils.getCurrentTime(getContext()), entity.promotionStartTime,
                            () -> {
                                //活动未开始到已经开始
                                this.onPreviewCountDownEnd();
                            });
                } else if ("HAS_STARTED".equals(entity.promotionStatus)) {
                    headViewHolder.mTvCountTimePreview.start(DateUtils.getCurrentTime(getContext()), entity.promotionEndTime,
                            () -> {
                                // 活动结束
                                this.onPromotionEnded();
                            });
                }
            }
        }
    }

    private void onCountDownEnd() {
        reloadData();
    }

    private void onPreviewCountDownEnd() {
        reloadData();
    }

    private void onPromotionEnded() {
        // Resets the promotion id to 0 before reloading, so the next request does not name the
        // promotion that just ended; setupTabs then takes the checked tab's id from the response.
        viewModel.setPromotionId(0);
        reloadData();
    }

    /**
     * Opens the detail screen for the tapped row with the current promotion id and the cut-price
     * type; request code 1 returns control to onActivityResult, which reloads the list.
     */
    private void openProductDetail(BaseQuickAdapter adapter, View view, int position) {
        ProductEntity item = this.adapter.getItem(position);
        if (item != null) {
            ActivityRouter.create(view.getContext(), ProductDetailActivity.class)
                    .putExtra("KEY_ID", item.getProductId())
                    .putExtra("KEY_TAG", viewModel.getPromotionId())
                    .putExtra("KEY_TYPE", "TYPE_CUTPRICE")
                    .startForResult(CutPriceListFragment.this, 1);
        }
    }

    /**
     * Handles a page-0 result: it closes both indicators and the loading view, then rebuilds the
     * tabs and replaces the rows; a null entity keeps the old rows.
     */
    private void onSeckillMainLoaded(SeckillMainEntity entity) {
        this.refreshHelper.finishRefresh();
        this.refreshHelper.finishLoadMore();
        this.setProgressVisible(false);
        if (entity != null) {
            this.setupTabs(this.tabLayout, entity.promotionTabVos);
            adapter.setNewData(entity.promotionProducts);
        }
    }

    /**
     * Appends a later page; the view model posts an empty list when a successful response carries
     * no data.
     */
    private void onMoreProductsLoaded(List list) {
        this.refreshHelper.finishRefresh();
        this.refreshHelper.finishLoadMore();
        this.setProgressVisible(false);
        adapter.addData(list);
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        viewModel.loadMain();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        viewModel.loadMoreProducts();
    }

    /**
     * Single reload path for tab changes, countdown ends and returns from detail. It stops the
     * main header countdown so that countdown cannot fire again while page 0 is reloading.
     */
    private void reloadData() {
        if (headViewHolder != null) {
            headViewHolder.mTvCountTime.stop();
        }
        setProgressVisible(true);
        viewModel.loadMain();
    }

    @Override
    public void onError(String errTip) {
        super.onError(errTip);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must be attached here, before onViewCreated registers observers on it.
        initViewModel(CutPriceListViewModel.class, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seckill_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("降价拍");
        view.setBackgroundColor(Color.WHITE);
        refreshHelper = new RefreshHelper();
        refreshHelper.setEnableRefresh(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(getColor(com.biz.http.R.color.color_ff4545));
        adapter = new CutPriceAdapter();
        refreshHelper.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            openProductDetail(adapter, view1, position);
        });
        // Main results come from loadMain and product pages from loadMoreProducts; this fragment
        // is the lifecycle owner for both.
        viewModel.getMainLiveData().observe(this, seckillMainEntity -> {
            onSeckillMainLoaded(seckillMainEntity);
        });
        viewModel.getProductsLiveData().observe(this, productEntities -> {
            onMoreProductsLoaded(productEntities);
        });
        // Pull-to-refresh starts again from page 0, and load-more asks for the page index the view
        // model has counted up to.
        refreshHelper.setOnRefreshListener(refreshLayout -> {
            onRefreshRequested(refreshLayout);
        });
        refreshHelper.setOnLoadMoreListener(refreshLayout -> {
            onLoadMoreRequested(refreshLayout);
        });
    }

    /**
     * Header holder inflated in updateHeader; the preview countdown is bound optionally and may be
     * null when the layout lacks it.
     */
    static class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_count_time)
        CountDownView mTvCountTime;
        @BindView(R.id.tv_time_title)
        TextView mTvTimeTitle;
        @BindView(R.id.text_name)
        TextView mTextName;
        @Nullable
        @BindView(R.id.tv_count_time_preview)
        public CountDownView mTvCountTimePreview;

        HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for one cut-price product; its views are bound by id in the constructor.
     */
    static class CupPriceProductViewHolder extends BaseViewHolder {
        @BindView(butterknife.R.id.icon)
        ImageView mIcon;
        @BindView(R.id.text_name)
        TextView mTextName;
        @BindView(R.id.btn_confirm)
        TextView mBtnConfirm;
        @BindView(R.id.text_price)
        TextView mTextPrice;
        @BindView(R.id.text_price_his)
        TextView mTextPriceHis;

        CupPriceProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the product logo into mIcon from the full URL built by ImageUrls.toFullUrl.
         */
        public void loadLogo(String logoUrl) {
            Glide.with(mIcon).load(ImageUrls.getImageUrl(logoUrl)).apply(RequestOptions.fitCenterTransform()
                    .placeholder(R.mipmap.product_placeholder_edge)
            ).into(mIcon);
        }
    }

    /**
     * Inner rather than static, so rows can resolve colours through the fragment; there is one row
     * layout for each ProductEntity.
     */
    public class CutPriceAdapter extends BaseQuickAdapter<ProductEntity, CupPriceProductViewHolder> {
        public CutPriceAdapter() {
            super(R.layout.item_cut_price_product_layout);
        }

        /**
         * Only IMMEDIATELY_BUY enables the button; COMPLETE, SELL_OUT, NOT_START, HAD_BUY and any
         * unknown or null status all disable it.
         */
        private boolean canBuy(ProductEntity entity) {
            if ("COMPLETE".equals(entity.productStatus)) {
                return false;
            }
            if ("IMMEDIATELY_BUY".equals(entity.productStatus)) {
                return true;
            }
            if ("SELL_OUT".equals(entity.productStatus)) {
                return false;
            }
            if ("NOT_START".equals(entity.productStatus)) {
                return false;
            }
            if ("HAD_BUY".equals(entity.productStatus)) {
                return false;
            }
            return false;
        }

        private String getStatusDesc(ProductEntity entity) {
            return entity.productStatusDesc;
        }

        @Override
        protected void convert(CupPriceProductViewHolder holder, ProductEntity item) {
            // The button text is the server's status description, while its enabled state follows
            // canBuy.
            holder.mBtnConfirm.setEnabled(canBuy(item));
            holder.mBtnConfirm.setText(getStatusDesc(item));
            holder.loadLogo(item.logo);
            // With a promotion tag, the name starts with a space, then the tag drawn as a label in
            // color_004dbb with white 11 dp text, then another space; without a tag, only the
            // plain name is shown.
            if (!TextUtils.isEmpty(item.getPromotionTag())) {
                SimplifySpanBuild stringBuilder = new SimplifySpanBuild();
                stringBuilder.append(" ");
                stringBuilder.append(new SpecialLabelUnit(item.getPromotionTag(), CutPriceListFragment.this.getColor(R.color.color_004dbb), DensityUtils.dp2px(11), Color.WHITE)
                        .showBorder(CutPriceListFragment.this.getColor(R.color.color_004dbb), 1)
                        .setLabelBgRadius(1)
                        .setPadding(4)
                        .setGravity(SpecialGravity.CENTER));
                stringBuilder.append(" ");
                stringBuilder.append(item.productName);
                holder.mTextName.setText(stringBuilder.build());
            } else {
                holder.mTextName.setText(item.productName);
            }

            holder.mTextPrice.setText(PriceFormatter.formatPrice(item.promotionPrice));
            // The cut amount is shown as a magnitude, so a cutPrice of -500 and one of 500 format
            // the same way.
            holder.mTextPriceHis.setText(PriceFormatter.formatPrice(Math.abs(item.cutPrice)));
        }
    }
}
