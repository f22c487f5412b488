/*
 * Robolectric tests drive the teacher's question screens, logging in as teacher01 before each
 * test. They check what each screen shows and what lands in the server's "questionTasks" and
 * "questionStudents" tables. The path runs from the lesson's list (QuestionActivity) to creating
 * or editing a question, then picking students by hand or by shake, scoring them in the detail or
 * rush-answer screens, ending the task, and viewing an ended one's result. Every test depends on
 * the seeded rows: four tasks for lesson 1, and task 2 with two students already picked. settle()
 * is called after each action that sends a request, before its outcome is asserted.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's questions of a lesson. */
public class QuestionActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /**
     * Looks up the "questionTasks" row whose id equals the given number, compared as a string.
     * listsTheQuestionsAndDeletesOne relies on this giving null once the row is deleted.
     */
    private ObjectNode task(long id) {
        return server().find("questionTasks", "id", String.valueOf(id));
    }

    /**
     * Builds the bean a result screen receives as its "model" extra. The title and content are
     * copied from the server row, so the id must be seeded, or the get on the missing row fails.
     * The row is looked up twice per call, and filterStudent is always set to true.
     */
    private LanclassQuestionTask task(long id, int type, int state) {
        LanclassQuestionTask t = new LanclassQuestionTask();
        t.setId(id);
        t.setType(type);
        t.setState(state);
        t.setTitle(task(id).get("title").asText());
        t.setContent(task(id).get("content").asText());
        t.setFilterStudent(true);
        return t;
    }

    /**
     * Counts the "questionStudents" rows tied to the task, which is how many students have been
     * picked for it so far. It scans the whole table on every call. For task 2 it starts at the
     * two seeded picks.
     */
    private int picked(long quesTaskId) {
        int n = 0;
        for (com.fasterxml.jackson.databind.JsonNode q : server().table("questionStudents")) {
            n += q.get("quesTaskId").asLong() == quesTaskId ? 1 : 0;
        }
        return n;
    }

    /** The lesson's questions, newest first, each in its state; an ended one opens its result; delete one. */
    @Test
    public void listsTheQuestionsAndDeletesOne() throws Exception {
        QuestionActivity activity = openTool(QuestionActivity.class);
        // Four seeded tasks, newest first, so row 0 is the latest ended one and row 3 the oldest.
        assertEquals(4, rows(activity, R.id.list_view));
        View ended = row(activity, R.id.list_view, 0);
        assertEquals("09月10日 08:05的提问", text(ended, R.id.title));
        assertEquals("已结束", text(ended, R.id.state));
        assertEquals("未开始", text(row(activity, R.id.list_view, 3), R.id.state));
        // Only an ended row's detail button is expected to open QuestionResultActivity.
        ended.findViewById(R.id.detail_btn).performClick();
        assertEquals(QuestionResultActivity.class.getName(), started(activity).getComponent().getClassName());

        // Row 3 is the not-started task 1, which is why the delete is checked with task(1) and the
        // list drops from 4 rows to 3.
        row(activity, R.id.list_view, 3).findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertNull(task(1));
        assertEquals(3, rows(activity, R.id.list_view));
    }

    /** A new pick-by-hand question from the bottom menu; no content is refused; started with unsigned students kept out, it leads to the picking of the present ones. */
    @Test
    public void createsAQuestionAndStartsIt() throws Exception {
        QuestionActivity list = openTool(QuestionActivity.class);
        click(list, R.id.add);
        clickInDialog(R.id.choose);
        AddShakeQuestionActivity activity = open(AddShakeQuestionActivity.class, started(list));
        assertTrue(text(activity, R.id.inner_title).endsWith("的提问"));
        // An empty content is refused on the screen before any request: the table still holds only
        // the four seeded tasks.
        click(activity, R.id.submit);
        assertEquals("请输入内容", lastToast());
        assertEquals(4, server().table("questionTasks").size());

        ((EditText) activity.findViewById(R.id.content)).setText("什么是类？");
        // Ticks the option so that students who have not signed in are kept out of the picking
        // that follows.
        click(activity, R.id.allow_not_signIn);
        click(activity, R.id.submit);
        settle();
        // The new task takes id 5, one past the four seeded ones. Type 1 is the pick-by-hand kind
        // and state 2 is running, so no separate start step is needed.
        ObjectNode created = task(5);
        assertEquals("什么是类？", created.get("content").asText());
        assertEquals(1, created.get("type").asInt());
        assertEquals(2, created.get("state").asInt());
        Intent next = started(activity);
        assertEquals(ChooseNormallyActivity.class.getName(), next.getComponent().getClassName());
        // The task id travels to the picking screen as a string extra, not a long.
        assertEquals("5", next.getStringExtra("quesTaskId"));
        // Signed in and late are offered; on leave (陈) and not signed in (刘) are not.
        ChooseNormallyActivity picking = open(ChooseNormallyActivity.class, next);
        assertEquals(2, rows(picking, R.id.list_view));
        assertEquals("李同学", text(row(picking, R.id.list_view, 0), R.id.name));
        assertEquals("张同学", text(row(picking, R.id.list_view, 1), R.id.name));
    }

    /** A draft shake question edited from its row and started: it is running, still a shake one, and the shake screen opens. */
    @Test
    public void editsADraftAndStartsIt() throws Exception {
        QuestionActivity list = openTool(QuestionActivity.class);
        // Row 3 is draft task 1, a shake question (type 3); opening it from its row gives the edit
        // screen.
        EditQuestionActivity activity = fromRow(list, 3, EditQuestionActivity.class);
        assertEquals("JVM是什么的缩写？", text(activity, R.id.content));
        ((EditText) activity.findViewById(R.id.content)).setText("JVM的全称是什么？");
        click(activity, R.id.submit);
        settle();
        assertEquals("JVM的全称是什么？", task(1).get("content").asText());
        // Submitting the edit both saves the content and starts the task: state goes to 2, while
        // type stays 3, and that keeps the shake screen as the next one.
        assertEquals(2, task(1).get("state").asInt());
        assertEquals(3, task(1).get("type").asInt());
        assertEquals(ChooseByShakeActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Three students asked for, only two not picked yet: a shake picks those two, says so, and the scoring opens. */
    @Test
    public void picksStudentsByShaking() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the shadow SensorManager so the activity has a sensor to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ChooseByShakeActivity activity = open(ChooseByShakeActivity.class,
                intent(ChooseByShakeActivity.class, "model", lesson(1, "Java简介"), "quesTaskId", "2", "type", 0, "title", "09月10日 08:30的提问", "tag", false));
        click(activity, R.id.plus);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup picks three students, shown back in the number field.
        popup.getContentView().findViewById(R.id.three).performClick();
        assertEquals("3", text(activity, R.id.number));

        // A reading of 40 on the y axis is sent to every registered listener as a single shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 40, 0}).build());
        // Sleeps on the test thread before settling, so this test takes over a second of real
        // time.
        Thread.sleep(1200);
        settle();
        assertEquals("满足条件的人数不够", lastToast());
        // Three were asked for but only two were unpicked: both are added, taking task 2 from 2 to
        // 4 picks, and the toast reports the shortfall.
        assertEquals(4, picked(2));
        assertEquals(QuestionDetailActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The students not picked yet, searched by name, one ticked and sent; nothing ticked is refused. */
    @Test
    public void picksStudentsByHand() throws Exception {
        ChooseNormallyActivity activity = open(ChooseNormallyActivity.class,
                intent(ChooseNormallyActivity.class, "model", lesson(1, "Java简介"), "quesTaskId", "2", "type", 0, "title", "09月10日 08:30的提问", "tag", false));
        // The two students of the lesson who have not been picked for task 2 yet.
        assertEquals(2, rows(activity, R.id.list_view));
        // Submitting with nothing ticked is refused on the screen with a toast.
        click(activity, R.id.submit);
        assertEquals("还未选择人", lastToast());

        EditText key = activity.findViewById(R.id.key);
        // A search that matches nobody replaces the list, so choose-all ticks nothing and the
        // submit is refused; the count stays at 2.
        key.setText("无此人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        click(activity, R.id.btn_choose_all); // the rows of the earlier list are gone, not hidden
        click(activity, R.id.submit);
        settle();
        assertEquals("还未选择人", lastToast());
        assertEquals(2, picked(2));
        // Toggles choose-all back before the next search.
        click(activity, R.id.btn_choose_all);
        key.setText("陈");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Searching "陈" leaves one row, with that student's count shown as "1次".
        assertEquals(1, rows(activity, R.id.list_view));
        View chen = row(activity, R.id.list_view, 0);
        assertEquals("陈同学", text(chen, R.id.name));
        assertEquals("1次", text(chen, R.id.score));
        chen.findViewById(R.id.btn_choose).performClick();
        click(activity, R.id.submit);
        settle();
        // One ticked student is added: 2 picks become 3, and the scoring screen opens.
        assertEquals(3, picked(2));
        assertEquals(QuestionDetailActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The picked students; the unscored ones get 5 points; more are picked through the menu; the question ends. */
    @Test
    public void scoresThePickedAndEnds() throws Exception {
        QuestionDetailActivity activity = open(QuestionDetailActivity.class,
                intent(QuestionDetailActivity.class, "model", lesson(1, "Java简介"), "quesTaskId", "2", "title", "09月10日 08:30的提问"));
        assertEquals(2, rows(activity, R.id.list_view));
        // Task 2's two picked students; the first already has 4 points.
        assertEquals("4分", text(row(activity, R.id.list_view, 0), R.id.score));
        click(activity, R.id.btn_choose_all);
        // Scoring all at 5 changes only the unscored student (row id 2). Row id 1 keeps its 4, so
        // "score all" skips those who already have points.
        click(activity, R.id.score_all);
        clickInDialog(R.id.score_5);
        settle();
        assertEquals(5, server().find("questionStudents", "id", "2").get("point").asInt());
        assertEquals(4, server().find("questionStudents", "id", "1").get("point").asInt());
        assertEquals("5分", text(row(activity, R.id.list_view, 1), R.id.score));

        click(activity, R.id.choose_next);
        clickInDialog(R.id.byHand);
        Intent more = started(activity);
        assertEquals(ChooseNormallyActivity.class.getName(), more.getComponent().getClassName());
        // The "tag" extra is true when picking more from the detail screen, where the other tests
        // open the picking screen with false.
        assertTrue(more.getBooleanExtra("tag", false));

        click(activity, R.id.end);
        settle();
        // Ending sets the task to state 3 and finishes the screen with result code 201905 for the
        // list to act on.
        assertEquals(3, task(2).get("state").asInt());
        assertEquals(201905, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A rush answer: who answered, the score dialog cancelled, one scored 3 (the score shows on the row), then ended. */
    @Test
    public void runsARushAnswer() throws Exception {
        QuestionActivity list = openTool(QuestionActivity.class);
        // Row 1 of the list is rush-answer task 3.
        RushAnswerDetailActivity activity = fromRow(list, 1, RushAnswerDetailActivity.class);
        assertEquals(2, rows(activity, R.id.list_view));
        View first = row(activity, R.id.list_view, 0);
        assertEquals("陈同学", text(first, R.id.name));
        first.findViewById(R.id.giveScore).performClick();
        settle();
        // The score dialog offers a cancel button, and cancelling closes it with no point written.
        assertTrue(stubstart.StartDriver.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel)));
        clickInDialog(R.id.cancel);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        first.findViewById(R.id.giveScore).performClick();
        settle();
        clickInDialog(R.id.score_3);
        settle();
        // Scoring 3 writes the point onto the answering student's row (id 3).
        assertEquals(3, server().find("questionStudents", "id", "3").get("point").asInt());
        // The row view that showed no score, bound again, shows it.
        android.widget.ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // Passes the old row view back as convertView, so the check covers a recycled view being
        // rebound, not only a freshly inflated one.
        View rebound = rows.getAdapter().getView(0, first, rows);
        assertEquals("3", text(rebound, R.id.score));
        assertTrue(rebound.findViewById(R.id.score).getVisibility() == View.VISIBLE);

        click(activity, R.id.end);
        settle();
        // Ending the rush answer moves task 3 to state 3 and returns the same 201905 result code
        // as the detail screen.
        assertEquals(3, task(3).get("state").asInt());
        assertEquals(201905, shadowOf(activity).getResultCode());
    }

    /** An ended question: its content and each answering student with the points given. */
    @Test
    public void showsTheResultOfAnEndedQuestion() throws Exception {
        QuestionResultActivity activity = open(QuestionResultActivity.class,
                intent(QuestionResultActivity.class, "model", task(4, 3, 3)));
        assertEquals("JDK和JRE有什么区别？", text(activity, R.id.inner_title));
        assertEquals(2, rows(activity, R.id.list_view));
        assertEquals("张同学", text(row(activity, R.id.list_view, 0), R.id.name));
        assertEquals("5分", text(row(activity, R.id.list_view, 0), R.id.score));
        assertEquals("3分", text(row(activity, R.id.list_view, 1), R.id.score));
    }
}
