/*
 * Shows presale promotions as tabs above a paged product list, with a countdown header for the
 * selected promotion. Data arrives only through the view model's two LiveData streams: a main
 * result rebuilds the tabs and header and replaces the list, and a products result appends a page.
 * A tab change, the end of a header countdown, or an OK result from the product screen all go
 * through reloadData, which stops the running countdown and requests page 0 again. The adapter is
 * created in onViewCreated and must exist before any main result arrives, because setupTabs adds
 * headers to it.
 */
package com.biz.ui.product.presale;

import android.app.Activity;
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

public class PreSaleListFragment extends BaseLiveDataFragment<PreSaleListViewModel> {

    /**
     * Drives pull-to-refresh and load-more. Both spinners are finished on every result and on
     * error, because the code does not track which gesture started the request.
     */
    private RefreshHelper pageManager;
    /**
     * Replaced each time setupHeader builds a header, so it always refers to the countdown shown
     * most recently.
     */
    private HeadViewHolder headHolder;
    private TabLayout tabLayout;
    private PreSaleAdapter adapter;


    /**
     * Rebuilds all tabs from scratch on every main result. The old tabs and listeners are cleared
     * first so repeated loads neither duplicate tabs nor stack listeners. An empty or null list
     * leaves the bar empty and returns early.
     */
    private void setupTabs(final TabLayout tabLayout, final List<SeckillTabEntity> promotionTabVos) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        if (promotionTabVos == null || promotionTabVos.size() == 0) {
            return;
        }
        int mIndex = 0;
        for (int i = 0; i < promotionTabVos.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            SeckillTabEntity tabVo = promotionTabVos.get(i);
            tab.setText(tabVo.name);
            tab.setTag(tabVo);

            // 生成切换时的header view
            setupHeader(tabVo);

            // The server-flagged tab becomes the selected promotion. If several are flagged the
            // last one wins, and if none is flagged mIndex stays 0.
            if (tabVo.checkStatus) {
                tab.select();
                viewModel.setPromotionId(tabVo.id);
                mIndex = i;
            }
            tabLayout.addTab(tab);
        }

        // Scrolls the strip so the checked tab is visible, which matters in scrollable mode.
        tabLayout.setScrollPosition(mIndex, 0, true);

        // The listener is attached only after the loop. If it were attached earlier, select()
        // during the build would call reloadData, whose result would rebuild the tabs and trigger
        // another reload.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null && tab.getTag() instanceof SeckillTabEntity) {
                    SeckillTabEntity tabVo = (SeckillTabEntity) tab.getTag();
                    viewModel.setPromotionId(tabVo.id);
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
        // Four or fewer tabs share the width. For example, 3 tabs are fixed, while 5 tabs become
        // scrollable.
        tabLayout.setTabMode(tabLayout.getTabCount() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

    }

    /**
     * Acts only for the checked tab and replaces any earlier header. For a status other than
     * NOT_START or HAS_STARTED, the old header is removed and no new one is added.
     */
    private void setupHeader(SeckillTabEntity tabVo) {
        if (tabVo.checkStatus) {
            adapter.removeAllHeaderView();
            if (headHolder != null) {
                headHolder.mTvCountTime.stop();
            }
            if ("NOT_START".equals(tabVo.promotionStatus)) {
                headHolder = new HeadViewHolder(View.inflate(getContext(), R.layout.item_seckill_list_head_begin_layout, null));
                ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48));
                headHolder.itemView.setLayoutParams(linearParams);
                adapter.addHeaderView(headHolder.itemView);
                headHolder.mTextName.setText("预售即将开始，先到先得");
                headHolder.mTvCountTime.setEnabled(false);
                // The countdown runs from now to now plus the remaining milliseconds. For example,
                // a leftStartTimeMillisecond of 60000 ends one minute from now, and
                // onStartCountdownEnd then reloads the list.
                headHolder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), DateUtils.getCurrentTime(getContext()) + tabVo.leftStartTimeMillisecond, () -> onStartCountdownEnd());
            } else if ("HAS_STARTED".equals(tabVo.promotionStatus)) {
                headHolder = new HeadViewHolder(View.inflate(getContext(), R.layout.item_seckill_list_head_normal_layout, null));
                ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48));
                headHolder.itemView.setLayoutParams(linearParams);
                adapter.addHeaderView(headHolder.itemView);
                headHolder.mTextName.setText("预售中，先到先得");
                headHolder.mTvCountTime.setEnabled(true);
                headHolder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), DateUtils.getCurrentTime(getContext()) + tabVo.leftEndTimeMillisecond, () -> onEndCountdownEnd());
            }
        }
    }

    /**
     * When the start countdown ends the promotion has begun, so the countdown is enabled and the
     * list is reloaded to get fresh statuses.
     */
    private void onStartCountdownEnd() {
        headHolder.mTvCountTime.setEnabled(true);
        reloadData();
    }

    private void onEndCountdownEnd() {
        headHolder.mTvCountTime.setEnabled(false);
        reloadData();
    }

    /**
     * Opens product detail with the product id, the current promotion id as KEY_TAG and the
     * presale type. Request code 1 returns through onActivityResult.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductEntity productUnit = (ProductEntity) adapter.getItem(position);
        if (productUnit != null) {
            ActivityRouter.create(view.getContext(), ProductDetailActivity.class)
                    .putExtra("KEY_ID", productUnit.getProductId())
                    .putExtra("KEY_TAG", viewModel.getPromotionId())
                    .putExtra("KEY_TYPE", "TYPE_PRE_SALE")
                    .startForResult(this, 1);
        }
    }

    /**
     * A null result leaves the tabs and the list as they were. Otherwise the list is replaced,
     * never appended.
     */
    private void onMainLoaded(SeckillMainEntity mainVo) {
        pageManager.finishRefresh();
        pageManager.finishLoadMore();
        setProgressVisible(false);
        if (mainVo != null) {
            setupTabs(tabLayout, mainVo.promotionTabVos);
            adapter.setNewData(mainVo.promotionProducts);
        }
    }

    /**
     * Appends the page. The view model posts an empty list instead of null when a page has no
     * data.
     */
    private void onMoreLoaded(List productItemVos) {
        pageManager.finishRefresh();
        pageManager.finishLoadMore();
        setProgressVisible(false);
        adapter.addData(productItemVos);
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    /**
     * Stops the old countdown first so that its end callback cannot fire and start a second reload
     * after the header has been replaced.
     */
    private void reloadData() {
        if (headHolder != null) {
            headHolder.mTvCountTime.stop();
        }
        setProgressVisible(true);
        viewModel.refresh();
    }

    @Override
    public void onError(String errorMsg) {
        // Ends both spinners so a failed request does not leave the refresh animation running.
        super.onError(errorMsg);
        pageManager.finishRefresh();
        pageManager.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. An OK result from the opened screen triggers a full reload
        // so the product statuses are current.
        if (Activity.RESULT_OK == resultCode) {
            reloadData();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is bound here, before onViewCreated, which registers observers on it.
        initViewModel(PreSaleListViewModel.class, true);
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
        setTitle("商品预售");
        view.setBackgroundColor(Color.WHITE);

        //头部刷新相关初始化
        pageManager = new RefreshHelper();
        // Automatic refresh is off; the first request comes from the hosting activity's delayed
        // refresh.
        pageManager.setAutoRefresh(false);
        pageManager.init(view);
        pageManager.setEnableRefresh(true);
        pageManager.setEnableLoadMore(true);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(getColor(com.biz.http.R.color.color_ff4545));

        adapter = new PreSaleAdapter();
        pageManager.setAdapter(adapter);
        // Click handling is set on the adapter; the adapter passed back is used to read the item.
        adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClick(adapter1, view1, position));


        viewModel.getMainLiveData().observe(this, mainVo -> onMainLoaded(mainVo));
        viewModel.getProductsLiveData().observe(this, productItemVos -> onMoreLoaded(productItemVos));

        pageManager.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        pageManager.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }


    public class PreSaleAdapter extends BaseQuickAdapter<ProductEntity, PreSaleProductViewHolder> {
        public PreSaleAdapter() {
            super(R.layout.item_pre_sale_product_layout);
        }


        /**
         * Only IMMEDIATELY_BUY allows buying. Every other status, including an unknown one or
         * null, leaves the result false.
         */
        private boolean canBuy(ProductEntity itemVo) {
            boolean canBuy = false;
            if ("COMPLETE".equals(itemVo.productStatus)) {
                canBuy = false;
            } else if ("IMMEDIATELY_BUY".equals(itemVo.productStatus)) {
                canBuy = true;
            } else if ("SELL_OUT".equals(itemVo.productStatus)) {
                canBuy = false;
            } else if ("NOT_START".equals(itemVo.productStatus)) {
                canBuy = false;
            } else if ("HAD_BUY".equals(itemVo.productStatus)) {
                canBuy = false;
            }
            return canBuy;
        }

        private String getStatusDesc(ProductEntity itemVo) {
            return itemVo.productStatusDesc;
        }

        @Override
        protected void convert(PreSaleProductViewHolder holder, ProductEntity itemVo) {
            holder.mBtnConfirm.setEnabled(canBuy(itemVo));
            holder.mBtnConfirm.setText(getStatusDesc(itemVo));
            holder.loadIcon(itemVo.logo);
            // When a promotion tag exists, a span builder puts the tag in front of the name,
            // separated by spaces. Otherwise the plain name is shown.
            if (!TextUtils.isEmpty(itemVo.getPromotionTag())) {
                SimplifySpanBuild builder = new SimplifySpanBuild();
                builder.append(" ");
                builder.append(new SpecialLabelUnit(itemVo.getPromotionTag(), PreSaleListFragment.this.getColor(R.color.color_004dbb), DensityUtils.dp2px(11), Color.WHITE)
                        .showBorder(PreSaleListFragment.this.getColor(R.color.color_004dbb), 1.0F)
                        .setLabelBgRadius(1.0F).setPadding(4).setGravity(SpecialGravity.CENTER)
                );
                builder.append(" ");
                builder.append(itemVo.productName);
                holder.mTextName.setText(builder.build());
            } else {
                holder.mTextName.setText(itemVo.productName);
            }
            holder.mTextPrice.setText(PriceFormatter.formatPrice(itemVo.promotionPrice));
            // Concatenating with an empty string turns the count into text, so setText does not
            // treat a number as a string resource id.
            holder.mTextPriceHis.setText(itemVo.participateMemberCount + "");
        }
    }

    static class PreSaleProductViewHolder extends BaseViewHolder {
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

        PreSaleProductViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ViewBinding class; a missing id
            // fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

        public void loadIcon(String url) {
            // Turns the stored path into a full URL before Glide loads it into mIcon.
            Glide.with(mIcon).load(ImageUrls.getImageUrl(url)).apply(RequestOptions.fitCenterTransform()
                    .placeholder(R.mipmap.product_placeholder_edge)).into(mIcon);
        }
    }


    static class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_count_time)
        CountDownView mTvCountTime;
        @BindView(R.id.tv_time_title)
        TextView mTvTimeTitle;
        @BindView(R.id.text_name)
        TextView mTextName;

        HeadViewHolder(View itemView) {
            super(itemView);
            // Binds the countdown, time title and name views; setupHeader uses them right after
            // inflation.
            ButterKnife.bind(this, itemView);
        }
    }


}
