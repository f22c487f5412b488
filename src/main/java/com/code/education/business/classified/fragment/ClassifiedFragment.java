/*
 * Shows the course and organization counts and a two-column grid of majors. Tapping a major opens
 * MajorCourseActivity for that major, and the search button opens SearchCourseActivity.
 * initFragmentView starts two independent requests through MainFragment.get, and each callback
 * updates only its own views. The list and isClicks objects are the ones handed to the adapter at
 * creation. For that reason the majors callback clears and refills them in place before notifying
 * the adapter.
 */
package com.code.education.business.classified.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.StudentAndCourseNumResult;
import com.code.education.business.bean.SystemMajorResult;
import com.code.education.business.bean.SystemMajorStructure;
import com.code.education.business.classified.MajorCourseActivity;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.main.adapter.McourseClassifiedAdapter;
import com.code.education.business.main.fragment.MainFragment;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;

import java.util.ArrayList;

/**
 * 分类 fragment：课程与单位数量一览，按专业分类进入课程列表
 */
public class ClassifiedFragment extends BaseFragment {

	public static final String TAG = "ClassifiedFragment";

	@InjectView(id = R.id.btn_search)
	private TextView btn_search;
	@InjectView(id = R.id.course_num)
	private TextView course_num;
	@InjectView(id = R.id.enterprise_num)
	private TextView enterprise_num;
	@InjectView(id = R.id.major_list)
	private RecyclerView major_list;

	private Context context;
	private McourseClassifiedAdapter adapter;
	private ArrayList<SystemMajorStructure> list = new ArrayList<SystemMajorStructure>();
	/**
	 * Holds one false per major and is rebuilt together with list, so both always have the same
	 * size.
	 */
	private ArrayList<Boolean> isClicks = new ArrayList<Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_fragment);
		context = getActivity();
		// The fragment itself is the listener; the search button is dispatched by id in
		// onSingleClick.
		btn_search.setOnClickListener(this);

		adapter = new McourseClassifiedAdapter(context, list, isClicks);
		adapter.setCallback(new McourseClassifiedAdapter.Callback() {
			@Override
			public void onClick(View view, int pos) {
				Intent intent = new Intent(context, MajorCourseActivity.class);
				// pos indexes list in the order the adapter draws it. The major's id goes under
				// "major" and its name under "title".
				intent.putExtra("major", list.get(pos).getId());
				intent.putExtra("title", list.get(pos).getName());
				startActivity(intent);
			}
		});
		major_list.setLayoutManager(new GridLayoutManager(context, 2));
		major_list.setAdapter(adapter);
	}

	@Override
	protected void initFragmentView() {
		initNum();
		initMajor();
	}

	@Override
	protected void reload() {

	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			SearchCourseActivity.enterIn(getActivity(), false);
			break;
		default:
			break;
		}
	}

	/**
	 * 课程与单位数量
	 */
	public void initNum() {
		MainFragment.get(this, BaseUrl.STATIC_STUDENT_AND_COURSE_NUM, new StudentAndCourseNumResult(), new MainFragment.Callback<StudentAndCourseNumResult>() {
			@Override
			public void onAnswer(StudentAndCourseNumResult result) {
				// The labels change only on a successful answer that carries an object, so a
				// failed request leaves them as they were. A null count prints as 0, for example
				// "课程 0".
				if (result.isSuccess() && result.getObj() != null) {
					StringUtil.setTextForView(course_num, "课程 " + (result.getObj().getCourseNum() != null ? result.getObj().getCourseNum() : 0));
					StringUtil.setTextForView(enterprise_num, "单位 " + (result.getObj().getSystemEnterpriseNum() != null ? result.getObj().getSystemEnterpriseNum() : 0));
				}
			}
		});
	}

	/**
	 * 专业分类
	 */
	public void initMajor() {
		MainFragment.get(this, BaseUrl.QUERY_SYSTEM_MAJOR_STRUCTURE, new SystemMajorResult(), new MainFragment.Callback<SystemMajorResult>() {
			@Override
			public void onAnswer(SystemMajorResult result) {
				if (result.isSuccess()) {
					// On success the old majors are dropped even if obj is null, which leaves an
					// empty grid. On failure the old majors stay and only the message is shown.
					list.clear();
					isClicks.clear();
					if (result.getObj() != null) {
						list.addAll(result.getObj());
						for (int i = 0; i < list.size(); i++) {
							isClicks.add(false);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					CommonToast.commonToast(getActivity(), result.getMsg());
				}
			}
		});
	}
}
