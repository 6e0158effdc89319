/*
 * Holds the views of one item row: image, name, prices, tag, points text, a stock-exhausted
 * overlay and a collect checkbox. All of them are bound in the constructor, so an adapter can set
 * them directly.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class IntegralConsumeViewHolder extends BaseViewHolder {

  /**
   * This id is taken from butterknife's R class, unlike the others, which come from the app's R.
   */
  @BindView(butterknife.R.id.icon)
  public ImageView icon;
  @BindView(R.id.text_stock_exhausted)
  public TextView textStockExhausted;
  @BindView(R.id.layout_stock_exhausted)
  public ConstraintLayout layoutStockExhausted;
  @BindView(R.id.checkbox_collect)
  public AppCompatCheckBox checkboxCollect;
  @BindView(R.id.space_line)
  public View spaceLine;
  @BindView(R.id.tv_integral_deduct)
  public TextView tvIntegralDeduct;
  @BindView(R.id.tag_view)
  public TextView tagView;
  @BindView(R.id.text_price)
  public TextView textPrice;
  @BindView(R.id.tv_old_price)
  public TextView tvOldPrice;
  @BindView(R.id.text_name)
  public TextView textName;
  @BindView(R.id.text_e_wallet_prefix)
  public TextView textEWalletPrefix;
  @BindView(R.id.text_e_wallet)
  public TextView textEWallet;

  public IntegralConsumeViewHolder(View itemView) {
    super(itemView);
    // Binding in the constructor means a layout missing any of these ids fails as soon as the
    // holder is created.
    ButterKnife.bind(this, itemView);
  }
}
