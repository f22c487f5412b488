package com.code.education.business.center.fragment.student.test.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Answer card of a graded paper: green for a question that scored, red for one that did not.
 */
public class ResultAnswerCardAdapter extends AnswerCardAdapter {

    public ResultAnswerCardAdapter(Activity context, List<Boolean> list) {
        super(context, list);
    }

    @Override
    protected String cellColor(int position) {
        return Boolean.TRUE.equals(list.get(position)) ? "#2e9e44" : "#e64340";
    }
}
