/*
 * Exercises a lesson's votes and questionnaires as students answer and review them. list() logs in
 * as the student whose data fits each test and opens a list for lesson 1. A tap starts a detail,
 * result or refusal, depending on the task. Submits go through a confirmation dialog that
 * confirm() accepts, and answer() reads the stored item ids back from the server. highlighted()
 * walks a view tree to find the options drawn as chosen.
 */
package com.code.education.business.center.fragment.student.Classroom.vote;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationActivity;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationResultActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A lesson's votes and questionnaires as a student answers them, and their results. */
public class StuVoteTest extends AppTest {

    /**
     * The account is passed in because each test needs a student at a different stage, such as one
     * not yet voted or one already handed in.
     */
    private <T extends android.app.Activity> T list(Class<T> type, String account) throws Exception {
        loginAs(account);
        LanclassInfoVO lesson = new LanclassInfoVO();
        lesson.setId(1L);
        return open(type, new Intent().putExtra("model", lesson));
    }

    /** The student's handed-in choices on the task, or null. */
    private JsonNode answer(long task, long student) {
        // The first row for the task and student wins. Its itemIds array is returned, and
        // String.valueOf prints it as, for example, "[213]", or "null" when none is found.
        for (JsonNode a : server().table("voteAnswers")) {
            if (a.get("voteTaskId").asLong() == task && a.get("studentId").asLong() == student) {
                return a.get("itemIds");
            }
        }
        return null;
    }

    /**
     * The walk is depth first, so hints come out in view order. Only a TextView whose current hint
     * color is exactly white is collected.
     */
    private static List<String> highlighted(android.view.View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getHint() != null
                && ((android.widget.TextView) v).getCurrentHintTextColor() == android.graphics.Color.WHITE) {
            out.add(((android.widget.TextView) v).getHint().toString());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group runs zero
        // passes and ends the recursion.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(highlighted(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Every submit here opens a confirmation first, so each check of a toast comes after this
     * click and settle.
     */
    private static void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
    }

    /** The running vote not yet cast opens; nothing picked is refused; the pick is kept. */
    @Test
    public void castsTheRunningVote() throws Exception {
        StuVoteListActivity list = list(StuVoteListActivity.class, "student03");
        assertEquals(2, rows(list, R.id.listView_vote));
        // For student03, row 1 is the running vote not yet cast, and its tap starts the vote
        // detail screen.
        row(list, R.id.listView_vote, 1).performClick();
        Intent intent = started(list);
        assertEquals(StuVoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        StuVoteDetailActivity vote = open(StuVoteDetailActivity.class, intent);
        clickLater(vote, R.id.commit);
        // Nothing is ticked yet, so the confirmed submit is refused.
        confirm();
        assertEquals("请作答后再提交", lastToast());
        List<CheckBox> options = boxes(vote.findViewById(R.id.vote_view));
        assertEquals(3, options.size());
        options.get(2).setChecked(true);
        clickLater(vote, R.id.commit);
        confirm();
        assertEquals("提交成功！", lastToast());
        // Ticking the third of three boxes stores the single item id 213 for task 2 and student 5.
        assertEquals("[213]", String.valueOf(answer(2, 5)));
    }

    /** A vote the student cast opens its counts. */
    @Test
    public void seesTheVotesCounts() throws Exception {
        StuVoteListActivity list = list(StuVoteListActivity.class, "student01");
        row(list, R.id.listView_vote, 0).performClick();
        StuVoteResultActivity result = open(StuVoteResultActivity.class, started(list));
        // The join count begins with 3, the number shown for students taking part.
        assertEquals("3/", text(result, R.id.joinStuCount));
        assertEquals("赞成", text(row(result, R.id.list_view, 0), R.id.right));
    }

    /** The running questionnaire filled in page by page and handed in. */
    @Test
    public void fillsInTheQuestionnaire() throws Exception {
        QuestionnaireInvestigationActivity list = list(QuestionnaireInvestigationActivity.class, "student04");
        assertEquals(2, rows(list, R.id.listView));
        row(list, R.id.listView, 0).performClick();
        // Row 0 is the ended questionnaire and only gives a toast; row 1 is the running one and
        // opens the form.
        assertEquals("问卷调查已结束", lastToast());
        row(list, R.id.listView, 1).performClick();
        QuestionnaireInvestigationDetailActivity form = open(QuestionnaireInvestigationDetailActivity.class, started(list));
        ViewPager pager = (ViewPager) form.findViewById(R.id.viewPager);
        // The first box of each of three pages is ticked. next is pressed only when i is below 2,
        // so the loop never pages past the last page.
        for (int i = 0; i < 3; i++) {
            boxes(page(pager, i)).get(0).setChecked(true);
            if (i < 2) {
                click(form, R.id.next);
                settle();
            }
        }
        boxes(page(pager, 1)).get(0).setChecked(false); // ticked and unticked again: unanswered
        click(form, R.id.commit);
        confirm();
        // With page 2 unticked, the submit is refused after confirming; ticking it again makes the
        // second submit go through.
        assertEquals("请全部作答后再提交", lastToast());
        boxes(page(pager, 1)).get(0).setChecked(true);
        click(form, R.id.commit);
        confirm();
        assertEquals("提交成功！", lastToast());
        // One item id per page, in page order: 511, 521 and 531.
        assertEquals("[511,521,531]", String.valueOf(answer(5, 6)));
    }

    /** An ended questionnaire the student handed in shows the student's own choices. */
    @Test
    public void reviewsMyQuestionnaireAnswers() throws Exception {
        QuestionnaireInvestigationActivity list = list(QuestionnaireInvestigationActivity.class, "student01");
        row(list, R.id.listView, 0).performClick();
        Intent intent = started(list);
        // For student01, row 0 is ended and was handed in, so its tap starts the result screen
        // instead of the form.
        assertEquals(QuestionnaireInvestigationResultActivity.class.getName(), intent.getComponent().getClassName());
        QuestionnaireInvestigationResultActivity review = open(QuestionnaireInvestigationResultActivity.class, intent);
        ViewPager pager = (ViewPager) review.findViewById(R.id.viewPager);
        // A chosen option is drawn highlighted, its letter in white.
        assertEquals("[A]", String.valueOf(highlighted(page(pager, 1))));
        // The first box on page 1 has a white hint as well, so that option shows as chosen.
        assertEquals(android.graphics.Color.WHITE, ((CheckBox) page(pager, 0).findViewById(R.id.cb1)).getCurrentHintTextColor());
    }
}
