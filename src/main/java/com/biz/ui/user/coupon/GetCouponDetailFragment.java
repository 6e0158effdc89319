/*
 * Shows the detail of one coupon and lets the user claim it. onAttach creates the view model and
 * reads the coupon from the host activity's intent under "KEY_INFO", keeping its eventId for the
 * request. onViewCreated finishes at once if no coupon was passed. Otherwise it observes the
 * detail LiveData and calls loadFirstPage, which this view model overrides to fetch one coupon.
 * The fetched coupon, not the one from the intent, is what gets rendered. After a successful claim
 * the activity gets RESULT_OK, and a dialog finishes the screen when it is dismissed.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.CouponEntity;
import com.biz.util.BizAlertDialog;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CouponView;
import com.sytelio.b2c.R;

/**
 * 领券中心-优惠券详情
 */

public class GetCouponDetailFragment extends BaseLiveDataFragment<GetCouponDetailViewModel> {

    Unbinder unbinder;
    @BindView(R.id.text_price)
    TextView mTextPrice;
    @BindView(R.id.text_name)
    TextView mTextName;
    @BindView(R.id.text_date)
    TextView mTextDate;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text_type)
    TextView mTextType;
    @BindView(R.id.dashview)
    DashView mDashview;
    @BindView(R.id.text_get)
    TextView mTextGet;
    @BindView(R.id.text_desc)
    TextView mTextDesc;

    /**
     * Used only for its eventId and as a null check. What is displayed comes from the server
     * response.
     */
    private CouponEntity couponEntity;

    private void showCoupon(CouponEntity coupon){

        if ("FACE_VALUE".equals(coupon.promotionTypeCode)
                || "MONEY_OFF".equals(coupon.promotionTypeCode)) {
            // Amount coupons get a currency suffix and DISCOUNT coupons a discount suffix. Any
            // other type code leaves the price text as the layout set it.
            mTextPrice.setText(CouponView.formatValueText(coupon.faceValue, coupon.promotionTypeCode) + "元");
        } else if ("DISCOUNT".equals(coupon.promotionTypeCode)) {
            mTextPrice.setText(CouponView.formatValueText(coupon.faceValue, coupon.promotionTypeCode) + "折");
        }

        mTextName.setText(coupon.couponName == null? "": coupon.couponName);
        mTextDate.setText(coupon.eventDateRange);
        mTextTime.setText(coupon.eventTimeRange);
        mTextType.setText(coupon.simpleUsageDesc == null?"": coupon.simpleUsageDesc);
        // Each known status restyles the claim button. An unknown status keeps the layout's
        // default look.
        if ("NORMAL".equals(coupon.status)) {
            mTextGet.setText("点击领取");
            mTextGet.setTextColor(getColor(com.biz.http.R.color.white));
            mTextGet.setBackgroundResource(R.drawable.shape_round_ff4545_solid);
        }

        if ("UPPER_LIMIT".equals(coupon.status)) {
            mTextGet.setText("已领取");
            mTextGet.setTextColor(getColor(R.color.color_ff9999));
            mTextGet.setBackgroundResource(R.drawable.shape_round_ffebeb_solid);
        }

        if ("OVER".equals(coupon.status)) {
            mTextGet.setText("已领完");
            mTextGet.setTextColor(getColor(R.color.color_b3b3b3));
            mTextGet.setBackgroundResource(R.drawable.shape_round_e5e5e5_solid_bg);
        }

        if ("NO_BEGIN".equals(coupon.status)) {
            mTextGet.setText("未开始");
            mTextGet.setTextColor(getColor(R.color.color_ff9999));
            mTextGet.setBackgroundResource(R.drawable.shape_round_ffebeb_solid);
        }

        // The click handler captures the coupon from this render, so its status at load time
        // decides what a tap does.
        ViewClicks.clicks(mTextGet).subscribe(o -> {
            onGetClick(coupon, o);
        });
        viewModel.getReceivedNameLiveData().observe(this, this::onGetSuccess);

        mTextDesc.setText(coupon.detailUsageRule != null?coupon.detailUsageRule:"");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(GetCouponDetailViewModel.class);
        // In onAttach, getActivity() is the host activity, so the coupon must arrive in that
        // activity's launching intent.
        couponEntity = getActivity().getIntent().getParcelableExtra("KEY_INFO");
        if (couponEntity != null) {
            // This is set here because onViewCreated, which runs later, starts the load that reads
            // it.
            viewModel.setDetailEventId(couponEntity.eventId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_coupon_detail_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void onGetClick(CouponEntity coupon, Object o) {
        // Only NORMAL makes a request. The other listed statuses show a toast, and any unlisted
        // status does nothing.
        switch (coupon.status) {
            case "NORMAL":
                // 正常
                UserManager.getInstance().checkLogin(getContext(), () -> {
                    requestGet(coupon);
                });
                break;
            case "OVER":
                // 已领完
                ToastUtils.showShort(getActivity(), "该券已抢完");
                break;
            case "UPPER_LIMIT":
                // 已达上限
                ToastUtils.showShort(getActivity(), "您已领取了该优惠券，不能贪心哦");
                break;
            case "NO_BEGIN":
                // 未开始
                ToastUtils.showShort(getActivity(), "该券未到领取时间");
                break;
        }

    }

    private void requestGet(CouponEntity coupon) {
        setProgressVisible(true);
        // The coupon's eventId is sent as the promotion id for the claim.
        viewModel.receiveCoupon(coupon.eventId, coupon.couponName);
    }

    /**
     * The name is not used. A successful claim is enough to hide progress and show the dialog.
     */
    private void onGetSuccess(String name) {
        setProgressVisible(false);
        // This tells the launching activity that a coupon was claimed.
        getActivity().setResult(Activity.RESULT_OK);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage("领取优惠券成功！");
        builder.setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        // Any dismissal, including the confirm button, finishes the screen.
        builder.setOnDismissListener(dialogInterface -> {
            onDialogDismissed(dialogInterface);
        });
        builder.show();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields, so they are null after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        toolbar.setTitle(R.string.text_discount_coupon_detail);


       if (couponEntity == null) {
            finish();
            return;
        }

       viewModel.getDetailLiveData().observe(this, this::onCouponLoaded);
       setProgressVisible(true);
       // This calls the detail view model's override, which fetches the coupon by the eventId set
       // in onAttach.
       viewModel.loadFirstPage();

    }

    private void onCouponLoaded(CouponEntity coupon) {
        setProgressVisible(false);
        showCoupon(coupon);
    }
}
