package com.code.education.business.center.fragment.student.test.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Answer card of a submitted paper: a cell is filled when its question was answered.
 */
public class PreviewAnswerCardAdapter extends AnswerCardAdapter {

    public PreviewAnswerCardAdapter(Activity context, List<Boolean> list) {
        super(context, list);
    }
}
