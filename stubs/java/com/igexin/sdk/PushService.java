/*
 * Stand-in for the Getui push SDK's PushService (com.igexin.sdk), which no registry serves.
 * The real one keeps the connection to the push server; there is none here, so it binds
 * nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
