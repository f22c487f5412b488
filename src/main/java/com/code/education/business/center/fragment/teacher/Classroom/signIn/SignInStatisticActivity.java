/*
 * Shows a teacher how students' attendance on one sign-in task splits across four statuses, as a
 * pie chart plus count labels. The launching screen calls enterIn with the task and its class.
 * initView reads both back, sets the title bar and starts getInfo. getInfo fetches the counts with
 * a token-authenticated GET and stores them in four fields, which initDate then orders for the
 * chart and labels.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class SignInStatisticActivity extends BaseActivity {

    private Context context;
    @InjectView(id = R.id.circle_view)
    private LinePieView circle_view;
    @InjectView(id = R.id.num_0)
    private TextView num_0;
    @InjectView(id = R.id.num_1)
    private TextView num_1;
    @InjectView(id = R.id.num_2)
    private TextView num_2;
    @InjectView(id = R.id.num_3)
    private TextView num_3;
    @InjectView(id = R.id.num_4)
    private TextView num_4;
    @InjectView(id = R.id.num_5)
    private TextView num_5;
    @InjectView(id = R.id.num_6)
    private TextView num_6;
    private LanclassSignTask model;
    private LanclassInfo model1;
    /**
     * Counts from the response: number1 is Signing, number2 AbsenceFromDuty, number3 Leave,
     * number4 LateAndEarlyDeparture; they stay zero until a successful response is parsed.
     */
    private int number1,number2,number3,number4;

    /**
     * Extras go under the keys "model" and "model1", which initView reads back; the screen starts
     * for a result with request code 9001.
     */
    public static void enterIn(Activity act, LanclassSignTask task, LanclassInfo info){
        Intent intent=new Intent(act,SignInStatisticActivity.class);
        Bundle bu=new Bundle();
        bu.putSerializable("model",task);
        bu.putSerializable("model1",info);
        intent.putExtras(bu);
        act.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_statistic);
        CommonStyle.fullScreen(getActivity());
        context=getActivity();

    }

    @Override
    protected void reload() {

    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void initView() {
        // getInfo calls getId on both extras right away, so launching without either one throws a
        // NullPointerException.
        model=(LanclassSignTask)getIntent().getSerializableExtra("model");
        model1=(LanclassInfo)getIntent().getSerializableExtra("model1");
        showTopBack();
        showTopTitle("签到统计图");
        getInfo();
    }

    /**
     * Sends the task id and the class id as query parameters, converted with toString on their
     * ids; the progress indicator shown here is hidden on both the error and the response path.
     */
    private void getInfo() {
        showProgress();
        Map<String,String> map=new HashMap<>();
        map.put("signTaskId",this.model.getId().toString());
        map.put("lanclassId",this.model1.getId().toString());
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/signTeacher/signStatusCountForStudent"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(SignInStatisticActivity.this.getActivity(),e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result=new CommonResult();
                        try {
                            result=ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()){
                                // The obj payload is treated as a map from status name to count.
                                Map map=(Map)result.getObj();
                                // Signing is read with toString, but the other three are cast to
                                // String. A missing key, a non-String value or non-numeric text
                                // throws, and the catch below skips initDate, so the chart stays
                                // empty.
                                number1=Integer.parseInt(map.get("Signing").toString());
                                number2=Integer.parseInt((String)map.get("AbsenceFromDuty"));
                                number3=Integer.parseInt((String)map.get("Leave"));
                                number4=Integer.parseInt((String)map.get("LateAndEarlyDeparture"));
                                initDate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block whether or not parsing succeeded, so the
                        // progress indicator never stays on screen.
                        cancelProgress();
                    }
                });
    }

    public void initDate(){
        int numbers[]=new int[4];
        new Random().nextInt(40);
        // Puts the counts in label order (sign-in, leave, late or early departure, absence), not
        // field order. For example, Signing=30, AbsenceFromDuty=2, Leave=1 and
        // LateAndEarlyDeparture=3 become {30, 1, 3, 2}.
        numbers[0] = number1;
        numbers[1] = number3;
        numbers[2] = number4;
        numbers[3] = number2;
        String nameStr[] = new String[]{"签到","请假","迟到早退","缺勤"};
        // Colors match nameStr and numbers by index, so all three arrays must keep the same length
        // and order.
        int colors[] = new int[]{0xff92d050,0xffd99694,0xffb3a2c7,0xffffc000};
        circle_view.setData(numbers, nameStr, colors,"签到已结束");
        // num_0 to num_3 show the same four counts as the chart, in the same order.
        num_0.setText(numbers[0]+"");
        num_1.setText(numbers[1]+"");
        num_2.setText(numbers[2]+"");
        num_3.setText(numbers[3]+"");

    }
}
