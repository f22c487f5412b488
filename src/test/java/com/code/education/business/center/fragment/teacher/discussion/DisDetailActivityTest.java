/*
 * Tests a question's detail screen as a learner reaches it: the class catalogue, then the
 * knowledge point 网页布局课件, then its second question. The learner answers the teacher's reply with a
 * picture. The fake server must record the answer with its target, and each screen's result is
 * then handed back by hand, reply screen to detail and detail to knowledge point, so that both
 * lists reload.
 */
package com.code.education.business.center.fragment.teacher.discussion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.MyStudydDetailActivity;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question on a knowledge point with its replies. */
public class DisDetailActivityTest extends AppTest {

    /**
     * A learner opens a question (class 软件1801班 → 网页布局课件 → the first question), sees its
     * replies, and answers the teacher's reply with a picture; the answer is addressed to that reply and shows in the list,
     * and the question's row counts it.
     */
    @Test
    public void learnerRepliesToAReply() throws Exception {
        loginAs("student01");
        // Only the class id and the course id are set, and the catalogue loads from these alone in
        // this test.
        TeachingClassVO cls = new TeachingClassVO();
        cls.setId(1L);
        cls.setCourseId(1L);
        MyStudydDetailActivity catalogue = open(MyStudydDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStudydDetailActivity.class).putExtra("model", cls));
        // Each tap opens a level of the catalogue, so every position is counted in the list as the
        // previous tap left it.
        tapRow(catalogue, R.id.type_list, 1);
        tapRow(catalogue, R.id.type_list, 2);
        tapRow(catalogue, R.id.type_list, 3);
        TinyWindowPlayActivity material = open(TinyWindowPlayActivity.class, started(catalogue));
        tapRow(material, R.id.ask_listView, 1);
        Intent detailIntent = started(material);
        DisDetailActivity detail = open(DisDetailActivity.class, detailIntent);
        // Before the answer, the question's row counts two replies.
        assertEquals("2", text(row(material, R.id.ask_listView, 1), R.id.number));
        assertEquals("课件第二页的布局怎么实现？", text(detail, R.id.content));
        assertEquals(2, rows(detail, R.id.list_view));
        assertTrue(rowTexts(detail, R.id.list_view, 0).containsAll(Arrays.asList("王老师", "用两栏浮动，下一节课演示。")));
        // The second reply is addressed to the teacher, so its row shows the teacher's name
        // followed by a colon.
        assertTrue(rowTexts(detail, R.id.list_view, 1).contains("王老师:"));

        // Tapping the teacher's reply opens the reply screen addressed to that reply.
        tapRow(detail, R.id.list_view, 0);
        Intent replyIntent = started(detail);
        RepWhoActivity reply = open(RepWhoActivity.class, replyIntent);
        assertEquals("@王老师", ((TextView) reply.findViewById(R.id.content)).getHint().toString());
        ((TextView) reply.findViewById(R.id.content)).setText("老师能发一下示例代码吗");
        click(reply, R.id.pic);
        // The picture button shows a choice dialog, and its first item starts a screen for a
        // result, answered here with an image file.
        clickInDialog(R.id.item_0);
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(galleryImage())));
        click(reply, R.id.submit);
        // Submitting finishes in the background, so this waits until the server holds the answer.
        until(() -> server().find("knowledgeReplies", "content", "老师能发一下示例代码吗") != null);
        assertEquals("回复成功", lastToast());
        JsonNode made = server().find("knowledgeReplies", "content", "老师能发一下示例代码吗");
        assertTrue(made.get("attach").asText().endsWith(".png"));
        // The answer points at the tapped reply (id 11) and at its author (user 1).
        assertEquals(11, made.get("replyId").asInt());
        assertEquals(1, made.get("toUserId").asInt());

        // Handing the reply screen's result to the detail screen makes it reload, so the answer
        // becomes the third row.
        shadowOf(detail).receiveResult(replyIntent, shadowOf(reply).getResultCode(), null);
        settle();
        assertEquals(3, rows(detail, R.id.list_view));
        assertTrue(rowTexts(detail, R.id.list_view, 2).containsAll(Arrays.asList("李同学", "王老师:", "老师能发一下示例代码吗")));
        // Back on the knowledge point, the question's row counts the new reply.
        detail.onBackPressed();
        shadowOf(material).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        settle();
        assertEquals("3", text(row(material, R.id.ask_listView, 1), R.id.number));
    }
}
