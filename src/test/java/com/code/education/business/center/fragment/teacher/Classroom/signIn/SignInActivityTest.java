/*
 * Robolectric tests drive the teacher's sign-in screens on a 400dp by 1600dp screen, logged in as
 * teacher01. signIns() opens the list directly with lesson 1 as its "model" extra. The seeded data
 * holds sign-in tasks 1 to 3 in the "signTasks" table, with task 3 running and its records in
 * "signRecords"; new tasks take ids 4 and 5. Screens opened for a result hand back 9001 when
 * something changed, and the list is reloaded by passing that code back to it.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.CommonMapActivity;
import com.code.education.R;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubstart.StartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's sign-ins of a lesson: the list, one-key and gesture sign-ins, a running and an ended one. */
@Config(qualifiers = "w400dp-h1600dp")
public class SignInActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /** The sign-ins of the seeded lesson, as the lesson's tool hub opens them (sign_in). */
    private static SignInActivity signIns() throws Exception {
        // Only the "model" extra is set, carrying lesson 1.
        return open(SignInActivity.class, new Intent().putExtra("model", lesson(1, "Java简介")));
    }

    /** The screen that the activity opened for a result last. */
    private static Intent opened(Activity activity) {
        // Each call takes the next started-for-result intent from Robolectric's queue, so each
        // screen opened that way is read once.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static String dialogText(int id) {
        // Reads a TextView's text from the latest dialog; the id must name a TextView there.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The lesson's sign-ins with their states, newest first; deleting one removes it and its records. */
    @Test
    public void listsTheSignInsAndDeletesOne() throws Exception {
        SignInActivity list = signIns();
        // Row 0 is the running task 3, shown by its date and time.
        assertEquals("2018-09-10 08:30的签到", text(row(list, R.id.listView, 0), R.id.title));
        assertEquals(Arrays.asList("进行中", "未开始", "已结束"), column(list, R.id.listView, R.id.state));

        row(list, R.id.listView, 0).findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, rows(list, R.id.listView));
        assertNull(server().find("signTasks", "id", "3"));
        // Deleting a sign-in also removes its "signRecords" rows.
        assertNull(server().find("signRecords", "signTaskId", "3"));
    }

    /** A one-key sign-in limited to a place picked on the map, then one without; no radius is refused. */
    @Test
    public void publishesAOneKeySignInLimitedToAPlace() throws Exception {
        SignInActivity list = signIns();
        // Two passes: first with an empty radius, which is refused, then with 200, which
        // publishes.
        for (String radius : new String[]{"", "200"}) {
            click(list, R.id.add_sign_btn);
            clickInDialog(R.id.akey_sign);
            clickInDialog(R.id.item_1);
            clickInDialog(R.id.item_2);
            // Choosing the place-limited option in the dialog opens the map for a result.
            Intent map = opened(list);
            assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
            // The place the teacher picks on the map, as CommonMapActivity hands it back.
            shadowOf(list).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("name", "教学楼A201")
                    .putExtra("latitude", 39.9087).putExtra("longitude", 116.3975));
            // The picked place's name is written into the dialog.
            assertEquals("教学楼A201", dialogText(R.id.text_21));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_3)).setText(radius);
            clickInDialog(R.id.enter);
            settle();
            if (radius.isEmpty()) {
                assertEquals("请选择签到位置并填写签到范围", lastToast());
                // The refused pass creates no task 4.
                assertNull(server().find("signTasks", "id", "4"));
            }
        }
        // Task 4 comes from the second pass: a radius of 200, the map's latitude, and published
        // running (state 2).
        ObjectNode placed = server().find("signTasks", "id", "4");
        assertEquals(200, placed.get("signRadius").asInt());
        assertEquals(39.9087, placed.get("latitude").asDouble(), 1e-6);
        assertEquals(2, placed.get("state").asInt());
        assertEquals("发布成功", lastToast());
        assertEquals(4, rows(list, R.id.listView));
        assertEquals("进行中", text(row(list, R.id.listView, 0), R.id.state));
        // Only one task came out of the two passes.
        assertNull(server().find("signTasks", "id", "5"));

        click(list, R.id.add_sign_btn);
        clickInDialog(R.id.akey_sign);
        clickInDialog(R.id.enter);
        settle();
        // Confirming without the place option stores isPositionSign 0.
        assertEquals(0, server().find("signTasks", "id", "5").get("isPositionSign").asInt());
        assertEquals(5, rows(list, R.id.listView));
    }

    /** A gesture drawn twice is created, then published on confirm; a short one is refused. */
    @Test
    public void publishesAGestureSignIn() throws Exception {
        SignInActivity list = signIns();
        click(list, R.id.add_sign_btn);
        clickInDialog(R.id.gestures_to_sign_in);
        clickInDialog(R.id.enter);
        Intent intent = opened(list);
        ReleaseDrawSignInActivity draw = open(ReleaseDrawSignInActivity.class, intent);
        // A pattern of three points is refused with the message shown in tv_go.
        StartDriver.draw(draw.findViewById(R.id.layout_parent), 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(draw, R.id.tv_go));
        // The same four-point pattern drawn twice creates the task, and the points' indexes in
        // order become its signSort, "0485".
        StartDriver.draw(draw.findViewById(R.id.layout_parent), 0, 4, 8, 5);
        StartDriver.draw(draw.findViewById(R.id.layout_parent), 0, 4, 8, 5);
        settle();
        ObjectNode task = server().find("signTasks", "id", "4");
        assertEquals("0485", task.get("signSort").asText());
        assertEquals(2, task.get("signType").asInt());
        // Created but not yet published (state 1) until the dialog is confirmed. The node read
        // from the server shows the later change too, so the state is checked again without a new
        // lookup.
        assertEquals(1, task.get("state").asInt());
        assertEquals("创建签到", dialogText(R.id.dialog_title));

        clickInDialog(R.id.dialog_ok);
        settle();
        assertEquals("发布成功", lastToast());
        assertEquals(2, task.get("state").asInt());
        assertTrue(draw.isFinishing());
        // The 9001 result makes the list reload, now with four sign-ins and the new one running.
        shadowOf(list).receiveResult(intent, 9001, null);
        settle();
        assertEquals(4, rows(list, R.id.listView));
        assertEquals("进行中", text(row(list, R.id.listView, 0), R.id.state));
    }

    /** A running sign-in's counts follow the students' sign-ins; ending it shows it ended in the list. */
    @Test
    public void watchesARunningSignInAndEndsIt() throws Exception {
        SignInActivity list = signIns();
        SignInOngoingActivity running = openFromRow(list, R.id.listView, 0, R.id.detail_btn, SignInOngoingActivity.class);
        // Task 3 starts with one student signed in and three not.
        assertEquals("1人", text(running, R.id.num_1));
        assertEquals("3人", text(running, R.id.num_2));
        // A student signs in meanwhile.
        server().table("signRecords").addObject().put("id", 9).put("signTaskId", 3).put("userId", 4).put("state", 1);
        click(running, R.id.refresh);
        settle();
        assertEquals("2人", text(running, R.id.num_1));
        assertEquals("2人", text(running, R.id.num_2));

        click(running, R.id.submit);
        settle();
        assertTrue(running.isFinishing());
        assertEquals(3, server().find("signTasks", "id", "3").get("state").asInt());
        // Ending sets task 3 to state 3 and finishes the screen; the 9001 result reloads the list.
        shadowOf(list).receiveResult(running.getIntent(), 9001, null);
        settle();
        assertEquals("已结束", text(row(list, R.id.listView, 0), R.id.state));
    }

    /** Who signed in on an ended sign-in, a state corrected, and the pie of the states. */
    @Test
    public void correctsAStudentsStateOnAnEndedSignIn() throws Exception {
        // Row 2 is the ended task, with one student (刘, user 6) not signed in and three signed.
        UnderwaySignListActivity ended = openFromRow(signIns(), R.id.listView, 2, R.id.detail_btn, UnderwaySignListActivity.class);
        assertEquals("(1人)", text(ended, R.id.noSign_number));
        assertEquals("(3人)", text(ended, R.id.sign_number));
        assertEquals(1, rows(ended, R.id.noSign_listView));
        assertEquals("刘同学", text(row(ended, R.id.noSign_listView, 0), R.id.stu_name));

        row(ended, R.id.noSign_listView, 0).performClick();
        // Marking that student on leave moves them to the signed list (0 and 4) and stores record
        // state 2.
        clickInDialog(R.id.leave);
        settle();
        assertEquals("(0人)", text(ended, R.id.noSign_number));
        assertEquals("(4人)", text(ended, R.id.sign_number));
        assertEquals(2, server().find("signRecords", "userId", "6").get("state").asInt());

        click(ended, R.id.sign_tv);
        settle();
        assertEquals(4, rows(ended, R.id.sign_listView));
        // The signed tab shows each state; row 1 is a late student.
        assertEquals("迟到早退", text(row(ended, R.id.sign_listView, 1), R.id.sign_state));

        click(ended, R.id.statistics_btn);
        SignInStatisticActivity pie = open(SignInStatisticActivity.class, started(ended));
        // The pie's counts per state are 1, 2, 1 and 0.
        assertEquals("1", text(pie, R.id.num_0));
        assertEquals("2", text(pie, R.id.num_1));
        assertEquals("1", text(pie, R.id.num_2));
        assertEquals("0", text(pie, R.id.num_3));
    }
}
