/*
 * Shows one class survey task to the teacher, either while it is running or as a final result.
 * Another screen opens it through enterIn, which packs the task, the class info and a mode flag
 * into the intent. initView reads those extras before anything else, because getVoteResult
 * dereferences both models. getVoteResult posts to the result endpoint, parses the reply into
 * lanclassVoteTaskVO, and hands it to initInterface, which fills the header counts and the
 * question list. In running mode, endTask closes the task on the server and finishes the screen.
 * The two count rows open POrNotPActivity with 0 for students who submitted and 1 for those who
 * did not.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.QueInProgressAdapter;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QueInProgressActivity extends BaseActivity {
    private QueInProgressAdapter adapter;
    /**
     * The task being shown; its id is sent both when reading results and when ending the task.
     */
    private LanclassVoteTask model;
    /**
     * The class this task belongs to; its id goes out as lanclassId and is passed on to
     * POrNotPActivity.
     */
    private LanclassInfo model1;
    /**
     * True selects running mode, with the end button and refresh visible; false selects the
     * read-only result view.
     */
    private boolean label = false;

    @InjectView(id = R.id.fogstate)
    public LinearLayout fogstate;

    @InjectView(id = R.id.notata)
    private LinearLayout notata;

    @InjectView(id = R.id.list_view)
    public ListView listView;

    @InjectView(id = R.id.title_bar)
    private TextView title_bar;

    @InjectView(id = R.id.over_btn)
    private TextView over_btn;

    @InjectView(id = R.id.over_layout)
    private LinearLayout over_layout;

    @InjectView(id = R.id.refresh)
    private ImageButton refresh;

    @InjectView(id = R.id.stem)
    private TextView stem;

    @InjectView(id = R.id.totalStuCount)
    private TextView totalStuCount;

    @InjectView(id = R.id.joinStuCount)
    private TextView joinStuCount;

    @InjectView(id = R.id.commitStu_layout)
    private LinearLayout commitStu_layout;

    @InjectView(id = R.id.noCommitStu_layout)
    private LinearLayout noCommitStu_layout;

    /**
     * The last successfully parsed result. A failed or unparseable refresh leaves it, and the
     * screen, unchanged.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;

    private List<LanclassVoteQuestionVO> lanclassVoteQueItemVOList;

    public static void enterIn(Activity oActivity, LanclassVoteTask model, boolean label, LanclassInfo model1) {
        Intent oIntent = new Intent(oActivity,
                QueInProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        bundle.putBoolean("label", label);
        oIntent.putExtras(bundle);
        // The screen is opened for a result with request code 9001, so the caller gets a result
        // callback under that code when this screen finishes.
        oActivity.startActivityForResult(oIntent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_in_progress);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        over_btn.setOnClickListener(this);
        notata.setOnClickListener(this);
        refresh.setOnClickListener(this);
        commitStu_layout.setOnClickListener(this);
        noCommitStu_layout.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.over_btn://结束
                endTask();
                break;
            case R.id.refresh://刷新
                getVoteResult();
                break;
            // Tapping the empty-state view refetches, so it works as a retry.
            case R.id.notata:
                getVoteResult();
                break;
            case R.id.commitStu_layout://提交的人

                POrNotPActivity.enterIn(this, model, model1, 0);

                break;
            case R.id.noCommitStu_layout://没有提交的人

                POrNotPActivity.enterIn(this, model, model1, 1);

                break;
        }
    }

    @Override
    protected void initView() {
        // These extras must be read before getVoteResult at the end of this method, since that
        // call needs model and model1 to be non-null.
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        label = getIntent().getBooleanExtra("label", false);
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        if (label) {
            showTopTitle("问卷进行中");
            over_layout.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        } else {
            showTopTitle("问卷结果");
            over_layout.setVisibility(View.GONE);
            refresh.setVisibility(View.INVISIBLE);
        }
        getVoteResult();
    }

    @Override
    protected void reload() {

    }

    private void getVoteResult() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();

        // Results are scoped by task id, the class id stored in shared preferences, and the id of
        // this class-info model.
        params.put("voteTaskId", model.getId().toString());
        params.put("classId", WorkApplication.getmSpUtil().getClassId());
        params.put("lanclassId", model1.getId().toString());

        PostFormBuilder oPostFormBuilder = OkHttpUtils.post();
        oPostFormBuilder.url(BaseUrl.getUrl("/lanclass/vote/voteResult"));
        oPostFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        oPostFormBuilder.params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(QueInProgressActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                        try {
                            // A parse exception is only printed; cancelProgress below sits outside
                            // the try, so the spinner is cleared on every response path.
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskVOResult.class);
                            if (result.isSuccess()) {
                                lanclassVoteTaskVO = result.getObj();
                                initInterface();
                            } else {
                                CommonToast.commonToast(QueInProgressActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    private void initInterface() {
        // A success reply with a null object leaves every view as it was.
        if (lanclassVoteTaskVO != null) {
            StringUtil.setTextForView(title_bar, lanclassVoteTaskVO.getTitle());
            StringUtil.setTextForView(joinStuCount, lanclassVoteTaskVO.getJoinStuCount() + "");
            // This view shows total minus joined, which is the number who have not joined. For
            // example, a total of 40 and 25 joined displays 15.
            StringUtil.setTextForView(totalStuCount, lanclassVoteTaskVO.getTotalStuCount() - lanclassVoteTaskVO.getJoinStuCount() + "");

            // A null or empty question list switches to the empty-state view, which the click
            // handler treats as a retry.
            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList() == null || lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size() == 0) {
                fogstate.setVisibility(View.GONE);
                notata.setVisibility(View.VISIBLE);
            } else {
                fogstate.setVisibility(View.VISIBLE);
                notata.setVisibility(View.GONE);
                lanclassVoteQueItemVOList = lanclassVoteTaskVO.getLanclassVoteQuestionVOList();
                // Each refresh builds a new adapter from the latest list and passes the whole
                // result object along with it.
                adapter = new QueInProgressAdapter(QueInProgressActivity.this, lanclassVoteQueItemVOList, lanclassVoteTaskVO);
                listView.setAdapter(adapter);
            }
        }
    }

    //结束投票
    private void endTask() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // Ending a task sends only the task id, unlike the result query.
        params.put("id", model.getId().toString());
        PostFormBuilder oPostFormBuilder = OkHttpUtils.post();
        oPostFormBuilder.url(BaseUrl.getUrl("/lanclass/teacherVote/endTask"));
        oPostFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        oPostFormBuilder.params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(QueInProgressActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(QueInProgressActivity.this, "投票结束");
                                // The screen closes only when the server reports success; on
                                // failure the message is shown and the user stays here.
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(QueInProgressActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

}
