/*
 * Shows one classroom session to a student as a two-page ViewPager: page 0 lists the session's
 * started tasks fetched from the server, and page 1 offers eight activity entries that each open
 * another screen for the same session. initView reads the session from intent extras, sets the
 * title, starts the fetch, builds both pages and then sets up the tab cursor. Tab labels and
 * swipes stay in step: onSingleClick moves the pager, and onPageSelected recolors the labels and
 * slides the cursor image. Either lanclassInfo or info must arrive in the intent, because every
 * request and every launched screen reads one of them.
 */
package com.code.education.business.center.fragment.student.Classroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassroomDetailListAdapter;
import com.code.education.business.center.fragment.student.Classroom.brainstorming.StuBrainStormingActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuDiscussActivity;
import com.code.education.business.center.fragment.student.Classroom.exam.StuClassExamActivity;
import com.code.education.business.center.fragment.student.Classroom.photo.StuPictureActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuPutQuestionActivity;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationActivity;
import com.code.education.business.center.fragment.student.Classroom.signIn.StuSignInActivity;
import com.code.education.business.center.fragment.student.Classroom.vote.StuVoteListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.test.calendar.CalendarBean;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课堂教学
 */
public class StuClassroomListItemDetailActivity extends BaseActivity  {
	private Context context;
	/**
	 * Tasks shown on page 0; each successful non-empty fetch replaces the whole list, and the
	 * adapter is rebuilt over it.
	 */
	List<LanclassTask> list = new ArrayList<LanclassTask>();
	private ListView listView;
	private StuClassroomDetailListAdapter myAdapter;
	// 无数据时显示的布局
	private LinearLayout layout_no_data;
	// ViewPager 的页面
	private List<View> viewList = new ArrayList<View>();
	@InjectView(id = R.id.viewPager)
	private ViewPager pager;
	// 适配器对象
	private PagerAdapter pagerAdapter;
	// 当前页面索引
	private int currentIndex = -1;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.not_done)
	private TextView not_done;
	@InjectView(id = R.id.done)
	private TextView done;
	@InjectView(id = R.id.img01)
	private LinearLayout img01;
	@InjectView(id = R.id.layout_done)
	private LinearLayout layout_done;
	@InjectView(id = R.id.layout_not_done)
	private LinearLayout layout_not_done;
	/**
	 * Cursor image width in pixels, read from the line drawable in initEven.
	 */
	private int img_wight = 0; // 游标宽度
	/**
	 * Page selected before the current change; onPageSelected compares it with the new page to
	 * pick the slide direction.
	 */
	private int currIndex = 0; // 当前页卡编号
	/**
	 * Left margin that centres the cursor under each tab, computed in initEven.
	 */
	private int offset = 0; // 图片移动偏移量
	int w = 0;
	/**
	 * Reused across page changes; each change to the other page replaces it with a new
	 * TranslateAnimation.
	 */
	Animation animation = null;
	/**
	 * Preferred session source; when it is null the code falls back to info for the title, the
	 * request id and the extras it passes on.
	 */
	private LanclassInfoVO lanclassInfo;
	private LanclassInfo info;
	/**
	 * Optional date from a calendar screen; when present it alone decides the title.
	 */
	CalendarBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen styling is applied before setContentView inflates the layout.
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.classroom_detail);
	}

	@Override
	protected void setOnClickListener() {
		// Both tab areas route through onSingleClick, which only moves the pager; recoloring
		// happens in onPageSelected.
		layout_done.setOnClickListener(this);
		layout_not_done.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.layout_not_done:
			pager.setCurrentItem(0);
			break;
		case R.id.layout_done:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// Title source order is date, then lanclassInfo, then info; with all three null the else
		// branch throws a NullPointerException.
		bean = (CalendarBean) getIntent().getSerializableExtra("date");
		lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra(
				"model");
		info = (LanclassInfo) getIntent().getSerializableExtra("info");
		// MM and dd pad to two digits, so a class starting on 5 March gives "03月05日的课堂教学", whereas
		// the bean branch gives "3月5日的课堂教学" for moth=3, day=5.
		SimpleDateFormat ddf = new SimpleDateFormat("MM月dd日");
		if (bean != null) {
			showTopTitle(bean.moth + "月" + bean.day + "日的课堂教学");
		} else if (lanclassInfo != null) {
			showTopTitle(ddf.format(lanclassInfo.getClassBegins()) + "的课堂教学");
		} else {
			showTopTitle(ddf.format(info.getClassBegins()) + "的课堂教学");
		}
		// The active tab label is black1 and the inactive one gray1; page 0 starts as the active
		// tab.
		not_done.setTextColor(getResources().getColor(R.color.black1));
		done.setTextColor(getResources().getColor(R.color.gray1));
		pager.setCurrentItem(0);
		showTopBackRefresh();
		// The request is sent before initViewPager, so the response handler relies on arriving
		// after listView and layout_no_data have been assigned.
		getMyClassRoomList();
		initViewPager();
		initEven();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refresh only re-fetches the task list; the pager pages and cursor are not rebuilt.
	 */
	@Override
	protected void reload() {
		getMyClassRoomList();
	}

	/**
	 * Builds a new adapter over the current list each time it is called, after every response and
	 * whenever page 0 is selected again.
	 */
	public void setStudyAdapter() {
		myAdapter = new StuClassroomDetailListAdapter(this, list, lanclassInfo);
		listView.setAdapter(myAdapter);
	}

	/**
	 * 获取我的课堂列表
	 */
	private void getMyClassRoomList() {
		// The progress indicator is cancelled on both the error path and the response path.
		showProgress();
		
		Map<String, String> maps = new HashMap<String, String>();
		if (lanclassInfo != null) {
			// The session id goes as the form field lanclassId, taken from lanclassInfo if
			// present, otherwise from info.
			maps.put("lanclassId", String.valueOf(lanclassInfo.getId()));
		} else {
			maps.put("lanclassId", String.valueOf(info.getId()));
		}
		PostFormBuilder postFormBuilder = OkHttpUtils.post();
		postFormBuilder.url(BaseUrl.getUrl("/lanclass/studentLanclass/allStartTask"));
		// The token saved in the app preferences is sent as a request header.
		postFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
		postFormBuilder.params(maps).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(StuClassroomListItemDetailActivity.this.getActivity(), e.getMessage());
				StuClassroomListItemDetailActivity.this.cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int id) {
				CommonResult result = new CommonResult();
				try {
					// The body is mapped to CommonResult; a failure to parse falls to the catch
					// below and shows the no-data layout.
					result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					if (result.isSuccess()) {
						// obj arrives as a generic list of maps rather than LanclassTask objects,
						// so it is converted below.
						List list = (List) result.getObj();
						if (result.getObj() != null) {
							if (list.size() != 0) {
								Gson gson = new Gson();
								// The generic list is serialized to JSON text with Gson, parsed
								// into a JSONArray, and then mapped element by element into
								// LanclassTask instances.
								String gsonString = gson.toJson(list);
								JSONArray jsonArray = null;
								try {
									jsonArray = new JSONArray(gsonString);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Only a non-null, non-empty obj replaces the held tasks; an empty
								// or null obj leaves the previous list in place.
								StuClassroomListItemDetailActivity.this.list = ObjectMapperFactory
										.parseCommenListInfo(jsonArray, LanclassTask.class);
							}
						}
					} else {
						CommonToast.commonToast(StuClassroomListItemDetailActivity.this.getActivity(), result.getMsg());
					}
					// Page 0 shows either the list or the no-data layout, chosen by whether any
					// tasks are held.
					if (list.size() != 0) {
						listView.setVisibility(View.VISIBLE);
						layout_no_data.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						layout_no_data.setVisibility(View.VISIBLE);
					}
					setStudyAdapter();
				} catch (Exception e) {
					e.printStackTrace();
					CommonToast.commonToast(StuClassroomListItemDetailActivity.this.getActivity(), "数据加载失败");
					listView.setVisibility(View.GONE);
					layout_no_data.setVisibility(View.VISIBLE);
				}
				StuClassroomListItemDetailActivity.this.cancelProgress();
			}
		});
	}

	/**
	 * Inflates both pages once and keeps them in viewList; page 0 holds the task list and empty
	 * state, page 1 holds the activity entries.
	 */
	private void initViewPager() {
		// 加载布局方式实例化对象
		LayoutInflater lf = LayoutInflater.from(getActivity());
		// 拿着这个实例化对象去加载布局,实质就是一个View
		View view_important_notice = lf.inflate(
				R.layout.classroom_detail_list, null);
		View view_anouncement = lf.inflate(R.layout.classroom_detail_done, null);
		// 获取该视图中的控件实例化对象,尅通过该对象对控件进行操作
		layout_no_data = (LinearLayout) view_important_notice
				.findViewById(R.id.layout_nodata);
		listView = (ListView) view_important_notice
				.findViewById(R.id.listView);
		LinearLayout layout_sign = (LinearLayout) view_anouncement.findViewById(R.id.layout_sign);
		LinearLayout layout_discuss = (LinearLayout) view_anouncement.findViewById(R.id.layout_discuss);
		LinearLayout layout_brainstorming = (LinearLayout) view_anouncement.findViewById(R.id.layout_brainstorming);


		LinearLayout layout_put_question = (LinearLayout) view_anouncement.findViewById(R.id.layout_put_question);
		LinearLayout layout_photo = (LinearLayout) view_anouncement.findViewById(R.id.layout_photo);

		LinearLayout layout_exam = (LinearLayout) view_anouncement.findViewById(R.id.layout_exam);
		LinearLayout layout_vote = (LinearLayout) view_anouncement.findViewById(R.id.layout_vote);
		LinearLayout layout_questionnaire_investigation = (LinearLayout) view_anouncement.findViewById(R.id.layout_questionnaire_investigation);
		// 添加监听
		layout_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuSignInActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});
		layout_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuDiscussActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});
		layout_brainstorming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuBrainStormingActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});

		layout_put_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuPutQuestionActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});

		layout_exam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuClassExamActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});
		layout_vote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuVoteListActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});

		layout_questionnaire_investigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						QuestionnaireInvestigationActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});

		layout_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StuClassroomListItemDetailActivity.this,
						StuPictureActivity.class);
				if (lanclassInfo != null) {
					intent.putExtra("model", lanclassInfo);
				} else {
					intent.putExtra("info", info);
				}
				startActivityForResult(intent, 9001);
			}
		});
		if (null != viewList) {
			// Clearing first keeps the pager at exactly two pages if this method runs again.
			viewList.clear();
		}
		viewList.add(view_important_notice);
		viewList.add(view_anouncement);

		// Pages are never created on demand: instantiateItem attaches the stored view and
		// destroyItem detaches it, so each page keeps its state across swipes.
		pagerAdapter = new PagerAdapter() {

			// 指定复用的判断逻辑,若相同则复用
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;
			}

			// 显示数目
			@Override
			public int getCount() {
				return viewList.size();
			}

			// Item被显示时创建
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = viewList.get(position);// 获取该索引处的视图
				container.addView(view);// 将该索引处的视图添加到当前要显示的viewPager中
				return view;
			}

			// Item不显示时销毁
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewList.get(position));
			}

		};
		// The page transformer takes effect on swipes between the two pages.
		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	/**
	 * Computes the cursor geometry from the screen width and the number of pages, then animates
	 * the cursor on each page change.
	 */
	protected void initEven() {
		img_wight = BitmapFactory.decodeResource(getResources(),R.drawable.line).getWidth(); // 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		w = dm.widthPixels;

		// 游标在每个页卡标题下居中的偏移量
		offset = (w / viewList.size() - img_wight) / 2;
		// one is captured when the listener is created, so offset must already be set; in the
		// example it is 2 * 240 + 60 = 540, exactly one tab width.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 游标从一个页卡移到下一个页卡的距离
			int one = 2 * offset + img_wight;

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// Reads the pager's current item, which equals the selected position here, so
				// currentIndex tracks the page now shown.
				currentIndex = pager.getCurrentItem();
				switch (currentIndex) {
				case 0:
					// A leftward move from page 1 slides the cursor from one back to 0.
					if (currIndex == 1) { // 往左滑动
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					not_done.setTextColor(getResources().getColor(R.color.black1));
					done.setTextColor(getResources().getColor(R.color.gray1));
					// Returning to page 0 rebinds the list so it shows the latest fetched tasks.
					setStudyAdapter();
					break;
				case 1:
					// A rightward move from page 0 slides the cursor from 0 to one; with two pages
					// every selection changes page, so an animation always exists here.
					if (currIndex == 0) { // 往右滑动
						animation = new TranslateAnimation(0, one, 0, 0);
					}

					not_done.setTextColor(getResources().getColor(R.color.gray1));
					done.setTextColor(getResources().getColor(R.color.black1));
					break;
				}

				// Updated only after the direction is chosen, since the comparisons above need the
				// previous page.
				currIndex = position;

				// Keeping the end position leaves the cursor under the selected tab; each slide
				// takes 300 ms.
				animation.setFillAfter(true); // True:图片停在动画结束位置
				animation.setDuration(300);
				img01.startAnimation(animation);
			}
		});
	}
}
