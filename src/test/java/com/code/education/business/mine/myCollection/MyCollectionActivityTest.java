/*
 * Robolectric tests of the collection screen against the stub server. open() builds and settles
 * the activity. page() picks a tab by clicking its box, then finds that tab's list among the
 * pager's children by the class of its adapter. The tests read rows from that list, click them and
 * check the intent that was started. swipe() feeds a synthetic left drag into a row so that its
 * delete menu opens. The cancel test then checks the toast, the list fetched again and the
 * server's tables. Both tests log in as teacher01 first, so the lists are fetched for that
 * account.
 */
package com.code.education.business.mine.myCollection;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.MaterialCollectVO;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.business.main.coursedetails.MCourseDetailsActivity;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.business.mine.adapter.SwipeCourseAdapter;
import com.code.education.business.mine.adapter.SwipeMaterialAdapter;
import com.code.education.business.mine.adapter.SwipeMcourseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collected courses, materials and micro-courses, each opening its detail; swipe a row to cancel. */
public class MyCollectionActivityTest extends AppTest {

    private static MyCollectionActivity open() throws InterruptedException {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The activity is settled before it is returned, so the server's answers have reached the
        // lists before a test reads them.
        settle();
        return activity;
    }

    /** The list on the pager's page at this position (0 courses, 1 materials, 2 micro-courses), laid out. */
    private static RecyclerView page(MyCollectionActivity activity, int position) {
        // Both arrays are indexed by the same position, so box_1 pairs with SwipeMaterialAdapter.
        // A position outside 0..2 throws ArrayIndexOutOfBoundsException before any click.
        int[] boxes = {R.id.box_0, R.id.box_1, R.id.box_2};
        Class<?>[] adapters = {SwipeCourseAdapter.class, SwipeMaterialAdapter.class, SwipeMcourseAdapter.class};
        click(activity, boxes[position]);
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        // The pager's children are not matched to tabs by index, so a page is recognised by its
        // adapter's class. For position 1 this is the child whose recycler_view holds a
        // SwipeMaterialAdapter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (adapters[position].isInstance(list.getAdapter())) {
                return laidOut(list);
            }
        }
        // Reached only when no child's list has the wanted adapter, for example when the pager has
        // not created that page.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void eachKindListsTheNewestFirstAndOpensItsDetail() throws Exception {
        loginAs("teacher01");
        MyCollectionActivity activity = open();
        RecyclerView courses = page(activity, 0);
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("网页设计基础", text(courses, 0, R.id.title));
        assertEquals("网店运营", text(courses, 1, R.id.title));
        assertEquals("赵老师", text(courses, 1, R.id.teacher));
        // The click goes to the row's swipe_menu view. The course screen receives the course id as
        // the string extra "id", which is "3" for the second row.
        courses.getChildAt(1).findViewById(R.id.swipe_menu).performClick();
        Intent course = started(activity);
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getExtras().get("id"));

        RecyclerView materials = page(activity, 1);
        assertEquals(2, materials.getAdapter().getItemCount());
        assertEquals("商品主图示例", text(materials, 0, R.id.title));
        assertEquals("Java开发环境搭建", text(materials, 1, R.id.title));
        materials.getChildAt(1).findViewById(R.id.swipe_menu).performClick();
        Intent material = started(activity);
        assertEquals(MaterialDetailsVideoActivity.class.getName(), material.getComponent().getClassName());
        // The material screen receives the whole MaterialCollectVO as the serializable "model"
        // rather than an id. The second row's material id is 1.
        assertEquals(Long.valueOf(1), ((MaterialCollectVO) material.getSerializableExtra("model")).getMaterialId());

        RecyclerView mcourses = page(activity, 2);
        assertEquals("商品拍摄技巧", text(mcourses, 0, R.id.title));
        assertEquals("五分钟学会Excel函数", text(mcourses, 1, R.id.title));
        // Micro-courses open from their first row, and they also pass the id as a string, here
        // "5".
        mcourses.getChildAt(0).findViewById(R.id.swipe_menu).performClick();
        Intent mcourse = started(activity);
        assertEquals(MCourseDetailsActivity.class.getName(), mcourse.getComponent().getClassName());
        assertEquals("5", mcourse.getExtras().get("id"));
    }

    /** Drags the row's body from its right edge to its left, as a finger does, and lets the menu slide open. */
    private static void swipe(View row) {
        // All events share the down time t. The moves come 20 ms apart and the up comes at t+100.
        // For a row 400 px wide, xs is 390, 280, 160, 10, a leftward drag across almost the whole
        // width.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float[] xs = {row.getWidth() - 10, row.getWidth() * 0.7f, row.getWidth() * 0.4f, 10};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
        // The main looper's clock is advanced by 300 ms so that the work posted for the slide runs
        // before isMenuOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aSwipedRowCancelsItsCollection() throws Exception {
        loginAs("teacher01");
        MyCollectionActivity activity = open();
        RecyclerView materials = page(activity, 1);
        // The view found by swipe_menu is the SwipeMenuLayout itself, and its menu holds the
        // tv_to_delete button.
        SwipeMenuLayout row = materials.getChildAt(0).findViewById(R.id.swipe_menu);
        swipe(row);
        assertTrue(row.isMenuOpen());
        row.findViewById(R.id.tv_to_delete).performClick();
        settle();
        assertEquals("取消收藏 商品主图示例成功", lastToast());
        // The list is looked up again after the cancel. Its count drops from 2 to 1, and the
        // former second row is now first.
        assertEquals(1, page(activity, 1).getAdapter().getItemCount());
        assertEquals("Java开发环境搭建", text(page(activity, 1), 0, R.id.title));
        // Counts the material collection records left on the server for user 1. One of the two
        // remains.
        assertEquals(1, server().table("materialCollects").findParents("userId").stream()
                .filter(c -> c.get("userId").asInt() == 1).count());
        // The cancelled material's own record must carry the collect count that the server leaves
        // after the cancel.
        assertEquals(8, server().find("materials", "id", "4").get("collectCount").asInt());

        // Cancelled elsewhere meanwhile: the server refuses, and the row stays.
        server().table("courseCollects").removeAll();
        RecyclerView courses = page(activity, 0);
        swipe(courses.getChildAt(0).findViewById(R.id.swipe_menu));
        courses.getChildAt(0).findViewById(R.id.tv_to_delete).performClick();
        settle();
        assertEquals("操作失败，不存在", lastToast());
        // The refusal leaves the adapter unchanged, so both course rows remain.
        assertEquals(2, page(activity, 0).getAdapter().getItemCount());
    }
}
