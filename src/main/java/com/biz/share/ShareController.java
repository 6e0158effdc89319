/*
 * Callers chain the setters to fill in the page and the sharer, then call one share method. Every
 * share method builds its link through getLink. The three WeChat methods differ only in the media
 * object and the scene they pass to sendToWechat, which adds the title, the description and a
 * thumbnail. QQ and QZone shares go through one lazily made QqShareHelper, whose outcome reaches
 * showResult as a toast. The host screen must forward onActivityResult for QQ results to arrive,
 * and release drops all screen references.
 */
package com.biz.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.biz.share.qq.QqShareHelper;
import com.biz.share.weixin.SendWX;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares one page (title, link, description, picture) to a WeChat chat, WeChat moments, a WeChat
 * mini program card, QQ or QZone. The link carries the sharer (user id, name, avatar, invite
 * code) when those are set. The QQ result comes back through {@link #onActivityResult}.
 */
public class ShareController {

    /**
     * The constructors set exactly one of activity or fragment; getContext prefers activity.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Null until the first QQ or QZone share, and again after release.
     */
    private QqShareHelper qqShareHelper;

    private String title;
    private String url;
    private String description;
    private String imageUrl;
    /**
     * 0 means no thumbnail; WeChat shares use only this resource, while QQ shares use imageUrl
     * instead.
     */
    private int imageRes;
    private String miniProgramPath;
    private String appId;
    private String shareUserId;
    private String shareUserName;
    private String shareUserAvatar;
    private String shareInviteCode;

    public ShareController(Activity activity) {
        this.activity = activity;
    }

    public ShareController(Fragment fragment) {
        this.fragment = fragment;
    }

    private Context getContext() {
        // Null after release, or while the fragment is not attached to an activity.
        return activity != null ? activity : fragment == null ? null : fragment.getActivity();
    }

    public ShareController setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareController setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareController setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareController setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareController setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ShareController setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
        return this;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    /** The WeChat mini program that a mini program card opens (default: the shop's own). */
    public ShareController setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ShareController setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
        return this;
    }

    public ShareController setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
        return this;
    }

    public ShareController setShareUserAvatar(String shareUserAvatar) {
        this.shareUserAvatar = shareUserAvatar;
        return this;
    }

    public ShareController setShareInviteCode(String shareInviteCode) {
        this.shareInviteCode = shareInviteCode;
        return this;
    }

    /** The link with the sharer's parameters added. */
    private String getLink() {
        // A null or empty url is returned unchanged, with no sharer parameters.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Each pair is added in this order, and only when its value is non-empty; e.g. with only
        // shareUserId 7 and inviteCode A1 set, the link gains shareUserId=7&inviteCode=A1 after
        // any query it already had.
        String[][] params = {{"shareUserId", shareUserId}, {"shareUserName", shareUserName},
                {"shareUserAvatar", shareUserAvatar}, {"inviteCode", shareInviteCode}};
        for (String[] param : params) {
            if (!TextUtils.isEmpty(param[1])) {
                // appendQueryParameter encodes the value, so names with spaces or non-ASCII
                // characters stay valid in the link.
                builder.appendQueryParameter(param[0], param[1]);
            }
        }
        return builder.build().toString();
    }

    public void shareToWechatFriend() {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = getLink();
        // WXSceneSession sends the page to a single chat.
        sendToWechat(page, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWechatMoments() {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = getLink();
        // WXSceneTimeline posts the page to moments.
        sendToWechat(page, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareMiniProgram() {
        WXMiniProgramObject program = new WXMiniProgramObject();
        // WeChat opens this link on clients that cannot show mini programs.
        program.webpageUrl = getLink();
        // Falls back to the mini program id in resources when no appId was set.
        program.userName = TextUtils.isEmpty(appId) ? getContext().getString(R.string.wechat_mini_program_id) : appId;
        program.path = miniProgramPath;
        // Always opens the released mini program, not a development or preview build.
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        // Mini program cards can only be sent to a chat, so the session scene is used.
        sendToWechat(program, SendMessageToWX.Req.WXSceneSession);
    }

    private void sendToWechat(WXMediaMessage.IMediaObject object, int scene) {
        Context context = getContext();
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        // The thumbnail comes only from a resource id; imageUrl is never fetched for WeChat.
        if (imageRes != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
            if (bitmap != null) {
                // Scaled to 120x120 pixels to keep the thumbnail data small.
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction tag tells this request apart from others.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // send returns false when WeChat is missing or the request was not sent; the user then
        // sees a toast.
        if (!new SendWX(context).send(req)) {
            ToastUtils.showShort(context, R.string.text_wechat_not_installed_uia);
        }
    }

    public void shareToQQ() {
        // The link, text and imageUrl go to the QQ helper, and its outcome arrives at showResult,
        // possibly through onActivityResult.
        getQqShareHelper().shareToQq(getLink(), title, description, imageUrl, this::showResult);
    }

    public void shareToQZone() {
        getQqShareHelper().shareToQzone(getLink(), title, description, imageUrl, this::showResult);
    }

    /**
     * One helper is kept and reused so that onActivityResult reaches the helper that started the
     * share.
     */
    private QqShareHelper getQqShareHelper() {
        if (qqShareHelper == null) {
            qqShareHelper = new QqShareHelper(getContext());
        }
        return qqShareHelper;
    }

    private void showResult(boolean success) {
        Context context = getContext();
        // Skips the toast once release has cleared the context or the fragment has left its
        // activity.
        if (context != null) {
            ToastUtils.showShort(context, success ? R.string.text_share_success_uia : R.string.text_share_failed_uia);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any QQ share, or after release, this does nothing.
        if (qqShareHelper != null) {
            qqShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        // Once cleared, a later QQ result is no longer forwarded.
        qqShareHelper = null;
        activity = null;
        fragment = null;
    }
}
