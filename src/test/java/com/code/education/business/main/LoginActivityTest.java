package com.code.education.business.main;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S-LOGIN-1: log in with account and password. */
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

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login("teacher01", "wrong1");
        assertNull(started(activity));
        assertEquals("账号或密码错误", lastToast());
    }

    @Test
    public void emptyFieldsShowTheAppsMessage() throws Exception {
        login("", "abc123");
        assertEquals("请输入账号", lastToast());
        login("teacher01", "");
        assertEquals("请输入密码", lastToast());
    }
}
