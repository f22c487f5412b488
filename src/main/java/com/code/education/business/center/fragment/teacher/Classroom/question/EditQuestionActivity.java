/*
 * Edits a question or rush-answer task and either saves it as a draft or publishes it. initView
 * fills the form from the LanclassQuestionTask extra, checkInfo rejects empty content, and
 * saveInfo posts the fields with state 1 for the draft box or 2 for publishing. After success a
 * draft closes the screen with a refresh, while publishing routes by question type to the shake,
 * normal-pick or rush-answer screen; a 201905 result from those is passed back up.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.business.bean.QuestionListInfo;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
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
 * 编辑提问/抢答
 */
public class EditQuestionActivity extends BaseActivity {

    @InjectView(id = R.id.inner_title)
    private TextView title;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.allow_not_signIn)
    private CheckBox allow;
    @InjectView(id = R.id.allow_text)
    private TextView allow_text;
    @InjectView(id = R.id.submit)
    private TextView submit;

    /**
     * Task to edit; it must be in the intent because initView reads its type at once.
     */
    private LanclassQuestionTask model;
    /**
     * Class info, used only to forward to the picking screens after publishing.
     */
    private LanclassInfo lanclassInfo;
    private Context context;
    private QuestionListInfo info;
    /**
     * Copied from the task type: it picks the title (2 is rush answer) and the screen opened after
     * publishing.
     */
    private int whichPage = -1;//提问类型

    public static void enterIn(Activity activity, LanclassQuestionTask list, LanclassInfo model) {
        // Opens with request code 9001; the class info travels under "model1" next to the task
        // under "model".
        Intent intent = new Intent(activity, EditQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", list);
        bundle.putSerializable("model1",model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.save: //暂存箱
                // The byte becomes the state parameter: 1 saves to the draft box, 2 publishes.
                checkInfo((byte) 1);
                break;
            case R.id.submit: //发布
                checkInfo((byte) 2);
                break;
        }
    }

    @Override
    protected void initView() {
        //获取传送过来的提问与班课信息
        model = (LanclassQuestionTask) getIntent().getSerializableExtra("model");
        lanclassInfo = (LanclassInfo)getIntent().getSerializableExtra("model1");
        // A missing task extra throws here.
        whichPage = model.getType();

        showTopBackRefresh();
        if (whichPage == 2) {
            showTopTitle("新建抢答");
        } else {
            showTopTitle("新建提问");
        }
        StringUtil.setTextForView(title, model.getTitle());
        StringUtil.setTextForView(content, model.getContent());
        this.allow.setChecked(model.getFilterStudent());
    }

    /**
     * 保存前验证信息
     */
    private void checkInfo(byte state) {
        // Content is trimmed, so whitespace alone counts as empty; the title is not checked.
        if(StringUtil.isNull(content.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入内容");
            return;
        }
        saveInfo(state);
    }

    /**
     * 保存信息
     */
    public void saveInfo(final byte state) {
        showProgress();
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(BaseUrl.getUrl("/lanclass/question/updateQuestionState"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        Map<String, String> map = new HashMap<>();
        // The task type maps to the request type: 0 sends "3", 1 sends "1", 2 sends "2", and any
        // other value sends no type.
        switch (model.getType()) {
            case 0:
                map.put("type", "3");
                break;
            case 1:
                map.put("type", "1");
                break;
            case 2:
                map.put("type", "2");
                break;
        }
        map.put("id", model.getId().toString());
        map.put("title", title.getText().toString());
        map.put("content", content.getText().toString());
        // The checkbox state is sent as "1" or "0" in filterStudent.
        if (allow.isChecked()) {
            map.put("filterStudent", "1");
        } else {
            map.put("filterStudent", "0");
        }
        map.put("state",String.valueOf(state));
        builder.params(map).build().execute(new MyStringCallback(getActivity()) {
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
                    if (result.isSuccess()) {
                        // If obj is null this throws; the catch below then skips the toast and
                        // navigation, and the progress is still cancelled.
                        String resultId = result.getObj().toString();
                        CommonToast.commonToast(EditQuestionActivity.this, "创建成功");

                        // A draft only closes the screen with a refresh.
                        if(state==(byte)1) {
                            finishWithNeedRefresh();
                        }else {
                            // The new id is passed as quesTaskId with type 0 and flag false, so
                            // the picking screen goes on to the detail screen instead of
                            // finishing; whichPage 0 matches no branch, so publishing it only
                            // shows the toast.
                            if (whichPage == 3) {//摇一摇
                                ChooseByShakeActivity.enterIn(EditQuestionActivity.this, lanclassInfo, resultId, 0, title.getText().toString(),false);
                            } else if (whichPage == 1) {//普通
                                ChooseNormallyActivity.enterIn(EditQuestionActivity.this,lanclassInfo, resultId, 0, title.getText().toString(),false);
                            } else if (whichPage == 2) {//抢答
                                RushAnswerDetailActivity.enterIn(EditQuestionActivity.this, model);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A question finished further down the chain returns 201905, which is handed to this
        // screen's caller before closing.
        if(resultCode == 201905){
            setResult(201905);
            finish();
        }
    }

    /**
     * Left empty, so a reload request does nothing here.
     */
    @Override
    protected void reload() {

    }
}
