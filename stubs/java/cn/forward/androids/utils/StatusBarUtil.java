/*
 * Stand-in for the "Androids" helper library's StatusBarUtil (cn.forward.androids.utils),
 * which no registry serves.
 */
package cn.forward.androids.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Lets the content draw under a translucent status bar; darkText asks for dark status bar icons. */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent, boolean darkText) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Only dark icons need the decor view now; a window without one has light icons already.
            View decor = darkText ? activity.getWindow().getDecorView() : activity.getWindow().peekDecorView();
            if (decor != null) {
                int flags = decor.getSystemUiVisibility();
                flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(flags);
            }
        }
    }
}
