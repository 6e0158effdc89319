/*
 * Each start or new intent is handed to the WeChat API with this activity as its handler, and the
 * screen finishes after handling a request or a response. Only pay responses become a
 * WeChatPayResultEvent on the default EventBus, where the pay screen can pick it up.
 */
package com.sytelio.b2c.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.biz.share.model.WeChatPayResultEvent;
import com.biz.share.weixin.SendWX;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * Where the WeChat app reports a payment: posts a WeChatPayResultEvent (0 paid, -2 cancelled,
 * else failed) carrying the request's extData, which tells the pay screen its order.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API reads the intent and reports back through onReq or onResp.
        new SendWX(this).getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it rather than the one the screen started
        // with.
        setIntent(intent);
        new SendWX(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are not posted; the screen still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayResultEvent event = new WeChatPayResultEvent(resp.errCode, resp.errStr);
            if (resp instanceof PayResp) {
                // extData is copied only when the response is a PayResp; otherwise the event's
                // field is left as it is.
                event.extData = ((PayResp) resp).extData;
            }
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
