/*
 * Runs a student course-center screen with two swipeable pages: a paged list of the student's
 * study courses, and a calendar that shows one day's live classes. initViewPager, called from
 * onCreate, inflates both pages, finds their lists and calendar, and wires the pager and the
 * calendar listener. A day query first decides whether the class page shows an empty placeholder
 * adapter or the class-list adapter, and only the class-list adapter loads paged classes. Picking
 * a calendar date stores it in oneBean, which both class requests read, and runs the day query
 * again. Each list keeps its own page counter, and an indicator image slides under the tab titles
 * when the page changes.
 */
package com.code.education.business.center.fragment.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassCalendar;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.MyStudyListResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.TodayLanclassInfoVOResult;
import com.code.education.business.center.fragment.adapter.MyStudyStudentAdapter;
import com.code.education.business.center.fragment.adapter.StuTodayClassListItemAdapter;
import com.code.education.business.center.fragment.adapter.StuTodayClassNodataAdapter;
import com.code.education.business.center.fragment.student.Classroom.StuClassroomListActivity;
import com.code.education.business.center.fragment.student.Classroom.StuClassroomListItemDetailActivity;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.Miui10Calendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.SelectedModel;
import com.code.education.business.center.fragment.teacher.calendar.bar.listener.OnCalendarChangedListener;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.test.calendar.CalendarBean;
import com.code.education.business.test.calendar.CalendarDateView;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.joda.time.LocalDate;

/**
 * Both tab pages are plain views held by this fragment, so all list, paging and calendar state
 * lives in these fields and is shared by the request callbacks.
 */
public class StuCenterFragment extends BaseFragment {

    /**
     * Set in onCreate and used as the Context for the intent opened from the empty-class
     * placeholder.
     */
    private Context mContext;
    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    /**
     * @link 课程标题 - 我的学习
     */
    @InjectView(id = R.id.layout_myStudy)
    private LinearLayout layout_myStudy;
    /**
     * @link 课程标题 - 今日课程
     */
    @InjectView(id = R.id.layout_todayClass)
    private LinearLayout layout_todayClass;

    /**
     * The tab indicator bar; page-change listeners move it between the two title positions with a
     * TranslateAnimation.
     */
    @InjectView(id = R.id.img01)
    private LinearLayout img01;
    /**
     * @link 标题
     */
    @InjectView(id = R.id.my_study_text)
    private TextView my_study;
    /**
     * @link 标题
     */
    @InjectView(id = R.id.today_class_text)
    private TextView today_class;
    /**
     * Holds exactly the two inflated pages, study first and classes second. The pager adapter
     * serves these views, and the size of this list divides the screen width when the indicator
     * offset is computed.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Found inside the first page by initViewPager rather than injected, because it lives in an
     * inflated page and not in the fragment layout.
     */
    private PullToRefreshListView listView_study;
    private PullToRefreshListView listView_todayClass;
    /**
     * Backs myClassAdapter. Item clicks index into this list, so it must stay in step with what
     * the adapter shows.
     */
    List<LanclassInfoVO> myClassList = new ArrayList<>();//今日课程
    /**
     * Shared by reference with MyStudyStudentAdapter, so it is cleared and filled in place and
     * never replaced.
     */
    List<TeachingClassVO> myStudyList = new ArrayList<>();//我的学习课程
    List<LanclassCalendar> myCalendarList = new ArrayList<>();//日历有课
    private StuTodayClassNodataAdapter nodataAdapter;
    private StuTodayClassListItemAdapter myClassAdapter;
    private MyStudyStudentAdapter myStudyStudentAdapter;
    private PagerAdapter pagerAdapter;
    /**
     * @link 判断是否有当天直播课
     */
    private boolean haveLanclass = false;
    /**
     * Set by the day query when a calendar date is selected; haveLanclass is set instead when no
     * date has been picked.
     */
    private boolean oneDayHaveLanclass = false;
    /**
     * @link 我的学习--page=1
     */
    private int myStudy_page = 1;
    /**
     * @link 今日课程--page=1
     */
    private int myClass_page = 1;
    /**
     * @link 课程数
     */
    private int limit = 10;
    private LinearLayout class_nodata;
    private LinearLayout study_nodata;
    private int currentIndex = -1;
    /**
     * Width in pixels of the line drawable, read again on every resume.
     */
    private int img_wight = 0;// 每个直线的宽度
    /**
     * Index of the page selected before the current one. Only the listener added in initViewPager
     * updates it, after it has picked the slide direction.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Gap between the edge of a tab cell and the indicator. It is half of the space left after the
     * line width is taken from one page's share of the screen.
     */
    private int offset = 0;// 两个相邻页面的偏移量
    int screenWidth = 0;// 屏幕宽度
    /**
     * Reused between selections. A new animation is built only when the page actually changes
     * side.
     */
    Animation animation = null;
    /**
     * Kept so that the next onResume can remove this listener before adding a fresh one.
     */
    private ViewPager.OnPageChangeListener resumePageListener;
    private Button btn_class;
    @InjectView(id = R.id.key)
    private EditText key;
    /**
     * Written by getDisplayMonth and read when the calendar title is set.
     */
    String monthName = "";
    @InjectView(id = R.id.btn_search)
    private ImageButton search;
    private long studyState;
    private CalendarDateView mCalendarDateView;
    private TextView mTitle;
    @SuppressLint("SimpleDateFormat")
    String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    List<String> pointList = new ArrayList<>();
    /**
     * 有课程的日期集合
     */
    List<LanclassCalendar> lanclassCalendarList = new ArrayList<>();
    /**
     * change one date
     */
    private CalendarBean oneBean;
    /**
     * Copy of oneBean passed to the class detail screen. It is null when no date has been picked.
     */
    private CalendarBean mBean;
    /**
     * 日历
     */
    private Miui10Calendar miui9Calendar;//定义日历对象
    private TeachingClassVO model;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.student_course_center);
        pager.setCurrentItem(0);

        mContext = getActivity();
        // initViewPager fills the list, placeholder and calendar fields, and every loading method
        // dereferences these fields, so it has to run before any request.
        initViewPager();
    }

    /**
     * Nothing is reloaded here; the lists refresh only through pull gestures, the calendar and the
     * initial loads.
     */
    @Override
    protected void reload() {
    }

    @Override
    protected void initFragmentView() {
        initOnClickListener();
        haveClass();
        setStudyAdapter();
    }

    private void initOnClickListener() {
        layout_myStudy.setOnClickListener(this);
        layout_todayClass.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    /**
     * Both tab headers go through setCurrentItem, which fires the page listeners that recolor the
     * titles and slide the indicator. The search button opens the search screen with a false flag.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_myStudy: {
                pager.setCurrentItem(0);
                break;
            }
            case R.id.layout_todayClass:
                pager.setCurrentItem(1);
                break;
            case R.id.btn_search:
                SearchCourseActivity.enterIn(getActivity(), false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns to the first tab and replaces the page listener it added before.
        pager.setCurrentItem(0);
        img_wight = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 获取分辨率宽度
        // With a 1080-pixel screen, two pages and a 200-pixel line, the offset is (540 - 200) / 2
        // = 170.
        offset = (screenWidth / viewList.size() - img_wight) / 2;
        // Both this listener and the one added in initViewPager react to each page change, and
        // only the initViewPager one updates currIndex.
        pager.removeOnPageChangeListener(resumePageListener);
        resumePageListener = new ViewPager.OnPageChangeListener() {
            // One page's share of the width: with the example numbers above, 200 + 2 * 170 = 540,
            // the distance between the two indicator positions.
            int one = img_wight + offset * 2;// 两页面移动位移

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("DrawerFragment", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = pager.getCurrentItem();
                switch (pager.getCurrentItem()) {
                    case 0:
                        if (currIndex == 1) {//当前默认0
                            // Slides the indicator from the second tab position (one) back to x =
                            // 0.
                            animation = new TranslateAnimation(one, 0, 0, 0);// 平移动画
                        }
                        my_study.setTextColor(getResources().getColor(R.color.black1));
                        today_class.setTextColor(getResources().getColor(R.color.gray1));
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        }
                        my_study.setTextColor(getResources().getColor(R.color.gray1));
                        today_class.setTextColor(getResources().getColor(R.color.black1));
                        break;
                }
                // Fill-after keeps the indicator at its end position once the 300 ms slide
                // finishes; otherwise it would snap back.
                animation.setFillAfter(true);
                animation.setDuration(300);// 动画执行时间
                img01.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
                Log.d("DrawerFragment", "onPageScrollStateChanged: ");
            }
        };
        pager.addOnPageChangeListener(resumePageListener);
    }

    /**
     * Attaches the adapter over the shared myStudyList, enables pulling at both ends, and loads
     * page 1.
     */
    public void setStudyAdapter() {
        myStudyStudentAdapter = new MyStudyStudentAdapter(getActivity(), myStudyList);
        listView_study.setAdapter(myStudyStudentAdapter);
        listView_study.setMode(PullToRefreshBase.Mode.BOTH);
        listView_study.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉
                myStudy_page = 1;
                getMyStudyList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the counter as it stands; after each successful response it
                // already points at the next page.
                getMyStudyList();
            }
        });
        //1 请求我的学习列表
        myStudy_page = 1;
        getMyStudyList();
    }

    //1请求我的学习列表
    private void getMyStudyList() {
        // The token is sent both as a query parameter and as a header.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", String.valueOf(myStudy_page));
        Log.d("DrawerFragmenttoken", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/myStudy/myStudyCourseList"))
                // 需要添加token
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_study.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MyStudyListResult myStudyResult = new MyStudyListResult();
                        try {
                            myStudyResult = ObjectMapperFactory.getInstance().readValue(response, MyStudyListResult.class);
                            //请求接口，检查token是否失效
                            RequestDemo.checkTokenFilure(getActivity(), myStudyResult.getResultCode());
                            if (myStudyResult.isSuccess()) {
                                // Page 1 replaces the list and later pages append. The counter
                                // then moves on after any successful response, so loading page 1
                                // leaves myStudy_page at 2 for the next pull-up.
                                if (myStudyList != null) {
                                    if (myStudy_page == 1) {
                                        myStudyList.clear();
                                    }
                                }
                                myStudy_page++;
                                // An empty page hides the list and shows the placeholder only when
                                // no items are loaded. This path returns early after closing the
                                // progress dialog itself.
                                if (myStudyResult.getObj() == null || myStudyResult.getObj().getList().size() == 0) {
                                    listView_study.onRefreshComplete();
                                    if (myStudyList.isEmpty()) {
                                        study_nodata.setVisibility(View.VISIBLE);
                                        listView_study.setVisibility(View.GONE);
                                    }
                                    cancelProgress();
                                    return;
                                }
                                // The adapter shares this list, so notifying it after addAll is
                                // enough to show the new rows.
                                myStudyList.addAll(myStudyResult.getObj().getList());
                                myStudyStudentAdapter.notifyDataSetChanged();
                                listView_study.onRefreshComplete();
                                // hasNextPage goes to loadMore. An exception there is only
                                // printed, so the visibility updates below still run.
                                boolean loadmore = myStudyResult.getObj().isHasNextPage();
                                try {
                                    MyPullToRefreshListView.loadMore(listView_study, loadmore);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                study_nodata.setVisibility(View.GONE);
                                listView_study.setVisibility(View.VISIBLE);
                            } else {
                                CommonToast.commonToast(getActivity(), myStudyResult.getMsg());
                                study_nodata.setVisibility(View.VISIBLE);
                                listView_study.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Parse or UI errors are only printed; the progress dialog is still
                            // closed below.
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }


    /**
     * Used when the day query reports no class. Pulling is disabled, and tapping the placeholder
     * opens the full classroom list.
     */
    public void setClassNodatAdapter() {
        nodataAdapter = new StuTodayClassNodataAdapter(getActivity());
        listView_todayClass.setAdapter(nodataAdapter);
        listView_todayClass.setMode(PullToRefreshBase.Mode.DISABLED);
        nodataAdapter.setCallBack(new StuTodayClassNodataAdapter.CallBack() {
            @Override
            public void onClick(View v, int position) {
                Intent i = new Intent(mContext, StuClassroomListActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Called after each day query that reports a class. It makes a new adapter over the same
     * myClassList, resets to page 1, and reloads.
     */
    public void setClassAdapter() {
        myClassAdapter = new StuTodayClassListItemAdapter(getActivity(), myClassList);
        listView_todayClass.setAdapter(myClassAdapter);
        listView_todayClass.setMode(PullToRefreshBase.Mode.BOTH);
        listView_todayClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉
                myClass_page = 1;
                getMyClassRoomList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getMyClassRoomList();
            }
        });

        myClass_page = 1;
        getMyClassRoomList();
        myClassAdapter.setCallBack(new StuTodayClassListItemAdapter.CallBack() {
            @Override
            public void onClick(View v, int position) {
                Intent i = new Intent(getActivity(), StuClassroomListItemDetailActivity.class);
                // The position indexes myClassList directly. The clicked item and the selected
                // date are passed as extras.
                i.putExtra("info", myClassList.get(position));
                // If no date has been picked, oneBean is null and the detail screen gets a null
                // date.
                mBean = oneBean;
                i.putExtra("date", mBean);
                getActivity().startActivity(i);
            }
        });
    }

    /**
     * Asks the server whether the selected day, or the current time when no day is selected, has
     * classes. The same value is sent as start and end, and the answer picks the adapter for the
     * class page.
     */
    private void haveClass() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        if (oneBean != null) {
            // Parts are joined without zero padding, so month 3 and day 5 appear as 3-5, not
            // 03-05.
            String day = oneBean.year + "-" + oneBean.moth + "-" + oneBean.day + " 00:00:00";
            params.put("startTime", String.valueOf(day));
            params.put("endTime", String.valueOf(day));
        } else {
            // nowTime is formatted again for each default query, so it follows the current day.
            nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            params.put("startTime", String.valueOf(nowTime));
            params.put("endTime", String.valueOf(nowTime));
        }
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/studentLanclass/oneDayLanclassCalender"))
                // 需要添加token
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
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
                            if (result.isSuccess()) {
                                // The untyped result object is cast to a list of string-to-boolean
                                // maps.
                                List<Map<String, Boolean>> list = (List<Map<String, Boolean>>) result.getObj();
                                Map<String, Boolean> map = new HashMap<>();
                                // Only the last map in the list survives this loop. An empty list
                                // leaves an empty map, so neither branch below runs and the class
                                // page keeps its current adapter.
                                for (int i = 0; i < list.size(); i++) {
                                    map = list.get(i);
                                }

                                // False is checked first, so a map holding both values selects the
                                // placeholder.
                                if (map.containsValue(false)) {
                                    if (oneBean != null) {
                                        oneDayHaveLanclass = false;
                                    } else {
                                        haveLanclass = false;
                                    }
                                    setClassNodatAdapter();
                                } else if (map.containsValue(true)) {
                                    if (oneBean != null) {
                                        oneDayHaveLanclass = true;
                                    } else {
                                        haveLanclass = true;
                                    }
                                    setClassAdapter();
                                }
                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The calendar redraws once the response has been parsed; a parse failure
                        // jumps to the catch and skips this.
                        miui9Calendar.notifyCalendar();
                        cancelProgress();
                    }
                });
    }

    /**
     * 在线课堂列表
     */
    private void getMyClassRoomList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // The day sent is the selected calendar day at midnight, or the current time, taken when
        // page 1 is requested, if no day is selected.
        if (oneBean != null) {
            String day = oneBean.year + "-" + oneBean.moth + "-" + oneBean.day + " 00:00:00";
            params.put("date", String.valueOf(day));
        } else {
            if (myClass_page == 1) {
                nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            params.put("date", String.valueOf(nowTime));
        }
        // Page and limit go together; with limit 10, page 2 asks for the server's second block of
        // ten classes.
        params.put("page", String.valueOf(myClass_page));
        params.put("limit", String.valueOf(limit));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/studentLanclass/oneDayLanclassList"))// 请求地址
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)//参数
                .build()// 构建
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_todayClass.onRefreshComplete();
                        cancelProgress();
                    }

                    /*返回数据*/
                    @Override
                    public void onResponseCall(String response, int id) {
                        TodayLanclassInfoVOResult coursesTimeSelectResult = new TodayLanclassInfoVOResult();
                        try {
                            coursesTimeSelectResult = ObjectMapperFactory.getInstance().readValue(response, TodayLanclassInfoVOResult.class);
                            //请求接口，检查token是否失效
                            RequestDemo.checkTokenFilure(getActivity(), coursesTimeSelectResult.getResultCode());
                            if (coursesTimeSelectResult.isSuccess()) {
                                // Page 1 clears the shared list before appending, and the counter
                                // advances after every successful response, even an empty one.
                                if (myClassList != null) {
                                    if (myClass_page == 1) {
                                        myClassList.clear();
                                    }
                                }
                                myClass_page++;
                                // An empty page refreshes the adapter and completes the refresh,
                                // and no placeholder is shown by this method.
                                if (coursesTimeSelectResult.getObj() == null || coursesTimeSelectResult.getObj().getList().size() == 0) {
                                    myClassAdapter.notifyDataSetChanged();
                                    listView_todayClass.onRefreshComplete();
                                    return;
                                }
                                myClassList.addAll(coursesTimeSelectResult.getObj().getList());
                                myClassAdapter.notifyDataSetChanged();
                                listView_todayClass.onRefreshComplete();
                                boolean loadmore = coursesTimeSelectResult.getObj().isHasNextPage();
                                try {
                                    MyPullToRefreshListView.loadMore(listView_todayClass, loadmore);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CommonToast.commonToast(getActivity(), coursesTimeSelectResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view1 = mInflater.inflate(R.layout.stu_my_study, null);// 我的学习
        View view2 = mInflater.inflate(R.layout.today_class_detail, null);//今日课程
        miui9Calendar = (Miui10Calendar) view2.findViewById(R.id.miui9Calendar);
        mTitle = (TextView) view2.findViewById(R.id.title);

        listView_study = (PullToRefreshListView) view1.findViewById(R.id.listView_study);
        study_nodata = (LinearLayout) view1.findViewById(R.id.layout_study_nodata);
        class_nodata = (LinearLayout) view2.findViewById(R.id.layout_class_nodata);
        btn_class = (Button) view2.findViewById(R.id.total_class);
        mTitle = (TextView) view2.findViewById(R.id.title);
        listView_todayClass = (PullToRefreshListView) view2.findViewById(R.id.listView_todayClass);
        // The list always starts initialized; clearing it means a second call still leaves exactly
        // two pages.
        if (viewList != null) {
            viewList.clear();
        }
        viewList.add(view1);
        viewList.add(view2);

        // The pages are the stored views themselves, so instantiateItem adds the view and returns
        // it as the key. isViewFromObject can then compare by identity, and destroyItem removes
        // the same view.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(viewList.get(position));
            }
        };
        pager.setAdapter(pagerAdapter);
        // The page transformer runs with reverse drawing order turned on.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());//设置动画
        img_wight = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 获取分辨率宽度
        // Same computation as in onResume, so the first listener starts with the same offset
        // before any resume.
        offset = (screenWidth / viewList.size() - img_wight) / 2;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int one = img_wight + offset * 2;// 两页面移动位移

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("DrawerFragment", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = pager.getCurrentItem();
                switch (pager.getCurrentItem()) {
                    case 0:
                        if (currIndex == 1) {//当前默认0
                            animation = new TranslateAnimation(one, 0, 0, 0);// 平移动画
                        }
                        my_study.setTextColor(getResources().getColor(R.color.black1));
                        today_class.setTextColor(getResources().getColor(R.color.gray1));
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        }
                        my_study.setTextColor(getResources().getColor(R.color.gray1));
                        today_class.setTextColor(getResources().getColor(R.color.black1));
                        break;
                }
                // Saved only after the direction has been chosen, so the next selection compares
                // against the page it is leaving.
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);// 动画执行时间
                img01.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
                Log.d("DrawerFragment", "onPageScrollStateChanged: ");
            }
        });
        // Single-select mode means each change reports one date, which becomes oneBean.
        miui9Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);//配置日历为单选模式
        miui9Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {//日历切换时更新标题
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // Fills monthName as a side effect, and the title lines below read it.
                getDisplayMonth(localDate.getMonthOfYear());
                // The day picked on the calendar: its lessons (haveClass and the list read oneBean).
                oneBean = new CalendarBean(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
                // Repeats the day query for the new date, which replaces the class-page adapter
                // and, when the day has classes, reloads page 1.
                haveClass();
                // Both branches write the year, two tabs and the month name.
                if (localDate != null) {
                    mTitle.setText(year + "\t\t" + monthName);
                } else {
                    mTitle.setText(year + "\t\t" + monthName);
                }
            }
        });
    }

    //	将月的数字从1-12转换为“一”到“十二”
    public String getDisplayMonth(int month) {
        monthName = "";
        switch (month) {
            case 1:
                monthName = "一月";
                break;
            case 2:
                monthName = "二月";
                break;
            case 3:
                monthName = "三月";
                break;
            case 4:
                monthName = "四月";
                break;
            case 5:
                monthName = "五月";
                break;
            case 6:
                monthName = "六月";
                break;
            case 7:
                monthName = "七月";
                break;
            case 8:
                monthName = "八月";
                break;
            case 9:
                monthName = "九月";
                break;
            case 10:
                monthName = "十月";
                break;
            case 11:
                monthName = "十一月";
                break;
            case 12:
                monthName = "十二月";
                break;
        }
        return monthName;
    }

}
