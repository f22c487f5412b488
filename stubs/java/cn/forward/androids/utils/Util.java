/*
 * Stand-in for the "Androids" helper library's Util (cn.forward.androids.utils), which no
 * registry serves.
 */
package cn.forward.androids.utils;

import java.io.Closeable;
import java.io.IOException;

public class Util {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
