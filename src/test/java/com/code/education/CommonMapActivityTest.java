package com.code.education;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map on which a teacher picks the place of a location sign-in. */
public class CommonMapActivityTest extends AppTest {

    @After
    public void forgetThePlace() {
        System.clearProperty("stubs.location");
        System.clearProperty("stubs.city");
    }

    /** The map finds the device near the school, lists the place there, and the picked row goes back to the sign-in. */
    @Test
    public void teacherPicksAPlace() throws Exception {
        System.setProperty("stubs.location", "39.9087,116.3975");
        System.setProperty("stubs.city", "北京市");
        loginAs("teacher01");
        CommonMapActivity map = open(CommonMapActivity.class, new Intent());
        assertEquals(2, rows(map, R.id.list_view));
        assertEquals("北京市(39.90870, 116.39750)", text(row(map, R.id.list_view, 0), R.id.tx_location));
        click(map, R.id.btn_enter); // nothing picked yet: the map stays
        assertFalse(map.isFinishing());

        row(map, R.id.list_view, 1).findViewById(R.id.item).performClick();
        click(map, R.id.btn_enter);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        assertEquals("北京市(39.90870, 116.39750)", place.getStringExtra("name"));
        assertEquals(39.9087, place.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.3975, place.getDoubleExtra("longitude", 0), 1e-6);
    }
}
