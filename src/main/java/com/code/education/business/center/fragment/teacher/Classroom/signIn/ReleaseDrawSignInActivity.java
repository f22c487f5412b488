/*
 * Lets a teacher create a gesture sign-in by drawing a pattern on a lock grid. initView reads the
 * class model and location settings from the launching intent and then wires the grid, which
 * starts in reset mode. When a drawing is finished, the touched point indexes are joined into a
 * password and akeySign posts a type 2 sign-in to addSign. On success, a dialog offers to publish
 * the returned task: confirming posts updateSignState with its id, and only a successful update
 * closes the screen with a refresh request. The fields password, title and model are shared
 * between these steps, so initView must run before any drawing can reach akeySign.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassSignTask;
import com.code.education.business.bean.LanclassSignTaskResult;
import com.code.education.business.bean.SignInInfo;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.EasyGestureLockLayout;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 发布手势签到
 */
public class ReleaseDrawSignInActivity extends BaseActivity {

    private Context context;

    //占位参数
    private double latitude; //纬度

    private double longitude;//经度

    private String signRadius;//签到范围

    private boolean isLocation;//是否需要定位

    /**
     * Its id is sent as lanclassId, so a null model or id fails inside akeySign.
     */
    private LanclassInfo model;

    private String password;

    /**
     * Set to null after each dismiss so a later dialog is built fresh.
     */
    private CommonDialog addDialog;

    /**
     * Set in akeySign and reused in the dialog message, so the dialog shows the same title that
     * was sent.
     */
    private String title;

    private SignInInfo info;

    /**
     * Bound with findViewById in initDate, not by injection, so they are null until initDate runs.
     */
    TextView tv_redraw; //重新绘制按钮
    TextView tv_go;
    EasyGestureLockLayout layout_parent;
    EasyGestureLockLayout layout_small;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_draw_sign_in);
        context = getActivity();

        CommonStyle.fullScreen(getActivity());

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

        // These extras are cast to primitives, so latitude, longitude and isLocation must be
        // present; a missing one unboxes null and throws NullPointerException.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");

        latitude = (double) getIntent().getSerializableExtra("latitude");

        longitude = (double) getIntent().getSerializableExtra("longitude");

        signRadius = (String) getIntent().getSerializableExtra("signRadius");

        isLocation = (boolean) getIntent().getSerializableExtra("isLocation");

        showTopBack();

        showTopTitle("创建手势签到");

        initDate();

    }

    public void submit() {
    }

    /***************************************************************************************
     * 初始化数据
     */
    public void initDate() {
        tv_go =  findViewById(R.id.tv_go);
        layout_parent = findViewById(R.id.layout_parent);
        layout_small =  findViewById(R.id.layout_small);
        tv_redraw =  findViewById(R.id.tv_redraw);

        EasyGestureLockLayout.GestureEventCallbackAdapter cb = new EasyGestureLockLayout.GestureEventCallbackAdapter() {
            @Override
            public void onResetFinish(List<Integer> pwdIndex) {
                CommonToast.commonToast(context, "绘制成功");
                // Indexes are joined with no separator: touching points 0, 4 and 8 gives "048".
                password = "";
                for (int p :
                        pwdIndex) {
                    password = password + String.valueOf(p);
                }
                // Each completed reset drawing sends a new create request right away.
                akeySign();
            }

            @Override
            public void onSwipeFinish(List<Integer> pwdIndex) {
                // Mirrors the finished stroke on the small preview grid and reveals the redraw
                // button.
                layout_small.refreshPwdKeyboard(pwdIndex);
                tv_redraw.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCheckFinish(boolean success) {
                Toast.makeText(ReleaseDrawSignInActivity.this, success ? "解锁成功" : "解锁失败", Toast.LENGTH_SHORT).show();
                if (!success)
                    return;
                // Only a successful check moves the grid back to reset mode; a failed one leaves
                // it as is.
                layout_parent.switchToResetMode();
            }

            @Override
            public void onToast(String msg, int color) {
                tv_go.setText(msg);
                // A color of 0 keeps the tip's current text color.
                if (color != 0)
                    tv_go.setTextColor(color);
                // For this one color value the tip view is also passed to ViewCompat.animate.
                if (color == 0xffff3232) {
                    ViewCompat.animate(tv_go);
                }
            }

            @Override
            public void onSwipeMore() {
                ViewCompat.animate(tv_go);
            }
        };

        layout_parent.setGestureFinishedCallback(cb);

        //默认进入就是重置模式
        layout_parent.switchToResetMode();

        tv_redraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the grid's attempt state, hides the button again and clears the preview
                // by passing null.
                layout_parent.initCurrentTimes();

                tv_redraw.setVisibility(View.INVISIBLE);
                layout_small.refreshPwdKeyboard(null);

                tv_go.setText("请重新绘制");

            }
        });

    }

    /***************************************************************************************
     * 手势签到
     */
    private void akeySign() {

        // The title is generated here from the current time and does not use any text the user
        // typed.
        title = DateUtils.formatMinute(new Date()) + "的签到";
        //签到类型 2：手势
        Map<String, String> map = new HashMap<>();
        map.put("signType", "2");
        map.put("lanclassId", model.getId().toString());
        map.put("title", title);
        // Position fields are sent only with isPositionSign "1"; otherwise only the "0" flag goes.
        if (isLocation) {
            map.put("isPositionSign", "1");
            map.put("longitude", String.valueOf(longitude));
            map.put("latitude", String.valueOf(latitude));
            map.put("signRadius", signRadius);
        } else {
            map.put("isPositionSign", "0");
        }
        // The drawn index string is sent as signSort for the server to compare against.
        map.put("signSort", password);
        map.put("state", "1");
        // The stored login token is sent as a header on every call in this class.
        OkHttpUtils.post()
                .url(BaseUrl.getUrl("/lanclass/signTeacher/addSign"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // Network errors show the exception message as the toast text.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A response that fails to parse is printed and the user is told that
                        // creating the sign-in failed.
                        LanclassSignTaskResult result = new LanclassSignTaskResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassSignTaskResult.class);
                            if (result.isSuccess()) {
                                LanclassSignTask task = new LanclassSignTask();
                                task = result.getObj();
                                // The task returned by the server carries the id that
                                // updateSignState needs later.
                                addDialog(task);
                            } else {
                                CommonToast.commonToast(ReleaseDrawSignInActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(ReleaseDrawSignInActivity.this, "创建签到失败");
                        }


                    }
                });

    }

    //提示创建签到
    public void addDialog(final LanclassSignTask lanclassSignTask) {
        // A new dialog is made for each successful create.
        addDialog = CommonDialog.createInstance(this);
        addDialog.show();
        addDialog.setTitle("创建签到", null, null);
        addDialog.setMessage("创建" + title);
        addDialog.setPositiveButton(new View.OnClickListener() {
            public void onClick(View v) {
                addDialog.dismiss();
                addDialog = null;
                try {
                    // Any exception thrown while starting the update is printed and not shown to
                    // the user.
                    updateSignState(lanclassSignTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload() is empty in this class, so cancel only closes the dialog and the
                // created task stays unpublished.
                reload();
                addDialog.dismiss();
                addDialog = null;
            }
        });
    }

    /***************************************************************************************
     * 修改签到状态
     */
    private void updateSignState(LanclassSignTask lanclassSignTask) {
        // The progress indicator is closed in both callbacks below.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // A task with a null id throws here, before any request is sent.
        map.put("id", lanclassSignTask.getId().toString());
        OkHttpUtils.post()
                .url(BaseUrl.getUrl("/lanclass/signTeacher/updateSignState"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A failed request shows the error and keeps the screen open.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(ReleaseDrawSignInActivity.this, "发布成功");
                                cancelProgress();
                                // Only a successful update closes the screen; a failed one shows
                                // a message and stays here.
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(ReleaseDrawSignInActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that cannot be parsed counts as a failed publish.
                            CommonToast.commonToast(ReleaseDrawSignInActivity.this, "发布失败");
                        }
                        // Runs after every parsed or unparsed response, so the indicator closes
                        // even when publishing fails.
                        cancelProgress();
                    }
                });
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {

    }

}
