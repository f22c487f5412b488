/*
 * Shows a read-only review of one student's answered paper as one swipeable page per question,
 * with previous, next, finish and answer-card controls. initView reads the PaperPublishVO passed
 * under the "paper" extra, shows its score and starts getInfoList, which fetches the question list
 * from the server. Only after that list arrives does initViewPage inflate one page per question
 * into vl and attach a PagerAdapter backed by vl to the ViewPager. From then on, currentIndex
 * holds the selected pager position. The page listener keeps it current, and the navigation
 * buttons, the page label and the answer-image click handler read it.
 */
package com.code.education.business.center.fragment.student.task;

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
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.center.fragment.student.test.PreviewAnswerCardActivity;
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

public class MyTaskPreviewActivity  extends BaseActivity {
    public static final int DELETE_PIC = 3;

    /**
     * Holds one page per question. The pages are built only after the question list has loaded.
     */
    @InjectView(id=R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Shows the student's total score for the paper, with trailing zeros stripped by
     * subZeroAndDot.
     */
    @InjectView(id=R.id.score)
    private TextView score;

    /**
     * Shows the question count as "/N" next to the 1-based page label.
     */
    @InjectView(id=R.id.total)
    private TextView total;

    @InjectView(id=R.id.page)
    private TextView page;

    /**
     * Hidden whenever the first page is showing.
     */
    @InjectView(id=R.id.last_btn)
    private TextView last_btn;

    /**
     * Swapped for end_btn when the last page is showing.
     */
    @InjectView(id=R.id.next_btn)
    private TextView next_btn;

    @InjectView(id=R.id.end_btn)
    private TextView end_btn;
    /**
     * Inflated question pages, appended in question-list order. The adapter serves pages straight
     * from this list, so each view is built once and reused.
     */
    private List<View> vl = new ArrayList<View>();

    private PagerAdapter pagerAdapter;

    /**
     * Zero-based pager position. onPageSelected refreshes it, and navigation and the answer-image
     * click handler read it.
     */
    private int currentIndex = 0;

    @InjectView(id=R.id.answer_card)
    private ImageButton answer_card;

    @InjectView(id=R.id.layout_score)
    private LinearLayout layout_score;

    /**
     * The paper being reviewed. Its id, answer id, name and score drive the request and the
     * header.
     */
    private PaperPublishVO paper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        this.setContentView(R.layout.activity_result_stu);
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        paper = (PaperPublishVO)getIntent().getSerializableExtra("paper");
        showTopTitle(paper.getPaperName());
        score.setText(subZeroAndDot(String.valueOf(paper.getStuScore())));
        // currentIndex is still 0 here, so the previous button always starts hidden.
        if (currentIndex==0) {
            last_btn.setVisibility(View.GONE);
        }
        layout_score.setVisibility(View.GONE);
        // Question pages appear only when this asynchronous request succeeds.
        getInfoList();
    }
    @Override
    protected void setOnClickListener() {

        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);
        answer_card.setOnClickListener(this);
    }



    /**
     * Strips trailing zeros and then a trailing dot, but only when a dot exists after the first
     * character. For example, "12.50" becomes "12.5", and "12.00" becomes "12." and then "12".
     * "100" has no dot and is kept whole. ".50" is left untouched because its dot is at index 0. A
     * null argument throws.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    @Override
    protected void reload() {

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

                finishWithNeedRefresh();

                break;
            case R.id.answer_card:
                Intent myintent = new Intent(getActivity(), PreviewAnswerCardActivity.class);
                // Sends the whole question list so the card can list every question. The cast
                // fails at run time if the current list object is not Serializable.
                myintent.putExtra("list",(Serializable)studentQuestionList);
                myintent.putExtra("title",paper.getPaperName());
                startActivityForResult(myintent,4);
                break;
        }
    }
    /**
     * Steps back only when not on the first page. The label is rewritten from currentIndex, which
     * onPageSelected updates when the pager position changes.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
        }
        page.setText(String.valueOf(currentIndex+1));


    }

    private void doShowNext(View v) {




        // With 5 questions the last index is 4, so at currentIndex 4 a toast says this is the last
        // question and the pager stays put. With an empty list the limit is -1, so the toast
        // always shows.
        if (currentIndex >= studentQuestionList.size()-1) {
            CommonToast.commonToast(MyTaskPreviewActivity.this, "已是最后一题");
        }else {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }
    /**
     * 答题卡回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The answer card returns the chosen pager position as an Integer under "num". Setting
        // that item fires onPageSelected, which updates currentIndex, the label and the buttons.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num,true);

        }
    }




    /**
     * Starts empty, so button clicks before the response arrives see size 0. It is replaced by the
     * parsed server list on success.
     */
    List<StudentQuestion> studentQuestionList = new ArrayList<>();
    private void getInfoList() {
        // Sends a GET with the token header and with paperId and paperStudentId taken from the
        // paper. The progress indicator is cancelled on network error, on a failed result and
        // after every handled response.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("paperId", String.valueOf(paper.getPaperId()));
        params.put("paperStudentId", String.valueOf(paper.getStuPaperAnswerId()));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView")).
                addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()){
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(MyTaskPreviewActivity.this.getActivity(),e.getMessage());
                MyTaskPreviewActivity.this.cancelProgress();
            }
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    // The response body is read as a CommonResult. Any parse or cast failure below
                    // lands in the outer catch and is shown as a toast.
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (commonResult.isSuccess()) {
                        // Expects obj to be a map whose "studentQuestionList" entry is a list of
                        // maps. The data goes map list, then Gson JSON text, then org.json
                        // JSONArray, then typed StudentQuestion objects via parseCommenListInfo.
                        Map<String,Object> map = (Map<String,Object>)commonResult.getObj();
                        List<Map<String, Object>> list1 = (List)map.get("studentQuestionList");
                        Gson gson=new Gson();
                        String listmap = gson.toJson(list1);
                        JSONArray array =null;
                        try {
                            // On a JSONException the stack trace is printed and array stays null
                            // when it is passed to the parser.
                            array = new JSONArray(listmap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        studentQuestionList = ObjectMapperFactory.parseCommenListInfo(array, StudentQuestion.class);
                        // Pages and the count are set up only for a non-empty list. An empty
                        // result leaves the pager with no adapter and the total label unset.
                        if (studentQuestionList!=null && studentQuestionList.size()!=0) {
                            initViewPage();
                            page.setText(String.valueOf(currentIndex+1));
                            total.setText("/"+String.valueOf( studentQuestionList.size()));
                        }
                    } else {
                        CommonToast.commonToast(MyTaskPreviewActivity.this, commonResult.getMsg());
                        MyTaskPreviewActivity.this.cancelProgress();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(MyTaskPreviewActivity.this, e.getMessage());
                }
                // Runs after both result branches and after a caught exception, so the progress
                // indicator is dismissed in each case.
                MyTaskPreviewActivity.this.cancelProgress();
            }
        });


    }

    /**
     * HTML style blocks setting 13px text and 20px line height. This one colours paragraphs grey
     * (#999999), and CSS_STYLE1 colours them orange (#ff9c00).
     */
    public static final String CSS_STYLE ="<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    public   static final String CSS_STYLE1 ="<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";
    /**
     * Prepares a WebView for inline HTML fragments. It decodes as UTF-8 and allows network images.
     * On API 21 and later it also allows mixed http and https content. Scrollbars and
     * scroll-container status are turned off.
     */
    private void setStyte(WebView webview1) {
        webview1.getSettings().setDefaultTextEncodingName("UTF-8");
        webview1.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webview1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview1.getSettings().setBlockNetworkImage(false);
        webview1.setScrollContainer(false);
        webview1.setHorizontalScrollBarEnabled(false);
        webview1.setVerticalScrollBarEnabled(false);

    }


    /**
     * The annotation only silences lint API-level checks. It adds no run-time version guard.
     */
    @TargetApi(24)
    private void initViewPage() {

        // Each question becomes one page chosen by its type. Type 1 and type 2 render lettered
        // options with the student's picks highlighted, type 3 marks one of two fixed boxes, type
        // 4 lists a student answer per blank, and type 5 shows one free answer as text or image. A
        // type outside 1 to 5 adds no page.
        if (studentQuestionList!=null&&studentQuestionList.size()>0) {

            for (int i = 0; i < studentQuestionList.size(); i++) {
                switch (studentQuestionList.get(i).getQuestionType()) {
                    case 1:
                        View schoice = LayoutInflater.from(getActivity()).inflate(R.layout.single_choice_question_result, null);


                        WebView tm = (WebView) schoice.findViewById(R.id.tm);
                        TextView score_choice = (TextView) schoice.findViewById(R.id.score);
                        // The score goes through its string form into BigDecimal and is rounded
                        // half-up to a whole number. For example, 2.5 shows as "3" and 2.4 shows
                        // as "2".
                        score_choice.setText(String.valueOf(new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore())).setScale(0,BigDecimal.ROUND_HALF_UP)));
                        LinearLayout details_layout = (LinearLayout) schoice.findViewById(R.id.details_layout);
                        LinearLayout correct_answer_and_analysis_layout=(LinearLayout)schoice.findViewById(R.id.correct_answer_and_analysis_layout);
                        // The correct answer and analysis section stays hidden in this preview.
                        correct_answer_and_analysis_layout.setVisibility(View.GONE) ;
                        WebView jx = (WebView) schoice.findViewById(R.id.jx);
                        setStyte(tm);
                        setStyte(jx);


                        tm.loadDataWithBaseURL(null,studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // Adds one option row per question detail.
                        for (int j=0;j<studentQuestionList.get(i).getQuestionDetail().size();j++){
                            View choice_subitem_layout = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
                            details_layout.addView(choice_subitem_layout);
                            CheckBox indexCode=(CheckBox)choice_subitem_layout.findViewById(R.id.indexCode);
                            WebView content=(WebView)choice_subitem_layout.findViewById(R.id.content);
                            setStyte(content);
                            tm.loadDataWithBaseURL(null,studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);

                            // The option letter is shown as the checkbox hint. A detail the
                            // student selected gets the filled background and white hint text. The
                            // row is made non-clickable only when it has a letter.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode()!=null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()){
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));
                                }

                                indexCode.setClickable(false);
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent()!=null){
                                content.loadDataWithBaseURL(null,
                                        studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);

                            }
                        }

                        // Appending here keeps the page order equal to the list order for these
                        // types.
                        vl.add(schoice);
                        break;
                    case 2:
                        View mchoice = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_question_result, null);
                        TextView mscore_choice = (TextView) mchoice.findViewById(R.id.score);
                        WebView mtm = (WebView) mchoice.findViewById(R.id.tm);

                        setStyte(mtm);

                        LinearLayout mdetails_layout = (LinearLayout) mchoice.findViewById(R.id.details_layout);
                        LinearLayout mcorrect_answer_and_analysis_layout=(LinearLayout)mchoice.findViewById(R.id.correct_answer_and_analysis_layout);
                        mcorrect_answer_and_analysis_layout.setVisibility(View.GONE) ;
                        WebView mjx = (WebView) mchoice.findViewById(R.id.jx);
                        setStyte(mjx);
                        mscore_choice.setText(String.valueOf(new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore())).setScale(0,BigDecimal.ROUND_HALF_UP)));

                        mtm.loadDataWithBaseURL(null,studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        // Same row-building pattern as type 1 with the multiple-choice background.
                        // The option WebView is styled only when there is content to load.
                        for (int j=0;j<studentQuestionList.get(i).getQuestionDetail().size();j++){
                            View multiple_choice_subitem_layout = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            mdetails_layout.addView(multiple_choice_subitem_layout);
                            CheckBox indexCode=(CheckBox)multiple_choice_subitem_layout.findViewById(R.id.indexCode);
                            WebView content=(WebView)multiple_choice_subitem_layout.findViewById(R.id.content);

                            // The box is non-clickable and, if the student picked this option,
                            // highlighted.
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode()!=null) {
                                indexCode.setHint(studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode());
                                indexCode.setClickable(false);

                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIsStuSelect()){
                                    indexCode.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
                                    indexCode.setHintTextColor(getResources().getColor(R.color.white));

                                }
                            }
                            if (studentQuestionList.get(i).getQuestionDetail().get(j).getContent()!=null){
                                setStyte(content);
                                content.loadDataWithBaseURL(null,
                                        studentQuestionList.get(i).getQuestionDetail().get(j).getContent(), "text/html", "UTF-8", null);

                            }

                        }

                        vl.add(mchoice);
                        break;
                    case 3:
                        View judge_choice = LayoutInflater.from(getActivity()).inflate(R.layout.judgement_question_result, null);
                        TextView jscore = (TextView) judge_choice.findViewById(R.id.score);
                        WebView jtm = (WebView) judge_choice.findViewById(R.id.tm);
                        jscore.setText(String.valueOf(new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore())).setScale(0,BigDecimal.ROUND_HALF_UP)));
                        setStyte(jtm);

                        LinearLayout correct_answer_and_analysis_layout1=(LinearLayout)judge_choice.findViewById(R.id.correct_answer_and_analysis_layout);
                        correct_answer_and_analysis_layout1.setVisibility(View.GONE) ;

                        // Two fixed, non-clickable boxes. A detail whose stuIndexCode equals "正确"
                        // highlights cb1, and one equal to "错误" highlights cb2. Any other value or
                        // null highlights neither. Every detail is checked, so both can end up
                        // highlighted.
                        CheckBox cb1=(CheckBox) judge_choice.findViewById(R.id.cb1);
                        CheckBox cb2=(CheckBox) judge_choice.findViewById(R.id.cb2);
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        WebView js_jx = (WebView) judge_choice.findViewById(R.id.jx);
                        setStyte(js_jx);

                        if (studentQuestionList.get(i).getQuestionDetail()!=null&&studentQuestionList.get(i).getQuestionDetail().size()!=0){
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode()!=null){
                                    if( studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode().equals("正确")){

                                        cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(R.color.white));
                                    }else  if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuIndexCode().equals("错误")){
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(R.color.white));
                                    }
                                }

                            }
                        }

                        jtm.loadDataWithBaseURL(null,studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        vl.add(judge_choice);
                        break;
                    case 4:
                        View complete_choice = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blanks_question_result, null);
                        WebView ctm = (WebView) complete_choice.findViewById(R.id.tm);
                        WebView cjx = (WebView) complete_choice.findViewById(R.id.jx);
                        TextView cscore = (TextView) complete_choice.findViewById(R.id.score);
                        // The score is rounded the same way as in the other types. The teacher
                        // comment and the answer analysis are both hidden.
                        cscore.setText(String.valueOf(new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore())).setScale(0,BigDecimal.ROUND_HALF_UP)));
                        LinearLayout clayout=(LinearLayout) complete_choice.findViewById(R.id.layout_teacher_comment);
                        LinearLayout ccorrect_answer_and_analysis_layout=(LinearLayout)complete_choice.findViewById(R.id.correct_answer_and_analysis_layout);
                        ccorrect_answer_and_analysis_layout.setVisibility(View.GONE);
                        clayout.setVisibility(View.GONE);
                        // Text is shrunk to 80% in the analysis, blank-label and answer views.
                        cjx.getSettings().setTextZoom(80);
                        setStyte(ctm);
                        setStyte(cjx);
                        LinearLayout xsdn_layout = (LinearLayout) complete_choice.findViewById(R.id.xsdn_layout);
                        // Adds one row per blank. The label HTML comes from indexCode and the
                        // student's answer HTML from stuAnswer, and each is loaded only when
                        // non-null.
                        if (studentQuestionList.get(i).getQuestionDetail()!=null&&studentQuestionList.get(i).getQuestionDetail().size()!=0) {
                            for (int j = 0; j < studentQuestionList.get(i).getQuestionDetail().size(); j++) {

                                View details_xsdn = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
                                xsdn_layout.addView(details_xsdn);
                                WebView indexCode = (WebView) details_xsdn.findViewById(R.id.indexCode);
                                WebView content = (WebView) details_xsdn.findViewById(R.id.content);
                                setStyte(content);

                                indexCode.getSettings().setTextZoom(80);
                                content.getSettings().setTextZoom(80);
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode()!=null){
                                    indexCode.loadDataWithBaseURL(null,
                                            studentQuestionList.get(i).getQuestionDetail().get(j).getIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (studentQuestionList.get(i).getQuestionDetail().get(j).getStuAnswer()!=null){
                                    content.loadDataWithBaseURL(null,
                                            studentQuestionList.get(i).getQuestionDetail().get(j).getStuAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        ctm.loadDataWithBaseURL(null,
                                studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);

                        vl.add(complete_choice);
                        break;
                    case 5:
                        // Only the first question detail is used for the student's answer. The
                        // teacher comment and the analysis are hidden.
                        View Question_and_answer = LayoutInflater.from(getActivity()).inflate(R.layout.question_and_answer_result, null);
                        TextView qscore = (TextView) Question_and_answer.findViewById(R.id.score);
                        qscore.setText(String.valueOf(new BigDecimal(String.valueOf(studentQuestionList.get(i).getScore())).setScale(0,BigDecimal.ROUND_HALF_UP)));
                        WebView qtm = (WebView) Question_and_answer.findViewById(R.id.tm);
                        WebView qds = (WebView) Question_and_answer.findViewById(R.id.ck_dn);
                        WebView qjx = (WebView) Question_and_answer.findViewById(R.id.jx);

                        WebView stu_answer = (WebView) Question_and_answer.findViewById(R.id.stu_answer);
                        LinearLayout layout_stu_answer_web = (LinearLayout) Question_and_answer.findViewById(R.id.layout_stu_answer_web);

                        LinearLayout layout_stu_answer = (LinearLayout) Question_and_answer.findViewById(R.id.layout_stu_answer);
                        LinearLayout teacher_comment = (LinearLayout) Question_and_answer.findViewById(R.id.layout_teacher_comment);
                        LinearLayout correct_answer_and_analysis_layout0=(LinearLayout)Question_and_answer.findViewById(R.id.correct_answer_and_analysis_layout);
                        correct_answer_and_analysis_layout0.setVisibility(View.GONE);


                        teacher_comment.setVisibility(View.GONE);

                        qjx.getSettings().setTextZoom(80);
                        qds.getSettings().setTextZoom(80);
                        setStyte(qtm);
                        setStyte(qjx);
                        setStyte(qds);
                        TextView xs_dn1 = (TextView) Question_and_answer.findViewById(R.id.xs_dn1);
                        final ImageView xs_dn2 = (ImageView) Question_and_answer.findViewById(R.id.xs_dn2);

                        // Uses currentIndex rather than i, so it opens the answer document of the
                        // page being shown. This relies on the pager position equalling the list
                        // index. Nothing happens when that question has no stuAnswerDoc.
                        xs_dn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (studentQuestionList.get(currentIndex).getQuestionDetail().get(0).getStuAnswerDoc()!=null ) {
                                    BigMapActivity.enterIn(getActivity(),studentQuestionList.get(currentIndex).getQuestionDetail().get(0).getStuAnswerDoc());
                                }
                            }
                        });
                        // With no details, neither answer branch below runs, and both answer
                        // layouts keep their layout-file visibility.
                        if (studentQuestionList.get(i).getQuestionDetail()!=null&&studentQuestionList.get(i).getQuestionDetail().size()!=0) {
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer()!=null){
                                StringUtil.setTextForView(xs_dn1, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer());
                            }



                            // With a stored document, the answer image is shown by loading the
                            // global image URL prefix plus the document path into xs_dn2.
                            // Otherwise the image is hidden and stuAnswer is rendered as HTML in
                            // the web layout.
                            if (studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc()!=null ) {
                                layout_stu_answer.setVisibility(View.VISIBLE);
                                layout_stu_answer_web.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswerDoc(), xs_dn2);
                            }else {
                                stu_answer.getSettings().setTextZoom(80);
                                setStyte(stu_answer);
                                layout_stu_answer.setVisibility(View.GONE);
                                layout_stu_answer_web.setVisibility(View.VISIBLE);
                                stu_answer.loadDataWithBaseURL(null, studentQuestionList.get(i).getQuestionDetail().get(0).getStuAnswer(), "text/html", "UTF-8", null);
                                xs_dn2.setVisibility(View.GONE);
                            }
                        }

                        qtm.loadDataWithBaseURL(null, studentQuestionList.get(i).getStem(), "text/html", "UTF-8", null);
                        vl.add(Question_and_answer);
                        break;
                }
            }

        }


        // The adapter is backed by vl. instantiateItem adds the prebuilt page and returns it as
        // the key, destroyItem detaches it, and key identity matches the view itself.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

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
        };



        // Before the adapter is set this reads 0. With more than one page only the previous button
        // is hidden. With exactly one page both previous and next are hidden and finish is shown.
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex+1));
        if (currentIndex==0&&vl.size()>1) {
            last_btn.setVisibility(View.GONE);
        }else if (currentIndex==0&&currentIndex == vl.size()-1){
            last_btn.setVisibility(View.GONE);
            next_btn.setVisibility(View.GONE);
            end_btn.setVisibility(View.VISIBLE);
        }




        viewPager.setAdapter(pagerAdapter);

        // The listener is registered after the adapter, so the initial button state has to come
        // from the block above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("tag", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.d("tag", arg0+"");
            }

            @Override
            public void onPageSelected(int arg0) {
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex+1));

                if (currentIndex==0) {
                    last_btn.setVisibility(View.GONE);
                }else {
                    last_btn.setVisibility(View.VISIBLE);
                }
                if (currentIndex == vl.size()-1){
                    next_btn.setVisibility(View.GONE);
                    end_btn.setVisibility(View.VISIBLE);
                }else {
                    next_btn.setVisibility(View.VISIBLE);
                    end_btn.setVisibility(View.GONE);
                }
            }

        });


    }

}
