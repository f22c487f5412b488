/*
 * Shows the paged participant list of one question task, with the task's title in the top bar and
 * its content above the list. initView reads the task from the extras and intData binds a
 * QuestionResultAdapter to the shared list. Pull-down reloads from page 1, and pull-up fetches the
 * page held in page. getList sends that page number. Each successful response with a list advances
 * page and either replaces the rows (page 1) or appends to them, then shows either the list or the
 * empty view.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.bean.LanclassQuesUserVOPGResult;
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.business.center.fragment.teacher.adapter.QuestionResultAdapter;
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
 * 课堂管理/快问快答/详情(老师)/成果
 */
public class QuestionResultActivity extends BaseActivity {
    @InjectView
            (id = R.id.list_view)
    private PullToRefreshListView list_view;
    @InjectView
            (id = R.id.notata)
    private LinearLayout notata;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw.
     */
    List<LanclassQuesUserVO> list = new ArrayList<>();
    private QuestionResultAdapter adapter;
    @InjectView
            (id = R.id.inner_title)
    private TextView inner_title;
    /**
     * Next page to request; starts at 1 and goes up by one after each successful response that has
     * a list.
     */
    private int page = 1;

    private Context context;
    private LanclassQuestionTask model;

    /**
     * Passes the task under "model" and starts for result with request code 9001.
     */
    public static void enterIn(Activity activity, LanclassQuestionTask model) {
        Intent intent = new Intent(activity, QuestionResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_result);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {
    }

    /**
     * Expects the "model" extra set by enterIn, since its title, content and id are read straight
     * away.
     */
    protected void initView() {
        model = (LanclassQuestionTask) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle(model.getTitle());
        inner_title.setText(model.getContent());
        intData();
    }

    @Override
    protected void reload() {
        // Resets to page 1 so the next response replaces the rows instead of appending to them.
        page = 1;
        getList();
    }

    /**
     * 初始化录入数据
     */
    public void intData() {
        adapter = new QuestionResultAdapter(QuestionResultActivity.this, list);
        list_view.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current value of page, which the previous response has already
                // advanced.
                getList();
            }
        });
        getList();
    }


    private void getList() {
        showProgress();
        Map<String, String> param = new HashMap<>();
        // Unlike reload, this call does not reset page, so repeated calls walk forward through the
        // pages.
        param.put("quesTaskId", model.getId().toString());
        param.put("page", String.valueOf(page));

        GetBuilder builder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/queryPersonnelList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());

        builder.params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                list_view.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {//包括data数据
                LanclassQuesUserVOPGResult partResult = new LanclassQuesUserVOPGResult();
                try {
                    partResult = ObjectMapperFactory.getInstance().readValue(response, LanclassQuesUserVOPGResult.class);
                    if (partResult.isSuccess()) {
                        if (partResult.getObj() != null && partResult.getObj().getList() != null) {
                            // Only the first page clears earlier rows; later pages are appended.
                            if (list != null && page == 1)
                                list.clear();
                            // The page advances even if this page turns out empty, e.g. after
                            // pages 1 and 2 load, the next pull-up asks for page 3.
                            page++;
                            if (partResult.getObj() != null && partResult.getObj().getList().size() != 0) {
                                list.addAll(partResult.getObj().getList());
                                adapter.notifyDataSetChanged();
                                list_view.onRefreshComplete();
                                try {
                                    // Tells the list whether the server reports another page after
                                    // this one.
                                    MyPullToRefreshListView.loadMore(list_view, partResult.getObj().isHasNextPage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                list_view.setVisibility(View.VISIBLE);
                                notata.setVisibility(View.GONE);
                            } else {
                                list_view.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null result object or null list shows the empty view.
                            list_view.setVisibility(View.GONE);
                            notata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list_view.setVisibility(View.GONE);
                        notata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the refresh state and hides progress after every reply, including one that
                // fails to parse.
                list_view.onRefreshComplete();
                cancelProgress();

            }
        });
    }


}
