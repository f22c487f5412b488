/*
 * Stand-in for the phone and its user (the start command runs it; it is no test of the app). Under
 * Robolectric, in native graphics mode, it starts the backend stand-in, launches the manifest's launcher
 * screen on a common phone's screen (360 x 640 dp) and plays a steps file, one step a line (see the README).
 * A step finds only a view that shows in the front window (the screen in front, or its dialog or popup), and taps
 * only what is clickable and enabled; taps come at a person's pace (the app drops a tap within 500 ms of the
 * last). It opens the screens the app starts, hands results back to their callers and keeps other apps' requests
 * (camera, gallery, viewer) pending for `answer`. The phone's media player plays the audio files the app hands it,
 * and the WeChat app (stubstart.WeChat) is installed. After each step it prints the current activity.
 */
package stubstart;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

import stubserver.AccountRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowArchiveSignatures.class, qualifiers = "w360dp-h640dp")
public class StartDriver {

    /**
     * The phone's media store, as far as the camera's request needs it: Android scans the file that a
     * camera is to write (a file Uri) and hands the camera that file's entry; here the entry is the file.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** An open screen, the request code it was started with and who started it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The screen opened last. */
    private Activity opened;
    private StubServer server;
    /** Requests to other apps (camera, gallery ...) that wait for `answer`. */
    private ShadowActivity.IntentForResult pending;
    private Activity pendingCaller;
    /** Results of screens that closed beneath the front one, for their callers. */
    private final Map<Activity, List<Object[]>> held = new HashMap<>();
    /** When the last tap was (wall clock), and how many toasts `show` has printed. */
    private long lastTap;
    private int toastsShown;
    /** The classroom PC's client on the MQTT broker (the `pc` step). */
    private org.eclipse.paho.client.mqttv3.MqttClient pc;

    @Test
    public void play() throws Exception {
        server = StubServer.start();
        try {
            // The user grants what the app asks for.
            String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // The phone's storage is mounted, and the installed app carries the signature of the update it is served.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                    pm.getPackageArchiveInfo(System.getProperty("education.update"), PackageManager.GET_SIGNATURES).signatures;
            // The phone's device id (casting's MQTT client id), one a run: no two runs on a broker share it.
            shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("phone-" + ProcessHandle.current().pid());
            // The phone has an accelerometer (the shake step moves it).
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
            // The phone's player plays the audio files that the app hands it, for as long as each lasts.
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(StartDriver::mediaInfo);
            WeChat.install(RuntimeEnvironment.getApplication());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch, null, -1);
            settle();
            System.out.println("start -> " + top().getClass().getName());
            String steps = System.getProperty("steps");
            for (String line : Files.readAllLines(Paths.get(steps))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (stack.isEmpty() && !line.startsWith("start ")) {
                    // Only a start (the user opens the app again) follows an ended app.
                    System.out.println("(the app has ended)");
                    break;
                }
                step(line);
                settle();
                if (!stack.isEmpty()) {
                    finishSlides(top().getWindow().getDecorView());
                }
                System.out.println(line + " -> " + (stack.isEmpty() ? "(no screen)" : top().getClass().getName()));
            }
        } finally {
            server.stop();
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
            case "check": // a tap: the box toggles and its listener hears it
                // "click <view> <x> <y>": a finger on that spot of the view, x and y dp from its left and top.
                java.util.regex.Matcher spot = java.util.regex.Pattern.compile("click (.+) (\\d+) (\\d+)").matcher(line);
                boolean onSpot = spot.matches();
                String what = onSpot ? spot.group(1) : line.substring(w[0].length()).trim();
                View v = find(what);
                pace();
                if (onSpot) {
                    touch(v, what, Integer.parseInt(spot.group(2)), Integer.parseInt(spot.group(3)));
                } else {
                    tap(v, what);
                }
                break;
            case "type":
                // The tap that types focuses the box (the keyboard's keys and actions go to it).
                EditText typed = editable(w[1]);
                typed.requestFocus();
                typed.setText(w.length > 2 ? w[2] : "");
                break;
            case "item":
                pace();
                slidesEnd();
                String[] at = w[2].split("\\s+");
                item(find(w[1]), w[1], Integer.parseInt(at[0]), at.length > 1 ? at[1] : null);
                break;
            case "sms":
                // The user reads the code that the server stand-in's SMS gateway sent to the phone.
                editable(w[1]).setText(AccountRoutes.SMS.get(w[2]));
                break;
            case "back":
                Dialog dialog = frontDialog();
                pace();
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    // The Back key, down and up, into the screen's window: its key handling first (dispatchKeyEvent,
                    // onKeyDown), then what an activity does by default (onBackPressed as the key comes up).
                    View decor = top().getWindow().getDecorView();
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                waitForNetwork();
                break;
            case "shot":
                shot(w[1]);
                break;
            case "show":
                System.out.println("screen " + top().getClass().getName() + ": " + texts(top().getWindow().getDecorView()));
                if (root() != top().getWindow().getDecorView()) {
                    System.out.println("dialog: " + texts(root()));
                }
                if (ShadowToast.shownToastCount() > toastsShown) {
                    toastsShown = ShadowToast.shownToastCount();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                break;
            case "start":
                Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), w[1]));
                if (w.length > 2) {
                    for (String kv : w[2].split("\\s+")) {
                        extra(intent, kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                }
                open(intent, null, -1);
                break;
            case "swipe":
                // A finger drags the row at that position of the list from its right edge to its left.
                pace();
                slidesEnd();
                RecyclerView rows = (RecyclerView) list(find(w[1]));
                View row = rows.getLayoutManager().findViewByPosition(Integer.parseInt(w[2]));
                long t0 = android.os.SystemClock.uptimeMillis();
                float[] xs = {row.getWidth() - 10, row.getWidth() * 0.7f, row.getWidth() * 0.4f, 10};
                for (int i = 0; i < xs.length; i++) {
                    row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 20 * i, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                            : android.view.MotionEvent.ACTION_MOVE, xs[i], row.getHeight() / 2f, 0));
                }
                row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 100, android.view.MotionEvent.ACTION_UP, 10,
                        row.getHeight() / 2f, 0));
                slidesEnd();
                break;
            case "pull":
                // A finger pulls the list past its end (up: the next page) or its top (down: reload).
                pace();
                View pulled = find(w[1]);
                boolean up = w[2].equals("up");
                // The finger first scrolls the list to its end or its top.
                for (View inner = scrolling(pulled); inner.canScrollVertically(up ? 1 : -1); ) {
                    scrollBy(inner, 0, (up ? 1 : -1) * inner.getHeight());
                }
                long t1 = android.os.SystemClock.uptimeMillis();
                float h = pulled.getHeight();
                // The finger moves in small steps, as the touch screen reports it, from one end of the list to the other.
                for (int i = 0; i <= 11; i++) {
                    float y = h * (up ? 0.85f - 0.075f * Math.min(i, 10) : 0.1f + 0.075f * Math.min(i, 10));
                    pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t1, t1 + 20 * i, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                            : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, pulled.getWidth() / 2f, y, 0));
                }
                break;
            case "shake":
                shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 40, 0}).build());
                Thread.sleep(1200);
                break;
            case "draw":
                // A finger draws through the pad's points (0 to 8, row by row), e.g. "draw layout_parent 0 4 8 5".
                String[] points = w[2].trim().split("\\s+");
                int[] pattern = new int[points.length];
                for (int i = 0; i < points.length; i++) {
                    pattern[i] = Integer.parseInt(points[i]);
                }
                draw(find(w[1]), pattern);
                break;
            case "answer":
                answer(new File(w[1]));
                break;
            case "enter":
                // One Enter: a box with an IME action (e.g. actionSearch) gets that action, as the keyboard's action
                // key sends it (the box hands it on as an Enter key where its listener leaves it); another box gets
                // the Enter key, down and up.
                EditText box = editable(w[1]);
                box.requestFocus(); // the keyboard is up for this box (a search that ran may have taken it down)
                int action = box.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                if (action > EditorInfo.IME_ACTION_NONE) {
                    box.onEditorAction(action);
                } else {
                    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;
            case "scan":
                for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                    if (f instanceof CaptureFragment) {
                        ((CaptureFragment) f).scan(BitmapFactory.decodeFile(w[1]));
                    }
                }
                break;
            case "wechat":
                // The entry screen that WeChat starts opens with what the app started, as the step settles.
                WeChat.answerAuth(top(), w[1]);
                break;
            case "pc":
                // The classroom PC (another program) on the broker: "pc <topic>" listens there and prints what
                // it receives; "pc <topic> <json>" publishes a message to the app.
                if (pc == null) {
                    pc = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://" + com.code.education.frame.base.BaseUrl.TOUPIN + ":1883",
                            "pc-start", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
                    pc.connect();
                }
                if (w.length > 2) {
                    pc.publish(w[1], w[2].getBytes(java.nio.charset.StandardCharsets.UTF_8), 1, false);
                } else {
                    pc.subscribe(w[1], 1, (topic, message) -> System.out.println("pc got on " + topic + ": " + message));
                }
                break;
            case "push":
                // The push server hands the app a message (its JSON payload), as Getui would; with none given, the
                // messages that the backend stand-in asked it to send to the logged-in user (its "pushes" table).
                if (w.length > 1) {
                    com.igexin.sdk.PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), line.substring(5).trim());
                }
                Long me = w.length > 1 ? null : com.code.education.frame.app.WorkApplication.getmSpUtil().getModel().getId();
                for (java.util.Iterator<com.fasterxml.jackson.databind.JsonNode> it = server.table("pushes").iterator(); me != null && it.hasNext(); ) {
                    com.fasterxml.jackson.databind.JsonNode push = it.next();
                    if (push.get("userId").asLong() == me) {
                        com.igexin.sdk.PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), push.get("payload").asText());
                        it.remove();
                    }
                }
                break;
            case "notification":
                // The user taps the notification with that title.
                for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if (line.substring(13).trim().equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                        open(shadowOf(n.contentIntent).getSavedIntent(), null, -1);
                    }
                }
                break;
            case "scroll":
                // A finger moves the scrolling view or list by about a screen (down: to what lies below).
                View scrolled = scrolling(find(w[1]));
                int dir = w[2].equals("down") ? 1 : -1;
                if (!scrolled.canScrollVertically(dir)) {
                    throw new IllegalStateException(w[1] + " can't scroll " + w[2] + " any further");
                }
                scrollBy(scrolled, 0, dir * scrolled.getHeight() * 4 / 5);
                break;
            case "flip":
                pace();
                flip(find(w[1]), w[1], w[2].equals("left"));
                break;
            case "day":
                pace();
                String[] ymd = w[2].trim().split("-");
                day(find(w[1]), w[1], new org.joda.time.LocalDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
                break;
            case "time":
                View clock = find(w[1]);
                if (!(clock instanceof android.widget.TimePicker)) {
                    throw new IllegalArgumentException(w[1] + " is no time picker");
                }
                pace();
                ((android.widget.TimePicker) clock).setHour(Integer.parseInt(w[2].trim().split(":")[0]));
                ((android.widget.TimePicker) clock).setMinute(Integer.parseInt(w[2].trim().split(":")[1]));
                break;
            case "elsewhere":
                // The user logs in with the same account on another phone (the server's login call), which ends
                // this phone's session.
                okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("account", w[1])
                        .add("password", StubServer.md5(w[2].trim())).add("platformType", "1").build();
                try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                        .url(com.code.education.frame.base.BaseUrl.getUrlLogin("/app/login")).post(form).build()).execute()) {
                    System.out.println("another phone: " + server.json.readTree(answer.body().string()).path("msg").asText());
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A finger's path through the points of a 3 x 3 gesture pad (centred squares of a third of its shorter side). */
    public static void draw(View pad, int... points) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long time = android.os.SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i <= points.length; i++) {
            if (i < points.length) {
                x = (pad.getWidth() - cell * 3) / 2 + cell * (points[i] % 3 + 0.5f);
                y = (pad.getHeight() - cell * 3) / 2 + cell * (points[i] / 3 + 0.5f);
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
        }
    }

    /** Lets at least 600 ms pass since the last tap, as a person's taps do. */
    private void pace() throws InterruptedException {
        long since = System.currentTimeMillis() - lastTap;
        if (since < 600) {
            Thread.sleep(600 - since);
        }
        lastTap = System.currentTimeMillis();
    }

    /** An extra `name=text`, or typed: `name:b=true`, `name:i=5`, `name:l=5`, `name:y=5` (byte). */
    private static void extra(Intent intent, String name, String value) {
        String[] typed = name.split(":");
        String type = typed.length > 1 ? typed[1] : "s";
        switch (type) {
            case "b":
                intent.putExtra(typed[0], Boolean.parseBoolean(value));
                break;
            case "i":
                intent.putExtra(typed[0], Integer.parseInt(value));
                break;
            case "l":
                intent.putExtra(typed[0], Long.parseLong(value));
                break;
            case "y":
                intent.putExtra(typed[0], Byte.parseByte(value));
                break;
            default:
                intent.putExtra(typed[0], value);
        }
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    /** The view tree in front: the top screen's showing popup or dialog (the last shown), else the screen's own. */
    private View root() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getContext() == top()) {
            return popup.getContentView();
        }
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The showing dialog of the top screen that was shown last, or null (a dialog of a screen behind is hidden). */
    private Dialog frontDialog() {
        Dialog front = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == top()) {
                front = d;
            }
        }
        return front;
    }

    /**
     * The view that shows in the front window with that text or hint, else with that id name (digits are no id name),
     * else of that type (a picker that has no id); otherwise it fails, saying what keeps the view from sight.
     */
    private View find(String what) {
        View found = byText(root(), what);
        int id = what.matches("\\d+") ? 0 : top().getResources().getIdentifier(what, "id", top().getPackageName());
        if (found == null && id != 0) {
            found = onScreen(root(), v -> v.getId() == id);
        }
        if (found == null) {
            found = onScreen(root(), v -> v.getClass().getSimpleName().equals(what));
        }
        if (found != null) {
            return found;
        }
        // Why not: the view is there, but hidden, outside the screen or behind the window in front.
        for (View window : new View[]{root(), top().getWindow().getDecorView()}) {
            View there = id != 0 ? window.findViewById(id) : null;
            if (there != null && window != root()) {
                throw new IllegalStateException(what + " is behind the dialog or popup in front, on " + top().getClass().getName());
            } else if (there != null) {
                throw new IllegalStateException(what + (there.isShown() ? " is outside the screen" : " is hidden")
                        + " on " + top().getClass().getName());
            }
        }
        throw new IllegalArgumentException("no view " + what + " shows on " + top().getClass().getName());
    }

    /** The box that shows with that name, to type in. */
    private EditText editable(String what) {
        View box = find(what);
        if (!(box instanceof EditText) || !box.isEnabled()) {
            throw new IllegalStateException(what + (box instanceof EditText ? " is disabled" : " is no text box"));
        }
        return (EditText) box;
    }

    /** A finger's tap on the view: a list's row is its item click, else the view's click where it is clickable and enabled. */
    private static void tap(View v, String what) {
        v = clickable(v);
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (!v.isClickable()) {
            throw new IllegalStateException(what + " is not clickable");
        } else if (!v.isEnabled()) {
            throw new IllegalStateException(what + " is disabled");
        } else {
            v.performClick();
        }
    }

    /** A finger's tap at the spot x, y dp from the view's left and top: a touch down and up there, on the window in front. */
    private void touch(View v, String what, int x, int y) {
        float density = v.getResources().getDisplayMetrics().density;
        android.graphics.Rect seen = new android.graphics.Rect();
        v.getLocalVisibleRect(seen);
        if (!seen.contains((int) (x * density), (int) (y * density))) {
            throw new IllegalStateException(x + " " + y + " is outside " + what + " on the screen");
        }
        View root = root();
        int[] at = new int[2];
        int[] window = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(window);
        float wx = at[0] - window[0] + x * density;
        float wy = at[1] - window[1] + y * density;
        long t = android.os.SystemClock.uptimeMillis();
        if (!root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wx, wy, 0))) {
            throw new IllegalStateException("nothing takes a touch at " + x + " " + y + " of " + what);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, wx, wy, 0));
    }

    /** Lets the screen's slides (a pager turning to its page, a row's menu) run to their end, as the eye waits for them. */
    private void slidesEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // A pager's slide moves on when the screen is drawn.
        View screen = top().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows: visible with its parents, and not scrolled or clipped out of the screen (the tests ask it too). */
    public static boolean shows(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The first view that shows and matches (pages of a pager and rows of lists share ids). */
    private static View onScreen(View v, java.util.function.Predicate<View> match) {
        if (!shows(v)) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that shows this text, or an empty box that shows it as its hint (a choice's letter). */
    private static View byText(View v, String text) {
        return onScreen(v, t -> t instanceof TextView && (text.equals(((TextView) t).getText().toString())
                || ((TextView) t).getText().length() == 0 && text.equals(String.valueOf(((TextView) t).getHint()))));
    }

    /** The first clickable view in a row, where the row's own views take the tap. */
    private static View clickableIn(View v) {
        if (v.isClickable() && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickableIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a finger on the view taps: the view or its nearest clickable parent, or the list row that holds it. */
    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.getParent() instanceof AdapterView) {
                return p;
            }
        }
        return v;
    }

    /** The texts that show on the screen. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!shows(v)) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view that scrolls: the view itself, the list inside a pull-to-refresh view, or the scrolling view that it lies in. */
    private static View scrolling(View v) {
        if (v instanceof AdapterView || v instanceof RecyclerView || v instanceof android.widget.ScrollView
                || v instanceof android.support.v4.widget.NestedScrollView || v instanceof android.webkit.WebView) {
            return v;
        }
        View list = list(v);
        if (list != null) {
            return list;
        }
        // A finger on a view in a scrolling view moves that.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.support.v4.widget.NestedScrollView) {
                return (View) p;
            }
        }
        return v;
    }

    /** Scrolls the view's content by dx, dy pixels (right, down where positive), as a finger's move does, and lays it out. */
    private static void scrollBy(View v, int dx, int dy) {
        if (v instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) v).scrollListBy(dy);
        } else {
            v.scrollBy(dx, dy);
        }
        relayout(v);
    }

    /** A finger swipes the pager's page to the left (the next page comes) or to the right (the one before). */
    private static void flip(View view, String name, boolean left) {
        if (!(view instanceof android.support.v4.view.ViewPager)) {
            throw new IllegalArgumentException(name + " is no pager");
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
        int to = pager.getCurrentItem() + (left ? 1 : -1);
        if (pager.getAdapter() == null || to < 0 || to >= pager.getAdapter().getCount()) {
            throw new IllegalStateException(name + " has no page to the " + (left ? "right" : "left"));
        }
        pager.beginFakeDrag();
        for (int i = 0; i < 7; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pager.fakeDragBy((left ? -1 : 1) * pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
    }

    /**
     * A finger picks the day: on a date picker, as its calendar's taps do; on the app's calendar, it swipes to the page
     * that shows the day (the eye reads the days that the calendar draws) and taps the day's cell.
     */
    private static void day(View view, String name, org.joda.time.LocalDate day) throws Exception {
        if (view instanceof android.widget.DatePicker) {
            ((android.widget.DatePicker) view).updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
            return;
        }
        if (!(view instanceof com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar)) {
            throw new IllegalArgumentException(name + " is no calendar or date picker");
        }
        Class<?> calendar = com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar.class;
        java.lang.reflect.Method first = calendar.getDeclaredMethod("firstDrawnDay");
        java.lang.reflect.Method rows = calendar.getDeclaredMethod("rows");
        first.setAccessible(true);
        rows.setAccessible(true);
        // A person swipes on till the day's page shows, as long as a swipe turns the page.
        for (Object shown = null; !first.invoke(view).equals(shown); ) {
            shown = first.invoke(view);
            int n = (int) rows.invoke(view);
            int days = org.joda.time.Days.daysBetween((org.joda.time.LocalDate) shown, day).getDays();
            float w = view.getWidth();
            float cell = view.getHeight() / (float) n;
            long t = android.os.SystemClock.uptimeMillis();
            if (days >= 0 && days < n * 7) {
                float x = (days % 7 + 0.5f) * w / 7;
                float y = (days / 7 + 0.5f) * cell;
                android.graphics.Rect seen = new android.graphics.Rect();
                view.getLocalVisibleRect(seen);
                if (!seen.contains((int) x, (int) y)) {
                    throw new IllegalStateException(day + " is outside the screen");
                }
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            // A quick swipe across the first row: to the left for a later page, to the right for an earlier one.
            float[] xs = days < 0 ? new float[]{w * 0.2f, w * 0.5f, w * 0.8f} : new float[]{w * 0.8f, w * 0.5f, w * 0.2f};
            for (int i = 0; i <= xs.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 15 * i, action, xs[Math.min(i, xs.length - 1)], cell / 2, 0));
            }
        }
        throw new IllegalStateException(name + " doesn't reach " + day);
    }

    /** What the phone's player knows of a data source: an audio file that it can read plays for its length. */
    private static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo mediaInfo(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field uri = source.getClass().getDeclaredField("dataSource");
            uri.setAccessible(true);
            String at = (String) uri.get(source);
            javax.sound.sampled.AudioFileFormat format = at.contains("://")
                    ? javax.sound.sampled.AudioSystem.getAudioFileFormat(new java.net.URL(at))
                    : javax.sound.sampled.AudioSystem.getAudioFileFormat(new File(at));
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(
                    (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate()), 0);
        } catch (Exception e) {
            return null; // not a file it plays
        }
    }

    /** The list itself, or the first list inside it (a pull-to-refresh widget wraps one). */
    private static View list(View v) {
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the row at the position among the list's rows (after its header rows), as a person does: the list is
     * scrolled until the row shows whole (its top, where it is taller than the list), then tapped.
     */
    private void item(View view, String name, int position, String inRow) {
        View list = list(view);
        if (!(list instanceof AdapterView || list instanceof RecyclerView)) {
            throw new IllegalArgumentException(view + " holds no list");
        }
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int rows = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getCount() - headers - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        if (position < 0 || position >= rows) {
            throw new IllegalArgumentException("row " + position + " of " + name + " is not in the list (" + rows
                    + (rows == 1 ? " row)" : " rows)"));
        }
        position += headers;
        if (rowAt(list, position) == null) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(position);
            } else {
                ((AdapterView<?>) list).setSelection(position); // scrolled to a row off the screen
            }
            relayout(list);
        }
        View row = rowAt(list, position);
        int above = row.getTop() - list.getPaddingTop(), below = row.getBottom() - list.getHeight() + list.getPaddingBottom();
        int left = row.getLeft() - list.getPaddingLeft(), right = row.getRight() - list.getWidth() + list.getPaddingRight();
        int dy = above < 0 ? above : below > 0 ? Math.min(below, above) : 0;
        int dx = left < 0 ? left : right > 0 ? Math.min(right, left) : 0;
        if (dx != 0 || dy != 0) { // the row shows in part: the finger moves the list by what hides of it
            scrollBy(list, dx, dy);
            row = rowAt(list, position);
        }
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View inside = inRow != null ? inRow(row, inRow) : a.getOnItemClickListener() != null ? null : clickableIn(row);
            if (inside != null) {
                tap(inside, inRow);
            } else {
                a.performItemClick(row, position, a.getItemIdAtPosition(position));
            }
        } else {
            View inside = inRow != null ? inRow(row, inRow) : clickableIn(row);
            tap(inside != null ? inside : row, inRow != null ? inRow : "row " + position);
        }
    }

    /** The row's view at the adapter position where the list has laid it out, or null. */
    private static View rowAt(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }
        AdapterView<?> a = (AdapterView<?>) list;
        return a.getChildAt(position - a.getFirstVisiblePosition());
    }

    /** Lays the view out again at its size, as the next frame does after its content moved. */
    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The view of that id name in a list's row, where it shows. */
    private View inRow(View row, String name) {
        View inside = onScreen(row, v -> v.getId() == top().getResources().getIdentifier(name, "id", top().getPackageName()));
        if (inside == null) {
            throw new IllegalArgumentException("no view " + name + " shows in the row");
        }
        return inside;
    }

    private void shot(String name) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The frame's time, as the phone draws it: a view's animation (an underline that slid) shows where it is now.
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                "mDrawingTime", android.os.SystemClock.uptimeMillis());
        // A box that a step just ticked or cleared shows as it stands, not at the first frame of its tick's animation.
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("shots", "target/shots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers the pending camera or gallery request (or the photo picker's) with the image file. */
    private void answer(File image) throws Exception {
        if (cn.finalteam.galleryfinal.GalleryFinal.answer(image)) {
            return; // the photo picker's request
        }
        if (pending == null) {
            throw new IllegalStateException("no camera or gallery request is pending");
        }
        Intent data = new Intent();
        Uri output = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            Files.copy(image.toPath(), new File(output.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            data.setData(Uri.fromFile(image));
        }
        shadowOf(pendingCaller).callOnActivityResult(pending.requestCode, Activity.RESULT_OK, data);
        pending = null;
    }

    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().controller.windowFocusChanged(false).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen screen = new Screen();
        screen.caller = caller;
        screen.requestCode = requestCode;
        stack.push(screen);
        screen.controller = Robolectric.buildActivity(type, intent);
        opened = screen.controller.get();
        // The screen in front has the window's focus (Android drops a key from the keyboard for an unfocused window).
        screen.controller.setup().visible().windowFocusChanged(true);
    }

    /**
     * Robolectric's TabHost keeps each tab's indicator as a child of the host itself, with no click on it:
     * put them into the TabWidget, where a phone shows them, each selecting its tab, the current one selected.
     */
    private static void showTabs(View v) {
        if (v instanceof TabHost) {
            TabHost host = (TabHost) v;
            TabWidget widget = host.findViewById(android.R.id.tabs);
            List<View> indicators = new ArrayList<>();
            for (int i = 1; i < host.getChildCount(); i++) {
                indicators.add(host.getChildAt(i));
            }
            for (View indicator : indicators) {
                final int tab = widget.getChildCount();
                host.removeView(indicator);
                widget.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                indicator.setOnClickListener(x -> host.setCurrentTab(tab));
            }
            for (int i = 0; i < widget.getChildCount(); i++) {
                widget.getChildAt(i).setSelected(i == host.getCurrentTab());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showTabs(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A pager that was told to slide to a page gets there, as it does on a phone within a moment. */
    private static void finishSlides(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            // The slide runs till the pager settles (a slide takes at most 600 ms). Its pages' places are relative to
            // the page it showed first, so the scroll tells no page number: its scroll state does.
            for (int i = 0; i < 35 && (int) org.robolectric.util.ReflectionHelpers.getField(pager, "mScrollState")
                    != android.support.v4.view.ViewPager.SCROLL_STATE_IDLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                pager.computeScroll();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            finishSlides(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Runs the main looper, opens what the app started and closes what it finished, till nothing moves; true if a screen came or went. */
    private boolean settle() throws Exception {
        boolean any = false;
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // What the screens started, those that have just finished too (a session's end starts login from one):
            // the phone keeps one list of them.
            for (ShadowActivity.IntentForResult s; (s = shadowOf(opened).getNextStartedActivityForResult()) != null; ) {
                started.add(0, s);
            }
            for (ShadowActivity.IntentForResult s : started) {
                ComponentName c = s.intent.resolveActivity(app.getPackageManager());
                if (c != null && c.getPackageName().equals(app.getPackageName())) {
                    if ((s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        closeUpTo(c.getClassName());
                    }
                    open(s.intent.setComponent(c), stack.isEmpty() ? null : top(), s.requestCode);
                } else if (Intent.CATEGORY_HOME.equals(first(s.intent))) {
                    System.out.println("(home screen)");
                } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(s.intent.getAction())) {
                    continue; // granted at the start
                } else {
                    pending = s;
                    pendingCaller = top();
                    System.out.println("(waiting for another app: " + s.intent + ")");
                }
                moved = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                if (!s.controller.get().isFinishing()) {
                    continue;
                }
                if (s == stack.peek()) {
                    close();
                } else {
                    // Its result waits for its caller to come back to the front, as Android holds it.
                    if (s.caller != null && s.requestCode >= 0) {
                        ShadowActivity gone = shadowOf(s.controller.get());
                        held.computeIfAbsent(s.caller, k -> new ArrayList<>())
                                .add(new Object[]{s.requestCode, gone.getResultCode(), gone.getResultIntent()});
                    }
                    stack.remove(s);
                    s.controller.destroy();
                }
                moved = true;
            }
            any |= moved;
            if (!moved) {
                if (!stack.isEmpty()) {
                    showTabs(top().getWindow().getDecorView());
                }
                return any;
            }
        }
        return any;
    }

    private static String first(Intent intent) {
        return intent.getCategories() == null ? null : intent.getCategories().iterator().next();
    }

    private void closeUpTo(String className) {
        while (!stack.isEmpty() && !top().getClass().getName().equals(className)) {
            top().finish();
            close();
        }
        if (!stack.isEmpty()) {
            top().finish();
            close();
        }
    }

    /** Closes the top screen and hands its result to the screen below. */
    private void close() {
        Screen s = stack.pop();
        Activity gone = s.controller.get();
        ShadowActivity shadow = shadowOf(gone);
        s.controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.peek().controller;
            below.restart();
            for (Object[] r : held.getOrDefault(below.get(), new ArrayList<>())) {
                shadowOf(below.get()).callOnActivityResult((int) r[0], (int) r[1], (Intent) r[2]);
            }
            held.remove(below.get());
            if (s.caller == below.get() && s.requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.resume().windowFocusChanged(true);
        }
    }

    /** What the app's worker threads run: a call of any OkHttp client, and the image loaders' loads. */
    private static final java.util.Set<String> WORKERS = new java.util.HashSet<>(java.util.Arrays.asList("okhttp3.RealCall$AsyncCall",
            "com.bumptech.glide.load.engine.EngineRunnable", "com.squareup.picasso.BitmapHunter",
            "com.nostra13.universalimageloader.core.LoadAndDisplayImageTask"));

    /**
     * Whether work that the app started runs off the main looper: a call (the app client's, counted from its dispatcher
     * before its thread runs it, or an upload's own), an image load, Luban's compression.
     */
    public static boolean working() {
        if (com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().equals("Luban") || java.util.Arrays.stream(t.getValue())
                    .anyMatch(frame -> WORKERS.contains(frame.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the app finish what it started, up to 15 s: the network calls in flight (of any client; the image loaders')
     * and their callbacks, picture compressions, screens that finished and the results they hand back, and the timers due within
     * a second and a half as the wait began, whatever is queued before them (the phone's clock moves on as the wall clock does).
     */
    private void waitForNetwork() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        long timer = 0;
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages"); m != null;
                    m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
                timer = m.getWhen() - android.os.SystemClock.uptimeMillis() <= 1500 ? Math.max(timer, m.getWhen()) : timer;
            }
        }
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || android.os.SystemClock.uptimeMillis() <= timer || working();
            if (settle() || busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
        }
    }
}
