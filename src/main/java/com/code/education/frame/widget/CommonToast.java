/*
 * Keeps one static toast and cancels it before showing the next, so messages don't queue.
 */
package com.code.education.frame.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user. A new message replaces the one still showing.
 */
public class CommonToast {

    private static Toast toast;

    /**
     * A null context or message shows nothing.
     */
    public static void commonToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so the static toast doesn't hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void commonToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        commonToast(context, context.getString(resId));
    }
}
