/*
 * Binds LanclassDiscussVO entries through StuStateListAdapter; the two overrides return a
 * discussion's title and its state as a Number.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassDiscussVO;

import java.util.List;

/**
 * Brainstorms of a lesson.
 */
public class StuBrainStormingAdapter extends StuStateListAdapter<LanclassDiscussVO> {

    public StuBrainStormingAdapter(Activity context, List<LanclassDiscussVO> list) {
        super(context, list);
    }

    @Override
    protected String getTitle(LanclassDiscussVO model) {
        return model.getTitle();
    }

    @Override
    protected Number getState(LanclassDiscussVO model) {
        // Widened to Number to match the override, whatever numeric type the discussion's state
        // has.
        return model.getState();
    }
}
