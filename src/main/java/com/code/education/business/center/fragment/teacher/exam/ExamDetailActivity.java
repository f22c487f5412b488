/*
 * Shows a published exam paper as a swipeable set of read-only question pages, one per question.
 * After the intent's paper model is read, one GET request fetches the paper's questions, student
 * record and paper info; on success a page is built for each question and handed to the ViewPager.
 * Prev/next buttons and the page-change listener share currentIndex, which drives the "n/" page
 * label and the end-of-paper check. Each page shows the stem, score, options, the reference answer
 * and the analysis in WebViews, so no answer can be entered.
 */
package com.code.education.business.center.fragment.teacher.exam;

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
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Expects the launching intent to carry a PaperPublishVO under the extra "model"; pages exist only
 * after the fetch in getInfoList has succeeded.
 */
public class ExamDetailActivity extends BaseActivity {
    /**
     * Prebuilt pages, one per question of type 1 to 5, in the order the questions were returned;
     * the adapter only attaches and detaches these views and never inflates new ones.
     */
    private List<View> vl = new ArrayList<>();
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;

    @InjectView(id = R.id.which_page)
    private TextView which_page;
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Created in initViewPage once the pages are built, and backed directly by vl.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Replaced wholesale by the server list on a successful response; its size is also the bound
     * doShowNext checks against.
     */
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();
    private PaperStudentVO paperStudentVO;
    private PaperInfo paperInfo;
    private PaperPublishVO model;
    /**
     * Zero-based index of the visible page, set only in onPageSelected and read by the prev/next
     * handlers.
     */
    private int currentIndex = 0;
    @InjectView(id = R.id.commit)
    private TextView commit;
    /**
     * Prepended to each analysis so its paragraphs render at 13px in grey (#999999).
     */
    public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}"
            + "p {color:#999999;}" + "</style>";
    /**
     * Prepended to reference-answer HTML so its paragraphs render at 13px in orange (#ff9c00).
     */
    public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}"
            + "p {color:#ff9c00;}" + "</style>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Runs after setContentView so the full-screen styling applies to the inflated layout.
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void initView() {
        super.showTopBack();
        // A missing "model" extra leaves model null, and the title and request below then throw.
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        super.showTopTitle(model.getPaperName());
        // The pager is filled asynchronously; until the response arrives the page labels stay
        // unset and the pager has no adapter.
        getInfoList();
    }

    /**
     * 获取考试数据信息
     */
    private void getInfoList() {
        // The progress indicator is cleared in every callback path below, both on error and on
        // response.
        super.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("paperId", String.valueOf(model.getPaperId()));
        // Sends the token header and paperId as a query parameter; the callback's onErrorCall and
        // onResponseCall are what this activity handles.
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryPaperAndExaminationList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int timestamp) {
                // Shows the raw exception message to the user.
                CommonToast.commonToast(ExamDetailActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String t, int timestamp) {
                // The empty result is only a placeholder; the parsed value replaces it before use.
                PaperAndQuestionModelResult result = new PaperAndQuestionModelResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(t, PaperAndQuestionModelResult.class);
                    if (result.isSuccess()) {
                        paperQuestionVOList = result.getObj().getPaperQuestionVOList();
                        paperStudentVO = result.getObj().getPaperStudentVO();
                        paperInfo = result.getObj().getPaperInfo();
                        // A paper with no questions cannot be shown, so the screen warns and
                        // closes instead of presenting an empty pager.
                        if (paperQuestionVOList == null || paperQuestionVOList.size() == 0) {
                            CommonToast.commonToast(ExamDetailActivity.this, "试卷异常");
                            finish();
                        } else {
                            initViewPage();
                            // which_page and total_pages sit side by side, so together they read
                            // e.g. "1/12" for a twelve-question paper.
                            which_page.setText("1/");
                            total_pages.setText(String.valueOf(paperQuestionVOList.size()));
                        }
                    } else {
                        // The server's own message is shown when it reports failure.
                        CommonToast.commonToast(ExamDetailActivity.this, result.getMsg());
                        cancelProgress();
                    }
                } catch (Exception e) {
                    // A parse failure or any exception while building pages lands here, so a
                    // partly filled vl may be left without an adapter.
                    e.printStackTrace();
                    CommonToast.commonToast(ExamDetailActivity.this, "试卷异常");
                }
                // Also reached after finish() and after the failure branch, so cancelProgress can
                // run twice there.
                cancelProgress();
            }
        });
    }

    /**
     * Shared WebView setup: UTF-8 text, network images allowed, scrolling and scrollbars turned
     * off so content sits inside the page layout.
     */
    private void setStyte(WebView tm) {
        tm.getSettings().setDefaultTextEncodingName("UTF-8");
        tm.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            tm.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tm.getSettings().setBlockNetworkImage(false);
        tm.setScrollContainer(false);
        tm.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        tm.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
    }

    /**
     * android.icu.math.BigDecimal, used for the score text, exists only from API 24 (N); the
     * annotation marks the method as depending on that level.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        // Builds one page per question, chosen by the question's type code; a code outside 1 to 5
        // matches no case and adds no page.
        if (paperQuestionVOList != null && paperQuestionVOList.size() > 0) {
            for (int position = 0; position < paperQuestionVOList.size(); position++) {
                // The type is narrowed to a byte so the switch can match the small codes 1 to 5.
                byte type = (byte) paperQuestionVOList.get(position).getQuestionInfoVO().getType();
                switch (type) {
                    case 1:
//                        单选
                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.danxuanti_layout, null);
                        WebView tm = (WebView) view1.findViewById(R.id.tm);
                        setStyte(tm);
                        TextView real_score = (TextView) view1.findViewById(R.id.real_score);
                        // The score is rounded half-up to a whole number before display, e.g. a
                        // point value of 2.5 shows as "3" and 4.4 shows as "4".
                        real_score.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(position).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.details_layout);
                        WebView jx = (WebView) view1.findViewById(R.id.jx);
                        setStyte(jx);
                        // The analysis is drawn at 90% text size, smaller than the stem.
                        jx.getSettings().setTextZoom(90);
                        tm.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(position).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        // One option row per detail entry; the loop reads the detail list without
                        // a null check, unlike the answer loop below.
                        for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().size(); i++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_layout, null);
                            linearLayout.addView(view);
                            CheckBox indexCode = (CheckBox) view.findViewById(R.id.indexCode);
                            WebView content = (WebView) view.findViewById(R.id.content);
                            setStyte(content);
                            // The option letter goes in as the checkbox hint, and the box is made
                            // unclickable so the page stays read-only.
                            if (paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode());
                                indexCode.setClickable(false);
                            }

                            if (paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getContent() != null) {
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getContent(), "text/html", "UTF-8", null);
                            }
                        }

                        // The reference-answer area lists the index code of each option flagged
                        // correct, e.g. options A to D with only B flagged give a single "B" row.
                        LinearLayout details_CKDN = (LinearLayout) view1.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                .getQuestionDetailList() != null) {
                            for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO()
                                    .getQuestionDetailList().size(); i++) {
                                if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                        .getQuestionDetailList().get(i).getIsCorrect()) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    details_CKDN.addView(dxtckdn);
                                    content.setText(paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode());
                                }
                            }
                        }
                        vl.add(view1);
                        break;
                    case 2:
//                        多选
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuanti_layout, null);
                        TextView real_score2 = (TextView) view2.findViewById(R.id.real_score);
                        WebView tm2 = (WebView) view2.findViewById(R.id.tm);
                        setStyte(tm2);
                        LinearLayout details_layout2 = (LinearLayout) view2.findViewById(R.id.details_layout);
                        WebView jx2 = (WebView) view2.findViewById(R.id.jx);
                        setStyte(jx2);
                        jx2.getSettings().setTextZoom(90);
                        real_score2.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(position).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm2.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx2.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(position).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().size(); i++) {
                            View duoxuan = LayoutInflater.from(getActivity()).inflate(R.layout.duoxuan_layout, null);
                            details_layout2.addView(duoxuan);
                            CheckBox indexCode = (CheckBox) duoxuan.findViewById(R.id.indexCode);
                            WebView content = (WebView) duoxuan.findViewById(R.id.content);

                            if (paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode() != null) {
                                indexCode.setHint(paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode());
                                indexCode.setClickable(false);
                            }

                            if (paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getContent() != null) {
                                // Here the shared WebView setup is applied only to options that
                                // have content to load.
                                setStyte(content);
                                content.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getContent(), "text/html", "UTF-8", null);
                            }
                        }

                        LinearLayout details_CKDN2 = (LinearLayout) view2.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                .getQuestionDetailList() != null) {
                            for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO()
                                    .getQuestionDetailList().size(); i++) {
                                if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                        .getQuestionDetailList().get(i).getIsCorrect()) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    details_CKDN2.addView(dxtckdn);
                                    content.setText(paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode());
                                }
                            }
                        }
                        vl.add(view2);
                        break;
                    case 3:
//                        判断
                        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.panduanti_layout, null);
                        WebView tm3 = (WebView) view3.findViewById(R.id.tm);
                        setStyte(tm3);
                        TextView real_score3 = (TextView) view3.findViewById(R.id.real_score);
                        CheckBox cb1 = (CheckBox) view3.findViewById(R.id.cb1);
                        CheckBox cb2 = (CheckBox) view3.findViewById(R.id.cb2);
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        WebView jx3 = (WebView) view3.findViewById(R.id.jx);
                        setStyte(jx3);
                        jx3.getSettings().setTextZoom(90);
                        real_score3.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(position).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm3.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx3.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(position).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        // Unlike choice questions, every detail with a non-null index code is
                        // listed as the reference answer, with no isCorrect filter.
                        LinearLayout details_CKDN3 = (LinearLayout) view3.findViewById(R.id.details_CKDN);
                        if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                .getQuestionDetailList() != null) {
                            for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO()
                                    .getQuestionDetailList().size(); i++) {
                                if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                        .getQuestionDetailList().get(i).getIndexCode() != null) {
                                    View dxtckdn = LayoutInflater.from(getActivity()).inflate(R.layout.dxtckdn_layout, null);
                                    TextView content = (TextView) dxtckdn.findViewById(R.id.content);
                                    details_CKDN3.addView(dxtckdn);
                                    content.setText(paperQuestionVOList.get(position).getQuestionInfoVO().getQuestionDetailList().get(i).getIndexCode());
                                }
                            }
                        }
                        vl.add(view3);
                        break;
                    case 4:
//                        填空题
                        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.tiankongti_layout, null);
                        TextView real_score4 = (TextView) view4.findViewById(R.id.real_score);
                        WebView tm4 = (WebView) view4.findViewById(R.id.tm);
                        setStyte(tm4);
                        WebView jx4 = (WebView) view4.findViewById(R.id.jx);
                        setStyte(jx4);
                        jx4.getSettings().setTextZoom(90);
                        LinearLayout details_layout4 = (LinearLayout) view4.findViewById(R.id.details_layout);
                        if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                .getQuestionDetailList() != null) {
                            for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO()
                                    .getQuestionDetailList().size(); i++) {
                                // Only details that carry an answer get a row; each row shows its
                                // index code and answer in orange at 80% text size.
                                if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                        .getQuestionDetailList().get(i).getAnswer() != null) {
                                    View jdt_subitem = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                    details_layout4.addView(jdt_subitem);
                                    WebView indexCode = (WebView) jdt_subitem.findViewById(R.id.indexCode);
                                    WebView content = (WebView) jdt_subitem.findViewById(R.id.content);
                                    setStyte(content);
                                    setStyte(indexCode);
                                    indexCode.getSettings().setTextZoom(80);
                                    content.getSettings().setTextZoom(80);
                                    if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                            .getQuestionDetailList().get(i).getIndexCode() != null) {
                                        indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(position).getQuestionInfoVO()
                                                .getQuestionDetailList().get(i).getIndexCode(), "text/html", "UTF-8", null);

                                    }
                                    if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                            .getQuestionDetailList().get(i).getAnswer() != null) {
                                        content.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(position).getQuestionInfoVO()
                                                .getQuestionDetailList().get(i).getAnswer(), "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }

                        // The score, stem and analysis are filled after the answer rows; the order
                        // does not matter because each targets its own view.
                        real_score4.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(position).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm4.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx4.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(position).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        vl.add(view4);
                        break;
                    case 5:
//                        简答题
                        View view5 = LayoutInflater.from(getActivity()).inflate(R.layout.jiandati_layout, null);
                        TextView real_score5 = (TextView) view5.findViewById(R.id.real_score);
                        WebView tm5 = (WebView) view5.findViewById(R.id.tm);
                        WebView ckdn = (WebView) view5.findViewById(R.id.ck_dn);
                        WebView jx5 = (WebView) view5.findViewById(R.id.jx);
                        setStyte(tm5);
                        setStyte(jx5);
                        jx5.getSettings().setTextZoom(90);
                        setStyte(ckdn);
                        if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                .getQuestionDetailList() != null) {
                            for (int i = 0; i < paperQuestionVOList.get(position).getQuestionInfoVO()
                                    .getQuestionDetailList().size(); i++) {
                                // Each detail with an answer loads into the same WebView, so each
                                // load replaces the last and only the last non-null answer stays
                                // visible.
                                if (paperQuestionVOList.get(position).getQuestionInfoVO()
                                        .getQuestionDetailList().get(i).getAnswer() != null) {
                                    ckdn.loadDataWithBaseURL(null, CSS_STYLE1 + paperQuestionVOList.get(position).getQuestionInfoVO()
                                            .getQuestionDetailList().get(i).getAnswer(), "text/html", "UTF-8", null);
                                }
                            }
                        }
                        real_score5.setText(String.valueOf(new BigDecimal(paperQuestionVOList.get(position).getPoint()).setScale(0, BigDecimal.ROUND_HALF_UP)));
                        tm5.loadDataWithBaseURL(null, paperQuestionVOList.get(position).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        jx5.loadDataWithBaseURL(null, CSS_STYLE + paperQuestionVOList.get(position).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        vl.add(view5);
                        break;
                }
            }
        }

        // Set before the adapter so the zoom-out transition applies from the first swipe.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return vl.size();
            }

            // Attaches the prebuilt view for that position and returns the view itself as the page
            // key.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(vl.get(position));
                return vl.get(position);
            }

            // Detaching the view here lets the same view be added again when the page returns,
            // because a View cannot have two parents.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(vl.get(position));
            }

            // Pages are keyed by the view object itself, so an identity check is enough.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                Log.d("tag", "" + position);
            }

            // Keeps currentIndex and the page label in step with swipes as well as button presses,
            // e.g. moving to the third page sets currentIndex to 2 and shows "3/".
            @Override
            public void onPageSelected(int position) {
                currentIndex = viewPager.getCurrentItem();
                which_page.setText(String.valueOf(currentIndex + 1) + "/");
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                Log.d("tag", "onPageScrollStateChanged");
            }
        });
    }

    @Override
    protected void setOnClickListener() {
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.last_btn:
                // The view argument is passed through but not used by the handler.
                doShowPrevious(view);
                break;
            case R.id.next_btn:
                doShowNext(view);
                break;
            // The commit button is wired up in setOnClickListener, but its click does nothing
            // here.
            case R.id.commit:
                break;
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * Does nothing on the first page; otherwise it smooth-scrolls back one page and onPageSelected
     * then updates currentIndex.
     */
    private void doShowPrevious(View view) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * With five questions the last index is 4, so currentIndex 4 shows the last-question toast
     * instead of scrolling; lower indexes move forward one page.
     */
    private void doShowNext(View view) {
        if (currentIndex >= paperQuestionVOList.size() - 1) {
            CommonToast.commonToast(ExamDetailActivity.this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }
}
