package com.code.education.business.main.coursedetails;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.code.education.AppTest;
import com.code.education.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** H-COURSE-1..8, H-IMG-1: a course's page, as the course lists open it (CourseDetailsActivity.enterIn). */
public class CourseDetailsActivityTest extends AppTest {

    private CourseDetailsActivity course(String account, String id) throws Exception {
        loginAs(account);
        return open(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("id", id));
    }

    /** The course's views live on the pages of its pager. */
    private static View page(CourseDetailsActivity activity, int id) {
        return activity.findViewById(R.id.viewPager).getRootView().findViewById(id);
    }

    /** H-COURSE-1: details, teachers, the chapter tree and the student's class; a course without chapters shows none. */
    @Test
    public void aCourseShowsItsDetailsTeachersAndChapters() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        assertEquals("Java程序设计", text(activity, R.id.course_name));
        assertEquals("面向对象编程入门", ((android.widget.TextView) page(activity, R.id.course_about)).getText().toString());
        assertEquals("0", text(activity, R.id.praise_text));
        assertEquals("继续学习", text(activity, R.id.tv_study));
        ListView teachers = laidOut((ListView) page(activity, R.id.teacher_listView));
        assertEquals("王老师", text(teachers, 0, R.id.name));
        ListView tree = laidOut((ListView) page(activity, R.id.type_list));
        assertEquals(2, tree.getCount());
        assertEquals("第二章 面向对象", text(tree, 1, R.id.id_treenode_label));

        CourseDetailsActivity other = course("student01", "2");
        assertEquals(View.VISIBLE, page(other, R.id.notata).getVisibility());
    }

    /** The student's row of the table for course 1, or null. */
    private com.fasterxml.jackson.databind.JsonNode mine(String table) {
        for (com.fasterxml.jackson.databind.JsonNode row : server().table(table)) {
            if (row.get("courseId").asInt() == 1 && row.get("userId").asInt() == 2) {
                return row;
            }
        }
        return null;
    }

    /** H-COURSE-4, H-COURSE-5: like and unlike; uncollect the collected course and collect it again. */
    @Test
    public void likeAndCollectACourse() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        click(activity, R.id.praise_box);
        settle();
        assertEquals("点赞成功", lastToast());
        assertEquals("1", text(activity, R.id.praise_text));
        assertNotNull(mine("likes"));
        click(activity, R.id.praise_box);
        settle();
        assertEquals("0", text(activity, R.id.praise_text));
        assertNull(mine("likes"));

        click(activity, R.id.collect_btn);
        settle();
        assertEquals("已取消收藏", lastToast());
        assertNull(mine("courseCollects"));
        click(activity, R.id.collect_btn);
        settle();
        assertEquals("收藏成功", lastToast());
        assertNotNull(mine("courseCollects"));
    }
}
