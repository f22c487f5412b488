package com.code.education.business.mine.myAudit;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;
import com.code.education.frame.freshlibrary.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The requests to join the teacher's classes, their audit, and the invitation of students. */
public class MyAuditActivityTest extends TeacherClassTest {

    private int state(long studentId) {
        for (com.fasterxml.jackson.databind.JsonNode m : server().table("classStudents")) {
            if (m.get("classId").asLong() == 1 && m.get("studentId").asLong() == studentId) {
                return m.get("state").asInt();
            }
        }
        return 0;
    }

    private static RecyclerView rows(android.app.Activity activity) throws Exception {
        settle();
        return laidOut((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static void search(android.app.Activity activity, String key) throws Exception {
        EditText search = (EditText) activity.findViewById(R.id.search_text);
        search.setText(key);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** The requests of all the teacher's classes, newest first; pass one, refuse the rest at once. */
    @Test
    public void theRequestsOfAllClassesArePassedOrRefused() throws Exception {
        loginAs("teacher01");
        MyAuditActivity activity = Robolectric.buildActivity(MyAuditActivity.class).setup().get();
        RecyclerView list = rows(activity);
        assertFalse(shown(activity).contains("邀请")); // no class to invite into
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("吴同学", text(list, 0, R.id.name));
        assertEquals("2018-09-06 14:30", text(list, 0, R.id.time));
        assertEquals("软件1801班", text(list, 0, R.id.class_name));
        list.getChildAt(0).findViewById(R.id.btn_pass).performClick();
        list = rows(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, state(12));
        search(activity, "");
        assertEquals(1, rows(activity).getAdapter().getItemCount()); // a passed row stays out of a search

        click(activity, R.id.choose_all);
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        click(activity, R.id.cancel_all);
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertEquals(5, state(11));
    }

    /** The requests of one class from its home: a search of no one shows none; refuse one, pass the checked ones. */
    @Test
    public void theRequestsOfOneClassArePassedOrRefused() throws Exception {
        MyCourseAuditActivity activity = tap(openClassHome(), R.id.inClass_layout);
        search(activity, "李");
        assertEquals(false, shown(activity).contains("周同学"));
        assertEquals(true, shown(activity).contains("暂无数据"));
        search(activity, "同学");
        RecyclerView list = rows(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("周同学", text(list, 0, R.id.name));
        list.getChildAt(0).findViewById(R.id.btn_ignore).performClick();
        list = rows(activity);
        assertEquals(5, state(11));
        assertEquals("吴同学", text(list, 0, R.id.name));
        list.getChildAt(0).findViewById(R.id.btn_choose).performClick();
        click(activity, R.id.pass_all);
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertEquals(2, state(12));
    }

    /** The students not in the class; none chosen is refused; the chosen ones are in the class. */
    @Test
    public void theChosenStudentsAreInvitedIntoTheClass() throws Exception {
        MyCourseAuditActivity audit = tap(openClassHome(), R.id.inClass_layout);
        MyInviteIntoClassActivity activity = tap(audit, R.id.btn_add);
        RecyclerView list = laidOut(((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerView)).getRefreshableView());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("郑同学", text(list, 0, R.id.name));
        assertEquals("孙同学", text(list, 1, R.id.name));
        click(activity, R.id.pass_all);
        settle();
        assertEquals("请选择学生", lastToast());

        Thread.sleep(600);
        click(activity, R.id.choose_all);
        Thread.sleep(600);
        click(activity, R.id.pass_all);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(2, state(13));
        assertEquals(2, state(14));
    }
}
