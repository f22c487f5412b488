/*
 * Shows a teacher's exam list for one teaching class, fetched page by page from the class
 * examination list endpoint and shown through ExamListAdapter. The TeachingClassVO passed in by
 * enterIn is read in initView and must be set before setJobListAdapter runs, because both the
 * adapter and every request use it. Pulling down resets startPage to 1 and reloads. Pulling up
 * requests the page startPage currently points at, and each successful response advances it. The
 * release button opens PubExamListActivity for the same class.
 */
package com.code.education.business.center.fragment.teacher.exam;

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
import com.code.education.business.center.fragment.teacher.exam.adapter.ExamListAdapter;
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

/**
 * 老师考试管理列表
 */
public class ExamListActivity extends BaseActivity {

    @InjectView(id = R.id.job_listView)
    private PullToRefreshListView job_listView;
    @InjectView(id = R.id.release)
    private TextView release;
    /**
     * Shown together with shadow, with the list hidden, when a successful response brings no exams
     * or the server reports failure.
     */
    @InjectView(id = R.id.will_notata)
    private LinearLayout will_notata;
    @InjectView(id = R.id.shadow)
    private LinearLayout shadow;

    private ExamListAdapter examListAdapter;

    /**
     * Backing list handed to the adapter. It is cleared only when a page-1 response succeeds;
     * otherwise each loaded page is appended to it.
     */
    private List<PaperPublishVO> jobList = new ArrayList<PaperPublishVO>();

    /**
     * Next page to request. It starts at 1, reload resets it to 1, and it is incremented after
     * every successful response, so after page 1 loads a pull-up asks for page 2.
     */
    private int startPage = 1;

    private TeachingClassVO model;

    /**
     * Starts this screen for a result with request code 9001, passing the class under the extra
     * key "model" that initView reads back.
     */
    public static void enterIn(Activity mContext, TeachingClassVO model) {
        Intent intent = new Intent(mContext, ExamListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册view
        setContentView(R.layout.activity_exam_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        release.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.release) {
            PubExamListActivity.enterIn(ExamListActivity.this,model);
        }
    }

    @Override
    protected void initView() {
        // The class must be read before setJobListAdapter, since the adapter and getJobList both
        // dereference model.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("考试");
        setJobListAdapter();
    }

    @Override
    protected void reload() {
        // Resetting to page 1 makes the next successful response clear jobList instead of
        // appending to it.
        startPage = 1;
        getJobList();
    }

    public void setJobListAdapter() {
        examListAdapter = new ExamListAdapter(this, jobList, model);
        job_listView.setAdapter(examListAdapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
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
        // Initial load of the current startPage, which is 1 on a fresh screen.
        getJobList();
    }

    private void getJobList() {
        showProgress();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("classId", String.valueOf(model.getId()));
        // The token is sent both as a query parameter and as a header. The kind parameter is fixed
        // at 1.
        parms.put("token", WorkApplication.getmSpUtil().getToken());
        parms.put("courseId", String.valueOf(model.getCourseId()));
        parms.put("kind", String.valueOf(1));
        parms.put("page", String.valueOf(startPage));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryClassExaminationList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(parms).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a network error the list keeps its current contents; only the refresh
                // indicator and the progress dialog are closed.
                CommonToast.commonToast(getActivity(), e.getMessage());
                job_listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PaperPublishVOResult res = new PaperPublishVOResult();
                try {
                    res = ObjectMapperFactory.getInstance().readValue(
                            response, PaperPublishVOResult.class);
                    // The result code is checked for a token failure before the success flag is
                    // looked at.
                    RequestDemo.checkTokenFilure(getActivity(), res.getResultCode());
                    if (res.isSuccess()) {
                        if (jobList != null && startPage == 1) {
                            jobList.clear();
                        }
                        // The page counter advances on every success, including one that returns
                        // no exams.
                        startPage++;
                        // A missing or empty page replaces the list with the no-data view, even
                        // when earlier pages had been loaded.
                        if (res.getObj() == null || res.getObj().getList().size() == 0) {
                            will_notata.setVisibility(View.VISIBLE);
                            job_listView.setVisibility(View.GONE);
                            shadow.setVisibility(View.VISIBLE);
                        } else {
                            jobList.addAll(res.getObj().getList());
                            examListAdapter.notifyDataSetChanged();
                            job_listView.onRefreshComplete();
                            // hasNextPage is passed to MyPullToRefreshListView.loadMore with the
                            // list. An exception from that call is only logged, so the visibility
                            // changes below still run.
                            boolean hasNextPage = res.getObj().isHasNextPage();
                            try {
                                MyPullToRefreshListView.loadMore(job_listView, hasNextPage);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            will_notata.setVisibility(View.GONE);
                            job_listView.setVisibility(View.VISIBLE);
                            shadow.setVisibility(View.GONE);
                        }
                    } else {
                        CommonToast.commonToast(getActivity(), res.getMsg());
                        will_notata.setVisibility(View.VISIBLE);
                        job_listView.setVisibility(View.GONE);
                        shadow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parsing or view error is logged and swallowed; the lines after this block
                    // still end the refresh and close the progress dialog.
                    e.printStackTrace();
                }
                job_listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }
}
