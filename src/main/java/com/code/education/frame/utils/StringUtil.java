package com.code.education.frame.utils;

import android.widget.TextView;

/**
 * Null-safe string checks and text setting.
 */
public class StringUtil {

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * Sets text on the view; a missing text shows as empty.
     */
    public static void setTextForView(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(isNull(text) ? "" : text);
    }
}
