/*
 * Shows the promotion tabs and the product list that SeckillListViewModel posts, with a header
 * that depends on the checked tab's promotion status. onViewCreated builds the refresh helper and
 * the adapter, then observes the view model. Each response goes to onDataLoaded, which rebuilds
 * the tabs before replacing the rows. Building the tabs also picks the header, and the header's
 * countdown ending triggers reloadData. A tab selection sets the promotion id on the view model
 * and reloads, and so does an OK result from the product detail screen. headHolder and the
 * adapter's progress drawable are shared state between the header methods and row binding.
 */
package com.biz.ui.product.seckill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.CountDownView;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.List;

public class SeckillListFragment extends BaseLiveDataFragment<SeckillListViewModel> {

    /**
     * Found in onViewCreated and rebuilt from scratch on every load by setupTabs.
     */
    private TabLayout tabLayout;
    private RefreshHelper listHelper;
    private SeckillAdapter seckillAdapter;
    /**
     * Header of the checked tab when it has a countdown. addProgressHeader does not replace it, so
     * later stop() calls still reach the last countdown header.
     */
    private HeadViewHolder headHolder;

    /**
     * Used for a tab whose promotion is NOT_START. The countdown runs from the current time to
     * that time plus leftStartTimeMillisecond; for example, 90000 ms makes it end 90 s after now
     * and call onBeginCountdownEnd. Rows use the gray progress drawable while the promotion waits
     * to start.
     */
    private void addBeginHeader(SeckillTabEntity tabEntity) {
        // The adapter exists only after onViewCreated, so there is nothing to attach a header to
        // before that.
        if (null == seckillAdapter) {
            return;
        }
        // Only one header is kept; without this, each reload would stack another header above the
        // list.
        seckillAdapter.removeAllHeaderView();
        // This only stores the drawable id; rows pick it up when they are next bound, which
        // setNewData in onDataLoaded triggers after the tabs are built.
        seckillAdapter.setProgressRes(R.drawable.shape_seckill_gray_progress);
        headHolder = new HeadViewHolder(View.inflate(getContext(), R.layout.item_seckill_list_head_begin_layout, null));
        headHolder.mTvCountTime.setEnabled(false);
        headHolder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), DateUtils.getCurrentTime(getContext()) + tabEntity.leftStartTimeMillisecond, () -> this.onBeginCountdownEnd());
        // The header fills the width at a fixed 40 dp height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(40));

        headHolder.itemView.setLayoutParams(lp);
        seckillAdapter.addHeaderView(headHolder.itemView);
    }

    /**
     * Used for any status other than NOT_START or HAS_STARTED. It shows a plain 4 dp spacer with
     * no countdown and switches the rows back to the colored progress drawable.
     */
    private void addProgressHeader() {
        if (null == seckillAdapter) {
            return;
        }
        seckillAdapter.removeAllHeaderView();
        seckillAdapter.setProgressRes(R.drawable.shape_seckill_progress);
        View headView = new View(getContext());
        headView.setBackgroundColor(getColor(com.biz.http.R.color.color_f5f5f5));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(4)
        );
        headView.setLayoutParams(lp);
        seckillAdapter.addHeaderView(headView);
    }

    /**
     * Used for a HAS_STARTED tab. It counts down from now to now plus leftEndTimeMillisecond, then
     * calls onEndCountdownEnd; this header is 45 dp tall and starts enabled.
     */
    private void addEndHeader(SeckillTabEntity tabEntity) {
        if (null == seckillAdapter) {
            return;
        }
        seckillAdapter.removeAllHeaderView();
        seckillAdapter.setProgressRes(R.drawable.shape_seckill_progress);
        headHolder = new HeadViewHolder(View.inflate(getContext(), R.layout.item_seckill_list_head_normal_layout, null));
        headHolder.mTvCountTime.setEnabled(true);
        headHolder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), DateUtils.getCurrentTime(getContext()) + tabEntity.leftEndTimeMillisecond, () -> this.onEndCountdownEnd());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(45));

        headHolder.itemView.setLayoutParams(lp);
        seckillAdapter.addHeaderView(headHolder.itemView);
    }

    /**
     * Rebuilds every tab from the server list. Listeners are cleared before tab.select() runs and
     * are added back afterwards, so the rebuild itself does not fire onTabSelected. Otherwise each
     * load would call reloadData, and that reload would rebuild the tabs again in a loop.
     */
    private void setupTabs(TabLayout tabLayout, List<SeckillTabEntity> data) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // A null or empty list leaves no tabs and no listener, and the current header stays as it
        // was.
        if (null != data && data.size() != 0) {
            // Stays 0 when no tab is checked. If several tabs are checked, the last one wins for
            // the index, the promotion id and the header.
            int checkedIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(R.layout.item_seckill_tab_layout);
                SeckillTabEntity tabEntity = data.get(i);
                tab.setTag(tabEntity);
                // Does nothing unless this tab is the checked one.
                addTabHeader(tabEntity);
                SeckillTabViewHolder vh = new SeckillTabViewHolder(tab.getCustomView());
                vh.mTvTitle.setText(tabEntity.getTime());
                vh.mTvName.setText(tabEntity.getTabName());
                // The server-checked tab sets the promotion id for later refreshes without
                // starting a reload of its own.
                if (tabEntity.checkStatus) {
                    tab.select();
                    viewModel.setPromotionId(tabEntity.id);
                    checkedIndex = i;
                }
                tabLayout.addTab(tab);

            }
            // Moves the indicator to the checked tab; with no checked tab it rests on the first.
            this.tabLayout.setScrollPosition(checkedIndex, 0, true);

            // Fires only for selections made after the rebuild. It switches the view model to the
            // tab's promotion and reloads, and the reload rebuilds these tabs.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every tab built above carries its SeckillTabEntity as the tag; the check
                    // skips any tab without one.
                    if (null != tab.getTag() && tab.getTag() instanceof SeckillTabEntity) {
                        SeckillTabEntity tabEntity = (SeckillTabEntity) tab.getTag();
                        viewModel.setPromotionId(tabEntity.id);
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
            // Up to four tabs share the width, for example 3 tabs fixed; five or more, for example
            // 6, scroll.
            this.tabLayout.setTabMode(this.tabLayout.getTabCount() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Stops the old countdown first so its end callback cannot call reloadData once a new header
     * has replaced it. The literal-first equals sends a null status to the progress header.
     */
    private void addTabHeader(SeckillTabEntity tabEntity) {
        if (tabEntity.checkStatus) {
            if (null != headHolder) {
                headHolder.mTvCountTime.stop();
            }
            if ("NOT_START".equals(tabEntity.promotionStatus)) {
                this.addBeginHeader(tabEntity);
            } else if ("HAS_STARTED".equals(tabEntity.promotionStatus)) {
                this.addEndHeader(tabEntity);
            } else {
                this.addProgressHeader();
            }
        }
    }

    /**
     * The promotion has just started: the header gets its enabled look and the data is reloaded to
     * fetch the new statuses. reloadData stops this countdown.
     */
    private void onBeginCountdownEnd() {
        headHolder.mTvCountTime.setEnabled(true);
        reloadData();
    }

    /**
     * The promotion has just ended: the header gets its disabled look and the list reloads.
     */
    private void onEndCountdownEnd() {
        headHolder.mTvCountTime.setEnabled(false);
        reloadData();
    }

    /**
     * Opens the product detail with the product id, the current promotion id and the seckill type
     * under request code 1. An OK result comes back through onActivityResult and reloads the list.
     */
    private void onProductClick(BaseQuickAdapter adapter, View view, int position) {
        ProductEntity productEntity = seckillAdapter.getItem(position);
        // The null check skips any position that yields no product.
        if (null != productEntity) {
            ActivityRouter.create(view.getContext(), ProductDetailActivity.class)
                    .putExtra("KEY_ID", productEntity.getProductId())
                    .putExtra("KEY_TAG", viewModel.getPromotionId())
                    .putExtra("KEY_TYPE", "TYPE_SECKILL")
                    .startForResult(this, 1);
        }
    }

    /**
     * The refresh, load-more and progress indicators stop even when the entity is null. The tabs
     * are set before the rows so the progress drawable chosen by the header is in place when
     * setNewData rebinds them.
     */
    private void onDataLoaded(SeckillMainEntity entity) {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        setProgressVisible(false);
        if (null != entity) {
            this.setupTabs(tabLayout, entity.promotionTabVos);
            seckillAdapter.setNewData(entity.promotionProducts);
        }
    }

    /**
     * Pull-to-refresh keeps the countdown running and shows no progress view, since the refresh
     * spinner already shows the load.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    /**
     * Stops the countdown so it cannot fire again during the reload, then shows progress and
     * refetches with the promotion id already stored.
     */
    private void reloadData() {
        if (null != headHolder) {
            headHolder.mTvCountTime.stop();
        }
        setProgressVisible(true);
        viewModel.refresh();
    }

    /**
     * Stops both refresh indicators so a failed load does not leave the list spinning.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads, so sale counts and statuses change after a
        // detail screen reports success.
        if (Activity.RESULT_OK == resultCode) {
            reloadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach so viewModel is ready before onViewCreated observes it.
        super.initViewModel(SeckillListViewModel.class);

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

        this.setTitle("限时秒杀");

        view.setBackgroundColor(Color.WHITE);

        listHelper = new RefreshHelper();
        listHelper.setDividerEnabled(false);
        // The helper binds to the layout in view, so this runs before the adapter is set.
        listHelper.init(view);
        // Load-more stays off: the view model always asks for page 0, and only pull-to-refresh
        // reloads.
        listHelper.setEnableLoadMore(false);
        listHelper.setEnableRefresh(true);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        seckillAdapter = new SeckillAdapter();
        seckillAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_seckill_layout, null));
        listHelper.setAdapter(seckillAdapter);


        seckillAdapter.setOnItemClickListener((adapter, itemView, position) -> this.onProductClick(adapter, itemView, position));

        // Observed with the fragment as lifecycle owner; every posted SeckillMainEntity goes
        // through onDataLoaded.
        viewModel.getMainLiveData().observe(this, (data) -> onDataLoaded(data));
        listHelper.setOnRefreshListener((refreshLayout) -> this.onRefresh(refreshLayout));

    }

    /**
     * Binds one ProductEntity per row. progressDrawableRes is shared by all rows and set by the
     * header methods to match the checked tab's status.
     */
    public class SeckillAdapter extends BaseQuickAdapter<ProductEntity, SeckillProductViewHolder> {

        /**
         * Colored drawable by default until a NOT_START header switches it to gray.
         */
        private int progressDrawableRes = R.drawable.shape_seckill_progress;

        public SeckillAdapter() {
            super(R.layout.item_seckill_product_layout);
        }

        /**
         * Only IMMEDIATELY_BUY returns true; every other status, including null or unknown ones,
         * returns false.
         */
        private boolean isBuyable(ProductEntity product) {
            if ("COMPLETE".equals(product.productStatus)) {
                return false;
            } else if ("IMMEDIATELY_BUY".equals(product.productStatus)) {
                return true;
            } else if ("SELL_OUT".equals(product.productStatus)) {
                return false;
            } else if ("NOT_START".equals(product.productStatus)) {
                return false;
            } else if ("HAD_BUY".equals(product.productStatus)) {
                return false;
            }
            return false;
        }

        private String getStatusDesc(ProductEntity product) {
            return product.productStatusDesc;
        }

        /**
         * The button's enabled state comes from isBuyable, but its text always comes from the
         * server's status description.
         */
        @Override
        protected void convert(SeckillProductViewHolder holder, ProductEntity item) {
            holder.mBtnConfirm.setEnabled(isBuyable(item));
            holder.mBtnConfirm.setText(getStatusDesc(item));
            holder.loadLogo(item.logo);
            // With a tag, the name reads space, then the tag as a bordered label, then space and
            // the name; with no tag, only the plain name is shown.
            if (!TextUtils.isEmpty(item.getPromotionTag())) {
                SimplifySpanBuild builder = new SimplifySpanBuild();
                builder.append(" ");
                SpecialLabelUnit span = new SpecialLabelUnit(
                        item.getPromotionTag(),
                        SeckillListFragment.this.getColor(R.color.color_004dbb),
                        DensityUtils.dp2px(11),
                        Color.WHITE)
                        .showBorder(SeckillListFragment.this.getColor(R.color.color_004dbb), 1)
                        .setLabelBgRadius(1)
                        .setPadding(4)
                        .setGravity(SpecialGravity.CENTER);
                builder.append(span);
                builder.append(" ");
                builder.append(item.productName);
                holder.mTextName.setText(builder.build());
            } else {
                holder.mTextName.setText(item.productName);
            }
            // Set on every bind because recycled rows may still hold the drawable from a previous
            // header.
            holder.mProgressBar.setProgressDrawable(holder.mProgressBar.getResources().getDrawable(progressDrawableRes));
            // getSellOff is shown as a percentage. For example, 35 fills the bar to 35 and shows
            // 已售35% in red; 0 shows gray text.
            holder.mProgressBar.setProgress(item.getSellOff());
            holder.mTextProgress.setText("已售" + item.getSellOff() + "%");
            holder.mTextProgress.setTextColor(item.getSellOff() > 0
                    ? holder.mTextProgress.getResources().getColor(com.biz.http.R.color.color_ff4545)
                    : holder.mTextProgress.getResources().getColor(R.color.color_b9b9b9));
            // The promotion price sits next to the market price; the holder's constructor draws a
            // strike-through on the market price.
            holder.mTextPrice.setText(PriceFormatter.formatPrice(item.promotionPrice));
            holder.mTextPriceHis.setText(PriceFormatter.formatPrice(item.marketPrice));
        }

        /**
         * Affects only rows bound after the call.
         */
        public void setProgressRes(int resId) {
            progressDrawableRes = resId;
        }
    }

    /**
     * Header views filled by the generated HeadViewHolder binding; mTvCountTime drives the
     * countdown callbacks.
     */
    static class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_count_time)
        CountDownView mTvCountTime;
        @BindView(R.id.tv_time_title)
        TextView mTvTimeTitle;
        @BindView(R.id.text_name)
        TextView mTextName;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row views for the adapter; the icon id comes from butterknife.R, the others from the app's
     * R.
     */
    static class SeckillProductViewHolder extends BaseViewHolder {

        @BindView(butterknife.R.id.icon)
        ImageView mIcon;
        @BindView(R.id.text_name)
        TextView mTextName;
        @BindView(R.id.btn_confirm)
        TextView mBtnConfirm;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;
        @BindView(R.id.text_progress)
        TextView mTextProgress;
        @BindView(R.id.text_price)
        TextView mTextPrice;
        @BindView(R.id.text_price_his)
        TextView mTextPriceHis;

        SeckillProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The strike-through flag is OR-ed into the paint once here, because the holder is
            // reused across rows.
            mTextPriceHis.getPaint().setFlags(mTextPriceHis.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Turns the logo path into a full address through ImageUrls, shows the placeholder while
         * loading, and fits the image inside the icon.
         */
        public void loadLogo(String url) {
            Glide.with(mIcon).load(ImageUrls.getImageUrl(url)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(mIcon);
        }
    }

    /**
     * Wraps the custom view of a single tab; setupTabs creates one per tab to fill its time and
     * name.
     */
    static class SeckillTabViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_name)
        TextView mTvName;

        SeckillTabViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
