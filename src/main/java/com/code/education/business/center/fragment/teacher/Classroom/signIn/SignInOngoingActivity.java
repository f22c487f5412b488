/*
 * Shows the live state of a running sign-in task. It reads the task and the class from the
 * launching intent, asks the server for signed-in and not-signed-in counts, and draws them as a
 * two-part LinePieView with two number labels. The refresh button repeats that query. The submit
 * button posts a request that ends the task and, on success, closes the screen through
 * finishWithNeedRefresh. model and model1 must be present, since both requests read their ids.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassSignTask;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class SignInOngoingActivity extends BaseActivity {

    private Context context;
    @InjectView(id = R.id.circle_view)
    private LinePieView circle_view;

    @InjectView(id = R.id.num_1)
    private TextView num_1;
    @InjectView(id = R.id.num_2)
    private TextView num_2;

    @InjectView(id = R.id.refresh)
    private ImageButton refresh;
    @InjectView(id = R.id.submit)
    private Button submit;

    /**
     * Latest counts from the server, signed in and not yet signed in; initDate turns them into the
     * chart data and labels.
     */
    private int signinNumber1;
    private int signinNumber2;
    /**
     * Task whose id is sent as signTaskId in both requests.
     */
    private LanclassSignTask model;
    /**
     * Class whose id is sent as lanclassId when counting.
     */
    private LanclassInfo model1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_ongoing);
        context = getActivity();
        CommonStyle.fullScreen(getActivity());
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
                // Re-queries the counts and, on success, redraws the chart.
                getInfo();
                break;
            case R.id.submit:
                endDiscussion();
                break;
        }
    }

    @Override
    protected void initView() {
        // enterIn stores the extras under these keys; the casts throw if a caller stores other
        // types.
        model = (LanclassSignTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBack();
        showTopTitle("签到进行中");
        getInfo();
    }

    @Override
    protected void reload() {

    }

    /**
     * 以结果方式启动，结束签到后返回上一个页面刷新
     */
    public static void enterIn(Activity activity, LanclassSignTask model, LanclassInfo model1) {
        Intent intent = new Intent(activity, SignInOngoingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        intent.putExtras(bundle);
        // Request code 9001 lets the caller tell this result apart from others it receives.
        activity.startActivityForResult(intent, 9001);
    }

    /**
     * Posts signTaskId with the stored token header to end the task. The progress indicator is
     * cancelled on every path: network error, failure result, parse exception and success.
     */
    private void endDiscussion() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("signTaskId",model.getId().toString() );
        PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signTeacher/updateSignStateByOver")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(params).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(SignInOngoingActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (result.isSuccess()) {
                        CommonToast.commonToast(SignInOngoingActivity.this, result.getMsg());
                        cancelProgress();
                        // Only a successful result finishes the screen; on a failure result it
                        // stays open with no message.
                        SignInOngoingActivity.this.finishWithNeedRefresh();
                    } else {
                        cancelProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(SignInOngoingActivity.this.getActivity(), e.getMessage());
                    cancelProgress();
                }
            }
        });
    }

    /**
     * GET request with signTaskId and lanclassId; the result's obj is read as a map of count
     * strings.
     */
    private void getInfo() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("signTaskId", model.getId().toString());
        params.put("lanclassId", model1.getId().toString() );
        GetBuilder builder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signTeacher/signCountForStudent")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(params).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(SignInOngoingActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (result.isSuccess()) {
                        Map<String, String> list = (Map<String, String>) result.getObj();
                        // Both keys must be present and numeric. A missing key or a non-number
                        // throws, and the catch swallows it, leaving the old counts and chart
                        // untouched.
                        signinNumber1 = Integer.parseInt(list.get("NumberOfRegisteredStudents"));
                        signinNumber2 = Integer.parseInt(list.get("NumberOfUnsignedPersons"));
                        int i = 0;
                        while (i < signinNumber1) {
                            i++;
                        }
                        int j = 0;
                        while (j < signinNumber2) {
                            j++;
                        }
                        initDate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both successful and failed parsing, so the progress indicator closes
                // for every response received.
                cancelProgress();
            }
        });

    }

    public void initDate() {
        new Random();
        // The counts are paired by index with the status texts and colours; 30 signed in and 10
        // not gives labels "30人" and "10人".
        int[] mAngles = {signinNumber1, signinNumber2};
        String[] mStatus = {"已签到", "未签到"};
        // Both colours are fully opaque (alpha ff).
        int[] mColors = {0xff92d050, 0xffffc000};
        circle_view.setData(mAngles, mStatus, mColors, "签到进行中");
        num_1.setText(mAngles[0] + "人");
        num_2.setText(mAngles[1] + "人");
    }
}
