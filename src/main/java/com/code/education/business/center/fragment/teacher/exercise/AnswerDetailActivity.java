/*
 * Shows one student's graded answers to a paper, one swipeable page per question. A caller starts
 * it through enterIn with a serialized PaperStudentVO. initView reads that model, shows the
 * student name and the rounded total score, then getInfoList fetches the question list using the
 * paper and paper-student ids. On success the JSON list becomes StudentQuestion objects, and
 * initViewPage builds every page up front, choosing a layout by question type and handing the
 * finished views to a ViewPager adapter. The previous and next buttons move the pager, and
 * currentIndex, kept in step by the page-change listener, decides whether a move is allowed.
 */
package com.code.education.business.center.fragment.teacher.exercise;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.bean.StudentQuestionDetail;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 学生回答详情
 */
public class AnswerDetailActivity extends BaseActivity {
    /**
     * Pager with one prebuilt page per question; its adapter is set only after a successful,
     * non-empty response in getInfoList.
     */
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    /**
     * which_page and total_pages together read as "current/total": which_page gets "n/" on each
     * page change and total_pages gets the question count.
     */
    @InjectView(id = R.id.which_page)
    private TextView which_page;
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;
    /**
     * Shows the paper's total score rounded to a whole number, set in initView.
     */
    @InjectView(id = R.id.title1)
    private TextView title1;
    @InjectView(id = R.id.readOverBtn)
    private TextView readOverBtn;
    /**
     * One inflated page per rendered question, in list order; the adapter reads it by position, so
     * its order is the pager order.
     */
    private List<View> viewList = new ArrayList<>();//初始化试卷页面容器
    /**
     * Zero-based index of the page on screen; changed only in onPageSelected and read by the
     * previous and next checks.
     */
    private int currentIndex = 0;
    private PagerAdapter pagerAdapter;
    /**
     * The student's paper record passed in through enterIn; its ids drive the request, and its
     * name and score fill the header.
     */
    private PaperStudentVO model;
    /**
     * Questions from the server response, replaced as a whole when the response is parsed; it
     * gives the page count and the last-question check.
     */
    private List<StudentQuestion> studentQuestionList = new ArrayList<>();
    private  int sum = 0;


    /**
     * Starts this screen for one student's paper. The model travels as a Serializable extra under
     * the key "model", the same key initView reads, and the result returns to the caller's
     * onActivityResult with request code 9001.
     */
    public static void enterIn(Activity activity, PaperStudentVO model) {
        Intent intent = new Intent(activity, AnswerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        CommonStyle.fullScreen(getActivity());
    }


    @Override
    protected void setOnClickListener() {
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        readOverBtn.setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View v) {
        // Dispatches by view id; only the two navigation ids have a case, and any other id passes
        // through without action.
        switch (v.getId()) {
            case R.id.next_btn:
                doShowNext(v);
                break;
            case R.id.last_btn:
                doShowPrevious(v);
                break;
        }
    }
    /**
     * 切换到上一题
     *
     * @param view
     */
    private void doShowPrevious(View view) {
        // currentIndex is zero on the first page, so the previous button does nothing there;
        // otherwise the pager moves back one page with animation and onPageSelected then updates
        // currentIndex.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * 显示下一题
     *
     * @param view
     */

    private void doShowNext(View view) {
        // With 5 questions the last index is 4, so at currentIndex 4 a toast says this is already
        // the last question; with an empty list size()-1 is -1, and the toast also shows.
        if (currentIndex >= studentQuestionList.size() - 1) {
            CommonToast.commonToast(this,
                    "已是最后一题");
        } else {
            // Moves one page forward from the pager's own position with a smooth scroll;
            // currentIndex follows in onPageSelected.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        showTopBack();
        // The extra set in enterIn must be present: without a "model" extra this is null and the
        // calls on model below throw a NullPointerException.
        model = (PaperStudentVO) this.getIntent().getSerializableExtra("model");
        showTopTitle(model.getStudentName());
        //总分四舍五入取整
        String str = String.valueOf(new BigDecimal(model.getScore().setScale(0, BigDecimal.ROUND_HALF_UP)));
        title1.setText(str+"分");
        // The question request starts only after the header is filled, so the name and score show
        // while it runs.
        getInfoList();

    }

    /**
     * 获取试卷学生成绩题目信息接口
     */
    private void getInfoList() {
        // Shows the progress indicator; each response path below ends in cancelProgress.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // Both ids go as query parameters of a GET request, with the stored login token sent in
        // the token header.
        params.put("paperId", String.valueOf(model.getPaperId()));
        params.put("paperStudentId", String.valueOf(model.getId()));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(
                        getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network or HTTP failure the exception message shows as a toast and
                        // the indicator is hidden; no pages are built.
                        CommonToast.commonToast(AnswerDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            // The whole body is first read into CommonResult; a parse failure
                            // lands in the outer catch and its message shows as a toast.
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    CommonResult.class);
                            if (result.isSuccess()) {
                                // obj holds a JSON object whose studentQuestionList entry is a
                                // list of maps; the unchecked cast only names those generic types,
                                // and no entry is checked here.
                                Map<String, List<Map<String, Object>>> datalist = (Map<String, List<Map<String, Object>>>) result.getObj();
                                List<Map<String, Object>> notePadlist = datalist.get("studentQuestionList");
                                // The map list is serialized back to a JSON string with Gson and
                                // parsed into a JSONArray, so that parseCommenListInfo can map
                                // each element onto StudentQuestion.
                                String jsonString = new Gson().toJson(notePadlist);

                                JSONArray jsonObject = null;
                                try {
                                    jsonObject = new JSONArray(jsonString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                studentQuestionList = ObjectMapperFactory.parseCommenListInfo(jsonObject, StudentQuestion.class);//所有
                                // Pages are built only for a non-null, non-empty list; otherwise
                                // the pager gets no adapter and no questions show.
                                if (studentQuestionList != null && studentQuestionList.size() != 0) {
                                    initViewPage();
                                    // Shows the number of questions in the list, e.g. "12" for 12
                                    // questions.
                                    total_pages.setText(String.valueOf(studentQuestionList.size()));
                                }
                            } else {
                                // The server reported failure, so its message shows as a toast.
                                CommonToast.commonToast(AnswerDetailActivity.this, result.getMsg());
                                cancelProgress();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(AnswerDetailActivity.this.getActivity(), e.getMessage());
                        }
                        // Runs on every response path, so the indicator is hidden even after an
                        // exception.
                        cancelProgress();

                    }

                });

    }

    /**
     * 设置webview 的基本属性
     * @param webView
     */
    private void setStyte(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName ("UTF-8");
        // Network images must not be blocked, or the img tags in question HTML stay empty.
        webSettings.setBlockNetworkImage(false);/*解决图片不显示*/
        if(Build.VERSION.SDK_INT >= 21)
        {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets HTTP resources load inside
            // HTTPS content; the method exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(0);

        }
        webSettings.setBlockNetworkImage(false);/*解决图片不显示*/
        // setScrollContainer(false) keeps the WebView out of the window's set of scroll containers
        // when a soft keyboard resizes the window; scroll bars are hidden in both directions.
        webView.setScrollContainer(false);//禁止滑动加载
        webView.setHorizontalScrollBarEnabled(false); //滚动条
        webView.setVerticalScrollBarEnabled(false);


    }

    /**
     * Builds every question page at once. For each question a layout is chosen by getQuestionType,
     * filled in and appended to viewList. The pager adapter and page listener are attached at the
     * end, after all pages exist.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        if (studentQuestionList != null && studentQuestionList.size() > 0) {
            for (int i = 0; i < studentQuestionList.size(); i++) {
                // Types 1 and 2 list options with the student's pick highlighted, 3 shows two
                // fixed choices, 4 shows per-item student and reference answers, and 5 shows a
                // free answer with text, images and a teacher comment.
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1:
                        View subView1 = LayoutInflater.from(getActivity()).inflate(R.layout.wp_danxuanti_layout, null);
                        WebView tm = (WebView) subView1.findViewById(R.id.tm);
                        ImageView isRight = (ImageView) subView1.findViewById(R.id.isRight);
                        setStyte(tm);
                        TextView real_score = (TextView) subView1.findViewById(R.id.real_score);
                        TextView score = (TextView) subView1.findViewById(R.id.score);

                        // longValue drops any fraction before the BigDecimal is built, e.g. 4.6
                        // shows as "4分"; score takes getScore and real_score takes getPoint.
                        score.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                        BigDecimal bd = new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        real_score.setText(bd+"分");

                        LinearLayout details_layout = (LinearLayout) subView1.findViewById(R.id.details_layout);
                        WebView jx = (WebView) subView1.findViewById(R.id.jx);
                        setStyte(jx);
                        // Analysis text shows at 80% of the default text size.
                        jx.getSettings().setTextZoom(80);
                        // Stem HTML loads with a null base URL, so the page runs as about:blank
                        // and relative links in it have no base to resolve against.
                        tm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // The analysis gets CSS_STYLE in front, giving 13px text and grey
                        // paragraphs; a null analysis becomes an empty string, so only the style
                        // block loads.
                        jx.loadDataWithBaseURL(null,CSS_STYLE + (studentQuestionList.get(i).getAnalysis() != null ? studentQuestionList.get(i).getAnalysis() : ""), "text/html", "UTF-8", null);
                        // One option row per detail, added to details_layout in list order.
                        for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                            View subView2 = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            details_layout.addView(subView2);
                            CheckBox indexCode = (CheckBox) subView2.findViewById(R.id.indexCode);
                            WebView content = (WebView) subView2.findViewById(R.id.content);
                            setStyte(content);
                            // SINGLE_COLUMN layout fits the option HTML into one column as wide as
                            // the row.
                            content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );

                            // The index code shows as the CheckBox hint, not its text; options
                            // without an index code keep the default CheckBox look.
                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode() != null) {

                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode());
                                // A correct pick gets dxtc_bgk and a wrong pick gets
                                // unselected_notes, both with white hint text; an option the
                                // student did not pick keeps the default look even when it is
                                // correct. E.g. with C correct and B picked, only B is
                                // highlighted, and C appears in the reference list below.
                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()
                                        &&
                                        studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect()) {


                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));

                                } else if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect() &&
                                        !studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()) {
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));

                                }
                                // The CheckBox only displays state, so taps on it are turned off.
                                indexCode.setClickable(false);
                            }


                            // Option HTML loads only when present; null content leaves the WebView
                            // blank.
                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getContent() != null) {
                                content.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(n).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        // The mark icon follows the question-level isCorrect flag, not the
                        // per-option flags.
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        // Reference answer area: one row with the index code of every correct
                        // option, e.g. "A" and "C" for a question with two correct options.
                        LinearLayout details_CKDN = (LinearLayout) subView1.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    View subView3 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView Temp = (TextView) subView3.findViewById(R.id.content);
                                    details_CKDN.addView(subView3);
                                    Temp.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());

                                }

                            }
                        }
                        viewList.add(subView1);
                        break;

                    case 2:
                        // Same structure as type 1 with its own layouts and highlight drawables:
                        // duoxuan_cb_bgk for a correct pick and duoxuan_cb_bgk1 for a wrong pick.
                        View subView2 = LayoutInflater.from(getActivity()).inflate(R.layout.wp_duoxuanti_layout, null);

                        TextView real_score1 = (TextView) subView2.findViewById(R.id.real_score);
                        TextView score1 = (TextView) subView2.findViewById(R.id.score);

                        ImageView isRight1 = (ImageView) subView2.findViewById(R.id.isRight);
                        WebView tm1 = (WebView) subView2.findViewById(R.id.tm);
                        setStyte(tm1);
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight1.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight1.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }

                        LinearLayout details_layout1 = (LinearLayout) subView2.findViewById(R.id.details_layout);

                        WebView jx1 = (WebView) subView2.findViewById(R.id.jx);
                        setStyte(jx1);
                        jx1.getSettings().setTextZoom(80);
                        score1.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                        BigDecimal bd1 = new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        real_score1.setText(bd1+"分");

                        tm1.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        jx1.loadDataWithBaseURL(null,CSS_STYLE + (studentQuestionList.get(i).getAnalysis() != null ? studentQuestionList.get(i).getAnalysis() : ""), "text/html", "UTF-8", null);
                        for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                            View subView4 = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            details_layout1.addView(subView4);
                            CheckBox indexCode1 = (CheckBox) subView4.findViewById(R.id.indexCode);
                            WebView content1 = (WebView) subView4.findViewById(R.id.content);


                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode() != null) {
                                indexCode1.setHint(studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode());
                                // Clickability is turned off as soon as the index code exists,
                                // before the highlight is chosen.
                                indexCode1.setClickable(false);

                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()
                                        &&
                                        studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect()) {
                                    indexCode1.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode1.setHintTextColor(getResources().getColor(R.color.white));
                                } else if (studentQuestionList.get(i).getQuestionDetail().get(n).getIsStuSelect() &&
                                        !studentQuestionList.get(i).getQuestionDetail().get(n).getIsCorrect()) {
                                    indexCode1.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk1));
                                    indexCode1.setHintTextColor(getResources().getColor(R.color.white));

                                }
                            }

                            // setStyte runs here only for options with content, so an option
                            // without content keeps default WebView settings.
                            if (studentQuestionList.get(i).getQuestionDetail().get(n).getContent() != null
                                    ) {
                                setStyte(content1);

                                content1.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(n).getContent(), "text/html", "UTF-8", null);
                            }

                        }

                        // Lists every correct option's index code, so several rows can appear for
                        // this type.
                        LinearLayout details_CKDN1 = (LinearLayout) subView2.findViewById(R.id.details_CKDN);
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int k = 0; k < studentQuestionList.get(i).getQuestionDetail().size(); k++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(k).getIsCorrect()) {
                                    View subView5 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN1.addView(subView5);
                                    TextView content = (TextView) subView5.findViewById(R.id.content);

                                    content.setText(studentQuestionList.get(i).getQuestionDetail().get(k).getIndexCode());
                                }
                            }
                        }
                        viewList.add(subView2);
                        break;

                    case 3:
                        // Two fixed, non-clickable CheckBoxes show the student's choice; which one
                        // is highlighted depends on stuIndexCode.
                        View subView3 = LayoutInflater.from(getActivity()).inflate(R.layout.wp_panduanti_layout, null);
                        TextView real_score2 = (TextView) subView3.findViewById(R.id.real_score);
                        TextView score2 = (TextView) subView3.findViewById(R.id.score);
                        WebView tm2 = (WebView) subView3.findViewById(R.id.tm);


                        ImageView isRight2 = (ImageView) subView3.findViewById(R.id.isRight);
                        setStyte(tm2);
                        if (studentQuestionList.get(i).getIsCorrect()) {
                            isRight2.setBackground(getResources().getDrawable(R.mipmap.right_answers));
                        } else {
                            isRight2.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
                        }
                        CheckBox cb1=(CheckBox)subView3.findViewById(R.id.cb1);
                        CheckBox cb2=(CheckBox)subView3.findViewById(R.id.cb2);
                        cb1.setClickable(false);
                        cb2.setClickable(false);

                        WebView jx2 = (WebView) subView3.findViewById(R.id.jx);
                        setStyte(jx2);
                        jx2.getSettings().setTextZoom(80);

                        // Only details with both indexCode and stuIndexCode set count. A
                        // stuIndexCode equal to "正确" highlights cb2 and any other value highlights
                        // cb1; with several such details each one highlights its box, so both can
                        // end up highlighted.
                        if (studentQuestionList.get(i).getQuestionDetail() != null) {
                            for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode() != null
                                        && studentQuestionList.get(i).getQuestionDetail().get(n).getStuIndexCode() != null) {
                                    if(studentQuestionList.get(i).getQuestionDetail().get(n).getStuIndexCode().equals("正确"))
                                    {
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));
                                    }
                                    else
                                    {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    }

                                }
                            }
                        }

                        score2.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                        BigDecimal bd2 = new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        real_score2.setText(bd2+"分");
                        tm2.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // A null analysis leaves jx2 unloaded, unlike types 1, 2 and 4, which then
                        // load only the style block.
                        if(studentQuestionList.get(i).getAnalysis() !=null)
                        {
                            jx2.loadDataWithBaseURL(null,CSS_STYLE+ studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        LinearLayout details_CKDN2 = (LinearLayout) subView3.findViewById(R.id.details_CKDN);
                        // The reference area shows just the first detail's index code, so it has
                        // one row at most.
                        if (studentQuestionList.get(i).getQuestionDetail() != null
                                && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            View subView4 = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                            details_CKDN2.addView(subView4);
                            TextView Temp = (TextView) subView4.findViewById(R.id.content);
                            Temp.setText(studentQuestionList.get(i).getQuestionDetail().get(0).getIndexCode());

                        }
                        viewList.add(subView3);
                        break;


                    case 4:

                        // Two lists are built from the same details: xsdn_layout gets the
                        // student's entries and details_layout gets the reference entries, with
                        // row n in each for detail n.
                        View subView5 = LayoutInflater.from(getActivity()).inflate(R.layout.yp_tiankongti_layout, null);
                        TextView real_score4 = (TextView) subView5.findViewById(R.id.real_score);
                        TextView score4 = (TextView) subView5.findViewById(R.id.score);

                        WebView tm3 = (WebView) subView5.findViewById(R.id.tm);
                        WebView jx3 = (WebView) subView5.findViewById(R.id.jx);
                        TextView teacher_comment=(TextView)subView5.findViewById(R.id.teacher_comment);
                        // Text zoom is set before setStyte, and setStyte does not touch text zoom,
                        // so the 80% stays.
                        jx3.getSettings().setTextZoom(80);
                        setStyte(tm3);
                        setStyte(jx3);

                        LinearLayout xsdn_layout = (LinearLayout) subView5.findViewById(R.id.xsdn_layout);
                        LinearLayout details_layout2 = (LinearLayout) subView5.findViewById(R.id.details_layout);
                        if (studentQuestionList.get(i).getQuestionDetail() != null
                                && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                                View subView6 = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                xsdn_layout.addView(subView6);
                                WebView indexCode2 = (WebView) subView6.findViewById(R.id.indexCode);
                                WebView content2 = (WebView) subView6.findViewById(R.id.content);
                                setStyte(content2);
                                // The index code WebViews get only the 80% zoom and not setStyte,
                                // so apart from that they keep default settings.
                                indexCode2.getSettings().setTextZoom(80);
                                content2.getSettings().setTextZoom(80);


                                // Student side: stuIndexCode and stuAnswer HTML load as they are,
                                // without a style block, and each only when non-null.
                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getStuIndexCode() != null) {
                                    indexCode2.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(n).getStuIndexCode(), "text/html", "UTF-8", null);
                                }


                                if (studentQuestionList.get(i).getQuestionDetail().get(n).getStuAnswer() != null) {

                                    content2.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(n).getStuAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }

                        if (studentQuestionList.get(i).getQuestionDetail() != null
                                && studentQuestionList.get(i).getQuestionDetail().size() != 0) {

                            for (int n = 0; n < studentQuestionList.get(i).getQuestionDetail().size(); n++) {
                                View subView7 = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                details_layout2.addView(subView7);
                                WebView indexCode3 = (WebView) subView7.findViewById(R.id.indexCode);
                                WebView content3 = (WebView) subView7.findViewById(R.id.content);
                                setStyte(content3);
                                indexCode3.getSettings().setTextZoom(80);
                                content3.getSettings().setTextZoom(80);

                                   // Reference side: indexCode and answer get CSS_STYLE1 in front,
                                   // which sets 13px text and orange (#ff9c00) paragraphs.
                                   if (studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode() != null) {
                                    indexCode3.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(n).getIndexCode(), "text/html", "UTF-8", null);
                                }


                                   if (studentQuestionList.get(i).getQuestionDetail().get(n).getAnswer() != null) {
                                    content3.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(i).getQuestionDetail().get(n).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        // A null or empty teacher comment is replaced by "略".
                        if(studentQuestionList.get(i).getTeacherComment()!=null&&!"".equals(studentQuestionList.get(i).getTeacherComment()))
                        {
                            teacher_comment.setText(studentQuestionList.get(i).getTeacherComment());
                        }
                        else
                        {
                            teacher_comment.setText("略");
                        }
                        score4.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                        BigDecimal bd4 = new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        real_score4.setText(bd4+"分");
                        tm3.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);

                        jx3.loadDataWithBaseURL(null,CSS_STYLE + (studentQuestionList.get(i).getAnalysis() != null ? studentQuestionList.get(i).getAnalysis() : ""), "text/html", "UTF-8", null);


                        viewList.add(subView5);
                        break;

                    case 5:
                        // For this type only the first detail is read: the student's text answer,
                        // the student's uploaded image and the reference answer.
                        View subView6 = LayoutInflater.from(getActivity()).inflate(R.layout.yp_jiandati_layout, null);
                        TextView real_score5 = (TextView) subView6.findViewById(R.id.real_score);
                        TextView score5 = (TextView) subView6.findViewById(R.id.score);

                        WebView tm4 = (WebView) subView6.findViewById(R.id.tm);
                        WebView ck_dn1 = (WebView) subView6.findViewById(R.id.ck_dn);
                        WebView jx4 = (WebView) subView6.findViewById(R.id.jx);
                        jx4.getSettings().setTextZoom(80);
                        ck_dn1.getSettings().setTextZoom(80);
                        setStyte(tm4);
                        setStyte(jx4);
                        setStyte(ck_dn1);

                        TextView xs_dn1 = (TextView) subView6.findViewById(R.id.xs_dn1);
                        ImageView xs_dn2 = (ImageView) subView6.findViewById(R.id.xs_dn2);
                        EditText ls_py1 = (EditText) subView6.findViewById(R.id.ls_py1);
                        ImageView ls_py2 = (ImageView) subView6.findViewById(R.id.ls_py2);
                        // The teacher comment field is a disabled EditText, so it only displays
                        // text.
                        ls_py1.setEnabled(false);
                        if(studentQuestionList.get(i).getTeacherComment()!=null)
                        {
                        	StringUtil.setTextForView(ls_py1, studentQuestionList.get(i).getTeacherComment());
                        }
                        // Image paths are relative: the global image URL from WorkApplication goes
                        // in front before ImageLoader loads into the ImageView. When
                        // teacherDocument is null, ls_py2 stays as the layout made it.
                        if(studentQuestionList.get(i).getTeacherDocument()!=null)
                        {
                        	  ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+
                        			  studentQuestionList.get(i).getTeacherDocument(), ls_py2);
                        }
                        
                      
              
                        if (studentQuestionList.get(i).getQuestionDetail() != null
                                && studentQuestionList.get(i).getQuestionDetail().size() != 0) {
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer() != null) {
                                StringUtil.setTextForView(xs_dn1, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer());
                            }
                            // Without an answer image the ImageView is set to GONE, so it takes no
                            // space in the layout.
                            if(studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc() !=null)
                            {
                            	  ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+
                            			  studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc(), xs_dn2);
                            }
                            else {
                            	xs_dn2.setVisibility(View.GONE);
							}
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer() != null) {
                                // The reference answer gets CSS_STYLE1, the orange paragraph
                                // style.
                                ck_dn1.loadDataWithBaseURL(null,
                                        CSS_STYLE1+studentQuestionList.get(i).getQuestionDetail().get(0).getAnswer(), "text/html", "UTF-8", null);
                            }


                        }

                        // A null analysis leaves jx4 unloaded.
                        if(studentQuestionList.get(i).getAnalysis() != null)
                        {
                            jx4.loadDataWithBaseURL(null, CSS_STYLE+studentQuestionList.get(i).getAnalysis(), "text/html", "UTF-8", null);
                        }
                        score5.setText(new BigDecimal(studentQuestionList.get(i).getScore().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP) + "分");
                        BigDecimal bd5 = new BigDecimal(studentQuestionList.get(i).getPoint().longValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        real_score5.setText(bd5+"分");
                        tm4.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);

                        viewList.add(subView6);

                        break;
                    // Any other type value adds no page, so that question does not appear in the
                    // pager.
                    default:
                        break;
                }
            }
        }
        // ZoomOutPageTransformer animates pages as they scroll; passing true makes the pager draw
        // them in reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The adapter serves the prebuilt views from viewList, and nothing is inflated on demand.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page for a position is the prebuilt view itself, added to the container and
                // returned as its key.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view leaves it in viewList, so it can be added again when the page
                // comes back into range.
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Keys are the views themselves, so an identity comparison matches a page to its
                // key.
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Debug log of the position on each scroll step.
                Log.d("tag", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Syncs currentIndex with the pager so doShowNext and doShowPrevious check the
                // page on screen; the display is one-based, e.g. index 2 shows "3/" next to
                // total_pages.
                currentIndex = viewPager.getCurrentItem();
                which_page.setText(String.valueOf(currentIndex + 1) + "/");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });

    }

    @Override
    protected void reload() {

    }
    /**
     * Style block put in front of analysis HTML: 13px text, 20px line height and grey #999999
     * paragraphs.
     */
    public static final String CSS_STYLE = "<style>" + "* {font-size:13px;line-height:20px;}" + "p {color:#999999;}" + "</style>";
    /**
     * Same sizes as CSS_STYLE but with orange #ff9c00 paragraphs; used for reference answers.
     */
    public static final String CSS_STYLE1 = "<style>" + "* {font-size:13px;line-height:20px;}" + "p {color:#ff9c00;}" + "</style>";

}
