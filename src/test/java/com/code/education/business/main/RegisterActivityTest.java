/*
 * Drives the two registration screens under Robolectric against the stub server, and checks both
 * what they show and what lands in the server's tables. RegisterActivity collects the identity and
 * the unit. Its unit box starts SearchEnterpriseActivity, whose result is fed back with
 * receiveResult. Its submit starts RegisterNextActivity, which nextStep builds from that very
 * intent and fills in. After get_code, the SMS code is read back from AccountRoutes.SMS, keyed by
 * phone number.
 */
package com.code.education.business.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.app.AppRoleSet;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a new account (identity, school from the list, SMS code, a class's code), then log in with it. */
public class RegisterActivityTest extends AppTest {

    /**
     * Replaces the field's whole text, so a later call on the same id overrides what nextStep
     * typed, as happens with confirm_password.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** RegisterNextActivity as RegisterActivity opens it, the form filled in. */
    private static RegisterNextActivity nextStep(Intent intent, String account, String phone) {
        // Building from the intent RegisterActivity started keeps the "info" extra it carries. The
        // password and its confirmation match, so a caller must change one of them to test a
        // mismatch.
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
        type(next, R.id.text_account, account);
        type(next, R.id.text_password, "pass123");
        type(next, R.id.confirm_password, "pass123");
        type(next, R.id.text_email, "new@example.com");
        type(next, R.id.text_phone, phone);
        ((CheckBox) next.findViewById(R.id.agreement)).setChecked(true);
        return next;
    }

    @Test
    public void aNewStudentRegistersAndLogsIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Submitting with nothing chosen stops at the first check, the identity, before any unit
        // is asked for.
        click(register, R.id.submit);
        assertEquals("请选择身份", lastToast());
        click(register, R.id.box_identify);
        // item_1 of the identity dialog is the 学生 choice, as the next line checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_1).performClick();
        assertEquals("学生", text(register, R.id.text_identify));
        click(register, R.id.submit);
        assertEquals("请选择单位", lastToast());

        Thread.sleep(500);
        click(register, R.id.box_school);
        // started hands back the intent the unit box launched. The same intent object is passed to
        // receiveResult below, so the result is matched to that request.
        Intent pick = started(register);
        SearchEnterpriseActivity schools = Robolectric.buildActivity(SearchEnterpriseActivity.class, pick).setup().get();
        settle();
        type(schools, R.id.search_text, "师范");
        RecyclerView list = (RecyclerView) schools.findViewById(R.id.recyclerView);
        // A RecyclerView binds no view holders until it is measured and laid out. Without this
        // 480×800 pass, findViewHolderForAdapterPosition below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // After the typed filter, only one listed unit matches 师范.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(schools).getResultCode());
        // Delivers the picker's result intent to RegisterActivity as its activity result, which
        // fills text_school.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        assertEquals("第二师范学院", text(register, R.id.text_school));

        type(register, R.id.text_id, "S2026001");
        type(register, R.id.text_name, "张小明");
        Thread.sleep(500);
        click(register, R.id.submit);
        // The second submit, with identity, unit, identifier and name set, starts
        // RegisterNextActivity, and its intent goes straight into nextStep.
        RegisterNextActivity next = nextStep(started(register), "newstudent1", "13900001111");
        // The class code ties the new student to a class; the classStudents check below expects
        // class 2.
        type(next, R.id.class_code, "JAVA02");
        click(next, R.id.get_code);
        settle();
        assertEquals("验证码已发送", lastToast());
        // Types the code the stub server recorded for this phone when get_code was pressed.
        type(next, R.id.text_code, AccountRoutes.SMS.get("13900001111"));
        Thread.sleep(500);
        click(next, R.id.submit);
        settle();
        assertEquals("注册成功", lastToast());
        assertEquals(LoginActivity.class.getName(), started(next).getComponent().getClassName());
        ObjectNode user = server().find("users", "account", "newstudent1");
        assertEquals("张小明", user.get("name").asText());
        // The 学生 choice from item_1 is stored as userType 2, and the picked 第二师范学院 is stored as
        // enterpriseId 2.
        assertEquals(2, user.get("userType").asInt());
        assertEquals(2, user.get("enterpriseId").asInt());
        assertEquals("S2026001", user.get("identifier").asText());
        // Every classStudents row is ORed into one flag, so row order doesn't matter. Any single
        // row with class 2, this user's id and state 2 passes.
        boolean inClass = false;
        for (com.fasterxml.jackson.databind.JsonNode m : server().table("classStudents")) {
            inClass |= m.get("classId").asLong() == 2 && m.get("studentId").equals(user.get("id")) && m.get("state").asInt() == 2;
        }
        assertTrue(inClass);

        // Logs in through LoginActivityTest's helper with the password nextStep typed.
        LoginActivity login = LoginActivityTest.login("newstudent1", "pass123");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(AppRoleSet.isStudent());
    }

    /** Typing before the list has loaded filters it once it comes; an empty unit is not sent. */
    @Test
    public void anEnterpriseUserAddsAUnitThatIsNotListed() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.box_identify);
        // item_2 is the other identity, the one the test's name calls an enterprise user.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();
        Thread.sleep(500);
        click(register, R.id.box_school);
        Intent pick = started(register);
        SearchEnterpriseActivity units = Robolectric.buildActivity(SearchEnterpriseActivity.class, pick).setup().get();
        // Typed before settle(), so the filter applies to the list that arrives afterwards. 新星
        // matches no unit, and the cover shows.
        type(units, R.id.search_text, "新星");
        settle();
        assertEquals(View.VISIBLE, units.findViewById(R.id.cover).getVisibility());
        // Counts the units now, so the empty search sent next by btn_search can be shown to add
        // none.
        int listed = server().table("enterprises").size();
        type(units, R.id.search_text, "");
        Thread.sleep(500);
        click(units, R.id.btn_search);
        settle();
        assertEquals(listed, server().table("enterprises").size());
        // The full name is searched for. The new unit is then found in the enterprises table, and
        // its id must equal the one in the result's UserInfoVO.
        type(units, R.id.search_text, "新星科技有限公司");
        Thread.sleep(500);
        click(units, R.id.btn_search);
        settle();
        long id = server().find("enterprises", "name", "新星科技有限公司").get("id").asLong();
        UserInfoVO info = (UserInfoVO) shadowOf(units).getResultIntent().getSerializableExtra("info");
        assertEquals(Long.valueOf(id), info.getEnterpriseId());
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        assertEquals("新星科技有限公司", text(register, R.id.text_school));
    }

    @Test
    public void mismatchedPasswordsStopBeforeTheServerAndAWrongCodeShowsItsMessage() throws Exception {
        // Builds by hand the UserInfoVO that RegisterActivity would pass under "info", skipping
        // the first screen.
        UserInfoVO info = new UserInfoVO();
        info.setUserType((byte) 1);
        info.setEnterpriseId(1L);
        info.setEnterpriseName("第一职业技术学院");
        info.setIdentifier("T2026001");
        info.setName("赵老师");
        RegisterNextActivity next = nextStep(new Intent().putExtra("info", info), "newteacher1", "13900002222");
        // pass124 against nextStep's pass123 fails the check on the device, so newteacher1 never
        // reaches the users table.
        type(next, R.id.confirm_password, "pass124");
        type(next, R.id.text_code, "123456");
        click(next, R.id.submit);
        settle();
        assertEquals("输入的密码不一致", lastToast());
        assertNull(server().find("users", "account", "newteacher1"));

        // Restores the match, so the code is the only fault left.
        type(next, R.id.confirm_password, "pass123");
        Thread.sleep(500);
        click(next, R.id.get_code);
        settle();
        String sent = AccountRoutes.SMS.get("13900002222");
        // Picks a code sure to differ from the one sent: if 111111 was sent, 222222 is typed,
        // otherwise 111111.
        type(next, R.id.text_code, sent.equals("111111") ? "222222" : "111111");
        Thread.sleep(500);
        click(next, R.id.submit);
        settle();
        assertEquals("验证码错误", lastToast());
        assertNull(server().find("users", "account", "newteacher1"));
        // No screen was started, so the rejected code did not lead on to the login screen.
        assertNull(started(next));
    }
}
