package com.code.education.business.mine.myWork;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.center.fragment.student.task.TaskDetailActivity;
import com.code.education.business.center.fragment.student.test.TestDetailActivity;
import com.code.education.business.mine.myExam.MyStuExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The student's homework and exams to do, each opening the paper. */
public class MyStuWorkActivityTest extends AppTest {

    private static RecyclerView list(Activity activity) throws Exception {
        settle();
        return laidOut((RecyclerView) activity.findViewById(R.id.work_listView));
    }

    /** The enabled homework not handed in (not 第二章作业, not enabled); a row opens it; back, the course filter holds no duplicates. */
    @Test
    public void theHomeworkToDoOpensTheHomework() throws Exception {
        loginAs("student03");
        MyStuWorkActivity activity = Robolectric.buildActivity(MyStuWorkActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一章作业", text(list, 0, R.id.title));
        assertEquals("软件1801班", text(list, 0, R.id.release_class));
        assertEquals("2018-09-17 10:00:00", text(list, 0, R.id.deadline));
        list.getChildAt(0).findViewById(R.id.item).performClick();
        Intent open = started(activity);
        TaskDetailActivity homework = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        settle();
        assertEquals("第一章作业", text(homework, R.id.title));
        assertEquals("/5", text(homework, R.id.total));

        shadowOf(activity).receiveResult(open, 9001, null);
        list(activity);
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        click(activity, R.id.choose_course);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.choose_list)).getAdapter().getItemCount());
    }

    /** The exams not handed in (another student's handed in exam is not among them); a row opens it. */
    @Test
    public void theExamsToDoOpenTheExam() throws Exception {
        loginAs("student01");
        MyStuExamActivity activity = Robolectric.buildActivity(MyStuExamActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("单元测验", text(list, 0, R.id.title));
        assertEquals("30分钟", text(list, 0, R.id.deadline));
        list.getChildAt(0).findViewById(R.id.item).performClick();
        TestDetailActivity exam = Robolectric.buildActivity(TestDetailActivity.class, started(activity)).setup().get();
        settle();
        assertEquals("单元测验", text(exam, R.id.title));
        assertEquals("/2", text(exam, R.id.total));

        loginAs("student03");
        assertEquals(2, list(Robolectric.buildActivity(MyStuExamActivity.class).setup().get()).getAdapter().getItemCount());
    }
}
