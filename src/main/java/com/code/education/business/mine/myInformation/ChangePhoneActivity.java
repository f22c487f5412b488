/*
 * Moves the account to a new phone number in two steps. getCode checks the number and asks the
 * server to send a verification code. submit then checks the password, number and code before
 * changePhone posts them, with the token, to /center/updatePhone. After a code is sent, the inner
 * TimeCount locks the get-code text for 60 seconds and shows the seconds left, and onDestroy
 * cancels it. Only the password is passed through Md5Utils before sending. A successful update
 * leaves through finishWithNeedRefresh.
 */
package com.code.education.business.mine.myInformation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangePhoneActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.submit)
    private TextView submit;
    @InjectView(id = R.id.get_code)
    private TextView get_code;
    @InjectView(id = R.id.edit_box_code)
    private EditText edit_box_code;
    @InjectView(id = R.id.edit_box_password)
    private EditText edit_box_password;
    @InjectView(id = R.id.edit_box_phone)
    private EditText edit_box_phone;
    private Context context;
    /**
     * Holds the running countdown so onDestroy can cancel it; stays null until a code request
     * succeeds.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void setOnClickListener() {
        this.btn_back.setOnClickListener(this);
        this.submit.setOnClickListener(this);
        this.get_code.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case (R.id.btn_back):
                this.finish();
                break;
            case (R.id.submit):
                this.submit();
                break;
            // While a countdown runs get_code is made unclickable, so a new request can only start
            // after onFinish restores it.
            case (R.id.get_code):
                this.getCode();
                break;
        }

    }

    @Override
    protected void initView() {
        // Only the password field gets the letters-and-digits filter; the phone and code fields
        // keep whatever input settings the layout gives them.
        this.edit_box_password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
    }

    /**
     * Stops at the first failure in this order: password present, password format, phone present,
     * code present. The phone number's format is checked only in getCode, not here.
     */
    public void submit() {
        if (this.edit_box_password.getText() == null || this.edit_box_password.getText().toString().equals("")) {
            CommonToast.commonToast(context, "请输入密码");
            return;
        }
        if (!this.checkPassword(this.edit_box_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入包括数字和字母、长度6到16位的密码组合");
            return;
        }
        if (this.edit_box_phone.getText() == null || this.edit_box_phone.getText().toString().equals("")) {
            CommonToast.commonToast(context, "请输入新手机号");
            return;
        }
        // The same null-or-empty test as above, written as a negated conjunction.
        if (!(this.edit_box_code.getText() != null && !this.edit_box_code.getText().toString().equals(""))) {
            CommonToast.commonToast(context, "请输入验证码");
            return;
        }
        this.changePhone();
    }

    /**
     * The typed number must pass StringUtils.isNull and then CommonFunction.checkMobile before
     * anything is sent.
     */
    public void getCode() {
        if (StringUtils.isNull(this.edit_box_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入手机号");
            return;
        } else if (!this.checkMobile(this.edit_box_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入正确的手机号");
            return;
        } else {
            showProgress();
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", this.edit_box_phone.getText().toString());
            // Uses BaseUrl.getUrlLogin rather than getUrl, and a plain StringCallback rather than
            // MyStringCallback, so errors and responses arrive in onError and onResponse.
            PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrlLogin("/app/sendVerificationCode"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken());
            builder.params(map)
                    .build()
                    .execute(new StringCallback() {
                        public void onError(Call call, Exception e, int id) {
                            CommonToast.commonToast(context, e.getMessage());
                            cancelProgress();
                        }

                        public void onResponse(String response, int id) {
                            ConnResult<String> connResult = new ConnResult<String>();
                            try {
                                connResult = ObjectMapperFactory.getInstance().readValue(response,
                                        ConnResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonToast.commonToast(context, e.getMessage());
                                cancelProgress();
                                return;
                            }
                            // The countdown starts only when the server reports success; on
                            // failure msg is shown and get_code stays usable for another try.
                            if (connResult.isSuccess()) {
                                CommonToast.commonToast(context, connResult.getMsg());
                                // 60000 ms in total with a tick every 1000 ms, so the label counts
                                // down about sixty times before onFinish.
                                time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                                time.start();
                            } else {
                                CommonToast.commonToast(context, connResult.getMsg());
                            }
                            cancelProgress();
                        }
                    });
        }
    }

    public void changePhone() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // The password is hashed before sending; phone and code go exactly as typed.
        map.put("password", Md5Utils.string2MD5(this.edit_box_password.getText().toString()));
        map.put("phone", this.edit_box_phone.getText().toString());
        map.put("code", this.edit_box_code.getText().toString());
        PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrl("/center/updatePhone"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    public void onResponseCall(String response, int id) {
                        ConnResult<String> connResult = new ConnResult<String>();
                        try {
                            connResult = ObjectMapperFactory.getInstance().readValue(response,
                                    ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(context, e.getMessage());
                            cancelProgress();
                            return;
                        }
                        // Both branches close the dialog before the toast; only success also
                        // leaves the screen through finishWithNeedRefresh.
                        if (connResult.isSuccess()) {
                            cancelProgress();
                            CommonToast.commonToast(context, connResult.getMsg());
                            finishWithNeedRefresh();
                        } else {
                            cancelProgress();
                            CommonToast.commonToast(context, connResult.getMsg());
                        }

                    }
                });
    }

    /**
     * Thin wrappers over CommonFunction, so the password and number rules match other screens that
     * use the same helpers.
     */
    public boolean checkPassword(String str) {
        return CommonFunction.checkPassword(str);
    }

    public boolean checkMobile(String str) {
        return CommonFunction.checkMobile(str);
    }


    @Override
    protected void reload() {
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer write to get_code once the activity is
        // destroyed; time is null if no code was ever sent.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it writes directly to the enclosing activity's get_code view.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the normal colour, clickability and label once time runs out.
            get_code.setTextColor(Color.parseColor("#5a74e3"));
            get_code.setClickable(true);
            get_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59500 ms left shows "59s". Each tick also re-applies
            // the grey colour and the disabled state.
            get_code.setTextColor(Color.parseColor("#999999"));
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
