/*
 * Builds one row per product under the item view and reads the user's input back out of those
 * rows. bindGoods throws away the rows it added before, then inflates, fills and adds a new row
 * for each entity. products and rows are parallel lists: index i in one belongs to index i in the
 * other. collectEntities relies on that pairing to copy each editable row's rating and text into
 * its entity.
 */
package com.biz.ui.order.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.OrderCommentProductEntity;
import com.bumptech.glide.Glide;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表: one row per product of the order (logo, name, score stars, comment). Products
 * already evaluated show their evaluation and can't be edited; collectEntities gives the others
 * with the score and text the user entered.
 */
public class CommentGoodsViewHolder extends BaseViewHolder {

    /**
     * Kept in step with rows: both are cleared together and filled together, one entry per
     * product.
     */
    private final List<OrderCommentProductEntity> products = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();

    public CommentGoodsViewHolder(CommentAndShowOrderFragment fragment, View view) {
        super(view);
    }

    public void bindGoods(List<OrderCommentProductEntity> list) {
        ViewGroup container = (ViewGroup) itemView;
        // Only the rows this holder added are removed; other children of the item view stay.
        for (View row : rows) {
            container.removeView(row);
        }
        rows.clear();
        products.clear();
        // list must not be null; an empty list leaves no rows, and collectEntities then returns an
        // empty list.
        for (OrderCommentProductEntity entity : list) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_goods_row, container, false);
            ImageView logo = row.findViewById(R.id.iv_goods_logo);
            TextView name = row.findViewById(R.id.tv_goods_name);
            RatingBar score = row.findViewById(R.id.rating_goods_score);
            EditText content = row.findViewById(R.id.et_goods_comment);
            name.setText(entity.proName);
            if (!TextUtils.isEmpty(entity.proLogo)) {
                // The logo is loaded only when a URL is present; otherwise the image view keeps
                // what the layout gives it.
                Glide.with(logo).load(entity.proLogo).into(logo);
            }
            // A score of 0 or less shows 5 stars, e.g. 0 → 5 while 3 → 3, so an unrated product
            // starts at full marks.
            score.setRating(entity.score > 0 ? entity.score : 5);
            content.setText(entity.content);
            // An evaluated product gets a display-only rating and a disabled comment box.
            score.setIsIndicator(entity.isProductEvaluation);
            content.setEnabled(!entity.isProductEvaluation);
            container.addView(row);
            rows.add(row);
            products.add(entity);
        }
    }

    /** The products not yet evaluated, with the score and comment entered for each. */
    public List<OrderCommentProductEntity> collectEntities() {
        List<OrderCommentProductEntity> result = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            OrderCommentProductEntity entity = products.get(i);
            if (entity.isProductEvaluation) {
                continue;
            }
            View row = rows.get(i);
            // getRating returns a float that is truncated, e.g. 3.5 → 3. The entity is changed in
            // place, so the object in products carries the new score.
            entity.score = (int) ((RatingBar) row.findViewById(R.id.rating_goods_score)).getRating();
            entity.content = ((EditText) row.findViewById(R.id.et_goods_comment)).getText().toString();
            // Evaluated products are skipped, so the result can be shorter than products.
            result.add(entity);
        }
        return result;
    }
}
