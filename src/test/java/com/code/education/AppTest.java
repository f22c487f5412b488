package com.code.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on 127.0.0.1 (one a JVM, back to its seed before each
 * test), and the waits and looks that a test of a screen needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static StubServer server;

    protected StubServer server() {
        return server;
    }

    @Before
    public void startServer() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = StubServer.start();
            }
        }
        server.reset();
    }

    /** Logs the seeded user in as LoginActivity does: the token and the user in the settings, the role set. */
    protected UserInfoVO loginAs(String account) throws Exception {
        ObjectNode user = server.find("users", "account", account);
        UserInfoVO info = ObjectMapperFactory.getInstance().readValue(
                server.json.writeValueAsString(stubserver.AccountRoutes.userInfo(server, user)), UserInfoVO.class);
        WorkApplication.getmSpUtil().setModel(info);
        WorkApplication.getmSpUtil().setToken(info.getToken());
        WorkApplication.getmSpUtil().setAccount(account);
        WorkApplication.getmSpUtil().setUserName(info.getName());
        AppRoleSet.setRole(info.getUserType().intValue());
        return info;
    }

    /**
     * Runs the main looper until the network calls in flight have answered and their callbacks ran: those of the
     * app's client, and what the app's other workers run (the phone's, as the start's wait sees them: an upload's own
     * client behind Luban's compression, the image loaders).
     */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || stubstart.StartDriver.working();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(40);
        }
    }

    /** The texts of the text views that show on the screen (visible and not scrolled or clipped away). */
    protected static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), true);
    }

    protected static List<String> texts(View v, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        if (onScreen ? !stubstart.StartDriver.shows(v) : !v.isShown()) {
            return texts;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i), onScreen));
        }
        return texts;
    }

    /** Taps the view with this id in the dialog in front. */
    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long lastClick;

    /** Taps the view, a moment after the last tap (the screens drop a second tap within 500 ms). */
    protected static void click(Activity activity, int id) {
        try {
            Thread.sleep(Math.max(0, lastClick + 510 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        View v = activity.findViewById(id);
        v.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as a person makes it: not within the half second in which the screens ignore a second tap. */
    protected static void clickLater(Activity activity, int id) throws Exception {
        Thread.sleep(500);
        click(activity, id);
        settle();
    }

    /** Lays the view out on a phone-sized screen, so that a list makes its rows. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Page `index` of the pager, laid out: the page at index times the pager's width. */
    protected static View page(android.support.v4.view.ViewPager pager, int index) {
        laidOut(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The check boxes in the view, in order (a paper page's options). */
    protected static List<android.widget.CheckBox> boxes(View v) {
        List<android.widget.CheckBox> out = new ArrayList<>();
        if (v instanceof android.widget.CheckBox) {
            out.add((android.widget.CheckBox) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(boxes(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The text of the view with that id in a list's row. */
    protected static String text(android.view.ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** An image file in the phone's gallery (the seed's picture m_photo.png, from the file port). */
    protected java.io.File galleryImage() throws java.io.IOException {
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        try (java.io.InputStream in = new java.net.URL(server.fileUrl("m_photo.png")).openStream()) {
            java.nio.file.Files.copy(in, picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return picked;
    }

    /** The seeded lesson (a LanclassInfo) as ClassroomDetailActivity hands it to its tools. */
    protected static LanclassInfo lesson(long id, String name) {
        LanclassInfo info = new LanclassInfo();
        info.setId(id);
        info.setName(name);
        info.setTeachingId(1L);
        return info;
    }

    /** The intent that opens a screen, with its extras (name, value, ...) as its opener puts them. */
    protected static Intent intent(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
        }
        return intent;
    }

    /** A lesson's tool as ClassroomDetailActivity opens it, for the seeded lesson. */
    protected static <T extends Activity> T openTool(Class<T> type) throws InterruptedException {
        return open(type, intent(type, "model", lesson(1, "Java简介")));
    }

    /** Taps the detail part of the list's row and opens the screen that it starts. */
    protected static <T extends Activity> T fromRow(Activity list, int position, Class<T> type) throws InterruptedException {
        row(list, R.id.list_view, position).findViewById(R.id.detail_btn).performClick();
        return open(type, started(list));
    }

    /** Starts and shows the screen with the intent its opener made, and lets its first calls answer. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The row at the position as the list's adapter makes it (the list may sit in a pull-to-refresh view). */
    protected static View row(Activity activity, int listId, int position) {
        AdapterView<?> list = listIn(activity, listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** The list with this id, or the one inside the pull-to-refresh view with this id. */
    protected static AdapterView<?> listIn(Activity activity, int listId) {
        View v = activity.findViewById(listId);
        return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** The texts of the row at this position of the list, as its adapter makes it. */
    protected static List<String> rowTexts(Activity activity, int listId, int position) {
        List<String> texts = new ArrayList<>();
        java.util.Deque<View> views = new java.util.ArrayDeque<>();
        views.add(row(activity, listId, position));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return texts;
    }

    /** Taps the row at this position of the list: the row's own click, else the list's item click. */
    protected static void tapRow(Activity activity, int listId, int position) {
        View row = row(activity, listId, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            AdapterView<?> list = listIn(activity, listId);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(Activity activity, int listId) {
        AdapterView<?> list = listIn(activity, listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text of a view in a row or a dialog. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper till the condition holds (an upload answers on its own client's thread), then settles. */
    protected static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
        settle();
    }

    /** The text of the view with this id in each row of the list, in order. */
    protected static List<String> column(Activity activity, int listId, int id) {
        List<String> column = new ArrayList<>();
        for (int i = 0; i < rows(activity, listId); i++) {
            column.add(text(row(activity, listId, i), id));
        }
        return column;
    }

    /** The gallery's answer to the screen's pending pick: a small PNG of that name that the user picked. */
    protected static void pickPicture(Activity screen, String name) throws java.io.IOException {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Opens the screen that the opener started for a result last, checking which it is. */
    protected static <T extends Activity> T opened(Activity opener, Class<T> screen) throws InterruptedException {
        Intent intent = shadowOf(opener).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Taps a list row (viewId 0) or a view in it, and opens the screen that this starts for a result. */
    protected static <T extends Activity> T openFromRow(Activity list, int listId, int position, int viewId, Class<T> screen)
            throws InterruptedException {
        View row = row(list, listId, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return opened(list, screen);
    }

    /**
     * The user sends a comment screen's form empty (refused), then with the stars, the text and a picture picked
     * from the gallery (the picture box, the dialog's gallery item, a PNG); until the server's table holds that
     * many rows.
     */
    protected void writeComment(Activity add, int stars, String text, String table, int rows) throws Exception {
        click(add, R.id.commit);
        org.junit.Assert.assertEquals("请输入内容", lastToast());
        click(add, stars);
        ((android.widget.EditText) add.findViewById(R.id.feedback_content)).setText(text);
        click(add, R.id.comment_pic);
        clickInDialog(R.id.item_0);
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "comment.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(add).receiveResult(started(add), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        click(add, R.id.commit);
        until(() -> server.table(table).size() == rows);
    }

    /** The screen that the activity opened last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
