/*
 * Shows a student's pending papers (the request sends kind 2) in a paged, pull-to-refresh list,
 * filtered through a two-column course picker. initView builds the paper list, then initData loads
 * the student's courses, and that response starts the first paper request in initList. course_list
 * and course_isCheck are parallel lists whose index 0 is a made-up "all courses" entry. While the
 * picker is open, edits go to the copies list_temp and isCheck_temp, which are committed only on
 * confirm. current_list records which panel is active, and list_switch decides whether the paper
 * list scrolls and opens details.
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
import com.code.education.business.bean.MyJoinCourseListResult;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.StudentPaperResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.task.TaskDetailActivity;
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

public class MyStuWorkActivity extends BaseActivity {

    public static final String TAG = "MyStuWorkActivity";
    private Context mContext;

    @InjectView(id = R.id.work_listView)
    private PullToRefreshRecyclerView work_listView;
    @InjectView(id = R.id.course_img)
    private ImageView course_img;
    @InjectView(id = R.id.course_text)
    private TextView course_text;

    @InjectView(id = R.id.course_choose_box)
    private LinearLayout course_choose_box;
    @InjectView(id = R.id.choose_course)
    private LinearLayout choose_course;
    @InjectView(id = R.id.choose_confirm)
    private LinearLayout choose_confirm;
    @InjectView(id = R.id.choose_reset)
    private LinearLayout course_choose_reset;

    @InjectView(id = R.id.choose_list)
    private RecyclerView choose_listView;

    @InjectView(id = R.id.list_cover)
    private View list_cover;

    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;

    CustomLinearLayoutManager linearLayoutManager;


    private MyCourseListAdapter myCourseListAdapter;

    /**
     * Parallel to course_isCheck index by index; entry 0 is the "全部课程" placeholder, which has no
     * id and is never sent to the server.
     */
    List<TeachingClassVO> course_list = new ArrayList<>();
    private List<Boolean> course_isCheck = new ArrayList<>();

    /**
     * Working copies used only by the picker, so leaving it without confirming discards the edits.
     */
    private List<Boolean> isCheck_temp = new ArrayList<>();
    private List<TeachingClassVO> list_temp;
    private MyStuWorkAdapter workAdapter;
    private List<PaperPublishVO> work_list = new ArrayList<>();
    /**
     * One-based page number sent to the server; it moves forward only after a successful response,
     * and pageLimit asks for 5 papers per page.
     */
    private int pageIndex = 1;
    private int pageLimit = 5;

    private int current_list; //当前状态 0 作业列表 1 课程选择列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        //全屏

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

    @Override
    public void onSingleClick(View v) {
        Log.d("tag","onSingleClick  "+v.getId());
        switch (v.getId()){
            case R.id.choose_course:   //切换课程列表显隐
                // current_list is read here before openCourseList flips it, so opening the picker
                // locks the paper list and closing it unlocks the list.
                if(current_list != 1) {
                    list_switch(false);
                }else{
                    list_switch(true);
                }

                openCourseList();  //展开课程列表
                break;
            case R.id.choose_confirm:
                // The selection is committed only while the picker is open, but the paper list is
                // unlocked either way.
                if(current_list == 1) {
                    confirmCourse();
                }
                list_switch(true);
                break;
            case R.id.choose_reset:
                resetChosen();
                break;

            case R.id.list_cover:
                // Closes the picker without copying isCheck_temp back, so the committed selection
                // is kept.
                course_choose_box.setVisibility(View.GONE);
                current_list = 0;
                list_switch(true);
                break;

            case R.id.btn_back:
                finish();
                break;

        }
    }

    @Override
    protected void initView() {
        showTopTitle("待完成作业");

        initWorkList();


        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void reload() {
        // Reloading rebuilds the course list, which resets the selection to "all" and then
        // requests page 1 again.
        pageIndex = 1;
        initData();
    }


    public void initData(){
             initCourseList();
    }
    public void initWorkList(){
        // workAdapter and linearLayoutManager are created here and are used by list_switch and by
        // every later click, so this must run first.
        current_list = 0;
        updateView();
        // work_list is created as an ArrayList, so the cast holds; the adapter shares the same
        // list, and items added in initList appear after notifyDataSetChanged.
        workAdapter = new MyStuWorkAdapter(mContext, (ArrayList<PaperPublishVO>) work_list);
        work_listView.setAdapter(workAdapter);

        linearLayoutManager = new CustomLinearLayoutManager(MyStuWorkActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_listView.setLayoutManager(linearLayoutManager);

        list_switch(true);  //默认能滑动

        work_listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes the response clear work_list; load more
                // keeps the page reached by the last successful request.
                pageIndex = 1;
                initList();
            }

            @Override
            public void onLoadMore() {
                initList();
            }
        });

    }
    public void initCourseChosenList(){

        // The adapter is bound to the copies, so ticks here do not touch course_isCheck until
        // confirmCourse runs.
        myCourseListAdapter = new MyCourseListAdapter(mContext,(ArrayList<TeachingClassVO>) list_temp, (ArrayList<Boolean>) isCheck_temp);
        choose_listView.setAdapter(myCourseListAdapter);
        myCourseListAdapter.setCallback(new MyCourseListAdapter.Callback() {
            @Override
            public void onClick(View v, int i) {
                    // Tapping "all" clears every course and ticks itself; tapping a course unticks
                    // "all" and toggles that course. Example: with [true,false,false], tapping 2
                    // gives [false,false,true]. If every course is then unticked, nothing is
                    // checked and initList sends an empty courseIds.
                    if(i == 0) {
                        resetChosen();
                    }
                    else{
                        if(isCheck_temp.get(0)){
                            isCheck_temp.set(0, false);
                            myCourseListAdapter.notifyItemChanged(0);
                        }
                        isCheck_temp.set(i, !isCheck_temp.get(i));
                        myCourseListAdapter.notifyItemChanged(i);
                    }
            }
        });

        // Course names are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        choose_listView.setLayoutManager(manager);
    }

    public void openCourseList(){
        Log.d("tag","openCourseList");
        // Acts as a toggle; on opening, the committed state is copied into fresh working lists so
        // the picker starts from the last confirmed choice.
        if(current_list == 1){
            course_choose_box.setVisibility(View.GONE);
            current_list = 0;

            updateView();
        }
        else {
            current_list = 1;  //1 代表课程列表状态
            updateView();
            course_choose_box.setVisibility(View.VISIBLE);
            isCheck_temp = new ArrayList<>();
            list_temp = new ArrayList<>();
            isCheck_temp.addAll(course_isCheck);
            list_temp.addAll(course_list);
            initCourseChosenList();
        }
    }
    public void resetChosen(){
        // Needs at least one entry in isCheck_temp because index 0 is set afterwards; the adapter
        // is refreshed only while the picker is showing.
        for(int i = 0;i < isCheck_temp.size(); i++){
            isCheck_temp.set(i,false);
        }
        isCheck_temp.set(0,true);
        if(current_list == 1) {
            myCourseListAdapter.notifyDataSetChanged();
        }
    }
    public void confirmCourse(){
        // Page 1 makes the response replace the list rather than append to it.
        pageIndex = 1;
        course_isCheck.clear();
        course_isCheck.addAll(isCheck_temp);
        course_choose_box.setVisibility(View.GONE);
        current_list = 0;
        updateView();
        initList();
    }
    public void initList(){

        // Builds a comma-separated id list, always skipping placeholder index 0. Example: courses
        // with ids 7 and 9 after the placeholder give "7,9" when "all" is ticked, and "9" when
        // only the second course is ticked.
        String idlist = "";

        // Relies on course_isCheck being at least as long as course_list; initCourseList builds
        // both together.
        if(course_isCheck.get(0)){   //选择全部
            for(int i = 1; i< course_list.size();i++){
                if(idlist.isEmpty()){
                    idlist += course_list.get(i).getId();
                }
                else{
                    idlist += ("," + course_list.get(i).getId());
                }
            }
        }
        else{
            for(int i = 1; i< course_list.size();i++){
                if(course_isCheck.get(i)){
                    if(idlist.isEmpty()){
                        idlist += course_list.get(i).getId();
                    }
                    else{
                        idlist += ("," + course_list.get(i).getId());
                    }
                }
            }
        }

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("courseIds",idlist);
        maps.put("page", String.valueOf(pageIndex));
        maps.put("limit",String.valueOf(pageLimit));
        maps.put("token", WorkApplication.getmSpUtil().getToken());

        maps.put("kind","2");   //待完成
        OkHttpUtils.get().url(BaseUrl.getUrl("/studentCenter/studentPaperList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(maps).
                build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                //注意区分e的类型。
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
                work_listView.setRefreshComplete();
                work_listView.setLoadMoreComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {

                StudentPaperResult temp = new StudentPaperResult();
                // The list is cleared before parsing, so a failed page-1 response leaves it empty.
                if(pageIndex == 1 && work_list != null){
                    work_list.clear();
                }
                try {
                    temp = ObjectMapperFactory.getInstance().readValue(response, StudentPaperResult.class);
                    // The server message is shown even when the request succeeded.
                    CommonToast.commonToast(mContext,temp.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(mContext, e.getMessage());
                    cancelProgress();
                    work_listView.setRefreshComplete();
                    work_listView.setLoadMoreComplete();
                    workAdapter.notifyDataSetChanged();
                    return;
                }

                if (temp.isSuccess()) {
                    // The page counter moves forward only on a successful response.
                    pageIndex ++;
                    // A null obj or an empty page shows the no-data view; this check runs for any
                    // page, so an empty later page also hides the list.
                    if(temp.getObj()!=null && temp.getObj().getList().size() != 0){
                        //有数据
                        ArrayList<PaperPublishVO> data = new ArrayList<>();
                        data.addAll(temp.getObj().getList());

                        work_list.addAll(data);

                        work_listView.setVisibility(View.VISIBLE);
                        layout_nodata.setVisibility(View.GONE);
                    }
                    else{
                        //无数据
                        work_listView.setVisibility(View.GONE);
                        layout_nodata.setVisibility(View.VISIBLE);
                    }

                    //是否有下一页
                    try{
                        // When obj is null this throws and is caught, and the load-more setting
                        // stays as it was.
                        work_listView.setLoadingMoreEnabled(temp.getObj().isHasNextPage());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    CommonToast.commonToast(mContext,temp.getMsg());

                }
                // Runs for both success and server failure, so the refresh and load-more
                // indicators always stop.
                cancelProgress();
                work_listView.setRefreshComplete();
                work_listView.setLoadMoreComplete();
                workAdapter.notifyDataSetChanged();
            }
        });
    }

    public void list_switch(boolean flag){
        // When true, tapping a paper opens TaskDetailActivity with that item under "paper" and
        // request code 9001, but onActivityResult only calls super. When false, taps do nothing,
        // scrolling is off and the cover is shown to catch taps.
        if(flag){
            workAdapter.setCallback(new MyStuWorkAdapter.Callback(){

                @Override
                public void onClick(View v, int i) {
                    //数据详情

                    Intent intent = new Intent(mContext,TaskDetailActivity.class);

                    // The cast relies on PaperPublishVO being Serializable at runtime.
                    intent.putExtra("paper", (Serializable) work_list.get(i));
                    startActivityForResult(intent, 9001);

                }
            });

            linearLayoutManager.setScrollEnabled(true);
            list_cover.setVisibility(View.GONE);
        }else{
            workAdapter.setCallback(new MyStuWorkAdapter.Callback() {
                @Override
                public void onClick(View v, int i) {

                }
            });
            linearLayoutManager.setScrollEnabled(false);
            list_cover.setVisibility(View.VISIBLE);
        }
        // Refreshes the header icon and colours from current_list.
        updateView();
    }

    public void initCourseList(){

        // Rebuilds both lists from scratch: the placeholder comes first, with no id, and starts
        // ticked.
        course_list.clear();
        course_isCheck.clear();
        TeachingClassVO tmp = new TeachingClassVO();
        tmp.setCourseName("全部课程");
        course_list.add(tmp);
        course_isCheck.add(0,true);

        showProgress();

        // No query parameters are sent; the token goes only in the header.
        Map<String, String> maps = new HashMap<String, String>();
        OkHttpUtils.get().url(BaseUrl.getUrl("/studentCenter/studentCourseList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(maps).
                build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                //注意区分e的类型。
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {

                MyJoinCourseListResult temp = new MyJoinCourseListResult();
                // If parsing fails, the isSuccess check below runs on the default object created
                // above.
                try {
                    temp = ObjectMapperFactory.getInstance().readValue(response, MyJoinCourseListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }

                if (temp.isSuccess()) {
                    if(temp.getObj()!=null){
                        course_list.addAll(temp.getObj());
                        // Adds one false flag for each fetched course, starting at 1 because the
                        // placeholder already has its flag. Example: 3 courses give course_list
                        // size 4 and flags [true,false,false,false].
                        for(int i = 1; i < course_list.size(); i++){
                            course_isCheck.add(i,false);
                        }
                    }
                    // Papers are requested only after the course lists line up, because initList
                    // indexes both; a failed course response starts no paper request.
                    initList();

                }
                // Dismisses the progress shown before the course request; initList's callbacks
                // also call cancelProgress.
                cancelProgress();
            }
        });
    }

    public void updateView(){
        // The header turns the accent colour with the close icon while the picker is open, and
        // dark grey with the open icon otherwise.
        if(current_list == 1){
            course_img.setImageResource(R.mipmap.list_close);
            course_img.setColorFilter(Color.parseColor("#5a74e3"));
            course_text.setTextColor(Color.parseColor("#5a74e3"));
        }else{
            course_img.setImageResource(R.mipmap.list_open);
            course_img.setColorFilter(Color.parseColor("#333333"));
            course_text.setTextColor(Color.parseColor("#333333"));
        }
    }
}
