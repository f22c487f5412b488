/*
 * Shows a student's graded test paper, one question per page. initView reads the course material
 * passed in the launching intent, shows its overall score and calls getInfoList. getInfoList
 * fetches the marked paper from the server, parses it into studentQuestionList and hands it to
 * initViewPage. initViewPage inflates a fixed page for each single-choice, multiple-choice,
 * judgement and fill-in question, and serves those prebuilt views through an inline PagerAdapter.
 * The previous and next buttons and the answer-card result all move the pager, and its page-change
 * listener keeps currentIndex, the page label and the button visibility in step.
 */
package com.code.education.business.main.coursedetails;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.code.education.business.bean.McourseMaterialVO;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.center.fragment.student.test.ResultAnswerCardActivity;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The screen holds no state of its own across recreation: every page is rebuilt from the network
 * response each time initView runs, and navigation state lives in the ViewPager plus the
 * currentIndex mirror below.
 */
public class MCourseTestResultActivity extends BaseActivity {
    @InjectView(id = R.id.score)
    private TextView score; // 成绩
    @InjectView(id = R.id.last_btn)
    private TextView last_btn; // 上一题
    @InjectView(id = R.id.next_btn)
    private TextView next_btn; // 下一题
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.page)
    private TextView page; // 当前页码
    @InjectView(id = R.id.total)
    private TextView total; // 总页码
    @InjectView(id = R.id.end_btn)
    private TextView end_btn;
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;

    /**
     * Prebuilt page views, appended in the same order as studentQuestionList but only for question
     * types 1 to 4. The adapter hands out these exact objects by position instead of inflating on
     * demand.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Zero-based position of the visible page; the page label always shows currentIndex + 1, so
     * page 0 reads "1". It is written only from the pager's current item, never directly by the
     * buttons.
     */
    private int currentIndex = 0;
    /**
     * Replaced wholesale by the parsed server response. It is also sent to the answer card as a
     * Serializable extra, so the object stored here must be serializable at runtime when the card
     * is opened.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<StudentQuestion>();
    /**
     * Deserialized from the "info" intent extra in initView. Its name becomes the title, its score
     * the header value, and its test and paper-student ids become the request parameters.
     */
    private McourseMaterialVO info;

    /**
     * Created only after the question pages exist; until then the pager has no adapter.
     */
    private PagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen styling is applied before the layout is set, so the content view is laid out
        // with the window flags already in place.
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_result_stu);
    }

    @Override
    protected void setOnClickListener() {
        // All four buttons share this activity as listener; the base class routes taps to
        // onSingleClick, which dispatches on view id.
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);
        answer_card.setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.last_btn: // 上一题
                doShowPrevious(v);
                break;
            case R.id.next_btn: // 下一题
                doShowNext(v);
                break;
            case R.id.end_btn: // 退出
                finishWithNeedRefresh();
                break;
            case R.id.answer_card: // 答题卡
                // Request code 4 is the value onActivityResult checks for, so both places must
                // change together. The (Serializable) cast throws ClassCastException if the list
                // object stored in studentQuestionList does not implement Serializable.
                Intent intent = new Intent(getActivity(),ResultAnswerCardActivity.class);
                intent.putExtra("list", (Serializable) studentQuestionList);
                // Reuses the paper name from info so the answer card shows the same title as this
                // screen.
                intent.putExtra("title",info.getName());
                startActivityForResult(intent,4);
                break;
            default:
                break;
        }
    }
    //上一题
    private void doShowPrevious(View view) {
        // Moves back one page only when not already on the first. currentIndex itself is updated
        // by onPageSelected, so the label write below just repeats the value the listener sets.
        if (currentIndex > 0) {
           viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }
    //下一题
    private void doShowNext(View view) {
        // With 5 questions the last index is 4, so a tap on page 5 only shows the "last question"
        // toast. On an empty list size()-1 is -1, so 0 >= -1 also takes the toast branch and the
        // pager is never moved.
        if (currentIndex >= studentQuestionList.size()-1) {
            CommonToast.commonToast(this,"已是最后一题");
        }else{
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }

    //格式化double 如果是整数,去掉小数点后面的零
    public static String subZeroAndDot(String s){
    if(s.indexOf(".") > 0){
        // The lazy quantifier still has to reach the $ anchor, so it removes the whole run of
        // trailing zeros, not just one.
        s = s.replaceAll("0+?$", "");//去掉多余的0
        s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
    }
    return s;
}

    //换行css
    public static final String CSS_STYLE1 = "<style>* {font-size:"+13+"px;line-height:20px;}" + "p {color:#ff9c00;}" + "</style>";
    //换行css
    public static final String CSS_STYLE = "<style>* {font-size:"+13+"px;line-height:20px;}" + "p {color:#999999;}" + "</style>";

    @Override
    protected void initView() {
        showTopBackRefresh();
        // info must be present in the launching intent; every later step, including the request
        // parameters, reads from it.
        info = (McourseMaterialVO) getIntent().getSerializableExtra("info");
        showTopTitle(info.getName());
        // The score is turned into text and trimmed, so a value whose text form is "85.0" shows as
        // "85" while "85.5" stays as it is.
        String score1=String.valueOf(info.getScore());
        String score2=subZeroAndDot(score1);
        score.setText(score2);
        // currentIndex is still 0 before the list arrives, so the previous button starts hidden
        // until a page after the first is selected.
        if (currentIndex ==0){
            last_btn.setVisibility(View.GONE);
        }
        getInfoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results from the answer card (request code 4) that finished with RESULT_OK are
        // handled. The "num" extra is used directly as a pager position, which triggers
        // onPageSelected and so updates the label and buttons.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Object object = intent.getSerializableExtra("num");
            Integer i = (Integer) object;
            viewPager.setCurrentItem(i,true);
        }
    }

    /**
     * A progress indicator is shown first, and each callback path below ends by cancelling it.
     */
    private void getInfoList() {
        showProgress();

        Map<String, String> maps = new HashMap<String, String>();
        // Both ids are sent as strings via String.valueOf, so a null id is sent as the text
        // "null".
        maps.put("paperId", String.valueOf(info.getTestId()));
        maps.put("paperStudentId", String.valueOf(info.getPaperStudentId()));
        // A GET request with the stored user token as a header and the two ids as query
        // parameters.
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(maps).build()

                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A transport failure shows the exception message as a toast and leaves
                        // the pager empty.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult commonResult = new CommonResult();
                        try {
                            // 解析json
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (commonResult.isSuccess()) {
                                Object obj= commonResult.getObj();
                                // Unchecked casts: obj is expected to be a map with a
                                // "studentQuestionList" entry holding a list of maps. A different
                                // shape throws ClassCastException, which the outer catch turns
                                // into the parse-failure toast.
                                Map<String, Object> map = (Map<String, Object>)obj;
                                List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)map.get("studentQuestionList");
                                Gson gson = new Gson();
                                // The generic maps are serialized back to JSON text so the list
                                // can be rebuilt as a JSONArray, which is the form
                                // parseCommenListInfo takes to build typed StudentQuestion
                                // objects.
                                String four = gson.toJson(list);//json 数组
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(four);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(jsonArray, StudentQuestion.class);

                                // Pages, the current-page label and the "/total" label are built
                                // only for a non-empty list. Otherwise the pager never gets an
                                // adapter and the labels keep their layout text.
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    initViewPage();
                                    // 分页的布局
                                    page.setText(String.valueOf(currentIndex+1));
                                    // The total counts every question in the list, including any
                                    // whose type gets no page.
                                    total.setText("/" + String.valueOf(studentQuestionList.size()));

                                }
                            } else {
                                // A server-side failure shows the server's message. cancelProgress
                                // is called here and again after the try block, so the indicator
                                // is cancelled twice on this path.
                                CommonToast.commonToast(getActivity(), commonResult.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), "数据解析失败");
                        }
                        // Runs after success, server failure and parse failure alike, so the
                        // progress indicator always ends once a response arrives.
                        cancelProgress();
                    }
                });

    }
    /**
     * Shared WebView setup for stems, analyses and option text. Content is loaded with a null base
     * URL, so images inside the HTML have to use absolute URLs.
     */
    private void setStyte(WebView webView){
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, mixed content is allowed, so an https page may still load http
            // images. Older versions take the platform default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // Scrolling and scroll bars are turned off so the page's own scroll container handles
        // movement, not each WebView.
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);//设置水平滚动条是否显示
        webView.setVerticalScrollBarEnabled(false);//设置垂直滚动条是否显示
    }

    /**
     * Builds every page up front, in list order, choosing a layout by question type. Types other
     * than 1 to 4 add no page, so pager positions match list indices only when every question has
     * one of these types. The adapter and listener are attached only after all pages exist.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        if (studentQuestionList != null && studentQuestionList.size() > 0) {
            for (int i = 0; i < studentQuestionList.size(); i++) {
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1: // 单选
                        // Inflated with a null parent; the adapter later adds the view to the
                        // pager itself.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_choice_question_result, null);
                        // 获取控件
                        WebView tm = view.findViewById(R.id.tm);
                        ImageView isRight=view.findViewById(R.id.isRight);
                        TextView real_score = view.findViewById(R.id.real_score);
                        TextView score = view.findViewById(R.id.score);
                        // Score and point are whole numbers (Long in StudentQuestion), so setScale
                        // leaves them as they are. getScore fills "score" and getPoint fills
                        // "real_score".
                        score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        real_score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        LinearLayout details_layout=view.findViewById(R.id.details_layout);
                        WebView jx=view.findViewById(R.id.jx);
                        setStyte(tm);
                        setStyte(jx);
                        // The stem and analysis are first loaded without styling. With at least
                        // one option, the loop below reloads the stem and, when the analysis is
                        // non-null, loads it again with CSS_STYLE, so the grey style shows up only
                        // on questions that have options.
                        tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx.loadDataWithBaseURL(null, studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        // Each option row is added to details_layout before its views are looked
                        // up. This loop reads getQuestionDetail() without the null check used
                        // further down.
                        for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++){
                            View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            details_layout.addView(sub_view);
                            CheckBox indexCode=sub_view.findViewById(R.id.indexCode);
                            WebView content=sub_view.findViewById(R.id.content);
                            setStyte(content);
                            tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                            if (studentQuestionList.get(i).getAnalysis()!=null){
                                jx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                            }
                            // Options without an index code get no hint and no colouring, and stay
                            // clickable.
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null){
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                // A chosen option, correct or wrong, gets the filled background
                                // with white text. A correct option the student skipped gets the
                                // unselected_notes background with black text. An option that was
                                // neither chosen nor correct keeps the layout default. For
                                // example, if C is correct but the student picked B, then B is
                                // filled and C is outlined.
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()&& studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()){
                                    //正确并且选中
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }else if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()&& !studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    //错误的选了
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }else if (!studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()&& studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    //未选
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.black));
                                }
                                indexCode.setClickable(false);
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getContent() !=null){
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getContent(), "text/html", "UTF-8", null);
                            }
                        }

                        // The right or wrong badge comes from the question-level getIsCorrect(),
                        // not from the option flags above.
                        if (studentQuestionList.get(i).getIsCorrect()){
                            isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        }else {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));

                        }
                        // The reference-answer block gets one row per correct option, showing its
                        // index code; with A and C correct, two rows read A and C.
                        LinearLayout details_CKDN=view.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail()!=null){
                            for (int k = 0; k< studentQuestionList.get(i).getQuestionDetail().size(); k++){
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content=sub_view.findViewById(R.id.content);
                                    details_CKDN.addView(sub_view);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());

                                }
                            }
                        }



                        // The page is appended at the same position this question would have if
                        // every earlier question also produced a page.
                        pageViews.add(view);
                        break;
                    case 2: // 多选
                        // Multiple choice follows the single-choice layout, but the stem and
                        // analysis are loaded only once, and the analysis is styled only when it
                        // is non-null.
                        View multiple=LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_question_result, null);
                        // 获取控件
                        WebView tm_multiple=multiple.findViewById(R.id.tm);
                        ImageView isRight_multiple=multiple.findViewById(R.id.isRight);
                        TextView real_score_multiple = multiple.findViewById(R.id.real_score);
                        TextView score_multiple = multiple.findViewById(R.id.score);
                        LinearLayout details_multiple=multiple.findViewById(R.id.details_layout);

                        WebView jx_multiple=multiple.findViewById(R.id.jx);
                        setStyte(tm_multiple);
                        setStyte(jx_multiple);
                        score_multiple.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        real_score_multiple.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm_multiple.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        if (studentQuestionList.get(i).getAnalysis()!=null){
                            jx_multiple.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        if (studentQuestionList.get(i).getIsCorrect()){
                            isRight_multiple.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        }else {
                            isRight_multiple.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));

                        }
                        for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++){
                            View multiple_view = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            details_multiple.addView(multiple_view);
                            CheckBox indexCode=multiple_view.findViewById(R.id.indexCode);
                            WebView content=multiple_view.findViewById(R.id.content);
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null){
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                // Here options are made unclickable before being coloured, and
                                // only when they have an index code.
                                indexCode.setClickable(false);
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()&& studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()){
                                    //正确并且选中
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }else if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()&& !studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    //错误的选了
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }else if (!studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()&& studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    //未选正确答案
                                    indexCode.setBackground(getResources().getDrawable(R.drawable.multiple_checkbox_bgk_stu));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.black));
                                }


                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getContent() !=null){
                                // An option's WebView is styled only when it has content to load.
                                setStyte(content);
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                        }


                        // As with single choice, every correct option adds one reference-answer
                        // row, so a question with three correct options lists three codes.
                        LinearLayout details_CKDN_multiple=multiple.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail()!=null){
                            for (int k = 0; k< studentQuestionList.get(i).getQuestionDetail().size(); k++){
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()){
                                    View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content=sub_view.findViewById(R.id.content);
                                    details_CKDN_multiple.addView(sub_view);
                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());

                                }
                            }
                        }

                        pageViews.add(multiple);
                        break;
                    case 3: // 是非
                        // Judgement questions use two fixed, unclickable checkboxes, cb1 and cb2,
                        // instead of inflated option rows.
                        View  judgement=LayoutInflater.from(getActivity()).inflate(R.layout.judgement_question_result, null);
                        // 获取控件
                        TextView real_score_judgement = judgement.findViewById(R.id.real_score);
                        TextView score_judgement = judgement.findViewById(R.id.score);

                        WebView tm_judgement= judgement.findViewById(R.id.tm);
                        TextView dn_judgement= judgement.findViewById(R.id.dn);
                        ImageView isRight_judgement=judgement.findViewById(R.id.isRight);
                        setStyte(tm_judgement);
                        CheckBox cb1_judgement=judgement.findViewById(R.id.cb1);
                        CheckBox cb2_judgement=judgement.findViewById(R.id.cb2);
                        cb1_judgement.setClickable(false);
                        cb2_judgement.setClickable(false);
                        WebView jx_judgement=judgement.findViewById(R.id.jx);
                        setStyte(jx_judgement);
                        if (studentQuestionList.get(i).getIsCorrect()){
                            isRight_judgement.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        }else {
                            isRight_judgement.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));

                        }
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                // Each detail's student code is compared with the two literal
                                // strings: the first highlights cb1 and the second cb2. Any other
                                // or null code highlights neither. Because every detail is
                                // checked, two details with different codes can highlight both
                                // boxes.
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode() != null){
                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode().equals("正确")){
                                        cb1_judgement.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1_judgement.setHintTextColor(getResources().getColor(R.color.white));

                                    }else  if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode().equals("错误") ){
                                        cb2_judgement.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2_judgement.setHintTextColor(getResources().getColor(R.color.white));
                                    }
                                }

                            }
                        }
                        LinearLayout details_CKDN_judge=judgement.findViewById(R.id.details_CKDN);
                        // Only the first detail's index code is shown as the reference answer,
                        // however many details there are.
                        if (studentQuestionList.get(i).getQuestionDetail()!=null && studentQuestionList.get(i).getQuestionDetail().size()!= 0){
                            View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                            TextView content=sub_view.findViewById(R.id.content);
                            details_CKDN_judge.addView(sub_view);
                            content.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());
                        }

                        score_judgement.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        real_score_judgement.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm_judgement.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // A null analysis is not loaded, so the word "null" is never shown.
                        if (studentQuestionList.get(i).getAnalysis()!=null){
                            jx_judgement.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        pageViews.add(judgement);
                        break;
                    case 4: // 填空
                        // For fill-in questions the same detail list is walked twice: first to
                        // show the student's answers, then to show the reference answers.
                        View  complift=LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blanks_question_result, null);
                        // 获取控件
                        TextView real_score_complift = complift.findViewById(R.id.real_score);
                        TextView score_complift = complift.findViewById(R.id.score);
                        WebView tm_complift= complift.findViewById(R.id.tm);
                        WebView jx_complift=complift.findViewById(R.id.jx);
                        TextView teacher_comment=complift.findViewById(R.id.teacher_comment);
                        // Text zoom 80 renders text at 80% of the default size; the answer
                        // WebViews below use the same value.
                        jx_complift.getSettings().setTextZoom(80);
                        setStyte(tm_complift);
                        setStyte(jx_complift);
                        LinearLayout xsdn_layout=complift.findViewById(R.id.xsdn_layout);
                        LinearLayout details_layout_CKDN=complift.findViewById(R.id.details_layout);
                        //下面两个方法循环
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                // The student side puts each blank's student index code and
                                // student answer into xsdn_layout, unstyled and skipping null
                                // fields.
                                View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
                                xsdn_layout.addView(sub_view);
                                WebView indexCode=sub_view.findViewById(R.id.indexCode);
                                WebView content=sub_view.findViewById(R.id.content);
                                setStyte(content);
                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode() != null){
                                    indexCode.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer() != null){
                                    content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {

                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                // The reference side puts each blank's index code and answer into
                                // details_layout, each prefixed with CSS_STYLE1. The index-code
                                // WebViews in both loops skip setStyte and keep WebView defaults.
                                View sub_view = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
                                details_layout_CKDN.addView(sub_view);
                                WebView indexCode=sub_view.findViewById(R.id.indexCode);
                                WebView content=sub_view.findViewById(R.id.content);
                                setStyte(content);
                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null){
                                    indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer() != null){
                                    content.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }

                        // A null or empty teacher comment shows a fixed placeholder, so the field
                        // is never blank.
                        if(studentQuestionList.get(i).getTeacherComment()==null||studentQuestionList.get(i).getTeacherComment().isEmpty()){
                            teacher_comment.setText("略");
                        }else{
                            teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());
                        }

                        real_score_complift.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));


                        score_complift.setText(String.valueOf(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm_complift.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        if (studentQuestionList.get(i).getAnalysis()!=null){
                            jx_complift.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }

                        pageViews.add(complift);
                        break;
                    default:
                        break;
                }
            }
        }

        // The adapter serves the prebuilt views rather than inflating new ones. instantiateItem
        // adds the stored view and returns it as its key, and destroyItem removes the same object.
        // Each view is therefore created once and reused whenever its page scrolls back into
        // range.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the view itself as the
                // page key.
                return arg0 == arg1;
            }
        };
        // currentIndex is seeded from the pager before the adapter is set, and the first page
        // label is written from it.
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex+1));
        // More than one page hides the previous button. Exactly one page (0 == size-1) hides both
        // previous and next and shows the end button. With zero pages, size-1 is -1, so neither
        // branch runs.
        if ((currentIndex ==0) && pageViews.size()>1){
            last_btn.setVisibility(View.GONE);
        }else if (currentIndex ==0 && currentIndex ==pageViews.size()-1){ //只有一题时
            last_btn.setVisibility(View.GONE);
            next_btn.setVisibility(View.GONE);
            end_btn.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(pagerAdapter);
        // This listener is the one place currentIndex changes after setup, so swipes, button taps
        // and answer-card jumps all update the label and buttons the same way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Logs the leftmost visible position on every scroll frame.
                Log.d("tag", String.valueOf(arg0));
            }

            @Override
            public void onPageSelected(int arg0) {
                // The pager's current item is read rather than arg0; both hold the newly selected
                // position here.
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex+1));

                // The previous button shows on every page except the first.
                if (currentIndex ==0){
                    last_btn.setVisibility(View.GONE);
                }else{
                    last_btn.setVisibility(View.VISIBLE);
                }

                // True only when the paper has exactly one page, matching the setup branch above;
                // in that case the next button is hidden and the end button shown.
                if (currentIndex ==0 && currentIndex ==pageViews.size()-1){ //只有一题时

                    next_btn.setVisibility(View.GONE);
                    end_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });
    }

   @Override
    protected void reload() {

    }

}
