/*
 * Shows a teacher's statistics for one course and lets the teacher switch courses. initView calls
 * initCourseList, which loads the teacher's courses into course_list and calls upload when the
 * response arrives. upload asks the server for one course's statistics and fills the count views.
 * It takes the course from the static MyStatisticsTeaAdapter.vo when that is set, and otherwise
 * uses the first loaded course, so the first load depends on initCourseList having finished.
 * Tapping the course row opens a bottom dialog over the same course_list, and its confirm button
 * calls upload again.
 */
package com.code.education.business.mine.myStatistics;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseStaticsDetail;
import com.code.education.business.bean.CourseStaticsDetailResult;
import com.code.education.business.bean.MyJoinCourseListResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.mine.adapter.MyStatisticsTeaAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyStatisticsTeaActivity extends BaseActivity {

    @InjectView(id = R.id.layout_course)
    private LinearLayout layout_course;   //选择课程
    @InjectView(id = R.id.tx_total_video_time)
    private TextView tx_total_video_time; //课程总视频时长
    @InjectView(id = R.id.tx_video_resources)
    private TextView tx_video_resources; //视频个数
    @InjectView(id = R.id.tx_none_video_resources)
    private TextView tx_none_video_resources; //非视频数
    @InjectView(id = R.id.tx_course_notice)
    private TextView tx_course_notice; //课程通知
    @InjectView(id = R.id.total_number_of_posts)
    private TextView total_number_of_posts; //发表帖子总数
    @InjectView(id = R.id.tx_course)
    private TextView tx_course; //课程名称

    @InjectView(id = R.id.tx_task_total_count) //作业
    private TextView tx_task_total_count; //发布作业总数
    @InjectView(id = R.id.tx_task_count)
    private TextView tx_task_count; //练习题总数
    @InjectView(id = R.id.tx_task_number_of_participants)
    private TextView tx_task_number_of_participants; //参与人数

    @InjectView(id = R.id.tx_test_total_count) //考试
    private TextView tx_test_total_count; //发布考试总数
    @InjectView(id = R.id.tx_test_count)
    private TextView tx_test_count; //考试题数总数
    @InjectView(id = R.id.tx_test_number_of_participants)
    private TextView tx_test_number_of_participants; //参与考试人数
    @InjectView(id = R.id.total_number_of_posts_by_teacher)
    private TextView total_number_of_posts_by_teacher; //老师发帖数

    @InjectView(id = R.id.number_of_participants)
    private TextView number_of_participants; //老师参与人数

    /**
     * Rebuilt on each showDialog call, so it always wraps the current course_list.
     */
    private MyStatisticsTeaAdapter courseChooseAdapter;
    private ListView course_listView;
    /**
     * Filled only by initCourseList and read by upload and the dialog. showDialog casts it to
     * ArrayList, which works because it is created as one; reassigning it to another List type
     * would make that cast throw ClassCastException.
     */
    List<TeachingClassVO> course_list = new ArrayList<>();
    /**
     * Kept in a field so the cancel and confirm listeners built in showDialog can dismiss it.
     */
    Dialog dialog;
    /**
     * A new empty instance is made each time the dialog opens and is given to the adapter. upload
     * and the confirm check read MyStatisticsTeaAdapter.vo instead of this field.
     */
    private TeachingClassVO vo;
    /**
     * Holds the last statistics the server returned. It is replaced only when a response is
     * successful and carries an object.
     */
    private CourseStaticsDetail info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_personal_statistics);
    }

    @Override
    protected void setOnClickListener() {
        // Only the course row gets a click listener. onSingleClick opens the course picker for its
        // id.
        layout_course.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_course:
                showDialog();
                break;

        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("个人统计");
        initData();
        // initCourseList is what starts the first statistics load, through upload in its response
        // callback.
        initCourseList();
    }

    /**
     * Sends a GET with no query parameters and the stored token as a header. Courses are appended
     * to course_list without clearing it first. On a network error only a toast is shown and
     * upload is not called, so no statistics load.
     */
    public void initCourseList() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/teacherCenter/courseList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // If parsing throws, the error is shown and the callback stops here.
                        MyJoinCourseListResult result = new MyJoinCourseListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MyJoinCourseListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), e.getMessage());
                            cancelProgress();
                            return;
                        }
                        // A failed result still reaches upload below, which returns at once when
                        // no course is loaded and none was picked.
                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                course_list.addAll(result.getObj());
                            }
                        } else {
                            CommonToast.commonToast(MyStatisticsTeaActivity.this, result.getMsg());
                        }
                        cancelProgress();
                        upload();
                    }
                });
    }

    public void upload() {
        // Nothing selected and no courses loaded: there is no course to query
        if (MyStatisticsTeaAdapter.vo == null && course_list.isEmpty()) {
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // A picked course wins over the list. For example, with no pick and courses A and B
        // loaded, courseId is A's id. MyStatisticsTeaAdapter.vo is static, so a pick made in an
        // earlier dialog, or by an earlier instance of this activity, still applies.
        if(MyStatisticsTeaAdapter.vo != null) {
            params.put("courseId", MyStatisticsTeaAdapter.vo.getId().toString());
        }else {
            params.put("courseId",course_list.get(0).getId().toString());
        }
        // The token goes both as a query parameter here and as a header on the request.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/teacherCenter/personalStatistics"))
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CourseStaticsDetailResult result = new CourseStaticsDetailResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CourseStaticsDetailResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), e.getMessage());
                            cancelProgress();
                            return;
                        }
                        // When the result succeeds but carries no object, the views keep whatever
                        // they showed before.
                        if (result.isSuccess()) {
                            if (result.getObj() != null) {
                                info = result.getObj();
                                tx_course.setText(info.getCourseName());
                                // Each count is turned into text by toText, which shows a missing
                                // count as 0, as the server leaves out a count of zero.
                                tx_course_notice.setText(toText(info.getCourseAnnounce()));
                                tx_none_video_resources.setText(toText(info.getNonVideoResourceNum()));
                                tx_video_resources.setText(toText(info.getVideoNum()));
                                tx_total_video_time.setText(toText(info.getVideoTime()));
                                tx_task_total_count.setText(toText(info.getExamHomeworkNum()));
                                tx_task_count.setText(toText(info.getPracticeNum()));
                                tx_task_number_of_participants.setText(toText(info.getPracticeJoinNum()));
                                tx_test_total_count.setText(toText(info.getExamNum()));
                                tx_test_count.setText(toText(info.getExamQuestionNum()));
                                tx_test_number_of_participants.setText(toText(info.getExamJoinNum()));
                                total_number_of_posts.setText(toText(info.getInvitationTotalNum()));
                                total_number_of_posts_by_teacher.setText(toText(info.getInvitationTeacherNum()));
                                number_of_participants.setText(toText(info.getInteractNum()));

                            }
                        } else {
                            CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), result.getMsg());
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Builds a fresh adapter, dialog and content view each time it runs. The dialog sits at the
     * bottom of the screen. Touching outside it or pressing back closes it without reloading,
     * cancel dismisses it, and confirm reloads the statistics. The adapter callback passed here
     * has an empty body.
     */
    public void showDialog() {
        vo = new TeachingClassVO();
        courseChooseAdapter = new MyStatisticsTeaAdapter(getActivity(), (ArrayList<TeachingClassVO>) course_list,
                vo, new MyStatisticsTeaAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
            }
        });
        dialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(getActivity(), R.layout.choose_class_dialog, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm refuses to close until MyStatisticsTeaAdapter.vo holds a course with an
                // id, which also keeps upload from calling toString on a null id.
                if (MyStatisticsTeaAdapter.vo == null || MyStatisticsTeaAdapter.vo.getId() == null) {
                    CommonToast.commonToast(MyStatisticsTeaActivity.this.getActivity(), "请先选择班级");
                    return;
                }
                dialog.dismiss();
                upload();
            }
        });
        course_listView = (ListView) view.findViewById(R.id.class_list);
        course_listView.setAdapter(courseChooseAdapter);
        window.setContentView(view);
        // Width matches the parent and height wraps the content, so the sheet spans the screen but
        // is only as tall as its list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    public void initData() {

    }

    /**
     * Shared by every count in upload: null becomes "0" and any other value becomes its toString,
     * so 12 gives "12".
     */
    private static String toText(Object value) {
        return value == null ? "0" : value.toString();
    }

    @Override
    protected void reload() {

    }

}
