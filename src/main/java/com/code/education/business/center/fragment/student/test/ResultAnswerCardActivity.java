/*
 * Builds the answer card for a graded paper: each question from the intent's "list" extra becomes
 * one grid cell, flagged by whether it earned points. As in the other answer cards, tapping a cell
 * returns its position under "num" with RESULT_OK and closes the screen.
 */
package com.code.education.business.center.fragment.student.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
import com.code.education.business.center.fragment.student.test.adapter.ResultAnswerCardAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

public class ResultAnswerCardActivity extends BaseActivity {
	@InjectView(id = R.id.grid)
	private GridView grid;
	private ResultAnswerCardAdapter adapter;
	List<StudentQuestion> list = new ArrayList<StudentQuestion>();
	private List<Boolean> isDone = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.activity_answer_card);
	}

	@Override
	protected void initView() {
		showTopBackRefresh();
		list = (List<StudentQuestion>) getIntent().getSerializableExtra("list");
		for (int i = 0; i < list.size(); i++) {
			// A question is flagged only when its point is present and its long value is nonzero.
			// Null or 0 give false and 5 gives true. A fractional value below 1 would truncate to
			// 0 and give false.
			if (list.get(i).getPoint() != null && list.get(i).getPoint().longValue() != 0L) {
				isDone.add(true);
			} else {
				isDone.add(false);
			}
		}
		showTopTitle((String) getIntent().getSerializableExtra("title"));
		setExamListAdapter();
	}

	public void setExamListAdapter() {
		adapter = new ResultAnswerCardAdapter(getActivity(), isDone);
		grid.setAdapter(adapter);
		adapter.setCallBack(new StuClassExamListAdapter.CallBack() {
			@Override
			public void onClick(View v, int position) {
				Intent intent = new Intent();
				intent.putExtra("num", position);
				ResultAnswerCardActivity.this.setResult(RESULT_OK, intent);
				ResultAnswerCardActivity.this.finish();
			}
		});
	}

	@Override
	protected void reload() {

	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	public void onSingleClick(View v) {
	}

}
