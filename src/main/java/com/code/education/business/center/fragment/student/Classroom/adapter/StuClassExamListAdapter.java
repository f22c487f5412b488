/*
 * Fills the shared title-and-state row for each test task. The title comes from the paper title
 * and the badge from the task state, while row building and tap forwarding are inherited from the
 * state-list base class.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassExamTaskVO;

import java.util.List;

/**
 * Tests of a lesson; its CallBack also serves the answer card grids.
 */
public class StuClassExamListAdapter extends StuStateListAdapter<LanclassExamTaskVO> {

    public StuClassExamListAdapter(Activity context, List<LanclassExamTaskVO> list) {
        super(context, list);
    }

    @Override
    protected String getTitle(LanclassExamTaskVO model) {
        return model.getPaperTitle();
    }

    @Override
    protected Number getState(LanclassExamTaskVO model) {
        return model.getState();
    }
}
