package com.biz.share.weixin;

import android.content.Context;

import com.biz.share.model.WeChatPayResultEvent;
import com.sytelio.b2c.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.AppContextHolder;
import de.greenrobot.event.EventBus;

/**
 * The app's link to the WeChat app (open SDK): its app id and secret (settings in
 * strings_uia.xml), and the requests sent to WeChat. Without the WeChat app installed a request
 * is not sent; a payment then ends at once as failed.
 */
public class SendWX {

    private final IWXAPI api;

    public SendWX(Context context) {
        api = WXAPIFactory.createWXAPI(context, getAppId(), true);
        api.registerApp(getAppId());
    }

    public static String getAppId() {
        return AppContextHolder.getInstance().getString(R.string.wechat_app_id);
    }

    public static String getAppSecret() {
        return AppContextHolder.getInstance().getString(R.string.wechat_app_secret);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /** Sends the request to WeChat; false when no WeChat app is there to take it. */
    public boolean send(BaseReq req) {
        return isWeChatInstalled() && api.sendReq(req);
    }

    /** Pays with WeChat; the result comes back as a WeChatPayResultEvent. */
    public void payWeiXin(PayReq req) {
        if (!send(req)) {
            WeChatPayResultEvent event = new WeChatPayResultEvent(BaseResp.ErrCode.ERR_UNSUPPORT,
                    AppContextHolder.getInstance().getString(R.string.text_wechat_not_installed_uia));
            event.extData = req.extData;
            EventBus.getDefault().post(event);
        }
    }
}
