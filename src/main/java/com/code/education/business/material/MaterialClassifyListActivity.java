/*
 * Paged list of teaching materials, filtered by the media type from the "type" extra. initView
 * reads the type, sets the title, builds the adapter with its row click handler and the
 * pull-to-refresh listener, then loads the first page. initData requests the page held in
 * pageIndex. Its response replaces the list on page 1, appends on later pages, advances pageIndex
 * and stores hasNextPage, which decides whether load-more fetches again. Every response path
 * dismisses the progress dialog and ends both the refresh and load-more indicators.
 */
package com.code.education.business.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.MaterialClassifyListResult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.material.adapter.MaterialClassifyAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshListener;
import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 某一类教学资料列表，extra "type" 为资料类型（0 为全部）
 */
public class MaterialClassifyListActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.listView)
    private PullToRefreshRecyclerView listView;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    private MaterialClassifyAdapter adapter;
    private ArrayList<SolrMaterialVO> list = new ArrayList<SolrMaterialVO>();
    /**
     * 0 means all materials; positive values are sent as the mediaType filter and also pick the
     * title from TYPE_NAME.
     */
    private byte type;
    /**
     * The 1-based page that the next request asks for. Refresh and reload reset it to 1, and it
     * goes up only after a page that carries a list.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    /**
     * Stays false until the first successful answer, so load-more before then only stops its
     * spinner.
     */
    private boolean hasNextPage;

    /**
     * Entry i is the title for type i, with 0 meaning all types.
     */
    private static final String[] TYPE_NAME = {"全部资料", "动画", "微课", "视频", "图片", "音频", "文档", "PPT", "PDF"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_classify_list);
    }

    @Override
    protected void initView() {
        type = getIntent().getByteExtra("type", (byte) 0);
        // An out-of-range type falls back to the first title. For example, type 12 shows "全部资料"
        // but still sends mediaType=12, because initData checks only type > 0.
        showTopTitle(type >= 0 && type < TYPE_NAME.length ? TYPE_NAME[type] : TYPE_NAME[0]);
        adapter = new MaterialClassifyAdapter(getActivity(), list);
        adapter.setCallback(new MaterialClassifyAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                byte mediaType = list.get(position).getMediaType();
                // Media types 1, 2 and 9 get a toast and do not open. Every other type opens the
                // detail screen with the tapped item as "info".
                if (mediaType == 2 || mediaType == 1 || mediaType == 9) {
                    CommonToast.commonToast(getActivity(), "客户端暂时无法访问该类型");
                    return;
                }
                Intent intent = new Intent(getActivity(), MaterialDetailsVideoActivity.class);
                intent.putExtra("info", list.get(position));
                startActivity(intent);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response clear the list before adding, so a refresh
                // replaces the rows rather than appending.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                if (hasNextPage) {
                    initData();
                } else {
                    // Without a next page no request is made; the load-more indicator is just
                    // ended.
                    listView.setLoadMoreComplete();
                }
            }
        });
        initData();
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void reload() {
        // Same as a pull-to-refresh: the first page is fetched again and then replaces the list.
        pageIndex = 1;
        initData();
    }

    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // With type 0 no mediaType parameter is sent, so the request is unfiltered.
        if (type > 0) {
            params.put("mediaType", "" + type);
        }
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageLimit));
        // Every path of the callback below calls cancelProgress, so the dialog does not stay up.
        showProgress();
        OkHttpUtils.get().url(BaseUrl.getUrl(BaseUrl.MATERIAL_LIST))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        listView.setRefreshComplete();
                        listView.setLoadMoreComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MaterialClassifyListResult result = new MaterialClassifyListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MaterialClassifyListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that fails to parse goes through the error path with a null
                            // call: a toast, ended indicators and an untouched list.
                            onErrorCall(null, e, id);
                            return;
                        }
                        if (result.isSuccess()) {
                            // The list is cleared only once the new first page has arrived, so the
                            // old rows stay visible while a refresh loads.
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            // A missing obj counts as having no next page.
                            hasNextPage = result.getObj() != null && result.getObj().isHasNextPage();
                            if (result.getObj() != null && result.getObj().getList() != null) {
                                list.addAll(result.getObj().getList());
                                // For example, after page 1 returns 10 items pageIndex becomes 2,
                                // so the next load-more asks for page=2.
                                pageIndex = pageIndex + 1;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            CommonToast.commonToast(getActivity(), result.getMsg());
                        }
                        // This runs on failure as well, so the empty view appears whenever the
                        // list is empty, whatever the cause.
                        layout_nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        listView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                        cancelProgress();
                        listView.setRefreshComplete();
                        listView.setLoadMoreComplete();
                    }
                });
    }
}
