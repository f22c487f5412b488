/*
 * Drives the teacher's exam screens for one class from start to finish and checks the views
 * against the stub server's tables. Each test starts from the class home. openExams taps the exam
 * entry, and openState taps one count on the first exam row to reach the state screen on the
 * matching tab. Tests that change data (publishing, reminding, sending back, marking) assert the
 * toast first, then read the server table, then return to the earlier screen to check that its
 * list shows the change. The counts asserted on the exam list match the rows that the state tabs
 * later show.
 */
package com.code.education.business.center.fragment.teacher.exam;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;
import com.code.education.business.center.fragment.teacher.zuoye.PublishSettingsActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamListActivityTest extends TeacherClassTest {

    private ExamListActivity openExams() throws Exception {
        return tap(openClassHome(), R.id.exam_layout);
    }

    /** The exam's state screen on a tab, opened by the tap on that count of the first exam's row. */
    private ExamStateActivity openState(int count) throws Exception {
        ExamListActivity exams = openExams();
        // The count argument is the id of the count view tapped inside the row, so one helper
        // reaches each of the three tabs. Row index 0 means only the first exam's state screen is
        // opened here.
        return openRow(exams, R.id.job_listView, 0, count);
    }

    /** The class's exams with their duration and counts. */
    @Test
    public void listsTheClassesExams() throws Exception {
        ListView list = list(openExams().findViewById(R.id.job_listView));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).containsAll(Arrays.asList("第一章测验", "45分钟", "已启用")));
        // The first exam's count of 2 matches the two students, 陈同学 and 刘同学, that
        // tracksRemindsAndSendsBack finds on the tab opened from this count.
        assertEquals("2", texts(row(list, 0).findViewById(R.id.order_number)).get(0));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("单元测验", "30分钟")));
        assertEquals("4", texts(row(list, 1).findViewById(R.id.order_number)).get(0));
    }

    /** An exam row opens its paper. */
    @Test
    public void rowPreviewsTheExamPaper() throws Exception {
        ExamListActivity exams = openExams();
        // Row 1 is 单元测验, whose preview has two pages. which_page holds only the current number and
        // a slash, because the total has its own view.
        ExamDetailActivity paper = openRow(exams, R.id.job_listView, 1);
        assertEquals("1/", text(paper, R.id.which_page));
        assertEquals("2", text(paper, R.id.total_pages));
    }

    /**
     * A waiting exam is published to the class; the waiting list then holds the other one, and the exam list
     * shows the new exam with no duration, as it has none.
     */
    @Test
    public void publishesAWaitingExam() throws Exception {
        PubExamListActivity waiting = tap(openExams(), R.id.release);
        assertEquals(Arrays.asList("期中考试", "期末考试"), names(waiting.findViewById(R.id.lv)));
        assertTrue(texts(row(list(waiting.findViewById(R.id.lv)), 1)).contains("考试时长：45分钟"));
        PublishSettingsActivity settings = openRow(waiting, R.id.lv, 1, R.id.btn_fan);
        click(settings, R.id.save);
        settle();
        boolean published = false;
        // The loop ORs over every publishes row, so the check passes if any row ties paper 8 to
        // class 1 with state on, whatever other rows the table holds.
        for (JsonNode p : server().table("publishes")) {
            published |= p.get("paperId").asInt() == 8 && p.get("classId").asInt() == 1 && p.get("state").asBoolean();
        }
        assertTrue(published);
        returnTo(waiting, settings);
        // Back on the waiting screen, the list now holds only 期中考试, the exam not yet published.
        assertEquals(Collections.singletonList("期中考试"), names(waiting.findViewById(R.id.lv)));
        android.view.View examList = openExams().findViewById(R.id.job_listView);
        ListView exams = list(examList);
        List<String> names = names(examList);
        // getView receives the row already laid out for 单元测验, which shows 30分钟, as the view to
        // reuse. An empty duration afterwards shows that the adapter overwrites the field rather
        // than keeping the old text.
        android.view.View reused = exams.getAdapter().getView(names.indexOf("期末考试"), row(exams, names.indexOf("单元测验")), exams);
        assertEquals("", texts(reused.findViewById(R.id.test_time)).get(0));
    }

    /** Who handed the exam in, reminding the others, and sending a marked paper back. */
    @Test
    public void tracksRemindsAndSendsBack() throws Exception {
        ExamStateActivity state = openState(R.id.order_number_layout);
        assertEquals(Arrays.asList("陈同学", "刘同学"), names(state.findViewById(R.id.order_listView)));
        android.view.View first = row(list(state.findViewById(R.id.order_listView)), 0);
        // With no box ticked, the remind tap stops at a toast.
        first.findViewById(R.id.read_btn).performClick();
        assertEquals("请先选择", lastToast());
        first.findViewById(R.id.cb).performClick();
        first.findViewById(R.id.read_btn).performClick();
        settle();
        assertEquals("提醒成功", lastToast());
        // One ticked student gives exactly one recorded push, and its JSON payload carries type 5.
        assertEquals(1, server().table("pushes").size());
        assertTrue(server().table("pushes").get(0).get("payload").asText().contains("\"type\":5"));

        // The marked tab is opened and settled before its row is read and ticked.
        click(state, R.id.approved);
        settle();
        assertEquals(Collections.singletonList("张同学"), names(state.findViewById(R.id.approved_listView)));
        android.view.View marked = row(list(state.findViewById(R.id.approved_listView)), 0);
        marked.findViewById(R.id.cb).performClick();
        marked.findViewById(R.id.read_btn).performClick();
        settle();
        // Sending back the ticked marked paper changes answer 4's state on the server to 3, and
        // the marked tab is left empty.
        assertEquals(3, server().find("answers", "id", "4").get("state").asInt());
        assertEquals(Collections.emptyList(), names(state.findViewById(R.id.approved_listView)));
    }

    /** The teacher marks a handed in exam's blank and short answer; it leaves the list to mark. */
    @Test
    public void marksAnExam() throws Exception {
        ExamStateActivity state = openState(R.id.noBatch_number_layout);
        WpExamDetailActivity marking = openRow(state, R.id.nobatch_listView, 0);
        ViewPager pager = (ViewPager) marking.findViewById(R.id.viewPager);
        ((EditText) pager.findViewWithTag(0).findViewById(R.id.real_score)).setText("30");
        // 30 is over question 1's allowed score, so commit stops with a toast that names the
        // question.
        click(marking, R.id.commit);
        assertEquals("第1道题的的打分超过额定分数", lastToast());
        ((EditText) pager.findViewWithTag(0).findViewById(R.id.real_score)).setText("3");
        ((EditText) pager.findViewWithTag(1).findViewById(R.id.real_score)).setText("6");
        Thread.sleep(600); // the screen drops a second tap within 500 ms
        click(marking, R.id.commit);
        settle();
        assertEquals("提交成功", lastToast());
        // The stored total of 16 is 7 more than the 3 and 6 typed here, so the server's score also
        // counts points not entered on these two pages.
        assertEquals(2, server().find("answers", "id", "1").get("state").asInt());
        assertEquals(16, server().find("answers", "id", "1").get("score").asInt());
        returnTo(state, marking);
        assertEquals(Collections.emptyList(), names(state.findViewById(R.id.nobatch_listView)));
    }

    /** A marked exam opens under the student's name, question by question. */
    @Test
    public void showsAMarkedExam() throws Exception {
        ExamStateActivity state = openState(R.id.approved_number_layout);
        YpExamDetailActivity paper = openRow(state, R.id.approved_listView, 0);
        // 张同学 is the only row on the marked tab, and the paper opens with that name as its title.
        assertEquals("张同学", text(paper, R.id.title));
        assertEquals("5", text(paper, R.id.total_pages));
    }
}
