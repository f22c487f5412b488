/*
 * Checks the classification tab of the main screen and the course list of one major. The first
 * test switches the tab host to tab 1, reads the counts and the majors list, then taps a major and
 * checks the extras of the intent it starts. The second test builds the same kind of intent
 * through major and opens MajorCourseActivity with it directly. Each test logs in first, which
 * sets the account the screens load for.
 */
package com.code.education.business.classified;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.MainActivity;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The classification tab and the courses of one major. */
public class ClassifiedTest extends AppTest {

    /** The counts and the majors; a major opens its courses. */
    @Test
    public void theTabListsTheMajorsAndOpensOne() throws Exception {
        loginAs("teacher01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        settle();
        // Clearing the started-activity queue makes started(main) below return the intent from the
        // major tap, not one from building the screen or switching tabs.
        shadowOf(main).clearNextStartedActivities();
        assertEquals("课程 3", text(main, R.id.course_num));
        assertEquals("单位 3", text(main, R.id.enterprise_num));
        RecyclerView majors = laidOut((RecyclerView) main.findViewById(R.id.major_list));
        assertEquals(3, majors.getAdapter().getItemCount());
        // Index 1 is the second major. The first, tapped below, is 计算机应用技术.
        assertEquals("电子商务", text(majors, 1, R.id.item_text));

        majors.getChildAt(0).findViewById(R.id.item_box).performClick();
        Intent opened = started(main);
        assertEquals(MajorCourseActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes this check fail if the major extra is missing.
        assertEquals(1L, opened.getLongExtra("major", -1));
        assertEquals("计算机应用技术", opened.getStringExtra("title"));
    }

    private static Intent major(long id, String title) {
        // The extras match what the tap on the first major sent: id 1 titled 计算机应用技术.
        return new Intent().setClassName("com.code.education", MajorCourseActivity.class.getName())
                .putExtra("major", id).putExtra("title", title);
    }

    /** The major's courses, in each tab's order; a major with none shows the cover; a row opens the course. */
    @Test
    public void aMajorsCoursesInEachOrder() throws Exception {
        loginAs("student01");
        MajorCourseActivity activity = open(MajorCourseActivity.class, major(1, "计算机应用技术"));
        assertEquals("计算机应用技术", text(activity, R.id.title));
        // Major 1 has two courses. In the starting order, row 0 is Java程序设计 with 4 joined.
        assertEquals(2, rows(activity, R.id.course_list));
        assertEquals("Java程序设计", text(row(activity, R.id.course_list, 0), R.id.course_title));
        assertEquals("4人", text(row(activity, R.id.course_list, 0), R.id.course_joined_number));
        assertEquals("王老师", text(row(activity, R.id.course_list, 0), R.id.course_teacher));
        // choose_latest reorders the list and puts 网页设计基础 first.
        click(activity, R.id.choose_latest);
        settle();
        assertEquals("网页设计基础", text(row(activity, R.id.course_list, 0), R.id.course_title));

        row(activity, R.id.course_list, 0).findViewById(R.id.item).performClick();
        Intent course = started(activity);
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The course id is sent as a string extra, "2" for 网页设计基础.
        assertEquals("2", course.getStringExtra("id"));

        // Major 3 has no courses, so the cover view shows instead of rows.
        MajorCourseActivity none = open(MajorCourseActivity.class, major(3, "机电一体化技术"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.cover).getVisibility());
    }
}
