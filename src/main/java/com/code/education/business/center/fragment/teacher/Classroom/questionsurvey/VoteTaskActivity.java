/*
 * Holds the title field and the class model shared by the survey screens, and builds the request
 * that sends a task. saveTask packs the id, state, type, trimmed title, class id and questions
 * into a LanclassVoteTaskVO, writes it as JSON and posts it with the token header. Subclasses must
 * set model before calling saveTask, since the class id is read from it.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.widget.EditText;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The form of a class's vote task (a survey or a vote) under the title inner_title: saveTask sends
 * it and, once the server accepts it, closes asking the list to refresh.
 */
public abstract class VoteTaskActivity extends BaseActivity {
    @InjectView(id = R.id.inner_title)
    protected EditText title;

    /**
     * Set by subclasses from the launching intent; saveTask reads its id.
     */
    protected LanclassInfo model;

    /**
     * Saves (state 1) or starts (state 2) the task of the given id (null for a new one) and type as
     * JSON at path.
     */
    protected void saveTask(Long id, byte state, byte type, List<LanclassVoteQuestionVO> questions, String path) {
        LanclassVoteTaskVO vo = new LanclassVoteTaskVO();
        vo.setId(id);
        vo.setState(state);
        vo.setType(type);
        vo.setTitle(title.getText().toString().trim());
        // Only starting a task stamps a start time, taken from the device clock; a saved draft
        // leaves it unset.
        if (state == 2) {
            vo.setStartTime(new Date());
        }
        vo.setLanclassId(model.getId());
        vo.setLanclassVoteQuestionVOList(questions);
        // If serialization throws, the empty string is posted as the body.
        String json = "";
        try {
            json = ObjectMapperFactory.getInstance().writeValueAsString(vo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgress();
        // The task goes as a JSON body through the library's shared OkHttp client, unlike the
        // discussion screen, which sends query parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(BaseUrl.getUrl(path)).post(body)
                        .addHeader("token", WorkApplication.getmSpUtil().getToken()).build())
                .enqueue(new JsonCallback(this) {
                    @Override
                    public void onErrorCall(Call call, IOException e) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(Call call, String response) throws IOException {
                        // Progress is hidden before parsing so it goes away whatever the body
                        // holds; a body that fails to parse shows the exception message.
                        cancelProgress();
                        try {
                            CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // Success closes the form; a rejection shows the server message and
                            // keeps the form open for another try.
                            if (result.isSuccess()) {
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                        }
                    }
                });
    }
}
