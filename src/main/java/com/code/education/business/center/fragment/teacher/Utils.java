package com.code.education.business.center.fragment.teacher;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static helpers for this package.
 */
class Utils {

    public static int getColor(Context context, int color) {
        // color is a resource id, not an ARGB value.
        return context.getResources().getColor(color);
    }

    // Converts dp to pixels, rounded to the nearest whole pixel.
    public static int px(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest. For example, 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

}
