/*
 * Checks the teacher's exercise screens for one class: the list, a paper's preview, and who handed
 * an exercise in. Each test reaches the list from the class home through openExercises. The
 * hand-in screen opens from the count view of row 0, and one student's answers open by tapping a
 * row there and following the screen it starts.
 */
package com.code.education.business.center.fragment.teacher.exercise;

import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.center.fragment.teacher.TeacherClassTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExerciseListActivityTest extends TeacherClassTest {

    private ExerciseListActivity openExercises() throws Exception {
        return tap(openClassHome(), R.id.exercise_layout);
    }

    /** The course's exercises, each with how many of the class handed it in. */
    @Test
    public void listsTheExercises() throws Exception {
        ListView list = list(openExercises().findViewById(R.id.job_listView));
        assertEquals(2, list.getAdapter().getCount());
        // Row 0's count of 2 matches the two students listed on its hand-in screen in the last
        // test.
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("第一章练习", "2018-09-08 10:00", "2")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("第二章练习", "0")));
    }

    /** An exercise row opens its paper. */
    @Test
    public void rowPreviewsTheExercise() throws Exception {
        ExerciseListActivity exercises = openExercises();
        // Row 1, 第二章练习, previews as two pages, starting on page 1.
        ExerciseListDetailActivity paper = openRow(exercises, R.id.job_listView, 1);
        assertEquals("1/", text(paper, R.id.which_page));
        assertEquals("2", text(paper, R.id.total_pages));
    }

    /** Who handed an exercise in, with the score, and one student's answers. */
    @Test
    public void showsWhoHandedInAndTheirAnswers() throws Exception {
        ExerciseListActivity exercises = openExercises();
        SubmittedListActivity submitted = openRow(exercises, R.id.job_listView, 0, R.id.number_layout);
        ListView list = list(submitted.findViewById(R.id.job_listView));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).containsAll(Arrays.asList("李同学", "S2018001", "7分")));
        // Row 1 is 张同学, whose answers open with a total of 2分 over three pages.
        row(list, 1).performClick();
        AnswerDetailActivity answers = follow(submitted);
        assertEquals("张同学", text(answers, R.id.title));
        assertEquals("2分", text(answers, R.id.title1));
        assertEquals("3", text(answers, R.id.total_pages));
    }
}
