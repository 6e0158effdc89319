/*
 * Fills the lock section: a fixed title plus one line per lock in the order, each giving the
 * lock's name and password separated by two spaces. bindLockState can be called again with a new
 * order, because it builds the text from scratch each time.
 */
package com.biz.ui.order.comment;

import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.LockEntity;
import com.biz.model.entity.order.OrderEntity;
import com.sytelio.b2c.R;

/**
 * 锁单评价: the smart lockers the order was delivered to (name and password), shown above the
 * evaluation when the order used a lock.
 */
public class CommentLockViewHolder extends BaseViewHolder {

    private final TextView titleText;
    private final TextView tipText;

    public CommentLockViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.tv_title);
        tipText = view.findViewById(R.id.tv_tip);
    }

    public void bindLockState(OrderEntity entity) {
        titleText.setText(R.string.text_order_lock_title);
        StringBuilder sb = new StringBuilder();
        if (entity.intelligentLockRespVoList != null) {
            for (LockEntity lock : entity.intelligentLockRespVoList) {
                // A newline goes only between entries, so two locks give "name1  pw1\nname2  pw2"
                // with no trailing newline.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(lock.intelligentLockName).append("  ").append(lock.password);
            }
        }
        tipText.setText(sb.toString());
        // When the lock list is null or empty the tip text is empty and hidden.
        tipText.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
