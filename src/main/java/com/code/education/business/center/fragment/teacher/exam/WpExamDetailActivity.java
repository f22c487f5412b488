/*
 * Lets a teacher grade one student's submitted paper. It loads the student's per-question answers
 * from the server and builds one ViewPager page for each question of type 4 or 5. Each page
 * collects a score, a comment and an optional picture. Pages map to questions through
 * pageQuestion, and currentIndex follows the page shown. On commit, the scores are checked against
 * each question's point value, written back into list, summed and posted with the paper's existing
 * score. Pictures picked through GalleryFinal are uploaded asynchronously, and the returned path
 * is stored on the question recorded in poi.
 */
package com.code.education.business.center.fragment.teacher.exam;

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
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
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
import com.fasterxml.jackson.databind.ObjectMapper;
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

/**
 * State is held in fields. getInfoList fills list, and initViewPage builds vl and pageQuestion
 * once from it. The commit, answer card and upload paths then read all three.
 */
public class WpExamDetailActivity extends BaseActivity {

    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    @InjectView(id = R.id.comment_layout)
    private LinearLayout comment_layout;

    @InjectView(id = R.id.last_btn)
    private TextView last_btn;
    @InjectView(id = R.id.next_btn)
    private TextView next_btn;

    @InjectView(id = R.id.commit)
    private TextView commit;

    @InjectView(id = R.id.next_layout)
    private LinearLayout next_layout;


    @InjectView(id = R.id.answer_card)
    private ImageButton answer_card;


    @InjectView(id = R.id.which_page)
    private TextView which_page;

    @InjectView(id = R.id.total_pages)
    private TextView total_pages;


    /**
     * Read from the intent in initView. Its id, paper id, student id and score are copied into the
     * request that upData posts.
     */
    private PaperStudentVO model;//某个学生某个试卷总体信息

    /**
     * String forms of the model's ids, sent as query parameters by getInfoList.
     */
    private String paperId="";
    private String stuId="";

    /**
     * Null until getInfoList succeeds. A page index must be translated through pageQuestion before
     * indexing here, because questions of other types get no page.
     */
    List<PaperStudentQuestionVO> list;//总体试卷的每个题的推荐信息

    /**
     * Sent to the server as "1" or "0" when the answers are loaded.
     */
    private boolean isManualCompletion=false;

    //辅助变量
    private String studentName="";

    private PagerAdapter pagerAdapter;
    /**
     * Pages in display order. The adapter hands these same View objects to the ViewPager, and
     * commit reads the score and comment fields from them.
     */
    private List<View> vl=new ArrayList<>();
    /**
     * Kept the same length as vl. For example, if list holds question types [4, 1, 5], vl gets two
     * pages and pageQuestion becomes [0, 2].
     */
    private List<Integer> pageQuestion=new ArrayList<>();//每页对应的题目下标

    /**
     * Changed only in onPageSelected. It starts at 0 to match the first page, which is selected
     * without that callback firing.
     */
    private int currentIndex = 0;

    /**
     * Integer total of the grades entered on all pages. upData adds it to the model's existing
     * score.
     */
    private int sum = 0;//老师最后打分完成之后的分数


    /**
     * 启动
     */
    public static void enterIn(Activity activity, PaperStudentVO model,boolean isManualCompletion) {
        // Passes the model and flag as extras and starts the screen with request code 9001, so the
        // caller receives the result code that upData sets on a successful submit.
        Intent intent = new Intent(activity, WpExamDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("isManualCompletion", isManualCompletion);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,9001);

    }




    @Override
    protected void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_exam_detail);
        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void initView() {
        showTopBack();
        // The activity must be started through enterIn, since the model and its paper id, student
        // id and user info are dereferenced without null checks.
        model=(PaperStudentVO) getIntent().getSerializableExtra("model");
        paperId=model.getPaperId().toString();
        stuId=model.getStudentId().toString();
        studentName=model.getUserInfo().getName();

        isManualCompletion=getIntent().getBooleanExtra("isManualCompletion",false);

        if(studentName!=null){
            showTopTitle(studentName);
        }
        // Pages are built only when this request's response arrives, not here.
        getInfoList();
    }
    @Override
    protected void setOnClickListener() {
        // The activity is the listener for all four views, so each click is dispatched through
        // onSingleClick by its view id.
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
                // Reset on each commit, so a commit that fails validation and is retried does not
                // count grades twice.
                sum = 0;
                // Page i of vl is read against the question of list recorded for it in
                // pageQuestion.
                for(int i=0;i<vl.size();i++){
                    int q=pageQuestion.get(i);
                    EditText ls_py1=(EditText)vl.get(i).findViewById(R.id.real_score);
                    // point is the question's full mark. compareTo ignores scale, so an entry of
                    // "5.0" against a point of 5 counts as equal.
                    BigDecimal point=list.get(q).getPaperQuestionVO().getPoint();
                    // An empty score on any page stops the whole commit with a toast naming that
                    // 1-based page. Grades already written to list for earlier pages stay there,
                    // but nothing is posted.
                    if(ls_py1.getText().toString().equals("")){
                        //批改失败，做提示
                        CommonToast.commonToast(getActivity(),"第"+(i+1)+"道题还没的打分,请打分");
                        return;
                    }else if(new BigDecimal(ls_py1.getText().toString()).compareTo(point)==1){
                        CommonToast.commonToast(getActivity(),"第"+(i+1)+"道题的的打分超过额定分数");
                        return;
                    }else {
                        // intValue truncates, so fractional marks are dropped from both the stored
                        // grade and sum.
                        list.get(q).setGrade(new BigDecimal(ls_py1.getText().toString()).intValue());
                        sum+=list.get(q).getGrade();

                        // A question is marked correct only when it got exactly its full mark.
                        if(new BigDecimal(ls_py1.getText().toString()).compareTo(point)==0){
                            list.get(q).setIsCorrect(true);
                        }else {
                            list.get(q).setIsCorrect(false);
                        }
                    }
                }
                //还需要去取出老师评语
                for(int i=0;i<vl.size();i++){
                    // This second loop runs only once every page has passed the score checks, so
                    // comments are written only for a commit that goes on to upData.
                    EditText ls_py1=(EditText)vl.get(i).findViewById(R.id.ls_py1);
                    if(ls_py1.getText()!=null){
                        list.get(pageQuestion.get(i)).setTeacherComment(ls_py1.getText().toString());
                    }

                }

                upData();
                break;
            case R.id.answer_card:
                // Builds one flag per page, true once a score has been typed. The answer card
                // screen receives these flags along with the student name.
                List<Boolean> alist = new ArrayList<>();
                for(int i=0;i<vl.size();i++){
                    EditText ls_py1=(EditText)vl.get(i).findViewById(R.id.real_score);
                    BigDecimal point=list.get(i).getPaperQuestionVO().getPoint();
                    if(ls_py1.getText().toString().equals("")){
                        alist.add(false);

                    }else {
                      alist.add(true);
                    }
                }
                Intent intent=new Intent(getActivity(),WpAnswerCardActivity.class);
                intent.putExtra("list",(Serializable) alist);
                intent.putExtra("title",studentName);
                // Request code 4 is matched in onActivityResult to jump to the page the user picks
                // on the card.
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. "num" is the page index to show, and setCurrentItem with a
        // different page fires onPageSelected, which updates currentIndex and the page label.
        if(requestCode==4&&resultCode==-1){
            Integer num=(Integer)data.getSerializableExtra("num");
            viewPager.setCurrentItem(num,true);
        }
    }
    //提交批改结果
    private void upData() {
        // Each path through the callbacks below cancels this progress indicator.
        showProgress();
        PaperStudentParam paperStudentParam =new PaperStudentParam();
        paperStudentParam.setId(model.getId());
        paperStudentParam.setStudentId(model.getStudentId());
        paperStudentParam.setPaperId(model.getPaperId());
        // Example: an existing model score of 40 (truncated by intValue) plus a sum of 15 posts a
        // total of 55.
        paperStudentParam.setScore(new BigDecimal(model.getScore().intValue()+sum));


        List<PaperStudentQuestionParam> listparam=new ArrayList<PaperStudentQuestionParam>();
        // One entry is built for every question in list, including questions with no page. Those
        // are sent with the grade, correctness and comment they arrived with.
        for(int i=0;i<list.size();i++){
            PaperStudentQuestionParam paperStudentQuestionParam=new PaperStudentQuestionParam();

            paperStudentQuestionParam.setIsCorrect(list.get(i).getIsCorrect());
            paperStudentQuestionParam.setScore(new BigDecimal(list.get(i).getGrade().intValue()));
            paperStudentQuestionParam.setId(list.get(i).getId());
            if(list.get(i).getTeacherComment()!=null){
                paperStudentQuestionParam.setTeacherComment(list.get(i).getTeacherComment());
            }
            if(list.get(i).getTeacherComment()!=null){
                paperStudentQuestionParam.setTeacherDocument(list.get(i).getTeacherDocument());
            }
            listparam.add(paperStudentQuestionParam);
        }
        paperStudentParam.setPaperStudentQuestionParamList(listparam);

        String json = "";
        try {
            json = ObjectMapperFactory.getInstance()
                    .writeValueAsString(paperStudentParam);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType
                        .parse("application/json"),
                json);
        // Posts the JSON body through the shared OkHttp client with the stored token header.
        // Loading the answers uses the GET builder instead.
        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(
                        new Request.Builder()
                                .url(BaseUrl
                                        .getUrl("/myTeachingPaperAndExamination/paperAndExaminationCorrecting"))
                                .post(body)
                                .addHeader("token",
                                        WorkApplication.getmSpUtil()
                                                .getToken()).build())
                .enqueue(new JsonCallback(this) {
                    @Override
                    public void onErrorCall(Call call, IOException e) {
                        CommonToast.commonToast(getActivity(),e.getMessage());
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(Call call, String responseString)
                            throws IOException {
                        CommonResult commonResult = new CommonResult();
                        ObjectMapper objectMapper = ObjectMapperFactory
                                .getInstance();
                        try {
                            commonResult = objectMapper.readValue(
                                    responseString, CommonResult.class);
                            // On success the screen closes with result code 201901 for the
                            // activity that called enterIn. On failure the server message is shown
                            // and the screen stays open.
                            if (commonResult.isSuccess()) {
                                CommonToast.commonToast(getActivity(),"提交成功");
                                setResult(201901);
                                finish();
                            }else {
                                CommonToast.commonToast(getActivity(),commonResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both branches and after a parse exception, so the progress
                        // indicator is always dismissed once a response arrives.
                        cancelProgress();
                    }

                });
    }


    private void doShowPrevious(View view) {
        // Uses currentIndex rather than the pager's item for the bounds check, so it depends on
        // onPageSelected having kept the two in step.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    private void doShowNext(View view) {
        // On the last page, pressing next reveals the commit row instead of moving.
        if (currentIndex >= vl.size() - 1) {
            comment_layout.setVisibility(View.VISIBLE);
            next_layout.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            comment_layout.setVisibility(View.GONE);
            next_layout.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Fetches the per-question answers for this paper and student. The response fills list, builds
     * the pages and sets the page counter.
     */
    private void getInfoList(){
        showProgress();
        Map<String, String> params = new HashMap<>();

        params.put("paperId", paperId);
        params.put("stuId", stuId);
        if(isManualCompletion){
            params.put("isManualCompletion", "1");
        }else {
            params.put("isManualCompletion", "0");
        }


        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/commitPaperInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {


            @Override
            public void onErrorCall(Call call, Exception e, int requestId) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int requestId) {

                PaperStudentQuestionVORusult result = new PaperStudentQuestionVORusult();
                ObjectMapper objectMapper = ObjectMapperFactory.getInstance();
                try {
                    result = objectMapper.readValue(response, PaperStudentQuestionVORusult.class);
                    if (result.isSuccess()) {
                        list=result.getObj();
                        // A null or empty answer list leaves the pager without an adapter and the
                        // page labels untouched.
                        if(list!=null&&list.size()!=0){
                            initViewPage();
                            // With a single page, onPageSelected never fires, so the commit
                            // row has to be shown here.
                            if(vl.size()==1){
                                comment_layout.setVisibility(View.VISIBLE);
                                next_layout.setVisibility(View.GONE);
                            }
                            // The counter is split across two views: the current page with a
                            // slash, and the total page count.
                            which_page.setText("1/");
                            total_pages.setText(String.valueOf(vl.size()));
                        }

                    } else {
                        CommonToast.commonToast(getActivity(),result.getMsg());
                        cancelProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }

          
        });
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initViewPage()
    {
        // Only question types 4 and 5 produce a page, in the order they appear in list. Other
        // types are skipped without notice. A question with no question data or type shows a toast
        // and finishes the screen.
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                if(list.get(i).getPaperQuestionVO()!=null
                        &&list.get(i).getPaperQuestionVO().getQuestionType()!=null){
                    switch (list.get(i).getPaperQuestionVO().getQuestionType()){
                        case 4:
                            // Type 4 page: shows the stem, the full mark and one row for each
                            // student answer, each with an index code and the answer, all rendered
                            // as HTML.
                            View onelayout= LayoutInflater.from(getActivity()).inflate(R.layout.wp_tiankongti_layout, null);
                            final TextView ls_py2_1=(TextView)onelayout.findViewById(R.id.real_score);
                            ls_py2_1.setText("");
                            TextView score1=(TextView)onelayout.findViewById(R.id.score);
                            WebView tm1=(WebView)onelayout.findViewById(R.id.tm);
                            setStyte(tm1);
                            LinearLayout xsdn_layout=(LinearLayout)onelayout.findViewById(R.id.xsdn_layout);
                            final   EditText ls_py1=(EditText)onelayout.findViewById(R.id.ls_py1);
                            ImageView ls_py2_2 = (ImageView) onelayout.findViewById(R.id.ls_py2);
                            // The picked picture is attached to the question of the page shown
                            // when the gallery result returns, not necessarily to this page's
                            // question.
                            ls_py2_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openGallerySingle();
                                }
                            });

                            // One jdt_subitem row is inflated and added for each student answer,
                            // keeping their order. Null index codes or answers leave their WebView
                            // empty.
                            if(list.get(i).getPaperStudentAnswerList()!=null&&list.get(i).getPaperStudentAnswerList().size()!=0){
                                for(int j=0;j<list.get(i).getPaperStudentAnswerList().size();j++){
                                    View jdt_view= LayoutInflater.from(getActivity()).inflate(R.layout.jdt_subitem_layout,null);
                                    xsdn_layout.addView(jdt_view);
                                    WebView indexCode1=(WebView) jdt_view.findViewById(R.id.indexCode);
                                    WebView xs_dn1=(WebView)jdt_view.findViewById(R.id.content);
                                    setStyte(xs_dn1);
                                    if(list.get(i).getPaperStudentAnswerList().get(j).getIndexCode()!=null){

                                        indexCode1.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(j).getIndexCode(), "text/html", "UTF-8", null);
                                    }
                                    if(list.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer()!=null){
                                        xs_dn1.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer(), "text/html", "UTF-8", null);
                                    }

                                }
                            }
                            // The full mark is rounded half-up to a whole number for the label, so
                            // a point of 2.5 shows as 3. This uses android.icu.math.BigDecimal,
                            // which needs API 24, matching the TargetApi annotation.
                            score1.setText(new android.icu.math.BigDecimal(list.get(i).getPaperQuestionVO().getPoint()).setScale(0,android.icu.math.BigDecimal.ROUND_HALF_UP)+"分");
                            tm1.loadDataWithBaseURL(null,  list.get(i).getPaperQuestionVO().getStem(), "text/html", "UTF-8", null);
                            // vl and pageQuestion are appended together so that equal indexes keep
                            // referring to the same question.
                            vl.add(onelayout);
                            pageQuestion.add(i);
                            break;
                        case 5:
                            // Type 5 page: only the first student answer is shown, either as plain
                            // text with an image attachment or as rendered HTML.
                            View twolayout= LayoutInflater.from(getActivity()).inflate(R.layout.wp_jiandati_layout, null);
                            final EditText ls_py2=(EditText)twolayout.findViewById(R.id.real_score);
                            ls_py2.setText("");
                            TextView score=(TextView)twolayout.findViewById(R.id.score);
                            WebView tm=(WebView)twolayout.findViewById(R.id.tm);

                            WebView stu_answer=(WebView)twolayout.findViewById(R.id.stu_answer);
                            LinearLayout layout_stu_answer_web=(LinearLayout) twolayout.findViewById(R.id.layout_stu_answer_web);
                            LinearLayout layout_stu_answer=(LinearLayout) twolayout.findViewById(R.id.layout_stu_answer);
                            setStyte(tm);
                            TextView xs_dn1=(TextView)twolayout.findViewById(R.id.xs_dn1);
                            RoundAngleImageView xs_dn2=(RoundAngleImageView)twolayout.findViewById(R.id.xs_dn2);
                            EditText ls_py1_2 =(EditText)twolayout.findViewById(R.id.ls_py1);
                            FrameLayout attachment_layout=(FrameLayout)twolayout.findViewById(R.id.attachment_layout);
                            ImageView ls_py2_3 = (ImageView) twolayout.findViewById(R.id.ls_py2);

                            ls_py2_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openGallerySingle();
                                }
                            });


                            xs_dn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the question of the page shown at click time, through
                                    // currentIndex and pageQuestion.
                                    int q=pageQuestion.get(currentIndex);
                                    if(list.get(q).getPaperStudentAnswerList().get(0).getDocument()!=null){
                                        BigMapActivity.enterIn(getActivity(),list.get(q).getPaperStudentAnswerList().get(0).getDocument());
                                    }
                                }
                            });

                            if(list.get(i).getPaperStudentAnswerList()!=null&&list.get(i).getPaperStudentAnswerList().size()!=0){
                                if(list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer()!=null){
                                    StringUtil.setTextForView(xs_dn1,list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer());
                                }
                                // Whether a document path is present decides the layout: text plus
                                // a tappable image when there is one, otherwise the HTML answer at
                                // 80% text zoom with the attachment hidden.
                                if(list.get(i).getPaperStudentAnswerList().get(0).getDocument()!=null){
                                    layout_stu_answer.setVisibility(View.VISIBLE);
                                    layout_stu_answer_web.setVisibility(View.GONE);
                                    attachment_layout.setVisibility(View.VISIBLE);
                                    // The image URL is the application's global image prefix
                                    // joined with the document path.
                                    ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+list.get(i).getPaperStudentAnswerList().get(0).getDocument(),xs_dn2);
                                }else {
                                    stu_answer.getSettings().setTextZoom(80);
                                    setStyte(stu_answer);
                                    layout_stu_answer.setVisibility(View.GONE);
                                    layout_stu_answer_web.setVisibility(View.VISIBLE);
                                    stu_answer.loadDataWithBaseURL(null, list.get(i).getPaperStudentAnswerList().get(0).getStudentAnswer(), "text/html", "UTF-8", null);
                                    attachment_layout.setVisibility(View.GONE);

                                }


                            }
                            score.setText(new  android.icu.math.BigDecimal(list.get(i).getPaperQuestionVO().getPoint()).setScale(0,android.icu.math.BigDecimal.ROUND_HALF_UP)+"分");
                            tm.loadDataWithBaseURL(null, list.get(i).getPaperQuestionVO().getStem(), "text/html", "UTF-8", null);
                            vl.add(twolayout);
                            pageQuestion.add(i);
                            break;

                        default:
                            break;
                    }
                }else {
                    CommonToast.commonToast(this,"数据错误");
                    finish();
                }

            }
        }
        // The adapter serves the prebuilt views from vl and never inflates new ones. Each view is
        // tagged with its position so the gallery callback can find the page shown with
        // findViewWithTag.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return  vl.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are returned as their own keys from instantiateItem, so a page matches its
                // key by identity.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view=vl.get(position);
                view.setTag(position);
                container.addView(view);
                return view ;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view stored for that position, which is the same object
                // instantiateItem added.
                container.removeView(vl.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Passing true as the first argument reverses the drawing order of the pages while
        // ZoomOutPageTransformer animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("tag", position+"");
            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex is the page index that the previous/next buttons and the attachment
                // click read.
                currentIndex = viewPager.getCurrentItem();
                which_page.setText(String.valueOf(currentIndex+1)+"/");
                // Only the last page shows the commit row; every other page shows the navigation
                // row.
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
                Log.d("tag","onPageScrollStateChanged");
            }
        });

    }


    /**
     * Shared WebView setup: UTF-8 text and network images enabled, mixed content allowed on API 21
     * and above, scrollbars and scroll container off, and single-column layout.
     */
    private void setStyte(WebView xstm){
        xstm.getSettings().setDefaultTextEncodingName("UTF-8");
        xstm.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            xstm.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        xstm.getSettings().setBlockNetworkImage(false);
        xstm.setScrollContainer(false);
        xstm.setHorizontalScrollBarEnabled(false);
        xstm.setVerticalScrollBarEnabled(false);
        xstm.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    private  final  int maxSize=0;
    /**
     * Passed to GalleryFinal as the preselected photos. It is not updated from the pick results.
     */
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private FunctionConfig functionConfig;

    /**
     * Request code handed to GalleryFinal and returned to mOnHanlderResultCallback.
     */
    private  final  int REQUEST_CODE_GALLERY  = 1001;

    /**
     * Requests camera and storage permissions, then checks them at once. The gallery opens only
     * when both are already granted, so a call that only shows the permission prompt opens
     * nothing, and the user has to tap again.
     */
    private void openGallerySingle() {

        String[] manni = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        AppManager.askPermissions(getActivity(), manni);
        boolean a = AppManager.havePermission(getActivity(), Manifest.permission.CAMERA);
        boolean a1 = AppManager.havePermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (a && a1) {
            //设置主题
            ThemeConfig theme = ThemeConfig.TEAL;

            final FunctionConfig.Builder configBuilder  = new FunctionConfig.Builder();
            //配置功能
            configBuilder.setEnableCamera(true)
                    .setEnablePreview(true)
                    .setMutiSelectMaxSize(maxSize)
                    .setEnableEdit(true)
                    .setEnableCrop(true)
                    .setCropReplaceSource(false)
                    .setCropSquare(true)
                    .setForceCrop(false)
                    .setForceCropEdit(false)
                    .setEnableRotate(true)
                    .setRotateReplaceSource(false)
                    .setCropWidth(300)
                    .setCropHeight(300)
                    .setSelected(mPhotoList);
            functionConfig = configBuilder.build();


            cn.finalteam.galleryfinal.ImageLoader imageloader = new GlideImageLoader();

            //配置总体
            final CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(new GlidePauseOnScrollListener  (false,true))
                    .setNoAnimcation(true)
                    .build();
            // GalleryFinal is initialised again with a fresh configuration on every open, just
            // before the single-pick gallery is launched.
            GalleryFinal.init(coreConfig);
             GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);

        }


    }

    private Map<Integer,String> picMap=new HashMap<>();

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {


            if (resultList != null) {

                // The pager's current item matches the tag set in instantiateItem, which is how
                // the page's view is found below.
                int currentIndex1 = viewPager.getCurrentItem();

                // Only the first picked photo is used.
                final String  photoPath = resultList.get(0).getPhotoPath();
                List<String> listpath = new ArrayList<String>();
                listpath.add(photoPath);
                // The page's question index is saved before the upload starts, so the asynchronous
                // response attaches the picture to the question that was shown when it was picked.
                poi=pageQuestion.get(viewPager.getCurrentItem());
                 upFile(listpath);

                File file =new File(photoPath);
                Log.d("TAGG",""+viewPager.getCurrentItem());
                // The local file is shown in the page's picture button through Picasso right away,
                // whether or not the upload succeeds.
                ImageView a = (ImageView)viewPager.findViewWithTag(currentIndex1).findViewById(R.id.ls_py2);
                try{
                    Picasso.with(WpExamDetailActivity.this).load(Uri.fromFile(file)).into(a);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(WpExamDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }


    };

    /**
     * Index into list of the question that the pending upload belongs to. It is set by the gallery
     * callback just before upFile is called.
     */
    private int poi;

    private void upFile(List<String> resultList) {
        // Copied into a final local, so the asynchronous response uses the value at call time even
        // if a later pick changes poi.
        final int index=poi;
        try {
            RequestDemo.upLoadFile(getActivity(), resultList, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    cancelProgressAndToast("上传图片失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This runs on OkHttp's callback thread, after the gallery callback has
                    // already returned.
                    String responseBody = response.body().string();
                    FileStrReslut commonResult = new FileStrReslut();
                    ObjectMapper objectMapper = ObjectMapperFactory.getInstance();
                    commonResult = objectMapper.readValue(responseBody, FileStrReslut.class);
                    if(commonResult.isSuccess()){
                        List<String > list=commonResult.getObj();
                        // The first returned server path is stored as the question's teacher
                        // document, which upData sends with that question.
                        WpExamDetailActivity.this.list.get(index).setTeacherDocument(list.get(0));

                    }else {
                        cancelProgressAndToast("上传图片失败");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Resolves a Uri to a file-system path. A null Uri gives null. A Uri with no scheme or with
     * the file scheme gives its path. The content scheme queries the MediaStore DATA column. Any
     * other scheme gives null.
     */
    public static String getFilePath(final Context context, final Uri uri) {
        String filepath=null;
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (scheme == null){
            filepath=uri.getPath();
        }else if (ContentResolver.SCHEME_FILE.equals(scheme)){
            filepath=uri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)){
            // Only the first row is read. The cursor is closed once it is non-null, whether or not
            // a row or column was found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, in which
                    // case the path stays null.
                    if (idx > -1) {
                        filepath=cursor.getString(idx);
                    }
                }
                cursor.close();
            }
        }
        return filepath;
    }




}
