/*
 * Shows an answer card grid built from a question-index-to-Boolean map passed in the launching
 * intent, and returns the tapped cell. The map is copied into a TreeMap so the Boolean list
 * follows ascending keys. Tapping a cell sets RESULT_OK with the cell's position under "num" and
 * closes the activity.
 */
package com.code.education.business.center.fragment.student.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
import com.code.education.business.center.fragment.student.test.adapter.AnswerCardAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AnswerCardActivity extends BaseActivity {
	@InjectView(id = R.id.grid)
	private GridView grid;
	private AnswerCardAdapter adapter;
	private Map<Integer, Boolean> map = new HashMap<>();
	private List<Boolean> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.activity_answer_card);
	}

	@Override
	protected void initView() {
		showTopBackRefresh();
		map = (Map<Integer, Boolean>) getIntent().getSerializableExtra("map");
		// Sorting by key fixes an order the HashMap would not. For example, keys {2:true, 0:false,
		// 1:true} give the list [false, true, true]. A missing "map" extra makes this constructor
		// throw.
		TreeMap<Integer, Boolean> treemap = new TreeMap<Integer, Boolean>(map);
		for (Map.Entry<Integer, Boolean> entry : treemap.entrySet()) {
			list.add(entry.getValue());
		}
		showTopTitle((String) getIntent().getSerializableExtra("title"));
		setExamListAdapter();
	}

	public void setExamListAdapter() {
		adapter = new AnswerCardAdapter(getActivity(), list);
		grid.setAdapter(adapter);
		adapter.setCallBack(new StuClassExamListAdapter.CallBack() {
			@Override
			public void onClick(View v, int position) {
				Intent intent = new Intent();
				// The returned number is the position in the sorted list, which equals the key
				// only when the keys run 0, 1, 2 without gaps.
				intent.putExtra("num", position);
				AnswerCardActivity.this.setResult(RESULT_OK, intent);
				AnswerCardActivity.this.finish();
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
