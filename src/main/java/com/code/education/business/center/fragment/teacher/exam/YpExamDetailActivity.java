/*
 * Shows a teacher the marked answers of one student's exam paper as a swipeable series of question
 * pages. The caller starts it through enterIn with a PaperStudentVO, and initView reads that model
 * back and calls getInfoList. getInfoList fetches the student's question list from the server,
 * stores it in studentQuestionList and calls initViewPage. initViewPage inflates one page per
 * question, choosing the layout by question type, and hands the finished views to a ViewPager. The
 * previous and next buttons, the answer-card screen and the page indicator all act on that pager,
 * and they share the currentIndex field that the page-change listener keeps up to date.
 */
package com.code.education.business.center.fragment.teacher.exam;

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
import com.code.education.business.bean.StudentQuestionDetail;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The question list, the prebuilt page views and currentIndex live in fields, so the network
 * callback, the click handlers and the pager listener all work on the same state.
 */
public class YpExamDetailActivity extends BaseActivity {

    /**
     * Only onPageSelected changes its visibility, hiding it on the first page and showing it on
     * every other page.
     */
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;

    @InjectView(id = R.id.next_btn)
    private TextView next_btn;

    @InjectView(id = R.id.readOverBtn)
    private TextView readOverBtn;

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Holds the current page as "n/" and sits next to total_pages, which holds the count, so the
     * two read together as, for example, "3/5".
     */
    @InjectView(id = R.id.which_page)
    private TextView which_page;

    @InjectView(id = R.id.commit)
    private TextView commit;

    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;

    @InjectView(id = R.id.total_pages)
    private TextView total_pages;

    @InjectView(id = R.id.title1)
    private TextView title1;
    /**
     * One prebuilt page view for each question whose type is 1 to 5, in list order; the pager
     * adapter serves these same views and never inflates new ones.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * The paper-and-student record passed in by enterIn; its paper id and its own id identify the
     * request, and its user's name supplies the titles.
     */
    private PaperStudentVO model;
    private PagerAdapter pagerAdapter;
    /**
     * The index of the page last reported by onPageSelected; it starts at 0 and bounds the
     * previous and next buttons.
     */
    private int currentIndex = 0;

    /**
     * The model must be Serializable because it travels in the intent's extras under the key
     * "model", which initView reads back.
     */
    public static void enterIn(Activity activity, PaperStudentVO model) {
        Intent intent = new Intent(activity, YpExamDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // Started for a result with request code 9001, so the calling activity can tell in its
        // onActivityResult that this screen has returned.
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yp_exam_detail);
        // Applies the shared full-screen style once the content view exists.
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        // readOverBtn and commit are registered here as well, but onSingleClick only has cases for
        // the answer card and the two navigation buttons.
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        readOverBtn.setOnClickListener(this);
        commit.setOnClickListener(this);
        answer_card.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Clicks on ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.answer_card:
                Intent intent = new Intent(getActivity(), ResultAnswerCardActivity.class);
                // The cast is needed because putExtra accepts a Serializable but the field is
                // typed only as List; the value passed is the ArrayList that holds the loaded
                // questions.
                intent.putExtra("list", (Serializable) studentQuestionList);
                intent.putExtra("title", model.getUserInfo().getName());
                // Request code 4 is matched in onActivityResult to jump to the question picked on
                // the card.
                startActivityForResult(intent, 4);
                break;
            case R.id.last_btn:
                doShowPrevious(v);
                break;
            case R.id.next_btn:
                doShowNext(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The card returns the chosen question index under "num"; it is unboxed when passed to
            // setCurrentItem, and the smooth scroll triggers onPageSelected, which updates
            // currentIndex and the indicator.
            Integer position = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * 显示上一题
     *
     * @param v
     */
    private void doShowPrevious(View v) {
        // Does nothing on the first page; otherwise the target comes from the pager's own current
        // item, one step back.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * 显示下一题
     *
     * @param v
     */
    private void doShowNext(View v) {

        // With 5 questions the last index is 4; once currentIndex reaches 4 a toast appears
        // instead of a move. Otherwise the pager moves one page forward.
        if (currentIndex >= (studentQuestionList.size() - 1)) {
            CommonToast.commonToast(YpExamDetailActivity.this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // The model must be in the intent, because its user info is read on the next line to set
        // the title.
        model = (PaperStudentVO) getIntent().getSerializableExtra("model");
        showTopTitle(model.getUserInfo().getName());
        // Loading starts as soon as the view is set up; the pages exist only after the response
        // arrives.
        getInfoList();
    }

    /**
     * 学生分析答题情况
     */
    private void getInfoList() {
        // Paired with the cancelProgress calls in both callbacks, so the progress indicator stays
        // up until the request ends.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // Both ids are sent as strings; String.valueOf turns a null value into the text "null"
        // rather than failing.
        map.put("paperId", String.valueOf(model.getPaperId()));
        map.put("paperStudentId", String.valueOf(model.getId()));
        String url = "/myTeachingPaperAndExamination/modifiedPaperView";
        // BaseUrl.getUrl turns the relative path into the full endpoint, and the stored login
        // token is sent as a "token" header with every call.
        OkHttpUtils.get().url(BaseUrl.getUrl(url))                  //url
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)                    //参数
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a transport failure the exception message is shown and the progress
                        // indicator is cleared; studentQuestionList keeps its empty initial list.
                        CommonToast.commonToast(YpExamDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            // The whole body is parsed into the generic CommonResult envelope; any
                            // parse failure lands in the outer catch and shows its message.
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                // The payload is read as a map and the questions under the
                                // "studentQuestionList" key; both casts are unchecked, so the
                                // elements are whatever the envelope parser produced.
                                Map<String, Object> data = (Map<String, Object>) result.getObj();
                                List<StudentQuestion> list = (List<StudentQuestion>) data.get("studentQuestionList");
                                Gson gson = new Gson();
                                // The list is written back to JSON text with Gson and re-read as a
                                // JSONArray so that parseCommenListInfo can rebuild real
                                // StudentQuestion objects from it.
                                String gsonTemp = gson.toJson(list);
                                JSONArray array = null;
                                try {
                                    array = new JSONArray(gsonTemp);
                                } catch (JSONException e) {
                                    // If the text cannot be read as a JSONArray, array stays null
                                    // and is still handed to the next line.
                                    e.printStackTrace();
                                }
                                // Replaces the field wholesale, so the click handlers and
                                // initViewPage see only the newly loaded list.
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(array, StudentQuestion.class);
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    // Only a non-empty list sets the indicator to "1/" with the
                                    // total and builds the pages; an empty or null list leaves the
                                    // pager without an adapter.
                                    which_page.setText("1/");
                                    total_pages.setText(String.valueOf(studentQuestionList.size()));
                                    initViewPage();
                                }
                            } else {
                                CommonToast.commonToast(YpExamDetailActivity.this, result.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(YpExamDetailActivity.this.getActivity(), e.getMessage());
                        }
                        // This runs even after an exception, because the catch above does not return.
                        // On an unsuccessful result cancelProgress is reached twice.
                        cancelProgress();
                    }
                });
    }

    /**
     * Shared by the answer card, the navigation buttons, initViewPage and the image click
     * listeners; it starts empty so that size checks before loading see zero.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<>();
    /**
     * Prepended to analysis HTML; it fixes font size and line height and turns paragraph text
     * grey.
     */
    public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    /**
     * Same sizing as CSS_STYLE but with orange paragraphs; it is prepended to reference answers so
     * they stand out from the analysis.
     */
    public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";

    // WebView 通用显示设置
    private void setStyte(WebView web){
        // Applied to nearly every WebView on the pages, so changes here affect the stem, analysis,
        // option and answer views alike.
        WebSettings webSettings = web.getSettings();
        // Declaring UTF-8 keeps the Chinese HTML strings passed to loadDataWithBaseURL readable.
        webSettings.setDefaultTextEncodingName("UTF-8");
        web.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.getSettings().setBlockNetworkImage(false);
        // Each WebView sits inside a page layout, so it is marked as not a scroll container and
        // both of its scroll bars are hidden.
        web.setScrollContainer(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setVerticalScrollBarEnabled(false);
    }

    /**
     * 显示viewPgaer
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        // Runs once per successful load and appends to itemViews, so each question produces
        // exactly one page of the matching type.
        if (studentQuestionList != null && studentQuestionList.size() > 0) {
            for (int i = 0; i < studentQuestionList.size(); i++) {
                // Types 1 to 5 pick the layout: single choice, multiple choice, true/false,
                // fill-in and short answer, as inferred from the fields each case reads. Any other
                // type adds no page.
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1:
                        // Inflated with a null parent because the view is not attached here; the
                        // adapter attaches it later in instantiateItem.
                        View danxuanSubItem = LayoutInflater.from(getActivity()).inflate(R.layout.wp_danxuanti_layout, null);


                        WebView web_tm_dxt = (WebView) danxuanSubItem
                                .findViewById(R.id.tm);
                        // Later given a right or wrong drawable according to the question's
                        // isCorrect flag.
                        ImageView isRight = danxuanSubItem.findViewById(R.id.isRight);
                        setStyte(web_tm_dxt);

                        TextView real_score_dxt = danxuanSubItem
                                .findViewById(R.id.real_score);
                        // score shows the full marks from getScore and real_score shows the marks
                        // awarded from getPoint, each with the suffix "分".
                        TextView score = danxuanSubItem
                                .findViewById(R.id.score);
                        // android.icu.math.BigDecimal exists only from API 24, which is why this
                        // method carries @TargetApi(N). Score and point are whole numbers (Long in
                        // StudentQuestion), so setScale leaves them as they are. Every question
                        // type below formats its scores the same way.
                        score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        real_score_dxt.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        LinearLayout detailsLayoutChoice = (LinearLayout) danxuanSubItem.findViewById(R.id.details_layout);
                        WebView web_jx_dxt = (WebView) danxuanSubItem
                                .findViewById(R.id.jx);
                        setStyte(web_jx_dxt);
                        // The analysis is shown at 80 percent text zoom, smaller than the stem.
                        web_jx_dxt.getSettings().setTextZoom(80);
                        // The stem is loaded as raw HTML with no CSS prefix, unlike the analysis
                        // below.
                        web_tm_dxt.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // With a null analysis the analysis WebView is left empty.
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            web_jx_dxt.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }


                        // One option row for each detail, in order, added to details_layout inside
                        // this page.
                        for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                            //选项
                            View subItemviewChoice = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            detailsLayoutChoice.addView(subItemviewChoice);

                            CheckBox indexCode = subItemviewChoice.findViewById(R.id.indexCode);
                            WebView content = (WebView) subItemviewChoice.findViewById(R.id.content);
                            setStyte(content);
                            content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应
                            // The option letter is shown as the CheckBox hint rather than its
                            // text. A correct option the student picked gets a filled background
                            // with white letters; a wrong pick gets a marked background with red
                            // letters; an unpicked option keeps the layout's default look.
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect() && studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                } else if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsStuSelect() && !studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.red));
                                }
                                // The box is set not clickable so the teacher cannot change the
                                // recorded answer; this happens only when the option has an index
                                // code.
                                indexCode.setClickable(false);
                            }
                            // Option HTML loads only when present, so a null content leaves that
                            // row's WebView blank.
                            if (studentQuestionList.get(i).getQuestionDetail().get(k).getContent() != null) {
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        // The page-level right or wrong badge comes from the question's own flag,
                        // not from the option states.
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        // The reference-answer area lists the letter of every correct option; for
                        // example, with options A to D and only B correct, it gets a single row
                        // reading "B".
                        LinearLayout detailsCKDNchoice = (LinearLayout) danxuanSubItem.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {

                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsCorrect()) {
                                    View subItemCKDNchoice = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView ckdn = subItemCKDNchoice.findViewById(R.id.content);
                                    detailsCKDNchoice.addView(subItemCKDNchoice);
                                    ckdn.setText(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                }
                            }
                        }
                        // Appended inside the loop, so the page position matches the question's
                        // position among questions of types 1 to 5.
                        itemViews.add(danxuanSubItem);
                        break;
                    case 2:
                        // Multiple-choice pages follow the single-choice pattern but use their own
                        // option layout and square-box drawables.
                        View duoxuanSubItem = LayoutInflater.from(getActivity()).inflate(R.layout.wp_duoxuanti_layout, null);
                        TextView real_score_dx = (TextView) duoxuanSubItem
                                .findViewById(R.id.real_score);
                        TextView score_dx = (TextView) duoxuanSubItem
                                .findViewById(R.id.score);
                        ImageView isRight_dx = (ImageView) duoxuanSubItem.findViewById(R.id.isRight);
                        WebView web_tm_dx = (WebView) duoxuanSubItem
                                .findViewById(R.id.tm);
                        setStyte(web_tm_dx);
                        // The badge reflects the whole question, so any mistake among several
                        // options shows as wrong only if the server marked it so.
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight_dx.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight_dx.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        LinearLayout detailsLayout = (LinearLayout) duoxuanSubItem.findViewById(R.id.details_layout);

                        WebView web_jx_dx = (WebView) duoxuanSubItem
                                .findViewById(R.id.jx);
                        setStyte(web_jx_dx);
                        web_jx_dx.getSettings().setTextZoom(80);
                        score_dx.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        real_score_dx.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");

                        web_tm_dx.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            web_jx_dx.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }

                        for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                            //选项
                            View subItemviewchoice = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            detailsLayout.addView(subItemviewchoice);

                            CheckBox indexCode = (CheckBox) subItemviewchoice.findViewById(R.id.indexCode);
                            WebView content_dxt = (WebView) subItemviewchoice.findViewById(R.id.content);
                            // The hint and the not-clickable state are set only for options that
                            // have an index code; the colour rules match the single-choice case.
                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode() != null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode());
                                indexCode.setClickable(false);
                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect() && studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                } else if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect() && !studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk1));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.red));
                                }
                            }

                            // Here setStyte is applied to the option WebView only when there is
                            // content to load.
                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getContent() != null) {
                                setStyte(content_dxt);
                                content_dxt.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(n).getContent(), "text/html", "UTF-8", null);
                            }
                        }

                        // Every correct option adds one row, so a question with correct options A
                        // and C shows two rows, "A" and "C".
                        LinearLayout detailsLayoutCKDN = duoxuanSubItem.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {

                            for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()) {
                                    View duoxuanSubItemCKDN = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    detailsLayoutCKDN.addView(duoxuanSubItemCKDN);
                                    TextView ckdn = duoxuanSubItemCKDN.findViewById(R.id.content);
                                    ckdn.setText(studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode());
                                }
                            }
                        }
                        // Each multiple-choice question contributes exactly one page.
                        itemViews.add(duoxuanSubItem);
                        break;
                    case 3:
                        // True/false pages have two fixed boxes, cb1 and cb2, instead of a row per
                        // option.
                        View panduanSubItem = LayoutInflater.from(getActivity()).inflate(R.layout.wp_panduanti_layout, null);
                        WebView web_tm_pd = (WebView) panduanSubItem
                                .findViewById(R.id.tm);
                        setStyte(web_tm_pd);
                        TextView real_score_pd = (TextView) panduanSubItem
                                .findViewById(R.id.real_score);
                        ImageView isRight_pd = (ImageView) panduanSubItem.findViewById(R.id.isRight);
                        TextView score_pd = (TextView) panduanSubItem
                                .findViewById(R.id.score);

                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight_pd.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight_pd.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        CheckBox cb1 = (CheckBox) panduanSubItem.findViewById(R.id.cb1);
                        CheckBox cb2 = (CheckBox) panduanSubItem.findViewById(R.id.cb2);
                        // Both boxes are made read-only before they are highlighted.
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        WebView web_jx_pd = (WebView) panduanSubItem
                                .findViewById(R.id.jx);
                        setStyte(web_jx_pd);
                        web_jx_pd.getSettings().setTextZoom(80);

                        // Each detail with both a reference index code and a student index code
                        // may highlight one of the two boxes; details missing either code are
                        // skipped.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int c = 0; c < studentQuestionList.get(i).getQuestionDetail().size(); c++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(c).getIndexCode() != null) {
                                    if (studentQuestionList.get(i).getQuestionDetail().get(c).getIndexCode() != null && studentQuestionList.get(i).getQuestionDetail().get(c).getStuIndexCode() != null) {
                                        // When the question is marked correct, a detail whose
                                        // index code equals "正确" lights cb1 and any other code
                                        // lights cb2. When it is marked wrong, the test switches
                                        // to "错误", so which literal lights cb1 depends on the
                                        // question's verdict.
                                        if (studentQuestionList.get(i).getIsCorrect()) {
                                            if (studentQuestionList.get(i).getQuestionDetail().get(c).getIndexCode().equals("正确")) {
                                                cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                                cb1.setHintTextColor(getResources().getColor(R.color.white));
                                            } else {
                                                cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                                cb2.setHintTextColor(getResources().getColor(R.color.white));
                                            }
                                        } else {
                                            if (studentQuestionList.get(i).getQuestionDetail().get(c).getIndexCode().equals("错误")) {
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
                        }

                        // A single reference row is added, showing the index code of the first
                        // detail only, and only when at least one detail exists.
                        LinearLayout detailsLayoutPD = (LinearLayout) panduanSubItem.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            View subItemCKDNpd = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                            detailsLayoutPD.addView(subItemCKDNpd);
                            TextView ckdn = subItemCKDNpd.findViewById(R.id.content);
                            ckdn.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());
                        }
                        score_pd.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        real_score_pd.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        web_tm_pd.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // The analysis is loaded only when non-null, so the WebView stays empty
                        // otherwise.
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            web_jx_pd.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        itemViews.add(panduanSubItem);
                        break;
                    case 4:
                        // Fill-in pages show the student's blanks and the reference blanks in two
                        // separate lists built from the same details.
                        View tiankongSubItem = LayoutInflater.from(getActivity()).inflate(R.layout.yp_tiankongti_layout, null);
                        WebView web_tm_tk = (WebView) tiankongSubItem
                                .findViewById(R.id.tm);
                        setStyte(web_tm_tk);
                        TextView real_score_tk = (TextView) tiankongSubItem
                                .findViewById(R.id.real_score);
                        TextView score_tk = (TextView) tiankongSubItem
                                .findViewById(R.id.score);

                        WebView web_jx_tk = (WebView) tiankongSubItem
                                .findViewById(R.id.jx);
                        setStyte(web_jx_tk);
                        web_jx_tk.getSettings().setTextZoom(80);

                        TextView teacher_comment = (TextView) tiankongSubItem.findViewById(R.id.teacher_comment);
                        // Receives one row per detail with the student's blank label and answer,
                        // taken from stuIndexCode and stuAnswer.
                        LinearLayout xsdnLL = (LinearLayout) tiankongSubItem.findViewById(R.id.xsdn_layout);


                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                                for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                    //答案
                                    View subItemviewAnswer = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                    xsdnLL.addView(subItemviewAnswer);
                                    WebView indexCode = (WebView) subItemviewAnswer.findViewById(R.id.indexCode);
                                    WebView content = (WebView) subItemviewAnswer.findViewById(R.id.content);
                                    setStyte(content);
                                    // The index-code WebView is only zoomed, not styled through
                                    // setStyte, unlike its content neighbour.
                                    indexCode.getSettings().setTextZoom(80);
                                    content.getSettings().setTextZoom(80);
                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode() != null) {
                                        indexCode.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getStuIndexCode(),
                                                "text/html", "UTF-8", null);
                                    }
                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer() != null) {
                                        content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(k).getStuAnswer(),
                                                "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }

                        // The second pass over the same details fills details_layout with the
                        // reference label and answer, both prefixed with the orange CSS_STYLE1.
                        LinearLayout jdtLL = (LinearLayout) tiankongSubItem.findViewById(R.id.details_layout);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                                for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                    //答案
                                    View subItemviewAnswer = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                    jdtLL.addView(subItemviewAnswer);
                                    WebView indexCode = (WebView) subItemviewAnswer.findViewById(R.id.indexCode);
                                    WebView content = (WebView) subItemviewAnswer.findViewById(R.id.content);
                                    setStyte(content);
                                    indexCode.getSettings().setTextZoom(80);
                                    content.getSettings().setTextZoom(80);
                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode() != null) {
                                        indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode(),
                                                "text/html", "UTF-8", null);
                                    }
                                    if (studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer() != null) {
                                        content.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(k).getAnswer(),
                                                "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }

                        // A null or empty teacher comment is replaced by the placeholder "略", so
                        // the field is never blank.
                        if(studentQuestionList.get(i).getTeacherComment() != null && !"".equals(studentQuestionList.get(i).getTeacherComment())){
                            teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());
                        }else{
                            teacher_comment.setText("略");
                        }

                        score_tk.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        real_score_tk.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        web_tm_tk.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            web_jx_tk.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        itemViews.add(tiankongSubItem);
                        break;
                    case 5:
                        // Short-answer pages can hold the student's answer as an image or as HTML,
                        // plus a teacher comment and an optional teacher image.
                        View jiandatiSubItem = LayoutInflater.from(getActivity()).inflate(R.layout.yp_jiandati_layout, null);
                        TextView real_score_jdt = (TextView) jiandatiSubItem
                                .findViewById(R.id.real_score);
                        TextView score_jdt = (TextView) jiandatiSubItem
                                .findViewById(R.id.score);
                        WebView web_tm_jdt = (WebView) jiandatiSubItem
                                .findViewById(R.id.tm);
                        WebView ck_dn = (WebView) jiandatiSubItem
                                .findViewById(R.id.ck_dn);
                        WebView web_jx_jdt = (WebView) jiandatiSubItem
                                .findViewById(R.id.jx);
                        WebView stu_answer = (WebView) jiandatiSubItem
                                .findViewById(R.id.stu_answer);
                        LinearLayout ll_stu_answer_web = (LinearLayout) jiandatiSubItem
                                .findViewById(R.id.layout_stu_answer_web);
                        LinearLayout ll_stu_answer = (LinearLayout) jiandatiSubItem
                                .findViewById(R.id.layout_stu_answer);
                        web_jx_jdt.getSettings().setTextZoom(80);
                        ck_dn.getSettings().setTextZoom(80);
                        setStyte(web_tm_jdt);
                        setStyte(web_jx_jdt);
                        setStyte(ck_dn);
                        TextView xs_dn = (TextView) jiandatiSubItem
                                .findViewById(R.id.xs_dn1);
                        ImageView xs_pic = (ImageView) jiandatiSubItem
                                .findViewById(R.id.xs_dn2);
                        EditText ls_dn = (EditText) jiandatiSubItem.findViewById(R.id.ls_py1);
                        ImageView ls_pic = (ImageView) jiandatiSubItem
                                .findViewById(R.id.ls_py2);
                        // The comment box is an EditText, disabled so the comment is shown
                        // read-only.
                        ls_dn.setEnabled(false);

                        // Without a comment the EditText keeps its layout default text.
                        if (studentQuestionList.get(i).getTeacherComment() != null) {
                            StringUtil.setTextForView(ls_dn, studentQuestionList.get(i).getTeacherComment());
                        }
                        // The teacher image path is relative; the global image URL is prefixed
                        // before Picasso loads it, and with no path the image view is removed from
                        // layout with GONE.
                        if (studentQuestionList.get(i).getTeacherDocument() != null) {
                            ls_pic.setVisibility(View.VISIBLE);
                            Picasso.with(this)
                                    .load(WorkApplication.getGlobalImageurl() + studentQuestionList.get(i).getTeacherDocument())
                                    .into(ls_pic);
                        } else {
                            ls_pic.setVisibility(View.GONE);
                        }
                        // The listeners run later, after the loop has moved on, so they capture
                        // this effectively final copy of the loop index and look the question up
                        // again when clicked.
                        int finalI = i;
                        xs_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the student's image full size; it passes the raw stored
                                // path without the global image URL prefix used for the thumbnail.
                                BigMapActivity.enterIn(YpExamDetailActivity.this.getActivity(), studentQuestionList.get(finalI).getQuestionDetail().get(0).getStuAnswerDoc());
                            }
                        });
                        ls_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BigMapActivity.enterIn(YpExamDetailActivity.this.getActivity(), studentQuestionList.get(finalI).getTeacherDocument());
                            }
                        });
                        // Only the first detail is used for a short answer; with no details the
                        // student and reference areas keep their layout defaults.
                        if (studentQuestionList.get(i).getQuestionDetail() != null && studentQuestionList.get(i).getQuestionDetail().size() != 0) {

                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer() != null) {
                                StringUtil.setTextForView(xs_dn, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer());
                            }
                            // With an image answer, the image layout is shown and the HTML layout
                            // hidden, and the thumbnail loads through ImageLoader from the
                            // prefixed URL.
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc() != null) {
                                ll_stu_answer.setVisibility(View.VISIBLE);
                                ll_stu_answer_web.setVisibility(View.GONE);
                                xs_pic.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc(), xs_pic);
                            } else {
                                // Otherwise the HTML layout is shown and the student's answer text
                                // is loaded into the WebView; the image view is hidden.
                                stu_answer.getSettings().setTextZoom(80);
                                setStyte(stu_answer);
                                ll_stu_answer.setVisibility(View.GONE);
                                ll_stu_answer_web.setVisibility(View.VISIBLE);
                                stu_answer.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer(), "text/html", "UTF-8", null);
                                xs_pic.setVisibility(View.GONE);
                            }
                            // The reference answer, from the first detail's getAnswer, gets the
                            // orange CSS_STYLE1 styling.
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer() != null) {
                                ck_dn.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer(), "text/html", "UTF-8", null);
                            }
                        }
                        if (studentQuestionList.get(i).getAnalysis() != null) {
                            web_jx_jdt.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        score_jdt.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");
                        real_score_jdt.setText(new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0,
                                BigDecimal.ROUND_HALF_UP) + "分");

                        web_tm_jdt.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        itemViews.add(jiandatiSubItem);
                        break;
                }

            }
        }
        // Built after all pages exist, so it serves a fixed set of views and needs no
        // notifyDataSetChanged.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Uses the number of built views, not the question count, so skipped types shorten
                // the pager.
                return itemViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is attached and returned as its own key, which
                // isViewFromObject relies on.
                View itemView = itemViews.get(position);
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in itemViews so instantiateItem can attach the
                // same instance again when the user swipes back.
                container.removeView(itemViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because the key returned by instantiateItem is the
                // view itself.
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentIndex is written only here, so the navigation buttons use the last page
                // the pager selected.
                currentIndex = viewPager.getCurrentItem();
                // The addition happens before the string join, so page index 2 becomes "3/" next
                // to a total of, say, "5".
                which_page.setText(currentIndex + 1 + "/");
                // On the first page the previous button disappears; on any later page it is shown
                // again.
                if (currentIndex == 0) {
                    last_btn.setVisibility(View.GONE);
                } else {
                    last_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Logs the leftmost visible page index on every scroll frame under the tag "tag".
                Log.d("tag", arg0 + "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("tag", "onPageScrollStateChanged");
            }

        });
    }

}
