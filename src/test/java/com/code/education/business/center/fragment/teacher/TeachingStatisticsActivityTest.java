/*
 * Tests the class statistics screen, reached from the class home's statistics tile, and the score
 * list behind its course tile. The lesson count is computed from the fake server's lanclasses
 * table, and the other figures and the two bar charts are fixed by the fixture's four students.
 * The score-list test clicks the sort headers in turn, rereading the list after each click, and
 * then searches by name and clears the search.
 */
package com.code.education.business.center.fragment.teacher;

import android.widget.ListView;

import com.code.education.R;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeachingStatisticsActivityTest extends TeacherClassTest {

    /** The class's statistics tile shows its lessons and sign-ins, homework and exams with their averages. */
    @Test
    public void statisticsShowTheClassCounts() throws Exception {
        TeachingStatisticsActivity stats = tap(openClassHome(), R.id.statistics_layout);
        // Counts the lanclasses rows whose teachingId is 1, so the expected figure follows the
        // fixture instead of being written in.
        int lessons = 0;
        for (com.fasterxml.jackson.databind.JsonNode l : server().table("lanclasses")) {
            lessons += l.get("teachingId").asInt() == 1 ? 1 : 0;
        }
        assertEquals(String.valueOf(lessons), text(stats, R.id.tx_class_count));
        assertEquals("25.0%", text(stats, R.id.tx_pass_rate));
        assertEquals("2", text(stats, R.id.tx_task_count));
        assertEquals("85.0%", text(stats, R.id.tx_task_average_grade));
        assertEquals("2", text(stats, R.id.tx_test_count));
        assertEquals("75.0%", text(stats, R.id.tx_test_average_grade));
        assertEquals("100.0%", text(stats, R.id.tx_average_attendance));
        // Each chart has five bands, and the heights add up to the class's four students: 3 + 1 =
        // 4 here and 2 + 1 + 1 = 4 below.
        assertEquals("[3.0, 0.0, 0.0, 1.0, 0.0]", bars(stats, R.id.chart)); // the students in each band of the total
        assertEquals("[2.0, 1.0, 1.0, 0.0, 0.0]", bars(stats, R.id.chart1)); // and of the share learnt
    }

    /**
     * Reads the y value of each entry of the chart's first data set in entry order, printed as a
     * list such as "[3.0, 0.0, 0.0, 1.0, 0.0]".
     */
    private static String bars(android.app.Activity activity, int chart) {
        com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = ((BarChart) activity.findViewById(chart)).getBarData().getDataSets().get(0);
        List<Float> heights = new java.util.ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            heights.add(set.getEntryForIndex(i).getY());
        }
        return heights.toString();
    }

    /** The score list shows each student's points, sorts by the total, the name and the number, and is searched and cleared. */
    @Test
    public void scoreListSortsByTotal() throws Exception {
        // Two taps: the class home opens the statistics screen, and its course tile opens the
        // score list.
        StudentAchievementsActivity scores = tap(tap(openClassHome(), R.id.statistics_layout), R.id.layout_course);
        ListView list = list(scores.findViewById(R.id.listView));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("李同学", texts(row(list, 0)).get(0));
        assertEquals("30", text(scores, R.id.tx_task));

        click(scores, R.id.layout_score);
        settle();
        // The list is fetched and laid out again so that its rows reflect the new order.
        list = list(scores.findViewById(R.id.listView));
        List<String> top = texts(row(list, 0));
        assertEquals("张同学", top.get(0));
        assertEquals(true, top.contains("67.0"));
        assertEquals("陈同学", texts(row(list, 2)).get(0));
        click(scores, R.id.layout_name); // by name, rising
        settle();
        // Rising by name follows the characters' code points: 刘 (U+5218), 张 (U+5F20), 李 (U+674E),
        // 陈 (U+9648).
        assertEquals(java.util.Arrays.asList("刘同学", "张同学", "李同学", "陈同学"), names(scores.findViewById(R.id.listView)));
        click(scores, R.id.layout_num); // by number, falling
        settle();
        assertEquals(java.util.Arrays.asList("刘同学", "陈同学", "张同学", "李同学"), names(scores.findViewById(R.id.listView)));

        android.widget.EditText search = (android.widget.EditText) scores.findViewById(R.id.search_text);
        search.setText("刘");
        assertTrue(stubstart.StartDriver.shows(search));
        // Only a key-down Enter is sent, and that alone runs the search.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(java.util.Collections.singletonList("刘同学"), names(scores.findViewById(R.id.listView)));
        // The search keeps the typed text in the field.
        assertEquals("刘", search.getText().toString());
        Thread.sleep(600); // the screen drops a second tap within 500 ms
        click(scores, R.id.search_delete);
        settle();
        // Clearing brings back all four students.
        assertEquals(4, list(scores.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
