/*
 * Stand-in for the "Androids" helper library's LogUtil (cn.forward.androids.utils), which no
 * registry serves: writes to Android's log.
 */
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
