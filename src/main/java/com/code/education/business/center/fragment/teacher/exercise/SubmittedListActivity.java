/*
 * Lists, page by page, the students of a teaching class who have submitted a given paper. initView
 * reads the paper (PaperInfoVO under "model") and the class (TeachingClassVO under "model1") from
 * the launching intent; both ids are sent on every request, so both extras must be present.
 * getJobList sends a GET with the current page and the stored token. Its callback parses the
 * result, grows list, advances startPage and switches between the list and the empty view.
 * Pull-down restarts at page 1; pull-up asks for the next page.
 */
package com.code.education.business.center.fragment.teacher.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGIResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exercise.adapter.SubmittedListAdapter;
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
 * 考试已提交学生列表
 */
public class SubmittedListActivity extends BaseActivity {
    @InjectView(id = R.id.job_listView)
    private PullToRefreshListView job_listView;

    @InjectView(id = R.id.job_notata)
    private LinearLayout job_notata;

    private SubmittedListAdapter submittedListAdapter;

    /**
     * Shared by reference with the adapter. A successful page-1 response replaces its contents;
     * later pages are appended.
     */
    private List<PaperStudentVO> list = new ArrayList<PaperStudentVO>();
    /**
     * The next page to request; it starts at 1 and goes up by one after each successful response.
     */
    private int startPage = 1;
    private PaperInfoVO model;
    TeachingClassVO model1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {}

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void initView() {
        model = (PaperInfoVO) this.getIntent().getSerializableExtra("model");
        model1 = (TeachingClassVO) this.getIntent().getSerializableExtra("model1");
        showTopBack();
        showTopTitle("已提交");
        setJobListAdapter();
    }

    @Override
    protected void reload() {
        // list is not cleared here. Old rows stay on screen until a successful page-1 response
        // clears them, so a failed refresh keeps them.
        startPage = 1;
        getJobList();
    }

    public void setJobListAdapter() {
        submittedListAdapter = new SubmittedListAdapter(this, list);
        job_listView.setAdapter(submittedListAdapter);
        job_listView.setMode(PullToRefreshBase.Mode.BOTH);
        job_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
    }

    //--------------------------------数据相关--------------------------------//
    private void getJobList() {
        // The progress indicator is dismissed at the end of both the error and the response
        // callbacks.
        showProgress();
        Map<String, String> maps = new HashMap<>();
        maps.put("classId", String.valueOf(model1.getId()));
        maps.put("paperId", String.valueOf(model.getId()));
        maps.put("page", String.valueOf(startPage));
        // The token is read from the application's stored settings and sent as a header on every
        // page request.
        GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryStudentCommitList")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(maps).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a network error the current rows stay, and only the exception message is
                // shown.
                CommonToast.commonToast(SubmittedListActivity.this.getActivity(), e.getMessage());
                job_listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String jsonStr, int id) {
                PaperStudentVOPGIResult result = new PaperStudentVOPGIResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(jsonStr, PaperStudentVOPGIResult.class);
                    // The token check runs on the result code before the success flag is looked
                    // at.
                    RequestDemo.checkTokenFilure(SubmittedListActivity.this.getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        if (list != null && startPage == 1) {
                            list.clear();
                        }
                        // Example: after page 1 loads, startPage becomes 2, so the next pull-up
                        // asks for page 2. The counter also advances when the page comes back
                        // empty.
                        startPage++;
                        // An empty or missing page shows the empty view and hides the list only
                        // when nothing has been loaded.
                        if (result.getObj() != null && result.getObj().getList() != null && result.getObj().getList().size() != 0) {
                            list.addAll(result.getObj().getList());
                            submittedListAdapter.notifyDataSetChanged();
                            job_listView.onRefreshComplete();
                            // The server's hasNextPage tells loadMore whether pull-up loading
                            // should continue.
                            boolean hasNextPage = result.getObj().isHasNextPage();
                            try {
                                MyPullToRefreshListView.loadMore(job_listView, hasNextPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            job_notata.setVisibility(View.GONE);
                            job_listView.setVisibility(View.VISIBLE);
                        } else if (list.isEmpty()) {
                            job_notata.setVisibility(View.VISIBLE);
                            job_listView.setVisibility(View.GONE);
                        }
                    } else {
                        // A server failure shows its message and switches to the empty view, even
                        // if rows were already loaded.
                        CommonToast.commonToast(SubmittedListActivity.this.getActivity(), result.getMsg());
                        job_notata.setVisibility(View.VISIBLE);
                        job_listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If parsing fails, the exception message is shown and the list and empty-view
                    // visibility are left as they were.
                    e.printStackTrace();
                    CommonToast.commonToast(SubmittedListActivity.this.getActivity(), e.getMessage());
                }
                // Runs for every parsed or failed response, so the pull-to-refresh header and the
                // progress indicator always close.
                job_listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }
}
