/*
 * Shows a paged, pull-to-refresh list of classroom sessions for the current teaching class. It
 * lists either all sessions or, when a day is given, only that day's sessions. enterIn passes an
 * optional joda LocalDate together with the teaching class and course info read from stored
 * preferences. initData wires the recycler view, adapter callbacks and refresh listeners, and
 * initList fetches one page from the endpoint that fits the mode. pageIndex is shared state: it is
 * reset to 1 on pull-down, a cover tap or reload, and advanced after each successful page, so a
 * pull-up fetches the next page.
 */
package com.code.education.business.center.fragment.teacher.Classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.AllClassroomListResult;
import com.code.education.business.bean.ClassroomListResult;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.adapter.ClassroomListAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshRecyclerView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.joda.time.LocalDate;

/**
 * @describe 课堂教学列表
 */
public class ClassroomListActivity extends BaseActivity {

    @InjectView(id = R.id.recycler_view)
    private PullToRefreshRecyclerView pull_recycler_view;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.add)
    private ImageButton add;
    private RecyclerView recycler_view;
    /**
     * The same instance is handed to the adapter, so responses must change this list in place
     * rather than replace it.
     */
    private List<LanclassInfo> list;
    /**
     * One-based page number for the next request.
     */
    private int pageIndex = 1;
    /**
     * Page size sent as "limit".
     */
    private int pageLimit = 10;
    private ClassroomListAdapter adapter;
    /**
     * Empty-state overlay; a tap on it reloads from page 1.
     */
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    @InjectView(id = R.id.common_shadow)
    private ImageView common_shadow;
    /**
     * Teaching class whose id is sent as "classId". It comes from stored preferences and must not
     * be null when initList runs.
     */
    private TeachingClassVO model;
    /**
     * Day filter: null selects the all-sessions endpoint, otherwise the one-day endpoint.
     */
    LocalDate bean;
    private Context context;
    private CourseInfoVO model1;

    /** 进入课堂教学 */
    public static void enterIn(Activity activity, LocalDate bean) {
        Intent intent = new Intent(activity, ClassroomListActivity.class);
        intent.putExtra("date", bean);
        intent.putExtra("model", WorkApplication.getmSpUtil().getTeachingClassVO());
        intent.putExtra("model1", WorkApplication.getmSpUtil().getCourseInfoVO());
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_list);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        cover.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
        case R.id.cover:
            pageIndex = 1;
            initList();
            break;
        }
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        bean = (LocalDate) getIntent().getSerializableExtra("date");
        model1 = (CourseInfoVO) getIntent().getSerializableExtra("model1");
        if (bean != null) {
            // Month and day are not zero-padded: month 3 and day 5 give "3月5日的课堂教学".
            showTopTitle(bean.getMonthOfYear() + "月" + bean.getDayOfMonth() + "日的课堂教学");
        } else {
            showTopTitle("全部课堂教学");
        }
        initData();
    }

 
    
    public void initData() {
        list = new ArrayList<>();
        pull_recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view = pull_recycler_view.getRefreshableView();
        // The cast holds because list was created as an ArrayList just above.
        adapter = new ClassroomListAdapter(getActivity(), (ArrayList<LanclassInfo>)list, model, model1);
        pull_recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        adapter.setCallback(new ClassroomListAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // The edit button opens the editor for the tapped item along with the teaching
                // class.
                EditClassroomActivity.enterIn(ClassroomListActivity.this, list.get(position), model);
            }

            @Override
            public void itemClick(View view, int position) {
                Intent intent = new Intent(context, ClassroomDetailActivity.class);
                intent.putExtra("info", (Serializable)list.get(position));
                // No result is requested here, so coming back from the detail screen does not
                // trigger onActivityResult or a reload.
                startActivity(intent);
            }
        });
        pull_recycler_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down starts over at page 1, and the response clears the old items.
                pageIndex = 1;
                initList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up keeps pageIndex, which the last successful response already advanced to
                // the next page.
                initList();
            }
        });
        initList();
    }

    public void initList() {
        showProgress();

        // No day filter means all sessions of the class are listed.
        if (bean == null) {
            final String url = "/lanclass/allLanclassList";
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(pageIndex));
            params.put("limit", String.valueOf(pageLimit));
            params.put("classId", String.valueOf(model.getId()));
            OkHttpUtils.get().url(BaseUrl.getUrl(url))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                    .build().execute(new MyStringCallback(getActivity()) {

                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            CommonToast.commonToast(context, e.getMessage());
                            cancelProgress();
                            pull_recycler_view.onRefreshComplete();
                        }

                        @Override
                        public void onResponseCall(String response, int id) {

                            AllClassroomListResult res = new AllClassroomListResult();

                            try {
                                res = ObjectMapperFactory.getInstance().readValue(response, AllClassroomListResult.class);
                                // The server message is toasted on every successfully parsed
                                // response, not only on errors.
                                CommonToast.commonToast(context, res.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res.isSuccess()) {
                                // Page 1 replaces the current items and later pages append to
                                // them.
                                if (pageIndex == 1 && list != null) {
                                    list.clear();
                                }
                                // Advanced on every successful response, even when obj is null.
                                pageIndex++;
                                if (res.getObj() != null) {
                                    list.addAll(res.getObj().getList());
                                    if (list != null && list.size() != 0) {
                                        adapter.notifyDataSetChanged();
                                        pull_recycler_view.onRefreshComplete();
                                        try {
                                            // Passes the server's hasNextPage flag to the helper,
                                            // which controls whether pull-up loading is offered.
                                            MyPullToRefreshListView.loadMore(pull_recycler_view,
                                                    res.getObj().isHasNextPage());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        pull_recycler_view.setVisibility(View.VISIBLE);
                                        cover.setVisibility(View.GONE);
                                        common_shadow.setVisibility(View.GONE);
                                    } else {
                                        // A successful response with no items at all shows the
                                        // cover and shadow and hides the list.
                                        cover.setVisibility(View.VISIBLE);
                                        pull_recycler_view.setVisibility(View.GONE);
                                        common_shadow.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A missing obj shows the cover but leaves the shadow as it
                                    // was.
                                    cover.setVisibility(View.VISIBLE);
                                    pull_recycler_view.setVisibility(View.GONE);
                                }
                            }
                            // Progress and the refresh animation are cleared after every response,
                            // whether it succeeded or not.
                            cancelProgress();
                            pull_recycler_view.onRefreshComplete();
                        }

                    });

        } else {

            final String url = "/lanclass/oneDayLanclassList";
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(pageIndex));
            params.put("limit", String.valueOf(pageLimit));
            params.put("classId", String.valueOf(model.getId()));
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Builds an unpadded date such as "2024-3-5". Numeric fields in SimpleDateFormat
                // accept fewer digits, so it parses, and sdf2 then sends it as midnight
                // "yyyy-MM-dd 00:00:00". On a ParseException, dayTime is left out of the
                // parameters.
                Date date1 = sdf1.parse(bean.getYear() + "-" + bean.getMonthOfYear() + "-"
                        + bean.getDayOfMonth());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                params.put("dayTime", sdf2.format(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            OkHttpUtils.get().url(BaseUrl.getUrl(url))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                    .build().execute(new MyStringCallback(getActivity()) {

                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            CommonToast.commonToast(context, e.getMessage());
                            cancelProgress();
                            pull_recycler_view.onRefreshComplete();
                            // Items already loaded stay visible on error; the cover appears only
                            // when the list is empty.
                            if(list.size()!=0){
                                cover.setVisibility(View.GONE);
                            }else {
                                cover.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onResponseCall(String response, int id) {

                            ClassroomListResult res = new ClassroomListResult();

                            try {
                                res = ObjectMapperFactory.getInstance().readValue(response, ClassroomListResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res.isSuccess()) {
                                if (pageIndex == 1 && list != null) {
                                    list.clear();
                                    // Notifies right after clearing, so old rows are removed even
                                    // if the new page turns out empty.
                                    adapter.notifyDataSetChanged();
                                }
                                pageIndex++;
                                if (res.getData() != null) {
                                    list.addAll(res.getData().getList());
                                    if (list != null && list.size() != 0) {
                                        adapter.notifyDataSetChanged();
                                        common_shadow.setVisibility(View.GONE);
                                    }
                                }
                                // Pull-up stays enabled only while the server reports more pages;
                                // PULL_FROM_START leaves only pull-down refresh.
                                if (res.getData() != null && res.getData().isHasNextPage()) {
                                    pull_recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    pull_recycler_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // The cover reflects the whole accumulated list, not just the
                                // latest page.
                                if (list.size() != 0) {
                                    cover.setVisibility(View.GONE);
                                } else {
                                    common_shadow.setVisibility(View.VISIBLE);
                                    cover.setVisibility(View.VISIBLE);
                                }
                            }
                            cancelProgress();
                            pull_recycler_view.onRefreshComplete();
                        }

                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("xx");
        // Request code 201909 closes this list with a refresh flag; any other returning child
        // triggers a reload from page 1.
        if(requestCode == 201909){
            finishWithNeedRefresh();
            }else {
            reload();
        }
    }

    @Override
    protected void reload() {
        // Resets to page 1 so that initList replaces the list instead of appending to it.
        pageIndex = 1;
        initList();

    }
    

}
