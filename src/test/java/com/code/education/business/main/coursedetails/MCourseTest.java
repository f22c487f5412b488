/*
 * Covers the micro-course screens for student01 against the stub server: the filtered list in
 * AllMcourseActivity; MCourseDetailsActivity's likes, collection and joining; its five parts; and
 * the test with its review. detail builds the detail screen for a string id and settles it.
 * tapPart clicks a row of its part list built from the adapter, and the intent started shows which
 * screen that part opens. Joining is arranged by adding an mcourseStudents row before the screen
 * is rebuilt, so the screen sees it on load. handIn walks the three-page test through the confirm
 * dialog, and testRow then reopens the same part to reach the review.
 */
package com.code.education.business.main.coursedetails;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.center.fragment.teacher.FullRichTextActivity;
import com.code.education.business.test.BigPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The micro-courses: all of them by major, one in detail, joining it, its materials, its test. */
public class MCourseTest extends AppTest {

    /** MCourseDetailsActivity as its openers start it: the course id under "id". */
    private MCourseDetailsActivity detail(String id) throws Exception {
        // Builds from a bare intent that carries only the id, as a string.
        MCourseDetailsActivity activity = Robolectric.buildActivity(MCourseDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        settle();
        return activity;
    }

    private static String row(RecyclerView list, int position) {
        // measure(0, 0) is an unspecified measure. The 4000-pixel-tall layout leaves room for the
        // rows, so the holder at the position is bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.course_title);
    }

    /** Taps row `position` of the micro-course's part list (the chapter page's list). */
    private static void tapPart(MCourseDetailsActivity activity, int position) throws Exception {
        // The part list is looked up from the window's root, not from inside the pager.
        ListView parts = (ListView) activity.findViewById(R.id.viewPager).getRootView()
                .findViewById(R.id.type_list);
        // Clicks the row view the adapter builds, so that view's own click listener runs rather
        // than the ListView's item click.
        parts.getAdapter().getView(position, null, parts).performClick();
        settle();
    }

    /** All micro-courses, then only those of the major picked in the filter; a row opens one. */
    @Test
    public void allMicroCoursesFilteredByMajor() throws Exception {
        loginAs("student01");
        // The activity is built only after loginAs, so its list loads for the student.
        AllMcourseActivity activity = Robolectric.buildActivity(AllMcourseActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.work_listView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("五分钟学会Excel函数", row(list, 0));
        assertEquals("商品拍摄技巧", row(list, 1));

        click(activity, R.id.btn_screen);
        settle();
        RecyclerView majors = (RecyclerView) activity.findViewById(R.id.choose_list);
        majors.measure(0, 0);
        majors.layout(0, 0, 480, 2000);
        // Four majors are offered. Position 2 is picked, and after confirming, only 商品拍摄技巧
        // remains.
        assertEquals(4, majors.getAdapter().getItemCount());
        majors.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(activity, R.id.choose_confirm);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("商品拍摄技巧", row(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        Intent opened = started(activity);
        assertEquals(MCourseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The row opens the detail screen with id 5 as a string.
        assertEquals("5", opened.getStringExtra("id"));
    }

    /** A micro-course's name, teacher and parts; like and collect it, and undo the like. */
    @Test
    public void viewLikeAndCollectAMicroCourse() throws Exception {
        loginAs("student01");
        MCourseDetailsActivity activity = detail("4");
        assertEquals("五分钟学会Excel函数", text(activity, R.id.course_name));
        // Micro-course 4 starts with one like from another user. This student's like makes 2, and
        // the likes table then holds two rows.
        assertEquals("1", text(activity, R.id.praise_text));
        ListView parts = (ListView) activity.findViewById(R.id.viewPager).getRootView().findViewById(R.id.type_list);
        // There are five parts; the last, row 4, is the 随堂测试 test.
        assertEquals(5, parts.getAdapter().getCount());
        assertEquals("随堂测试", text(parts.getAdapter().getView(4, null, parts), R.id.text2));

        click(activity, R.id.praise_box);
        settle();
        assertEquals("2", text(activity, R.id.praise_text));
        assertEquals(2, server().table("likes").size());
        click(activity, R.id.collect_btn);
        settle();
        assertEquals("收藏成功", lastToast());
        // findParents collects every node in the table holding a courseId field, and one of them
        // must pair course 4 with user 2.
        assertTrue(server().table("courseCollects").findParents("courseId").stream()
                .anyMatch(c -> c.get("courseId").asInt() == 4 && c.get("userId").asInt() == 2));

        // A rebuilt screen still shows 2, so the like was stored on the server. Tapping again
        // removes it: back to 1, with one row.
        activity = detail("4");
        assertEquals("2", text(activity, R.id.praise_text));
        click(activity, R.id.praise_box);
        settle();
        assertEquals("1", text(activity, R.id.praise_text));
        assertEquals(1, server().table("likes").size());
    }

    /** The student joins the micro-course; the button then says so and is off. */
    @Test
    public void studentJoinsAMicroCourse() throws Exception {
        loginAs("student01");
        MCourseDetailsActivity activity = detail("4");
        assertTrue(activity.findViewById(R.id.add_btn).isEnabled());
        click(activity, R.id.add_btn);
        settle();
        assertEquals("已加入学习", text(activity, R.id.tv_study));
        assertFalse(activity.findViewById(R.id.add_btn).isEnabled());
        // Joining raises the course's learningCount to 13 and adds a second mcourseStudents row.
        assertEquals(13, server().find("courses", "id", "4").get("learningCount").asInt());
        assertEquals(2, server().table("mcourseStudents").size());
    }

    /** Not joined, a part is refused; joined, a document, a video, an audio and a rich text open. */
    @Test
    public void joinedStudentOpensTheMaterials() throws Exception {
        loginAs("student01");
        MCourseDetailsActivity activity = detail("4");
        tapPart(activity, 0);
        // Without an mcourseStudents row, part 0 is refused with a toast and no screen starts.
        assertEquals("您尚未加入学习，请先加入学习！", lastToast());
        assertNull(started(activity));

        // Joins by adding the row directly on the server, then rebuilds the screen so it loads the
        // membership.
        server().table("mcourseStudents").addObject().put("courseId", 4).put("studentId", 2);
        activity = detail("4");
        tapPart(activity, 0);
        Intent pages = started(activity);
        assertEquals(BigPicActivity.class.getName(), pages.getComponent().getClassName());
        MaterialInfoVO doc = (MaterialInfoVO) pages.getSerializableExtra("info");
        // Part 0 is a document of two pages, each an image served from the file path on port 8088.
        assertEquals(2, doc.getMaterialDetailList().size());
        assertTrue(doc.getMaterialDetailList().get(0).getFileId().endsWith(":8088/file/normal/m_excel_1.png"));

        tapPart(activity, 1);
        Intent video = started(activity);
        // Part 1's video goes to an outside player as an ACTION_VIEW with type video/mp4.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertTrue(video.getDataString().endsWith("/file/normal/m_sum_360.mp4"));

        tapPart(activity, 2);
        Intent audio = started(activity);
        assertEquals(McourseAudioPlayActivity.class.getName(), audio.getComponent().getClassName());
        assertTrue(audio.getStringExtra("info").endsWith("/file/normal/m_sum.wav"));
        // The provider gives every source media info with a 1000 ms duration. The create listener
        // keeps each player's shadow, so the error can be raised on the first one.
        List<ShadowMediaPlayer> players = new ArrayList<>(); // the audio can't be loaded: the player says so and ends
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        McourseAudioPlayActivity player = open(McourseAudioPlayActivity.class, audio);
        // An unknown error from the player makes the screen toast 音频加载失败 and finish.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("音频加载失败", lastToast());
        assertTrue(player.isFinishing());

        tapPart(activity, 3);
        // Part 3 is the rich text.
        assertEquals(FullRichTextActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The part "函数小测" of micro-course 4 as its row opens it (for the student who has joined). */
    private Intent testRow() throws Exception {
        // The same row opens MCourseTestActivity before the test is handed in and
        // MCourseTestResultActivity after.
        MCourseDetailsActivity activity = detail("4");
        tapPart(activity, 4);
        return started(activity);
    }

    /** The student's choice on each page of the test: option A, option A (of two right ones), true; then hand in. */
    private MCourseTestActivity handIn() throws Exception {
        // Built from the intent the test row started, which carries the courseId.
        MCourseTestActivity test = Robolectric.buildActivity(MCourseTestActivity.class, testRow()).setup().get();
        settle();
        // The total reads /3, and the page label counts from 1.
        assertEquals("/3", text(test, R.id.total));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) test.findViewById(R.id.viewPager);
        for (int page = 0; page < 3; page++) {
            assertEquals(String.valueOf(page + 1), text(test, R.id.page));
            // The first box on each page is option A, or true on the last page. next is pressed on
            // pages 0 and 1, leaving commit showing on the last.
            boxes(page(pager, page)).get(0).setChecked(true);
            if (page < 2) {
                click(test, R.id.next);
                settle();
            }
        }
        assertTrue(test.findViewById(R.id.commit).isShown());
        click(test, R.id.commit);
        // commit first asks for confirmation in a dialog, and the answers are sent after its OK.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认提交？", ((android.widget.TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        settle();
        return test;
    }

    /** The student answers the three questions page by page, confirms, and the test is marked. */
    @Test
    public void studentTakesTheTest() throws Exception {
        loginAs("student01");
        // The membership must exist before testRow, or the part is refused as in
        // joinedStudentOpensTheMaterials.
        server().table("mcourseStudents").addObject().put("courseId", 4).put("studentId", 2);
        Intent opened = testRow();
        assertEquals(MCourseTestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("courseId"));

        MCourseTestActivity test = handIn();
        // The three answers earn 7 points, and the toast, the stored score and the per-item marks
        // must agree.
        assertEquals("提交成功，得分7", lastToast());
        assertTrue(test.isFinishing());
        com.fasterxml.jackson.databind.node.ObjectNode answer = server().find("answers", "paperId", "11");
        assertEquals(2, answer.get("studentId").asLong());
        assertEquals(7.0, answer.get("score").asDouble(), 0);
        // Item 1, the question with two right options, is marked wrong because only A was picked.
        assertFalse(answer.get("items").get(1).get("isCorrect").asBoolean());
    }

    /** After handing in, the test's row opens the review: the score, and each question's mark. */
    @Test
    public void studentReviewsTheSubmittedTest() throws Exception {
        loginAs("student01");
        server().table("mcourseStudents").addObject().put("courseId", 4).put("studentId", 2);
        handIn();
        // Opened after handIn, the test's row now leads to the review.
        Intent opened = testRow();
        assertEquals(MCourseTestResultActivity.class.getName(), opened.getComponent().getClassName());

        // The review is built from the intent the row started, then settled so its results load.
        MCourseTestResultActivity review = Robolectric.buildActivity(MCourseTestResultActivity.class, opened).setup().get();
        settle();
        assertEquals("7", text(review, R.id.score));
        assertEquals("/3", text(review, R.id.total));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) review.findViewById(R.id.viewPager);
        // The first two questions score 4 and 0, against the total of 7 shown above.
        assertEquals("4", text(page(pager, 0), R.id.score));
        assertEquals("0", text(page(pager, 1), R.id.score));
    }
}
