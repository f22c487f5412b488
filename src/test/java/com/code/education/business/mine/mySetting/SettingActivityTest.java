/*
 * Drives SettingActivity and the screens it opens under Robolectric. Tests log in through the
 * inherited AppTest helpers, then read results from views, toasts, dialogs and started intents.
 * Version tests go through checkVersion, which builds a fresh settings screen and taps the version
 * row. update adds the package-manager, install-permission and storage setup a download needs,
 * then confirms the update dialog and polls for the outcome. Several tests edit server().db before
 * acting, so the fake server's data, not the screen, decides what the screen must show.
 */
package com.code.education.business.mine.mySetting;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.LoginActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.wxapi.WXEntryActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubstart.ShadowArchiveSignatures;
import stubstart.WeChat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check by hand in the settings, the download and the hand-over to the installer; a call
 * with a token that the server no longer knows sends the user back to login; the settings, the cache,
 * feedback, about us and the picture viewer.
 */
public class SettingActivityTest extends AppTest {

    /**
     * Each call builds a new SettingActivity, so a second call shows the dialog or toast for the
     * server's state at that moment. Callers read toasts and dialogs only after settle() returns.
     */
    private static SettingActivity checkVersion() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.version);
        settle();
        return activity;
    }

    /**
     * With the server's versionNumber untouched, the check ends in the latest-version toast with
     * no dialog. Raising it to 2 makes the same check open the update question instead.
     */
    @Test
    public void upToDateUnlessTheServersVersionIsNewer() throws Exception {
        loginAs("teacher01");
        SettingActivity activity = checkVersion();
        assertEquals(activity.getString(R.string.latest_version), lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((ObjectNode) server().db.get("app")).put("versionNumber", 2);
        checkVersion();
        assertEquals("需要更新吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    /**
     * forgetTokens makes the logged-in student's token unknown to the server. The version check
     * must then toast, start LoginActivity and finish the settings screen.
     */
    @Test
    public void anUnknownTokenSendsTheUserBackToLogin() throws Exception {
        loginAs("student01");
        server().forgetTokens();
        SettingActivity activity = checkVersion();
        assertEquals("您的账号授权失效或在异地登录", lastToast());
        // started(activity) returns the intent the settings screen launched; its component must
        // name LoginActivity.
        Intent next = started(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A newer version on the server, the installed app signed as given, "马上更新" tapped; the download's end. */
    private static Intent update(Signature[] installed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overwriting the installed package's signatures sets what the downloaded archive is
        // compared with. The archive's own signatures lead to an install; a foreign signature
        // leads to the failure toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = installed;
        // Install permission and mounted external storage are set before the check so the update
        // path runs with both available.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        checkVersion();
        // Confirms the update dialog that checkVersion left open.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent install = null;
        // Up to 200 rounds, each a 50 ms real sleep plus 100 ms of main-looper time, stopping once
        // an activity is started or any toast shows. The real sleep lets work outside the looper
        // progress. A null return means a toast ended the wait or the rounds ran out.
        for (int i = 0; i < 200 && install == null && lastToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        return install;
    }

    /**
     * The archive named by the education.update system property supplies the signatures the
     * installed app is given, so the download matches and update returns the installer's intent.
     */
    @Test
    @Config(shadows = ShadowArchiveSignatures.class)
    public void theNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        loginAs("teacher01");
        ((ObjectNode) server().db.get("app")).put("versionNumber", 2);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent install = update(pm.getPackageArchiveInfo(System.getProperty("education.update"),
                PackageManager.GET_SIGNATURES).signatures);
        // The installer intent must be ACTION_VIEW with the package-archive MIME type and a
        // content URI under the app's provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zhi_dian.provider", install.getData().getAuthority());
    }

    /**
     * A one-entry signature that the archive does not carry makes update return null and end on
     * the failure toast. No file ending in updata.apk may remain on external storage.
     */
    @Test
    @Config(shadows = ShadowArchiveSignatures.class)
    public void anArchiveSignedByAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        loginAs("teacher01");
        ((ObjectNode) server().db.get("app")).put("versionNumber", 2);
        assertNull(update(new Signature[]{new Signature("0102")}));
        assertEquals("下载新版本失败", lastToast());
        String[] left = Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith("updata.apk"));
        // File.list returns null when the directory can't be listed, which counts here as no
        // leftover files.
        assertEquals(0, left == null ? 0 : left.length);
    }

    /** Download on mobile data, play on mobile data and the sharpness hold after reopening. */
    @Test
    public void theSwitchesAndTheSharpnessHoldAfterReopening() throws Exception {
        // Starts from the defaults, allow-download on and sharpness 流畅. One click turns the
        // download switch off, and the sharpness dialog's first item picks 高清.
        loginAs("teacher01");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((Switch) activity.findViewById(R.id.switch_allow_download)).isChecked());
        assertEquals("流畅", text(activity, R.id.sharpness_text));
        activity.findViewById(R.id.switch_allow_download).performClick();
        click(activity, R.id.sharpness);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_0).performClick();
        assertEquals("高清", text(activity, R.id.sharpness_text));

        // A second, separate SettingActivity must read the changed values back, so they outlive
        // the first instance. The play switch stays on because it was never touched.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.switch_allow_download)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_allow_play)).isChecked());
        assertEquals("高清", text(again, R.id.sharpness_text));
        assertEquals("职教通云课堂", text(again, R.id.version_now));
        assertEquals("1.0", text(again, R.id.version_test));
    }

    /** The cache's size shows; clearing it empties the folders and the size shown. */
    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        loginAs("student01");
        // The personal cache folder comes from the preferences helper; 300 × 1024 zero bytes in it
        // give the size label something to count.
        File personal = new File(WorkApplication.getmSpUtil().get_personal_cache_path());
        personal.mkdirs();
        Files.write(new File(personal, "lesson.mp4").toPath(), new byte[300 * 1024]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 307200 bytes shown in KB is 300.00, and the pattern allows up to 399.99 with two
        // decimals, so other small cache content doesn't break the check.
        assertTrue(text(activity, R.id.cache_size).matches("3\\d\\d\\.\\d\\dKB"));
        click(activity, R.id.clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("0KB", text(activity, R.id.cache_size));
        assertEquals("已清理缓存", lastToast());
        assertFalse(new File(personal, "lesson.mp4").exists());
        // A freshly built screen recomputes the size from disk, so its 0K shows the files are gone
        // and not just the label reset.
        assertEquals("0K", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.cache_size));
    }

    /** A WeChat login keeps no user name; clearing the cache then leaves the app's own files. */
    @Test
    public void clearingTheCacheWithNoUserNameKeepsTheAppsFiles() throws Exception {
        // Logging in through WXEntryActivity with an auth answer stores no user name. shared_prefs
        // must exist before the clear so that it still existing afterwards means something.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.answerAuth(login, "WXCODE1")).setup();
        settle();
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        assertTrue(prefs.exists());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("已清理缓存", lastToast());
        // The preferences folder surviving shows that, with no user name, the clear leaves the
        // app's own data directory alone.
        assertTrue(prefs.exists());
        assertEquals("0K", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.cache_size));
    }

    /** About us shows the server's text; the user agreement opens from it. */
    @Test
    public void aboutUsShowsTheServersText() throws Exception {
        loginAs("student01");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.about_us);
        // The about-us screen is built from the intent the settings screen started, so it gets the
        // extras exactly as the app sends them.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, started(settings)).setup().get();
        settle();
        // The shown text is the server's aboutUs content with two U+3000 ideographic spaces in
        // front.
        assertEquals("\u3000\u3000" + server().db.get("aboutUs").get("content").asText(), text(activity, R.id.tv));
        click(activity, R.id.user_agreement);
        assertEquals(UserAgreementActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Opens the feedback screen from the settings and picks a picture from the gallery. */
    private static FeedbackActivity feedbackWithPicture() throws Exception {
        // The picture menu's first item must start an ACTION_PICK for a result. The test answers
        // it with a file URI to a 300×200 PNG in the cache dir, then waits until the delete
        // control shows, the sign the picture was taken.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.feedback);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, started(settings)).setup().get();
        click(activity, R.id.comment_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        until(() -> activity.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Empty text is refused; text with a picture: the picture is uploaded and thanks shown. */
    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        loginAs("student01");
        FeedbackActivity activity = feedbackWithPicture();
        // The server's stored-file count before submitting lets the test prove exactly one upload.
        int files = server().stored.size();
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        click(activity, R.id.submit);
        // An empty content field is refused with a toast and the screen stays open.
        assertEquals("请输入内容", lastToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("视频播放时没有声音");
        Thread.sleep(600);
        click(activity, R.id.submit);
        // A successful submit finishes the screen; only then are the thanks toast and the new
        // upload checked.
        until(activity::isFinishing);
        assertEquals("提交成功！感谢您的反馈！", lastToast());
        assertEquals(files + 1, server().stored.size());
    }

    /** The feedback's picture opens full screen; delete there takes it off the feedback. */
    @Test
    public void thePictureOpensAndCanBeDeleted() throws Exception {
        loginAs("teacher01");
        FeedbackActivity feedback = feedbackWithPicture();
        Thread.sleep(600);
        // With a picture set, tapping it again opens the full-screen viewer for a result rather
        // than the picker.
        click(feedback, R.id.comment_pic);
        ShadowActivity.IntentForResult view = shadowOf(feedback).getNextStartedActivityForResult();
        DragImageViewActivity activity = Robolectric.buildActivity(DragImageViewActivity.class, view.intent).setup().get();
        // The viewer's ImageView must hold the picked picture at its own 300-pixel width.
        assertEquals(300, ((ImageView) activity.findViewById(R.id.div_main)).getDrawable().getIntrinsicWidth());
        click(activity, R.id.delete);
        // Delete finishes the viewer with RESULT_OK. Feeding that result back to the feedback
        // screen with no data must hide its delete control.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        shadowOf(feedback).receiveResult(view.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, feedback.findViewById(R.id.delete).getVisibility());
    }
}
