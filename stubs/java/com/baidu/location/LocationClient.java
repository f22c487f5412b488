/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
 * serves.
 * No GPS can be had: the position is the one that SDKInitializer's setting (the system property
 * "stubs.location", "latitude,longitude") gives, reported to the listeners on the main thread at
 * start and then every scanSpan ms until stop. Without the setting there is no fix and nothing
 * is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final float ACCURACY_METRES = 10f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            LatLng position = SDKInitializer.getSettingLocation();
            if (position != null) {
                BDLocation location = new BDLocation(position.latitude, position.longitude, ACCURACY_METRES);
                for (Object listener : new ArrayList<>(listeners)) {
                    if (listener instanceof BDLocationListener) {
                        ((BDLocationListener) listener).onReceiveLocation(location);
                    } else {
                        ((BDAbstractLocationListener) listener).onReceiveLocation(location);
                    }
                }
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }
}
