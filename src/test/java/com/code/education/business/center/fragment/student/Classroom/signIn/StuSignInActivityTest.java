package com.code.education.business.center.fragment.student.Classroom.signIn;

import android.content.Intent;
import android.icu.math.BigDecimal;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassSignTaskVO;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubstart.StartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's sign-ins of a lesson: the list, a one-key sign-in checked against the place, a gesture sign-in. */
public class StuSignInActivityTest extends AppTest {

    @After
    public void noLocation() {
        System.clearProperty("stubs.location");
    }

    /** The seeded lesson as the lesson's screen hands it on. */
    static LanclassInfoVO lesson() {
        LanclassInfoVO lesson = new LanclassInfoVO();
        lesson.setId(1L);
        lesson.setName("Java简介");
        return lesson;
    }

    /** The sign-in row at the position as the lesson's sign-in list shows it, tapped; the screen it opens. */
    private Intent tapSignIn(int position) throws Exception {
        loginAs("student01");
        StuSignInActivity list = open(StuSignInActivity.class, new Intent().putExtra("model", lesson()));
        row(list, R.id.listView_sign, position).performClick();
        return started(list);
    }

    /** The student's record on the sign-in, or null. */
    private ObjectNode record(long task) {
        for (com.fasterxml.jackson.databind.JsonNode r : server().table("signRecords")) {
            if (r.get("signTaskId").asLong() == task && r.get("userId").asLong() == 2) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    /** The published sign-ins, newest first; the running one opens its sign-in, an ended one is refused. */
    @Test
    public void listsThePublishedSignInsAndOpensTheRunningOne() throws Exception {
        loginAs("student01");
        StuSignInActivity list = open(StuSignInActivity.class, new Intent().putExtra("model", lesson()));
        assertEquals(2, rows(list, R.id.listView_sign));
        row(list, R.id.listView_sign, 1).performClick();
        assertEquals("签到已结束", lastToast());
        row(list, R.id.listView_sign, 0).performClick();
        Intent sign = started(list);
        assertEquals(StuClickSignInActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(Long.valueOf(3), ((LanclassSignTaskVO) sign.getSerializableExtra("model")).getId());
    }

    /**
     * Within the radius the student signs in; outside it the button says so and does nothing; with no
     * location fix there is no button to tap; once signed, the place offers it no more.
     */
    @Test
    public void signsInOnlyWithinTheRadius() throws Exception {
        server().table("signRecords").remove(3);
        Intent intent = tapSignIn(0);
        StuClickSignInActivity unknown = open(StuClickSignInActivity.class, intent);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(unknown.findViewById(R.id.click_sign_in).isShown());

        System.setProperty("stubs.location", "39.95,116.3975");
        StuClickSignInActivity far = open(StuClickSignInActivity.class, intent);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("签到范围外", text(far, R.id.tv_click));
        assertFalse(far.findViewById(R.id.click_sign_in).isClickable());

        System.setProperty("stubs.location", "39.9090,116.3977");
        StuClickSignInActivity near = open(StuClickSignInActivity.class, intent);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("点击签到", text(near, R.id.tv_click));
        clickLater(near, R.id.click_sign_in);
        assertEquals("签到成功", lastToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(record(3));

        StuClickSignInActivity signed = open(StuClickSignInActivity.class, intent);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已签到", text(signed, R.id.tv_click));
        assertFalse(signed.findViewById(R.id.click_sign_in).isClickable());
    }

    /** The teacher's gesture signs in; a wrong one doesn't; reopened at the place, it stays signed. */
    @Test
    public void signsInWithTheTeachersGesture() throws Exception {
        ObjectNode task = server().find("signTasks", "id", "2");
        task.put("state", 2).put("signSort", "0485");
        LanclassSignTaskVO vo = new LanclassSignTaskVO();
        vo.setId(2L);
        vo.setLanclassId(1L);
        vo.setSignType(2);
        vo.setSignSort("0485");
        vo.setState(2);
        loginAs("student01");
        vo.setId(1L); // ended by the teacher meanwhile: the right gesture is refused, and no success shows
        StuReleaseDrawSignInActivity ended = open(StuReleaseDrawSignInActivity.class, new Intent().putExtra("model", vo));
        StartDriver.draw(ended.findViewById(R.id.layout_parent), 0, 4, 8, 5);
        settle();
        assertEquals("签到已结束", lastToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        vo.setId(2L);
        StuReleaseDrawSignInActivity draw = open(StuReleaseDrawSignInActivity.class, new Intent().putExtra("model", vo));
        StartDriver.draw(draw.findViewById(R.id.layout_parent), 0, 1, 2, 5);
        settle();
        assertNull(record(2));
        StartDriver.draw(draw.findViewById(R.id.layout_parent), 0, 4, 8, 5);
        settle();
        assertNotNull(record(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        vo.setLatitude(new BigDecimal("39.9087"));
        vo.setLongitude(new BigDecimal("116.3975"));
        System.setProperty("stubs.location", "39.9090,116.3977");
        StuReleaseDrawSignInActivity again = open(StuReleaseDrawSignInActivity.class, new Intent().putExtra("model", vo));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已签到，请勿重复签到", text(again, R.id.tv_go));
        assertFalse(again.findViewById(R.id.layout_parent).isShown());
    }
}
