package com.code.education.business.center.fragment.student.test.adapter;

import android.content.Context;

import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.task.adapter.MyTaskAdapter;

import java.util.List;

/**
 * Rows of a class's tests: the same row, states and Callback as the homework list.
 */
public class MyTestItemAdapter extends MyTaskAdapter {

    public MyTestItemAdapter(Context context, List<PaperPublishVO> list, TeachingClassVO model) {
        super(context, list, model);
    }
}
