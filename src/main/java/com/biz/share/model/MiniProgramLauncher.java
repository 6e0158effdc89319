/*
 * Opens the given path of the released mini program named by the wechat_mini_program_id string,
 * sending the request through SendWX; if sending fails, a toast says WeChat is not installed.
 */
package com.biz.share.model;

import android.content.Context;

import com.biz.share.weixin.SendWX;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Opens a page of the shop's WeChat mini program in the WeChat app.
 */
public class MiniProgramLauncher {

    private final Context context;

    public MiniProgramLauncher(Context context) {
        this.context = context;
    }

    public void launch(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = context.getString(R.string.wechat_mini_program_id);
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // A new SendWX per launch registers the app with WeChat before sending.
        if (!new SendWX(context).send(req)) {
            ToastUtils.showShort(context, R.string.text_wechat_not_installed_uia);
        }
    }
}
