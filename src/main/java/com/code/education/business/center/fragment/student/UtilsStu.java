/*
 * Converts dp to pixels with the system display density, adding 0.5 before truncation to round (10
 * dp at density 1.5 gives 15), and reads color resources.
 */
package com.code.education.business.center.fragment.student;

import android.content.Context;
import android.content.res.Resources;

class UtilsStu {
    public static int getColor(Context context, int colorId) {
        int currentcrlor = context.getResources().getColor(colorId);
        return currentcrlor;
    }

    public static int px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
