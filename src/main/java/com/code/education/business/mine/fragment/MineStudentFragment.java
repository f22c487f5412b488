/*
 * Drives the student's personal-center screen, whose twelve tappable rows and boxes each open an
 * activity or, for logout, a confirmation dialog. initInformation fills the header from the user
 * model kept in application preferences: name, account, a role label and the avatar. It then calls
 * upload, which fetches the student-center summary from the server. That response refreshes the
 * stored user model and sets the homework, exam and unread-message badges. initInformation runs
 * when the view is initialised and again on every onResume, so the header and badges refresh each
 * time the screen returns to the foreground.
 */
package com.code.education.business.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.StudentCenterInfo;
import com.code.education.business.bean.StudentCenterResult;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.main.LoginActivity;
import com.code.education.business.mine.MyTestActivity;
import com.code.education.business.mine.myCollection.MyCollectionActivity;
import com.code.education.business.mine.myDownload.MyDownloadActivity;
import com.code.education.business.mine.myExam.MyStuExamActivity;
import com.code.education.business.mine.myInformation.MyInformationActivity;
import com.code.education.business.mine.myMessage.MyMessageActivity;
import com.code.education.business.mine.myPoint.MyPointActivity;
import com.code.education.business.mine.mySetting.SettingActivity;
import com.code.education.business.mine.myWork.MyStuWorkActivity;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class MineStudentFragment extends BaseFragment {
    @InjectView(id = R.id.mine_information)
    private RelativeLayout mineInformation;//个人信息
    @InjectView(id = R.id.mine_scan)
    private RelativeLayout mineScan;//扫码登录
    @InjectView(id = R.id.mine_point)
    private RelativeLayout minePoint;//我的积分
    @InjectView(id = R.id.mine_download)
    private RelativeLayout mineDownload;//我的下载
    @InjectView(id = R.id.mine_collection)
    private RelativeLayout mineCollection;//我的收藏
    @InjectView(id = R.id.mine_message)
    private RelativeLayout mineMessage;//我的消息
    @InjectView(id = R.id.mine_setting)
    private RelativeLayout mineSetting;//设置
    @InjectView(id = R.id.mine_test)
    private RelativeLayout mine_test;
    @InjectView(id = R.id.mine_name)
    private TextView name;//姓名
    @InjectView(id = R.id.mine_username)
    private TextView username;//用户名
    @InjectView(id = R.id.mine_identify)
    private TextView identify;//身份
    /**
     * Re-read from application preferences on each initInformation call rather than kept across
     * calls.
     */
    private UserInfoVO loginInfo;// 用户信息
    @InjectView(id = R.id.mine_pic)
    private RoundAngleImageView pic;//头像
    @InjectView(id = R.id.login_out)
    private RelativeLayout login_out;//退出登录
    @InjectView(id = R.id.work_text)
    private TextView work_test;
    @InjectView(id = R.id.exam_text)
    private TextView exam_test;
    @InjectView(id = R.id.message_text)
    private TextView message_text;
    @InjectView(id = R.id.work_box)
    private LinearLayout work_box;
    @InjectView(id = R.id.exam_box)
    private LinearLayout exam_box;
    @InjectView(id = R.id.message_box)
    private LinearLayout message_box;
    /**
     * Assigned in both onCreate and initFragmentView from getActivity(), and used for the dialog
     * and for toasts in the response callback.
     */
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_student_fragment_activity);
        context = getActivity();
    }

    /**
     * The fragment itself is the listener for all twelve views; the ids they carry are dispatched
     * in onSingleClick.
     */
    public void initOnClickListener(){
        mineInformation.setOnClickListener(this);
        mineScan.setOnClickListener(this);
        minePoint.setOnClickListener(this);
        mineDownload.setOnClickListener(this);
        mineCollection.setOnClickListener(this);
        mineMessage.setOnClickListener(this);
        mineSetting.setOnClickListener(this);
        mine_test.setOnClickListener(this);
        login_out.setOnClickListener(this);
        work_box.setOnClickListener(this);
        exam_box.setOnClickListener(this);
        message_box.setOnClickListener(this);
    }
    @Override
    protected void initFragmentView() {
        context = getActivity();
        CommonStyle.fullScreen(getActivity());
        initOnClickListener();
        // Fills the header and starts the badge request right after the listeners are attached.
        initInformation();
    }

    @Override
    protected void reload() {
    }

    @Override
    public void onSingleClick(View v) {
        // The mine_message row and the message_box badge area open the same MyMessageActivity;
        // login_out opens a confirmation dialog instead of an activity.
        switch (v.getId()){
            case R.id.login_out:
                LoginOut();
                break;
            case R.id.mine_information:
                //个人信息
                openActivity(MyInformationActivity.class);
                break;
            case R.id.mine_scan:
                //扫码登录
                scan();
                break;
            case R.id.mine_point:
                //我的积分
                openActivity(MyPointActivity.class);
                break;
            case R.id.mine_download:
                //我的下载
                openActivity(MyDownloadActivity.class);
                break;
            case R.id.mine_collection:
                //我的收藏
                openActivity(MyCollectionActivity.class);
                break;
            case R.id.mine_message:
                //我的消息
                openActivity(MyMessageActivity.class);
                break;
            case R.id.mine_setting:
                //设置
                openActivity(SettingActivity.class);
                break;
            case R.id.mine_test:
                openActivity(MyTestActivity.class);
                break;
            case R.id.work_box:
                //我的作业
                openActivity(MyStuWorkActivity.class);
                break;
            case R.id.exam_box:
                //我的考试
                openActivity(MyStuExamActivity.class);
                break;
            case R.id.message_box:
                //我的消息
                openActivity(MyMessageActivity.class);
                break;
        }
    }

    public void scan(){

    }
    /**
     * 退出登录
     */
    public void LoginOut() {
        // The dialog is held in a field so both button listeners can reach it after LoginOut
        // returns; each call builds a new instance.
        addDialog = CommonDialog.createInstance(context);
        // The dialog is shown first and its title, message and buttons are set afterwards on the
        // visible instance.
        addDialog.show();
        addDialog.setTitle("提示", null, null);
        addDialog.setMessage("是否退出登录");
        addDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and clears the field; cancelling only dismisses
                // it and leaves the field set.
                addDialog.dismiss();
                addDialog = null;
                // The MQTT connection is closed only when it reports itself connected.
                if (MyMqttService.isConnected()){
                    MyMqttService.disconnect();
                }
                // Logout marks the preference flag, clears the token and drops the stored user
                // model, then opens the login screen and finishes the activities AppManager
                // tracks. An exception is only printed, so any settings written before the failure
                // stay applied.
                try {
                    WorkApplication.getmSpUtil().setLogOut("YES");
                    WorkApplication.getmSpUtil().setToken("");
                    WorkApplication.getmSpUtil().setModel(null);
                    openActivity(LoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
    }
    /**
     * Shared by LoginOut and the two button listeners it installs.
     */
    private CommonDialog addDialog;

    /**
     * 初始化个人信息
     */
    public void initInformation(){
        // The stored model supplies the name, account and avatar path; the role branches below
        // read the model again from preferences.
        loginInfo = WorkApplication.getmSpUtil().getModel();
        name.setText(loginInfo.getName());
        username.setText(loginInfo.getAccount());
        // Role checks run in order and the first match sets the label. A student with no
        // teacher-registration audit state is labelled as a student. Audit states 1, 2 and 3 map
        // to pending, approved (log in again to switch) and rejected. Any other non-null state
        // leaves the label as it was.
        if (AppRoleSet.isStudent()) {
            if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState()!=null) {

                if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState() == 1) {
                    identify.setText("老师身份待审核");
                } else if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState() == 2) {
                    identify.setText("身份审核通过，请重新登录切换身份");
                } else if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState() == 3) {
                    identify.setText("审核驳回");
                }
            }else {
                identify.setText("学生");
            }
        } else if (AppRoleSet.isTeacher()) {
            identify.setText("老师");
        } else if (AppRoleSet.isAdmin()) {
            identify.setText("管理员");
        } else if (AppRoleSet.isKehu()) {
            identify.setText("企业用户");
        } else if (AppRoleSet.isLearners()) {
            identify.setText("社会学习者");
        }
       // The avatar URL is the global image base URL joined with the stored relative path; nothing
       // is loaded when the path is null.
       if (loginInfo.getHeadImage()!=null){
           ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + loginInfo.getHeadImage(), pic);
       }
        // Counts come from the server on each call, so every header refresh also refreshes the
        // badges.
        upload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the whole header fill and badge request each time the fragment resumes.
        initInformation();
    }


    /**
     * Sends an authenticated GET with the stored token as the token header and an empty parameter
     * map. The result arrives asynchronously in one of the two callbacks below.
     */
    public void upload() {
        HashMap<String, String> params = new HashMap<String, String>();
            OkHttpUtils.get()
                    .addHeader("token", WorkApplication.getmSpUtil().getToken())
                    .url(BaseUrl.getUrl("/studentCenter/studentCenter"))
                    .params(params)
                    .build()
                    .execute(new MyStringCallback(getActivity()) {

                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            // A network failure shows the exception message and cancels the
                            // progress indicator; the badges keep their previous state.
                            CommonToast.commonToast(MineStudentFragment.this.getActivity(),e.getMessage() );
                            MineStudentFragment.this.cancelProgress();
                        }


                        @Override
                        public void onResponseCall(String response, int id) {
                            StudentCenterResult studentCenterResult = new StudentCenterResult();
                            // If parsing fails, the parse error message is shown and nothing else
                            // is updated.
                            try {
                                studentCenterResult = ObjectMapperFactory.getInstance().readValue(response, StudentCenterResult.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonToast.commonToast(MineStudentFragment.this.context, e.getMessage());
                                return;
                            }

                            // A response that parses but reports failure only shows the server's
                            // message and changes no badge.
                            if (studentCenterResult.isSuccess()) {
                                StudentCenterInfo studentCenterInfo= studentCenterResult.getObj();
                                if (studentCenterInfo!=null&&studentCenterInfo.getUserInfo()!=null) {
                                    // The returned user info replaces the stored model, so the
                                    // next initInformation and the account match below use the
                                    // server's copy.
                                    WorkApplication.getmSpUtil().setModel(studentCenterInfo.getUserInfo());
                                }
                                // The homework badge appears only for a non-zero count; for
                                // example, a count of 3 shows "3". A zero count or missing info
                                // hides it.
                                if (studentCenterInfo!=null&&studentCenterInfo.getHomeworkCount()!=0){
                                    work_test.setVisibility(View.VISIBLE);
                                    work_test.setText(""+ studentCenterInfo.getHomeworkCount());
                                    work_test.setBackgroundResource(R.drawable.tip_number_bg);
                                }else {
                                    work_test.setVisibility(View.GONE);
                                }
                                // Same rule for the exam badge: shown with the count when
                                // non-zero, hidden otherwise.
                                if (studentCenterInfo!=null&&studentCenterInfo.getTestCount()!=0){
                                    exam_test.setVisibility(View.VISIBLE);
                                    exam_test.setText(""+ studentCenterInfo.getTestCount());
                                    exam_test.setBackgroundResource(R.drawable.tip_number_bg);
                                }else {
                                    exam_test.setVisibility(View.GONE);
                                }
                                // Push messages come from the local LitePal table, not from the
                                // server response.
                                List<PushModel> list= DataSupport.findAll(PushModel.class);
                                List<PushModel> pushVOList = new ArrayList<PushModel>();
                                for (int j =0;j<list.size();j++){
                                    if (!list.get(j).isRead()) {
                                        // A message is counted only if it is unread and its
                                        // account equals the current user's stored account; rows
                                        // with a null account are skipped. For example, 5 stored
                                        // rows with 2 read and 1 unread row for another account
                                        // give a badge of 2.
                                        if (list.get(j).getAccount() != null && list.get(j).getAccount().equals(WorkApplication.getmSpUtil().getModel().getAccount())) {
                                            pushVOList.add(list.get(j));
                                        }
                                    }
                                }
                                // The message badge shows the matching count when at least one
                                // message qualifies and is hidden otherwise.
                                if (pushVOList.size()>0){
                                    message_text.setVisibility(View.VISIBLE);
                                    message_text.setText(String.valueOf(pushVOList.size()));
                                    message_text.setBackgroundResource(R.drawable.tip_number_bg);
                                }else {
                                    message_text.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(MineStudentFragment.this.context,studentCenterResult.getMsg());
                            }
                        }
                    });

    }

}
