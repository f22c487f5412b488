/*
 * Shows a published paper's questions read-only, one question per ViewPager page, each with its
 * score, stem, options or reference answer and analysis. initView reads the PaperPublishVO passed
 * in the intent and calls getInfoList, which fetches the paper and its questions. On a successful
 * response with questions, initViewPage inflates one page per question of a known type into
 * viewList and only then attaches an adapter that serves those cached pages. The page-change
 * listener keeps currentIndex and the "n/" label in step with the pager, and the previous and next
 * buttons move the pager by one page, bounded by currentIndex.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.annotation.TargetApi;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperAndQuestionModelResult;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentVO;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 作业详情
 */
public class JobDetailActivity extends BaseActivity {
    /**
     * Gets its adapter only after the question request succeeds; until then it has no pages and
     * the navigation buttons cannot move it.
     */
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager; //声明ViewPage
    private PagerAdapter pagerAdapter;
    /**
     * One inflated page per question whose type is 1 to 5, in question order. It is only appended
     * to, and the adapter reads it by position, so its size is the page count.
     */
    private List<View> viewList = new ArrayList<View>();
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.which_page)
    private TextView which_page;
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;
    /**
     * The publish record read from the intent's "model" extra; it supplies the paperId for the
     * request and the paper name for the title.
     */
    private PaperPublishVO model;
    /**
     * Replaced by the list from the server response; it drives both the page building and its own
     * null or empty check before initViewPage runs.
     */
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();
    private PaperStudentVO paperStudentVO;
    private PaperInfo paperInfo;
    /**
     * This style is put in front of the analysis HTML. It sets 13px text with 20px line height and
     * grey paragraphs.
     */
    public final static String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    /**
     * Same sizing as CSS_STYLE but with orange paragraphs; it is prefixed to reference answers and
     * fill-in index codes so they stand apart from the grey analysis.
     */
    public final static String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";
    /**
     * Zero-based index of the selected page, written only by onPageSelected; doShowPrevious and
     * doShowNext compare against it rather than asking the pager.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        // Runs after setContentView, so the full-screen styling applies to the layout just set.
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    /**
     * Routes the three registered buttons by view id; the previous and next cases each move the
     * pager by at most one page.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.last_btn:
                doShowPrevious(v);
                break;
            case R.id.next_btn:
                doShowNext(v);
                break;
            case R.id.commit:
                break;
        }
    }

    /**
     * On the first page currentIndex is 0 and the pager stays put. Otherwise it steps back one
     * page from the pager's own current item with a smooth scroll, and onPageSelected then lowers
     * currentIndex.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    private void doShowNext(View v) {
        // This checks currentIndex, which only onPageSelected updates, against the last page
        // index. With no pages, size() - 1 is -1 and 0 >= -1 holds, so the button only shows
        // the "last question" toast and never moves the pager.
        if (currentIndex >= viewList.size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Expects the launching intent to carry a PaperPublishVO under "model"; without it model is
     * null and reading the paper name throws before any request is made.
     */
    @Override
    protected void initView() {
        showTopBack();
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        showTopTitle(model.getPaperName());
        getInfoList();
    }

    /**
     * 加载试卷及题目
     */
    private void getInfoList() {
        // Opens the progress indicator that both callbacks close, so every path through the
        // request ends with the indicator dismissed.
        showProgress();
        final Map<String, String> params = new HashMap<String, String>();
        // The server gets the paper id as a query parameter, and the user's token goes in a
        // "token" header.
        params.put("paperId", String.valueOf(model.getPaperId()));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryPaperAndExaminationList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(JobDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // Starts as an empty result so the variable is assigned even if parsing
                        // throws; the catch block does not read it.
                        PaperAndQuestionModelResult result = new PaperAndQuestionModelResult();
                        try {
                            // Jackson maps the raw JSON body onto PaperAndQuestionModelResult; a
                            // malformed body throws here and lands in the catch block's "加载失败"
                            // toast.
                            result = ObjectMapperFactory.getInstance().readValue(response, PaperAndQuestionModelResult.class);
                            if (result.isSuccess()) {
                                // All three parts come from result.getObj(). A successful response
                                // without obj fails inside the try and shows a toast.
                                paperQuestionVOList = result.getObj().getPaperQuestionVOList();
                                paperStudentVO = result.getObj().getPaperStudentVO();
                                paperInfo = result.getObj().getPaperInfo();
                                if (paperQuestionVOList != null && paperQuestionVOList.size() != 0) {
                                    initViewPage();
                                    // Labels start at page one because the adapter has just been
                                    // attached at position 0 and onPageSelected has not fired yet.
                                    // For five built pages this shows "1/" and "5".
                                    which_page.setText("1" + "/");
                                    total_pages.setText(String.valueOf(viewList.size()));
                                }
                            } else {
                                // A response flagged unsuccessful shows the server's message and
                                // builds nothing.
                                CommonToast.commonToast(JobDetailActivity.this, result.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(JobDetailActivity.this, "加载失败");
                        }
                        // This runs after the try/catch whatever happens. A response that fails to
                        // parse shows a toast, and the progress indicator still closes. An empty
                        // or null question list builds no pages and leaves both page labels unset.
                        cancelProgress();
                    }
                });
    }

    /**
     * Gives each WebView UTF-8 decoding and lets it load network images. On Lollipop and later it
     * sets the mixed content mode, which that API level requires. It also turns off scroll bars
     * and marks the view as not a scroll container. Every stem, option, answer and analysis
     * WebView in initViewPage goes through it.
     */
    private void setStyte(WebView view) {
        view.getSettings().setDefaultTextEncodingName("UTF-8");
        view.getSettings().setBlockNetworkImage(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        view.getSettings().setBlockNetworkImage(false);
        view.setScrollContainer(false);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
    }

    /**
     * The annotation matches android.icu.math.BigDecimal, which the score rounding below uses and
     * which exists from API 24 (Android N).
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        // Builds every page up front and keeps it in viewList, so each question's WebViews load
        // once and keep their content while the user pages back and forth.
        if (paperQuestionVOList != null && paperQuestionVOList.size() > 0) {
            for (int i = 0; i < paperQuestionVOList.size(); i++) {
                // The switch works on this byte: 1 single choice, 2 multiple choice, 3 true/false,
                // 4 fill-in, 5 short answer. Any other value adds no page, so the page count can
                // be smaller than the question count. The cast keeps only the low eight bits of a
                // wider value, so 257 would land in case 1.
                byte type = (byte) paperQuestionVOList.get(i).getQuestionInfoVO().getType();
                switch (type) {
                    case 1://单选题
                        View singleChoiceLayout = LayoutInflater.from(getActivity()).inflate(R.layout.danxuanti_layout, null);
                        WebView tm = (WebView) singleChoiceLayout.findViewById(R.id.tm);
                        setStyte(tm);
                        TextView real_score = (TextView) singleChoiceLayout.findViewById(R.id.real_score);
                        // The score is rounded to a whole number with half-up rounding at scale 0,
                        // so a point value of 2.5 shows as "3" and 2.4 as "2".
                        real_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        LinearLayout details_layout = (LinearLayout) singleChoiceLayout.findViewById(R.id.details_layout);
                        WebView jx = (WebView) singleChoiceLayout.findViewById(R.id.jx);
                        setStyte(jx);
                        // Analysis WebViews are shown at 90 percent text zoom, on top of the 13px
                        // size that CSS_STYLE sets.
                        jx.getSettings().setTextZoom(90);
                        // The stem HTML is loaded with a null base URL, so relative links inside
                        // it have nothing to resolve against.
                        tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),"text/html", "UTF-8",null);
                        // Analysis is loaded only when StringUtil reports it as not null;
                        // otherwise the analysis WebView stays blank.
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            jx.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8",null);
                        }
                        // The null test sits in the loop condition, so a question with no detail
                        // list gets no option rows and the loop is skipped.
                        for (int k = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k++) {
                            // Each option row is added to details_layout in list order, with its
                            // CheckBox and its own content WebView.
                            View choice_subitem = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            details_layout.addView(choice_subitem);
                            CheckBox indexCode = (CheckBox) choice_subitem.findViewById(R.id.indexCode);
                            WebView content = (WebView) choice_subitem.findViewById(R.id.content);
                            setStyte(content);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null) {
                                // The option letter goes in as the CheckBox hint, and making it
                                // non-clickable keeps the option display-only, so the teacher
                                // cannot tick answers here.
                                indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                indexCode.setClickable(false);
                            }
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent() != null) {
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8",null);
                            }
                        }
                        LinearLayout details_CKDN = (LinearLayout) singleChoiceLayout.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                                // Only details flagged correct get a row in the reference-answer
                                // block, which shows their index codes. If options A and C are
                                // flagged, two rows appear, "A" then "C".
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIsCorrect()) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN.addView(dxtckdn);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                }
                            }
                        }
                        viewList.add(singleChoiceLayout);
                        break;
                    case 2://多选题
                        // Built like the single-choice page but from the multiple-choice layouts;
                        // more than one correct option simply produces more reference rows.
                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuanti_layout, null);
                        WebView duotm = (WebView) view1.findViewById(R.id.tm);
                        setStyte(duotm);
                        TextView duoreal_score = (TextView) view1.findViewById(R.id.real_score);
                        LinearLayout multiple_choice_layout = (LinearLayout) view1.findViewById(R.id.details_layout);
                        WebView duojx = (WebView) view1.findViewById(R.id.jx);
                        setStyte(duojx);
                        duojx.getSettings().setTextZoom(90);
                        duoreal_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        duotm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),"text/html", "UTF-8",null);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            duojx.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8",null);
                        }
                        for (int k = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k++) {
                            View multiple_choice_subitem = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            multiple_choice_layout.addView(multiple_choice_subitem);
                            CheckBox indexCode = (CheckBox) multiple_choice_subitem.findViewById(R.id.indexCode);
                            WebView content = (WebView) multiple_choice_subitem.findViewById(R.id.content);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                indexCode.setClickable(false);
                            }
                            // Unlike the single-choice branch, an option WebView here is
                            // configured by setStyte only when its content is non-null.
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent() != null) {
                                setStyte(content);
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8",null);
                            }
                        }
                        LinearLayout details_CKDN1 = (LinearLayout) view1.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIsCorrect()) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN1.addView(dxtckdn);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                }
                            }
                        }
                        viewList.add(view1);
                        break;
                    case 3://判断题
                        // A true/false page has two fixed CheckBoxes rather than per-option rows,
                        // and both are made non-clickable so the page is display-only.
                        View toFinishLayout = LayoutInflater.from(getActivity()).inflate(R.layout.panduanti_layout, null);
                        WebView pdtm = (WebView) toFinishLayout.findViewById(R.id.tm);
                        setStyte(pdtm);
                        TextView pdt_score = (TextView) toFinishLayout.findViewById(R.id.real_score);
                        CheckBox cb1 = (CheckBox) toFinishLayout.findViewById(R.id.cb1);
                        CheckBox cb2 = (CheckBox) toFinishLayout.findViewById(R.id.cb2);
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        pdt_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        pdtm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),"text/html", "UTF-8", null);
                        WebView jx1 = (WebView) toFinishLayout.findViewById(R.id.jx);
                        setStyte(jx1);
                        jx1.getSettings().setTextZoom(90);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            jx1.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }
                        LinearLayout details_CKDN2 = (LinearLayout) toFinishLayout.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                                // Here the reference block filters on a non-null index code
                                // instead of the correct flag, so it lists every detail that has a
                                // code.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN2.addView(dxtckdn);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                }
                            }
                        }
                        viewList.add(toFinishLayout);
                        break;
                    case 4://填空题
                        // A fill-in page lists each blank as an index-code and answer pair rather
                        // than options.
                        View fillBlankLayout = LayoutInflater.from(getActivity()).inflate(R.layout.tiankongti_layout, null);
                        WebView tktm = (WebView) fillBlankLayout.findViewById(R.id.tm);
                        setStyte(tktm);
                        TextView tkreal_score = (TextView) fillBlankLayout.findViewById(R.id.real_score);
                        tkreal_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tktm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        LinearLayout details_layout1 = (LinearLayout) fillBlankLayout.findViewById(R.id.details_layout);
                        WebView tkjx = (WebView) fillBlankLayout.findViewById(R.id.jx);
                        setStyte(tkjx);
                        tkjx.getSettings().setTextZoom(90);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int k = 0; k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k++) {
                                // Details without an answer get no row, so the number of rows can
                                // be smaller than the detail count.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getAnswer() != null) {
                                    View jdt_subitem = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                    details_layout1.addView(jdt_subitem);
                                    WebView indexCode = (WebView) jdt_subitem.findViewById(R.id.indexCode);
                                    WebView content = (WebView) jdt_subitem.findViewById(R.id.content);
                                    setStyte(content);
                                    setStyte(indexCode);
                                    // Both halves of a blank row use 80 percent text zoom and the
                                    // orange CSS_STYLE1, so code and answer look alike.
                                    indexCode.getSettings().setTextZoom(80);
                                    content.getSettings().setTextZoom(80);
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null) {
                                        indexCode.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode()
                                                , "text/html", "UTF-8", null);
                                    }
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getAnswer() != null) {
                                        content.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getAnswer(),"text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            tkjx.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8",null);
                        }
                        viewList.add(fillBlankLayout);
                        break;
                    case 5://简答题
                        // A short-answer page has one reference-answer WebView instead of a list
                        // of rows.
                        View shortCutLayout = LayoutInflater.from(getActivity()).inflate(R.layout.jiandati_layout, null);
                        TextView jdreal_score = (TextView) shortCutLayout.findViewById(R.id.real_score);
                        WebView jdtm = (WebView) shortCutLayout.findViewById(R.id.tm);
                        WebView ck_dn = (WebView) shortCutLayout.findViewById(R.id.ck_dn);
                        WebView jdjx = (WebView) shortCutLayout.findViewById(R.id.jx);
                        setStyte(jdtm);
                        setStyte(jdjx);
                        jdjx.getSettings().setTextZoom(90);
                        setStyte(ck_dn);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int jj = 0; jj < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); jj++) {
                                // Every non-null answer is loaded into the same ck_dn WebView, and
                                // each load replaces the previous one, so the last non-null answer
                                // in the list is the one shown.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(jj).getAnswer() != null) {
                                    ck_dn.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(jj).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        jdreal_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        jdtm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),"text/html", "UTF-8", null);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            jdjx.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8",null);
                        }
                        viewList.add(shortCutLayout);
                        break;
                }
            }
        }
        // Passing true asks the pager to draw pages in reverse order while the transformer is
        // applied.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The adapter only hands out pages cached in viewList and does not inflate anything, so
        // viewList must be filled before setAdapter runs.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Attaches the cached page for this position; viewList keeps the reference, so the
                // page is reused after destroyItem removes it.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaches the page from the pager without discarding it, which keeps the loaded
                // WebView content for when the user returns.
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Uses the pager's current item rather than the index argument. Selecting the
                    // third page sets currentIndex to 2 and the label to "3/".
                    public void onPageSelected(int index) {
                        currentIndex = viewPager.getCurrentItem();
                        which_page.setText(String.valueOf(currentIndex + 1) + "/");
                    }

                    // Logs the page position on each scroll callback during a swipe; it has no
                    // effect on state.
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        Log.d("tag", arg0 + "");
                    }

                    public void onPageScrollStateChanged(int arg0) {
                        Log.d("tag", "onPageScrollStateChanged");
                    }
                });
    }
}
