/*
 * Fills the shared title-and-state row for each question task from its title and state, and
 * inherits row building and tap forwarding from the state-list base class.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassQuestionTaskVO;

import java.util.List;

/**
 * Questions of a lesson.
 */
public class StuPutQuestionAdapter extends StuStateListAdapter<LanclassQuestionTaskVO> {

    public StuPutQuestionAdapter(Activity context, List<LanclassQuestionTaskVO> list) {
        super(context, list);
    }

    @Override
    protected String getTitle(LanclassQuestionTaskVO model) {
        return model.getTitle();
    }

    @Override
    protected Number getState(LanclassQuestionTaskVO model) {
        return model.getState();
    }
}
