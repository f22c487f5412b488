/*
 * Stand-in for LitePal's LitePalApplication (org.litepal), which no registry serves: an
 * Application that hands its context to the DataSupport stand-in.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called");
        }
        return sContext;
    }
}
