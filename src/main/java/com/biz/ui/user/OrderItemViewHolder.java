/*
 * View holder for one entry in the user-center order header row, showing a title with an icon
 * drawn above it. Each createHolder factory inflates the item layout and adds it to the given
 * parent itself, so callers must not add the view again. The setters return the holder so title,
 * icon and click listener can be chained after creation.
 */
package com.biz.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.biz.util.DrawableUtils;

class OrderItemViewHolder extends BaseViewHolder {

    private RelativeLayout layout;

    private TextView title;

    private TextView badgeUnread;

    /**
     * Looks up child views by id, so the inflated layout must contain the layout, title and
     * badge_unread views.
     */
    public OrderItemViewHolder(View view) {
        super(view);
        layout = (RelativeLayout) getView(R.id.layout);
        title = (TextView) getView(R.id.title);
        badgeUnread = (TextView) getView(R.id.badge_unread);
    }

    /**
     * Sets the click listener on the item root before attaching it, then sets the icon and title
     * text from resource ids.
     */
    public static OrderItemViewHolder createHolder(ViewGroup parent, int titleTxtId, int iconResId, View.OnClickListener onClickListener) {
        View convertViews = inflate(R.layout.item_usercenter_header_order_item_layout, parent);
        convertViews.setOnClickListener(onClickListener);
        parent.addView(convertViews);
        OrderItemViewHolder viewHolder = new OrderItemViewHolder(convertViews);
        viewHolder.title.setCompoundDrawables(null, DrawableUtils.loadDrawableWithBounds(viewHolder.title.getContext(), iconResId), null, null);
        viewHolder.title.setText(titleTxtId);
        return viewHolder;
    }

    /**
     * Leaves the title, icon and listener unset; set them through the chained setters.
     */
    public static OrderItemViewHolder createHolder(ViewGroup parent) {
        View convertViews = inflate(R.layout.item_usercenter_header_order_item_layout, parent);
        parent.addView(convertViews);
        return new OrderItemViewHolder(convertViews);
    }

    public OrderItemViewHolder setTitle(int titleTxtId) {
        title.setText(titleTxtId);
        return this;
    }

    public OrderItemViewHolder setIcon(int iconResId) {
        // setCompoundDrawables draws with the bounds the drawable already has, and placing it in
        // the top slot puts the icon above the title text.
        title.setCompoundDrawables(null, DrawableUtils.loadDrawableWithBounds(title.getContext(), iconResId), null, null);
        return this;
    }

    public OrderItemViewHolder setListener(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
        return this;
    }


}
