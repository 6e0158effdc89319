/*
 * Stand-in for the Getui push SDK's GTIntentService, written for this project (own code, not the
 * vendor's). The SDK starts the app's subclass with one message per intent (see PushManager); the
 * service hands it to the matching callback, with itself as the context, and stops.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public abstract class GTIntentService extends Service {
    static final String EXTRA_KIND = "com.igexin.sdk.KIND";
    static final String EXTRA_MESSAGE = "com.igexin.sdk.MESSAGE";
    static final String KIND_CLIENT_ID = "clientId";
    static final String KIND_TRANSMIT = "transmit";
    static final String KIND_NOTIFICATION_ARRIVED = "notificationArrived";
    static final String KIND_NOTIFICATION_CLICKED = "notificationClicked";
    static final String KIND_COMMAND = "command";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    /**
     * Only five kinds are dispatched here, so this stub never calls onReceiveServicePid or
     * onReceiveOnlineState, while the Getui SDK calls them with the push process id and the
     * connection state.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String kind = intent.getStringExtra(EXTRA_KIND);
            Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
            if (KIND_CLIENT_ID.equals(kind)) {
                onReceiveClientId(this, (String) message);
            } else if (KIND_TRANSMIT.equals(kind)) {
                onReceiveMessageData(this, (GTTransmitMessage) message);
            } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
                onNotificationMessageArrived(this, (GTNotificationMessage) message);
            } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
                onNotificationMessageClicked(this, (GTNotificationMessage) message);
            } else if (KIND_COMMAND.equals(kind)) {
                onReceiveCommandResult(this, (GTCmdMessage) message);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
