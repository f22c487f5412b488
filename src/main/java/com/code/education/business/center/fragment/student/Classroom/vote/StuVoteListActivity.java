/*
 * Shows a student the vote tasks of one class in a pull-to-refresh list, loaded page by page from
 * the server; tapping a task opens its detail or result screen. initView reads the class from the
 * "model" or "info" extra, then setSignAdapter binds the adapter to the shared list and sends the
 * first request. getVoteList posts the class id and the current page. Its callback merges each
 * page into the list the adapter reads, drops tasks with state 1, and switches between the list
 * and the no-data layout. Pull-down goes through reload, which resets the page to 1 so the next
 * reply clears the list; pull-up just fetches the next page.
 */
package com.code.education.business.center.fragment.student.Classroom.vote;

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
import com.code.education.business.center.fragment.student.Classroom.adapter.StuVoteListAdapter;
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

//学生投票列表
public class StuVoteListActivity extends BaseActivity {
    @InjectView(id = R.id.listView_vote)
    private PullToRefreshListView listView_vote;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    private StuVoteListAdapter adapter;
    /**
     * Handed to the adapter in setSignAdapter and only changed in place (clear, addAll, remove),
     * never reassigned.
     */
    private List<LanclassVoteTaskVO> list = new ArrayList<>();
    private int limit = 10;
    /**
     * Next page to request, starting at 1; reload resets it, and it advances after every
     * successful reply that carries a list, even an empty one.
     */
    private int start_page = 1;
    private LanclassInfoVO lanclassInfo;
    private LanclassInfo info;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_vote_stu);
        context = getActivity();
    }

    @Override
    protected void initView() {
        // Either extra may identify the class; getVoteList takes the id from "model" and falls
        // back to "info" only when "model" is absent.
        lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra("model");
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        showTopBack();
        setSignAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void reload() {
        // Going back to page 1 makes the next reply clear the list before adding, so a pull-down
        // replaces the rows instead of appending to them.
        start_page = 1;
        getVoteList();
    }

    private void getVoteList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        if (lanclassInfo != null) {
            params.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        } else {
            params.put("lanclassId", String.valueOf(info.getId()));
        }
        // The student view (isTeacher 0) of type 1 tasks is requested, with the page size fixed at
        // 15 regardless of the limit field.
        params.put("isTeacher", "0");
        params.put("type", "1");
        params.put("page", String.valueOf(start_page));
        params.put("limit", String.valueOf(15));
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/vote/delTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        // Ends the pull animation so the list can be pulled again after a failed
                        // request.
                        listView_vote.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassVoteTaskResultPG modelResult = new LanclassVoteTaskResultPG();
                        try {
                            modelResult = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskResultPG.class);
                            // A reply counts only if it succeeded and carries both an object and a
                            // list; anything else shows the server message and the no-data layout.
                            if (modelResult.isSuccess() && modelResult.getObj() != null &&
                                    modelResult.getObj().getList() != null) {
                                // Only page 1 clears, so later pages append; e.g. reload sets page
                                // 1, the reply clears the old rows, and the page becomes 2 for the
                                // next pull-up.
                                if (list != null && start_page == 1) {
                                    list.clear();
                                }
                                start_page++;
                                // An empty page keeps the existing rows and shows the no-data
                                // layout only when nothing was loaded before.
                                if (modelResult.getObj() != null && modelResult.getObj().getList().size() != 0) {
                                    list.addAll(modelResult.getObj().getList());
                                    listView_vote.onRefreshComplete();
                                    // hasNextPage decides whether pull-up loading stays available;
                                    // an exception there is only logged, so the rows are still
                                    // shown.
                                    boolean flag = modelResult.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(listView_vote, flag);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Removes every task with state 1 from the whole list, not
                                    // just from the new page. The index steps back after each
                                    // removal so the element shifted into that slot is checked
                                    // too; e.g. states [1,1,2]: i=0 removes the first, goes back
                                    // to 0 and removes the second, and then 2 is kept.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getState() != null && list.get(i).getState() == 1) {
                                            list.remove(list.get(i));
                                            i--;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (list.size() > 0) {
                                        layout_nodata.setVisibility(View.GONE);
                                        listView_vote.setVisibility(View.VISIBLE);
                                    } else {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView_vote.setVisibility(View.GONE);
                                    }
                                } else if (list.isEmpty()) {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_vote.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(getActivity(), modelResult.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_vote.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and shown; cancelProgress() below still runs.
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                        }
                        // Completing the refresh here as well means the pull indicator stops on
                        // every reply path, including the server-failure and exception paths.
                        listView_vote.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * Called from initView after the extras are read, because the first getVoteList needs the
     * class id.
     */
    public void setSignAdapter() {
        adapter = new StuVoteListAdapter(getActivity(), list);//调用适配器
        listView_vote.setAdapter(adapter);
        listView_vote.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉和上拉加载
        listView_vote.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getVoteList();
            }
        });
        getVoteList();
        adapter.setCallBack(new StuVoteListAdapter.CallBack() {
            @Override
            public void onClick(View v, int position) {
                // Routing by task state: 2 opens the result screen if the student has already
                // joined, otherwise the detail screen; 3 always opens the result screen; a null
                // state or any other state does nothing.
                if (list.get(position).getState() != null) {
                    switch (list.get(position).getState()) {
                        case 2://进行中
                            // A null join flag is treated as not joined.
                            if (list.get(position).getStuIsJoin()!=null&&
                                    list.get(position).getStuIsJoin()){
                                Intent intent = new Intent(StuVoteListActivity.this, StuVoteResultActivity.class);
                                intent.putExtra("model", list.get(position));
                                startActivityForResult(intent, 9001);
                            }else {
                                Intent intent = new Intent(StuVoteListActivity.this, StuVoteDetailActivity.class);
                                intent.putExtra("model", list.get(position));
                                startActivityForResult(intent, 9001);
                            }
                            break;
                        case 3://结束
                            Intent intent1 = new Intent(StuVoteListActivity.this, StuVoteResultActivity.class);
                            intent1.putExtra("model", list.get(position));
                            startActivityForResult(intent1, 9001);
                            break;
                    }
                }
            }
        });
    }

}
