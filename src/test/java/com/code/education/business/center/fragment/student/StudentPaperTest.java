/*
 * Drives the student's homework, exam and exercise screens for class 1, then checks the records
 * they leave in the server's answers table. Each test enters through tile(), which logs in as
 * student01 and opens a list screen with the class as its model extra. tap() clicks a row and
 * returns the intent that click started, which the test then opens. answer() walks a paper's pager
 * page by page and handIn() commits and confirms; mine() then finds the record by paper id so its
 * state, score and items can be checked.
 */
package com.code.education.business.center.fragment.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.exercise.ExerciseDetailActivity;
import com.code.education.business.center.fragment.student.exercise.MyExerciseActivity;
import com.code.education.business.center.fragment.student.exercise.MyExerciseResultActivity;
import com.code.education.business.center.fragment.student.task.MyTaskActivity;
import com.code.education.business.center.fragment.student.task.MyTaskPreviewActivity;
import com.code.education.business.center.fragment.student.task.MyTaskResultActivity;
import com.code.education.business.center.fragment.student.task.TaskDetailActivity;
import com.code.education.business.center.fragment.student.test.MyTestStuActivity;
import com.code.education.business.center.fragment.student.test.TestDetailActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class's homework, exams and exercises as the student does them, and the marked papers. */
public class StudentPaperTest extends AppTest {

    /** The class home's tile list as it opens, for the seeded class. */
    private <T extends Activity> T tile(Class<T> type) throws Exception {
        loginAs("student01");
        // Only id, course id and name are set; id 1 is also the class id that mine() matches on.
        TeachingClassVO cls = new TeachingClassVO();
        cls.setId(1L);
        cls.setCourseId(1L);
        cls.setName("软件1801班");
        return open(type, new Intent().putExtra("model", cls));
    }

    /** The row whose screen opens: the intent of the list's row at the position. */
    private static Intent tap(Activity list, int position) {
        row(list, R.id.listView, position).performClick();
        // The intent is read right after the click, so it is the one this row launched; callers
        // check its component or pass it to open().
        return started(list);
    }

    /** The student's paper for the paper in class 1, or null. */
    private JsonNode mine(long paper) {
        // path() never returns null, and a missing field reads as 0 through asLong(), so a record
        // lacking paperId, studentId or classId never matches; the first match wins, and null
        // means nothing was handed in for that paper.
        for (JsonNode a : server().table("answers")) {
            if (a.path("paperId").asLong() == paper && a.path("studentId").asLong() == 2 && a.path("classId").asLong() == 1) {
                return a;
            }
        }
        return null;
    }

    /** Answers each page: the first option where there are options, a text where there is a field; then hands in. */
    private static void answerAndHandIn(Activity paper, int pages) throws Exception {
        answer(paper, pages);
        handIn(paper);
    }

    /**
     * Each page must hold checkboxes or a text field; only the first box is checked, and the field
     * is used only when there is no box. With pages 3, pages 0 and 1 are each answered and
     * followed by next, and page 2 is answered with no next, so it stays shown for the hand-in.
     */
    private static void answer(Activity paper, int pages) throws Exception {
        ViewPager pager = (ViewPager) paper.findViewById(R.id.viewPager);
        for (int i = 0; i < pages; i++) {
            View p = page(pager, i);
            if (!boxes(p).isEmpty()) {
                boxes(p).get(0).setChecked(true);
            } else {
                fields(p).setText("封装、继承和多态");
            }
            if (i < pages - 1) {
                click(paper, R.id.next);
                // settle() lets the pager move before page() reads the next index.
                settle();
            }
        }
    }

    private static void handIn(Activity paper) throws Exception {
        click(paper, R.id.commit);
        // The commit opens a confirm dialog, and pressing its ok completes the hand-in; settle()
        // lets that finish before the server tables are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
    }

    /**
     * Depth-first, children in order: the view itself if it is a field, else the first field in
     * its subtree, or null when there is none.
     */
    private static EditText fields(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = fields(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** A newly published homework is answered, with a photo, and handed in; a handed-in one previews. */
    @Test
    public void doesTheNewHomework() throws Exception {
        // Publish 2 is switched on before the list opens, so the list has two rows: row 0 is the
        // new homework to do, and row 1 is the handed-in one, which opens a preview.
        server().find("publishes", "id", "2").put("state", true);
        MyTaskActivity list = tile(MyTaskActivity.class);
        assertEquals(2, rows(list, R.id.listView));
        assertEquals(MyTaskPreviewActivity.class.getName(), tap(list, 1).getComponent().getClassName());
        Intent todo = tap(list, 0);
        assertEquals(TaskDetailActivity.class.getName(), todo.getComponent().getClassName());
        TaskDetailActivity paper = open(TaskDetailActivity.class, todo);
        answer(paper, 3);
        View written = page((ViewPager) paper.findViewById(R.id.viewPager), 2);
        assertEquals(View.GONE, written.findViewById(R.id.delete).getVisibility()); // until a picture is picked
        written.findViewById(R.id.comment_pic).performClick();
        clickInDialog(R.id.item_0);
        pickPicture(paper, "work.png");
        // The delete icon turning visible shows the picture is attached; the pause and settle that
        // follow come before the hand-in.
        until(() -> written.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        Thread.sleep(1000);
        settle();
        handIn(paper);
        JsonNode a = mine(3);
        // For paper 3, the written third item's first answer carries the picture as its document,
        // state is 1 once handed in, and the score is 4.
        assertTrue(a.get("items").get(2).get("answers").get(0).hasNonNull("document"));
        assertEquals(1, a.get("state").asInt());
        assertEquals(4.0, a.get("score").asDouble(), 0);
    }

    /** A handed-in homework previews the answers; once marked, its mark shows. */
    @Test
    public void previewsAndThenReadsTheMarkedHomework() throws Exception {
        MyTaskActivity list = tile(MyTaskActivity.class);
        MyTaskPreviewActivity preview = open(MyTaskPreviewActivity.class, tap(list, 0));
        assertEquals("/5", text(preview, R.id.total));

        // The record for paper 1 is marked in place with state 2 and score 15, and a fresh list is
        // opened, so row 0 now leads to the result screen showing 15.
        ObjectNode a = (ObjectNode) mine(1);
        a.put("state", 2).put("score", 15);
        MyTaskActivity again = tile(MyTaskActivity.class);
        Intent marked = tap(again, 0);
        assertEquals(MyTaskResultActivity.class.getName(), marked.getComponent().getClassName());
        MyTaskResultActivity result = open(MyTaskResultActivity.class, marked);
        assertEquals("15", text(result, R.id.score));
    }

    /** An exam not taken opens with its clock; left, it keeps the answers; handed in. */
    @Test
    public void takesTheExamAndResumesIt() throws Exception {
        MyTestStuActivity list = tile(MyTestStuActivity.class);
        assertEquals(2, rows(list, R.id.listView));
        click(open(TestDetailActivity.class, tap(list, 1)), R.id.btn_back); // another paper's clock is saved and not used below
        Intent exam = tap(list, 0);
        assertEquals(TestDetailActivity.class.getName(), exam.getComponent().getClassName());
        // The exam is built through a controller rather than open(), so this exact instance can
        // later be paused, stopped and destroyed.
        ActivityController<TestDetailActivity> shown = Robolectric.buildActivity(TestDetailActivity.class, exam).setup();
        settle();
        TestDetailActivity paper = shown.get();
        assertTrue(text(paper, R.id.time).startsWith("剩余时间30:00"));
        boxes(page((ViewPager) paper.findViewById(R.id.viewPager), 0)).get(0).setChecked(true);
        click(paper, R.id.btn_back);
        assertTrue(paper.isFinishing());
        // The screen is destroyed before 31 minutes pass, one more than the 30:00 clock; mine(6)
        // staying null shows that leaving never handed the paper in.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31)); // the left paper's clock hands nothing in
        settle();
        assertNull(mine(6));
        // Reopening from the same intent brings back the box checked before leaving; both pages
        // are then answered and handed in, giving state 1.
        TestDetailActivity resumed = open(TestDetailActivity.class, exam);
        assertTrue(boxes(page((ViewPager) resumed.findViewById(R.id.viewPager), 0)).get(0).isChecked());
        answerAndHandIn(resumed, 2);
        assertEquals(1, mine(6).get("state").asInt());
    }

    /** An exercise not done is done and marked at once; a done one opens its review. */
    @Test
    public void doesAnExerciseAndReviewsOne() throws Exception {
        MyExerciseActivity list = tile(MyExerciseActivity.class);
        assertEquals(2, rows(list, R.id.listView));
        // Row 0 is the done exercise and opens straight to its review with score 7; row 1 is not
        // done.
        MyExerciseResultActivity review = open(MyExerciseResultActivity.class, tap(list, 0));
        assertEquals("7", text(review, R.id.score));
        Intent todo = tap(list, 1);
        assertEquals(ExerciseDetailActivity.class.getName(), todo.getComponent().getClassName());
        answerAndHandIn(open(ExerciseDetailActivity.class, todo), 2);
        // An exercise is marked on hand-in: state 2 rather than the 1 a homework or exam gets,
        // with score 2.
        JsonNode a = mine(10);
        assertEquals(2, a.get("state").asInt());
        assertEquals(2.0, a.get("score").asDouble(), 0);
    }
}
