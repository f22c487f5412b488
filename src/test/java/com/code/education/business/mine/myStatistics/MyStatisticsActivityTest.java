/*
 * Checks three statistics screens under Robolectric by reading view texts after logging in as a
 * teacher or a student; the figures come from the fake server's data for that user. The teacher
 * test also drives the course-picker dialog and checks that the shown figures switch to the picked
 * course's.
 */
package com.code.education.business.mine.myStatistics;

import android.app.Dialog;
import android.widget.ListView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.mine.adapter.MyStatisticsTeaAdapter;
import com.code.education.business.mine.myPoint.MyPointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The teacher's statistics of a course; the statistics screen of a user who is no teacher; my points. */
public class MyStatisticsActivityTest extends AppTest {

    @Test
    public void teacherSeesTheFirstCoursesCountsThenThoseOfTheCoursePicked() throws Exception {
        MyStatisticsTeaAdapter.vo = null; // the pick of an earlier opening stays in the adapter
        loginAs("teacher01");
        MyStatisticsTeaActivity activity = Robolectric.buildActivity(MyStatisticsTeaActivity.class).setup().get();
        settle();
        assertEquals("Java程序设计", text(activity, R.id.tx_course));
        assertEquals("1", text(activity, R.id.tx_video_resources));
        assertEquals("25", text(activity, R.id.tx_total_video_time));
        assertEquals("1", text(activity, R.id.tx_none_video_resources));
        assertEquals("2", text(activity, R.id.tx_course_notice));
        assertEquals("3", text(activity, R.id.total_number_of_posts));
        assertEquals("1", text(activity, R.id.total_number_of_posts_by_teacher));
        assertEquals("2", text(activity, R.id.number_of_participants));
        // For the task total and the test participants, only a non-zero figure is required, not an
        // exact value.
        assertNotEquals("0", text(activity, R.id.tx_task_total_count));
        assertNotEquals("0", text(activity, R.id.tx_test_number_of_participants));

        // clickLater opens the picker dialog. Confirming before any row is chosen is refused with
        // a toast, and the dialog's list must hold two courses.
        clickLater(activity, R.id.layout_course);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请先选择班级", lastToast());
        ListView courses = dialog.findViewById(R.id.class_list);
        assertEquals(2, courses.getAdapter().getCount());
        // getView builds row 1 outside the list and clicks it, choosing the second course as a tap
        // would. Confirming then reloads the figures for 网页设计基础, which has no videos and no tasks.
        courses.getAdapter().getView(1, null, courses).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("网页设计基础", text(activity, R.id.tx_course));
        assertEquals("0", text(activity, R.id.tx_video_resources));
        assertEquals("0", text(activity, R.id.tx_task_total_count));
    }

    @Test
    public void theOtherStatisticsScreenShowsTheSignInRate() throws Exception {
        loginAs("student01");
        MyStatisticsStuActivity activity = Robolectric.buildActivity(MyStatisticsStuActivity.class).setup().get();
        // The count and the average rate arrive together in one sentence, so the whole text is
        // compared.
        assertEquals("共签到18次，总平均签到率85.71%", text(activity, R.id.text));
        assertEquals("12", text(activity, R.id.exam));
        assertEquals("6", text(activity, R.id.interaction));
    }

    @Test
    public void pointsListTheirRecords() throws Exception {
        loginAs("student01");
        MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        // The list holds 20 rows. Row 0 is a reward shown with a plus sign and row 15 a charge
        // shown with a minus, so both signs are checked.
        assertEquals(20, rows(activity, R.id.listView));
        assertEquals("上传资源奖励", text(row(activity, R.id.listView, 0), R.id.point_title));
        assertEquals("+40个", text(row(activity, R.id.listView, 0), R.id.point_value));
        assertEquals("下载资源奖励", text(row(activity, R.id.listView, 15), R.id.point_title));
        assertEquals("-60个", text(row(activity, R.id.listView, 15), R.id.point_value));
    }
}
