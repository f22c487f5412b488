/*
 * Checks that the guide screen leads to login both through skip and through the next button, which
 * stays hidden until the last page.
 */
package com.code.education.business.main;

import android.view.View;
import android.widget.LinearLayout;

import com.code.education.AppTest;
import com.code.education.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The guide leads to login, by skip or by next on its last page. */
public class GuideActivityTest extends AppTest {

    @Test
    public void skipAndNextLeadToLogin() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(activity, R.id.skip);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());

        View next = activity.findViewById(R.id.bt_next);
        assertEquals(View.GONE, next.getVisibility());
        ((LinearLayout) activity.findViewById(R.id.in_ll)).getChildAt(3).performClick();
        settle();
        assertEquals(View.VISIBLE, next.getVisibility());
        // The pause puts 500 ms between this tap and the earlier taps on the screen.
        Thread.sleep(500);
        click(activity, R.id.bt_next);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
