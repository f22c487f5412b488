/*
 * Drives the teacher's discussion screens for lesson 1 as teacher01, checking the discusses and
 * discussReplies rows on the server. discussions() opens the lesson's list, and running() goes
 * from its row 1 to the running discussion's reply screen, where several tests start. From there
 * the tests open a reply's replies, the reply forms and, through the statistic popup, the end
 * action and the statistics. A list whose child screen was opened for a result is refreshed by
 * handing it a result by hand and then settling.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's discussions of a lesson: the list, a new one, editing, the replies, replying, the statistics. */
@Config(qualifiers = "w400dp-h1600dp")
public class DiscussActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /** The discussions of the seeded lesson, as the lesson's tool hub opens them (discuss). */
    private static DiscussActivity discussions() throws Exception {
        return open(DiscussActivity.class, new Intent().putExtra("model", lesson(1, "Java简介")));
    }

    /** The running discussion, its replies shown. */
    private static DiscussionActivity running() throws Exception {
        // Row 1 is the running discussion in the newest-first order; its detail button opens the
        // replies, whereas row 0's opens the editor.
        return openFromRow(discussions(), R.id.listView, 1, R.id.detail_btn, DiscussionActivity.class);
    }

    /** The lesson's discussions, newest first, each in its state; deleting one removes its replies. */
    @Test
    public void listsTheDiscussionsAndDeletesOne() throws Exception {
        DiscussActivity list = discussions();
        // The three seeded discussions come newest first, one in each state: not started, running
        // and ended.
        assertEquals(Arrays.asList("面向对象的三大特征", "Java为什么能跨平台", "JDK与JRE的区别"), column(list, R.id.listView, R.id.title));
        assertEquals(Arrays.asList("未开始", "进行中", "已结束"), column(list, R.id.listView, R.id.state));

        // Deleting row 2, the ended discussion with id 3, also drops its replies, so no reply with
        // discussId 3 is left.
        row(list, R.id.listView, 2).findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, rows(list, R.id.listView));
        assertNull(server().find("discusses", "id", "3"));
        assertNull(server().find("discussReplies", "discussId", "3"));
    }

    /** A new discussion is published and shows first in the list; no content is refused. */
    @Test
    public void createsADiscussion() throws Exception {
        DiscussActivity list = discussions();
        click(list, R.id.add);
        AddDiscussActivity add = opened(list, AddDiscussActivity.class);
        // The title starts filled with text ending in 的讨论, so the refusal that follows is for the
        // empty content alone.
        assertTrue(text(add, R.id.inner_title).endsWith("的讨论"));
        click(add, R.id.submit);
        assertEquals("请输入内容", lastToast());

        ((EditText) add.findViewById(R.id.inner_title)).setText("什么是封装");
        ((EditText) add.findViewById(R.id.content)).setText("用自己的话说一说。");
        click(add, R.id.submit);
        settle();
        assertEquals("发布成功", lastToast());
        assertTrue(add.isFinishing());
        ObjectNode made = server().find("discusses", "title", "什么是封装");
        // State 2 is the running state shown as 进行中 below; lanclassId is lesson 1, and brainstorm
        // is false for a plain discussion.
        assertEquals(2, made.get("state").asInt());
        assertEquals(1, made.get("lanclassId").asInt());
        assertFalse(made.get("brainstorm").asBoolean());
        // The list is handed a result as if the add screen had returned; after settle the new
        // discussion is row 0.
        shadowOf(list).receiveResult(add.getIntent(), 9001, null);
        settle();
        assertEquals("什么是封装", text(row(list, R.id.listView, 0), R.id.title));
        assertEquals("进行中", text(row(list, R.id.listView, 0), R.id.state));
    }

    /** A not-started discussion is edited and saved, then published with a picture from the gallery. */
    @Test
    public void editsANotStartedDiscussionAndPublishesIt() throws Exception {
        DiscussActivity list = discussions();
        EditDiscussActivity edit = openFromRow(list, R.id.listView, 0, R.id.detail_btn, EditDiscussActivity.class);
        assertEquals("面向对象的三大特征", text(edit, R.id.inner_title));
        ((EditText) edit.findViewById(R.id.content)).setText("封装、继承、多态，各举一例。");
        click(edit, R.id.save);
        settle();
        ObjectNode topic = server().find("discusses", "id", "2");
        assertEquals("封装、继承、多态，各举一例。", topic.get("content").asText());
        // Saving stores the content but keeps state 1, so the discussion is still not started and
        // stays at row 0 for the reopen below.
        assertEquals(1, topic.get("state").asInt());
        assertTrue(edit.isFinishing());

        edit = openFromRow(list, R.id.listView, 0, R.id.detail_btn, EditDiscussActivity.class);
        assertTrue(edit.findViewById(R.id.pic).isShown());
        click(edit, R.id.pic);
        clickInDialog(R.id.item_0);
        pickPicture(edit, "topic.png");
        click(edit, R.id.submit);
        // Publishing is polled until the node found before reads state 2; fileOne then ends with
        // the picked file's name.
        until(() -> topic.get("state").asInt() == 2);
        assertTrue(topic.get("fileOne").asText().endsWith("topic.png"));
        shadowOf(list).receiveResult(edit.getIntent(), 9001, null);
        settle();
        assertEquals("进行中", text(row(list, R.id.listView, 0), R.id.state));
    }

    /** A running discussion and its replies; a reply deleted on confirm; the discussion ended. */
    @Test
    public void readsADiscussionDeletesAReplyAndEndsIt() throws Exception {
        DiscussionActivity discussion = running();
        assertEquals("Java为什么能跨平台", text(discussion, R.id.discuss_title));
        // The running discussion has two replies, and the number shown on 李同学's reply is 2.
        assertEquals(2, rows(discussion, R.id.recycler_view));
        assertEquals("李同学", text(row(discussion, R.id.recycler_view, 0), R.id.name));
        assertEquals("2", text(row(discussion, R.id.recycler_view, 0), R.id.number));

        // Delete asks for confirmation; only after its ok is reply 2 gone and the list down to one
        // row.
        row(discussion, R.id.recycler_view, 1).findViewById(R.id.delete_reply).performClick();
        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals(1, rows(discussion, R.id.recycler_view));
        assertNull(server().find("discussReplies", "id", "2"));

        click(discussion, R.id.statistic);
        // The statistic button opens a popup; its end item sets discussion 1 to state 3, the ended
        // state, and closes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.over_tv).performClick();
        settle();
        assertEquals(3, server().find("discusses", "id", "1").get("state").asInt());
        assertTrue(discussion.isFinishing());
    }

    /** A reply to the topic with a picture from the gallery, and one to a reply's reply, "@" its writer. */
    @Test
    public void repliesToTheTopicWithAPictureAndToAReply() throws Exception {
        DiscussionActivity discussion = running();
        click(discussion, R.id.add_discussion);
        AddReplyActivity reply = opened(discussion, AddReplyActivity.class);
        click(reply, R.id.submit);
        assertEquals("请输入内容", lastToast());
        click(reply, R.id.pic);
        clickInDialog(R.id.item_0);
        pickPicture(reply, "board.png");
        ((EditText) reply.findViewById(R.id.content)).setText("大家看黑板上的图。");
        click(reply, R.id.submit);
        // The reply carrying a picture is polled for until it appears on the server.
        until(() -> server().find("discussReplies", "speakContent", "大家看黑板上的图。") != null);
        ObjectNode made = server().find("discussReplies", "speakContent", "大家看黑板上的图。");
        assertTrue(made.get("speakFile").asText().endsWith("board.png"));
        // No replyId marks a reply to the topic itself, unlike the reply-to-reply below, which
        // gets replyId 1.
        assertFalse(made.hasNonNull("replyId"));
        assertTrue(reply.isFinishing());

        DiscussionDetailActivity detail = openFromRow(discussion, R.id.recycler_view, 0, 0, DiscussionDetailActivity.class);
        // Row 0 of the reply's replies opens the form that answers its writer, whose hint is @王老师.
        ReplyWhoActivity who = openFromRow(detail, R.id.list_view, 0, 0, ReplyWhoActivity.class);
        assertEquals("@王老师", ((EditText) who.findViewById(R.id.content)).getHint().toString());
        ((EditText) who.findViewById(R.id.content)).setText("老师说得对。");
        click(who, R.id.submit);
        settle();
        ObjectNode answer = server().find("discussReplies", "speakContent", "老师说得对。");
        assertEquals(1, answer.get("replyId").asInt());
        assertEquals(1, answer.get("toUserId").asInt());
        assertEquals(1, answer.get("fromUserId").asInt());
    }

    /** A reply with the replies to it; deleting one of them on confirm. */
    @Test
    public void readsAReplysRepliesAndDeletesOne() throws Exception {
        // Reply row 0 has two replies: the first is 王老师's, addressed to 李同学, and the second, id 4,
        // is deleted on confirm.
        DiscussionDetailActivity detail = openFromRow(running(), R.id.recycler_view, 0, 0, DiscussionDetailActivity.class);
        assertEquals(2, rows(detail, R.id.list_view));
        assertEquals("王老师", text(row(detail, R.id.list_view, 0), R.id.name));
        assertEquals("李同学:", text(row(detail, R.id.list_view, 0), R.id.to_user_name));
        row(detail, R.id.list_view, 1).findViewById(R.id.delete_reply).performClick();
        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals(1, rows(detail, R.id.list_view));
        assertNull(server().find("discussReplies", "id", "4"));
    }

    /** Who took part and who did not, as lists and as a pie. */
    @Test
    public void showsWhoTookPart() throws Exception {
        DiscussionActivity discussion = running();
        click(discussion, R.id.statistic);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.statistic_tv).performClick();
        DiscussStatisticActivity statistic = opened(discussion, DiscussStatisticActivity.class);
        // The two groups count 1 and 3: the first page lists 刘同学, and box_1 switches the pager to
        // the other three names.
        assertEquals("(1)", text(statistic, R.id.text_0));
        assertEquals("(3)", text(statistic, R.id.text_1));
        List<String> names = texts(statistic.findViewById(R.id.viewPager), false);
        assertTrue(names.toString(), names.contains("刘同学"));
        click(statistic, R.id.box_1);
        settle();
        names = texts(statistic.findViewById(R.id.viewPager), false);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("李同学", "张同学", "陈同学")));

        click(statistic, R.id.release);
        StatisticalGraphActivity pie = opened(statistic, StatisticalGraphActivity.class);
        // The pie shows the same counts in the other order: num_1 is 3, matching the group of
        // three, and num_2 is 1.
        assertEquals("3", text(pie, R.id.num_1));
        assertEquals("1", text(pie, R.id.num_2));
    }
}
