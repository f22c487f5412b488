/*
 * Shows a student's report for one in-class exam. It reads the exam task from the intent, asks the
 * server for the report, fills in the title, time, score and right/wrong counts, and lists each
 * answered question in a grid. initView reads the "model" or "info" extra and then calls
 * setExamListAdapter. That method binds the grid adapter over the shared list before it starts the
 * request, so the response only has to append to that list and notify the adapter. Tapping a grid
 * cell opens the result screen for that question and passes the same task extra on.
 */
package com.code.education.business.center.fragment.student.Classroom.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.PaperStudentExamVOResult;
import com.code.education.business.bean.PaperStudentQuestion;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuExamReportGridAdapter;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 随堂考报告
 *
 */
public class StuExamReportActivity extends BaseActivity {
    @InjectView(id = R.id.content)
    private TextView content;
    @InjectView(id = R.id.time)
    private TextView time;
    @InjectView(id = R.id.score)
    private TextView score;
    @InjectView(id = R.id.grid)
    private GridView grid;
    @InjectView(id = R.id.tv_correct)
    private TextView tv_correct;
    @InjectView(id = R.id.tv_wrong)
    private TextView tv_wrong;
    private StuExamReportGridAdapter adapter;
    /**
     * Starts as an empty object and is replaced only when a successful response carries a non-null
     * obj.
     */
    private PaperStudentVO paperStudentVO = new PaperStudentVO();
    /**
     * Backs the grid adapter; the adapter holds this same instance, so the response fills it in
     * place.
     */
    private List<PaperStudentQuestion> list = new ArrayList<>();
    /**
     * When both extras are present, model is used and info is ignored, both for the request id and
     * for the extra passed on.
     */
    private LanclassExamTaskVO model;
    private LanclassTask info;
    /**
     * Formats the report's createTime as year-month-day, then hour:minute in 24-hour form.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_exam_report_stu);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // The fetch reads info only when model is null, so at least one of these extras must be
        // present or getExamReportInfo throws.
        model = (LanclassExamTaskVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        // Creates the adapter and starts the report request.
        setExamListAdapter();
    }

    @Override
    public void onSingleClick(View v) {

    }

    /**
     * 去除多余0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Trimming happens only when a dot appears after the first character. "85.50" becomes
        // "85.5" and "90.0" becomes "90." and then "90", while "100" has no dot and keeps its
        // zeros.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 获取考试报告信息
     */
    private void getExamReportInfo() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // The task id comes from model.getId() if model is present, otherwise from
        // info.getTaskId().
        if (model != null) {
            params.put("examTaskId", model.getId() + "");
        } else {
            params.put("examTaskId", info.getTaskId() + "");
        }
        // Sends a GET request with the stored token as a header and the task id as a query
        // parameter.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/studentExam/lanclassExamReport")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PaperStudentExamVOResult obj = new PaperStudentExamVOResult();
                try {
                    obj = ObjectMapperFactory.getInstance().readValue(response, PaperStudentExamVOResult.class);
                    // The result code is handed to the token check before the success flag is
                    // examined.
                    RequestDemo.checkTokenFilure(getActivity(), obj.getResultCode());
                    if (obj.isSuccess()) {
                        // A toast appears only for a successful response without obj; when
                        // isSuccess is false, nothing is shown and only the progress dialog is
                        // cancelled.
                        if (obj.getObj() != null) {
                            paperStudentVO = obj.getObj();
                            content.setText(paperStudentVO.getPaperTitle());
                            time.setText(formatter.format(paperStudentVO.getCreateTime()) + "");
                            // The score is turned into text and trimmed, so a score of 85.0 is
                            // shown as "85".
                            score.setText(subZeroAndDot(paperStudentVO.getScore() + ""));
                            tv_correct.setText(paperStudentVO.getRightCount() + "");
                            tv_wrong.setText(paperStudentVO.getErrorCount() + "");
                            // Appends to the list the adapter already holds, then notifies it so
                            // the grid redraws.
                            list.addAll(paperStudentVO.getPaperStudentQuestionList());
                            adapter.notifyDataSetChanged();
                        } else {
                            CommonToast.commonToast(getActivity(), obj.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }
                // Reached after success, failure and parse errors alike, so the progress dialog is
                // always dismissed after a response.
                cancelProgress();
            }
        });
    }

    // 加载列表
    public void setExamListAdapter() {
        // The adapter must exist before the request starts, because onResponseCall calls
        // notifyDataSetChanged on it.
        adapter = new StuExamReportGridAdapter(getActivity(), list);
        grid.setAdapter(adapter);
        getExamReportInfo();
        adapter.setCallBack(new StuClassExamListAdapter.CallBack() {

            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(StuExamReportActivity.this, StuExamResultActivity.class);
                // The list element is cast to Serializable for the extra; its grid position is
                // sent as "number".
                intent.putExtra("examInfo", (Serializable) list.get(position));
                intent.putExtra("number", position);
                if (model != null) {
                    intent.putExtra("model", model);
                } else {
                    intent.putExtra("info", info);
                }
                // Opened with request code 9001.
                startActivityForResult(intent, 9001);
            }
        });
    }

    @Override
    protected void setOnClickListener() {

    }
}
