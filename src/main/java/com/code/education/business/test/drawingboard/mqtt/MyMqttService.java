/*
 * Wraps a Paho MqttAsyncClient. The Builder gathers broker address, client id, credentials and
 * timing, and the constructor turns them into MqttConnectOptions once. connect replaces any
 * earlier client and starts an asynchronous connect. Paho calls back on its own threads, so every
 * event is reposted to the main looper before IEasyMqttCallBack hears it. The client lives in a
 * static field, so subscribe and the static publish, isConnected and disconnect all act on the
 * client from the latest connect, whichever instance made it.
 */
package com.code.education.business.test.drawingboard.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The screen-casting connection to the MQTT broker, over the Paho client. There is one client per
 * process: the static calls (isConnected, publish, disconnect) act on the one that connected
 * last. Callbacks are handed to the main thread.
 */
public class MyMqttService {
    private static final String TAG = "MyMqttService";
    /**
     * Replaced by reopen on each connect; null until the first one.
     */
    private static MqttAsyncClient client;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String serverUrl;
    private String clientId;
    /**
     * Built once in the constructor, so every connect of this instance uses the same settings.
     */
    private MqttConnectOptions options;

    protected MyMqttService(Builder builder) {
        serverUrl = builder.serverUrl;
        clientId = builder.clientId;
        options = new MqttConnectOptions();
        options.setAutomaticReconnect(builder.autoReconnect);
        options.setCleanSession(builder.cleanSession);
        if (builder.userName != null) {
            options.setUserName(builder.userName);
        }
        if (builder.passWord != null) {
            // Paho takes the password as a char array.
            options.setPassword(builder.passWord.toCharArray());
        }
        // Both values are in seconds; the Builder defaults are 60 and 30.
        options.setKeepAliveInterval(builder.keepAliveInterval);
        options.setConnectionTimeout(builder.timeOut);
    }

    /**
     * Connects to the broker, closing an earlier client first.
     */
    public void connect(final IEasyMqttCallBack callBack) {
        try {
            // The callback is set before connect, so a message or a loss right after the
            // connection comes up is not missed.
            final MqttAsyncClient client = reopen(serverUrl, clientId);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(final Throwable cause) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectionLost(cause);
                        }
                    });
                }

                @Override
                public void messageArrived(final String topic, final MqttMessage message) {
                    // The payload becomes text on the Paho thread, decoded with the platform's
                    // default charset.
                    final String text = new String(message.getPayload());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.messageArrived(topic, text, message.getQos());
                        }
                    });
                }

                @Override
                public void deliveryComplete(final IMqttDeliveryToken token) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.deliveryComplete(token);
                        }
                    });
                }
            });
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(final IMqttToken asyncActionToken) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectSuccess(asyncActionToken);
                        }
                    });
                }

                @Override
                public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectFailed(asyncActionToken, exception);
                        }
                    });
                }
            });
        } catch (final MqttException e) {
            Log.e(TAG, "connect", e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failure to create the client is reported through the same connectFailed
                    // call, with no token.
                    callBack.connectFailed(null, e);
                }
            });
        }
    }

    public void subscribe(String[] topics, int[] qos) {
        // Calls made before the connection is up are dropped silently, not queued.
        if (!isConnected()) {
            return;
        }
        try {
            // Topics and qos are paired by index, as Paho's array form expects.
            client.subscribe(topics, qos);
        } catch (MqttException e) {
            Log.e(TAG, "subscribe", e);
        }
    }

    public static boolean isConnected() {
        return client != null && client.isConnected();
    }

    public static void publish(String msg, String topic, int qos, boolean retained) {
        if (!isConnected() || msg == null || topic == null) {
            return;
        }
        try {
            // The text is encoded with the platform's default charset, the same one messageArrived
            // decodes with.
            client.publish(topic, msg.getBytes(), qos, retained);
        } catch (MqttException e) {
            Log.e(TAG, "publish", e);
        }
    }

    public static void disconnect() {
        if (isConnected()) {
            try {
                // The client is disconnected but not closed; reopen closes it on the next connect.
                client.disconnect();
            } catch (MqttException e) {
                Log.e(TAG, "disconnect", e);
            }
        }
    }

    /**
     * Closes the earlier client and makes the one that the static calls act on.
     */
    protected MqttAsyncClient reopen(String serverUrl, String clientId) throws MqttException {
        close(client);
        // Cleared first so that, if the constructor below throws, the static field holds no closed
        // client and isConnected reports false.
        client = null;
        return client = new MqttAsyncClient(serverUrl, clientId, new MemoryPersistence());
    }

    /**
     * Closes a client, connected or not.
     */
    protected static void close(MqttAsyncClient client) {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // Paho's close only works on a client that is not connected, so a connected one is
                // forcibly disconnected first.
                client.disconnectForcibly();
            }
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "close", e);
        }
    }

    public static class Builder {
        private boolean autoReconnect;
        /**
         * Defaults: clean session on, auto reconnect off, keep-alive 60 seconds, connect timeout
         * 30 seconds.
         */
        private boolean cleanSession = true;
        private String clientId;
        private String userName;
        private String passWord;
        private String serverUrl;
        private int keepAliveInterval = 60;
        private int timeOut = 30;

        public Builder autoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        public Builder cleanSession(boolean cleanSession) {
            this.cleanSession = cleanSession;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder keepAliveInterval(int keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        public Builder timeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * Builds the service only; nothing connects until connect is called.
         */
        public MyMqttService bulid(Context context) {
            return new MyMqttService(this);
        }
    }
}
