/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService: not the real library. The class
 * is in no firebase-iid version available to this build (the real firebase-iid 20.0.1 beside it
 * never starts it). A plain Service: each start calls onTokenRefresh once, then the service stops.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the instance id token may have changed; subclasses read the new token.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
