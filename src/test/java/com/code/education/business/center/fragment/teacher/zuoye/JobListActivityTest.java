/*
 * Checks the teacher's homework screens for one class: the list with its counts, a paper's
 * preview, publishing a waiting paper, and editing a published one. Each test starts from the
 * class home through openJobs. Changes are checked twice: in the stub server's publishes table
 * after the save, and in the list after returnTo brings the earlier screen back. Saving either the
 * publish screen or the edit screen sets result code 9001, and both tests assert it.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.widget.CompoundButton;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;
import com.code.education.business.center.fragment.teacher.ViewPagerTestActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobListActivityTest extends TeacherClassTest {

    private JobListActivity openJobs() throws Exception {
        return tap(openClassHome(), R.id.job_layout);
    }

    /** The class's homework, each with its times, state and the counts of papers to mark, marked and missing. */
    @Test
    public void listsTheClassesHomework() throws Exception {
        ListView list = list(openJobs().findViewById(R.id.job_listView));
        assertEquals(2, list.getAdapter().getCount());
        List<String> first = texts(row(list, 0));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("第一章作业", "已启用", "~2018-09-17 10:00")));
        // The counts 1, 1 and 2 match the tabs in JobStateViewActivityTest: 李同学 to mark, 张同学
        // marked, and 陈同学 and 刘同学 not handed in.
        assertEquals("1", texts(row(list, 0).findViewById(R.id.noBatch_number)).get(0));
        assertEquals("1", texts(row(list, 0).findViewById(R.id.approved_number)).get(0));
        assertEquals("2", texts(row(list, 0).findViewById(R.id.order_number)).get(0));
        // Row 1 starts as 未启用; editsThePublishSettings switches it on and then finds 已启用 here.
        assertTrue(texts(row(list, 1)).containsAll(java.util.Arrays.asList("第二章作业", "未启用", "~无期限")));
    }

    /** A homework row opens its paper, one question a page. */
    @Test
    public void rowPreviewsThePaper() throws Exception {
        JobListActivity jobs = openJobs();
        ViewPagerTestActivity paper = openRow(jobs, R.id.job_listView, 0);
        assertEquals("1/", text(paper, R.id.which_page));
        assertEquals("5", text(paper, R.id.total_pages));
        // next_btn moves one page, so the counter goes from 1/ to 2/ while the total stays 5.
        click(paper, R.id.next_btn);
        assertEquals("2/", text(paper, R.id.which_page));
    }

    /** A waiting paper is published to the class with its dates, and the class's students then have it. */
    @Test
    public void publishesAWaitingPaper() throws Exception {
        JobListActivity jobs = openJobs();
        PubJobListActivity waiting = tap(jobs, R.id.release);
        ListView list = list(waiting.findViewById(R.id.lv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第三章作业", texts(row(list, 0)).get(0));
        row(list, 0).findViewById(R.id.btn_fan).performClick();
        PublishSettingsActivity settings = follow(waiting);
        // The start time is read before anything is saved and left as the screen filled it in, so
        // it can be compared with what the server stored.
        String start = text(settings, R.id.startTime);
        click(settings, R.id.endTime);
        assertTrue(stubstart.StartDriver.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)));
        // android.R.id.button1 is the dialog's positive button, so this accepts the end time the
        // dialog offers.
        clickInDialog(android.R.id.button1);
        click(settings, R.id.save);
        settle();
        assertEquals(9001, shadowOf(settings).getResultCode());
        ObjectNode pub = null;
        for (com.fasterxml.jackson.databind.JsonNode p : server().table("publishes")) {
            // The loop keeps the last publishes row for paper 4, so if several exist, the later
            // one is checked.
            pub = p.get("paperId").asInt() == 4 ? (ObjectNode) p : pub;
        }
        assertNotNull(pub);
        assertEquals(start, pub.get("startTime").asText());
        assertEquals(1, pub.get("classId").asInt());
        // The end time is read after the dialog wrote into the field, so the stored value must
        // match what the screen shows.
        assertEquals(text(settings, R.id.endTime), pub.get("endTime").asText());

        returnTo(waiting, settings);
        // Back on the waiting screen, the list drops from two papers to one.
        assertEquals(1, list(waiting.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /** A published homework's settings are edited: it is switched on. */
    @Test
    public void editsThePublishSettings() throws Exception {
        JobListActivity jobs = openJobs();
        JobEditActivity edit = openRow(jobs, R.id.job_listView, 1, R.id.edit_btn);
        CompoundButton state = (CompoundButton) edit.findViewById(R.id.state_btn);
        // The second homework starts switched off, matching the 未启用 shown in the list.
        assertEquals(false, state.isChecked());
        state.setChecked(true);
        click(edit, R.id.save);
        settle();
        // The edit writes to publishes row 2, the record behind the list's second homework.
        assertEquals(true, server().find("publishes", "id", "2").get("state").asBoolean());
        assertEquals(9001, shadowOf(edit).getResultCode());
        returnTo(jobs, edit);
        assertTrue(texts(row(list(jobs.findViewById(R.id.job_listView)), 1)).contains("已启用"));
    }
}
