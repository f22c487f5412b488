/*
 * Tests the student roster reached from the class home's student tile. rows finds the first
 * RecyclerView inside the sticky index view and lays it out tall enough for every row to be
 * attached. names then reads the name view of each attached child. One test checks the four names
 * and a search by student number; the other taps a named row and checks the details screen it
 * starts.
 */
package com.code.education.business.center.fragment.teacher.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StuManagementActivityTest extends TeacherClassTest {

    private static RecyclerView rows(StuManagementActivity roster) {
        View sticky = roster.findViewById(R.id.indexStickyView);
        RecyclerView list = find(sticky);
        // Only attached children can be read, so a 3000-pixel height makes room for the rows of
        // every student as well as any other rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /**
     * Searches depth-first, children in order, returns the first RecyclerView found, and returns
     * null when there is none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Children without a name view are skipped, so only students are listed.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(((android.widget.TextView) name).getText().toString());
            }
        }
        return names;
    }

    /** The roster lists the class's students by letter, and the search narrows it. */
    @Test
    public void rosterListsAndSearchesTheStudents() throws Exception {
        StuManagementActivity roster = tap(openClassHome(), R.id.stumgt_layout);
        List<String> names = names(rows(roster));
        // The roster holds the four students, and their order on screen is not checked.
        assertEquals(4, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("李同学", "张同学", "陈同学", "刘同学")));

        ((EditText) roster.findViewById(R.id.key)).setText("S2018002");
        ((EditText) roster.findViewById(R.id.key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search by student number S2018002 leaves only the one student with that number.
        settle();
        assertEquals(java.util.Collections.singletonList("张同学"), names(rows(roster)));
    }

    /** A roster row opens the student's details from the server. */
    @Test
    public void rowOpensTheStudentsDetail() throws Exception {
        StuManagementActivity roster = tap(openClassHome(), R.id.stumgt_layout);
        RecyclerView list = rows(roster);
        // Clicks the row whose name matches; follow then opens the screen that the click started.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "张同学".equals(((android.widget.TextView) name).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        StudentDetailActivity detail = follow(roster);
        assertEquals("张同学", text(detail, R.id.name));
        assertEquals("S2018002", text(detail, R.id.stu_number));
        assertEquals("student02@example.com", text(detail, R.id.mailbox));
        // Study time is shown as hours and minutes, and the minutes take two digits.
        assertEquals("8小时05分", text(detail, R.id.lear_time));
        assertEquals("1", text(detail, R.id.num_question));
        assertEquals("第一职业技术学院", text(detail, R.id.colleges));
    }
}
