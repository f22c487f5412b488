/*
 * Lists a class's exams for the student in a paged, pull-to-refresh list and routes a tap on an
 * exam to one of three outcomes. initView reads the class from the intent and calls
 * setExamListAdapter, which wires the list, starts the first getExamList and registers the row
 * handler. getExamList asks for limit items of page start_page for that class and merges them into
 * list, the collection the adapter shows. reload resets the counter to 1 so the next response
 * replaces the rows. A tap opens the exam detail page, shows a toast or opens the report,
 * depending on the student's answer state and the exam's state.
 */
package com.code.education.business.center.fragment.student.Classroom.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.StuExamListVOResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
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

/**课堂活动测验页面
 */
public class StuClassExamActivity extends BaseActivity{
	
	@InjectView(id = R.id.listView_exam)
	private PullToRefreshListView listView_exam;
	@InjectView(id = R.id.layout_nodata)
	private LinearLayout layout_nodata;
	
	private StuClassExamListAdapter adapter;
	private Context context;
	/**
	 * Rows shown by the adapter; getExamList changes it in place, and the row click handler reads
	 * from it by position.
	 */
	private List<LanclassExamTaskVO> list = new ArrayList<LanclassExamTaskVO>();
	/**
	 * Two ways to identify the class: lanclassInfo from the "model" extra is used when present,
	 * and info from the "info" extra only when it is absent.
	 */
	private LanclassInfo info;
	private LanclassInfoVO lanclassInfo;
	
	/**
	 * Page size sent with each request. start_page advances after each successful response, so
	 * after a reload the third pull-up requests page 4.
	 */
	private int limit = 10;
	private int start_page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.activity_exam_stu);
		context = getActivity();
	}

	@Override
	protected void setOnClickListener() {
		
	}

	@Override
	public void onSingleClick(View v) {
		
	}


	@Override
	protected void initView() {
		
		lanclassInfo=(LanclassInfoVO)getIntent().getSerializableExtra("model");
		info = (LanclassInfo)getIntent().getSerializableExtra("info");
		
		showTopBack();
		setExamListAdapter();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void reload(){
		// Going back to page 1 makes the next successful response clear the list before adding.
		start_page = 1;
		getExamList(); //加载测验数据
	}
	
	/**获取测验列表
	 */
	private void getExamList(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("page", String.valueOf(start_page));
		params.put("limit", String.valueOf(limit));
		if (lanclassInfo != null) {
			params.put("lanclassId", String.valueOf(lanclassInfo.getId()));
		}else {
			params.put("lanclassId", String.valueOf(info.getId()));
		}
		OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/studentExam/examList"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
				.execute(new MyStringCallback(getActivity()) {

					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
						listView_exam.onRefreshComplete();
					}

					@Override
					public void onResponseCall(String response, int id) {
						StuExamListVOResult Result = new StuExamListVOResult();
						try {
							Result = ObjectMapperFactory.getInstance().readValue(response,
									StuExamListVOResult.class);
							RequestDemo.checkTokenFilure(getActivity(), Result.getResultCode());
							if (Result.isSuccess()) {
								// Clearing waits for the response, so the old rows stay visible
								// during a refresh.
								if (list != null && start_page == 1) {
									list.clear();
								}
								start_page++;
								if (Result.getObj() != null && Result.getObj().getList().size() != 0) {
									list.addAll(Result.getObj().getList());
									adapter.notifyDataSetChanged();
									listView_exam.onRefreshComplete();
									boolean hasNextPage = Result.getObj().isHasNextPage();
									try {
										MyPullToRefreshListView.loadMore(listView_exam, hasNextPage);
									} catch (Exception e) {
										e.printStackTrace();
									}
									layout_nodata.setVisibility(View.GONE);
									listView_exam.setVisibility(View.VISIBLE);
								} else {
									// An empty later page keeps the earlier rows; the no-data view
									// appears only when the list holds nothing at all.
									adapter.notifyDataSetChanged();
									if (list.isEmpty()) {
										layout_nodata.setVisibility(View.VISIBLE);
										listView_exam.setVisibility(View.GONE);
									}
								}
							}else {
								// A server-reported failure shows its message and hides the list,
								// regardless of rows already loaded.
								CommonToast.commonToast(getActivity(), Result.getMsg());
								layout_nodata.setVisibility(View.VISIBLE);
								listView_exam.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// A parse error shows its message but leaves the list and page counter
							// as they were.
							e.printStackTrace();
							CommonToast.commonToast(getActivity(), e.getMessage());
						}
						// Runs after whichever branch above handled the response, so progress and
						// the refresh spinner end once a response arrives.
						cancelProgress();
						listView_exam.onRefreshComplete();
					}
				});
	}
	
	/**adapter 设置
	 */
	public void setExamListAdapter(){
		adapter = new StuClassExamListAdapter(getActivity(), list);
		listView_exam.setAdapter(adapter);
		listView_exam.setMode(PullToRefreshBase.Mode.BOTH);
		listView_exam.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getExamList();
			}
		});
		// The first page load starts once the adapter exists, since the response handler notifies
		// it.
		getExamList();
		
		adapter.setCallBack(new StuClassExamListAdapter.CallBack() {

			// In Java ^ binds tighter than &&, and an answer state cannot equal both 4 and 3, so
			// each test reads as answer state 3 or 4 together with exam state 2 or 3. For example,
			// answer 3 with exam 2 opens StuExamDetailActivity with examInfo, and answer 4 with
			// exam 3 shows the toast. Any other pair, such as answer 5 or exam 1, opens
			// StuExamReportActivity with model.
			@Override
			public void onClick(View v, int position) {
				if (list.get(position).getStudentAnswerState()==4^list.get(position).getStudentAnswerState()==3 && list.get(position).getState()==2) {
					Intent i = new Intent(StuClassExamActivity.this, StuExamDetailActivity.class);
					i.putExtra("examInfo", list.get(position));
					startActivityForResult(i, 9001);
				}else if (list.get(position).getStudentAnswerState()==4^list.get(position).getStudentAnswerState()==3 && list.get(position).getState()==3) {
					CommonToast.commonToast(context, "测验已结束");
				}else {					
					Intent i = new Intent(StuClassExamActivity.this, StuExamReportActivity.class);
					i.putExtra("model", list.get(position));
					startActivityForResult(i, 9001);
				}
			}
		});
	}
}
