/*
 * Shows a student's graded exam one question per page. initView reads the exam objects, the
 * starting page index and the score from the Intent, and sets the title and total score.
 * getInfoList then fetches the per-question details from the server. On success, initViewPage
 * inflates one page for each single-choice, multiple-choice, judgement or fill-in question into
 * vl, sets a ViewPager adapter over that list and jumps to the requested question. From then on
 * the page-change listener keeps currentIndex, the page counter and the previous, next and end
 * buttons in step, and the buttons move the pager one page at a time.
 */
package com.code.education.business.center.fragment.student.Classroom.exam;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.PaperStudentQuestion;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 学生端考试结果Actvity
 *
 */
public class StuExamResultActivity extends BaseActivity {
    /**
     * Style block put in front of analysis HTML so WebView text is 13px with 20px line height and
     * grey paragraphs.
     */
    public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";

    /**
     * Same sizing as CSS_STYLE but with orange paragraphs; used only for the expected fill-in
     * answers, so they read differently from the student's own answers.
     */
    public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";
    /**
     * Shows the 1-based number of the current page, always currentIndex + 1.
     */
    @InjectView(id = R.id.page)
    private TextView page;
    /**
     * Shows "/" followed by the number of built pages, so with page it reads like "3" "/10".
     */
    @InjectView(id = R.id.total)
    private TextView total;
    /**
     * Shows the exam's total score with trailing zeros removed by subZeroAndDot.
     */
    @InjectView(id = R.id.score)
    private TextView score;
    // 展示试题ViewPage
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    // 下一题按钮
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    // 上一题按钮
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    // 结束按钮
    @InjectView(id = R.id.end_btn)
    private TextView end_btn;

    /**
     * Exam task from the "model" extra. When present it decides both the title and the paperId
     * sent to the server.
     */
    private LanclassExamTaskVO model;
    /**
     * Task from the "teacherModel" extra. It is used for title and paperId only when neither model
     * nor info is present.
     */
    private LanclassExamTask model1;
    /**
     * Task from the "info" extra. It is the second choice, after model, for title and paperId.
     */
    private LanclassTask info;
    /**
     * Graded paper from the "examInfo" extra. It supplies paperStudentId for the request and the
     * total score shown in score.
     */
    private PaperStudentQuestion examInfo;

    /**
     * Score text from the "score" extra, the alternative source for the score view in initView.
     */
    private String score1;

    /**
     * Adapter built in initViewPage over vl. It stays null if the server returns no questions.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Prebuilt pages, one per displayable question, in list order. The pager adapter and the page
     * count read it.
     */
    private List<View> vl = new ArrayList<>();

    /**
     * Replaced by the parsed server response in getInfoList. initViewPage builds pages from it in
     * order.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<>();

    /**
     * Zero-based index of the page on screen. It mirrors viewPager.getCurrentItem() after the
     * first jump and after each onPageSelected.
     */
    private int currentIndex;

    /**
     * Index of the page to open first, taken from the "number" extra.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen style before the layout is inflated.
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_result_stu);
    }


    @Override
    protected void setOnClickListener() {
        // All three buttons use this activity as listener, so their clicks arrive in
        // onSingleClick.
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Routes by view id: next and previous move the pager, and end closes the screen through
        // finishWithNeedRefresh.
        switch (v.getId()) {
            case R.id.next_btn:
                doShowNext(v);
                break;
            case R.id.last_btn:
                doShowPrevious(v);
                break;
            case R.id.end_btn:
                finishWithNeedRefresh();
                break;
        }
    }

    /**
     * 上一题页面动画设置
     *
     * @param v
     */
    private void doShowPrevious(final View v) {
        // Moves back only when not on the first page, so the pager is never asked for index -1.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        // Refreshes the counter from currentIndex, which the page-change listener updates when the
        // page changes.
        page.setText(currentIndex + 1 + "");
    }

    /**
     * 下一题页面动画设置
     *
     * @param v
     */
    private void doShowNext(final View v) {
        // Stops at the last page and shows a toast instead. With 5 pages, currentIndex 4 >= 4
        // gives the toast. With no pages, 0 >= -1 also gives the toast.
        if (currentIndex >= vl.size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        page.setText(currentIndex + 1 + "");
    }


    /**
     * Strips trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character. For example, "12.50" becomes "12.5" and "3.00" becomes "3." and then "3". "100"
     * has no dot, so it keeps its zeros, and ".50" has its dot at index 0, so it is left
     * unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // Reads every exam object from the Intent extras; any of model, info and teacherModel may
        // be absent.
        model = (LanclassExamTaskVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        examInfo = (PaperStudentQuestion) getIntent().getSerializableExtra("examInfo");

        // The caller must supply "number" as an Integer, because it is unboxed into an int here.
        number = (Integer) getIntent().getSerializableExtra("number");

        score1 = (String) getIntent().getSerializableExtra("score");
        //学生课堂测试结果
        model1 = (LanclassExamTask) getIntent().getSerializableExtra("teacherModel");

        // The title comes from model, then info, then model1, the same order getInfoList uses to
        // pick paperId.
        if (model != null) {
            showTopTitle(model.getPaperTitle());
        } else if (info != null) {
            showTopTitle(info.getTaskTitle());
        } else {
            showTopTitle(model1.getPaperTitle());
        }
        if (score != null) {
            // The total score is formatted through subZeroAndDot, so a value that prints as "85.0"
            // shows as "85".
            score.setText(subZeroAndDot(String.valueOf(examInfo.getScore())));
        } else {
            score.setText(subZeroAndDot(score1));
        }
        // Runs after all extras are read, because the request needs examInfo and one of the three
        // task objects.
        getInfoList();
    }


    /**
     * 获取试题列表信息
     */
    private void getInfoList() {
        // The progress indicator shown here is cancelled in the error callback and after every
        // response is handled.
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The request names the student's paper and the paper itself. paperId is chosen with the
        // same precedence as the title.
        params.put("paperStudentId", String.valueOf(examInfo.getPaperStudentId()));
        if (model != null) {
            params.put("paperId", String.valueOf(model.getPaperId()));
        } else if (info != null) {
            params.put("paperId", String.valueOf(info.getPaperId()));
        } else {
            params.put("paperId", String.valueOf(model1.getPaperId()));
        }


        // GET request carrying the stored login token in a "token" header; the reply arrives on
        // the callbacks below.
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/examTask/answerQuestionDetail"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network or HTTP error, shows the exception message and hides the
                        // progress indicator. No pages are built.
                        CommonToast.commonToast(StuExamResultActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponseCall(String response, int id) {

                        CommonResult commmon = new CommonResult();
                        try {
                            // The response is first read into the generic CommonResult envelope,
                            // and then its success flag and obj are checked.
                            commmon = ObjectMapperFactory.getInstance()
                                    .readValue(response, CommonResult.class);
                            if (commmon.isSuccess()) {

                                // obj arrives as an untyped list. It is written back to JSON text
                                // with Gson and reread as a JSONArray so parseCommenListInfo can
                                // map each entry to StudentQuestion.
                                List resultList = (List) commmon.getObj();
                                //通过gson 对象，将上述的对象转换为json数组数据
                                Gson gson = new Gson();
                                String gsonArray = gson.toJson(resultList);
                                //将json数组数据转化为 jsonArray对象
                                JSONArray json = null;
                                try {
                                    json = new JSONArray(gsonArray);
                                } catch (JSONException e) {

                                    // A parse failure here leaves json null, and it is still
                                    // passed on to parseCommenListInfo.
                                    e.printStackTrace();
                                }
                                //将 json数组 转换成 StudentQuestion 对象列表
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(json, StudentQuestion.class);

                                // An empty or null result builds no pages, so the adapter is never
                                // set and the counter and buttons stay as they are.
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    initViewPage();
                                }

                            } else {
                                // The server reported failure, so its message is shown as a toast.
                                CommonToast.commonToast(StuExamResultActivity.this, commmon.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            // Any exception while reading the response is shown as a toast and
                            // does not escalate further.
                            CommonToast.commonToast(StuExamResultActivity.this, e.getMessage());
                        }
                        // Hides the progress indicator after every response outcome, success or
                        // failure.
                        cancelProgress();
                    }
                });
    }

    @Override
    protected void reload() {

    }

    /**
     * webview设置内容样式
     */
    private void setStyte(WebView webView) {
        // Prepares a WebView that renders HTML snippets inline: UTF-8 text, network images
        // allowed, and no scroll bars or scrolling of its own, so the page layout around it does
        // the scrolling.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, lets content loaded over http appear even when the surrounding page is
            // treated as secure. Without this, images in the question HTML may not load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        if (studentQuestionList != null && studentQuestionList.size() > 0) {

            for (int i = 0; i < studentQuestionList.size(); i++) {
                View view = null;
                // Types 1 to 4 each get their own layout. Any other type adds no page, so vl, and
                // the page numbers shown, can be shorter than studentQuestionList.
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1://单选
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.single_choice_question_result, null);
                        WebView tm = view.findViewById(R.id.tm);

                        ImageView isRight = view.findViewById(R.id.isRight);

                        TextView realScore = view.findViewById(R.id.real_score);

                        TextView seScore = view.findViewById(R.id.score);

                        // Score and point are shown as whole numbers: longValue drops the fraction
                        // first, so 2.5 shows as "2". Score fills the score view and point fills
                        // real_score.
                        seScore.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));

                        realScore.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));

                        LinearLayout details_layout = view.findViewById(R.id.details_layout);

                        WebView jx = view.findViewById(R.id.jx);
                        setStyte(tm);
                        setStyte(jx);
                        // The stem and analysis HTML are loaded without a style block. Inside the
                        // option loop below, the analysis is loaded again with CSS_STYLE.
                        tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx.loadDataWithBaseURL(null,  studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);

                        // Adds one read-only option row per answer choice to details_layout, each
                        // with a letter box and its HTML content.
                        for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                            View item = LayoutInflater.from(getActivity()).inflate(
                            R.layout.choice_subitem_layout_stu, null);
                            details_layout.addView(item);
                            CheckBox indexCode = item.findViewById(R.id.indexCode);
                            WebView content = item.findViewById(R.id.content);
                            setStyte(content);
                            tm.loadDataWithBaseURL(null,  studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                            jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                            // Marks the letter box by outcome. A selected option gets the filled
                            // white style whether or not it is correct. A correct option the
                            // student missed gets the unselected_notes black style. An unselected
                            // wrong option keeps the layout default.
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect() && studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                } else if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect() && !studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                } else if (!studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect() && studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.black));
                                }
                                // Option boxes are display-only and cannot be toggled.
                                indexCode.setClickable(false);
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getContent() != null) {
                                content.loadDataWithBaseURL(null,  studentQuestionList.get(i).getQuestionDetail().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                        }
                        // The overall right or wrong icon follows the question-level isCorrect
                        // flag, not the individual options.
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }

                        // The reference answer area gets one row per correct option, holding that
                        // option's indexCode. For example, if options B and D are correct it shows
                        // "B" and "D".
                        LinearLayout details_CKDN = view.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    View items = LayoutInflater.from(getActivity()).inflate(
                                                R.layout.dxtckdn_layout, null);
                                    TextView content = items.findViewById(R.id.content);
                                    details_CKDN.addView(items);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                }
                            }
                        }
                        // The finished page is appended in question order, so the page index
                        // matches the order of the supported questions.
                        vl.add(view);
                        break;
                    case 2://多选

                        // The multiple-choice page uses the same score, icon and reference-answer
                        // rules as single choice. The difference is that every option the student
                        // selected is highlighted, with no separate style for correct-but-missed
                        // options.
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.multiple_choice_question_result, null);
                        TextView real_scores = view.findViewById(R.id.real_score);

                        TextView my_scores = view.findViewById(R.id.score);

                        WebView msjx_tm = view.findViewById(R.id.tm);
                        setStyte(msjx_tm);

                        ImageView resultInconM = view.findViewById(R.id.isRight);

                        LinearLayout details_layoutM = view.findViewById(R.id.details_layout);

                        WebView msjx_mjx = view.findViewById(R.id.jx);
                        setStyte(msjx_mjx);
                        my_scores.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));

                        real_scores.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));

                        msjx_tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        msjx_mjx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);

                        if (studentQuestionList.get(i).getIsCorrect()) {
                            resultInconM.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            resultInconM.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }

                        for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                            View itemM = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.multiple_choice_subitem_layout_stu, null);
                            details_layoutM.addView(itemM);
                            CheckBox indexCode = itemM.findViewById(R.id.indexCode);
                            WebView content = itemM.findViewById(R.id.content);
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                indexCode.setClickable(false);
                                // Only the student's selection changes the box style; correctness
                                // is shown through the reference answer rows below.
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }
                            }

                            // The option WebView is styled and loaded only when the option has
                            // content, otherwise it stays blank.
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getContent() != null) {
                                setStyte(content);
                                content.loadDataWithBaseURL(null,  studentQuestionList.get(i).getQuestionDetail().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                        }
                        // One reference row is added per option flagged correct, matching the
                        // single-choice rule above.
                        LinearLayout details_CKDN_MS = view.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    View item = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.dxtckdn_layout, null);
                                    TextView content = item.findViewById(R.id.content);
                                    details_CKDN_MS.addView(item);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                }
                            }
                        }
                        vl.add(view);
                        break;
                    case 3://判断

                        // The judgement page uses two fixed checkboxes, cb1 and cb2, instead of a
                        // generated option list.
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.judgement_question_result, null);
                        TextView real_scorePD = view.findViewById(R.id.real_score);

                        TextView my_scorePD = view.findViewById(R.id.score);

                        WebView tmPD = view.findViewById(R.id.tm);
                        setStyte(tmPD);
                        TextView dnPD = view.findViewById(R.id.dn);
                        ImageView resultIcon = view.findViewById(R.id.isRight);

                        CheckBox cb1 = view.findViewById(R.id.cb1);

                        CheckBox cb2 = view.findViewById(R.id.cb2);

                        // Both checkboxes are shown as a result only and cannot be clicked.
                        cb1.setClickable(false);
                        cb2.setClickable(false);

                        WebView jxPD = view.findViewById(R.id.jx);
                        setStyte(jxPD);
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            resultIcon.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            resultIcon.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                // The student's answer is read from each detail's stuIndexCode.
                                // "正确" highlights cb1 and "错误" highlights cb2, and any other value
                                // highlights neither.
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode() != null) {

                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode().equals("正确")) {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    } else if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode().equals("错误")) {
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                            }
                        }
                        LinearLayout details_CKDN_PD = view.findViewById(R.id.details_CKDN);
                        // The reference answer is the indexCode of the first detail entry only,
                        // giving a single row whatever the number of entries.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            View itemPD = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.dxtckdn_layout, null);
                                details_CKDN_PD.addView(itemPD);
                            TextView content = itemPD.findViewById(R.id.content);
                            content.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());
                        }
                        my_scorePD.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        real_scorePD.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        tmPD.loadDataWithBaseURL(null,  studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // The analysis is loaded only when present; otherwise the WebView stays
                        // empty.
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            jxPD.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        vl.add(view);
                        break;
                    case 4://填空
                        // The fill-in page has two lists built from the same detail entries: the
                        // student's answers in xsdn_layout and the expected answers in
                        // details_layout.
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.fill_in_the_blanks_question_result, null);

                        TextView real_scoreTK = view.findViewById(R.id.real_score);

                        TextView my_scoreTK = view.findViewById(R.id.score);

                        WebView tmTK = view.findViewById(R.id.tm);

                        WebView jxTK = view.findViewById(R.id.jx);

                        TextView teacher_comment = view.findViewById(R.id.teacher_comment);
                        // Fill-in WebViews render text at 80% zoom so that several answer rows fit
                        // on the page.
                        jxTK.getSettings().setTextZoom(80);

                        setStyte(tmTK);
                        setStyte(jxTK);
                        LinearLayout xsdn_layout = view.findViewById(R.id.xsdn_layout);
                        LinearLayout details_layoutTK = view.findViewById(R.id.details_layout);

                        // Adds one row per blank with the student's label (stuIndexCode) and
                        // answer (stuAnswer) as plain HTML. A null field leaves that WebView
                        // blank.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {

                                View item1 = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.fill_webview_subitem_stu, null);
                                xsdn_layout.addView(item1);
                                WebView indexCode_stu = item1.findViewById(R.id.indexCode);
                                WebView content_stu = item1.findViewById(R.id.content);
                                setStyte(content_stu);
                                indexCode_stu.getSettings().setTextZoom(80);
                                content_stu.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode() != null) {
                                    indexCode_stu.loadDataWithBaseURL(null,  studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer() != null) {
                                    content_stu.loadDataWithBaseURL(null,  studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        // Adds one row per blank with the expected label and answer, each prefixed
                        // with CSS_STYLE1 so the expected answers appear in orange.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {

                                View item = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.fill_webview_subitem_stu, null);
                                details_layoutTK.addView(item);
                                WebView indexCode = item.findViewById(R.id.indexCode);
                                WebView content = item.findViewById(R.id.content);
                                setStyte(content);
                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null) {
                                    indexCode.loadDataWithBaseURL(null,  CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer() != null) {
                                    content.loadDataWithBaseURL(null,  CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }

                        // Falls back to "略" when the teacher comment is null or an empty string,
                        // so the field is never left blank.
                        if (studentQuestionList.get(i).getTeacherComment() != null && !"".equals(studentQuestionList.get(i).getTeacherComment())) {
                            teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());

                        } else {
                            teacher_comment.setText("略");
                        }

                        my_scoreTK.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        real_scoreTK.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        tmTK.loadDataWithBaseURL(null,  studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jxTK.loadDataWithBaseURL(null,  CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        vl.add(view);
                        break;
                }
            }
        }


        // The adapter only serves the prebuilt views in vl and never inflates anything; the page
        // count is the size of vl.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return vl.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Attaches the prebuilt view for this position and returns that view itself as the
                // page key.
                View view = vl.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                // Detaches the view but keeps it in vl, so the same instance can be attached again
                // when the user returns to it.
                container.removeView(vl.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // A page key and its view are the same object, so identity comparison is enough.
                return arg0 == arg1;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Opens the requested question. The page-change listener is only added further down, so
        // currentIndex and the counter are set by hand right after this jump.
        viewPager.setCurrentItem(number, true);
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex + 1));
        // The total is the number of built pages, so unsupported question types are not counted.
        total.setText("/" + String.valueOf(vl.size()));
        // This sets the initial buttons only when starting on the first page. If more questions
        // follow, previous is hidden. If there is exactly one question, only the end button is
        // left.
        if (currentIndex == 0 && studentQuestionList.size() > 1) {
            last_btn.setVisibility(View.GONE);
        } else if (currentIndex == 0 && currentIndex == studentQuestionList.size() - 1) {
            last_btn.setVisibility(View.GONE);
            next_btn.setVisibility(View.GONE);
            end_btn.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Only logs scroll progress; it does not affect state.
                Log.d("tag", i + "");
            }

            @Override
            public void onPageSelected(int i) {
                // Reads the index back from the pager so that currentIndex, the counter and the
                // buttons match the page now shown.
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex + 1));
                // Previous is hidden only on the first page.
                if (currentIndex == 0) {
                    last_btn.setVisibility(View.GONE);
                } else {
                    last_btn.setVisibility(View.VISIBLE);
                }
                // The last page shows the end button instead of "next"; every other page shows
                // "next".
                if (currentIndex == vl.size() - 1) {
                    next_btn.setVisibility(View.GONE);
                    end_btn.setVisibility(View.VISIBLE);
                } else {
                    next_btn.setVisibility(View.VISIBLE);
                    end_btn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });
    }
}
