package com.code.education.business.test.testPlayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.code.education.business.test.drawingboard.mqtt.IEasyMqttCallBack;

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
 * The video player's own connection to the MQTT broker (Paho), beside the casting one: one client
 * per process, the static calls act on it. Callbacks come on the main thread.
 */
public class MyPlayMqttService {
    private static final String TAG = "MyPlayMqttService";
    private static MqttAsyncClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String serverUrl;
    private final String clientId;
    private final MqttConnectOptions options = new MqttConnectOptions();

    private MyPlayMqttService(Builder builder) {
        serverUrl = builder.serverUrl;
        clientId = builder.clientId;
        options.setAutomaticReconnect(builder.autoReconnect);
        options.setCleanSession(builder.cleanSession);
        if (builder.userName != null) {
            options.setUserName(builder.userName);
        }
        if (builder.passWord != null) {
            options.setPassword(builder.passWord.toCharArray());
        }
        options.setKeepAliveInterval(builder.keepAliveInterval);
        options.setConnectionTimeout(builder.timeOut);
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Connects, closing an earlier client first.
     */
    public void connect(final IEasyMqttCallBack callBack) {
        try {
            disconnect();
            client = new MqttAsyncClient(serverUrl, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(final Throwable cause) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectionLost(cause);
                        }
                    });
                }

                @Override
                public void messageArrived(final String topic, final MqttMessage message) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.messageArrived(topic, new String(message.getPayload()), message.getQos());
                        }
                    });
                }

                @Override
                public void deliveryComplete(final IMqttDeliveryToken token) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.deliveryComplete(token);
                        }
                    });
                }
            });
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(final IMqttToken token) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectSuccess(token);
                        }
                    });
                }

                @Override
                public void onFailure(final IMqttToken token, final Throwable exception) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectFailed(token, exception);
                        }
                    });
                }
            });
        } catch (final MqttException e) {
            Log.e(TAG, "connect", e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.connectFailed(null, e);
                }
            });
        }
    }

    public static boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Disconnects and lets the client go.
     */
    public static void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnectForcibly();
            }
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "disconnect", e);
        }
        client = null;
    }

    public static class Builder {
        private boolean autoReconnect;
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

        public MyPlayMqttService bulid(Context context) {
            return new MyPlayMqttService(this);
        }
    }
}
