/*
 * Runs the second registration step, where a user fills in the account, password, email, phone,
 * SMS code and an optional six-character class invite code, and submits them with the UserInfoVO
 * that the launching intent carries as "info". getCode posts the phone number to request a code
 * and, on success, starts a 60-second TimeCount that locks the get_code label. getInviteCode opens
 * CustomScanActivity with request code 111, and onActivityResult copies a valid scan into
 * class_code. checkInfo runs local checks in a fixed order before calling register, which sets
 * RESULT_OK and opens LoginActivity on success. A second chain runs getClassInfo, then
 * joinClassDialog, then joinClass, and ends in register, sharing teachingClassVO along the way.
 */
package com.code.education.business.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.TeachingClassResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.activity.CustomScanActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CameraCanUseUtils;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RegisterNextActivity extends BaseActivity {
    @InjectView(id = R.id.submit)
    private Button submit;
    @InjectView(id = R.id.text_account)
    private EditText text_account;
    @InjectView(id = R.id.text_password)
    private EditText text_password;
    @InjectView(id = R.id.class_code)
    private EditText class_code;
    @InjectView(id = R.id.agreement)
    private CheckBox agreement;
    @InjectView(id = R.id.text_phone)
    private EditText text_phone;
    @InjectView(id = R.id.text_code)
    private EditText text_code;
    @InjectView(id = R.id.get_code)
    private TextView get_code;
    @InjectView(id = R.id.btn_back)
    private LinearLayout btn_back;
    /**
     * Resend countdown, replaced by a new instance after each successful code request and
     * cancelled in onDestroy so its ticks stop touching views.
     */
    private TimeCount time;
    @InjectView(id = R.id.text_email)
    private EditText text_email;
    @InjectView(id = R.id.confirm_password)
    private EditText confirm_password;
    private Context context;
    @InjectView(id = R.id.scan_code)
    private ImageView scan_code;
    /**
     * Written by getClassInfo from the server reply and read by joinClassDialog for the name and
     * by joinClass for the id.
     */
    private TeachingClassVO teachingClassVO;
    /**
     * Confirmation dialog, set back to null after either button so a later call builds a fresh
     * one.
     */
    private CommonDialog outDialog;
    /**
     * Reloaded from the intent extra on every register call.
     */
    private UserInfoVO info;
    private String userId;
    /**
     * Assigned before the length check, so it also keeps scans that were rejected.
     */
    private String code; //二维码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);
        CommonStyle.fullScreen(getActivity());
        // Cached because inside the anonymous HTTP callbacks "this" is the callback, not the
        // activity.
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        submit.setOnClickListener(this);
        scan_code.setOnClickListener(this);
        get_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Routes clicks from the four views registered in setOnClickListener; any other id is ignored.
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
            case R.id.scan_code:
                getInviteCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Limits both password fields to ASCII digits and letters, so the two can only hold the
        // same character set; the digit-and-letter rule is checked later by checkPassword.
        text_password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        confirm_password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
    }


    /**
     * Checks that the phone is present and well formed before any request is sent; a failing check
     * only shows a toast.
     */
    public void getCode() {
        if (StringUtils.isNull(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入手机号");
        } else if (!checkMobile(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入正确的手机号");
        } else {
            // Paired with cancelProgress in both onError and onResponse, so the spinner closes on
            // every outcome.
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", text_phone.getText().toString());
            OkHttpUtils.post().url(BaseUrl.getUrlLogin("/app/sendVerificationCode")).params(params).build().execute(new StringCallback() {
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
                        // Shows the server's message whether the request succeeded or not.
                        CommonToast.commonToast(context, result.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing threw, result is still the freshly built ConnResult, so the
                    // countdown then depends on that object's default success flag.
                    if (result.isSuccess()) {
                        // Sixty seconds in total with one-second ticks; onTick keeps the label
                        // unclickable until onFinish restores it.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    }
                    cancelProgress();
                }
            });
        }
    }

    /**
     * Opens the scanner only when the camera is usable; otherwise it shows a toast and opens the
     * app's settings page.
     */
    public void getInviteCode() {
        if (CameraCanUseUtils.isCameraCanUse()) {
            startActivityForResult(new Intent(getActivity(), CustomScanActivity.class), 111);
        } else {
            CommonToast.commonToast(getActivity(), "没相机权限，请先开启权限");
            CameraCanUseUtils.getAppDetailSettingIntent(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code 111 with a non-null result is handled; resultCode is not
        // checked.
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Type 1 carries the decoded text in "result_string"; type 2 only shows a
            // parse-failure toast; other types do nothing.
            if (bundle.getInt("result_type") == 1) {
                code = bundle.getString("result_string");
                // Only exactly six characters are accepted, e.g. "AB12CD" fills class_code while
                // "AB12C" or a missing string shows the invalid-code toast.
                if (code == null || code.length() != 6) {
                    CommonToast.commonToast(getActivity(), "无效的二维码");
                } else {
                    class_code.setText(code);
                }
            } else if (bundle.getInt("result_type") == 2) {
                CommonToast.commonToast(getActivity(), "解析二维码失败:");
            }
        }
    }

    /**
     * Looks up a class by invite text, sending the token both as a query parameter and as a
     * header; a successful reply with a non-null obj stores it and opens the join dialog.
     */
    private void getClassInfo(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("inviteQrCodeText", code);
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/homePage/queryClassInfoByInviteCode"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TeachingClassResult result = new TeachingClassResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    TeachingClassResult.class);
                            // The dialog opens only when the reply is successful and carries a
                            // class object; parse errors are printed and nothing is shown.
                            if (result.isSuccess() && result.getObj() != null) {
                                teachingClassVO = result.getObj();
                                joinClassDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {

                        }
                    }
                });
    }

    /**
     * Shows "join class <name>?" built from teachingClassVO, so that field must be set first; the
     * confirm button dismisses and calls joinClass, and any exception it throws is printed, not
     * raised.
     */
    private void joinClassDialog() {
        outDialog = CommonDialog.createInstance(getActivity());
        outDialog.show();
        outDialog.setTitle("加入教学班", null, null);
        outDialog.setMessage("确定要加入" + teachingClassVO.getName() + "?");
        outDialog.setPositiveButton(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                outDialog = null;
                try {
                    joinClass();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        outDialog.setCancelButton(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                outDialog = null;
            }
        });
    }

    /**
     * Posts userId and the class id; the class id must be non-null or toString throws, and a
     * successful reply goes on to register.
     */
    private void joinClass() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("classId", teachingClassVO.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/app/homePage/joinTeachingClassForRegister")).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            CommonToast.commonToast(getActivity(), result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            register();
                        }
                    }
                });
    }

    /**
     * Inner class, so its callbacks change the activity's get_code label directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Puts back the clickable state, colours, label text and background that onTick
            // changed.
            get_code.setTextColor(Color.parseColor("#5a74e3"));
            get_code.setClickable(true);
            get_code.setText("获取验证码");
            get_code.setBackgroundResource(R.drawable.send_code_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            //防止计时过程中重复点击
            get_code.setTextColor(Color.parseColor("#909497"));
            get_code.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 42350 ms
            // shows "42s".
            get_code.setText(millisUntilFinished / 1000 + "s");
            get_code.setBackgroundResource(R.drawable.sended_code_bg);
        }

    }


    /**
     * Stops at the first failing check and shows only its toast, e.g. an empty account plus a bad
     * email reports just the account. The password format is checked after the email, phone and
     * code, and the match between the two passwords is checked last, after the agreement box.
     */
    public void checkInfo() {
        if (StringUtils.isNull(text_account.getText().toString())) {
            CommonToast.commonToast(this, "请输入账号");
        } else if (!checkAccount(text_account.getText().toString())) {
            CommonToast.commonToast(this, "请输入包括数字或字母、长度6到16位的用户名");
        } else if (StringUtils.isNull(text_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入密码");
        } else if (StringUtils.isNull(confirm_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入确认密码");
        } else if (StringUtils.isNull(text_email.getText().toString())) {
            CommonToast.commonToast(this, "请输入邮箱");
        } else if (!checkEmail(text_email.getText().toString())) {
            CommonToast.commonToast(this, "邮箱格式不正确");
        } else if (StringUtils.isNull(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入手机号");
        } else if (!checkMobile(text_phone.getText().toString())) {
            CommonToast.commonToast(this, "请输入正确的手机号");
        } else if (StringUtils.isNull(text_code.getText().toString())) {
            CommonToast.commonToast(this, "请输入验证码");
        } else if (!checkPassword(text_password.getText().toString())) {
            CommonToast.commonToast(this, "请输入包括数字和字母、长度6到16位的密码组合");
        } else if (!agreement.isChecked()) {
            CommonToast.commonToast(this, "请先同意服务条款");
        } else if (!confirm_password.getText().toString().equals(text_password.getText().toString())) {
            CommonToast.commonToast(this, "输入的密码不一致");
        } else {
            register();
        }
    }

    /**
     * The four check methods only pass the value on to the matching CommonFunction check.
     */
    public boolean checkAccount(String account) {
        return CommonFunction.checkAccount(account);
    }

    public boolean checkPassword(String passWord) {
        return CommonFunction.checkPassword(passWord);
    }

    public boolean checkMobile(String mobile) {
        return CommonFunction.checkMobile(mobile);
    }

    public boolean checkEmail(String email) {
        return CommonFunction.checkEmail(email);
    }

    /**
     * Needs the launching intent to carry a UserInfoVO under "info", because its getters are
     * called without a null check.
     */
    public void register() {
        final Intent intent = getIntent();
        info = (UserInfoVO) intent.getSerializableExtra("info");
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", text_phone.getText().toString());
        // String.valueOf turns a null field into the text "null"; enterpriseId is the only info
        // field that is skipped when null.
        params.put("userType", String.valueOf(info.getUserType()));
        params.put("enterpriseName", String.valueOf(info.getEnterpriseName()));
        if (info.getEnterpriseId()!=null)
        params.put("enterpriseId", String.valueOf(info.getEnterpriseId()));
        params.put("identifier", String.valueOf(info.getIdentifier()));
        params.put("name", String.valueOf(info.getName()));
        params.put("account", text_account.getText().toString());
        // Only the MD5 digest from Md5Utils is sent, never the typed password.
        params.put("password", Md5Utils.string2MD5(text_password.getText().toString()));
        params.put("email", text_email.getText().toString());
        // The invite code is optional and is added only when class_code is not empty.
        if (class_code.getText() != null && !class_code.getText().toString().equals("")) {
            params.put("inviteQrCodeText", class_code.getText().toString());
        }
        params.put("phone", text_phone.getText().toString());
        params.put("smsCode", text_code.getText().toString());
        // Posted to the login host with the stored token as a header.
        OkHttpUtils.post().url(BaseUrl.getUrlLogin("/app/register")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new StringCallback() {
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
                // On success the original intent is returned with RESULT_OK before LoginActivity
                // opens; on failure the server message is shown and the form stays as it is.
                if (result.isSuccess()) {
                    CommonToast.commonToast(context, "注册成功");
                    setResult(RESULT_OK, intent);
                    openActivity(LoginActivity.class);
                } else {
                    CommonToast.commonToast(context, result.getMsg());
                }
                cancelProgress();
            }
        });
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onDestroy() {
        // Cancels before super.onDestroy so no tick changes the label after the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }
}
