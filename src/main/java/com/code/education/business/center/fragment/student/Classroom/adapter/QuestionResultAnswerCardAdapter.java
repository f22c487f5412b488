package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.center.fragment.student.test.adapter.AnswerCardAdapter;

import java.util.List;

/**
 * Answer card of a questionnaire already filled in: a cell is filled when its question was
 * answered.
 */
public class QuestionResultAnswerCardAdapter extends AnswerCardAdapter {

    public interface CallBack extends StuClassExamListAdapter.CallBack {
    }

    public QuestionResultAnswerCardAdapter(Activity context, List<Boolean> list) {
        super(context, list);
    }
}
