/*
 * Shows a teacher's paged list of brainstorming topics for one class session, which arrives as a
 * serialized LanclassInfo under the "model" intent extra. initView reads that extra, and
 * setListAdapter then binds the shared list to ThinkListAdapter and asks for the first page.
 * Pulling down resets the page counter to 1 through reload, while pulling up asks for the next
 * page. getList fills the list from the brainstorming query endpoint 15 items at a time, advances
 * page after each usable response, and switches between the list and the notata empty view.
 * deleteBrainstorming removes one topic on the server and then reloads from page 1.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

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
import com.code.education.business.center.fragment.teacher.Classroom.think.adapter.ThinkListAdapter;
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

/**
 *  头脑风暴
 */
public class ThinkActivity extends BaseActivity {

    private Context context;
    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.notata)
    private LinearLayout notata ;
    @InjectView(id = R.id.add)
    private ImageView add;

    /**
     * The adapter holds this same list instance, so getList changes it in place and then calls
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LanclassDiscussVO> list = new ArrayList<>();
    private ThinkListAdapter adapter;
    /**
     * The 1-based number of the next page to request. reload resets it to 1, and getList
     * increments it after each successful response whose list is non-null.
     */
    private int page = 1;
    /**
     * The session whose topics are listed; its id is sent as lanclassId. It stays null until
     * initView reads the intent extra.
     */
    private LanclassInfo model;


    /**
     * The model goes into the bundle with putSerializable, so LanclassInfo must be Serializable
     * for the extra to survive; the screen is started for a result with request code 9001.
     */
    public static void enterIn(Activity mActivity,LanclassInfo model) {
        Intent intent = new Intent(mActivity, ThinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_think);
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
                // Passes the same session model, so the new topic is created for the session that
                // this list shows.
                AddThinkActivity.enterIn(this,model);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // This must run before setListAdapter, because both the adapter and getList read model.
        // Without the extra, model is null and getList throws on model.getId().
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("头脑风暴");
        setListAdapter();
    }

    @Override
    protected void reload() {
        // With page back at 1, the next successful response clears the list before adding, so the
        // rows are replaced rather than appended.
        this.page = 1;
        getList();
    }

    public void setListAdapter() {
        adapter = new ThinkListAdapter(this, list, model);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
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
        // The first load uses the initial page value of 1.
        getList();
    }

    /**
     * Shows a progress indicator that both callbacks close, and sends the session token twice, as
     * a query parameter and as a header.
     */
    private void getList() {
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("lanclassId", model.getId().toString());
        params.put("page", String.valueOf(page));
        // Fixed page size: each request asks for at most 15 topics.
        params.put("limit", String.valueOf(15));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryBrainstormingList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        // Ends the pull animation so the user can pull again after a failed
                        // request.
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassDiscussVOPGResult result = new LanclassDiscussVOPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussVOPGResult.class);
                            // Both obj and its list must be non-null. Otherwise the else branch
                            // hides the list and shows notata, even when rows are already loaded.
                            if (result.isSuccess() && result.getObj() != null && result.getObj().getList() !=null){
                                // Only a page-1 response clears old rows. For example, after
                                // reload the page-1 result replaces everything, while a later
                                // page-2 result is appended below it.
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                // The counter advances before the list is checked for emptiness.
                                // For example, a page-1 response with 15 items sets page to 2, so
                                // the next pull-up asks for page 2.
                                page++;
                                // An empty page hides the list and shows notata only when no
                                // items are loaded.
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    try {
                                        // hasNextPage controls whether pull-up stays available.
                                        // Errors here are only printed, so the visibility updates
                                        // below still run.
                                        MyPullToRefreshListView.loadMore(listView, (result.getObj()).isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                    notata.setVisibility(View.GONE);
                                } else if (list.isEmpty()) {
                                    listView.setVisibility(View.GONE);
                                    notata.setVisibility(View.VISIBLE);
                                }
                            }else{
                                listView.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the pull animation and the progress
                        // indicator end even when parsing throws.
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     *  删除头脑风暴
     */
    public void deleteBrainstorming(String id) {
        // id is the topic id and is sent as the "id" parameter. Both a success and a server-side
        // failure reload from page 1.
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("id", id);
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/deleteBrainstorming"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        // Progress is closed before parsing, so the indicator goes away even if
                        // readValue throws.
                        cancelProgress();
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()){
                                CommonToast.commonToast(ThinkActivity.this, "删除成功");
                                reload();
                            }else{
                                // On failure the server's message is shown, and the list is still
                                // reloaded from page 1 so it reflects the server's current state.
                                CommonToast.commonToast(ThinkActivity.this, result.getMsg());
                                reload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; nothing here reacts to the result from
        // AddThinkActivity.
        super.onActivityResult(requestCode,resultCode,data);
    }
}
