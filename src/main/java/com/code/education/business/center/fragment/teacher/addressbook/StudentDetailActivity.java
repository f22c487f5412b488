/*
 * Shows one student's profile in a class, combining the ContactEntity passed under "info" with
 * details fetched from the server. initView reads that entity, then getInfo sends its studentId
 * and classId to the detail endpoint. On success the response object is stored in info and
 * showInfo fills the views. Name, student number and phone come from the passed entity, while
 * email, join time, study time, question count, institution, sex and avatar come from the
 * response.
 */
package com.code.education.business.center.fragment.teacher.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassStudentResult;
import com.code.education.business.bean.TeachingClassStudentVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生详情
 */
public class StudentDetailActivity extends BaseActivity {
    @InjectView(id = R.id.my_picture)
    private RoundAngleImageView my_picture;
    @InjectView(id = R.id.name)
    private TextView name;
    @InjectView(id = R.id.sex)
    private ImageView sex;
    @InjectView(id = R.id.stu_number)
    private TextView stu_number;
    @InjectView(id = R.id.phone_number)
    private TextView phone_number;
    @InjectView(id = R.id.mailbox)
    private TextView mailbox;
    @InjectView(id = R.id.join_time)
    private TextView join_time;
    @InjectView(id = R.id.lear_time)
    private TextView lear_time;
    @InjectView(id = R.id.colleges)
    private TextView colleges;
    @InjectView(id = R.id.num_question)
    private TextView num_question;
    /**
     * Set only by a successful detail response; showInfo dereferences it, so it must run only
     * after that assignment.
     */
    private TeachingClassStudentVO info;
    /**
     * The list row passed in by StuManagementActivity; getInfo reads its studentId and classId, so
     * it must be set before the request.
     */
    private ContactEntity model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View v) {
    }

    @Override
    protected void initView() {
        showTopBack();
        model = (ContactEntity) getIntent().getSerializableExtra("info");
        getInfo();
    }

    @Override
    protected void reload() {
    }

    /**
     * 获取学生的信息
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", model.getStudentId());
        params.put("classId", model.getClassId());
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryStudentDetail"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A failed request only shows the error message, and no progress indicator
                        // is shown or cancelled on this screen.
                        CommonToast.commonToast(StudentDetailActivity.this.getActivity(), e.getMessage());
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponseCall(String response, int id) {
                        TeachingClassStudentResult result = new TeachingClassStudentResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, TeachingClassStudentResult.class);
                            // A non-success result leaves every field blank without a message.
                            if (result.isSuccess()) {
                                info = result.getObj();
                                showInfo();
                            }
                        } catch (Exception e) {
                            // Also catches exceptions thrown inside showInfo, because it is called
                            // within the try block.
                            e.printStackTrace();
                            CommonToast.commonToast(StudentDetailActivity.this.getActivity(), "数据解析失败");
                        }
                    }
                });
    }

    private void showInfo() {
        // These three fields come from the list entry passed in, not from the detail response.
        StringUtil.setTextForView(name, model.getName());
        StringUtil.setTextForView(stu_number, model.getNumber());
        StringUtil.setTextForView(phone_number, model.getMobile());
        StringUtil.setTextForView(mailbox, info.getStudentEmail());
        // The join time from the response is formatted by DateUtils.formatMinute before display.
        StringUtil.setTextForView(join_time, DateUtils.formatMinute(info.getJoinTime()));
        StringUtil.setTextForView(lear_time, info.getOnlineStudyTime());
        StringUtil.setTextForView(num_question,  info.getNumberOfQuestion());
        StringUtil.setTextForView(colleges, info.getEnterpriseName());
        // Sex 1 shows the male background and 2 shows the female one; any other value leaves the
        // layout's default background.
        switch (info.getSex()) {
            case 1:
                sex.setBackground(getResources().getDrawable(R.mipmap.man_bgk));
                break;
            case 2:
                sex.setBackground(getResources().getDrawable(R.mipmap.women_bgk));
                break;
        }
        // 设置头像
        if (StringUtil.isNotNull(info.getHeadImage())) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), my_picture);
        }
    }

}
