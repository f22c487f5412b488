/*
 * Shows a student's paged list of classroom discussions for one class, and opens a discussion when
 * a tappable row is chosen. initView reads the class from the intent extras. setSignAdapter then
 * binds the adapter to the shared list, wires pull-down and pull-up paging, and issues the first
 * request. getMyDiscussList sends the page counter and class id; its callback rewrites the list,
 * advances start_page, hides discussions with state 1 and switches between the list and the empty
 * layout. The extras must be read before the first request, because the request reads lanclassInfo
 * or info.
 */
package com.code.education.business.center.fragment.student.Classroom.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.StuLanClassDiscussResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuDiscussListAdapter;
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
 * 学生端课堂讨论列表页
 */

public class StuDiscussActivity extends BaseActivity {
    private Context context;
    /**
     * Fallback class source from the "info" extra. It is used for the class id only when the
     * "model" extra is absent, so one of the two extras must be present.
     */
    private LanclassInfo info;
    private LanclassInfoVO lanclassInfo;
    @InjectView(id = R.id.listView_discuss)
    private PullToRefreshListView listView_discuss;                                                   //讨论列表
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    /**
     * Backing data for the adapter. It is never reassigned, only cleared, appended and pruned in
     * place, with notifyDataSetChanged after the changes.
     */
    private List<LanclassDiscussVO> list = new ArrayList<>();

    private int limit = 10;  // 分页每次加载10条数据
    /**
     * One-based number of the next page to request, which moves on by one after each successful
     * response. For example, the first load sends page=1 and leaves 2, so a pull-up then asks for
     * page 2 with limit 10.
     */
    private int start_page = 1;

    private StuDiscussListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_discuss_stu);
        context = getActivity();
    }

    @Override
    protected void initView() {
        lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra("model");
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        showTopBack();
        // setSignAdapter also fires the first fetch, so it has to run after the extras are stored
        // above.
        setSignAdapter();
    }

    @Override
    public void onSingleClick(View view) {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新数据
     */
    @Override
    protected void reload() {
        // Resetting to 1 makes the next successful response clear the list before appending, so it
        // replaces the rows rather than extending them.
        start_page = 1;
        getMyDiscussList();
    }

    /**
     * 拉取我的讨论列表
     */
    private void getMyDiscussList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", String.valueOf(start_page));
        params.put("limit", String.valueOf(limit));

        // The class id comes from the "model" extra when present, otherwise from "info".
        if (lanclassInfo != null) {
            params.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        } else {
            params.put("lanclassId", String.valueOf(info.getId()));
        }

        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussList")).
                addHeader("token", WorkApplication.getmSpUtil().getToken()).
                params(params).build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        // On a network failure the spinner and pull-to-refresh state are ended
                        // here, because the closing lines of onResponseCall do not run.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        listView_discuss.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String s, int i) {
                        StuLanClassDiscussResult newQuestionResult = new StuLanClassDiscussResult();
                        try {
                            newQuestionResult = ObjectMapperFactory.getInstance().readValue(s, StuLanClassDiscussResult.class);
                            // Runs on every parsed response, before the success flag is checked.
                            RequestDemo.checkTokenFilure(getActivity(), newQuestionResult.getResultCode());
                            if (newQuestionResult.isSuccess()) {
                                // Only a page-1 response clears old rows, so pull-ups append to
                                // what is already shown.
                                if (list!=null&&start_page == 1) {
                                    list.clear();
                                }
                                // Advances even when the page comes back empty, so the next
                                // pull-up asks for the following page number.
                                start_page++;
                                if (newQuestionResult.getObj() != null && newQuestionResult.getObj().getList().size() != 0) {
                                    list.addAll(newQuestionResult.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_discuss.onRefreshComplete();
                                // The server's hasNextPage flag is passed to loadMore. Exceptions
                                // there are only logged, so the rest of the update still runs.
                                boolean isLastPage = newQuestionResult.getObj().isHasNextPage();
                                try {
                                    MyPullToRefreshListView.loadMore(listView_discuss, isLastPage);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // 去掉状态为1的讨论
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    if (list.get(i1).getState() != null && list.get(i1).getState().byteValue() == 1) {
                                        list.remove(list.get(i1));
                                        i1--;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // The empty view is chosen after pruning, so a list left with only
                                // state-1 discussions shows the no-data layout.
                                if (list.size() >0) {
                                    layout_nodata.setVisibility(View.GONE);
                                    listView_discuss.setVisibility(View.VISIBLE);
                                } else {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_discuss.setVisibility(View.GONE);
                                }

                                } else if (list.isEmpty()) {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_discuss.setVisibility(View.GONE);
                                }
                            } else {
                                // A server-side failure shows its message and the empty layout,
                                // even if rows from earlier pages are in the list.
                                CommonToast.commonToast(getActivity(), newQuestionResult.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_discuss.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                        }
                        // Reached after success, a failure code or a parse error, so the spinner
                        // and refresh animation stop in each of these cases.
                        cancelProgress();
                        listView_discuss.onRefreshComplete();
                    }
                });
    }

    public void setSignAdapter() {
        adapter = new StuDiscussListAdapter(getActivity(), list);

        listView_discuss.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        listView_discuss.setMode(PullToRefreshBase.Mode.BOTH);
        listView_discuss.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上加载更多
                getMyDiscussList();
            }
        });//加载更多
        getMyDiscussList();
        // Row taps open the reply page only for discussions whose state is 2 or 3; a null state or
        // any other value is ignored. The chosen discussion is passed as the "model" extra with
        // request code 9001.
        adapter.setCallBack(new StuDiscussListAdapter.CallBack() {
            @Override
            public void onClick(View view, int index) {
                //只有状态为2或3的讨论才能进入
                if (list.get(index).getState() == null || !(list.get(index).getState()==2 | list.get(index).getState()==3)) {
                    return;
                }
                Intent intent = new Intent(StuDiscussActivity.this, StuDiscussionActivity.class);
                intent.putExtra("model",  list.get(index));
                startActivityForResult(intent, 9001);
            }
        });
    }

}
