/*
 * Walks the teacher's course screens starting from the main screen. The course helper logs in as
 * teacher01, builds MainActivity with Robolectric, taps a row of the course list and opens the
 * course screen from the intent that tap started. One test checks the course's header, classes and
 * chapter tree and where their rows lead. Another adds a class through the form and the co-teacher
 * picker, handing results back with receiveResult. A third goes through the my-study list to a
 * class's catalogue. Checks read row texts, started intents with their serialized extras, and the
 * server's semesters and classes tables.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.main.MainActivity;
import com.code.education.business.test.tree.Node;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course screens: a course the teacher teaches, a new class for it, a class's catalogue. */
public class MyTeachingActivityTest extends AppTest {

    /** The teacher's course of this row on the centre tab, opened as the row opens it. */
    private MyTeachingActivity course(int row) throws Exception {
        loginAs("teacher01");
        // setup() takes the activity through create, start and resume, and settle then lets its
        // lists load before a row is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tapRow(main, R.id.listView_lesson, row);
        return open(MyTeachingActivity.class, started(main));
    }

    /** The course's teachers, its classes and its chapter tree; a knowledge point and a class open. */
    @Test
    public void courseShowsItsClassesAndCatalogue() throws Exception {
        MyTeachingActivity activity = course(0);
        assertEquals("Java程序设计", text(activity, R.id.grade_name));
        assertEquals("主讲老师：王老师", text(activity, R.id.teacher_name));
        // The add-class button is visible for this teacher, and the first class row shows its
        // name, teacher and student count.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_class).getVisibility());
        assertTrue(rowTexts(activity, R.id.listView_class, 0).containsAll(Arrays.asList("软件1801班", "王老师", "4人")));

        // The tree starts with two chapters. Tapping row 1 expands the second chapter and tapping
        // row 2 expands its child, so row 3 becomes a material leaf.
        assertEquals(2, rows(activity, R.id.type_list));
        assertEquals("第二章 面向对象", rowTexts(activity, R.id.type_list, 1).get(0));
        tapRow(activity, R.id.type_list, 1);
        tapRow(activity, R.id.type_list, 2);
        assertEquals("网页布局课件", rowTexts(activity, R.id.type_list, 3).get(0));
        // Tapping that leaf starts the player with the tree Node under model: id 8, grade 1.
        tapRow(activity, R.id.type_list, 3);
        Intent material = started(activity);
        assertEquals(TinyWindowPlayActivity.class.getName(), material.getComponent().getClassName());
        Node node = (Node) material.getSerializableExtra("model");
        assertEquals("8", node.getId());
        assertEquals(Long.valueOf(1), node.getGradeId());

        // A class row opens the class home screen with the class under model.
        tapRow(activity, R.id.listView_class, 0);
        Intent classHome = started(activity);
        assertEquals(NewMyClassRoomActivity.class.getName(), classHome.getComponent().getClassName());
        assertEquals("软件1801班", ((TeachingClassVO) classHome.getSerializableExtra("model")).getName());
    }

    /**
     * A new class for the course, with a semester and a co-teacher picked (found by the
     * keyboard's search key); it then shows among the course's classes. Without a name it is refused.
     */
    @Test
    public void newClassWithCoTeacherShowsInTheCourse() throws Exception {
        MyTeachingActivity courseScreen = course(0);
        click(courseScreen, R.id.add_class);
        Intent addIntent = started(courseScreen);
        AddNewClassActivity add = open(AddNewClassActivity.class, addIntent);
        // The form checks the class name first and the semester second, each with its own toast.
        click(add, R.id.commit);
        assertEquals("请填写班级名", lastToast());

        ((TextView) add.findViewById(R.id.class_name)).setText("软件1803班");
        click(add, R.id.commit);
        assertEquals("请选择学期", lastToast());
        click(add, R.id.choose_term);
        android.widget.ListView terms = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Picks the term at position 1 of the dialog list, and the choose button then shows that
        // term's name.
        terms.performItemClick(null, 1, 1);
        assertEquals("2018-2019学年第二学期", text(add, R.id.choose_term));

        click(add, R.id.choose_teachers);
        Intent chooseIntent = started(add);
        ChooseTeachersActivity choose = open(ChooseTeachersActivity.class, chooseIntent);
        assertEquals(2, rows(choose, R.id.pd_listView));
        assertTrue(rowTexts(choose, R.id.pd_listView, 1).contains("孙老师"));
        TextView key = (TextView) choose.findViewById(R.id.key);
        key.setText("孙");
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        // The search runs on the keyboard's action key. The test opens an input connection and
        // sends the action taken from imeOptions by the action mask, which narrows the two
        // teachers to one.
        key.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
        assertEquals(1, rows(choose, R.id.pd_listView));
        ((CheckBox) row(choose, R.id.pd_listView, 0).findViewById(R.id.cb)).performClick();
        click(choose, R.id.commit);
        // The picker returns 201904 with the choice; handed back to the form, it adds one teacher
        // to the grid.
        assertEquals(201904, shadowOf(choose).getResultCode());
        shadowOf(add).receiveResult(chooseIntent, 201904, shadowOf(choose).getResultIntent());
        assertEquals(1, ((GridView) add.findViewById(R.id.grid)).getAdapter().getCount());

        ObjectNode term = server().find("semesters", "value", "2");
        term.put("value", 0); // the term is withdrawn meanwhile: the server refuses the class, and the form stays
        click(add, R.id.commit);
        settle();
        assertEquals("请填写班级名、课程和学期", lastToast());
        assertFalse(add.isFinishing());
        // With the value back at 2, the same form is accepted and closes.
        term.put("value", 2);
        click(add, R.id.commit);
        settle();
        assertTrue(add.isFinishing());
        JsonNode made = server().find("classes", "name", "软件1803班");
        assertEquals("2018-2019学年第二学期", made.get("semesterName").asText());
        // The class stores teacher ids 1 and 7, in that order, along with the picked term's name.
        assertEquals("[1,7]", made.get("teacherIds").toString());

        // Code 9001 handed to the course screen is followed by a third class row, with the new
        // class last.
        shadowOf(courseScreen).receiveResult(addIntent, 9001, null);
        settle();
        assertEquals(3, rows(courseScreen, R.id.listView_class));
        assertTrue(rowTexts(courseScreen, R.id.listView_class, 2).contains("软件1803班"));
    }

    /** A class's catalogue, as the teacher's "my study" row opens it; a knowledge point opens in the class. */
    @Test
    public void classCatalogueOpensKnowledgeInTheClass() throws Exception {
        loginAs("teacher01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // After class_introduction is clicked and settled, the first row of listView_study opens
        // the class's study detail.
        click(main, R.id.class_introduction);
        settle();
        tapRow(main, R.id.listView_study, 0);
        MyStudydDetailActivity activity = open(MyStudydDetailActivity.class, started(main));
        assertEquals("网店运营", text(activity, R.id.course_name));
        // The catalogue starts with one collapsed chapter. Tapping it shows a leaf at row 1, and
        // the leaf starts the player with grade 3 under model and the class under model1.
        assertEquals(1, rows(activity, R.id.type_list));
        tapRow(activity, R.id.type_list, 0);
        assertEquals("店铺主图", rowTexts(activity, R.id.type_list, 1).get(0));
        tapRow(activity, R.id.type_list, 1);
        Intent material = started(activity);
        assertEquals(TinyWindowPlayActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(Long.valueOf(3), ((Node) material.getSerializableExtra("model")).getGradeId());
        assertEquals("电商1801班", ((TeachingClassVO) material.getSerializableExtra("model1")).getName());
    }
}
