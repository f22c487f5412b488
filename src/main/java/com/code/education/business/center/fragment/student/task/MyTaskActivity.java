/*
 * Shows a student's homework papers for one teaching class as a paged pull-to-refresh list, and
 * opens a different screen for a row depending on its answer state. initView reads the class from
 * the "model" intent extra, then builds the adapter over myExerciseList, wires the pull listeners
 * and triggers the first fetch. getJobList requests one page and, on success, clears the list for
 * page 1, appends the rows, advances startPage and switches between the list and the no-data
 * layout. Pulling down resets paging through reload, and pulling up fetches the next page.
 */
package com.code.education.business.center.fragment.student.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.studentBean.TaskInfoVOResult;
import com.code.education.business.center.fragment.student.task.adapter.MyTaskAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyTaskActivity extends BaseActivity {

    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    private Context context;
    /**
     * 获取传递过来的值
     */
    public TeachingClassVO model;
    /**
     * 获取我的练习信息
     */
    private MyTaskAdapter myTaskAdapter;
    /*****获取传递数据 答题权限******/
    private int score;
    private int state;
    /**
     * Backs the adapter and is changed in place: cleared on page 1 and appended to for later
     * pages, with the adapter notified after each change. Row clicks read the paper by position
     * from this same list.
     */
    List<PaperPublishVO> myExerciseList = new ArrayList<>();
    /**
     * Left at 1 and never touched by the paging logic below, which uses startPage instead.
     */
    private int startPage_task = 1;
    private int currentIndex = -1;
    /**
     * The next page to request. It starts at 1, is reset to 1 by reload, and goes up by one after
     * every successful response, even when that page is empty.
     */
    private int startPage = 1;
    /**
     * Page size sent as the "limit" parameter of each request.
     */
    private Integer limit = 10;

    /**
     * 加载布局文件
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    public void onSingleClick(View v) {
        switch (v
                .getId()) {
            default:
                break;
        }
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void initView() {
        // getJobList dereferences this for the class id, so the activity needs the "model" extra
        // or the first fetch throws.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("作业");
        setMyExerciseAdapter();
    }

    @Override
    protected void reload() {
        // Resetting to 1 makes the next successful response clear the list before appending, so a
        // pull-down replaces the rows instead of duplicating them.
        startPage = 1;
        getJobList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only forwards to super, so returning from a detail screen opened with request code
        // 9001 does not refresh the list here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setMyExerciseAdapter() {
        myTaskAdapter = new MyTaskAdapter(getActivity(), myExerciseList, model);
        listView.setAdapter(myTaskAdapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH); // 设置可以上拉下拉
        // Pull-down restarts from page 1 through reload; pull-up calls getJobList with the current
        // startPage, which is already one past the last page loaded.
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
        // The first fetch runs once the adapter and listeners are in place; with startPage at 1 it
        // starts from an empty list.
        getJobList();
        myTaskAdapter.setCallback(new MyTaskAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // Picks the screen from the row's answer state: 3 or 4 opens TaskDetailActivity, 1
                // opens MyTaskPreviewActivity, and any other value opens MyTaskResultActivity.
                // Each gets the row's paper as the "paper" extra. A null state throws at
                // byteValue.
                if (myExerciseList.get(position).getStudentAnswerState().byteValue() == 4 ||
                        myExerciseList.get(position).getStudentAnswerState().byteValue() == 3) {
                    Intent intent = new Intent(MyTaskActivity.this, TaskDetailActivity.class);
                    intent.putExtra("paper", myExerciseList.get(position));
                    startActivityForResult(intent, 9001);
                } else if (myExerciseList.get(position).getStudentAnswerState().byteValue() == 1) {
                    Intent intent = new Intent(MyTaskActivity.this, MyTaskPreviewActivity.class);
                    intent.putExtra("paper", myExerciseList.get(position));
                    startActivityForResult(intent, 9001);
                } else {
                    Intent intent = new Intent(MyTaskActivity.this, MyTaskResultActivity.class);
                    intent.putExtra("paper", myExerciseList.get(position));
                    startActivityForResult(intent, 9001);
                }
            }
        });
    }

    /**
     * 获取作业列表列表
     */
    private void getJobList() {
        // The progress indicator opened here is closed in onErrorCall and at the end of
        // onResponseCall, so every path closes it.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", String.valueOf(model.getId()));
        // The token is sent both as a query parameter and as a header.
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("kind", String.valueOf(2));
        map.put("page", String.valueOf(startPage));
        map.put("limit", String.valueOf(limit));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryCommitPaperList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network failure the message is shown and the refresh spinner
                        // stopped. startPage is unchanged, so the same page is requested again on
                        // the next pull.
                        CommonToast.commonToast(MyTaskActivity.this.getActivity(), e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        TaskInfoVOResult practiceInfoResult = new TaskInfoVOResult();
                        try {
                            practiceInfoResult = ObjectMapperFactory.getInstance().readValue(response, TaskInfoVOResult.class);
                            // Checks the result code for an expired token before the success flag
                            // is read.
                            RequestDemo.checkTokenFilure(MyTaskActivity.this.getActivity(), practiceInfoResult.getResultCode());
                            if (practiceInfoResult.isSuccess()) {
                                // Only a page-1 response clears the list. For example, the first
                                // load requests page 1, clears, appends 10 rows and sets startPage
                                // to 2; a pull-up then appends page 2 without clearing.
                                if (myExerciseList != null && startPage == 1) {
                                    myExerciseList.clear();
                                }
                                startPage++;
                                // A null obj or an empty list swaps in the no-data layout when no
                                // rows are loaded. A null list inside obj throws and falls to the
                                // outer catch.
                                if (practiceInfoResult.getObj() == null || practiceInfoResult.getObj().getList().size() <= 0) {
                                    myTaskAdapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    // The no-data layout appears only if nothing is loaded at all.
                                    // An empty later page leaves the rows already shown in place.
                                    if (myExerciseList.isEmpty()) {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                } else {
                                    myExerciseList.addAll(practiceInfoResult.getObj().getList());
                                    myTaskAdapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    // The server's next-page flag is passed to loadMore to set
                                    // whether pull-up loading stays available; any exception there
                                    // is only printed, so the list still becomes visible below.
                                    boolean hasNextPage = practiceInfoResult.getObj().isHasNextPage();
                                    //加载更多设置
                                    try {
                                        MyPullToRefreshListView.loadMore(listView, hasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    layout_nodata.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On a non-success result the server message is shown and the
                                // no-data layout replaces the list, even if rows were already
                                // loaded.
                                CommonToast.commonToast(MyTaskActivity.this, practiceInfoResult.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Parse and null-data errors are logged and shown; the progress dialog
                            // is still closed below.
                            e.printStackTrace();
                            CommonToast.commonToast(MyTaskActivity.this.getActivity(), e.getMessage());
                            listView.onRefreshComplete();
                        }
                        cancelProgress();
                    }
                });
    }
}
