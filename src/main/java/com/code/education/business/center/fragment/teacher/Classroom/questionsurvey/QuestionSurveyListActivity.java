/*
 * Lists a class's survey tasks for the teacher as a paged pull-to-refresh list, and lets them add
 * or delete tasks. initView reads the class model and then calls setListAdapter, which binds the
 * adapter to the shared list field and starts the first getList. Pulling down calls reload, which
 * resets page to 1 before fetching. Pulling up fetches the page number currently held. getList
 * fills the list in place and notifies the adapter. delTest deletes one task by id and then
 * reloads from the first page.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskPGResult;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.QuestionSurveyListAdapter;
import com.code.education.frame.Commonbean.CommonResult;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuestionSurveyListActivity extends BaseActivity {
    private QuestionSurveyListAdapter adapter;
    private Context context;
    private AlertDialog.Builder builder;
    private View view;
    private LanclassInfo model;

    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.add)
    private ImageView add;
    /**
     * getList adds to and clears this same list in place and then calls notifyDataSetChanged on
     * the adapter built from it.
     */
    private List<LanclassVoteTask> list = new ArrayList<LanclassVoteTask>();
    /**
     * The next page number to request. It starts at 1, rises by one after each successful
     * response, and is set back to 1 by reload.
     */
    private int page = 1;

    public static void enterIn(Activity oActivity, LanclassInfo model) {
        Intent oIntent = new Intent(oActivity,
                QuestionSurveyListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        oIntent.putExtras(bundle);
        oActivity.startActivityForResult(oIntent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_survey_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add://添加
                AddQuestionSurveyActivity.enterIn(QuestionSurveyListActivity.this, model);
                break;
        }
    }

    @Override
    protected void initView() {
        // The model must be set before setListAdapter runs, because its first getList sends
        // model's id.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("问卷调查");
        setListAdapter();
    }

    @Override
    protected void reload() {
        // reload is used both for pull-down and after a deletion, so both restart the list from
        // its first page.
        page = 1;
        getList();
    }

    public void setListAdapter() {
        adapter = new QuestionSurveyListAdapter(this, list, model);
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which appends the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
        getList();
    }

    private void getList() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("lanclassId", model.getId().toString());
        // The isTeacher, type and limit values are fixed; limit asks for 15 items per page.
        params.put("isTeacher", "1");
        params.put("type", "2");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(15));

        PostFormBuilder oPostFormBuilder = OkHttpUtils.post();
        oPostFormBuilder.url(BaseUrl.getUrl("/lanclass/vote/delTask"));
        oPostFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        oPostFormBuilder.params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        cancelProgress();
                        listView.onRefreshComplete();
                        CommonToast.commonToast(QuestionSurveyListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassVoteTaskPGResult result = new LanclassVoteTaskPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskPGResult.class);
                            // A failed reply, or one missing its object or its list, shows the
                            // empty state even if earlier pages were loaded, and page is not
                            // advanced.
                            if (!result.isSuccess() || result.getObj() == null || result.getObj().getList() == null) {
                                listView.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            } else {
                                // Only a first-page response replaces the contents. For example,
                                // after pages 1 and 2 have loaded, page is 3; a pull-down sets it
                                // to 1, the reply clears the list and adds page 1, and page
                                // becomes 2.
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                // page advances before the emptiness check, so an empty page still
                                // moves the counter forward.
                                page++;
                                // The null-object case was already routed to the empty state
                                // above, so only an empty list reaches this branch.
                                if (result.getObj() == null || result.getObj().getList().size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    notata.setVisibility(View.VISIBLE);
                                } else {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    // Stops the pull indicator.
                                    listView.onRefreshComplete();
                                    try {
                                        // hasNextPage is passed to loadMore. Any exception there
                                        // is caught so that the visibility updates below still
                                        // run.
                                        MyPullToRefreshListView.loadMore(listView, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                    notata.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stopping the refresh indicator again here covers every path, including a
                        // parse exception and the empty-state branches.
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * Public entry point that deletes a task by its id. It does not change page itself; it relies
     * on reload.
     */
    public void delTest(String voteId) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();

        params.put("voteId", voteId);

        PostFormBuilder oPostFormBuilder = OkHttpUtils.post();
        oPostFormBuilder.url(BaseUrl.getUrl("/lanclass/teacherVote/delTask"));
        oPostFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        oPostFormBuilder.params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(QuestionSurveyListActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(QuestionSurveyListActivity.this, "删除成功");
                            } else {
                                CommonToast.commonToast(QuestionSurveyListActivity.this, result.getMsg());
                            }
                            // The list is reloaded whether the server reports success or failure,
                            // but not when parsing throws.
                            reload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to the superclass without handling any request code here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
