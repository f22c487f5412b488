package com.code.education.business.center.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.code.education.AppTest;
import com.code.education.ClassroomPc;
import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.MyStudydDetailActivity;
import com.code.education.business.center.fragment.teacher.MyTeachingActivity;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.main.MainActivity;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.newdrawingboard.DoodleActivity;
import com.code.education.business.test.newdrawingboard.DoodleBoothActivity;
import com.code.education.business.test.newdrawingboard.WhiteBoardActivity;
import com.code.education.frame.activity.CustomScanActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.After;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's centre tab: the courses taught and studied, and casting to a classroom PC. */
public class TeaCenterFragmentTest extends AppTest {

    /** MainActivity as the teacher's login opens it: on the centre tab, the courses taught showing. */
    private MainActivity centre() throws Exception {
        loginAs("teacher01");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The courses the teacher teaches, each with its learners; a row opens the course. */
    @Test
    public void coursesTaughtOpenTheCourse() throws Exception {
        MainActivity activity = centre();
        assertEquals(2, rows(activity, R.id.listView_lesson));
        assertTrue(rowTexts(activity, R.id.listView_lesson, 0).toString(),
                rowTexts(activity, R.id.listView_lesson, 0).containsAll(java.util.Arrays.asList("Java程序设计", "4人")));
        assertTrue(rowTexts(activity, R.id.listView_lesson, 1).contains("网页设计基础"));

        tapRow(activity, R.id.listView_lesson, 0);
        Intent opened = started(activity);
        assertEquals(MyTeachingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Java程序设计", ((CourseInfoVO) opened.getSerializableExtra("model")).getCourseName());
    }

    /** The classes the teacher studies in, on the first page; a row opens the class's catalogue. */
    @Test
    public void coursesStudiedOpenTheCatalogue() throws Exception {
        MainActivity activity = centre();
        click(activity, R.id.class_introduction);
        settle();
        assertEquals(2, rows(activity, R.id.listView_study));
        assertTrue(rowTexts(activity, R.id.listView_study, 0).toString(),
                rowTexts(activity, R.id.listView_study, 0).containsAll(java.util.Arrays.asList("网店运营", "电商1801班", "赵老师")));
        assertTrue(rowTexts(activity, R.id.listView_study, 1).contains("电商教师研修班"));

        tapRow(activity, R.id.listView_study, 1);
        Intent opened = started(activity);
        assertEquals(MyStudydDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("电商教师研修班", ((TeachingClassVO) opened.getSerializableExtra("model")).getName());
    }

    // ---- casting: the classroom PC pc-a201 is played by an MQTT client on the broker ----

    private final String app = "app-" + System.nanoTime();
    private ClassroomPc pc;

    @After
    public void leaveTheBroker() throws Exception {
        MyMqttService.disconnect();
        if (pc != null) {
            pc.leave();
        }
    }

    /**
     * The centre's casting page with the phone connected to the PC: the PC shows its code, the teacher
     * scans it, the server checks it, the phone says hello (type 1) and the PC answers that it is ready (21).
     */
    private MainActivity casting() throws Exception {
        MainActivity activity = centre();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("phone-" + System.nanoTime());
        pc = new ClassroomPc("screen/pc-a201");

        click(activity, R.id.curriculum_review);
        click(activity, R.id.code_for_screen);
        Intent scanIntent = started(activity);
        CustomScanActivity scan = Robolectric.buildActivity(CustomScanActivity.class, scanIntent).setup().get();
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaptureFragment) {
                ((CaptureFragment) f).scan(qr("pc-a201|" + app));
            }
        }
        assertTrue(scan.isFinishing());
        shadowOf(activity).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        settle();
        JsonNode hello = pc.received(1);
        assertEquals("王老师", hello.get("userName").asText());
        assertTrue(MyMqttService.isConnected());
        pc.says("screen/" + app, 21);
        return activity;
    }

    /** The code that the PC shows, as the camera sees it. */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The scanned code connects the phone; when the PC is ready the casting bar shows. A foreign code is refused. */
    @Test
    public void scanningThePcCodeConnects() throws Exception {
        MainActivity activity = casting();
        assertEquals("连接成功", lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.for_screen_layout).getVisibility());

        MyMqttService.disconnect();
        click(activity, R.id.code_for_screen);
        Intent scanIntent = started(activity);
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "pc-b999|" + app));
        settle();
        assertEquals("无效的投屏二维码", lastToast());
        assertFalse(MyMqttService.isConnected());
    }

    /** The white board opens while the PC is ready, and is cast (type 2). */
    @Test
    public void whiteBoardIsCast() throws Exception {
        MainActivity activity = casting();
        click(activity, R.id.white_board);
        Intent board = started(activity);
        assertEquals(WhiteBoardActivity.class.getName(), board.getComponent().getClassName());
        Robolectric.buildActivity(WhiteBoardActivity.class, board).setup();
        pc.received(2);
    }

    /** A photo from the album is uploaded and opens on the photo board, which casts it (type 3). */
    @Test
    public void photoIsUploadedAndCast() throws Exception {
        MainActivity activity = casting();
        click(activity, R.id.btn_select_image);
        clickInDialog(R.id.photo_album);
        Intent pick = started(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("board", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr("黑板").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        Intent booth = started(activity);
        assertEquals(DoodleBoothActivity.class.getName(), booth.getComponent().getClassName());
        String url = ((MaterialInfoVO) booth.getSerializableExtra("model")).getFile();
        assertTrue(url, url.startsWith(com.code.education.frame.app.WorkApplication.getGlobalImageurl()));
        Robolectric.buildActivity(DoodleBoothActivity.class, booth).setup();
        assertEquals(url, pc.received(3).get("fileId").asText());
    }

    /** Board explanation sends the teacher to choose a course; a material's pages are then cast, and leaving says so (14). */
    @Test
    public void courseMaterialIsCast() throws Exception {
        MainActivity activity = casting();
        click(activity, R.id.detailed_explanation);
        assertEquals("请先选择课程", lastToast());
        tapRow(activity, R.id.listView_lesson, 0);
        com.code.education.business.center.fragment.teacher.MyTeachingActivity course =
                open(com.code.education.business.center.fragment.teacher.MyTeachingActivity.class, started(activity));
        tapRow(course, R.id.type_list, 1);
        tapRow(course, R.id.type_list, 2);
        tapRow(course, R.id.type_list, 3);
        com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity material =
                open(com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity.class, started(course));
        click(material, R.id.big_layout);
        Intent doodle = started(material);
        assertEquals(DoodleActivity.class.getName(), doodle.getComponent().getClassName());
        DoodleActivity board = Robolectric.buildActivity(DoodleActivity.class, doodle).setup().get();
        assertTrue(pc.received(3).get("fileId").asText().endsWith("m_layout_1.png"));
        android.view.ViewGroup pageOnBoard = board.findViewById(R.id.doodle_container);
        for (int i = 0; i < 100 && pageOnBoard.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        board.onBackPressed();
        pc.received(14);
    }

    /** The close button tells the PC (type 15), leaves the broker and hides the bar. */
    @Test
    public void closingEndsTheCast() throws Exception {
        MainActivity activity = casting();
        click(activity, R.id.close_tp);
        pc.received(15);
        assertFalse(MyMqttService.isConnected());
        assertEquals(View.GONE, activity.findViewById(R.id.for_screen_layout).getVisibility());
    }
}
