/*
 * Binds LanclassVoteTaskVO entries through StuStateListAdapter, with two overrides that give a
 * vote task's title and its state as a Number.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassVoteTaskVO;

import java.util.List;

/**
 * Questionnaires of a lesson.
 */
public class QuestionnaireInvestigationAdapter extends StuStateListAdapter<LanclassVoteTaskVO> {

    public QuestionnaireInvestigationAdapter(Activity context, List<LanclassVoteTaskVO> list) {
        super(context, list);
    }

    @Override
    protected String getTitle(LanclassVoteTaskVO model) {
        return model.getTitle();
    }

    @Override
    protected Number getState(LanclassVoteTaskVO model) {
        // Returned as a Number, so the override accepts whatever numeric type the task's state
        // has.
        return model.getState();
    }
}
