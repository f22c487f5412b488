package com.code.education.business.test.testPlayer2;

import android.content.Context;

import com.code.education.business.test.drawingboard.mqtt.MyMqttService;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The video player's own connection to the MQTT broker, beside the casting one: it connects as
 * MyMqttService does, but keeps its own client, one per process, on which its static calls act.
 */
public class MyPlayMqttService extends MyMqttService {
    private static MqttAsyncClient client;

    private MyPlayMqttService(Builder builder) {
        super(builder);
    }

    @Override
    protected MqttAsyncClient reopen(String serverUrl, String clientId) throws MqttException {
        disconnect();
        return client = new MqttAsyncClient(serverUrl, clientId, new MemoryPersistence());
    }

    public static boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Disconnects and lets the client go.
     */
    public static void disconnect() {
        close(client);
        client = null;
    }

    public static class Builder extends MyMqttService.Builder {
        @Override
        public MyPlayMqttService bulid(Context context) {
            return new MyPlayMqttService(this);
        }
    }
}
