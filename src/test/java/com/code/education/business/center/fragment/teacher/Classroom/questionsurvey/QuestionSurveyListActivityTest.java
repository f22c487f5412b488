/*
 * Robolectric tests cover the teacher's survey screens: the list, creating and editing a survey, a
 * running survey's progress, who submitted it, and one question's analysis. Before each test the
 * teacher logs in and class id "1" is stored through WorkApplication's preference helper.
 * addQuestion is shared by the create and edit tests. It opens the question form for a result,
 * fills it in and hands that result back to the calling screen, as Android would when the form
 * finishes. Results are checked in the server's "voteTasks" table, where ids 4 to 6 are seeded and
 * a new survey takes id 7.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.frame.app.WorkApplication;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's surveys of a lesson. */
public class QuestionSurveyListActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
        // The class id is stored before any screen opens.
        WorkApplication.getmSpUtil().setClassId("1");
    }

    /**
     * Looks up a "voteTasks" row by id, compared as a string; null once it has been deleted.
     */
    private JsonNode survey(long id) {
        return server().find("voteTasks", "id", String.valueOf(id));
    }

    /**
     * Adds a question through the question form, as the button of its kind opens it: its stem and options,
     * saved back to the survey's form.
     */
    private static void addQuestion(Activity survey, int button, File picture, String stem, String... options) throws Exception {
        click(survey, button);
        // Keeps the started-for-result intent so the form's result can be routed back to the
        // calling screen at the end.
        ShadowActivity.IntentForResult asked = shadowOf(survey).getNextStartedActivityForResult();
        AddQuestionSurvey2Activity form = open(AddQuestionSurvey2Activity.class, asked.intent);
        ((EditText) form.findViewById(R.id.content)).setText(stem);
        // A null picture skips the gallery step.
        if (picture != null) {
            click(form, R.id.pic);
            clickInDialog(R.id.item_0);
            ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
            shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Adds one option row per option before filling any, so rows 0 to n−1 exist. A true/false
        // question passes no options and keeps only the rows its kind provides.
        for (int i = 0; i < options.length; i++) {
            click(form, R.id.add_choose);
        }
        for (int i = 0; i < options.length; i++) {
            ((EditText) row(form, R.id.list_view, i).findViewById(R.id.option_content)).setText(options[i]);
        }
        click(form, R.id.save);
        // The loop is bounded at 100 rounds, so a save that never finishes fails at the assert
        // below instead of hanging.
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            settle(); // the picture's upload answers on its own client
        }
        // 201907 is the result code a saved question form returns; it is passed on unchanged.
        assertEquals(201907, shadowOf(form).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // no 加载中... left
        shadowOf(survey).receiveResult(asked.intent, 201907, shadowOf(form).getResultIntent());
    }

    /** The lesson's surveys, newest first, in their states (no votes); delete one. */
    @Test
    public void listsTheSurveysAndDeletesOne() throws Exception {
        QuestionSurveyListActivity activity = openTool(QuestionSurveyListActivity.class);
        // Three seeded surveys, newest first; row 0 is the ended survey 6, which is then deleted.
        assertEquals(3, rows(activity, R.id.list_view));
        assertEquals("09月10日 08:10的问卷", text(row(activity, R.id.list_view, 0), R.id.title));
        assertEquals("已结束", text(row(activity, R.id.list_view, 0), R.id.state));
        assertEquals("未开始", text(row(activity, R.id.list_view, 2), R.id.state));
        row(activity, R.id.list_view, 0).findViewById(R.id.delete_button).performClick();
        settle();
        assertNull(survey(6));
        assertEquals(2, rows(activity, R.id.list_view));
    }

    /** A survey of a single-choice and a true/false question with a picture; none is refused; started, it runs. */
    @Test
    public void createsASurvey() throws Exception {
        QuestionSurveyListActivity list = openTool(QuestionSurveyListActivity.class);
        click(list, R.id.add);
        AddQuestionSurveyActivity activity = open(AddQuestionSurveyActivity.class, started(list));
        // A survey with no questions is refused on the screen.
        click(activity, R.id.submit);
        assertEquals("请添加题目", lastToast());

        addQuestion(activity, R.id.add_single, null, "你最喜欢哪个章节？", "基本语法", "面向对象", "异常");
        addQuestion(activity, R.id.add_judge, galleryImage(), "作业量合适");
        assertEquals(2, rows(activity, R.id.list_view));
        assertEquals("单选题", text(row(activity, R.id.list_view, 0), R.id.state));
        click(activity, R.id.submit);
        settle();
        // Submitting creates survey 7 and starts it (state 2).
        JsonNode created = survey(7);
        assertEquals(2, created.get("type").asInt());
        assertEquals(2, created.get("state").asInt());
        // Question types as stored: single choice is 3 and true/false is 1. The true/false items
        // are generated, with "正确" first.
        assertEquals(3, created.get("questions").get(0).get("type").asInt());
        assertEquals("异常", created.get("questions").get(0).get("items").get(2).get("content").asText());
        assertEquals(1, created.get("questions").get(1).get("type").asInt());
        assertEquals("正确", created.get("questions").get(1).get("items").get(0).get("indexCode").asText());
        // The picture is uploaded and its stored name kept on the question.
        assertTrue(created.get("questions").get(1).get("image").asText().endsWith(".png"));
        assertTrue(activity.isFinishing());
    }

    /** A not-started survey shows its questions; a multiple-choice one is added and the survey saved. */
    @Test
    public void editsASurvey() throws Exception {
        // Row 2 is the not-started survey 4 with two questions.
        EditQueSurveyActivity activity = fromRow(openTool(QuestionSurveyListActivity.class), 2, EditQueSurveyActivity.class);
        assertEquals(2, rows(activity, R.id.list_view));
        assertEquals("你每周写代码多少小时？", text(row(activity, R.id.list_view, 0), R.id.title));
        addQuestion(activity, R.id.add_multiple, null, "你常用哪些学习网站？", "论坛", "视频课", "文档");
        click(activity, R.id.save);
        settle();
        // Saving an edit keeps the survey not started (state 1) and appends the multiple-choice
        // question (type 4) as the third.
        assertEquals(1, survey(4).get("state").asInt());
        assertEquals(3, survey(4).get("questions").size());
        assertEquals(4, survey(4).get("questions").get(2).get("type").asInt());
        assertTrue(activity.isFinishing());
    }

    /** A running survey: two took part, two didn't, each question's share; the teacher ends it. */
    @Test
    public void showsTheProgressAndEndsTheSurvey() throws Exception {
        // Row 1 is the running survey 5.
        QueInProgressActivity activity = fromRow(openTool(QuestionSurveyListActivity.class), 1, QueInProgressActivity.class);
        assertEquals("2", text(activity, R.id.joinStuCount));
        assertEquals("2", text(activity, R.id.totalStuCount));
        assertEquals(3, rows(activity, R.id.list_view));
        assertEquals("你希望增加哪些内容？", text(row(activity, R.id.list_view, 1), R.id.right));
        click(activity, R.id.noCommitStu_layout);
        Intent who = started(activity);
        assertEquals(POrNotPActivity.class.getName(), who.getComponent().getClassName());
        // whichPage 1 is the not-submitted tab, the page showsWhoSubmittedAndWhoDidNot finds
        // selected.
        assertEquals(1, who.getIntExtra("whichPage", 0));
        click(activity, R.id.over_btn);
        settle();
        assertEquals(3, survey(5).get("state").asInt());
        // Ending sets state 3 and finishes with result code 9001.
        assertEquals(9001, shadowOf(activity).getResultCode());
    }

    /** On a phone whose decimal mark is a comma: each question's share still draws. */
    @Test
    public void showsTheSharesWhereTheDecimalMarkIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // Germany's locale writes decimals with a comma; the default is restored in finally so
        // later tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            QueInProgressActivity activity = fromRow(openTool(QuestionSurveyListActivity.class), 1, QueInProgressActivity.class);
            // Row 0's share must still come out as a whole 50 on the progress bar under the comma
            // locale.
            assertEquals(50, ((ProgressBar) row(activity, R.id.list_view, 0).findViewById(R.id.progress)).getProgress());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Who submitted the running survey and who didn't, opened on the not-submitted tab. */
    @Test
    public void showsWhoSubmittedAndWhoDidNot() throws Exception {
        QueInProgressActivity progress = fromRow(openTool(QuestionSurveyListActivity.class), 1, QueInProgressActivity.class);
        click(progress, R.id.noCommitStu_layout);
        POrNotPActivity activity = open(POrNotPActivity.class, started(progress));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Opened on page 1, the not-submitted list, with its count shown as "(2人)".
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, rows(activity, R.id.noSign_listView));
        assertEquals("张同学", text(row(activity, R.id.noSign_listView, 0), R.id.name));
        assertEquals("(2人)", text(activity, R.id.noSign_number));
        // The submitted tab switches the pager back to page 0 and fills its own list.
        click(activity, R.id.sign_tv);
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, rows(activity, R.id.sign_listView));
        assertEquals("陈同学", text(row(activity, R.id.sign_listView, 1), R.id.name));
    }

    /** One question's option counts from its progress row; down goes to the next question. */
    @Test
    public void analysesOneQuestion() throws Exception {
        QueInProgressActivity progress = fromRow(openTool(QuestionSurveyListActivity.class), 1, QueInProgressActivity.class);
        // Tapping progress row 1 opens the analysis of question 2 of 3.
        row(progress, R.id.list_view, 1).performClick();
        SingleAnalyzeActivity activity = open(SingleAnalyzeActivity.class, started(progress));
        assertEquals("第2题/共3题", text(activity, R.id.number));
        assertEquals("你希望增加哪些内容？", text(activity, R.id.stem));
        View first = row(activity, R.id.list_view, 0);
        assertEquals("A", text(first, R.id.content));
        // Option A of that question was chosen by both participants and the next option by none.
        assertEquals("2人", text(first, R.id.peo_number));
        assertEquals("0人", text(row(activity, R.id.list_view, 1), R.id.peo_number));
        click(activity, R.id.down);
        assertEquals("第3题/共3题", text(activity, R.id.number));
    }
}
