package com.code.education;

import android.os.Looper;

import com.code.education.frame.base.BaseUrl;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom PC that the phone casts to (another program): a client on the MQTT broker that hears
 * its own topic and answers on the phone's.
 */
public class ClassroomPc {

    private final BlockingQueue<JsonNode> heard = new LinkedBlockingQueue<>();
    private final MqttClient client;

    public ClassroomPc(String topic) throws MqttException {
        client = new MqttClient("tcp://" + BaseUrl.TOUPIN + ":1883", "pc-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.subscribe(topic, 1, (t, message) -> heard.add(new ObjectMapper().readTree(message.getPayload())));
    }

    /** The next message of that type that the PC hears (others before it are passed over). */
    public JsonNode received(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        java.util.List<Integer> passed = new java.util.ArrayList<>();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonNode m = heard.poll(50, TimeUnit.MILLISECONDS);
            if (m != null && m.path("type").asInt() == type) {
                return m;
            } else if (m != null) {
                passed.add(m.path("type").asInt());
            }
        }
        throw new AssertionError("the PC received no message of type " + type + " (passed over: " + passed
                + ", connected: " + client.isConnected() + ")");
    }

    /** The PC tells the phone (an order of that type on the phone's topic), and the phone hears it. */
    public void says(String topic, int type) throws Exception {
        client.publish(topic, ("{\"type\":" + type + "}").getBytes(), 1, false);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public void leave() throws MqttException {
        client.disconnect();
        client.close();
    }
}
