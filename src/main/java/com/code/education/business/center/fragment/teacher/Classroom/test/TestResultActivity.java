/*
 * Shows, for one exam task in one class, which students have submitted and which have not, as two
 * pages of a ViewPager with a sliding tab indicator. initView reads the task and class from the
 * intent, asks the statistics endpoint for both head counts, builds both pages and loads the
 * submitted list at once, while the not-submitted list loads only when its page is selected. Each
 * list is fetched ten rows per page: pull-down sets the page counter to 1, pull-up requests the
 * counter's current value, and each successful response increments it. The tab header counts are
 * written by the statistics call and again by each list response's total, so whichever response
 * arrives last sets the text.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGIResult;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoResult;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.TestNoResultListAdapter;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.TestResultListAdapter;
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
import com.code.education.frame.utils.StringUtil;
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
 * 测试参与详情：分页展示已提交和未提交的学生列表
 */
public class TestResultActivity extends BaseActivity {


    //统计分析按钮
    @InjectView(id = R.id.statistics_btn)
    private ImageButton statistics_btn;

    /**
     * Indicator under the two tab labels; onPageScrolled moves it with setScroll while the pager
     * is dragged.
     */
    @InjectView(id = R.id.tabView)
    private TabView tabView;

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    //未提交页签
    @InjectView(id = R.id.noSign_number)
    private TextView noSign_number;
    @InjectView(id = R.id.noSign_tv)
    private TextView noSign_tv;

    //已提交页签
    @InjectView(id = R.id.sign_number)
    private TextView sign_number;
    @InjectView(id = R.id.sign_tv)
    private TextView sign_tv;

    /**
     * Built in initViewPage over viewList and set on viewPager there.
     */
    private PagerAdapter pagerAdapter;//ViewPage的适配器

    /**
     * The index in this list is the pager position: 0 holds the submitted page and 1 the
     * not-submitted page, which onSingleClick and onPageSelected both rely on.
     */
    private List<View> viewList = new ArrayList<>();//ViewPager的数据源

    //已提交、未提交列表
    private PullToRefreshListView sign_listView;
    private PullToRefreshListView noSign_listView;
    private TestNoResultListAdapter testNoResultListAdapter;
    /**
     * Next page number to request from queryNoCommitStu; a value of 1 makes the next successful
     * response replace the list instead of appending to it.
     */
    private int noSignPage = 1;
    //未提交学生数据源列表
    private List<UserInfo> noSignList = new ArrayList<UserInfo>();
    /**
     * Placeholder shown in place of the not-submitted list when there is nothing to show or the
     * request reports failure.
     */
    private LinearLayout noSign_notata;

    //已提交
    private LinearLayout sign_notata;
    /**
     * Next page number to request from queryCommitStu, with the same reset-to-1 rule as
     * noSignPage.
     */
    private int signPage = 1;
    private List<PaperStudentVO> signList = new ArrayList<>();
    private TestResultListAdapter testResultListAdapter;

    /**
     * Holds -1 until initView reads the "page" extra; after that it tracks the pager's current
     * item.
     */
    private int currentIndex = -1;
    /**
     * Exam task read from the "model" extra; its id is sent as examTaskId and it is also handed to
     * the statistics screen and the submitted-list adapter.
     */
    private LanclassExamTask model;
    /**
     * Class read from the "model1" extra; its id is sent as lanclassId.
     */
    private LanclassInfo model1;

    /**
     * Both counts are filled only by a successful statistics response in getInfo.
     */
    private int submitStuNum;
    private int noSubmitStuNum;
    /**
     * Holds the statistics response's obj, which is read for the keys "submitStuNum" and
     * "noSubmitStuNum".
     */
    Map<String, Integer> resultMap = new HashMap<>();

    /**
     * Serializes the task and class into the extras read back in initView and starts this screen
     * for a result with request code 9001. No "page" extra is added, so a screen started here
     * opens on page 0.
     */
    public static void enterIn(Activity activty, LanclassExamTask obj, LanclassInfo model) {
        Intent intent = new Intent(activty, TestResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", obj);
        bundle.putSerializable("model1", model);
        intent.putExtras(bundle);
        activty.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_test_result);
    }

    @Override
    protected void setOnClickListener() {
        // The activity itself is the listener for all three views, so their clicks arrive in
        // onSingleClick.
        statistics_btn.setOnClickListener(this);
        noSign_tv.setOnClickListener(this);
        sign_tv.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Tapping a tab label only moves the pager; the restyling and reloading happen in
        // onPageSelected when the page actually changes.
        switch (v.getId()) {
            case R.id.statistics_btn:
                OverallAnalysisActivity.enterIn(this, model);
                break;
            case R.id.sign_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.noSign_tv:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void initView() {
        // Both extras must be read before getInfo and initViewPage, because every request builder
        // calls getId on model or model1.
        model = (LanclassExamTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        showTopTitle("测试参与详情");
        // The request is asynchronous, so the counts may arrive before or after the list responses
        // that write to the same header TextViews.
        getInfo(); //请求统计人数

        // Builds both pages and, through setSignAdapter, already starts loading the submitted
        // list.
        initViewPage();
        //读取初始页，默认第0页
        currentIndex = getIntent().getIntExtra("page", 0);
        // After setAdapter the pager already shows page 0, so selecting it again would not fire
        // onPageSelected; the header colours are therefore set here. Any other index goes through
        // setCurrentItem, whose onPageSelected styles the headers and loads that page.
        if (currentIndex == 0) {
            sign_tv.setTextColor(getResources().getColor(R.color.text_black));
            sign_number.setTextColor(getResources().getColor(R.color.text_black));
            noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
            noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Posts examTaskId and lanclassId with the stored token header to the statistics endpoint and
     * writes the two counts into the tab headers.
     */
    private void getInfo() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("examTaskId", model.getId().toString());
        params.put("lanclassId", model1.getId().toString());
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/statisticsExamTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        // On a network error the message is toasted and the progress dialog
                        // closed; the header counts keep whatever they showed before.
                        CommonToast.commonToast(TestResultActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int i) {
                        CommonResult commonResult = new CommonResult();
                        try {
                            // If isSuccess is false nothing changes. A parse failure, a failed
                            // cast, or a missing key (unboxing null into an int throws
                            // NullPointerException) is printed and swallowed. For example, obj
                            // {"submitStuNum":12,"noSubmitStuNum":3} shows "(12人)" on the
                            // submitted tab and "(3人)" on the other.
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (commonResult.isSuccess()) {
                                // Unchecked cast: obj is assumed to deserialize as a map with
                                // integer values.
                                resultMap = (Map<String, Integer>) commonResult.getObj();
                                submitStuNum =resultMap.get("submitStuNum");
                                noSubmitStuNum =resultMap.get("noSubmitStuNum");
                                StringUtil.setTextForView(noSign_number, "(" + noSubmitStuNum + "人)");
                                StringUtil.setTextForView(sign_number, "(" + submitStuNum + "人)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after isSuccess false and after a caught
                        // exception, so the progress dialog always closes once a response arrives.
                        cancelProgress();
                    }
                });
    }

    public void initViewPage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; the pager adapter attaches and detaches them as pages.
        View v1 = inflater.inflate(R.layout.no_sign_layout, null);
        View v2 = inflater.inflate(R.layout.sign_layout, null);

        //未提交列表
        noSign_listView = (PullToRefreshListView) v1.findViewById(R.id.noSign_listView);
        //已提交列表
        sign_listView = (PullToRefreshListView) v2.findViewById(R.id.sign_listView);
        //无数据提示
        noSign_notata = (LinearLayout) v1.findViewById(R.id.noSign_notata);
        sign_notata = (LinearLayout) v2.findViewById(R.id.sign_notata);

        //第0页已提交，第1页未提交
        viewList.add(v2);
        viewList.add(v1);

        // Adapter over the two fixed views. instantiateItem attaches the stored view and returns
        // it as the page key, isViewFromObject compares by identity, and destroyItem detaches that
        // same view. The views are never recreated, so the list widgets and their adapters outlive
        // page switches.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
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
        // The true argument draws pages in reverse order while the zoom-out transform runs.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        tabView.setColor(getResources().getColor(R.color.text_black));
        tabView.setNames(new String[]{"已", "未"});

        // The first data load: page 0 (submitted) is filled here, while page 1 waits until it is
        // selected.
        setSignAdapter();


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    // A failure inside setScroll is printed rather than thrown, so the pager keeps
                    // scrolling.
                    tabView.setScroll(position, positionOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("位置", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Read back from the pager; it equals position here.
                currentIndex = viewPager.getCurrentItem();

                // Selecting a page resets its counter to 1 and rebuilds its adapter, so returning
                // to a page reloads it from the first page instead of keeping appended rows. The
                // statistics button appears only on the submitted page, and INVISIBLE keeps its
                // layout space.
                switch (currentIndex) {
                    case 0:
                        sign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        sign_number.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        statistics_btn.setVisibility(View.VISIBLE);
                        signPage = 1;
                        setSignAdapter();

                        break;
                    case 1:
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_black));
                        sign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        sign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        noSignPage = 1;
                        statistics_btn.setVisibility(View.INVISIBLE);
                        setNoSignAdapter();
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
     * Creates a fresh adapter over the shared noSignList, enables both pull directions, and starts
     * a load. Rows from an earlier visit stay on screen until a successful response clears them,
     * since the counter was set to 1 before this call.
     */
    public void setNoSignAdapter() {
        testNoResultListAdapter = new TestNoResultListAdapter(this, noSignList);
        noSign_listView.setAdapter(testNoResultListAdapter);
        noSign_listView.setMode(PullToRefreshBase.Mode.BOTH);
        noSign_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noSignPage = 1;
                getNosignList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNosignList();
            }
        });
        getNosignList();
    }

    private void getNosignList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("examTaskId", String.valueOf(model.getId()));
        params.put("lanclassId", model1.getId().toString());
        // Pages are one-based, ten rows each: page=2 asks for the 11th through 20th not-submitted
        // students.
        params.put("page", String.valueOf(noSignPage));
        params.put("limit", String.valueOf(10));
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/queryNoCommitStu"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        // The pull indicator is stopped even on failure, and the counter is
                        // unchanged, so the next pull-up retries the same page.
                        noSign_listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int i) {
                        UserInfoResult userInfoResult = new UserInfoResult();
                        try {
                            userInfoResult = ObjectMapperFactory.getInstance().readValue(response, UserInfoResult.class);
                            // The result code goes to checkTokenFilure before the success flag is
                            // examined.
                            RequestDemo.checkTokenFilure(getActivity(), userInfoResult.getResultCode());
                            if (userInfoResult.isSuccess()) {
                                // Only a page-1 response clears the list; later pages append.
                                // Example: page 1 returns 10 rows, so the list holds 10 and
                                // noSignPage becomes 2; a pull-up then posts page=2 and appends,
                                // giving 20.
                                if (noSignList != null && noSignPage == 1) {
                                    noSignList.clear();
                                }
                                // Incremented on every successful response, including one whose
                                // obj is null.
                                noSignPage++;
                                if (userInfoResult.getObj() != null) {
                                    // The header count is replaced by the server's total for this
                                    // query.
                                    StringUtil.setTextForView(noSign_number, "(" + userInfoResult.getObj().getTotal() + "人)");
                                    noSignList.addAll(userInfoResult.getObj().getList());
                                    testNoResultListAdapter.notifyDataSetChanged();
                                    noSign_listView.onRefreshComplete();
                                    // Whether another page exists is passed to loadMore; any
                                    // exception there is printed and the rest of the update
                                    // continues.
                                    boolean hasNextPage = userInfoResult.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(noSign_listView, hasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    noSign_notata.setVisibility(View.GONE);
                                    noSign_listView.setVisibility(View.VISIBLE);
                                } else {
                                    // A successful response with no obj hides the list and shows
                                    // the placeholder, even if earlier pages had filled it.
                                    noSign_listView.onRefreshComplete();
                                    noSign_notata.setVisibility(View.VISIBLE);
                                    noSign_listView.setVisibility(View.GONE);
                                }

                            } else {
                                // On a reported failure the server's message is toasted and the
                                // placeholder replaces the list.
                                CommonToast.commonToast(TestResultActivity.this, userInfoResult.getMsg());
                                noSign_listView.onRefreshComplete();
                                noSign_notata.setVisibility(View.VISIBLE);
                                noSign_listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Same setup as setNoSignAdapter over signList; this adapter also receives the exam task.
     */
    public void setSignAdapter() {
        testResultListAdapter = new TestResultListAdapter(this, signList, model);
        sign_listView.setAdapter(testResultListAdapter);
        sign_listView.setMode(PullToRefreshBase.Mode.BOTH);
        sign_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                signPage = 1;
                getSignList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSignList();
            }
        });
        getSignList();
    }

    /**
     * Sends only examTaskId, page and limit (10) to queryCommitStu, with the token header.
     */
    private void getSignList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("examTaskId", String.valueOf(model.getId()));
        params.put("page", String.valueOf(signPage));
        params.put("limit", String.valueOf(10));
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/queryCommitStu"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        sign_listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int i) {
                        PaperStudentVOPGIResult paperPGIResult = new PaperStudentVOPGIResult();
                        try {
                            paperPGIResult = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOPGIResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), paperPGIResult.getResultCode());
                            if (paperPGIResult.isSuccess()) {
                                if (signList != null && signPage == 1) {
                                    signList.clear();
                                }
                                // Incremented on every successful response, so after an empty page
                                // the next pull-up still asks for the following page number.
                                signPage++;
                                // Either a null result or a page with no rows shows the no-data
                                // view instead of the list when no rows are loaded.
                                if (paperPGIResult.getObj() == null || paperPGIResult.getObj().getList().size() == 0) {
                                    // The refresh is needed even when nothing is appended, because
                                    // a page-1 response has just cleared signList and the old rows
                                    // must disappear.
                                    testResultListAdapter.notifyDataSetChanged();
                                    sign_listView.onRefreshComplete();
                                    // An empty later page leaves the rows already loaded on
                                    // screen; loadMore is not called on this path.
                                    if (signList.isEmpty()) {
                                        sign_notata.setVisibility(View.VISIBLE);
                                        sign_listView.setVisibility(View.GONE);
                                    }
                                } else {
                                    //统计人数
                                    StringUtil.setTextForView(sign_number, "(" + paperPGIResult.getObj().getTotal() + "人)");
                                    // Rows are appended after the optional page-1 clear above, in
                                    // server order.
                                    signList.addAll(paperPGIResult.getObj().getList());
                                    testResultListAdapter.notifyDataSetChanged();
                                    sign_listView.onRefreshComplete();
                                    boolean hasNextPage = paperPGIResult.getObj().isHasNextPage();
                                    try {
                                        // Any exception from loadMore is printed so the visibility
                                        // switch below still runs.
                                        MyPullToRefreshListView.loadMore(sign_listView, hasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    sign_notata.setVisibility(View.GONE);
                                    sign_listView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On a reported failure the server's message is toasted and the
                                // placeholder replaces the submitted list.
                                CommonToast.commonToast(TestResultActivity.this, paperPGIResult.getMsg());
                                sign_notata.setVisibility(View.VISIBLE);
                                sign_listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after success, reported failure and caught exceptions alike.
                        cancelProgress();
                    }
                });
    }


    /**
     * Empty body: calling reload has no effect on this screen.
     */
    @Override
    protected void reload() {

    }
}
