/*
 * Holds a single title TextView, bound with ButterKnife from the item view when the holder is
 * constructed.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseViewHolder;

public class UserGuessLikeViewHolder extends BaseViewHolder {

	@BindView(R.id.title)
	public TextView title;

	public UserGuessLikeViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
