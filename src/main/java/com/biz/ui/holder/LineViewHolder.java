/*
 * Row holder that adds nothing to BaseViewHolder beyond wrapping the given item view.
 */
package com.biz.ui.holder;

import android.view.View;

import com.biz.base.BaseViewHolder;

public class LineViewHolder extends BaseViewHolder {
	public LineViewHolder(View itemView) {
		super(itemView);
	}
}
