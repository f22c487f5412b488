/*
 * Lets a teacher create a question for a classroom. The caller passes the classroom model and a
 * page code, which choose the screen title, the default question title and the type sent to the
 * server. Save and submit both need non-empty content, then post the form to the add-question
 * endpoint with state 1 or 2. On success, state 1 ends through finishWithNeedRefresh, and state 2
 * uses the returned id to open the next screen for the page code and closes this one. A 201905
 * result from any screen started here is passed up and closes this screen too.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddShakeQuestionActivity extends BaseActivity {
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.submit)
    private TextView submit;
    @InjectView(id = R.id.inner_title)
    private TextView title;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.allow_not_signIn)
    private CheckBox allow;
    @InjectView(id = R.id.allow_text)
    private TextView allow_text;
    private Context context;
    private LanclassInfo model;
    private QuestionListInfo info;
    /**
     * Stays -1 until initView reads the extra. The values 0, 1 and 2 choose the type sent to the
     * server and the screen opened after a submit.
     */
    private int whichPage = -1;
    /**
     * Used only to build the default title from the current time: year, month, day, hour and
     * minute with Chinese unit characters.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shake_question);
        CommonStyle.fullScreen(getActivity());

        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // State 1 is save and state 2 is submit. The response handler branches on this
                // value.
                checkInfo((byte) 1);
                break;
            case R.id.submit:
                checkInfo((byte) 2);
                break;
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * 进入带参方法
     */

    public static void enterIn(Activity activity, LanclassInfo model, int whichPage) {
        Intent in = new Intent(activity, AddShakeQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("whichPage", whichPage);
        in.putExtras(bundle);
        // Started for result with request code 9001. The caller reacts to the 201905 code relayed
        // from onActivityResult.
        activity.startActivityForResult(in, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code, so any child screen that reports
        // 201905 makes this screen send the same code to its own caller and close, unwinding the
        // chain.
        if (resultCode == 201905) {
            setResult(201905);
            finish();
        }
    }

    @Override
    protected void initView() {
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        whichPage = getIntent().getIntExtra("whichPage", -1);
        showTopBackRefresh();
        // Page 2 gets the rush-answer title and default text. Every other value, including -1,
        // gets the question version.
        if (whichPage == 2) {
            showTopTitle("新建抢答");
            StringUtil.setTextForView(title, sdf.format(new Date()) + "的抢答");
        } else {
            showTopTitle("新建提问");
            StringUtil.setTextForView(title, sdf.format(new Date()) + "的提问");
        }
        // The box starts checked, so filterStudent is sent as 1 unless the teacher unticks it.
        allow.setChecked(true);
    }

    private void checkInfo(byte state) {
        // The trimmed text is used only for this emptiness check; saveInfo sends the content
        // untrimmed.
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
        } else {
            saveInfo(state);
        }
    }

    public void saveInfo(final byte state) {
        showProgress();
        Map<String, String> param = new HashMap<String, String>();
        // Maps the page to the server type: 0 gives 3, 1 gives 1, 2 gives 2. Any other page, such
        // as -1, adds no type field.
        switch (whichPage) {
            case 0:
                param.put("type", "3");
                break;
            case 1:
                param.put("type", "1");
                break;
            case 2:
                param.put("type", "2");
                break;
        }
        param.put("token", WorkApplication.getmSpUtil().getToken());
        // The model extra must carry a non-null id, or this line throws before any request is
        // made.
        param.put("lanclassId", model.getId().toString());
        param.put("title", title.getText().toString());
        param.put("content", content.getText().toString());
        if (allow.isChecked()) {
            param.put("filterStudent", "1");
        } else {
            param.put("filterStudent", "0");
        }
        param.put("state", String.valueOf(state));

        // The token is sent both as a form field and as a header.
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/question/addQuestion")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(AddShakeQuestionActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int i) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);

                    if (result.isSuccess()) {
                        // obj holds the new question id. For page 2 it is parsed as a long, so a
                        // non-numeric id throws into the catch below and no next screen opens.
                        String resultId = result.getObj().toString();
                        CommonToast.commonToast(AddShakeQuestionActivity.this, "创建成功");
                        if (state == 1) {
                            finishWithNeedRefresh();
                        } else {
                            //根据不同填写的题目类型来进入下一个页面
                            if (whichPage == 0) {

                                // For example, page 0 with state 2 opens the shake screen with
                                // type 0 and tag false, so that screen goes on to the question
                                // detail after a shake instead of finishing.
                                ChooseByShakeActivity.enterIn(AddShakeQuestionActivity.this, model, resultId, 0, title.getText().toString(), false);
                                finish();
                            } else if (whichPage == 1) {
                                ChooseNormallyActivity.enterIn(AddShakeQuestionActivity.this, model, resultId, 0, title.getText().toString(), false);
                                finish();
                            } else if(whichPage == 2){//抢答

                                // Only the id and title are filled before the object is handed to
                                // the rush-answer screen.
                                LanclassQuestionTask ques=new LanclassQuestionTask();
                                ques.setId(Long.parseLong(resultId));
                                ques.setTitle(title.getText().toString());
                                RushAnswerDetailActivity.enterIn(AddShakeQuestionActivity.this,ques);
                                finish();

                            }
                        }
                    } else {

                        CommonToast.commonToast(AddShakeQuestionActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after success, a server failure message or a parse exception, so the
                // progress indicator is cleared on every response.
                cancelProgress();
            }


        });
    }


}
