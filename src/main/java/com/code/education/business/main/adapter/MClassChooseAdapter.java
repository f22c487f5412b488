/*
 * Adds nothing to ClassChooseAdapter and shares its static vo, so building either adapter replaces
 * the selection for both.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;

import com.code.education.business.bean.TeachingClassVO;

import java.util.ArrayList;

/**
 * 微课程详情的选择班级列表，与课程详情的相同
 */
public class MClassChooseAdapter extends ClassChooseAdapter {

	public MClassChooseAdapter(Activity context, ArrayList<TeachingClassVO> list, TeachingClassVO vo, Callback callback) {
		super(context, list, vo, callback);
	}
}
