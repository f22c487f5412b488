/*
 * Checks the home tab of the main screen for a logged-in student, reading the banner pager's page
 * count, the micro-course list and the hot-material list against the server's data. After those
 * checks it taps each entry in turn and reads the intent that tap started. The taps' checks depend
 * on the queue of started intents holding only what the taps raise.
 */
package com.code.education.business.main.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TabHost;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.MainActivity;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.main.coursedetails.AllMcourseActivity;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.frame.activity.HomePageCustomScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab. */
public class MainFragmentTest extends AppTest {

    /** The banner, the micro-courses most learnt first, the hot materials; each entry opens its screen. */
    @Test
    public void theHomeTabShowsTheBannerMicroCoursesAndHotMaterials() throws Exception {
        loginAs("student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(0);
        settle();
        // Drops the intents that setup and the tab switch queued, so each started(main) below
        // returns the one raised by the tap just before it.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(2 + 2, ((ViewPager) main.findViewById(R.id.banner)).getAdapter().getCount());
        // A ListView only has child views for rows it has laid out, so the getChildAt(1) tap below
        // needs the list laid out first.
        ListView mcourses = laidOut((ListView) main.findViewById(R.id.mcourse_list));
        assertEquals(2, mcourses.getCount());
        assertEquals("五分钟学会Excel函数", text(mcourses, 0, R.id.curriculum_name));
        assertEquals("5", text(mcourses, 1, R.id.learningCount));
        RecyclerView materials = laidOut((RecyclerView) main.findViewById(R.id.material_list));
        assertEquals(4, materials.getAdapter().getItemCount());
        assertEquals("Java开发环境搭建", text(materials, 0, R.id.curriculum_name));

        // Tapping the second row (index 1) must put that course's id, here "5", under the "id"
        // extra.
        mcourses.getChildAt(1).performClick();
        assertEquals("5", started(main).getStringExtra("id"));
        // For a material tile, the tap target is the row's image view, not the row itself.
        materials.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(MaterialDetailsVideoActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.more_mcourse);
        assertEquals(AllMcourseActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.btn_search);
        assertEquals(SearchCourseActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.btn_scan);
        assertEquals(HomePageCustomScanActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
