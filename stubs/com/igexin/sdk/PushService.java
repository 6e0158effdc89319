/*
 * Stand-in for the Getui push SDK's PushService, written for this project (own code, not the
 * vendor's). The real one keeps the connection to the push servers; there are none here, so the
 * service does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
