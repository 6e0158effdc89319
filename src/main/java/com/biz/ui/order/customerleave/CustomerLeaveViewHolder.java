/*
 * Fills one order row in a list: up to three product thumbnails, the summed remaining quantity and
 * a row of action buttons. ButterKnife binds the views in the constructor, then a
 * CustomerLeaveButtonViewHolder is built over the button layout and draws the buttons for each
 * order. The click listener is stored here and handed to that button holder both when it is set
 * and again on every bindOrder.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.model.entity.product.ProductEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CustomerLeaveViewHolder extends BaseViewHolder {

  @BindView(com.sytelio.b2c.R.id.text_order_id)
  TextView mTextOrderId;
  @BindView(com.sytelio.b2c.R.id.text_status)
  TextView mTextStatus;
  /**
   * This id comes from the imported butterknife.R, while the other fields name the app's R class
   * in full.
   */
  @BindView(R.id.icon)
  AppCompatImageView icon;
  @BindView(com.sytelio.b2c.R.id.icon2)
  AppCompatImageView icon2;
  @BindView(com.sytelio.b2c.R.id.icon3)
  AppCompatImageView icon3;
  @BindView(com.sytelio.b2c.R.id.text_total_count)
  TextView mTextTotalCount;
  @BindView(com.sytelio.b2c.R.id.bottom_space_line)
  View mBottomSpaceLine;
  @BindView(com.sytelio.b2c.R.id.layout_button)
  LinearLayout mButtonLayout;
  /**
   * Kept so bindOrder can reapply it to the button holder before each bind.
   */
  private View.OnClickListener itemClickListener;
  private CustomerLeaveButtonViewHolder buttonViewHolder;

  /**
   * ButterKnife.bind must come first, because mButtonLayout is null until it runs.
   */
  CustomerLeaveViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    buttonViewHolder = new CustomerLeaveButtonViewHolder(mButtonLayout);
  }


  /**
   * The listener is set before the buttons are bound, so the new buttons pick it up.
   */
  public void bindOrder(CustomerLeaveOrderEntity data) {
    buttonViewHolder.setClickListener(itemClickListener);
    buttonViewHolder.bindButtons(data);

  }

  public void setClickListener(View.OnClickListener listener) {
    this.itemClickListener = listener;
    if (buttonViewHolder != null) {
      buttonViewHolder.setClickListener(listener);
    }
  }

  /**
   * 商品头像和总数量
   */
  public void bindProducts(List<CustomerLeaveProductEntity> items) {
    // A null list hides the count text as well as all three icons.
    if (items == null) {
      icon.setVisibility(View.GONE);
      icon2.setVisibility(View.GONE);
      icon3.setVisibility(View.GONE);
      mTextTotalCount.setVisibility(View.GONE);
      return;
    }

    // An empty list hides the icons, but the count below still shows "剩余0件".
    if (items.size() <= 0) {
      icon.setVisibility(View.GONE);
      icon2.setVisibility(View.GONE);
      icon3.setVisibility(View.GONE);
    } else if (items.size() == 1) {
      icon.setVisibility(View.VISIBLE);
      final ProductEntity productEntity = items.get(0);
      // Glide ties the load to the view's lifecycle and shows the placeholder until the image
      // arrives.
      Glide.with(icon)
          .load(ImageUrls.getImageUrl(productEntity.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon);
      icon2.setVisibility(View.GONE);
      icon3.setVisibility(View.GONE);
    } else if (items.size() == 2) {
      icon.setVisibility(View.VISIBLE);
      final ProductEntity productEntity = items.get(0);
      Glide.with(icon)
          .load(ImageUrls.getImageUrl(productEntity.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon);
      icon2.setVisibility(View.VISIBLE);
      final ProductEntity productEntity2 = items.get(1);
      Glide.with(icon2)
          .load(ImageUrls.getImageUrl(productEntity2.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon2);
      icon3.setVisibility(View.GONE);
    } else {
      icon.setVisibility(View.VISIBLE);
      final ProductEntity productEntity = items.get(0);
      Glide.with(icon)
          .load(ImageUrls.getImageUrl(productEntity.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon);
      icon2.setVisibility(View.VISIBLE);
      final ProductEntity productEntity2 = items.get(1);
      Glide.with(icon2)
          .load(ImageUrls.getImageUrl(productEntity2.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon2);
      icon3.setVisibility(View.VISIBLE);
      final ProductEntity productEntity3 = items.get(2);
      Glide.with(icon3)
          .load(ImageUrls.getImageUrl(productEntity3.logo))
          .apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
          .into(icon3);
    }
    // Sums remainQuantity over all items, e.g. 2, 1 and 3 give "剩余6件".
    int totalCount = 0;
    for (CustomerLeaveProductEntity productEntity : items) {
      totalCount += productEntity.remainQuantity;
    }
    mTextTotalCount.setVisibility(View.VISIBLE);
    mTextTotalCount.setText("剩余"+ totalCount +"件");
  }
}
