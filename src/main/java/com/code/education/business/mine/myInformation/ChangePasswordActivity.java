/*
 * Lets a signed-in user change the login password. Three input fields accept only ASCII letters
 * and digits. confirmPassword validates them in a fixed order and stops at the first problem with
 * a toast. upload passes both passwords through Md5Utils.string2MD5 and posts them, with the token
 * header, to /center/changePassword. The progress dialog opened in upload is closed on every
 * callback path. A successful change calls AppManager's finishAllActivity instead of finishing
 * only this screen.
 */
package com.code.education.business.mine.myInformation;

import android.content.Context;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 密码修改
 */
public class ChangePasswordActivity extends BaseActivity {
    public static final String TAG = "ChangePasswordActivity";
    @InjectView(id = R.id.confirm_new_password)
    private TextView confirmNewPassword;
    @InjectView(id = R.id.new_password)
    private TextView newPassword;
    @InjectView(id = R.id.old_password)
    private TextView oldPassword;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.submit)
    private Button submit;

    /**
     * Activity reference captured in onCreate; the response callback uses it for its result
     * toasts.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_change_password);
        this.context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        this.submit.setOnClickListener(this);
        this.btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        // Back closes the screen with nothing sent; submit runs validation and, only if every
        // check passes, the network call.
        switch ((view.getId())) {
            case (R.id.btn_back):
                this.finish();
                break;
            case (R.id.submit):
                this.confirmPassword();
                break;
        }

    }

    @Override
    protected void initView() {
        this.showTopTitle("修改密码");
        // DigitsKeyListener accepts only the listed characters, so spaces, punctuation and
        // non-ASCII letters cannot be typed; the same set is applied to all three fields.
        this.oldPassword.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        this.newPassword.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        this.confirmNewPassword.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
    }

    /*
       * 修改密码操作
       */
    public void confirmPassword() {
        String oldPwd = this.oldPassword.getText().toString();
        String newPwd = this.newPassword.getText().toString();
        String confirmPwd = this.confirmNewPassword.getText().toString();

        // Checks run in this order and return on the first failure, so only one toast appears; for
        // example, an empty old password is reported even when the two new values also differ.
        if (StringUtil.isNull(oldPwd) || oldPwd.isEmpty()) {
            CommonToast.commonToast(ChangePasswordActivity.this, "请输入原密码");
            return;
        }

        if (StringUtil.isNull(newPwd) || newPwd.isEmpty()) {
            CommonToast.commonToast(ChangePasswordActivity.this, "请输入新密码");
            return;
        }

        if (StringUtil.isNull(confirmPwd) || confirmPwd.isEmpty()) {
            CommonToast.commonToast(ChangePasswordActivity.this, "请确认新密码");
            return;
        }
        // Exact, case-sensitive comparison; the format rule below is applied only after both new
        // values agree.
        if (!newPwd.equals(confirmPwd)) {
            CommonToast.commonToast(ChangePasswordActivity.this, "新密码不一致");
            return;
        }

        // The rule itself lives in CommonFunction.checkPassword; the toast describes it to the
        // user as letters plus digits, 6 to 16 characters.
        if (!checkPassword(newPwd)) {
            CommonToast.commonToast(ChangePasswordActivity.this, "请输入包括数字和字母、长度6到16位的密码组合");
            return;
        } else {
            upload(oldPwd, newPwd);
        }

    }


    /**
     * Delegates to the shared helper, so this screen and ChangePhoneActivity apply the same
     * password rule.
     */
    public boolean checkPassword(String str) {
        return CommonFunction.checkPassword(str);
    }


    /**
     * Sends hashed values rather than the typed text, as form fields oldPwd and newPwd, with the
     * token from WorkApplication.getmSpUtil() as a header.
     */
    public void upload(String oldPwd, String newPwd) {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("oldPwd", String.valueOf(Md5Utils.string2MD5(oldPwd)));
        map.put("newPwd", String.valueOf(Md5Utils.string2MD5(newPwd)));
        PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrl("/center/changePassword"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    // Transport failure: show the exception message and close the dialog opened at
                    // the start of upload.
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    public void onResponseCall(String response, int id) {
                        ConnResult<String> connResult = new ConnResult<String>();
                        // Parsed with the raw ConnResult.class, so the generic type is not
                        // checked; a body that cannot be parsed ends here with its message shown
                        // and the dialog closed.
                        try {
                            connResult = ObjectMapperFactory.getInstance().readValue(response,
                                    ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            cancelProgress();
                            return;
                        }
                        // isSuccess alone decides the outcome; on failure the server's msg is
                        // shown and the form stays open for another try.
                        if (connResult.isSuccess()) {
                            CommonToast.commonToast(context, "修改成功");
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            CommonToast.commonToast(context, connResult.getMsg());
                        }
                        // Closes the dialog after either branch of the result.
                        cancelProgress();

                    }
                });
    }


    /**
     * Nothing to reload on this screen.
     */
    @Override
    protected void reload() {
    }
}
