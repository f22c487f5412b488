/*
 * Shows a student's practice papers for one teaching class as a paged pull-to-refresh list, and
 * opens the matching screen when a row is tapped. initView reads the class passed as the "model"
 * extra and calls setMyExerciseAdapter. That method binds the adapter to the shared
 * myExerciseList, wires pull-down to reload and pull-up to getJobList, and sends the first
 * request. getJobList sends the class, course, page and limit to the server and adds each returned
 * page to myExerciseList, which the adapter reads directly. startPage carries the paging state
 * between calls, so reload must reset it to 1 before it requests.
 */
package com.code.education.business.center.fragment.student.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.exercise.adapter.MyExerciseStudentAdapter;
import com.code.education.business.center.fragment.student.studentBean.PracticeInfoVOResult;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 练习
 *
 */
public class MyExerciseActivity extends BaseActivity {
    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;

    private Context context;
    /**
     * Backing list, shared by reference with the adapter; getJobList changes it in place and then
     * calls notifyDataSetChanged so the rows redraw.
     */
    List<PaperInfoVO> myExerciseList = new ArrayList<PaperInfoVO>();
    private MyExerciseStudentAdapter myExerciseStudentAdapter;
    private int score;
    private int state;
    /**
     * Next page number to request, counted from 1. reload resets it to 1 and each successful
     * response advances it. With limit 10, the first request asks for page 1 and the next pull-up
     * asks for page 2.
     */
    private int startPage = 1;
    private int currentIndex = -1;

    /**
     * Page size, sent as the limit parameter.
     */
    private Integer limit = 10;
    /**
     * Teaching class taken from the launching intent; getJobList reads its id and course id, so it
     * must be set before the first request.
     */
    private TeachingClassVO model;

    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏系统状态栏
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_exercise);
        // 隐藏系统状态栏
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    protected void initView() {

        // Must run before setMyExerciseAdapter, which sends the first request using this model.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("练习");

        setMyExerciseAdapter();
    }

    @Override
    protected void reload() {
        // Resetting to page 1 makes the next successful response clear the list before it adds
        // rows, instead of appending to it.
        startPage = 1;
        getJobList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs here, so coming back from the screens started with
        // request code 9001 does not refresh the list; a pull-down does.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *
     * 设置我的练习
     */
    public void setMyExerciseAdapter() {
        myExerciseStudentAdapter = new MyExerciseStudentAdapter(getActivity(), myExerciseList);
        listView.setAdapter(myExerciseStudentAdapter);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getJobList();
            }
        });

        getJobList();
        myExerciseStudentAdapter.setCallback(new MyExerciseStudentAdapter.Callback() {

            @Override
            public void onClick(View view, int position) {
                // Answered papers open the result screen and unanswered ones open the detail
                // screen; both receive the tapped paper and the class model.
                if (myExerciseList.get(position).getStudentIsAnswer()) {
                    Intent intent = new Intent(MyExerciseActivity.this, MyExerciseResultActivity.class);
                    intent.putExtra("paper", myExerciseList.get(position));
                    intent.putExtra("model", model);
                    startActivityForResult(intent, 9001);
                } else {
                    Intent intent = new Intent(MyExerciseActivity.this, ExerciseDetailActivity.class);
                    intent.putExtra("paper", myExerciseList.get(position));
                    intent.putExtra("model", model);
                    startActivityForResult(intent, 9001);
                }

            }
        });
    }

    /*
     * 获取我的练习列表
     */
    private void getJobList() {

        showProgress();
        //参数设置
        Map<String, String> params = new HashMap<String, String>();//直接注解到URL
        params.put("classId", String.valueOf(model.getId()));
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("courseId", String.valueOf(model.getCourseId()));
        params.put("kind", String.valueOf(5));
        params.put("page", String.valueOf(startPage));
        params.put("limit", String.valueOf(limit));


        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryPracticeList"));
        // The token is sent both as a header and as a query parameter.
        getBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                // Stops the pull animation on a network failure so the list can be pulled again;
                // the rows already loaded are left as they were.
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PracticeInfoVOResult result = new PracticeInfoVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, PracticeInfoVOResult.class);

                    // Lets the shared token check act on the result code before success is
                    // examined.
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        if (myExerciseList != null) {
                            // Only a page-1 response replaces the list; later pages are appended.
                            if (startPage == 1) {
                                myExerciseList.clear();
                            }
                        }
                        // Advances even when the page turns out empty, so a later pull-up asks for
                        // the page after it.
                        startPage++;
                        // An empty page shows the no-data layout and hides the list only when
                        // no rows are loaded.
                        if (result.getObj() != null && result.getObj().getList().size() > 0) {
                            myExerciseList.addAll(result.getObj().getList());
                            myExerciseStudentAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            boolean hasNext = result.getObj().isHasNextPage();
                            try {
                                // Passes the server's hasNextPage flag so further pull-up loading
                                // can be allowed or stopped; any exception from this call is only
                                // logged.
                                MyPullToRefreshListView.loadMore(listView, hasNext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            layout_nodata.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            myExerciseStudentAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            if (myExerciseList.isEmpty()) {
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        CommonToast.commonToast(MyExerciseActivity.this, result.getMsg());
                        listView.onRefreshComplete();
                        // A failure reported by the server swaps in the no-data layout even when
                        // rows from earlier pages are loaded.
                        layout_nodata.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse and view errors are logged and shown; the progress dialog is still
                    // dismissed below.
                    e.printStackTrace();
                    CommonToast.commonToast(MyExerciseActivity.this, "加载失败");
                    listView.onRefreshComplete();
                }
                // Runs for success, server failure and caught exceptions alike, so the progress
                // dialog opened at the start of getJobList is closed on each parsed response.
                cancelProgress();
            }
        });
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
