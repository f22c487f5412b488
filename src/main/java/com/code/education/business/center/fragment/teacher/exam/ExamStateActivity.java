/*
 * Shows the students of one published paper on three swipeable pages. Page 0 lists paper records
 * in state 1 and page 1 lists those in state 2, both from paperStuList. Page 2 lists users from
 * noCommitStuList. Each page has its own pull-to-refresh list, backing list and next-page counter.
 * Selecting a page recolours the three tab labels, resets that counter to 1, rebuilds the adapter
 * and fetches the first page. Ticked rows on page 1 are sent to examinationReturnTodo, and ticked
 * users on page 2 to pushPaper. currentIndex records the shown page and drives reload and the
 * search button; model comes from the "model" intent extra.
 */
package com.code.education.business.center.fragment.teacher.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGResult;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoResult;
import com.code.education.business.center.fragment.teacher.exam.adapter.ApprovedExamListAdapter;
import com.code.education.business.center.fragment.teacher.exam.adapter.NoBatchExamAdapter;
import com.code.education.business.center.fragment.teacher.exam.adapter.OrderExamListAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.HomeworkIsBatchActivity;
import com.code.education.business.center.fragment.teacher.zuoye.HomeworkNotBatchActivity;
import com.code.education.business.center.fragment.teacher.zuoye.HomeworkOnOrderActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.Commonbean.CommonResult;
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
import com.code.education.frame.widget.TabView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Each page keeps its rows in a list field, and its adapter wraps that same list. A fetch mutates
 * the list and then notifies the adapter, so the list objects are never replaced, only cleared and
 * refilled.
 */
public class ExamStateActivity extends BaseActivity {
	@InjectView(id = R.id.tabView)
	private TabView tabView;
	@InjectView(id = R.id.viewPager)
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	/**
	 * The three inflated pages, in pager order; the PagerAdapter indexes this list by position, so
	 * the order of the adds in initViewPager fixes tabs 0, 1 and 2.
	 */
	private List<View> viewList = new ArrayList<>();
	@InjectView(id = R.id.search_btn)
	private ImageButton search_btn;
	@InjectView(id = R.id.noBatch)
	private TextView noBatch;
	@InjectView(id = R.id.approved)
	private TextView approved;
	@InjectView(id = R.id.order)
	private TextView order;
	/**
	 * Read from the intent in initView; it supplies the title, classId, paperId, objType and objId
	 * for every request, so the intent must carry it.
	 */
	private PaperPublishVO model;
	private PullToRefreshListView nobatch_listView, approved_listView, order_listView;
	private LinearLayout nobatch_notata, approved_notata, order_notata;
	private NoBatchExamAdapter noBatchAdapter;
	/**
	 * Next page number to request for page 0: reset to 1 to replace the list and raised after each
	 * successful response. For example, after the first load of page 1 it holds 2, so a pull-up
	 * asks for page 2 and appends.
	 */
	private int nobatchStartPage = 1;
	private List<PaperStudentVO> noBatchList = new ArrayList<PaperStudentVO>();
	private ApprovedExamListAdapter approvedListAdapter;
	private int approvedStartPage = 1;
	private List<PaperStudentVO> approvedList = new ArrayList<PaperStudentVO>();
	/**
	 * Rebuilt on each click of the approved page's send button from the rows marked chosen; the
	 * same list object is also handed to ApprovedExamListAdapter.
	 */
	private List<PaperStudentVO> checkedApprovedList = new ArrayList<PaperStudentVO>();
	private OrderExamListAdapter orderListAdapter;
	private int orderStartPage = 1;
	private List<UserInfo> orderList = new ArrayList<UserInfo>();
	/**
	 * Stays -1 until initView reads the "page" extra; afterwards onPageSelected keeps it equal to
	 * the pager's current item.
	 */
	private int currentIndex = -1;

	/**
	 * Starts this screen for a result with request code 9001. page selects the tab shown first: 0
	 * keeps the default, and 1 or 2 makes initView move the pager there.
	 */
	public static void enterIn(Activity mActivity, PaperPublishVO model, int page) {
		Intent intent = new Intent(mActivity, ExamStateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		bundle.putInt("page", page);
		intent.putExtras(bundle);
		mActivity.startActivityForResult(intent, 9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_state);
		CommonStyle.fullScreen(getActivity());// 设置沉浸式状态
	}

	@Override
	protected void setOnClickListener() {
		search_btn.setOnClickListener(this);
		noBatch.setOnClickListener(this);
		approved.setOnClickListener(this);
		order.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// The search button hands the same model and tab index to the matching homework screen
			// and finishes this one, so that screen replaces it. With currentIndex still -1, or
			// any value other than 0 to 2, no case matches and nothing happens.
			switch (currentIndex) {
			case 0:
				HomeworkNotBatchActivity.enterIn(this, model, 0);
				finish();
				break;
			case 1:
				HomeworkIsBatchActivity.enterIn(this, model, 1);
				finish();
				break;
			case 2:
				HomeworkOnOrderActivity.enterIn(this, model, 2);
				finish();
				break;
			}
			break;
		case R.id.noBatch:
			// The three labels only move the pager; recolouring and loading happen in the
			// onPageSelected listener.
			viewPager.setCurrentItem(0);
			break;
		case R.id.approved:
			viewPager.setCurrentItem(1);
			break;
		case R.id.order:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	protected void initView() {
		// Must run first: getPaperName and every later request dereference model.
		model = (PaperPublishVO) getIntent().getSerializableExtra("model");
		showTopBack();
		showTopTitle(model.getPaperName());
		// initViewPager already loads page 0 through setNobatchListAdapter, before the requested
		// tab is known.
		initViewPager();
		currentIndex = getIntent().getIntExtra("page", 0);
		// ViewPager reports a selection only when the item changes, so for page 0 the labels are
		// coloured here and the list is already loading. For page 1 or 2, setCurrentItem fires
		// onPageSelected, which colours the labels and loads that page.
		if (currentIndex == 0) {
			noBatch.setTextColor(getResources().getColor(R.color.text_black));
			approved.setTextColor(getResources().getColor(R.color.text_gray));
			order.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			viewPager.setCurrentItem(currentIndex);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A marked paper (WpExamDetailActivity answers 201901) leaves the tab it was listed on.
		if (resultCode == 201901) {
			reload();
		}
	}

	@Override
	protected void reload() {
		// Repeats the onPageSelected work for the tab in currentIndex: recolour the labels, reset
		// that tab's counter to 1, rebuild its adapter and fetch from the first page. With
		// currentIndex at -1 nothing reloads.
		switch (currentIndex) {
		case 0:
			noBatch.setTextColor(getResources().getColor(R.color.text_black));
			approved.setTextColor(getResources().getColor(R.color.text_gray));
			order.setTextColor(getResources().getColor(R.color.text_gray));
			nobatchStartPage = 1;
			setNobatchListAdapter();
			break;
		case 1:
			approved.setTextColor(getResources().getColor(R.color.text_black));
			noBatch.setTextColor(getResources().getColor(R.color.text_gray));
			order.setTextColor(getResources().getColor(R.color.text_gray));
			approvedStartPage = 1;
			setApprovedListAdapter();
			break;
		case 2:
			order.setTextColor(getResources().getColor(R.color.text_black));
			approved.setTextColor(getResources().getColor(R.color.text_gray));
			noBatch.setTextColor(getResources().getColor(R.color.text_gray));
			orderStartPage = 1;
			setNotesListAdapter();
			break;
		}
	}

	private void initViewPager() {
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		// Inflated without a parent; instantiateItem attaches them to the pager when needed.
		View noBatchView = mInflater.inflate(R.layout.nobatch_layout, null);
		View approvedView = mInflater.inflate(R.layout.approved_layout, null);
		// These two views are locals declared final so the anonymous listeners below can capture
		// them.
		final TextView approved_backbtn_all = (TextView) approvedView.findViewById(R.id.approved_backbtn_all);
		final CheckBox approved_backcb_all = (CheckBox) approvedView.findViewById(R.id.approved_backcb_all);
		View orderView = mInflater.inflate(R.layout.order_layout, null);
		nobatch_listView = (PullToRefreshListView) noBatchView.findViewById(R.id.nobatch_listView);
		nobatch_notata = (LinearLayout) noBatchView.findViewById(R.id.nobatch_notata);
		approved_listView = (PullToRefreshListView) approvedView.findViewById(R.id.approved_listView);
		approved_notata = (LinearLayout) approvedView.findViewById(R.id.approved_notata);
		order_listView = (PullToRefreshListView) orderView.findViewById(R.id.order_listView);
		order_notata = (LinearLayout) orderView.findViewById(R.id.order_notata);
		// Assigns the field from the order page's layout, so the select-all listener and
		// pushPaper's unchecking both act on this checkbox.
		btn_all = (CheckBox) orderView.findViewById(R.id.btn_all);
		TextView btnFan = (TextView) orderView.findViewById(R.id.btn_fan);
		// Select-all for the approved page. It sets or clears isChoose on every row loaded so far,
		// then refreshes the adapter. Rows appended later by a pull-up keep the flag they arrived
		// with.
		approved_backcb_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// CompoundButton toggles its checked state before calling the click listener, so
				// isChecked already gives the new state.
				if (approved_backcb_all.isChecked()) {
					for (int i = 0; i < approvedList.size(); i++) {
						if (!approvedList.get(i).isChoose()) {
							approvedList.get(i).setChoose(true);
						}
					}
					approvedListAdapter.notifyDataSetChanged();
				} else {

					for (int i = 0; i < approvedList.size(); i++) {
						if (approvedList.get(i).isChoose()) {
							approvedList.get(i).setChoose(false);
						}
					}
					approvedListAdapter.notifyDataSetChanged();
				}

			}
		});
		// Collects the chosen rows and joins their ids, each followed by a comma: ids 5 and 9 give
		// "5,9,". The string goes to batchRemind. If nothing is chosen, only a toast appears and
		// no request is sent.
		approved_backbtn_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list is emptied first so repeated clicks don't add the same rows twice.
				if (checkedApprovedList != null) {
					checkedApprovedList.clear();
				}
				for (int i = 0; i < approvedList.size(); i++) {
					if (approvedList.get(i).isChoose()) {
						checkedApprovedList.add(approvedList.get(i));
						approvedList.get(i).setChoose(true);
					}
				}
				if (checkedApprovedList != null && checkedApprovedList.size() > 0) {
					// sb is shared by both send buttons, so it is emptied before each use.
					sb.setLength(0);
					for (int i = 0; i < checkedApprovedList.size(); i++) {
						String id = checkedApprovedList.get(i).getId().toString();
						sb.append(id).append(",");
					}
					batchRemind(sb.toString());
				} else {
					CommonToast.commonToast(ExamStateActivity.this, "还未选择提醒人");
				}
			}
		});
		// Same select-all pattern as the approved page, applied to orderList and its adapter.
		btn_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (btn_all.isChecked()) {
					for (int i = 0; i < orderList.size(); i++) {
						if (!orderList.get(i).isChoose()) {
							orderList.get(i).setChoose(true);
						}
					}
					orderListAdapter.notifyDataSetChanged();
				} else {

					for (int i = 0; i < orderList.size(); i++) {
						if (orderList.get(i).isChoose()) {
							orderList.get(i).setChoose(false);
						}
					}
					orderListAdapter.notifyDataSetChanged();
				}
			}
		});

		// Gathers the chosen UserInfo rows into checkedList and joins their Long ids the same way,
		// for example "3,7,". The string is passed to pushPaper; an empty selection only shows a
		// toast.
		btnFan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkedList != null) {
					checkedList.clear();
				}
				for (int i = 0; i < orderList.size(); i++) {
					if (orderList.get(i).isChoose()) {
						checkedList.add(orderList.get(i));
						orderList.get(i).setChoose(true);
					}
				}
				if (checkedList != null && checkedList.size() > 0) {
					sb.setLength(0);
					for (int i = 0; i < checkedList.size(); i++) {
						Long id = checkedList.get(i).getId();
						sb.append(id).append(",");
					}
					pushPaper(sb.toString());
				} else {
					CommonToast.commonToast(ExamStateActivity.this, "还未选择提醒人");
				}
				// Runs whether or not a request was sent.
				orderListAdapter.notifyDataSetChanged();
			}
		});
		viewList.add(noBatchView);
		viewList.add(approvedView);
		viewList.add(orderView);
		// Each position maps to its stored view, which also serves as the key object, so
		// isViewFromObject is an identity check. destroyItem only detaches the view; viewList
		// keeps it, so the same view and its list come back when the page is instantiated again.
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// The true argument reverses the drawing order of the pages while the transformer animates
		// the swipe.
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		tabView.setColor(getResources().getColor(R.color.text_black));
		tabView.setNames(new String[] { "未", "已", "未" });
		// Page 0 is loaded eagerly here, before any selection event.
		setNobatchListAdapter();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("位置", "onPageScrollStateChanged: ");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Moves the tab indicator with the swipe, using the left page's position and the
				// fraction scrolled past it.
				tabView.setScroll(arg0, arg1);
				Log.d("位置", arg0 + "");
			}

			@Override
			public void onPageSelected(int index) {
				// Every selection resets that page's counter and builds a new adapter. Returning
				// to a tab therefore reloads it from page 1 and drops any pages appended earlier.
				currentIndex = viewPager.getCurrentItem();
				switch (currentIndex) {
				case 0:
					noBatch.setTextColor(getResources().getColor(R.color.text_black));
					approved.setTextColor(getResources().getColor(R.color.text_gray));
					order.setTextColor(getResources().getColor(R.color.text_gray));
					nobatchStartPage = 1;
					setNobatchListAdapter();
					break;
				case 1:
					approved.setTextColor(getResources().getColor(R.color.text_black));
					noBatch.setTextColor(getResources().getColor(R.color.text_gray));
					order.setTextColor(getResources().getColor(R.color.text_gray));
					approvedStartPage = 1;
					setApprovedListAdapter();
					break;
				case 2:
					order.setTextColor(getResources().getColor(R.color.text_black));
					approved.setTextColor(getResources().getColor(R.color.text_gray));
					noBatch.setTextColor(getResources().getColor(R.color.text_gray));
					orderStartPage = 1;
					setNotesListAdapter();
					break;
				}
			}
		});
	}

	/**
	 * Builds a new adapter over the same noBatchList each time it runs. Mode.BOTH enables both
	 * gestures. Pull-down resets the counter to 1, while pull-up keeps it, since it already points
	 * at the next page.
	 */
	public void setNobatchListAdapter() {
		noBatchAdapter = new NoBatchExamAdapter(this, noBatchList, model);
		nobatch_listView.setAdapter(noBatchAdapter);
		nobatch_listView.setMode(PullToRefreshBase.Mode.BOTH);
		nobatch_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nobatchStartPage = 1;
				getNobatchList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNobatchList();
			}
		});
		getNobatchList();
	}

	/**
	 * Requests state "1" rows, 10 per page, for this class and paper. The token is sent both as a
	 * query parameter and as a header.
	 */
	private void getNobatchList() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("classId", String.valueOf(model.getClassId()));
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("paperId", String.valueOf(model.getPaperId()));
		params.put("state", "1");
		params.put("page", String.valueOf(nobatchStartPage));
		params.put("limit", String.valueOf(10));
		OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperStuList")).addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(params).build().execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						nobatch_listView.onRefreshComplete();
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						PaperStudentVOPGResult result = new PaperStudentVOPGResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOPGResult.class);
							RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
							if (result.isSuccess()) {
								// 清空原来的数据
								if (noBatchList != null) {
									if (nobatchStartPage == 1) {
										noBatchList.clear();
									}
								}
								// 为页数+1
								nobatchStartPage++;
								// A null object or an empty page shows the no-data layout and
								// hides the list view. This also happens on a pull-up, even though
								// earlier rows stay in noBatchList.
								if (result.getObj() != null && result.getObj().getList().size() != 0) {
									noBatchList.addAll(result.getObj().getList());
									noBatchAdapter.notifyDataSetChanged();
									nobatch_listView.onRefreshComplete();
									// hasNextPage tells loadMore whether the list should keep
									// offering the pull-up load.
									boolean isLand = result.getObj().isHasNextPage();
									// 判断列表是否要显示加载效果
									try {
										MyPullToRefreshListView.loadMore(nobatch_listView, isLand);
									} catch (Exception e) {
										e.printStackTrace();
									}
									nobatch_notata.setVisibility(View.GONE);
									nobatch_listView.setVisibility(View.VISIBLE);
								} else {
									nobatch_notata.setVisibility(View.VISIBLE);
									nobatch_listView.setVisibility(View.GONE);
								}
							} else {
								CommonToast.commonToast(ExamStateActivity.this, result.getMsg());
								nobatch_notata.setVisibility(View.VISIBLE);
								nobatch_listView.setVisibility(View.GONE);
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
						cancelProgress();
					}
				});
	}

	/**
	 * Like setNobatchListAdapter, but the adapter also receives checkedApprovedList.
	 */
	public void setApprovedListAdapter() {
		approvedListAdapter = new ApprovedExamListAdapter(this, approvedList, checkedApprovedList);
		approved_listView.setAdapter(approvedListAdapter);
		approved_listView.setMode(PullToRefreshBase.Mode.BOTH);
		approved_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				approvedStartPage = 1;
				getApprovedList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getApprovedList();
			}
		});
		getApprovedList();
	}

	/**
	 * Same request as getNobatchList, with state "2" and this page's own counter.
	 */
	private void getApprovedList() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("classId", String.valueOf(model.getClassId()));
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("paperId", String.valueOf(model.getPaperId()));
		params.put("state", "2");
		params.put("page", String.valueOf(approvedStartPage));
		params.put("limit", String.valueOf(10));
		OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperStuList")).addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(params).build().execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						approved_listView.onRefreshComplete();
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						PaperStudentVOPGResult result = new PaperStudentVOPGResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOPGResult.class);
							RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
							if (result.isSuccess()) {
								// 清空原来的数据
								if (approvedList != null) {
									if (approvedStartPage == 1) {
										approvedList.clear();
									}
								}
								// 为页数+1
								approvedStartPage++;
								// Unlike the other two pages, only a null object counts as no
								// data, so an empty page still shows the list view.
								if (result.getObj() != null) {
									approvedList.addAll(result.getObj().getList());
									approvedListAdapter.notifyDataSetChanged();
									approved_listView.onRefreshComplete();
									boolean isLand = result.getObj().isHasNextPage();
									// 判断列表是否要显示加载效果
									try {
										MyPullToRefreshListView.loadMore(approved_listView, isLand);
									} catch (Exception e) {
										e.printStackTrace();
									}
									approved_notata.setVisibility(View.GONE);
									approved_listView.setVisibility(View.VISIBLE);
								} else {
									approved_notata.setVisibility(View.VISIBLE);
									approved_listView.setVisibility(View.GONE);
								}
							} else {
								CommonToast.commonToast(ExamStateActivity.this, result.getMsg());
								approved_notata.setVisibility(View.VISIBLE);
								approved_listView.setVisibility(View.GONE);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						cancelProgress();
					}
				});
	}

	/**
	 * Injected by id, then reassigned in initViewPager from the order page's layout.
	 */
	@InjectView(id = R.id.btn_all)
	private CheckBox btn_all;
	/**
	 * Rebuilt from the chosen order rows on each click of btnFan; the same list object is also
	 * passed to OrderExamListAdapter.
	 */
	private List<UserInfo> checkedList = new ArrayList<UserInfo>();
	/**
	 * Shared scratch buffer for the comma-joined id strings.
	 */
	StringBuilder sb = new StringBuilder();

	/**
	 * Sets up page 2 the same way as the other two pages, over orderList and checkedList.
	 */
	public void setNotesListAdapter() {
		orderListAdapter = new OrderExamListAdapter(this, orderList, checkedList);
		order_listView.setAdapter(orderListAdapter);
		order_listView.setMode(PullToRefreshBase.Mode.BOTH);
		order_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				orderStartPage = 1;
				getOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList();
			}
		});
		getOrderList();
	}

	/**
	 * Fetches from noCommitStuList by class, paper, objType and objId. It sends no limit or state
	 * parameter, and the token goes only in the header.
	 */
	private void getOrderList() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("classId", String.valueOf(model.getClassId()));
		params.put("paperId", String.valueOf(model.getPaperId()));
		params.put("objType", String.valueOf(model.getObjType()));
		params.put("objId", String.valueOf(model.getObjId()));
		params.put("page", String.valueOf(orderStartPage));
		OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/noCommitStuList")).addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(params).build().execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						order_listView.onRefreshComplete();
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						UserInfoResult result = new UserInfoResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response, UserInfoResult.class);
							RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
							if (result.isSuccess()) {
								// 清空原来的数据
								if (orderList != null) {
									if (orderStartPage == 1) {
										orderList.clear();
									}
								}
								// 为页数+1
								orderStartPage++;
								// Same empty handling as page 0: no object or no rows shows the
								// no-data layout.
								if (result.getObj() != null && result.getObj().getList().size() != 0) {
									orderList.addAll(result.getObj().getList());
									orderListAdapter.notifyDataSetChanged();
									order_listView.onRefreshComplete();
									boolean isLand = result.getObj().isHasNextPage();
									// 判断列表是否要显示加载效果
									try {
										MyPullToRefreshListView.loadMore(order_listView, isLand);
									} catch (Exception e) {
										e.printStackTrace();
									}
									order_notata.setVisibility(View.GONE);
									order_listView.setVisibility(View.VISIBLE);
								} else {
									order_notata.setVisibility(View.VISIBLE);
									order_listView.setVisibility(View.GONE);
								}
							} else {
								CommonToast.commonToast(ExamStateActivity.this, result.getMsg());
								order_notata.setVisibility(View.VISIBLE);
								order_listView.setVisibility(View.GONE);
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
						cancelProgress();
					}
				});
	}

	/**
	 * Posts the comma-joined paper-student ids to examinationReturnTodo.
	 */
	public void batchRemind(String paperStudentIds) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("paperStudentIds", paperStudentIds);

		OkHttpUtils.post().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/examinationReturnTodo"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {

					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						try {
							// Any response that parses has its message shown and the approved page
							// reloaded from page 1, whether or not the server reports success.
							CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
							CommonToast.commonToast(ExamStateActivity.this, result.getMsg());
							cancelProgress();
							approvedStartPage = 1;
							getApprovedList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						cancelProgress();
					}
				});
	}

	/**
	 * Posts the chosen user ids with the class and paper ids to pushPaper. A parse failure is only
	 * printed.
	 */
	public void pushPaper(String userIds) {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("classId", String.valueOf(model.getClassId()));
		mapParams.put("paperId", String.valueOf(model.getPaperId()));
		mapParams.put("userIds", userIds);
		OkHttpUtils.post().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/pushPaper")).addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(mapParams).build().execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						CommonResult result = new CommonResult();
						try {
							result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
							// On success it shows a fixed toast and reloads the tab in
							// currentIndex from page 1. Otherwise it shows the server's message
							// and keeps the current rows.
							if (result.isSuccess()) {
								CommonToast.commonToast(ExamStateActivity.this, "提醒成功");
								// The reloaded rows come fresh from the server, so the select-all
								// box is cleared to match them.
								if (btn_all.isChecked()) {
									btn_all.setChecked(false);
								}
								reload();
							} else {
								CommonToast.commonToast(ExamStateActivity.this, result.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
