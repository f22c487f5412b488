/*
 * Shows the live or final tally of one classroom vote and, while the vote is running, lets the
 * teacher end it. A caller starts this screen through enterIn with the vote task, the class
 * session and a flag. initView reads those extras back, sets the title and the end-button row from
 * the flag, and calls getVoteResult. That request posts the task, class and session ids with the
 * login token, stores the returned task VO and hands it to initInterface. initInterface fills the
 * header and binds the first question's options to VoteGoingDetailAdapter. endTask posts the task
 * id and, on success, finishes the screen.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.center.fragment.teacher.Classroom.vote.adapter.VoteGoingDetailAdapter;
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

public class VoteGoingDetailActivity extends BaseActivity {

    /**
     * Options of the first question only; each time a result arrives, this list is replaced and a
     * new adapter is built.
     */
    private List<LanclassVoteQueItemVO> lanclassVoteQueItemVOList;
    private VoteGoingDetailAdapter adapter;
    private LanclassVoteTask model;//投票实体类
    private LanclassInfo model1;//一起上课实体类
    /**
     * Last task VO returned by the server; it is null until the first successful fetch, and
     * initInterface draws nothing while it is null.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;
    /**
     * True while the vote is still running: the title reads as in progress and the end-button row
     * is shown. False shows the result title and hides that row. It is set from the extra and
     * defaults to false.
     */
    private boolean label = false;
    @InjectView(id = R.id.stem)
    private TextView stem;
    @InjectView(id = R.id.title_bar)
    private TextView title_bar;
    @InjectView(id = R.id.totalStuCount)
    private TextView totalStuCount;
    @InjectView(id = R.id.joinStuCount)
    private TextView joinStuCount;
    @InjectView(id = R.id.type)
    private TextView type;
    /**
     * Placeholder shown instead of the list when the task has no questions; tapping it runs
     * getVoteResult again.
     */
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.over_btn)
    private TextView over_btn;
    @InjectView(id = R.id.over_layout)
    private LinearLayout over_layout;
    @InjectView(id = R.id.list_view)
    public ListView listView;
    /**
     * Wraps the question header and option list; initInterface always gives it the opposite
     * visibility of notata.
     */
    @InjectView(id = R.id.fogstate)
    public LinearLayout fogstate;

    /**
     * 模块的入口
     *
     * @param activity
     */
    public static void enterIn(Activity activity, LanclassVoteTask model, boolean label, LanclassInfo model1) {
        // Both beans go in as Serializable extras, so this screen works on deserialized copies;
        // the label flag picks between the running and finished layout.
        Intent intent = new Intent(activity, VoteGoingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        bundle.putBoolean("label", label);
        intent.putExtras(bundle);
        // Started for a result under request code 9001, so the launching screen can react when
        // this one finishes.
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen style before the layout is inflated.
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_vote_going_detail);
    }

    @Override
    protected void setOnClickListener() {
        over_btn.setOnClickListener(this);
        // notata is made clickable so an empty result can be fetched again by tapping it.
        notata.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.over_btn) {
            endTask(); //结束投票
        }
        if (v.getId() == R.id.notata) {
            getVoteResult();
        }
    }

    @Override
    protected void initView() {
        // model and model1 must be present in the extras, since getVoteResult and endTask read
        // their ids.
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        label = getIntent().getBooleanExtra("label", false);
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        if (label) {
            showTopTitle("投票进行中");
            over_layout.setVisibility(View.VISIBLE);
        } else {
            showTopTitle("投票结果");
            over_layout.setVisibility(View.GONE);
        }
        // First fetch; because the method is private, the only other caller is the notata tap.
        getVoteResult();//查询投票题目详情
    }

    /**
     * Does nothing here; the tally is refreshed only through getVoteResult.
     */
    @Override
    protected void reload() {

    }

    /**
     * 投票进行中，查看该题目的具体的结果，返回选项和人数
     */
    private void getVoteResult() {
        // Opens a progress dialog that the error path and every response path below close again.
        showProgress();
        Map<String, String> params = new HashMap<>();
        // All three ids are sent as strings; classId comes from the stored session settings rather
        // than from either bean.
        params.put("voteTaskId", model.getId().toString()); //投票id
        params.put("classId", WorkApplication.getmSpUtil().getClassId());
        params.put("lanclassId", model1.getId().toString());//一起上课id

        // The login token is sent in a header, not among the form params.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/vote/voteResult"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(VoteGoingDetailActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                try {
                    // A parse failure is shown to the user. Because cancelProgress runs after the try,
                    // the dialog still closes.
                    result = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskVOResult.class);
                    // On success the VO is kept and drawn. On a server-side failure the server's
                    // message is shown and the previous tally stays on screen.
                    if (result.isSuccess()) {
                        lanclassVoteTaskVO = result.getObj();
                        initInterface();
                    } else {
                        CommonToast.commonToast(VoteGoingDetailActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(VoteGoingDetailActivity.this, e.getMessage());
                }
                cancelProgress();
            }
        });
    }

    /**
     * 判断从服务器端拿到的状态，改变当前界面
     */
    private void initInterface() {
        if (lanclassVoteTaskVO != null) {
            StringUtil.setTextForView(title_bar, lanclassVoteTaskVO.getTitle());
            // The joined count gets a trailing slash and the total goes in the next view, so 12 of
            // 30 students reads "12/30".
            StringUtil.setTextForView(joinStuCount, lanclassVoteTaskVO.getJoinStuCount() + "/");
            StringUtil.setTextForView(totalStuCount, lanclassVoteTaskVO.getTotalStuCount().toString());
            //没有题目时显示空页面，否则显示题目和选项
            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList() == null || lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size() == 0) {
                fogstate.setVisibility(View.GONE);
                notata.setVisibility(View.VISIBLE);
            } else {
                fogstate.setVisibility(View.VISIBLE);
                notata.setVisibility(View.GONE);

                // The header type follows only the first question: 1 is true/false, 2 for/against,
                // 3 single choice and 4 multiple choice. Any other code leaves the type view's
                // previous text.
                switch (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getType().byteValue()) {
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
                // Only the first question's options are listed, even when the task holds several
                // questions.
                lanclassVoteQueItemVOList = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getLanclassVoteQueItemVOList();
                //初始化列表
                adapter = new VoteGoingDetailAdapter(this, lanclassVoteQueItemVOList, lanclassVoteTaskVO);
                // A fresh adapter is set on every fetch, so the list shows the latest counts
                // instead of being updated in place.
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * 投票进行中，结束当前投票并返回
     */
    private void endTask() {
        showProgress();

        Map<String, String> params = new HashMap<>();
        // Ending needs only the task id; the class and session ids are not sent.
        params.put("id", model.getId().toString()); //投票id

        // 发送请求
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherVote/endTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(VoteGoingDetailActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success response closes the screen. A failure message or a parse
                    // error leaves it open so the teacher can try again.
                    if (result.isSuccess()) {
                        CommonToast.commonToast(VoteGoingDetailActivity.this, "投票结束");
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(VoteGoingDetailActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(VoteGoingDetailActivity.this, e.getMessage());
                }
                // Runs after the catch, so the dialog closes on success, on failure and on parse
                // errors alike.
                cancelProgress();
            }
        });
    }

}
