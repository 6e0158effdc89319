/*
 * Receives the Getui push SDK's callbacks and turns transmitted messages into app navigation. For
 * each transmitted message it sends a feedback receipt, decodes the payload as a JSON object of
 * string values, and opens the app with the "url" value as the intent's data URI. When
 * AppStateManager reports the app is in the background, the package's launcher intent is used.
 * Otherwise MainActivity is started on a cleared task. Command results are routed by action code
 * to per-type handlers, and the remaining callbacks only log.
 */
package com.biz.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.biz.ui.main.MainActivity;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.Map;

public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The receipt above is sent before this check, so it goes out even when the payload is
        // absent.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, so a payload in any other encoding may
            // arrive garbled before JSON parsing.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            try {
                // Any exception thrown from here through startActivity ends in the catch below,
                // so a malformed payload or a failed launch stops only this message's handling
                // and is logged.
                Map<String, String> msgMap = GsonUtil.fromJson2(data, new TypeToken<Map<String, String>>() {
                }.getType());
                if (msgMap != null) {
                    String url = msgMap.get("url");
                    LogUtils.debug(msgMap.get("url") + "");
                    // The branch only decides how the app is brought forward; both paths hand the
                    // same parsed url to the started activity as its data URI.
                    if (AppStateManager.getInstance().isBackground()) {
                        LogUtils.debug("be killed  launcher" + msgMap.get("url"));
                        // getLaunchIntentForPackage returns null when that package has no launcher
                        // activity, and the following setData would then throw into the catch, so
                        // no activity starts.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.sytelio.b2c");
                        launchIntent.setData(Uri.parse(url));
                        // NEW_TASK is required to start an activity from a service context, and
                        // RESET_TASK_IF_NEEDED lets an existing task for the app be brought
                        // forward and reset rather than stacked on.
                        launchIntent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(launchIntent);
                    } else {
                        LogUtils.debug("main " + msgMap.get("url"));
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setData(Uri.parse(url));
                        // CLEAR_TASK together with NEW_TASK removes every activity in the app's
                        // task, so MainActivity becomes the only screen and must read the URI from
                        // its intent data.
                        mainIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "handle payload failed", e);
            }
        }
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        // Each listed action value is paired with a cast to one command-message subclass; an
        // action not listed here gets only the log line above.
        int action = cmdMessage.getAction();
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();
        Log.d(TAG, "onNotificationMessageArrived -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " +
                messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // A notification click only logs; navigation from a push happens solely in
        // onReceiveMessageData.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();
        Log.d(TAG, "onNotificationMessageClicked -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " +
                messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        int sn = setTagCmdMsg.getSn();
        int code = setTagCmdMsg.getCode();
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        int sn = bindAliasCmdMessage.getSn();
        int code = bindAliasCmdMessage.getCode();
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        int sn = unBindAliasCmdMessage.getSn();
        int code = unBindAliasCmdMessage.getCode();
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        // Feedback results are logged under the onReceiveCommandResult prefix, so they appear
        // alongside the generic command log written before dispatch.
        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = "
                + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
