/*
 * Holds the views of one product-detail item and prepares them once, at construction. The
 * constructor binds every annotated field from itemView through ButterKnife, then makes the banner
 * square and sets up the two RecyclerViews. Binding must come first because those later steps
 * dereference mBanner, mGridView and mListView. Callers read and fill the public fields directly,
 * and unbindViews releases them, after which every bound field is null.
 */
package com.biz.ui.product.detail.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseViewHolder;
import com.biz.util.DensityUtils;
import com.biz.widget.CountDownView;
import com.biz.widget.NumberView;
import com.biz.widget.SpecView;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;

/**
 * 商品详情
 */
public class ProductDetailHolder extends BaseViewHolder {
    @BindView(R.id.banner)
    public Banner mBanner;
    @BindView(R.id.layout_activity)
    @Nullable
    public View mLayoutActivity;
    @BindView(R.id.tv_count_title)
    @Nullable
    public TextView mTvCountTitle;
    @BindView(R.id.tv_activity_price)
    @Nullable
    public TextView mActivityPrice;
    @BindView(R.id.tv_activity_top1)
    @Nullable
    public TextView mActivityTop1;
    @BindView(R.id.tv_activity_top2)
    @Nullable
    public TextView mActivityTop2;
    @BindView(R.id.tv_activity_bottom)
    @Nullable
    public TextView mActivityBottom;
    @BindView(R.id.tv_count_time)
    @Nullable
    public CountDownView mTvCountTime;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.layout_price)
    @Nullable
    public LinearLayout mLayoutPrice;
    @BindView(R.id.tv_price_type)
    public TextView mTvPriceType;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    @BindView(R.id.tv_price_old)
    public TextView mTvPriceOld;
    @BindView(R.id.spec_layout)
    @Nullable
    public TextView mSpecLayout;
    @BindView(R.id.tv_spec)
    @Nullable
    public TextView mTvSpec;
    @BindView(R.id.tv_e_price)
    @Nullable
    public TextView mTvEPrice;
    @BindView(R.id.tv_e_price_old)
    @Nullable
    public TextView mTvEPriceOld;
    @BindView(R.id.layout_send)
    @Nullable
    public LinearLayout mLayoutSend;
    @BindView(R.id.tv_time)
    @Nullable
    public TextView mTvTime;
    @BindView(R.id.number_view)
    public NumberView mNumberView;
    @BindView(R.id.layout_product_type)
    @Nullable
    public LinearLayout mLayoutProductType;
    @BindView(R.id.tv_selected_product_name)
    @Nullable
    public TextView mTextSelectedProduct;
    @BindView(R.id.layout_coupon)
    @Nullable
    public LinearLayout mLayoutCoupon;
    @BindView(R.id.text_title_coupon)
    @Nullable
    public TextView mTextTitleCoupon;
    @BindView(R.id.layout_discount)
    @Nullable
    public LinearLayout mLayoutDiscount;
    @BindView(R.id.text_title_discount)
    @Nullable
    public TextView mTextTitleDiscount;
    @BindView(R.id.gridview)
    public RecyclerView mGridView;
    @BindView(R.id.list)
    public RecyclerView mListView;
    @BindView(R.id.tag_view)
    @Nullable
    public TextView tagView;
    @BindView(R.id.spec_group)
    @Nullable
    public SpecView mSpecView;
    /**
     * Returned by ButterKnife.bind and kept only so unbindViews can release the bindings later.
     */
    Unbinder unbinder;
    @BindView(R.id.txt_no)
    public TextView mTextNo;

    public ProductDetailHolder(View itemView) {
        super(itemView);
        // Must run before anything below because it fills mBanner, mGridView and mListView; a
        // missing required view throws here.
        unbinder = ButterKnife.bind(this, itemView);
        // Width and height are both the screen width in pixels, so the banner is square: on a 1080
        // px wide display it becomes 1080 x 1080, whatever size the layout declares.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mBanner.getContext().getResources().getDisplayMetrics().widthPixels, mBanner.getContext().getResources().getDisplayMetrics().widthPixels);
        mBanner.setLayoutParams(params);


        mGridView.setBackgroundResource(com.biz.http.R.color.color_background);
        // The span count of 2 matches the first argument of the spacing decoration below, so
        // change both together.
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Neither list takes focus in touch mode or takes part in nested scrolling, which leaves
        // touch scrolling to whatever contains this item instead of letting the lists capture it.
        mListView.setFocusableInTouchMode(false);
        mGridView.setFocusableInTouchMode(false);
        mGridView.setNestedScrollingEnabled(false);
        mListView.setNestedScrollingEnabled(false);
        // The same 5.0F value, converted through DensityUtils.dp2px, is passed for both spacing
        // arguments.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
        mGridView.addItemDecoration(itemDecoration);
    }

    /**
     * Clears every bound field through the stored Unbinder. A second call throws
     * IllegalStateException because the binding has already dropped its target.
     */
    public void unbindViews() {
        unbinder.unbind();
    }
}
