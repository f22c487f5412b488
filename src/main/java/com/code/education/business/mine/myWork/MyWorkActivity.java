/*
 * Shows a teacher's list of homework waiting to be graded, filtered by course and class through a
 * drop-down panel of checkable grid items. Loading is chained: initCourseList fetches courses, its
 * response calls initClassList for the chosen courses, and that response calls initList, which
 * fetches one page of submitted homework for the chosen classes. current_list records which filter
 * panel is open (0 none, 1 course, 2 class). While a panel is open, edits go to the
 * isCheck_temp/list_temp copies and reach the committed selection only on confirm. list_switch
 * locks or unlocks the homework list so it cannot be scrolled or tapped beneath an open panel.
 */
package com.code.education.business.mine.myWork;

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
import com.code.education.business.bean.ClassByCourseResult;
import com.code.education.business.bean.CommitTestListResult;
import com.code.education.business.bean.MyJoinCourseListResult;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.mine.adapter.MyClassListAdapter;
import com.code.education.business.mine.adapter.MyCourseListAdapter;
import com.code.education.business.mine.adapter.MyWorkAdapter;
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
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyWorkActivity extends BaseActivity {
    public static final String TAG = "MyExamActivity";
    //头部控件
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    private Context mContext;
    //筛选控件
    @InjectView(id = R.id.choose_course)
    private LinearLayout choose_course;
    @InjectView(id = R.id.class_img)
    private ImageView class_img;
    @InjectView(id = R.id.class_text)
    private TextView class_text;
    @InjectView(id = R.id.choose_class)
    private LinearLayout choose_class;
    @InjectView(id = R.id.course_img)
    private ImageView course_img;
    @InjectView(id = R.id.course_text)
    private TextView course_text;
    //筛选窗口控件
    @InjectView(id = R.id.choose_list)
    private RecyclerView choose_listView;
    @InjectView(id = R.id.choose_confirm)
    private LinearLayout choose_confirm;
    @InjectView(id = R.id.course_choose_box)
    private LinearLayout course_choose_box;
    @InjectView(id = R.id.choose_reset)
    private LinearLayout course_choose_reset;
    //底部列表控件
    @InjectView(id = R.id.work_listView)
    private PullToRefreshRecyclerView work_listView;
    /**
     * Kept as a field so list_switch can turn scrolling of the homework list off and on.
     */
    CustomLinearLayoutManager linearLayoutManager;
    //当前页面
    private int current_list;
    //原有课程和班级数据
    List<TeachingClassVO> course_list = new ArrayList<>();
    List<TeachingClassVO> list_all_class = new ArrayList<>();
    /**
     * As in course_list, index 0 is a placeholder meaning all, and the server's entries follow
     * from index 1.
     */
    List<TeachingClassVO> class_list = new ArrayList<>();
    /**
     * Parallel to course_list: course_isCheck.get(i) says whether course_list.get(i) is selected.
     * A true flag at index 0 means every course, whatever the other flags say.
     */
    private List<Boolean> course_isCheck = new ArrayList<>();
    /**
     * Parallel to class_list in the same way. It stays empty until initClassList first runs, and
     * initList checks for that.
     */
    private List<Boolean> class_isCheck = new ArrayList<>();
    //临时数据
    private List<Boolean> isCheck_temp = new ArrayList<>();
    /**
     * Working copies for the open panel. openCourseList and openClassList fill them with fresh
     * lists, so toggles in the adapters never touch the committed lists until a confirm copies
     * them back.
     */
    private List<TeachingClassVO> list_temp;
    private List<TeachingClassVO> class_temp = new ArrayList<>();
    //work列表
    private List<PaperPublishVO> work_list = new ArrayList<>();
    private MyWorkAdapter workAdapter;
    private MyCourseListAdapter courseListAdapter;
    private MyClassListAdapter classListAdapter;
    private Map<Integer, List<TeachingClassVO>> map;
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    @InjectView(id = R.id.list_cover)
    private View list_cover;
    /**
     * pageIndex is the next page to request, starting at 1. Each response increments it, and
     * refresh or confirm resets it to 1. pageLimit is the number of rows per page.
     */
    private int pageIndex = 1, pageLimit = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_work);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        // Every clickable view here is routed to onSingleClick through this activity.
        choose_course.setOnClickListener(this);
        choose_class.setOnClickListener(this);
        course_choose_reset.setOnClickListener(this);
        choose_confirm.setOnClickListener(this);
        list_cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        Log.d("tag" , "onSingleClick  " + v.getId());
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.choose_course:
                // The panel is about to open when current_list differs from 1, so the homework
                // list is locked first. Otherwise the click closes the open course panel and the
                // list is unlocked. openCourseList then toggles the panel itself.
                if (current_list != 1) {
                    list_switch(false);
                } else {
                    list_switch(true);
                }
                openCourseList();
                break;
            case R.id.choose_class:
                // Same toggle for the class panel. Clicking it while the course panel is open
                // switches panels and keeps the list locked.
                if (current_list != 2) {
                    list_switch(false);
                } else {
                    list_switch(true);
                }
                openClassList();
                break;
            case R.id.choose_reset:
                resetChosen();
                break;
            case R.id.choose_confirm:
                // Confirm commits whichever panel is open. With no panel open (0), nothing is
                // committed, but the list is still unlocked.
                if (current_list==1) {
                    confirmCourse();
                } else if(current_list==2){
                    confirmClass();
                }
                list_switch(true);
                break;
            case R.id.list_cover:
                // Tapping the cover over the homework list closes the panel without committing, so
                // the temp selection is discarded and rebuilt on the next open.
                course_choose_box.setVisibility(View.GONE);
                current_list = 0;
                updateView();
                list_switch(true);
                break;
            case R.id.cover:
                // The empty-state cover retries the whole chain: courses, then classes, then
                // homework.
                initData();
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // The list and adapter are set up before initData starts the network chain, because
        // initList's response calls workAdapter.notifyDataSetChanged.
        showTopTitle("待批作业");
        initWorkList();
        initData();
    }

    /**
     * Entry point of the reload chain. It rebuilds courses, which in turn rebuilds classes, so
     * both selections return to all.
     */
    public void initData() {
        initCourseList();
    }
    /**
     * Rebuilds class_list from the server for the committed course selection, then calls initList.
     * Precondition: course_isCheck holds at least its index 0 entry, which initCourseList sets.
     */
    public void initClassList() {
        //获取现在所有的班级
        class_list.clear();
        class_isCheck.clear();
        TeachingClassVO temp = new TeachingClassVO();
        temp.setCourseName("全部班级");
        class_list.add(temp);
        class_isCheck.add(0, true);

        //如果全部课程都没选，就加入空字符串；如果全部选择，就把全部课程id传进去；如果选了几个，就传对应课程
        String courseIds = "";
        //如果选择全部课程
        if (course_isCheck.get(0)) {
            // With all courses selected, every real course id from index 1 on is joined with
            // commas; for example, courses with ids 4 and 9 give "4,9".
            for (int i = 1; i < course_list.size(); i++) {
                if (courseIds.isEmpty()) {
                    courseIds += course_list.get(i).getId();
                } else {
                    courseIds += "," + course_list.get(i).getId();
                }
            }
        } else {
            // Otherwise only checked courses are joined. Flags [false,true,false] over ids 4 and 9
            // give "4". With nothing checked, the string stays empty.
            for (int i = 1; i < course_list.size(); i++) {
                if (course_isCheck.get(i)) {
                    if (courseIds.isEmpty()) {
                        courseIds += course_list.get(i).getId();
                    } else {
                        courseIds += "," + course_list.get(i).getId();
                    }
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("courseIds", courseIds);
        OkHttpUtils.get().url(BaseUrl.getUrl("/teacherCenter/classList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network error the chain stops here: initList is not called, so the
                        // homework list keeps its previous rows.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        ClassByCourseResult result = new ClassByCourseResult();
                        // If parsing throws, result keeps the freshly constructed object, and the
                        // flow below still reaches initList.
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, ClassByCourseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                List<TeachingClassVO> tempList = new ArrayList<>();
                                tempList.addAll(result.getObj());
                                class_list.addAll(tempList);
                                //列表初始选择为第一个
                                for (int i = 1; i < class_list.size(); i++) {
                                    // Each server class starts unchecked, leaving only the
                                    // all-classes flag set, so class_isCheck stays the same length
                                    // as class_list.
                                    class_isCheck.add(i, false);
                                }
                            }
                        }
                        // Called whether or not the result succeeded, so the homework list is
                        // refreshed after every class response.
                        initList();
                    }
                });
    }
    public void initWorkList() {
        // Starts with no panel open and both filter buttons in their neutral style.
        current_list = 0;
        updateView();
        // The adapter is given work_list itself. initList mutates that same list and then notifies
        // the adapter, so work_list must not be replaced with a new instance.
        workAdapter = new MyWorkAdapter(mContext,(ArrayList<PaperPublishVO>)work_list);
        work_listView.setAdapter(workAdapter);
        linearLayoutManager=new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_listView.setLayoutManager(linearLayoutManager);
        // Unlocks the list and installs the item-click callback that opens the student list.
        list_switch(true);
        work_listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which makes initList clear work_list when
                // the response arrives. Load-more reuses the pageIndex left by the previous
                // response.
                pageIndex=1;
                initList();
            }

            @Override
            public void onLoadMore() {
                initList();
            }
        });
    }
    /**
     * Binds the two-column course grid to the temp copies. Tapping item 0 resets the selection to
     * all. Tapping any other item clears the all flag and flips that item's flag, refreshing only
     * the rows that changed; for example, flags [true,false,false] become [false,false,true] after
     * a tap on item 2.
     */
    public void initCourseChosenList() {
        //把数据传给适配器
        courseListAdapter = new MyCourseListAdapter(mContext, (ArrayList<TeachingClassVO>) list_temp, (ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(courseListAdapter);
        courseListAdapter.setCallback(new MyCourseListAdapter.Callback() {
            @Override
            public void onClick(View view, int position) {
                //第一项为全部，点击时重置选择
                if (position == 0) {
                    resetChosen();
                } else {
                    // 如果选择了全部课程，先取消掉
                    if (isCheck_temp.get(0)) {
                        isCheck_temp.set(0, false);
                        courseListAdapter.notifyItemChanged(0);
                    }
                    //选中取反
                    isCheck_temp.set(position, !isCheck_temp.get(position));
                    //只更新一个数据项刷新
                    courseListAdapter.notifyItemChanged(position);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager);
    }
    /**
     * Same grid behaviour as initCourseChosenList, but using the class adapter over the class
     * copies made by openClassList.
     */
    public void initClassChosenList() {
        //把数据传给适配器
        classListAdapter = new MyClassListAdapter(mContext, (ArrayList<TeachingClassVO>) list_temp, (ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(classListAdapter);
        classListAdapter.setCallback(new MyClassListAdapter.Callback() {
            @Override
            public void onClick(View view, int position) {
                //第一项为全部，点击时重置选择
                if (position == 0) {
                    resetChosen();
                } else {
                    // 如果选择了全部班级，先取消掉
                    if (isCheck_temp.get(0)) {
                        isCheck_temp.set(0, false);
                        classListAdapter.notifyItemChanged(0);
                    }
                    //选中取反
                    isCheck_temp.set(position, !isCheck_temp.get(position));
                    //只更新一个数据项刷新
                    classListAdapter.notifyItemChanged(position);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager);
    }

    public void openCourseList() {
        Log.d("tag" , "openCourseList");
        // A second click on the open course panel closes it without committing the temp selection.
        if (current_list == 1) {
            course_choose_box.setVisibility(View.GONE);
            Log.d("tag" , "close CourseList");
            current_list = 0;
            updateView();
        } else {
            current_list = 1;
            updateView();
            course_choose_box.setVisibility(View.VISIBLE);
            //重置临时数据
            isCheck_temp = new ArrayList<>();
            list_temp = new ArrayList<>();
            isCheck_temp.addAll(course_isCheck);
            list_temp.addAll(course_list);

            initCourseChosenList();
        }
    }
    /**
     * Leaves only index 0 (all) selected in the open panel's temp flags. Requires isCheck_temp to
     * be non-empty, since set(0) on an empty list throws; opening a panel fills it.
     */
    public void resetChosen() {
        for (int i = 0; i < isCheck_temp.size(); i++) {
            isCheck_temp.set(i, false);
        }
        //重置按钮默认设为选中，其他设为false
        isCheck_temp.set(0, true);
        // Only the adapter for the open panel is refreshed. With no panel open, neither adapter is
        // notified.
        if (current_list == 1) {
            courseListAdapter.notifyDataSetChanged();
        }if (current_list == 2) {
            classListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Commits the temp course flags and reloads classes for them. Because initClassList rebuilds
     * class_list, any earlier class selection returns to all. pageIndex goes back to 1 so the
     * homework list is replaced rather than appended to.
     */
    public void confirmCourse() {

        pageIndex=1;
        //把temp数据赋给真正的课程数据
        course_isCheck.clear();
        course_isCheck.addAll(isCheck_temp);

        course_choose_box.setVisibility(View.GONE);
        current_list = 0;
        //更新按钮和箭头颜色
        updateView();
        //更新界面列表显示
        initClassList();

    }
    public void openClassList() {
        Log.d("tag" , "openClassList");
        // Mirror of openCourseList for the class panel.
        if (current_list == 2) {
            course_choose_box.setVisibility(View.GONE);
            Log.d("tag" , "close ClassList");
            current_list = 0;
            updateView();
        } else {
            current_list = 2;
            updateView();
            course_choose_box.setVisibility(View.VISIBLE);
            //重置临时数据
            isCheck_temp = new ArrayList<>();
            list_temp = new ArrayList<>();
            isCheck_temp.addAll(class_isCheck);
            list_temp.addAll(class_list);
            initClassChosenList();
        }
    }
    /**
     * Commits the temp class flags and reloads page 1 of homework directly, without refetching
     * courses or classes.
     */
    public void confirmClass() {
        pageIndex=1;
        //把temp数据赋给真正的班级数据
        class_isCheck.clear();
        class_isCheck.addAll(isCheck_temp);
        course_choose_box.setVisibility(View.GONE);
        current_list = 0;
        //更新按钮和箭头颜色
        updateView();
        //更新界面列表显示
        initList();
    }
    /**
     * Requests one page of submitted homework for the committed classes and appends it to
     * work_list, clearing the list first on page 1. It then shows either the list or the empty
     * cover.
     */
    public void initList() {
        //如果选择全部班级
        String classIds = "";
        // Before initClassList has filled class_isCheck there is nothing to filter on, so any
        // pending refresh and load-more spinners are stopped and no request is made.
        if (class_isCheck.isEmpty()) {
            work_listView.setRefreshComplete();
            work_listView.setLoadMoreComplete();
            return;
        }
        // Class ids are joined like the course ids in initClassList. Selecting all includes every
        // class from index 1 on; otherwise only checked classes are included. With no class
        // checked, the parameter is empty.
        if (class_isCheck.get(0)) {
            for (int i = 1; i < class_list.size(); i++) {
                if (classIds.isEmpty()) {
                    classIds += class_list.get(i).getId();
                } else {
                    classIds += "," + class_list.get(i).getId();
                }
            }
        } else {
            for (int i = 1; i < class_list.size(); i++) {
                if (class_isCheck.get(i)) {
                    if (classIds.isEmpty()) {
                        classIds += class_list.get(i).getId();
                    } else {
                        classIds += "," + class_list.get(i).getId();
                    }
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("classIds", classIds);
        params.put("page",String.valueOf(pageIndex));
        params.put("limit",String.valueOf(pageLimit));

        OkHttpUtils.get().url(BaseUrl.getUrl("/teacherCenter/commitHomeworkList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On error only the refresh spinner is stopped. pageIndex is left
                        // unchanged, so the same page is requested again next time.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        work_listView.setRefreshComplete();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        CommitTestListResult result = new CommitTestListResult();
                        // The list is cleared on page 1 before parsing, so a refresh removes the
                        // old rows even when the response fails to parse.
                        if(pageIndex==1){
                            if (work_list!=null) {
                                work_list.clear();
                            }
                        }
                        // Advanced on every response, including one that fails to parse, so the
                        // next load-more asks for the following page.
                        pageIndex++;
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommitTestListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                List<PaperPublishVO> tempList = new ArrayList<>();
                                tempList.addAll(result.getObj().getList());
                                work_list.addAll(tempList);
                            }
                            // If getObj() is null this call throws. The exception is caught, and
                            // load-more stays in its previous state.
                            try {
                                work_listView.setLoadingMoreEnabled(result.getObj().isHasNextPage());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // An empty result hides the list and shows the cover, whose tap handler
                        // reruns initData.
                        if(work_list.size()!=0){
                            work_listView.setVisibility(View.VISIBLE);
                            cover.setVisibility(View.GONE);
                        }else{
                            cover.setVisibility(View.VISIBLE);
                            work_listView.setVisibility(View.GONE);
                        }
                        cancelProgress();
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                        // Needed because the adapter holds work_list directly and has not been
                        // told about the clear or the append.
                        workAdapter.notifyDataSetChanged();
                    }
                });

    }
    /**
     * true unlocks the homework list: item taps open MyWorkStudentListActivity for that row,
     * scrolling is on, and list_cover is hidden. false locks the list while a filter panel is
     * open: taps do nothing, scrolling is off, and list_cover lies over the list so that tapping
     * it closes the panel.
     */
    public void list_switch(boolean flag) {
        //默认开启
        if (flag == true) {
            workAdapter.setCallback(new MyWorkAdapter.Callback(){

                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(mContext,MyWorkStudentListActivity.class);
                    intent.putExtra("title",work_list.get(position).getPaperName());
                    intent.putExtra("classId",work_list.get(position).getClassId());
                    intent.putExtra("paperId",work_list.get(position).getPaperId());
                    intent.putExtra("isManualCompletion",work_list.get(position).getIsManualCompletion());
                    // The extras carry the tapped row's paper name, class id, paper id and
                    // manual-completion flag, plus type 1. The activity is started for a result
                    // with request code 1.
                    intent.putExtra("type",1);
                    startActivityForResult(intent,1);
                }
            });
            linearLayoutManager.setScrollEnabled(true);
            list_cover.setVisibility(View.GONE);
        } else {
            // 关闭时点击列表项不响应
            workAdapter.setCallback(new MyWorkAdapter.Callback(){

                @Override
                public void onClick(View view, int position) {

                }
            });
            //关闭时禁用列表滚动
            linearLayoutManager.setScrollEnabled(false);
            list_cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the course list to the single all-courses entry, marks it selected, then fetches the
     * teacher's courses and continues the chain with initClassList. The progress indicator shown
     * here is cancelled in either callback.
     */
    public void initCourseList() {
        course_list.clear();
        course_isCheck.clear();
        //第一项设为全部课程
        TeachingClassVO temp = new TeachingClassVO();
        temp.setCourseName("全部课程");
        course_list.add(temp);
        //第一项默认选中
        course_isCheck.add(0, true);

        showProgress();
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.get().url(BaseUrl.getUrl("/teacherCenter/courseList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On error the chain stops and initClassList is not called, so class_list
                        // and class_isCheck keep what they held before.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        MyJoinCourseListResult result = new MyJoinCourseListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MyJoinCourseListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                course_list.addAll(result.getObj());
                                //列表初始选择为第一个
                                for (int i = 1; i < course_list.size(); i++) {
                                    // New courses start unchecked so that only index 0 (all) is
                                    // selected and the flag list matches course_list in length.
                                    course_isCheck.add(i, false);
                                }
                            }
                        }
                        cancelProgress();
                        // Runs even when parsing failed. With only the all entry present, it
                        // requests classes with an empty courseIds.
                        initClassList();
                    }
                });

    }

    /**
     * Styles the two filter buttons from current_list. The open panel's button gets the close
     * arrow and the highlight colour, and the other gets the open arrow and the neutral colour.
     * With current_list at 0, both buttons are neutral.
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
        if (current_list == 2) {
            class_img.setImageResource(R.mipmap.list_close);
            class_img.setColorFilter(Color.parseColor("#5a74e3"));
            class_text.setTextColor(Color.parseColor("#5a74e3"));
        } else {
            class_img.setImageResource(R.mipmap.list_open);
            class_img.setColorFilter(Color.parseColor("#333333"));
            class_text.setTextColor(Color.parseColor("#333333"));
        }
    }
}
