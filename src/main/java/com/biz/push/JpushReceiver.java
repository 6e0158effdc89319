/*
 * Handles JPush broadcasts. Only the notification-opened action does anything: it parses the
 * extras JSON into a string map, takes its "url" entry, and starts an activity with that URL as
 * the intent data. PushManager's shouldInit() chooses the route: when false, the app's launch
 * intent is used; when true, MainActivity is started on a cleared task. Other push actions are
 * accepted and ignored.
 */
package com.biz.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.biz.ui.main.MainActivity;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Map;

public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if(intent == null){ return;}

        Bundle bundle = intent.getExtras();
        LogUtils.debug("PUSH REGISTRATIONID:" + JPushInterface.getRegistrationID(context));
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (bundle != null) {
                String strExtra = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.debug(strExtra + "");
                try{
                    // The anonymous TypeToken subclass keeps the Map<String, String> generic type
                    // for Gson at runtime. Any parse or start failure below ends in the catch
                    // block.
                    Map<String, String> extraMap = GsonUtil.fromJson2(strExtra, new TypeToken<Map<String, String>>() {}.getType());
                    if (extraMap != null) {
                        // A missing "url" entry makes Uri.parse receive null, which throws and is
                        // caught below.
                        String url = extraMap.get("url");
                        LogUtils.debug(extraMap.get("url") + "");

                        // App not running: start it through its launcher intent
                        if (!PushManager.getInstance().shouldInit()) {
                            LogUtils.debug("be killed  launcher" + extraMap.get("url") + "");
                            // getLaunchIntentForPackage returns null when that package has no
                            // launcher entry. setData would then throw, and the catch block
                            // handles it.
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.sytelio.b2c");
                            launchIntent.setData(Uri.parse(url));
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(launchIntent);
                        } else {
                            LogUtils.debug("main " + extraMap.get("url") + "");
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setData(Uri.parse(url));
                            // With NEW_TASK, CLEAR_TASK finishes any activities in the existing
                            // task, so MainActivity becomes its root.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(mainIntent);
                        }
                    }
                } catch (Exception e) {
                    // The failure is logged with the raw extras so the bad payload can be seen,
                    // and no activity is started.
                    Log.e("JpushReceiver", "Failed to open notification: " + strExtra, e);
                    return;
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else {

        }
    }



}
