/*
 * Shows the late-delivery compensation card only when the preview's delivery type is
 * STORE_TRANSPORT and the view model holds a delayCompensate entry. It hides the card otherwise.
 * The check runs on each DeliveryTypeChangedEvent received through EventBus. A click on the card
 * opens its rule page.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;

import de.greenrobot.event.EventBus;

public class PreviewDelayReturnViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(com.sytelio.b2c.R.id.tv_desc)
    TextView tvDesc;

    /**
     * Kept from construction; on each event the type is read from this object, not from the
     * fragment.
     */
    private PreviewOrderInfo deliveryInfo;
    private BasePreviewFragment fragment;

    public PreviewDelayReturnViewHolder(View view, BasePreviewFragment fragment,PreviewOrderInfo deliveryInfo) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
        this.deliveryInfo = deliveryInfo;
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    public void onEventMainThread(DeliveryTypeChangedEvent event){
        // For example, "USER_TRANSPORT" hides the card, and so does STORE_TRANSPORT with a null
        // delayCompensate.
        if ("STORE_TRANSPORT".equals(deliveryInfo.getDeliverType())
                && fragment!=null
                && fragment.getViewModel().delayCompensate!=null) {
            bindData(fragment.getViewModel().delayCompensate);
        }else {
            //隐藏
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the late-delivery compensation: its tag, its description, and its rule page on click.
     */
    public void bindData(DelayCompensateEntiy entiy) {
        //显示
        itemView.setVisibility(View.VISIBLE);
        //赔偿标题
        title.setText(entiy.tag);
        //赔偿描述
        tvDesc.setText(entiy.info);
        //查看详情
        ViewClicks.clicks(itemView).subscribe(v -> onRuleClicked(entiy, v));
    }

    /**
     * Ignores the click payload and opens the entry's rulePageUrl through UrlOpener.
     */
    private void onRuleClicked(DelayCompensateEntiy entiy, Object v) {
        UrlOpener.open(getContext(), entiy.rulePageUrl);
    }
}
