/*
 * Shows a paper's questions one per page in a ViewPager, read-only, with each question's score,
 * options, reference answer and analysis. enterIn passes a PaperInfoVO in the intent. initView
 * reads it and calls getInfoList, which fetches the paper's question list over HTTP with the
 * stored token. On a non-empty result, initViewPage inflates one page per question into vl and
 * attaches an adapter that serves those prebuilt views. The previous and next buttons move the
 * pager, and onPageSelected keeps currentIndex and the "n/" label in step with it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperAndQuestionModelResult;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ExerciseListDetailActivity extends BaseActivity {

     @InjectView(id = R.id.last_btn)
     private TextView last_btn;
     @InjectView(id = R.id.next_btn)
     private TextView next_btn;

     @InjectView(id = R.id.viewPager)
     private ViewPager viewPager;

     @InjectView(id = R.id.which_page)
     private TextView which_page;
     @InjectView(id = R.id.total_pages)
     private TextView total_pages;


     /**
      * Read from the intent in initView; its id becomes the paperId query parameter, so it must be
      * set before getInfoList runs.
      */
     private PaperInfoVO model;

    /**
     * Prepended to every analysis HTML string; CSS_STYLE1 below differs only in paragraph color
     * and is prepended to the fill-in-the-blank and short-answer answers instead.
     */
    public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";


    /**
     * The model travels as a Serializable extra under the key "model", the same key initView reads
     * back, and the screen is started for a result with request code 9001.
     */
    public static void enterIn(Activity context, PaperInfoVO model){
         Intent intent = new Intent(context, ExerciseListDetailActivity.class);
         Bundle bundle = new Bundle();
         bundle.putSerializable("model", model);
         intent.putExtras(bundle);
         context.startActivityForResult(intent, 9001);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         setContentView(R.layout.activity_exercise_list_detail);

         // Runs after setContentView, so the full-screen style is applied to the layout that has
         // already been set.
         CommonStyle.fullScreen(getActivity());
     }

     @Override
     protected void reload() {

     }

     @Override
     protected void setOnClickListener() {
         // 监听事件
         last_btn.setOnClickListener(this);
         // The activity itself is the listener for both buttons; onSingleClick below tells them
         // apart by view id.
         next_btn.setOnClickListener(this);
     }

     @Override
     public void onSingleClick(View v) {
         // Any id other than the two navigation buttons falls through the switch and does nothing.
         switch (v.getId()){

             case R.id.last_btn:
                 doShowPrevious(v);
                 break;

             case R.id.next_btn:
                 doShowNext(v);
                 break;
         }
     }



     //上一题
     private void doShowPrevious(View v){
         // On the first page nothing happens and no toast is shown, unlike the next button. The
         // move is relative to the pager's own current item, not to currentIndex.
         if (currentIndex > 0){
             viewPager.setCurrentItem(viewPager.getCurrentItem() -1, true);
         }
     }

     //下一题
     private void doShowNext(View v){
         // The end check uses vl's size, which is the pager's page count.
         // currentIndex is only updated by onPageSelected, so it starts at 0 and the first page
         // needs no event.
         if (paperQuestionVOList != null && currentIndex < vl.size() - 1){
             // With 3 pages and currentIndex 1, 1 < 2 holds, so the pager animates to page 2. At
             // currentIndex 2 the test fails and the toast below appears.
             viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
         }else {
             // Also shown when paperQuestionVOList is null, because the first condition then
             // fails.
             CommonToast.commonToast(this, "已是最后一题");
         }
     }

     @Override
     protected void initView() {
         // A missing "model" extra leaves this null, and getInfoList then fails when it reads
         // model.getId().
         model = (PaperInfoVO) getIntent().getSerializableExtra("model");

         showTopBack();
         showTopTitle("练习");
         getInfoList();

     }

    private void getInfoList() {

        // The progress indicator is hidden again in onErrorCall, or at the end of onResponseCall.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("paperId", String.valueOf(model.getId()));
        // The token header comes from the app-wide preferences helper. The URL path is resolved
        // against the base address by BaseUrl.
        GetBuilder url = OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryPaperAndExaminationList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        url.params(params).build().execute(new MyStringCallback(this.getActivity()){

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // The exception message is shown as-is in a toast, and the progress indicator is
                // dismissed.
                CommonToast.commonToast(ExerciseListDetailActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {

                PaperAndQuestionModelResult result = new PaperAndQuestionModelResult();
                try {
                    // The placeholder result created above is replaced by the parsed one. A parse
                    // failure jumps to the catch block, which only prints the stack trace and
                    // shows no toast.
                    result = ObjectMapperFactory.getInstance().readValue(response, PaperAndQuestionModelResult.class);
                    if (result.isSuccess()){

                        // Overwrites the field, so a successful response without a list sets it to
                        // null. That null later makes doShowNext show its last-question toast.
                        paperQuestionVOList = result.getObj().getPaperQuestionVOList();

                        // An empty or null list builds no pages, so the pager never gets an
                        // adapter and the page labels keep their layout text.
                        if (paperQuestionVOList != null && paperQuestionVOList.size() != 0){
                            // The pager opens on its first page, and onPageSelected is not called
                            // for it, so "1/" is written here. total_pages is overwritten after
                            // the pages are built.
                            which_page.setText("1/");
                            total_pages.setText(String.valueOf(paperQuestionVOList.size()));
                            initViewPage();
                        }
                    }else {
                        CommonToast.commonToast(ExerciseListDetailActivity.this, result.getMsg());
                        cancelProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, after a failed result and after a caught exception, so
                // the indicator is always dismissed once the response arrives.
                cancelProgress();
            }

        });
    }


    private PagerAdapter pagerAdapter;
    /**
     * Holds one inflated page per rendered question, in list order. The adapter reads it by
     * position, so it must be filled before setAdapter is called.
     */
    private List<View> vl = new ArrayList<>();
    /**
     * Updated only by onPageSelected, and read by both navigation buttons to decide whether a move
     * is allowed.
     */
    private int currentIndex = 0;  // 当前页
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();

    /*静态设置webview样式*/
    private void setStyte(WebView webView){
        //解决中文乱码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //解决图片不显示
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists from API 21, so older devices skip this call and keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);


        // Turns off the WebView's own scroll container and hides both scrollbars, so the page
        // content is not scrolled inside the WebView itself.
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The scores use android.icu.math.BigDecimal, which the platform provides from API 24, the
     * level this annotation names.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {

        // The loop adds at most one view per question, so vl ends up no longer than the list.
        if (paperQuestionVOList != null && paperQuestionVOList.size() > 0){
            for (int i = 0; i< paperQuestionVOList.size(); i ++){

                // Type codes 1 to 5 each build a page. Any other code adds nothing to vl, so page
                // positions no longer match list indices and the pager shows fewer pages than
                // there are questions.
                switch (paperQuestionVOList.get(i).getQuestionInfoVO().getType()){

                    case 1:

                        /*单选题*/
                        View danxuan  = LayoutInflater.from(getActivity()).inflate(R.layout.danxuanti_layout, null);
                        WebView tm_dx = (WebView) danxuan.findViewById(R.id.tm);
                        setStyte(tm_dx);

                        TextView dx_real_score = (TextView) danxuan.findViewById(R.id.real_score);

                        // The score is rounded to a whole number, half up: a point value of 2.5
                        // shows as 3 and 2.4 shows as 2.
                        dx_real_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale( 0, BigDecimal.ROUND_HALF_UP )));

                        LinearLayout details_layout = (LinearLayout) danxuan.findViewById(R.id.details_layout);
                        WebView jx_dx = (WebView) danxuan.findViewById(R.id.jx);
                        setStyte(jx_dx);
                        // Analysis text is drawn at 90% of the WebView's normal text size.
                        jx_dx.getSettings().setTextZoom(90);

                        // The stem is loaded as raw HTML with no base URL and without the CSS
                        // prefix. Relative links or images in it therefore have nothing to resolve
                        // against.
                        tm_dx.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        // With a null analysis, string concatenation appends the text "null" after
                        // the style block.
                        jx_dx.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);


                        // The option list is checked for null on every pass, so a question without
                        // options adds no option rows.
                        for(int k = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && k< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k ++){
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_layout, null);

                            // Each option row is added to details_layout in list order, before its
                            // contents are filled in.
                            details_layout.addView(view);
                            CheckBox cb1 = (CheckBox) view.findViewById(R.id.indexCode);
                            WebView item_dx = (WebView) view.findViewById(R.id.content);
                            setStyte(item_dx);

                            // The option letter is shown as the checkbox hint, and the checkbox is
                            // made non-clickable. An option with a null index code keeps a
                            // clickable checkbox with no hint.
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null){
                                cb1.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                cb1.setClickable(false);
                            }

                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent() != null){
                                item_dx.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8", null);
                            }
                        }

                        // 选择题 + 答案
                        LinearLayout details_CKDN = (LinearLayout) danxuan.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null){
                            for (int m = 0; m< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); m ++){
                                // Every option flagged correct adds its own row with that option's
                                // index code. For example, options A to D with only B correct give
                                // a single row reading B.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIsCorrect()){
                                    View item_dx_check  = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView dx_content = (TextView) item_dx_check.findViewById(R.id.content);
                                    details_CKDN.addView(item_dx_check);
                                    dx_content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode());
                                }
                            }
                        }

                        // Adds the page in the same position as its question in the list, unless
                        // an earlier question had an unhandled type.
                        vl.add(danxuan);


                        break;

                    // The multiple-choice page follows the single-choice steps but uses its own
                    // layouts. Here setStyte runs on an option's WebView only when that option has
                    // content.
                    case 2:
                        /*多选题*/
                        View duoxuan  = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuanti_layout, null);
                        WebView tm_dx3 = (WebView) duoxuan.findViewById(R.id.tm);
                        setStyte(tm_dx3);

                        TextView dx_real_score3  = (TextView) duoxuan.findViewById(R.id.real_score);


                        LinearLayout details_layout3 = (LinearLayout) duoxuan.findViewById(R.id.details_layout);
                        WebView jx_dx3 = (WebView) duoxuan.findViewById(R.id.jx);
                        setStyte(jx_dx3);
                        jx_dx3.getSettings().setTextZoom(90);

                        dx_real_score3.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale( 0, BigDecimal.ROUND_HALF_UP )));

                        tm_dx3.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);

                        jx_dx3.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);


                        for(int k = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && k< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); k ++){
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuan_layout, null);

                            details_layout3.addView(view);
                            CheckBox cb2 = (CheckBox) view.findViewById(R.id.indexCode);
                            WebView item_dx3 = (WebView) view.findViewById(R.id.content);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode() != null){
                                cb2.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getIndexCode());
                                // Making the checkbox non-clickable keeps the page read-only: the
                                // option letter is only shown, never toggled.
                                cb2.setClickable(false);
                            }

                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent() != null){
                                setStyte(item_dx3);
                                item_dx3.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8", null);
                            }

                        }

                        // 选择题 + 答案
                        LinearLayout details_CKDN3 = (LinearLayout) duoxuan.findViewById(R.id.details_CKDN);
                        // Correct options are listed the same way as for single choice, so several
                        // correct options give several rows.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null){
                            for (int m = 0; m< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); m ++){
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIsCorrect()){
                                    View item_dx_check  = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView dx_content = (TextView) item_dx_check.findViewById(R.id.content);
                                    details_CKDN3.addView(item_dx_check);
                                    dx_content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode());
                                }
                            }
                        }

                        // The page is added after its reference-answer rows are filled in.
                        vl.add(duoxuan);


                        break;
                    case 3:
                        /*判断题*/
                        View panduan  = LayoutInflater.from(getActivity()).inflate(R.layout.panduanti_layout, null);
                        WebView tm_dx4 = (WebView) panduan.findViewById(R.id.tm);
                        setStyte(tm_dx4);

                        TextView dx_real_score4  = (TextView) panduan.findViewById(R.id.real_score);
                        dx_real_score4.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale( 0, BigDecimal.ROUND_HALF_UP )));

                        CheckBox cb1 = (CheckBox) panduan.findViewById(R.id.cb1);
                        CheckBox cb2 = (CheckBox) panduan.findViewById(R.id.cb2);

                        // Both true/false boxes are made non-clickable, so the page only displays
                        // them and never records a choice.
                        cb1.setClickable(false);
                        cb2.setClickable(false);

                        WebView jx_dx4 = (WebView) panduan.findViewById(R.id.jx);
                        setStyte(jx_dx4);
                        jx_dx4.getSettings().setTextZoom(90);


                        LinearLayout details_dxtckdn = (LinearLayout) panduan.findViewById(R.id.details_CKDN);

                        tm_dx4.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);

                        jx_dx4.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);


                        // 答案
                        if(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null){
                            // Unlike the choice questions, every detail with a non-null index code
                            // is listed here, with no check against the correctness flag.
                            for (int m = 0; m< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); m ++){

                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode() != null){
                                    View item_dx_check  = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);

                                    TextView dx_content = (TextView) item_dx_check.findViewById(R.id.content);

                                    details_dxtckdn.addView(item_dx_check);
                                    dx_content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode());
                                }
                            }
                        }
                        // The page is added whether or not the detail list was null, so a
                        // true/false question always gets a page.
                        vl.add(panduan);

                        break;
                    case 4:
                        /*填空题*/
                        View tiankong  = LayoutInflater.from(getActivity()).inflate(R.layout.tiankongti_layout, null);
                        WebView tm_dx5 = (WebView) tiankong.findViewById(R.id.tm);
                        setStyte(tm_dx5);

                        TextView dx_real_score5  = (TextView) tiankong.findViewById(R.id.real_score);
                        dx_real_score5.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale( 0, BigDecimal.ROUND_HALF_UP )));

                        LinearLayout details_dxtckdn_tk = (LinearLayout) tiankong.findViewById(R.id.details_layout);
                        WebView jx_dx5 = (WebView) tiankong.findViewById(R.id.jx);
                        setStyte(jx_dx5);
                        jx_dx5.getSettings().setTextZoom(90);

                        tm_dx5.loadDataWithBaseURL(null,paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx_dx5.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);


                        // 答案
                        if(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null){
                            // Each detail with an answer adds one row holding two WebViews: the
                            // blank's index code and its answer.
                            for (int m = 0; m< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); m ++){
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getAnswer() != null){
                                    View item_dx_check  = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);

                                    details_dxtckdn_tk.addView(item_dx_check);
                                    WebView jx_dx6 = (WebView) item_dx_check.findViewById(R.id.indexCode);
                                    WebView jx_dx7 = (WebView) item_dx_check.findViewById(R.id.content);
                                    setStyte(jx_dx7);
                                    setStyte(jx_dx6);

                                    // Both blank WebViews use 80% text size, smaller than the 90%
                                    // used for analyses.
                                    jx_dx6.getSettings().setTextZoom(80);
                                    jx_dx7.getSettings().setTextZoom(80);


                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode() != null){
                                        // Both strings get CSS_STYLE1, so their paragraphs use the
                                        // same color as the short-answer reference answer.
                                        jx_dx6.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getIndexCode(), "text/html", "UTF-8", null);
                                    }

                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getAnswer() != null){
                                        jx_dx7.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getAnswer(), "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                        // The page is added even when the detail list is null; in that case it
                        // only shows the stem, score and analysis.
                        vl.add(tiankong);

                        break;
                    // The short-answer page has a single reference-answer WebView instead of a row
                    // per detail.
                    case 5:
                        /*简答题*/
                        View jiandati  = LayoutInflater.from(getActivity()).inflate(R.layout.jiandati_layout, null);
                        TextView score7 = (TextView) jiandati.findViewById(R.id.real_score);
                        WebView tm_dx7 = (WebView) jiandati.findViewById(R.id.tm);
                        WebView item_dx7_check = (WebView) jiandati.findViewById(R.id.ck_dn);
                        WebView jiexi7 = (WebView) jiandati.findViewById(R.id.jx);

                        setStyte(tm_dx7);
                        setStyte(jiexi7);

                        jiexi7.getSettings().setTextZoom(90);

                        setStyte(item_dx7_check);

                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null){
                            for (int m = 0; m< paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); m ++){
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getAnswer()!= null){
                                    // Each load replaces the previous content of the same WebView.
                                    // With several details carrying answers, only the last one
                                    // stays visible.
                                    item_dx7_check.loadDataWithBaseURL(null,CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(m).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }

                        // Rounded half up to a whole number, the same way as the other question
                        // types.
                        score7.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale( 0, BigDecimal.ROUND_HALF_UP )));

                        tm_dx7.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jiexi7.loadDataWithBaseURL(null,CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);

                        // The page is added after its score and the stem and analysis WebViews are
                        // filled in.
                        vl.add(jiandati);

                        break;
                }
            }

        }

        // Passing true makes the pager draw pages in reverse order while the zoom-out transform
        // animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Every page is built in advance, so this adapter only attaches and detaches the stored
        // views and inflates nothing.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return vl.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = vl.get(position);
                // A stored view is attached here each time its position becomes visible. It can be
                // reattached later only because destroyItem removed it from the container.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the same stored view that instantiateItem added, so it has no parent and
                // can be added again when the user returns to that page.
                container.removeView(vl.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page object returned by instantiateItem is the view itself, so an identity
                // check is enough.
                return arg0 == arg1;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Replaces the count set in onResponseCall with the number of pages actually built. For
        // example, 4 questions with one unhandled type show 3.
        total_pages.setText(String.valueOf(vl.size()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //获取当前的页面 index
                currentIndex = viewPager.getCurrentItem();
                // Reads the pager's current item rather than the position argument. Selecting the
                // third page stores 2 and shows "3/".
                which_page.setText(String.valueOf(currentIndex+1) + "/");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Logs the index of the leftmost visible page on every scroll step.
                Log.d("tag", arg0 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Logs each drag, settle or idle transition of the pager under the same "tag" log
                // tag as the scroll callback.
                Log.d("tag", "onPageScrollStateChanged");
            }
        });

    }


}
