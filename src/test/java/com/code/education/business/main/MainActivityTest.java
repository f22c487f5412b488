package com.code.education.business.main;

import android.app.Activity;
import android.widget.TabHost;

import com.code.education.AppTest;
import com.code.education.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The five tabs open for each role, the teacher and the student on their centre tab. */
@Config(qualifiers = "w400dp-h1600dp")
public class MainActivityTest extends AppTest {

    /** MainActivity as the login opens it, with the network settled. */
    private MainActivity open(String account) throws Exception {
        loginAs(account);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the tab at this index (0 home, 1 classification, 2 centre, 3 materials, 4 mine) as a tap on it
     * does, and lets it load (Robolectric's TabHost keeps the indicators out of the TabWidget, so no tap).
     */
    private static void tab(Activity activity, int index) throws InterruptedException {
        ((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(index);
        settle();
    }

    @Test
    public void teacherOpensOnTheCoursesTheyTeachAndEveryTabOpens() throws Exception {
        MainActivity activity = open("teacher01");
        assertEquals(2, ((TabHost) activity.findViewById(R.id.tabhost)).getCurrentTab());
        List<String> centre = shown(activity);
        assertTrue(centre.toString(), centre.contains("Java程序设计"));
        assertTrue(centre.toString(), centre.contains("网页设计基础"));
        assertFalse(centre.contains("网店运营"));

        tab(activity, 0);
        assertTrue(shown(activity).toString(), shown(activity).contains("五分钟学会Excel函数"));
        tab(activity, 1);
        assertTrue(shown(activity).toString(), shown(activity).contains("电子商务"));
        assertEquals("课程 3", text(activity, R.id.course_num));
        tab(activity, 3);
        assertEquals("Java开发环境搭建", text(activity, R.id.class_name1));
        assertEquals("30人", text(activity, R.id.number1));
        tab(activity, 4);
        assertEquals("王老师", text(activity, R.id.mine_name));
        assertEquals("1", text(activity, R.id.exam_text));
        assertTrue(activity.findViewById(R.id.exam_text).isShown());
        tab(activity, 2);
        assertTrue(shown(activity).contains("Java程序设计"));
    }

    @Test
    public void studentOpensOnTheirClassesAndEveryTabOpens() throws Exception {
        server().table("lanclasses").addObject().put("id", 2).put("name", "异常处理").put("teachingId", 1)
                .put("classBegins", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        MainActivity activity = open("student01");
        assertEquals(2, ((TabHost) activity.findViewById(R.id.tabhost)).getCurrentTab());
        List<String> centre = shown(activity);
        assertTrue(centre.toString(), centre.contains("软件1801班"));
        assertTrue(centre.contains("Java程序设计"));
        // Today's lessons: the pager's slide to that page doesn't animate under Robolectric, so its list is read.
        click(activity, R.id.layout_todayClass);
        settle();
        assertTrue(texts(activity.findViewById(R.id.listView_todayClass), false).contains("异常处理"));

        tab(activity, 0);
        assertTrue(shown(activity).contains("商品拍摄技巧"));
        tab(activity, 1);
        assertTrue(shown(activity).contains("计算机应用技术"));
        tab(activity, 3);
        assertEquals("面向对象讲义", text(activity, R.id.class_name2));
        tab(activity, 4);
        assertEquals("学生", text(activity, R.id.mine_identify));
        assertEquals("1", text(activity, R.id.exam_text));
        assertTrue(activity.findViewById(R.id.exam_text).isShown());
        tab(activity, 2);
        assertTrue(shown(activity).contains("软件1801班"));
    }
}
