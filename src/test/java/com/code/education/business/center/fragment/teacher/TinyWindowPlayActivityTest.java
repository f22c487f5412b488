package com.code.education.business.center.fragment.teacher;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.discussion.DisDetailActivity;
import com.code.education.business.main.MainActivity;
import com.code.education.business.test.BigPicActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A knowledge point's material and its questions, evaluations and notes (the course page "网页布局课件"). */
public class TinyWindowPlayActivityTest extends AppTest {

    /** The knowledge point as the teacher opens it: centre → the course → 第二章 → 2.1 → 网页布局课件. */
    private TinyWindowPlayActivity asTeacher() throws Exception {
        return asTeacher(1, 2, 3);
    }

    /** The knowledge point that the teacher opens by tapping these rows of the course's catalogue. */
    private TinyWindowPlayActivity asTeacher(int... rows) throws Exception {
        loginAs("teacher01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tapRow(main, R.id.listView_lesson, 0);
        return knowledge(open(MyTeachingActivity.class, started(main)), rows);
    }

    /** The knowledge point as a learner of 软件1801班 opens it from the class's catalogue. */
    private TinyWindowPlayActivity asLearner() throws Exception {
        loginAs("student01");
        TeachingClassVO cls = new TeachingClassVO();
        cls.setId(1L);
        cls.setCourseId(1L);
        cls.setCourseName("Java程序设计");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStudydDetailActivity.class).putExtra("model", cls);
        return knowledge(open(MyStudydDetailActivity.class, intent), 1, 2, 3);
    }

    private static TinyWindowPlayActivity knowledge(android.app.Activity catalogue, int... rows) throws Exception {
        for (int row : rows) {
            tapRow(catalogue, R.id.type_list, row);
        }
        return open(TinyWindowPlayActivity.class, started(catalogue));
    }

    /** Opens the screen that this one started, answers it with the result code, and lets this one reload. */
    private static void answered(TinyWindowPlayActivity activity, Intent child, int resultCode) throws Exception {
        shadowOf(activity).receiveResult(child, resultCode, null);
        settle();
    }

    /** The learner opens the material in the class: its pages show, and the server records the study. */
    @Test
    public void materialShowsItsPagesAndIsRecorded() throws Exception {
        TinyWindowPlayActivity activity = asLearner();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pic_layout).getVisibility());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.video_bottom_pager)).getAdapter().getCount());
        JsonNode record = server().find("studyRecords", "knowledgeId", "8");
        assertEquals(2, record.get("userId").asInt());
        assertEquals(1, record.get("classId").asInt());
    }

    /** The enlarge button opens the pages full size, and a single image (第一章 → 1.1 → 商品主图示例) too. */
    @Test
    public void enlargeOpensThePagesFullSize() throws Exception {
        TinyWindowPlayActivity activity = asTeacher();
        click(activity, R.id.big_layout);
        Intent big = started(activity);
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        BigPicActivity pages = open(BigPicActivity.class, big);
        assertFalse(pages.isFinishing());
        TinyWindowPlayActivity image = asTeacher(0, 1, 3);
        click(image, R.id.big_layout1);
        assertFalse(open(BigPicActivity.class, started(image)).isFinishing());
    }

    /** The download button counts a download of the knowledge point's material. */
    @Test
    public void downloadIsCounted() throws Exception {
        TinyWindowPlayActivity activity = asTeacher();
        click(activity, R.id.btn_search);
        settle();
        assertEquals(13, server().find("materials", "id", "3").get("downloadCount").asInt());
    }

    /** The questions on the knowledge point, newest first with their replies; a question opens. */
    @Test
    public void questionsShowAndOpen() throws Exception {
        TinyWindowPlayActivity activity = asTeacher();
        assertEquals(2, rows(activity, R.id.ask_listView));
        assertTrue(rowTexts(activity, R.id.ask_listView, 0).contains("浮动和定位有什么区别"));
        assertTrue(rowTexts(activity, R.id.ask_listView, 1).containsAll(Arrays.asList("课件第二页的布局怎么实现？", "李同学", "2")));
        tapRow(activity, R.id.ask_listView, 1);
        Intent detail = started(activity);
        assertEquals(DisDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(1), ((DiscussionInfoVO) detail.getSerializableExtra("model")).getId());
        assertTrue(detail.getBooleanExtra("isTeacher", false));
    }

    /** The teacher deletes a question after confirming; it leaves the list and the server. */
    @Test
    public void teacherDeletesAQuestion() throws Exception {
        TinyWindowPlayActivity activity = asTeacher();
        row(activity, R.id.ask_listView, 0).findViewById(R.id.delete_reply).performClick();
        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(1, rows(activity, R.id.ask_listView));
        assertNull(server().find("knowledgeQuestions", "id", "2"));
    }

    /** A learner asks a question; an empty one is refused; it then leads the list. */
    @Test
    public void learnerAsksAQuestion() throws Exception {
        TinyWindowPlayActivity activity = asLearner();
        click(activity, R.id.editorBtn);
        Intent ask = started(activity);
        AddQuestionActivity add = open(AddQuestionActivity.class, ask);
        click(add, R.id.submit);
        assertEquals("请输入内容", lastToast());
        ((TextView) add.findViewById(R.id.content)).setText("两栏布局要清除浮动吗？");
        click(add, R.id.submit);
        settle();
        assertEquals("创建成功", lastToast());
        assertEquals(201901, shadowOf(add).getResultCode());
        JsonNode asked = server().find("knowledgeQuestions", "title", "两栏布局要清除浮动吗？");
        assertEquals(1, asked.get("classId").asInt());
        assertEquals(2, asked.get("userId").asInt());

        answered(activity, ask, 201901);
        assertEquals(3, rows(activity, R.id.ask_listView));
        assertTrue(rowTexts(activity, R.id.ask_listView, 0).contains("两栏布局要清除浮动吗？"));
    }

    /** The evaluations of the knowledge point, newest first, with the evaluator's name. */
    @Test
    public void evaluationsShow() throws Exception {
        TinyWindowPlayActivity activity = asTeacher();
        click(activity, R.id.evaluateBtn);
        settle();
        assertEquals(2, rows(activity, R.id.evaluate_listView));
        assertTrue(rowTexts(activity, R.id.evaluate_listView, 0).containsAll(Arrays.asList("图可以再大一些", "张同学")));
        assertTrue(rowTexts(activity, R.id.evaluate_listView, 1).contains("课件很清楚"));
        float dp = activity.getResources().getDisplayMetrics().density; // a picture has a fixed size, whatever it loads
        assertEquals(100 * dp, row(activity, R.id.evaluate_listView, 0).findViewById(R.id.eva_pic).getLayoutParams().height, 0.5);
    }

    /** A learner evaluates the knowledge point with the stars as given; it then leads the list. */
    @Test
    public void learnerEvaluates() throws Exception {
        TinyWindowPlayActivity activity = asLearner();
        click(activity, R.id.evaluateBtn);
        settle();
        click(activity, R.id.editorBtn);
        Intent evaluate = started(activity);
        AddEvaluateActivity add = open(AddEvaluateActivity.class, evaluate);
        ((TextView) add.findViewById(R.id.feedback_content)).setText("例子很实用");
        click(add, R.id.commit);
        settle();
        assertEquals(201902, shadowOf(add).getResultCode());
        JsonNode made = server().find("evaluations", "content", "例子很实用");
        assertEquals(10, made.get("score").asInt());
        assertEquals(1, made.get("classId").asInt());

        answered(activity, evaluate, 201902);
        assertEquals(3, rows(activity, R.id.evaluate_listView));
        assertTrue(rowTexts(activity, R.id.evaluate_listView, 0).contains("例子很实用"));
    }

    /** The learner's own notes and the others' open ones; another's private note stays hidden. */
    @Test
    public void notesShowOwnAndOpenOnes() throws Exception {
        TinyWindowPlayActivity activity = asLearner();
        click(activity, R.id.notesBtn);
        settle();
        assertEquals(3, rows(activity, R.id.notes_listView));
        assertTrue(rowTexts(activity, R.id.notes_listView, 0).contains("float要记得清除"));
        assertTrue(rowTexts(activity, R.id.notes_listView, 1).contains("周末再看一遍"));
    }

    /** A learner adds a note only they can see; it then leads their list. */
    @Test
    public void learnerAddsAPrivateNote() throws Exception {
        TinyWindowPlayActivity activity = asLearner();
        click(activity, R.id.notesBtn);
        settle();
        click(activity, R.id.editorBtn);
        Intent note = started(activity);
        AddNotesActivity add = open(AddNotesActivity.class, note);
        click(add, R.id.state_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.only_yourself).performClick();
        assertEquals("仅自己可见", text(add, R.id.state_tv));
        ((TextView) add.findViewById(R.id.feedback_content)).setText("复习第三页");
        click(add, R.id.commit);
        settle();
        assertEquals(201903, shadowOf(add).getResultCode());
        assertEquals(3, server().find("notes", "content", "复习第三页").get("state").asInt());

        answered(activity, note, 201903);
        assertEquals(4, rows(activity, R.id.notes_listView));
        assertTrue(rowTexts(activity, R.id.notes_listView, 0).contains("复习第三页"));
    }
}
