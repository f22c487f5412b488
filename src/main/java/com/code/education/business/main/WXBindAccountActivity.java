/*
 * Lets the user link the openId passed in the launching intent to an existing account, then logs
 * that account in. initView reads the openId and wires the text watchers; a tap on the login
 * button runs checkInfo, which calls BinAccount only when both fields are filled. The response
 * handler parses the server result and stores the user model, token and role through
 * WorkApplication's preference helper. It then binds a push alias, writes a preference flag and
 * opens MainActivity. The clear and reveal icons next to each field are driven by the shared text
 * watcher and by the isVisible flag.
 */
package com.code.education.business.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.LoginResult;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定账号页面
 */
public class WXBindAccountActivity extends BaseActivity {
    /**
     * Preferences file opened with mode 0 (private) after a successful bind; KEY_GUIDE_ACTIVITY is
     * the key set to "false" there.
     */
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "login_activity";

    @InjectView(id = R.id.user_account)
    private EditText account;
    @InjectView(id = R.id.user_password)
    private EditText password;
    @InjectView(id = R.id.deleteAccount)
    private ImageView deleteAccount;
    @InjectView(id = R.id.deletePsw)
    private ImageView deletePsw;
    @InjectView(id = R.id.seePsw)
    private ImageView seePsw;
    @InjectView(id = R.id.btn_back)
    private LinearLayout btn_back;
    @InjectView(id = R.id.login)
    private Button login;
    public static final String GET_PASSWORD = "getpwd";

    /**
     * Filled with Build.SERIAL on success and passed as the second argument of the push alias
     * binding.
     */
    private String serialNumber;
    private Context context;
    /**
     * True while the password is shown as plain text; seePsw flips it and deletePsw resets it to
     * false, so the eye icon and the masking stay in step.
     */
    private boolean isVisible = false;
    /**
     * Set from the bind response and read right away to store the token, role and push alias.
     */
    UserInfoVO userinfo;

    /**
     * Read from the intent in initView; getStringExtra gives null when the extra is absent, and
     * that value is sent to the server unchanged.
     */
    String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind_account);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        // The account and password fields are registered too, but onSingleClick has no case for
        // them, so their taps fall to the default branch and do nothing.
        btn_back.setOnClickListener(this);
        login.setOnClickListener(this);
        account.setOnClickListener(this);
        password.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
        deletePsw.setOnClickListener(this);
        seePsw.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.deleteAccount:
                deleteAccount();
                break;
            case R.id.deletePsw:
                deletePsw();
                break;
            case R.id.login:
                checkInfo();
                break;
            case R.id.seePsw:
                seePsw();
                break;
            default:
                break;
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        context = getActivity();
        // openId must be in the intent before this screen starts, because no other code shown here
        // sets it.
        openId = this.getIntent().getStringExtra("openId");

        // Each field gets its own watcher, but every watcher checks both fields, so typing in
        // either one refreshes all three icons.
        account.addTextChangedListener(new myTextWatcher());
        password.addTextChangedListener(new myTextWatcher());
        // Only ASCII letters and digits are accepted as the password is typed; any other character
        // is rejected by the key listener.
        password.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
    }

    /**
     * 检查信息
     */
    private void checkInfo() {
        // Checks stop at the first empty field with a toast, so no request is sent and no progress
        // dialog is shown.
        if (StringUtils.isNull(account.getText().toString())) {
            CommonToast.commonToast(this, "请输入账号");
            return;
        }

        if (StringUtils.isNull(password.getText().toString())) {
            CommonToast.commonToast(this, "请输入密码");
            return;
        }
        BinAccount(account.getText().toString(), password.getText().toString(), openId);

    }

    /**
     * 绑定账号并登录
     *
     * @param account
     * @param password
     * @param openId
     */
    private void BinAccount(String account, String password, String openId) {
        // The progress dialog is dismissed on both callback paths: after the error toast in
        // onError, and after the try/catch in onResponse.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        // The password is sent as an MD5 digest from Md5Utils, never as the raw text.
        params.put("password", Md5Utils.string2MD5(password));
        params.put("openId", openId);

        // Posts the three form fields to the bindAccount path built by BaseUrl.getUrlLogin; the
        // callbacks below run when the call finishes.
        OkHttpUtils.post().url(BaseUrl.getUrlLogin("/app/bindAccount"))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or transport failure shows the exception message as the toast
                        // text.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                            LoginResult loginResult = new LoginResult();
                            try {
                                // A body that can't be mapped to LoginResult throws into the outer
                                // catch, which shows the generic retry toast.
                                loginResult = ObjectMapperFactory.getInstance()
                                        .readValue(response, LoginResult.class);
                                // The result code goes through the token check before the success
                                // flag is tested, so it runs for failed results too.
                                RequestDemo.checkTokenFilure(getActivity(), loginResult.getResultCode());
                                if (loginResult.isSuccess()) {
                                    Map<String, Object> mapobj = (Map<String, Object>) loginResult.getObj();

                                    // The payload takes this path: Map to a Gson JSON string, then
                                    // a JSONObject, then back to a string for the ObjectMapper to
                                    // build UserInfoVO. If JSONObject parsing fails, jo stays
                                    // null, and jo.toString() throws into the outer catch.
                                    String json = new Gson().toJson(mapobj);
                                    JSONObject jo = null;
                                    try {
                                        jo = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    userinfo = ObjectMapperFactory.getInstance()
                                            .readValue(jo.toString(), UserInfoVO.class);

                                    // Session values are saved in this order: logout flag "NO",
                                    // user model, token, then role from the numeric user type.
                                    WorkApplication.getmSpUtil().setLogOut("NO");
                                    //保存用户信息
                                    WorkApplication.getmSpUtil().setModel(userinfo);
                                    WorkApplication.getmSpUtil().setToken(userinfo.getToken());
                                    AppRoleSet.setRole(userinfo.getUserType().intValue());

                                    serialNumber = Build.SERIAL;

                                    // 系统别名
                                    PushManager.getInstance().bindAlias(context, userinfo.getAccount(),serialNumber);
                                    PushManager.getInstance().getClientid(getApplication());

                                    // commit() writes the flag synchronously before MainActivity
                                    // opens.
                                    SharedPreferences settings = WXBindAccountActivity.this
                                            .getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString(KEY_GUIDE_ACTIVITY,"false");
                                    editor.commit();

                                    openActivity(MainActivity.class);
                                } else {
                                    // On a non-success result the server's message is shown, and
                                    // the user stays on this screen to retry.
                                    CommonToast.commonToast(WXBindAccountActivity.this,loginResult.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonToast.commonToast(WXBindAccountActivity.this, "绑定失败，请重试");
                            }
                            // Runs after both the success and failure branches and after the
                            // catch, so the dialog never stays up after a response.
                            cancelProgress();
                        }
                }
        );


    }

    /**
     * 删除用户名
     */
    public void deleteAccount() {
        // setText("") also fires the watchers, which hide the icon for an empty field anyway.
        account.setText("");
        deleteAccount.setVisibility(View.GONE);
    }

    /**
     * 删除密码
     */
    public void deletePsw() {
        // Clearing the password also puts masking back and resets the eye icon, so the next reveal
        // starts from the hidden state.
        password.setText("");
        deletePsw.setVisibility(View.GONE);
        seePsw.setVisibility(View.GONE);
        isVisible = false;
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        seePsw.setImageResource(R.drawable.invisible);
    }

    /**
     * 是否可见
     */
    public void seePsw() {
        // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
        // masks it with dots.
        isVisible = isVisible ? false : true;
        if (isVisible) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            seePsw.setImageResource(R.drawable.visible);
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            seePsw.setImageResource(R.drawable.invisible);
        }
        // Puts the cursor back at the end of the text after the transformation change.
        password.setSelection(password.getText().length());
    }

    /**
     * Shows a field's clear icon, and for the password also its reveal icon, only while that field
     * has text and focus.
     */
    class myTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "ab" into a focused account field while the password is empty shows
            // deleteAccount and hides deletePsw and seePsw. Focus changes alone don't run this, so
            // icons keep their state until some text changes.
            if (StringUtils.isEmpty(account.getText().toString())) {
                deleteAccount.setVisibility(View.GONE);
            } else {
                if (!account.hasFocus()) {
                    deleteAccount.setVisibility(View.GONE);
                } else {
                    deleteAccount.setVisibility(View.VISIBLE);
                }
            }
            if (StringUtils.isEmpty(password.getText().toString())) {
                deletePsw.setVisibility(View.GONE);
                seePsw.setVisibility(View.GONE);
            } else {
                if (!password.hasFocus()) {
                    deletePsw.setVisibility(View.GONE);
                    seePsw.setVisibility(View.GONE);
                } else {
                    deletePsw.setVisibility(View.VISIBLE);
                    seePsw.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
