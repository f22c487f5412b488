/*
 * Builds an answer card for previewing a submitted paper: each question in the intent's "list"
 * extra becomes one grid cell, marked done or not. A question counts as done when at least one of
 * its details carries a student answer, judged by question type. Tapping a cell returns its
 * position under "num" with RESULT_OK and closes the screen.
 */
package com.code.education.business.center.fragment.student.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
import com.code.education.business.center.fragment.student.test.adapter.PreviewAnswerCardAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

public class PreviewAnswerCardActivity extends BaseActivity {
	@InjectView(id = R.id.grid)
	private GridView grid;
	private PreviewAnswerCardAdapter adapter;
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
		// Each question gets a per-detail list of flags, and whether any flag is true becomes its
		// entry in isDone. So isDone has one entry per question, in the same order.
		for (int i = 0; i < list.size(); i++) {// 题目
			List<Boolean> detailIsDone = new ArrayList<>();
			switch (list.get(i).getQuestionType()) {
			// Types 1 and 2 test the selection flag of each option. For example, options flagged
			// false, true, false mark the question done.
			case 1:
				for (int j = 0; j < list.get(i).getQuestionDetail().size(); j++) {// 选项
					if (list.get(i).getQuestionDetail().get(j).getIsStuSelect()) {
						detailIsDone.add(true);
					} else {
						detailIsDone.add(false);
					}
				}
				break;
			case 2:
				for (int j = 0; j < list.get(i).getQuestionDetail().size(); j++) {
					if (list.get(i).getQuestionDetail().get(j).getIsStuSelect()) {
						detailIsDone.add(true);
					} else {
						detailIsDone.add(false);
					}
				}
				break;
			// Type 3 counts a detail as answered when it has a chosen index code, type 4 when it
			// has an answer, and type 5 when it has an answer or an answer document.
			case 3:
				for (int j = 0; j < list.get(i).getQuestionDetail().size(); j++) {
					if (list.get(i).getQuestionDetail().get(j).getStuIndexCode() != null) {
						detailIsDone.add(true);
					} else {
						detailIsDone.add(false);
					}
				}
				break;
			case 4:
				for (int j = 0; j < list.get(i).getQuestionDetail().size(); j++) {
					if (list.get(i).getQuestionDetail().get(j).getStuAnswer() != null) {
						detailIsDone.add(true);
					} else {
						detailIsDone.add(false);
					}
				}
				break;
			case 5:
				for (int j = 0; j < list.get(i).getQuestionDetail().size(); j++) {
					if (list.get(i).getQuestionDetail().get(j).getStuAnswer() != null || (list.get(i).getQuestionDetail().get(j).getStuAnswerDoc() != null)) {
						detailIsDone.add(true);
					} else {
						detailIsDone.add(false);
					}
				}
				break;

			}
			// Any other type, or a question with no details, leaves the flags empty, so the
			// question is marked not done.
			if (detailIsDone.contains(true)) {
				isDone.add(true);
			} else {
				isDone.add(false);
			}
		}
		showTopTitle((String) getIntent().getSerializableExtra("title"));
		setExamListAdapter();
	}

	public void setExamListAdapter() {
		adapter = new PreviewAnswerCardAdapter(getActivity(), isDone);
		grid.setAdapter(adapter);
		adapter.setCallBack(new StuClassExamListAdapter.CallBack() {
			@Override
			public void onClick(View v, int position) {
				Intent intent = new Intent();
				intent.putExtra("num", position);
				PreviewAnswerCardActivity.this.setResult(RESULT_OK, intent);
				PreviewAnswerCardActivity.this.finish();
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
