/*
 * Opens with the title of the task passed in and the class passed under "model1", then fetches the
 * task's questions into the inherited list. isEdit and taskId return true and the task id, so the
 * inherited checkInfo sends the edit URL with that id. New questions are added the same way as
 * when creating.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 编辑问卷: the survey form filled from voteTaskDetail; saving or starting it goes to editVoteTask.
 */
public class EditQueSurveyActivity extends AddQuestionSurveyActivity {

    /**
     * The vote task being edited, received under "model"; the title, the id and the detail request
     * all come from it.
     */
    private LanclassVoteTask task;

    public static void enterIn(Activity activity, LanclassVoteTask model, LanclassInfo model1) {
        Intent intent = new Intent(activity, EditQueSurveyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void initView() {
        task = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        model = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        showTopTitle("编辑问卷");
        // The title comes from the task instead of the time-based default.
        StringUtil.setTextForView(title, task.getTitle());
        // The adapter must exist before getInfo runs, because its callback notifies the adapter.
        initAdapter();
        getInfo();
    }

    @Override
    protected boolean isEdit() {
        return true;
    }

    @Override
    protected Long taskId() {
        return task.getId();
    }

    /**
     * Until this answers, the list is empty, so a save tapped earlier is refused by the
     * empty-question check.
     */
    private void getInfo() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("taskId", task.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl(BaseUrl.TEACHER_VOTE_TASK_DETAIL)).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String s, int i) {
                cancelProgress();
                try {
                    LanclassVoteTaskVOResult result = ObjectMapperFactory.getInstance().readValue(s, LanclassVoteTaskVOResult.class);
                    if (result.isSuccess() && result.getObj() != null) {
                        // Clearing first keeps a repeated load from duplicating questions; a null
                        // question list leaves the list empty.
                        list.clear();
                        if (result.getObj().getLanclassVoteQuestionVOList() != null) {
                            list.addAll(result.getObj().getLanclassVoteQuestionVOList());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed or empty answer shows the server message and leaves the list as
                        // it was.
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
