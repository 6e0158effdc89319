/*
 * Holds the views of an order comment section; ButterKnife.bind fills the annotated public fields
 * from the given view, and callers then set their content directly.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.widget.DelayReturnLayoutView;
import com.biz.widget.StarProgressBar;
import com.sytelio.b2c.R;

public class OrderCommentViewHolder extends BaseViewHolder {
    @BindView(R.id.text_credits)
    public TextView mTextCredits;
    @BindView(R.id.space_line)
    public View mSpaceLine;
    @BindView(R.id.text_appraise)
    public TextView mTextAppraise;
    @BindView(butterknife.R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.text_name)
    public TextView mTextName;
    @BindView(R.id.rating_bar)
    public StarProgressBar mRatingBar;
    @BindView(R.id.text_grade)
    public TextView mTextGrade;
    @BindView(R.id.layout_delay_return)
    public DelayReturnLayoutView delayReturnLayoutView;

    public OrderCommentViewHolder(View view) {
        super(view);
        // Binding runs after super so every annotated id must exist in the passed view, or the
        // bind fails.
        ButterKnife.bind(this, view);
    }
}
