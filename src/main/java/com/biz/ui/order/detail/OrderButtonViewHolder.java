/*
 * Renders an order's action buttons as a row of styled TextViews in a LinearLayout and, through an
 * optional "more" view, lists extra buttons in a popup. The isShowMoreBtn flag picks which pair of
 * button lists on OrderEntity is used. Inline buttons and popup items report clicks through the
 * same View.OnClickListener: the view passed carries the OrderButtonEntity under tag R.id.icon2
 * and the OrderEntity under R.id.icon1. The listener is read at click time, so setClickListener
 * may be called before or after binding.
 */
package com.biz.ui.order.detail;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.OrderButtonEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.adapter.OrderButtonsAdapter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.util.DrawableUtils;
import com.biz.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class OrderButtonViewHolder extends BaseViewHolder {
    public LinearLayout buttonContainer;
    private View.OnClickListener clickListener;

    public OrderButtonViewHolder(LinearLayout buttonContainer) {
        super(buttonContainer);
        this.buttonContainer=buttonContainer;
    }


    public void bindButtons(OrderEntity orderEntity){
        bindOrderButtons(orderEntity,false);
    }
    public void bindOrderButtons(OrderEntity orderEntity, boolean isShowMoreBtn){
        // A null order yields a null list, which hides the container below.
        List<OrderButtonEntity> buttonEntities=orderEntity==null?null:(isShowMoreBtn?orderEntity.orderButtons:orderEntity.displayedButtons);
        if (buttonContainer!=null){
            // Old buttons are cleared on every bind so rebinding does not stack rows.
            buttonContainer.removeAllViews();
            buttonContainer.setVisibility(View.VISIBLE);
            if (buttonEntities!=null&&buttonEntities.size()!=0){
                for (int i = 0; i < buttonEntities.size(); i++) {
                    OrderButtonEntity item = buttonEntities.get(i);
                    TextView button = new TextView(buttonContainer.getContext());
                    button.setText(item.title==null?"":item.title);
                    button.setGravity(Gravity.CENTER);
                    // Three styles keyed on action: go_payment, conform_delivery or again_buy, and
                    // everything else; go_payment buttons also get R.id.btn_pay as their plain
                    // tag.
                    if ("go_payment".equals(item.action)){
                        button.setTag(R.id.btn_pay);
                        button.getPaint().setFakeBoldText(true);
                        button.setTextColor(button.getResources().getColor(com.biz.http.R.color.white));
                        button.setBackgroundResource(R.drawable.shape_corner_8dp_ff573e_bg);
                    }else if ("conform_delivery".equals(item.action)||"again_buy".equals(item.action)){
                        button.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_bg);
                        button.getPaint().setFakeBoldText(true);
                        button.setTextColor(DrawableUtils.createColorStateList(com.biz.http.R.color.white,com.biz.http.R.color.white));
                    }else {
                        button.setBackgroundResource(R.drawable.shape_corner_8dp_e5e8eb_stroke_white_solid_background);
                        button.getPaint().setFakeBoldText(true);
                        button.setTextColor(button.getResources().getColor(com.biz.http.R.color.color_111a2c));
                    }
                    // The 12dp size is converted to pixels once and applied in pixel units, so it
                    // does not follow the user's font scale.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(12));
                    // Each button is 78x34dp with an 8dp gap from the second on; e.g. three
                    // buttons take 78*3 + 8*2 = 250dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(78), DensityUtils.dp2px(34));
                    if (i != 0) params.leftMargin=DensityUtils.dp2px(8);
                    button.setLayoutParams(params);
                    // These two tags are what the click listener reads to know which button and
                    // order were tapped.
                    button.setTag(R.id.icon2, item);
                    button.setTag(R.id.icon1, orderEntity);
                    ViewClicks.clicks(button).subscribe(tag -> this.onButtonClick(button, tag));
                    buttonContainer.addView(button);

                }
            }else {
                buttonContainer.setVisibility(View.GONE);
            }
        }

    }
    /**
     * The listener receives the tapped button view, from which it reads the tags set during
     * binding.
     */
    private void onButtonClick(TextView view, Object tag) {
        if (clickListener !=null)
            clickListener.onClick(view);

    }
    public void bindMoreButton(OrderEntity orderEntity, TextView view,boolean isShowMoreBtn){
        // A null order gives a null list and hides the view; otherwise the flag picks
        // moreOrderButtons or moreDisplayedButtons.
        List<OrderButtonEntity> buttons = orderEntity == null ? null : isShowMoreBtn?orderEntity.moreOrderButtons:orderEntity.moreDisplayedButtons;
        if (buttons != null && !buttons.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            ViewClicks.clicks(view).subscribe(tag->showMoreButtons(orderEntity,view,isShowMoreBtn,tag));
        } else {
            view.setVisibility(View.GONE);
        }
    }
    private void showMoreButtons(OrderEntity orderEntity, TextView v, boolean isShowMoreBtn,Object tag) {
        showMorePopup(orderEntity, v,isShowMoreBtn);
    }

    private void showMorePopup(OrderEntity orderEntity, View anchor, boolean isShowMoreBtn) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.order_more_buttons_layout, null, false);
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, focus and outside touch let taps outside the popup or back close
        // it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(() -> {
        });
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new OrderButtonsAdapter(ListUtils.newArrayList());
        recyclerview.setAdapter(adapter);
        // The order is non-null here because the trigger view is shown only when the order's more
        // list is non-empty.
        adapter.setNewData(isShowMoreBtn?orderEntity.moreOrderButtons:orderEntity.moreDisplayedButtons);

        int xOffset;
        int yOffset;
        // Both variants shift 10dp left; the top variant is raised by 100dp and the other by 10dp,
        // since the offset is passed negated to showAsDropDown.
        if (isShowMoreBtn) {
            recyclerview.setBackgroundResource(R.mipmap.bg_order_buttons_top);
            xOffset=-DensityUtils.dp2px(10);
            yOffset=DensityUtils.dp2px(100);
        }else {
            recyclerview.setBackgroundResource(R.mipmap.bg_order_buttons);
            xOffset=-DensityUtils.dp2px(10);
            yOffset=DensityUtils.dp2px(10);
        }
        window.showAsDropDown(anchor, xOffset, -yOffset);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            this.onMoreItemClick(anchor, orderEntity, window, adapter1, view, position);
        });
    }

    // the chosen button and its order are attached to the anchor view, which is passed to the listener
    private void onMoreItemClick(View anchor , OrderEntity orderEntity, PopupWindow window, BaseQuickAdapter adapter, View v, int position) {
        // The anchor's tags are overwritten with the picked button and the order, and they remain
        // set after the popup closes.
        anchor.setTag(R.id.icon2, (OrderButtonEntity) adapter.getData().get(position));
        anchor.setTag(R.id.icon1, orderEntity);
        if (clickListener!=null)
            clickListener.onClick(anchor);
        // The popup closes after the listener runs, whether or not a listener is set.
        window.dismiss();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
