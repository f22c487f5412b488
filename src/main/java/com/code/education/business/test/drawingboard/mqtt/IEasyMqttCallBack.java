package com.code.education.business.test.drawingboard.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * What a caller of MyMqttService hears about its connection; every call comes on the main thread.
 */
public interface IEasyMqttCallBack {

    void messageArrived(String topic, String message, int qos);

    void connectionLost(Throwable arg0);

    void deliveryComplete(IMqttDeliveryToken arg0);

    void connectSuccess(IMqttToken arg0);

    void connectFailed(IMqttToken arg0, Throwable arg1);
}
