/*
 * Checks the state screen of the class's first homework: its three tabs, reminding students,
 * sending a marked paper back, marking a paper, viewing a marked one, and searching. openState
 * taps one count on the homework row, so the screen opens on that count's tab. Reminding is
 * followed to the student side: logged in as student03, the recorded push payloads are handed to
 * PushManager, and the stored PushModel rows and the reminders screen are checked. Marking and
 * sending back are checked in the answers table, then in the tab lists after returning.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;
import com.code.education.business.mine.myMessage.MyWorkRemindActivity;
import com.code.education.frame.getui.PushModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobStateViewActivityTest extends TeacherClassTest {

    /** The homework's state screen on a tab, opened by the tap on that count of the homework's row. */
    private JobStateViewActivity openState(int count) throws Exception {
        JobListActivity jobs = tap(openClassHome(), R.id.job_layout);
        return openRow(jobs, R.id.job_listView, 0, count);
    }

    /** The three tabs: handed in and not marked, marked (with the score), not handed in. */
    @Test
    public void tabsShowWhoHandedIn() throws Exception {
        // Opening from the to-mark count shows that tab first. The other tabs are reached through
        // their buttons, each followed by settle before its list is read.
        JobStateViewActivity state = openState(R.id.noBatch_number_layout);
        assertEquals(Collections.singletonList("李同学"), names(state.findViewById(R.id.nobatch_listView)));
        click(state, R.id.approved);
        settle();
        ListView approved = list(state.findViewById(R.id.approved_listView));
        assertEquals(Collections.singletonList("张同学"), names(state.findViewById(R.id.approved_listView)));
        // The marked row shows the total 17, the same score showsAMarkedPaper finds on 张同学's
        // paper.
        assertTrue(texts(row(approved, 0)).toString(), texts(row(approved, 0)).contains("17"));
        click(state, R.id.order);
        settle();
        assertEquals(Arrays.asList("陈同学", "刘同学"), names(state.findViewById(R.id.order_listView)));
    }

    /** The ones not handed in are reminded; the reminder reaches a student's homework reminders. */
    @Test
    public void remindsTheOnesNotHandedIn() throws Exception {
        JobStateViewActivity state = openState(R.id.order_number_layout);
        // Reminding with nobody ticked shows a toast, and the pushes table stays empty.
        click(state, R.id.btn_fan);
        assertEquals("还未选择提醒人", lastToast());
        assertEquals(0, server().table("pushes").size());

        // btn_all ticks both students on the tab, and two pushes are then recorded.
        click(state, R.id.btn_all);
        click(state, R.id.btn_fan);
        settle();
        assertEquals("提醒成功", lastToast());
        assertEquals(2, server().table("pushes").size());

        // The login comes before delivery, so the reminder is stored under student03's account.
        loginAs("student03");
        Context context = RuntimeEnvironment.getApplication();
        for (JsonNode push : server().table("pushes")) {
            // Only the push for user 5 is delivered, and the query below then finds exactly one
            // reminder for student03.
            if (push.get("userId").asInt() == 5) {
                assertTrue(PushManager.getInstance().deliver(context, push.get("payload").asText()));
            }
        }
        // Idling the main looper runs the work that delivery posted there, before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<PushModel> reminders = DataSupport.where("type = ? and account = ?", "3", "student03").find(PushModel.class);
        assertEquals(1, reminders.size());
        assertEquals("第一章作业", reminders.get(0).getName());
        // The reminder carries the homework's title as its name and 1 as its object id.
        assertEquals(Long.valueOf(1), reminders.get(0).getObjectId());
        MyWorkRemindActivity messages = Robolectric.buildActivity(MyWorkRemindActivity.class).setup().get();
        assertTrue(texts(messages.getWindow().getDecorView()).toString(), texts(messages.getWindow().getDecorView()).contains("第一章作业"));
    }

    /** A marked paper is sent back to be done again; it leaves the marked tab for the missing one. */
    @Test
    public void sendsAMarkedPaperBack() throws Exception {
        JobStateViewActivity state = openState(R.id.approved_number_layout);
        // Sending back with nothing ticked gives the same toast as reminding, before the
        // select-all box is ticked.
        click(state, R.id.approved_backbtn_all);
        assertEquals("还未选择提醒人", lastToast());
        click(state, R.id.approved_backcb_all);
        click(state, R.id.approved_backbtn_all);
        settle();
        // Sending back changes answer 3's state to 3, and 张同学 moves from the marked tab to the
        // not-handed-in tab.
        assertEquals(3, server().find("answers", "id", "3").get("state").asInt());
        assertEquals(Collections.emptyList(), names(state.findViewById(R.id.approved_listView)));
        click(state, R.id.order);
        settle();
        assertTrue(names(state.findViewById(R.id.order_listView)).contains("张同学"));
    }

    /** The teacher marks the blanks and the short answer; the paper is marked with the total. */
    @Test
    public void marksAStudentsAnswers() throws Exception {
        JobStateViewActivity state = openState(R.id.noBatch_number_layout);
        WpJobDetailActivity marking = openRow(state, R.id.nobatch_listView, 0);
        // The marking screen has two pages, the blanks and the short answer, while this paper's
        // preview has five.
        assertEquals("2", text(marking, R.id.total_pages));
        ViewPager pager = (ViewPager) marking.findViewById(R.id.viewPager);
        // Commit with no score typed stops at question 1 with a toast.
        click(marking, R.id.commit);
        assertEquals("第1道题还没的打分,请打分", lastToast());

        ((EditText) pager.findViewWithTag(0).findViewById(R.id.real_score)).setText("3");
        ((EditText) pager.findViewWithTag(1).findViewById(R.id.real_score)).setText("8");
        ((EditText) pager.findViewWithTag(1).findViewById(R.id.ls_py1)).setText("多态要举例");
        Thread.sleep(600); // the screen drops a second tap within 500 ms
        click(marking, R.id.commit);
        settle();
        assertEquals("提交成功", lastToast());
        JsonNode answer = server().find("answers", "id", "2");
        assertEquals(2, answer.get("state").asInt());
        // The total of 15 is 4 more than the 3 and 8 typed, so the stored score also counts points
        // from items not on these pages.
        assertEquals(15, answer.get("score").asInt());
        assertEquals("多态要举例", answer.get("items").get(4).get("teacherComment").asText());

        returnTo(state, marking);
        // 李同学 was the only paper to mark, so the empty marker shows once that paper leaves the
        // tab.
        assertEquals(View.VISIBLE, state.findViewById(R.id.nobatch_notata).getVisibility());
    }

    /** A marked paper shows its total and each question's score and comment. */
    @Test
    public void showsAMarkedPaper() throws Exception {
        JobStateViewActivity state = openState(R.id.approved_number_layout);
        YpJobDetailActivity paper = openRow(state, R.id.approved_listView, 0);
        // 17分 is the same total shown on 张同学's row of the marked tab.
        assertEquals("17分", text(paper, R.id.title1));
        assertEquals("5", text(paper, R.id.total_pages));
        View first = page((ViewPager) paper.findViewById(R.id.viewPager), 0);
        assertNull(((ImageView) first.findViewById(R.id.isRight)).getDrawable()); // the mark is its background
    }

    /** The search among the marked papers, and among the ones not handed in, finds a student by name. */
    @Test
    public void searchesTheMarkedPapers() throws Exception {
        JobStateViewActivity state = openState(R.id.approved_number_layout);
        HomeworkIsBatchActivity search = tap(state, R.id.search_btn);
        EditText key = (EditText) search.findViewById(R.id.key);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Collections.singletonList("张同学"), names(search.findViewById(R.id.listView)));
        key.setText("李");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // 李 finds nobody because 李同学's paper is still unmarked, and this search covers only marked
        // papers.
        assertEquals(Collections.emptyList(), names(search.findViewById(R.id.listView)));

        // A fresh state screen opened on the not-handed-in tab gives that tab's own search screen.
        state = openState(R.id.order_number_layout);
        HomeworkOnOrderActivity notHandedIn = tap(state, R.id.search_btn);
        key = (EditText) notHandedIn.findViewById(R.id.key);
        key.setText("刘");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Collections.singletonList("刘同学"), names(notHandedIn.findViewById(R.id.listView)));
    }

}
