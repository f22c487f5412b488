/*
 * Drives the student's classroom tool screens against the test server, whose tables are Jackson
 * JSON nodes. tool() logs in and opens a screen with lesson 1 as its "model" extra. Tests then tap
 * list rows, open each started screen with the intent it was given, and check toasts and server
 * rows. Tests also edit server nodes in place, for example setting a discussion's state to 3 and
 * then back to 2. A later submit on the same open screen then meets a different server state. Some
 * tests reopen a screen with a kept intent so its list loads again after a write.
 */
package com.code.education.business.center.fragment.student.Classroom;

import android.content.Intent;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassQuestionTaskVO;
import com.code.education.business.center.fragment.student.Classroom.brainstorming.StuAddBrainStormingActivity;
import com.code.education.business.center.fragment.student.Classroom.brainstorming.StuBrainStormingActivity;
import com.code.education.business.center.fragment.student.Classroom.brainstorming.StuBrainStormingDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuAddDiscussReplyDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuAddDiscussionActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuDiscussActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuDiscussionActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuDiscussionDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.photo.StuPictureActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuPutQuestionActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuPutQuestionDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuRushAnswerActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lesson's tools as the student uses them: discussions, brainstorms, questions and the photo wall. */
public class StuClassroomToolsTest extends AppTest {

    /** The lesson's tool list as its entry on the lesson's screen opens it. */
    private <T extends android.app.Activity> T tool(Class<T> type) throws Exception {
        // Every tool test logs in before opening, so tests that go through tool() never depend on
        // the login state an earlier test left behind.
        loginAs("student01");
        LanclassInfoVO lesson = new LanclassInfoVO();
        lesson.setId(1L);
        lesson.setName("Java简介");
        // Only the id and name are set on the lesson; every screen reached from here gets no other
        // lesson fields.
        return open(type, new Intent().putExtra("model", lesson));
    }

    /** The rows of a table that this user wrote in this field. */
    private int mine(String table, String field, long value) {
        // mine() counts rows rather than finding one, so a test can compare a count taken before
        // an action with one taken after.
        int n = 0;
        for (JsonNode row : server().table(table)) {
            // A row adds 1 only when both its field matches the value and fromUserId is 2. For
            // example, a reply with discussId 1 and fromUserId 3 adds 0.
            n += row.path(field).asLong() == value && row.path("fromUserId").asLong() == 2 ? 1 : 0;
        }
        return n;
    }

    /** The published topics; a topic and its replies; a reply posted (an empty one refused). */
    @Test
    public void readsATopicAndReplies() throws Exception {
        // The count is taken before anything is posted, so the final check expects exactly one new
        // reply whatever replies were seeded.
        int before = mine("discussReplies", "discussId", 1);
        StuDiscussActivity topics = tool(StuDiscussActivity.class);
        assertEquals(2, rows(topics, R.id.listView_discuss));
        // Tapping row 0 starts the topic screen; started(topics) hands that intent to open(), so
        // the topic gets the model the list put in it.
        row(topics, R.id.listView_discuss, 0).performClick();
        StuDiscussionActivity topic = open(StuDiscussionActivity.class, started(topics));
        assertEquals("Java为什么能跨平台", text(topic, R.id.discuss_title));
        int replies = rows(topic, R.id.listView_discusstion);
        assertTrue(replies > 0);
        click(topic, R.id.reply);
        StuAddDiscussionActivity add = open(StuAddDiscussionActivity.class, started(topic));
        assertFalse(shown(add).contains("删除")); // until a picture is picked
        // The content is still empty here, so the submit is refused before the topic's state
        // matters.
        clickLater(add, R.id.commit);
        assertEquals("请输入内容", lastToast());
        ((EditText) add.findViewById(R.id.feedback_content)).setText("字节码和虚拟机");
        // The typed text stays in the same open screen across the three submits; only the server's
        // topic state changes between them.
        server().find("discusses", "id", "1").put("state", 3); // the topic ends: the reply is refused
        clickLater(add, R.id.commit);
        assertEquals("讨论未在进行中", lastToast());
        // Putting the state back to 2 lets the next submit through, and success also finishes the
        // add screen.
        server().find("discusses", "id", "1").put("state", 2);
        clickLater(add, R.id.commit);
        assertEquals("提交成功！", lastToast());
        assertTrue(add.isFinishing());
        // Exactly one reply by user 2 on topic 1 was added: the refused submits wrote nothing.
        assertEquals(before + 1, mine("discussReplies", "discussId", 1));
    }

    /** One reply's sub-replies; replying to the reply and to a sub-reply's author. */
    @Test
    public void repliesToAReplyAndToASubReply() throws Exception {
        StuDiscussActivity topics = tool(StuDiscussActivity.class);
        row(topics, R.id.listView_discuss, 0).performClick();
        StuDiscussionActivity topic = open(StuDiscussionActivity.class, started(topics));
        row(topic, R.id.listView_discusstion, 0).performClick();
        Intent detailIntent = started(topic);
        // The reply being answered is taken from the intent the list built, so its id can be
        // matched to the sub-reply stored on the server.
        LanclassDiscussSpeakVO reply = (LanclassDiscussSpeakVO) detailIntent.getSerializableExtra("model");
        StuDiscussionDetailActivity detail = open(StuDiscussionDetailActivity.class, detailIntent);
        click(detail, R.id.reply);
        StuAddDiscussionActivity toReply = open(StuAddDiscussionActivity.class, started(detail));
        ((EditText) toReply.findViewById(R.id.feedback_content)).setText("同意");
        clickLater(toReply, R.id.commit);
        // The loop keeps the last matching row. Any sub-reply by user 2 whose replyId is this
        // reply's id satisfies the check.
        ObjectNode sub = null;
        for (JsonNode row : server().table("discussReplies")) {
            if (row.path("replyId").asLong() == reply.getId() && row.path("fromUserId").asLong() == 2) {
                sub = (ObjectNode) row;
            }
        }
        assertNotNull(sub);

        // The detail screen is reopened with the same intent so its sub-reply list loads again and
        // includes the one just posted.
        StuDiscussionDetailActivity again = open(StuDiscussionDetailActivity.class, detailIntent);
        assertTrue(rows(again, R.id.listview_discuss_detail) > 0);
        row(again, R.id.listview_discuss_detail, 0).performClick();
        StuAddDiscussReplyDetailActivity toAuthor = open(StuAddDiscussReplyDetailActivity.class, started(again));
        ((EditText) toAuthor.findViewById(R.id.feedback_content)).setText("补充一点");
        server().find("discusses", "id", "1").put("state", 3);
        clickLater(toAuthor, R.id.commit);
        assertEquals("讨论未在进行中", lastToast());
        // After the refused submit, the latest dialog must no longer show, so a refusal does not
        // leave a dialog hanging over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server().find("discusses", "id", "1").put("state", 2);
        clickLater(toAuthor, R.id.commit);
        // Finishing is the only sign checked for the accepted reply to a sub-reply's author; the
        // server rows are not inspected here.
        assertTrue(toAuthor.isFinishing());
    }

    /** The brainstorms; one with everyone's answers; my answer submitted, then edited. */
    @Test
    public void answersABrainstormAndEditsTheAnswer() throws Exception {
        StuBrainStormingActivity list = tool(StuBrainStormingActivity.class);
        assertEquals(2, rows(list, R.id.listView_brain_storming));
        row(list, R.id.listView_brain_storming, 0).performClick();
        Intent intent = started(list);
        // The first row's model carries this title, so row 0 is the brainstorm whose answers are
        // counted under discussId 4 below.
        assertEquals("Java能用来做什么", ((LanclassDiscussVO) intent.getSerializableExtra("model")).getTitle());
        StuBrainStormingDetailActivity detail = open(StuBrainStormingDetailActivity.class, intent);
        click(detail, R.id.reply);
        StuAddBrainStormingActivity add = open(StuAddBrainStormingActivity.class, started(detail));
        ((EditText) add.findViewById(R.id.feedback_content)).setText("做网站");
        clickLater(add, R.id.commit);
        assertEquals("提交成功", lastToast());
        // This count is absolute, with no before value, so it holds only if user 2 had no answer
        // on discussion 4 before this submit.
        assertEquals(1, mine("discussReplies", "discussId", 4));

        StuBrainStormingDetailActivity again = open(StuBrainStormingDetailActivity.class, intent);
        // Once the student has answered, the reply area is hidden, so a second answer can only
        // come through editing.
        assertEquals(android.view.View.GONE, again.findViewById(R.id.layout_reply).getVisibility());
        // The answer is looked up by its text, and its fromUserId of 2 ties it to the student who
        // just posted it.
        ObjectNode answer = server().find("discussReplies", "speakContent", "做网站");
        assertEquals(2, answer.get("fromUserId").asLong());

        // The server's node is changed in place, so the next detail load shows the answer with a
        // picture and the edit screen starts with it.
        answer.put("speakFile", "idea.png"); // an answer with a picture, edited to drop it
        StuBrainStormingDetailActivity mine = open(StuBrainStormingDetailActivity.class, intent);
        // Every row is checked, and every visible edit button is clicked. rows() is called again
        // on each pass, so the bound follows the list as it is.
        for (int i = 0; i < rows(mine, R.id.listView_discusstion); i++) {
            android.view.View edit = row(mine, R.id.listView_discusstion, i).findViewById(R.id.edit);
            if (edit.getVisibility() == android.view.View.VISIBLE) {
                edit.performClick();
            }
        }
        StuAddBrainStormingActivity edit = open(StuAddBrainStormingActivity.class, started(mine));
        // Deleting the present picture first means the failed pick below leaves the answer with no
        // picture at all.
        click(edit, R.id.delete);
        click(edit, R.id.comment_pic);
        clickInDialog(R.id.photo_album); // a picture that no file stands behind is refused, not sent without
        // The album result is handed back with a media URI that no file stands behind, so loading
        // it fails and the delete button stays hidden.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/99")));
        assertEquals("加载图片失败", lastToast());
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.delete).getVisibility());
        // Brainstorm 4 is ended on the server, so the edit is refused with its own message; then
        // it is reopened and the same edit goes through.
        server().find("discusses", "id", "4").put("state", 3); // the brainstorm ends: the answer is refused
        clickLater(edit, R.id.commit);
        assertEquals("头脑风暴未在进行中", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server().find("discusses", "id", "4").put("state", 2);
        clickLater(edit, R.id.commit);
        // speakFile is JSON null after the accepted edit, which shows that the edit cleared the
        // picture rather than keeping the old one.
        assertTrue(answer.get("speakFile").isNull());
    }

    /** The published questions; a picked or shaken question and who took part. */
    @Test
    public void seesAQuestionAndWhoTookPart() throws Exception {
        // Question task 2 is ended before the list loads, yet the list still shows three rows, so
        // ended questions stay listed.
        server().find("questionTasks", "id", "2").put("state", 3);
        StuPutQuestionActivity list = tool(StuPutQuestionActivity.class);
        assertEquals(3, rows(list, R.id.listView_put_question));
        int details = 0;
        for (int i = 0; i < 3; i++) {
            row(list, R.id.listView_put_question, i).performClick();
            Intent next = started(list);
            // Only rows whose tap starts the detail screen are counted and opened. The other row
            // starts a different screen and is only counted out.
            if (next.getComponent().getClassName().equals(StuPutQuestionDetailActivity.class.getName())) {
                details++;
                StuPutQuestionDetailActivity detail = open(StuPutQuestionDetailActivity.class, next);
                // Each opened detail lists two rows for its question.
                assertEquals(2, rows(detail, R.id.listView_put_question));
            }
        }
        assertEquals(2, details); // the picked and the shaken one; the rush answer opens the rush screen
    }

    /** The first student to rush wins; a later one is told. */
    @Test
    public void theFirstRushWins() throws Exception {
        // A running rush question with id 9 is added straight into the server's table before the
        // list loads. The list shows it first, at row 0.
        ObjectNode rush = server().table("questionTasks").addObject();
        rush.put("id", 9).put("lanclassId", 1).put("title", "抢答").put("content", "什么是JVM").put("type", 2).put("state", 2);
        StuPutQuestionActivity list = tool(StuPutQuestionActivity.class);
        row(list, R.id.listView_put_question, 0).performClick();
        Intent intent = started(list);
        assertEquals(StuRushAnswerActivity.class.getName(), intent.getComponent().getClassName());
        StuRushAnswerActivity answer = open(StuRushAnswerActivity.class, intent);
        assertEquals("点击抢答", text(answer, R.id.tv_click));
        clickLater(answer, R.id.click_rush_answer);
        assertEquals("抢答成功", lastToast());

        // A second student logs in and uses the same serialized task, so both students rush the
        // very same question 9.
        loginAs("student02");
        LanclassQuestionTaskVO same = (LanclassQuestionTaskVO) intent.getSerializableExtra("model");
        StuRushAnswerActivity later = open(StuRushAnswerActivity.class, new Intent().putExtra("model", same));
        clickLater(later, R.id.click_rush_answer);
        assertEquals("已被其他同学抢答", lastToast());
        // The question's participant row still names student 2, so the later rush did not replace
        // the first student's win.
        assertEquals(2, server().find("questionStudents", "quesTaskId", "9").get("studentId").asLong());
    }

    /** The photos that the teacher put on the lesson's wall. */
    @Test
    public void seesTheLessonsPhotos() throws Exception {
        StuPictureActivity photos = tool(StuPictureActivity.class);
        // The photo wall's grid holds two photos for lesson 1.
        assertEquals(2, ((android.widget.GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
