/*
 * Exercises a student's in-class tests for lesson 1. list() logs in and opens the test list, and
 * row taps start either the answer paper or the report, depending on the test's state and whether
 * it was handed in. The answering test first opens the paper and destroys it, then idles the clock
 * to check that no hand-in happens. It then answers two pages, confirms the dialog, and reads the
 * server's score through answer(). list() is called again after the server's state changes, so the
 * list is rebuilt from the new data.
 */
package com.code.education.business.center.fragment.student.Classroom.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassInfoVO;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A lesson's in-class tests as the student takes them: the list, a running test handed in, the report. */
public class StuClassExamActivityTest extends AppTest {

    /**
     * Building a new screen each call is what lets a test see the list after editing the server,
     * as the ended-test check does.
     */
    private StuClassExamActivity list() throws Exception {
        loginAs("student01");
        LanclassInfoVO lesson = new LanclassInfoVO();
        lesson.setId(1L);
        return open(StuClassExamActivity.class, new Intent().putExtra("model", lesson));
    }

    /** The published tests; a running one not handed in opens the paper, a handed-in one its report. */
    @Test
    public void listsTheTestsAndOpensEachByItsState() throws Exception {
        StuClassExamActivity list = list();
        assertEquals(2, rows(list, R.id.listView_exam));
        // Row 0 is the running test that has not been handed in, and row 1 is the handed-in one.
        // Each is checked by the class its tap starts.
        row(list, R.id.listView_exam, 0).performClick();
        assertEquals(StuExamDetailActivity.class.getName(), started(list).getComponent().getClassName());
        row(list, R.id.listView_exam, 1).performClick();
        assertEquals(StuExamReportActivity.class.getName(), started(list).getComponent().getClassName());

        // Ending test 2 on the server turns row 0 of a freshly built list into a refusal, so row 0
        // is test 2.
        server().find("examTasks", "id", "2").put("state", 3);
        StuClassExamActivity ended = list();
        row(ended, R.id.listView_exam, 0).performClick();
        assertEquals("测验已结束", lastToast());
    }

    /** The running test answered page by page and handed in; the server marks it. */
    @Test
    public void takesTheRunningTestAndHandsItIn() throws Exception {
        StuClassExamActivity list = list();
        row(list, R.id.listView_exam, 0).performClick();
        Intent paper = started(list);
        // A separate paper is set up, settled and then torn down. Idling the main looper for two
        // hours lets any timer it left run, and answer() staying null shows nothing was handed in.
        ActivityController<StuExamDetailActivity> left = Robolectric.buildActivity(StuExamDetailActivity.class, paper).setup();
        settle();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2)); // the left test's clock hands nothing in
        settle();
        assertNull(answer());
        StuExamDetailActivity test = open(StuExamDetailActivity.class, paper);
        // The total reads "/2", so the paper has two question pages, which the steps below fill
        // one each.
        assertEquals("/2", text(test, R.id.total));
        ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
        boxes(page(pager, 0)).get(0).setChecked(true);
        click(test, R.id.next);
        // settle() after next lets the pager's second page exist before its boxes are read.
        settle();
        boxes(page(pager, 1)).get(1).setChecked(true);
        click(test, R.id.commit);
        // Commit only shows a confirmation; the paper is sent when its OK button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals("提交成功！", lastToast());
        // The score is the one the server computed for these two picks, compared exactly with a
        // tolerance of 0.
        assertEquals(50.0, answer().get("score").asDouble(), 0);
    }

    /** The student's answer to the running test, or null. */
    private ObjectNode answer() {
        // The loop keeps the last row for test 2 and student 2, or null when none exists, as
        // checked after the destroyed paper.
        ObjectNode answer = null;
        for (com.fasterxml.jackson.databind.JsonNode a : server().table("answers")) {
            if (a.path("examTaskId").asLong() == 2 && a.get("studentId").asLong() == 2) {
                answer = (ObjectNode) a;
            }
        }
        return answer;
    }

    /** The handed-in test's report, and a question's result from its cell. */
    @Test
    public void readsTheReportAndAQuestionsResult() throws Exception {
        StuClassExamActivity list = list();
        row(list, R.id.listView_exam, 1).performClick();
        StuExamReportActivity report = open(StuExamReportActivity.class, started(list));
        // The report's figures agree with one another: 3 correct plus 1 wrong makes the 4 grid
        // cells checked below.
        assertEquals("75", text(report, R.id.score));
        assertEquals("3", text(report, R.id.tv_correct));
        assertEquals("1", text(report, R.id.tv_wrong));
        GridView grid = (GridView) report.findViewById(R.id.grid);
        assertEquals(4, grid.getAdapter().getCount());
        // The first cell's view is built straight from the adapter and clicked, which starts the
        // result screen for that question.
        grid.getAdapter().getView(0, null, grid).performClick();
        StuExamResultActivity result = open(StuExamResultActivity.class, started(report));
        assertEquals("/4", text(result, R.id.total));
        View first = page((ViewPager) result.findViewById(R.id.viewPager), 0);
        assertEquals("25", text(first, R.id.real_score));
        assertNull(((ImageView) first.findViewById(R.id.isRight)).getDrawable()); // the mark is its background
    }
}
