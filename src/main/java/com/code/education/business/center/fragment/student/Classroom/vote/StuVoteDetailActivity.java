/*
 * Shows one classroom vote task to a student, records the options picked and submits them.
 * onCreate notes the start time of day. initView takes the task from the "model" or "info" intent
 * extra and asks getVoteInfo to load its questions. initViewPage builds one block per question of
 * type 1, 2, 3 or 4, and every checkbox listener keeps the shared answer map of option id to
 * option code or label matched to what is checked. After a confirm dialog, the commit handler
 * turns that map into a record holding one detail per option id, adds the minutes taken, and
 * submitVote posts it as JSON.
 */
package com.code.education.business.center.fragment.student.Classroom.vote;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.LanclassVoteRecordItemVO;
import com.code.education.business.bean.LanclassVoteRecordItemdetail;
import com.code.education.business.bean.LanclassVoteRecordVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class StuVoteDetailActivity extends BaseActivity {

    /**
     * Set in initView and used later to build the confirm dialog, so the dialog depends on
     * initView having run.
     */
    private Context context;
    private PaperInfo paperInfo;
    private Long paperId;
    //试题列表
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<PaperQuestionVO>();
    private PaperStudentVO paperStudentVO;
    /**
     * Submit button; setOnClickListener routes its clicks to onSingleClick.
     */
    @InjectView(id = R.id.commit)
    private TextView commit;
    /**
     * Container that initViewPage appends one inflated block to per question, in the order the
     * server lists them.
     */
    @InjectView(id = R.id.vote_view)
    private LinearLayout vote_view;
    /**
     * Index in checkBoxList of the last checked single-choice box; -1 means nothing is picked yet.
     */
    private int temp = -1;

    /**
     * Request body sent by submitVote; each confirmed commit replaces its item list and sets its
     * time and vote id before sending.
     */
    private LanclassVoteRecordVO lanclassVoteRecordVO = new LanclassVoteRecordVO();
    /**
     * Rebuilt from scratch on each confirmed commit; it only ever holds one item.
     */
    private List<LanclassVoteRecordItemVO> lanclassVoteRecordItemVOList = new ArrayList<LanclassVoteRecordItemVO>();
    /**
     * Cleared and refilled from the answer map on each confirmed commit, so a second commit does
     * not send the same option twice.
     */
    private List<LanclassVoteRecordItemdetail> lanclassVoteRecordItemdetailList = new ArrayList<LanclassVoteRecordItemdetail>();
    /**
     * Every option box of the single- and multiple-choice questions, in creation order; each
     * single-choice question owns one contiguous slice of it.
     */
    List<CheckBox> checkBoxList = new ArrayList<>();

    private String stuAnswers;
    /**
     * Task passed as the "info" extra; read only when model is null, so then it must be present or
     * initView fails on getTaskTitle.
     */
    private LanclassTask info;
    /**
     * Task passed as the "model" extra; when present it wins over info for the title, the load
     * request and the submitted vote id.
     */
    private LanclassVoteTask model;

    /**
     * Task and questions returned by the voteView call; it stays null until that response arrives,
     * and both initViewPage and removeQuestionAnswer read it.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;

    /**
     * Time of day on opening the screen as strings, with the hour in 0 to 23.
     */
    String hour1, minute1, second1;
    /**
     * Time of day when the submit is confirmed, in the same form as the start time.
     */
    String hour2, minute2, second2;
    Calendar cal;
    /**
     * Minutes spent (after rounding) and the raw second difference between the two time stamps.
     */
    Integer useTime, useTimeSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.vote_view_stu);
        cal = Calendar.getInstance();
        // Both time stamps use the same fixed GMT+8 zone, so the hour difference does not depend
        // on the device zone.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // HOUR runs 0 to 11 and AM_PM is 0 before noon, so adding 12 in the afternoon gives a
        // 24-hour value; for example 3 PM gives 3 + 12 = 15.
        if (cal.get(Calendar.AM_PM) == 0) {
            hour1 = String.valueOf(cal.get(Calendar.HOUR));
        } else {
            hour1 = String.valueOf(cal.get(Calendar.HOUR) + 12);
        }
        minute1 = String.valueOf(cal.get(Calendar.MINUTE));
        second1 = String.valueOf(cal.get(Calendar.SECOND));
    }


    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
    }

    private CommonDialog addDialog;

    @Override
    public void onSingleClick(View v) {
        // Only the submit button is handled; the actual work waits for the positive button of the
        // confirm dialog.
        if (v.getId() == R.id.commit) {//提交投票
            addDialog = CommonDialog.createInstance(context);
            addDialog.show();
            addDialog.setTitle("提示", null, null);
            addDialog.setMessage("确认提交？");
            addDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed and dropped before any work, so a failure below never
                    // leaves it on screen.
                    addDialog.dismiss();
                    addDialog = null;
                    try {
                        // With nothing picked no request is made; a toast asks the student to
                        // answer first.
                        if (answer.size() > 0) {
                            cal = Calendar.getInstance();
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            if (cal.get(Calendar.AM_PM) == 0) {
                                hour2 = String.valueOf(cal.get(Calendar.HOUR));
                            } else {
                                hour2 = String.valueOf(cal.get(Calendar.HOUR) + 12);
                            }
                            minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                            second2 = String.valueOf(cal.get(Calendar.SECOND));

                            // Seconds and minutes are subtracted separately and hours become 60
                            // minutes each; the second difference can be negative and is then
                            // ignored by the rounding below.
                            useTimeSecond = Integer.valueOf(second2) - Integer.valueOf(second1);
                            useTime = Integer.valueOf(minute2) - Integer.valueOf(minute1);
                            useTime = useTime + (Integer.valueOf(hour2) - Integer.valueOf(hour1)) * 60;
                            // A negative total means midnight was crossed; for example start
                            // 23:50:10 and end 00:05:40 give (5 - 50) + (0 - 23) * 60 = -1425,
                            // plus 1440 gives 15, and 30 extra seconds do not add a minute.
                            if (useTime < 0) {
                                useTime = useTime + 24 * 60;
                            }

                            // Any seconds with no whole minute count as 1 minute, and more
                            // than 30 extra seconds after at least one minute adds 1. For example,
                            // 0 minutes and 20 seconds gives 1, and 2 minutes and 40 seconds gives
                            // 3.
                            if (useTimeSecond > 0 & useTime == 0) {
                                useTime = 1;
                            } else if (useTimeSecond > 30 & useTime > 0) {
                                useTime = useTime + 1;
                            }

                            // Both lists are emptied first because the fields outlive one submit;
                            // a failed request followed by a second confirm would otherwise repeat
                            // every option.
                            lanclassVoteRecordItemdetailList.clear();
                            lanclassVoteRecordItemVOList.clear();
                            // One detail per key, whatever question it belongs to; only the option
                            // id is sent, not the code or label stored as the value, and the
                            // HashMap gives no fixed order.
                            for (Map.Entry<Long, String> entry : answer.entrySet()) {
                                LanclassVoteRecordItemdetail recordItemdetail = new LanclassVoteRecordItemdetail();
                                recordItemdetail.setQueItemId(entry.getKey());
                                lanclassVoteRecordItemdetailList.add(recordItemdetail);
                            }

                            // All details of every question go into a single record item.
                            LanclassVoteRecordItemVO recordItemVO = new LanclassVoteRecordItemVO();
                            recordItemVO.setVoteRecordItemdetails(lanclassVoteRecordItemdetailList);
                            lanclassVoteRecordItemVOList.add(recordItemVO);

                            lanclassVoteRecordVO.setRecordItemVOList(lanclassVoteRecordItemVOList);

                            // Sends the record; the progress indicator and the result toast are
                            // handled there.
                            submitVote();
                        } else {
                            Toast.makeText(StuVoteDetailActivity.this, "请作答后再提交", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Errors here are only printed; the dialog is already gone and nothing is
                        // sent.
                        e.printStackTrace();
                    }
                }
            });
            // Cancelling closes the dialog but keeps the field, and the next click creates a new
            // dialog anyway.
            addDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDialog.dismiss();
                }
            });
        }

    }

    @Override
    protected void initView() {
        context = getActivity();
        // Either extra may be missing; the null check below picks which one gives the title.
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        if (model != null) {
            showTopTitle(model.getTitle());
        } else {
            showTopTitle(info.getTaskTitle());
        }
        // Loading starts only after model and info are read, since the request needs one of their
        // ids.
        getVoteInfo();
        // Back and refresh controls in the top bar; refresh lands in reload.
        showTopBackRefresh();
    }


    private void getVoteInfo() {
        // The progress indicator is cancelled in both the error and the response callback.
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Same precedence as submitVote: the model id, and the info task id only when model is
        // null.
        if (model != null) {
            params.put("voteTaskId", model.getId().toString());
        } else {
            params.put("voteTaskId", info.getTaskId().toString());
        }
        // The token is sent both as a form parameter and as a header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/vote/voteView"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure shows the exception message and leaves the screen with
                        // no questions.
                        CommonToast.commonToast(StuVoteDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                        try {
                            // The whole body is parsed into the result wrapper; a parse error
                            // lands in the catch below and only prints.
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskVOResult.class);

                            if (result.isSuccess()) {
                                // Stored before initViewPage, because the views and their
                                // listeners read questions and options from this field.
                                lanclassVoteTaskVO = result.getObj();
                                initViewPage();
                            } else {
                                // A rejected request shows the server message and builds no
                                // questions.
                                CommonToast.commonToast(StuVoteDetailActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and failure, including parse errors caught
                        // above.
                        cancelProgress();
                    }

                });
    }

    //提交投票
    private void submitVote() {
        showProgress();

        // useTime must already be set by the commit handler; this method only copies it in.
        lanclassVoteRecordVO.setUseTime(useTime);
        // The vote id follows the same model-then-info rule as the load request.
        if (model != null) {
            lanclassVoteRecordVO.setVoteId(model.getId());
        } else {
            lanclassVoteRecordVO.setVoteId(info.getTaskId());
        }
        String json = "";
        try {
            // If serialization fails the error is only printed and json keeps its initial value;
            // the request is still sent.
            json = ObjectMapperFactory.getInstance().writeValueAsString(lanclassVoteRecordVO);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The raw OkHttp client is used because the body here is JSON, not form parameters as in
        // getVoteInfo.
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(BaseUrl.getUrl("/lanclass/studentVote/commitVoteTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .post(body)
                .build();
        // The call runs asynchronously; each path below cancels the progress indicator itself.
        okHttpClient.newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(StuVoteDetailActivity.this, e.getMessage());

                cancelProgress();
                // Log line for the failure path only; the user sees the exception message in the
                // toast.
                Log.e("sss", "onFailure");
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);

                    // On success the screen closes through finishWithNeedRefresh; on refusal it
                    // stays open with the server message, so the student can submit again.
                    if (result.isSuccess()) {
                        cancelProgress();
                        CommonToast.commonToast(StuVoteDetailActivity.this, "提交成功！");
                        finishWithNeedRefresh();
                    } else {
                        cancelProgress();
                        CommonToast.commonToast(StuVoteDetailActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    // Parse failures also cancel progress and show the exception message, unlike
                    // the load path, which only prints.
                    e.printStackTrace();
                    cancelProgress();
                    CommonToast.commonToast(StuVoteDetailActivity.this, e.getMessage());
                }
            }
        });

    }

    @Override
    protected void reload() {

    }

    /**
     * Prepares a WebView for HTML question stems and options: UTF-8 text, network images allowed,
     * mixed content allowed from API 21 on, no scroll bars and not a scroll container.
     */
    private void setStyte(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    private void initViewPage() {
        // Called only after a successful load; without the task nothing is added.
        if (lanclassVoteTaskVO != null) {
            for (int j = 0; j < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size(); j++) {
                // Types 3, 4, 2 and 1 each build a block; any other type adds nothing.
                switch (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getType()) {
                    //单选
                    case 3:
                        //数据显示方面
                        View singleChoice = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice, null);
                        final WebView tm3 = singleChoice.findViewById(R.id.tm);
                        TextView typeS = singleChoice.findViewById(R.id.type);
                        typeS.setText("单选题");
                        setStyte(tm3);
                        // The question index is kept as the stem view id; listeners later call
                        // getId on it to find their question.
                        tm3.setId(j);
                        LinearLayout detailsLayoutS = singleChoice.findViewById(R.id.details_layout);

                        tm3.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getQuestionStem(), "text/html", "UTF-8", null);
                        // Start of this question's slice in checkBoxList; if earlier questions
                        // created 5 boxes and this one has 4 options, its boxes are indexes 5 to
                        // 8.
                        final int firstBox = checkBoxList.size();
                        final int boxCount = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().size();
                        for (int k = 0; k < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().size(); k++) {
                            View singleItemView = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            detailsLayoutS.addView(singleItemView);
                            final CheckBox indexCodeRadioButton = singleItemView.findViewById(R.id.indexCode);
                            checkBoxList.add(indexCodeRadioButton);
                            final WebView webView = singleItemView.findViewById(R.id.content);
                            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(webView);
                            // The option index is kept as the box id, so a listener finds its
                            // option from its own getId.
                            indexCodeRadioButton.setId(k);
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getIndexCode() != null) {
                                // The option code is shown as the box hint and is also the value
                                // put into the answer map.
                                indexCodeRadioButton.setHint(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getIndexCode());
                            }
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getContent() != null) {
                                webView.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                            // Each box keeps single choice by itself: on check it unchecks the
                            // other boxes of its slice only, and each of those fires its own
                            // listener, which takes its option out of the answer map.
                            indexCodeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        if (isChecked) {
                                            for (int i = firstBox; i < firstBox + boxCount; i++) {
                                                CheckBox lastChecked = checkBoxList.get(i);
                                                if (lastChecked != indexCodeRadioButton) {
                                                    lastChecked.setChecked(false);
                                                }
                                            }

                                            // temp records the box just picked.
                                            temp = checkBoxList.indexOf(indexCodeRadioButton);
                                            // Key is the option id and value its code; the option
                                            // is found through the question index on the stem view
                                            // and the option index on the box.
                                            answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm3.getId()).getLanclassVoteQueItemVOList().get(indexCodeRadioButton.getId()).getId(),
                                                    lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm3.getId()).getLanclassVoteQueItemVOList().get(indexCodeRadioButton.getId()).getIndexCode());

                                        } else {
                                            // Unchecking, by the user or by a sibling being
                                            // checked, takes only this option out of the map.
                                            answer.remove(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm3.getId()).getLanclassVoteQueItemVOList().get(indexCodeRadioButton.getId()).getId());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Added after all option rows exist, so the block appears complete.
                        vote_view.addView(singleChoice);
                        break;
                    //多选
                    case 4:
                        //数据显示方面
                        View multChoice = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice, null);
                        final WebView tm4 = multChoice.findViewById(R.id.tm);
                        TextView typeM = multChoice.findViewById(R.id.type);
                        typeM.setText("多选题");
                        setStyte(tm4);
                        tm4.setId(j);
                        LinearLayout detailsLayoutM = multChoice.findViewById(R.id.details_layout);

                        tm4.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getQuestionStem(), "text/html", "UTF-8", null);
                        // Same layout as single choice but with no exclusion; every box adds or
                        // removes its own option.
                        for (int k = 0; k < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().size(); k++) {
                            View multiItemView = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            detailsLayoutM.addView(multiItemView);
                            final CheckBox indexCodeCheckBox = multiItemView.findViewById(R.id.indexCode);
                            // Added to checkBoxList like single-choice boxes, which moves the
                            // start index of any later single-choice slice.
                            checkBoxList.add(indexCodeCheckBox);
                            WebView webView = multiItemView.findViewById(R.id.content);
                            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(webView);
                            indexCodeCheckBox.setId(k);
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getIndexCode() != null) {
                                indexCodeCheckBox.setHint(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getIndexCode());
                            }
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getContent() != null) {
                                webView.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getLanclassVoteQueItemVOList().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                            indexCodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // Several options of one question can be in the map at
                                        // once, one entry per checked box.
                                        answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm4.getId()).getLanclassVoteQueItemVOList().get(indexCodeCheckBox.getId()).getId(),
                                                lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm4.getId()).getLanclassVoteQueItemVOList().get(indexCodeCheckBox.getId()).getIndexCode());
                                    } else {
                                        answer.remove(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm4.getId()).getLanclassVoteQueItemVOList().get(indexCodeCheckBox.getId()).getId());
                                    }
                                }
                            });
                        }
                        // Multiple-choice blocks go into the same container in question order.
                        vote_view.addView(multChoice);
                        break;

                    //赞成反对
                    case 2:
                        View agreeChoice = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice_agree, null);
                        final WebView tm2 = agreeChoice.findViewById(R.id.tm);
                        TextView type = agreeChoice.findViewById(R.id.type);
                        type.setText("赞成反对");
                        setStyte(tm2);
                        tm2.setId(j);
                        // cb1 maps to the first option of the question and cb2 to the second, so
                        // the question needs at least two options.
                        final CheckBox cb3 = agreeChoice.findViewById(R.id.cb1);
                        final CheckBox cb4 = agreeChoice.findViewById(R.id.cb2);
                        tm2.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getQuestionStem(), "text/html", "UTF-8", null);
                        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking one box unchecks the other, and that box's listener
                                // then removes this question's answer. The put comes last so that
                                // the removal does not wipe the new entry.
                                if (cb3.isChecked()) {
                                    // Setting a box to the state it already has does not fire its
                                    // listener again; only the uncheck of cb4 calls back into that
                                    // listener.
                                    cb3.setChecked(true);
                                    cb4.setChecked(false);
                                    // Stored in the shared field and then as the map value; the
                                    // value is this label, not an option code.
                                    judgeAnswer = "赞成";
                                    if (answer.size() > 0) {
                                        // Only this question's options are removed.
                                        removeQuestionAnswer(tm2.getId());
                                    }
                                    answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm2.getId()).getLanclassVoteQueItemVOList().get(0).getId(), judgeAnswer);
                                } else {
                                    // Unchecking either box clears this question's options, so no
                                    // stale label is left behind.
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm2.getId());
                                    }
                                }
                            }
                        });

                        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Mirror of the cb3 listener with the second option and the
                                // opposing label.
                                if (cb4.isChecked()) {
                                    cb3.setChecked(false);
                                    cb4.setChecked(true);
                                    judgeAnswer = "反对";
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm2.getId());
                                    }
                                    // Uses the second option id, so agree and disagree send
                                    // different ids.
                                    answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm2.getId()).getLanclassVoteQueItemVOList().get(1).getId(), judgeAnswer);
                                } else {
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm2.getId());
                                    }
                                }
                            }
                        });

                        vote_view.addView(agreeChoice);
                        break;

                    //正确错误
                    case 1:
                        // Same pattern as the agree block with its own layout, true and false
                        // labels, and the first and second options.
                        View judgeChoice = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice_judge, null);
                        final WebView tm = judgeChoice.findViewById(R.id.tm);
                        TextView type1 = judgeChoice.findViewById(R.id.type);
                        type1.setText("正确错误");
                        setStyte(tm);
                        tm.setId(j);
                        final CheckBox cb1 = judgeChoice.findViewById(R.id.cb1);
                        final CheckBox cb2 = judgeChoice.findViewById(R.id.cb2);
                        tm.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(j).getQuestionStem(), "text/html", "UTF-8", null);
                        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Same order as the agree listener: uncheck the other box, clear
                                // the question, then put the new entry.
                                if (cb1.isChecked()) {
                                    cb1.setChecked(true);
                                    cb2.setChecked(false);
                                    judgeAnswer = "正确";
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm.getId());
                                    }
                                    // The first option gets the "正确" label.
                                    answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm.getId()).getLanclassVoteQueItemVOList().get(0).getId(), judgeAnswer);
                                } else {
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm.getId());
                                    }
                                }
                            }
                        });

                        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking cb2 unchecks cb1, whose listener clears the question
                                // before this put.
                                if (cb2.isChecked()) {
                                    cb1.setChecked(false);
                                    cb2.setChecked(true);
                                    judgeAnswer = "错误";
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm.getId());
                                    }
                                    // The second option gets the "错误" label.
                                    answer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(tm.getId()).getLanclassVoteQueItemVOList().get(1).getId(), judgeAnswer);
                                } else {
                                    if (answer.size() > 0) {
                                        removeQuestionAnswer(tm.getId());
                                    }
                                }
                            }
                        });
                        // Last case; the switch adds nothing for types it does not list.
                        vote_view.addView(judgeChoice);
                        break;
                }
            }
        }
    }

    /**
     * Option id to code or label for every question at once; its size decides whether the commit
     * handler submits, and its keys become the record details.
     */
    private Map<Long, String> answer = new HashMap<>();
    /**
     * Shared by all type 1 and type 2 questions; it holds the label most recently picked and is
     * copied into the map right away.
     */
    private String judgeAnswer;

    /**
     * Removes every option id of one question, whether or not it was present; for example a
     * question with option ids 31 and 32 loses both entries and other questions keep theirs.
     */
    private void removeQuestionAnswer(int questionIndex) {
        for (int i = 0; i < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(questionIndex).getLanclassVoteQueItemVOList().size(); i++) {
            answer.remove(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(questionIndex).getLanclassVoteQueItemVOList().get(i).getId());
        }
    }

}
