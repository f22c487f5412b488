/*
 * Shows a pull-to-refresh, paged list of exercises for one teaching class, which arrives as a
 * serialized TeachingClassVO. initView reads that class from the intent before setJobListAdapter
 * builds the adapter and starts the first load, because each request takes the class and course
 * ids from it. Pull-down and reload set startPage back to 1 and then fetch, while pull-up fetches
 * whatever page startPage holds. getJobList sends an HTTP GET, and its callback parses the JSON,
 * clears the shared jobList on page 1, appends rows, advances startPage and switches between the
 * list and the empty view.
 */
package com.code.education.business.center.fragment.teacher.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.ExerciseInfoResult;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exercise.adapter.ExerciseListAdapter;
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

public class ExerciseListActivity extends BaseActivity {

    @InjectView(id = R.id.job_listView)
    private PullToRefreshListView job_listView;

    private ExerciseListAdapter exerciseListAdapter;
    /**
     * Next page number to request. It starts at 1 and goes up after each successful response,
     * whether or not that page held rows.
     */
    private int startPage;
    /**
     * The same list instance is handed to ExerciseListAdapter, so it is cleared and filled in
     * place rather than replaced.
     */
    private List<PaperInfoVO> jobList = new ArrayList<>();

    private TeachingClassVO model;

    /**
     * Empty-state view, shown in place of the list when no rows are loaded.
     */
    @InjectView(id = R.id.job_notata)
    private LinearLayout job_notata;

    /**
     * Starts the screen for a result with request code 9001 and passes the class under the "model"
     * extra that initView reads back.
     */
    public static void enterIn(Activity activity, TeachingClassVO teachingClassVO) {
        Intent intent = new Intent(activity, ExerciseListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("model", teachingClassVO);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void initView() {
        // Must be read before setJobListAdapter, which gives model to the adapter and starts a
        // request that reads its ids.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("练习");

        setJobListAdapter();
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void reload() {
        // Resetting to 1 makes the next successful response clear jobList before it adds rows.
        startPage = 1;
        getJobList();
    }

    public void setJobListAdapter() {
        exerciseListAdapter = new ExerciseListAdapter(this, jobList, model);
        job_listView.setAdapter(exerciseListAdapter);
        // BOTH enables both gestures: pull-down reloads from page 1 and pull-up fetches the next
        // page.
        job_listView.setMode(PullToRefreshBase.Mode.BOTH);
        job_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves startPage unchanged. After page 1 has loaded it is 2, so the rows for
                // page 2 are appended.
                getJobList();
            }
        });
        // Loads right away from page 1, so the next pull-up asks for page 2.
        startPage = 1;
        getJobList();
    }

    private void getJobList() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // Reads ids from model, so this runs only after initView has set it.
        map.put("classId", String.valueOf(model.getId()));
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("courseId", String.valueOf(model.getCourseId()));
        map.put("kind", String.valueOf(5));
        map.put("page", String.valueOf(startPage));
        // The token is sent both as a query parameter and as a request header.
        GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryClassExaminationList")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                job_listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                ExerciseInfoResult result = new ExerciseInfoResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ExerciseInfoResult.class);
                    // The token check runs on the result code before the success flag is examined.
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        if (jobList != null && startPage == 1) {
                            jobList.clear();
                        }
                        // Advanced before the page contents are checked. For example, a successful
                        // page 1 with no rows still leaves startPage at 2.
                        startPage++;
                        // A null or empty page shows the empty view only when no rows are loaded.
                        if (result.getObj() != null && result.getObj().getList().size() != 0) {
                            jobList.addAll(result.getObj().getList());
                            exerciseListAdapter.notifyDataSetChanged();
                            job_listView.onRefreshComplete();
                            boolean hasMore = result.getObj().isHasNextPage();
                            try {
                                // Hands hasNextPage to MyPullToRefreshListView.loadMore. The local
                                // try keeps an exception there from skipping the visibility change
                                // that follows.
                                MyPullToRefreshListView.loadMore(job_listView, hasMore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            job_notata.setVisibility(View.GONE);
                            job_listView.setVisibility(View.VISIBLE);
                        } else if (jobList.isEmpty()) {
                            job_notata.setVisibility(View.VISIBLE);
                            job_listView.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed result keeps any rows already shown and switches to the empty
                        // view only when there are none.
                        CommonToast.commonToast(getActivity(), result.getMsg());
                        if (jobList.isEmpty()) {
                            job_notata.setVisibility(View.VISIBLE);
                            job_listView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }
                // Reached after the success, failure and exception paths alike, so the spinner and
                // the progress dialog stop in each case.
                job_listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    @Override
    public void onSingleClick(View v) {

    }
}
