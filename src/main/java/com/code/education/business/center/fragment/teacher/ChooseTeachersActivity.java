/*
 * Lists the teachers of a course in a searchable, paged list and hands the ones the user ticks
 * back to the caller. enterIn passes the course and a string of existing user ids, which initView
 * reads back before setTeachersAdapter binds the list and makes the first request. Search, cancel,
 * pull-down and pull-up all go through getSearchInfo, sharing the page counter and key_str. Each
 * response replaces or extends teachersList. The select-all box and the commit button both work
 * through the isChoose flag on each loaded UserInfoVO.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.bean.UserInfoVOResult;
import com.code.education.business.center.fragment.adapter.ChooseTeachersAdapter;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择老师
 * 
 */
public class ChooseTeachersActivity extends BaseActivity {

	@InjectView(id = R.id.key)
	private EditText key;// 关键字
    
	@InjectView(id = R.id.commit)
	private TextView commit;
	
	@InjectView(id = R.id.cancel)
	private ImageView cancel;
	
	@InjectView(id = R.id.btn_all)
	private CheckBox btn_all;
	
	/**
	 * Keyword sent as the "key" parameter; while it is null the request carries no keyword, and
	 * the cancel button sets it back to null.
	 */
	private String key_str;

	@InjectView(id = R.id.pd_listView)//下拉刷新
	private PullToRefreshListView pd_listView;

	@InjectView(id = R.id.tv_nodata)
	private LinearLayout tv_nodata;//无数据布局
	
	private ChooseTeachersAdapter chooseTeachersAdapter;
	
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<UserInfoVO> teachersList = new ArrayList<UserInfoVO>();//老师列表
	/**
	 * Rebuilt on each commit from the chosen entries of teachersList; it is also handed to the
	 * adapter.
	 */
	private List<UserInfoVO> upList = new ArrayList<UserInfoVO>();
	private CourseInfoVO model;//课程实体类
	/**
	 * Sent as "exitUserIds" only when StringUtil.isNotNull accepts it.
	 */
	private String exitUserIds;//已存在的用户Id
	/**
	 * Page number of the next request: reset to 1 for a new search or refresh and incremented
	 * after every successful response, so a pull-up asks for the page after the last one loaded.
	 */
	private int page = 1;
	
	/**
	 * The caller receives result code 201904 with the chosen teachers under "list" when commit
	 * succeeds.
	 */
	public static void enterIn(Activity activity, CourseInfoVO model, String exitUserIds) {
		Intent intent = new Intent(activity, ChooseTeachersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		bundle.putString("exitUserIds", exitUserIds);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_teachers);
		CommonStyle.fullScreen(getActivity());
	}

	@Override
	protected void setOnClickListener() {
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		btn_all.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all:
			// Only rows loaded so far are ticked or unticked; rows arriving with later pages are
			// not touched by this toggle.
			if (btn_all.isChecked()) {
				for (int i = 0; i < teachersList.size(); i++) {
					if (!teachersList.get(i).isChoose()) {
						teachersList.get(i).setChoose(true);
					}
				}
				chooseTeachersAdapter.notifyDataSetChanged();
			}else {
				for (int i = 0; i < teachersList.size(); i++) {
					if (teachersList.get(i).isChoose()) {
						teachersList.get(i).setChoose(false);
					}
				}
				chooseTeachersAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.cancel:
			//搜索框的取消监听
			key.setText("");
			this.key_str = null;
			page = 1;
			getSearchInfo();
			break;
		case R.id.commit:
			//提交已选老师
			if (upList!=null) {
				upList.clear();
			}
			for (int i = 0; i <teachersList.size(); i++) {
				if(teachersList.get(i).isChoose()){
					upList.add(teachersList.get(i));
					teachersList.get(i).setChoose(true);
				}
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < upList.size(); i++) {
				sb.append(upList.get(i).getName());
			}
			// The screen closes only when at least one teacher is ticked; otherwise a toast asks
			// for a choice and the list stays open.
			if (upList!=null&&upList.size()>0) {
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable) upList);
				setResult(201904, intent);
				finish();
			}else {
				CommonToast.commonToast(this, "请选择老师");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		model = (CourseInfoVO) getIntent().getSerializableExtra("model");
		exitUserIds = getIntent().getStringExtra("exitUserIds");
		showTopBack();
		showTopTitle("选择授课老师");
		key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				switch (actionId) {
				//IME_ACTION_SEARCH这是回车键现实的是一个搜索放大镜，
				case EditorInfo.IME_ACTION_SEARCH:
					if (ChooseTeachersActivity.this.key.getText().toString().trim()!=null) {
						// The trimmed text becomes the keyword, and the search restarts at page 1;
						// returning true marks the search action as handled.
						key_str = ChooseTeachersActivity.this.key.getText().toString().trim();
					}
					page = 1;
					getSearchInfo();
					flag = true;
					break;
				default:
					break;
				}
				return flag;
			}
		});
		setTeachersAdapter();
	}

	@Override
	protected void reload() {
		
	}
	
	/**
	 * 老师里加载数据的适配器
	 */
	public void setTeachersAdapter(){
		 
		chooseTeachersAdapter = new ChooseTeachersAdapter(this, teachersList,upList);
		pd_listView.setAdapter(chooseTeachersAdapter);
		//上拉加载,下拉刷新
		pd_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pd_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					 // Pull-down starts again at page 1, while pull-up below keeps page as it is,
					 // which already points past the last loaded page.
					 page = 1;
					 getSearchInfo();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					getSearchInfo();
			}

		});
		getSearchInfo();
	}
	private void checkInfo() {
	}
	
	/**
	 * 老师的搜索列表
	 */
	private void getSearchInfo() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", WorkApplication.getmSpUtil().getToken());
		// model must be set before any request, since its id is read here; initView sets it before
		// setTeachersAdapter runs.
		params.put("courseId", model.getId().toString());
		if (key_str != null)
			params.put("key", key_str);
		if(StringUtil.isNotNull(exitUserIds)){
			params.put("exitUserIds", exitUserIds);
		}
		params.put("page", String.valueOf(page));
		OkHttpUtils.get()
				.url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryTeacherList"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(params).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(ChooseTeachersActivity.this.getActivity(), e.getMessage());
					}

					@Override
					public void onResponseCall(String response, int id) {
						UserInfoVOResult result = new UserInfoVOResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response, UserInfoVOResult.class);
							RequestDemo.checkTokenFilure(ChooseTeachersActivity.this.getActivity(), result.getResultCode());
							if(result.isSuccess()){
								ChooseTeachersActivity.this.cancelProgress();
								if (teachersList != null) {
									// Page 1 replaces the list and later pages append: a search
									// loads page 1 and leaves page at 2, then a pull-up fetches
									// page 2 and appends it, leaving page at 3.
									if (page == 1) {
										teachersList.clear();
									}
								}
								page++;
								// An empty page keeps the rows already shown; the no-data layout
								// replaces the list only when nothing at all has been loaded.
								if(result.getObj()==null||result.getObj().getList().size()==0){
									chooseTeachersAdapter.notifyDataSetChanged();
									pd_listView.onRefreshComplete();
									if (teachersList.isEmpty()) {
										tv_nodata.setVisibility(View.VISIBLE);
										pd_listView.setVisibility(View.GONE);
									}
								}else{
									 teachersList.addAll(result.getObj().getList());
									 chooseTeachersAdapter.notifyDataSetChanged();
									 pd_listView.onRefreshComplete();
									 boolean has = result.getObj().isHasNextPage();
									 try{
										 // hasNextPage decides whether pull-up stays available; a
										 // failure here is printed and the list is still made
										 // visible.
										 MyPullToRefreshListView.loadMore(pd_listView, has);
									 }catch(Exception e){
									 e.printStackTrace();
									 }
									 tv_nodata.setVisibility(View.GONE);
									 pd_listView.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after a parse failure or an unsuccessful result too, so the
						// progress indicator is dismissed whenever a response arrives.
						ChooseTeachersActivity.this.cancelProgress();
					}

				});
	}
}
