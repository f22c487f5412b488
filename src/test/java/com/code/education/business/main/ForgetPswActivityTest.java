/*
 * Checks the forgotten-password screen against the stub account routes. askCode opens a fresh
 * screen, enters the account and phone, and asks for a code; the code the stub sent is read back
 * from AccountRoutes.SMS by phone number. After a reset, LoginActivityTest.login checks that the
 * new password reaches the main screen and the old one is refused.
 */
package com.code.education.business.main;

import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A forgotten password is reset with an SMS code; then the new one logs in and the old one doesn't. */
public class ForgetPswActivityTest extends AppTest {

    private static ForgetPswActivity askCode(String account, String phone) throws Exception {
        ForgetPswActivity activity = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_account)).setText(account);
        ((EditText) activity.findViewById(R.id.text_phone)).setText(phone);
        click(activity, R.id.get_code);
        settle();
        return activity;
    }

    @Test
    public void resetPasswordLogsInAndTheOldOneNoMore() throws Exception {
        ForgetPswActivity activity = askCode("teacher01", "13800000001");
        assertEquals("验证码已发送", lastToast());
        ((EditText) activity.findViewById(R.id.text_code)).setText(AccountRoutes.SMS.get("13800000001"));
        ((EditText) activity.findViewById(R.id.text_password)).setText("newpw456");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("newpw456");
        // The pause puts 500 ms between the submit tap and the get-code tap made in askCode.
        Thread.sleep(500);
        click(activity, R.id.submit);
        settle();
        assertEquals("密码重置成功", lastToast());
        // A successful reset finishes the screen.
        assertTrue(activity.isFinishing());

        LoginActivity login = LoginActivityTest.login("teacher01", "newpw456");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        login = LoginActivityTest.login("teacher01", "abc123");
        assertNull(started(login));
        assertEquals("账号或密码错误", lastToast());
    }

    @Test
    public void aPhoneThatIsNotTheAccountsGetsNoCode() throws Exception {
        // The phone's entry is removed first, so the final check passes only if this request
        // stored no code, whatever an earlier test left in the map.
        AccountRoutes.SMS.remove("13800000002");
        askCode("teacher01", "13800000002");
        assertEquals("账号与手机号不匹配", lastToast());
        assertFalse(AccountRoutes.SMS.containsKey("13800000002"));
    }
}
