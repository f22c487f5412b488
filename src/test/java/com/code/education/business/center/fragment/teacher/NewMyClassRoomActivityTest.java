/*
 * Tests the teacher's class home through the TeacherClassTest helpers, where openClassHome logs in
 * and builds the screen from copies of the fake server's class 1 and course 1. One test counts the
 * week calendar's lesson dots before and after a lesson is added through AddClassroomActivity. The
 * other opens the invite dialog, then deletes the class's invite fields on the server and reopens
 * the home to check the empty case.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.Classroom.AddClassroomActivity;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.Miui10Calendar;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewMyClassRoomActivityTest extends TeacherClassTest {

    /** The small circles (the lesson dots) that the week calendar draws. */
    private static int dots(NewMyClassRoomActivity home) {
        // Only circles of exactly 2.5 dp, converted to pixels with the screen density, are
        // counted, so any other circle the calendar paints is ignored.
        Miui10Calendar calendar = (Miui10Calendar) home.findViewById(R.id.miui9Calendar);
        // Measuring at an exact 700-pixel width and laying out gives the calendar a size before it
        // draws; the bitmap takes whatever height the calendar asked for.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, calendar.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        float dot = 2.5f * home.getResources().getDisplayMetrics().density;
        int n = 0;
        for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
            n += shadowOf(canvas).getDrawnCircle(i).radius == dot ? 1 : 0;
        }
        return n;
    }

    /** The class home dots the days of the week that have a lesson; a lesson added on the picked day gets its dot. */
    @Test
    public void weekCalendarDotsTheDaysWithALesson() throws Exception {
        NewMyClassRoomActivity home = openClassHome();
        assertEquals("软件1801班", text(home, R.id.class_name));
        assertEquals("Java程序设计", text(home, R.id.grade_name));
        // The fixture gives this class no lesson in the shown week, so nothing is dotted yet.
        assertEquals(0, dots(home));

        AddClassroomActivity add = tap(home, R.id.add_classroom);
        // The new lesson's date defaults to today, so it lands in the week the calendar shows.
        assertEquals(new LocalDate().toString(), text(add, R.id.time_text));
        ((EditText) add.findViewById(R.id.class_title)).setText("泛型");
        click(add, R.id.submit);
        settle();
        // Submitting starts the lesson screen, which is opened here and then left with its back
        // button.
        android.app.Activity lesson = follow(add);
        click(lesson, R.id.btn_back);
        // Results go back in reverse order of opening, lesson to the add screen and then the add
        // screen to the home, so that the home reloads and dots the new day.
        returnTo(add, lesson);
        returnTo(home, add);
        assertEquals(1, dots(home));
    }

    /** The invite tile shows the class's join code and its QR picture; a class with none says so. */
    @Test
    public void inviteTileShowsTheJoinCode() throws Exception {
        NewMyClassRoomActivity home = openClassHome();
        assertEquals("[进班二维码]", texts(home.findViewById(R.id.audit_layout), false).toString());
        click(home, R.id.audit_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("JAVA01", ((TextView) dialog.findViewById(R.id.code)).getText().toString());
        ImageView picture = (ImageView) dialog.findViewById(R.id.qrc_pic);
        // The QR picture loads asynchronously, so this polls until the view holds a drawable that
        // was not made from a resource.
        until(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == -1); // the loaded picture, not a placeholder
        dialog.dismiss();

        // Both invite fields are removed from class 1 on the fake server.
        server().find("classes", "id", "1").remove(java.util.Arrays.asList("inviteQrCode", "inviteQrCodeText"));
        // A new home is needed because openClassHome copies the class record when it opens, so the
        // first screen still holds the old code.
        home = openClassHome();
        click(home, R.id.audit_layout);
        assertEquals("该班级暂无进班二维码信息", lastToast());
        // With no invite code, the tap only shows a toast and starts no screen.
        assertNull(started(home));
    }
}
