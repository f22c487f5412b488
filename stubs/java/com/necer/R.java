/*
 * Stand-in for the R class of the NCalendar library (com.necer), which no registry serves,
 * with the two members that the decompiled Baidu marker overlays name: attributes (the
 * framework's), which those files pass where a layout belongs.
 */
package com.necer;

public final class R {
    public static final class attr {
        public static final int actionModeBackground = android.R.attr.actionModeBackground;
        public static final int actionMenuTextColor = android.R.attr.actionMenuTextColor;
    }
}
