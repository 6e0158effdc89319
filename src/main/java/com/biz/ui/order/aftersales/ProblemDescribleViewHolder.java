/*
 * Binds the problem description section: a comment box, a character counter and a photo grid added
 * into photoLayout, with each text change rewriting the counter.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class ProblemDescribleViewHolder extends BaseViewHolder
{
    @BindView(R.id.edit_comment)
    public EditText editComment;
    @BindView(R.id.photoLayout)
    public LinearLayout photoLayout;
    @BindView(R.id.tv_reason_count)
    public TextView tvReasonCount;
    StringBuilder countText = new StringBuilder("/150");
    int slashIndex;
    public PhotoView photoView;
    public ProblemDescribleViewHolder(View view, BaseFragment fragment)
    {
        super(view);
        ButterKnife.bind(this, view);
        photoView = new PhotoView(fragment, 3, 5);
        photoLayout.addView(photoView);
        ViewClicks.textChanges(editComment).subscribe(this::onTextChanged);
    }
    private void onTextChanged(String str)
    {
        // Only the part before the last slash is replaced: "/150" with 12 characters becomes
        // "12/150", and 5 characters then turn it into "5/150".
        slashIndex = countText.lastIndexOf("/");
        countText.replace(0, slashIndex, String.valueOf(str.length()));
        tvReasonCount.setText(countText.toString());
        // The toast repeats on every change at or above 150 characters; the count itself is not
        // capped here.
        if(str.length() >= 150)
        {
            ToastUtils.showShort(getContext(), "最多可输入150个字");
        }
    }
}
