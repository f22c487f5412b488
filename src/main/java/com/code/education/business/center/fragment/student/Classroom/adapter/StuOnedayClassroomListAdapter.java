package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.TeachingClassVO;

import java.util.List;

/**
 * The lessons of one day, in the rows of the lesson list.
 */
public class StuOnedayClassroomListAdapter extends StuClassroomListAdapter {

    public StuOnedayClassroomListAdapter(Activity context, List<LanclassInfo> list, TeachingClassVO model) {
        super(context, list, model);
    }
}
