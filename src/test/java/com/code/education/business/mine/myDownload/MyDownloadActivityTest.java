/*
 * Tests of the download screens that run real downloads from the stub server's file port. video()
 * stores bytes and returns their URL. downloaded() starts each download through
 * CommonFunction.starDownload and waits until the saved downloaded list has grown by one. paused()
 * writes a paused entry straight into the saved downloading list. Both lists are kept by
 * WorkApplication.getmSpUtil(), and MyDownloadActivity reads them when open() builds it. The tests
 * check its rows, drive each row's dialog and compare the saved lists with what is shown.
 * Downloads finish on their own thread, so waitFor polls with settle() until a condition holds.
 */
package com.code.education.business.mine.myDownload;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.DownloadedInfo;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.business.mine.MyDownPlayActivity;
import com.code.education.business.mine.MyTestActivity;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My downloads (from the file port, started as the material and course screens start them); the download
 * test page.
 */
public class MyDownloadActivityTest extends AppTest {

    /**
     * The application context is used for every download started here, because starDownload is
     * called outside any activity.
     */
    private static final Context APP = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (downloads run on their own thread), up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop stops after 100 rounds at most. The check after it fails the test on a timeout
        // instead of letting it wait forever.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The address of a video that was uploaded under the title's name (the file port serves what is uploaded). */
    private String video(String title) {
        // The 2048 bytes are all zero, since their content does not matter. A non-empty file lets
        // the play test check that the local copy has length.
        server().store(title + ".mp4", new byte[2048]);
        return server().fileUrl(title + ".mp4");
    }

    /** Downloads the videos one after another as the material screen does (CommonFunction.starDownload), each till it is in. */
    private void downloaded(String... titles) throws Exception {
        for (int i = 0; i < titles.length; i++) {
            CommonFunction.starDownload(APP, video(titles[i]), titles[i], "m_jdk.png", null);
            // i is copied into an effectively final local so the lambda can capture it. Waiting
            // for size i+1 before the next start keeps the downloaded list in the same order as
            // titles.
            int done = i + 1;
            waitFor(() -> WorkApplication.getmSpUtil().getDownloadedList().size() == done);
        }
    }

    /** A download paused in an earlier run of the app: saved in the list as paused, with no task running. */
    private void paused(String title) {
        List<DownloadingInfo> list = WorkApplication.getmSpUtil().getDownloadingList();
        // The false argument is the flag that getDownloading() later returns, so the entry counts
        // as paused.
        list.add(new DownloadingInfo("m_jdk.png", title, "未知", 0, false, "", video(title)));
        // The list is written back through setDownloadingList so the entry is saved before a later
        // open() reads it.
        WorkApplication.getmSpUtil().setDownloadingList(list);
    }

    private static MyDownloadActivity open() throws InterruptedException {
        MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView downloading(MyDownloadActivity activity) {
        // The list is laid out so that getChildAt returns row views for the text and click steps.
        return laidOut((RecyclerView) activity.findViewById(R.id.downloading_listView));
    }

    @Test
    public void bothPagesListTheirDownloads() throws Exception {
        loginAs("teacher01");
        downloaded("list_jdk", "list_sum");
        paused("list_oop");
        MyDownloadActivity activity = open();
        assertEquals(2, rows(activity, R.id.downloaded_listView));
        assertEquals("list_jdk", text(row(activity, R.id.downloaded_listView, 0), R.id.downloaded_title));
        assertEquals("list_sum", text(row(activity, R.id.downloaded_listView, 1), R.id.downloaded_title));
        RecyclerView downloading = downloading(activity);
        assertEquals(1, downloading.getAdapter().getItemCount());
        assertEquals("list_oop", text(downloading, 0, R.id.downloaded_title));
        // An entry that never started shows a progress of 0%.
        assertEquals("0%", text(downloading, 0, R.id.progress));
    }

    @Test
    public void aDownloadIsPausedContinuedAndCancelled() throws Exception {
        loginAs("teacher01");
        paused("ctrl_jdk");
        // A download whose file the server no longer has: it stops, still marked as downloading.
        CommonFunction.starDownload(APP, server().fileUrl("ctrl_gone.bin"), "ctrl_gone", "", null);
        paused("ctrl_sum");
        MyDownloadActivity activity = open();
        RecyclerView downloading = downloading(activity);
        // Three rows appear, in the order the entries were added: ctrl_jdk, ctrl_gone, ctrl_sum.
        assertEquals(3, downloading.getAdapter().getItemCount());

        // The first row, ctrl_jdk, is paused, so its dialog's stop button offers to continue, and
        // clicking it restarts the download.
        downloading.getChildAt(0).findViewById(R.id.downloaded_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("继续下载", text(dialog.findViewById(R.id.stop), R.id.stop_text));
        dialog.findViewById(R.id.stop).performClick();
        // Completion moves the entry to the downloaded list, which is watched until it shows one
        // row.
        waitFor(() -> rows(activity, R.id.downloaded_listView) == 1);
        assertEquals("ctrl_jdk 下载完成!", lastToast());
        assertEquals("ctrl_jdk", WorkApplication.getmSpUtil().getDownloadedList().get(0).getTitle());

        // The list is looked up again after the change. ctrl_gone now leads, and it is still
        // marked as downloading, so its dialog offers to pause.
        downloading = downloading(activity);
        assertEquals("ctrl_gone", text(downloading, 0, R.id.downloaded_title));
        downloading.getChildAt(0).findViewById(R.id.downloaded_more).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("暂停下载", text(dialog.findViewById(R.id.stop), R.id.stop_text));
        dialog.findViewById(R.id.stop).performClick();
        assertEquals("已停止下载", lastToast());
        // With ctrl_jdk gone, entry 0 of the saved list is ctrl_gone, and it is now flagged as not
        // downloading.
        assertFalse(WorkApplication.getmSpUtil().getDownloadingList().get(0).getDownloading());

        // Child 1 is ctrl_sum. Deleting it leaves only ctrl_gone, both in the saved list and on
        // screen.
        downloading.getChildAt(1).findViewById(R.id.downloaded_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        settle();
        List<DownloadingInfo> left = WorkApplication.getmSpUtil().getDownloadingList();
        assertEquals(1, left.size());
        assertEquals("ctrl_gone", left.get(0).getTitle());
        assertEquals(1, downloading(activity).getAdapter().getItemCount());
    }

    @Test
    public void aDownloadedVideoPlays() throws Exception {
        loginAs("student01");
        downloaded("play_jdk");
        MyDownloadActivity activity = open();
        row(activity, R.id.downloaded_listView, 0).performClick();
        // A row starts the player for a result, so the test builds MyDownPlayActivity from that
        // captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        MyDownPlayActivity player = Robolectric.buildActivity(MyDownPlayActivity.class, intent).setup().get();
        String played = shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString();
        assertTrue(played, played.endsWith("/play_jdk.mp4"));
        // The played path is a local file, and its non-zero length shows that the download was
        // written to disk.
        assertTrue(new File(played).length() > 0);
    }

    @Test
    public void aDownloadedFileIsDeletedFromTheList() throws Exception {
        loginAs("teacher01");
        downloaded("del_jdk", "del_sum");
        MyDownloadActivity activity = open();
        // The first of the two downloaded rows, del_jdk, is deleted through its dialog, which
        // leaves del_sum.
        row(activity, R.id.downloaded_listView, 0).findViewById(R.id.downloaded_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals("已删除", lastToast());
        List<DownloadedInfo> left = WorkApplication.getmSpUtil().getDownloadedList();
        assertEquals(1, left.size());
        assertEquals("del_sum", left.get(0).getTitle());
        assertEquals(1, rows(activity, R.id.downloaded_listView));
    }

    /** The page opened again after my downloads (which hears every listed download) still hears its own. */
    @Test
    public void theTestPageDrivesItsSampleDownloadsThroughTheManager() throws Exception {
        loginAs("teacher01");
        Robolectric.buildActivity(MyTestActivity.class).setup();
        // The first MyTestActivity runs until its sample downloads report a pause, before my
        // downloads is opened.
        waitFor(() -> "暂停了!".equals(lastToast()));
        open();
        MyTestActivity activity = Robolectric.buildActivity(MyTestActivity.class).setup().get();
        // The samples' hosts are outside, out of reach here: each download stops, and the page says so.
        waitFor(() -> "暂停了!".equals(lastToast()));
        // The two sample downloads stay in the saved downloading list after they stop.
        assertEquals(2, WorkApplication.getmSpUtil().getDownloadingList().size());

        activity.findViewById(R.id.btn_download1).performClick();
        // The button's label turns from download to pause once the download restarts.
        assertEquals("暂停", text(activity, R.id.btn_download1));
        activity.findViewById(R.id.btn_cancel1).performClick();
        waitFor(() -> "下载已取消!".equals(lastToast()));
        assertEquals("下载", text(activity, R.id.btn_download1));
        // Cancelling resets the label and the progress text to their initial values.
        assertEquals("0%", text(activity, R.id.tv_progress1));
    }
}
