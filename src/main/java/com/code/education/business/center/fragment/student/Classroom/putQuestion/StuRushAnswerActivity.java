/*
 * Lets a student rush-answer one question task by tapping a button, then shows a success dialog
 * and finishes. initView takes the task from the "model" extra, or from the "info" extra when
 * model is absent, shows its content, and sets the button label and enabled state from the task
 * state and whether the student already took part. A tap on the button goes through onSingleClick
 * to submitMySignInfo, which posts the class and task ids. On success a dialog is shown, and
 * dismissing it or tapping its item ends the activity through finishWithNeedRefresh.
 */
package com.code.education.business.center.fragment.student.Classroom.putQuestion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuestionTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StuRushAnswerActivity extends BaseActivity {
    // 控件
    @InjectView(id = R.id.click_rush_answer)
    private ImageView click_rush_answer;
    @InjectView(id = R.id.tv_click)
    private TextView tv_click;
    @InjectView(id = R.id.content)
    private TextView content;
    /**
     * Success dialog, created anew on each successful submit and read by the item click handler.
     */
    private Dialog dialog;
    /**
     * Task from the "model" extra; preferred over info both in initView and in the submit request.
     */
    private LanclassQuestionTaskVO model;
    /**
     * Fallback from the "info" extra; its getComplete plays the part that getJoin plays for model.
     */
    private LanclassTask info;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rush_answer_stu);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        // Only the rush button is registered; onSingleClick tells it apart by id.
        click_rush_answer.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.click_rush_answer:
                // Of the states initView labels, only state 2 without a prior join leaves the
                // button enabled, so submits come from that case.
                submitMySignInfo();
                break;
        }
    }


    @Override
    protected void initView() {
        showTopBack();
        context = getActivity();
        model = (LanclassQuestionTaskVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        if (model != null) {
            content.setText(model.getContent());
            // State 2: a true getJoin shows the already-answered label and disables the button,
            // and otherwise the tap-to-answer label enables it; a null getJoin counts as not
            // joined. States other than 2 and 3 leave label and button as the layout sets them.
            if (model.getState() == 2) {
                if (model.getJoin()!=null&&model.getJoin()){
                    tv_click.setText("已抢答");
                    click_rush_answer.setEnabled(false);
                }else {
                    tv_click.setText("点击抢答");
                    click_rush_answer.setEnabled(true);
                }

            } else if (model.getState() == 3) {
                if (model.getJoin()!=null&&model.getJoin()){
                    tv_click.setText("已抢答");
                    click_rush_answer.setEnabled(false);
                }else {
                    tv_click.setText("抢答已结束");
                    click_rush_answer.setEnabled(false);
                }

            }
        } else {
            content.setText(info.getContent());
            // Same rules for info, using getTaskState and getComplete.
            if (info.getTaskState() == 2) {
                if (info.getComplete()!=null&&info.getComplete()){
                    tv_click.setText("已抢答");
                    click_rush_answer.setEnabled(false);
                }else {
                    tv_click.setText("点击抢答");
                    click_rush_answer.setEnabled(true);
                }

            } else if (info.getTaskState() == 3) {
                if (info.getComplete()!=null&&info.getComplete()){
                    tv_click.setText("已抢答");
                    click_rush_answer.setEnabled(false);
                }else {
                    tv_click.setText("抢答已结束");
                    click_rush_answer.setEnabled(false);
                }

            }
        }

    }

    /**
     * Posts lanclassId and quesTaskId to the rush-answer endpoint. Every callback path closes the
     * progress dialog: the error callback, a failed result, a thrown exception, and success just
     * before the dialog is shown.
     */
    private void submitMySignInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        // Both ids come from the same source object, model when present, otherwise info.
        if(model !=null){
            map.put("lanclassId", String.valueOf(model.getLanclassId()));
            map.put("quesTaskId", String.valueOf(model.getId()));
        }else {
            map.put("lanclassId", String.valueOf(info.getLanclassId()));
            map.put("quesTaskId", String.valueOf(info.getTaskId()));

        }


        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signStudent/addStuQusetion"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // Called with the result code on every parsed reply, before isSuccess
                            // is checked.
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                CommonToast.commonToast(getActivity(), "抢答成功");
                                dialog = new Dialog(context, R.style.sign_in_success_dialog);
                                // getWindow is used on the new dialog before setContentView in
                                // order to set its window animation style.
                                dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
                                View view = View.inflate(context, R.layout.dialog_rush_success, null);
                                dialog.setContentView(view);
                                cancelProgress();
                                dialog.show();
                                // Any dismissal of the dialog, whatever its cause, calls
                                // finishWithNeedRefresh through listener.
                                dialog.setOnDismissListener(listener);
                                view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The isShowing check makes a tap on an already dismissed
                                        // dialog do nothing.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            finishWithNeedRefresh();
                                        }
                                    }
                                });
                            } else {
                                cancelProgress();
                                CommonToast.commonToast(getActivity(), result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelProgress();
                        }
                    }
                });
    }

    /**
     * Shared dismiss listener for the success dialog; it finishes the activity however the dialog
     * was closed.
     */
    public DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finishWithNeedRefresh();
        }
    };

    @Override
    protected void reload() {

    }
}
