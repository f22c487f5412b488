/*
 * Shows a student's grade summary for one teaching class, along with the user's name and avatar.
 * initView reads the class from the "model" extra and calls getTeachClassInfo, which requests the
 * performance data. On success it copies each value of the returned map into its TextView, some
 * with a unit suffix, and sets the learning progress bar and percentage. The name and avatar come
 * from locally stored user data, not from the response. reload does nothing, so the data is
 * fetched once per initView.
 */
package com.code.education.business.center.fragment.student.myGrades;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生成绩
 */
public class MyGradesActivity extends BaseActivity {

    /**
     * The test_* views show the exam* values, task_* the homework* values, interaction_* the
     * interactive* values and learning_* the study* values, while examScore shows testPoint.
     */
    @InjectView(id = R.id.test_score)
    private TextView test_score;

    @InjectView(id = R.id.test_weight)
    private TextView test_weight;

    @InjectView(id = R.id.test_weight_score)
    private TextView test_weight_score;

    @InjectView(id = R.id.task_score)
    private TextView task_score;

    @InjectView(id = R.id.task_weight)
    private TextView task_weight;

    @InjectView(id = R.id.task_weight_score)
    private TextView task_weight_score;

    @InjectView(id = R.id.representation_score)
    private TextView representation_score;

    @InjectView(id = R.id.final_score)
    private TextView final_score;

    //统计成绩
    @InjectView(id = R.id.statistical_score)
    private TextView statistical_score;

    /**
     * Shows finalPoint without a suffix; final_score shows the same value with one.
     */
    @InjectView(id = R.id.score)
    private TextView score;

    @InjectView(id = R.id.learning_duration)
    private TextView learning_duration;

    @InjectView(id = R.id.sign_rate)
    private TextView sign_rate;

    @InjectView(id = R.id.participation_rate)
    private TextView participation_rate;

    @InjectView(id = R.id.interaction_score)
    private TextView interaction_score;

    @InjectView(id = R.id.interaction_weight)
    private TextView interaction_weight;

    @InjectView(id = R.id.interaction_weight_score)
    private TextView interaction_weight_score;

    @InjectView(id = R.id.exam_score)
    private TextView examScore;

    @InjectView(id = R.id.learning_score)
    private TextView learning_score;

    @InjectView(id = R.id.learning_weight_score)
    private TextView learning_weight_score;
    @InjectView(id=R.id.learning_weight)
    private TextView learning_weight;


    //进度
    @InjectView(id = R.id.progress)
    private ProgressBar progress;

    @InjectView(id = R.id.learning_progress)
    private TextView learningProgress;


    //用户姓名
    @InjectView(id = R.id.name)
    private TextView name;

    //用户头像
    @InjectView(id = R.id.pic)
    private RoundAngleImageView pic;
    /**
     * Teaching class from the launching intent; its id is the only request parameter besides the
     * token.
     */
    private TeachingClassVO model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void initView() {
        //上一级
        showTopBack();
        //接教学班Mmodel
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        //获取学生成绩
        getTeachClassInfo();

        //用户姓名设置
        if (WorkApplication.getmSpUtil().getUserName() != null) {
            // Filled from stored user data, independently of the grade request, which completes
            // later.
            name.setText(WorkApplication.getmSpUtil().getUserName());
        }
        //设置头像
        if (WorkApplication.getmSpUtil().getModel().getHeadImage() != null) {
            // The avatar URL is the global image base followed by the stored relative path.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()
                    + WorkApplication.getmSpUtil().getModel().getHeadImage(), pic);
        }
    }

    @Override
    public void onSingleClick(View v) {

    }

    /*
     * 获取成绩详情
     */
    private void getTeachClassInfo() {
        showProgress();
        //参数设置
        Map<String, String> params = new HashMap<String, String>();//直接注解到URL
        params.put("classId", String.valueOf(model.getId()));
        params.put("token", WorkApplication.getmSpUtil().getToken());
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(BaseUrl.getUrl("/app/myStudy/performance"));
        getBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                // On a network failure only the exception message is shown, and every grade view
                // keeps its layout text.
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (commonResult.isSuccess()) {
                        // The response object is read as a string-keyed map, and each value below
                        // is shown with toString, without further number formatting.
                        Map<String, Object> map = (Map<String, Object>) commonResult.getObj();

                        // A key missing from the map throws at its toString call; the catch below
                        // then stops filling, and the views after that point keep their previous
                        // text.
                        score.setText(map.get("finalPoint").toString());
                        final_score.setText(map.get("finalPoint").toString() + "分");
                        statistical_score.setText(map.get("statisticsPoint").toString() + "分");
                        learning_duration.setText(map.get("videoTotalDuration").toString() + "分钟");
                        sign_rate.setText(map.get("signPercent").toString());
                        participation_rate.setText(map.get("votePercent").toString());
                        examScore.setText(map.get("testPoint").toString() + "分");
                        representation_score.setText(map.get("behavePoint").toString() + "分");

                        task_score.setText(map.get("homeworkPoint").toString());
                        task_weight.setText(map.get("homeworkPercent").toString());
                        task_weight_score.setText(map.get("homeworkWeightPoint").toString());

                        interaction_score.setText(map.get("interactivePoint").toString());
                        interaction_weight.setText(map.get("interactivePercent").toString());
                        interaction_weight_score.setText(map.get("interactiveWeightPoint").toString());

                        test_score.setText(map.get("examPoint").toString());
                        test_weight.setText(map.get("examPercent").toString());
                        test_weight_score.setText(map.get("examWeightPoint").toString());

                        learning_score.setText(map.get("studyPoint").toString());
                        learning_weight.setText(map.get("studyPercent").toString());
                        learning_weight_score.setText(map.get("studyWeightPoint").toString());

                        //////--------设置进度
                        float progressVal = Float.parseFloat(map.get("progressPercent").toString());
                        // The pattern "0" rounds to a whole number (half-even by default) while
                        // the bar truncates. So 66.7 shows "67%" with the bar at 66, and 66.5
                        // shows "66%".
                        DecimalFormat decimalFormat = new DecimalFormat("0");//格式化设置
                        String progressPersent = decimalFormat.format(progressVal) + "%";//format 返回的是字符串
                        progress.setProgress((int) progressVal);
                        learningProgress.setText(progressPersent);


                    } else {
                        // Shows the server's message and leaves the grade views unfilled.
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());

                    }

                } catch (Exception e) {
                    // Parse errors and missing-value errors are only logged; no message reaches
                    // the user.
                    e.printStackTrace();

                }
                // Closes the progress dialog whether the values were shown, rejected by the server
                // or failed to parse.
                cancelProgress();
            }
        });
    }


    @Override
    protected void setOnClickListener() {

    }

    /**
     * Empty, so a reload request does not fetch the grades again.
     */
    @Override
    protected void reload() {

    }

}
