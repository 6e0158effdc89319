/*
 * Shows one coupon in detail. The coupon comes from the host activity's intent under "KEY_INFO",
 * and its number is passed to CouponDetailViewModel. The fetched CouponEntity reaches
 * onCouponLoaded and is drawn by bindCoupon. ButterKnife binds the views in onCreateView and
 * releases them in onDestroyView. bindCoupon draws value and unit by promotion type, caches the
 * generated QR and bar code images as files named after the coupon number, and decides which
 * sections and whether the buy button are shown.
 */
package com.biz.ui.user.coupon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.base.AppContextHolder;
import app.imagecache.SyncStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.CouponEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.BarcodeUtils;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.CouponView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.WriterException;
import com.sytelio.b2c.R;

import java.io.File;
import com.biz.util.NumberUtil;

public class CouponDetailFragment extends BaseLiveDataFragment<CouponDetailViewModel> {

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.text_no)
    TextView mTextNo;
    @BindView(R.id.text_price)
    TextView mTextPrice;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.text_name)
    TextView mTextName;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text_type)
    TextView mTextType;
    @BindView(R.id.text_depot_limit)
    TextView mTextDepotLimit;
    @BindView(R.id.dashview)
    DashView mDashview;
    @BindView(R.id.left_half_view)
    View leftHalfView;
    @BindView(R.id.right_half_view)
    View rightHalfView;
    @BindView(R.id.image_tiao_code)
    ImageView mImageTiaoCode;
    @BindView(R.id.qr_view)
    ImageView mQrView;
    @BindView(R.id.text_desc)
    TextView mTextDesc;
    @BindView(R.id.btn_to_buy)
    View mBtnToBuy;
    @BindView(R.id.group_blur)
    Group blurGroup;

    /**
     * The coupon read from the intent. It decides whether the screen opens, and it supplies both
     * the status check and the extra passed to the product list.
     */
    private CouponEntity coupon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(CouponDetailViewModel.class);

        // Read in onAttach so the view model already has the coupon number when onViewCreated
        // starts loading.
        coupon = getActivity().getIntent().getParcelableExtra("KEY_INFO");
        if (coupon != null) {
            viewModel.setCouponNo(coupon.couponNo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_discount_coupon_detail_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        toolbar.setTitle(R.string.text_my_discount_coupon_detail);
        // Without an intent coupon, the screen closes before any observer or request is set up.
        if (coupon == null) {
            finish();
            return;
        }
        viewModel.getCouponLiveData().observe(this, this::onCouponLoaded);
        // Progress stays visible until onCouponLoaded hides it.
        setProgressVisible(true);
        viewModel.loadCouponDetail();
    }

    private void bindCoupon(CouponEntity coupon) {

        mTvTopTitle.setVisibility("GIFT".equals(coupon.promotionTypeCode) ? View.VISIBLE : View.GONE);

        // FACE_VALUE, MONEY_OFF and GIFT show the value with "元", and DISCOUNT shows it with "折".
        // Any other type leaves price and unit as the layout set them.
        if ("FACE_VALUE".equals(coupon.promotionTypeCode) || "MONEY_OFF".equals(coupon.promotionTypeCode)
                || "GIFT".equals(coupon.promotionTypeCode)) {
            mTextPrice.setText(CouponView.formatValueText(coupon.faceValue, coupon.promotionTypeCode));
            mTvUnit.setText("元");
            mTvUnit.setVisibility(View.VISIBLE);
        } else if ("DISCOUNT".equals(coupon.promotionTypeCode)) {
            mTextPrice.setText(CouponView.formatValueText(coupon.faceValue, coupon.promotionTypeCode));
            mTvUnit.setText("折");
            mTvUnit.setVisibility(View.VISIBLE);
        }

        mTextName.setText(coupon.couponName == null ? "" : coupon.couponName);

        // The dates are converted with NumberUtil.toLong and then formatted as yyyy.MM.dd.
        mTextTime.setText(String.format("有效期：%s-%s",
                DateUtils.format(NumberUtil.toLong(coupon.effDate), "yyyy.MM.dd"),
                DateUtils.format(NumberUtil.toLong(coupon.expDate), "yyyy.MM.dd")));

        mTextType.setText(coupon.simpleUsageDesc == null ? "" : coupon.simpleUsageDesc);

        mTextNo.setText(String.format("券码：%s", (coupon.couponNo == null ? "" : coupon.couponNo)));

        // Without a coupon number neither code can be made, so the else branch hides both code
        // views.
        if (!TextUtils.isEmpty(coupon.couponNo)) {
            // QR and bar code images are cached in the image cache folder, keyed by coupon number
            try {
                // The file is the cache folder plus image_manager_disk_cache plus the coupon
                // number with _qr.png, so coupon ABC maps to ABC_qr.png. Once written it is
                // reused, and later visits skip generation.
                String path = AppContextHolder.getContext().getCacheDir() + File.separator + "image_manager_disk_cache" + File.separator + coupon.couponNo + "_qr.png";
                if (!fileExists(path)) {
                    // The QR image is generated at 220dp converted to pixels and saved to the
                    // file, which Glide then reads back.
                    SyncStore.saveBitmap(BarcodeUtils.createQrCode(coupon.couponNo, DensityUtils.dp2px(220)), path);
                }
                Glide.with(mQrView)
                        .load(new File(path))
                        .apply(RequestOptions.centerInsideTransform()
                                .placeholder(R.mipmap.product_placeholder))
                        .into(mQrView);
            } catch (WriterException e) {
            }
            try {
                // Same folder as the QR image, but with the suffix _qr1.png, so one coupon's QR
                // and bar code never share a file.
                String path = AppContextHolder.getContext().getCacheDir() + File.separator + "image_manager_disk_cache" + File.separator + coupon.couponNo + "_qr1.png";
                if (!fileExists(path)) {
                    SyncStore.saveBitmap(BarcodeUtils.createBarcode(coupon.couponNo), path);
                }
                Glide.with(mImageTiaoCode)
                        .load(new File(path))
                        .apply(RequestOptions.centerInsideTransform()
                                .placeholder(R.mipmap.product_placeholder))
                        .into(mImageTiaoCode);
            } catch (Exception e) {
            }

        } else {
            mQrView.setVisibility(View.GONE);
            mImageTiaoCode.setVisibility(View.GONE);
        }

        mTextDesc.setText(coupon.detailUsageRule == null ? "" : coupon.detailUsageRule);

        if (!TextUtils.isEmpty(coupon.specialDepotName)) {
            mBtnToBuy.setVisibility(View.GONE);
            mTextDepotLimit.setVisibility(View.VISIBLE);
            mTextDepotLimit.setText(coupon.specialDepotName);
        } else {
            mBtnToBuy.setVisibility(View.VISIBLE);
            mTextDepotLimit.setVisibility(View.GONE);
        }

        // showQrCode shows or hides the dashed divider, both half views and the bar code together.
        if (coupon.showQrCode) {
            mDashview.setVisibility(View.VISIBLE);
            leftHalfView.setVisibility(View.VISIBLE);
            rightHalfView.setVisibility(View.VISIBLE);
            mImageTiaoCode.setVisibility(View.VISIBLE);
        } else {
            mDashview.setVisibility(View.GONE);
            leftHalfView.setVisibility(View.GONE);
            rightHalfView.setVisibility(View.GONE);
            mImageTiaoCode.setVisibility(View.GONE);
        }

        // The blur group shows only for coupons whose isShow is false.
        blurGroup.setVisibility(coupon.isShow ? View.GONE : View.VISIBLE);

        // This check runs last, so it sets the buy button's final visibility over the depot check
        // above. The button shows only when the coupon is shown, its channel contains APP, it is
        // not GIFT, and the intent coupon's status is WAITTING_USE.
        if (coupon.isShow && coupon.couponChannel != null && coupon.couponChannel.contains("APP") && !"GIFT".equals(coupon.promotionTypeCode) && TextUtils.equals(this.coupon.status, "WAITTING_USE")) {
            mBtnToBuy.setVisibility(View.VISIBLE);
        } else {
            mBtnToBuy.setVisibility(View.GONE);
        }

        // Opens the product list with the coupon from the intent, not the loaded one.
        ViewClicks.clicks(mBtnToBuy).subscribe(o -> {
            ActivityRouter
                    .create().putExtra("KEY_INFO", this.coupon)
                    .startFragment(getActivity(), CouponProductListFragment.class);
        });


    }

    private void onCouponLoaded(CouponEntity couponEntity) {
        setProgressVisible(false);
        // A null result only hides progress and leaves the views unbound.
        if (couponEntity != null) {
            bindCoupon(couponEntity);
        }
    }

    public boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }
}
