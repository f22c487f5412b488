/*
 * Tests casting of the drawing screens to a classroom PC over a live MQTT broker. Before each test
 * the app's MyMqttService connects as teacher01 and a ClassroomPc client listens on a topic unique
 * to the run; after each test both close. Each screen is built with Robolectric, driven by
 * synthetic touch strokes and spaced-out taps, and checked by awaiting the matching cast at the PC
 * through pc.received. find walks the view tree because the boards are added at run time.
 */
package com.code.education.business.test.newdrawingboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.code.education.AppTest;
import com.code.education.ClassroomPc;
import com.code.education.R;
import com.code.education.business.bean.MaterialDetail;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.test.drawingboard.mqtt.IEasyMqttCallBack;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.drawingboard.utilityclass.PathView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.fasterxml.jackson.databind.JsonNode;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting to the classroom PC over MQTT: the app connected as the teacher's centre connects it, and the
 * PC (another program) stands in as a client subscribed to the app's publish topic.
 */
public class DoodleActivityTest extends AppTest {

    /** A topic of this run alone: other runs may cast on the same broker. */
    private static final String TOPIC = "screen/pc-" + System.nanoTime();
    /**
     * The listening PC client, created in connect and closed in disconnect.
     */
    private ClassroomPc pc;

    @Before
    public void connect() throws Exception {
        loginAs("teacher01");
        pc = new ClassroomPc(TOPIC);
        // The topic is stored in preferences before the app connects, so the app publishes to the
        // topic the PC is listening on.
        WorkApplication.getmSpUtil().setTopic(TOPIC);
        // Auto-reconnect off and a clean session stop a dropped link from coming back after the
        // test and carry no queued messages between runs. The nanoTime client id keeps parallel
        // runs from pushing each other off the broker.
        new MyMqttService.Builder().autoReconnect(false).cleanSession(true).clientId("app-" + System.nanoTime())
                .userName("admin").passWord("YOUR_MQTT_PASSWORD").serverUrl("tcp://" + BaseUrl.TOUPIN + ":1883")
                .keepAliveInterval(20).timeOut(10).bulid(RuntimeEnvironment.getApplication()).connect(new IEasyMqttCallBack() {
                    // The callbacks do nothing; readiness is judged by polling isConnected below.
                    public void messageArrived(String topic, String message, int qos) { }
                    public void connectionLost(Throwable arg0) { }
                    public void deliveryComplete(IMqttDeliveryToken arg0) { }
                    public void connectSuccess(IMqttToken arg0) { }
                    public void connectFailed(IMqttToken arg0, Throwable arg1) { }
                });
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds. The
        // assert fails the test if the broker never accepted the connection.
        for (int i = 0; i < 100 && !MyMqttService.isConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(MyMqttService.isConnected());
    }

    @After
    public void disconnect() throws Exception {
        // Waits up to about five seconds for the disconnect to take effect before the PC leaves,
        // so the next test's connect starts from a closed client.
        MyMqttService.disconnect();
        for (int i = 0; i < 100 && MyMqttService.isConnected(); i++) {
            Thread.sleep(50);
        }
        pc.leave();
    }

    /** A finger stroke from (100, 100) to (300, 200) on the view. */
    private static void stroke(View view) {
        // All three events share one down time and are 20 ms apart. The move at (200, 150) makes
        // three points, which is why the casting tests expect a pointList of size 3 whose last x
        // is 300.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    /**
     * Depth-first search: it returns the root if it matches, else the first match among the
     * children in order, else null. It finds views by type because the boards are looked up
     * without an id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the doodle screen on one picture as the material player does while casting, and waits for the picture. */
    private DoodleActivity castPicture() throws Exception {
        // The single-picture case: a URL under the global image URL, with flag false. The media
        // type set here must come back as originalType in the PC's message.
        MaterialInfoVO model = new MaterialInfoVO();
        model.setFile(WorkApplication.getGlobalImageurl() + "m_photo.png");
        model.setMediaType((byte) 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoodleActivity.class)
                .putExtra("model", model).putExtra("flag", false);
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        // The PC must receive the picture's URL as fileId before any drawing happens.
        JsonNode shown = pc.received(3);
        assertEquals(model.getFile(), shown.get("fileId").asText());
        assertEquals(4, shown.get("originalType").asInt());
        // The DoodleView shows up in the container only once the picture has loaded, so this waits
        // up to about five seconds. Callers assert it is non-null.
        for (int i = 0; i < 100 && find(activity.findViewById(R.id.doodle_container), DoodleView.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        click(activity, id);
    }

    /** The picture, each brush and eraser stroke, undo, rotation and leaving are cast. */
    @Test
    public void drawingOnAPictureIsCast() throws Exception {
        DoodleActivity activity = castPicture();
        DoodleView doodle = find(activity.findViewById(R.id.doodle_container), DoodleView.class);
        assertNotNull(doodle);
        // The brush stroke's cast must carry all three touch points, the last at x 300, and a
        // positive width.
        stroke(doodle);
        JsonNode brush = pc.received(5);
        assertEquals(3, brush.get("pointList").size());
        assertEquals(300.0, brush.get("pointList").get(2).get("x").asDouble(), 0.01);
        assertTrue(brush.get("width").asInt() > 0);

        // After switching to the eraser, the same stroke is cast as its own kind of message. Undo,
        // rotation and finishing each send theirs, and one rotate tap reports 90.
        tap(activity, R.id.btn_pen_eraser);
        stroke(doodle);
        assertEquals(3, pc.received(6).get("pointList").size());
        tap(activity, R.id.btn_undo);
        pc.received(7);
        tap(activity, R.id.doodle_btn_rotate);
        assertEquals(90, pc.received(12).get("rotation").asInt());
        tap(activity, R.id.doodle_btn_finish);
        pc.received(14);
    }

    /** A picture that can't be fetched closes the board. */
    @Test
    public void aPictureThatCannotBeFetchedClosesTheBoard() throws Exception {
        // A URL for a missing file, with no media type set, must end with the screen finishing
        // rather than staying open.
        MaterialInfoVO model = new MaterialInfoVO();
        model.setFile(WorkApplication.getGlobalImageurl() + "gone.png");
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DoodleActivity.class).putExtra("model", model).putExtra("flag", false)).setup().get();
        until(activity::isFinishing);
    }

    /** A document's pages: each page's board takes the last one's place, and a page that can't be fetched closes the board. */
    @Test
    public void aPageReplacesTheLastAndAMissingPageClosesTheBoard() throws Exception {
        // Three pages whose third file is missing, opened with flag true for the paged mode.
        MaterialInfoVO model = new MaterialInfoVO();
        model.setMaterialDetailList(new ArrayList<MaterialDetail>());
        for (String name : new String[]{"m_photo.png", "m_photo.png", "gone.png"}) {
            MaterialDetail page = new MaterialDetail();
            page.setFileId(WorkApplication.getGlobalImageurl() + name);
            model.getMaterialDetailList().add(page);
        }
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DoodleActivity.class).putExtra("model", model).putExtra("flag", true)).setup().get();
        ViewGroup boards = activity.findViewById(R.id.doodle_container);
        // Waits for the first page's board. Tapping down must then swap it for a new one while the
        // container keeps exactly one child.
        until(() -> boards.getChildCount() > 0);
        View first = boards.getChildAt(0);
        tap(activity, R.id.down);
        until(() -> boards.getChildAt(boards.getChildCount() - 1) != first);
        assertEquals(1, boards.getChildCount());
        // Moving on to the third, missing page finishes the screen.
        tap(activity, R.id.down);
        until(activity::isFinishing);
    }

    /** The add menu opens the white board, and a picture from the gallery is uploaded and cast on its own board. */
    @Test
    public void theAddMenuOpensTheWhiteBoardOrAPicture() throws Exception {
        DoodleActivity activity = castPicture();
        // The add menu's white-board item starts WhiteBoardActivity. Its gallery item starts a
        // pick for a result, answered with a 200×150 PNG.
        tap(activity, R.id.add);
        ShadowDialog.getLatestDialog().findViewById(R.id.baiban).performClick();
        assertEquals(WhiteBoardActivity.class.getName(), started(activity).getComponent().getClassName());

        tap(activity, R.id.add);
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blackboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int files = server().stored.size();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent booth = started(activity); // the gallery's
        // Keeps polling until a started intent with a component appears, up to 100 rounds of about
        // 50 ms each; an intent without a component does not end the wait.
        for (int i = 0; i < 100 && (booth == null || booth.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            booth = started(activity);
        }
        assertEquals(DoodleBoothActivity.class.getName(), booth.getComponent().getClassName());
        // The upload adds exactly one stored file, and the booth's intent carries its URL.
        // Building the booth screen casts that URL, and the server's stored key is the URL's last
        // path segment.
        assertEquals(files + 1, server().stored.size());
        Robolectric.buildActivity(DoodleBoothActivity.class, booth).setup();
        String url = ((MaterialInfoVO) booth.getSerializableExtra("model")).getFile();
        assertEquals(url, pc.received(3).get("fileId").asText());
        assertTrue(server().stored.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** The white board is cast as it opens; strokes with the pen and the eraser, undo; the colour picker. */
    @Test
    public void theWhiteBoardIsCast() throws Exception {
        WhiteBoardActivity activity = Robolectric.buildActivity(WhiteBoardActivity.class).setup().get();
        // Opening the white board alone casts a message with a positive width, before any stroke.
        JsonNode opened = pc.received(2);
        assertTrue(opened.get("width").asInt() > 0);
        PathView board = find(activity.findViewById(R.id.layout), PathView.class);
        stroke(board);
        assertEquals(3, pc.received(5).get("pointList").size());
        // eraser, undo and color are called directly with a null view, as the layout's click
        // handlers would be, and each must cast its own message.
        activity.eraser(null);
        stroke(board);
        pc.received(6);
        activity.undo(null);
        pc.received(7);

        // The colour picker swaps visibility with the button group, and choosing the first colour
        // swaps them back. The next stroke is again cast as a pen stroke.
        activity.color(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.strock_color_select).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_btn_group).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.strock_color_select)).getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.strock_color_select).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_btn_group).getVisibility());
        stroke(board);
        pc.received(5);
    }
}
