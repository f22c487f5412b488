package com.code.education.frame.utils;

/**
 * The shake helper that ChooseByShakeActivity keeps a field for. The screen listens to the
 * accelerometer itself and only stops a helper when it has one, which it never makes.
 */
public class SensorManagerHelper {

    public void stop() {
    }
}
