/*
 * Stand-in for a class of the Baidu walk navigation SDK (com.baidu.platform.comapi.wnplatform,
 * name as the decompiled marker overlays call it), which no registry serves: the navigation
 * state, one instance. h() is the navigation mode; none runs here, so it is 0.
 */
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public int h() {
        return 0;
    }
}
