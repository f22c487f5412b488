/*
 * Shows one question task and, unless the task's state is 2, a paged pull-to-refresh list of the
 * users who joined it. initView takes the task from the "model" extra, or from the "info" extra
 * when model is absent, and fills the title and content. For any state other than 2 it calls
 * initData, which builds the adapter over the shared list, wires pull-down to reload and pull-up
 * to the next page, and fires the first request. For state 2 only the in-progress panel is shown
 * and no request is made. getQuestionDetailList appends each page to list and switches between the
 * list and the no-data panel, with start_page as its paging cursor.
 */
package com.code.education.business.center.fragment.student.Classroom.putQuestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.bean.LanclassQuestionTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.StuLanclassQuesDetailResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuPutQuestionDetailAdapter;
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

public class StuPutQuestionDetailActivity extends BaseActivity {
    @InjectView(id = R.id.listView_put_question)
    private PullToRefreshListView listView_put_question;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    @InjectView(id = R.id.layout_listView)
    private LinearLayout layout_listView;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.content)
    private TextView content;
    @InjectView(id = R.id.in_progess)
    private LinearLayout in_progess;
    private StuPutQuestionDetailAdapter adapter;
    /**
     * Task from the "model" extra; it takes priority over info both in initView and in the
     * request.
     */
    private LanclassQuestionTaskVO model;
    /**
     * Fallback task from the "info" extra, read through getTaskTitle, getTaskState and getTaskId;
     * used only when model is null, so one of the two must be present.
     */
    private LanclassTask info;
    private Context context;
    /**
     * Rows the adapter is built on; cleared and refilled in place.
     */
    private List<LanclassQuesUserVO> list = new ArrayList<>();
    private int limit = 10;
    /**
     * Next page to request, starting at 1; reload resets it and each successful reply advances it.
     */
    private int start_page = 1;

    @Override
    public void onSingleClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_put_question_detail_stu);
        context = getActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9001 triggers a reload from page 1; any other result is ignored, and so
        // is the request code.
        if (resultCode == 9001) {
            reload();
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        model = (LanclassQuestionTaskVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        if (model != null) {
            title.setText(model.getTitle());
            content.setText(model.getContent());
            // Any state but 2 shows the joiner list, and state 2 shows the in-progress panel; the
            // else-if is always true when it is reached, so exactly one branch runs.
            if (model.getState()!=2){
                layout_listView.setVisibility(View.VISIBLE);
                layout_nodata.setVisibility(View.GONE);
                in_progess.setVisibility(View.GONE);
                // initData is called only in this branch, so for state 2 no adapter is created and
                // no request is sent.
                initData();
            }else if(model.getState()==2){
                in_progess.setVisibility(View.VISIBLE);
                layout_listView.setVisibility(View.GONE);
            }
        } else {
            // Same layout choice as above, driven by the task fields of info.
            title.setText(info.getTaskTitle());
            content.setText(info.getContent());
            if (info.getTaskState()!=2){
                layout_listView.setVisibility(View.VISIBLE);
                layout_nodata.setVisibility(View.GONE);
                in_progess.setVisibility(View.GONE);
                initData();
            }else if (info.getTaskState()==2){
                in_progess.setVisibility(View.VISIBLE);
                layout_listView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setOnClickListener() {

    }


    @Override
    protected void reload() {
        // With the cursor at 1, the reply clears list before adding rows, so the first page
        // replaces earlier rows.
        start_page = 1;
        getQuestionDetailList();
    }

    /**
     * Fetches page start_page of the users who joined the task named by quesTaskId. The refresh
     * indicator is completed inside each branch; if handling the reply throws, the catch logs it
     * and only the progress dialog is closed.
     */
    private void getQuestionDetailList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("page", String.valueOf(start_page));
        map.put("limit", String.valueOf(limit));
        // model.getId and info.getTaskId both identify the task; model wins when it is set.
        if (model!=null){
            map.put("quesTaskId", String.valueOf(model.getId()));
        }else {
            map.put("quesTaskId", String.valueOf(info.getTaskId()));
        }
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/queryJoinQuestionInfoList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_put_question.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        StuLanclassQuesDetailResult result = new StuLanclassQuesDetailResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, StuLanclassQuesDetailResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                // First-page replies clear the list; later pages append.
                                if (list != null && start_page == 1) {
                                    list.clear();
                                }
                                // Advances on every successful reply, empty or not. Example: page
                                // 1 with 10 rows leaves start_page at 2, so the next pull-up asks
                                // for page 2.
                                start_page++;
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_put_question.onRefreshComplete();
                                    boolean hasNext = result.getObj().isHasNextPage();
                                    try {
                                        // hasNextPage is handed to loadMore; any exception from it
                                        // is logged and ignored.
                                        MyPullToRefreshListView.loadMore(listView_put_question, hasNext);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // No rows are filtered here, so a non-empty page always shows
                                    // the list.
                                    layout_nodata.setVisibility(View.GONE);
                                    listView_put_question.setVisibility(View.VISIBLE);

                                } else {
                                    // Also taken when obj is null; the refresh still completes
                                    // here.
                                    listView_put_question.onRefreshComplete();
                                    // Also taken when obj is null. The no-data panel is shown only
                                    // when no rows have been loaded.
                                    if (list.isEmpty()) {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView_put_question.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                listView_put_question.onRefreshComplete();
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                // A failed result shows the no-data panel even when earlier pages
                                // were loaded; list itself is kept.
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_put_question.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Creates the adapter before the first request, because the success path calls
     * notifyDataSetChanged on it; initView calls this only for states other than 2.
     */
    public void initData(){
        adapter = new StuPutQuestionDetailAdapter(context, list);
        listView_put_question.setAdapter(adapter);
        // BOTH enables pull-down for page 1 and pull-up for the next page.
        listView_put_question.setMode(PullToRefreshBase.Mode.BOTH);
        listView_put_question.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses start_page as the last successful reply left it.
                getQuestionDetailList();
            }
        });

        getQuestionDetailList();
    }
}
