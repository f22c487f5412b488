/*
 * Shows a vote task's questions as swipeable pages, collects the student's choices and submits
 * them. initView reads a LanclassVoteTask or a LanclassTask from the intent, and getVoteInfo loads
 * that task by its id. On success, initViewPage builds one pre-inflated page for each judge,
 * single-choice or multiple-choice question and wires the pager. Checkbox listeners on each page
 * write into two shared maps: list holds the chosen option ids for each question index, and
 * answerCard holds an answered flag for each index for the answer-card screen. On the last page
 * the commit button asks for confirmation and refuses while any question lacks an entry in list.
 * Otherwise it turns list into LanclassVoteRecordVO items, derives the time used from start and
 * end clock fields, and posts the record through submitVote.
 */
package com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.bean.LanclassVoteRecordItemVO;
import com.code.education.business.bean.LanclassVoteRecordItemdetail;
import com.code.education.business.bean.LanclassVoteRecordVO;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.student.test.AnswerCardActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The pages, the answer state and the submit record all live in instance fields, so every listener
 * created in initViewPage reads and writes the same maps while the screen is open.
 */
public class QuestionnaireInvestigationDetailActivity extends BaseActivity {

    /**
     * Shows the question views kept in vl. Its current item is the question index used by the page
     * counter and by the back, next and commit buttons.
     */
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    private CommonDialog addDialog;
    private PagerAdapter pagerAdapter;
    /**
     * Holds one inflated view per rendered question, in question order. The adapter hands out
     * these same instances, so checkbox state on a page survives swiping away and back.
     */
    private List<View> vl = new ArrayList<View>();
    private Context context;
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<PaperQuestionVO>();
    private Long paperId;
    private PaperInfo paperInfo;
    private PaperStudentVO paperStudentVO;

    /**
     * Holds the pager position last stored by onPageSelected, or 0 before any page change.
     * doShowPrevious and doShowNext read it to decide whether to move.
     */
    private int currentIndex = 0;
    /**
     * Only its length is read, as the number of built pages. It is sized from vl after all pages
     * exist, so its length equals vl.size().
     */
    private int[] imageResIds;

    @InjectView(id = R.id.total)
    private TextView total;
    @InjectView(id = R.id.page)
    private TextView page;
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.back)
    private TextView back;
    @InjectView(id = R.id.next)
    private TextView next;

    private String judgeAnswer;
    private String title;                                                            //显示标题
    private LanclassTask info;
    /**
     * Maps each question index to an answered flag. getVoteInfo fills false for each index, the
     * listeners flip it, and it is sent to AnswerCardActivity as the "map" extra. HashMap is
     * Serializable, which the cast in onSingleClick relies on.
     */
    Map<Integer, Boolean> answerCard = new HashMap<Integer, Boolean>();

    private LanclassVoteTask model;//问卷投票主表
    private LanclassVoteTaskVO lanclassVoteTaskVO; //问卷投票
    private LanclassVoteRecordVO lanclassVoteRecordVO = new LanclassVoteRecordVO(); //问卷投票主记录表
    private List<LanclassVoteRecordItemVO> lanclassVoteRecordItemVOList = new ArrayList<LanclassVoteRecordItemVO>();//问卷投票子表记录
    /**
     * An entry exists only while its question has an answer, so on submit a list.size() below the
     * question count means some question is unanswered. For that reason entries are removed rather
     * than left empty.
     */
    private Map<Integer, Map<Long, String>> list = new HashMap<Integer, Map<Long, String>>();   //提交集合，该集合类型为key：题号：value：（key：单选答案id，value:单选答案）

    /**
     * Reused for the start reading in onCreate and again for the end reading at submit time.
     */
    Calendar cal;
    /**
     * Start clock fields, stored as strings in onCreate. The fields ending in 2 are the end
     * reading taken when the vote is submitted.
     */
    String hour1, minute1,second1;
    String hour2, minute2,second2;
    /**
     * Set just before submitVote from the start and end clock fields, and copied into the record
     * there.
     */
    Integer useTime;     //用时

    /**
     * Hides back because the first page is shown first, and records the hour, minute and second at
     * which the screen opened as the start of the time used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.exercise_subject_main);
        back.setVisibility(View.GONE);
        cal = Calendar.getInstance();
        // The zone is fixed at GMT+8, so the start and end readings use the same zone whatever the
        // device setting.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        hour1 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        minute1 = String.valueOf(cal.get(Calendar.MINUTE));
        second1=String.valueOf(cal.get(Calendar.SECOND));
    }

    /**
     * Only back, next and the answer card go through onSingleClick. Commit gets its own listener
     * in initViewPage once the last page is reached.
     */
    @Override
    protected void setOnClickListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        answer_card.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Request code 4 for the answer card must match the check in
     * onActivityResult.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doShowPrevious(v);
                break;
            case R.id.next:
                doShowNext(v);
                break;
            case R.id.answer_card:
                Intent intent = new Intent(context, AnswerCardActivity.class);
                // Passes the live map of answered flags so the answer card can show which
                // questions are done.
                intent.putExtra("map", (Serializable) answerCard);
                intent.putExtra("title", title);
                startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * Jumps to the page whose index AnswerCardActivity returns in "num". setCurrentItem triggers
     * onPageSelected, which updates the counter and the back, next and commit buttons. A cancelled
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num, true);
        }
    }

    /**
     * Moves one page back unless the first page is shown.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        // The counter is written from currentIndex here, and onPageSelected writes it again after
        // the page actually changes.
        page.setText(String.valueOf(currentIndex + 1));
    }

    /**
     * Does nothing until the task has loaded. On the last question, at index size minus 1, it
     * shows a toast instead of moving; with 5 questions that is index 4.
     */
    private void doShowNext(View v) {
        if (lanclassVoteTaskVO == null) return;
        if (currentIndex >= lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        page.setText(String.valueOf(currentIndex + 1));
    }

    /**
     * Takes the task from the "model" extra, or from the "info" extra when model is absent, and
     * starts loading it. The same object's title is used for the top bar and for the answer card.
     */
    @Override
    protected void initView() {
        context = this.getActivity();
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        info =(LanclassTask) getIntent().getSerializableExtra("info");
        getVoteInfo();
        showTopBackRefresh();
       if(model!=null){
           showTopTitle(model.getTitle());
           title=model.getTitle();
       }else{
           showTopTitle(info.getTaskTitle());
           title=info.getTaskTitle();
       }
    }

    /**
     * Posts voteTaskId as a form parameter with the stored token header, and shows the progress
     * indicator until a reply or an error arrives.
     */
    private void getVoteInfo() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // The id comes from model when present and otherwise from info, the same choice submitVote
        // makes for the record.
        if(model!=null){
            map.put("voteTaskId",model.getId().toString());
        }else{
            map.put("voteTaskId",info.getTaskId().toString());
        }
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/vote/voteView"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, LanclassVoteTaskVOResult.class);
                    if (result.isSuccess()) {
                        lanclassVoteTaskVO = result.getObj();
                        // Pages are built before the total and the answered flags are filled. A
                        // task with 3 questions shows "/3" and gives answerCard {0=false, 1=false,
                        // 2=false}.
                        initViewPage();
                        total.setText("/" + String.valueOf(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size()));
                        for (int i = 0; i < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size(); i++) {
                            answerCard.put(i, false);
                        }
                    } else {
                        // A reply with success false shows the server's message and builds no
                        // pages.
                        CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure is logged and shown, and the progress indicator is still
                    // cancelled below.
                    e.printStackTrace();
                    CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, e.getMessage());
                }
                cancelProgress();
            }
        });
    }
    //问卷调查完成后提交

    private void submitVote() {
        // Sends the assembled record as a JSON body. The caller must have filled the record's item
        // list and useTime first. The vote id follows the same model-or-info choice as
        // getVoteInfo.
        showProgress();
        lanclassVoteRecordVO.setUseTime(useTime);
        if(model!=null){
            lanclassVoteRecordVO.setVoteId(model.getId());
        }else{
            lanclassVoteRecordVO.setVoteId(info.getTaskId());
        }
        String json = "";
        try {
            json = ObjectMapperFactory.getInstance().writeValueAsString(lanclassVoteRecordVO);
        } catch (JsonProcessingException e) {
                e.printStackTrace();
        }
        // This request is built directly on the OkHttp client so that the body can be raw JSON
        // rather than the form parameters used by getVoteInfo.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(BaseUrl.getUrl("/lanclass/studentVote/commitVoteTask"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).post(body).build();
        // The answer is handled on the main thread, where the toast and finishing the screen belong.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, e.getMessage());
                cancelProgress();
                Log.e("sss", "onFailure");
            }

            @Override
            public void onResponseCall(Call call, String responseBody) throws IOException {
                // Each branch shown here cancels the progress indicator. Only a success reply
                // toasts success and closes the screen through finishWithNeedRefresh.
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(responseBody, CommonResult.class);
                    if (result.isSuccess()) {
                        cancelProgress();
                        CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, "提交成功！");
                        finishWithNeedRefresh();

                    } else {
                        cancelProgress();
                        CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelProgress();
                    CommonToast.commonToast(QuestionnaireInvestigationDetailActivity.this, e.getMessage());
                }
            }
        });
    }


    /**
     * 设置Html样式
     *
     * @param content
     */
    @SuppressLint("NewApi")
    private void setStyte(WebView content) {
        // Prepares a WebView for question HTML: UTF-8 text, network images allowed, mixed content
        // allowed from API 21 where that setting exists, and no scrollbars.
        content.getSettings().setDefaultTextEncodingName("UTF-8");
        content.getSettings().setBlockNetworkImage(false);
        // The NewApi suppression on this method covers the mixed-content call, which runs only
        // behind this version check.
        if (Build.VERSION.SDK_INT >= 21) {
            content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        content.getSettings().setBlockNetworkImage(false);
        content.setScrollContainer(false);
        content.setHorizontalScrollBarEnabled(false);
        content.setVerticalScrollBarEnabled(false);
    }


    /**
     * Builds every question page up front from lanclassVoteTaskVO and then attaches the adapter,
     * so it must run once after the task has loaded. Each question's stem WebView gets its
     * question index as its view id, and the listeners read that id back to find the question and
     * the entries in list and answerCard to update.
     */
    private void initViewPage() {
        if (lanclassVoteTaskVO != null) {
            for (int t = 0; t < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size(); t++) {
                // Type 1 builds a judge page, 3 a single-choice page and 4 a multiple-choice page.
                // Any other type adds no page, so vl can be shorter than the question list.
                byte isSingle = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getType();

                switch (isSingle) {
                    //判断题
                    case 1:
                        View judgeView = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice_judge, null);
                        final WebView judgeTm = (WebView) judgeView.findViewById(R.id.tm);
                        TextView judgeType = (TextView) judgeView.findViewById(R.id.type);
                        judgeType.setText("判断题");
                        // This per-question answer map holds at most one entry: the id of the
                        // chosen item mapped to the judge text.
                        final Map judge = new HashMap<Long, String>();
                        final CheckBox cb1 = (CheckBox) judgeView.findViewById(R.id.cb1);
                        final CheckBox cb2 = (CheckBox) judgeView.findViewById(R.id.cb2);
                        setStyte(judgeTm);
                        // The stem's id is the question index t, which both checkbox listeners use
                        // to look up this question.
                        judgeTm.setId(t);
                        judgeTm.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getQuestionStem(),
                                "text/html", "UTF-8", null);
                        // Checking cb1 first unchecks cb2, whose listener then clears judge and
                        // removes the entry from list. Only after that is the first item's id
                        // stored and the question marked answered. Example: with cb2 checked, a
                        // tap on cb1 makes cb2's listener empty judge, then cb1 puts item 0's id,
                        // leaving one entry.
                        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (cb1.isChecked()) {
                                    cb1.setChecked(true);
                                    cb2.setChecked(false);
                                    judgeAnswer = "正确";
                                    if (judge.size() > 0) judge.clear();
                                    // cb1 stands for the question's first item and cb2 for its
                                    // second, so a judge question needs at least two items.
                                    judge.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(judgeTm.getId()).getLanclassVoteQueItemVOList().get(0).getId(),judgeAnswer);
                                    list.put(judgeTm.getId(), judge);
                                    answerCard.put(judgeTm.getId(), true);

                                } else {
                                    // Unchecking the checked box leaves the question with no
                                    // answer, so its entry leaves list and its flag turns false.
                                    if (judge.size() > 0) judge.clear();
                                    list.remove(judgeTm.getId());
                                    answerCard.put(judgeTm.getId(), false);
                                }

                            }
                        });
                        // Mirrors cb1: unchecking cb1 first lets its listener clear the old choice
                        // before the second item's id is stored.
                        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (cb2.isChecked()) {
                                    cb1.setChecked(false);
                                    cb2.setChecked(true);
                                    judgeAnswer = "错误";
                                    if (judge.size() > 0) judge.clear();
                                    judge.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(judgeTm.getId()).getLanclassVoteQueItemVOList().get(1).getId(),judgeAnswer);
                                    list.put(judgeTm.getId(), judge);
                                    answerCard.put(judgeTm.getId(), true);

                                } else {
                                    // Because clearing happens only when judge holds something, an
                                    // uncheck that arrives after judge was already emptied changes
                                    // nothing here.
                                    if (judge.size() > 0) {
                                        judge.clear();
                                        list.remove(judgeTm.getId());
                                        answerCard.put(judgeTm.getId(), false);
                                    }
                                }
                            }
                        });
                        vl.add(judgeView);
                        break;
                    //单选
                    case 3:
                        View singleView = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice, null);
                        final WebView singleTm = (WebView) singleView.findViewById(R.id.tm);
                        TextView sinType = (TextView) singleView.findViewById(R.id.type);
                        // Maps an option item id to its index code for this question. The
                        // listeners keep it to at most one entry.
                        final Map singleAnswer = new HashMap<Long, String>();
                        sinType.setText("单选题");
                        // Maps the question index to the option index currently checked, with -1
                        // for none. It holds only this question's key t, which is read back
                        // through the stem's view id.
                        final HashMap selectCheckBox = new HashMap<Integer, Integer>();
                        final List<CheckBox> checksin = new ArrayList();
                        selectCheckBox.put(t, -1);
                        setStyte(singleTm);
                        singleTm.setId(t);
                        LinearLayout singellinear = (LinearLayout) singleView.findViewById(R.id.details_layout);
                        singleTm.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getQuestionStem(),
                                "text/html", "UTF-8", null);
                        //选末
                        for (int j = 0; j < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().size(); j++) {
                            // Adds one option row per item, in item order. Each checkbox's id is
                            // its option index j, so cb.getId() finds both the matching item and
                            // the matching entry in checksin.
                            View singleDetailsView = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            singellinear.addView(singleDetailsView);
                            final CheckBox checkbox = (CheckBox) singleDetailsView.findViewById(R.id.indexCode);
                            checksin.add(checkbox);
                            final WebView sinContent = (WebView) singleDetailsView.findViewById(R.id.content);
                            sinContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(sinContent);
                            checkbox.setId(j);
                            // The index code is shown as the checkbox hint, and the option's HTML
                            // is loaded only when it is present.
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(j).getIndexCode() != null) {
                                checkbox.setHint(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(j).getIndexCode());
                            }
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(j).getContent() != null) {
                                sinContent.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(j).getContent(), "text/html", "UTF-8", null);
                            }

                            // These final local copies let the listener below reach this
                            // question's maps, stem and checkbox list.
                            final HashMap selectMap = selectCheckBox;
                            final WebView webView = singleTm;
                            final List listCB = checksin;
                            final CheckBox cb=checkbox;
                            // Keeps one option checked. Checking option 2 while option 0 is
                            // checked first unchecks option 0, whose listener sets the marker to
                            // -1, removes option 0's id and drops the question from list. Then
                            // option 2's id and index code are stored, the marker becomes 2 and
                            // the question is marked answered again.
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    try {

                                        //当前按钮为选中状态时
                                        if (b) {
                                            //判断选中了几个
                                            //如果当前所选不为-1，即该题已经选中了一个答案
                                            if ((int) selectMap.get(webView.getId()) != -1) {
                                                //判断选中的是哪一个答案标记为 positon
                                                CheckBox positonBox = (CheckBox) listCB.get((Integer) selectMap.get(webView.getId())) ;
                                                //让选中的置为假
                                                if (positonBox != null) {
                                                    // This call re-enters the listener with b false for
                                                    // the old option before the new choice is recorded.
                                                    positonBox.setChecked(false);
                                                }
                                            }
                                            //当前的题号（key）：选中的答案（value）
                                            selectMap.put(webView.getId(), cb.getId());
                                            singleAnswer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getId(),
                                                    lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getIndexCode());

                                            //题号：是否选中
                                            answerCard.put(webView.getId(), true);

                                        } else {
                                            // Unchecking clears the marker and removes this
                                            // option's id, so the question counts as unanswered.
                                            selectMap.put(webView.getId(), -1);
                                            singleAnswer.remove(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getId());
                                            answerCard.put(webView.getId(), false);
                                        }
                                        // list holds an entry for this question only while an
                                        // option is checked. The same singleAnswer map instance is
                                        // stored each time, so later changes show through it.
                                        if (singleAnswer.isEmpty()) list.remove(webView.getId());
                                        else list.put(webView.getId(), singleAnswer);
                                    } catch (Exception e) {
                                        // A failed lookup in this listener is printed, and the
                                        // check change itself stays on screen.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        vl.add(singleView);
                        break;
                    //多选
                    case 4:
                        View mutipleView = LayoutInflater.from(getActivity()).inflate(R.layout.vote_choice, null);
                        final WebView mutipulTm = (WebView) mutipleView.findViewById(R.id.tm);
                        TextView type = (TextView) mutipleView.findViewById(R.id.type);
                        type.setText("多选题");
                        // Maps the item id to its index code for every checked option of this
                        // question, so it can hold several entries.
                        final Map multipleAnswer = new HashMap<Long, String>();
                        setStyte(mutipulTm);
                        // As on single-choice pages, the stem's id carries the question index for
                        // the listeners.
                        mutipulTm.setId(t);
                        LinearLayout mutipllinear = (LinearLayout) mutipleView.findViewById(R.id.details_layout);
                        mutipulTm.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getQuestionStem(),
                                "text/html", "UTF-8", null);
                        //添加选末
                        for (int i = 0; i < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().size(); i++) {
                            View mutipulDetailsView = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            mutipllinear.addView(mutipulDetailsView);
                            final CheckBox mutipulcheckBox = (CheckBox) mutipulDetailsView.findViewById(R.id.indexCode);
                            final WebView sinContent = (WebView) mutipulDetailsView.findViewById(R.id.content);
                            sinContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(sinContent);
                            // The option index i becomes the checkbox id and picks the item in the
                            // listener.
                            mutipulcheckBox.setId(i);
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(i).getIndexCode() != null) {
                                mutipulcheckBox.setHint(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(i).getIndexCode());
                            }
                            if (lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(i).getContent() != null) {
                                sinContent.loadDataWithBaseURL(null, lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(t).getLanclassVoteQueItemVOList().get(i).getContent(), "text/html", "UTF-8", null);
                            }
                            final WebView webView = mutipulTm;
                            final   CheckBox cb=mutipulcheckBox;
                            mutipulcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        multipleAnswer.put(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getId(),lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getIndexCode());
                                        answerCard.put(webView.getId(), true);
                                    } else {
                                        multipleAnswer.remove(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(webView.getId()).getLanclassVoteQueItemVOList().get(cb.getId()).getId());
                                        // Example: with options 0 and 2 checked, unchecking 2
                                        // leaves option 0 in the map, so the flag stays true.
                                        // Unchecking 0 as well empties the map and the flag turns
                                        // false.
                                        answerCard.put(webView.getId(), !multipleAnswer.isEmpty());
                                    }
                                    // Each checked option adds its item id with its index code,
                                    // and unchecking removes it. answerCard and list mark the
                                    // question answered while any option is checked.
                                    if (multipleAnswer.isEmpty()) list.remove(webView.getId());
                                    else list.put(webView.getId(), multipleAnswer);
                                }
                            });
                        }
                        vl.add(mutipleView);
                        break;
                }
            }
        }
        // Sized from the pages actually built, so its length is the page count used for the
        // last-page tests.
        imageResIds = new int[vl.size()];
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Serves the pre-built views from vl instead of inflating one per position.
        // instantiateItem returns the view itself, so isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view. It stays in vl with its checkbox state for when the page
                // comes back.
                container.removeView(vl.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = vl.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return vl.size();
            }
        };
        // The adapter is not attached yet, so this reads the pager's starting item. The buttons
        // are set for that page here because onPageSelected has not fired.
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex + 1));
        // With several pages only back is hidden. With exactly one page, back and next are hidden
        // and commit is wired at once, since the page is both first and last. With no pages the
        // else branch shows back.
        if (currentIndex == 0 && imageResIds.length > 1) {
            back.setVisibility(View.GONE);
        } else if (currentIndex == 0 && currentIndex == imageResIds.length - 1) {
            back.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
            // Asks for confirmation before submitting. This handler matches the one that
            // onPageSelected installs for the last page.
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDialog = CommonDialog.createInstance(context);
                    addDialog.show();
                    addDialog.setTitle("提示", null, null);
                    addDialog.setMessage("确认提交？");
                    addDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addDialog.dismiss();
                            addDialog = null;
                            try {
                           // Refuses to submit while any question has no entry in list; Toast
                           // duration 0 is LENGTH_SHORT. With 4 questions and 3 answered, 3 < 4
                           // shows the prompt and nothing is sent.
                           if(list.size()<lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size()){
                               Toast.makeText(QuestionnaireInvestigationDetailActivity.this,"请全部作答后再提交",0).show();
                           }else {
                               // Rebuilt on every confirmed submit, so a second attempt does not
                               // append to the items from the first.
                               lanclassVoteRecordItemVOList.clear();
                               for (Map.Entry<Integer, Map<Long, String>> entry : list.entrySet()) {
                                List<LanclassVoteRecordItemdetail> temp = new ArrayList<LanclassVoteRecordItemdetail>();
                                LanclassVoteRecordItemVO vo = new LanclassVoteRecordItemVO();
                                // Builds one record item per answered question, in HashMap
                                // iteration order. Each item carries only the chosen item ids, not
                                // the text or index codes kept as map values.
                                for (Map.Entry<Long, String> vv : entry.getValue().entrySet()) {
                                    LanclassVoteRecordItemdetail itemdetail = new LanclassVoteRecordItemdetail();
                                    itemdetail.setQueItemId(vv.getKey());
                                    temp.add(itemdetail);
                                }
                                vo.setVoteRecordItemdetails(temp);
                                lanclassVoteRecordItemVOList.add(vo);
                                lanclassVoteRecordVO.setRecordItemVOList(lanclassVoteRecordItemVOList);
                               }
                               // The end reading is taken now, just before submitting, and
                               // compared with the start fields from onCreate.
                               cal = Calendar.getInstance();
                               //时制修改为中国标准时间
                               cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                               hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                               minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                               second2  = String.valueOf(cal.get(Calendar.SECOND));
                               // Elapsed time is built from clock fields, not a timestamp.
                               useTime = DateUtils.usedMinutes(hour1, minute1, second1, hour2, minute2, second2);
                               // Runs only after the record's items and useTime are set.
                               submitVote();
                           }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                    });
                    // Cancel only closes the dialog and changes no answers or items.
                    addDialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addDialog.dismiss();
                        }
                    });


                }
            });
        } else {
            // Reached when there are no pages, or when the starting position is not 0.
            back.setVisibility(View.VISIBLE);
        }
        // The adapter is attached only after the starting button state is set.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                Log.d("tag", "" + i);

            }

            @Override
            public void onPageSelected(int index) {
                // Stores the pager's current item in currentIndex for the back and next handlers,
                // and shows it plus 1 in the counter.
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex + 1));
                if (currentIndex == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }

                // On the last page, commit replaces next, and a fresh commit listener is installed
                // each time that page is selected; with 5 pages this is index 4.
                if (currentIndex == imageResIds.length - 1) {
                    next.setVisibility(View.GONE);
                    commit.setVisibility(View.VISIBLE);
                    commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog = CommonDialog.createInstance(context);
                            addDialog.show();
                            addDialog.setTitle("提示", null, null);
                            addDialog.setMessage("确认提交？");
                            addDialog.setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addDialog.dismiss();
                                    addDialog = null;
                                    try {
                                        // Uses the same completeness check and record building as
                                        // the one-page handler: every question needs an entry in
                                        // list before anything is sent.
                                        if(list.size()<lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size()){
                                            Toast.makeText(QuestionnaireInvestigationDetailActivity.this,"请全部作答后再提交",0).show();
                                        }else {
                                        lanclassVoteRecordItemVOList.clear();
                                        for (Map.Entry<Integer, Map<Long, String>> entry : list.entrySet()) {
                                            List<LanclassVoteRecordItemdetail> temp = new ArrayList<LanclassVoteRecordItemdetail>();
                                            LanclassVoteRecordItemVO vo = new LanclassVoteRecordItemVO();
                                            for (Map.Entry<Long, String> vv : entry.getValue().entrySet()) {
                                                LanclassVoteRecordItemdetail itemdetail = new LanclassVoteRecordItemdetail();
                                                itemdetail.setQueItemId(vv.getKey());
                                                temp.add(itemdetail);
                                            }
                                            vo.setVoteRecordItemdetails(temp);
                                            lanclassVoteRecordItemVOList.add(vo);
                                            lanclassVoteRecordVO.setRecordItemVOList(lanclassVoteRecordItemVOList);

                                        }
                                        // Takes the end clock reading for the time used.
                                        cal = Calendar.getInstance();
                                        //时制修改为中国标准时间
                                        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                        hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                                        minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                                        second2  = String.valueOf(cal.get(Calendar.SECOND));
                                        // The same elapsed-time calculation as in the one-page submit
                                        // handler.
                                        useTime = DateUtils.usedMinutes(hour1, minute1, second1, hour2, minute2, second2);
                                            submitVote();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            addDialog.setCancelButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addDialog.dismiss();
                                }
                            });

                        }
                    });
                } else {
                    // Any page but the last shows next and hides commit. Back was already set
                    // above according to whether the page is the first.
                    next.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("tag", "onPageScrollStateChanged");
            }

        });
    }


    /**
     * Empty, so this screen does nothing on reload.
     */
    @Override
    protected void reload() {
    }
}
