/*
 * Lets a teacher publish a sign-in. initView fills the title field with the current time, and
 * submit opens a confirmation dialog when that field is non-empty. On confirm, a "password" extra
 * from the launching intent decides the type: without it the sign-in is "click" with an empty
 * password, with it the sign-in is "draw" and carries that password. The title, the current time
 * and the type go into a SignInInfo, which is handed to SignInOngoingActivity as the "info" extra
 * before this screen closes.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SignInInfo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.DensityUtil;
import com.code.education.frame.widget.CommonToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布一键签到
 */
public class ReleaseClickSignInActivity extends BaseActivity {

    @InjectView(id = R.id.text)
    private EditText text;//输入框

    private Context context;

    @InjectView(id = R.id.submit)
    private Button submit;

    /**
     * Built only when the dialog is confirmed; it is the object passed on to the next screen.
     */
    private SignInInfo info; //新建签到

    /**
     * Read from the intent at confirm time, not in onCreate; null selects the click type.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_click_sign_in);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        // Registers this activity as the submit button's listener; the submit id is then handled
        // in onSingleClick.
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.submit://提交
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();

        showTopTitle("创建签到");

        // Pre-filling the title means submit passes its empty check unless the user clears the
        // field.
        initDate();
    }


    /***************************************************************************************
     * 创建签到
     */
    public void submit() {
        // An empty title shows a toast instead of the dialog; text of only spaces is not equal to
        // "" and passes.
        if (text.getText() != null && !text.getText().toString().equals("")) {

            final Dialog dialog = new AlertDialog.Builder(context).create();

            dialog.show();

            Window window = dialog.getWindow();

            // ColorDrawable(0) is fully transparent, so only the custom_dialog layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Called after show(), so it replaces the content the AlertDialog installs while
            // showing.
            window.setContentView(R.layout.custom_dialog);

            WindowManager.LayoutParams lp = window.getAttributes();
            Display d = getWindowManager().getDefaultDisplay();  //获取屏幕宽、高用
            lp.height = DensityUtil.dp2px(context, 135);
            // On a display 1080 pixels wide the dialog is (int)(1080 * 0.7) = 756 pixels wide; its
            // height is 135dp converted to pixels.
            lp.width = (int) (d.getWidth() * 0.7); //宽度为屏幕70%

            dialog.getWindow().setAttributes(lp);

            TextView title = (TextView) window.findViewById(R.id.title);
            title.setText("系统提示");

            TextView textView = (TextView) window.findViewById(R.id.inner_title);
            textView.setText("签到马上开始让学生做好准备");

            window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //确定
            window.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    password = getIntent().getStringExtra("password");

                    // An empty string, not null, is stored as the password of a click sign-in.
                    if (password == null) {
                        CommonToast.commonToast(context, "发布一键签到");
                       info = new SignInInfo(text.getText().toString(),new Date(),true,"click","");
                    } else {
                        CommonToast.commonToast(context, "发布手势签到");
                        info = new SignInInfo(text.getText().toString(),new Date(),true,"draw",password);
                    }
                    // The SignInInfo travels as an intent extra under the key "info", which the
                    // next screen must read by that name.
                    Intent intent = new Intent(context, SignInOngoingActivity.class);

                    intent.putExtra("info",info);

                    startActivity(intent);

                    // finish() removes this screen, so Back from the ongoing screen does not
                    // return here.
                    finish();
                }
            });
        } else {
            CommonToast.commonToast(context, "请输入签到标题");
        }
    }

    /***************************************************************************************
     * 初始化数据
     */
    public void initDate() {
        //写入默认的数据
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // HH is the 24-hour clock, so an afternoon start reads 14:30 rather than 02:30 before the
        // suffix.
        text.setText(format.format(new Date())+"的签到");
    }

    @Override
    protected void reload() {

    }
}
