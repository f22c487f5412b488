/*
 * Shows the published papers of one teaching class as a paged pull-to-refresh list, and opens the
 * publishing screen from the release button. initView reads the class from the intent and calls
 * setJobListAdapter, which binds jobList to the adapter, wires pull-down to reload and pull-up to
 * getJobList, and loads the first page. getJobList fetches the page held in startPage: reload
 * resets it to 1 and each successful response advances it. Each response decides whether the list
 * or the empty view is shown.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperPublishVOResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.JobListAdapter;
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

public class JobListActivity extends BaseActivity{
    /**
     * Rows shown by jobListAdapter. getJobList clears it on a successful page-1 response and
     * appends to it on later pages.
     */
    private List<PaperPublishVO> jobList = new ArrayList<>();
    @InjectView(id = R.id.job_listView)
    private PullToRefreshListView job_listView;
    private JobListAdapter jobListAdapter;
    /**
     * Class whose list is shown. Its id and courseId are query parameters, and it is passed on to
     * the adapter and to PubJobListActivity.
     */
    private TeachingClassVO model;
    @InjectView(id = R.id.release)
    private TextView release;
    /**
     * Page to request next. It starts at 1 and rises by one after every successful response,
     * including a response with no rows.
     */
    private int startPage = 1;
    @InjectView(id = R.id.job_notata)
    private LinearLayout job_notata;
    @InjectView(id = R.id.shadow)
    private LinearLayout shadow;

    /**
     * Opens the list with request code 9001, storing the class under "model" for initView.
     */
    public static void enterIn(Activity mActivity,TeachingClassVO model){
        Intent intent = new Intent(mActivity, JobListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        CommonStyle.fullScreen(getActivity());
    }
    @Override
    protected void setOnClickListener() {
        release.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.release:
                // Opens the waiting-to-publish list for the same class.
                PubJobListActivity.enterIn(this,model);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        setJobListAdapter();
    }

    @Override
    protected void reload() {
        // Resetting the page makes the next successful response replace jobList rather than extend
        // it.
        startPage = 1;
        getJobList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 作业列表
     */
    public void setJobListAdapter() {
        jobListAdapter = new JobListAdapter(this,jobList, model);
        job_listView.setAdapter(jobListAdapter);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        job_listView.setMode(PullToRefreshBase.Mode.BOTH);
        job_listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        reload();
                    }

                    // 加载更多
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // No reset here, so this fetches the page after the last one loaded.
                        getJobList();
                    }
                });

        // With startPage at its initial 1, this request loads the first page.
        getJobList();
    }
    private void getJobList() {
        // Both callback paths end with cancelProgress, which pairs with this call.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", String.valueOf(model.getId()));
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("courseId", String.valueOf(model.getCourseId()));
        // kind 2 is sent as given, and page carries startPage.
        params.put("kind", String.valueOf(2));
        params.put("page", String.valueOf(startPage));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryClassExaminationList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        job_listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String s, int i) {
                        PaperPublishVOResult commonResult = new PaperPublishVOResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().readValue(s,
                                    PaperPublishVOResult.class);
                            // The result code goes to RequestDemo.checkTokenFilure before the
                            // success check, whatever the outcome.
                            RequestDemo.checkTokenFilure(getActivity(), commonResult.getResultCode());

                            if (commonResult.isSuccess()) {
                                // Clearing only on success keeps the old rows on screen if a
                                // refresh fails.
                                if (jobList != null && startPage == 1) {
                                    jobList.clear();
                                }
                                // Example: with pages 1 and 2 loaded, startPage is 3. Pulling down
                                // sets it to 1, and the reply clears the list, adds its own rows
                                // and leaves startPage at 2.
                                startPage++;
                                // An empty page shows the empty view only when no rows are loaded.
                                if (commonResult.getObj() != null && commonResult.getObj().getList().size() != 0) {
                                    jobList.addAll(commonResult.getObj().getList());
                                    jobListAdapter.notifyDataSetChanged();
                                    job_listView.onRefreshComplete();
                                    // The hasNextPage flag is handed to
                                    // MyPullToRefreshListView.loadMore. Any exception there is
                                    // only printed, so the visibility updates below still run.
                                    boolean isEnd = commonResult.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(job_listView, isEnd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    job_notata.setVisibility(View.GONE);
                                    job_listView.setVisibility(View.VISIBLE);
                                    shadow.setVisibility(View.GONE);
                                } else if (jobList.isEmpty()) {
                                    job_notata.setVisibility(View.VISIBLE);
                                    job_listView.setVisibility(View.GONE);
                                    shadow.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A non-success result hides the list behind the empty view even
                                // when earlier rows are loaded.
                                CommonToast.commonToast(JobListActivity.this, commonResult.getMsg());
                                job_notata.setVisibility(View.VISIBLE);
                                job_listView.setVisibility(View.GONE);
                                shadow.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Unparseable JSON shows the exception message and leaves the view
                            // visibility as it was.
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                        }

                        // Runs after every parse outcome, so the pull indicator stops on the
                        // response path.
                        job_listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }
}
