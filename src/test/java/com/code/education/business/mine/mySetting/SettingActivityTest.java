package com.code.education.business.mine.mySetting;

import android.content.Intent;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.LoginActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * S-UPD-1: the version check by hand in the settings; S-SESSION-1: a call with a token that the server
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
}
