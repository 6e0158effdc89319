/*
 * Renders one pickup order in a list row: code, state, address, phone, date, customer name, one
 * inflated row per product, and pickup or delivery panels that depend on state. bindData branches
 * on the delivery's deliverType: USER_TRANSPORT shows the depot address and, while waiting for
 * pickup, a pickup code with its barcode; STORE_TRANSPORT shows the consignee address and, while
 * waiting, the expected time window and the courier. Cancelling a pickup goes through a confirm
 * dialog that posts the pickup order code inside a ContentHolder on the default EventBus for a
 * subscriber to act on.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.event.ContentHolder;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveTakeGoodsEntity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.BarcodeUtils;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DateUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ScoreFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.SpecView;
import com.biz.widget.StarProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.WriterException;

import de.greenrobot.event.EventBus;
import com.biz.util.AppUtils;

public class CustomerLeaveTakeGoodsViewHolder extends BaseViewHolder {

    @BindView(com.sytelio.b2c.R.id.item_container)
    LinearLayout itemContainer;

    @BindView(com.sytelio.b2c.R.id.tv_code)
    TextView tvCode;

    @BindView(com.sytelio.b2c.R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(com.sytelio.b2c.R.id.tv_status)
    TextView tvStatus;
    @BindView(com.sytelio.b2c.R.id.tv_address)
    TextView tvAddress;
    @BindView(com.sytelio.b2c.R.id.tv_customer_phone)
    TextView tvCustomerPhone;

    @BindView(com.sytelio.b2c.R.id.tv_take_date)
    TextView tvTakeDate;

    @BindView(com.sytelio.b2c.R.id.tv_cancel_reason)
    TextView tvCancelReason;
    //取消申请
    @BindView(com.sytelio.b2c.R.id.tv_cancel_apply)
    TextView tvCancelApply;

    @BindView(com.sytelio.b2c.R.id.tv_take_goods_code)
    TextView tvTakeGoodsCode;
    @BindView(com.sytelio.b2c.R.id.tv_expect)
    TextView tvExpect;
    @BindView(com.sytelio.b2c.R.id.layout_deliveryman)
    ConstraintLayout layoutDeliveryman;
    @BindView(R.id.icon)
    AppCompatImageView icon;
    @BindView(com.sytelio.b2c.R.id.text_name)
    TextView textName;
    @BindView(com.sytelio.b2c.R.id.rating_bar)
    StarProgressBar ratingBar;
    @BindView(com.sytelio.b2c.R.id.text_grade)
    TextView textGrade;
    @BindView(com.sytelio.b2c.R.id.tv_delivery_phone)
    TextView tvDeliveryPhone;
    @BindView(com.sytelio.b2c.R.id.layout_take_goods)
    LinearLayout layoutTakeGoods;
    @BindView(com.sytelio.b2c.R.id.image_tiao_code)
    AppCompatImageView imageTiaoCode;

    @BindView(com.sytelio.b2c.R.id.tv_remark)
    TextView tvRemark;

    @BindView(com.sytelio.b2c.R.id.group_remark)
    Group remarkGroup;

    /**
     * The dialog opened by onCancelApply, kept in a field so the confirm callback can dismiss it.
     */
    ConfirmDialog confirmDialog;

    public CustomerLeaveTakeGoodsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    //联系配送员
    private void onCallDelivery(CustomerLeaveTakeGoodsEntity entity, Object view) {
        // Dials the courier mobile from the delivery entity; this handler is attached only in the
        // waiting STORE_TRANSPORT branch where a courier name is present.
        AppUtils.callPhone(getContext(), entity.delivery.shipMobile);
    }

    //取消申请
    private void onCancelApply(CustomerLeaveTakeGoodsEntity entity, Object view) {
        confirmDialog = DialogUtil.showCustomDialog(
                getContext(),
                "确定要取消本次提货吗？",
                "取消",
                "确定",
                null,
                o -> onCancelConfirm(entity, o)
        );
    }

    private void onCancelConfirm(CustomerLeaveTakeGoodsEntity entity, Object view) {
        // The pickup order code is broadcast rather than cancelled here, and the dialog is then
        // dismissed through the stored field.
        EventBus.getDefault().post(new ContentHolder(entity.pickupOrderCode));
        confirmDialog.dismiss();
    }

    public void bindData(CustomerLeaveTakeGoodsEntity entity) {
        tvCode.setText("提货单号：" + entity.pickupOrderCode);
        tvStatus.setText(entity.stateStr);

        // Address, phone and date depend on deliverType; with no delivery or any other type, this
        // method sets none of these three views.
        if (entity.delivery != null && "USER_TRANSPORT".equals(entity.delivery.deliverType)) {
            // Self pickup shows the depot's address and the order-level consigneeMobile, not the
            // consignee object's fields.
            tvAddress.setText(entity.depot != null ? entity.depot.address : "");
            tvCustomerPhone.setText(entity.consigneeMobile);
            // A timestamp of 0 or less hides and clears the date; otherwise it is shown as
            // yyyy.MM.dd after a pickup-time label.
            tvTakeDate.setVisibility(entity.delivery.expectDeliveryTimestamp > 0 ? View.VISIBLE : View.GONE);
            if (entity.delivery.expectDeliveryTimestamp <= 0) {
                tvTakeDate.setText("");
            } else {
                tvTakeDate.setText(new StringBuilder().append("提货时间：").append(
                        DateUtils.format(
                                entity.delivery.expectDeliveryTimestamp,
                                "yyyy.MM.dd"
                        )
                ).toString());
            }
        } else if (entity.delivery != null && "STORE_TRANSPORT".equals(entity.delivery.deliverType)) {
            if (entity.consignee != null && entity.consignee.consigneeAddress != null) {
                // Stored addresses separate their parts with &&, and each separator is replaced by
                // a space for display.
                tvAddress.setText(entity.consignee.consigneeAddress.replace("&&", " "));
            } else {
                tvAddress.setText("");
            }
            if (entity.consignee != null && entity.consignee.consigneeMobile != null) {
                tvCustomerPhone.setText(entity.consignee.consigneeMobile);
            } else {
                tvCustomerPhone.setText("");
            }
            tvTakeDate.setVisibility(entity.delivery.expectDeliveryTimestamp > 0 ? View.VISIBLE : View.GONE);
            if (entity.delivery.expectDeliveryTimestamp <= 0) {
                tvTakeDate.setText("");
            } else {
                // Same rule as self pickup, but with a delivery-date label.
                tvTakeDate.setText(new StringBuilder().append("配送日期：").append(
                        DateUtils.format(
                                entity.delivery.expectDeliveryTimestamp,
                                "yyyy.MM.dd"
                        )
                ).toString());
            }
        }
        if (entity.consignee != null && !TextUtils.isEmpty(entity.consignee.consigneeName)) {
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerName.setText(entity.consignee.consigneeName);
        } else {
            tvCustomerName.setVisibility(View.GONE);
        }
        // The cancel reason starts hidden on every bind and is shown again only for FAIL_PICKUP.
        tvCancelReason.setVisibility(View.GONE);

        // Product rows are rebuilt on each bind, so a recycled holder never keeps rows from
        // another order; null or empty items leave the container empty.
        if (itemContainer != null) {
            itemContainer.removeAllViews();
            if (entity.items != null && entity.items.size() > 0) {
            for (int i = 0; i < entity.items.size(); i++) {
                CustomerLeaveProductEntity item = entity.items.get(i);
                View itemView = LayoutInflater.from(itemContainer.getContext()).inflate(com.sytelio.b2c.R.layout.item_customer_leave_goods_layout, itemContainer, false);
                ImageView imageView = (ImageView) itemView.findViewById(com.sytelio.b2c.R.id.imageView);
                // Each product image is fit-centred, with a placeholder shown while it loads.
                Glide.with(imageView)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(imageView);
                TextView textView = (TextView) itemView.findViewById(com.sytelio.b2c.R.id.text_name);
                if (textView != null) {
                    textView.setText(item.productName == null ? "" : item.productName);
                }
                TextView scaleView = (TextView) itemView.findViewById(com.sytelio.b2c.R.id.text_number);
                if (scaleView != null) {
                    // The second line joins scale, quantity and unit name into one label through
                    // SpecView.
                    scaleView.setText(SpecView.buildSpecLabel(item.scale, item.quantity, item.unitName));
                }
                // Tapping a product row opens its detail page by productCode; the row's context is
                // cast to Activity for that call.
                ViewClicks.clicks(itemView).subscribe(o
                        -> ProductDetailActivity.startWithFlag((Activity) itemView.getContext(), item.productCode, false));
                itemContainer.addView(itemView);
            }
            }
        }

        // Panels depend on state: WAIT_PICKUP shows pickup-code or expected-delivery details,
        // SUCCESS_PICKUP and FAIL_PICKUP hide both and may show the courier, and any other state
        // does not set these panels here.
        if ("WAIT_PICKUP".equals(entity.state)) {

            if (entity.delivery != null && "USER_TRANSPORT".equals(entity.delivery.deliverType)) {
                layoutTakeGoods.setVisibility(View.VISIBLE);
                tvExpect.setVisibility(View.GONE);
                layoutDeliveryman.setVisibility(View.GONE);

                // The pickup code appears both as text and as a barcode; if encoding throws
                // WriterException, the stack trace is printed and the image is not changed.
                tvTakeGoodsCode.setText("提货码：" + entity.pickupCode);

                try {
                    imageTiaoCode.setImageBitmap(BarcodeUtils.createBarcode(entity.pickupCode));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            if (entity.delivery != null && "STORE_TRANSPORT".equals(entity.delivery.deliverType)) {
                layoutTakeGoods.setVisibility(View.GONE);
                tvExpect.setVisibility(View.VISIBLE);
                // Builds one bold line in three parts: a prefix, the time range between the left
                // and right timestamps in a second colour, and a suffix.
                SimplifySpanBuild spanBuilder = new SimplifySpanBuild();
                spanBuilder.append(new SpecialTextUnit("预计 ", getColor(com.biz.http.R.color.color_333333)).useTextBold())
                        .append(new SpecialTextUnit(DateUtils.formatTimeRange(entity.delivery.expectDeliveryTimestamp, entity.delivery.expectDeliveryTimestampRight), getColor(com.sytelio.b2c.R.color.color_004dbb)).useTextBold())
                        .append(new SpecialTextUnit(" 送达", getColor(com.biz.http.R.color.color_333333)).useTextBold())
                        .append("");
                tvExpect.setText(spanBuilder.build());

                // The courier panel appears only when shipMan is non-empty; the rating bar is
                // disabled so it only displays the score, and the phone link is shown and bound to
                // onCallDelivery.
                if (entity.delivery != null && !TextUtils.isEmpty(entity.delivery.shipMan)) {
                    layoutDeliveryman.setVisibility(View.VISIBLE);

                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(entity.delivery.shipIcon))
                            .apply(RequestOptions.circleCropTransform().placeholder(com.sytelio.b2c.R.mipmap.ic_delivery_logo))
                            .into(icon);
                    textName.setText(entity.delivery.shipMan != null ? entity.delivery.shipMan : "");
                    ratingBar.setEnabled(false);
                    ratingBar.setScore(ScoreFormatter.toScore(entity.delivery.shipScore));
                    textGrade.setText(ScoreFormatter.format(entity.delivery.shipScore) + "分");
                    tvDeliveryPhone.setVisibility(View.VISIBLE);
                    ViewClicks.clicks(tvDeliveryPhone).subscribe(o -> onCallDelivery(entity, o));
                } else {
                    layoutDeliveryman.setVisibility(View.GONE);
                }

            }
        } else if ("SUCCESS_PICKUP".equals(entity.state) || "FAIL_PICKUP".equals(entity.state)) {
            layoutTakeGoods.setVisibility(View.GONE);
            tvExpect.setVisibility(View.GONE);

            if (entity.delivery != null && "USER_TRANSPORT".equals(entity.delivery.deliverType)) {
                layoutDeliveryman.setVisibility(View.GONE);
            }

            if (entity.delivery != null && "STORE_TRANSPORT".equals(entity.delivery.deliverType)) {
                // Finished store deliveries show the courier without the phone link; the panel is
                // made visible first, then hidden again if there is no courier name.
                layoutDeliveryman.setVisibility(View.VISIBLE);

                if (entity.delivery != null && !TextUtils.isEmpty(entity.delivery.shipMan)) {
                    layoutDeliveryman.setVisibility(View.VISIBLE);

                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(entity.delivery.shipIcon))
                            .apply(RequestOptions.circleCropTransform().placeholder(com.sytelio.b2c.R.mipmap.ic_delivery_logo))
                            .into(icon);
                    textName.setText(entity.delivery.shipMan != null ? entity.delivery.shipMan : "");
                    ratingBar.setEnabled(false);
                    ratingBar.setScore(ScoreFormatter.toScore(entity.delivery.shipScore));
                    textGrade.setText(ScoreFormatter.format(entity.delivery.shipScore) + "分");
                    tvDeliveryPhone.setVisibility(View.GONE);
                } else {
                    layoutDeliveryman.setVisibility(View.GONE);
                }
            }

            // Only a failed pickup shows its cause, in the reason view that was hidden earlier in
            // this method.
            if("FAIL_PICKUP".equals(entity.state)){
                tvCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(entity.cause);
            }
        }

        // The remark group shows or hides the label and the text together, and it is hidden when
        // userRemark is null or empty.
        if (!TextUtils.isEmpty(entity.userRemark)) {
            remarkGroup.setVisibility(View.VISIBLE);
            tvRemark.setText(entity.userRemark);
        } else {
            remarkGroup.setVisibility(View.GONE);
        }

        // The cancel button appears only when the entity's cancelButton flag is true, and a click
        // opens the confirm dialog for this entity.
        if (entity.cancelButton) {
            tvCancelApply.setVisibility(View.VISIBLE);
            ViewClicks.clicks(tvCancelApply).subscribe(o -> onCancelApply(entity, o));
        } else {
            tvCancelApply.setVisibility(View.GONE);
        }
    }
}
