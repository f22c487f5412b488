/*
 * Shows a student's pending exams in a paged list that can be filtered by course. initView builds
 * the exam list first, then initCourseList loads the courses, and a successful course response
 * calls initList to request a page of papers for the selected course ids. The course panel edits
 * the temporary copies list_temp and isCheck_temp, and they replace course_isCheck only when the
 * user confirms. current_list is 1 while the panel is open and 0 otherwise. list_switch locks or
 * unlocks the exam list to match, and pageIndex is set back to 1 on refresh, reload and confirm.
 */
package com.code.education.business.mine.myExam;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MyJoinCourseListResult;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.StudentPaperResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.test.TestDetailActivity;
import com.code.education.business.mine.adapter.MyCourseListAdapter;
import com.code.education.business.mine.adapter.MyStuWorkAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen that pairs the course filter panel with the pull-to-refresh exam list; clicks reach
 * onSingleClick through the listeners registered in setOnClickListener.
 */
public class MyStuExamActivity extends BaseActivity {
    public static final String TAG = "MyStuExamActivity";

    @InjectView(id = R.id.choose_course)
    private LinearLayout choose_course;
    @InjectView(id = R.id.choose_reset)
    private LinearLayout course_choose_reset;
    @InjectView(id = R.id.course_img)
    private ImageView course_img;
    @InjectView(id = R.id.course_text)
    private TextView course_text;
    @InjectView(id = R.id.choose_list)
    private RecyclerView choose_listView;
    @InjectView(id = R.id.choose_confirm)
    private LinearLayout choose_confirm;
    @InjectView(id = R.id.course_choose_box)
    private LinearLayout course_choose_box;
    @InjectView(id = R.id.list_cover)
    private View list_cover;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.work_listView)
    private PullToRefreshRecyclerView work_listView;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    /**
     * Assigned in onCreate before super.onCreate runs, so it is already set while the base class
     * does its setup.
     */
    private Context mContext;

    /* List info */
    List<TeachingClassVO> course_list = new ArrayList<>();
    /**
     * Runs parallel to course_list, index for index; index 0 is the "all courses" flag and, when
     * true, overrides the per-course flags in initList.
     */
    private List<Boolean> course_isCheck = new ArrayList<>();
    /**
     * Copies that the open panel edits; tapping the cover closes the panel without applying them,
     * and openCourseList rebuilds them from the committed lists on the next open.
     */
    private List<TeachingClassVO> list_temp;
    private List<Boolean> isCheck_temp = new ArrayList<>();
    private List<PaperPublishVO> work_list = new ArrayList<>();

    /**
     * 1 while the course panel is open and 0 when it is closed; updateView and the click handlers
     * branch on it.
     */
    private int current_list;
    /**
     * Next page to request; each response that reaches onResponseCall moves it up by one, so a
     * load-more asks for the page after the last one received.
     */
    private int pageIndex = 1;
    /**
     * Page size sent as "limit" with every paper request.
     */
    private int pageLimit = 5;

    private MyCourseListAdapter myCourseListAdapter;
    private MyStuWorkAdapter workAdapter;
    CustomLinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_stu_exam_actvity);
    }

    @Override
    protected void setOnClickListener() {
        choose_course.setOnClickListener(this);
        course_choose_reset.setOnClickListener(this);
        choose_confirm.setOnClickListener(this);
        list_cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Tapping the cover discards panel edits and restores the normal list. The choose_course case
     * calls list_switch with the state before openCourseList toggles it: when the panel is closed,
     * the list is locked first and then the panel opens.
     */
    @Override
    public void onSingleClick(View v) {
        Log.d("tag", "onSingleClick  " + v.getId());

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.list_cover:
                course_choose_box.setVisibility(View.GONE);
                current_list = 0;
                updateView();

                list_switch(true);
                break;
            case R.id.choose_course:
                if (current_list != 1) { // click it
                    list_switch(false);
                } else { // close it
                    list_switch(true);
                }
                openCourseList();

                break;
            case R.id.choose_reset:
                resetChosen();
                break;

            case R.id.choose_confirm:
                // Confirm applies the selection only while the panel is open, but it unlocks the
                // exam list in either case.
                if (current_list == 1) { // set course chosen;
                    confirmCourse();
                }
                list_switch(true);

                break;
            default:
                break;
        }
    }

    /**
     * The order matters: initWorkList creates workAdapter and linearLayoutManager, which
     * list_switch and the paper response use, before initData starts the request chain that ends
     * in initList.
     */
    @Override
    protected void initView() {
        // init label
        showTopTitle("待完成考试");
        // init homework list;
        initWorkList();

        // init chosen course list;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Resets paging and reloads the course list; a successful course response then requests page 1
     * of papers.
     */
    @Override
    protected void reload() {
        pageIndex=1;
        initData();

    }



    public void initData() {
        // init chosen course list;
        initCourseList();
    }

    public void initWorkList() {
        current_list = 0;
        updateView();

        // The cast holds because work_list is created as an ArrayList. The adapter is given the
        // work_list object that initList later clears and fills before it calls
        // notifyDataSetChanged.
        workAdapter = new MyStuWorkAdapter(mContext, (ArrayList<PaperPublishVO>) work_list);
        work_listView.setAdapter(workAdapter);
        linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_listView.setLayoutManager(linearLayoutManager);

        list_switch(true);



        // Refresh resets to page 1, which makes initList clear the old items when the response
        // arrives; load-more keeps pageIndex, already advanced by the previous response.
        work_listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                initList();
            }

            @Override
            public void onLoadMore() {
                initList();
            }
        });

    }

    /**
     * Builds the panel adapter over the temporary lists, so toggling here never touches the
     * committed selection until confirmCourse.
     */
    public void initCourseChosenList() {

        myCourseListAdapter = new MyCourseListAdapter(mContext, (ArrayList<TeachingClassVO>) list_temp, (ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(myCourseListAdapter);

        // chosen
        myCourseListAdapter.setCallback(new MyCourseListAdapter.Callback() {
            @Override
            public void onClick(View v, int i) {

                // Choosing "all" clears every other flag through resetChosen; choosing a course
                // unchecks "all" and toggles that course. Unchecking every course leaves no flag
                // set, and initList then sends an empty courseIds value.
                if (i == 0) {
                    resetChosen();
                } else {
                    if (isCheck_temp.get(0)) {
                        isCheck_temp.set(0, false);
                        myCourseListAdapter.notifyItemChanged(0);
                    }
                    isCheck_temp.set(i, !isCheck_temp.get(i));
                    myCourseListAdapter.notifyItemChanged(i);
                }
            }
        });

        // Shows the course choices as a vertical grid of two columns.
        GridLayoutManager gridLayoutManager  = new GridLayoutManager(this,2);  //上下滑两列
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager);

    }

    /**
     * Toggles the panel. Opening it copies the committed flags and courses into fresh temporary
     * lists and rebuilds the adapter, so changes dropped on an earlier open do not carry over.
     */
    public void openCourseList() {
        Log.d("tag", "openCourseList");
        // on --> off
        if (current_list == 1) {
            course_choose_box.setVisibility(View.GONE);
            Log.d("tag", "close CourseList");
            current_list = 0;


            updateView();

            return;
        }

        // off --> on;
        current_list = 1;
        updateView();
        course_choose_box.setVisibility(View.VISIBLE);

        // 1 init data and list;
        isCheck_temp = new ArrayList<Boolean>();
        list_temp = new ArrayList<TeachingClassVO>();
        isCheck_temp.addAll(course_isCheck);
        list_temp.addAll(course_list);
        initCourseChosenList();
    }

    /**
     * Leaves only index 0 ("all") checked. It expects isCheck_temp to hold at least one entry,
     * which openCourseList supplies. The adapter exists only after the panel has been opened, so
     * it is notified only while current_list is 1.
     */
    public void resetChosen() {

        for (int i = 0; i < isCheck_temp.size(); i++) {
            isCheck_temp.set(i, false);
        }
        isCheck_temp.set(0, true);
        // select zero
        if (current_list == 1) {
            myCourseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Commits the panel flags, closes the panel and requests page 1 for the new selection.
     */
    public void confirmCourse() {
        pageIndex=1;

        course_isCheck.clear();
        course_isCheck.addAll(isCheck_temp);

        // on --> off
        course_choose_box.setVisibility(View.GONE);
        current_list = 0;
        updateView();

        // init homework list;
        initList();
    }

    /**
     * Builds a comma-separated id list and skips index 0, the synthetic "all" entry, which has no
     * id. Example: course_list [all, A id 3, B id 7]; with "all" checked this gives "3,7", and
     * with only B checked it gives "7". It expects course_isCheck to hold index 0, which
     * initCourseList adds.
     */
    public void initList() {

        //get CourseIds
        String CourseId = "";
        if (course_isCheck.get(0)) {
            for (int i = 1; i < course_list.size(); i++) {
                if (CourseId.isEmpty()) {
                    CourseId = CourseId + course_list.get(i).getId();
                } else {
                    CourseId = CourseId + "," + course_list.get(i).getId();
                }
            }
        } else {
            for (int i = 1; i < course_list.size(); i++) {
                if (!course_isCheck.get(i)) {
                    continue;
                }
                if (CourseId.isEmpty()) {
                    CourseId = CourseId + course_list.get(i).getId();
                } else {
                    CourseId = CourseId + "," + course_list.get(i).getId();
                }
            }
        }


        Map<String, String> parmerters = new HashMap<>();
        parmerters.put("courseIds", CourseId);
        parmerters.put("page", String.valueOf(pageIndex));
        parmerters.put("limit", String.valueOf(pageLimit));
        parmerters.put("kind", "1");

        // The saved token is sent as a header, and "kind" is always sent as "1".
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/studentCenter/studentPaperList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(parmerters)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int responseId) {
                        CommonToast.commonToast(MyStuExamActivity.this.getActivity(), e.getMessage());
                        MyStuExamActivity.this.cancelProgress();
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int responseId) {
                        StudentPaperResult result = new StudentPaperResult();
                        //清空之前页面数据
                        if (pageIndex == 1) {
                            if (work_list != null) {
                                work_list.clear();
                            }
                        }
                        // Advanced before parsing, so the index moves up even when parsing fails
                        // or the result is not a success.
                        pageIndex++;

                        //解析数据
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, StudentPaperResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(result.isSuccess()){
                            // An empty or missing page hides the list and shows the no-data
                            // layout, whatever the page number.
                            if(result.getObj()==null||result.getObj().getList().size()==0){
                                work_listView.setVisibility(View.GONE);
                                layout_nodata.setVisibility(View.VISIBLE);

                            }else{
                                List<PaperPublishVO> temp=new ArrayList<>();
                                temp.addAll(result.getObj().getList());
                                work_list.addAll(temp);
                                work_listView.setVisibility(View.VISIBLE);
                                layout_nodata.setVisibility(View.GONE);

                            }
                            // getObj() can be null on this path, so the has-next-page lookup is
                            // wrapped; a failure leaves the load-more setting unchanged.
                            try {
                                work_listView.setLoadingMoreEnabled(result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        MyStuExamActivity.this.cancelProgress();
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                        workAdapter.notifyDataSetChanged();


                    }
                });


    }

    /**
     * true restores normal mode: scrolling is on, the cover is hidden, and tapping an item opens
     * TestDetailActivity with that paper. false locks the list under the open panel: scrolling is
     * off, the cover catches taps, and item clicks only show a toast.
     */
    public void list_switch(boolean flag) {
        if (flag) {
            workAdapter.setCallback(new MyStuWorkAdapter.Callback() {
                @Override
                public void onClick(View v, int i) {

                    Intent intent=new Intent(mContext, TestDetailActivity.class);
                    intent.putExtra("paper",(Serializable)work_list.get(i));
                    // Opened with request code 9001; onActivityResult adds nothing beyond the base
                    // call, so the list is not refreshed on return.
                    startActivityForResult(intent,9001);
                }
            });
            linearLayoutManager.setScrollEnabled(true);
            list_cover.setVisibility(View.GONE);
        } else {
            workAdapter.setCallback(new MyStuWorkAdapter.Callback() {
                @Override
                public void onClick(View v, int i) {
                    CommonToast.commonToast(mContext, "do noting");
                }
            });
            linearLayoutManager.setScrollEnabled(false);
            list_cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing first keeps a reload from adding duplicates. Index 0 is always a synthetic "all
     * courses" entry that starts checked.
     */
    public void initCourseList() {
        // start from an empty course list so a reload does not duplicate entries
        course_list.clear();
        course_isCheck.clear();
        TeachingClassVO temp = new TeachingClassVO();
        temp.setCourseName("全部课程");
        course_list.add(temp);
        course_isCheck.add(0, true);
        showProgress();

        Map<String, String> map = new HashMap<>();
        OkHttpUtils.get().url(BaseUrl.getUrl("/studentCenter/studentCourseList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int responseId) {
                CommonToast.commonToast(MyStuExamActivity.this.getActivity(), e.getMessage());
                MyStuExamActivity.this.cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int responseId) {

                MyJoinCourseListResult result = new MyJoinCourseListResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, MyJoinCourseListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.isSuccess()) {
                    if (result.getObj() != null) {
                        // Adds an unchecked flag for each loaded course so course_isCheck stays
                        // the same length as course_list. Example: two courses returned gives
                        // flags [true, false, false], so the first paper request covers both ids.
                        course_list.addAll(result.getObj());

                        for (int i = 1; i < course_list.size(); i++) {
                            course_isCheck.add(i, false);
                        }


                    }
                    // Papers are requested only after a successful course response, because
                    // initList reads course_list to build courseIds.
                    initList();
                }
                MyStuExamActivity.this.cancelProgress();

            }
        });

    }

    /**
     * Uses the open icon and accent colour while the panel is open (current_list 1) and the closed
     * icon and dark text otherwise; call it after every change to current_list.
     */
    public void updateView() {
        if (current_list == 1) {
            course_img.setImageResource(R.mipmap.list_close);
            course_img.setColorFilter(Color.parseColor("#5a74e3"));
            course_text.setTextColor(Color.parseColor("#5a74e3"));
        } else {
            course_img.setImageResource(R.mipmap.list_open);
            course_img.setColorFilter(Color.parseColor("#333333"));
            course_text.setTextColor(Color.parseColor("#333333"));
        }

    }

}
