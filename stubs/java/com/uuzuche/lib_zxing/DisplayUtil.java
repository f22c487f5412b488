/*
 * Stand-in for android-zxingLibrary's DisplayUtil (com.uuzuche.lib_zxing), which no registry
 * serves: the screen density, cached by its callers.
 */
package com.uuzuche.lib_zxing;

public class DisplayUtil {
    public static float density;
}
