package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassDiscussSpeakVO;

import java.util.List;

/**
 * The answers under one reply of a discussion, in the rows of the reply list.
 */
public class StuDiscussionDetailAdapter extends StuDiscussionAdapter {

    public StuDiscussionDetailAdapter(Activity context, List<LanclassDiscussSpeakVO> list) {
        super(context, list);
    }
}
