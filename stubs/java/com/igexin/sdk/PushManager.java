/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
 * No push server can be had: this one gives the device a client id, remembers the registered
 * intent service, and lets the start or a test hand that service a message through
 * deliver(...), as the push server would. Callbacks run on the main thread.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK (the push service needs no start here): the device gets its client id, kept across restarts. */
    public synchronized void initialize(Context context, Class<?> pushService) {
        SharedPreferences prefs = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
        handClientId(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentServiceClass = service;
        handClientId(context);
    }

    /** The client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Binding an alias needs a client id; with no push server there is nothing more to record. */
    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        return clientId != null;
    }

    /**
     * Hands a pushed message (its payload) to the registered intent service, as the push server
     * would; false when push is off or no service is registered.
     */
    public synchronized boolean deliver(final Context context, String payload) {
        final GTIntentService service = newService(context);
        if (service == null) {
            return false;
        }
        final GTTransmitMessage message = new GTTransmitMessage(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(context, message);
            }
        });
        return true;
    }

    private void handClientId(final Context context) {
        final GTIntentService service = newService(context);
        if (service == null || clientId == null) {
            return;
        }
        final String id = clientId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(context, id);
            }
        });
    }

    private GTIntentService newService(Context context) {
        if (!pushOn || intentServiceClass == null) {
            return null;
        }
        try {
            GTIntentService service = intentServiceClass.newInstance();
            service.attach(context.getApplicationContext());
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
