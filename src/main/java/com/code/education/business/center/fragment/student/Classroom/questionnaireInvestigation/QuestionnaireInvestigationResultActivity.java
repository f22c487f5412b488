/*
 * Shows one user's read-only results for a vote or questionnaire task, one question per ViewPager
 * page. initView reads the task from the "model" intent extra, or from "info" when that is absent,
 * and getVoteInfo posts the task id and user id to the voteResultView endpoint. On a successful
 * reply, initViewPage inflates a page for each question of type 3, 4 or 1, highlights the options
 * the student picked, and installs an adapter over those pages. The back, next and answer-card
 * controls all move the pager. The page-change listener then keeps currentIndex, the "n" label and
 * the button visibility in step.
 */
package com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.bean.LanclassVoteTaskVOResult;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Result screen whose data arrives asynchronously; lanclassVoteTaskVO stays null until a
 * successful response has been parsed.
 */
public class QuestionnaireInvestigationResultActivity extends BaseActivity {

    /**
     * Parsed server result, assigned only in onResponseCall when result.isSuccess() is true;
     * initViewPage, doShowNext and the answer-card click all read its question list.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;

    /**
     * Opens the answer card screen, which returns a page index through onActivityResult.
     */
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;
    /**
     * One inflated view per rendered question, in server order; questions of other types add
     * nothing, so pager position equals question index only when every question is type 1, 3 or 4.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Sized to the page count once pages are built; only its length is read, as the bound for the
     * last-page checks.
     */
    private int[] pages;

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Serves the prebuilt pageViews; created in initViewPage after all pages exist.
     */
    private PagerAdapter pagerAdapter;
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<PaperQuestionVO>();
    @InjectView(id = R.id.back)
    private TextView back;
    @InjectView(id = R.id.next)
    private TextView next;
    @InjectView(id = R.id.commit)
    private TextView commit;

    /**
     * Zero-based pager position, refreshed from viewPager in onPageSelected; the page label always
     * shows currentIndex + 1.
     */
    private int currentIndex = 0;
    @InjectView(id = R.id.page)
    private TextView page;
    /**
     * Shows "/" plus the question count next to the page label, so the pair reads like "1" "/5".
     */
    @InjectView(id = R.id.total)
    private TextView total;
    Map<Integer, Boolean> answerCard = new HashMap<Integer, Boolean>();

    private Context context;

    /**
     * Preferred source of the task id and title; when this extra is null, info is used instead.
     */
    private LanclassVoteTask model;

    private LanclassTask info;
    private Map<Integer, Map<Long, String>> list = new HashMap<Integer, Map<Long, String>>();

    /**
     * Title shown in the top bar and passed on to the answer card screen.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen styling is applied before the content view is set.
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.exercise_subject_main);
        // Hidden at start because the pager opens on the first page; onPageSelected shows it again
        // from page two onward.
        back.setVisibility(View.GONE);

    }

    @Override
    protected void setOnClickListener() {
        // All four controls route their clicks to onSingleClick through this activity.
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        answer_card.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.answer_card:
                // The whole question list travels as a Serializable extra, and request code 4 is
                // what onActivityResult matches on to read the chosen page back.
                Intent intent = new Intent(getActivity(),
                        QuestionResultAnswerCardActivity.class);
                intent.putExtra("list", (Serializable) lanclassVoteTaskVO.getLanclassVoteQuestionVOList());
                intent.putExtra("title",title);
                startActivityForResult(intent, 4);
                break;
            case R.id.back:
                doShowPrevious(v);
                break;
            case R.id.commit:
                // The commit button only appears on the last page, labelled "退出" (exit), and
                // closes this screen through finishWithNeedRefresh.
                finishWithNeedRefresh();
                break;
            case R.id.next:
                doShowNext(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The answer card screen must return the page index as an Integer extra named "num";
        // moving the pager there lets the page listener update the label and buttons.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num, true);
        }
    }

    /**
     * Steps back one page unless already on page 0; the label is also rewritten by onPageSelected
     * once the pager actually moves.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        page.setText(currentIndex + 1 + "");
    }

    private void doShowNext(View v) {
        // The last index is the question count minus one: with 5 questions, currentIndex 4 shows
        // the "已是最后一题" (already the last question) toast and the pager stays put.
        if (currentIndex >= lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size() - 1) {
            CommonToast.commonToast(this, "已是最后一题");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }

        page.setText(currentIndex + 1 + "");
    }

    @Override
    protected void initView() {
        // Both extras are read before getVoteInfo runs, because the request takes its task id from
        // model or info.
        context = getActivity();
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");

        info = (LanclassTask) getIntent().getSerializableExtra("info");
        getVoteInfo();
        showTopBackRefresh();

        // The title follows the same preference as the request: model's title when present,
        // otherwise the task title from info.
        if (model != null) {
            showTopTitle(model.getTitle());
            title = model.getTitle();
        } else {
            showTopTitle(info.getTaskTitle());
            title = info.getTaskTitle();
        }


    }

    /**
     * Shows a progress indicator, then posts voteTaskId and the stored user's id with the saved
     * token in a "token" header; the response drives the whole page build.
     */
    private void getVoteInfo() {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        // The id comes from model.getId() when model was supplied, else from info.getTaskId().
        if (model != null) {
            params.put("voteTaskId", model.getId().toString());
        } else {
            params.put("voteTaskId", info.getTaskId().toString());
        }

        params.put("userId", WorkApplication.getmSpUtil().getModel().getId().toString());

        OkHttpUtils
                .post().url(BaseUrl.getUrl("/lanclass/vote/voteResultView"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network failure, the exception message is shown as a toast and the
                        // progress indicator is dismissed; no pages are built.
                        CommonToast.commonToast(QuestionnaireInvestigationResultActivity.this.getActivity(), e.getMessage());
                        QuestionnaireInvestigationResultActivity.this.cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A fresh result object is created first, then replaced by the JSON parsed
                        // with the shared ObjectMapper.
                        LanclassVoteTaskVOResult result = new LanclassVoteTaskVOResult();
                        try {
                            result = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response,
                                            LanclassVoteTaskVOResult.class);
                            if (result.isSuccess()) {
                                // The VO must be stored before initViewPage runs, because that
                                // method reads it through the field.
                                lanclassVoteTaskVO = result.getObj();
                                initViewPage();

                                // The count comes from the question list, not from the built
                                // pages, so it also counts questions of types that get no page.
                                total.setText("/" + (String.valueOf(lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size() )));
                            } else {
                                CommonToast.commonToast(QuestionnaireInvestigationResultActivity.this, result.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(QuestionnaireInvestigationResultActivity.this, "数据加载失败");
                        }
                        // Runs on every response path, success, server error or exception, so the
                        // progress indicator never stays up after a reply.
                        QuestionnaireInvestigationResultActivity.this.cancelProgress();
                    }
                });
    }

    /**
     * Configures every WebView on a page: UTF-8 text, network images allowed, and mixed HTTP/HTTPS
     * content allowed on API 21 and up, where that setting exists. Scroll bars are turned off and
     * the view is no scroll container.
     */
    private void setStyte(WebView webView) {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Builds every question page, then sets up the adapter, the first-page button state and the
     * page-change listener. It runs once per successful response, and pageViews is appended to
     * rather than cleared, so each call adds pages.
     */
    private void initViewPage() {
        if (lanclassVoteTaskVO != null) {
            // The question's type picks the layout; any type other than 1, 3 or 4 hits the default
            // branch and gets no page.
            for (int i = 0; i < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().size(); i++) {
                // question type: 1 true/false, 3 single choice, 4 multiple choice
                switch (lanclassVoteTaskVO.getLanclassVoteQuestionVOList()
                        .get(i).getType()) {
                    case 3:
                        View view3 = LayoutInflater
                                .from(getActivity())
                                .inflate(R.layout.vote_choice,
                                        null);
                        WebView view31 = view3
                                .findViewById(R.id.tm);
                        TextView type3 = view3
                                .findViewById(R.id.type);
                        // "单选题" labels the page as a single-choice question.
                        type3.setText("单选题");
                        List<CheckBox> cb_list = new ArrayList<>();
                        Map<Integer, Integer> cbMap = new HashMap<>();
                        cbMap.put(i, -1);
                        setStyte(view31);
                        // The stem WebView takes the question index as its view id.
                        view31.setId(i);

                        LinearLayout linearLayout3 = view3
                                .findViewById(R.id.details_layout);
                        // The stem is HTML from the server, loaded with no base URL, so relative
                        // links in it have nothing to resolve against.
                        view31.loadDataWithBaseURL(
                                null,
                                lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList()
                                        .get(i).getQuestionStem(),
                                "text/html", "UTF-8", null);
                        // One row per option in server order, each appended to the page's details
                        // layout.
                        for (int i1 = 0; i1 < lanclassVoteTaskVO
                                .getLanclassVoteQuestionVOList()
                                .get(i).getLanclassVoteQueItemVOList()
                                .size(); i1++) {
                            View view_details = LayoutInflater
                                    .from(getActivity())
                                    .inflate(
                                            R.layout.choice_subitem_layout_stu,
                                            null);
                            linearLayout3
                                    .addView(view_details);
                            final CheckBox textView_details = view_details
                                    .findViewById(R.id.indexCode);
                            cb_list.add(textView_details);
                            WebView webView = view_details
                                    .findViewById(R.id.content);
                            final int anInt = i1;
                            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(webView);

                            // The checkbox id is the option index, so ids repeat from 0 on every
                            // question page.
                            textView_details.setId(i1);
                            // The option's indexCode becomes the checkbox hint text; the selected
                            // or unselected styling is applied only when indexCode is non-null.
                            if (lanclassVoteTaskVO
                                    .getLanclassVoteQuestionVOList().get(i)
                                    .getLanclassVoteQueItemVOList()
                                    .get(anInt).getIndexCode() != null) {
                                textView_details
                                        .setHint(lanclassVoteTaskVO
                                                .getLanclassVoteQuestionVOList()
                                                .get(i)
                                                .getLanclassVoteQueItemVOList()
                                                .get(anInt).getIndexCode());

                                // Boolean.TRUE.equals treats a null stuSelect as not selected. For
                                // example, stuSelect true gives the highlighted background with
                                // white hint text; null or false gives the unselected background
                                // with black text.
                                if (Boolean.TRUE.equals(lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList().get(i)
                                        .getLanclassVoteQueItemVOList()
                                        .get(anInt).getStuSelect())) {
                                    textView_details
                                            .setBackground(getResources().getDrawable(
                                                    R.mipmap.dxtc_bgk));
                                    textView_details
                                            .setHintTextColor(getResources().getColor(
                                                    R.color.white));
                                } else {
                                    textView_details
                                            .setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    textView_details
                                            .setHintTextColor(getResources().getColor(R.color.black));
                                }
                            }

                            // When an option has no content, its WebView is left empty and only
                            // the hint label shows.
                            if (lanclassVoteTaskVO
                                    .getLanclassVoteQuestionVOList()
                                    .get(i).getLanclassVoteQueItemVOList()
                                    .get(anInt).getContent() != null) {
                                webView.loadDataWithBaseURL(
                                        null,
                                        lanclassVoteTaskVO
                                                .getLanclassVoteQuestionVOList()
                                                .get(i).getLanclassVoteQueItemVOList()
                                                .get(anInt).getContent(),
                                        "text/html", "UTF-8",
                                        null);
                            }
                        }
                        pageViews.add(view3);
                        break;
                    // Builds a multiple-choice page the same way as the single-choice case, except
                    // for the "多选题" label. Several options can be highlighted because each one is
                    // styled independently.
                    case 4:
                        View view4 = LayoutInflater.from(getActivity())
                                .inflate(R.layout.vote_choice, null);

                        WebView view41 = view4
                                .findViewById(R.id.tm);
                        TextView type4 = view4
                                .findViewById(R.id.type);
                        type4.setText("多选题");
                        setStyte(view41);
                        view41.setId(i);

                        LinearLayout linearLayout4 = view4
                                .findViewById(R.id.details_layout);

                        view41.loadDataWithBaseURL(
                                null,
                                lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList().get(i)
                                        .getQuestionStem(), "text/html",
                                "UTF-8",
                                null);
                        for (int i1 = 0; i1 < lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(i)
                                .getLanclassVoteQueItemVOList().size(); i1++) {
                            View view_details = LayoutInflater
                                    .from(getActivity())
                                    .inflate(R.layout.choice_subitem_layout_stu, null);
                            linearLayout4
                                    .addView(view_details);
                            final CheckBox textView_details = view_details
                                    .findViewById(R.id.indexCode);
                            WebView webView = view_details.findViewById(R.id.content);
                            final int anInt = i1;
                            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            setStyte(webView);

                            textView_details.setId(i1);
                            if (lanclassVoteTaskVO
                                    .getLanclassVoteQuestionVOList().get(i)
                                    .getLanclassVoteQueItemVOList()
                                    .get(anInt).getIndexCode() != null) {
                                textView_details
                                        .setHint(lanclassVoteTaskVO
                                                .getLanclassVoteQuestionVOList()
                                                .get(i)
                                                .getLanclassVoteQueItemVOList()
                                                .get(anInt).getIndexCode());

                                if (Boolean.TRUE.equals(lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList().get(i)
                                        .getLanclassVoteQueItemVOList()
                                        .get(anInt).getStuSelect())) {
                                    textView_details
                                            .setBackground(getResources().getDrawable(
                                                    R.mipmap.dxtc_bgk));
                                    textView_details
                                            .setHintTextColor(getResources().getColor(
                                                    R.color.white));
                                } else {
                                    textView_details
                                            .setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                    textView_details
                                            .setHintTextColor(getResources().getColor(R.color.black));
                                }
                            }

                            if (lanclassVoteTaskVO
                                    .getLanclassVoteQuestionVOList().get(i)
                                    .getLanclassVoteQueItemVOList()
                                    .get(anInt).getContent() != null) {
                                webView.loadDataWithBaseURL(
                                        null,
                                        lanclassVoteTaskVO
                                                .getLanclassVoteQuestionVOList()
                                                .get(i).getLanclassVoteQueItemVOList()
                                                .get(anInt).getContent(),
                                        "text/html", "UTF-8",
                                        null);
                            }
                        }
                        pageViews.add(view4);
                        break;

                    // A true/false page uses its own layout with two fixed checkboxes: cb1 for
                    // "正确" (correct) and cb2 for "错误" (wrong).
                    case 1:
                        View view = LayoutInflater
                                .from(getActivity())
                                .inflate(R.layout.vote_choice_judge,
                                        null);
                        WebView view1 = view
                                .findViewById(R.id.tm);
                        TextView type = view
                                .findViewById(R.id.type);
                        type.setText("判断题");
                        setStyte(view1);
                        final CheckBox cb1 = view
                                .findViewById(R.id.cb1);
                        final CheckBox cb2 = view
                                .findViewById(R.id.cb2);

                        // Both boxes are made non-clickable so the page only displays the recorded
                        // answer.
                        cb1.setClickable(false);
                        cb2.setClickable(false);
                        view1.loadDataWithBaseURL(null,
                                lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList().get(i)
                                        .getQuestionStem(), "text/html",
                                "UTF-8", null);
                        // With a null or empty item list, both boxes keep the styling from the
                        // layout.
                        if (lanclassVoteTaskVO
                                .getLanclassVoteQuestionVOList().get(i)
                                .getLanclassVoteQueItemVOList() != null && lanclassVoteTaskVO
                                .getLanclassVoteQuestionVOList().get(i)
                                .getLanclassVoteQueItemVOList().size() != 0) {
                            for (int i2 = 0; i2 < lanclassVoteTaskVO
                                    .getLanclassVoteQuestionVOList().get(i)
                                    .getLanclassVoteQueItemVOList().size(); i2++) {
                                // A null stuSelect is skipped here, before it is unboxed in the
                                // conditions below.
                                if (lanclassVoteTaskVO
                                        .getLanclassVoteQuestionVOList().get(i)
                                        .getLanclassVoteQueItemVOList().get(i2).getStuSelect() != null) {
                                    // A selected item whose indexCode is "正确" highlights cb1 and
                                    // resets cb2; a selected "错误" does the reverse. Items that are
                                    // not selected change nothing.
                                    if (lanclassVoteTaskVO
                                            .getLanclassVoteQuestionVOList().get(i)
                                            .getLanclassVoteQueItemVOList().get(i2).getStuSelect() && lanclassVoteTaskVO
                                            .getLanclassVoteQuestionVOList().get(i)
                                            .getLanclassVoteQueItemVOList().get(i2).getIndexCode().equals("正确")) {
                                        cb1.setBackground(getResources().getDrawable(
                                                R.mipmap.dxtc_bgk));
                                        cb1.setHintTextColor(getResources().getColor(
                                                R.color.white));
                                        cb2.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                        cb2.setHintTextColor(getResources().getColor(R.color.black));
                                    }

                                    if (lanclassVoteTaskVO
                                            .getLanclassVoteQuestionVOList().get(i)
                                            .getLanclassVoteQueItemVOList().get(i2).getStuSelect() && lanclassVoteTaskVO
                                            .getLanclassVoteQuestionVOList().get(i)
                                            .getLanclassVoteQueItemVOList().get(i2).getIndexCode().equals("错误")) {
                                        cb1.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
                                        cb1.setHintTextColor(getResources().getColor(R.color.black));
                                        cb2.setBackground(getResources().getDrawable(
                                                R.mipmap.dxtc_bgk));
                                        cb2.setHintTextColor(getResources().getColor(
                                                R.color.white));
                                    }
                                }
                            }
                        }


                        pageViews.add(view);
                        break;

                    default:
                        break;
                }

            }

        }
        // Only the length is needed: it fixes the last page index as pages.length - 1.
        pages = new int[pageViews.size()];
        // The true argument reverses the drawing order of pages while the zoom-out transform runs.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The adapter never creates views. Each page is attached from pageViews when the pager
        // asks for it and detached when the pager drops it, so the same view object is reused on
        // every visit.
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
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }
        };

        // The adapter is not attached yet, so the pager still reports item 0, and the button state
        // is set for the first page here.
        currentIndex = viewPager.getCurrentItem();
        page.setText(currentIndex + 1 + "");

        // With several pages only back is hidden. With exactly one page, back and next are hidden
        // and commit shows "退出". With zero pages the last index is -1, neither test matches, and
        // back is made visible.
        if (currentIndex == 0 && pages.length > 1) {

            back.setVisibility(View.GONE);
        } else if (currentIndex == 0 && currentIndex == pages.length - 1) {

            back.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
            commit.setText("退出");
        } else {

            back.setVisibility(View.VISIBLE);
        }
        // The adapter is attached only after all pages are built, so getCount sees the full list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll events are only logged; the state updates happen in onPageSelected.
                Log.d("tag", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("tag", "" + position);

            }

            @Override
            public void onPageSelected(int position) {
                // The index is read back from the pager rather than from the position argument.
                currentIndex = viewPager.getCurrentItem();

                page.setText(currentIndex + 1 + "");

                // Back is hidden only on the first page.
                if (currentIndex == 0) {

                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }

                // On the last page next is swapped for the exit button: with 3 pages, position 2
                // hides next and shows commit labelled "退出", and positions 0 and 1 show next again
                // and hide commit.
                if (currentIndex == pages.length - 1) {
                    next.setVisibility(View.GONE);
                    commit.setVisibility(View.VISIBLE);
                    commit.setText("退出");
                } else {
                    next.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Left empty, so a reload request does nothing on this screen.
     */
    @Override
    protected void reload() {

    }
}
