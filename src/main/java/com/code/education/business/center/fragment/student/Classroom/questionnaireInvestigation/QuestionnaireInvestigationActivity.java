/*
 * Loads the student's questionnaire tasks for one class page by page from the server, shows them
 * in a pull-to-refresh list and opens the answering or result screen for a tapped task. initView
 * reads the class from the extras. setSignAdapter binds the adapter to the shared list, maps
 * pull-down to reload (page reset to 1) and pull-up to getVoteList (next page), then starts the
 * first load. Each response appends the page, advances start_page, drops tasks in state 1, and
 * switches between the list and the no-data layout.
 */
package com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassVoteTaskResultPG;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.center.fragment.student.Classroom.adapter.QuestionnaireInvestigationAdapter;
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

public class QuestionnaireInvestigationActivity extends BaseActivity {

    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    private QuestionnaireInvestigationAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<LanclassVoteTaskVO> list = new ArrayList<>();
    private int limit = 10;
    /**
     * Next page to request; reset to 1 by reload and increased by one after each successful
     * response.
     */
    private int start_page = 1;
    /**
     * getVoteList takes the class id from this "model" extra when it is set and otherwise falls
     * back to the "info" extra.
     */
    private LanclassInfoVO lanclassInfo;
    private Context context;
    private LanclassInfo info;

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_questionnaire_investigation_list);
        context = getActivity();
    }

    @Override
    protected void initView() {
        lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra("model");
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        showTopTitle("问卷调查");
        showTopBack();
        setSignAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void reload() {
        // Pull-down refresh starts again from the first page, which also makes the next response
        // clear the list before adding rows.
        start_page = 1;
        getVoteList();
    }

    /**
     * 获取投票列表
     */
    private void getVoteList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        if (lanclassInfo != null) {
            params.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        } else {
            params.put("lanclassId", String.valueOf(info.getId()));
        }
        params.put("isTeacher", "0");//0学生，1老师
        params.put("type", "2");
        // page carries start_page, so a pull-up asks for the page after the last one received.
        params.put("page", String.valueOf(start_page));
        params.put("limit", String.valueOf(15));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(BaseUrl.getUrl("/lanclass/vote/delTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // Network failures show the exception message and end the refresh without touching
                // the list or the visibility of either layout.
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassVoteTaskResultPG pg = new LanclassVoteTaskResultPG();
                try {
                    pg = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskResultPG.class);
                    // A failed response or one without a list shows the no-data layout even when
                    // earlier pages are already listed; the list itself is left as it was.
                    if (!pg.isSuccess() || pg.getObj() == null || pg.getObj().getList() == null) {
                        CommonToast.commonToast(getActivity(), pg.getMsg());
                        layout_nodata.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        // Only the first page replaces the existing rows; later pages are
                        // appended.
                        if (list != null && start_page == 1) {
                            list.clear();
                        }
                        // The page counter advances even when the page comes back empty, so a
                        // later pull-up asks for the page after that.
                        start_page++;
                        if (pg.getObj() == null || pg.getObj().getList().size() == 0) {
                            // An empty page hides the list only when nothing has been loaded yet.
                            if (list.isEmpty()) {
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            list.addAll(pg.getObj().getList());
                            adapter.notifyDataSetChanged();//加载数据


                            listView.onRefreshComplete();
                            // The server's hasNextPage flag is passed to
                            // MyPullToRefreshListView.loadMore; any exception from that call is
                            // only logged.
                            boolean loadMore = pg.getObj().isHasNextPage();
                            try {
                                MyPullToRefreshListView.loadMore(listView, loadMore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Tasks in state 1 are removed after the page has been appended, so
                            // once the second notifyDataSetChanged runs they are no longer shown.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getState() == 1) {
                                    list.remove(list.get(i));
                                    // Stepping back keeps the element that slid into index i from
                                    // being skipped: for [A(1), B(1)], removing A at i=0 moves B
                                    // to index 0, i becomes -1 and then 0 again, so B is removed
                                    // too.
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Visibility follows what is left after filtering, so a page made only
                            // of state-1 tasks can still show the no-data layout.
                            if (list.size() > 0) {
                                layout_nodata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }
                // Runs after both the parsed path and the caught-exception path, so the refresh
                // indicator and progress dialog are dismissed once a response arrives.
                listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }


    public void setSignAdapter() {
        adapter = new QuestionnaireInvestigationAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which are mapped below to reload and to loading the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getVoteList();
            }
        });
        // First load; the adapter already exists and is bound, so the response handler can notify
        // it.
        getVoteList();

        adapter.setCallBack(new QuestionnaireInvestigationAdapter.CallBack() {
            @Override
            public void onClick(View view, int position) {
                //状态(1:备课，2:进行中，3:已结束)
                if (list.get(position).getState() != null) {
                    // Tasks in any other state, or with a null state, ignore the tap.
                    switch (list.get(position).getState()) {
                        case 2:
                            //答题详情
                            if (list.get(position).getStuIsJoin() != null && list.get(position).getStuIsJoin()) {
                                Intent in = new Intent(QuestionnaireInvestigationActivity.this, QuestionnaireInvestigationResultActivity.class);
                                in.putExtra("model", list.get(position));
                                // Every branch uses request code 9001; onActivityResult only
                                // delegates to the superclass, so returning from these screens
                                // does not reload the list here.
                                startActivityForResult(in, 9001);
                            } else {
                                //进入答题
                                Intent in = new Intent(QuestionnaireInvestigationActivity.this, QuestionnaireInvestigationDetailActivity.class);
                                in.putExtra("model", list.get(position));
                                startActivityForResult(in, 9001);
                            }
                            break;
                        case 3:
                            //已结束
                            if (list.get(position).getStuIsJoin() != null && list.get(position).getStuIsJoin()) {
                                //查看结果
                                Intent in = new Intent(QuestionnaireInvestigationActivity.this, QuestionnaireInvestigationResultActivity.class);
                                in.putExtra("model", list.get(position));
                                startActivityForResult(in, 9001);
                            } else {
                                // An ended task the student never joined has no result to show, so
                                // only a toast appears.
                                CommonToast.commonToast(context, "问卷调查已结束");
                            }
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void onSingleClick(View v) {

    }

}
