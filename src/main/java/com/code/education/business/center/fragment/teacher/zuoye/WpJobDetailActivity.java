/*
 * Lets a teacher grade one student's submitted paper page by page and send the marks back to the
 * server. initView reads the PaperStudentVO from the intent, getInfoList fetches that student's
 * questions into list, and initViewPage builds one ViewPager page in vl for each question of type
 * 4 or 5. pageQuestion maps each page back to its entry in list. On each page the teacher enters a
 * score and a comment and may attach a photo, which is uploaded at once and stored on that page's
 * question. Tapping commit checks every page's score, adds them up in sum, and upData posts all
 * questions; on success the activity finishes with result code 201901.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.loader.GlideImageLoader;
import cn.finalteam.galleryfinal.model.GlidePauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.PaperStudentParam;
import com.code.education.business.bean.PaperStudentQuestionParam;
import com.code.education.business.bean.PaperStudentQuestionVO;
import com.code.education.business.bean.PaperStudentQuestionVORusult;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.exam.WpAnswerCardActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WpJobDetailActivity extends BaseActivity {
    /**
     * paperId and stuId are copied from the model in initView and sent as the query parameters of
     * the question request.
     */
    private String paperId = "";
    private String stuId = "";
    /**
     * Comes from the enterIn extra, defaulting to false, and is sent to the server as "1" or "0"
     * in getInfoList.
     */
    private boolean isManualCompletion = false;
    private String studentName = "";
    /**
     * Submission record passed in by enterIn; its id, student, paper and existing score go into
     * the correction request built by upData.
     */
    private PaperStudentVO model;
    /**
     * Every question returned for this submission, in server order, including types that get no
     * page; upData sends all of them, not only the graded ones.
     */
    List<PaperStudentQuestionVO> list;
    private PagerAdapter pagerAdapter;
    /**
     * One inflated page per question of type 4 or 5, in the order those questions appear in list;
     * the adapter hands out these same views, so typed scores and comments live in them until
     * commit.
     */
    private List<View> vl = new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change.
     */
    private int currentIndex = 0;
    /**
     * Total of the whole-number grades entered on the pages, rebuilt from zero on each commit tap.
     */
    private int sum = 0;
    private FunctionConfig functionConfig;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private final int maxSize =0;//单选
    /**
     * Request code passed to GalleryFinal with the single-photo picker.
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Starts the screen with request code 9001 and puts the submission and the manual-completion
     * flag in the extras. The model must not be null, because initView dereferences it at once.
     */
    public static void enterIn(Activity activity, PaperStudentVO model, boolean isManualCompletion) {
        Intent intent = new Intent(activity, WpJobDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("model", model);
        mBundle.putBoolean("isManualCompletion", isManualCompletion);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_job_detail);
        CommonStyle.fullScreen(this.getActivity());
    }

    /**
     * which_page and total_pages together form the page counter, such as "2/" followed by "5".
     */
    @InjectView(id = R.id.which_page)
    private TextView which_page;
    @InjectView(id = R.id.total_pages)
    private TextView total_pages;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;
    @InjectView(id = R.id.next_layout)
    private LinearLayout next_layout;
    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    /**
     * comment_layout holds the commit button and next_layout holds the step buttons; only one of
     * them is visible at a time, and which one depends on whether the last page is shown.
     */
    @InjectView(id = R.id.comment_layout)
    private LinearLayout comment_layout;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;

    @Override
    protected void setOnClickListener() {
        last_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        commit.setOnClickListener(this);
        answer_card.setOnClickListener(this);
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
            case R.id.commit:
                // Reset so that a second commit tap after a failed check does not add the earlier
                // grades twice.
                sum = 0;

                // Page view i is matched to its question with pageQuestion(i), which skips the
                // questions that get no page.
                for (int i = 0; i < vl.size(); i++) {
                    EditText real_score = (EditText) vl.get(i).findViewById(R.id.real_score);
                    PaperStudentQuestionVO question = pageQuestion(i);
                    BigDecimal point = question.getPaperQuestionVO().getPoint();
                    // Validation stops at the first blank or over-limit page and names its 1-based
                    // number; grades already written to earlier questions stay on them, but
                    // nothing is sent.
                    if (real_score.getText().toString().equals("")) {
                        CommonToast.commonToast(WpJobDetailActivity.this, "第" + (i + 1) + "道题还没的打分,请打分");
                        return;
                    } else {
                        BigDecimal grade = new BigDecimal(real_score.getText().toString());
                        // compareTo returns 1 only when the entered grade is greater than the
                        // question's point value, so a grade equal to the maximum passes. Example:
                        // with point 10, an entry of 10.5 is rejected and 10 is accepted.
                        if (grade.compareTo(point) == 1) {
                            CommonToast.commonToast(WpJobDetailActivity.this, "第" + (i + 1) + "道题的的打分超过额定分数");
                            return;
                        }
                        // intValue drops any fraction, while the full value decides correctness.
                        // Example: with point 4.5, an entry of 4.5 counts as correct but stores
                        // and adds only 4 to sum.
                        question.setGrade(grade.intValue());
                        sum = sum + question.getGrade();
                        if (grade.compareTo(point) == 0) {
                            question.setIsCorrect(true);
                        } else {
                            question.setIsCorrect(false);
                        }
                    }
                }


                // Reached only after every page passed the score check, so comments are copied to
                // the questions only for a commit that goes on to upData.
                for (int i = 0; i < vl.size(); i++) {
                    EditText ls_py1 = (EditText) vl.get(i).findViewById(R.id.ls_py1);
                    if (ls_py1.getText() != null) {
                        pageQuestion(i).setTeacherComment(ls_py1.getText().toString());
                    }
                }
                upData();
                break;
            case R.id.answer_card:

                // One flag per page, true when the page's score box holds any text; it goes with
                // the student name to the answer card screen under request code 4.
                List<Boolean> list1 = new ArrayList<>();
                for (int k = 0; k < vl.size(); k++) {
                    EditText real_score = (EditText) vl.get(k).findViewById(R.id.real_score);
                    BigDecimal point = list.get(k).getPaperQuestionVO().getPoint();
                    if (real_score.getText().toString().equals("")) {
                        list1.add(false);
                    } else {
                        list1.add(true);
                    }
                }

                Intent intent = new Intent(getActivity(), WpAnswerCardActivity.class);
                intent.putExtra("list", (Serializable) list1);
                intent.putExtra("title", studentName);
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The answer card returns the chosen page index in the num extra. Jumping the pager there
        // fires onPageSelected, which updates currentIndex, the counter and the bottom bar.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Integer num = (Integer) data.getSerializableExtra("num");
            viewPager.setCurrentItem(num, true);
        }
    }

    /**
     * Walks list and counts only questions of type 4 or 5, the same filter initViewPage uses when
     * it creates pages, so page n gets the n-th such question. Because && short-circuits, page is
     * decremented only for those types. Example: types [1, 4, 2, 5] map page 0 to index 1 and page
     * 1 to index 3.
     */
    private PaperStudentQuestionVO pageQuestion(int page) {
        for (PaperStudentQuestionVO q : list) {
            if (q.getPaperQuestionVO() != null && q.getPaperQuestionVO().getQuestionType() != null) {
                byte t = q.getPaperQuestionVO().getQuestionType();
                if ((t == 4 || t == 5) && page-- == 0) {
                    return q;
                }
            }
        }
        // Returned when page is beyond the last question that has a page, e.g. page 2 in the
        // example above.
        return null;
    }

    /**
     * Builds the correction request from the model and every entry of list, serializes it to JSON
     * and posts it with the stored token in the token header.
     */
    private void upData() {
        showProgress();
        PaperStudentParam paperStudentParam = new PaperStudentParam();
        paperStudentParam.setId(model.getId());
        paperStudentParam.setStudentId(model.getStudentId());
        paperStudentParam.setPaperId(model.getPaperId());
        // The total score is the model's existing score truncated to an int, plus sum. Example: an
        // existing score of 60.5 with page grades 8 and 5 gives 60 + 13 = 73.
        paperStudentParam.setScore(new BigDecimal(model.getScore().intValue() +
                sum));
        List<PaperStudentQuestionParam> list1 = new ArrayList<>();
        // Questions without a page are sent with whatever grade and correctness the server
        // returned for them.
        for (int k = 0; k < list.size() ; k++) {
            PaperStudentQuestionParam paperStudentQuestionParam = new PaperStudentQuestionParam();
            paperStudentQuestionParam.setIsCorrect(list.get(k).getIsCorrect());
            paperStudentQuestionParam.setScore(new BigDecimal(list.get(k).getGrade()));
            paperStudentQuestionParam.setId(list.get(k).getId());
            if (list.get(k).getTeacherComment() != null) {
                paperStudentQuestionParam.setTeacherComment(list.get(k).getTeacherComment());
            }
            if (list.get(k).getTeacherComment() != null) {
                paperStudentQuestionParam.setTeacherDocument(list.get(k).getTeacherDocument());
            }
            list1.add(paperStudentQuestionParam);

        }
        paperStudentParam.setPaperStudentQuestionParamList(list1);

        // If serialization fails, the stack trace is printed and the empty string is posted as the
        // body.
        String jsonString = "";

        try {
            jsonString = ObjectMapperFactory.getInstance().writeValueAsString(paperStudentParam);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperAndExaminationCorrecting"))
                .post(body).addHeader("token",WorkApplication.getmSpUtil().getToken()).build()).
                enqueue(new JsonCallback(WpJobDetailActivity.this) {
                    @Override
                    public void onErrorCall(Call call, IOException e) {
                        CommonToast.commonToast(WpJobDetailActivity.this, e.getMessage());
                        WpJobDetailActivity.this.cancelProgress();
                    }

                    @Override
                    public void onResponseCall(Call call, String result) throws IOException {
                        CommonResult commonResult = new CommonResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().
                                    readValue(result, CommonResult.class);
                            // On success, result code 201901 tells the activity that called
                            // enterIn that grading was saved, and the screen closes. Otherwise the
                            // server's message is shown and the teacher stays on the page.
                            if (commonResult.isSuccess()) {
                                CommonToast.commonToast(WpJobDetailActivity.this, "提交成功");
                                WpJobDetailActivity.this.setResult(201901);
                                WpJobDetailActivity.this.finish();
                            } else {
                                CommonToast.commonToast(WpJobDetailActivity.this, commonResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after a response body is handled, whether parsing succeeded or not,
                        // so the progress indicator is dismissed in both cases.
                        WpJobDetailActivity.this.cancelProgress();
                    }
                });
    }

    private void doShowPrevious(View v) {
        // Steps back one page unless the last selected page is the first one.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    private void doShowNext(View v) {
        // On the last page, next swaps the step buttons for the commit bar instead of paging;
        // otherwise it advances one page. Example: with 3 pages and currentIndex 2, tapping next
        // reveals commit.
        if (currentIndex >= vl.size() - 1) {
            comment_layout.setVisibility(View.VISIBLE);
            next_layout.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            comment_layout.setVisibility(View.GONE);
            next_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Reads the submission from the intent, copies its ids and the student name, sets the
        // title when a name exists, then requests the questions. The model, its ids and its user
        // info must all be present, because each is dereferenced here.
        showTopBack();
        Intent intent = getIntent();
        model = (PaperStudentVO) intent.getSerializableExtra("model");
        paperId = model.getPaperId().toString();
        stuId = model.getStudentId().toString();
        studentName = model.getUserInfo().getName();

        isManualCompletion = intent.getBooleanExtra("isManualCompletion", false);

        if (studentName != null) {
            showTopTitle(studentName);
        }
        getInfoList();
    }

    private void getInfoList() {
        // GETs the submitted questions for this paper and student with the token header. The
        // server's success flag decides whether pages are built or its message is shown.
        showProgress();
        final Map<String, String> map = new HashMap<>();
        map.put("paperId", paperId);
        map.put("stuId", stuId);
        if (isManualCompletion) {
            map.put("isManualCompletion", "1");
        } else {
            map.put("isManualCompletion", "0");
        }
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/commitPaperInfo")).
                addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(map).build().
                execute(new MyStringCallback(this.getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(WpJobDetailActivity.this.getActivity(), e.getMessage());
                        WpJobDetailActivity.this.cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String result, int id) {
                        PaperStudentQuestionVORusult paperStudentQuestionVORusult = new PaperStudentQuestionVORusult();
                        try {
                            paperStudentQuestionVORusult = ObjectMapperFactory.getInstance().
                                    readValue(result, PaperStudentQuestionVORusult.class);
                            if (paperStudentQuestionVORusult.isSuccess()) {
                                list = paperStudentQuestionVORusult.getObj();
                                // An empty or missing list leaves the pager without an adapter and
                                // the counter unset.
                                if (list != null && list.size() != 0) {
                                    initViewPage();
                                    // With a single page, onPageSelected never fires for page 0,
                                    // so the last-page layout has to be shown here.
                                    if (vl.size() == 1) {
                                        comment_layout.setVisibility(View.VISIBLE);
                                        next_layout.setVisibility(View.GONE);
                                    }
                                    // which_page holds the current page number followed by a slash
                                    // and total_pages holds the count, e.g. "1/" and "4".
                                    which_page.setText("1/");
                                    total_pages.setText(String.valueOf(vl.size()));
                                }
                            } else {
                                CommonToast.commonToast(WpJobDetailActivity.this, paperStudentQuestionVORusult.getMsg());
                                WpJobDetailActivity.this.cancelProgress();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(WpJobDetailActivity.this, e.getMessage());
                        }
                        WpJobDetailActivity.this.cancelProgress();
                    }
                });
    }

    private void setStyte(WebView webView) {
        // Shared WebView setup for stems and answers: UTF-8 text, network images allowed, mixed
        // HTTP and HTTPS content allowed on Lollipop and later where that setting exists, no
        // scrollbars or scroll container, and a single-column layout so the HTML wraps to the view
        // width.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    /**
     * Targets API 24 because it uses android.icu.math.BigDecimal, which exists only from that
     * level on.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage() {
        if (list != null && list.size() > 0) {
            // Pages are added in list order and only for types 4 and 5, which is what pageQuestion
            // relies on to turn a page index back into its question.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPaperQuestionVO() != null && list.get(i).getPaperQuestionVO().getQuestionType() != null) {
                    byte questionType = list.get(i).getPaperQuestionVO().getQuestionType();
                    if (questionType == 4) {//填空题
                        // A type 4 page shows the stem, one row per entry of the student's answer
                        // list with its index code and answer HTML, a comment box and an image
                        // button for the teacher's photo.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wp_tiankongti_layout, null);
                        //分数
                        TextView real_score = (TextView) view.findViewById(R.id.real_score);
                        // Score boxes start empty, so the commit check makes the teacher grade
                        // every page.
                        real_score.setText("");

                        TextView score = (TextView) view.findViewById(R.id.score);
                        //题目
                        WebView tm = (WebView) view.findViewById(R.id.tm);
                        setStyte(tm);

                        LinearLayout xsdn_layout = (LinearLayout) view.findViewById(R.id.xsdn_layout);

                        EditText ls_py1 = (EditText) view.findViewById(R.id.ls_py1);
                        ImageView ls_py2 = (ImageView) view.findViewById(R.id.ls_py2);

                        ls_py1.addTextChangedListener(new myTextWatcher());
                        ls_py2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openGallerySingle();
                            }
                        });

                        if (list.get(i).getPaperStudentAnswerList() != null && list.get(i).getPaperStudentAnswerList().size() != 0) {
                            for (int j = 0; j < list.get(i).getPaperStudentAnswerList().size(); j++) {
                                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout, null);
                                xsdn_layout.addView(view1);

                                WebView indexCode = (WebView) view1.findViewById(R.id.indexCode);
                                WebView content = (WebView) view1.findViewById(R.id.content);

                                setStyte(content);
                                if (list.get(i).getPaperStudentAnswerList().get(j).getIndexCode() != null) {
                                    indexCode.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(j).getIndexCode(), "text/html", "UTF-8", null);
                                }
                                if (list.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer() != null) {
                                    content.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer(), "text/html", "UTF-8", null);
                                }
                            }

                        }

                        // The maximum points are rounded half-up to a whole number only for
                        // display, e.g. 2.5 shows as "3分" and 2.4 as "2分"; the commit check still
                        // compares against the exact value.
                        android.icu.math.BigDecimal b1 = new android.icu.math.BigDecimal(list.get(i).getPaperQuestionVO().getPoint());
                        String a = b1.setScale(0, android.icu.math.BigDecimal.ROUND_HALF_UP) + "分";
                        score.setText(a);
                        tm.loadDataWithBaseURL(null, list.get(i).getPaperQuestionVO().getStem(), "text/html", "UTF-8", null);

                        vl.add(view);
                    }
                    if (questionType == 5) {//简答题
                        // A type 5 page uses only the first entry of the student's answer list. If
                        // that entry has a document, the text and image views are shown; otherwise
                        // the answer HTML is rendered in a WebView at 80% text zoom.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wp_jiandati_layout, null);
                        EditText real_score = (EditText) view.findViewById(R.id.real_score);
                        real_score.setText("");

                        TextView score = (TextView) view.findViewById(R.id.score);
                        WebView tm = (WebView) view.findViewById(R.id.tm);
                        WebView stu_answer = (WebView) view.findViewById(R.id.stu_answer);
                        LinearLayout layout_stu_answer_web = (LinearLayout) view.findViewById(R.id.layout_stu_answer_web);
                        LinearLayout layout_stu_answer = (LinearLayout) view.findViewById(R.id.layout_stu_answer);
                        setStyte(tm);

                        TextView xs_dn1 = (TextView) view.findViewById(R.id.xs_dn1);
                        RoundAngleImageView xs_dn2 = (RoundAngleImageView) view.findViewById(R.id.xs_dn2);

                        EditText ls_py1 = (EditText) view.findViewById(R.id.ls_py1);
                        ImageView ls_py2 = (ImageView) view.findViewById(R.id.ls_py2);

                        FrameLayout attachment_layout = (FrameLayout) view.findViewById(R.id.attachment_layout);

                        ls_py2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openGallerySingle();
                            }
                        });

                        xs_dn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses currentIndex at click time rather than this loop's index.
                                // The tapped thumbnail is on the page being shown, so this
                                // resolves to that page's question.
                                if (pageQuestion(currentIndex).getPaperStudentAnswerList().get(0).getDocument() != null) {
                                    BigMapActivity.enterIn(getActivity(), pageQuestion(currentIndex).getPaperStudentAnswerList().get(0).getDocument());
                                }
                            }
                        });

                        if (list.get(i).getPaperStudentAnswerList() != null && list.get(i).getPaperStudentAnswerList().size() != 0) {

                            if (list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer() != null) {
                                StringUtil.setTextForView(xs_dn1, list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer());
                            }
                            if (list.get(i).getPaperStudentAnswerList().get(0).getDocument() != null) {
                                layout_stu_answer.setVisibility(View.VISIBLE);
                                layout_stu_answer_web.setVisibility(View.GONE);
                                attachment_layout.setVisibility(View.VISIBLE);
                                // The image URL is the app's global image prefix joined with the
                                // stored document path.
                                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + list.get(i).getPaperStudentAnswerList().get(0).getDocument(), xs_dn2);

                            } else {
                                stu_answer.getSettings().setTextZoom(80);
                                setStyte(stu_answer);
                                layout_stu_answer.setVisibility(View.GONE);
                                layout_stu_answer_web.setVisibility(View.VISIBLE);
                                stu_answer.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer(), "text/html", "UTF-8", null);
                                attachment_layout.setVisibility(View.GONE);
                            }

                        }

                        android.icu.math.BigDecimal b1 = new android.icu.math.BigDecimal(list.get(i).getPaperQuestionVO().getPoint());
                        String a = b1.setScale(0, android.icu.math.BigDecimal.ROUND_HALF_UP) + "分";
                        score.setText(a);
                        tm.loadDataWithBaseURL(null, list.get(i).getPaperQuestionVO().getStem(), "text/html", "UTF-8", null);

                        vl.add(view);
                    }
                } else {
                    // A question without type data ends the screen. finish does not stop this
                    // loop, so the later entries are still turned into pages.
                    CommonToast.commonToast(this, "数据错误");
                    this.finish();
                }
            }
        }

        // Hands out the prebuilt views from vl instead of creating new ones. Each view is tagged
        // with its position, so the gallery callback can find the current page with
        // findViewWithTag.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return vl.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View viewGroup = vl.get(position);
                viewGroup.setTag(position);
                container.addView(viewGroup);
                return viewGroup;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view. It stays in vl with its typed score and comment, so
                // paging away and back keeps what was entered.
                container.removeView(vl.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("tag", position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, whether swiped, stepped with the buttons or jumped to from the
                // answer card, goes through here. It keeps currentIndex and the counter in step
                // with the pager and shows the commit bar only on the last page.
                currentIndex = viewPager.getCurrentItem();
                which_page.setText(String.valueOf(currentIndex + 1) + "/");
                if (currentIndex >= vl.size() - 1) {
                    comment_layout.setVisibility(View.VISIBLE);
                    next_layout.setVisibility(View.GONE);
                } else {
                    comment_layout.setVisibility(View.GONE);
                    next_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("tag", "onPageScrollStateChanged");

            }
        });
    }

    private void openGallerySingle() {
        // Asks for camera and storage permissions. If either is still missing right after the
        // request, the method returns and the gallery is not opened, so the teacher must tap again
        // once access is granted.
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AppManager.askPermissions(this.getActivity(), permission);
        if (!AppManager.havePermission(this.getActivity(), Manifest.permission.CAMERA) || !AppManager.havePermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // Re-initializes GalleryFinal on every call with a teal theme, camera, preview, editing,
        // rotation and optional square cropping to 300 by 300. It then opens single-photo
        // selection, and the result arrives in mOnHanlderResultCallback.
        ThemeConfig themeConfig = ThemeConfig.TEAL;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setEnableCamera(true) //设置是否开启拍照功能
                .setEnablePreview(true) //设置是否开启预览功能
                .setMutiSelectMaxSize(maxSize) //设置多选模式下照片张数最大值
                .setEnableEdit(true) //设置是否开启编辑功能
                .setEnableCrop(true) //设置是否开启裁剪功能
                .setCropReplaceSource(false) //设置裁剪是否覆盖原图
                .setCropSquare(true) //设置裁剪是否1:1截图
                .setForceCrop(false) //设置是否强制打开裁剪功能
                .setForceCropEdit(false)
                .setEnableRotate(true) //设置开启旋转功能
                .setRotateReplaceSource(false) //设置开启旋转是否覆盖原图
                .setCropWidth(300) //设置裁剪保存大小
                .setCropHeight(300) //设置裁剪保存大小
                .setSelected(mPhotoList);

        functionConfig = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new GlideImageLoader(), themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .setNoAnimcation(true) //禁用默认动画
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    /**
     * Uploads the picked photo. On success it stores the first returned server path as the teacher
     * document of page poi's question, and upData sends that path later.
     */
    private void upFile(final List<String> photoList) {
        final PaperStudentQuestionVO target = pageQuestion(poi);
        try {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed upload only shows a message; the question keeps any document path
                    // it already had.
                    cancelProgressAndToast("上传图片失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    FileStrReslut fileStrReslut = new FileStrReslut();
                    fileStrReslut = ObjectMapperFactory.getInstance().
                            readValue(json, FileStrReslut.class);
                    if (fileStrReslut.isSuccess()) {
                        List<String> list = fileStrReslut.getObj();
                        // target was fixed when the upload started, so the uploaded file is
                        // attached to that question even if the teacher picks another photo before
                        // the upload returns. Only the first returned path is stored.
                        target.setTeacherDocument(list.get(0));
                    } else {
                        cancelProgressAndToast("上传图片失败");
                    }
                }
            };
            RequestDemo.upLoadFile(this, photoList, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page index at the moment the last photo was picked; only upFile reads it.
     */
    private int poi;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // num and poi both capture the current page. num finds that page's view through
                // the tag set by the adapter, so the preview replaces the image button on the same
                // page the upload is for.
                int num = viewPager.getCurrentItem();
                String photoPath = resultList.get(0).getPhotoPath();
                List<String> strings = new ArrayList<>();
                strings.add(photoPath);
                // poi must be set before upFile starts, because upFile reads it to fix the
                // target question.
                poi = viewPager.getCurrentItem();
                upFile(strings);
                File file = new File(photoPath);
                Log.d("TAGG", viewPager.getCurrentItem() + "");
                ImageView ls_py2 = (ImageView) viewPager.findViewWithTag(num).findViewById(R.id.ls_py2);
                try {
                    // The preview is loaded from the local file, so it appears whether or not the
                    // upload succeeds.
                    Picasso.with(WpJobDetailActivity.this).load(Uri.fromFile(file)).into(ls_py2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(WpJobDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void reload() {

    }

    /**
     * Turns a URI into a filesystem path. A null URI gives null, and a URI with no scheme or the
     * file scheme gives its path. A content URI is looked up through the resolver's MediaStore
     * DATA column, taking the first row. Other schemes, an empty cursor or a missing column give
     * null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }

        final String scheme = uri.getScheme();
        String data = null;
        if (null == scheme) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                            null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

        }
        return data;
    }

    class myTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
