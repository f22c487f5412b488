/*
 * Resets a forgotten password in three steps. getCode checks the account and phone locally, then
 * asks the login server to confirm that they belong together. Only after that confirmation does
 * sendCode request an SMS code and start a 60-second countdown on the code button. checkInfo
 * validates every field and then calls resetPassword, which posts the account, phone, code and
 * hashed password; on success the screen closes. Every request opens the progress dialog first,
 * and its callback closes it.
 */
package com.code.education.business.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 忘记密码：核对账号与手机号，发送验证码，重置密码
 */
public class ForgetPswActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private LinearLayout btn_back;
    @InjectView(id = R.id.text_account)
    private EditText text_account;
    @InjectView(id = R.id.text_phone)
    private EditText text_phone;
    @InjectView(id = R.id.text_code)
    private EditText text_code;
    @InjectView(id = R.id.get_code)
    private TextView get_code;
    @InjectView(id = R.id.text_password)
    private EditText text_password;
    @InjectView(id = R.id.confirm_password)
    private EditText confirm_password;
    @InjectView(id = R.id.submit)
    private Button submit;
    private Context context;
    /**
     * Countdown for the latest code that was sent. It stays null until a send succeeds and is
     * cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        submit.setOnClickListener(this);
        get_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Dispatches the three registered buttons by view id.
     */
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                checkInfo();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Both password fields accept only ASCII digits and letters as typed; the key listener
        // drops any other character.
        text_password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        confirm_password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
    }

    /**
     * 先核对账号与手机号，一致后再发送验证码
     */
    public void getCode() {
        if (StringUtils.isNull(text_account.getText().toString())) {
            CommonToast.commonToast(this, "请输入账号");
        } else if (StringUtils.isNull(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入手机号");
        } else if (!CommonFunction.checkMobile(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入正确的手机号");
        } else {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("account", text_account.getText().toString());
            params.put("phone", text_phone.getText().toString());
            // ConnCallback closes this progress and calls onSuccess only when the server accepts
            // the account and phone pair. sendCode then opens its own progress for the second
            // request.
            OkHttpUtils.post().url(BaseUrl.getUrlLogin(BaseUrl.VERIFY_ACCOUNT_AND_PHONE)).params(params).build().execute(new ConnCallback() {
                @Override
                void onSuccess() {
                    sendCode();
                }
            });
        }
    }

    private void sendCode() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", text_phone.getText().toString());
        OkHttpUtils.post().url(BaseUrl.getUrlLogin(BaseUrl.SEND_VERFICATION_CODE)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonToast.commonToast(context, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                ConnResult result = new ConnResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    // The server message is shown whether or not the send succeeded. If parsing
                    // throws, no message appears and result stays the default-constructed
                    // ConnResult.
                    CommonToast.commonToast(context, result.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.isSuccess()) {
                    // The countdown lasts 60000 ms and ticks every 1000 ms. onTick divides with
                    // integers, so 42500 ms left shows "42s".
                    time = new TimeCount(60000, 1000);
                    time.start();
                }
                cancelProgress();
            }
        });
    }

    /**
     * The answer of a login-server request. A failure, or an answer that is refused or doesn't
     * parse, shows its message once the progress closes; an accepted one goes to onSuccess.
     */
    abstract class ConnCallback extends StringCallback {
        /**
         * Runs on an accepted answer, after the progress has already been closed.
         */
        abstract void onSuccess();

        @Override
        public void onError(Call call, Exception e, int id) {
            CommonToast.commonToast(context, e.getMessage());
            cancelProgress();
        }

        @Override
        public void onResponse(String response, int id) {
            ConnResult result = new ConnResult();
            try {
                result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress is closed before dispatching, so onSuccess may open a new one, as
            // sendCode does.
            cancelProgress();
            if (result.isSuccess()) {
                onSuccess();
            } else {
                CommonToast.commonToast(context, result.getMsg());
            }
        }
    }

    /**
     * Blocks the code button while a code is fresh and restores it when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again with its original label so that a new code can be
            // requested.
            get_code.setTextColor(Color.parseColor("#5a74e3"));
            get_code.setClickable(true);
            get_code.setText("获取验证码");
            get_code.setBackgroundResource(R.drawable.send_code_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setTextColor(Color.parseColor("#909497"));
            // Repeated on every tick, which keeps the button blocked for the whole countdown.
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "s");
            get_code.setBackgroundResource(R.drawable.sended_code_bg);
        }
    }

    /**
     * Checks the fields in order, and the first empty or invalid one shows its message and stops.
     * Only when every check passes does resetPassword run.
     */
    public void checkInfo() {
        if (StringUtils.isNull(text_account.getText().toString())) {
            CommonToast.commonToast(this, "请输入账号");
        } else if (StringUtils.isNull(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入手机号");
        } else if (StringUtils.isNull(text_code.getText().toString())) {
            CommonToast.commonToast(this, "请输入验证码");
        } else if (StringUtils.isNull(text_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入密码");
        } else if (!CommonFunction.checkPassword(text_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入包括数字和字母、长度6到16位的密码组合");
        } else if (!confirm_password.getText().toString().equals(text_password.getText().toString())) {
            CommonToast.commonToast(this, "输入的密码不一致");
        } else {
            resetPassword();
        }
    }

    public void resetPassword() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", text_account.getText().toString());
        params.put("phone", text_phone.getText().toString());
        params.put("smsCode", text_code.getText().toString());
        // The password is sent as the digest from Md5Utils.string2MD5; the confirmation field
        // itself is never sent.
        params.put("password", Md5Utils.string2MD5(text_password.getText().toString()));
        OkHttpUtils.post().url(BaseUrl.getUrlLogin(BaseUrl.RESET_PASSWORD)).params(params).build().execute(new ConnCallback() {
            @Override
            void onSuccess() {
                CommonToast.commonToast(context, "密码重置成功");
                finish();
            }
        });
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any later tick from touching get_code after the activity is gone; time
        // is null if no code was ever sent.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
