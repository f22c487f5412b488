/*
 * Drives the teacher's in-class test screens under Robolectric against the seeded server data,
 * with teacher01 logged in before each test. Each test opens a screen in one of two ways: through
 * the lesson's tool entry (openTool), or directly with an intent that carries a task from the task
 * helper under model and a lesson under model1. It then taps views and checks the rows and texts
 * shown, along with the server's examTasks and papers tables. Screens that return a result are
 * chained by taking the started intent and result code from the shadow activity and handing them
 * back with receiveResult.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamResultActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's in-class tests of a lesson. */
public class TestActivityTest extends AppTest {

    /**
     * Runs before each test, so every screen opens in teacher01's session.
     */
    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /**
     * Builds a bare task with only id, state and paper title set, for screens opened by intent
     * rather than from the list. The tests use state 2 for a running test and 3 for an ended one,
     * matching what they check on the server.
     */
    private static LanclassExamTask task(long id, int state, String title) {
        LanclassExamTask t = new LanclassExamTask();
        t.setId(id);
        t.setState(state);
        t.setPaperTitle(title);
        return t;
    }

    /** The lesson's tests, newest first, in their states; a running one opens its progress; delete one. */
    @Test
    public void listsTheTestsAndDeletesOne() throws Exception {
        TestActivity activity = openTool(TestActivity.class);
        // The seeded lesson has three tests: row 0 not started, row 1 running, row 2 ended.
        assertEquals(3, rows(activity, R.id.list_view));
        assertEquals("关键字随堂测", text(row(activity, R.id.list_view, 0), R.id.title));
        assertEquals("未开始", text(row(activity, R.id.list_view, 0), R.id.state));
        assertEquals("已结束", text(row(activity, R.id.list_view, 2), R.id.state));
        // Only the target class of the launched intent is checked; the progress screen itself is
        // not opened here.
        row(activity, R.id.list_view, 1).findViewById(R.id.detail_btn).performClick();
        assertEquals(TestOngoingActivity.class.getName(), started(activity).getComponent().getClassName());

        // Row 0 holds task id 3, so after the delete the server no longer finds it and the list
        // drops from three rows to two.
        row(activity, R.id.list_view, 0).findViewById(R.id.delete_button).performClick();
        // The delete goes through the server, so the test settles before reading the toast and the
        // tables.
        settle();
        assertEquals("删除成功", lastToast());
        assertNull(server().find("examTasks", "id", "3"));
        assertEquals(2, rows(activity, R.id.list_view));
    }

    /** The course's test papers not given yet; none picked is refused; all picked are given and run. */
    @Test
    public void publishesPapersAsTests() throws Exception {
        TestActivity list = openTool(TestActivity.class);
        // The add button shows a dialog. Its choose item leads to the course's existing papers,
        // while created_test, in the next test, leads to building a new paper.
        click(list, R.id.add);
        clickInDialog(R.id.choose);
        AddTestActivity activity = open(AddTestActivity.class, started(list));
        assertEquals(2, rows(activity, R.id.list_view));
        assertEquals("源文件随堂测", text(row(activity, R.id.list_view, 0), R.id.title));
        // Submitting with nothing picked only shows a toast; the later task count shows no task
        // was added.
        click(activity, R.id.submit);
        assertEquals("还未选择需要发布的测验", lastToast());

        click(activity, R.id.choose_all);
        click(activity, R.id.submit);
        settle();
        assertEquals("发布成功", lastToast());
        // Three seeded tasks plus the two picked papers make five. The task for paper 104 is
        // created already running (state 2).
        assertEquals(5, server().table("examTasks").size());
        assertEquals(2, server().find("examTasks", "paperId", "104").get("state").asInt());
        // The add screen finishes with result code 9001, the same code the other screens in these
        // tests set after a change.
        assertEquals(9001, shadowOf(activity).getResultCode());
    }

    /** Questions picked from the bank; 80 points in all are refused; 100 in all start the test. */
    @Test
    public void buildsATestFromTheBankAndStartsIt() throws Exception {
        TestActivity list = openTool(TestActivity.class);
        click(list, R.id.add);
        clickInDialog(R.id.created_test);
        CreatedTestListActivity activity = open(CreatedTestListActivity.class, started(list));
        // Release starts the question bank for a result, so the test takes the pending intent from
        // the shadow and opens the bank with it.
        click(activity, R.id.release);
        ShadowActivity.IntentForResult toBank = shadowOf(activity).getNextStartedActivityForResult();
        QuestionBankActivity bank = open(QuestionBankActivity.class, toBank.intent);
        assertEquals(4, rows(bank, R.id.list_view));
        click(bank, R.id.choose_all);
        assertEquals("已选4题", text(bank, R.id.how_many_questions));
        click(bank, R.id.submit);
        // The bank returns 201906 with the picked questions in its result intent. receiveResult
        // hands that to the build screen, which then lists four questions.
        assertEquals(201906, shadowOf(bank).getResultCode());
        shadowOf(activity).receiveResult(toBank.intent, 201906, shadowOf(bank).getResultIntent());
        assertEquals(4, rows(activity, R.id.list_view));

        score(activity, "."); // not a number: the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Four questions at 20 points total 80, short of the required 100, so saving is refused.
        // At 25 each they total 100, and submit goes through.
        score(activity, "20");
        click(activity, R.id.save);
        assertEquals("设置试题的总分应为100分", lastToast());
        score(activity, "25");
        click(activity, R.id.submit);
        settle();
        assertEquals("提交成功", lastToast());
        // The new task gets id 4 after the three seeded ones and is stored running. Its paper
        // holds the four question ids, with 25 points on the first.
        ObjectNode t = server().find("examTasks", "id", "4");
        assertEquals(2, t.get("state").asInt());
        JsonNode paper = server().find("papers", "id", t.get("paperId").asText());
        assertEquals(3, paper.get("kind").asInt());
        assertEquals(4, paper.get("questionIds").size());
        assertEquals(25, paper.get("points").get(0).asInt());
    }

    /** Gives every picked question the points through the batch dialog. */
    private static void score(CreatedTestListActivity activity, String points) throws InterruptedException {
        click(activity, R.id.batch_release);
        // The latest dialog is the one batch_release just showed, so its message field and ok
        // button are the batch dialog's own.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(points);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** A running test: one handed in, three not; the teacher ends it. */
    @Test
    public void watchesARunningTestAndEndsIt() throws Exception {
        // The running-test screen takes the task under model and the lesson under model1; task 2
        // is running in the seed.
        TestOngoingActivity activity = open(TestOngoingActivity.class,
                intent(TestOngoingActivity.class, "model", task(2, 2, "基本类型随堂测"), "model1", lesson(1, "Java简介")));
        assertEquals("1人", text(activity, R.id.num_1));
        assertEquals("3人", text(activity, R.id.num_2));
        click(activity, R.id.submit);
        settle();
        // Ending moves task 2 from state 2 to 3 and closes the screen.
        assertEquals(3, server().find("examTasks", "id", "2").get("state").asInt());
        assertTrue(activity.isFinishing());
    }

    /** An ended test: the handed-in tab lists two with their scores, the other tab the two who didn't. */
    @Test
    public void showsWhoHandedInAndWhoDidNot() throws Exception {
        // Task 1 in state 3 opens the result screen, with two students handed in and two not.
        TestResultActivity activity = open(TestResultActivity.class,
                intent(TestResultActivity.class, "model", task(1, 3, "Java基础随堂测"), "model1", lesson(1, "Java简介")));
        assertEquals("(2人)", text(activity, R.id.sign_number));
        assertEquals("(2人)", text(activity, R.id.noSign_number));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        View handedIn = row(activity, R.id.sign_listView, 0);
        assertEquals("李同学", text(handedIn, R.id.name));
        // Tapping the tab labels pages the view pager: noSign_tv goes to page 1, and sign_tv
        // returns to page 0.
        click(activity, R.id.noSign_tv);
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, rows(activity, R.id.noSign_listView));
        assertEquals("陈同学", text(row(activity, R.id.noSign_listView, 0), R.id.name));
        click(activity, R.id.sign_tv);
        assertEquals(0, pager.getCurrentItem());
    }

    /** The ended test's average score and time, and the students in each band. */
    @Test
    public void analysesATest() throws Exception {
        // Only the task is passed here, with no lesson.
        OverallAnalysisActivity activity = open(OverallAnalysisActivity.class,
                intent(OverallAnalysisActivity.class, "model", task(1, 3, "Java基础随堂测")));
        assertEquals("63", text(activity, R.id.score));
        assertEquals("14’", text(activity, R.id.time));
        BarChart chart = activity.findViewById(R.id.barChart);
        // The chart's first data set holds one entry per band; for task 1 these are 2, 1 and 1
        // students.
        assertEquals(2f, chart.getBarData().getDataSets().get(0).getEntryForIndex(0).getY(), 0);
        assertEquals(1f, chart.getBarData().getDataSets().get(0).getEntryForIndex(1).getY(), 0);
        assertEquals(1f, chart.getBarData().getDataSets().get(0).getEntryForIndex(2).getY(), 0);
    }

    /** A handed-in student's report from the result list: score, right and wrong, the answer card. */
    @Test
    public void showsOneStudentsReport() throws Exception {
        TestResultActivity result = open(TestResultActivity.class,
                intent(TestResultActivity.class, "model", task(1, 3, "Java基础随堂测"), "model1", lesson(1, "Java简介")));
        // Tapping the first handed-in row starts the student's report, which is opened from that
        // started intent.
        row(result, R.id.sign_listView, 0).performClick();
        PersonalAnalysisActivity activity = open(PersonalAnalysisActivity.class, started(result));
        assertEquals("75", text(activity, R.id.score));
        assertEquals("3", text(activity, R.id.num_correct));
        assertEquals("1", text(activity, R.id.num_wrong));
        assertEquals("Java基础随堂测", text(activity, R.id.inner_title));
        RecyclerView card = activity.findViewById(R.id.recycler_view);
        assertEquals(4, card.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so the test
        // sizes it to 480 by 800 before asking for the holder at position 3.
        card.measure(0, 0);
        card.layout(0, 0, 480, 800);
        // The last answer-card cell opens the exam result screen from the student package.
        card.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item).performClick();
        assertEquals(StuExamResultActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
