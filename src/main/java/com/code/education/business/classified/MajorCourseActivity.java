/*
 * Shows a paged list of courses, optionally limited to one major, which the user can sort as all,
 * hottest or latest, and can pull to refresh or extend. initView reads the major id and title from
 * the launching intent and calls initList, which binds the adapter to the shared list and starts
 * the first load through initData. Each initData call sends a GET with the page, limit, optional
 * hierarchy and orderType. Its callback either replaces or extends the list, depending on
 * pageIndex. The tab clicks, the empty-state cover and pull-down all reset to page 1, while
 * pull-up requests the next page.
 */
package com.code.education.business.classified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SearchCourseResult;
import com.code.education.business.bean.SolrCourseVO;
import com.code.education.business.classified.adapter.SearchCourseListAdapter;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MajorCourseActivity extends BaseActivity {
    @InjectView(id = R.id.btn_search)
    private ImageButton search;
    @InjectView(id = R.id.choose_latest)
    private TextView chooseLatest;
    @InjectView(id = R.id.choose_hottest)
    private TextView chooseHottest;
    @InjectView(id = R.id.choose_all)
    private TextView chooseAll;
    @InjectView(id = R.id.course_list)
    private PullToRefreshListView courseList;
    /**
     * This is the same instance the adapter holds from initList onward. The response handler
     * clears and fills it in place, so it must not be reassigned after initList, or the adapter
     * would keep showing the old list.
     */
    private List<SolrCourseVO> list;
    /**
     * Next page to request, counted from 1. It is advanced after each parsed response, so after
     * the first load of page 1 it is 2, and a pull-up then asks for page 2.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    /**
     * Counts initData calls. Each response callback compares its captured number against this
     * value to drop responses from requests that a newer call has superseded.
     */
    private int requestId = 0;
    /**
     * Read from the intent with -1 as the default, and -1 means no major filter is sent.
     */
    private Long majorId;
    private int courseFlag = 0; //0表示全部, 1表示最热, 2表示最新（作为orderType提交）
    public static final String TAG = "MajorCourseActivity";
    private SearchCourseListAdapter courseAdapter;
    private Intent intent;
    @InjectView(id = R.id.cover)
    private LinearLayout cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_course);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        chooseLatest.setOnClickListener(this);
        chooseHottest.setOnClickListener(this);
        chooseAll.setOnClickListener(this);
        search.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    /**
     * Set in initView and used as the source context of the search intent.
     */
    Context mContext;

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                Intent intent = new Intent(mContext, SearchCourseActivity.class);
                // The current sort tab decides which extra the search screen gets: flag 1 adds
                // hierarchy, flag 2 adds isBoutique, and flag 0 adds neither.
                if (courseFlag == 1) {
                    intent.putExtra("hierarchy", true);
                } else if (courseFlag == 2) {
                    intent.putExtra("isBoutique", true);
                }
                intent.putExtra("isMcourse", false);
                intent.putExtra("major", majorId);
                startActivity(intent);
                break;
            case R.id.choose_all:
                // Each tab sets courseFlag before refreshList, so the new request carries the
                // matching orderType, and colours only the chosen label black.
                courseFlag = 0;
                chooseAll.setTextColor(getResources().getColor(R.color.text_black));
                chooseLatest.setTextColor(getResources().getColor(R.color.text_gray));
                chooseHottest.setTextColor(getResources().getColor(R.color.text_gray));
                refreshList();
                break;
            case R.id.choose_latest:
                courseFlag = 2;
                chooseAll.setTextColor(getResources().getColor(R.color.text_gray));
                chooseLatest.setTextColor(getResources().getColor(R.color.text_black));
                chooseHottest.setTextColor(getResources().getColor(R.color.text_gray));
                refreshList();
                break;
            case R.id.choose_hottest:
                courseFlag = 1;
                chooseAll.setTextColor(getResources().getColor(R.color.text_gray));
                chooseLatest.setTextColor(getResources().getColor(R.color.text_gray));
                chooseHottest.setTextColor(getResources().getColor(R.color.text_black));
                refreshList();
                break;
            // The cover shows only when the list came back empty. Tapping it retries from page 1
            // through refreshList.
            case R.id.cover:
                refreshList();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        mContext = getActivity();
        cover.setVisibility(View.GONE);
        intent = getIntent();
        majorId = intent.getLongExtra("major", -1);
        String title = intent.getStringExtra("title");
        if (title != null) {
            showTopTitle(title);
        } else {
            showTopTitle("全部课程");
        }
        search.setVisibility(View.VISIBLE);
        chooseAll.setTextColor(getResources().getColor(R.color.text_black));
        chooseLatest.setTextColor(getResources().getColor(R.color.text_gray));
        chooseHottest.setTextColor(getResources().getColor(R.color.text_gray));
        initList();
    }

    @Override
    protected void reload() {

    }

    public void refreshList() {
        // Resetting to 1 makes the response handler clear the list before adding rows, so the
        // results replace the old rows rather than append to them.
        pageIndex = 1;
        initData();
    }


    public void initData() {
        //网络请求
        showProgress();
        // Pre-increment makes this request's number the newest. Any later call bumps requestId and
        // makes this callback ignore its response.
        final int thisRequest = ++requestId;
        Map<String, String> mapParams = new HashMap<String, String>();
        // The token is sent both as a query parameter and as a header.
        mapParams.put("token", WorkApplication.getmSpUtil().getToken());
        mapParams.put("page", String.valueOf(pageIndex));
        mapParams.put("limit", String.valueOf(pageLimit));
        // majorId is a Long, so this comparison unboxes it. The hierarchy filter is sent only when
        // a major id came with the intent.
        if (majorId != -1) {
            mapParams.put("hierarchy", String.valueOf(majorId));
        }
        mapParams.put("orderType", String.valueOf(courseFlag));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/homePage/getCourseList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(mapParams)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A stale response returns here without touching the list, the progress
                        // indicator or the refresh state.
                        if (thisRequest != requestId) return;
                        // If parsing fails, the error is reported and the list and pageIndex are
                        // left as they are.
                        SearchCourseResult result = new SearchCourseResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, SearchCourseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            cancelProgress();
                            courseList.onRefreshComplete();
                            return;
                        }
                        // pageIndex is read when the response arrives, not when the request was
                        // sent, so a page 1 response clears the old rows first. pageIndex then
                        // moves to the next page whether or not any rows came back.
                        if (pageIndex == 1) {
                            if (list != null)
                                list.clear();
                        }
                        pageIndex++;
                        // A null obj adds nothing, so an empty first page leaves the list empty
                        // and the branch below shows the cover.
                        if (result.getObj() != null)
                            list.addAll(result.getObj());
                        Log.d("classify list:", list + "");
                        if (list != null && list.size() != 0) {
                            // The adapter refresh is posted back to the UI thread with
                            // runOnUiThread, so it runs after this callback finishes rather than
                            // inside it.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            courseAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }.start();
                            courseList.setVisibility(View.VISIBLE);
                            cover.setVisibility(View.GONE);
                        } else {
                            courseList.setVisibility(View.GONE);
                            cover.setVisibility(View.VISIBLE);
                        }
                        cancelProgress();
                        courseList.onRefreshComplete();
                    }

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        courseList.onRefreshComplete();
                    }
                });
    }

    public void initList() {
        list = new ArrayList<SolrCourseVO>();
        // The adapter receives the same list object, so the in-place changes made in initData are
        // what it displays.
        courseAdapter = new SearchCourseListAdapter(getActivity(), (ArrayList) list);
        courseList.setAdapter(courseAdapter);
        courseAdapter.setCallback(new SearchCourseListAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // position indexes the shared list, so it matches the tapped row only while the
                // list and the adapter stay in step.
                CourseDetailsActivity.enterIn(getActivity(), list.get(position).getId());
            }
        });
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which loads whatever
        // pageIndex the last response left.
        courseList.setMode(PullToRefreshBase.Mode.BOTH);
        courseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        // Initial load of the first page, once the adapter and the refresh listener are in place.
        pageIndex = 1;
        initData();
    }
}
