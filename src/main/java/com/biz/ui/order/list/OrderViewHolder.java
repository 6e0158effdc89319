/*
 * Binds one row of an order list: the order's action buttons, an optional "more buttons" entry,
 * and up to three product thumbnails with names plus an item count. ButterKnife fills the view
 * fields in the constructor. An OrderButtonViewHolder is then built over the button row and
 * handles button rendering from that point on. Callers set the click listener, then call bind for
 * the order and setCartItems for its cart lines. The listener is kept in a field so that each bind
 * hands it to the button holder again.
 */
package com.biz.ui.order.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.detail.OrderButtonViewHolder;
import com.biz.util.DensityUtils;
import com.biz.widget.CountTimeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.List;

public class OrderViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_delivery_type)
    TextView tvDeliveryType;
    @BindView(R.id.text_order_id)
    TextView mTextOrderId;
    @BindView(R.id.layout_copy)
    View layoutCopy;
    @BindView(R.id.text_status)
    TextView mTextStatus;
    @BindView(butterknife.R.id.icon)
    AppCompatImageView icon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.icon2)
    AppCompatImageView icon2;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.icon3)
    AppCompatImageView icon3;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.text_total_count)
    TextView mTextTotalCount;
    @BindView(R.id.tv_customer_flag)
    TextView mCustomerFlag;
    @BindView(R.id.total_price)
    TextView mTotalPrice;
    @BindView(R.id.tv_time)
    @Nullable
    CountTimeView mTvTime;
    @BindView(R.id.bottom_space_line)
    View mBottomSpaceLine;
    @BindView(R.id.layout_button)
    LinearLayout mButtonLayout;
    /**
     * Also optional in the layout, so this field can be null after binding.
     */
    @BindView(R.id.tv_more_buttons)
    @Nullable
    TextView tvMoreButtons;
    /**
     * Created once per holder in the constructor and reused on every bind. It renders whatever
     * goes inside mButtonLayout.
     */
    public OrderButtonViewHolder buttonViewHolder;

    /**
     * Remembered so that each bind passes the current listener to the button holder, whether
     * setOnClickListener ran before or after the holder was first bound.
     */
    private View.OnClickListener clickListener;

    OrderViewHolder(View itemView) {
        super(itemView);
        // Must run before the button holder is created, because it fills mButtonLayout, which
        // would still be null otherwise.
        ButterKnife.bind(this, itemView);
        buttonViewHolder = new OrderButtonViewHolder(mButtonLayout);
    }

    /**
     * 设置订单数据
     */
    public void bind(OrderEntity item) {
        // The listener is applied before the buttons are built, so a recycled row uses the
        // listener most recently set.
        buttonViewHolder.setClickListener(clickListener);
        buttonViewHolder.bindButtons(item);
        if (item != null) {
            // The extra entry appears only when moreDisplayedButtons holds at least one button. A
            // null or empty list hides it.
            if (item.moreDisplayedButtons != null && item.moreDisplayedButtons.size() > 0) {
                buttonViewHolder.bindMoreButton(item, tvMoreButtons, false);
            } else {
                tvMoreButtons.setVisibility(View.GONE);
            }

        } else {
            // A null order has still been passed to bindButtons above; this branch only hides the
            // extra entry.
            tvMoreButtons.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (buttonViewHolder != null) {
            buttonViewHolder.setClickListener(clickListener);
        }
    }

    /**
     * Shows at most the first three cart lines, each as a rounded thumbnail and name, and hides
     * the unused slots. Every branch sets every slot's visibility because rows are recycled. For
     * example, five items show items 0 to 2, and the count reads 共5件.
     */
    public void setCartItems(List<CartItemEntity> cartItems) {
        // A null list also hides the count, which an empty list does not.
        if(cartItems == null) {
            icon.setVisibility(View.GONE);
            icon2.setVisibility(View.GONE);
            icon3.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvName2.setVisibility(View.GONE);
            tvName3.setVisibility(View.GONE);
            mTextTotalCount.setVisibility(View.GONE);
            return;
        }
        // An empty list hides all slots but still falls through to the count, which then reads
        // 共0件.
        if (cartItems.size() <= 0) {
            icon.setVisibility(View.GONE);
            icon2.setVisibility(View.GONE);
            icon3.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvName2.setVisibility(View.GONE);
            tvName3.setVisibility(View.GONE);

        } else if (cartItems.size() == 1) {
            icon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            CartItemEntity item1 = cartItems.get(0);
            // Glide crops the image to fill the view and rounds its corners by 8dp converted to
            // pixels. It shows the placeholder until the image arrives.
            Glide.with(icon).load(ImageUrls.getImageUrl(item1.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon);
            tvName.setText(item1.productName);
            icon2.setVisibility(View.GONE);
            icon3.setVisibility(View.GONE);
            tvName2.setVisibility(View.GONE);
            tvName3.setVisibility(View.GONE);

        } else if (cartItems.size() == 2) {
            icon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            CartItemEntity item1 = cartItems.get(0);
            Glide.with(icon).load(ImageUrls.getImageUrl(item1.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon);
            tvName.setText(item1.productName);

            icon2.setVisibility(View.VISIBLE);
            tvName2.setVisibility(View.VISIBLE);
            CartItemEntity item2 = cartItems.get(1);
            Glide.with(icon2).load(ImageUrls.getImageUrl(item2.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon2);
            tvName2.setText(item2.productName);
            icon3.setVisibility(View.GONE);
            tvName3.setVisibility(View.GONE);

        } else {
            // Three or more items: only indexes 0 to 2 are displayed, and any further items appear
            // only in the total.
            icon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            CartItemEntity item1 = cartItems.get(0);
            Glide.with(icon).load(ImageUrls.getImageUrl(item1.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon);
            tvName.setText(item1.productName);

            icon2.setVisibility(View.VISIBLE);
            tvName2.setVisibility(View.VISIBLE);
            CartItemEntity item2 = cartItems.get(1);
            Glide.with(icon2).load(ImageUrls.getImageUrl(item2.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon2);
            tvName2.setText(item2.productName);
            icon3.setVisibility(View.VISIBLE);
            tvName3.setVisibility(View.VISIBLE);
            CartItemEntity item3 = cartItems.get(2);
            Glide.with(icon3).load(ImageUrls.getImageUrl(item3.logo))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F)))
                            .placeholder(R.mipmap.product_placeholder_edge))
                    .into(icon3);
            tvName3.setText(item3.productName);
        }

        // Reached for every non-null list, so a count hidden by an earlier null list becomes
        // visible again.
        mTextTotalCount.setVisibility(View.VISIBLE);
        mTextTotalCount.setText("共" + cartItems.size() + "件");
    }

}
