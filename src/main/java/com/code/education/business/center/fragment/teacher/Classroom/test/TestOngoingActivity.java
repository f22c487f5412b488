/*
 * Shows how many students of a class have and have not taken part in a running exam task, as a
 * two-slice pie chart with a count label for each slice. It lets the teacher refresh these counts
 * or end the task. The task and the class arrive as serialized extras read in initView, which then
 * makes the first statistics request; the refresh button repeats it. Each successful statistics
 * reply fills the two count fields, and initDate draws the chart and labels from them. Ending the
 * task posts to the server and, on success, leaves through finishWithNeedRefresh.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.LinePieView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TestOngoingActivity extends BaseActivity {
    @InjectView(id = R.id.circle_view)
    private LinePieView circle_view;
    @InjectView(id = R.id.refresh)
    private ImageView refresh;
    @InjectView(id = R.id.submit)
    private Button submit;
    @InjectView(id = R.id.num_1)
    private TextView num_1;
    @InjectView(id = R.id.num_2)
    private TextView num_2;
    /**
     * model is the exam task and model1 the class, read from the "model" and "model1" extras; both
     * requests read model's id, and the statistics request also reads model1's.
     */
    private LanclassExamTask model;
    private LanclassInfo model1;
    private Context context;
    /**
     * Counts from the last successful statistics reply; both start at 0 and are shown only by
     * initDate.
     */
    private int submitStuNum;
    private int noSubmitStuNum;

    /**
     * Starts this screen for a result, putting the task under "model" and the class under "model1"
     * to match initView.
     */
    public static void enterIn(Activity from, LanclassExamTask model, LanclassInfo model1) {
        Intent enterIn = new Intent(from, TestOngoingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        enterIn.putExtras(bundle);
        from.startActivityForResult(enterIn, 0x2329);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ongoing);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        refresh.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                statisticsExamTask();
                break;
            case R.id.submit:
                submit();
                break;

        }
    }

    @Override
    protected void initView() {
        model = (LanclassExamTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        showTopTitle("测验进行中");
        statisticsExamTask();
    }

    /**
     * Left empty; counts are refreshed only by the refresh button and initView.
     */
    @Override
    protected void reload() {

    }

    /**
     * Posts the task and class ids with the token header. On success it copies both counts and
     * redraws. A failed result, a network error or a parse error only shows a toast.
     */
    private void statisticsExamTask() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("examTaskId", model.getId().toString());
        map.put("lanclassId", model1.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherExam/statisticsExamTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(TestOngoingActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult sommonResult = new CommonResult();
                        try {
                            sommonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (sommonResult != null && sommonResult.isSuccess()) {
                                // The reply object is cast to a map of integers. A missing key
                                // gives null, and unboxing it into the int field throws; the catch
                                // below then shows the exception message and the chart is not
                                // redrawn.
                                resultMap = (Map<String, Integer>) sommonResult.getObj();
                                submitStuNum = resultMap.get("submitStuNum");
                                noSubmitStuNum = resultMap.get("noSubmitStuNum");
                                initDate();
                            } else {
                                CommonToast.commonToast(TestOngoingActivity.this, sommonResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(TestOngoingActivity.this, e.getMessage());
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Holds the last statistics map; it is replaced on each success and read only in the response
     * handler.
     */
    Map<String, Integer> resultMap = new HashMap<>();

    public void initDate() {
        // The array order ties each count to its label, color and text view: index 0 is "已参与" with
        // the first color and num_1, and index 1 is "未参与" with the second color and num_2.
        int[] data = {submitStuNum, noSubmitStuNum};
        circle_view.setData(data, new String[]{"已参与",
                "未参与"}, new int[]{0xff92d050,
                0xffffc000}, "测试进行中");
        // Example: counts of 12 and 3 produce the texts "12人" and "3人".
        num_1.setText(data[0] + "人");
        num_2.setText(data[1] + "人");
    }

    /**
     * Posts the task id, with the token sent as both header and parameter, to end the task. On
     * success it shows the server message and finishes with finishWithNeedRefresh. On a failed
     * result or a parse error it only shows a toast and leaves the screen open.
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("examTaskId", model.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherExam/endExamTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(TestOngoingActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult sommonResult = new CommonResult();
                        try {
                            sommonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (sommonResult.isSuccess()) {
                                CommonToast.commonToast(TestOngoingActivity.this, sommonResult.getMsg());
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(TestOngoingActivity.this, sommonResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(TestOngoingActivity.this, e.getMessage());
                        }
                    }
                });
    }

}
