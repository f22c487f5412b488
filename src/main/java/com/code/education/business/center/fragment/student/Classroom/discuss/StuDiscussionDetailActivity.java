/*
 * Shows one discussion post passed in by the caller, with a paged, pull-to-refresh list of its
 * replies below it. initView reads the post and its discussion or task from the intent, fills the
 * header and decides whether the reply bar stays visible. It then calls
 * setDiscussionDetailAdapter, which wires the list and starts the first fetch.
 * getDiscussSpeakDetailList requests the page held in start_page and merges the result into list,
 * the single collection the adapter displays. reload resets the page counter so the next response
 * replaces the rows instead of adding to them.
 */
package com.code.education.business.center.fragment.student.Classroom.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.StuLanClassDiscussSpeakResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuDiscussionDetailAdapter;
import com.code.education.business.main.coursedetails.BigMapActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生——协作交流回复列表页面
 */
public class StuDiscussionDetailActivity extends BaseActivity {

	@InjectView(id = R.id.attachment)
	private ImageView fromUserAttachment;
	@InjectView(id = R.id.content)
	private TextView fromUserContent;
	@InjectView(id = R.id.name)
	private TextView fromUserName;
	@InjectView(id = R.id.pic)
	private ImageView fromUserPic;
	@InjectView(id = R.id.time)
	private TextView fromUserTime;
	@InjectView(id = R.id.reply)
	private LinearLayout reply;
	@InjectView(id = R.id.listview_discuss_detail)
	private PullToRefreshListView listview_discuss_detail;
	@InjectView(id = R.id.layout_nodata)
	private LinearLayout layout_nodata;
	@InjectView(id = R.id.layout_reply)
	private LinearLayout layout_reply;
	@InjectView(id = R.id.tv_reply)
	private TextView tv_reply;

	private Context context;

	private StuDiscussionDetailAdapter adapter;
	/**
	 * Backing rows for the adapter built over it; each fetch clears or extends it in place and
	 * then notifies the adapter.
	 */
	private List<LanclassDiscussSpeakVO> list = new ArrayList<LanclassDiscussSpeakVO>();
	/**
	 * The post whose replies are listed; its id is sent as replyId, and the header, the reply hint
	 * and the header attachment all read from it, so every fetch and both click handlers need it
	 * to be non-null.
	 */
	private LanclassDiscussSpeakVO model;
	/**
	 * Reply permission is decided by one of these two: the discussion when that extra is present,
	 * otherwise the task.
	 */
	private LanclassTask info;
	private LanclassDiscussVO lanclassDiscussVO;

	/**
	 * Next page to request, starting at 1; it advances after every successful response, so once
	 * page 1 has loaded a pull-up asks for page 2.
	 */
	int start_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.activity_discussion_detail_stu);
		context = getActivity();
	}

	@Override
	protected void setOnClickListener() {
		reply.setOnClickListener(this);
		fromUserAttachment.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.reply: // 回复
			Intent i = new Intent(StuDiscussionDetailActivity.this,StuAddDiscussionActivity.class);
			i.putExtra("model", model);
			startActivityForResult(i, 9001);
			break;
		case R.id.attachment: // 附件
			// Opens the header attachment in the full-size viewer; the view is hidden when the
			// post has no file, so this is only reached when one exists.
			BigMapActivity.enterIn(this, model.getSpeakFile());
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		showTopBackRefresh();
		model=(LanclassDiscussSpeakVO)getIntent().getSerializableExtra("model");
		lanclassDiscussVO = (LanclassDiscussVO)getIntent().getSerializableExtra("discussInfo");
		info = (LanclassTask)getIntent().getSerializableExtra("info");
		// The reply bar is hidden for any state other than 2, and the discussion's state is used
		// over the task's whenever the discussion extra is present.
		if (lanclassDiscussVO != null) {
			if (lanclassDiscussVO.getState().byteValue() != 2) {		//2 任务进行中  
				layout_reply.setVisibility(View.GONE);
			}
		}else {
			if (info.getTaskState().byteValue() != 2) {		//2 任务进行中
				layout_reply.setVisibility(View.GONE);
			}
		}
		if (model != null) {
			if (model.getFromUserHeadimg() != null) {
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFromUserHeadimg(), fromUserPic);
			}
			fromUserName.setText(model.getFromUserName());
			fromUserTime.setText(model.getSpeakTimeDesc()+"前");
			fromUserContent.setText(model.getSpeakContent());
			tv_reply.setHint("@"+model.getFromUserName());
			// Without a file the attachment view is removed, so its click handler cannot be
			// triggered.
			if (model.getSpeakFile() != null) {
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getSpeakFile(), fromUserAttachment);
			}else {
				fromUserAttachment.setVisibility(View.GONE);
			}
		}
		setDiscussionDetailAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void reload() {
		// Going back to page 1 makes the next successful response clear the list before adding, so
		// a pull-down replaces the replies rather than appending duplicates.
		start_page = 1;
		getDiscussSpeakDetailList();
	}

	/**
	 * 获取协作交流回复列表
	 */
	private void getDiscussSpeakDetailList() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("page", String.valueOf(start_page));
		// Replies are looked up by the header post's id.
		params.put("replyId", String.valueOf(model.getId()));
		OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussReplyDetailList"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
				.execute(new MyStringCallback(getActivity()) {

					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						listview_discuss_detail.onRefreshComplete();
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						StuLanClassDiscussSpeakResult result = new StuLanClassDiscussSpeakResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response,
									StuLanClassDiscussSpeakResult.class);
							RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
							if (result.isSuccess()) {
								// Clearing waits for the response, so the old rows stay on screen
								// while a refresh is in flight.
								if (list != null && start_page == 1) {
									list.clear();
								}
								// The counter moves on even when the page comes back empty; for
								// example, an empty page 3 leaves start_page at 4.
								start_page++;
								if (result.getObj() != null && result.getObj().getList().size() != 0) {
									list.addAll(result.getObj().getList());
									adapter.notifyDataSetChanged();
									listview_discuss_detail.onRefreshComplete();
									boolean hasNextPage = result.getObj().isHasNextPage();
									try {
										// Tells the list whether further pull-ups can load more;
										// an error here is only logged, so the rows just added
										// still show.
										MyPullToRefreshListView.loadMore(listview_discuss_detail, hasNextPage);
									} catch (Exception e) {
										e.printStackTrace();
									}
									layout_nodata.setVisibility(View.GONE);
									listview_discuss_detail.setVisibility(View.VISIBLE);
								} else {
									listview_discuss_detail.onRefreshComplete();
									// An empty later page keeps the rows already loaded; the
									// no-data view replaces the list only when nothing is loaded
									// at all, as with an empty page 1.
									if (list.isEmpty()) {
										layout_nodata.setVisibility(View.VISIBLE);
										listview_discuss_detail.setVisibility(View.GONE);
									}
								}
								cancelProgress();
							}else {
								// A server-reported failure shows the server message and hides the
								// list, whatever rows were loaded before.
								cancelProgress();
								CommonToast.commonToast(getActivity(), result.getMsg());
								layout_nodata.setVisibility(View.VISIBLE);
								listview_discuss_detail.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse or handling error is only logged; the refresh spinner and
							// progress are still ended so the list can be pulled again.
							listview_discuss_detail.onRefreshComplete();
							cancelProgress();
						}
					}
				});
	}

	/**
	 * 设置列表adapter
	 */
	public void setDiscussionDetailAdapter() {
		adapter = new StuDiscussionDetailAdapter(getActivity(), list);
		listview_discuss_detail.setAdapter(adapter);
		adapter.setCallback(new StuDiscussionDetailAdapter.Callback() {
			
			@Override
			public void onClickAttachment(View v, int position) {
				BigMapActivity.enterIn(StuDiscussionDetailActivity.this, list.get(position).getSpeakFile());
			}
			
			// Because && binds tighter than ||, this opens the reply page when the discussion is
			// present with state 2 or the task is present with state 2; otherwise a tap does
			// nothing.
			@Override
			public void onClick(View v, int position) {
				// 交流或任务进行中时才可回复
				if (lanclassDiscussVO != null && lanclassDiscussVO.getState().byteValue() == 2
						|| info != null && info.getTaskState().byteValue() == 2) {
					Intent intent = new Intent(context, StuAddDiscussReplyDetailActivity.class);
					intent.putExtra("model", list.get(position));
					startActivityForResult(intent, 9001);
				}
			}
		});
		// BOTH lets a pull-down reload from page 1 and a pull-up fetch the page held in
		// start_page.
		listview_discuss_detail.setMode(PullToRefreshBase.Mode.BOTH);
		listview_discuss_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDiscussSpeakDetailList();
			}
		});
		// The first load starts only here, after the adapter exists, because the response handler
		// notifies it.
		getDiscussSpeakDetailList();
	}

}
