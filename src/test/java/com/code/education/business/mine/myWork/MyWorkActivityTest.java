/*
 * Exercises the teacher's marking screens as teacher01 against the fake server: the homework and
 * exam lists, their course filter, and the student list of one paper. The list helper settles and
 * lays out a RecyclerView so its rows exist as child views. Rows are then clicked, and the started
 * intent is either checked directly or used to build the next screen. That way each test walks the
 * same hand-off from list to students to marking that the app makes.
 */
package com.code.education.business.mine.myWork;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.center.fragment.teacher.exam.WpExamDetailActivity;
import com.code.education.business.center.fragment.teacher.zuoye.WpJobDetailActivity;
import com.code.education.business.mine.myExam.MyExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The teacher's papers to mark: homework, exams, and the students of one. */
public class MyWorkActivityTest extends AppTest {

    /**
     * Takes the view id because the homework and exam screens keep their list under a different id
     * than the student list. laidOut is applied so getChildAt can return row views.
     */
    private static RecyclerView list(android.app.Activity activity, int id) throws Exception {
        settle();
        return laidOut((RecyclerView) activity.findViewById(id));
    }

    /** The homework of the teacher's classes, newest first, with the papers waiting; the course filter. */
    @Test
    public void theHomeworkShowsWithThePapersToMark() throws Exception {
        loginAs("teacher01");
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.work_listView);
        // Two homework rows, newest first. 第二章作业 has no paper waiting; 第一章作业 has one from 软件1801班,
        // and its deadline shows the date alone on this screen.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第二章作业", text(list, 0, R.id.title));
        assertEquals("0", text(list, 0, R.id.number));
        assertEquals("第一章作业", text(list, 1, R.id.title));
        assertEquals("软件1801班", text(list, 1, R.id.release_class));
        assertEquals("2018-09-17", text(list, 1, R.id.deadline));
        assertEquals("1", text(list, 1, R.id.number));

        // Only the course that has no class: no homework.
        click(activity, R.id.choose_course);
        // The course list is laid out on its own; row 2 is 网页设计基础, the course with no class.
        RecyclerView courses = laidOut((RecyclerView) activity.findViewById(R.id.choose_list));
        assertEquals("网页设计基础", text(courses, 2, R.id.item_text));
        courses.getChildAt(2).findViewById(R.id.item_box).performClick();
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        click(activity, R.id.choose_confirm);
        settle();
        // With that course chosen, the same adapter empties and the cover view shows in place of
        // the list.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
    }

    /** The exams of the teacher's classes with the papers waiting; a row opens its students. */
    @Test
    public void theExamsShowAndOpenTheirStudents() throws Exception {
        loginAs("teacher01");
        MyExamActivity activity = Robolectric.buildActivity(MyExamActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.work_listView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("单元测验", text(list, 0, R.id.title));
        assertEquals("第一章测验", text(list, 1, R.id.title));
        assertEquals("1", text(list, 1, R.id.number));
        // Row 1, 第一章测验, must start MyWorkStudentListActivity with paperId 2 and type 2 as extras.
        list.getChildAt(1).findViewById(R.id.item).performClick();
        Intent next = started(activity);
        assertEquals(MyWorkStudentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getLongExtra("paperId", 0));
        assertEquals(2, next.getIntExtra("type", 0));
    }

    /** The students whose paper waits, each opening the homework's or the exam's marking. */
    @Test
    public void eachStudentOpensTheMarking() throws Exception {
        loginAs("teacher01");
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        // Row 1 of the homework list is 第一章作业, the one with a waiting paper. Its single student
        // opens WpJobDetailActivity.
        list(work, R.id.work_listView).getChildAt(1).findViewById(R.id.item).performClick();
        MyWorkStudentListActivity students = Robolectric.buildActivity(MyWorkStudentListActivity.class, started(work)).setup().get();
        RecyclerView list = list(students, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("李同学", text(list, 0, R.id.name));
        list.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(WpJobDetailActivity.class.getName(), started(students).getComponent().getClassName());

        // The same student screen, built from an exam row's intent, must open WpExamDetailActivity
        // instead, so the marking screen chosen depends on what the list was started with.
        MyExamActivity exams = Robolectric.buildActivity(MyExamActivity.class).setup().get();
        list(exams, R.id.work_listView).getChildAt(1).findViewById(R.id.item).performClick();
        students = Robolectric.buildActivity(MyWorkStudentListActivity.class, started(exams)).setup().get();
        list(students, R.id.recycler_view).getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(WpExamDetailActivity.class.getName(), started(students).getComponent().getClassName());
    }
}
