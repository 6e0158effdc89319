/*
 * Stand-in for the Getui push SDK's PushManager, written for this project (own code, not the
 * vendor's). There are no push servers here. initialize() gives the device a client id and hands
 * it to the app's GTIntentService subclass, as the SDK does once registered. The host (a test, or
 * the README example) plays the server's part with deliver(), which hands a pass-through payload to
 * that service by starting it with the message, the way the SDK does. The service is the one given
 * to registerPushIntentService, else the GTIntentService subclass declared in the manifest.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final AtomicInteger sequence = new AtomicInteger();
    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
        }
        start(context, GTIntentService.KIND_CLIENT_ID, clientId);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** The client id given at initialize(), or null before. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Takes the app's receipt for a message; true when the message names its task and id. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }

    /**
     * The push server's part: hands payload to the app's GTIntentService as a pass-through message.
     * Returns false when the app has no such service.
     */
    public static boolean deliver(Context context, byte[] payload) {
        return INSTANCE.deliverTransmit(context, payload);
    }

    private synchronized boolean deliverTransmit(Context context, byte[] payload) {
        int n = sequence.incrementAndGet();
        GTTransmitMessage message = new GTTransmitMessage(context.getPackageName(), "TASK-" + n, "MSG-" + n,
                context.getPackageName(), clientId, "PAYLOAD-" + n, payload);
        return start(context, GTIntentService.KIND_TRANSMIT, message);
    }

    private boolean start(Context context, String kind, Serializable message) {
        ComponentName service = findIntentService(context);
        if (service == null) return false;
        Intent intent = new Intent().setComponent(service)
                .putExtra(GTIntentService.EXTRA_KIND, kind)
                .putExtra(GTIntentService.EXTRA_MESSAGE, message);
        return context.startService(intent) != null;
    }

    private ComponentName findIntentService(Context context) {
        if (intentService != null) return new ComponentName(context, intentService);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return null;
            for (ServiceInfo s : info.services) {
                try {
                    if (GTIntentService.class.isAssignableFrom(Class.forName(s.name))) {
                        return new ComponentName(context.getPackageName(), s.name);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
