/*
 * Lists the discussions of one class in pages of 15, with pull-down to refresh and pull-up to load
 * more. The class comes in as a serialized intent extra, and its id is used by every list request.
 * list is shared with the adapter, and page tracks which page to fetch next: reload resets it to 1
 * so the next response replaces the list, while other loads append. deleteDiscuss removes one
 * discussion and reloads from page 1 on every server answer. The add button opens
 * AddDiscussActivity for the same class.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassDiscussVOPGResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.adapter.DiscussListAdapter;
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

public class DiscussActivity extends BaseActivity {
    @Override
    protected void reload() {
        // Resets to page 1 so the next response clears the list before adding to it.
        page = 1;
        getDiscussList();
    }

    private LanclassInfo model;

    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, DiscussActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // Request code 9001; the result is handled by the calling activity.
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_discuss);
        context = getActivity();
        CommonStyle.fullScreen(getActivity());
    }

    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    private Context context;
    @InjectView(id = R.id.add)
    private ImageView add;
    /**
     * Shared by reference with DiscussListAdapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<LanclassDiscussVO> list = new ArrayList<LanclassDiscussVO>();
    private DiscussListAdapter adapter;
    /**
     * The next page to request. It starts at 1 and goes up after each successful response that
     * carries a list, even an empty one.
     */
    private int page = 1;

    @Override
    protected void setOnClickListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                AddDiscussActivity.enterIn(this, model);
                break;
        }
    }

    @Override
    protected void initView() {
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("讨论");
        setListAdapter();
    }

    public void setListAdapter() {
        adapter = new DiscussListAdapter(this, list, model);
        listView.setAdapter(adapter);
        // BOTH enables both gestures: pulling down calls reload, and pulling up fetches the
        // current value of page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDiscussList();
            }
        });
        // The first load runs here, after initView has set model, since getDiscussList reads
        // model.getId().
        getDiscussList();
    }

    private void getDiscussList() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", WorkApplication.getmSpUtil().getToken());
        paramsMap.put("lanclassId", model.getId().toString());
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("limit", String.valueOf(15));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(paramsMap)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassDiscussVOPGResult returnresult = new LanclassDiscussVOPGResult();
                try {
                    returnresult = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussVOPGResult.class);
                    if (returnresult.isSuccess() == true && returnresult.getObj() != null && returnresult.getObj().getList() != null) {
                        // Clearing only on page 1 makes a refresh replace the list and a load-more
                        // append to it. For example, after two loads page is 3; a pull-down sets
                        // it to 1, the response clears the list, and page becomes 2.
                        if (list != null && page == 1) {
                            list.clear();
                        }
                        page++;
                        if (returnresult.getObj() != null && returnresult.getObj().getList().size() != 0) {
                            list.addAll(returnresult.getObj().getList());
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                // hasNextPage from the server tells the list helper whether
                                // pull-up loading stays possible. Its errors are caught here so
                                // the visibility updates below still run.
                                MyPullToRefreshListView.loadMore(listView, returnresult.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            listView.setVisibility(View.VISIBLE);
                            notata.setVisibility(View.GONE);
                        } else {
                            listView.onRefreshComplete();
                            // The empty view appears only when nothing has loaded so far. An empty
                            // later page keeps the items already shown.
                            if (list.isEmpty()) {
                                listView.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        listView.onRefreshComplete();
                        if (list.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            notata.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                    listView.onRefreshComplete();
                }
                cancelProgress();
            }
        });
    }

    /**
     * Sends the discussion id to the teacher delete endpoint. The list reloads from page 1 on
     * success, on a server failure (showing its message) and on a parse error. A network error
     * only shows a toast.
     */
    public void deleteDiscuss(String id) {
        showProgress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", id);
        paramsMap.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/deleteDiscuss"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(paramsMap)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult returnresult = new CommonResult();
                try {
                    returnresult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (returnresult.isSuccess() == true) {
                        CommonToast.commonToast(DiscussActivity.this, "删除成功");
                        reload();
                    } else {
                        CommonToast.commonToast(DiscussActivity.this, returnresult.getMsg());
                        reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(DiscussActivity.this, e.getMessage());
                    reload();
                }
                cancelProgress();
            }
        });
    }

    /**
     * Only passes the result to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
