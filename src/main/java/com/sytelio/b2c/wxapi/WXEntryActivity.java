package com.sytelio.b2c.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.biz.share.weixin.SendWX;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where the WeChat app answers this app's requests (sign-in, share). A granted sign-in hands its
 * code to {@link WeChatLogin#getToken}, which fetches the user's WeChat info for LoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SendWX(this).getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new SendWX(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            new WeChatLogin(getApplicationContext()).getToken(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
