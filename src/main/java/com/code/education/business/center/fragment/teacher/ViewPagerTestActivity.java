/*
 * Shows the questions of one paper as read-only pages in a swipeable ViewPager, with each
 * question's score, stem, options, reference answer and analysis. initView takes the
 * PaperPublishVO passed in the intent, sets the title, and calls getInfoList. That method fetches
 * the paper's questions asynchronously with its paperId and the stored token. On success,
 * initViewPage inflates one page per supported question type into pageViews, then attaches an
 * adapter and a page listener. currentIndex is written only by onPageSelected and read by the
 * previous and next buttons, so button steps and swipes keep one page position.
 */
package com.code.education.business.center.fragment.teacher;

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
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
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
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ViewPagerTestActivity extends BaseActivity {

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    @InjectView(id = R.id.which_page)
    private TextView which_page;
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;
    @InjectView(id = R.id.commit)
    private TextView commit;

    private PagerAdapter pagerAdapter;
    /**
     * Holds one prebuilt page per question whose type is 1 to 5. The adapter, the total-page label
     * and the last-page check all use its size, which can be smaller than paperQuestionVOList when
     * some types are unsupported.
     */
    private List<View> pageViews = new ArrayList<View>();
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();
    /**
     * Comes from the intent extra "model" in initView. Its paper name feeds the title and its
     * paperId feeds the request, so it must be set before getInfoList runs.
     */
    private PaperPublishVO model;//前界面传递过来的
    /**
     * Filled from the response object together with paperInfo and the question list when the
     * request succeeds.
     */
    private PaperStudentVO paperStudentVO;//界面自己的
    private PaperInfo paperInfo;
    /**
     * Zero-based index of the shown page. It starts at 0, matching the pager's first item and the
     * "1/" label set after loading.
     */
    private int currentIndex = 0;

    /**
     * CSS_STYLE gives analysis paragraphs grey text. CSS_STYLE1 gives answer paragraphs orange
     * text. Both set a 13px font and 20px line height for all elements.
     */
    public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
    public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_test);
        CommonStyle.fullScreen(getActivity());
    }

    /**
     * Sends taps on the three buttons to this activity, where onSingleClick dispatches them by
     * view id.
     */
    @Override
    protected void setOnClickListener() {
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    /**
     * Chooses the action from the tapped view's id. The previous and next ids map to the paging
     * helpers below.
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
     * Steps back one page with animation. On the first page (currentIndex 0) it does nothing and
     * shows no message.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    private void doShowNext(View v) {
        // The last-page check uses the page count and currentIndex. The move itself steps from
        // the pager's own current item.
        if (currentIndex >= (pageViews.size() - 1)) {
            CommonToast.commonToast(ViewPagerTestActivity.this, "已是最后一题");
            return;
        }
        // Example with 5 pages on index 3: 3 >= 4 is false, so the pager moves to item 4, and
        // onPageSelected then sets currentIndex to 4. A second tap then hits the guard and shows
        // the toast. With no pages, the bound is -1, so 0 >= -1 shows the toast at once.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }


    /**
     * Runs the setup in order: back button, the intent extra, the title from it, then the network
     * load that builds the pages.
     */
    @Override
    protected void initView() {
        showTopBack();
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        showTopTitle(model.getPaperName());
        getInfoList();
    }

    /**
     * @Description: 获取试卷信息
     */
    private void getInfoList() {
        // The request's only parameter is the paper id, converted to its string form.
        Map<String, String> maps = new HashMap<>();
        maps.put("paperId", String.valueOf(model.getPaperId()));
        // A GET request to the path resolved by BaseUrl.getUrl, with the saved login token sent in
        // the "token" header.
        GetBuilder postFormBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryPaperAndExaminationList")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        // The request runs asynchronously. Pages are built only inside onResponseCall, so the
        // pager has no adapter until a successful reply arrives.
        postFormBuilder.params(maps)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(ViewPagerTestActivity.this.getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // The response string is mapped onto PaperAndQuestionModelResult with the
                        // shared ObjectMapper. A parse failure, or a null obj in a success reply,
                        // throws into the catch below.
                        PaperAndQuestionModelResult paperAndUserModelResult = new PaperAndQuestionModelResult();
                        try {
                            paperAndUserModelResult = ObjectMapperFactory.getInstance().readValue(response, PaperAndQuestionModelResult.class);
                            if (paperAndUserModelResult.isSuccess()) {
                                paperQuestionVOList = paperAndUserModelResult.getObj().getPaperQuestionVOList();
                                paperStudentVO = paperAndUserModelResult.getObj().getPaperStudentVO();
                                paperInfo = paperAndUserModelResult.getObj().getPaperInfo();
                                // An empty or missing question list ends the handler here. The
                                // page labels are not set and the pager gets no adapter, so both
                                // buttons stay inert and next shows the last-question toast.
                                if (paperQuestionVOList == null || paperQuestionVOList.size() == 0) {
                                    return;
                                }

                                initViewPage();
                                // The pager opens on item 0, so the label starts at "1/". The
                                // total comes from pageViews, the pages actually built, not from
                                // the question count.
                                which_page.setText("1/");
                                total_pages.setText(String.valueOf(pageViews.size()));

                            } else {
                                CommonToast.commonToast(ViewPagerTestActivity.this, paperAndUserModelResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(ViewPagerTestActivity.this, e.getMessage());
                        }
                    }

                });
    }

    /**
     * Applies the shared WebView settings used for every HTML fragment: UTF-8 text, network images
     * allowed, and from Lollipop on mixed http/https content always allowed. The view does not act
     * as a scroll container and shows no scrollbars, so the surrounding layout handles scrolling.
     */
    private void setStyte(WebView webView) {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);
        //用于设置webview水平滚动条是否显示,true显示,false不显示
        webView.setHorizontalScrollBarEnabled(false);
        //禁止纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The annotation marks this method as targeting API 24 (N), where android.icu.math.BigDecimal,
     * used for the score text, is available. The method appends a page to pageViews for each
     * question in list order, then wires the adapter and page listener.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        if (paperQuestionVOList != null && paperQuestionVOList.size() > 0
                ) {
            for (int i = 0; i < paperQuestionVOList.size(); i++) {
                // The question type picks the layout: 1 single choice, 2 multiple choice, 3
                // true/false, 4 fill-in-the-blank, 5 short answer. Any other value adds no page,
                // so the list [1, 7, 2] yields two pages and page 2 shows the third question.
                byte type = paperQuestionVOList.get(i).getQuestionInfoVO().getType();
                switch (type) {
                    case 1:
                        //单选题
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.danxuanti_layout, null);
                        WebView tm = (WebView) view.findViewById(R.id.tm);
                        setStyte(tm);
                        TextView real_score = (TextView) view.findViewById(R.id.real_score);
                        // The score is rounded to a whole number with rounding mode 4, which is
                        // half-up in BigDecimal: 2.5 shows as "3" and 2.4 as "2".
                        real_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, 4)));
                        LinearLayout details_layout = (LinearLayout) view.findViewById(R.id.details_layout);
                        WebView jx = (WebView) view.findViewById(R.id.jx);
                        setStyte(jx);
                        // Analysis text is drawn at 90% of its default size. The stem below is
                        // loaded as given, with no CSS prefix.
                        jx.getSettings().setTextZoom(90);
                        tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);

                        // The analysis WebView stays empty unless the analysis text passes
                        // StringUtil.isNotNull. When shown, it gets the grey CSS_STYLE prefix.
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            //解析
                            jx.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }

                        //添加选项
                        for (int i1 = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                            // Each option becomes one row added to details_layout. Its checkbox
                            // shows the option's index code as a hint and its WebView shows the
                            // option HTML. The loop condition re-checks the detail list for null
                            // on every pass.
                            View subitem = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_layout, null);
                            details_layout.addView(subitem);//添加子项目
                            CheckBox indexCode = (CheckBox) subitem.findViewById(R.id.indexCode);
                            WebView content = (WebView) subitem.findViewById(R.id.content);
                            setStyte(content);
                            // Only options with an index code get the hint and are made
                            // unclickable. An option without a code keeps a blank checkbox that
                            // can still be tapped.
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode());
                                //设置不可点击
                                indexCode.setClickable(false);
                            }
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getContent() != null) {
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        // The option loop above and this loop, like the ones in the other cases,
                        // check the detail list for null first.
                        LinearLayout details_CKDN = (LinearLayout) view.findViewById(R.id.details_CKDN);
                        // The reference-answer block lists only options whose getIsCorrect is
                        // true, each by its index code. For options A to D with only B correct,
                        // one row reading "B" is added.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int i1 = 0; i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIsCorrect()) {
                                    View subitem = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN.addView(subitem);//添加子项目
                                    TextView content = (TextView) subitem.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode());
                                }
                            }
                        }
                        pageViews.add(view);
                        break;
                    // Multiple choice repeats the single-choice build with the duoxuanti and
                    // duoxuan layouts. All correct options appear as separate rows in the answer
                    // block.
                    case 2:
                        //多选题
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuanti_layout, null);
                        TextView real_score2 = (TextView) view2.findViewById(R.id.real_score);
                        WebView tm2 = (WebView) view2.findViewById(R.id.tm);
                        setStyte(tm2);
                        LinearLayout details_layout2 = (LinearLayout) view2.findViewById(R.id.details_layout);//选择项模块
                        WebView jx2 = (WebView) view2.findViewById(R.id.jx);
                        setStyte(jx2);
                        jx2.getSettings().setTextZoom(90);

                        real_score2.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, 4)));
                        tm2.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);

                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            //解析
                            jx2.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }

                        // The option loop mirrors the single-choice one, but each option's WebView
                        // gets setStyte only when that option has content to load.
                        for (int i1 = 0; paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null && i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {

                            View subitem = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuan_layout, null);
                            details_layout2.addView(subitem);//添加子项目
                            CheckBox indexCode = (CheckBox) subitem.findViewById(R.id.indexCode);
                            WebView content = (WebView) subitem.findViewById(R.id.content);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode());
                                indexCode.setClickable(false);
                            }
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getContent() != null) {
                                setStyte(content);
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getContent(), "text/html", "UTF-8", null);
                            }
                        }
                        LinearLayout details_CKDN2 = (LinearLayout) view2.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int i1 = 0; i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIsCorrect()) {
                                    View subitem = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN2.addView(subitem);//添加子项目
                                    TextView content = (TextView) subitem.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode());
                                }
                            }
                        }
                        pageViews.add(view2);

                        break;
                    // True/false uses two fixed checkboxes made unclickable and never checked
                    // here.
                    case 3:
                        //判断题
                        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.panduanti_layout, null);
                        TextView real_score3 = (TextView) view3.findViewById(R.id.real_score);
                        WebView tm3 = (WebView) view3.findViewById(R.id.tm);
                        setStyte(tm3);
                        CheckBox cb1 = (CheckBox) view3.findViewById(R.id.cb1);//正确
                        CheckBox cb2 = (CheckBox) view3.findViewById(R.id.cb2);//错误
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        WebView jx3 = (WebView) view3.findViewById(R.id.jx);
                        setStyte(jx3);
                        jx3.getSettings().setTextZoom(90);
                        LinearLayout details_CKDN3 = (LinearLayout) view3.findViewById(R.id.details_CKDN);
                        // The answer block lists the index code of every detail that has one,
                        // without testing getIsCorrect. For this type, the details' codes are
                        // taken as the answer to show.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int i1 = 0; i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode() != null) {
                                    View subitem = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    details_CKDN3.addView(subitem);//添加子项目
                                    TextView content = (TextView) subitem.findViewById(R.id.content);
                                    content.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode());
                                }
                            }
                        }
                        real_score3.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, 4)));
                        tm3.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            //解析
                            jx3.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }
                        pageViews.add(view3);
                        break;
                    // Fill-in-the-blank shows one row per detail that has an answer. Details
                    // without an answer add nothing, so blanks with no answer leave no empty rows.
                    case 4:
                        //填空题
                        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.tiankongti_layout, null);
                        TextView real_score4 = (TextView) view4.findViewById(R.id.real_score);
                        WebView tm4 = (WebView) view4.findViewById(R.id.tm);
                        setStyte(tm4);
                        LinearLayout details_layout4 = (LinearLayout) view4.findViewById(R.id.details_layout);
                        WebView jx4 = (WebView) view4.findViewById(R.id.jx);
                        setStyte(jx4);
                        jx4.getSettings().setTextZoom(90);
                        real_score4.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, 4)));
                        tm4.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            //解析
                            jx4.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }

                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int i1 = 0; i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getAnswer() != null) {
                                    View subitem3 = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                    details_layout4.addView(subitem3);//添加子项目
                                    WebView indexCode = (WebView) subitem3.findViewById(R.id.indexCode);
                                    WebView content = (WebView) subitem3.findViewById(R.id.content);
                                    setStyte(content);
                                    setStyte(indexCode);
                                    // Both the blank's index code and its answer are shown in
                                    // WebViews at 80% zoom with the orange CSS_STYLE1 prefix.
                                    indexCode.getSettings().setTextZoom(80);
                                    content.getSettings().setTextZoom(80);
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode() != null) {
                                        indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getIndexCode(), "text/html", "UTF-8", null);
                                    }

                                    //填空题的答案
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getAnswer() != null) {
                                        content.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getAnswer(), "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                        pageViews.add(view4);
                        break;
                    // Short answer uses a single ck_dn WebView for the reference answer instead of
                    // a row per detail.
                    case 5:
                        //简答题
                        View view5 = LayoutInflater.from(getActivity()).inflate(R.layout.jiandati_layout, null);
                        TextView real_score5 = (TextView) view5.findViewById(R.id.real_score);
                        WebView tm5 = (WebView) view5.findViewById(R.id.tm);
                        setStyte(tm5);
                        WebView ck_dn = (WebView) view5.findViewById(R.id.ck_dn);
                        WebView jx5 = (WebView) view5.findViewById(R.id.jx);
                        setStyte(jx5);
                        jx5.getSettings().setTextZoom(90);
                        setStyte(ck_dn);
                        // Every detail with an answer reloads the same WebView, so the last such
                        // detail is the one shown. Details [a, null, c] display c.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
                            for (int i1 = 0; i1 < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); i1++) {
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getAnswer() != null) {
                                    ck_dn.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(i1).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        real_score5.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(i).getPoint()).setScale(0, 4)));
                        tm5.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        if (StringUtil.isNotNull(paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis())) {
                            //解析
                            jx5.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        }

                        pageViews.add(view5);
                        break;
                    // Unknown types are skipped silently, so they shift page numbers relative to
                    // question positions.
                    default:
                        break;
                }
            }
        }

        // The zoom-out transformer animates page swipes; the true argument draws pages in reverse
        // order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // The adapter serves the prebuilt views and never inflates new ones. Each page's WebView
        // content therefore survives being scrolled out and back in.
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          int position) {
                // The view itself is returned as the page key, which isViewFromObject below
                // compares by identity.
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view from the pager; the view stays in pageViews for reuse
                // when its position is instantiated again.
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected changes state. The other two callbacks just write debug logs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("tag", "onPageScrollStateChanged");
            }

            /**
             * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
             * offsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float offset,
                                       int offsetPixels) {
                Log.d("tag", position + "");
            }

            @Override
            public void onPageSelected(int arg0) {
                // Reading the pager's current item keeps currentIndex in step after both swipes
                // and button taps. The label is one-based: index 2 shows "3/".
                currentIndex = viewPager.getCurrentItem();
                which_page.setText(String.valueOf(currentIndex + 1) + "/");
            }

        });
    }


    /**
     * Required by BaseActivity; this screen does nothing on reload.
     */
    @Override
    protected void reload() {
    }
}
