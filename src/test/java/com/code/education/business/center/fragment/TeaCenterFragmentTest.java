package com.code.education.business.center.fragment;

import android.content.Intent;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.MyStudydDetailActivity;
import com.code.education.business.center.fragment.teacher.MyTeachingActivity;
import com.code.education.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The teacher's centre tab: the courses taught and studied, and casting to a classroom PC. */
public class TeaCenterFragmentTest extends AppTest {

    /** MainActivity as the teacher's login opens it: on the centre tab, the courses taught showing. */
    private MainActivity centre() throws Exception {
        loginAs("teacher01");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** T-CTR-1: the courses the teacher teaches, each with its learners; a row opens the course. */
    @Test
    public void coursesTaughtOpenTheCourse() throws Exception {
        MainActivity activity = centre();
        assertEquals(2, rows(activity, R.id.listView_lesson));
        assertTrue(rowTexts(activity, R.id.listView_lesson, 0).toString(),
                rowTexts(activity, R.id.listView_lesson, 0).containsAll(java.util.Arrays.asList("Java程序设计", "4人")));
        assertTrue(rowTexts(activity, R.id.listView_lesson, 1).contains("网页设计基础"));

        tapRow(activity, R.id.listView_lesson, 0);
        Intent opened = started(activity);
        assertEquals(MyTeachingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Java程序设计", ((CourseInfoVO) opened.getSerializableExtra("model")).getCourseName());
    }

    /** T-CTR-2: the classes the teacher studies in, on the first page; a row opens the class's catalogue. */
    @Test
    public void coursesStudiedOpenTheCatalogue() throws Exception {
        MainActivity activity = centre();
        click(activity, R.id.class_introduction);
        settle();
        assertEquals(2, rows(activity, R.id.listView_study));
        assertTrue(rowTexts(activity, R.id.listView_study, 0).toString(),
                rowTexts(activity, R.id.listView_study, 0).containsAll(java.util.Arrays.asList("网店运营", "电商1801班", "赵老师")));
        assertTrue(rowTexts(activity, R.id.listView_study, 1).contains("电商教师研修班"));

        tapRow(activity, R.id.listView_study, 1);
        Intent opened = started(activity);
        assertEquals(MyStudydDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("电商教师研修班", ((TeachingClassVO) opened.getSerializableExtra("model")).getName());
    }
}
