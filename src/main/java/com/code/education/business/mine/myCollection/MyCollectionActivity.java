/*
 * Shows a user's collected items on three pages of a ViewPager, and lets the user cancel a
 * collection. Each page is a pull-to-refresh swipe list with an empty-state cover. initView sets
 * up the tab indicator and page listener. initViewPage then inflates the three pages, binds each
 * list to its adapter and its click and refresh callbacks, and starts the first-page request for
 * all three lists at once. Each initList_* sends a paged GET with the stored token, clears its
 * list on page 1, appends the returned items and advances its own page counter. cancelCollect
 * sends the cancel request and, on success, removes the matching item by id from the list that its
 * type code selects; the network callbacks all work on the lists, adapters and progress dialog
 * that the setup steps created.
 */
package com.code.education.business.mine.myCollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.CourseCollectInfoVO;
import com.code.education.business.bean.CourseCollectionResult;
import com.code.education.business.bean.MaterialCollectVO;
import com.code.education.business.bean.MaterialCollectionResult;
import com.code.education.business.bean.McourseCollectionResult;
import com.code.education.business.bean.McourseCollectionVO;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.mine.adapter.SwipeCourseAdapter;
import com.code.education.business.mine.adapter.SwipeMaterialAdapter;
import com.code.education.business.mine.adapter.SwipeMcourseAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.NoSlideViewPager;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.TabView;
import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshListener;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The chart and page-change listener interfaces are implemented only with empty methods; the pager
 * sends its page events to the anonymous listener added in initEven instead.
 */
public class MyCollectionActivity extends BaseActivity implements OnChartValueSelectedListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "MyCollectionActivity";

    /**
     * Injected views: btn_back closes the screen, and box_0 to box_2 are the three tab headers
     * whose clicks select pager pages 0 to 2.
     */
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.box_0)
    private LinearLayout box_0;
    @InjectView(id = R.id.box_1)
    private LinearLayout box_1;
    @InjectView(id = R.id.box_2)
    private LinearLayout box_2;
    /**
     * Tab labels; after initView and each page change, the label with the selected page's digit is
     * text_black and the other two are text_gray.
     */
    @InjectView(id = R.id.text_0)
    private TextView text_0;
    @InjectView(id = R.id.text_1)
    private TextView text_1;
    @InjectView(id = R.id.text_2)
    private TextView text_2;
    /**
     * Filled in initViewPage from three inflations of the same layout; the _0, _1 and _2 suffixes
     * tie together each list, cover, adapter, data list and page counter (0 materials, 1
     * electives, 2 practical courses, per the method docs).
     */
    private SwipePullToRefreshRecycleView recyclerView_0, recyclerView_1, recyclerView_2;
    private LinearLayout no_data_view_0, no_data_view_1, no_data_view_2;
    SwipeMaterialAdapter swipeAdapter_0;
    SwipeCourseAdapter swipeAdapter_1;
    SwipeMcourseAdapter swipeAdapter_2;

    /**
     * Backing data for the three adapters; created once, never reassigned, and changed in place
     * (clear, addAll, remove), with a notify call on the matching adapter after each change.
     */
    private List<MaterialCollectVO> list_0 = new ArrayList<>();
    private List<CourseCollectInfoVO> list_1 = new ArrayList<>();
    private List<McourseCollectionVO> list_2 = new ArrayList<>();
    /**
     * Set in onCreate and used by the toasts inside the network callbacks.
     */
    private Context context;
    /**
     * pageLimit is the page size sent as limit on every list request; each pageIndex_* is the next
     * page its list will request, starting at 1 and reset to 1 by pull-to-refresh. Example: after
     * two successful loads of the materials list, pageIndex_0 is 3 and a load-more asks for
     * page=3&limit=5.
     */
    private int pageLimit = 5, pageIndex_0 = 1, pageIndex_1 = 1, pageIndex_2 = 1;


    /**
     * Empty override; no reload work is done on this screen.
     */
    @Override
    protected void reload() {

    }

    /**
     * Indicator strip moved from onPageScrolled using the page position and offset.
     */
    @InjectView(id = R.id.tabView)
    private TabView tabView;

    //构造适配器
    private PagerAdapter pagerAdapter;
    //存放Viewpage的view列表
    private List<View> viewList = new ArrayList<View>();
    @InjectView(id = R.id.viewPager)
    private NoSlideViewPager pager;
    /**
     * Last page index stored by onPageSelected; -1 until the first page change.
     */
    private int currentIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, so the response callbacks always have a context for
        // their toasts.
        context = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_collection);

    }

    @Override
    protected void setOnClickListener() {
        box_0.setOnClickListener(this);
        box_1.setOnClickListener(this);
        box_2.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Back closes the activity; each box selects the pager page with the same digit, and the
        // page change then reaches onPageSelected in initEven's listener, which recolours the
        // labels.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.box_0:
                pager.setCurrentItem(0);
                break;
            case R.id.box_1:
                pager.setCurrentItem(1);
                break;
            case R.id.box_2:
                pager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // initData is empty; initEven sets the tab names and page listener, then initViewPage
        // builds the pages and starts the three list requests.
        initData();
        initEven();
        initViewPage();
        // Initial colours for page 0, where the pager starts; the listener only recolours on later
        // page changes.
        text_0.setTextColor(getResources().getColor(R.color.text_black));
        text_1.setTextColor(getResources().getColor(R.color.text_gray));
        text_2.setTextColor(getResources().getColor(R.color.text_gray));

    }

    /**
     * CutPasteId is suppressed because the same recycler_view and cover ids are looked up on three
     * separate inflations of one layout.
     */
    @SuppressLint("CutPasteId")
    public void initViewPage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the pager adapter attaches each view to its
        // container in instantiateItem.
        View view0 = inflater.inflate(R.layout.empty_pull_to_refresh_list_view, null);
        View view1 = inflater.inflate(R.layout.empty_pull_to_refresh_list_view, null);
        View view2 = inflater.inflate(R.layout.empty_pull_to_refresh_list_view, null);
        recyclerView_0 = (SwipePullToRefreshRecycleView) view0.findViewById(R.id.recycler_view);
        recyclerView_1 = (SwipePullToRefreshRecycleView) view1.findViewById(R.id.recycler_view);
        recyclerView_2 = (SwipePullToRefreshRecycleView) view2.findViewById(R.id.recycler_view);

        no_data_view_0 = (LinearLayout) view0.findViewById(R.id.cover);
        no_data_view_1 = (LinearLayout) view1.findViewById(R.id.cover);
        no_data_view_2 = (LinearLayout) view2.findViewById(R.id.cover);

        // Page order is view1, view0, view2: pager page 0 shows the electives list
        // (recyclerView_1), page 1 the materials list (recyclerView_0) and page 2 the practical
        // list (recyclerView_2).
        viewList.add(view1);
        viewList.add(view0);
        viewList.add(view2);
        // Fixed three-page adapter whose pages are the prebuilt views in viewList, added to and
        // removed from the container as the pager asks.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                //返回ViewPage的数量
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The View itself is returned as the page key, which is what lets isViewFromObject
                // match it with ==.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in viewList and is re-added unchanged when the
                // page is instantiated again.
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                //判断Object和页面是否是同一个

                return arg0 == arg1;
            }
        };
        // Adapters and listeners must exist before the list requests start, because the
        // asynchronous responses call notifyDataSetChanged on swipeAdapter_* and toggle the
        // recycler and cover views.
        setView_0();
        setView_1();
        setView_2();
        // All three first-page requests start together; each calls showProgress and closes it
        // again in its own callback.
        initList_0();
        initList_1();
        initList_2();
        // The transformer and adapter are applied last, after every page view is fully set up.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(pagerAdapter);

    }


    protected void initEven() {

        tabView.setColor(getResources().getColor(R.color.black));
        tabView.setNames(new String[]{"已", "正", "常"});
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus the fractional offset lets the indicator follow a drag; for
                // example, position 0 with offset 0.5 is halfway to page 1.
                tabView.setScroll(position, positionOffset);
                Log.d(TAG, position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position argument and stores it
                // in currentIndex; with three pages only 0 to 2 occur, and each case colours its
                // own label black and the other two gray.
                currentIndex = pager.getCurrentItem();
                switch (currentIndex) {
                    case 0:
                        text_0.setTextColor(getResources().getColor(R.color.text_black));
                        text_1.setTextColor(getResources().getColor(R.color.text_gray));
                        text_2.setTextColor(getResources().getColor(R.color.text_gray));

                        break;
                    case 1:
                        text_0.setTextColor(getResources().getColor(R.color.text_gray));
                        text_1.setTextColor(getResources().getColor(R.color.text_black));
                        text_2.setTextColor(getResources().getColor(R.color.text_gray));
                        break;
                    case 2:
                        text_0.setTextColor(getResources().getColor(R.color.text_gray));
                        text_1.setTextColor(getResources().getColor(R.color.text_gray));
                        text_2.setTextColor(getResources().getColor(R.color.text_black));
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
     * 资料库
     */
    public void setView_0() {
        // This manager is replaced by the vertical one set at the end of the method, so the later
        // one is the one the list uses.
        recyclerView_0.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_0.addItemDecoration(new MyDividerDecoration());
        swipeAdapter_0 = new SwipeMaterialAdapter(this, list_0);
        recyclerView_0.setAdapter(swipeAdapter_0);
        swipeAdapter_0.setOnClickMyTextView(new SwipeMaterialAdapter.Callback() {

            @Override
            public void onClick(View v, int position) {
                // The tapped row's material id is sent with type 2, which cancelCollect maps to
                // list_0; position is passed, but the response looks the item up by id.
                cancelCollect(position, list_0.get(position).getMaterialId(), 2);
            }
        });
        recyclerView_0.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response clear list_0 before adding, so a refresh
                // replaces the list instead of appending to it.
                pageIndex_0 = 1;
                initList_0();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses pageIndex_0, which the last successful response has already
                // moved to the next page.
                initList_0();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_0.setLayoutManager(llm);
    }

    /**
     * 选修课
     */
    public void setView_1() {
        // Replaced a few lines below by the explicitly vertical manager.
        recyclerView_1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_1.addItemDecoration(new MyDividerDecoration());

        swipeAdapter_1 = new SwipeCourseAdapter(this, list_1);
        recyclerView_1.setAdapter(swipeAdapter_1);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_1.setLayoutManager(llm);
        swipeAdapter_1.setOnClickMyTextView(new SwipeCourseAdapter.Callback() {

            @Override
            public void onClick(View v, int position) {
                // Sends the course id with type 1, which makes cancelCollect search list_1.
                cancelCollect(position, list_1.get(position).getCourseId(), 1);

            }
        });

        recyclerView_1.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next response clear list_1 first.
                pageIndex_1 = 1;
                initList_1();
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last successful one.
                initList_1();
            }
        });
    }

    /**
     * 实操课
     */
    public void setView_2() {
        // Replaced a few lines below by the explicitly vertical manager.
        recyclerView_2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_2.addItemDecoration(new MyDividerDecoration());
        swipeAdapter_2 = new SwipeMcourseAdapter(this, list_2);
        recyclerView_2.setAdapter(swipeAdapter_2);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_2.setLayoutManager(llm);
        swipeAdapter_2.setOnClickMyTextView(new SwipeMcourseAdapter.Callback() {

            @Override
            public void onClick(View v, int position) {
                // Sends the mcourse id with type 3, which makes cancelCollect search list_2.
                cancelCollect(position, list_2.get(position).getMcourseId(), 3);

            }
        });

        recyclerView_2.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next response clear list_2 first.
                pageIndex_2 = 1;
                initList_2();
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last successful one.
                initList_2();
            }
        });
    }


    /**
     * 请求资料库列表
     */
    public void initList_0() {
        // Opens the progress dialog; both callbacks below close it and end the refresh state.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // Example: a first load sends page=1&limit=5, and a load-more after one success sends
        // page=2&limit=5.
        params.put("page", String.valueOf(pageIndex_0));
        params.put("limit", String.valueOf(pageLimit));
        // The stored user token goes in the token header of the GET.
        GetBuilder getBuilder = OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/teacherCenter/queryMaterlCollectList"));

        getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a failed request only the message is shown and the UI released; pageIndex_0
                // is unchanged, so the next load retries the same page.
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
                recyclerView_0.setRefreshComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {
                // Starts from a fresh instance so connResult is never null; if parsing throws, the
                // exception is printed and isSuccess is called on this fresh instance.
                MaterialCollectionResult connResult = new MaterialCollectionResult();
                try {
                    connResult = ObjectMapperFactory.getInstance().readValue(response, MaterialCollectionResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connResult.isSuccess()) {
                    // Only page 1 clears the list, so a refresh replaces it and later pages
                    // append.
                    if (pageIndex_0 == 1) {
                        if (list_0 != null) {
                            list_0.clear();
                        }
                    }
                    // Advanced on every successful response, before obj or its list is checked.
                    pageIndex_0++;

                    if (connResult.getObj() != null) {
                        if (connResult.getObj().getList() != null) {
                            list_0.addAll(connResult.getObj().getList());
                            swipeAdapter_0.notifyDataSetChanged();

                        } else {
                            // A null list is treated as an error reply, and the server message is
                            // shown instead.
                            CommonToast.commonToast(context, connResult.getMsg());
                        }
                        Log.d("list_0:", "" + list_0);
                        try {
                            // Load-more stays enabled only while the server reports a next page;
                            // an exception here is printed, and the empty-state check below still
                            // runs.
                            recyclerView_0.setLoadingMoreEnabled(connResult.getObj().isHasNextPage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //是否展示无数据页面
                        if (list_0 == null || list_0.size() == 0) {
                            recyclerView_0.setVisibility(View.GONE);
                            no_data_view_0.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView_0.setVisibility(View.VISIBLE);
                            no_data_view_0.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs whether or not the reply succeeded, closing the dialog and ending the
                // pull-to-refresh state.
                cancelProgress();
                recyclerView_0.setRefreshComplete();
            }
        });
    }

    /**
     * 请求选修课列表
     */
    public void initList_1() {
        // Same flow as initList_0, using the course collection endpoint with pageIndex_1, list_1
        // and swipeAdapter_1.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageIndex_1));
        params.put("limit", String.valueOf(pageLimit));
        GetBuilder getBuilder = OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/teacherCenter/queryCourseCollectList"));

        getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // Failure leaves pageIndex_1 unchanged, so a retry asks for the same page.
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
                recyclerView_1.setRefreshComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {
                // A fresh instance keeps connResult non-null if parsing throws.
                CourseCollectionResult connResult = new CourseCollectionResult();
                try {
                    connResult = ObjectMapperFactory.getInstance().readValue(response, CourseCollectionResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (connResult.isSuccess()) {
                    // The list is cleared only on page 1, so refreshes replace and load-more
                    // appends.
                    if (pageIndex_1 == 1) {
                        if (list_1 != null) {
                            list_1.clear();
                        }
                    }
                    // Advanced on every successful reply, even when obj turns out to be null.
                    pageIndex_1++;

                    if (connResult.getObj() != null) {
                        if (connResult.getObj().getList() != null) {
                            list_1.addAll(connResult.getObj().getList());
                            swipeAdapter_1.notifyDataSetChanged();
                        } else {
                            CommonToast.commonToast(context, connResult.getMsg());
                        }
                        Log.d("list_1:", "" + list_1);
                        try {
                            // Toggles load-more from the server's next-page flag; any exception is
                            // printed and the flow continues.
                            recyclerView_1.setLoadingMoreEnabled(connResult.getObj().isHasNextPage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //是否展示无数据页面
                        if (list_1 == null || list_1.size() == 0) {
                            recyclerView_1.setVisibility(View.GONE);
                            no_data_view_1.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView_1.setVisibility(View.VISIBLE);
                            no_data_view_1.setVisibility(View.GONE);
                        }
                    }
                }
                // Dialog and refresh state are released for every parsed reply.
                cancelProgress();
                recyclerView_1.setRefreshComplete();
            }
        });
    }

    /**
     * 请求实操课列表
     */
    public void initList_2() {
        // Same flow as initList_0, using the practical-course endpoint with pageIndex_2, list_2
        // and swipeAdapter_2.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageIndex_2));
        params.put("limit", String.valueOf(pageLimit));
        GetBuilder getBuilder = OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken()).url(BaseUrl.getUrl("/teacherCenter/queryMcourseCollectList"));

        getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // Failure leaves pageIndex_2 unchanged, so a retry asks for the same page.
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
                recyclerView_2.setRefreshComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {
                // A fresh instance keeps connResult non-null if parsing throws.
                McourseCollectionResult connResult = new McourseCollectionResult();
                try {
                    connResult = ObjectMapperFactory.getInstance().readValue(response, McourseCollectionResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connResult.isSuccess()) {
                    // The list is cleared only on page 1, so refreshes replace and load-more
                    // appends.
                    if (pageIndex_2 == 1) {
                        if (list_2 != null) {
                            list_2.clear();
                        }
                    }
                    // Advanced on every successful reply, even when obj turns out to be null.
                    pageIndex_2++;

                    if (connResult.getObj() != null) {
                        if (connResult.getObj().getList() != null) {
                            list_2.addAll(connResult.getObj().getList());
                            swipeAdapter_2.notifyDataSetChanged();
                        } else {
                            CommonToast.commonToast(context, connResult.getMsg());
                        }
                        try {
                            // Toggles load-more from the server's next-page flag; any exception is
                            // printed and the flow continues.
                            recyclerView_2.setLoadingMoreEnabled(connResult.getObj().isHasNextPage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //是否展示无数据页面
                        if (list_2 == null || list_2.size() == 0) {
                            recyclerView_2.setVisibility(View.GONE);
                            no_data_view_2.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView_2.setVisibility(View.VISIBLE);
                            no_data_view_2.setVisibility(View.GONE);
                        }
                    }
                }
                // Dialog and refresh state are released for every parsed reply.
                cancelProgress();
                recyclerView_2.setRefreshComplete();
            }
        });
    }

    /**
     * Chart selection callbacks; nothing happens on a selection here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Empty; called first in initView.
     */
    public void initData() {

    }


    /**
     * These activity-level page callbacks are empty; the pager's events go to the anonymous
     * listener registered in initEven.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 取消收藏
     *
     * @param position 列表中的位置
     * @param targetId 收藏对象的id
     * @param type     1 选修课, 2 资料库, 3 实操课
     */
    public void cancelCollect(int position, Long targetId, int type) {
        // targetId and type are sent as query parameters; String.valueOf turns a null targetId
        // into the text null.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("targetId", String.valueOf(targetId));
        map.put("type", String.valueOf(type));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/teacherCenter/cancelCollect"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a failed request only the dialog is closed; no list changes.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A fresh instance keeps connResult non-null if parsing throws.
                        ConnResult connResult = new ConnResult();
                        try {
                            connResult = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The item is looked up again by targetId here, because the list may have
                        // changed since the click.
                        if (connResult.isSuccess()) {
                            // Type codes match the callers in setView_*: 2 searches list_0 by
                            // material id, 1 searches list_1 by course id, and 3 searches list_2
                            // by mcourse id.
                            if (type == 2) {
                                // Linear search for the first entry whose id equals targetId; -1
                                // means the item is no longer in the list, and then nothing is
                                // removed or shown. Example: ids 7, 9, 12 with targetId 9 give
                                // index 1.
                                int index = -1;
                                for (int i = 0; i < list_0.size(); i++) {
                                    if (sameId(targetId, list_0.get(i).getMaterialId())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    CommonToast.commonToast(context, "取消收藏 " + list_0.get(index).getMaterialName() + "成功");
                                    list_0.remove(index);
                                    // notifyItemRemoved reports the removed slot, then
                                    // notifyDataSetChanged rebinds all rows against the shorter
                                    // list.
                                    swipeAdapter_0.notifyItemRemoved(index);
                                    swipeAdapter_0.notifyDataSetChanged();
                                    // Done last, after the adapter has been told about the
                                    // removal.
                                    recyclerView_0.clearLastMenuLayout();
                                }
                            }
                            if (type == 1) {
                                int index = -1;
                                for (int i = 0; i < list_1.size(); i++) {
                                    if (sameId(targetId, list_1.get(i).getCourseId())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    // Same lookup-then-remove steps as the materials branch,
                                    // applied to list_1 and swipeAdapter_1.
                                    CommonToast.commonToast(context, "取消收藏 " + list_1.get(index).getCourseName() + "成功");
                                    list_1.remove(index);
                                    swipeAdapter_1.notifyItemRemoved(index);
                                    swipeAdapter_1.notifyDataSetChanged();
                                    recyclerView_1.clearLastMenuLayout();
                                }
                            }
                            if (type == 3) {
                                int index = -1;
                                for (int i = 0; i < list_2.size(); i++) {
                                    if (sameId(targetId, list_2.get(i).getMcourseId())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    // Same lookup-then-remove steps, applied to list_2 and
                                    // swipeAdapter_2.
                                    CommonToast.commonToast(context, "取消收藏 " + list_2.get(index).getCourseName() + "成功");
                                    list_2.remove(index);
                                    swipeAdapter_2.notifyItemRemoved(index);
                                    swipeAdapter_2.notifyDataSetChanged();
                                    recyclerView_2.clearLastMenuLayout();
                                }
                            }


                        } else {
                            // A reply that is not a success shows the server message and leaves
                            // every list unchanged.
                            CommonToast.commonToast(context, connResult.getMsg());
                        }
                        // Closes the dialog for both outcomes of a parsed reply.
                        cancelProgress();

                    }
                });
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Null-safe Long comparison by value: two null ids match, and a Long 300 equals another Long
     * 300 even when they are distinct objects, where == would compare references.
     */
    private static boolean sameId(Long targetId, Long id) {
        return targetId == null ? id == null : targetId.equals(id);
    }
}
