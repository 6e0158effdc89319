/*
 * Fills the order-detail header. bindDeliveryStatus turns the order's nowState into a numeric
 * stage, writes a styled expected-delivery sentence into tvExpect and toggles the line1 divider.
 * bindAddress shows the consignee name, a masked phone number and the address. The two methods
 * share no state besides the bound views and each reads only its argument, so they can run in
 * either order once the constructor has bound the fields. The companion _ViewBinding class assigns
 * the view fields directly, which is why none of them is private.
 */
package com.biz.ui.order.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.util.DateUtils;
import com.sytelio.b2c.R;

class OrderStatusViewHolder extends BaseViewHolder {
    /**
     * Hidden by bindDeliveryStatus for seckill orders; no method here makes it visible.
     */
    @BindView(R.id.layout_delivery_time)
    View layoutDeliveryTime;
    /**
     * Divider under the delivery-time row: bindDeliveryStatus hides it at stage 0, shows it at
     * stages 1 to 4 and hides it again for seckill orders.
     */
    @BindView(butterknife.R.id.line1)
    View line1;
    @BindView(R.id.tv_expect)
    TextView tvExpect;
    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.text_phone)
    public TextView textPhone;
    @BindView(R.id.text_address)
    public TextView textAddress;
    @BindView(R.id.layout_slow_compensate)
    public View layoutSlowCompensate;
    @BindView(R.id.tv_slow_compensate_tip)
    public TextView tvSlowCompensateTip;
    @BindView(R.id.space_line)
    public View spaceLine;
    @BindView(R.id.layout_delivery_info)
    public View layoutDeliveryInfo;
    @BindView(R.id.tv_company)
    public TextView tvCompany;
    @BindView(R.id.tv_delivery_code_title)
    public TextView tvDeliveryCodeTitle;
    @BindView(R.id.tv_delivery_code)
    public TextView tvDeliveryCode;

    /**
     * ButterKnife.bind locates OrderStatusViewHolder_ViewBinding and runs its constructor, which
     * fills every annotated field; both bind methods depend on this having run, or they would
     * dereference null views.
     */
    public OrderStatusViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Works in two passes: nowState is mapped to a stage number, then the stage picks the tvExpect
     * text. Each text is a SimplifySpanBuild of bold units, with a color_111a2c prefix, a
     * color_3059e7 time and usually a color_111a2c suffix, mostly at size 16. A null order leaves
     * every view untouched.
     */
    public void bindDeliveryStatus(OrderEntity mOrderEntity) {
        if (mOrderEntity == null){
            return;
        }
        // Stays -1 for any state not listed. Neither -1 nor 5 (WAIT_EVALUATION) matches a case in
        // the second switch, so tvExpect and line1 keep whatever an earlier bind left there. The
        // numbers do not follow the case order: WAIT_DELIVERY becomes 3, after the two picking
        // stages.
        int orderItemStatus = -1;
        switch (mOrderEntity.nowState) {
            case "WAIT_PAY":
                orderItemStatus = 0;
                break;
            case "WAIT_DELIVERY":
                orderItemStatus = 3;
                break;
            case "WAIT_PICKING":
                orderItemStatus = 1;
                break;
            case "PICKING":
                orderItemStatus = 2;
                break;
            case "WAIT_RECEIVE":
                orderItemStatus = 4;
                break;
            case "WAIT_EVALUATION":
                orderItemStatus = 5;
                break;
        }
        switch (orderItemStatus){
            case 0:
                // For appointment deliveries, the right edge of the booked window,
                // expectDeliveryTimestampRight, is shown as a full date and time in the pattern
                // yyyy.MM.dd HH:mm.
                if (mOrderEntity.delivery != null && mOrderEntity.delivery.isAppointment) {
                    SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                    tvExpect.setText(mSimplifySpanBuild
                            .append(new SpecialTextUnit("付款后在",getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                            .append(new SpecialTextUnit(DateUtils.format(mOrderEntity.delivery.expectDeliveryTimestampRight, "yyyy.MM.dd HH:mm"),getColor(com.biz.http.R.color.color_3059e7),16).useTextBold())
                            .append(new SpecialTextUnit("送达",getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                            .append("")
                            .build());
                } else {
                    // The highlighted middle text comes from slowWillCompensate.deliveryTimeTag
                    // when that object exists, otherwise from delivery.periodsDesc, and is an
                    // empty string when both objects are null.
                    SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                    tvExpect.setText(mSimplifySpanBuild
                            .append(new SpecialTextUnit("马上付款，预计",getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                            .append(new SpecialTextUnit(
                                            mOrderEntity.slowWillCompensate != null ?
                                                    mOrderEntity.slowWillCompensate.deliveryTimeTag :
                                                    (mOrderEntity.delivery != null ?
                                                            mOrderEntity.delivery.periodsDesc :
                                                            ""),
                                            getColor(com.biz.http.R.color.color_3059e7),16)
                                    .useTextBold())
                            .append(new SpecialTextUnit("送达",getColor(com.biz.http.R.color.color_111a2c)).useTextBold())
                            .append("")
                            .build());
                }
                // Hidden while the order awaits payment.
                line1.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Starts as an empty string, so when both slowWillCompensate and delivery are null
                // it matches neither case below and tvExpect is left unchanged.
                String timeOutStatus = "";
                // slowWillCompensate takes priority over delivery as the source of the timeout
                // status, the same precedence used for the text at stage 0.
                if (mOrderEntity.slowWillCompensate != null){
                    timeOutStatus = mOrderEntity.slowWillCompensate.timeOutStatus;
                } else if (mOrderEntity.delivery != null){
                    timeOutStatus = mOrderEntity.delivery.timeOutStatus;
                }
                // Needed because a Java switch on a null String throws NullPointerException, and
                // either source object may hold a null timeOutStatus.
                if (timeOutStatus != null){
                    switch (timeOutStatus) {
                        case "NO_TIMEOUT":
                            // Appointment orders show the window's right edge as a full date and
                            // time; without a delivery object neither branch runs and tvExpect
                            // keeps its previous text.
                            if (mOrderEntity.delivery != null && mOrderEntity.delivery.isAppointment) {
                                SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                                tvExpect.setText(mSimplifySpanBuild
                                        .append(new SpecialTextUnit("预计 ", getColor(com.biz.http.R.color.color_111a2c), 16).useTextBold())
                                        .append(new SpecialTextUnit(DateUtils.format(mOrderEntity.delivery.expectDeliveryTimestampRight, "yyyy.MM.dd HH:mm"), getColor(com.biz.http.R.color.color_3059e7), 16).useTextBold())
                                        .append(new SpecialTextUnit(" 送达", getColor(com.biz.http.R.color.color_111a2c), 16).useTextBold())
                                        .append("")
                                        .build());
                            } else if (mOrderEntity.delivery != null) {
                                // Non-appointment orders show only the clock time of
                                // expectDeliveryTimestamp in the pattern HH:mm, so a timestamp at
                                // half past two in the afternoon renders as 14:30.
                                SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                                tvExpect.setText(mSimplifySpanBuild
                                        .append(new SpecialTextUnit("预计 ", getColor(com.biz.http.R.color.color_111a2c), 16).useTextBold())
                                        .append(new SpecialTextUnit(DateUtils.format(mOrderEntity.delivery.expectDeliveryTimestamp, "HH:mm"), getColor(com.biz.http.R.color.color_3059e7), 16).useTextBold())
                                        .append(new SpecialTextUnit(" 送达", getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                                        .append("")
                                        .build());
                            }
                            break;
                        // Same timestamp choice as NO_TIMEOUT, but with no trailing unit after the
                        // time; any other status value leaves tvExpect unchanged.
                        case "TIMEDOUT":
                            if (mOrderEntity.delivery != null && mOrderEntity.delivery.isAppointment) {
                                SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                                tvExpect.setText(mSimplifySpanBuild
                                        .append(new SpecialTextUnit("已超时",getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                                        .append(new SpecialTextUnit(DateUtils.format(mOrderEntity.delivery.expectDeliveryTimestampRight, "yyyy.MM.dd HH:mm"),getColor(com.biz.http.R.color.color_3059e7),16).useTextBold())
                                        .append("")
                                        .build());
                            } else if (mOrderEntity.delivery != null) {
                                SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                                tvExpect.setText(mSimplifySpanBuild
                                        .append(new SpecialTextUnit("已超时",getColor(com.biz.http.R.color.color_111a2c),16).useTextBold())
                                        .append(new SpecialTextUnit(DateUtils.format(mOrderEntity.delivery.expectDeliveryTimestamp, "HH:mm"),getColor(com.biz.http.R.color.color_3059e7),16).useTextBold())
                                        .append("")
                                        .build());
                            }
                            break;
                    }
                }
                // Shown for stages 1 to 4 even when no timeout case matched and tvExpect was not
                // rewritten.
                line1.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the stage switch so that it overrides the line1 visibility set there; it
        // applies whatever the stage was, including -1.
        if (mOrderEntity.seckillOrder){
            layoutDeliveryTime.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
    }

    /**
     * A null address hides the name, phone and address views. Otherwise the phone and address are
     * always made visible, and null strings are shown as empty text.
     */
    public void bindAddress(AddressEntity address) {
        if (address == null) {
            textName.setVisibility(View.GONE);
            textPhone.setVisibility(View.GONE);
            textAddress.setVisibility(View.GONE);
        } else {
            // TextUtils.isEmpty is true for both null and "", so the name view is hidden in either
            // case.
            textName.setVisibility(TextUtils.isEmpty(address.consigneeName) ? View.GONE : View.VISIBLE);
            textPhone.setVisibility(View.VISIBLE);
            textAddress.setVisibility(View.VISIBLE);
            textName.setText (address.consigneeName == null ? "" : address.consigneeName);
            // The length check uses the trimmed number, and only numbers of exactly 11 characters
            // are masked: replace(3, 7) swaps indices 3 to 6, so 13812345678 becomes 138****5678.
            // Numbers of any other length are shown unmasked.
            if (address.consigneeMobile != null && address.consigneeMobile.trim().length() == 11){
                StringBuffer phoneNumber = new StringBuffer(address.consigneeMobile);
                phoneNumber.replace(3, 7, "****");
                textPhone.setText(phoneNumber.toString());
            } else {
                textPhone.setText(address.consigneeMobile == null ? "" : address.consigneeMobile);
            }
            // Each "&&" in the stored address becomes a space, so a value such as Street&&Room 5
            // is displayed as Street Room 5.
            textAddress.setText (address.consigneeAddress == null ? "" : address.consigneeAddress.replace("&&", " "));
        }
    }
}
