/*
 * Wraps a filter item view in BaseViewHolder and adds no behaviour of its own.
 */
package com.biz.ui.product.search;

import android.view.View;

import com.biz.base.BaseViewHolder;

public class FilterViewHolder extends BaseViewHolder {
  private boolean selected = true;

  public FilterViewHolder(View itemView) {
    super(itemView);
  }
}
