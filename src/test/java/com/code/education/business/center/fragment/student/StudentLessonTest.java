package com.code.education.business.center.fragment.student;

import android.content.Intent;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.Classroom.StuClassroomListActivity;
import com.code.education.business.center.fragment.student.Classroom.StuClassroomListItemDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.signIn.StuClickSignInActivity;
import com.code.education.business.center.fragment.student.myGrades.MyGradesActivity;
import com.code.education.business.main.MainActivity;

import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.Miui10Calendar;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The student's classes and lessons: the centre tab's rows, a class home, its lessons and a lesson's running tasks. */
public class StudentLessonTest extends AppTest {

    /** The texts of a row that the list's adapter made. */
    static java.util.List<String> words(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(words(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The class home as the centre tab's first row opens it. */
    private Intent classHome() throws Exception {
        loginAs("student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        row(main, R.id.listView_study, 0).performClick();
        return started(main);
    }

    /** The joined class's row opens its class home with the class. */
    @Test
    public void myClassOpensItsClassHome() throws Exception {
        Intent home = classHome();
        assertEquals(CourseTeachingClassActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("软件1801班", ((TeachingClassVO) home.getSerializableExtra("model")).getName());
    }

    /** The class home shows the class; "all lessons" lists the class's lessons. */
    @Test
    public void theClassHomeListsTheClassesLessons() throws Exception {
        CourseTeachingClassActivity home = open(CourseTeachingClassActivity.class, classHome());
        assertEquals("软件1801班", text(home, R.id.class_name));
        assertEquals("Java程序设计", text(home, R.id.course_name));
        click(home, R.id.total_class);
        StuClassroomListActivity lessons = open(StuClassroomListActivity.class, started(home));
        assertEquals(3, rows(lessons, R.id.listView_todayClass));
        assertTrue(words(row(lessons, R.id.listView_todayClass, 0)).contains("Java简介"));
        row(lessons, R.id.listView_todayClass, 0).performClick();
        Intent detail = started(lessons);
        assertEquals("Java简介", ((LanclassInfoVO) detail.getSerializableExtra("model")).getName());
    }

    /** From the centre tab's "all lessons": every lesson of the classes joined. */
    @Test
    public void allMyLessonsWithoutAClass() throws Exception {
        loginAs("student01");
        StuClassroomListActivity lessons = open(StuClassroomListActivity.class,
                new Intent().setClassName("com.code.education", StuClassroomListActivity.class.getName()));
        assertEquals(3, rows(lessons, R.id.listView_todayClass));
    }

    /** A lesson's running tasks, each opening its screen; a sign-in the student made shows done. */
    @Test
    public void aLessonShowsItsRunningTasks() throws Exception {
        loginAs("student01");
        LanclassInfoVO lesson = new LanclassInfoVO();
        lesson.setId(1L);
        lesson.setName("Java简介");
        lesson.setClassBegins(new java.util.Date());
        StuClassroomListItemDetailActivity detail = open(StuClassroomListItemDetailActivity.class,
                new Intent().setClassName("com.code.education", StuClassroomListItemDetailActivity.class.getName())
                        .putExtra("model", lesson));
        // Running in the seed: a position sign-in, a discussion, a brainstorm, a question, a rush answer, a test,
        // a vote and a questionnaire.
        assertEquals(8, rows(detail, R.id.listView));
        row(detail, R.id.listView, 0).performClick();
        Intent sign = started(detail);
        assertEquals(StuClickSignInActivity.class.getName(), sign.getComponent().getClassName());
        LanclassTask task = (LanclassTask) sign.getSerializableExtra("info");
        assertTrue(task.getComplete());
        assertTrue(words(row(detail, R.id.listView, 1)).contains("进行中"));
    }

    /** Today's lessons open the lesson; a day tapped on the calendar shows that day's lessons. */
    @Test
    public void todaysLessonsAndAnotherDaysFromTheCalendar() throws Exception {
        loginAs("student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.layout_todayClass);
        settle();
        Miui10Calendar calendar = laidOut((Miui10Calendar) main.findViewById(R.id.miui9Calendar));
        // The first day the calendar draws: the Sunday on or before the first day of its week or month.
        LocalDate from = calendar.getHeight() < 2 * calendar.getWidth() / 7 ? LocalDate.now() : LocalDate.now().withDayOfMonth(1);
        LocalDate sunday = from.minusDays(from.getDayOfWeek() % 7);
        server().table("lanclasses").addObject().put("id", 9).put("name", "异常处理").put("teachingId", 1)
                .put("classBegins", sunday.toString("yyyy-MM-dd") + " 10:00").put("section", "第3-4节");
        long now = android.os.SystemClock.uptimeMillis();
        float x = calendar.getWidth() / 14f;
        float y = 10;
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertTrue(words(row(main, R.id.listView_todayClass, 0)).contains("异常处理"));
        assertTrue(words(row(main, R.id.listView_todayClass, 0)).contains("第3-4节"));
        row(main, R.id.listView_todayClass, 0).performClick();
        Intent detail = started(main);
        assertEquals(StuClassroomListItemDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** The class home's grades tile shows the student's points in the class, each part weighed. */
    @Test
    public void myGradesInTheClass() throws Exception {
        CourseTeachingClassActivity home = open(CourseTeachingClassActivity.class, classHome());
        click(home, R.id.linearlayout_mygrades);
        MyGradesActivity grades = open(MyGradesActivity.class, started(home));
        assertEquals("25.0", text(grades, R.id.learning_score));
        assertEquals("70.0", text(grades, R.id.interaction_score));
        assertEquals("20%", text(grades, R.id.interaction_weight));
        assertEquals("14.0", text(grades, R.id.interaction_weight_score));
        assertEquals("200分钟", text(grades, R.id.learning_duration));
    }
}
