package com.code.education.business.main;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.business.mine.mySetting.UserAgreementActivity;
import com.code.education.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubstart.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with account and password, or with WeChat (binding an account), and the agreement. */
public class LoginActivityTest extends AppTest {

    /** Logs in through the screen; the other account tests use it too. */
    public static LoginActivity login(String account, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_account)).setText(account);
        ((EditText) activity.findViewById(R.id.user_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.user_choose)).setChecked(true);
        click(activity, R.id.login);
        settle();
        return activity;
    }

    @Test
    public void teacherAndStudentReachTheirTabs() throws Exception {
        LoginActivity activity = login("teacher01", "abc123");
        Intent next = started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppRoleSet.isTeacher());
        assertEquals("王老师", WorkApplication.getmSpUtil().getUserName());

        login("student01", "abc123");
        assertTrue(AppRoleSet.isStudent());
    }

    /** A wrong password shows the server's message; 清除 and 查看 show once the password is typed, and 清除 empties it. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login("teacher01", "wrong1");
        assertNull(started(activity));
        assertEquals("账号或密码错误", lastToast());

        EditText password = activity.findViewById(R.id.user_password);
        password.requestFocus();
        password.setText("wrong2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seePsw).getVisibility());
        click(activity, R.id.deletePsw);
        assertEquals("", text(activity, R.id.user_password));
        assertEquals(View.GONE, activity.findViewById(R.id.deletePsw).getVisibility());
    }

    /** A login with 记住密码 left unticked leaves the next login screen empty. */
    @Test
    public void anUntickedRememberBoxKeepsNothing() throws Exception {
        login("teacher01", "abc123");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(next, R.id.user_account));
        assertEquals("", text(next, R.id.user_password));
    }

    @Test
    public void emptyFieldsShowTheAppsMessage() throws Exception {
        login("", "abc123");
        assertEquals("请输入账号", lastToast());
        login("teacher01", "");
        assertEquals("请输入密码", lastToast());
    }

    /** WeChat's answer to the login screen's request: the code reaches the entry screen, which hands it on. */
    private static Intent weChatAnswers(LoginActivity login, String code) throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.answerAuth(login, code)).setup();
        settle();
        return started(login);
    }

    /**
     * A WeChat id bound to the teacher logs the teacher in (once, though the screen came back from
     * another before); an unbound one goes to the bind screen.
     */
    @Test
    public void weChatLogsInABoundIdAndAsksToBindAnUnboundOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().pause().resume().get();
        click(login, R.id.login_with_wx);
        assertEquals("您还未安装微信客户端", lastToast());

        assertEquals(MainActivity.class.getName(), weChatAnswers(login, "WXCODE1").getComponent().getClassName());
        assertNull(started(login));
        assertTrue(AppRoleSet.isTeacher());
        assertEquals("王老师", WorkApplication.getmSpUtil().getModel().getName());

        Intent bind = weChatAnswers(login, "NEWUSER9");
        assertEquals(WXBindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx_NEWUSER9", bind.getStringExtra("openId"));
    }

    /** The student binds the new WeChat id to the account and lands on the tabs; a wrong password binds nothing, and 清除 empties its box. */
    @Test
    public void bindingAnAccountLogsItInAndKeepsTheId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXBindAccountActivity.class).putExtra("openId", "wx_NEWUSER9");
        WXBindAccountActivity activity = Robolectric.buildActivity(WXBindAccountActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_account)).setText("student01");
        ((EditText) activity.findViewById(R.id.user_password)).setText("wrong1");
        click(activity, R.id.login);
        settle();
        assertEquals("账号或密码错误", lastToast());
        assertNull(server().find("users", "openId", "wx_NEWUSER9"));
        click(activity, R.id.deletePsw);
        assertEquals("", text(activity, R.id.user_password));

        ((EditText) activity.findViewById(R.id.user_password)).setText("abc123");
        click(activity, R.id.login);
        settle();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(AppRoleSet.isStudent());
        assertEquals("student01", server().find("users", "openId", "wx_NEWUSER9").get("account").asText());
    }

    /** The agreement opens from the login screen and shows its text. */
    @Test
    public void theAgreementShowsItsText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.user_agreement);
        Intent next = started(login);
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        assertEquals("用户协议", text(agreement, R.id.title));
        assertEquals(agreement.getString(R.string.user_agreement_text), text(agreement, R.id.agreement));
    }
}
