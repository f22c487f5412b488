/*
 * Shows one student's report for an exam: a rounded score, the submission time, the counts of
 * right and wrong answers, and a grid of that student's answered questions. enterIn hands over the
 * student paper and the exam task, and initView reads both before getInfo fetches the full report
 * by paper id. On success the report is kept in paperStudentVO. initData fills the header views
 * from it, and init_answer binds the question list to a five-column grid. Tapping a grid cell
 * opens the per-question result screen with that question, its index, the task and the rounded
 * score.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOResult;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamResultActivity;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.AnswerListAdapter;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonalAnalysisActivity extends BaseActivity {
        private Context context;
        private LanclassExamTask model1;
        /**
         * The paper passed in by the caller, which supplies only the id for the request;
         * paperStudentVO holds the full report returned by the server.
         */
        private PaperStudentVO model;
        private PaperStudentVO paperStudentVO;
        private AnswerListAdapter adapter;
        /**
         * Rounded score text, kept so each question screen opened from the grid receives the same
         * value shown in the header.
         */
        private String score1;
        @InjectView(id = R.id.num_correct)
        private TextView correct;
        @InjectView(id = R.id.num_wrong)
        private TextView wrong;
        @InjectView(id = R.id.deadline)
        private TextView deadline;
        @InjectView(id = R.id.recycler_view)
        private RecyclerView recyclerView;
        @InjectView(id = R.id.score)
        private TextView score;
        @InjectView(id = R.id.inner_title)
        private TextView title;
        int num_correct =0;
        int num_wrong =0;
        int num_all =0;
        /**
         * Stores the paper under "model" and the exam task under "model1", then starts the screen
         * for a result with request code 9001.
         */
        public static void enterIn(Activity activity, PaperStudentVO model, LanclassExamTask model1) {
            Intent intent = new Intent(activity, PersonalAnalysisActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            bundle.putSerializable("model1", model1);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 9001);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_personal_analysis);
            CommonStyle.fullScreen(getActivity());
            context = getActivity();
        }

        @Override
        protected void initView() {
            // Both extras are read before getInfo: the request needs the paper id, and initData
            // later needs the task's title.
            this.model = (PaperStudentVO) getIntent().getSerializableExtra("model");
            this.model1 = (LanclassExamTask) getIntent().getSerializableExtra("model1");
            showTopBack();
            showTopTitle("测验报告");
            getInfo();
        }
        @Override
        protected void setOnClickListener() {
        }
        private void getInfo(){
            showProgress();
            Map params=new HashMap<String,String>();
            // Sent as a GET query parameter, with the token only in the header.
            params.put("paperStudentId",model.getId().toString());
            GetBuilder getBuilder = OkHttpUtils.get();
            getBuilder.url(BaseUrl.getUrl("/lanclass/teacherExam/lanclassExamReport"));
            getBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
            getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
                @Override
                public void onErrorCall(Call call, Exception e, int id) {
                    CommonToast.commonToast(PersonalAnalysisActivity.this, e.getMessage());
                    cancelProgress();
                }
                // The progress dialog is cancelled whether the reply parses, reports a failure or
                // throws; onErrorCall cancels it on its own.
                @Override
                public void onResponseCall(String response, int id) {
                    PaperStudentVOResult result = new PaperStudentVOResult();
                    try {
                        result = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOResult.class);
                        if (result.isSuccess()) {
                            paperStudentVO =result.getObj();
                            initData();
                        } else {
                            CommonToast.commonToast(PersonalAnalysisActivity.this, result.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonToast.commonToast(PersonalAnalysisActivity.this, e.getMessage());
                    }
                    cancelProgress();
                }
            });
        }
        @TargetApi(Build.VERSION_CODES.N)
        public void initData(){
            // The score is rounded half up to a whole number, so 87.5 becomes "88" and 87.4
            // becomes "87". The android.icu BigDecimal class used here needs API level N, hence
            // the annotation.
            score1 = String.valueOf(new BigDecimal(paperStudentVO.getScore().setScale(0,BigDecimal.ROUND_HALF_UP)));
            StringUtil.setTextForView(score, score1);
            StringUtil.setTextForView(deadline, DateUtils.formatMinute(paperStudentVO.getCreateTime()));
            String title1 = model1.getPaperTitle();
            StringUtil.setTextForView(wrong, ""+paperStudentVO.getErrorCount());
            StringUtil.setTextForView(correct, ""+paperStudentVO.getRightCount());
            // A task with no paper title shows the "无标题" placeholder instead of an empty title.
            if (title1 == null) {
                title.setText("无标题");
            } else {
                title.setText(title1);
            }
            init_answer();
        }
        public void init_answer(){
            adapter = new AnswerListAdapter(context,paperStudentVO.getPaperStudentQuestionList());
            recyclerView.setAdapter(adapter);
            // The adapter reports the tapped position, and that same index picks the question from
            // the report's list, so both must refer to one list in the same order.
            adapter.setCallback(new AnswerListAdapter.Callback() {
                @Override
                public void onClick(View v, int index) {
                    Intent intent = new Intent(PersonalAnalysisActivity.this, StuExamResultActivity.class);
                    intent.putExtra("examInfo",(Serializable)paperStudentVO.getPaperStudentQuestionList().get(index));
                    intent.putExtra("number",index);
                    intent.putExtra("teacherModel",model1);
                    intent.putExtra("score",score1);
                    startActivityForResult(intent, 9001);
                }
            });
            // Five columns, and orientation 1 is vertical, so the questions fill rows of five and
            // scroll downward.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        @Override
        protected void reload() {

        }

        @Override
        public void onSingleClick(View v) {

        }

}
