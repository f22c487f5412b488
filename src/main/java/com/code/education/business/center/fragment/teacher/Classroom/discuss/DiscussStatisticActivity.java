/*
 * Shows participation statistics for one classroom discussion. A header request fills the two tab
 * counts. A two-page ViewPager lists students who have not taken part (type 0, page 0) and who
 * have (type 1, page 1), both loaded from the same paged endpoint. initView must read the
 * discussion model from the intent before any request runs, because every request sends its id.
 * Each list keeps its own page counter and backing list, and selecting a page resets that counter
 * and reloads from page 1.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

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
 * Besides the anonymous pager listener registered in initEven, the class itself implements the
 * chart and page-change interfaces, and all of those overrides have empty bodies.
 */
public class DiscussStatisticActivity extends BaseActivity implements OnChartValueSelectedListener, ViewPager.OnPageChangeListener {
    public final static String TAG = "DiscussStatistic";
    private Context context;
    /**
     * Holds the two inflated page views in pager order: index 0 is the not-taken-part list, index
     * 1 the taken-part list.
     */
    private List<View> viewList = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private PullToRefreshListView recyclerView_not;
    private PullToRefreshListView recyclerView_done;
    private DiscussStatisticAdapter adapter_not;
    private DiscussStatisticAdapter adapter_done;
    /**
     * Backing lists are handed by reference to the adapters, so the response handlers mutate them
     * in place and then call notifyDataSetChanged rather than replacing them.
     */
    List<DiscussPartakeUserVO> list_done = new ArrayList<>();
    List<DiscussPartakeUserVO> list_not = new ArrayList<>();
    /**
     * The discussion passed in by enterIn. Its id is sent with every request, so it must be set
     * before any query runs.
     */
    private LanclassDiscussVO model;

    @InjectView(id = R.id.box_0)
    private LinearLayout box_0;
    @InjectView(id = R.id.box_1)
    private LinearLayout box_1;
    @InjectView(id = R.id.release)
    private ImageView release;
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.text_0)
    private TextView text_0;
    @InjectView(id = R.id.text_1)
    private TextView text_1;
    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    @InjectView(id = R.id.not_tv)
    private TextView not_tv;
    @InjectView(id = R.id.done_tv)
    private TextView done_tv;

    /**
     * Starts at -1 until the first page-selected event records which page is showing.
     */
    private int currentIndex = -1;
    private LinearLayout not_nodata;
    private LinearLayout done_nodata;
    /**
     * Next page number to request for each list. After every successful response the counter is
     * one ahead of the page just loaded.
     */
    private int not_sign_page = 1;
    private int done_sign_page = 1;
    /**
     * Replaced by the server's statistics object once the count query succeeds.
     */
    private LanclassDiscussStatisticsVO info = new LanclassDiscussStatisticsVO();

    /**
     * Serializes the discussion under the key "model", which initView reads back, and starts this
     * screen with request code 9001 so the caller can match the result.
     */
    public static void enterIn(Activity activity, LanclassDiscussVO item) {
        Intent intent = new Intent(activity, DiscussStatisticActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", item);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is applied before setContentView inflates the layout.
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_discuss_statistic);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        // All three views route through onSingleClick via this activity as listener.
        box_0.setOnClickListener(this);
        box_1.setOnClickListener(this);
        release.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.box_0:
                // Changing the page fires the registered page listener, which recolours the tabs
                // and reloads the chosen list.
                pager.setCurrentItem(0);
                break;
            case R.id.box_1:
                pager.setCurrentItem(1);
                break;
            case R.id.release:
                // Opens the graph screen for the same discussion model.
                StatisticalGraphActivity.enterIn(this, model);
                break;
            default:
        }
    }

    @Override
    protected void initView() {
        // If the extra is missing, model is null and the first model.getId() call in
        // queryDiscussStatistics throws, so this read must stay first.
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        queryDiscussStatistics();
        showTopBack();
        showTopTitle("讨论统计");
        // Builds the pages and starts loading the not-taken-part list. The taken-part list is
        // fetched only once page 1 is selected.
        initViewPage();
        initEven();
        // Initial colours mark page 0 as active, matching the pager's starting item.
        text_0.setTextColor(getResources().getColor(R.color.black1));
        text_1.setTextColor(getResources().getColor(R.color.text_gray));
        not_tv.setTextColor(getResources().getColor(R.color.black1));
        done_tv.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Fetches totals for the discussion and writes them in parentheses into the tab labels:
     * notPartakeCount goes to text_0 and partakeCount to text_1. For example, a count of 5 shows
     * as "(5)". The token is sent both as a header and as a query parameter.
     */
    private void queryDiscussStatistics() {
        Map<String, String> map = new HashMap<>();
        map.put("discussId", model.getId().toString());
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryDiscussStatistics"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassDiscussStatisticsVOResult result = new LanclassDiscussStatisticsVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussStatisticsVOResult.class);

                    // On an unsuccessful result the labels keep their previous text. Parse
                    // failures are only printed.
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

    /**
     * Inflates both page layouts without a parent and keeps the resulting views in viewList. The
     * adapter then adds and removes those same instances, so a page's list and empty-state view
     * persist across being destroyed and re-created.
     */
    @SuppressLint("WrongViewCast")
    public void initViewPage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.not_sign_layout, null);
        View view1 = inflater.inflate(R.layout.empty_resycle_view, null);
        recyclerView_not = view.findViewById(R.id.list_view);
        // Each layout has its own list and empty-state view, and the two are toggled against each
        // other by the response handlers.
        not_nodata = view.findViewById(R.id.nodata);
        recyclerView_done = view1.findViewById(R.id.list_view);
        done_nodata = view1.findViewById(R.id.nodata);
        viewList.add(view);
        viewList.add(view1);
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which is why isViewFromObject can
                // compare by identity.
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

        // Resetting to page 1 makes the first response clear list_not before appending.
        not_sign_page = 1;
        // Called before setAdapter, so the first request is already in flight while the pager is
        // attached.
        setNotView();

        // 设置页面切换特效
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Creates a fresh adapter over the existing list_not each time page 0 is selected. Pull-down
     * resets the counter to 1 so the response replaces the list, while pull-up keeps the counter
     * and appends the next page. It then triggers an immediate load.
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
        getNotSignInList();
    }

    /**
     * Requests one page of non-participants (type 0) using not_sign_page, with a progress
     * indicator that every path ends by cancelling.
     */
    public void getNotSignInList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("discussId", model.getId().toString());
        map.put("type", String.valueOf(0));
        map.put("page", String.valueOf(not_sign_page));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryDiscussPartakeInfoList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                recyclerView_not.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                DiscussPartakeUserVOPGResult result = new DiscussPartakeUserVOPGResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, DiscussPartakeUserVOPGResult.class);
                    if (result.isSuccess()) {
                        //默认清空数据
                        if (list_not != null && not_sign_page == 1) {
                            list_not.clear();
                        }
                        // Incremented on every successful response, even an empty one. Example:
                        // pull-down sets 1, the response clears and fills the list, and the
                        // counter becomes 2; the next pull-up asks for page 2, appends it, and
                        // leaves 3.
                        ++not_sign_page;

                        // When a later page comes back empty but earlier rows exist, neither
                        // branch runs and the visible list is left unchanged.
                        if (result.getObj() != null && result.getObj().getList().size() != 0) {
                            list_not.addAll(result.getObj().getList());
                            adapter_not.notifyDataSetChanged();
                            recyclerView_not.onRefreshComplete();
                            try {
                                // Tells the refresh view whether more pages exist, based on the
                                // server's hasNextPage flag. An exception here is printed and does
                                // not stop the visibility update below.
                                MyPullToRefreshListView.loadMore(recyclerView_not, result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            not_nodata.setVisibility(View.GONE);
                            recyclerView_not.setVisibility(View.VISIBLE);
                        } else if (list_not.isEmpty()) {
                            not_nodata.setVisibility(View.VISIBLE);
                            recyclerView_not.setVisibility(View.GONE);
                        }
                    } else {
                        // On a server-side failure the server message is shown and the empty-state
                        // view replaces the list, even if rows were loaded earlier.
                        CommonToast.commonToast(DiscussStatisticActivity.this, result.getMsg());
                        not_nodata.setVisibility(View.VISIBLE);
                        recyclerView_not.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the taken-part loader, a parse failure here is also shown to the
                    // user.
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }
                // Ends the pull animation and progress on every response outcome, including after
                // caught exceptions.
                recyclerView_not.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Mirrors setNotView for the taken-part list and runs only when page 1 is selected. Each
     * selection rebuilds the adapter and listener and loads page 1 again.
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
     * Same request as getNotSignInList but with type 1 and done_sign_page, filling list_done and
     * toggling done_nodata.
     */
    public void getDoneSignInList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("discussId", model.getId().toString());
        map.put("type", String.valueOf(1));
        map.put("page", String.valueOf(done_sign_page));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryDiscussPartakeInfoList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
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
                    result = ObjectMapperFactory.getInstance().readValue(response, DiscussPartakeUserVOPGResult.class);
                    if (result.isSuccess()) {
                        //默认清空数据
                        if (list_done != null && done_sign_page == 1) {
                            list_done.clear();
                        }
                        // Advances even when the returned page is empty, as in the not-taken-part
                        // loader.
                        ++done_sign_page;
                        if (result.getObj() != null && result.getObj().getList().size() != 0) {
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
                        CommonToast.commonToast(DiscussStatisticActivity.this, result.getMsg());
                        // Server failure hides any rows already loaded behind the empty-state
                        // view.
                        done_nodata.setVisibility(View.VISIBLE);
                        recyclerView_done.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Parse failures here are only printed, with no toast.
                    e.printStackTrace();
                }
                recyclerView_done.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Sets up the tab indicator and the pager listener that actually drives page changes.
     */
    protected void initEven() {
        tabView.setColor(getResources().getColor(R.color.black1));
        tabView.setNames(new String[]{"已", "未"});

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //指示器跟着滑动
                tabView.setScroll(position, positionOffset);
                Log.d(TAG, position + "");
            }

            @Override
            public void onPageSelected(int position) {
                //tab字体颜色
                currentIndex = pager.getCurrentItem();
                switch (currentIndex) {
                    case 0:

                        text_0.setTextColor(getResources().getColor(R.color.black1));
                        text_1.setTextColor(getResources().getColor(R.color.text_gray));
                        not_tv.setTextColor(getResources().getColor(R.color.black1));
                        done_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        // Resetting before setNotView makes the reload start at page 1 and replace
                        // the list, so returning to a tab always refreshes it.
                        not_sign_page = 1;
                        setNotView();
                        break;
                    case 1:
                        text_0.setTextColor(getResources().getColor(R.color.text_gray));
                        text_1.setTextColor(getResources().getColor(R.color.black1));
                        not_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        done_tv.setTextColor(getResources().getColor(R.color.black1));
                        // Page 1 is loaded for the first time here. The reset makes every later
                        // return to this tab reload it from the start.
                        done_sign_page = 1;
                        setDoneView();
                        break;
                    default:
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
     * Chart selection callbacks have empty bodies.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * The base-class reload hook does nothing on this screen. Data is refreshed through
     * pull-to-refresh and page selection instead.
     */
    @Override
    protected void reload() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * These page-change overrides are not the listener added in initEven, and all of them have
     * empty bodies.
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
