/*
 * Covers the teacher's brainstorm screens for the seeded lesson, with teacher01 logged in and the
 * w400dp-h1600dp screen qualifiers. The brainstorms helper opens the list with the lesson under
 * model. The running helper opens the detail of list row 1 and can tap an item in the statistic
 * popup. Tests move through the list, create, edit, detail and statistic screens and check the
 * rows shown and the server's discusses and discussReplies tables.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's brainstorms of a lesson: the list, a new one, editing, the replies, the statistics. */
@Config(qualifiers = "w400dp-h1600dp")
public class ThinkActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /** The brainstorms of the seeded lesson, as the lesson's tool hub opens them (think). */
    private static ThinkActivity brainstorms() throws Exception {
        return open(ThinkActivity.class, new Intent().putExtra("model", lesson(1, "Java简介")));
    }

    /** The running brainstorm with its replies, and its popup's item tapped (0 none). */
    private static ThinkDetailActivity running(int popupItem) throws Exception {
        // Row 1 is the running brainstorm, id 4 on the server; its detail button opens the detail
        // screen.
        ThinkDetailActivity detail = openFromRow(brainstorms(), R.id.listView, 1, R.id.detail_btn, ThinkDetailActivity.class);
        // A popupItem of 0 leaves the statistic popup closed. Any other id is found in the latest
        // popup window's content view and tapped, then settled so the screen it triggers has
        // loaded.
        if (popupItem != 0) {
            click(detail, R.id.statistic);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(popupItem).performClick();
            settle();
        }
        return detail;
    }

    /** The lesson's brainstorms, newest first, each in its state; deleting one removes its replies. */
    @Test
    public void listsTheBrainstormsAndDeletesOne() throws Exception {
        ThinkActivity list = brainstorms();
        // column collects one field from every row, so these lists check the newest-first order
        // along with each state.
        assertEquals(Arrays.asList("怎样学好编程", "Java能用来做什么", "你用过哪些开发工具"), column(list, R.id.listView, R.id.title));
        assertEquals(Arrays.asList("未开始", "进行中", "已结束"), column(list, R.id.listView, R.id.state));

        // Row 2 is the ended brainstorm, id 6; deleting it also leaves no reply with discussId 6.
        row(list, R.id.listView, 2).findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, rows(list, R.id.listView));
        assertNull(server().find("discusses", "id", "6"));
        assertNull(server().find("discussReplies", "discussId", "6"));
    }

    /** A new brainstorm is saved not started and shows first in the list; no title is refused. */
    @Test
    public void createsABrainstorm() throws Exception {
        ThinkActivity list = brainstorms();
        click(list, R.id.add);
        AddThinkActivity add = opened(list, AddThinkActivity.class);
        // The title field comes prefilled, so it is cleared to reach the missing-title check.
        assertTrue(text(add, R.id.inner_title).endsWith("的头脑风暴"));
        ((EditText) add.findViewById(R.id.inner_title)).setText("");
        ((EditText) add.findViewById(R.id.content)).setText("列出你知道的Java框架。");
        click(add, R.id.save);
        assertEquals("请输入标题", lastToast());

        ((EditText) add.findViewById(R.id.inner_title)).setText("Java框架大搜罗");
        click(add, R.id.save);
        settle();
        assertEquals("保存成功", lastToast());
        ObjectNode made = server().find("discusses", "title", "Java框架大搜罗");
        // The new brainstorm is stored with the brainstorm flag set and state 1, which the list
        // shows as not started.
        assertTrue(made.get("brainstorm").asBoolean());
        assertEquals(1, made.get("state").asInt());
        // The add screen's return is fed to the list as code 9001, after which the new brainstorm
        // shows on top.
        shadowOf(list).receiveResult(add.getIntent(), 9001, null);
        settle();
        assertEquals("Java框架大搜罗", text(row(list, R.id.listView, 0), R.id.title));
        assertEquals("未开始", text(row(list, R.id.listView, 0), R.id.state));
    }

    /** A not-started brainstorm gets a picture from the gallery and is published. */
    @Test
    public void editsANotStartedBrainstormAndPublishesIt() throws Exception {
        ThinkActivity list = brainstorms();
        // Row 0 is the not-started brainstorm, id 5, so its detail button opens the edit screen
        // rather than the detail.
        EditThinkActivity edit = openFromRow(list, R.id.listView, 0, R.id.detail_btn, EditThinkActivity.class);
        assertEquals("怎样学好编程", text(edit, R.id.inner_title));
        click(edit, R.id.pic);
        // item_0 of the picture dialog picks from the gallery; pickPicture then supplies
        // mindmap.png as the chosen file.
        clickInDialog(R.id.item_0);
        pickPicture(edit, "mindmap.png");
        click(edit, R.id.submit);
        ObjectNode topic = server().find("discusses", "id", "5");
        // The test polls with until for the state to become 2 before checking the stored file
        // name.
        until(() -> topic.get("state").asInt() == 2);
        assertEquals(2, topic.get("state").asInt());
        assertTrue(topic.get("fileOne").asText().endsWith("mindmap.png"));
        assertTrue(edit.isFinishing());
    }

    /** A running brainstorm's replies; one deleted on confirm; the brainstorm ended. */
    @Test
    public void readsABrainstormDeletesAReplyAndEndsIt() throws Exception {
        ThinkDetailActivity detail = running(0);
        assertEquals("想到什么写什么。", text(detail, R.id.content));
        assertEquals(2, rows(detail, R.id.recycler_view));
        assertEquals("写安卓应用。", text(row(detail, R.id.recycler_view, 0), R.id.content));
        // The first reply is id 6. Its delete asks for confirmation, and only dialog_ok removes
        // it, leaving one reply.
        row(detail, R.id.recycler_view, 0).findViewById(R.id.delete_reply).performClick();
        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals(1, rows(detail, R.id.recycler_view));
        assertNull(server().find("discussReplies", "id", "6"));

        // The same popup that running() opens carries over_tv, which ends brainstorm 4 (state 3)
        // and closes the detail.
        click(detail, R.id.statistic);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.over_tv).performClick();
        settle();
        assertEquals(3, server().find("discusses", "id", "4").get("state").asInt());
        assertTrue(detail.isFinishing());
    }

    /** Who took part in a brainstorm and who did not, as lists and as a pie. */
    @Test
    public void showsWhoTookPart() throws Exception {
        ThinkDetailActivity detail = running(R.id.statistic_tv);
        ThinkStatisticActivity statistic = opened(detail, ThinkStatisticActivity.class);
        // Two students took part and two did not. The pager first shows one pair, and box_1
        // switches it to the other.
        assertEquals("(2)", text(statistic, R.id.text_0));
        assertEquals("(2)", text(statistic, R.id.text_1));
        assertTrue(texts(statistic.findViewById(R.id.viewPager), false).containsAll(Arrays.asList("张同学", "刘同学")));
        click(statistic, R.id.box_1);
        settle();
        assertTrue(texts(statistic.findViewById(R.id.viewPager), false).containsAll(Arrays.asList("李同学", "陈同学")));

        // Release opens the pie screen with the same two-and-two split.
        click(statistic, R.id.release);
        ThinkOngoingActivity pie = opened(statistic, ThinkOngoingActivity.class);
        assertEquals("2人", text(pie, R.id.num_1));
        assertEquals("2人", text(pie, R.id.num_2));
    }
}
