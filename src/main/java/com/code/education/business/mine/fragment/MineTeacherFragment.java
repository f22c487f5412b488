package com.code.education.business.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeacherCenterInfo;
import com.code.education.business.bean.TeacherCenterResult;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.main.LoginActivity;
import com.code.education.business.mine.MyTestActivity;
import com.code.education.business.mine.myAudit.MyAuditActivity;
import com.code.education.business.mine.myCollection.MyCollectionActivity;
import com.code.education.business.mine.myDownload.MyDownloadActivity;
import com.code.education.business.mine.myExam.MyExamActivity;
import com.code.education.business.mine.myInformation.MyInformationActivity;
import com.code.education.business.mine.myMessage.MyMessageActivity;
import com.code.education.business.mine.myPoint.MyPointActivity;
import com.code.education.business.mine.mySetting.SettingActivity;
import com.code.education.business.mine.myStatistics.MyStatisticsStuActivity;
import com.code.education.business.mine.myStatistics.MyStatisticsTeaActivity;
import com.code.education.business.mine.myWork.MyWorkActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * Personal-center tab. The header comes from the cached login model, and the work, exam, audit and
 * message badges come from the teacherCenter request. Both are refreshed on view init and on every
 * resume.
 */
public class MineTeacherFragment extends BaseFragment {
    @InjectView(id = R.id.mine_pic)
    private RoundAngleImageView pic;
    @InjectView(id = R.id.mine_information)
    private RelativeLayout mineInformation;
    @InjectView(id = R.id.mine_scan)
    private RelativeLayout mineScan;
    @InjectView(id = R.id.mine_point)
    private RelativeLayout minePoint;
    @InjectView(id = R.id.mine_download)
    private RelativeLayout mineDownload;
    @InjectView(id = R.id.mine_collection)
    private RelativeLayout mineCollection;
    @InjectView(id = R.id.mine_statistics)
    private RelativeLayout mineStatistics;
    @InjectView(id = R.id.mine_message)
    private RelativeLayout mineMessage;
    @InjectView(id = R.id.mine_setting)
    private RelativeLayout mineSetting;
    @InjectView(id = R.id.mine_test)
    private RelativeLayout mine_test;
    @InjectView(id = R.id.login_out)
    private RelativeLayout loginOut;
    @InjectView(id = R.id.login_out)
    private RelativeLayout login_out;
    @InjectView(id = R.id.mine_identify)
    private TextView identify;
    @InjectView(id = R.id.mine_name)
    private TextView name;
    @InjectView(id = R.id.mine_username)
    private TextView username;
    @InjectView(id = R.id.work_box)
    private LinearLayout work_box;
    @InjectView(id = R.id.work_text)
    private TextView work_test;
    @InjectView(id = R.id.exam_box)
    private LinearLayout exam_box;
    @InjectView(id = R.id.exam_text)
    private TextView exam_test;
    @InjectView(id = R.id.check_box)
    private LinearLayout check_box;
    @InjectView(id = R.id.check_text)
    private TextView check_test;
    @InjectView(id = R.id.message_box)
    private LinearLayout message_box;
    @InjectView(id = R.id.message_text)
    private TextView message_text;
    private CommonDialog addDialog;
    private UserInfoVO loginInfo;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_teacher_fragment_activity);
        context = getActivity();
    }

    public void initOnClickListener() {
        mineInformation.setOnClickListener(this);
        mineScan.setOnClickListener(this);
        minePoint.setOnClickListener(this);
        mineDownload.setOnClickListener(this);
        mineCollection.setOnClickListener(this);
        mineStatistics.setOnClickListener(this);
        mineMessage.setOnClickListener(this);
        mineSetting.setOnClickListener(this);
        mine_test.setOnClickListener(this);
        login_out.setOnClickListener(this);
        work_box.setOnClickListener(this);
        exam_box.setOnClickListener(this);
        check_box.setOnClickListener(this);
        message_box.setOnClickListener(this);
    }

    @Override
    protected void reload() {

    }

    /**
     * Listeners are attached before initInformation starts the network request.
     */
    @Override
    protected void initFragmentView() {
        CommonStyle.fullScreen(getActivity());
        initOnClickListener();
        initInformation();
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.mine_information:
                // Request code 1. On return, onResume re-reads the model, so edited profile data
                // shows up.
                startActivityForResult(new Intent(context,MyInformationActivity.class),1);
                break;
            case R.id.mine_scan:
                scan();
                break;
            case R.id.mine_point:
                openActivity(MyPointActivity.class);
                break;
            case R.id.mine_download:
                openActivity(MyDownloadActivity.class);
                break;
            case R.id.mine_collection:
                openActivity(MyCollectionActivity.class);
                break;
            case R.id.mine_statistics:
                // The role is checked at click time, so the statistics screen follows the current
                // role rather than the role at view creation.
                if (AppRoleSet.isTeacher()) {
                    openActivity(MyStatisticsTeaActivity.class);
                }else {
                    openActivity(MyStatisticsStuActivity.class);
                }
                break;
            case R.id.mine_message:
                openActivity(MyMessageActivity.class);
                break;
            case R.id.mine_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.mine_test:
                openActivity(MyTestActivity.class);
                break;
            case R.id.login_out:
                LoginOut();
                break;
            case R.id.work_box:
                openActivity(MyWorkActivity.class);
                break;
            case R.id.check_box:
                openActivity(MyAuditActivity.class);
                break;
            case R.id.exam_box:
                openActivity(MyExamActivity.class);
                break;
            // The badge box and the message row open the same screen.
            case R.id.message_box:
                openActivity(MyMessageActivity.class);
                break;
        }
    }

    public void scan() {
    }

    public void LoginOut() {
        addDialog =  CommonDialog.createInstance(context);
        addDialog.show();
        addDialog.setTitle("提示", null, null);
        addDialog.setMessage("是否退出登录");
        addDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before logging out. The next LoginOut call builds a new
                // dialog either way.
                addDialog.dismiss();
                addDialog = null;
                // The MQTT session is closed before the stored credentials are wiped.
                if (MyMqttService.isConnected()) {
                    MyMqttService.disconnect();
                }

                // Order matters: mark logged out, clear the token and the cached model, close
                // every open activity, then open the login screen. An exception is only printed,
                // and the steps after the failing one are skipped.
                try {
                    WorkApplication.getmSpUtil().setLogOut("YES");
                    WorkApplication.getmSpUtil().setToken("");
                    WorkApplication.getmSpUtil().setModel(null);
                    AppManager.getAppManager().finishAllActivity();
                    openActivity(LoginActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, and the session stays as it was.
                addDialog.dismiss();
            }
        });
    }



    /**
     * Runs from initFragmentView and from every onResume, so each visit re-reads the cached model
     * and fires a new teacherCenter request. If the model is null, the name, account and avatar
     * keep whatever they showed before.
     */
    public void initInformation() {
        loginInfo = WorkApplication.getmSpUtil().getModel();
        if (loginInfo != null) {
            name.setText(loginInfo.getName());
            username.setText(loginInfo.getAccount());
            if (loginInfo.getHeadImage() != null) {
                // The head image value is appended to the global image base URL, so it must be a
                // path relative to that base.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + loginInfo.getHeadImage(),
                        pic);
            }
        }
        if (AppRoleSet.isStudent()) {
            // Audit state for a student: null means no application, 1 is pending, 2 is approved
            // but needs a re-login to switch role, and 3 is rejected. Any other value leaves the
            // label unchanged.
            if (loginInfo == null || WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState()==null) {
                identify.setText("学生");
            }else {
                if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState().byteValue()==1) {
                    identify.setText("老师审核待审核");
                }else if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState().byteValue()==2) {
                    identify.setText("身份审核通过，请重新登录切换身份");
                }else if (WorkApplication.getmSpUtil().getModel().getRegisterTeacherAuditState().byteValue()==3) {
                    identify.setText("审核驳回");
                }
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
        upload();
    }

    /**
     * The token is sent both as a "token" header and as a "token" query parameter.
     */
    public void upload() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/teacherCenter/teacherCenter")).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                // If parsing throws, this empty default object is kept, and its isSuccess()
                // decides whether the badges are touched.
                TeacherCenterResult resultVO = new TeacherCenterResult();
                try {
                    resultVO = ObjectMapperFactory.getInstance().readValue(response, TeacherCenterResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On an unsuccessful result every badge keeps its current state. The progress
                // indicator is still cancelled below.
                if (resultVO.isSuccess()) {
                    TeacherCenterInfo teacherCenterInfo = resultVO.getObj();
                    // A missing obj or a zero count hides the badge. Any other count is shown as
                    // plain text, for example 3 becomes "3".
                    if (teacherCenterInfo==null||teacherCenterInfo.getCommitHomeworkCount()==0) {
                        work_test.setVisibility(View.GONE);
                    }else {
                        work_test.setVisibility(View.VISIBLE);
                        work_test.setText(teacherCenterInfo.getCommitHomeworkCount() + "");
                        work_test.setBackgroundResource(R.drawable.tip_number_bg);
                    }
                    if (teacherCenterInfo==null||teacherCenterInfo.getCommitTestCount()==0) {
                        exam_test.setVisibility(View.GONE);
                    }else {
                        exam_test.setVisibility(View.VISIBLE);
                        exam_test.setText(teacherCenterInfo.getCommitTestCount() + "");
                        exam_test.setBackgroundResource(R.drawable.tip_number_bg);
                    }
                    if (teacherCenterInfo==null||teacherCenterInfo.getAduitStudentNum()==0) {
                        check_test.setVisibility(View.GONE);
                    }else {
                        check_test.setVisibility(View.VISIBLE);
                        check_test.setText(teacherCenterInfo.getAduitStudentNum() + "");
                        check_test.setBackgroundResource(R.drawable.tip_number_bg);
                    }

                    // count unread push messages of the current account
                    List<PushModel> mList = DataSupport.findAll(PushModel.class);
                    // Only unread messages whose account equals the logged-in account are counted.
                    // Messages for other accounts stored on the device are ignored.
                    List<PushModel> models = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).isRead() && mList.get(i).getAccount() != null
                                && WorkApplication.getmSpUtil().getModel() != null &&
                                mList.get(i).getAccount().equals(WorkApplication.getmSpUtil().getModel().getAccount())) {
                            models.add(mList.get(i));
                        }
                    }

                    // This badge is set visible again whenever the count is positive, so it
                    // reappears after having been hidden.
                    if (models.size() > 0) {
                        message_text.setVisibility(View.VISIBLE);
                        message_text.setText(String.valueOf(models.size()));
                        message_text.setBackgroundResource(R.drawable.tip_number_bg);
                    } else {
                        message_text.setVisibility(View.GONE);
                    }
                }
                // Reached both after a successful update and after an unsuccessful result, so the
                // progress shown in upload() is always closed here. The error path closes it in
                // onErrorCall.
                cancelProgress();
            }
        });
    }

    /**
     * Refreshes the header and badges every time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInformation();
    }
}
