/*
 * Shows a paged, pull-to-refresh list of courses that can be filtered by major, with a grid of
 * majors in a panel that opens over the list. initView builds the course list first, then
 * initCourseList fetches the majors, puts an all-majors entry at index 0 and, on success, calls
 * getMcourse to load the first page of courses. The panel edits working copies (isCheck_temp,
 * list_temp) of the committed selection (course_list, course_isCheck). Only confirmCourse copies
 * the edits back and queries again from page 1. Refresh, load-more and confirm all share
 * pageIndex, and getMcourse moves it forward after each response it receives.
 */
package com.code.education.business.main.coursedetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.SearchCourseResult;
import com.code.education.business.bean.SolrCourseVO;
import com.code.education.business.bean.SystemMajorResult;
import com.code.education.business.bean.SystemMajorStructure;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.main.adapter.AllMcourseAdapter;
import com.code.education.business.main.adapter.McourseClassifiedAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.CustomLinearLayoutManager;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshListener;
import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AllMcourseActivity extends BaseActivity {
    public static final String TAG = "MyStuWorkActivity";
    @InjectView(id = R.id.btn_search)
    private ImageButton btn_search;
    @InjectView(id = R.id.work_listView)
    private PullToRefreshRecyclerView work_listView;
    @InjectView(id = R.id.btn_screen)//筛选框
    private ImageButton btn_screen;
    @InjectView(id = R.id.course_choose_box)//筛选
    private LinearLayout course_choose_box;
    @InjectView(id = R.id.choose_list)
    private RecyclerView choose_listView;
    @InjectView(id = R.id.choose_reset)//全部选项
    private LinearLayout course_choose_reset;
    @InjectView(id = R.id.choose_confirm)//确认
    private LinearLayout choose_confirm;
    @InjectView(id = R.id.list_cover)
    private View list_cover;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    private McourseClassifiedAdapter myCourseListAdapter_0;
    private AllMcourseAdapter workAdapter;
    /**
     * Set to 1 while the filter panel is open and 0 otherwise; updateView, openCourseList and the
     * click handlers all branch on it.
     */
    private int current_list;
    /**
     * Next page to ask the course endpoint for, starting at 1; callers reset it to 1 so that the
     * response handler replaces the rows instead of appending to them.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    private Long majorId = -1L;
    private Context mContext;
    CustomLinearLayoutManager linearLayoutManager;
    /**
     * Committed majors, where index 0 is the all-majors entry built by initCourseList;
     * course_isCheck holds one flag per entry at the same index.
     */
    List<SystemMajorStructure> course_list = new ArrayList<SystemMajorStructure>();
    private List<Boolean> course_isCheck = new ArrayList<Boolean>();
    /**
     * Working copies edited by the panel; openCourseList rebuilds them from the committed lists on
     * every opening, so edits made before the panel is dismissed without confirming are dropped.
     */
    private List<Boolean> isCheck_temp = new ArrayList<Boolean>();
    private List<SystemMajorStructure> list_temp;
    /**
     * Course rows behind workAdapter; they are only cleared and appended to in place, and the row
     * click callback reads them by adapter position.
     */
    private List<SolrCourseVO> list = new ArrayList<SolrCourseVO>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(this.getActivity());
        setContentView(R.layout.activity_all_mcourse);
    }

    @Override
    protected void setOnClickListener() {
        btn_screen.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        course_choose_reset.setOnClickListener(this);
        choose_confirm.setOnClickListener(this);
        list_cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        Log.d("tag","onSingleClick  "+v.getId());
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_screen:
                // The list is frozen (no row clicks, no scrolling, cover shown) when the panel is
                // about to open, and re-enabled when it is about to close; openCourseList then
                // flips current_list.
                if (current_list != 1) {
                    list_switch(false);
                } else {
                    list_switch(true);
                }
                openCourseList();
                break;
            case R.id.btn_search:   //搜索
                SearchCourseActivity.enterIn(getActivity(),true);
                break ;
            case R.id.choose_confirm://确认框

                // The selection is committed only while the panel is open, but the list is
                // re-enabled either way.
                if (current_list == 1) {
                    confirmCourse();
                }
                list_switch(true);
                break;
            case R.id.choose_reset://全部

                resetChosen();
                break;
            // Tapping the cover closes the panel without committing, so course_isCheck keeps its
            // previous flags.
            case R.id.list_cover:
                course_choose_box.setVisibility(View.GONE);
                current_list = 0;
                list_switch(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // The adapter and layout manager must exist before initData, since list_switch and the
        // course response handler both use workAdapter.
        initWorkList();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void reload() {
        // Reloading goes through initCourseList, so the majors are fetched again and the selection
        // goes back to all majors before page 1 loads.
        pageIndex = 1;
        initCourseList();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        initCourseList();
    }

    public void initWorkList(){
        // Starts with the panel closed, so updateView gives the filter button its closed tint.
        current_list = 0;
        updateView();
        workAdapter = new AllMcourseAdapter(mContext, (ArrayList<SolrCourseVO>) list);
        work_listView.setAdapter(workAdapter);
        linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_listView.setLayoutManager(linearLayoutManager);
        list_switch(true);
        work_listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh rebuilds the major list, which also resets the committed selection to
                // all majors before loading page 1.
                pageIndex = 1;
                initCourseList();
            }

            @Override
            public void onLoadMore() {
                // The next page of the same selection.
                getMcourse();
            }
        });
    }

    public void initCourseChosenList() {
        myCourseListAdapter_0 = new McourseClassifiedAdapter(mContext, (ArrayList<SystemMajorStructure>) list_temp,(ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(myCourseListAdapter_0);
        myCourseListAdapter_0.setCallback(new McourseClassifiedAdapter.Callback() {

            @Override
            public void onClick(View view, int position) {
                // Position 0 is the all-majors cell and clears every other choice. Any other cell
                // first unchecks all-majors, then toggles its own flag, so several majors can be
                // picked together.
                if (position == 0) {
                    resetChosen();
                } else {
                    if (isCheck_temp.get(0)) {
                        isCheck_temp.set(0, false);
                        myCourseListAdapter_0.notifyItemChanged(0);
                    }
                    isCheck_temp.set(position, !isCheck_temp.get(position));
                    myCourseListAdapter_0.notifyItemChanged(position);
                }
            }
        });
        // Majors are laid out in a two-column grid.
        GridLayoutManager gridLayoutManager_0 = new GridLayoutManager(this, 2);
        gridLayoutManager_0.setOrientation(GridLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager_0);
    }


    public void openCourseList() {
        // On opening, new copies of the committed lists are made before the panel adapter is built
        // on them, so panel edits stay apart from course_isCheck until confirmCourse.
        if (current_list == 1) {
            course_choose_box.setVisibility(View.GONE);
            current_list = 0;
            updateView();
        } else {
            current_list = 1;
            updateView();
            course_choose_box.setVisibility(View.VISIBLE);
            isCheck_temp = new ArrayList<>();
            list_temp = new ArrayList<>();
            isCheck_temp.addAll(course_isCheck);
            list_temp.addAll(course_list);
            initCourseChosenList();
        }
    }

    public void resetChosen() {
        // Needs isCheck_temp to hold at least one flag, because index 0 is set afterwards. For
        // example, flags [false, true, true] become [true, false, false].
        for (int i = 0; i < isCheck_temp.size(); i++) {
            isCheck_temp.set(i, false);
        }
        isCheck_temp.set(0, true);
        // myCourseListAdapter_0 exists only after the panel has been opened at least once, so it
        // is notified only while the panel is open.
        if (current_list == 1) {
            myCourseListAdapter_0.notifyDataSetChanged();
        }
    }

    public void confirmCourse() {
        pageIndex = 1;
        // Copies the flags rather than sharing the list, so later edits in the panel do not change
        // the committed selection.
        course_isCheck.clear();
        course_isCheck.addAll(isCheck_temp);
        //更新查询列表
        course_choose_box.setVisibility(View.GONE);
        current_list = 0;
        updateView();
        getMcourse();
    }

    /**
     * With ona true, a row tap opens the course details, the list scrolls and the cover is hidden.
     * With false, a no-op click callback is set, scrolling stops and the cover is shown over the
     * list.
     */
    public void list_switch(boolean ona) {
        if (ona) {
            workAdapter.setCallback(new AllMcourseAdapter.Callback() {
                @Override
                public void onClick(View v, int position) {
                    Intent intent = new Intent(mContext, MCourseDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());//课程ID
                    startActivityForResult(intent, 9001);
                }
            });
            linearLayoutManager.setScrollEnabled(true);
            list_cover.setVisibility(View.GONE);
        } else {
            workAdapter.setCallback(new AllMcourseAdapter.Callback() {
                @Override
                public void onClick(View v, int position) {
                }
            });
            linearLayoutManager.setScrollEnabled(false);
            list_cover.setVisibility(View.VISIBLE);
        }
        updateView();
    }


    public void initCourseList() {
        // rebuild the major list from scratch so repeated loads don't duplicate entries
        course_list.clear();
        course_isCheck.clear();
        SystemMajorStructure mystru = new SystemMajorStructure();
        mystru.setName("全部专业");
        course_list.add(mystru);
        // The all-majors entry starts checked; the response handler adds a false flag for each
        // fetched major, so both lists keep the same length.
        course_isCheck.add(0, true);
        showProgress();
        HashMap<String, String> map = new HashMap<String, String>();
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/classify/querySyetemMajorStructure"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        SystemMajorResult result = new SystemMajorResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, SystemMajorResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                // Course loading starts only after the majors arrive, because
                                // getMcourse reads course_list and course_isCheck.
                                course_list.addAll(result.getObj());
                                if (course_list != null && course_list.size() != 0) {
                                    // Starting at 1 keeps the all-majors flag at index 0. With
                                    // four fetched majors, course_list has five entries and flags
                                    // 1 to 4 are added as false.
                                    for (int i = 1; i < course_list.size(); i++) {
                                        course_isCheck.add(i, false);
                                    }
                                    getMcourse();

                                }
                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                            }
                        }
                        cancelProgress();
                    }
                });
    }

    public void updateView() {

        // One tint marks the filter button while the panel is open, the other while it is closed.
        if (current_list == 1) {
            btn_screen.setColorFilter(Color.parseColor("#5a74e3"));
        } else {
            btn_screen.setColorFilter(Color.parseColor("#333333"));
        }

    }

    public void getMcourse() {
        Map<String, String> map = new HashMap<>();
        // With all-majors checked, the request carries orderType=1 and no hierarchy. Otherwise
        // hierarchy lists the ids of the checked majors joined by commas, skipping index 0. For
        // example, flags [false, true, false, true] with ids 7 and 9 at indexes 1 and 3 give
        // "7,9".
        if (course_isCheck.get(0)) {
            String tmp = "";
            for (int i = 1; i < course_list.size(); i++) {
                if (tmp.isEmpty()) {
                    tmp = tmp + course_list.get(i).getId();
                } else {
                    tmp = tmp + "," + course_list.get(i).getId();
                }
            }
            map.put("orderType", String.valueOf(1));

        } else {
            String tmp = "";
            for (int i = 1; i < course_list.size(); i++) {
                if (course_isCheck.get(i)) {
                    if (tmp.isEmpty()) {
                        tmp = tmp + course_list.get(i).getId();
                    } else {
                        tmp = tmp + "," + course_list.get(i).getId();
                    }

                }
            }

            map.put("hierarchy", tmp);
        }

        showProgress();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        // page and limit come from pageIndex and pageLimit; on the third load they are sent as
        // page=3 and limit=10.
        map.put("page", String.valueOf(pageIndex));
        map.put("limit", String.valueOf(pageLimit));
        map.put("isMcourse", String.valueOf(true));


        OkHttpUtils
                .get()
              .url(BaseUrl.getUrl("/app/homePage/getCourseList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        SearchCourseResult result = new SearchCourseResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, SearchCourseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A page-1 response replaces the rows and later pages are appended.
                        // pageIndex is raised on every response, so the next load-more asks for
                        // the page after this one.
                        if (pageIndex == 1 && list != null) {
                            list.clear();
                        }
                        pageIndex = pageIndex + 1;
                        if (result.getObj() != null) {
                            list.addAll(result.getObj());
                        }
                        Log.d("classify list:", list + "");

                        if (list != null && list.size() != 0) {
                            // The adapter is also notified by posting to the UI thread from a new
                            // thread, in addition to the direct notify at the end of this handler.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            workAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                            }.start();
                            work_listView.setVisibility(View.VISIBLE);
                            list_cover.setVisibility(View.GONE);
                            layout_nodata.setVisibility(View.GONE);

                        } else {
                            // When no rows are held, the list is hidden and the no-data layout is
                            // shown; the cover is hidden in both branches.
                            work_listView.setVisibility(View.GONE);
                            list_cover.setVisibility(View.GONE);
                            layout_nodata.setVisibility(View.VISIBLE);
                        }
                        cancelProgress();
                        // Both the refresh and the load-more indicators are stopped, whichever one
                        // started this request.
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                        workAdapter.notifyDataSetChanged();

                    }
                });
    }
}
