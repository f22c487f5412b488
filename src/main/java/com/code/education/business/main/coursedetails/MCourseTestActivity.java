/*
 * Runs a student's course test: it loads the paper's questions, builds one pager page per
 * question, records the student's choices and typed text as they change, and posts the answers
 * with the time spent. getInfoList fetches the paper and, for each question, builds an answer
 * entry in answerList and a false flag in answerCard at the same index. Only after that does
 * initViewPage inflate the pages, whose listeners write into those entries through the question
 * index stored as a view id. The answer card screen receives answerCard and returns a page number
 * to jump to. Submitting goes through a confirmation dialog on the last page, which works out the
 * minutes used from the clock reading taken in onCreate and then calls submitPaper.
 */
package com.code.education.business.main.coursedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.McourseMaterialVO;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentAnswer;
import com.code.education.business.bean.PaperStudentParam;
import com.code.education.business.bean.PaperStudentQuestionParam;
import com.code.education.business.center.fragment.student.studentBean.TaskDetailInfoVOResult;
import com.code.education.business.center.fragment.student.test.AnswerCardActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Keeps answerList, answerCard and paperQuestionVOList aligned by question index: entry i of each
 * belongs to question i. Pages are added to vl in the same order, and every listener looks up its
 * entry through that index.
 */
public class MCourseTestActivity extends BaseActivity {
    @InjectView(id = R.id.viewPager)
    private ViewPager           viewPager;
    @InjectView(id = R.id.next)
    private TextView            next;
    @InjectView(id = R.id.back)
    private TextView            back;
    @InjectView(id = R.id.answer_card)
    private ImageButton         answer_card;
    @InjectView(id = R.id.page)
    private TextView            page;
    @InjectView(id = R.id.total)
    private TextView            total;
    /**
     * Made visible, and given its click listener, only when the last page is shown, or at start
     * when there is a single page.
     */
    @InjectView(id = R.id.commit)
    private TextView            commit;
    private CommonDialog        addDialog;
    /**
     * Pages built by initViewPage, one per question of type 1 to 4, in question order. The adapter
     * hands these same objects to the pager, so nothing is re-inflated when paging.
     */
    private List<View>          vl              = new ArrayList<View>();
    /**
     * Replaced by the server list in getInfoList. Its order defines the question index used by
     * answerList, answerCard and the stem view ids.
     */
    private List<PaperQuestionVO> paperQuestionVOList         = new ArrayList<PaperQuestionVO>();
    private Context             context;
    private PagerAdapter        pagerAdapter;
    /**
     * Zero-based page now shown. It is updated in onPageSelected and displayed one-based in page.
     */
    private int                 currentIndex    = 0;
    /**
     * Holds the last text typed in any blank; the stored answer itself lives in answerList.
     */
    private String              stuAnswers;
    private PaperInfo           paperInfo;
    /**
     * Holds the label of the last judgement box checked; it is copied into the question's slot 0
     * at once.
     */
    private String              judgeAnswer;
    private McourseMaterialVO   materialInfoVO;
    private String              courseId;
    /**
     * Only its length is read, as the page count, when deciding which of back, next and commit to
     * show.
     */
    private int[]               imageResIds;
    /**
     * Whole minutes spent, computed in the submit dialog and sent as the paper's use time.
     * useTimeSecond is the seconds difference used to round it.
     */
    Integer                     useTime;
    Integer                     useTimeSecond;

    /**
     * Maps question index to an answered flag. Each question is set false on load, and the page
     * listeners keep it current. It is sent to the answer card screen as a Serializable extra,
     * which works because HashMap is serializable.
     */
    Map<Integer, Boolean>       answerCard      = new HashMap<Integer, Boolean>();
    /**
     * Holds one entry per question, each with one answer slot per part, built on load. The
     * listeners fill the slot values, and submitPaper posts them.
     */
    List<PaperStudentQuestionParam> answerList       = new ArrayList<PaperStudentQuestionParam>();

    /**
     * Clock reading at start (from onCreate) as strings; the fields ending in 2 hold the reading
     * taken at submit.
     */
    String                      hour1;
    String                      minute1;
    String                      second1;
    String                      hour2;
    String                      minute2;
    String                      second2;
    Calendar                    cal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.exercise_subject_main);
        // The back arrow stays hidden on the first page; onPageSelected shows it on later pages.
        back.setVisibility(View.GONE);
        // 获取Calendar对象
        cal = Calendar.getInstance();
        // 设置时区
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // Records the start time. Adding 12 to the hour changes nothing in the later difference,
        // because hour2 gets the same offset.
        hour1 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
        minute1 = String.valueOf(cal.get(Calendar.MINUTE));
        second1 = String.valueOf(cal.get(Calendar.SECOND));
    }

    @Override
    protected void setOnClickListener() {
        // Only back, next and answer_card go through onSingleClick; commit gets its own listener
        // in initViewPage.
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        answer_card.setOnClickListener(this);

    }

    @Override
    protected void reload() {
    }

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
                // Opens the answer card with the current answered flags and the material name as
                // title. Request code 4 is matched in onActivityResult, which jumps to the page
                // the card returns.
                Intent intent = new Intent(context, AnswerCardActivity.class);
                intent.putExtra("map", (Serializable) answerCard);
                intent.putExtra("title", materialInfoVO.getName());
                startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * Moves one page back with a smooth scroll. The page change listener in initViewPage also
     * updates currentIndex and this label once the page changes.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }

    /**
     * Advances one page, or shows a last-question toast when currentIndex is already the last
     * index. With 5 questions, index 4 stops here.
     */
    private void doShowNext(View v) {
        if (currentIndex < paperQuestionVOList.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            CommonToast.commonToast(this, "已是最后一题");
        }
        page.setText(String.valueOf(currentIndex+1));
    }

    @Override
    protected void initView() {
        // context is set here and used by the toasts, dialogs and the answer card intent. The
        // material info and course id come from the starting intent under "info" and "courseId"
        // and must be read before the fetch.
        context = this.getActivity();
        showTopBackRefresh();
        materialInfoVO = (McourseMaterialVO) getIntent().getSerializableExtra("info");
        courseId = (String) getIntent().getSerializableExtra("courseId");
        showTopTitle(materialInfoVO.getName());
        getInfoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    Integer num = (Integer) data.getSerializableExtra("num");
                    viewPager.setCurrentItem(num, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Strips trailing zeros after a decimal point, then a dangling point. "5.0" becomes "5." and
     * then "5", and "2.50" becomes "2.5". "100" is untouched because it has no point, and "100.0"
     * becomes "100". The check needs a point past index 0, so ".50" is returned as is.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Fetches the unanswered paper for the material's testId, sending the stored token as a
     * header, and on success builds the answer slots and pages. A failed request or a non-success
     * result only shows a toast; the progress spinner is cancelled on every path.
     */
    private void getInfoList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("paperId", String.valueOf(materialInfoVO.getTestId()));
        String url = BaseUrl.getUrl("/app/studentPaperAndQuestion/queryNoAnswerPaperList");
        OkHttpUtils.get().url(url).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        TaskDetailInfoVOResult result = new TaskDetailInfoVOResult();
                        try {
                            // The response is parsed with the shared Jackson mapper; a parse error
                            // lands in the catch below and is shown as a toast.
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    TaskDetailInfoVOResult.class);
                            if (result.isSuccess()) {
                                paperQuestionVOList = result.getObj().getPaperQuestionVOList();
                                paperInfo = result.getObj().getPaperInfo();
                                // A null or empty list builds nothing, so no pages, page label or
                                // total are set.
                                if (paperQuestionVOList != null && paperQuestionVOList.size() != 0) {
                                    for (int i = 0; i < paperQuestionVOList.size(); i++) {
                                        PaperStudentQuestionParam paperStudentQuestionParam = new PaperStudentQuestionParam();
                                        List<PaperStudentAnswer> paperStudentAnswerList = new ArrayList<PaperStudentAnswer>();
                                        // The slot layout depends on the question type. A
                                        // judgement question (type 3) gets one slot holding only
                                        // the question id, and its true and false boxes set that
                                        // slot's code. A fill-in question (type 4) gets one slot
                                        // per detail carrying the detail id and its index code.
                                        // Every other type gets one slot per detail with the
                                        // detail id, so slot j matches option j.
                                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getType() == 3) {
                                            PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                                            paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                                            paperStudentAnswerList.add(paperStudentAnswer);
                                        } else if (paperQuestionVOList.get(i).getQuestionInfoVO().getType() == 4) {
                                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
                                                    .size(); j++) {
                                                PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                                                paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                                                paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                                                paperStudentAnswer.setIndexCode(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                                paperStudentAnswerList.add(paperStudentAnswer);
                                            }
                                        } else {
                                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
                                                    .size(); j++) {
                                                PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                                                paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                                                paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                                                paperStudentAnswerList.add(paperStudentAnswer);
                                            }
                                        }
                                        paperStudentQuestionParam.setPaperStudentAnswerList(paperStudentAnswerList);
                                        paperStudentQuestionParam.setQuestionId(paperQuestionVOList.get(i).getQuestionId());
                                        // answerList and answerCard are filled at index i, keeping
                                        // them aligned with paperQuestionVOList, which the page
                                        // listeners rely on.
                                        answerList.add(paperStudentQuestionParam);
                                        answerCard.put(i, false);
                                    }
                                    // Pages are built only after every slot exists, because the
                                    // listeners index straight into answerList.
                                    initViewPage();
                                    page.setText(String.valueOf(currentIndex+1));
                                    // total shows "/n", for example "/12" beside a page label of
                                    // "1".
                                    total.setText("/" + String.valueOf(paperQuestionVOList.size()));
                                }
                            } else {
                                CommonToast.commonToast(context, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(context, e.getMessage());
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Posts the answers as JSON with the course id, time used, paper id and the student id from
     * stored login data. useTime must be set first, which the confirm dialog does just before
     * calling this.
     */
    private void submitPaper() {
        showProgress();
        List<List<PaperStudentAnswer>> fullAnswerLists = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            // Drops slots where neither an option code nor typed text was set, so only answered
            // parts are posted. Copies are pruned; the full lists, which match the per-detail
            // layout built in getInfoList, are put back once the json is written.
            fullAnswerLists.add(answerList.get(i).getPaperStudentAnswerList());
            answerList.get(i).setPaperStudentAnswerList(new ArrayList<PaperStudentAnswer>(fullAnswerLists.get(i)));
            for (int j = 0; j < answerList.get(i).getPaperStudentAnswerList().size(); j++) {
                // Removing at j and stepping j back one rechecks the element that slid into slot
                // j, so slots [A, empty, empty, B] prune to [A, B]. Fill-in slots carry their
                // blank's index code from getInfoList, so they are kept even when no text was
                // typed, unless that code was null.
                if (answerList.get(i).getPaperStudentAnswerList().get(j).getIndexCode() == null
                        && answerList.get(i).getPaperStudentAnswerList().get(j)
                                .getStudentAnswer() == null) {
                    answerList.get(i).getPaperStudentAnswerList().remove(j);
                    j = j - 1;
                }
            }
        }
        PaperStudentParam param = new PaperStudentParam();
        param.setPaperStudentQuestionParamList(answerList);
        // courseId is parsed from the string passed in the intent; a value that is not a number
        // throws here, and the caller's catch prints it.
        param.setMcourseId(Long.valueOf(courseId));
        param.setUseTime(useTime);
        param.setPaperId(materialInfoVO.getTestId());
        param.setStudentId(WorkApplication.getmSpUtil().getModel().getId());
        // If serialization fails, this empty string stays and is what gets posted.
        String jsonString = "";
        try {
            jsonString = ObjectMapperFactory.getInstance().writeValueAsString(param);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Restores the full slot lists whether or not serialization worked, so later edits still
        // index slots by detail position.
        for (int i = 0; i < answerList.size(); i++) {
            answerList.get(i).setPaperStudentAnswerList(fullAnswerLists.get(i));
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(BaseUrl.getUrl("/app/studentPaperAndQuestion/commitMcourseTest")).addHeader("token", WorkApplication.getmSpUtil().getToken()).post(body).build())
                .enqueue(new JsonCallback(this) {
                    @Override
                    public void onErrorCall(Call call, IOException e) {
                        CommonToast.commonToast(context, e.getMessage());
                        cancelProgress();
                        Log.e("sss", "onFailure");
                    }

                    @Override
                    public void onResponseCall(Call call, String response) throws IOException {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    CommonResult.class);
                            // On success it shows the server message and finishes, asking the
                            // caller to refresh. On failure it shows the message and stays, so the
                            // student can submit again.
                            if (result.isSuccess()) {
                                cancelProgress();
                                CommonToast.commonToast(context, result.getMsg());
                                finishWithNeedRefresh();
                            } else {
                                cancelProgress();
                                CommonToast.commonToast(context, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Applies the shared WebView settings to every stem, option and analysis view: UTF-8 text,
     * network images allowed, mixed http and https content allowed from API 21, and no scroll bars
     * or scroll container.
     */
    private void setStyte(WebView tm) {
        tm.getSettings().setDefaultTextEncodingName("UTF-8");
        tm.getSettings().setBlockNetworkImage(false);
        // 5.0以上允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= 21) {
            tm.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 如果页面中有图片，加载图片
        tm.getSettings().setBlockNetworkImage(false);
        // 取消滚动条
        tm.setScrollContainer(false);
        tm.setHorizontalScrollBarEnabled(false);
        tm.setVerticalScrollBarEnabled(false);
    }

    /**
     * Inflates one page per question by type and wires listeners that write answers into
     * answerList and flags into answerCard, then builds the adapter and the page change handling.
     * Each page stores its question index as the id of its stem WebView, and each option or blank
     * stores its detail index as its own id. The listeners read those ids back rather than relying
     * on loop counters.
     */
    private void initViewPage() {
        if (paperQuestionVOList != null && paperQuestionVOList.size() > 0) {
            for (int i = 0; i < paperQuestionVOList.size(); i++) {
                // Going by the layouts used, type 1 is single choice, 2 multiple choice, 3
                // judgement and 4 fill in the blank. A question of any other type gets no page.
                switch (paperQuestionVOList.get(i).getQuestionInfoVO().getType().byteValue()) {
                    case 1:
                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.single_choice_question, null);
                        LinearLayout layout_real_score1 = (LinearLayout) view1.findViewById(R.id.layout_real_score);
                        layout_real_score1.setVisibility(View.GONE);
                        WebView tm = (WebView) view1.findViewById(R.id.tm);
                        LinearLayout correct_answer_and_analysis_layout = (LinearLayout) view1.findViewById(R.id.correct_answer_and_analysis_layout);
                        // The answer and analysis block is hidden whenever materialInfoVO is set,
                        // which holds here because initView already read its name.
                        if (materialInfoVO != null) {
                            correct_answer_and_analysis_layout.setVisibility(View.GONE);
                        }
                        final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
                        // Tracks the checked option for this question only, mapping question index
                        // to option index, with -1 for none. Each question gets its own map and
                        // checkBoxList.
                        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
                        map.put(i, -1);
                        setStyte(tm);
                        TextView tv = (TextView) view1.findViewById(R.id.score);
                        // The stem view's id is overwritten with the question index i, and the
                        // option listeners read it back to find the answer entry.
                        tm.setId(i);
                        // The point value is shown without trailing zeros, so 2.0 shows as 2.
                        tv.setText(subZeroAndDot(paperQuestionVOList.get(i).getPoint() + ""));
                        LinearLayout tt = (LinearLayout) view1.findViewById(R.id.details_layout);
                        TextView dn = (TextView) view1.findViewById(R.id.dn);
                        WebView jx = (WebView) view1.findViewById(R.id.jx);
                        setStyte(jx);
                        // The stem, reference answer and analysis are loaded even though the
                        // answer block is hidden.
                        tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        dn.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        jx.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);

                        for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            tt.addView(view);
                            final CheckBox indexCode = (CheckBox) view.findViewById(R.id.indexCode);
                            checkBoxList.add(indexCode);
                            WebView content = (WebView) view.findViewById(R.id.content);
                            content.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                            setStyte(content);
                            // The box id j is both its position in checkBoxList and its slot index
                            // in the question's answer list.
                            indexCode.setId(j);
                            // Each option's index code is shown as the box hint.
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                            }
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent() != null) {
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
                            }
                            final HashMap<Integer, Integer> finalMap = map;
                            indexCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        if (isChecked) {
                                            // Single choice is enforced by hand. Checking a box
                                            // unchecks the previously checked one, whose own
                                            // listener runs at once and resets the map to -1, the
                                            // flag to false and its slot code to null. Only after
                                            // that are the new option, the true flag and this
                                            // slot's code recorded, so the final state reflects
                                            // the new choice. For example, with B checked, tapping
                                            // C clears B's slot and then sets C's.
                                            if (finalMap.get(tm.getId()) != -1) {
                                                CheckBox c = checkBoxList.get(finalMap.get(tm.getId()));
                                                if (c != null)
                                                    c.setChecked(false);
                                            }
                                            finalMap.put(tm.getId(), indexCode.getId());

                                            answerCard.put(tm.getId(), true);
                                            // Copies the option's index code into slot j of this
                                            // question; submitPaper keeps only slots that have a
                                            // code or text.
                                            answerList.get(tm.getId()).getPaperStudentAnswerList().get(indexCode.getId()).setIndexCode(paperQuestionVOList.get(tm.getId()).getQuestionInfoVO().getQuestionDetailList().get(indexCode.getId()).getIndexCode());
                                        } else {
                                            finalMap.put(tm.getId(), -1);
                                            answerCard.put(tm.getId(), false);
                                            // Unchecking the only checked box leaves the question
                                            // with no code in any slot and marks it unanswered.
                                            answerList.get(tm.getId()).getPaperStudentAnswerList().get(indexCode.getId()).setIndexCode(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                        vl.add(view1);
                        break;
                    case 2:
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_questions, null);
                        LinearLayout layout_real_score2 = (LinearLayout) view2.findViewById(R.id.layout_real_score);
                        layout_real_score2.setVisibility(View.GONE);
                        LinearLayout correct_answer_and_analysis_layout2 = (LinearLayout) view2.findViewById(R.id.correct_answer_and_analysis_layout);
                        if (materialInfoVO != null) {
                            correct_answer_and_analysis_layout2.setVisibility(View.GONE);
                        }
                        TextView score2 = (TextView) view2.findViewById(R.id.score);
                        WebView content2 = (WebView) view2.findViewById(R.id.tm);
                        setStyte(content2);
                        content2.setId(i);
                        LinearLayout ll = (LinearLayout) view2.findViewById(R.id.details_layout);
                        TextView dn2 = (TextView) view2.findViewById(R.id.dn);
                        WebView jx2 = (WebView) view2.findViewById(R.id.jx);
                        setStyte(jx2);
                        score2.setText(subZeroAndDot(paperQuestionVOList.get(i).getPoint() + ""));
                        content2.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        dn2.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        jx2.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        // Each option's box id j is its slot index. Unlike single choice, the
                        // boxes are independent and any number may be checked.
                        for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            ll.addView(view);
                            CheckBox indexCode2 = (CheckBox) view.findViewById(R.id.indexCode);
                            WebView content3 = (WebView) view.findViewById(R.id.content);
                            indexCode2.setId(j);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
                                indexCode2.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                            }
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent() != null) {
                                setStyte(content3);
                                content3.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
                            }
                            final CheckBox finalIndexCode = indexCode2;
                            finalIndexCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // For multiple choice, each checked box fills its own
                                        // slot. An uncheck marks the question unanswered on the
                                        // card only when no other box stays checked.
                                        answerCard.put(content2.getId(), true);
                                        answerList.get(content2.getId()).getPaperStudentAnswerList().get(finalIndexCode.getId()).setIndexCode(paperQuestionVOList.get(content2.getId()).getQuestionInfoVO().getQuestionDetailList().get(finalIndexCode.getId()).getIndexCode());
                                    } else {
                                        answerList.get(content2.getId()).getPaperStudentAnswerList().get(finalIndexCode.getId()).setIndexCode(null);
                                        answerCard.put(content2.getId(), answerList.get(content2.getId()).hasCheckedOption());
                                    }
                                }
                            });
                        }
                        vl.add(view2);
                        break;
                    case 3:
                        // The scored-result area is hidden, as on the other question types.
                        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.judgement_question, null);
                        LinearLayout correct_answer_and_analysis_layout3 = (LinearLayout) view3.findViewById(R.id.correct_answer_and_analysis_layout);
                        LinearLayout layout_real_score3 = (LinearLayout) view3.findViewById(R.id.layout_real_score);
                        layout_real_score3.setVisibility(View.GONE);
                        TextView scores3 = (TextView) view3.findViewById(R.id.score);
                        final WebView tm3 = (WebView) view3.findViewById(R.id.tm);
                        if (materialInfoVO != null) {
                            correct_answer_and_analysis_layout3.setVisibility(View.GONE);
                        }
                        setStyte(tm3);
                        tm3.setId(i);
                        HashMap<Integer, Integer> map3 = new HashMap<Integer, Integer>();
                        final CheckBox cb1 = (CheckBox) view3.findViewById(R.id.cb1);
                        final CheckBox cb2 = (CheckBox) view3.findViewById(R.id.cb2);
                        TextView dn3 = (TextView) view3.findViewById(R.id.dn);
                        WebView jx3 = (WebView) view3.findViewById(R.id.jx);
                        setStyte(jx3);
                        // The two boxes act as a pair: checking one unchecks the other, whose
                        // listener first clears slot 0 and the flag. This one then sets the flag
                        // and writes its label into slot 0, "正确" for the first box and "错误" for
                        // the second. Unchecking the checked box leaves the question unanswered.
                        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (cb1.isChecked()) {
                                    cb1.setChecked(true);
                                    cb2.setChecked(false);
                                    judgeAnswer = "正确";
                                    answerCard.put(tm3.getId(), true);
                                    // Slot 0 is the single slot built for type 3 questions in
                                    // getInfoList.
                                    answerList.get(tm3.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
                                } else {
                                    answerCard.put(tm3.getId(), false);
                                    answerList.get(tm3.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
                                }
                            }
                        });
                        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (cb2.isChecked()) {
                                    cb1.setChecked(false);
                                    cb2.setChecked(true);
                                    judgeAnswer = "错误";
                                    answerCard.put(tm3.getId(), true);
                                    answerList.get(tm3.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
                                } else {
                                    answerCard.put(tm3.getId(), false);
                                    answerList.get(tm3.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
                                }
                            }
                        });
                        scores3.setText(subZeroAndDot(paperQuestionVOList.get(i).getPoint() + ""));
                        tm3.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        dn3.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        jx3.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        vl.add(view3);
                        break;
                    case 4:
                        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blank_question_stu, null);
                        LinearLayout layout_real_score4 = (LinearLayout) view4.findViewById(R.id.layout_real_score);
                        layout_real_score4.setVisibility(View.GONE);
                        TextView score4 = (TextView) view4.findViewById(R.id.score);
                        LinearLayout correct_answer_and_analysis_layout4 = (LinearLayout) view4.findViewById(R.id.correct_answer_and_analysis_layout);
                        if (materialInfoVO != null) {
                            correct_answer_and_analysis_layout4.setVisibility(View.GONE);
                        }
                        final WebView content4 = (WebView) view4.findViewById(R.id.tm);
                        TextView dn4 = (TextView) view4.findViewById(R.id.dn);
                        WebView jx4 = (WebView) view4.findViewById(R.id.jx);
                        content4.setId(i);
                        setStyte(content4);
                        setStyte(jx4);
                        LinearLayout ll2 = (LinearLayout) view4.findViewById(R.id.details_layout);
                        // A null detail list gives the page no blanks.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int k = 0; k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k++) {
                                // Only details with an answer get an input. The edit id k keeps
                                // the detail index, so text lands in slot k even when earlier
                                // details were skipped.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getAnswer() != null) {
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blanks_subitem_stu, null);
                                    ll2.addView(view);
                                    final EditText edit = (EditText) view.findViewById(R.id.edit);
                                    TextView indexCode3 = (TextView) view.findViewById(R.id.indexCode);
                                    indexCode3.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                    edit.setId(k);
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null) {
                                        edit.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                    }
                                    // Only afterTextChanged acts. Each change rewrites the slot
                                    // with the whole current text, so clearing the field leaves an
                                    // empty string rather than null.
                                    edit.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // The text is stored in this blank's slot. The
                                            // question is answered while any blank holds text.
                                            stuAnswers = s.toString();
                                            answerList.get(content4.getId()).getPaperStudentAnswerList().get(edit.getId()).setStudentAnswer(stuAnswers);
                                            answerCard.put(content4.getId(), answerList.get(content4.getId()).hasFilledBlank());
                                        }
                                    });
                                }
                            }
                        }
                        score4.setText(subZeroAndDot(paperQuestionVOList.get(i).getPoint() + ""));
                        content4.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        dn4.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        jx4.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        vl.add(view4);
                        break;
                }
            }
        }

        // Sized to the page count; only its length is used below and in onPageSelected.
        imageResIds = new int[vl.size()];
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // All pages are built up front and held in vl, so instantiateItem re-adds the same view
        // and destroyItem only detaches it. Checked boxes and typed text therefore survive paging
        // away and back.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return vl.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = vl.get(position);

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(vl.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys, so identity comparison is enough.
                return view == object;
            }

        };
        // Before the adapter is set the pager reports item 0, so this sets up the first page's
        // buttons. With several pages only back is hidden. With exactly one page, back and next
        // are hidden and commit is shown at once, because the page change listener added below
        // reacts only to later page changes.
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex+1));
        if (currentIndex == 0 && imageResIds.length > 1) {
            back.setVisibility(View.GONE);
        } else if (currentIndex == 0 && currentIndex == imageResIds.length - 1) {
            back.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
            // Asks for confirmation before submitting. The positive button records the end time,
            // derives useTime and calls submitPaper, while cancel only closes the dialog.
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDialog = CommonDialog.createInstance(context);
                    addDialog.show();
                    addDialog.setTitle("提示", null, null);
                    addDialog.setMessage("确认提交？");
                    addDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                            addDialog = null;
                            try {
                                // 获取Calendar对象
                                cal = Calendar.getInstance();
                                // 设置时区
                                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
                                minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                                second2 = String.valueOf(cal.get(Calendar.SECOND));
                                // Elapsed minutes since the stamp taken in onCreate, adjusted by
                                // the seconds difference. Start at 5:10 and submit at 5:25:
                                // minutes 0, seconds 15, so useTime is 1. Start at 5:10 and submit
                                // at 7:45: minutes 2, seconds 35, so useTime is 3. A seconds
                                // difference of exactly 30, zero or negative leaves a non-zero
                                // minute count as it is.
                                useTimeSecond = Integer.valueOf(second2) - Integer.valueOf(second1);
                                useTime = Integer.valueOf(minute2) - Integer.valueOf(minute1);
                                useTime = useTime + (Integer.valueOf(hour2) - Integer.valueOf(hour1)) * 60;
                                // Crossing midnight makes the sum negative, and adding a day
                                // corrects it. Start 23:50 and submit 00:10: minutes -40, hours
                                // (12 - 35) * 60 = -1380, total -1420, plus 1440 gives 20.
                                if (useTime < 0) {
                                    useTime = useTime + 24 * 60;
                                }
                                // The non-short-circuit & still evaluates both sides; both are
                                // plain comparisons, so the result is the same as with &&.
                                if ((useTimeSecond > 0) & (useTime == 0)) {
                                    useTime = 1;
                                } else if ((useTimeSecond > 30) & (useTime > 0)) {
                                    useTime = useTime + 1;
                                }
                                // Any exception in the time math or in submitPaper is printed, and
                                // the dialog stays closed.
                                submitPaper();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    addDialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // The adapter is set before the listener is added, so the first page is never reported
        // through onPageSelected.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("tag", position + "");
            }

            @Override
            public void onPageSelected(final int position) {
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex+1));
                if (currentIndex == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
                // On the last page commit replaces next and gets a fresh listener each time the
                // page is reached; leaving it restores next and hides commit.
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
                                public void onClick(View v) {
                                    addDialog.dismiss();
                                    addDialog = null;
                                    try {
                                        // Same elapsed-time computation as in the single-page
                                        // dialog above, measured from the stamp taken in onCreate.
                                        cal = Calendar.getInstance();
                                        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                        hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
                                        minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                                        second2 = String.valueOf(cal.get(Calendar.SECOND));
                                        useTimeSecond = Integer.valueOf(second2) - Integer.valueOf(second1);
                                        useTime = Integer.valueOf(minute2) - Integer.valueOf(minute1);
                                        useTime = useTime + (Integer.valueOf(hour2) - Integer.valueOf(hour1)) * 60;
                                        if (useTime < 0) {
                                            useTime = useTime + 24 * 60;
                                        }
                                        if ((useTimeSecond > 0) & (useTime == 0)) {
                                            useTime = 1;
                                        } else if ((useTimeSecond > 30) & (useTime > 0)) {
                                            useTime = useTime + 1;
                                        }
                                        submitPaper();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            addDialog.setCancelButton(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog; nothing is recorded, and the
                                    // next tap on commit builds a new dialog.
                                    addDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    next.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });
    }

}
