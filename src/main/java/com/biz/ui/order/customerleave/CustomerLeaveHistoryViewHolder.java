/*
 * Fills one row of the history list from a record: an image, the product name, a count and order
 * number that depend on the record type, the request date and the depot. The fragment's adapter
 * calls bindEntity for each row it binds.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.customerleave.CustomerLeaveHistoryEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CustomerLeaveHistoryViewHolder extends BaseViewHolder {

    @BindView(R.id.icon)
    AppCompatImageView icon;

    @BindView(com.sytelio.b2c.R.id.tv_count)
    TextView tvCount;
    @BindView(com.sytelio.b2c.R.id.tv_date)
    TextView tvDate;
    @BindView(com.sytelio.b2c.R.id.tv_depot)
    TextView tvDepot;
    @BindView(com.sytelio.b2c.R.id.tv_name)
    TextView tvName;
    @BindView(com.sytelio.b2c.R.id.tv_order_code)
    TextView tvOrderCode;

    public CustomerLeaveHistoryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Every field is written on each call, so a recycled holder keeps nothing from its previous
     * row. The image request shows the edge placeholder with a fitCenter transform.
     */
    public void bindEntity(CustomerLeaveHistoryEntity entity) {
        //to image
        Glide.with(icon).load(ImageUrls.getImageUrl(""))
                .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                .into(icon);
        //productInfo
        tvName.setText(entity.productName);
        // Comparing against the literal handles a null type. GUEST_STAY shows the quantity with
        // the guest order code, and PICK_UP shows it with the pickup order code.
        if ("GUEST_STAY".equals(entity.guestStayType)) {
            tvCount.setText("客留：" + entity.quantity);
            tvOrderCode.setText("客留单号：" + entity.guestOrderCode);
        } else if ("PICK_UP".equals(entity.guestStayType)) {
            tvCount.setText("取货：" + entity.quantity);
            tvOrderCode.setText("提货单号：" + entity.pickupOrderCode);
        } else {
            // Any other or missing type blanks both fields so that text from a recycled row does
            // not remain.
            tvCount.setText("");
            tvOrderCode.setText("");
        }
        // The timestamp is concatenated as it comes, with no date formatting.
        tvDate.setText("申请日期：" + entity.createTimestamp);

        tvDepot.setText("客留门店：" + entity.depotName);
    }

}
