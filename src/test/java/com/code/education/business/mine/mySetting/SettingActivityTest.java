package com.code.education.business.mine.mySetting;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.LoginActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubstart.ShadowArchiveSignatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S-UPD-1: the version check by hand in the settings, the download and the hand-over to the installer; S-SESSION-1: a call with a token that the server
 * no longer knows sends the user back to login.
 */
public class SettingActivityTest extends AppTest {

    private static SettingActivity checkVersion() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.version);
        settle();
        return activity;
    }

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

    @Test
    public void anUnknownTokenSendsTheUserBackToLogin() throws Exception {
        loginAs("student01");
        server().forgetTokens();
        SettingActivity activity = checkVersion();
        assertEquals("您的账号授权失效或在异地登录", lastToast());
        Intent next = started(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A newer version on the server, the installed app signed as given, "马上更新" tapped; the download's end. */
    private static Intent update(Signature[] installed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = installed;
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        checkVersion();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent install = null;
        for (int i = 0; i < 200 && install == null && lastToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        return install;
    }

    @Test
    @Config(shadows = ShadowArchiveSignatures.class)
    public void theNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        loginAs("teacher01");
        ((ObjectNode) server().db.get("app")).put("versionNumber", 2);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent install = update(pm.getPackageArchiveInfo(System.getProperty("education.update"),
                PackageManager.GET_SIGNATURES).signatures);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zhi_dian.provider", install.getData().getAuthority());
    }

    @Test
    @Config(shadows = ShadowArchiveSignatures.class)
    public void anArchiveSignedByAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        loginAs("teacher01");
        ((ObjectNode) server().db.get("app")).put("versionNumber", 2);
        assertNull(update(new Signature[]{new Signature("0102")}));
        assertEquals("下载新版本失败", lastToast());
        String[] left = Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith("updata.apk"));
        assertEquals(0, left == null ? 0 : left.length);
    }
}
