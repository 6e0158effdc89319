/*
 * Lists gifts for single selection by row position, coloured by a style value. The value 9000
 * picks one set of backgrounds, text colour and check drawable. Any other value, with 8000 as the
 * default, picks the other set. Tapping a row stores its position and redraws the whole list, so
 * exactly one row, or none while selectedPosition is -1, appears checked.
 */
package com.biz.ui.user.member;

import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberGiftEntity;
import com.biz.util.DensityUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class MemberGiftAdapter extends BaseQuickAdapter<MemberGiftEntity, BaseViewHolder> {

    /**
     * -1 means no gift is selected. Otherwise it is a data index with header rows already
     * subtracted.
     */
    int selectedPosition = -1;

    int style = 8000;

    public MemberGiftAdapter() {
        super(R.layout.item_gift);
    }

    public MemberGiftAdapter(int style) {
        super(R.layout.item_gift);
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberGiftEntity gift) {
        // Subtracting the header count turns the layout position into a data index. With one
        // header, the first gift sits at layout position 1 and gets index 0, matching
        // selectedPosition.
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        CheckBox checkBox = holder.getView(R.id.check_box);
        // The check box only mirrors selectedPosition, and the row's click handler changes it.
        checkBox.setClickable(false);

        if (position == selectedPosition) {
            if (style == 9000) {
                holder.itemView.setBackgroundResource(R.drawable.shape_ffe5d8_f2c0aa_gradient_8dp_bg);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_stroke_8dp_bg);
            }
            checkBox.setChecked(true);
        } else {
            if (style == 9000) {
                holder.itemView.setBackgroundResource(R.drawable.shape_stroke_211b2e_trans_solid_bg);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.shape_703600_8dp_border_white_solid);
            }
            checkBox.setChecked(false);
        }

        holder.setText(R.id.tv_gift_name, gift.couponName);
        if (style == 9000) {
            holder.setTextColor(R.id.tv_gift_name, holder.getColor(R.color.color_111a2c));
            checkBox.setButtonDrawable(R.drawable.selector_check_button_191621_12dp_bg);
        } else {
            holder.setTextColor(R.id.tv_gift_name, holder.getColor(R.color.color_703600));
            checkBox.setButtonDrawable(R.drawable.selector_check_button_brown_12dp_bg);
        }
        AppCompatImageView ivProduct = holder.getView(R.id.icon);
        Glide.with(ivProduct).load(ImageUrls.getImageUrl(gift.pic)).apply(new RequestOptions().transform(
                new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(4)))
                .placeholder(R.mipmap.product_placeholder_edge)).into(ivProduct);
        // The lambda captures the index computed at bind time, and that is the value stored when
        // the row is tapped.
        ViewClicks.clicks(holder.itemView).subscribe(o -> onItemSelected(position, o));
    }

    private void onItemSelected(int position, Object o) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Only resets the index without notifying, so rows look unselected from their next bind on.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * Like clearSelection, this does not redraw, so the new style applies on the next bind.
     */
    public void setStyle(int style) {
        this.style = style;
    }
}
