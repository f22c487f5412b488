/*
 * Lists a student's exams for one teaching class, page by page, and opens the right screen for a
 * tapped exam. initView reads the class from the intent before building the adapter, because
 * getJobList needs its id and course id. getJobList fetches one page and appends it. Pull-down
 * resets startPage to 1 and refetches, and pull-up fetches the next page. A tap branches on the
 * paper's answer state to the exam, preview or result screen, each started with request code 9001.
 */
package com.code.education.business.center.fragment.student.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.studentBean.TaskInfoVOResult;
import com.code.education.business.center.fragment.student.task.MyTaskPreviewActivity;
import com.code.education.business.center.fragment.student.task.MyTaskResultActivity;
import com.code.education.business.center.fragment.student.test.adapter.MyTestItemAdapter;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的考试
 */
public class MyTestStuActivity extends BaseActivity {

	@InjectView(id = R.id.listView)
	private PullToRefreshListView listView;
	List<PaperPublishVO> myExerciseList = new ArrayList<PaperPublishVO>();
	private Context context;
	@InjectView(id = R.id.layout_nodata)
	private LinearLayout layout_nodata;
	/**
	 * Next page to request. It starts at 1 and rises by one after each successful response.
	 */
	private int startPage = 1;
	private Integer limit = 10;
	private MyTestItemAdapter myTestAdapter;
	private TeachingClassVO model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		CommonStyle.fullScreen(getActivity());
		context = getActivity();
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		}
	}

	// 初始化视图
	@Override
	protected void initView() {
		model = (TeachingClassVO) getIntent().getSerializableExtra("model");
		showTopBack();
		showTopTitle("考试");
		setMyExerciseAdapter();
	}

	// 重新加载
	@Override
	protected void reload() {
		// Resetting to 1 makes the next response clear the list before adding, so a refresh
		// replaces the items instead of appending to them.
		startPage = 1;
		getJobList();
	}

	// 设置监听
	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setMyExerciseAdapter() {
		myTestAdapter = new MyTestItemAdapter(getActivity(), myExerciseList, model);
		listView.setAdapter(myTestAdapter);

		// 设置更新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getJobList();
			}
		});
		getJobList();
		myTestAdapter.setCallback(new MyTestItemAdapter.Callback() {
			@Override
			public void onClick(View v, int position) {

				// States 4 and 3 open the exam itself, 1 opens a preview of the submitted paper,
				// and any other state, such as 2, opens the graded result.
				if (myExerciseList.get(position).getStudentAnswerState() == 4
						|| myExerciseList.get(position).getStudentAnswerState() == 3) {// 未做或已完成，进入考试
					Intent intent = new Intent(MyTestStuActivity.this, TestDetailActivity.class);
					intent.putExtra("paper", myExerciseList.get(position));
					startActivityForResult(intent, 9001);
				} else if (myExerciseList.get(position).getStudentAnswerState() == 1) {// 已提交预览作业
					Intent intent = new Intent(MyTestStuActivity.this, MyTaskPreviewActivity.class);
					intent.putExtra("paper", myExerciseList.get(position));
					startActivityForResult(intent, 9001);
				} else {// 已批改预览结果
					Intent intent1 = new Intent(MyTestStuActivity.this, MyTaskResultActivity.class);
					intent1.putExtra("paper", myExerciseList.get(position));
					startActivityForResult(intent1, 9001);
				}

			}
		});
	}

	private void getJobList() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		// kind 1, together with the class and course ids, selects the exam list. The token is sent
		// both as a parameter and as a header.
		map.put("classId", String.valueOf(model.getId()));
		map.put("token", WorkApplication.getmSpUtil().getToken());
		map.put("courseId", String.valueOf(model.getCourseId()));
		map.put("kind", String.valueOf(1));
		map.put("page", String.valueOf(startPage));
		map.put("limit", String.valueOf(limit));
		OkHttpUtils.get().url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryCommitPaperList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {

			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
				listView.onRefreshComplete();
				cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int id) {
				TaskInfoVOResult result = new TaskInfoVOResult();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, TaskInfoVOResult.class);
					// The result code is checked for an expired token before the success flag is
					// read.
					RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
					if (result.isSuccess()) {
						if (myExerciseList != null && startPage == 1) {
							myExerciseList.clear();
						}
						// The counter advances even when the page comes back empty. For example,
						// after page 1 returns 10 items, the next pull-up asks for page 2.
						startPage++;
						// A missing or empty page shows the no-data layout in place of the list when nothing is loaded.
						if (result.getObj() != null && result.getObj().getList().size() > 0) {

							myExerciseList.addAll(result.getObj().getList());
							myTestAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							// hasNextPage is passed on to decide whether a footer view is added
							// below the list.
							boolean isEnd = result.getObj().isHasNextPage();
							try {
								MyPullToRefreshListView.loadMore(listView, isEnd);// 判断最后是否添加个footerView
							} catch (Exception e) {
								e.printStackTrace();
							}
							layout_nodata.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.onRefreshComplete();
							// An empty later page keeps the items already shown.
							if (myExerciseList.isEmpty()) {
								layout_nodata.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
					} else {
						// A failed result shows the server message and the no-data layout, hiding
						// the list even if earlier pages had loaded.
						CommonToast.commonToast(MyTestStuActivity.this, result.getMsg());
						layout_nodata.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A parse or handling error shows the exception message. The progress
					// indicator is then cancelled below, after either branch.
					e.printStackTrace();
					CommonToast.commonToast(getActivity(), e.getMessage());
					listView.onRefreshComplete();
				}

				cancelProgress();
			}
		});
	}
}
