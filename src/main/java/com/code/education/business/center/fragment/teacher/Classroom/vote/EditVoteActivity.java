/*
 * Loads one vote task's detail from the server, shows the first question's stem and type, and
 * lists that question's items when the type is 3 or 4. The teacher can edit the stem and either
 * save it (state 1) or submit it (state 2) as a JSON post. enterIn puts the task and class into
 * the intent. initView reads them back and starts getInfoList, which fills lanclassVoteTaskVO.
 * saveInfo reuses that fetched question list, so it needs a successful detail load first. A child
 * page that returns RETURN_CODE makes this page return the same code to its caller and close.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.center.fragment.teacher.Classroom.vote.adapter.EditVoteAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

//编辑投票页
public class EditVoteActivity extends BaseActivity {
    /**
     * Result code matched in onActivityResult: when a page started from here returns it, this page
     * sets the same code and finishes, so the pages close as a chain.
     */
    private static final int RETURN_CODE = 201905;
    @InjectView(id = R.id.inner_title)
    private TextView title;
    @InjectView(id = R.id.type)
    private TextView type;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.add_choose)
    private LinearLayout add_choose;
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.submit)
    private TextView submit;
    @InjectView(id = R.id.list_view)
    private ListView list_view;

    /**
     * Task given by the caller; its id keys both the detail request and the save, and its title
     * fills the header.
     */
    private LanclassVoteTask model;
    /**
     * Class info from the caller; its id is sent as lanclassId on save, and it is passed to the
     * item adapter.
     */
    private LanclassInfo model1;
    /**
     * Detail returned by the server; only the first question is read or edited, and saveInfo sends
     * that question list back.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;
    /**
     * Items of the first question; the detail response replaces this reference for types 3 and 4
     * before initAdapter builds an adapter over it.
     */
    private List<LanclassVoteQueItemVO> list=new ArrayList<>();
    private EditVoteAdapter adapter;

    /**
     * Starts for a result with request code 9001; the keys "model" and "model1" must match the
     * ones initView reads.
     */
    public static void enterIn(Activity activity, LanclassVoteTask model, LanclassInfo model1) {
        Intent intent = new Intent(activity, EditVoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", model1);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vote);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Both buttons first go through checkInfo; save passes state 1 and submit passes state 2.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                checkInfo((byte) 1);
                break;
            case R.id.submit:
                checkInfo((byte) 2);
                break;
        }
    }

    /**
     * Reads the extras under the keys enterIn wrote, sets the header from the task title, then
     * requests the detail.
     */
    @Override
    protected void initView() {
        showTopBackRefresh();
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopTitle("编辑投票");
        StringUtil.setTextForView(title, model.getTitle());
        getInfoList();
    }

    @Override
    protected void reload() {
    }

    /**
     * Posts taskId as a form field with the stored token. Types 1 and 2 hide the item list, and
     * types 3 and 4 show it with the server items. Any other type leaves the type text and the
     * list as they were. Progress is cancelled on error, on success and after a parse exception.
     */
    private void getInfoList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("taskId",model.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherVote/voteTaskDetail")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                CommonToast.commonToast(EditVoteActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String s, int i) {
                LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(s, LanclassVoteTaskVOResult.class);
                    if (result.isSuccess()) {
                        lanclassVoteTaskVO = result.getObj();
                        // Only index 0 is used; an empty question list throws here and the catch
                        // below handles it, so the fields stay blank.
                        StringUtil.setTextForView(content, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getQuestionStem());
                        switch (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getType()) {
                            case 1:
                                StringUtil.setTextForView(type, "正确与错误");
                                list_view.setVisibility(View.GONE);
                                break;
                            case 2:
                                StringUtil.setTextForView(type, "赞成与反对");
                                list_view.setVisibility(View.GONE);
                                break;
                            case 3:
                                StringUtil.setTextForView(type, "单选");
                                list = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getLanclassVoteQueItemVOList();
                                initAdapter();
                                break;
                            case 4:
                                StringUtil.setTextForView(type, "多选");
                                list = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getLanclassVoteQueItemVOList();
                                initAdapter();
                                break;
                        }
                    } else {
                        CommonToast.commonToast(EditVoteActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * A new adapter is built on each call so that it wraps whichever list object the field holds
     * at that moment.
     */
    private void initAdapter(){
        list_view.setVisibility(View.VISIBLE);
        adapter = new EditVoteAdapter(EditVoteActivity.this, list,model1);
        list_view.setAdapter(adapter);
    }

    /**
     * The content is trimmed, so text made only of whitespace counts as empty: a toast is shown
     * and no request is sent.
     */
    private void checkInfo(byte state) {
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
        } else {
            saveInfo(state);
        }
    }

    /**
     * Builds a new VO rather than posting the fetched one. It carries the task id, the given
     * state, type fixed at 1, the title from the header view, and lanclassId from model1. The
     * question list is the fetched one, with its stem replaced by the untrimmed edit text.
     */
    private void saveInfo(byte state) {
        showProgress();
        LanclassVoteTaskVO lanclassVoteTaskVO1 = new LanclassVoteTaskVO();
        lanclassVoteTaskVO1.setId(model.getId());
        lanclassVoteTaskVO1.setState(state);
        lanclassVoteTaskVO1.setType(Byte.parseByte("1"));
        lanclassVoteTaskVO1.setTitle(title.getText().toString());
        // String.valueOf((byte) 2) is "2", so only submit stamps the start time with the current
        // time; save leaves it unset.
        if (String.valueOf(state).equals("2")) {
            lanclassVoteTaskVO1.setStartTime(new Date());
        }
        lanclassVoteTaskVO1.setLanclassId(model1.getId());
        // The fetched question object is changed in place, so lanclassVoteTaskVO keeps the edited
        // stem even if the request fails.
        lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).setQuestionStem(content.getText().toString());
        lanclassVoteTaskVO1.setLanclassVoteQuestionVOList(lanclassVoteTaskVO.getLanclassVoteQuestionVOList());
        // If serialization throws, the exception is only printed and the empty string is posted as
        // the body.
        String paramsJson = "";
        try {
            paramsJson = ObjectMapperFactory.getInstance().writeValueAsString(lanclassVoteTaskVO1);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(
                        new Request.Builder().url(BaseUrl.getUrl("/lanclass/teacherVote/editVoteTask")).post(body).addHeader("token",
                                WorkApplication.getmSpUtil().getToken()).build())
                .enqueue(new JsonCallback(EditVoteActivity.this) {
                    @Override
                    public void onErrorCall(Call call, IOException e) {
                        CommonToast.commonToast(EditVoteActivity.this, e.getMessage());
                        Log.e("sss", "onFailure");
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(Call call, String response) throws IOException {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // On failure the server message is shown and the page stays open, so
                            // the teacher can retry.
                            if (result.isSuccess()) {
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(EditVoteActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Only RETURN_CODE is handled; any other result code from a child is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RETURN_CODE) {
            setResult(RETURN_CODE);
            finish();
        }
    }
}
