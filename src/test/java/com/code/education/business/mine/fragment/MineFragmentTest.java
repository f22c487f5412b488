/*
 * Opens the Mine tab as a teacher or a student and checks the name, role, badge counts and the
 * links it opens, then logging out through its confirm dialog. Before the screen is built, mineTab
 * stores three pushed messages: an unread and a read one for the account and an unread one for
 * another account. The message badge of "1" in both role tests shows that only the account's own
 * unread message is counted. Logging out is checked both ways: cancel keeps the screen, and OK
 * finishes it, opens login and clears the stored token and model.
 */
package com.code.education.business.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.LoginActivity;
import com.code.education.business.main.MainActivity;
import com.code.education.business.mine.myStatistics.MyStatisticsTeaActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.getui.PushModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab of each role and its badges; logging out from it. */
public class MineFragmentTest extends AppTest {

    /** MainActivity as the login opens it, on the Mine tab, with a pushed message of each kind on the phone. */
    private MainActivity mineTab(String account) throws Exception {
        loginAs(account);
        // The messages are saved before MainActivity is built, so they exist when the Mine tab
        // loads.
        message(account, false);
        message(account, true);
        message("someone_else", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(4);
        settle();
        return activity;
    }

    /**
     * Every message is stored under the same name and differs only by account and read state.
     */
    private static void message(String account, boolean read) {
        PushModel m = new PushModel();
        m.setAccount(account);
        m.setRead(read);
        m.setName("课程通知");
        m.save();
    }

    /**
     * isShown is false when the view or any of its parents is hidden, and then "hidden" is
     * returned instead of the text, so a hidden badge can't pass as a number.
     */
    private static String badge(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "hidden";
    }

    @Test
    public void teacherSeesWhatWaitsForMarkingAndAudit() throws Exception {
        MainActivity activity = mineTab("teacher01");
        assertEquals("老师", text(activity, R.id.mine_identify));
        assertEquals("teacher01", text(activity, R.id.mine_username));
        assertEquals("1", badge(activity, R.id.work_text));
        assertEquals("1", badge(activity, R.id.exam_text));
        // The teacher has 2 items waiting for audit, and 1 each for homework and for the exam.
        assertEquals("2", badge(activity, R.id.check_text));
        assertEquals("1", badge(activity, R.id.message_text));

        click(activity, R.id.mine_statistics);
        assertEquals(MyStatisticsTeaActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void studentSeesWhatIsLeftToDo() throws Exception {
        // Published to the class, switched on and not yet handed in: a test (the other homework is switched off).
        MainActivity activity = mineTab("student01");
        assertEquals("学生", text(activity, R.id.mine_identify));
        assertEquals("李同学", text(activity, R.id.mine_name));
        // The student's homework badge is hidden while the exam badge shows 1.
        assertEquals("hidden", badge(activity, R.id.work_text));
        assertEquals("1", badge(activity, R.id.exam_text));
        assertEquals("1", badge(activity, R.id.message_text));
    }

    @Test
    public void logOutAsksThenLeadsToLogin() throws Exception {
        MainActivity activity = mineTab("student01");
        click(activity, R.id.login_out);
        // Cancel closes the dialog and leaves the main screen running.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(activity.isFinishing());

        click(activity, R.id.login_out);
        assertEquals("是否退出登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // OK finishes the main screen and starts the login screen in its place.
        assertTrue(activity.isFinishing());
        Intent next = started(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out leaves an empty token and no stored user model.
        assertEquals("", WorkApplication.getmSpUtil().getToken());
        assertNull(WorkApplication.getmSpUtil().getModel());
    }
}
