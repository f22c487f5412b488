/*
 * Shows one class's vote tasks in a pull-to-refresh list, 15 per page, and shows a placeholder
 * when nothing can be shown. page holds the next page to request. reload resets it to 1 and
 * fetches again, pull-up fetches the current page, and each successful response moves it forward
 * by one. The add button opens AddVoteActivity for the class. delTest deletes a vote by id and
 * then reloads from the first page.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote;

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
import com.code.education.business.center.fragment.teacher.Classroom.vote.adapter.VoteListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VoteActivity extends BaseActivity {
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.add)
    private ImageView add;

    /**
     * Shared with the adapter; it is cleared and appended in place so the adapter's reference
     * stays valid.
     */
    private VoteListAdapter adapter;
    private List<LanclassVoteTask> list = new ArrayList<>();
    private LanclassInfo model;
    /**
     * Next page to request; it starts at 1 and is advanced only after a successful, non-null
     * response.
     */
    private int page = 1;

    private AlertDialog.Builder builder;
    private View view;
    private Context context;

    /**
     * Opens the list for the given class with request code 9001; the "model" key must match the
     * one initView reads.
     */
    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, VoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                AddVoteActivity.enterIn(this, model);
                break;
        }
    }

    /**
     * The class must be read before setListAdapter, because the adapter and the first request both
     * use it.
     */
    @Override
    protected void initView() {
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("投票");
        setListAdapter();
    }

    /**
     * Reached from pull-down and after a delete; going back to page 1 makes the next response
     * replace the list instead of appending to it.
     */
    @Override
    protected void reload() {
        page = 1;
        getList();
    }

    /**
     * Mode.BOTH turns on both pull-down (reload) and pull-up (next page); the first page is
     * requested at the end.
     */
    public void setListAdapter() {
        adapter = new VoteListAdapter(VoteActivity.this, list, model);
        listView.setAdapter(adapter);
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


    /**
     * Posts the class id, isTeacher 1, type 1, the current page and a limit of 15. On error the
     * refresh indicator is stopped and the message is shown. The outcome of the response decides
     * whether the list or the placeholder is visible.
     */
    private void getList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("lanclassId", model.getId().toString());
        params.put("isTeacher", "1");
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(15));
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/vote/delTask")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                cancelProgress();
                listView.onRefreshComplete();
                CommonToast.commonToast(VoteActivity.this, e.getMessage());
            }

            @Override
            public void onResponseCall(String s, int i) {
                LanclassVoteTaskPGResult result = new LanclassVoteTaskPGResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(s, LanclassVoteTaskPGResult.class);
                    // The response must succeed and carry a non-null obj and list; otherwise the
                    // placeholder is shown and the current items are kept in memory.
                    if (result.isSuccess() && result.getObj() != null && result.getObj().getList() != null) {
                        if (list != null) {
                            // Only page 1 clears the list. For example, the first load fills items
                            // 1 to 15 and sets page to 2, and a pull-up then appends items 16 to
                            // 30.
                            if (page == 1) {
                                list.clear();
                            }
                        }
                        // page advances even when the returned list is empty.
                        page++;
                        // An empty page hides the whole list and shows the placeholder, even if
                        // earlier pages were loaded.
                        if (result.getObj() != null && result.getObj().getList().size() != 0) {
                            list.addAll(result.getObj().getList());
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                // hasNextPage decides through loadMore whether more pages can be
                                // pulled; an exception from it is only printed.
                                MyPullToRefreshListView.loadMore(listView, result.getObj().isHasNextPage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            listView.setVisibility(View.VISIBLE);
                            notata.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            notata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        notata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on every parsed or failed-to-parse response, so the refresh indicator
                // stops even when no items were added.
                listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Posts voteId with the token. A parsed response reloads from page 1 whether or not the delete
     * succeeded. A parse exception skips the reload, and progress is still cancelled.
     */
    public void delTest(String voteId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("voteId", voteId);
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherVote/delTask")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                CommonToast.commonToast(VoteActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String s, int i) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(s, CommonResult.class);
                    if (result.isSuccess()) {
                        CommonToast.commonToast(VoteActivity.this, "删除成功");
                    } else {
                        CommonToast.commonToast(VoteActivity.this, result.getMsg());
                    }
                    reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * Only defers to the base class; a result from AddVoteActivity does not trigger a reload here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
