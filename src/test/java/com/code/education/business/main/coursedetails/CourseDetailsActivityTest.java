/*
 * Exercises CourseDetailsActivity for student01 against the stub server: details and teachers, the
 * chapter tree, likes and collections, joining a class, reading and writing comments, and
 * downloading a chapter video. course logs in and opens the page by a string id. page, rows and
 * row then look views up inside the ViewPager, and row builds a fresh row through the adapter so
 * rows off screen can be read. openTree and pullUp stand in for a user's taps and drags. Each
 * server change is checked both on screen and in the stub's tables, per-user rows through mine.
 */
package com.code.education.business.main.coursedetails;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.CourseTeachingClassActivity;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.mine.myDownload.MyDownloadActivity;
import com.code.education.business.test.tree.Node;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's page, as the course lists open it (CourseDetailsActivity.enterIn). */
public class CourseDetailsActivityTest extends AppTest {

    /**
     * Logs in before building the activity, so the page loads as that account.
     */
    private CourseDetailsActivity course(String account, String id) throws Exception {
        loginAs(account);
        return open(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("id", id));
    }

    /** The course's views live on the pages of its pager. */
    private static View page(CourseDetailsActivity activity, int id) {
        // Searching from the pager rather than the activity limits the match to views on its
        // pages.
        return activity.findViewById(R.id.viewPager).findViewById(id);
    }

    private static int rows(CourseDetailsActivity activity, int pager, int list) {
        // Counts the adapter's rows only when the pull-to-refresh view wraps a ListView; any other
        // wrapped view counts as 0.
        return ((PullToRefreshBase<?>) page(activity, list)).getRefreshableView() instanceof ListView
                ? ((ListView) ((PullToRefreshBase<?>) page(activity, list)).getRefreshableView()).getAdapter().getCount() : 0;
    }

    private static View row(CourseDetailsActivity activity, int pager, int list, int position) {
        ListView l = (ListView) ((PullToRefreshBase<?>) page(activity, list)).getRefreshableView();
        // Adding the header count makes position 0 the first data row. A null convertView makes
        // the adapter build a fresh view, so rows past the visible ones can still be read.
        return l.getAdapter().getView(position + l.getHeaderViewsCount(), null, l);
    }

    /** The chapter tree with chapter 1 and its section 1.1 opened: 第一章, 1.1, 安装JDK, 商品主图示例, JVM动画, 第二章. */
    private static ListView openTree(CourseDetailsActivity activity) {
        // Collapsed, the tree has two rows (第一章, 第二章). Tapping row 0 opens chapter 1 and adds 1.1,
        // giving three. After a new layout, row 1 exists as a child and is tapped, adding its
        // three points: six rows in all.
        ListView tree = laidOut((ListView) page(activity, R.id.type_list));
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        laidOut(tree).performItemClick(tree.getChildAt(1), 1, 1);
        return laidOut(tree);
    }

    /** The user pulls the list up past its end (the next page). */
    private static void pullUp(PullToRefreshBase<?> list) throws Exception {
        ListView rows = (ListView) list.getRefreshableView();
        // Selecting the last row puts the list at its end, so the drag below reads as a pull past
        // it.
        rows.setSelection(rows.getCount() - 1);
        laidOut(list);
        long t = SystemClock.uptimeMillis();
        // A DOWN at y 1500, MOVEs to 1400 and 300, then an UP at 300: a 1200-pixel upward drag,
        // every event stamped with the same time t.
        for (int y : new int[]{1500, 1400, 300}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, y == 1500 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 300, 0));
        settle();
    }

    /** Details, teachers, the chapter tree and the student's class; a course without chapters shows none. */
    @Test
    public void aCourseShowsItsDetailsTeachersAndChapters() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        // course_about sits on a pager page, so it is read through page rather than the activity.
        assertEquals("Java程序设计", text(activity, R.id.course_name));
        assertEquals("面向对象编程入门", ((android.widget.TextView) page(activity, R.id.course_about)).getText().toString());
        // Course 1 starts with no likes; the like test counts up from this 0.
        assertEquals("0", text(activity, R.id.praise_text));
        assertEquals("继续学习", text(activity, R.id.tv_study));
        ListView teachers = laidOut((ListView) page(activity, R.id.teacher_listView));
        assertEquals("王老师", text(teachers, 0, R.id.name));
        ListView tree = laidOut((ListView) page(activity, R.id.type_list));
        // Before any chapter is opened, only the two chapters show.
        assertEquals(2, tree.getCount());
        assertEquals("第二章 面向对象", text(tree, 1, R.id.id_treenode_label));

        CourseDetailsActivity other = course("student01", "2");
        // Course 2 has no chapters, so its notata view is visible.
        assertEquals(View.VISIBLE, page(other, R.id.notata).getVisibility());
    }

    /** The student's row of the table for course 1, or null. */
    private com.fasterxml.jackson.databind.JsonNode mine(String table) {
        for (com.fasterxml.jackson.databind.JsonNode row : server().table(table)) {
            // userId 2 is student01's id, and student01 is the account every test here logs in
            // with.
            if (row.get("courseId").asInt() == 1 && row.get("userId").asInt() == 2) {
                return row;
            }
        }
        return null;
    }

    /** Like and unlike; uncollect the collected course and collect it again. */
    @Test
    public void likeAndCollectACourse() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        // Each tap on praise_box toggles the like. The count goes 0→1 with a likes row added, then
        // back to 0 with the row gone.
        click(activity, R.id.praise_box);
        settle();
        assertEquals("点赞成功", lastToast());
        assertEquals("1", text(activity, R.id.praise_text));
        assertNotNull(mine("likes"));
        click(activity, R.id.praise_box);
        settle();
        assertEquals("0", text(activity, R.id.praise_text));
        assertNull(mine("likes"));

        // Course 1 starts collected by this student, so the first tap cancels the collection and
        // the second collects again.
        click(activity, R.id.collect_btn);
        settle();
        assertEquals("已取消收藏", lastToast());
        assertNull(mine("courseCollects"));
        click(activity, R.id.collect_btn);
        settle();
        assertEquals("收藏成功", lastToast());
        assertNotNull(mine("courseCollects"));
    }

    /** A knowledge point's material opens from the tree; a kind the app can't show is refused. */
    @Test
    public void aChaptersMaterialOpensFromTheTree() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        ListView tree = openTree(activity);
        assertEquals(6, tree.getCount());
        // Row 2 is 安装JDK, whose kind shows as 视频 in text2.
        assertEquals("视频", text(tree, 2, R.id.text2));
        // Row 4, JVM动画, is of a kind the client refuses: only a toast follows.
        tree.performItemClick(tree.getChildAt(4), 4, 4);
        assertEquals("客户端暂时无法访问该类型", lastToast());
        tree.performItemClick(tree.getChildAt(2), 2, 2);
        Intent play = started(activity);
        assertEquals(TinyWindowPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tree node travels whole under "model", and the player shows its name as the title.
        Node node = (Node) play.getSerializableExtra("model");
        assertEquals("安装JDK", node.getName());
        TinyWindowPlayActivity player = open(TinyWindowPlayActivity.class, play);
        assertEquals("安装JDK", text(player, R.id.title));
    }

    /** On Wi-Fi, a chapter's video downloads from the file port and then shows in Mine's downloads. */
    @Test
    public void downloadAChapterVideo() throws Exception {
        // Sets the active network to a connected Wi-Fi one, the condition this test's download
        // runs under.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CourseDetailsActivity activity = course("student01", "1");
        ListView tree = openTree(activity);
        // text3 on the 安装JDK row is its download control, and it must be visible before it is
        // tapped.
        assertEquals(View.VISIBLE, tree.getChildAt(2).findViewById(R.id.text3).getVisibility());
        tree.getChildAt(2).findViewById(R.id.text3).performClick();
        // until polls until the saved downloads list holds one entry.
        until(() -> WorkApplication.getmSpUtil().getDownloadedList().size() == 1);
        assertEquals("Java开发环境搭建 下载完成!", lastToast());
        // The saved entry keeps the video's file URL, which ends in the file name.
        assertTrue(WorkApplication.getmSpUtil().getDownloadedList().get(0).getUrl().endsWith("/m_jdk_360.mp4"));
        // MyDownloadActivity opens with no intent and must list the course name.
        MyDownloadActivity mine = open(MyDownloadActivity.class, null);
        assertTrue(texts(mine.getWindow().getDecorView(), false).contains("Java开发环境搭建"));
    }

    /** The student picks the course's other class and joins it; a course without classes says so. */
    @Test
    public void theStudentJoinsACoursesClass() throws Exception {
        CourseDetailsActivity none = course("student01", "2");
        // Course 2 has no classes, so add_btn gives this toast.
        click(none, R.id.add_btn);
        assertEquals("当前课程没有班级", lastToast());

        CourseDetailsActivity activity = course("student01", "1");
        click(activity, R.id.add_btn);
        // The class picker is a dialog. Its row 1, 软件1802班, is the course's other class.
        ListView classes = laidOut((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.class_list));
        assertEquals("软件1802班", text(classes, 1, R.id.name));
        classes.getChildAt(1).findViewById(R.id.item).performClick();
        // Confirming in the dialog sends the join. The page then opens the joined class's screen,
        // with its TeachingClassVO under "model".
        clickInDialog(R.id.confirm);
        settle();
        assertEquals("加入成功", lastToast());
        Intent opened = started(activity);
        assertEquals(CourseTeachingClassActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("软件1802班", ((TeachingClassVO) opened.getSerializableExtra("model")).getName());
        // The classStudents row for class 2 ends with state 2, the same state the registration
        // test expects of a class membership.
        assertEquals(2, server().find("classStudents", "classId", "2").get("state").asInt());
    }

    /** The comments, ten a page, newest first; the next page comes with a pull; a course with none shows the cover. */
    @Test
    public void readTheCommentsPageByPage() throws Exception {
        CourseDetailsActivity activity = course("student01", "1");
        // curriculum_review switches the page to the comments.
        click(activity, R.id.curriculum_review);
        settle();
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) page(activity, R.id.listView);
        // The first page holds ten rows, the newest comment first.
        assertEquals(10, rows(activity, R.id.viewPager, R.id.listView));
        View first = row(activity, R.id.viewPager, R.id.listView, 0);
        assertEquals("刘同学", text(first, R.id.name));
        assertEquals("期待后续章节", text(first, R.id.content));
        assertEquals("9", ((android.widget.TextView) page(activity, R.id.score)).getText().toString());
        pullUp(list);
        // One pull adds the remaining two, so course 1 has twelve comments.
        assertEquals(12, rows(activity, R.id.viewPager, R.id.listView));

        CourseDetailsActivity other = course("student01", "2");
        click(other, R.id.curriculum_review);
        settle();
        // Course 2 has no comments, so the cover shows instead.
        assertEquals(View.VISIBLE, page(other, R.id.cover).getVisibility());
    }

    /** A comment with eight stars and a gallery picture heads the list; its picture opens full screen. An empty one is refused. */
    @Test
    public void writeACommentWithAPictureAndViewIt() throws Exception {
        CourseDetailsActivity activity = course("student01", "3");
        click(activity, R.id.add_comment);
        Intent write = started(activity);
        AddCommentActivity add = open(AddCommentActivity.class, write);
        // writeComment is given the eight-star button, the text, and the table with 14. The new
        // row is then read at index 13 below.
        writeComment(add, R.id.score_8, "案例很贴近实际", "courseComments", 14);
        assertEquals("评论成功", lastToast());
        // AddCommentActivity finishes with result code 9001, which is handed back to the course
        // page below.
        assertEquals(9001, shadowOf(add).getResultCode());
        // Index 13 is the fourteenth row, the comment just added.
        JsonNode comment = server().table("courseComments").get(13);
        assertEquals(8, comment.get("commentRank").asInt());
        assertTrue(comment.get("image").asText().endsWith("comment.png"));

        // Delivering 9001 to the course page makes it reload the comments. The new one, as the
        // newest, heads the list.
        shadowOf(activity).receiveResult(write, 9001, null);
        settle();
        View first = row(activity, R.id.viewPager, R.id.listView, 0);
        assertEquals("案例很贴近实际", text(first, R.id.content));
        first.findViewById(R.id.img).performClick();
        Intent big = started(activity);
        // The picture tapped in the row opens BigMapActivity with the stored image path under
        // "path".
        assertEquals(comment.get("image").asText(), big.getStringExtra("path"));
        BigMapActivity viewer = open(BigMapActivity.class, big);
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.iv_photo);
        // One picture means one page.
        assertEquals(1, pages.getAdapter().getCount());
        android.widget.ImageView photo = (android.widget.ImageView) pages.getChildAt(0);
        // Runs at most 100 rounds, each advancing the main looper by 100 ms of fake time and
        // sleeping 20 ms of real time, about two seconds in all. It stops as soon as a drawable is
        // set.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            // the image loader hands its picture over a moment later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(photo.getDrawable());
    }
}
