/*
 * Supplies one shared map function that, for an ok payment-status response whose data reports
 * paid, posts OrderChangedEvent on the default EventBus and passes the response on unchanged.
 */
package app.api;

import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.order.OrderPayStatusEntity;

import de.greenrobot.event.EventBus;

import rx.functions.Func1;

/**
 * 支付状态为已支付时发送订单变更事件
 */
public final class OrderPaidCheck implements Func1 {
    public static final OrderPaidCheck INSTANCE = new OrderPaidCheck();

    private OrderPaidCheck() { }

    @Override
    public final Object call(Object value) {
        ResponseJson responseJson = (ResponseJson)value;
        if (responseJson.isOk() && ((OrderPayStatusEntity)responseJson.data).paid)
            EventBus.getDefault().post(new OrderChangedEvent());
        return responseJson;
    }
}
