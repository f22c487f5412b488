/*
 * Shows one course's detail screen and lets the user collect, like, comment on and join a class of
 * it. initView reads the course id from the intent, starts the detail request and builds a
 * three-page pager of introduction, chapter tree and comments. The detail callback then fills
 * those pages and sets isPraise, firstPraise, isCollect and class_list; the tap handlers read
 * these and change them only after a successful server reply. Comment paging runs through
 * startPage, which the pager, pull-to-refresh and the comment result all reset to 1 before
 * fetching. Screens opened from here report back under request code 9001 for comments and 9002 for
 * classes.
 */
package com.code.education.business.main.coursedetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.CourseCommentListResult;
import com.code.education.business.bean.CourseCommentVO;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.CourseInfoVOResult1;
import com.code.education.business.bean.CoursePrincipalVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.ZTreeItem;
import com.code.education.business.center.fragment.adapter.KnowledgeTreeAdapter;
import com.code.education.business.center.fragment.student.CourseTeachingClassActivity;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.main.adapter.ClassChooseAdapter;
import com.code.education.business.main.adapter.CommentAdapter;
import com.code.education.business.main.adapter.TeacherListAdapter;
import com.code.education.business.test.tree.FileBean1;
import com.code.education.business.test.tree.Node;
import com.code.education.business.test.tree.TreeListViewAdapter;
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
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Several injected fields (teacher_listView, course_about, listView, mTreeListView, notata) are
 * reassigned in initViewPager to views inside the inflated pager pages, so after initView those
 * fields refer to the page views rather than the injected ones.
 */
public class CourseDetailsActivity extends BaseActivity {
	@InjectView(id = R.id.class_introduction)
	private LinearLayout class_introduction;
	@InjectView(id = R.id.list_chapter)
	private LinearLayout list_chapter;
	@InjectView(id = R.id.curriculum_review)
	private LinearLayout curriculum_review;
	@InjectView(id = R.id.class_introduction_text)
	private TextView class_introduction_text;
	@InjectView(id = R.id.list_chapter_text)
	private TextView list_chapter_text;
	@InjectView(id = R.id.curriculum_review_text)
	private TextView curriculum_review_text;
	@InjectView(id = R.id.collect_btn)
	private LinearLayout collect_btn;
	@InjectView(id = R.id.news_collect)
	private ImageView newsCollect;
	@InjectView(id = R.id.add_btn)
	private LinearLayout add_btn;
	@InjectView(id = R.id.tabView)
	private TabView tabView;
	@InjectView(id = R.id.viewPager)
	private ViewPager viewPager;
	/**
	 * Built in initViewPager over viewList, whose pages are introduction (0), chapter tree (1) and
	 * comments (2); onSingleClick and onActivityResult rely on those indices.
	 */
	private PagerAdapter pagerAdapter;
	@InjectView(id = R.id.intro_layout)
	private LinearLayout intro_layout;
	@InjectView(id = R.id.list_layout)
	private LinearLayout list_layout;
	@InjectView(id = R.id.listView)
	private PullToRefreshListView listView;
	@InjectView(id = R.id.add_comment)
	private LinearLayout add_comment;
	@InjectView(id = R.id.comment_layout)
	private LinearLayout comment_layout;
	@InjectView(id = R.id.notata)
	private LinearLayout notata;
	@InjectView(id = R.id.course_name)
	private TextView course_name;
	@InjectView(id = R.id.course_about)
	private TextView course_about;
	@InjectView(id = R.id.praise_box)
	private LinearLayout praise_box;
	@InjectView(id = R.id.praise_img)
	private ImageView praise_img;
	@InjectView(id = R.id.praise_text)
	private TextView praise_text;
	@InjectView(id = R.id.tv_study)
	private TextView tv_study;
	/**
	 * Not injected; assigned in initViewPager from the introduction page, like load_more, and
	 * cover, score_text and the five star views come from the comment page.
	 */
	private LinearLayout load_more_box;
	@InjectView(id = R.id.main_pager)
	private ImageView main_pager;
	private LinearLayout cover;
	private  KnowledgeTreeAdapter mAdapter;
	@InjectView(id = R.id.type_list)
	private ListView mTreeListView;
	/**
	 * Flat rows built by initDatas from list; cleared before each rebuild so a reload does not
	 * duplicate rows.
	 */
	private List<FileBean1> mDatas1 = new ArrayList<>();
	private List<View> viewList = new ArrayList<>();
	/**
	 * Set to the pager's selected page in onPageSelected; -1 until the first selection change.
	 */
	private int currentIndex = -1;
	/**
	 * Next comment page to request, starting at 1; getCommentList advances it after each page that
	 * carries a list.
	 */
	private int startPage = 1;
	private List<ZTreeItem> list = new ArrayList<>();
	private ImageView load_more;
	@InjectView(id = R.id.teacher_listView)
	private ListView teacher_listView;
	private TeacherListAdapter adapter;
	private List<CoursePrincipalVO> teacherList = new ArrayList<>();
	private CourseInfoVO info;
	List<CoursePrincipalVO> teacherList1 = new ArrayList<>();
	private CommentAdapter commentAdapter;
	private List<CourseCommentVO> courseCommentVOList = new ArrayList<>();
	/**
	 * True while the course description is expanded; the load_more_box tap reads it and then flips
	 * it.
	 */
	private boolean state = false;
	private String courseId;
	/**
	 * Set from the detail response and after a successful collect or cancel; it picks which
	 * request the collect button sends and which icon initCollect shows.
	 */
	private boolean isCollect;
	private LinearLayout score_bar;
	private TextView score_text;
	private ImageView star_1;
	private ImageView star_2;
	private ImageView star_3;
	private ImageView star_4;
	private ImageView star_5;
	private int score = 0 ;
	/**
	 * isPraise is the current like state and firstPraise the state the server reported at the last
	 * detail load; initLike derives the shown count from the pair.
	 */
	private boolean isPraise;
	private boolean firstPraise;
	/**
	 * model and info are both set to the same detail object in getCourseDetail; collect, delete,
	 * courseLike, cancelLike and the tree click read model's id, so they need a finished detail
	 * load.
	 */
	private CourseInfoVO model;
	private Integer praiseCount;
	private int index = -1;
	private TeachingClassVO vo;
	private ClassChooseAdapter classChooseAdapter;
	/**
	 * Teaching classes of this course, replaced on each detail load that carries a class list;
	 * add_class branches on its size, and showDialog passes it to the adapter cast to ArrayList,
	 * which holds because the field is created as one.
	 */
	private List<TeachingClassVO> class_list = new ArrayList<>();
	private ListView class_listView;

	/**
	 * Puts the course id under the key "id", which initView reads back, and starts this screen
	 * with request code 9001, so the caller's onActivityResult receives any result under that
	 * code.
	 */
	public static void enterIn(Activity activity, String id) {
		Intent intent = new Intent(activity, CourseDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_details);
		CommonStyle.fullScreen(getActivity());
	}



	@Override
	protected void setOnClickListener() {
		class_introduction.setOnClickListener(this);
		list_chapter.setOnClickListener(this);
		curriculum_review.setOnClickListener(this);
		collect_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		load_more_box.setOnClickListener(this);
		add_comment.setOnClickListener(this);
		cover.setOnClickListener(this);
		praise_box.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.collect_btn:
				if (!isCollect) {
					collect();
				} else {
					delete();
				}
				break;
			case R.id.add_btn:
				add_class();
				break;
			case R.id.list_chapter:
				viewPager.setCurrentItem(1);
				break;
			case R.id.curriculum_review:
				viewPager.setCurrentItem(2);
				break;
			case R.id.class_introduction:
				viewPager.setCurrentItem(0);
				break;
			case R.id.load_more_box:
				// Example: collapsed with state false, a tap lifts the limit to 1000 lines and
				// shows the close icon, then state becomes true; the next tap returns to two lines
				// and the open icon.
				if (state) {
					course_about.setMaxLines(2);
					load_more.setImageResource(R.mipmap.list_open);
				} else {
					course_about.setMaxLines(1000);
					load_more.setImageResource(R.mipmap.list_close);
				}
				state = !state;
				break;
			case R.id.add_comment:
				addComment();
				break;
			// The cover is shown when a comment page came back without a list; tapping it fetches
			// again with the current startPage.
			case R.id.cover:
				getCommentList();
				break;
			case R.id.praise_box:
				if (!isPraise) {
					courseLike();
				} else {
					cancelLike();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		courseId = getIntent().getStringExtra("id");
		class_introduction_text.setTextColor(getResources().getColor(R.color.main));
		getCourseDetail();
		initViewPager();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Result 9001 is treated as a comment having been added. The list restarts at page 1
			// and the detail is reloaded so score and count follow. If the pager was not already
			// on page 2, setCurrentItem reaches onPageSelected, which calls setCommentAdapter
			// instead.
			case 9001:
				if (resultCode == 9001) {
					startPage = 1;
					if (viewPager.getCurrentItem() == 2) {
						setCommentAdapter();
					} else {
						viewPager.setCurrentItem(2);
					}
					getCourseDetail();
				}
				break;
			// 9002 is the request code used when opening CourseTeachingClassActivity from
			// add_class, showDialog and joinClass; a 9001 result under it reloads the detail so
			// class_list and tv_study follow the change.
			case 9002:
				if (resultCode == 9001) {
					getCourseDetail();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new adapter over the same courseCommentVOList on each call, enables pulling in both
	 * directions and fetches the page in startPage right away, so callers set startPage to 1
	 * first. Pull-down restarts at page 1; pull-up fetches whatever page startPage has advanced
	 * to.
	 */
	public void setCommentAdapter() {
		commentAdapter = new CommentAdapter(CourseDetailsActivity.this, courseCommentVOList);
		listView.setAdapter(commentAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startPage = 1;
				getCommentList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCommentList();
			}
		});
		getCommentList();
	}

	private void getCommentList() {
		showProgress();
		Map<String, String> params = new HashMap<>();
		// The token is sent both as a query parameter and as a header; the page size is fixed at
		// 10.
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("courseId", courseId);
		params.put("page", String.valueOf(startPage));
		params.put("limit", "10");
		OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/appCourseCommentList")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
				cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int id) {
				CourseCommentListResult result1 = new CourseCommentListResult();
				try {
					result1 = ObjectMapperFactory.getInstance().readValue(response, CourseCommentListResult.class);
					RequestDemo.checkTokenFilure(getActivity(), result1.getResultCode());
					if (result1.isSuccess()) {
						// On page 1 the old comments are dropped before the new page is appended,
						// so a refresh replaces the list rather than extending it. Example: after
						// two pages of 10, pull-down sets startPage to 1, this clears 20 items, 10
						// are added and startPage becomes 2.
						if (courseCommentVOList != null && startPage == 1) {
							courseCommentVOList.clear();
						}
						// startPage always names the next page to fetch. It advances after every
						// successful response with a list, so pull-up asks for the following page.
						// When the response has no list, the list view is hidden and the cover is
						// shown. Tapping the cover requests the current page again.
						if (result1.getObj() != null && result1.getObj().getList() != null) {
							startPage++;
							courseCommentVOList.addAll(result1.getObj().getList());
							commentAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							try {
								// Passes the server's hasNextPage flag to the list helper; an
								// exception there is only logged so the visibility updates below
								// still run.
								MyPullToRefreshListView.loadMore(listView, result1.getObj().isHasNextPage());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// A page with a list undoes the empty state, showing the list again
							// and hiding the cover.
							cover.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							cover.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					} else {
						CommonToast.commonToast(CourseDetailsActivity.this, result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancelProgress();
			}
		});
	}

	private void getCourseDetail() {
		// Also called from onActivityResult after a comment or class change, so each step below
		// runs again on an already filled screen.
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("token", WorkApplication.getmSpUtil().getToken());
		params.put("courseId", courseId);
		OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/courseDetail")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
				cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int id) {
				CourseInfoVOResult1 result1 = new CourseInfoVOResult1();
				try {
					result1 = ObjectMapperFactory.getInstance().readValue(response, CourseInfoVOResult1.class);
					RequestDemo.checkTokenFilure(getActivity(), result1.getResultCode());
					if (result1.isSuccess()) {
						info = result1.getObj();
						model = result1.getObj();
						// A null praise flag keeps isPraise and firstPraise from the previous
						// load. isPraise is set before showInfo because showInfo picks the like
						// icon from it.
						if(result1.getObj().getPraise()!=null){
							isPraise = result1.getObj().getPraise();
							firstPraise = isPraise;
						}
						if(info!=null){
							showInfo();
						}
						// A null catalog shows the empty view instead of the tree; a present list,
						// even an empty one, shows the tree and rebuilds its rows.
						if(result1.getObj().getCourseCatalogZtreeList()!=null) {
							list = result1.getObj().getCourseCatalogZtreeList();
							mTreeListView.setVisibility(View.VISIBLE);
							notata.setVisibility(View.GONE);
							initDatas();
						}else {
							mTreeListView.setVisibility(View.GONE);
							notata.setVisibility(View.VISIBLE);
						}
						if(result1.getObj().getCoursePrincipalVOList()!=null){
							teacherList = result1.getObj().getCoursePrincipalVOList();
							showTeacherInfo();
						}
						if(result1.getObj().getCollect()!=null){
							isCollect = result1.getObj().getCollect();
							initCollect();
						}
						// A score of 0 skips take_score, so the stars and score text keep what
						// they showed before.
						if(result1.getObj().getCommentScore()!=0){
							take_score(result1.getObj().getCommentScore());
						}
						// class_list is cleared and refilled only when the response carries a
						// class list; tv_study gets the same text joinClass sets as soon as any
						// class has studyState 1.
						if(result1.getObj().getTeachingClassList()!=null){
							if(class_list!=null){
								class_list.clear();
							}
							class_list.addAll(result1.getObj().getTeachingClassList());
							if(class_list.size()!=0){
								for (int i = 0; i < class_list.size(); i++) {
									if(class_list.get(i).getStudyState()!=null&&class_list.get(i).getStudyState()==1) {
										tv_study.setText("继续学习");
										break;
									}
								}
							}
						}
					}else {
						CommonToast.commonToast(getActivity(),result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancelProgress();
			}
		});
	}

	private void showTeacherInfo() {
		// A new adapter over the new teacher list is set on each detail load.
		adapter = new TeacherListAdapter(this,teacherList);
		teacher_listView.setAdapter(adapter);
	}

	private void showInfo() {
		// The description is written only when present; the name, like icon and count come from
		// model, and the cover image address is the global image prefix joined with preimage.
		if (course_about != null ) {
			if(info.getDescription()!=null){
			StringUtil.setTextForView(course_about, info.getDescription());
		}
		}
		StringUtil.setTextForView(course_name,model.getCourseName());
		if(isPraise){
			praise_img.setImageResource(R.mipmap.praise);
		}else {
			praise_img.setImageResource(R.mipmap.praise_not);
		}
		if(model.getPraiseCount()!=null){
			StringUtil.setTextForView(praise_text,String.valueOf(model.getPraiseCount()));
		}
		if(model.getPreimage()!=null){
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+model.getPreimage(), main_pager);
		}
	}

	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Pages are inflated without a parent and kept in viewList for the activity's lifetime, so
		// the pager re-adds the same instances and what they hold, such as the loaded tree and
		// comments, survives paging away.
		View introView = inflater.inflate(R.layout.class_introduction_layout, null);
		View curriculumView = inflater.inflate(R.layout.curriculum_review_layout, null);
		View commentView = inflater.inflate(R.layout.comment_layout, null);
		teacher_listView = (ListView) introView.findViewById(R.id.teacher_listView);
		course_about = (TextView) introView.findViewById(R.id.course_about);
		load_more = (ImageView) introView.findViewById(R.id.load_more);
		load_more_box = (LinearLayout) introView.findViewById(R.id.load_more_box);
		listView = (PullToRefreshListView) commentView.findViewById(R.id.listView);
		cover = (LinearLayout) commentView.findViewById(R.id.cover);
		mTreeListView =(ListView)curriculumView.findViewById(R.id.type_list);
		notata = (LinearLayout) curriculumView.findViewById(R.id.notata);
		score_text = (TextView) commentView.findViewById(R.id.score);
		star_1 = (ImageView) commentView.findViewById(R.id.star_1);
		star_2 = (ImageView) commentView.findViewById(R.id.star_2);
		star_3 = (ImageView) commentView.findViewById(R.id.star_3);
		star_4 = (ImageView) commentView.findViewById(R.id.star_4);
		star_5 = (ImageView) commentView.findViewById(R.id.star_5);
		viewList.add(introView);
		viewList.add(curriculumView);
		viewList.add(commentView);
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the stored view itself and returns it as the page key, which is why
				// isViewFromObject can compare by identity; destroyItem only detaches the view.
				View view = viewList.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		tabView.setColor(Color.parseColor("#5a74e3"));
		tabView.setNames(new String[]{"课", "章", "课"});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The tab strip follows the scroll position and offset, so its indicator moves
				// during a swipe, while the title colors change only on selection.
				tabView.setScroll(position, positionOffset);
				Log.d("位置", "" + position);
			}

			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current item, which names the same page as position once a
				// page has been selected.
				currentIndex = viewPager.getCurrentItem();
				switch (currentIndex) {
					case 0:
						class_introduction_text.setTextColor(getResources().getColor(R.color.main));
						list_chapter_text.setTextColor(getResources().getColor(R.color.text_gray));
						curriculum_review_text.setTextColor(getResources().getColor(R.color.text_gray));
						break;
					case 1:
						list_chapter_text.setTextColor(getResources().getColor(R.color.main));
						class_introduction_text.setTextColor(getResources().getColor(R.color.text_gray));
						curriculum_review_text.setTextColor(getResources().getColor(R.color.text_gray));
						break;
					case 2:
						curriculum_review_text.setTextColor(getResources().getColor(R.color.main));
						class_introduction_text.setTextColor(getResources().getColor(R.color.text_gray));
						list_chapter_text.setTextColor(getResources().getColor(R.color.text_gray));
						// Each selection of the comment tab rebuilds the adapter and requests the
						// list again from page 1.
						startPage = 1;
						setCommentAdapter();
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("位置", "onPageScrollStateChanged: ");
			}
		});
	}

	/**
	 * Sends the course id from model; on success the flag and icon switch to collected. Neither
	 * this nor the other toggle requests show a progress indicator.
	 */
	public void collect() {
		Map<String, String> params = new HashMap<>();
		params.put("courseId", String.valueOf(model.getId()));
		OkHttpUtils.post().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/appCourseCollect")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
			}

			@Override
			public void onResponseCall(String response, int id) {
				ConnResult result = new ConnResult<>();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
					if (result.isSuccess()) {
						isCollect = true;
						initCollect();
						CommonToast.commonToast(getActivity(), result.getMsg());
					}else {
						CommonToast.commonToast(getActivity(),result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * Cancels the collection; the course id goes under "id" here but under "courseId" in collect.
	 * Only a success changes state, and a refused reply shows no message.
	 */
	public void delete() {
		Map<String, String> params = new HashMap<>();
		params.put("id", String.valueOf(model.getId()));
		params.put("token", WorkApplication.getmSpUtil().getToken());
		OkHttpUtils.post().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/appCourseCancelCollect")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), "收藏失败");
			}

			@Override
			public void onResponseCall(String response, int id) {
				ConnResult result = new ConnResult<>();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
					if (result.isSuccess()) {
						isCollect = false;
						initCollect();
						CommonToast.commonToast(getActivity(),result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * isMcourse is always sent as "false". Success sets isPraise and lets initLike recompute the
	 * icon and count.
	 */
	public void courseLike() {
		Map<String, String> params = new HashMap<>();
		params.put("id", String.valueOf(model.getId()));
		params.put("isMcourse", String.valueOf(false));
		OkHttpUtils.post().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/applike")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
			}

			@Override
			public void onResponseCall(String response, int id) {
				ConnResult result = new ConnResult<>();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
					if (result.isSuccess()) {
						isPraise = true;
						initLike();
						CommonToast.commonToast(getActivity(),result.getMsg());
					}else {
						CommonToast.commonToast(getActivity(),result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Same request shape as courseLike on the cancel endpoint; only a success clears isPraise, and
	 * a refused reply shows no message.
	 */
	public void cancelLike() {
		Map<String, String> params = new HashMap<>();
		params.put("id", String.valueOf(model.getId()));
		params.put("isMcourse", String.valueOf(false));
		OkHttpUtils.post().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/appCancelLike")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
			}

			@Override
			public void onResponseCall(String response, int id) {
				ConnResult result = new ConnResult<>();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
					if (result.isSuccess()) {
						isPraise = false;
						initLike();
						CommonToast.commonToast(getActivity(),result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	// Flattens the catalog tree (up to four levels) into rows for the tree adapter.
	private void initDatas() {
		mDatas1.clear();
		// Rows are added depth-first, each parent right before its children, with id and pId so
		// the tree adapter can link them. Id, pId and type must be non-null since toString is
		// called on them, and booleans become "1" or "0". Example: a chapter with two sections
		// gives the rows chapter, section 1, section 2.
		for (ZTreeItem item : list) {
			String studyed = item.isStudyed() ? "1" : "0";
			String downloadable = item.isDownloadable() ? "1" : "0";
			// Top-level rows always pass null as the knowledge type; deeper rows pass it only when
			// present.
			mDatas1.add(new FileBean1(item.getId().toString(), item.getpId().toString(), item.getName(), null, item.getType().toString(),String.valueOf(item.getLevel()), studyed, downloadable)
			);
			if (item.getChildrenList() != null) {
				for (ZTreeItem itemChild : item.getChildrenList()) {
					String studyed1 = itemChild.isStudyed() ? "1" : "0";
					String downloadable1 = itemChild.isDownloadable() ? "1" : "0";
					if (itemChild.getKnowledgeType() != null) {
						FileBean1 fileBean1 = new FileBean1(itemChild.getId().toString(), itemChild.getpId().toString(),
								itemChild.getName(), itemChild.getKnowledgeType().toString(), itemChild.getType().toString(),
								String.valueOf(itemChild.getLevel()), studyed1, downloadable1);
						mDatas1.add(fileBean1);
					} else {
						mDatas1.add(new FileBean1(itemChild.getId().toString(), itemChild.getpId().toString(), itemChild.getName(), null, itemChild.getType().toString(),String.valueOf(itemChild.getLevel()), studyed1, downloadable1)
						);
					}
					if (itemChild.getChildrenList() != null) {
						for (ZTreeItem itemChild_Child : itemChild.getChildrenList()) {
							String studyed2 = itemChild_Child.isStudyed() ? "1" : "0";
							String downloadable2 = itemChild_Child.isDownloadable() ? "1" : "0";
							if (itemChild_Child.getKnowledgeType() != null) {
								mDatas1.add(new FileBean1(itemChild_Child.getId().toString(), itemChild_Child.getpId().toString(),
										itemChild_Child.getName(), itemChild_Child.getKnowledgeType().toString(), itemChild_Child.getType().toString(),
										String.valueOf(itemChild_Child.getLevel()), studyed2, downloadable2)
								);
							} else {
								mDatas1.add(new FileBean1(itemChild_Child.getId().toString(), itemChild_Child.getpId().toString(), itemChild_Child.getName(), null, itemChild_Child.getType().toString(),String.valueOf(itemChild_Child.getLevel()), studyed2, downloadable2)
								);
							}
							if(itemChild_Child.getChildrenList()!=null){
								for(ZTreeItem itemChild_Child_Child : itemChild_Child.getChildrenList()){
									String studyed3 = itemChild_Child_Child.isStudyed() ? "1" : "0";
									String downloadable3 = itemChild_Child_Child.isDownloadable() ? "1" : "0";
									if (itemChild_Child_Child.getKnowledgeType() != null) {
										mDatas1.add(new FileBean1(itemChild_Child_Child.getId().toString(), itemChild_Child_Child.getpId().toString(),
												itemChild_Child_Child.getName(), itemChild_Child_Child.getKnowledgeType().toString(), itemChild_Child_Child.getType().toString(),
												String.valueOf(itemChild_Child_Child.getLevel()), studyed3, downloadable3)
										);
									} else {
										mDatas1.add(new FileBean1(itemChild_Child_Child.getId().toString(), itemChild_Child_Child.getpId().toString(),
												itemChild_Child_Child.getName(), null, itemChild_Child_Child.getType().toString(),String.valueOf(itemChild_Child_Child.getLevel()),
												studyed3, downloadable3)
										);
									}
								}

							}
						}
					}

				}
			}
		}

		try {
			// The adapter constructor declares IllegalAccessException; if it is thrown, the tree
			// keeps its previous adapter and the error is only logged.
			mAdapter = new KnowledgeTreeAdapter<FileBean1>(mTreeListView, this, mDatas1, 0,this);
			mTreeListView.setAdapter(mAdapter);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					Log.d("tad", "onClick: "+node.getName()+"\t"+node.getId()+"\t"+node.getType());
					// Only nodes with type "2" or a knowledge type set are acted on. A missing
					// knowledge type and types "9", "1" and "2" only show a message. All others
					// open the player with the course id stored as the grade id.
					if (node.getType().equals("2")||node.getKnowledgeType() != null) {
						
						if(node.getKnowledgeType() == null || "9".equals(node.getKnowledgeType())){
							CommonToast.commonToast(CourseDetailsActivity.this,"客户端暂时无法访问该类型");
							return;
						}
						if("1".equals(node.getKnowledgeType())){
							CommonToast.commonToast(CourseDetailsActivity.this,"客户端暂时无法访问该类型");
							return;
						}
						if("2".equals(node.getKnowledgeType())){
							CommonToast.commonToast(CourseDetailsActivity.this,"客户端暂时无法访问该类型");
							return;
						}
						// The course id from model is stored on the node as its grade id before
						// the player opens, which requires a finished detail load.
						node.setGradeId(model.getId());
						TinyWindowPlayActivity.enterIn(CourseDetailsActivity.this, node, null);
					}
				}
			});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a 0 to 10 score to five stars at half a star per point: score / 2 full stars, then a
	 * half star if the score is odd, then gray. Example: 7 gives three light stars, a half fourth
	 * star and a gray fifth. The text always shows the number; values outside 1 to 10 change no
	 * star.
	 */
	public void take_score(int score_left){
		score_text.setText(String.valueOf(score_left));
		switch (score_left){
			case 1:
				star_1.setImageResource(R.mipmap.score_half);
				star_2.setImageResource(R.mipmap.score_gray);
				star_3.setImageResource(R.mipmap.score_gray);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 2:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_gray);
				star_3.setImageResource(R.mipmap.score_gray);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 3:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_half);
				star_3.setImageResource(R.mipmap.score_gray);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 4:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_gray);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 5:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_half);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 6:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_light);
				star_4.setImageResource(R.mipmap.score_gray);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 7:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_light);
				star_4.setImageResource(R.mipmap.score_half);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 8:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_light);
				star_4.setImageResource(R.mipmap.score_light);
				star_5.setImageResource(R.mipmap.score_gray);
				break;
			case 9:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_light);
				star_4.setImageResource(R.mipmap.score_light);
				star_5.setImageResource(R.mipmap.score_half);
				break;
			case 10:
				star_1.setImageResource(R.mipmap.score_light);
				star_2.setImageResource(R.mipmap.score_light);
				star_3.setImageResource(R.mipmap.score_light);
				star_4.setImageResource(R.mipmap.score_light);
				star_5.setImageResource(R.mipmap.score_light);
				break;
			default:
				break;
		}
	}
	/**
	 * With exactly one class its study state decides: 1 opens the class screen under request code
	 * 9002, and any other value, null included, asks to join. With more than one class the choice
	 * goes to the dialog.
	 */
	public void add_class(){
		if(class_list.size()==0){
			CommonToast.commonToast(getActivity(),"当前课程没有班级");
			return;
		}
		if(class_list.size()==1){
			index = 0;
			if (class_list.get(0).getStudyState()!=null&&class_list.get(0).getStudyState()==1) {
				Intent intent = new Intent(this,CourseTeachingClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model",class_list.get(0));
				intent.putExtras(bundle);
				startActivityForResult(intent,9002);
			}else {
				joinClass(class_list.get(0));
			}
		}
		if(class_list.size()>1){
			showDialog();
		}
	}
	/**
	 * Kept as a field so joinClass can dismiss it after a successful join chosen in the dialog.
	 */
	Dialog dialog;

	public void showDialog() {
		List<Boolean> b1 = new ArrayList<>();
		for (int i = 0; i < class_list.size(); i++) {
			b1.add(false);
		}
		// Confirm reads the selection from the static ClassChooseAdapter.vo, not from the local vo
		// passed here.
		vo = new TeachingClassVO();
		classChooseAdapter = new ClassChooseAdapter(this, (ArrayList<TeachingClassVO>) class_list,vo, new ClassChooseAdapter.Callback() {
			@Override
			public void onClick(View view, int item) {

			}
		});
		index = 1;
		// Bottom-anchored dialog, full width and as tall as its content, that closes on outside
		// taps or back.
		dialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation);
		View view = View.inflate(getActivity(), R.layout.choose_class_dialog, null);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Without a selected class that has an id it only prompts. studyState 1 closes
					// the dialog and opens the class screen; 2 to 5 or null request a join,
					// leaving the dialog open until joinClass succeeds; other values do nothing.
					if(ClassChooseAdapter.vo!=null&&ClassChooseAdapter.vo.getId()!=null) {
						if (ClassChooseAdapter.vo.getStudyState() != null) {
							switch (ClassChooseAdapter.vo.getStudyState()) {
								case 1:
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									Intent intent = new Intent(CourseDetailsActivity.this, CourseTeachingClassActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("model", ClassChooseAdapter.vo);
									intent.putExtras(bundle);
									startActivityForResult(intent, 9002);
									break;
								case 2:
									joinClass(ClassChooseAdapter.vo);
									break;
								case 3:
									joinClass(ClassChooseAdapter.vo);
									break;
								case 4:
									joinClass(ClassChooseAdapter.vo);
									break;
								case 5:
									joinClass(ClassChooseAdapter.vo);
									break;
								default:
									break;
							}
						}else {
							joinClass(ClassChooseAdapter.vo);
						}
					}else {
						CommonToast.commonToast(CourseDetailsActivity.this,"请先选择班级");
					}
			}
		});
			class_listView = (ListView) view.findViewById(R.id.class_list);
			class_listView.setAdapter(classChooseAdapter);
		window.setContentView(view);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	/**
	 * Posts the class id. On success the dialog closes if open; an obj of true opens the class
	 * screen for that class under 9002, while false or null only sets tv_study and shows the
	 * message. A non-Boolean obj fails the cast and is only logged.
	 */
	public void joinClass(TeachingClassVO info){
		Map<String,String> params = new HashMap<>();
		params.put("classId",info.getId().toString());
		OkHttpUtils.post().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/app/classify/joinTeachingClass")).params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				CommonToast.commonToast(getActivity(), e.getMessage());
			}

			@Override
			public void onResponseCall(String response, int id) {
				CommonResult obj = new CommonResult();
				try {
					obj = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					if (obj.isSuccess()) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							if(obj.getObj()!=null&&((Boolean)obj.getObj())) {
								Intent intent = new Intent(CourseDetailsActivity.this, CourseTeachingClassActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("model", info);
								intent.putExtras(bundle);
								startActivityForResult(intent, 9002);
								CommonToast.commonToast(getActivity(),obj.getMsg());
							}else {
								tv_study.setText("继续学习");
								CommonToast.commonToast(getActivity(),obj.getMsg());
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}else {
						CommonToast.commonToast(getActivity(),obj.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Passes the detail object under "info"; onActivityResult treats result code 9001 for this
	 * request as a newly added comment.
	 */
	public void addComment() {
		Intent intent = new Intent(getActivity(), AddCommentActivity.class);
		intent.putExtra("info", info);
		startActivityForResult(intent, 9001);

	}
	/**
	 * Only the icon reflects the flag; the flag is set by the detail load, collect and delete.
	 */
	public void initCollect() {
		if (isCollect) {
			newsCollect.setImageResource(R.mipmap.has_collect);
		} else {
			newsCollect.setImageResource(R.mipmap.add_collect);
		}
	}
	/**
	 * The shown count is derived from the server count and firstPraise rather than kept as a
	 * running total, so repeated toggles cannot drift. Example: a count of 12 with firstPraise
	 * true shows 11 after unliking and 12 after liking again; with firstPraise false, liking shows
	 * 13.
	 */
	public void initLike(){
		if (firstPraise) {
			if(isPraise){
				if(model.getPraiseCount()!=null){
					StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()));
				}
				praise_img.setImageResource(R.mipmap.praise);
			}else {
				if(model.getPraiseCount()!=null){
					StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()-1));
				}
				praise_img.setImageResource(R.mipmap.praise_not);
			}
		}else {
			if(isPraise){
				if(model.getPraiseCount()!=null){
					StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()+1));
				}
				praise_img.setImageResource(R.mipmap.praise);
			}else {
				if(model.getPraiseCount()!=null){
					StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()));
				}
				praise_img.setImageResource(R.mipmap.praise_not);
			}
		}
	}
	/**
	 * Left empty, so this hook does nothing on this screen.
	 */
	@Override
	protected void reload() {

	}
}
