/*
 * Stand-in for a class of the Baidu walk navigation SDK (com.baidu.platform.comapi.walknavi.g.b,
 * name as the decompiled marker overlays call it), which no registry serves: the two images
 * (up, down) that mark a kind of turn; here the framework's arrow images.
 */
package com.baidu.platform.comapi.walknavi.g.b;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class c {
    public static int[] a(RouteGuideKind kind) {
        return new int[]{android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
