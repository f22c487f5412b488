/*
 * These tests walk a student through joining a teaching class with Robolectric, using sign-in,
 * click, text and server helpers from AppTest. The scan test opens the main screen's first tab,
 * taps scan and feeds the capture fragment a QR picture of a code. It then hands the scan screen's
 * result back to the main activity and checks the join screen that the main activity starts next.
 * The typed test enters codes on the input screen: an unknown code is refused and its join button
 * starts nothing, while another code's button shows the waiting label. qr builds the camera frame,
 * and join checks an intent's target before building the screen it names.
 */
package com.code.education.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TabHost;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.center.fragment.student.CourseTeachingClassActivity;
import com.code.education.business.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join a teaching class by its invite code, scanned on the home tab or typed. */
public class JoinClassByInviteCodeActivityTest extends AppTest {

    /** What the camera sees: the QR code of the text. */
    private static Bitmap qr(String text) throws Exception {
        // The 200 by 200 matrix maps one bit to each pixel, so the frame needs no scaling. For
        // example, the cell at column 5, row 7 paints pixel (5, 7).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set cells become opaque black and clear cells opaque white, so the decoder reads
                // dark modules on a light ground.
                frame.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return frame;
    }

    private JoinClassByInviteCodeActivity join(Intent intent) throws Exception {
        // Checking the target first makes a wrong screen fail here, not while building an activity
        // from an unrelated intent. A null component throws at this point.
        assertEquals(JoinClassByInviteCodeActivity.class.getName(), intent.getComponent().getClassName());
        JoinClassByInviteCodeActivity activity = Robolectric.buildActivity(JoinClassByInviteCodeActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void theStudentScansAClassCodeOnTheHomeTabAndJoins() throws Exception {
        loginAs("student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(0);
        settle();
        // This drops whatever the main screen started during setup, so the next started intent is
        // the one the scan button produces.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_scan);
        Intent toScan = started(main);
        HomePageCustomScanActivity scan = Robolectric.buildActivity(HomePageCustomScanActivity.class, toScan).setup().get();
        ((CaptureFragment) scan.getSupportFragmentManager().getFragments().get(0)).scan(qr("JAVA02"));
        // Finishing shows the fragment decoded the frame and the scan screen closed with a result.
        assertTrue(scan.isFinishing());
        // Passing the original scan intent lets Robolectric match the request, so the main
        // activity's result handler runs as if the scan screen had returned.
        shadowOf(main).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        JoinClassByInviteCodeActivity activity = join(started(main));
        assertEquals("Java程序设计", text(activity, R.id.title));
        assertEquals("软件1802班", text(activity, R.id.className));
        assertEquals("王老师", text(activity, R.id.teacherName));
        assertEquals("加入学习", text(activity, R.id.join));
        click(activity, R.id.join);
        settle();
        assertEquals("加入成功", lastToast());
        assertEquals(CourseTeachingClassActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(2, server().find("classStudents", "classId", "2").get("state").asInt());
    }

    @Test
    public void aTypedCodeOfNoClassIsRefusedAndAnAuditedClassWaits() throws Exception {
        loginAs("student01");
        InputInviteCodeActivity input = Robolectric.buildActivity(InputInviteCodeActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.input)).setText("NOPE00");
        click(input, R.id.commit);
        JoinClassByInviteCodeActivity none = join(started(input));
        assertEquals("邀请码无效", lastToast());
        click(none, R.id.join);
        // A refused code must leave the join button inert, so tapping it starts no screen.
        assertNull(started(none));

        ((EditText) input.findViewById(R.id.input)).setText("SHOP01");
        click(input, R.id.commit);
        assertEquals("审核中", text(join(started(input)), R.id.join));
    }
}
