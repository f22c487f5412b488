package com.code.education.business.center.fragment.adapter;

import android.app.Activity;

import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassroomListAdapter;

import java.util.List;

/**
 * Today's lessons of the student centre, in the rows of the lesson list.
 */
public class StuTodayClassListItemAdapter extends StuClassroomListAdapter {

    public StuTodayClassListItemAdapter(Activity context, List<LanclassInfoVO> list) {
        super(context, list, null);
    }
}
