/*
 * Builds a row of rounded text buttons inside a horizontal LinearLayout, one button per entry in
 * an order's button list, and sends every tap to a single listener set from outside. bindButtons
 * clears and refills the container on each call and hides the container when the list is null or
 * empty. Each button carries its own button entity and the whole order as view tags, so the shared
 * listener can tell which action was tapped on which order.
 */
package com.biz.ui.order.customerleave;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.order.customerleave.CustomerLeaveButtonEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ViewClicks;

import java.util.List;

public class CustomerLeaveButtonViewHolder extends BaseViewHolder {
    public LinearLayout container;
    /**
     * Read at tap time rather than when the buttons are built, so setting or clearing it also
     * affects buttons already on screen; while null, taps are ignored.
     */
    private View.OnClickListener clickListener;

    public CustomerLeaveButtonViewHolder(LinearLayout view) {
        super(view);
        this.container = view;
    }

    public void bindButtons(CustomerLeaveOrderEntity entity){
        final List<CustomerLeaveButtonEntity> buttons = entity.buttons;
        if(container == null){
            return;
        }
        container.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        // Visibility is reset before the empty check because a reused container may still be GONE
        // from an earlier order that had no buttons.
        container.setVisibility(View.VISIBLE);

        if(buttons == null || buttons.size() == 0){
            container.setVisibility(View.GONE);
            return;
        }
        CustomerLeaveButtonEntity buttonEntity;
        TextView button;
        String btnTitle;
        int colorRes;
        int resId;
        for (int i = 0; i < buttons.size(); i++) {
            buttonEntity = buttons.get(i);
            button = new TextView(container.getContext());
            btnTitle = buttonEntity.title;
            if (btnTitle == null) {
                btnTitle = "";
            }
            button.setText(btnTitle);
            button.setGravity(Gravity.CENTER);
            colorRes = R.color.color_666666;
            resId = com.sytelio.b2c.R.drawable.selector_round_gray_border_button_bg;
            // Only the action "confirm" gets the red style and a pressed/normal color state list;
            // any other action, including null, keeps the gray border and flat gray text.
            if("confirm".equals(buttonEntity.action)){
                colorRes = R.color.white;
                resId = com.sytelio.b2c.R.drawable.selector_round_red_border_button_bg;
                button.setTextColor(DrawableUtils.createColorStateList(R.color.color_ff4545, colorRes));
            } else {
                button.setTextColor(button.getResources().getColor(R.color.color_666666));
            }
            button.setBackgroundResource(resId);
            // The size is converted from dp to pixels, so it follows screen density but not the
            // user's font scale.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14));
            button.setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dp2px(30));
            layoutParams.leftMargin = DensityUtils.dp2px(8);
            button.setLayoutParams(layoutParams);
            button.setMinimumWidth(DensityUtils.dp2px(86));

            // The listener receives only the tapped view, so both entities travel as tags: the
            // button entity under icon2 and the order under icon1.
            button.setTag(com.sytelio.b2c.R.id.icon2, buttonEntity);
            button.setTag(com.sytelio.b2c.R.id.icon1, entity);
            final TextView btn = button;
            ViewClicks.clicks(button)
                    .subscribe(view->notifyClick(btn, view));
            container.addView(button);
        }
    }

    private void notifyClick(TextView button, Object view){
        if(clickListener != null){
            clickListener.onClick(button);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
