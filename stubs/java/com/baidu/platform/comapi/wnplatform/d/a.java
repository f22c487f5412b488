/*
 * Stand-in for a class of the Baidu walk navigation SDK (com.baidu.platform.comapi.wnplatform.d,
 * name as the decompiled marker overlays call it), which no registry serves: its debug log.
 */
package com.baidu.platform.comapi.wnplatform.d;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
