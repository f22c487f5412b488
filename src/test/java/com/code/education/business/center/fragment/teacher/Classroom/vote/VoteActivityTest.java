/*
 * Exercises the teacher's vote screens for a lesson, with teacher01 logged in and class id 1
 * stored in the app's settings. Each test enters through the lesson's vote list (openTool) and
 * moves on through started intents or the fromRow helper. It then checks screen texts and the
 * server's voteTasks and voteAnswers tables. The vote helper reads a task from those tables by id.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.frame.app.WorkApplication;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's votes of a lesson. */
public class VoteActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
        // The teaching class's row saved it when the teacher opened the class.
        WorkApplication.getmSpUtil().setClassId("1");
    }

    /**
     * Looks a vote task up on the server by its id as a string; a null result means the task is
     * gone.
     */
    private JsonNode vote(long id) {
        return server().find("voteTasks", "id", String.valueOf(id));
    }

    /** The lesson's votes, newest first, in their states (no surveys); delete one. */
    @Test
    public void listsTheVotesAndDeletesOne() throws Exception {
        VoteActivity activity = openTool(VoteActivity.class);
        // Three votes show: row 0 ended, row 1 running, row 2 not started.
        assertEquals(3, rows(activity, R.id.list_view));
        assertEquals("09月10日 08:30的投票", text(row(activity, R.id.list_view, 0), R.id.title));
        assertEquals("已结束", text(row(activity, R.id.list_view, 0), R.id.state));
        assertEquals("进行中", text(row(activity, R.id.list_view, 1), R.id.state));
        assertEquals("未开始", text(row(activity, R.id.list_view, 2), R.id.state));
        // A not-started vote's detail button leads to the edit screen.
        row(activity, R.id.list_view, 2).findViewById(R.id.detail_btn).performClick();
        assertEquals(EditVoteActivity.class.getName(), started(activity).getComponent().getClassName());

        // Row 0 is vote 3. Deleting it removes the task and leaves no answer whose voteTaskId is
        // 3.
        row(activity, R.id.list_view, 0).findViewById(R.id.delete_button).performClick();
        settle();
        assertNull(vote(3));
        for (JsonNode a : server().table("voteAnswers")) {
            assertFalse(a.get("voteTaskId").asInt() == 3);
        }
        assertEquals(2, rows(activity, R.id.list_view));
    }

    /** A single-choice vote with three options; an unfilled option is refused; started, it is running. */
    @Test
    public void createsAVote() throws Exception {
        VoteActivity list = openTool(VoteActivity.class);
        click(list, R.id.add);
        AddVoteActivity activity = open(AddVoteActivity.class, started(list));
        ((EditText) activity.findViewById(R.id.content)).setText("你最常用哪种循环？");
        ((RadioGroup) activity.findViewById(R.id.vote_type)).check(R.id.type_3);
        // Three taps give three empty option rows. Only two are filled at first, so submit is
        // refused with a toast until the third is set.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.add_choose);
        }
        String[] options = {"for", "while", "do-while"};
        for (int i = 0; i < 2; i++) {
            ((EditText) row(activity, R.id.list_view, i).findViewById(R.id.option_content)).setText(options[i]);
        }
        click(activity, R.id.submit);
        assertEquals("还有选项未设置内容", lastToast());
        ((EditText) row(activity, R.id.list_view, 2).findViewById(R.id.option_content)).setText(options[2]);
        click(activity, R.id.submit);
        settle();
        // The new vote gets id 7 and is stored running (state 2). Options are lettered in order,
        // so the third gets indexCode C.
        JsonNode created = vote(7);
        assertEquals(2, created.get("state").asInt());
        assertEquals(1, created.get("type").asInt());
        JsonNode question = created.get("questions").get(0);
        assertEquals("你最常用哪种循环？", question.get("questionStem").asText());
        assertEquals(3, question.get("type").asInt());
        assertEquals("do-while", question.get("items").get(2).get("content").asText());
        assertEquals("C", question.get("items").get(2).get("indexCode").asText());
        assertTrue(activity.isFinishing());
    }

    /** A not-started vote shows its question and options; the stem is changed and the vote started. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void editsAVoteAndStartsIt() throws Exception {
        VoteActivity list = openTool(VoteActivity.class);
        // Row 2 is vote 1, which is not started.
        EditVoteActivity activity = fromRow(list, 2, EditVoteActivity.class);
        assertEquals("你觉得本章难度如何？", text(activity, R.id.content));
        assertEquals("单选", text(activity, R.id.type));
        assertEquals(3, rows(activity, R.id.list_view));
        assertEquals("适中", text(row(activity, R.id.list_view, 1), R.id.title));
        // The third option is checked through the screen's visible texts rather than by looking up
        // its row.
        assertTrue(shown(activity).contains("较难"));
        ((EditText) activity.findViewById(R.id.content)).setText("第一章难度如何？");
        // Submitting saves the changed stem, keeps the three items, records a start time and moves
        // vote 1 to state 2.
        click(activity, R.id.submit);
        settle();
        assertEquals(2, vote(1).get("state").asInt());
        assertEquals("第一章难度如何？", vote(1).get("questions").get(0).get("questionStem").asText());
        assertEquals(3, vote(1).get("questions").get(0).get("items").size());
        assertTrue(vote(1).has("startTime"));
        assertTrue(activity.isFinishing());
    }

    /** A running vote: two of four took part, each option's count; the teacher ends it. */
    @Test
    public void showsTheCountsAndEndsTheVote() throws Exception {
        VoteActivity list = openTool(VoteActivity.class);
        // Row 1 is the running vote 2. Its detail shows the joined count and the class size in two
        // views, "2/" and "4".
        VoteGoingDetailActivity activity = fromRow(list, 1, VoteGoingDetailActivity.class);
        assertEquals("2/", text(activity, R.id.joinStuCount));
        assertEquals("4", text(activity, R.id.totalStuCount));
        assertEquals("多选", text(activity, R.id.type));
        assertEquals(3, rows(activity, R.id.list_view));
        View idea = row(activity, R.id.list_view, 1);
        assertEquals("IntelliJ IDEA", text(idea, R.id.content));
        // The middle option has two votes and the first has one. That is three votes from two
        // students, which a multiple-choice vote allows.
        assertEquals("2人", text(idea, R.id.peo_number));
        assertEquals("1人", text(row(activity, R.id.list_view, 0), R.id.peo_number));
        // Ending shows a toast, moves vote 2 to state 3 and sets result code 9001.
        click(activity, R.id.over_btn);
        settle();
        assertEquals("投票结束", lastToast());
        assertEquals(3, vote(2).get("state").asInt());
        assertEquals(9001, shadowOf(activity).getResultCode());
    }

    /** An ended vote opens its final counts, with no way to end it again. */
    @Test
    public void anEndedVoteShowsItsResult() throws Exception {
        VoteActivity list = openTool(VoteActivity.class);
        // Row 0 is the ended vote 3, opened on the same detail screen: three took part, and the
        // end controls are hidden.
        VoteGoingDetailActivity activity = fromRow(list, 0, VoteGoingDetailActivity.class);
        assertEquals("3/", text(activity, R.id.joinStuCount));
        assertEquals("赞成", text(row(activity, R.id.list_view, 0), R.id.right));
        assertTrue(shown(activity).contains("2人"));
        assertFalse(activity.findViewById(R.id.over_layout).isShown());
    }
}
