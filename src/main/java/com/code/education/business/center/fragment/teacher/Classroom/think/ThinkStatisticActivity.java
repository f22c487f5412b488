/*
 * Shows participation statistics for one discussion, which arrives as a serialized
 * LanclassDiscussVO under the "model" extra. initView reads that model, then asks the server for
 * the not-partaking and partaking counts and builds a two-page ViewPager. Page 0 lists users with
 * type 0 and page 1 lists users with type 1, both from the same endpoint. Each page keeps its own
 * row list, adapter and next-page counter, and reloads from page 1 whenever the page is selected
 * or pulled down. The model must be set before any request is built, because every request sends
 * its id as discussId.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussPartakeUserVO;
import com.code.education.business.bean.DiscussPartakeUserVOPGResult;
import com.code.education.business.bean.LanclassDiscussStatisticsVO;
import com.code.education.business.bean.LanclassDiscussStatisticsVOResult;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.center.fragment.teacher.adapter.DiscussStatisticAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Both interfaces are implemented, but their methods here are empty. Page changes are handled by
 * the anonymous listener registered in initEven.
 */
public class ThinkStatisticActivity extends BaseActivity implements OnChartValueSelectedListener, ViewPager.OnPageChangeListener {
    public final static String TAG = "DiscussStatistic";

    @InjectView(id = R.id.box_0)
    private LinearLayout box_0;
    @InjectView(id = R.id.box_1)
    private LinearLayout box_1;

    @InjectView(id = R.id.not_tv)
    private TextView not_tv;
    @InjectView(id = R.id.done_tv)
    private TextView done_tv;

    @InjectView(id = R.id.text_0)
    private TextView text_0;
    @InjectView(id = R.id.text_1)
    private TextView text_1;
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    @InjectView(id = R.id.release)
    private ImageView release;


    /**
     * Set to getActivity() in onCreate and not read elsewhere in this class.
     */
    private Context context;
    private PagerAdapter pagerAdapter;

    /**
     * Holds the two page roots in page order: index 0 is the not-partaking layout and index 1 is
     * the partaking layout. The PagerAdapter serves these same View objects each time.
     */
    private List<View> viewList = new ArrayList<View>();

    private LanclassDiscussVO model;
    DiscussStatisticAdapter adapter_done;
    DiscussStatisticAdapter adapter_not;
    /**
     * list_done and list_not are the backing lists given to the adapters. They are cleared in
     * place, never reassigned, so each new adapter built in setDoneView or setNotView shares the
     * rows already loaded.
     */
    List<DiscussPartakeUserVO> list_done = new ArrayList<>();
    List<DiscussPartakeUserVO> list_not = new ArrayList<>();
    private com.code.education.frame.freshlibrary.PullToRefreshListView recyclerView_done;
    private com.code.education.frame.freshlibrary.PullToRefreshListView recyclerView_not;
    /**
     * Stays -1 until the first onPageSelected call. After that it mirrors pager.getCurrentItem().
     */
    private int currentIndex = -1;
    private LinearLayout not_nodata, done_nodata;
    /**
     * These hold the page number the next request will ask for, not the last page loaded. A
     * successful response advances them, and a page switch or a pull-down resets them to 1.
     */
    private int not_sign_page = 1;
    private int done_sign_page = 1;


    /**
     * Starts this screen for a result with request code 9001. The model goes under the key
     * "model", which is the key initView reads back.
     */
    public static void enterIn(Activity context, LanclassDiscussVO model) {
        Intent intent = new Intent(context, ThinkStatisticActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen styling is applied before setContentView inflates the layout.
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_discuss_statistic);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        box_0.setOnClickListener(this);
        box_1.setOnClickListener(this);
        release.setOnClickListener(this);
    }

    /**
     * Choosing a page through setCurrentItem fires the page-change listener from initEven, and
     * that listener recolors the labels and reloads that page's list. The release button opens
     * ThinkOngoingActivity with the same model.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.box_0:
                pager.setCurrentItem(0);
                break;
            case R.id.box_1:
                pager.setCurrentItem(1);
                break;

            case R.id.release: {
                ThinkOngoingActivity.enterIn(this, model);
            }
            break;

        }
    }

    @Override
    protected void initView() {
        // The model is read first because queryDiscussStatistics and initViewPage both call
        // model.getId(). Calling either one before this line would throw on a null model.
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        queryDiscussStatistics();
        showTopBack();
        showTopTitle("头脑风暴统计");

        initViewPage();
        initEven();
        // These colors match what onPageSelected sets for page 0, so the labels look right before
        // any page change happens.
        text_0.setTextColor(getResources().getColor(R.color.black1));
        text_1.setTextColor(getResources().getColor(R.color.text_gray));
        not_tv.setTextColor(getResources().getColor(R.color.black1));
        done_tv.setTextColor(getResources().getColor(R.color.text_gray));

    }

    @Override
    protected void reload() {

    }

    /**
     * Starts as an empty object and is replaced only when the statistics response reports success.
     */
    LanclassDiscussStatisticsVO info = new LanclassDiscussStatisticsVO();

    /**
     * Fetches the two counts and writes each into its label in parentheses. For example,
     * notPartakeCount 3 and partakeCount 5 give "(3)" in text_0 and "(5)" in text_1. If the
     * response does not report success, the labels stay unchanged and no message is shown. Parse
     * failures are only logged.
     */
    public void queryDiscussStatistics() {
        Map<String, String> map = new HashMap<>();
        map.put("discussId", model.getId().toString());
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryBrainstormingStatistics")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassDiscussStatisticsVOResult result = new LanclassDiscussStatisticsVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, result.getClass());
                    if (result.isSuccess()) {
                        info = result.getObj();
                        StringUtil.setTextForView(text_0, "(" + String.valueOf(info.getNotPartakeCount()) + ")");
                        StringUtil.setTextForView(text_1, "(" + String.valueOf(info.getPartakeCount()) + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("WrongViewCast")
    public void initViewPage() {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());


        // Page 0 is inflated from not_sign_layout and page 1 from empty_resycle_view. Each page
        // provides a pull-to-refresh list_view and a nodata placeholder, and these become the
        // views the load methods toggle.
        View sign_not_layout = layoutInflater.inflate(R.layout.not_sign_layout, null);
        View sign_done_layout = layoutInflater.inflate(R.layout.empty_resycle_view, null);
        recyclerView_not = sign_not_layout.findViewById(R.id.list_view);
        not_nodata = sign_not_layout.findViewById(R.id.nodata);
        recyclerView_done = sign_done_layout.findViewById(R.id.list_view);
        done_nodata = sign_done_layout.findViewById(R.id.nodata);
        viewList.add(sign_not_layout);
        viewList.add(sign_done_layout);
        // instantiateItem returns the page View itself, so the identity check in isViewFromObject
        // is enough. destroyItem only detaches that view, so the list and its rows survive when
        // the page goes off screen.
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
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        // Only page 0 is loaded here. Page 1 gets its adapter and first request the first time it
        // is selected.
        not_sign_page = 1;
        setNotView();
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(pagerAdapter);//给ViewPager设置适配器
    }

    /**
     * Builds a fresh adapter over list_not and wires pull-to-refresh in both directions. A
     * pull-down resets the counter to 1, which makes the next response replace the list. A pull-up
     * reuses the counter, which already points past the last loaded page.
     */
    public void setNotView() {
        adapter_not = new DiscussStatisticAdapter(this, list_not);
        recyclerView_not.setAdapter(adapter_not);
        recyclerView_not.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView_not.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                not_sign_page = 1;
                getNotSignInList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNotSignInList();
            }
        });

        // The initial request uses whatever page the caller set; both callers set it to 1 first.
        getNotSignInList();
    }

    /**
     * Requests one page of not-partaking users (type 0) for the current discussion. The token is
     * sent both as a header and as a query parameter.
     */
    public void getNotSignInList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("discussId", model.getId().toString());
        map.put("type", String.valueOf(0));
        map.put("page", String.valueOf(not_sign_page));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryBrainstormingPartakeInfoList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                // On a transport error, the refresh spinner and progress dialog are closed here.
                // The response path does the same at its end.
                recyclerView_not.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                DiscussPartakeUserVOPGResult result = new DiscussPartakeUserVOPGResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, result.getClass());
                    if (result.isSuccess()) {
                        // A first-page response clears the old rows before appending. The counter
                        // then advances whether or not any rows came back. For example, a first
                        // load asks for page 1, clears the list and leaves the counter at 2, so
                        // the next pull-up asks for page 2.
                        if ((list_not != null) && (not_sign_page == 1)) {
                            list_not.clear();
                        }
                        not_sign_page++;

                        if ((result.getObj() != null) && (result.getObj().getList().size() != 0)) {
                            list_not.addAll(result.getObj().getList());
                            adapter_not.notifyDataSetChanged();
                            recyclerView_not.onRefreshComplete();
                            try {
                                // Whether pulling up may load more depends on the server's
                                // hasNextPage flag. Any exception from this call is logged and
                                // does not stop the visibility update below.
                                MyPullToRefreshListView.loadMore(recyclerView_not, result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            not_nodata.setVisibility(View.GONE);
                            recyclerView_not.setVisibility(View.VISIBLE);
                        } else if (list_not.isEmpty()) {

                            // An empty or missing list hides the ListView only when no rows are
                            // loaded.
                            not_nodata.setVisibility(View.VISIBLE);
                            recyclerView_not.setVisibility(View.GONE);

                        }
                    } else {
                        CommonToast.commonToast(ThinkStatisticActivity.this, result.getMsg());
                        not_nodata.setVisibility(View.VISIBLE);
                        recyclerView_not.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after the try block, so the refresh and progress indicators also close
                // when parsing throws, for example when obj is present but its list is null.
                recyclerView_not.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Mirrors setNotView for page 1. It rebuilds the adapter over list_done and starts a load with
     * whatever page done_sign_page holds.
     */
    public void setDoneView() {
        adapter_done = new DiscussStatisticAdapter(this, list_done);
        recyclerView_done.setAdapter(adapter_done);
        recyclerView_done.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView_done.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                done_sign_page = 1;
                getDoneSignInList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDoneSignInList();
            }
        });
        getDoneSignInList();
    }

    /**
     * Same request as getNotSignInList, except type is 1 and the page counter is done_sign_page.
     */
    public void getDoneSignInList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("discussId", model.getId().toString());
        map.put("type", String.valueOf(1));
        map.put("page", String.valueOf(done_sign_page));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryBrainstormingPartakeInfoList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                recyclerView_done.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                DiscussPartakeUserVOPGResult result = new DiscussPartakeUserVOPGResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, result.getClass());
                    if (result.isSuccess()) {
                        // Page 1 replaces the rows and any later page appends them. The counter
                        // advances after each successful response, including one with no rows.
                        if ((list_done != null) && (done_sign_page == 1)) {
                            list_done.clear();
                        }
                        done_sign_page++;
                        if ((result.getObj() != null) && (result.getObj().getList().size() != 0)) {
                            list_done.addAll(result.getObj().getList());
                            adapter_done.notifyDataSetChanged();
                            recyclerView_done.onRefreshComplete();
                            try {
                                MyPullToRefreshListView.loadMore(recyclerView_done, result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            done_nodata.setVisibility(View.GONE);
                            recyclerView_done.setVisibility(View.VISIBLE);
                        } else if (list_done.isEmpty()) {
                            done_nodata.setVisibility(View.VISIBLE);
                            recyclerView_done.setVisibility(View.GONE);
                        }
                    } else {
                        CommonToast.commonToast(ThinkStatisticActivity.this, result.getMsg());
                        done_nodata.setVisibility(View.VISIBLE);
                        recyclerView_done.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try block so the refresh and progress indicators close on
                // parse errors too.
                recyclerView_done.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    protected void initEven() {
        tabView.setColor(getResources().getColor(R.color.black1));
        // The tab names are given in page order and must stay aligned with viewList, since
        // onPageScrolled passes the pager position straight to the tab indicator.
        tabView.setNames(new String[]{"未", "已"});
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Drives the tab indicator from the page position and its fractional offset, so it
                // follows the finger during a swipe.
                tabView.setScroll(position, positionOffset);
                Log.d(TAG, "" + position);
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection resets that page's counter to 1 and rebuilds its adapter.
                // Returning to a page therefore reloads it from the first page, and the first
                // response replaces the earlier rows.
                currentIndex = pager.getCurrentItem();
                switch (currentIndex) {
                    case 0: {
                        text_0.setTextColor(getResources().getColor(R.color.black1));
                        text_1.setTextColor(getResources().getColor(R.color.text_gray));

                        not_tv.setTextColor(getResources().getColor(R.color.black1));
                        done_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        not_sign_page = 1;
                        setNotView();
                    }
                    break;
                    // Selecting page 1 is the first place adapter_done and its refresh listener
                    // are created and the first partaking-user request is made.
                    case 1: {
                        text_0.setTextColor(getResources().getColor(R.color.text_gray));
                        text_1.setTextColor(getResources().getColor(R.color.black1));

                        not_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        done_tv.setTextColor(getResources().getColor(R.color.black1));
                        done_sign_page = 1;
                        setDoneView();
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ");

            }
        });
    }

    /**
     * Chart selection callbacks required by OnChartValueSelectedListener; they do nothing here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The activity's own page-change methods do nothing. Page events are handled by the listener
     * added in initEven.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
