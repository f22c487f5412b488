/*
 * Shows a student's graded result for one paper as a set of swipeable pages, one page per
 * question. initView reads the paper from the launching intent, shows its score and calls
 * getInfoList. getInfoList fetches the graded question list from the server and hands it to
 * initViewPage. initViewPage builds a view for every question of type 1 to 5, keeps those views in
 * pageViews and installs a PagerAdapter that serves them. currentIndex is the shared position: the
 * page-change listener keeps it in step with the ViewPager, and the previous, next and answer-card
 * handlers read it or move the pager, which in turn updates it.
 */
package com.code.education.business.center.fragment.student.task;

import android.annotation.TargetApi;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.bean.StudentQuestionDetail;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.test.ResultAnswerCardActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MyTaskResultActivity extends BaseActivity {
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    /**
     * last_btn, next_btn and end_btn are switched on and off by position: the first page hides
     * last_btn, and the final page shows end_btn in place of next_btn.
     */
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.end_btn)
    private TextView end_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    /**
     * total and page together form the position label: page holds currentIndex + 1 and total holds
     * a slash plus the question count, so the label reads like 3 /12.
     */
    @InjectView(id = R.id.total)
    private TextView total;
    @InjectView(id = R.id.page)
    private TextView page;
    /**
     * Shows the student's total for the whole paper. Each question page has its own score views,
     * found inside that page's own layout.
     */
    @InjectView(id = R.id.score)
    private TextView score;
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;

    /**
     * Paper passed in by the caller. Its name titles the screen and the answer card, its student
     * score fills score, and its paper id and student answer id select the result fetched in
     * getInfoList.
     */
    private PaperPublishVO paper;
    private TeachingClassVO model;
    /**
     * One prebuilt page per question of type 1 to 5, in list order. The adapter hands these same
     * view objects to the ViewPager instead of inflating pages on demand.
     */
    private List<View> pageViews = new ArrayList<View>();
    private PagerAdapter pagerAdapter;
    /**
     * Zero-based index of the page on screen, updated by onPageSelected. The page label shows this
     * value plus one, so index 0 reads as 1.
     */
    private int currentIndex = 0;
    public static final int DELETE_PIC = 3;
    /**
     * Graded questions from the server, replaced as a whole in onResponseCall. The same list is
     * also sent to the answer card as the list extra.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<StudentQuestion>();
    /**
     * Prepended to analysis HTML to set 13px text with 20px line height and grey paragraphs.
     */
    public final static String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    /**
     * Same sizes as CSS_STYLE but with orange paragraphs. Used for the reference answers of
     * fill-in questions so they stand apart from the student's own answers.
     */
    public final static String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(this.getActivity());
        setContentView(R.layout.activity_result_stu);
    }

    @Override
    protected void setOnClickListener() {
        // Clicks from all four controls go to onSingleClick, which dispatches on the view id.
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);
        answer_card.setOnClickListener(this);

    }


    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.last_btn:
                doShowPrevious(v);
                break;
            case R.id.next_btn:
                doShowNext(v);
                break;
            case R.id.end_btn:
                // end_btn is visible only on the last page, or on the only page, so leaving goes
                // through the base class's finishWithNeedRefresh instead of a plain finish.
                finishWithNeedRefresh();
                break;
            case R.id.answer_card://答题卡
                // The answer card receives the whole question list and the paper name. Request
                // code 4 is the value onActivityResult checks before jumping to the chosen
                // question.
                Intent intent = new Intent(getActivity(), ResultAnswerCardActivity.class);
                intent.putExtra("list", (Serializable) studentQuestionList);
                intent.putExtra("title", paper.getPaperName());
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }
    }

    /**
     * 显示上一题
     */
    private void doShowPrevious(View v) {
        // The guard stops the pager from being asked for page -1 while on the first page. The
        // label below is refreshed from currentIndex either way, and onPageSelected also rewrites
        // it when the page changes.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        page.setText(String.valueOf(currentIndex + 1));
    }

    /*
     * 显示下一题
     */
    private void doShowNext(View v) {
        // With 5 questions the last index is 4, so 4 >= 5 - 1 shows the toast instead of moving.
        // The bound uses the question count, which equals the page count only when every question
        // has a type from 1 to 5, because other types get no page.
        if (currentIndex >= studentQuestionList.size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        page.setText(String.valueOf(currentIndex + 1));
    }


    /**
     * Trims trailing zeros from a decimal string, then a trailing dot: "85.50" becomes "85.5", and
     * "85.00" becomes "85." and then "85". Strings with no dot, or whose dot is the first
     * character (indexOf returns 0), come back unchanged. A null argument throws.
     */
    public static String subZeroAndDot(String s) {
        // The dot check protects whole numbers: without it, "120" would lose its trailing zero and
        // become "12".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // Both extras come from the launching intent. paper must be present, because its name and
        // score are read right away and its ids feed the request.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        paper = (PaperPublishVO) getIntent().getSerializableExtra("paper");
        showTopTitle(paper.getPaperName());
        // The student score is turned into text and trimmed by subZeroAndDot, so a score printed
        // as 85.0 shows as 85.
        score.setText(subZeroAndDot(String.valueOf(paper.getStuScore())));
        // currentIndex is still 0 here, so last_btn is always hidden before the list arrives.
        if (currentIndex == 0)
            last_btn.setVisibility(View.GONE);
        // Pages are built only after the server replies, so the pager stays empty until then.
        getInfoList();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the answer card started in onSingleClick, and num is the zero-based
        // question index it returns. Moving the pager fires onPageSelected, which updates
        // currentIndex, the label and the buttons.
        if (resultCode == RESULT_OK && requestCode == 4) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num, true);
        }
    }


    /**
     * Fetches the graded questions for this student's submission of the paper and builds the pages
     * from them. The call is asynchronous, and the progress indicator shown here is dismissed
     * inside the callbacks.
     */
    private void getInfoList() {

        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("paperId", String.valueOf(paper.getPaperId()));
        // paperStudentId is filled from the paper's stuPaperAnswerId, which selects this student's
        // answers rather than the blank paper.
        params.put("paperStudentId", String.valueOf(paper.getStuPaperAnswerId()));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure shows the exception message and stops the spinner. No
                        // pages are built.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult commonResult = new CommonResult();
                        try {
                            // Any exception from parsing or from building pages lands in the outer
                            // catch, which shows a load-failure toast. cancelProgress below still
                            // runs.
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);

                            if (commonResult.isSuccess()) {
                                // obj arrives as a generic Map whose studentQuestionList entry is
                                // a list of maps.
                                Map map = (Map) commonResult.getObj();
                                List<Map<String, Object>> list = (List<Map<String, Object>>) map
                                        .get("studentQuestionList");
                                // The list of maps is turned back into JSON text with Gson and
                                // parsed again as a JSONArray, the form parseCommenListInfo is
                                // given. If that parse fails, jsonArray stays null and is passed
                                // on as it is.
                                String str = new Gson().toJson(list);
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(str);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(jsonArray, StudentQuestion.class);
                                // A null or empty list leaves the pager without pages and the
                                // labels untouched.
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    initViewPage();
                                    // With 12 questions and the first page shown, the labels read
                                    // 1 and /12.
                                    page.setText(String.valueOf(currentIndex + 1));
                                    total.setText("/" + String.valueOf(studentQuestionList.size()));
                                }
                            } else {

                                // On a failure reported by the server, the server's own message is
                                // shown. cancelProgress runs again below on this path.
                                CommonToast.commonToast(MyTaskResultActivity.this, commonResult.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(MyTaskResultActivity.this, "加载失败");
                        }
                        // Reached after success, after a server-reported failure and after a parse
                        // error, so the spinner stops once any response has been handled.
                        cancelProgress();

                    }


                });

    }

    /**
     * Prepares a WebView to show static HTML. It sets UTF-8 as the default text encoding, allows
     * network images, and on API 21 and later allows mixed http and https content. It also turns
     * off the view's scroll-container behaviour and hides both scroll bars.
     */
    private void setStyte(WebView wb) {
        WebSettings webSettings = wb.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings1 = wb.getSettings();
        webSettings1.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings1.setBlockNetworkImage(false);
        wb.setScrollContainer(false);
        wb.setHorizontalScrollBarEnabled(false);
        wb.setVerticalScrollBarEnabled(false);
    }

    /*
     * 初始化ViewPager相关内容：添加上所有的view，加载数据，绑定当前view变化事件
     * 题目类型: 1单选 2多选 3判断 4填空 5问答/论述题
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        // Each question becomes one page: a layout chosen by question type, filled with the stem,
        // the scores, the student's answer, the reference answer and an analysis. view is
        // reassigned for every question, and each finished view is appended to pageViews. Types
        // outside 1 to 5 fall through the switch and get no page, so page positions match list
        // positions only when every type is in range.
        View view = null;
        if (null != studentQuestionList && studentQuestionList.size() > 0) {
            for (int i = 0; i < studentQuestionList.size(); i++) {
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1://b_dxt
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.single_choice_question_result, null);
                        WebView tm = (WebView) view.findViewById(R.id.tm);
                        ImageView right_answers_btn = (ImageView) view.findViewById(R.id.isRight);
                        TextView score = (TextView) view.findViewById(R.id.score);
                        TextView real_score = (TextView) view.findViewById(R.id.real_score);
                        // score shows getScore and real_score shows getPoint. longValue drops the
                        // fraction before the BigDecimal is built, so the half-up rounding of
                        // setScale(0, 4) has nothing left to round, and 2.5 shows as 2.
                        score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        real_score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        LinearLayout choice_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                        WebView jx = (WebView) view.findViewById(R.id.jx);
                        setStyte(tm);
                        setStyte(jx);
                        tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx.loadDataWithBaseURL(null, studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        LinearLayout correct_answer_and_analysis_layout = (LinearLayout) view.findViewById(R.id.correct_answer_and_analysis_layout);
                        // getAnswerVisible decides whether the reference answer and analysis block
                        // is shown at all.
                        if (studentQuestionList.get(i).getAnswerVisible()) {
                            correct_answer_and_analysis_layout.setVisibility(View.VISIBLE);
                        } else {
                            correct_answer_and_analysis_layout.setVisibility(View.GONE);
                        }
                        // One row per option, added in list order to details_layout. Each row
                        // pairs a checkbox labelled with the option code with a WebView for the
                        // option text.
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            View mc_view = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            choice_layout.addView(mc_view);
                            CheckBox cb = (CheckBox) mc_view.findViewById(R.id.indexCode);
                            WebView content = (WebView) mc_view.findViewById(R.id.content);
                            setStyte(content);
                            tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                            // Inside the loop the stem and analysis are loaded again, this time
                            // with CSS_STYLE in front of the analysis. When there is at least one
                            // option, this styled load replaces the one made above.
                            jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {
                                cb.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                // Options the student picked get the filled background and a white
                                // label. The other options keep the layout's default look. Every
                                // labelled checkbox is made non-clickable, so the page is display
                                // only.
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()) {
                                    cb.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    cb.setHintTextColor(getResources().getColor(R.color.white));
                                }
                                cb.setClickable(false);
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent() != null) {
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        // The right or wrong mark follows the isCorrect flag of the whole
                        // question, not of the single options.
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            right_answers_btn.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            right_answers_btn.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        LinearLayout details_CKDN = (LinearLayout) view.findViewById(R.id.details_CKDN);
                        // The reference answer lists the code of every option marked correct, one
                        // row each. If options B and D are correct, two rows read B and D.
                        if (studentQuestionList.get(i).getQuestionDetail() != null)
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect()) {
                                    View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content = (TextView) view2.findViewById(R.id.content);
                                    details_CKDN.addView(view2);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                }
                            }
                        pageViews.add(view);
                        break;
                    case 2://b_duoxt
                        // The variable names cross the ids: score1 is the real_score view and gets
                        // getPoint, while real_score1 is the score view and gets getScore. The
                        // same ids therefore show the same values as on the single-choice page.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_question_result, null);
                        TextView score1 = (TextView) view.findViewById(R.id.real_score);
                        TextView real_score1 = (TextView) view.findViewById(R.id.score);
                        WebView tm1 = (WebView) view.findViewById(R.id.tm);
                        setStyte(tm1);
                        ImageView right_answers_btn1 = (ImageView) view.findViewById(R.id.isRight);
                        LinearLayout multiple_choice_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                        WebView jx1 = (WebView) view.findViewById(R.id.jx);
                        setStyte(jx1);
                        real_score1.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        score1.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        tm1.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx1.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        LinearLayout correct_answer_and_analysis_layout1 = (LinearLayout) view.findViewById(R.id.correct_answer_and_analysis_layout);
                        if (studentQuestionList.get(i).getAnswerVisible()) {
                            correct_answer_and_analysis_layout1.setVisibility(View.VISIBLE);
                        } else {
                            correct_answer_and_analysis_layout1.setVisibility(View.GONE);
                        }
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            right_answers_btn1.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            right_answers_btn1.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        // Option rows work as in type 1 but use the multiple-choice row layout and
                        // background. The option WebView is styled only when there is content to
                        // load.
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            View mc_view = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            multiple_choice_layout.addView(mc_view);
                            CheckBox cb = (CheckBox) mc_view.findViewById(R.id.indexCode);
                            WebView content = (WebView) mc_view.findViewById(R.id.content);
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {
                                cb.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                cb.setClickable(false);
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()) {
                                    cb.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    cb.setHintTextColor(getResources().getColor(R.color.white));
                                }
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent() != null) {
                                setStyte(content);
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        LinearLayout details_CKDN1 = (LinearLayout) view.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null)
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect()) {
                                    View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content = (TextView) view3.findViewById(R.id.content);
                                    details_CKDN1.addView(view3);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                }
                            }
                        pageViews.add(view);
                        break;
                    case 3://b_panduan
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.judgement_question_result, null);
                        TextView score2 = (TextView) view.findViewById(R.id.score);
                        TextView real_score2 = (TextView) view.findViewById(R.id.real_score);
                        WebView tm2 = (WebView) view.findViewById(R.id.tm);
                        ImageView right_answers_btn2 = (ImageView) view.findViewById(R.id.isRight);
                        setStyte(tm2);
                        // cb1 and cb2 are the layout's fixed true and false boxes. Both are
                        // display only.
                        CheckBox cb1 = (CheckBox) view.findViewById(R.id.cb1);
                        CheckBox cb2 = (CheckBox) view.findViewById(R.id.cb2);
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        WebView jx2 = (WebView) view.findViewById(R.id.jx);
                        setStyte(jx2);
                        LinearLayout correct_answer_and_analysis_layout2 = (LinearLayout) view.findViewById(R.id.correct_answer_and_analysis_layout);
                        if (studentQuestionList.get(i).getAnswerVisible()) {
                            correct_answer_and_analysis_layout2.setVisibility(View.VISIBLE);
                        } else {
                            correct_answer_and_analysis_layout2.setVisibility(View.GONE);
                        }
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            right_answers_btn2.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            right_answers_btn2.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        // The student's choice is matched against the literal strings 正确 (true)
                        // and 错误 (false) in stuIndexCode, and any other value highlights neither
                        // box. If several details carry a choice, each one is applied in turn.
                        if (null != studentQuestionList.get(i).getQuestionDetail() && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode() != null) {
                                    if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode().equals("正确")) {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    } else if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode().equals("错误")) {
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                            }
                        }
                        LinearLayout details_CKDN2 = (LinearLayout) view.findViewById(R.id.details_CKDN);
                        // The reference answer for a true/false question is a single row read from
                        // the first detail's indexCode only.
                        if (null != studentQuestionList.get(i).getQuestionDetail() && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                            details_CKDN2.addView(view4);
                            TextView content = (TextView) view4.findViewById(R.id.content);
                            content.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());
                        }
                        score2.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        real_score2.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        tm2.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // On this page the analysis is loaded only when it is present.
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            jx2.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        pageViews.add(view);
                        break;
                    case 4://b_tiankong
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blanks_question_result, null);
                        TextView real_score4 = (TextView) view.findViewById(R.id.real_score);
                        TextView score4 = (TextView) view.findViewById(R.id.score);
                        WebView tm4 = (WebView) view.findViewById(R.id.tm);
                        WebView jx4 = (WebView) view.findViewById(R.id.jx);
                        TextView teacher_comment = (TextView) view.findViewById(R.id.teacher_comment);
                        // A text zoom of 80 shows the analysis at 80 percent of normal size. The
                        // answer cells below use the same zoom.
                        jx4.getSettings().setTextZoom(80);
                        setStyte(tm4);
                        setStyte(jx4);
                        LinearLayout fill_web_xsdn = (LinearLayout) view.findViewById(R.id.xsdn_layout);
                        LinearLayout fill_web_details = (LinearLayout) view.findViewById(R.id.details_layout);
                        LinearLayout correct_answer_and_analysis_layout3 = (LinearLayout) view.findViewById(R.id.correct_answer_and_analysis_layout);
                        if (studentQuestionList.get(i).getAnswerVisible()) {
                            correct_answer_and_analysis_layout3.setVisibility(View.VISIBLE);
                        } else {
                            correct_answer_and_analysis_layout3.setVisibility(View.GONE);
                        }
                        // First pass: the student's answers go into xsdn_layout, one row per
                        // blank. stuIndexCode fills the indexCode WebView and stuAnswer fills the
                        // content WebView, both without CSS.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                View fill_view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
                                fill_web_xsdn.addView(fill_view1);
                                WebView indexCode = (WebView) fill_view1.findViewById(R.id.indexCode);
                                WebView content = (WebView) fill_view1.findViewById(R.id.content);
                                setStyte(content);
                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode() != null) {
                                    indexCode.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuAnswer() != null) {
                                    content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getStuAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        // Second pass over the same details: the reference rows go into
                        // details_layout from indexCode and answer. Each is prefixed with
                        // CSS_STYLE1, so paragraph text renders orange.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                View fill_view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
                                fill_web_details.addView(fill_view1);
                                WebView indexCode = (WebView) fill_view1.findViewById(R.id.indexCode);
                                WebView content = (WebView) fill_view1.findViewById(R.id.content);
                                setStyte(content);
                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {
                                    indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getAnswer() != null) {
                                    content.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(j).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        // A null or empty teacher comment shows the placeholder 略 instead of an
                        // empty field.
                        if (null != studentQuestionList.get(i).getTeacherComment() && !"".equals(studentQuestionList.get(i).getTeacherComment())) {
                            teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());
                        } else {
                            teacher_comment.setText("略");
                        }
                        score4.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, 4)));
                        real_score4.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, 4)));
                        tm4.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx4.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        pageViews.add(view);
                        break;
                    case 5://b_wenda
                        view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.question_and_answer_result, null);
                        TextView score5 = (TextView) view.findViewById(R.id.score);
                        // Here the score goes through its string form, so the fraction survives
                        // and setScale(0, 4) rounds half up. 2.5 shows as 3, unlike on the other
                        // question types.
                        BigDecimal b_score5 = new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore()));
                        score5.setText(String.valueOf(b_score5.setScale(0, 4)));
                        WebView tm5 = (WebView) view.findViewById(R.id.tm);
                        WebView ck_dn5 = (WebView) view.findViewById(R.id.ck_dn);
                        WebView jx5 = (WebView) view.findViewById(R.id.jx);
                        WebView stu_answer5 = (WebView) view.findViewById(R.id.stu_answer);
                        LinearLayout layout_web_stu_answer = (LinearLayout) view.findViewById(R.id.layout_stu_answer_web);
                        LinearLayout layout_stu_answer = (LinearLayout) view.findViewById(R.id.layout_stu_answer);
                        LinearLayout layout_teacher_comment = (LinearLayout) view.findViewById(R.id.layout_teacher_comment);
                        LinearLayout correct_answer_and_analysis_layout5 = (LinearLayout) view.findViewById(R.id.correct_answer_and_analysis_layout);
                        // For this type the reference answer, analysis and teacher comment blocks
                        // are always hidden. Only the stem, the score and the student's answer are
                        // shown.
                        correct_answer_and_analysis_layout5.setVisibility(View.GONE);
                        layout_teacher_comment.setVisibility(View.GONE);
                        jx5.getSettings().setTextZoom(80);
                        ck_dn5.getSettings().setTextZoom(80);
                        setStyte(tm5);
                        setStyte(jx5);
                        setStyte(ck_dn5);
                        TextView stu_answer_ctv = (TextView) view.findViewById(R.id.xs_dn1);
                        ImageView stu_answer_btn = (ImageView) view.findViewById(R.id.xs_dn2);
                        // The listener reads currentIndex at click time instead of capturing i.
                        // Only the page on screen can be tapped, so currentIndex names this
                        // question. When the first detail has an uploaded answer document, it is
                        // opened through BigMapActivity.
                        stu_answer_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (studentQuestionList.get(currentIndex).getQuestionDetail().get(0).getStuAnswerDoc() != null) {
                                    BigMapActivity.enterIn(getActivity(), studentQuestionList.get(currentIndex).getQuestionDetail().get(0).getStuAnswerDoc());
                                }
                            }
                        });
                        // If the question has no details, nothing below runs and both answer areas
                        // keep their layout defaults.
                        if (null != studentQuestionList.get(i).getQuestionDetail() && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer() != null) {
                                StringUtil.setTextForView(stu_answer_ctv, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer());
                            }
                            // An uploaded answer document takes precedence: the image area is
                            // shown, loaded from the global image URL prefix plus the stored path,
                            // and the HTML answer area is hidden. Otherwise the HTML answer is
                            // shown and the image button is hidden.
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc() != null) {
                                layout_stu_answer.setVisibility(View.VISIBLE);
                                layout_web_stu_answer.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc(), stu_answer_btn);
                            } else {
                                stu_answer5.getSettings().setTextZoom(80);
                                setStyte(stu_answer5);
                                layout_stu_answer.setVisibility(View.GONE);
                                layout_web_stu_answer.setVisibility(View.VISIBLE);
                                stu_answer5.loadDataWithBaseURL(null,
                                        studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer(), "text/html", "UTF-8", null);
                                stu_answer_btn.setVisibility(View.GONE);
                            }
                        }
                        tm5.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        pageViews.add(view);
                        break;
                }
            }
        }
        // The adapter serves the prebuilt views. instantiateItem adds the stored view and returns
        // it as the page key, isViewFromObject checks identity against that key, and destroyItem
        // only detaches the view. A page swiped away and back therefore keeps its loaded WebViews.
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int pos,
                                    Object object) {
                container.removeView(pageViews.get(pos));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                View page = pageViews.get(pos);
                container.addView(page);
                return page;
            }
        };


        // Before the adapter is set, the pager reports item 0, so currentIndex starts at the first
        // page.
        currentIndex = viewPager.getCurrentItem();

        page.setText(String.valueOf(currentIndex + 1));

        // With several pages only last_btn is hidden. With exactly one page both arrows are hidden
        // and end_btn is shown right away, because the listener is attached only after this point
        // and never reports that page. With no pages, neither branch runs.
        if (currentIndex == 0 && pageViews.size() > 1) {
            last_btn.setVisibility(View.GONE);
        } else if (currentIndex == 0 && currentIndex == pageViews.size() - 1) {
            last_btn.setVisibility(View.GONE);
            next_btn.setVisibility(View.GONE);
            end_btn.setVisibility(View.VISIBLE);
        }
        // The adapter is attached only after pageViews is fully built, because getCount reads its
        // size.
        viewPager.setAdapter(pagerAdapter);

        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                        // The scroll callbacks only write debug logs.
                        Log.d("tag", position + "");
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The label, last_btn and the next/end pair all follow from the new
                        // position. For 5 pages, index 0 hides last_btn and index 4 shows end_btn.
                        currentIndex = viewPager.getCurrentItem();
                        page.setText(String.valueOf(currentIndex + 1));
                        if (currentIndex == 0) {
                            last_btn.setVisibility(View.GONE);
                        } else {
                            last_btn.setVisibility(View.VISIBLE);
                        }
                        // The last page shows end_btn instead of next_btn; every other page
                        // shows next_btn.
                        if (currentIndex == pageViews.size() - 1) {
                            next_btn.setVisibility(View.GONE);
                            end_btn.setVisibility(View.VISIBLE);
                        } else {
                            next_btn.setVisibility(View.VISIBLE);
                            end_btn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Log.d("tag", "onPageScrollStateChanged");
                    }
                });

    }

    /**
     * Nothing is reloaded here. The question list is fetched only from initView.
     */
    @Override
    protected void reload() {

    }
}
