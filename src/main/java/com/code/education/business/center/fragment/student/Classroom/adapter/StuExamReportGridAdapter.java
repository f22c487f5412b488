package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.PaperStudentQuestion;
import com.code.education.business.center.fragment.student.test.adapter.AnswerCardAdapter;

import java.util.List;

/**
 * The question grid of a test report: green for a right answer, red for a wrong one.
 */
public class StuExamReportGridAdapter extends AnswerCardAdapter {

    public StuExamReportGridAdapter(Activity context, List<PaperStudentQuestion> list) {
        super(context, list);
    }

    @Override
    protected String cellColor(int position) {
        return Boolean.TRUE.equals(((PaperStudentQuestion) list.get(position)).getIsCorrect()) ? "#2e9e44" : "#e64340";
    }
}
