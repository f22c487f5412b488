/*
 * Shows a class's brainstorming items as a paged, pull-to-refresh list. initView reads the class
 * from the intent: a LanclassInfoVO under "model", or a LanclassInfo under "info". setSignAdapter
 * then binds the adapter to the shared list and requests the first page. Each successful response
 * clears the list on page 1, appends the page, advances start_page, drops items whose state is 1
 * and switches between the list and the empty placeholder. Pull-down restarts at page 1 through
 * reload, pull-up requests the next page, and tapping an item with a non-null state opens
 * StuBrainStormingDetailActivity with that item.
 */
package com.code.education.business.center.fragment.student.Classroom.brainstorming;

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
import com.code.education.business.center.fragment.student.Classroom.adapter.StuBrainStormingAdapter;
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
 * 讨论列表界面
 */
public class StuBrainStormingActivity extends BaseActivity {

    /**
     * Placeholder shown in place of the list whenever no items are left to display.
     */
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    @InjectView(id = R.id.listView_brain_storming)
    private PullToRefreshListView listView_brain_storming;

    /**
     * Class taken from the "model" extra. When it is null, the id comes from info instead, so one
     * of the two extras is expected.
     */
    private LanclassInfoVO lanclassInfo;

    private LanclassInfo info;

    /**
     * The same instance is handed to the adapter and is changed in place (cleared, appended,
     * filtered), so the adapter only needs notifyDataSetChanged to show the changes.
     */
    private List<LanclassDiscussVO> list = new ArrayList<>();

    private StuBrainStormingAdapter adapter;

    /**
     * Page size, sent as the "limit" parameter.
     */
    private int limit = 10;
    //当前页,默认为1
    private int start_page = 1;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_brain_storming_stu);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View view) {

    }

    @Override
    protected void initView() {
        lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra("model");
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        showTopBack();
        //设置列表适配器
        setSignAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reload() {
        // Page 1 makes the next successful response replace the list instead of appending to it.
        start_page = 1;
        //获取我的讨论列表
        getMyBrainStormingList();
    }

    /**
     * 获取我的脑暴列表
     */
    private void getMyBrainStormingList() {
        showProgress();
        //创建请求参数集合
        Map<String, String> map = new HashMap<String, String>();
        //身份验证
        map.put("token", WorkApplication.getmSpUtil().getToken());
        //页码与每页数量
        map.put("page", String.valueOf(start_page));
        map.put("limit", String.valueOf(limit));
        // The "model" class is preferred when both extras were given.
        if (lanclassInfo != null) {
            //课堂ID
            map.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        } else {
            //课堂ID
            map.put("lanclassId", String.valueOf(info.getId()));
        }
        // The token goes both into the query parameters and into the request header.
        OkHttpUtils //
                .get()//
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryBrainstormingList"))//
                .addHeader("token", WorkApplication.getmSpUtil().getToken())//
                .params(map).build()//
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network error the list and page number stay unchanged; only a toast
                        // is shown and the progress dialog and refresh indicator are closed.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_brain_storming.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A default result object, replaced by the parsed one. If parsing throws,
                        // control goes to the catch below.
                        StuLanClassDiscussResult result = new StuLanClassDiscussResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    StuLanClassDiscussResult.class);
                            //先检验token合法性，
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                if (list != null) {
                                    // Only a first-page response discards what is loaded. For
                                    // example, after pages 1 and 2 (20 items) a pull-down sets
                                    // start_page to 1, so the next success clears those 20 before
                                    // adding the new page.
                                    if (start_page == 1) {
                                        list.clear();
                                    }
                                }
                                // Advanced on every successful response, even when the returned
                                // page is empty.
                                start_page++;
                                // An empty or missing page leaves already loaded items untouched.
                                if (result.getObj() != null
                                        && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_brain_storming.onRefreshComplete();
                                    boolean hasNextPage = result.getObj().isHasNextPage();
                                    //判断是否还有下一页,隐藏下拉加载更多
                                    try {
                                        MyPullToRefreshListView.loadMore(listView_brain_storming,
                                                hasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 移除状态为1的头脑风暴
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getState() != null
                                                && list.get(i).getState().byteValue() == 1) {
                                            list.remove(list.get(i));
                                            // Stepping back makes the loop check the item that
                                            // shifted into slot i. If items 2 and 3 both have
                                            // state 1, removing item 2 moves the other one to
                                            // index 2, and i-- revisits it.
                                            i--;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Decided from the filtered list. A page whose items all have
                                    // state 1 leaves the placeholder showing.
                                    if (list.size() > 0) {
                                        layout_nodata.setVisibility(View.GONE);
                                        listView_brain_storming.setVisibility(View.VISIBLE);
                                    } else {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView_brain_storming.setVisibility(View.GONE);
                                    }
                                } else if (list.isEmpty()) {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_brain_storming.setVisibility(View.GONE);
                                }
                            } else {
                                // A server-side failure hides the list even when earlier pages
                                // were loaded.
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_brain_storming.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A response that cannot be parsed is logged and reported; the progress
                            // dialog and refresh indicator are still closed below.
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                        }
                        // Reached after success, server failure or a parse error, so the refresh
                        // indicator and the progress dialog never stay open.
                        listView_brain_storming.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * 设置列表适配器
     */
    public void setSignAdapter() {
        adapter = new StuBrainStormingAdapter(getActivity(), list);
        listView_brain_storming.setAdapter(adapter);
        // BOTH enables pull-down (reload) and pull-up (next page) on the same list.
        listView_brain_storming.setMode(PullToRefreshBase.Mode.BOTH);
        listView_brain_storming.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyBrainStormingList();
            }
        });
        // Initial load, made with start_page still at its default of 1.
        getMyBrainStormingList();
        adapter.setCallBack(new StuBrainStormingAdapter.CallBack() {

            @Override
            public void onClick(View view, int position) {
                // Items whose state is null do not open the detail screen. The detail screen
                // unboxes the state without a null check.
                if (list.get(position).getState() != null) {
                    Intent intent = new Intent(StuBrainStormingActivity.this, StuBrainStormingDetailActivity.class);
                    intent.putExtra("model", list.get(position));
                    // Request code 9001. onActivityResult here only passes the result to the
                    // superclass, so returning does not reload the list.
                    startActivityForResult(intent, 9001);
                }
            }
        });
    }
}
