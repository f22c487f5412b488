/*
 * Lists the exam papers a teacher still has to grade, filtered by a course picker and a class
 * picker, with pull-to-refresh paging. Loading runs as a chain of three requests: initCourseList
 * fetches courses, its response calls initClassList to fetch the classes of the chosen courses,
 * and that response calls initList for one page of papers. course_list and class_list each begin
 * with a synthetic 'all' entry at index 0, and parallel Boolean lists hold which entries are
 * checked. Opening a picker copies one pair into list_temp and isCheck_temp, so edits stay
 * provisional until confirm copies them back. current_list records which picker is open and drives
 * header styling and the confirm path.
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
import com.code.education.business.bean.ClassByCourseResult;
import com.code.education.business.bean.CommitTestListResult;
import com.code.education.business.bean.MyJoinCourseListResult;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.mine.adapter.MyClassListAdapter;
import com.code.education.business.mine.adapter.MyCourseListAdapter;
import com.code.education.business.mine.adapter.MyExamAdapter;
import com.code.education.business.mine.myWork.MyWorkStudentListActivity;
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

public class MyExamActivity extends BaseActivity {

    public static final String TAG = "MyExamActivity";

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    /**
     * Overlay over the paper list while a picker is open; tapping it closes the picker without
     * applying the provisional selection.
     */
    @InjectView(id = R.id.list_cover)
    private View list_cover;
    @InjectView(id = R.id.choose_course)
    private LinearLayout choose_course;
    @InjectView(id = R.id.course_img)
    private ImageView course_img;
    @InjectView(id = R.id.course_text)
    private TextView course_text;
    @InjectView(id = R.id.choose_class)
    private LinearLayout choose_class;
    @InjectView(id = R.id.class_img)
    private ImageView class_img;
    @InjectView(id = R.id.class_text)
    private TextView class_text;
    /**
     * One drop-down panel serves both pickers; current_list decides whether it shows courses or
     * classes.
     */
    @InjectView(id = R.id.course_choose_box)
    private LinearLayout course_choose_box;
    @InjectView(id = R.id.work_listView)
    private PullToRefreshRecyclerView work_listView;
    @InjectView(id = R.id.choose_reset)
    private LinearLayout course_choose_reset;
    @InjectView(id = R.id.choose_confirm)
    private LinearLayout choose_confirm;
    /**
     * Empty-state view, shown in place of work_listView when a response leaves work_list empty.
     */
    @InjectView(id = R.id.cover)
    private LinearLayout cover;

    @InjectView(id = R.id.choose_list)
    private RecyclerView choose_listView;

    private MyCourseListAdapter myCourseListAdapter;
    private MyClassListAdapter myClassListAdapter;
    private MyExamAdapter workAdapter;

    private boolean is_all_class;

    /**
     * Courses from the server after the index-0 'all' entry; course_isCheck keeps one flag per
     * entry at the same index.
     */
    List<TeachingClassVO> course_list = new ArrayList<TeachingClassVO>();

    List<TeachingClassVO> list_all_class = new ArrayList<TeachingClassVO>();
    /**
     * Rebuilt on every course confirm, again with an index-0 'all' entry and class_isCheck as its
     * parallel flags.
     */
    List<TeachingClassVO> class_list = new ArrayList<TeachingClassVO>();
    private List<Boolean> course_isCheck = new ArrayList<>();
    private List<Boolean> class_isCheck = new ArrayList<>();

    /**
     * Working copy of the open picker's flags; it is a new list each time a picker opens, so
     * closing without confirming discards the edits.
     */
    private List<Boolean> isCheck_temp = new ArrayList<>();
    private List<TeachingClassVO> class_temp = new ArrayList<>();

    /**
     * 0 when no picker is open, 1 for the course picker, 2 for the class picker.
     */
    private int current_list = 0;

    /**
     * Only cleared and appended in place, never reassigned.
     */
    private List<PaperPublishVO> work_list = new ArrayList<>();

    private List<TeachingClassVO> list_temp;

    private Context mContext;

    private Map<Integer,List<TeachingClassVO>> map;

    private ArrayList<Long> class_list_chosen = new ArrayList<>();

    CustomLinearLayoutManager linearLayoutManager;

    /**
     * This is the next page to request. Setting it to 1 makes the following response clear
     * work_list. Each successful response advances it, so load-more fetches the following page.
     */
    private int pageIndex = 1;
    /**
     * Number of papers requested per page, sent as limit.
     */
    private int pageLimit = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so initView, which builds adapters with it, sees it non-null.
        mContext=getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());

        setContentView(R.layout.activity_my_work);
    }

    @Override
    public void onSingleClick(View v) {
        Log.d("tag","onSingleClick  "+v.getId());
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.choose_course:
                // The paper list is disabled when this click is about to open the course picker
                // and re-enabled when it is about to close it, since openCourseList toggles on
                // current_list. Going from the class picker straight to the course picker keeps it
                // disabled.
                if (current_list!=1){
                    list_switch(false);
                }else {
                    list_switch(true);
                }
                openCourseList();
                break;
            case R.id.choose_class:
                if (current_list!=2){
                    list_switch(false);
                }else {
                    list_switch(true);
                }
                openClassList();
                break;
            case R.id.list_cover:
                // Only visibility and current_list change here; course_isCheck and class_isCheck
                // keep their last confirmed values.
                course_choose_box.setVisibility(View.GONE);
                current_list = 0;
                updateView();
                list_switch(true);
                break;
            case R.id.choose_reset:
                resetChosen();
                break;
            case R.id.choose_confirm:
                // Applies whichever picker is open; with none open nothing is applied, but the
                // list is still re-enabled.
                if (current_list == 1) {
                    confirmCourse();
                }else if (current_list == 2) {
                    confirmClass();
                }
                list_switch(true);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopTitle("待批考试");
        // Must run before initData, because the request chain ends in initList, which notifies
        // workAdapter.
        initWorkList();
        initData();
    }

    public void initData(){
        initCourseList();
    }

    //验证课程成功后班级数据初始化
    public void initClassList(){
        // Rebuilds the class picker with only the 'all' entry checked, so any earlier class choice
        // is dropped whenever the course selection changes.
        class_list.clear();
        class_isCheck.clear();
        TeachingClassVO all = new TeachingClassVO();
        all.setCourseName("全部班级");
        class_list.add(all);
        class_isCheck.add(0,true);
        Map<String, String> params = new HashMap<>();
        String ids="";

        // With 'all' checked every course id is sent, whatever the other flags hold; otherwise
        // only the checked ones are sent. Loops start at 1 so the synthetic entry never adds an
        // id. Example: course_list [all, id 12, id 15] with flags [false, false, true] gives
        // courseIds "15".
        if (course_isCheck.get(0)){
            for (int i = 1; i < course_list.size(); i++) {
                if (ids.isEmpty()){
                    ids=ids+course_list.get(i).getId();
                }else{
                    ids=ids+","+course_list.get(i).getId();
                }
            }
        }else {
            for (int i = 1; i < course_list.size(); i++) {
                if (course_isCheck.get(i)) {
                    if (ids.isEmpty()){
                        ids=ids+course_list.get(i).getId();
                    }else{
                        ids=ids+","+course_list.get(i).getId();
                    }
                }
            }
        }
        params.put("courseIds", ids);

        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/teacherCenter/classList"))
                .addHeader("token",WorkApplication.getmSpUtil().getToken())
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
                        // Pre-built so that if parsing throws, result is still non-null for the
                        // check below.
                        ClassByCourseResult result = new ClassByCourseResult();

                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, ClassByCourseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result.isSuccess() && result.getObj() != null) {
                            List<TeachingClassVO> list = new ArrayList<>();
                            list.addAll(result.getObj());
                            class_list.addAll(list);
                            // class_isCheck holds only index 0 here, so add(i, false) appends one
                            // false per fetched class and keeps it the same length as class_list.
                            for (int i = 1; i < class_list.size(); i++) {
                                class_isCheck.add(i,false);
                            }
                        }
                        // Called whether or not the response succeeded; with only the 'all' entry
                        // present, classIds goes out empty.
                        initList();
                    }
                });
    }

    public void initWorkList(){
        is_all_class = true;
        current_list = 0 ;
        updateView();
        // The adapter is given work_list itself, so the in-place updates in initList followed by
        // notifyDataSetChanged are what refresh the rows.
        workAdapter = new MyExamAdapter(mContext, (ArrayList<PaperPublishVO>) work_list);
        work_listView.setAdapter(workAdapter);
        // Kept in a field because list_switch toggles its scrolling.
        linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_listView.setLayoutManager(linearLayoutManager);
        // list_switch uses workAdapter and linearLayoutManager, so it must come after both are
        // created.
        list_switch(true);
        work_listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the response replaces the list; load-more uses
                // pageIndex as the last successful response advanced it.
                pageIndex=1;
                initList();
            }

            @Override
            public void onLoadMore() {
                initList();
            }
        });
    }

    public void initCourseChosenList(){
        // A new adapter is built on each opening because list_temp and isCheck_temp are freshly
        // allocated lists.
        myCourseListAdapter = new MyCourseListAdapter(mContext, (ArrayList<TeachingClassVO>) list_temp,(ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(myCourseListAdapter);
        myCourseListAdapter.setCallback(new MyCourseListAdapter.Callback() {
            @Override
            public void onClick(View view, int i) {
                // Tapping 'all' checks it and clears every other flag; tapping any other entry
                // unchecks 'all' and toggles that entry. Example: flags [true, false, false] and a
                // tap on 2 give [false, false, true]; a second tap gives [false, false, false],
                // with nothing checked.
                if (i == 0){
                    resetChosen();
                }else {

                    if (isCheck_temp.get(0)){
                        isCheck_temp.set(0,false);
                        myCourseListAdapter.notifyItemChanged(0);
                    }
                    isCheck_temp.set(i, !isCheck_temp.get(i));
                    myCourseListAdapter.notifyItemChanged(i);
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager);
    }

    public void initClassChosenList(){
        // Same selection rules as the course picker, applied to the class copy.
        myClassListAdapter = new MyClassListAdapter(mContext, (ArrayList<TeachingClassVO>) list_temp,(ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(myClassListAdapter);
        myClassListAdapter.setCallback(new MyClassListAdapter.Callback() {
            @Override
            public void onClick(View view, int i) {

                if (i == 0){
                    resetChosen();
                }else {

                    if (isCheck_temp.get(0)){
                        isCheck_temp.set(0,false);
                        myClassListAdapter.notifyItemChanged(0);
                    }
                    isCheck_temp.set(i, !isCheck_temp.get(i));
                    myClassListAdapter.notifyItemChanged(i);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(gridLayoutManager);
    }

    public void openCourseList(){
        Log.d("tag","openCourseList");
        //如果当前为已点击状态，则关闭课程列表
        if (current_list==1){
            course_choose_box.setVisibility(View.GONE);
            Log.d("tag","close CourseList");
            current_list = 0;
            updateView();
            return;
        }

        // Opening straight from the class picker lands here, replacing that panel's contents and
        // dropping its unconfirmed edits.
        current_list=1;
        updateView();
        course_choose_box.setVisibility(View.VISIBLE);

        // New lists rather than clear(), so course_list and course_isCheck stay untouched until
        // confirmCourse copies back.
        isCheck_temp=new ArrayList<>();
        list_temp =new ArrayList<>();
        isCheck_temp.addAll(course_isCheck);
        list_temp.addAll(course_list);

        initCourseChosenList();
    }

    /**
     * Expects isCheck_temp to hold at least the 'all' flag, which every picker copy has because
     * index 0 is always present.
     */
    public void resetChosen(){
        for (int j = 0;j<isCheck_temp.size();j++){
            isCheck_temp.set(j,false);
        }
        isCheck_temp.set(0,true);
        if (current_list == 1){
            myCourseListAdapter.notifyDataSetChanged();
        }
        if (current_list == 2){
            myClassListAdapter.notifyDataSetChanged();
        }
    }

    public void confirmCourse(){
        // Back to page 1 so the paper request that ends the class reload replaces the list.
        pageIndex=1;
        course_isCheck.clear();
        course_isCheck.addAll(isCheck_temp);
        course_choose_box.setVisibility(View.GONE);
        current_list=0;
        updateView();
        //确认课程发生变化，班级数据也发生变化
        initClassList();
        is_all_class = true;
    }

    public void openClassList(){
        Log.d("tag","openClassList");
        if (current_list==2){
            course_choose_box.setVisibility(View.GONE);
            Log.d("tag","close ClassList");
            current_list = 0;
            updateView();
            return;
        }
        // Opening straight from the course picker lands here and drops that picker's unconfirmed
        // edits.
        current_list=2;
        updateView();
        course_choose_box.setVisibility(View.VISIBLE);

        isCheck_temp=new ArrayList<>();
        list_temp =new ArrayList<>();
        isCheck_temp.addAll(class_isCheck);
        list_temp.addAll(class_list);

        initClassChosenList();

    }

    public void confirmClass(){
        // Only the class flags change, so class_list is reused and initList runs directly without
        // reloading classes.
        pageIndex=1;
        class_isCheck.clear();
        class_isCheck.addAll(isCheck_temp);
        course_choose_box.setVisibility(View.GONE);
        current_list=0;
        updateView();

        initList();
    }

    /**
     * Requests one page of papers for the confirmed class selection; at pageIndex 1 the response
     * replaces work_list, and at higher pages it appends.
     */
    public void initList(){

        Map<String, String> params = new HashMap<>();
        String ids="";

        // index 0 is the "all classes" entry; when it is checked every class is sent
        if (class_isCheck.isEmpty() || class_isCheck.get(0)){
            for (int i = 1; i < class_list.size(); i++) {
                if (ids.isEmpty()){
                    ids=ids+class_list.get(i).getId();
                }else{
                    ids=ids+","+class_list.get(i).getId();
                }
            }
        }else {
            // Example: class_list [all, id 3, id 7] with flags [false, true, true] gives classIds
            // "3,7"; with every flag false it is empty.
            for (int i = 1; i < class_list.size(); i++) {
                if (class_isCheck.get(i)) {
                    if (ids.isEmpty()){
                        ids=ids+class_list.get(i).getId();
                    }else{
                        ids=ids+","+class_list.get(i).getId();
                    }
                }
            }
        }
        params.put("classIds", ids);
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageLimit));

        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/teacherCenter/commitTestList"))
                .addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommitTestListResult result =  new CommitTestListResult();

                        // The clear happens before the result is checked, so a failed first-page
                        // load leaves the list empty and shows cover.
                        if (pageIndex==1 && work_list!=null){
                            work_list.clear();
                        }
                        // The page advances only when this response parses and reports success.

                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommitTestListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result.isSuccess()) {
                            pageIndex++;
                            if(result.getObj()!=null){
                                List<PaperPublishVO> list = new ArrayList<>();
                                list.addAll(result.getObj().getList());
                                work_list.addAll(list);
                            }
                            // In a try because a success with a null obj makes this call throw;
                            // the load-more state then stays as it was.
                            try{
                                work_listView.setLoadingMoreEnabled(result.getObj().isHasNextPage());
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        if (work_list.size()!=0){
                            work_listView.setVisibility(View.VISIBLE);
                            cover.setVisibility(View.GONE);
                        }else {
                            cover.setVisibility(View.VISIBLE);
                            work_listView.setVisibility(View.GONE);
                        }
                        // Both refresh and load-more indicators are stopped on every response and
                        // error path, so the gestures work again.
                        cancelProgress();
                        work_listView.setRefreshComplete();
                        work_listView.setLoadMoreComplete();
                        workAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * When disabled, rows ignore taps, scrolling stops and list_cover takes taps to dismiss the
     * picker; enabled restores row navigation.
     */
    public void list_switch(boolean is_enable){
        if (is_enable){
            workAdapter.setCallback(new MyExamAdapter.Callback() {
                @Override
                public void onClick(View view, int i) {
                    // Reads the row from work_list by adapter position, which holds because the
                    // adapter shows this same list.
                    Intent intent = new Intent(mContext, MyWorkStudentListActivity.class);
                    intent.putExtra("title",work_list.get(i).getPaperName());
                    intent.putExtra("classId", work_list.get(i).getClassId());
                    intent.putExtra("paperId", work_list.get(i).getPaperId());
                    intent.putExtra("isManualCompletion", work_list.get(i).getIsManualCompletion());
                    intent.putExtra("type",2);
                    startActivityForResult(intent,1);

                }
            });
            linearLayoutManager.setScrollEnabled(true);
            list_cover.setVisibility(View.GONE);
        }else {
            workAdapter.setCallback(new MyExamAdapter.Callback() {
                @Override
                public void onClick(View view, int i) {}
            });
            linearLayoutManager.setScrollEnabled(false);
            list_cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the load chain: adds the checked 'all' entry, shows progress, and on any response
     * hides progress and continues to initClassList. On a network error the chain stops, leaving
     * classes and papers unloaded.
     */
    public void initCourseList(){

        TeachingClassVO all = new TeachingClassVO();
        all.setCourseName("全部课程");
        course_list.add(all);
        course_isCheck.add(0,true);

        showProgress();

        Map<String, String> params = new HashMap<>();
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/teacherCenter/courseList"))
                .addHeader("token",WorkApplication.getmSpUtil().getToken())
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
                        MyJoinCourseListResult result = new MyJoinCourseListResult();

                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MyJoinCourseListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result.isSuccess() && result.getObj() != null) {
                            course_list.addAll(result.getObj());
                            // Example: two fetched courses make course_list [all, c1, c2] and
                            // course_isCheck [true, false, false].
                            for (int i = 1; i < course_list.size(); i++) {
                                course_isCheck.add(i,false);
                            }
                        }

                        cancelProgress();
                        initClassList();

                    }
                });


    }

    /**
     * The open picker's header gets the close icon and the accent colour, and the other gets the
     * open icon and grey; at 0 both are grey.
     */
    public void updateView(){
        if (current_list==1){
            course_img.setImageResource(R.mipmap.list_close);
            course_img.setColorFilter(Color.parseColor("#5a74e3"));
            course_text.setTextColor(Color.parseColor("#5a74e3"));
        }else {
            course_img.setImageResource(R.mipmap.list_open);
            course_img.setColorFilter(Color.parseColor("#333333"));
            course_text.setTextColor(Color.parseColor("#333333"));
        }

        if (current_list==2){
            class_img.setImageResource(R.mipmap.list_close);
            class_img.setColorFilter(Color.parseColor("#5a74e3"));
            class_text.setTextColor(Color.parseColor("#5a74e3"));
        }else {
            class_img.setImageResource(R.mipmap.list_open);
            class_img.setColorFilter(Color.parseColor("#333333"));
            class_text.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    protected void setOnClickListener() {
        choose_course.setOnClickListener(this);
        choose_class.setOnClickListener(this);
        course_choose_reset.setOnClickListener(this);
        choose_confirm.setOnClickListener(this);
        list_cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    protected void reload() {

    }
}
