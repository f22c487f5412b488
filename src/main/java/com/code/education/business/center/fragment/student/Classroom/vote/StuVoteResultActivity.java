/*
 * Fetches and shows a student the outcome of one vote task: the number who joined out of the
 * total, the question type and stem, and the options of the first question through
 * VoteGoingDetailAdapter. initView reads the task from the "model" extra, or from "info" when
 * "model" is missing, and requests the result straight away. The parsed reply is stored in
 * lanclassVoteTaskVO and then drawn by initInterface. reload is empty here.
 */
package com.code.education.business.center.fragment.student.Classroom.vote;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.center.fragment.teacher.Classroom.vote.adapter.VoteGoingDetailAdapter;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//投票结果
public class StuVoteResultActivity extends BaseActivity {

    @InjectView(id = R.id.totalStuCount)
    private TextView totalStuCount;
    @InjectView(id = R.id.joinStuCount)
    private TextView joinStuCount;
    @InjectView(id = R.id.title_bar)
    private TextView title_bar;
    @InjectView(id = R.id.type)
    private TextView type;
    @InjectView(id = R.id.stem)
    private TextView stem;
    @InjectView(id = R.id.list_view)
    public ListView listView;
    private VoteGoingDetailAdapter adapter;
    private List<LanclassVoteQueItemVO> lanclassVoteQueItemVOList;
    private LanclassVoteTaskVO lanclassVoteTaskVO;
    private LanclassVoteTask model;
    private LanclassTask info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_vote_result_stu);
    }

    @Override
    protected void initView() {
        // The task can arrive as a vote task or as a generic class task; getVoteResult uses model
        // when it is set.
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        info = (LanclassTask)getIntent().getSerializableExtra("info");
        showTopBackRefresh();
        showTopTitle("投票结果");
        getVoteResult();
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void reload() {

    }

    private void getVoteResult() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        if (model!=null){
            params.put("voteTaskId", model.getId().toString());
            params.put("lanclassId", model.getLanclassId().toString());
        }else {
            // For a generic task, its taskId field supplies the vote task id instead of getId as
            // with model.
            params.put("voteTaskId",info.getTaskId().toString());
            params.put("lanclassId", info.getLanclassId().toString());
        }
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/vote/voteResult"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // An error only shows a toast; the views keep whatever they showed before.
                        CommonToast.commonToast(StuVoteResultActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassVoteTaskVOResult modelResult = new LanclassVoteTaskVOResult();
                        try {
                            modelResult = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskVOResult.class);
                            // A successful reply replaces the stored task view and redraws the
                            // screen; a failed one keeps the earlier data and shows the server
                            // message.
                            if (modelResult.isSuccess()) {
                                lanclassVoteTaskVO = modelResult.getObj();
                                initInterface();
                            } else {
                                CommonToast.commonToast(StuVoteResultActivity.this, modelResult.getMsg());
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing, or from initInterface (for example an empty
                            // question list), are only logged, and cancelProgress below still
                            // runs.
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Only the first question of the task is drawn. The join count gets a trailing slash so the
     * two views read as joined/total, e.g. "12/" next to "30".
     */
    private void initInterface() {
        if (lanclassVoteTaskVO != null) {
            StringUtil.setTextForView(title_bar, lanclassVoteTaskVO.getTitle());
            StringUtil.setTextForView(joinStuCount, lanclassVoteTaskVO.getJoinStuCount() + "/");
            StringUtil.setTextForView(totalStuCount, lanclassVoteTaskVO.getTotalStuCount().toString());
            // Type codes 1 to 4 map to the four labels; any other code leaves the type view
            // unchanged.
            switch (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getType()) {
                case 1:
                    StringUtil.setTextForView(type, "正确错误");
                    break;
                case 2:
                    StringUtil.setTextForView(type, "赞成反对");
                    break;
                case 3:
                    StringUtil.setTextForView(type, "单选");
                    break;
                case 4:
                    StringUtil.setTextForView(type, "多选");
                    break;
            }
            StringUtil.setTextForView(stem, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getQuestionStem());
            lanclassVoteQueItemVOList = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getLanclassVoteQueItemVOList();
            // The adapter gets both the option list and the whole task view, and it is built anew
            // on every successful reply.
            adapter = new VoteGoingDetailAdapter(this, lanclassVoteQueItemVOList, lanclassVoteTaskVO);
            listView.setAdapter(adapter);
        }
    }
}
