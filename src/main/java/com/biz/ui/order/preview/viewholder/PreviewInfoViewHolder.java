/*
 * Drives the order-preview info card: it binds payment, coupon, discount, gift, invoice, remark
 * and invite-code views, then fills the payment container with one row per payment type. The
 * constructor caps the remark field at 50 characters. bindPaymentTypes rebuilds the payment rows
 * on each call, marks the one whose id matches the selection as checked, and reports clicks on
 * enabled rows through the callback.
 */
package com.biz.ui.order.preview.viewholder;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.holder.PayWayViewHolder;
import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

import java.util.List;

import rx.functions.Action1;

public class PreviewInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.view_pay_type)
    public SettingsItemView viewPayType;
    @BindView(R.id.view_coupon)
    public SettingsItemView viewCoupon;
    @BindView(R.id.view_discount_activity)
    public SettingsItemView viewDiscountActivity;
    @BindView(R.id.edit_order_remark)
    public EditText editOrderRemark;
    @BindView(R.id.view_select_gifts)
    public SettingsItemView viewSelectGifts;
    @BindView(R.id.layout_goods)
    public View giftLayout;
    /**
     * This id is taken from Butter Knife's own R class, not the app's R, unlike every other field
     * here.
     */
    @BindView(butterknife.R.id.icon)
    public ImageView icon;
    @BindView(R.id.text_number)
    public TextView textNumber;
    @BindView(R.id.icon2)
    public ImageView icon2;
    @BindView(R.id.text_number2)
    public TextView textNumber2;
    @BindView(R.id.icon3)
    public ImageView icon3;
    @BindView(R.id.text_number3)
    public TextView textNumber3;
    @BindView(R.id.view_e_invoice)
    public SettingsItemView viewEInvoice;
    @BindView(R.id.layout_order_remark)
    public LinearLayout layoutOrderRemark;
    @BindView(R.id.layout_pay)
    public LinearLayout layoutPay;
    @BindView(R.id.view_select_price_gifts)
    public SettingsItemView viewSelectPriceGifts;
    @BindView(R.id.view_invite_code)
    public View viewInviteCode;
    @BindView(R.id.et_invite_code)
    public EditText etInviteCode;
    @BindView(R.id.tv_result)
    public TextView tvInviteResult;
    @BindView(R.id.iv_clear)
    public View viewClear;

    public PreviewInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // LengthFilter(50) rejects input beyond 50 characters, so typing or pasting a 60-character
        // remark keeps only the first 50.
        editOrderRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * paymentTypes may be null, which leaves the existing rows untouched; selectId and itemOnClick
     * may be null too.
     */
    public void bindPaymentTypes(List<PaymentTypeEntity> paymentTypes,
                                 String selectId,
                                 Action1<String> itemOnClick) {
        // The arrow is cleared before the null check, so it is removed even when no payment list
        // is given.
        viewPayType.setArrow(null);
        if (paymentTypes == null) return;

        if (null != layoutPay) {
            // Existing rows are removed first so repeated calls do not stack duplicates; an empty
            // list leaves the container visible but with no rows.
            layoutPay.removeAllViews();
            layoutPay.setVisibility(View.VISIBLE);
            for (PaymentTypeEntity entity : paymentTypes) {
                PayWayViewHolder viewHolder = PayWayViewHolder.create(layoutPay, entity);
                if (null != itemOnClick) {
                    // The listener is attached only when a callback exists, so with a null
                    // itemOnClick rows do not react to taps.
                    viewHolder.itemView.setOnClickListener(v -> {
                        // Rows whose isStatus is false swallow the tap; enabled rows pass their
                        // paymentId to the callback.
                        if (entity.isStatus) {
                            if (null != itemOnClick) {
                                itemOnClick.call((entity.paymentId));
                            }
                        }
                    });
                }
                // Exactly the rows whose paymentId equals selectId are checked; with ids "1" and
                // "2" and selectId "2" only the second row is checked, and a null selectId
                // unchecks all.
                if (null != selectId && selectId.equals(entity.paymentId)) {
                    viewHolder.setChecked(true);
                } else {
                    viewHolder.setChecked(false);
                }
            }
        }
    }
}
