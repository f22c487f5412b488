/*
 * Checks SearchCourseActivity in both modes set by the "isMcourse" extra: courses when false,
 * micro-courses when true. search types a name and presses Enter as the keyboard would. The result
 * rows are then read and tapped, and each tap's intent is checked for the detail screen it opens
 * and the id it passes.
 */
package com.code.education.business.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.business.main.coursedetails.MCourseDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search courses or micro-courses by name. */
public class SearchCourseActivityTest extends AppTest {

    private static void search(SearchCourseActivity activity, String name) throws Exception {
        EditText box = (EditText) activity.findViewById(R.id.search_text);
        box.setText(name);
        // An Enter key-down sent to the box starts the search, with no button involved.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Courses and micro-courses found by a part of the name open their own screens; a name of none shows the cover. */
    @Test
    public void findsCoursesAndMicroCoursesByName() throws Exception {
        loginAs("student01");
        // isMcourse false selects the course search, whose rows open CourseDetailsActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCourseActivity.class).putExtra("isMcourse", false);
        SearchCourseActivity courses = open(SearchCourseActivity.class, intent);
        search(courses, "设计");
        // 设计 matches two course names. Row 1 is 网页设计基础, whose id 2 is passed as the string "2".
        assertEquals(2, rows(courses, R.id.listView));
        assertEquals("网页设计基础", text(row(courses, R.id.listView, 1), R.id.course_title));
        row(courses, R.id.listView, 1).findViewById(R.id.item).performClick();
        Intent opened = started(courses);
        assertEquals(CourseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        search(courses, "无此课程");
        assertEquals(View.VISIBLE, courses.findViewById(R.id.cover).getVisibility());
        // performClick returns true only when a click listener ran, which shows the cover handles
        // taps.
        assertTrue(courses.findViewById(R.id.cover).performClick()); // the cover takes a tap: it asks again
        settle();

        // putExtra on the same intent replaces isMcourse with true, so this second screen searches
        // micro-courses.
        SearchCourseActivity mcourses = open(SearchCourseActivity.class, intent.putExtra("isMcourse", true));
        search(mcourses, "Excel");
        assertEquals(1, rows(mcourses, R.id.listView));
        row(mcourses, R.id.listView, 0).findViewById(R.id.item).performClick();
        opened = started(mcourses);
        assertEquals(MCourseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Micro-course rows pass their id the same way: 4 for the Excel one.
        assertEquals("4", opened.getStringExtra("id"));
    }
}
