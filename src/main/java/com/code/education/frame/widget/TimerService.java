package com.code.education.frame.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A background service that lives while the main screen does; the main screen stops it when it
 * closes.
 */
public class TimerService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, TimerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
