/*
 * Drives the material features through the screens and checks both the views and the test server's
 * tables: the material tab, the lists by type, the search, the detail screen for each media type,
 * an audio that fails to load, paging a document's pictures, collecting, downloading, and reading
 * and writing comments. A detail screen is opened the way a list row opens it, with a
 * SolrMaterialVO under "info"; each tap that should open a screen is checked through the intent it
 * started, and that intent is then used to open the next screen. Row titles are read from the
 * adapters, so rows outside the visible area count too. The class qualifier gives a tall screen,
 * and two tests override it with a smaller one.
 */
package com.code.education.business.material;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.main.MainActivity;
import com.code.education.business.main.SearchActivity;
import com.code.education.business.test.BigPicActivity;
import com.code.education.business.test.testPlayer2.NiceVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material tab, a type's and a search's lists, a material's detail, its pictures, collecting, downloading, comments. */
@Config(qualifiers = "w400dp-h1600dp")
public class MaterialTest extends AppTest {

    /** MaterialDetailsVideoActivity as a list row opens it: the row's SolrMaterialVO under "info". */
    private MaterialDetailsVideoActivity detail(long id, int mediaType, String name) throws Exception {
        // Only id, media type and name are set; the size, uploader and comments the tests read
        // later are not in the row, so the screen must load them itself.
        SolrMaterialVO row = new SolrMaterialVO();
        row.setId(id);
        // The int parameter keeps calls free of casts; the values used (3, 4, 5, 7, 8, 100) all
        // fit in a byte, whose range is -128 to 127.
        row.setMediaType((byte) mediaType);
        row.setMaterialName(name);
        return open(MaterialDetailsVideoActivity.class, new Intent().putExtra("info", row));
    }

    /** The materials tab of the main screen, loaded. */
    private MainActivity materialTab(String account) throws Exception {
        // The account is logged in before MainActivity is opened, so the tab loads with that
        // user's session.
        loginAs(account);
        MainActivity main = open(MainActivity.class, null);
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        settle();
        return main;
    }

    /**
     * Each row is built by the adapter's getView with no view to reuse, so every row is read,
     * including rows a short screen would never lay out.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; null
     * when no view in the tree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // The loop runs only for a ViewGroup; for any other view it returns null at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles of the list's rows (laid out at full length). */
    private static List<String> titles(RecyclerView list) {
        // A RecyclerView binds holders only for rows inside its laid-out bounds, so it is measured
        // and laid out 400 by 4000 px; the lists read here must fit in that height, or
        // findViewHolderForAdapterPosition returns null for the rows past it.
        list.measure(0, 0);
        list.layout(0, 0, 400, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.title));
        }
        return titles;
    }

    /** The four most collected materials, the recommended and the newest; a tile opens its material. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void materialTabShowsHotRecommendedAndNewest() throws Exception {
        // The teacher account sees the same material tab as a student.
        MainActivity main = materialTab("teacher01");
        // The search button is checked with StartDriver.shows under the 360 by 640 dp qualifier
        // this test sets.
        assertTrue(stubstart.StartDriver.shows(main.findViewById(R.id.btn_search)));
        // The hot tiles are filled in order: name slot 1 holds the first material and slot 4 the
        // fourth, with its count as "9人".
        assertEquals("Java开发环境搭建", text(main, R.id.class_name1));
        assertEquals("商品主图示例", text(main, R.id.class_name4));
        assertEquals("9人", text(main, R.id.number4));
        RecyclerView recommended = (RecyclerView) main.findViewById(R.id.recommend_recycleView);
        assertEquals(3, recommended.getAdapter().getItemCount());
        RecyclerView newest = (RecyclerView) main.findViewById(R.id.latest_recycleView);
        assertEquals(9, newest.getAdapter().getItemCount());
        // The list of texts is passed as the failure message, so a failing run shows what the
        // newest list held.
        assertTrue(texts(newest, false).toString(), texts(newest, false).contains("客服话术录音"));

        click(main, R.id.info_pic2);
        Intent opened = started(main);
        assertEquals(MaterialDetailsVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The tile's intent carries the same "info" extra that detail() builds, so a tile and a
        // list row open the screen the same way.
        assertEquals("面向对象讲义", ((SolrMaterialVO) opened.getSerializableExtra("info")).getMaterialName());
    }

    /** The video box lists the videos alone, the PDF box the PDFs; a row opens its material. */
    @Test
    public void typeBoxListsThatTypeOnly() throws Exception {
        MainActivity main = materialTab("student01");
        click(main, R.id.box_video);
        Intent videos = started(main);
        // Video is type 3, the same code detail() uses for video; the default of -1 makes a
        // missing extra fail the check.
        assertEquals((byte) 3, videos.getByteExtra("type", (byte) -1));
        // The list screen is opened with the very intent the tap started, so it reads the type
        // from there.
        MaterialClassifyListActivity list = open(MaterialClassifyListActivity.class, videos);
        assertEquals("[Java开发环境搭建, SUM函数演示]", titles((RecyclerView) list.findViewById(R.id.listView)).toString());

        click(main, R.id.box_pdf);
        list = open(MaterialClassifyListActivity.class, started(main));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        assertEquals("[面向对象讲义]", titles(rows).toString());
        // The tap goes to the row's item view, not the row itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        assertEquals(MaterialDetailsVideoActivity.class.getName(), started(list).getComponent().getClassName());
    }

    /** A name part finds the materials holding it; a name that none holds shows the no-data view. */
    @Test
    public void searchMaterialsByName() throws Exception {
        MainActivity main = materialTab("student01");
        click(main, R.id.btn_search);
        SearchActivity search = open(SearchActivity.class, started(main));
        EditText key = (EditText) search.findViewById(R.id.key);
        // Setting the text alone does not search; the Enter key event below starts it.
        key.setText("讲义");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // The key stays in the box after the search.
        assertEquals("讲义", key.getText().toString());
        assertEquals("[面向对象讲义, Excel函数讲义]", titles((ListView) search.findViewById(R.id.listView)).toString());
        // With results, the no-data view is gone; a key that matches nothing makes it visible, as
        // checked below.
        assertEquals(View.GONE, search.findViewById(R.id.layout_nodata).getVisibility());

        key.setText("微积分");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_nodata).getVisibility());
    }

    /** A video with its clarities, an audio, a picture, a document's pages and a rich text each show. */
    @Test
    public void eachMediaTypeShows() throws Exception {
        loginAs("student01");
        // Type 3 shows the video layout, with the player's URL and a clarity label among its child
        // views.
        MaterialDetailsVideoActivity video = detail(1, 3, "Java开发环境搭建");
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoView_layout).getVisibility());
        NiceVideoPlayer player = (NiceVideoPlayer) video.findViewById(R.id.nice_video_player);
        assertTrue(player.getUrl().endsWith("/file/normal/m_jdk_360.mp4"));
        assertTrue(withText(player, "流畅") != null);
        assertEquals("2.00MB", text(video, R.id.size_text));
        assertEquals("王老师", text(video, R.id.uploader_text));

        // Type 5 shows the voice layout; its size is shown in KB, while the video's above is shown
        // in MB.
        MaterialDetailsVideoActivity audio = detail(5, 5, "客服话术录音");
        assertEquals(View.VISIBLE, audio.findViewById(R.id.voic_layout).getVisibility());
        assertEquals("16KB", text(audio, R.id.size_text));

        MaterialDetailsVideoActivity picture = detail(4, 4, "商品主图示例");
        assertEquals(View.VISIBLE, picture.findViewById(R.id.pic1).getVisibility());

        // Type 8 shows the page layout, with one pager page per page of the document, here 2.
        MaterialDetailsVideoActivity document = detail(2, 8, "面向对象讲义");
        assertEquals(View.VISIBLE, document.findViewById(R.id.pic_layout).getVisibility());
        assertEquals(2, ((ViewPager) document.findViewById(R.id.iv_photo)).getAdapter().getCount());

        // Type 100 shows the rich text, loaded into the WebView through loadDataWithBaseURL, whose
        // last call the shadow records.
        MaterialDetailsVideoActivity rich = detail(7, 100, "函数使用说明");
        assertEquals(View.VISIBLE, rich.findViewById(R.id.fuwenben).getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) rich.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("SUM(A1:A10)"));
    }

    /** An audio that the player can't load hides the progress. */
    @Test
    public void anAudioThatCannotLoadHidesTheProgress() throws Exception {
        loginAs("student01");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on reports a 1000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1)); // never prepared
        // Each player's shadow is kept, so the last one in the list is the one the audio screen
        // created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        detail(5, 5, "客服话术录音");
        // While the audio loads, the screen shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Raises an error on that player as if the media failed; the screen must then close the
        // dialog.
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A document's big view opens its pages one by one. */
    @Test
    public void pageThroughAMaterialsPictures() throws Exception {
        loginAs("student01");
        // Material 3, of type 7, has three pages, as the "1/3" count shows.
        MaterialDetailsVideoActivity document = detail(3, 7, "网页布局课件");
        click(document, R.id.big_layout);
        settle();
        Intent opened = started(document);
        assertEquals(BigPicActivity.class.getName(), opened.getComponent().getClassName());
        BigPicActivity pictures = open(BigPicActivity.class, opened);
        // The count reads as current page over total: two taps on down go from 1/3 to 3/3, one tap
        // on up goes back to 2/3.
        assertEquals("1/3", text(pictures, R.id.count));
        click(pictures, R.id.down);
        settle();
        click(pictures, R.id.down);
        settle();
        assertEquals("3/3", text(pictures, R.id.count));
        click(pictures, R.id.up);
        settle();
        assertEquals("2/3", text(pictures, R.id.count));
    }

    /** Lets the main looper and the network go on until the condition holds (downloads and uploads run on their own threads). */
    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Settles and checks again until the condition holds or 15000 ms pass.
        for (long end = System.currentTimeMillis() + 15000; !condition.call() && System.currentTimeMillis() < end; ) {
            settle();
        }
        // The condition is checked once more after the loop, so a timeout fails here, and the
        // condition is run several times and must give the same answer for the same state.
        assertTrue(condition.call());
    }

    /** The student collects a material, and it shows in Mine's collections; uncollected, it is gone. */
    @Test
    public void collectAndUncollectAMaterial() throws Exception {
        loginAs("student01");
        MaterialDetailsVideoActivity detail = detail(1, 3, "Java开发环境搭建");
        // The same button both collects and uncollects; this first tap collects.
        click(detail, R.id.add_collect);
        settle();
        assertEquals("收藏成功", lastToast());
        // The state icon must switch to the collected drawable.
        assertEquals(R.mipmap.has_collect, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.state_collect)).getDrawable()).getCreatedFromResId());
        // The collect count is read from the server's materials row, not from the screen.
        assertEquals(31, server().find("materials", "id", "1").get("collectCount").asInt());
        com.code.education.business.mine.myCollection.MyCollectionActivity mine =
                open(com.code.education.business.mine.myCollection.MyCollectionActivity.class, null);
        // Box 1 of My Collections is the one that lists materials.
        click(mine, R.id.box_1);
        settle();
        assertTrue(texts(mine.getWindow().getDecorView(), false).contains("Java开发环境搭建"));
        // The collect added one row to the table; the second tap below removes one, leaving 3.
        assertEquals(4, server().table("materialCollects").size());

        click(detail, R.id.add_collect);
        settle();
        assertEquals("取消收藏成功", lastToast());
        assertEquals(3, server().table("materialCollects").size());
        // Opened again, so the list reflects the server after the removal.
        mine = open(com.code.education.business.mine.myCollection.MyCollectionActivity.class, null);
        click(mine, R.id.box_1);
        settle();
        // The other collected material stays, while the uncollected one is gone.
        assertTrue(texts(mine.getWindow().getDecorView(), false).contains("面向对象讲义"));
        assertTrue(!texts(mine.getWindow().getDecorView(), false).contains("Java开发环境搭建"));
    }

    /** On Wi-Fi, a video material downloads from the file port and then shows in Mine's downloads; a document is refused. */
    @Test
    public void downloadAVideoMaterial() throws Exception {
        loginAs("teacher01");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network for the download checks below.
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        MaterialDetailsVideoActivity document = detail(2, 8, "面向对象讲义");
        // Type 8 is refused at once with a toast, without settling.
        click(document, R.id.add_download);
        assertEquals("暂只支持视频下载", lastToast());

        MaterialDetailsVideoActivity video = detail(8, 3, "SUM函数演示");
        click(video, R.id.add_download);
        settle();
        // The server's download count is read right after the tap; the file itself finishes later
        // on its own thread.
        assertEquals(1, server().find("materials", "id", "8").get("downloadCount").asInt());
        // Waits until the app's own list of downloaded files holds one entry, then checks the done
        // toast.
        until(() -> com.code.education.frame.app.WorkApplication.getmSpUtil().getDownloadedList().size() == 1);
        assertEquals("SUM函数演示 下载完成!", lastToast());
        com.code.education.business.mine.myDownload.MyDownloadActivity mine =
                open(com.code.education.business.mine.myDownload.MyDownloadActivity.class, null);
        // The failure message lists the texts on the My Downloads screen.
        assertTrue(texts(mine.getWindow().getDecorView(), false).toString(), texts(mine.getWindow().getDecorView(), false).contains("SUM函数演示"));
    }

    /** A material's comments, newest first, with their count; a material with none shows the cover. */
    @Test
    public void readAMaterialsComments() throws Exception {
        loginAs("student01");
        MaterialDetailsVideoActivity detail = detail(1, 3, "Java开发环境搭建");
        // The count is shown in parentheses, here two comments.
        assertEquals("(2)", text(detail, R.id.num));
        assertEquals(2, rows(detail, R.id.listView));
        assertEquals("步骤完整，推荐", text(row(detail, R.id.listView, 0), R.id.content));
        // Only the first comment has a picture, so its image view shows and the second's is gone.
        assertEquals(View.VISIBLE, row(detail, R.id.listView, 0).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, row(detail, R.id.listView, 1).findViewById(R.id.img).getVisibility());
        // The cover is hidden when comments exist; material 3 below has none, so its cover shows.
        assertEquals(View.GONE, detail.findViewById(R.id.cover).getVisibility());

        MaterialDetailsVideoActivity none = detail(3, 7, "网页布局课件");
        assertEquals(0, rows(none, R.id.listView));
        assertEquals(View.VISIBLE, none.findViewById(R.id.cover).getVisibility());
    }

    /** A comment with eight points and a picture from the gallery; the detail's list reloads with it. An empty one is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void writeAMaterialComment() throws Exception {
        loginAs("student01");
        // Material 3 starts with no comments, so the one written here becomes its only comment.
        MaterialDetailsVideoActivity detail = detail(3, 7, "网页布局课件");
        click(detail, R.id.replay);
        Intent opened = started(detail);
        MyAddEvaluateActivity add = open(MyAddEvaluateActivity.class, opened);
        assertTrue(stubstart.StartDriver.shows(add.findViewById(R.id.score_8)));
        // The delete view stays gone until a picture has been picked.
        assertEquals(View.GONE, add.findViewById(R.id.delete).getVisibility());
        writeComment(add, R.id.score_8, "排版清楚", "materialComments", 3);
        // Index 2 is the table's third row, read after the write.
        com.fasterxml.jackson.databind.JsonNode comment = server().table("materialComments").get(2);
        assertEquals(8, comment.get("score").asInt());
        // The picture picked from the gallery is stored with the comment.
        assertTrue(comment.hasNonNull("image"));
        assertTrue(add.isFinishing());
        assertEquals("评论成功", lastToast());

        // Hands the add screen's result code and data back to the detail, as the system would on
        // return, with the intent that opened it as the request; the detail then reloads its
        // comments, as the "(1)" count shows.
        shadowOf(detail).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        assertEquals("(1)", text(detail, R.id.num));
        assertEquals("排版清楚", text(row(detail, R.id.listView, 0), R.id.content));
    }
}
