/*
 * Builds the home screen for one teaching class: a header with the class name, course name and
 * course image, a week-view calendar that marks lesson days with dots, and a grid of tiles that
 * open related screens. enterIn packs the class and course models into the intent; onCreate reads
 * them back, stores them in the application-wide preference helper, fills the header and starts
 * the calendar request. The response is reduced to a list of lesson-day strings that is handed to
 * the calendar painter before a redraw. The calendar listener keeps the month label and the
 * selected date up to date, and the add-classroom tile needs that date.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.LanclassCalendar;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.Classroom.AddClassroomActivity;
import com.code.education.business.center.fragment.teacher.Classroom.ClassroomListActivity;
import com.code.education.business.center.fragment.teacher.addressbook.StuManagementActivity;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.Miui10Calendar;
import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.CalendarState;
import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.SelectedModel;
import com.code.education.business.center.fragment.teacher.calendar.bar.listener.OnCalendarChangedListener;
import com.code.education.business.center.fragment.teacher.calendar.bar.painter.InnerPainter;
import com.code.education.business.center.fragment.teacher.exam.ExamListActivity;
import com.code.education.business.center.fragment.teacher.exercise.ExerciseListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobListActivity;
import com.code.education.business.mine.myAudit.MyCourseAuditActivity;
import com.code.education.business.mine.myMessage.MyClassNoticeActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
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

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;

public class NewMyClassRoomActivity extends BaseActivity {
    @InjectView(id = R.id.main_pager)
    private RoundAngleImageView main_pager;
    @InjectView(id = R.id.job_layout)
    private LinearLayout job_layout;
    @InjectView(id = R.id.exam_layout)
    private LinearLayout exam_layout;
    @InjectView(id = R.id.exercise_layout)
    private LinearLayout exercise_layout;
    @InjectView(id = R.id.statistics_layout)
    private LinearLayout statistics_layout;
    @InjectView(id = R.id.stumgt_layout)
    private LinearLayout stumgt_layout;
    @InjectView(id = R.id.audit_layout)
    private LinearLayout audit_layout;
    @InjectView(id = R.id.inClass_layout)
    private LinearLayout inClass_layout;
    @InjectView(id = R.id.class_bulletin_layout)
    private LinearLayout class_bulletin_layout;
    @InjectView(id = R.id.miui9Calendar)
    private Miui10Calendar miui9Calendar;
    @InjectView(id = R.id.all_classroom)
    private LinearLayout all_classroom;
    @InjectView(id = R.id.add_classroom)
    private LinearLayout add_classroom;
    @InjectView(id = R.id.class_name)
    private TextView class_name;
    @InjectView(id = R.id.grade_name)
    private TextView grade_name;
    @InjectView(id = R.id.teacher_name)
    private TextView teacher_name;
    @InjectView(id = R.id.tv_result)
    private TextView tv_result;
    protected static final String TAG = "NECER";
    private TeachingClassVO model;
    private CourseInfoVO model1;
    /**
     * Formatted days that have a lesson, shared with the calendar painter as its dot list; it is
     * cleared and refilled on each successful response.
     */
    List<String> pointList = new ArrayList<>();
    /**
     * Parsed calendar records from the last successful response, replaced as a whole on each
     * parse.
     */
    List<LanclassCalendar> lanclassCalendarList = new ArrayList<>();
    /**
     * Month label text written by getDisplayMonth and read by the calendar listener right after
     * that call.
     */
    String monthName ="";
    /**
     * Day last chosen on the calendar, as a Joda ISO string; it stays null until the user selects
     * a day.
     */
    private String chooseLocalDate;
    /**
     * Starts this screen for a result, with both models as serializable extras under the keys
     * onCreate reads.
     */
    public static void enterIn(Activity activity, TeachingClassVO model,CourseInfoVO model1) {
        Intent intent = new Intent(activity, NewMyClassRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        intent.putExtras(bundle);
        // 0x2329 is the request code. onActivityResult reloads on a result code of 9001 (or 0x2329).
        activity.startActivityForResult(intent, 0x2329);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_class_room);


        CommonStyle.fullScreen(getActivity());
        // Opens the calendar folded to a single week row rather than the month grid.
        miui9Calendar.setCalendarState(CalendarState.WEEK);
        WorkApplication.getmSpUtil().setLayout(false);
        // Both extras must be present: the getters below and lanclassCalender call methods on
        // these models without a null check.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        model1 = (CourseInfoVO) getIntent().getSerializableExtra("model1");
        // Stores the current class and course in the application-wide preference helper, next to
        // the class id and token that lanclassCalender reads from it.
        WorkApplication.getmSpUtil().setTeachingClassVO(model);
        WorkApplication.getmSpUtil().setCourseInfoVO(model1);
        StringUtil.setTextForView(class_name,model.getName());
        StringUtil.setTextForView(grade_name,model1.getCourseName());
        // The first calendar load runs here; reload and a matching activity result run the same
        // request again.
        lanclassCalender();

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
    public void onSingleClick(View v) {
        // Most tiles open another screen for the current class model; the cases below add checks
        // or extra data.
        switch (v.getId()) {
            case R.id.job_layout:
                JobListActivity.enterIn(this,model);
                break;
            case R.id.exam_layout:
                ExamListActivity.enterIn(this,model);
                break;
            case R.id.exercise_layout:
                ExerciseListActivity.enterIn(this,model);
                break;
            case R.id.statistics_layout:
                Intent intent3 = new Intent(this, TeachingStatisticsActivity.class);
                intent3.putExtra("model",model);
                startActivity(intent3);
                break;
            case R.id.stumgt_layout:
                StuManagementActivity.enterIn(this,model);
                break;
            case R.id.audit_layout:
                // The invite dialog opens when either the QR image path or the QR text exists;
                // with neither, only a toast is shown.
                if (model.getInviteQrCode()==null&&model.getInviteQrCodeText()==null){
                    CommonToast.commonToast(this,"该班级暂无进班二维码信息");
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(R.layout.code_dialog, null);
                    builder.setView(dialogView);
                    builder.create();
                    AlertDialog dialog = builder.show();
                    // WindowManager.LayoutParams这个内部类又很多设置，比如大小，透明度，位置等属性。
                    android.view.WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // 设置大小
                    attributes.width = getResources().getDimensionPixelSize(
                            R.dimen.dialog_with);
                    // Width and height come from dimension resources, so the dialog size does not
                    // depend on its layout.
                    attributes.height = getResources().getDimensionPixelSize(
                            R.dimen.dialog_height);
                    // 作用: 使一个布局无论什么样的背景，都能和窗口融为一体。（即去除黑色边框效果）
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    dialog.getWindow().setAttributes(attributes);
                    // 将这个window的背景设置透明了
                    dialog.getWindow()
                            .setBackgroundDrawableResource(
                                    android.R.color.transparent);
                    // These views belong to the inflated dialog layout, so they are looked up on
                    // dialogView and not on the activity.
                    ImageView qrc_pic = (ImageView) dialogView.findViewById(R.id.qrc_pic);
                    TextView code = (TextView) dialogView.findViewById(R.id.code);
                    // The QR image URL is the global image base followed by the model's stored
                    // path.
                    ImageLoader.getInstance()
                            .displayImage(WorkApplication.getGlobalImageurl() +model.getInviteQrCode(), qrc_pic);

                    // The text view keeps its layout default unless the model carries invite text.
                    if (model.getInviteQrCodeText()!=null){
                        code.setText(model.getInviteQrCodeText());
                    }
                }
                break;
            case R.id.inClass_layout:
                MyCourseAuditActivity.enterIn(this,model);
                break;
            case R.id.class_bulletin_layout:
                // Unlike the other tiles, this one passes no class model.
                openActivity(MyClassNoticeActivity.class);
                break;
            case R.id.all_classroom:
                // The classroom list receives both the class and the course model.
                Intent intent1 = new Intent(getActivity(), ClassroomListActivity.class);
                intent1.putExtra("model",model);
                intent1.putExtra("model1",model1);
                startActivity(intent1);
                break;
            case R.id.add_classroom:
                // A new classroom is tied to the selected day, so the screen asks the user to pick
                // a date first.
                if (chooseLocalDate !=null){
                    AddClassroomActivity.enterIn(this,model,chooseLocalDate);
                }else {
                    CommonToast.commonToast(this,"请先选择日期");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // The course cover is loaded only when the course has an image path; otherwise the view
        // keeps its layout image.
        if (model1.getPreimage() != null) {

            ImageLoader.getInstance()
                    .displayImage(WorkApplication.getGlobalImageurl() + model1.getPreimage(), main_pager);
        }

        // Single selection keeps one chosen day, which the listener stores in chooseLocalDate.
        miui9Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
        miui9Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // When a day is selected its own month is shown; otherwise the month the calendar
                // reports is used, such as while paging without a selection. The call fills
                // monthName and its return value is not needed.
                getDisplayMonth(localDate != null ? localDate.getMonthOfYear() : month);

                if (localDate != null) {
                    // The label reads as the year, two tabs, then the month name, for example 2
                    // becomes 二月.
                    tv_result.setText(year + "\t\t" +monthName);
                    // Only a real selection overwrites the stored date, so paging without
                    // selecting keeps the earlier choice.
                    chooseLocalDate =localDate.toString();
                }else {
                    tv_result.setText(year + "\t\t" +monthName);
                }
            }
        });



    }




    @Override
    protected void reload() {
        //重新加载数据
        lanclassCalender();
    }

    /**
     * Loads lesson days for the stored class over a date window and turns them into calendar dots.
     */
    private void lanclassCalender(){
        Map<String, String> params = new HashMap<>();
        // The class id comes from the preference helper, not from the model passed in the intent.
        params.put("classId", WorkApplication.getmSpUtil().getClassId());
        // The window starts on the class creation day when DateUtils can format it.
        if (DateUtils.formatday(model.getCreateTime())!=null){
            params.put("startTime",DateUtils.formatday(model.getCreateTime()));
        }else {
            // Fallback start: for any day in month M, this is the last day of month M−1, in
            // yyyy-MM-dd form.
            String startTime = (new LocalDate()).minusMonths(1).dayOfMonth().withMaximumValue().toString();
            params.put("startTime",startTime);
        }
        // The window ends on the last day of month M+2, so it always covers the current month and
        // the next two.
        String endTime = (new LocalDate()).plusMonths(2).dayOfMonth().withMaximumValue().toString();
        params.put("endTime",endTime);


        // The request is a GET with the session token in a header and the window as query
        // parameters.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassCalender")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a failed request the error message is shown as a toast and the
                        // calendar is left as it was.
                        CommonToast.commonToast(NewMyClassRoomActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response1, int id) {
                        CommonResult commonResult= new CommonResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().readValue(response1, CommonResult.class);
                            // Only a successful result touches the lists; any other result leaves
                            // the old dots in place.
                            if (commonResult.isSuccess()) {
                                if (lanclassCalendarList.size() != 0) {
                                    lanclassCalendarList.clear();
                                }
                                if (pointList.size() != 0) {
                                    pointList.clear();
                                }
                                // The payload is converted twice: Gson turns the generic object
                                // list back into JSON text, and that text becomes a JSONArray for
                                // the project's list parser.
                                List<Object> detail = (List<Object>) commonResult.getObj();
                                String str1 = new Gson().toJson(detail);
                                JSONArray jArray = null;
                                try {
                                    jArray = new JSONArray(str1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The parser's result replaces the list object, so the clear above
                                // only matters for the old reference.
                                lanclassCalendarList = ObjectMapperFactory.parseCommenListInfo(jArray, LanclassCalendar.class);
                                // With an empty result no dots are added, but the painter is still
                                // handed the cleared list and the calendar is redrawn.
                                if (lanclassCalendarList.size() != 0) {
                                    for (LanclassCalendar list2 : lanclassCalendarList) {
                                        // Only records flagged as having a lesson give a dot,
                                        // keyed by their day in DateUtils format.
                                        if (list2.getHaveLanclass()){
                                            pointList.add(DateUtils.formatday(list2.getTime()));
                                        }
                                    }
                                }
                                // The painter gets the same pointList instance each time, and
                                // notifyCalendar is needed to redraw with it.
                                InnerPainter painter = miui9Calendar.getCalendarPainter();
                                painter.setPointList(pointList);
                                miui9Calendar.notifyCalendar();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }




                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. A child that changed the lessons answers 9001, as every
        // screen does (BaseActivity reloads then); 0x2329 reloads too.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0x2329) {
           reload();
        }
    }


    /**
     * Maps month numbers 1 to 12 to their Chinese names, storing the result in monthName and also
     * returning it.
     */
    public String getDisplayMonth(int month) {

        // Reset first, so a month outside 1 to 12 leaves an empty label and not the previous
        // month's name.
        monthName="";

        switch(month){
            case 1:
                monthName="一月";
                break;
            case 2:
                monthName="二月";
                break;
            case 3:
                monthName="三月";
                break;
            case 4:
                monthName="四月";
                break;
            case 5:
                monthName="五月";
                break;
            case 6:
                monthName="六月";
                break;
            case 7:
                monthName="七月";
                break;
            case 8:
                monthName="八月";
                break;
            case 9:
                monthName="九月";
                break;
            case 10:
                monthName="十月";
                break;
            case 11:
                monthName="十一月";
                break;
            case 12:
                monthName="十二月";
                break;

        }

        return monthName;

    }

}
