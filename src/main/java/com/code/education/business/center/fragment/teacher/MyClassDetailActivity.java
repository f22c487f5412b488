/*
 * Teacher-side class detail screen: it shows one class and its course, offers shortcuts to that
 * class's sub-screens, and embeds a calendar for finding the interactive classrooms held on a
 * given day. The class and course beans arrive as Serializable intent extras, are read back in
 * initView, and are then shared by every click handler, the QR-code dialog and the day query.
 * Tapping a calendar day retitles the header and, when the tap selects it, calls the server for
 * that day's classrooms. A non-empty result opens ClassroomListActivity; anything else ends in a
 * toast.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ClassroomListResult;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.Classroom.AddClassroomActivity;
import com.code.education.business.center.fragment.teacher.Classroom.ClassroomListActivity;
import com.code.education.business.center.fragment.teacher.addressbook.StuManagementActivity;
import com.code.education.business.center.fragment.teacher.exam.ExamListActivity;
import com.code.education.business.center.fragment.teacher.exercise.ExerciseListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobListActivity;
import com.code.education.business.mine.myAudit.MyCourseAuditActivity;
import com.code.education.business.mine.myMessage.MyClassNoticeActivity;
import com.code.education.business.test.calendar.CaledarAdapter;
import com.code.education.business.test.calendar.CalendarBean;
import com.code.education.business.test.calendar.CalendarDateView;
import com.code.education.business.test.calendar.CalendarUtil;
import com.code.education.business.test.calendar.CalendarView;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 班级详情
 */
public class MyClassDetailActivity extends BaseActivity {

    @InjectView(id = R.id.main_pager)
    private RoundAngleImageView main_pager; // 主图

    @InjectView(id = R.id.class_name)
    private TextView class_name; // 班级名称

    @InjectView(id = R.id.grade_name)
    private TextView grade_name; // 年级名称

    @InjectView(id = R.id.teacher_name)
    private TextView teacher_name; // 老师名称

    @InjectView(id = R.id.exam_layout)
    private LinearLayout exam_layout; // 考试

    @InjectView(id = R.id.exercise_layout)
    private LinearLayout exercise_layout;// 练习

    @InjectView(id = R.id.job_layout)
    private LinearLayout job_layout;// 作业

    @InjectView(id = R.id.statistics_layout)
    private LinearLayout statistics_layout;// 统计分析

    @InjectView(id = R.id.stumgt_layout)
    private LinearLayout stumgt_layout;// 学生管理

    @InjectView(id = R.id.audit_layout)
    private LinearLayout audit_layout;// 进班审核

    @InjectView(id = R.id.inClass_layout)
    private LinearLayout inClass_layout;// 在班人员

    @InjectView(id = R.id.class_bulletin_layout)
    private LinearLayout class_bulletin_layout;// 班级公告

    @InjectView(id = R.id.all_classroom)// 查看全部
    private LinearLayout all_classroom;

    @InjectView(id = R.id.add_classroom)// 创建课堂
    private LinearLayout add_classroom;

    /**
     * Read from the "model" extra in initView; its id becomes the classId of the day query, and it
     * is handed to each sub-screen the buttons open.
     */
    private TeachingClassVO model; // 班级信息

    /**
     * Read from the "model1" extra; it supplies the course name and the header image, and it is
     * forwarded to the classroom list screens.
     */
    private CourseInfoVO model1;// 课程信息

    @InjectView(id = R.id.title)
    TextView mTitle;

    @InjectView(id = R.id.calendarDateView)
    CalendarDateView mCalendarDateView;

    /**
     * Month label shared between getDisplayMonth1, which overwrites it on every call, and the
     * calendar click handler, which reads it straight after that call.
     */
    String s = "";

    private CaledarAdapter adapter;

    private Map<Integer, List<LanclassInfoVO>> map = new HashMap<>();

    /** 启动进入页面 */
    public static void enterIn(Activity activity, TeachingClassVO model, CourseInfoVO model1) {
        // Request code 9001 is used for the launch, and the extra keys "model" and "model1" must
        // match the keys initView reads. initView dereferences both beans without a null check, so
        // callers must pass non-null values.
        Intent intent = new Intent(activity, MyClassDetailActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("model", model);
        mbundle.putSerializable("model1", model1);
        intent.putExtras(mbundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_detail);
        CommonStyle.fullScreen(getActivity());
        // Runs after setContentView because it uses mCalendarDateView and mTitle from that layout,
        // and it sets the initial month title.
        initCalendar();
    }

    @Override
    protected void setOnClickListener() {
        job_layout.setOnClickListener(this);
        exam_layout.setOnClickListener(this);
        exercise_layout.setOnClickListener(this);
        statistics_layout.setOnClickListener(this);
        stumgt_layout.setOnClickListener(this);
        audit_layout.setOnClickListener(this);
        inClass_layout.setOnClickListener(this);
        class_bulletin_layout.setOnClickListener(this);
        all_classroom.setOnClickListener(this);
        add_classroom.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        // Dispatches on the clicked view's id. Most branches open a sub-screen with only the class
        // bean; the classroom branches also pass the course bean or a null third argument.
        switch (view.getId()) {
            case R.id.job_layout: // 作业
                JobListActivity.enterIn(this, model);
                break;
            case R.id.exam_layout: // 考试
                ExamListActivity.enterIn(this, model);
                break;
            case R.id.exercise_layout: // 练习
                ExerciseListActivity.enterIn(this, model);
                break;
            case R.id.stumgt_layout: // 学生管理
                StuManagementActivity.enterIn(this, model);
                break;
            case R.id.audit_layout: // 进班审核

                    // The QR dialog opens when either the image path or the text code is present,
                    // so it can show just one of the two; with neither present, a toast is shown
                    // instead.
                    if (model.getInviteQrCode()!=null||model.getInviteQrCodeText()!=null){
                        showCodeInfo();
                    }else {
                        CommonToast.commonToast(MyClassDetailActivity.this,"该班级暂无进班二维码信息");
                    }

                break;
            case R.id.inClass_layout: // 在班人员
                MyCourseAuditActivity.enterIn(this, model);
                break;
            case R.id.class_bulletin_layout: // 班级公告
                openActivity(MyClassNoticeActivity.class);
                break;

            case R.id.all_classroom: // 查看全部
                // Same extra keys as initList's launch but with no "date" extra, so the list
                // screen receives the class and course without a specific day.
                Intent intent = new Intent(getActivity(), ClassroomListActivity.class);
                intent.putExtra("model",model);
                intent.putExtra("model1",model1);
                startActivity(intent);
                break;
            case R.id.add_classroom: // 创建课堂
                AddClassroomActivity.enterIn(this, model, null);
                break;

            default:
                break;
        }
    }

    /** 显示进班二维码 */
    private void showCodeInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(MyClassDetailActivity.this).inflate(R.layout.code_dialog, null);
        builder.setView(view);
        builder.create();
        // show() both builds and displays the dialog, so the window attributes below are adjusted
        // on the dialog that is already showing.
        final AlertDialog dialog = builder.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Width and height come from dimension resources and are applied through setAttributes,
        // which replaces the builder's default size.
        attributes.width = getResources().getDimensionPixelSize(R.dimen.dialog_with);
        attributes.height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        View decorView = dialog.getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attributes);
        // A transparent window background leaves only the inflated code_dialog layout visible,
        // with the decor padding already cleared to zero.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView main_pager = (ImageView) view.findViewById(R.id.qrc_pic);
        TextView code = (TextView) view.findViewById(R.id.code);

        // The image URL is the application's global image prefix with the bean's relative QR path
        // appended; each part (image, text) is filled only when its own field is non-null.
        if (model.getInviteQrCode() != null)
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getInviteQrCode(), main_pager);
        if (model.getInviteQrCodeText()!=null){
        code.setText(model.getInviteQrCodeText());}

    }

    @Override
    protected void initView() {
        showTopBack();
        // Both casts assume the extras written by enterIn or by another caller using the same
        // keys.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        model1 = (CourseInfoVO) getIntent().getSerializableExtra("model1");
        StringUtil.setTextForView(class_name, model.getName()); // 班级名称
        StringUtil.setTextForView(grade_name, model1.getCourseName()); // 课程名称
        // Without a preimage path, main_pager keeps whatever its layout defines.
        if (model1.getPreimage() != null)
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model1.getPreimage(),
                    main_pager); // 背景图

    }

    private void initCalendar() {

        adapter = new CaledarAdapter(){

            @Override

            public View getView(Context c, View v, ViewGroup p, CalendarBean d) {

                // Reuses a recycled cell view when one is given; only a fresh inflate gets the
                // fixed square layout params.
                if(v==null){

                    v=LayoutInflater.from(p.getContext()).inflate(R.layout.item_calendar,null);

                    v.setLayoutParams(new ViewGroup.LayoutParams(Utils.px(48),Utils.px(48)));

                }

                TextView t=(TextView)v.findViewById(R.id.text);

                t.setText(d.day+"");
                // Logs every cell's year, month, day and month flag each time a cell is bound.
                Log.e("Bean", d.year +" " +d.moth +"   "+d.day+"    "+d.mothFlag);

                // A non-zero mothFlag marks a day outside the displayed month, which is drawn in
                // the lighter help_button_view colour; days of the current month are drawn in
                // black.
                if (d.mothFlag != 0){
                    t.setTextColor(getResources().getColor(R.color.help_button_view)); //++其他日期文字
                }else{
                    t.setTextColor(getResources().getColor(R.color.black)); //++当前月日期文字
                }

                if (d.day == CalendarUtil.getYMD(new Date())[2]&&d.year == CalendarUtil.getYMD(new Date())[0]){
                    int currentMonth = CalendarUtil.getYMD(new Date())[1];  //当前月份
                    int moth = d.moth;
                }

                return v;

            }

            public void cancelMark() {

            }

        };

        mCalendarDateView.setAdapter(adapter);

        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override

            public void onItemClick(View v, int position, CalendarBean bean,boolean selecteTsate) {


                // Must come before the next line: it refreshes the field s, which the title
                // concatenates, so the title shows the tapped day's month.
                getDisplayMonth1(bean.moth);
                mTitle.setText(bean.year + "\t" + s);

                // The title updates on every tap, but the server is queried only when the listener
                // reports the day as selected.
                if(selecteTsate){
                        initList(bean);
                }

            }
        });

            // getYMD returns year, month and day at indexes 0, 1 and 2; the initial title is built
            // from today's year and month name.
            int[] ymd = CalendarUtil.getYMD(new Date());

            mTitle.setText(ymd[0]+"" + "\t\t" + getDisplayMonth1(ymd[1]));


    }

    /** 列表*/
    public void initList( final CalendarBean bean) {
        // Asks for the first page of at most 10 classrooms of this class on the tapped day.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(10));
        params.put("classId", String.valueOf(model.getId()));

        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date inDate = null;
        try {
            // The date string is built without zero padding, for example year Y, month 5, day 7
            // gives "Y-5-7". The yyyy-MM-dd pattern still accepts it, and the reformat produces
            // "Y-05-07 00:00:00". If parsing fails, dayTime is simply not sent.
            inDate = sdf.parse( bean.year + "-" + bean.moth + "-" + bean.day);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String outTime = formatter.format(inDate);
            params.put("dayTime", outTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // A GET to the one-day classroom list endpoint, with the stored login token sent as the
        // "token" header.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/oneDayLanclassList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // Network failures show the exception message as a toast, and no navigation takes
                // place.
                CommonToast.commonToast(MyClassDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                ClassroomListResult result = new ClassroomListResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ClassroomListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(MyClassDetailActivity.this, e.getMessage());
                    return;
                }
                // If parsing throws, the exception message is shown and no result is checked.
                if (result.isSuccess()) {
                    // Only a successful result with non-null obj, a non-null data list and at
                    // least one entry opens ClassroomListActivity with the tapped day bean, class
                    // and course. The three other outcomes show the same "no classroom that day"
                    // toast.
                    if (result.getObj() != null) {
                        if (result.getData().getList()!=null) {
                            if (result.getData().getList().size()!=0){
                                Intent intent = new Intent(MyClassDetailActivity.this, ClassroomListActivity.class);
                                intent.putExtra("date", bean);
                                intent.putExtra("model", model);
                                intent.putExtra("model1", model1);
                                startActivity(intent);
                            }else {
                                CommonToast.commonToast(MyClassDetailActivity.this,"当天无互动课堂，点击新建课堂或查看全部");
                            }
                        }else {
                            CommonToast.commonToast(MyClassDetailActivity.this,"当天无互动课堂，点击新建课堂或查看全部");
                        }
                    }else {
                        CommonToast.commonToast(MyClassDetailActivity.this,"当天无互动课堂，点击新建课堂或查看全部");
                    }
                } else {
                    // When the server reports failure, its message is shown as-is.
                    CommonToast.commonToast(MyClassDetailActivity.this, result.getMsg());
                }
            }
        });
    }

    //计算月份名称
    public String getDisplayMonth1(int month) {
        // Clearing s first means a month outside 1 to 12 leaves s empty and returns "", for
        // example 3 gives "三月" while 13 gives "".
        s = "";
        switch (month) {
            case 1:
                s = "一月";
                break;
            case 2:
                s = "二月";
                break;
            case 3:
                s = "三月";
                break;
            case 4:
                s = "四月";
                break;
            case 5:
                s = "五月";
                break;
            case 6:
                s = "六月";
                break;
            case 7:
                s = "七月";
                break;
            case 8:
                s = "八月";
                break;
            case 9:
                s = "九月";
                break;
            case 10:
                s = "十月";
                break;
            case 11:
                s = "十一月";
                break;
            case 12:
                s = "十二月";
                break;
        }
        return s;
    }

    private String getDisPlayNumber(int num) {
        // Left-pads single digits with a zero, for example 7 gives "07" and 12 gives "12"; a
        // negative value such as -3 also gets the prefix and gives "0-3".
        return (num < 10 ? "0" : "") + num;
    }



    //计算星期代码
    public String getDisplayMonth(int i) {
        // Maps 1 to 7 to weekday labels, Monday through Sunday, and any other value to "". The
        // local s shadows the field, so the shared month label is not touched.
        String s = "";
        switch (i) {
            case 1:
                s = "周一";
                break;
            case 2:
                s = "周二";
                break;
            case 3:
                s = "周三";
                break;
            case 4:
                s = "周四";
                break;
            case 5:
                s = "周五";
                break;
            case 6:
                s = "周六";
                break;
            case 7:
                s = "周日";
                break;
        }
        return s;
    }

    @Override
    protected void reload() {

    }

    public void initdate() {

    }
}
