/*
 * Shows a teacher one student's already-graded paper, one question per swipeable page. enterIn
 * passes a PaperStudentVO under the "model" extra. initView reads it to title the screen with the
 * student's name and total score, then getInfoList fetches the graded questions using the paper id
 * and the paper-student id. On a non-empty result, initViewPage builds a page for each question of
 * type 1 to 5 into viewList, and the PagerAdapter serves those pages by position. The previous and
 * next buttons, the answer-card screen and swipes all move the ViewPager, and its page listener
 * keeps currentIndex and the "n/" label in step with the shown page.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.icu.math.BigDecimal;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.StudentQuestion;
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
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 已批作业详情
 */
public class YpJobDetailActivity extends BaseActivity {


    /**
     * Shows the paper's total score, rounded half up to a whole number and followed by 分 (see
     * initView).
     */
    @InjectView(id = R.id.title1)
    private TextView title1;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    /**
     * which_page and total_pages together read as "current/total", for example "3/" and "10". Only
     * which_page is rewritten on each page change.
     */
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;
    @InjectView(id = R.id.which_page)
    private TextView which_page;
    /**
     * Built in initViewPage only after the question list arrives. It serves the prebuilt pages in
     * viewList instead of inflating pages on demand.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Holds one fully built page per displayable question, in list order, so a pager position is
     * an index into this list. Only questions of type 1 to 5 get a page, and the list is appended
     * to but never cleared.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Replaced wholesale by the parsed server response in onResponseCall. It is also sent to the
     * answer-card screen and sets the bound in doShowNext.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<>();
    /**
     * Set from the launching intent in initView. The name, total score, paper id and record id are
     * all read from it, so it must be set before getInfoList runs or the answer card is opened.
     */
    private PaperStudentVO model;
    @InjectView(id = R.id.readOverBtn)
    private TextView readOverBtn;
    /**
     * Prepended to question analysis HTML: 13sp text with a 20px line height and grey paragraphs.
     */
    public static final String CSS_STYLE = "<style>* {font-size:13sp;line-height:20px;}p {color:#999999;}</style>";
    /**
     * Same sizing as CSS_STYLE but with orange paragraphs. It is prepended to the reference
     * answers of fill-in-the-blank and short-answer questions.
     */
    public static final String CSS_STYLE1 = "<style>* {font-size:13sp;line-height:20px;}p {color:#ff9c00;}</style>";

    /**
     * Starts this screen for a result with request code 9001. The key "model" must match the one
     * read back in initView, and the PaperStudentVO travels through Java serialization.
     */
    public static void enterIn(Activity activity, PaperStudentVO model) {
        Intent intent = new Intent(activity, YpJobDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    /**
     * Only sets the layout and the full-screen style. Reading the model, setting the title and
     * loading the data happen in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yp_job_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        // All five buttons share this activity as their listener, and onSingleClick switches on
        // these same view ids to tell them apart.
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        readOverBtn.setOnClickListener(this);
        commit.setOnClickListener(this);
        answer_card.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.readOverBtn:
            case R.id.commit:

                break;
            case R.id.answer_card:
                // Opens the answer card with the whole question list and the student's name as its
                // title. Request code 4 is the code onActivityResult waits for before jumping to
                // the chosen question.
                Intent intent = new Intent(getActivity(), ResultAnswerCardActivity.class);
                // 传递集合
                intent.putExtra("list", (Serializable) studentQuestionList);
                intent.putExtra("title", model.getUserInfo().getName());
                startActivityForResult(intent, 4);
                break;
            case R.id.last_btn:
                doShowPrevious(v);
                break;
            case R.id.next_btn:
                doShowNext(v);
                break;

            default:

                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the answer card (request 4) that finish with RESULT_OK are handled.
        // The "num" extra is used directly as the pager position, and the jump fires
        // onPageSelected, which updates currentIndex and the page label.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num, true);//自动跳转到num

        }
    }

    /**
     * Mirrors the pager's current page. It is written only by onPageSelected, so it starts at 0 to
     * match the first page shown.
     */
    private int currentIndex = 0;

    //上一题
    private void doShowPrevious(View v) {
        // Uses the tracked index for the bound check but moves from the pager's own current item.
        // On page 0 the tap is silently ignored.
        if (currentIndex > 0) {
            int index = viewPager.getCurrentItem();
            viewPager.setCurrentItem(index - 1, true);//自动跳转
        }
    }

    //下一题
    private void doShowNext(View v) {
        // With 10 questions the last index is 9, so at currentIndex 9 a toast says this is the
        // last question instead of moving. An empty list gives a bound of -1, so the toast also
        // appears then.
        if (currentIndex >= studentQuestionList.size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            int index = viewPager.getCurrentItem();
            viewPager.setCurrentItem(index + 1, true);//自动跳转
        }
    }

    /**
     * API 24 is the level at which android.icu.math.BigDecimal, used below for the total score,
     * becomes available.
     */
    @TargetApi(24)
    @Override
    protected void initView() {
        showTopBack();
        model = (PaperStudentVO) getIntent().getSerializableExtra("model");
        showTopTitle(model.getUserInfo().getName());
        // Rounds the total score half up to whole points before display. For example, 87.5 becomes
        // 88 and the title reads "88分".
        String temp = String.valueOf(new BigDecimal(model.getScore().setScale(0, BigDecimal.ROUND_HALF_UP)));
        title1.setText(temp + "分");
        // Called last, after model is set, because both request parameters are taken from model.
        getInfoList();

    }

    private void getInfoList() {
        // Paired with cancelProgress in both callbacks, so the dialog closes whether the request
        // fails or returns.
        showProgress();

        Map<String, String> param = new HashMap<>();
        param.put("paperId", String.valueOf(model.getPaperId()));
        param.put("paperStudentId", String.valueOf(model.getId()));

        // The server finds the graded sheet from the paper id plus this student's paper record id.
        // The login token is sent in a header rather than as a parameter.
        GetBuilder execute = OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView")).addHeader(
                "token", WorkApplication.getmSpUtil().getToken());
        execute.params(param).build().execute(
                new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(
                            Call call, Exception e, int id) {
                        // A transport failure only shows the exception message. The pager stays
                        // unbuilt and no retry is made.
                        CommonToast.commonToast(
                                YpJobDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String ret, int code) {
                        CommonResult result = new CommonResult();
                        try {
                            // The body is first read into the generic CommonResult, whose obj
                            // arrives as an untyped map of lists and maps.
                            result = ObjectMapperFactory.getInstance().readValue(
                                    ret, CommonResult.class);
                            if (result.isSuccess()) {
                                Map<String, Object> map = (Map<String, Object>) result.getObj();
                                List<Object> list_Question = (List<Object>) map.get("studentQuestionList");
                                // The question list is serialized again with Gson and read back as
                                // a JSONArray, so that parseCommenListInfo can turn it into typed
                                // StudentQuestion objects.
                                String jsonString = new Gson().toJson(list_Question);
                                JSONArray array_Question = null;
                                try {
                                    // If the JSON string cannot be read as an array,
                                    // array_Question stays null and that null is passed on to the
                                    // parser.
                                    array_Question = new JSONArray(jsonString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(
                                        array_Question, StudentQuestion.class);
                                // Only a non-empty list sets the counter to "1/N" and builds the
                                // pages. An empty or null list leaves the pager without an
                                // adapter.
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    which_page.setText(1 + "/");
                                    total_pages.setText(String.valueOf(studentQuestionList.size()));
                                    initViewPage();
                                }
                            } else {
                                CommonToast.commonToast(
                                        YpJobDetailActivity.this, result.getMsg());
                                cancelProgress();
                            }

                        } catch (Exception e) {
                            // Any exception thrown while reading or casting the response ends up
                            // here, and its message is shown as a toast.
                            e.printStackTrace();
                            CommonToast.commonToast(
                                    YpJobDetailActivity.this, e.getMessage());
                        }
                        // Runs after the success branch, the failure branch and a caught parse
                        // exception alike, so the progress dialog closes once any response
                        // arrives.
                        cancelProgress();
                    }
                });
    }

    /**
     * Applies the shared WebView setup used for the HTML fragments on the pages. It sets UTF-8 as
     * the default encoding, allows network images, and turns off the WebView's own scrolling and
     * scrollbars so the surrounding page does the scrolling.
     */
    private void setStyte(WebView webView) {
        // 设置默认编码UTF-8
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);// 解决图片不显示

        //5.0+  以上版本 默认不加载图片 在这里设置 加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, WebView refuses mixed http/https content by default. ALWAYS_ALLOW
            // lets embedded images load whatever scheme they use.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setBlockNetworkImage(false);// 解决图片不显示
        webView.setScrollContainer(false);//不滚动 控制外部scrollview
        webView.setHorizontalScrollBarEnabled(false);//去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Builds every page up front in one pass, choosing a layout by questionType: 1 single choice,
     * 2 multiple choice, 3 true/false, 4 fill in the blank, 5 short answer. Any other type gets no
     * page, so later questions shift down one pager position. Each page shows the stem, getScore
     * in the score label, getPoint in real_score, and the analysis. Because viewList is only
     * appended to, this must run once per screen.
     */
    @TargetApi(24)
    private void initViewPage() {

        if (studentQuestionList != null && studentQuestionList.size() > 0) {
            for (int i = 0; i < studentQuestionList.size(); i++) {
                byte questionType = studentQuestionList.get(i).getQuestionType();
                //单选题
                if (questionType == 1) {
                    // Inflated with a null parent because the ViewPager attaches the page itself
                    // in instantiateItem.
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.wp_danxuanti_layout, null);
                    WebView tm = (WebView) view.findViewById(R.id.tm);
                    final ImageView isRight = (ImageView) view.findViewById(R.id.isRight);

                    setStyte(tm);

                    TextView real_score = (TextView) view.findViewById(R.id.real_score);
                    TextView score = (TextView) view.findViewById(R.id.score);
                    // Score and point are whole numbers (Long in StudentQuestion), so setScale
                    // leaves them as they are. The same applies to every score and point label below.
                    score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                            BigDecimal.ROUND_HALF_UP) + "分");
                    real_score.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                            BigDecimal.ROUND_HALF_UP) + "分");


                    LinearLayout details_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                    WebView jx = (WebView) view.findViewById(R.id.jx);

                    setStyte(jx);
                    //设置字体大小
                    jx.getSettings().setTextZoom(80);

                    // The stem is loaded without a style prefix and with a null base URL, so only
                    // absolute URLs inside its HTML can resolve.
                    tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                    if (studentQuestionList.get(i).getAnalysis() != null) {
                        // Analysis HTML gets CSS_STYLE prepended, giving grey paragraph text. A
                        // null analysis leaves the WebView blank.
                        jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8",
                                null);
                    }

                    // Adds one option row per question detail to details_layout, in detail order.
                    for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                        View subView = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                        details_layout.addView(subView);

                        CheckBox indexCode = (CheckBox) subView.findViewById(R.id.indexCode);
                        WebView content = (WebView) subView.findViewById(R.id.content);

                        setStyte(content);
                        //单列显示
                        content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                        // Options with no index code keep a default, clickable checkbox and no
                        // highlight.
                        if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {

                            indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());

                            // Colours the option letter by the student's choice. Chosen and
                            // correct gets the dxtc_bgk background with white text, and chosen but
                            // wrong gets unselected_notes with red text. An option the student did
                            // not choose keeps its default look, even when it is the correct one.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect() && studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()) {

                                indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));

                                indexCode.setHintTextColor(getResources().getColor(R.color.white));

                            } else if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect() && (!studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect())) {
                                indexCode.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));

                                indexCode.setHintTextColor(getResources().getColor(R.color.red));

                            }
                            // Made unclickable so the graded choice cannot be toggled on this
                            // display-only page.
                            indexCode.setClickable(false);
                        }

                        if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent() != null) {

                            content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);
                        }
                    }

                    // The tick or cross follows the question-level isCorrect, independent of the
                    // per-option colouring above.
                    if (studentQuestionList.get(i).getIsCorrect()) {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                    } else {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                    }

                    LinearLayout details_CKDN = (LinearLayout) view.findViewById(R.id.details_CKDN);

                    if (studentQuestionList.get(i).getQuestionDetail() != null) {
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            // The reference-answer block lists the index code of every detail
                            // marked correct, one dxtckdn_layout row each. For example, if options
                            // B and D are correct, two rows read B and D.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect()) {
                                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                TextView CKDN_content = (TextView) item_view.findViewById(R.id.content);
                                details_CKDN.addView(item_view);

                                CKDN_content.setText(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                            }
                        }
                    }
                    // Appended in list order, so this page's pager position equals its position
                    // among the displayable questions.
                    viewList.add(view);

                }
                // 多选题
                else if (questionType == 2) {
                    // Same structure as the single-choice page, but with the multiple-choice
                    // layout and its own checkbox drawables.
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.wp_duoxuanti_layout, null);
                    TextView real_score = (TextView) view.findViewById(R.id.real_score);
                    TextView score = (TextView) view.findViewById(R.id.score);
                    ImageView isRight = (ImageView) view.findViewById(R.id.isRight);
                    WebView tm = (WebView) view.findViewById(R.id.tm);
                    setStyte(tm);

                    if (studentQuestionList.get(i).getIsCorrect()) {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                    } else {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                    }

                    LinearLayout details_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                    WebView jx = (WebView) view.findViewById(R.id.jx);
                    setStyte(jx);
                    //设置字体大小
                    jx.getSettings().setTextZoom(80);
                    score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    real_score.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                    if (studentQuestionList.get(i).getAnalysis() != null) {
                        jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8",
                                null);
                    }
                    for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                        View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                        details_layout.addView(item_view);
                        CheckBox indexCode = (CheckBox) item_view.findViewById(R.id.indexCode);
                        WebView content = (WebView) item_view.findViewById(R.id.content);

                        if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {
                            indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());

                            indexCode.setClickable(false);

                            // Chosen and correct options get duoxuan_cb_bgk with white text, and
                            // chosen wrong options get duoxuan_cb_bgk1 with red text. Options the
                            // student did not choose are left as inflated.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect() && studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()) {

                                indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));

                                indexCode.setHintTextColor(getResources().getColor(R.color.white));

                            } else if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect() && (!studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect())) {
                                indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk1));

                                indexCode.setHintTextColor(getResources().getColor(R.color.red));

                            }
                        }

                        if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent() != null) {
                            // Here the shared WebView setup is applied only to options that have
                            // content to show.
                            setStyte(content);
                            content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);
                        }
                    }

                    // The reference answer is built the same way as on the single-choice page:
                    // every correct option's index code on its own row.
                    LinearLayout details_CKDN = (LinearLayout) view.findViewById(R.id.details_CKDN);

                    if (studentQuestionList.get(i).getQuestionDetail() != null) {
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect()) {
                                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                TextView CKDN_content = (TextView) item_view.findViewById(R.id.content);
                                details_CKDN.addView(item_view);
                                CKDN_content.setText(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                            }
                        }
                    }
                    viewList.add(view);
                }
                //判断题
                else if (questionType == 3) {
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.wp_panduanti_layout, null);
                    TextView real_score = (TextView) view.findViewById(R.id.real_score);
                    TextView score = (TextView) view.findViewById(R.id.score);
                    WebView tm = (WebView) view.findViewById(R.id.tm);
                    final ImageView isRight = (ImageView) view.findViewById(R.id.isRight);

                    setStyte(tm);

                    if (studentQuestionList.get(i).getIsCorrect()) {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                    } else {
                        isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                    }


                    // The two boxes of the true/false layout are display-only. Which one is
                    // highlighted is worked out in the loop below.
                    final CheckBox cb1 = (CheckBox) view.findViewById(R.id.cb1);
                    final CheckBox cb2 = (CheckBox) view.findViewById(R.id.cb2);

                    cb1.setClickable(false);
                    cb2.setClickable(false);

                    WebView jx = (WebView) view.findViewById(R.id.jx);
                    setStyte(jx);
                    //设置字体大小
                    jx.getSettings().setTextZoom(80);
                    if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            // Only details that have both a correct-answer code and a student code
                            // take part in the highlighting.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null && studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode() != null) {

                                // Both branches apply one mapping. cb1 lights when the correct
                                // answer is "正确" and the question was marked correct, or when it
                                // is "错误" and the question was marked wrong. Every other
                                // combination lights cb2; for example, "正确" marked wrong lights
                                // cb2.
                                if (studentQuestionList.get(i).getIsCorrect()) {
                                    if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode().equals("正确")) {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));

                                    }
                                } else {
                                    if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode().equals("错误")) {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));
                                    }

                                }
                            }
                        }
                    }

                    LinearLayout details_CKDN = (LinearLayout) view.findViewById(R.id.details_CKDN);

                    // The reference answer shown is the first detail's index code only; any later
                    // details are not listed.
                    if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                        View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                        details_CKDN.addView(item_view);
                        TextView content = (TextView) item_view.findViewById(R.id.content);
                        content.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());
                    }


                    score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    real_score.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);

                    if (studentQuestionList.get(i).getAnalysis() != null) {
                        jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);

                    }


                    viewList.add(view);
                }
                // 填空题
                else if (questionType == 4) {
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.yp_tiankongti_layout, null);
                    TextView real_score = (TextView) view.findViewById(R.id.real_score);
                    TextView score = (TextView) view.findViewById(R.id.score);
                    WebView tm = (WebView) view.findViewById(R.id.tm);
                    WebView jx = (WebView) view.findViewById(R.id.jx);
                    TextView teacher_comment = (TextView) view.findViewById(R.id.teacher_comment);
                    //设置字体大小
                    jx.getSettings().setTextZoom(80);
                    setStyte(tm);
                    setStyte(jx);

                    // xsdn_layout receives the student's answers and details_layout the reference
                    // answers. Both are filled from the same details list, in two separate passes.
                    LinearLayout xsdn_layout = (LinearLayout) view.findViewById(R.id.xsdn_layout);

                    LinearLayout details_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                    if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            // Each blank gets a row whose first WebView shows the student's blank
                            // code and whose second shows the student's text, both as HTML with no
                            // style prefix.
                            View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                            xsdn_layout.addView(item_view);
                            // In these rows the indexCode WebView gets only the text zoom, while
                            // setStyte is applied to content alone.
                            WebView indexCode = (WebView) item_view.findViewById(R.id.indexCode);
                            WebView content = (WebView) item_view.findViewById(R.id.content);
                            setStyte(content);
                            //设置字体大小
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
                    if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                        for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                            View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                            details_layout.addView(item_view);
                            WebView indexCode = (WebView) item_view.findViewById(R.id.indexCode);
                            WebView content = (WebView) item_view.findViewById(R.id.content);
                            setStyte(content);
                            //设置字体大小
                            indexCode.getSettings().setTextZoom(80);
                            content.getSettings().setTextZoom(80);

                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode() != null) {
                                // Reference rows get CSS_STYLE1, so their paragraphs render
                                // orange, while the student's rows above carry no style.
                                indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode(), "text/html", "UTF-8", null);

                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getAnswer() != null) {
                                content.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(j).getAnswer(), "text/html", "UTF-8", null);
                            }
                        }
                    }

                    // A null or empty teacher comment shows "略" instead of an empty field.
                    if (studentQuestionList.get(i).getTeacherComment() != null && !"".equals(studentQuestionList.get(i).getTeacherComment())) {

                        teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());
                    } else {
                        teacher_comment.setText("略");
                    }

                    score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    real_score.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                    if (studentQuestionList.get(i).getAnalysis() != null) {
                        jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                    }
                    viewList.add(view);
                }

                // 简答题
                else if (questionType == 5) {
                    // The short-answer page shows the student's answer as an image or as HTML, the
                    // reference answer, the analysis, and the teacher's comment and image.
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.yp_jiandati_layout, null);
                    TextView real_score = (TextView) view.findViewById(R.id.real_score);
                    TextView score = (TextView) view.findViewById(R.id.score);
                    WebView tm = (WebView) view.findViewById(R.id.tm);
                    WebView ck_dn = (WebView) view.findViewById(R.id.ck_dn);
                    WebView jx = (WebView) view.findViewById(R.id.jx);


                    WebView xs_dn = (WebView) view.findViewById(R.id.stu_answer);
                    LinearLayout web_stu_answer = (LinearLayout) view.findViewById(R.id.layout_stu_answer_web);
                    LinearLayout pic_layout = (LinearLayout) view.findViewById(R.id.layout_stu_answer);

                    //设置字体大小
                    jx.getSettings().setTextZoom(80);
                    ck_dn.getSettings().setTextZoom(80);

                    setStyte(tm);
                    setStyte(jx);
                    setStyte(ck_dn);
                    final TextView xs_dn1 = (TextView) view.findViewById(R.id.xs_dn1);
                    final ImageView xs_dn2 = (ImageView) view.findViewById(R.id.xs_dn2);

                    final EditText ls_py1 = (EditText) view.findViewById(R.id.ls_py1);
                    ImageView ls_py2 = (ImageView) view.findViewById(R.id.ls_py2);

                    // The teacher's comment goes into a disabled EditText, so it can be read but
                    // not edited.
                    ls_py1.setEnabled(false);
                    if (studentQuestionList.get(i).getTeacherComment() != null) {
                        StringUtil.setTextForView(ls_py1, studentQuestionList.get(i).getTeacherComment());
                    }
                    // The teacher's annotated image, if any, is loaded from the global image base
                    // URL plus its stored path. Without one the view is set to GONE and takes no
                    // space.
                    if (studentQuestionList.get(i).getTeacherDocument() != null) {
                        ls_py2.setVisibility(View.VISIBLE);
                        Picasso.with(this).load(WorkApplication.getGlobalImageurl() +
                                studentQuestionList.get(i).getTeacherDocument()).into(ls_py2);
                    } else {
                        ls_py2.setVisibility(View.GONE);
                    }
                    // Copied into a final local so the click listeners below still see this
                    // question's index after the loop has moved on.
                    final int position = i;
                    xs_dn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the student's answer image full size. The path is read from
                            // the first detail when the tap happens, not when the page is built.
                            BigMapActivity.enterIn(getActivity(), studentQuestionList.get(position).getQuestionDetail().get(0).getStuAnswerDoc());
                        }
                    });
                    ls_py2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the teacher's annotated image full size, using the same stored
                            // path that Picasso loaded above.
                            BigMapActivity.enterIn(getActivity(), studentQuestionList.get(position).getTeacherDocument());
                        }
                    });

                    if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {

                        // xs_dn1 receives the plain text answer when there is one. The branch
                        // below then chooses between the image view and the HTML view.
                        if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer() != null) {
                            StringUtil.setTextForView(xs_dn1, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer());

                        }
                        //不为空
                        if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc() != null) {
                            // An uploaded answer image takes priority: the image block is shown
                            // and the HTML answer is hidden. Otherwise stuAnswer is rendered as
                            // HTML and the image is hidden.
                            pic_layout.setVisibility(View.VISIBLE);
                            web_stu_answer.setVisibility(View.GONE);
                            xs_dn2.setVisibility(View.VISIBLE);
                            // Universal Image Loader fetches the answer image into xs_dn2, which
                            // is also the tap target for the full-size view.
                            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +
                                    studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc(), xs_dn2);
                        } else {
                            xs_dn.getSettings().setTextZoom(80);
                            setStyte(xs_dn);
                            pic_layout.setVisibility(View.GONE);
                            web_stu_answer.setVisibility(View.VISIBLE);
                            xs_dn.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer(), "text/html", "UTF-8", null);
                            xs_dn2.setVisibility(View.GONE);
                        }


                        // The reference answer comes from the first detail only and is styled with
                        // CSS_STYLE1.
                        if (studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer() != null) {
                            ck_dn.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer(), "text/html", "UTF-8", null);
                        }
                    }

                    if (studentQuestionList.get(i).getAnalysis() != null) {
                        jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                    }

                    score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    real_score.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                    tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                    viewList.add(view);
                }
            }
        }

        // The adapter hands out the prebuilt pages. The key object for each position is the page
        // view itself, which is why isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {
                // The page is added back to the container whenever the pager needs it. Its
                // WebViews keep their loaded content because the view itself is held in viewList.
                View view1 = viewList.get(position);
                view.addView(view1);
                return view1;
            }

            @Override
            public void destroyItem(ViewGroup view, int position, Object object) {
                // The same view must be removed before the pager can add it again, since a view
                // can have only one parent.
                view.removeView(viewList.get(position));

            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.d("tag", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Reads getCurrentItem, which equals position here, and shows it one-based:
                // position 2 displays "3/".
                currentIndex = viewPager.getCurrentItem();

                which_page.setText(String.valueOf(currentIndex + 1) + "/");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });
    }

    /**
     * Empty override of the base class hook; the data for this screen is requested only from
     * initView.
     */
    @Override
    protected void reload() {

    }

}
