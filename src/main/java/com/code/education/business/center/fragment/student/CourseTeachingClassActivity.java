/*
 * Student-side screen for one teaching class: it reads the TeachingClassVO passed in the launching
 * intent, caches its id and the object in the app's preference helper, shows the class name,
 * course name and cover image, and links seven rows to other screens, six of which are handed the
 * same model. It also requests per-day lesson flags for the class and turns the days flagged as
 * having a lesson into date strings in pointList, which the calendar painter draws as dots. The
 * request runs from initView and again from reload. The month label under the calendar is written
 * by getDisplayMonth into the shared field s, which the calendar listener then reads.
 */
package com.code.education.business.center.fragment.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassCalendar;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.Classroom.StuClassroomListActivity;
import com.code.education.business.center.fragment.student.exercise.MyExerciseActivity;
import com.code.education.business.center.fragment.student.myGrades.MyGradesActivity;
import com.code.education.business.center.fragment.student.task.MyTaskActivity;
import com.code.education.business.center.fragment.student.test.MyTestStuActivity;
import com.code.education.business.center.fragment.teacher.MyStudydDetailActivity;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.Miui10Calendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.SelectedModel;
import com.code.education.business.center.fragment.teacher.calendar.bar.listener.OnCalendarChangedListener;
import com.code.education.business.center.fragment.teacher.calendar.bar.painter.InnerPainter;
import com.code.education.business.mine.myMessage.MyClassNoticeActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;

public class CourseTeachingClassActivity extends BaseActivity implements View.OnClickListener{
    private Context context;

    // 课程
    private LinearLayout course;
    // 任务
    private LinearLayout task;
    // 测验
    private LinearLayout test;
    // 作业
    private LinearLayout exercise;
    // 成绩
    private LinearLayout myGrades;
    // 班级公告
    private LinearLayout notice;
    @InjectView(id = R.id.total_class)
    private LinearLayout total_class;
    @InjectView(id = R.id.image)
    private RoundAngleImageView image;
    @InjectView(id = R.id.class_name)
    private TextView class_name;
    @InjectView(id = R.id.course_name)
    private TextView course_name;

    private TeachingClassVO model;

    @InjectView(id = R.id.tv_result)
    private TextView tv_result;

    @InjectView(id = R.id.miui9Calendar)
    private Miui10Calendar miui9Calendar;

    private boolean oneDayHaveLanclass =false;
    /**
     * Holds the month label last produced by getDisplayMonth; the calendar change listener reads
     * it after each call.
     */
    String s ="";
    /**
     * The model travels as a Serializable extra under "model", the key initView reads back;
     * request code 9001 identifies this launch.
     */
    public static void enterIn(Activity activity, TeachingClassVO teachingClassVO) {
        Intent intent = new Intent(activity,CourseTeachingClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",teachingClassVO);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_teaching);
        CommonStyle.fullScreen(getActivity());
        WorkApplication.getmSpUtil().setLayout(true);
    }

    /**
     * The row fields are assigned by findViewById in initView, so this must run after initView;
     * otherwise each call throws NullPointerException.
     */
    @Override
    protected void setOnClickListener() {
        course.setOnClickListener(this);
        task.setOnClickListener(this);
        test.setOnClickListener(this);
        exercise.setOnClickListener(this);
        myGrades.setOnClickListener(this);
        notice.setOnClickListener(this);
        total_class.setOnClickListener(this);

    }

    /**
     * Each branch except the notice row forwards the current model; the notice screen is opened
     * through openActivity with no extras.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.linearlayout_course:
                //课程
                MyStudydDetailActivity.enterIn(this,model);
                break;
            case R.id.linearlayout_task:
                //任务
                Intent intent = new Intent(this, MyTaskActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
                break;
            case R.id.linearlayout_test:
                //测验
                Intent intent1 = new Intent(this, MyTestStuActivity.class);
                intent1.putExtra("model",model);
                startActivity(intent1);
                break;
            case R.id.linearlayout_exercise:
                //作业
                Intent intent2 = new Intent(this, MyExerciseActivity.class);
                intent2.putExtra("model",model);
                startActivity(intent2);
                break;
            case R.id.linearlayout_mygrades:
                //成绩
                Intent intent3 = new Intent(this, MyGradesActivity.class);
                intent3.putExtra("model",model);
                startActivity(intent3);
                break;
            case R.id.linearlayout_notice:
                //班级公告
                openActivity(MyClassNoticeActivity.class);
                break;
            case R.id.total_class:
                //全课堂列表
                Intent intent4 = new Intent(this, StuClassroomListActivity.class);
                intent4.putExtra("model",model);
                startActivity(intent4);
                break;

        }
    }

    /**
     * Queries the lesson calendar for this class and refreshes the painter's dots; classId comes
     * from the model, so the model must already be set by initView.
     */
    private void lanclassCalender() {
        Map<String, String> map = new HashMap<>();
        map.put("classId", model.getId().toString());
        // 开始时间为班级创建时间
        if (DateUtils.formatday(model.getCreateTime()) != null){
            map.put("startTime", DateUtils.formatday(model.getCreateTime()));
        }else {
            map.put("startTime", LocalDate.now().minusMonths(1).dayOfMonth().withMaximumValue().toString());
        }

        /**
         * 日历的时间限制
         * */
        map.put("endTime", LocalDate.now().plusMonths(2).dayOfMonth().withMaximumValue().toString());
        // endTime is the last day of the month two months ahead, e.g. the last day of July for a
        // request made in May; the token header and the map are sent as query parameters of a GET.
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassCalender"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a network error only a toast with the exception message appears; pointList
                // and the painter keep the previous dots.
                CommonToast.commonToast(CourseTeachingClassActivity.this, e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult mCommonResult = new CommonResult();
                try {
                    mCommonResult = ObjectMapperFactory.getInstance().readValue(response,
                            CommonResult.class);
                    // When the server reports failure nothing is changed or shown, so the dots
                    // from the last successful load stay.
                    if (mCommonResult.isSuccess()) {
                        // Both lists are emptied before refilling so repeated loads do not stack
                        // duplicate dates into pointList.
                        if (lanclassCalendarList.size()!=0){
                            lanclassCalendarList.clear();
                        }
                        if (pointList.size()!=0){
                            pointList.clear();
                        }

                        // The payload arrives as an untyped List, so it is serialized back to JSON
                        // text with Gson and wrapped in a JSONArray so parseCommenListInfo can map
                        // each element to LanclassCalendar.
                        List lanclassCalenderList = (List) mCommonResult.getObj();
                        String listString = new Gson().toJson(lanclassCalenderList);
                        JSONArray jayList = null;
                        try {
                            jayList = new JSONArray(listString);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // This replaces the list object cleared above; the parsed days become the
                        // current lanclassCalendarList.
                        lanclassCalendarList = ObjectMapperFactory.parseCommenListInfo(jayList,LanclassCalendar.class);

                        // An empty day list adds no dots, but the painter is still updated and
                        // redrawn for that response.
                        if (lanclassCalendarList.size() != 0) {
                            for (LanclassCalendar c:lanclassCalendarList
                                 ) {
                                // Only days flagged as having a lesson add a dot, formatted by the
                                // same DateUtils.formatday used for startTime.
                                if (c.getHaveLanclass()) {
                                    String ss = DateUtils.formatday(c.getTime());
                                    pointList.add(ss);
                                }
                            }
                        }
                        // The painter is given the refreshed pointList and notifyCalendar redraws
                        // the calendar with it.
                        InnerPainter innerPainter = miui9Calendar.getCalendarPainter();
                        innerPainter.setPointList(pointList);
                        miui9Calendar.notifyCalendar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(CourseTeachingClassActivity.this, "数据解析失败");
                }
            }
        });
    }



    /**
     * The "model" extra is required: model.getId() is dereferenced right away, and the id and
     * whole model are cached in the preference helper for other screens.
     */
    @Override
    protected void initView() {
        context = getActivity();
        showTopBackRefresh();
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        WorkApplication.getmSpUtil().setClassId(model.getId().toString());//缓存classId
        WorkApplication.getmSpUtil().setTeachingClassVO(model);//存储班级信息
        String preimage = getIntent().getStringExtra("preimage");
        class_name.setText(model.getName());
        course_name.setText(model.getCourseName());
        course = (LinearLayout) findViewById(R.id.linearlayout_course);
        task = (LinearLayout) findViewById(R.id.linearlayout_task);
        test = (LinearLayout) findViewById(R.id.linearlayout_test);
        exercise = (LinearLayout) findViewById(R.id.linearlayout_exercise);
        myGrades = (LinearLayout) findViewById(R.id.linearlayout_mygrades);
        notice = (LinearLayout) findViewById(R.id.linearlayout_notice);


        // An explicit "preimage" extra takes precedence over the model's own image path; either is
        // appended to the global image URL prefix.
        if (preimage != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + preimage, image);
        } else {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getPreimage(), image);
        }

        // The calendar request is sent before the selection mode and change listener are
        // configured.
        lanclassCalender();
        miui9Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
        miui9Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            // On each change the new date's month is turned into s, then tv_result shows the year,
            // two tab characters and the label, e.g. a March date shows the year followed by 三月.
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                LocalDate date = localDate;
                getDisplayMonth(date.getMonthOfYear());
                if (date != null) {
                    tv_result.setText(year + "\t\t" +s );
                } else {
                    tv_result.setText(year + "\t\t" + s );
                }

            }

        });



    }

    /**
     * Reloading simply repeats the calendar request, which clears and rebuilds the dots.
     */
    @Override
    protected void reload() {
        lanclassCalender();
    }

    /**
     * The check is on resultCode, not requestCode, so any returning screen that sets result code
     * 9001 triggers a reload; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 9001){
            reload();
        }
    }

    /**
     * pointList holds the formatted dates of lesson days for the painter; lanclassCalendarList
     * holds the days parsed from the last successful response.
     */
    List<String> pointList = new ArrayList<>();
    List<LanclassCalendar> lanclassCalendarList = new ArrayList<>();
    /**
     * Maps Joda's month number (1 to 12) to its Chinese name; s is reset first, so a value outside
     * 1 to 12 leaves s empty, and the result is both stored in s and returned.
     */
    public String getDisplayMonth(int month) {

        s = "";
        switch (month) {

            case DateTimeConstants.JANUARY:

                s = "一月";
                break;
            case DateTimeConstants.FEBRUARY:

                s =  "二月";

                break;
            case DateTimeConstants.MARCH:
                s = "三月";
                break;
            case DateTimeConstants.APRIL:
                s =  "四月";
                break;
            case DateTimeConstants.MAY:

                s =  "五月";
                break;
            case DateTimeConstants.JUNE:
                s =  "六月";
                break;
            case DateTimeConstants.JULY:
                s =  "七月";
                break;
            case DateTimeConstants.AUGUST:
                s = "八月";
                break;
            case DateTimeConstants.SEPTEMBER:
                s =  "九月";
                break;
            case DateTimeConstants.OCTOBER:

                s =  "十月";
                break;
            case DateTimeConstants.NOVEMBER:
                s = "十一月";
                break;
            case DateTimeConstants.DECEMBER:
                s = "十二月";
                break;

        }
        return s;
    }
}
