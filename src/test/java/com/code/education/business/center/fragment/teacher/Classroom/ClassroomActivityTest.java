/*
 * Drives the teacher's lesson screens for teaching class 1 as teacher01, checking both what they
 * show and the lanclasses rows on the server. list() opens the lesson list for all days or for one
 * day, and row() reaches a lesson's view holder inside the pull-to-refresh recycler. Each test
 * moves from the list or the add screen to the editor or the tool hub by reading the intent each
 * click started.
 */
package com.code.education.business.center.fragment.teacher.Classroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussActivity;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.SignInActivity;
import com.code.education.business.center.fragment.teacher.Classroom.think.ThinkActivity;
import com.code.education.frame.freshlibrary.PullToRefreshRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's lessons of a teaching class: the list, a new lesson, editing one, the tool hub. */
@Config(qualifiers = "w400dp-h1600dp")
public class ClassroomActivityTest extends AppTest {

    /**
     * Set fresh before each test and sent as the model extra to both the list and the add screen;
     * its id 1 becomes the teachingId of a new lesson.
     */
    private TeachingClassVO teachingClass;

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
        teachingClass = new TeachingClassVO();
        teachingClass.setId(1L);
        teachingClass.setName("软件1801班");
        teachingClass.setCourseName("Java程序设计");
    }

    /** The lesson list as the class home opens it (all_classroom), or for a day picked on its calendar. */
    private ClassroomListActivity list(LocalDate day) throws Exception {
        CourseInfoVO course = new CourseInfoVO();
        course.setCourseName("Java程序设计");
        // A null day selects every lesson of the class, and a given day selects only that day's
        // lessons, as the headers checked below show.
        return open(ClassroomListActivity.class, new Intent().putExtra("model", teachingClass)
                .putExtra("model1", course).putExtra("date", day));
    }

    private static RecyclerView.ViewHolder row(Activity list, int position) {
        // findViewHolderForAdapterPosition finds only laid-out rows and returns null for the
        // others, so the class runs on a tall w400dp-h1600dp screen to keep the rows used here
        // laid out.
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_view)).getRefreshableView();
        return rows.findViewHolderForAdapterPosition(position);
    }

    /** All the class's lessons, earliest first, or those of one day. */
    @Test
    public void listsTheLessonsOfAllDaysOrOfOneDay() throws Exception {
        ClassroomListActivity all = list(null);
        List<String> shown = shown(all);
        assertTrue(shown.toString(), shown.contains("全部课堂教学"));
        // Java简介 at row 0 shows the earliest-first order.
        assertEquals("Java简介", ((android.widget.TextView) row(all, 0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("软件1801班", text(row(all, 0).itemView, R.id.theClass));
        assertTrue(shown.contains("Java语法基础"));
        assertTrue(shown.contains("面向对象基础"));
        assertTrue(shown.contains("09-17"));
        assertTrue(shown.contains("Java程序设计"));

        // The 2018-09-10 list keeps the two lessons of that day and drops 面向对象基础, which falls on
        // another day.
        List<String> day = shown(list(new LocalDate(2018, 9, 10)));
        assertTrue(day.contains("9月10日的课堂教学"));
        assertTrue(day.contains("Java简介"));
        assertTrue(day.contains("Java语法基础"));
        assertFalse(day.contains("面向对象基础"));
    }

    /** A lesson made on the day picked in the class home shows in the list; no title is refused. */
    @Test
    public void createsALessonOnTheChosenDay() throws Exception {
        // The day arrives as the string extra chooseLocalDate and fills the time field unchanged.
        Intent opened = new Intent().putExtra("model", teachingClass).putExtra("chooseLocalDate", "2018-09-24");
        AddClassroomActivity add = open(AddClassroomActivity.class, opened);
        assertEquals("2018-09-24", text(add, R.id.time_text));
        click(add, R.id.submit);
        assertEquals("请输入标题", lastToast());

        ((EditText) add.findViewById(R.id.class_title)).setText("异常处理");
        ((EditText) add.findViewById(R.id.location)).setText("实验楼B305");
        ((EditText) add.findViewById(R.id.section)).setText("第3-4节");
        click(add, R.id.submit);
        settle();
        assertEquals("添加成功", lastToast());
        // On success the add screen starts the lesson's hub, with the new lesson as its info
        // extra.
        Intent hub = started(add);
        assertEquals(ClassroomDetailActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("异常处理", ((LanclassInfo) hub.getSerializableExtra("info")).getName());
        ObjectNode lesson = server().find("lanclasses", "name", "异常处理");
        // Only a date was picked, so the stored start is that day at 00:00; teachingId is the
        // class's id 1.
        assertEquals("2018-09-24 00:00", lesson.get("classBegins").asText());
        assertEquals(1, lesson.get("teachingId").asInt());
        assertTrue(shown(list(new LocalDate(2018, 9, 24))).contains("实验楼B305"));
    }

    /** The row's edit button opens the lesson's editor; saving changes it, deleting removes it. */
    @Test
    public void editsAndDeletesALesson() throws Exception {
        ClassroomListActivity all = list(null);
        row(all, 1).itemView.findViewById(R.id.edit).performClick();
        // The edit button starts the editor for a result, so its intent is read from the
        // for-result queue rather than through started().
        Intent edit = shadowOf(all).getNextStartedActivityForResult().intent;
        EditClassroomActivity editor = open(EditClassroomActivity.class, edit);
        assertEquals("Java语法基础", text(editor, R.id.class_title));
        ((EditText) editor.findViewById(R.id.class_title)).setText("Java基本语法");
        click(editor, R.id.submit);
        settle();
        assertEquals("修改成功", lastToast());
        assertTrue(editor.isFinishing());
        assertEquals("Java基本语法", server().find("lanclasses", "id", "3").get("name").asText());
        // Renaming leaves the start time of lesson 3 at 2018-09-10 00:00.
        assertEquals("2018-09-10 00:00", server().find("lanclasses", "id", "3").get("classBegins").asText());

        // The editor is reopened from the same intent, and lesson 3 is deleted once the dialog is
        // confirmed.
        editor = open(EditClassroomActivity.class, edit);
        click(editor, R.id.delete_btn);
        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals("删除成功", lastToast());
        assertNull(server().find("lanclasses", "id", "3"));
        assertFalse(shown(list(null)).contains("Java语法基础"));
    }

    /** A row opens the lesson's tool hub, whose buttons open each tool on that lesson. */
    @Test
    public void aLessonOpensItsInClassTools() throws Exception {
        ClassroomListActivity all = list(null);
        row(all, 0).itemView.findViewById(R.id.item).performClick();
        ClassroomDetailActivity hub = open(ClassroomDetailActivity.class, started(all));
        assertTrue(shown(hub).contains("Java简介"));
        // buttons and tools are paired by index, so both arrays must keep the same length and
        // order; each tool must receive lesson 1 as its model.
        int[] buttons = {R.id.sign_in, R.id.discuss, R.id.think};
        Class<?>[] tools = {SignInActivity.class, DiscussActivity.class, ThinkActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(hub, buttons[i]);
            Intent tool = started(hub);
            assertEquals(tools[i].getName(), tool.getComponent().getClassName());
            assertEquals(Long.valueOf(1), ((LanclassInfo) tool.getSerializableExtra("model")).getId());
        }
    }
}
