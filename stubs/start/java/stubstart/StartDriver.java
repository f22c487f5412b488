/*
 * Stand-in for the phone and its user (the start command runs it; it is no test of the app). Under
 * Robolectric, in native graphics mode, it starts the backend stand-in, launches the manifest's launcher
 * screen and plays a steps file, one step a line (see the README): click, type, check, item, back, wait,
 * shot, show, start, answer, sms, shake, enter, scan, wechat, pull. Taps come at a person's pace (the app drops a tap within 500 ms of the
 * last). It opens the screens the app starts, hands results back to their callers
 * and keeps other apps' requests (camera, gallery, viewer) pending for `answer`. After each step it
 * prints the current activity.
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
import com.zhy.http.okhttp.OkHttpUtils;

import stubserver.AccountRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowArchiveSignatures.class)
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
                View v = find(line.substring(6).trim());
                pace();
                v.performClick();
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "check":
                pace();
                find(w[1]).performClick(); // a tap: the box toggles and its listener hears it
                break;
            case "item":
                pace();
                slidesEnd();
                String[] at = w[2].split("\\s+");
                item(find(w[1]), Integer.parseInt(at[0]), at.length > 1 ? at[1] : null);
                break;
            case "sms":
                // The user reads the code that the server stand-in's SMS gateway sent to the phone.
                ((EditText) find(w[1])).setText(AccountRoutes.SMS.get(w[2]));
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    top().onBackPressed();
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
                AdapterView<?> inner = (AdapterView<?>) list(pulled);
                inner.setSelection(up ? inner.getCount() - 1 : 0);
                pulled.measure(View.MeasureSpec.makeMeasureSpec(pulled.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(pulled.getHeight(), View.MeasureSpec.EXACTLY));
                pulled.layout(pulled.getLeft(), pulled.getTop(), pulled.getRight(), pulled.getBottom());
                long t1 = android.os.SystemClock.uptimeMillis();
                float h = pulled.getHeight();
                float[] ys = up ? new float[]{h * 0.8f, h * 0.7f, h * 0.1f} : new float[]{h * 0.1f, h * 0.2f, h * 0.9f};
                for (int i = 0; i <= ys.length; i++) {
                    pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t1, t1 + 20 * i, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                            : i == ys.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
                            pulled.getWidth() / 2f, ys[Math.min(i, ys.length - 1)], 0));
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
                find(w[1]).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                find(w[1]).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                // A box with an IME action (e.g. actionSearch) gets that action, as the keyboard's action key sends it.
                int action = find(w[1]) instanceof TextView ? ((TextView) find(w[1])).getImeOptions() & EditorInfo.IME_MASK_ACTION : 0;
                if (action > EditorInfo.IME_ACTION_NONE) {
                    ((TextView) find(w[1])).onEditorAction(action);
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
                open(WeChat.answerAuth(top(), w[1]), null, -1);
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

    /** The view tree in front: a showing popup's or dialog's, else the top screen's. */
    private View root() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getContext() == top()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** A view by its id name, else a shown view whose text is the given one. */
    private View find(String what) {
        int id = top().getResources().getIdentifier(what, "id", top().getPackageName());
        View found = id == 0 ? null : onScreen(root(), id);
        if (found == null && id != 0) {
            found = root().findViewById(id);
        }
        if (found == null && id != 0) {
            found = top().findViewById(id);
        }
        if (found == null) {
            found = byText(root(), what);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + what + " on " + top().getClass().getName());
        }
        return found;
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

    /** The first view with the id that shows on the screen (pages of a pager and rows of lists share ids). */
    private static View onScreen(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // An empty box on the screen shows its hint (a choice's letter) as its text.
        if (v instanceof TextView && ((TextView) v).getText().length() == 0 && text.equals(String.valueOf(((TextView) v).getHint()))
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return clickable(f);
                }
            }
        }
        return null;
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

    /** The view itself or the nearest clickable parent: a label's click goes to its box. */
    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                return p;
            }
        }
        return v;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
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

    /** Taps the row at the position among the list's rows (after its header rows). */
    private void item(View view, int position, String inRow) {
        View list = list(view);
        if (list instanceof ListView) {
            position += ((ListView) list).getHeaderViewsCount();
        }
        if (list instanceof ListView && (position < ((ListView) list).getFirstVisiblePosition()
                || position > ((ListView) list).getLastVisiblePosition())) {
            // The user scrolls the row into sight first.
            ((ListView) list).setSelection(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            if (a.getChildAt(position - a.getFirstVisiblePosition()) == null) {
                a.setSelection(position); // scrolled to a row below the screen
                a.measure(View.MeasureSpec.makeMeasureSpec(a.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(a.getHeight(), View.MeasureSpec.EXACTLY));
                a.layout(a.getLeft(), a.getTop(), a.getRight(), a.getBottom());
            }
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            View inside = inRow != null ? row.findViewById(top().getResources().getIdentifier(inRow, "id", top().getPackageName()))
                    : a.getOnItemClickListener() != null ? null : clickableIn(row);
            if (inside != null) {
                inside.performClick();
            } else {
                a.performItemClick(row, position, a.getItemIdAtPosition(position));
            }
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            r.scrollToPosition(position);
            r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
            r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
            View row = r.findViewHolderForAdapterPosition(position).itemView;
            View inside = clickableIn(row);
            (inside != null ? inside : row).performClick();
        } else {
            throw new IllegalArgumentException(view + " holds no list");
        }
    }

    private void shot(String name) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("shots", "target/shots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers the pending camera or gallery request with the image file. */
    private void answer(File image) throws Exception {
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
            stack.peek().controller.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen screen = new Screen();
        screen.caller = caller;
        screen.requestCode = requestCode;
        stack.push(screen);
        screen.controller = Robolectric.buildActivity(type, intent).setup().visible();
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

    /** Runs the main looper, opens what the app started and closes what it finished, till nothing moves. */
    /** A pager that was told to slide to a page gets there, as it does on a phone within a moment. */
    private static void finishSlides(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            for (int i = 0; i < 40 && pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                pager.computeScroll();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            finishSlides(((ViewGroup) v).getChildAt(i));
        }
    }

    private void settle() throws Exception {
        for (int round = 0; round < 50 && !stack.isEmpty(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, s);
            }
            for (ShadowActivity.IntentForResult s : started) {
                ComponentName c = s.intent.resolveActivity(top().getPackageManager());
                if (c != null && c.getPackageName().equals(top().getPackageName())) {
                    if ((s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        closeUpTo(c.getClassName());
                    }
                    open(s.intent.setComponent(c), top(), s.requestCode);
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
            if (stack.isEmpty()) {
                return;
            }
            if (!moved) {
                showTabs(top().getWindow().getDecorView());
                return;
            }
        }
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
            below.resume();
        }
    }

    /** Lets the network calls in flight finish and their callbacks run, up to 15 s. */
    private void waitForNetwork() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // The phone's clock moves on as the wall clock does (delayed work, e.g. an image loader's delivery).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (!shadowOf(Looper.getMainLooper()).isIdle()
                    || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                settle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
        }
    }
}
