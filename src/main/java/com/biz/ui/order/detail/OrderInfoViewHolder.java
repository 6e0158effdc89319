/*
 * Fills the order-detail info card from one OrderEntity: order code and creation time, payment
 * rows, delivery type and times, price breakdown, remark, and two tap actions. bindOrder is the
 * single entry point. On each call it rebuilds the payment RecyclerView with a fresh
 * PaymentAdapter. When there are more than two payments, it shows two and lets a bottom label
 * toggle the full list. The payments and expanded fields carry that toggle state between clicks.
 * Both delivery-time rows are reset near the top of bindOrder so a reused holder starts from a
 * known visibility.
 */
package com.biz.ui.order.detail;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPaymentEntity;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;
import com.biz.util.AppUtils;
import com.biz.util.OrderSubmitHelper;

public class OrderInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.text_order_id)
    public TextView txtOrderCode;

    @BindView(R.id.layout_copy)
    View layoutCopy;


    @BindView(R.id.view_payment_space)
    View viewPaymentSpace;
    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.list_payway)
    RecyclerView paymentRecyclerview;
    @BindView(R.id.space_line1)
    View spaceLine;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @BindView(R.id.text_time)
    public TextView txtOrderTime;

    @BindView(R.id.text_send_type)
    public TextView txtDeliveryType;

    @BindView(R.id.layout_expect_send_time)
    public View layoutExpectSendTime;
    @BindView(R.id.text_expect_send_time_prefix)
    public TextView txtDeliveryTimePrefix;
    @BindView(R.id.text_send_time)
    public TextView txtDeliveryTime;

    @BindView(R.id.layout_actual_send_time)
    public View layoutActualSendTime;
    @BindView(R.id.tv_actual_send_time_title)
    public TextView txtActualSendTimeTitle;
    @BindView(R.id.text_actual_send_time)
    public TextView txtActualSendTime;

    @BindView(R.id.text_money)
    public TextView txtOrderPrice;

    @BindView(R.id.tv_product_amount)
    public TextView tvProductAmount;

    @BindView(R.id.tv_product_discount)
    public TextView txtPromotionPrice;

    @BindView(R.id.space_order_remark)
    View spaceOrderRemark;
    @BindView(R.id.layout_order_remark)
    ConstraintLayout layoutOrderRemark;
    @BindView(R.id.text_order_remark)
    public TextView txtRemark;

    @BindView(R.id.tv_product_delivery_title)
    public TextView tvDeliveryFeeTitle;
    @BindView(R.id.text_integral)
    public TextView txtIntegral;

    @BindView(R.id.text_delivery_price)
    public TextView txtDeliveryPrice;

    @BindView(R.id.tv_packingFee_title)
    public TextView tvPackingFeeTitle;
    @BindView(R.id.tv_packingFee)
    public TextView tvPackingFee;
    @BindView(R.id.iv_question)
    public View ivQuestion;


    /**
     * Replaced on every bindOrder call; setNewData on it decides which payment rows are on screen.
     */
    PaymentAdapter paymentAdapter;
    /**
     * Full payment list of the last bound order; the toggle handler reads it through this.payments
     * when expanding.
     */
    List<OrderPaymentEntity> payments;
    /**
     * True while all payments are shown; reset to false on each bind so a new order starts with
     * only two rows visible.
     */
    boolean expanded = false;

    public OrderInfoViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * One row per OrderPaymentEntity, inflated from item_order_payment, showing the payment way
     * text and the paid amount.
     */
    class PaymentAdapter extends BaseQuickAdapter<OrderPaymentEntity, BaseViewHolder> {
        public PaymentAdapter() {
            super(R.layout.item_order_payment);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderPaymentEntity item) {
            helper.setText(R.id.tv_name, item.paymentWayText);
            // The typeface is loaded from the app assets for each converted row and passed to the
            // price formatter so the amount is drawn in that font.
            Typeface typeface = Typeface.createFromAsset(helper.getContext().getAssets(), "fonts/golos_ui_medium.ttf");
            helper.setText(R.id.tv_price, PriceFormatter.formatPrice(item.paidAmount, 10, 10, 14, com.biz.http.R.color.color_111a2c, typeface));
        }
    }

    /**
     * A null order clears the text fields, hides both delivery-time rows, and returns early.
     * Otherwise every section is filled from the order, and timestamps of zero or less render as
     * empty text instead of a formatted date.
     */
    public void bindOrder(OrderEntity order) {
        if (order == null) {
            txtOrderCode.setText("");
            txtOrderTime.setText("");
            txtDeliveryType.setText("");
            txtDeliveryTime.setText("");
            txtOrderPrice.setText("");
            tvProductAmount.setText("");
            txtPromotionPrice.setText("");
            txtRemark.setText("");
            txtDeliveryPrice.setText("");
            txtActualSendTime.setText("");
            layoutExpectSendTime.setVisibility(View.GONE);
            layoutActualSendTime.setVisibility(View.GONE);
            return;
        }

        // Start from a known state: expected-time row shown, actual-time row hidden. Only the
        // delivery branches below re-show the actual row, and only when a receive timestamp
        // exists.
        layoutExpectSendTime.setVisibility(View.VISIBLE);
        layoutActualSendTime.setVisibility(View.GONE);
        txtOrderCode.setText(order.orderCode == null ? "" : order.orderCode);

        paymentRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        paymentAdapter = new PaymentAdapter();
        paymentRecyclerview.setAdapter(paymentAdapter);

        // With more than two payments, say five, the list first shows entries 0 and 1 and the
        // bottom label reads 展示(5条). Taps then alternate between all five rows with 收起(5条) and
        // back to two rows.
        payments = order.orderPaymentVos;
        expanded = false;
        if (payments != null && payments.size() > 2) {
            // This local sub-list shadows the field. Inside the click handler below, the bare name
            // payments means these two rows, while this.payments means the full list.
            List<OrderPaymentEntity> payments = order.orderPaymentVos.subList(0, 2);
            paymentAdapter.setNewData(payments);
            spaceLine.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.VISIBLE);
            tvBottom.setText(String.format("展示(%d条)", order.orderPaymentVos.size()));
            layoutPayment.setVisibility(View.VISIBLE);
            viewPaymentSpace.setVisibility(View.GONE);
            // Each tap flips expanded and swaps the adapter data between the two-row sub-list and
            // the full list; the count in the label always comes from the full list.
            ViewClicks.clicks(tvBottom).subscribe(view -> {
                if (expanded) {
                    expanded = false;
                    paymentAdapter.setNewData(payments);
                    tvBottom.setText(String.format("展示(%d条)", order.orderPaymentVos.size()));
                } else {
                    expanded = true;
                    paymentAdapter.setNewData(this.payments);
                    tvBottom.setText(String.format("收起(%d条)", order.orderPaymentVos.size()));
                }
            });
        } else {
            // A null or empty list hides the whole payment block and its spacer. One or two
            // payments are shown in full with no toggle label, plus padding of 12dp horizontally
            // and 14dp vertically.
            if (order.orderPaymentVos == null || order.orderPaymentVos.size() == 0) {
                layoutPayment.setVisibility(View.GONE);
                viewPaymentSpace.setVisibility(View.GONE);
            } else {
                spaceLine.setVisibility(View.GONE);
                tvBottom.setVisibility(View.GONE);
                paymentAdapter.setNewData(order.orderPaymentVos);
                layoutPayment.setPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F));
                layoutPayment.setVisibility(View.VISIBLE);
                viewPaymentSpace.setVisibility(View.VISIBLE);
            }
        }

        txtOrderTime.setText(order.createOrderTime > 0 ? DateUtils.format(order.createOrderTime, "yyyy-MM-dd HH:mm:ss") : "");
        if (order.delivery == null) {
            txtDeliveryType.setText("");
            txtDeliveryTime.setText("");
            txtActualSendTime.setText("");
        } else {
            // USER_TRANSPORT shows only the expected date, without a time, and hides the delivery
            // fee label and amount.
            if (TextUtils.equals("USER_TRANSPORT", order.delivery.deliverType)) {
                txtDeliveryTimePrefix.setText(R.string.text_get_time1);
                txtDeliveryTime.setText(order.delivery.expectDeliveryTimestamp > 0 ? DateUtils.format(order.delivery.expectDeliveryTimestamp, "yyyy-MM-dd") : "");
                tvDeliveryFeeTitle.setVisibility(View.GONE);
                txtDeliveryPrice.setVisibility(View.GONE);
            } else if (TextUtils.equals("STORE_TRANSPORT", order.delivery.deliverType)) {
                txtDeliveryTimePrefix.setText(R.string.text_expect_send_time);
                if (order.delivery.expectDeliveryTimestamp > 0) {
                    if (order.delivery.isAppointment) {
                        txtDeliveryTime.setText(DateUtils.format(order.delivery.expectDeliveryTimestampRight, "yyyy-MM-dd HH:mm"));
                    } else {
                        txtDeliveryTime.setText(DateUtils.format(order.delivery.expectDeliveryTimestamp, "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    txtDeliveryTime.setText("");
                }

                // The actual-time row appears only with a positive receive timestamp; otherwise it
                // stays hidden from the reset above.
                if (order.delivery.receiveTimestamp > 0) {
                    layoutActualSendTime.setVisibility(View.VISIBLE);
                    txtActualSendTimeTitle.setText(R.string.text_actual_send_time);
                    txtActualSendTime.setText(DateUtils.format(order.delivery.receiveTimestamp, "yyyy-MM-dd HH:mm:ss"));
                }
                tvDeliveryFeeTitle.setVisibility(View.VISIBLE);
                txtDeliveryPrice.setVisibility(View.VISIBLE);
                tvDeliveryFeeTitle.setText("配送费：");
                txtDeliveryPrice.setText(TextUtils.concat("+", PriceFormatter.formatPrice(order.deliveryFee, 10, 10, 14, com.biz.http.R.color.color_111a2c, true)));
            } else if (TextUtils.equals("THRID_TRANSPORT", order.delivery.deliverType)) {
                layoutExpectSendTime.setVisibility(View.GONE);

                txtDeliveryTimePrefix.setText(R.string.text_expect_send_time);
                txtDeliveryTime.setText(order.delivery.expectDeliveryTimestamp > 0 ? DateUtils.format(order.delivery.expectDeliveryTimestamp, "yyyy-MM-dd") : "");

                if (order.delivery.receiveTimestamp > 0) {
                    layoutActualSendTime.setVisibility(View.VISIBLE);
                    txtActualSendTimeTitle.setText(R.string.text_recive_time);
                    txtActualSendTime.setText(DateUtils.format(order.delivery.receiveTimestamp, "yyyy-MM-dd HH:mm:ss"));
                }
                tvDeliveryFeeTitle.setVisibility(View.VISIBLE);
                txtDeliveryPrice.setVisibility(View.VISIBLE);
                tvDeliveryFeeTitle.setText("快递费：");
                txtDeliveryPrice.setText(TextUtils.concat("+", PriceFormatter.formatPrice(order.delivery == null ? 0L : order.delivery.deliveryMoney, 10, 10, 14, com.biz.http.R.color.color_111a2c, true)));
            }

            // The delivery name is set for every delivery type, including values matching none of
            // the branches above.
            txtDeliveryType.setText(order.delivery.deliveryName == null ? "" : order.delivery.deliveryName);
        }

        txtOrderPrice.setText(PriceFormatter.formatPrice(order.payableAmount, 10, 10, 14, com.biz.http.R.color.color_111a2c, true));

        // A product total of zero or less shows empty text instead of a formatted zero.
        tvProductAmount.setText(order.orderProductPriceTotal > 0 ? PriceFormatter.formatPrice(order.orderProductPriceTotal, 10, 10, 14, com.biz.http.R.color.color_111a2c, true) : "");
        // The discount line sums the promotion and coupon totals; for example, 300 and 200 give
        // one formatted 500, prefixed with a minus sign and drawn in the discount colour.
        txtPromotionPrice.setText(TextUtils.concat("-", PriceFormatter.formatPrice(order.discountPromotionMoneyTotal + order.discountCouponMoneyTotal, 10, 10, 14, R.color.color_ff573e, true)));
        tvPackingFee.setText(TextUtils.concat("+", PriceFormatter.formatPrice(order.packingFee, 10, 10, 14, com.biz.http.R.color.color_111a2c, true)));
        // TextUtils.isEmpty covers both null and empty remarks, and either case hides the remark
        // block and its spacer.
        if (TextUtils.isEmpty(order.userRemark)) {
            spaceOrderRemark.setVisibility(View.GONE);
            layoutOrderRemark.setVisibility(View.GONE);
        } else {
            spaceOrderRemark.setVisibility(View.VISIBLE);
            layoutOrderRemark.setVisibility(View.VISIBLE);
            txtRemark.setText(order.userRemark == null ? "" : order.userRemark);
        }
        txtIntegral.setText(TextUtils.concat("-", PriceFormatter.formatPrice(order.discountIntegralConsume, 10, 10, 14, R.color.color_ff573e, true)));

        // Click subscriptions are registered on every bind; the copy action uses the order
        // captured in this call.
        ViewClicks.clicks(ivQuestion).subscribe(this::showPackingRule);
        ViewClicks.clicks(layoutCopy).subscribe(view -> copyOrderCode(order, view));
    }

    /**
     * The click argument is ignored; the dialog text comes from the text_packing_rule string
     * resource.
     */
    private void showPackingRule(Object click) {
        OrderSubmitHelper.createPackagingRuleDialog(getContext(), getString(R.string.text_packing_rule));
    }

    /**
     * Hands order.orderCode unchanged to AppUtils.copyText; the click argument is unused.
     */
    private void copyOrderCode(OrderEntity order, Object click) {
        AppUtils.copyText(getContext(), order.orderCode);
    }
}
