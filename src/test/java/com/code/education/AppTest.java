package com.code.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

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
        AppRoleSet.setRole(info.getUserType().intValue());
        return info;
    }

    /** Runs the main looper until the network calls in flight have answered and their callbacks ran. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(40);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view at a person's pace: the screens drop a tap within 500 ms of the one before. */
    protected static void click(Activity activity, int id) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        View v = activity.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list at this id: a ListView, or the one inside a pull-to-refresh view. */
    protected static ListView list(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The row at this position of the list, as its adapter shows it. */
    protected static View row(Activity activity, int listId, int position) {
        ListView list = list(activity, listId);
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of the row at this position of the list. */
    protected static List<String> rowTexts(Activity activity, int listId, int position) {
        List<String> texts = new ArrayList<>();
        Deque<View> views = new ArrayDeque<>();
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
        ListView list = list(activity, listId);
        View row = row(activity, listId, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int at = position + list.getHeaderViewsCount();
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity opened last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
