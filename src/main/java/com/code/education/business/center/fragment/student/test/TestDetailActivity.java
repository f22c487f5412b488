package com.code.education.business.center.fragment.student.test;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentAnswer;
import com.code.education.business.bean.PaperStudentParam;
import com.code.education.business.bean.PaperStudentQuestionParam;
import com.code.education.business.center.fragment.student.studentBean.TaskDetailInfoVOResult;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
* 学生测试子项
* */
public class TestDetailActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. TAKE_PIC and CHOOSE_PIC bring back a camera shot
     * or a gallery pick for the current short-answer page. DELETE_PIC comes back from
     * DragImageViewActivity to clear that picture. The answer card screen uses the literal code 4,
     * so any new code must avoid 1 to 4.
     */
    public static final int     TAKE_PIC           = 1;
    public static final int     CHOOSE_PIC         = 2;
    public static final int DELETE_PIC=3;

    @InjectView(id = R.id.back)
    private TextView            back;
    @InjectView(id = R.id.next)
    private TextView            next;
    @InjectView(id = R.id.answer_card)
    private ImageButton         answer_card;
    @InjectView(id = R.id.page)
    private TextView            page;
    @InjectView(id = R.id.total)
    private TextView            total;
    @InjectView(id = R.id.time)
    private TextView time;//剩余答题时间
    /**
     * Created once by startTimer and cancelled in onDestroy. Its ticks keep remainingTime current,
     * and its onFinish hands the paper in.
     */
    private CountDownTimer timer;
    @InjectView(id=R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.viewPager)
    private ViewPager           viewPager;
    private PagerAdapter        pagerAdapter;//适配器

    /**
     * Holds no images. Its length equals the page count and is used only to spot the last page,
     * where next is hidden and commit is shown.
     */
    private int                 imageResIds[];

    /**
     * Page views in the order they were built. The adapter serves them by position and tags each
     * one with that position, so setImage and delete_pic can find the current page's picture and
     * delete button.
     */
    private List<View> pageViews = new ArrayList<View>();
    //答案
    private String stuAnswers;
    //判断
    private String judgeAnswer;

    /**
     * Replaced by the server list in getInfoList. Its indices are the question indices that the
     * page listeners use as keys.
     */
    private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();

    /**
     * Kept equal to the pager's current item by onPageSelected. It drives the page label and the
     * picture lookups in pathList.
     */
    private int currentIndex=0;//当前界面显示题目下标

    /**
     * Slot i belongs to question i. For choice, fill-in and short-answer questions, the inner list
     * holds one answer per question detail in detail order, so a listener reaches its slot through
     * the detail index stored as a view id. A true/false question has a single inner answer.
     * submitPaper trims these inner lists only while it serializes them.
     */
    List<PaperStudentQuestionParam> answerList=new ArrayList<>();//保存学生答案
    /**
     * Keyed by question index from 0, and set to true once that question counts as answered. The
     * whole map is handed to AnswerCardActivity, which returns the index to jump to.
     */
    Map<Integer,Boolean> answerCard=new HashMap<>();//保存答题卡状态（是否作答）

    private Long classId;
    private Long paperId;

    /**
     * Set in initView and used for the confirm dialogs, the picture dialog, intents and permission
     * checks.
     */
    private Context mContext;

    private ImageView comment_pic;

    /**
     * Set when a picture saved in the sheet is shown again. Together with a path entry for the
     * page, it makes a tap on the picture open the saved server document instead of the local
     * file.
     */
    private Boolean isSaved=false;

    /**
     * Local path of the picture just taken or picked. upFile reads it to start the upload and
     * setImage clears it right after, so it holds a value only between a result and its upload.
     */
    private String pic_path;
    /**
     * Set by take_pic before the camera starts and read back in onActivityResult for TAKE_PIC,
     * because the camera writes into this file instead of returning data. delete_pic clears it.
     */
    private Uri imageUri;//拍照后得到的文件

    /**
     * One picture path per question, filled with empty strings in getInfoList. An empty entry
     * means the page has no picture, and delete_pic writes one back.
     */
    private List<String> pathList=new ArrayList<>();

    private Button delete;

    /**
     * The add-picture bottom sheet, built on first use and reused afterwards.
     */
    private Dialog dialog;

    /**
     * Present when the screen was opened from a push. It then supplies the title, paper id and
     * class id in place of paperPublish, and submitPaper sends no publish id.
     */
    private PushModel pushModel;

    private String title;

    private CommonDialog addDialog;

    /**
     * Paper passed in the intent when there is no push model. Its publish id, paper id and class
     * id go into the submission.
     */
    private PaperPublishVO paperPublish;

    /**
     * Holds the duration in minutes from the server. A null or zero duration makes the countdown
     * fall back to 45 minutes.
     */
    private PaperInfo paperInfo;//试卷试题使用时长

    @InjectView(id=R.id.btn_back)
    private ImageButton btn_back;

    /*
    *   保存答题时间
    * */
    Calendar cal;
    /**
     * Clock parts kept as strings. Those ending in 1 are taken in onCreate and those ending in 2
     * when commit is confirmed; the difference between them gives the minutes sent as useTime.
     */
    String hour1;
    String hour2;
    String minute1;
    String minute2;
    String second1;
    String second2;

    //剩余时间
    Long remainingTime;
    //做题用时
    Integer useTime;

    /**
     * Seconds part of the elapsed time, used only to round the minute count up.
     */
    Integer useTimeSecond;


    /**
     * Records the start clock in GMT+8 as soon as the screen is created. A manual hand-in measures
     * from this point, so the time spent loading the paper counts toward the time used. back
     * starts hidden because the first page has no previous page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.exercise_subject_main);
        back.setVisibility(View.GONE);
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        hour1 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        minute1 = String.valueOf(cal.get(Calendar.MINUTE));
        second1 = String.valueOf(cal.get(Calendar.SECOND));
    }

    /**
     * commit is registered here too, but initViewPage and onPageSelected later replace its
     * listener with one that asks for confirmation.
     */
    @Override
    protected void setOnClickListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        commit.setOnClickListener(this);
        answer_card.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // commit has no case here and falls to the default branch, so a tap on commit does nothing
        // here until a confirmation listener replaces this one.
        switch (v.getId()) {
            case R.id.back:
                doShowPrevious(v);
                break;
            case R.id.next:
                doShowNext(v);
                break;
            case R.id.answer_card:
                // Sends the answered-state map and the title to the answer card screen under
                // request code 4. The chosen question index comes back as num and moves the pager.
                Intent intent=new Intent(mContext,AnswerCardActivity.class);
                intent.putExtra("map", (Serializable) answerCard);
                intent.putExtra("title",title);
                startActivityForResult(intent,4);
                break;
            case R.id.btn_back:
                // Saves progress before leaving: the live answer slots, paper id, user id and
                // remaining milliseconds go into the stored sheet. startTimer and the refill code
                // in initViewPage check that sheet on the next open. If no tick has run yet,
                // remainingTime is still null, so the next open starts a full countdown.
                StudentAnswerSheet sheet=new StudentAnswerSheet();
                sheet.setPaperStudentQuestionParam(answerList);
                sheet.setPaperId(paperId);
                sheet.setUserId(WorkApplication.getmSpUtil().getModel().getId());
                sheet.setUseTime(remainingTime);//在这里给界面倒计时剩余的毫秒数
                WorkApplication.getmSpUtil().setStudentAnswerSheet(sheet);
                finishWithNeedRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A paper left or handed in is not handed in again when its countdown would have ended.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the same sheet as the back button, then still passes the event on to
        // the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            StudentAnswerSheet sheet=new StudentAnswerSheet();
            sheet.setPaperStudentQuestionParam(answerList);
            sheet.setPaperId(paperId);
            sheet.setUserId(WorkApplication.getmSpUtil().getModel().getId());
            sheet.setUseTime(remainingTime);//在这里给界面倒计时剩余的毫秒数
            WorkApplication.getmSpUtil().setStudentAnswerSheet(sheet);
            finishWithNeedRefresh();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doShowPrevious(View v) {
        // Moves one page back unless already on the first page. onPageSelected also updates
        // currentIndex and rewrites the page label.
        if (currentIndex>0){
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }

    private void doShowNext(View v) {

        // On the last question it only shows a toast; otherwise it scrolls one page forward. With
        // 5 questions and currentIndex 4, the test 4 >= 5-1 holds, so the toast is shown.
        if (currentIndex>=paperQuestionVOList.size()-1){
            CommonToast.commonToast(this, "已是最后一题");
        }else{
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,true);
        }
        page.setText(String.valueOf(currentIndex+1));
    }

    @Override
    protected void initView() {

        // Reads the paper from the intent. When there is no push model, paperPublish must be
        // present, because its name and ids are read directly.
        paperPublish = (PaperPublishVO) getIntent().getSerializableExtra("paper");

        pushModel= (PushModel) getIntent().getSerializableExtra("FLAG_PUSH_MODEL");

        if (pushModel!=null){
            showTopTitle(pushModel.getName());
            title=pushModel.getName();
            paperId=pushModel.getObjectId();
            classId=pushModel.getClassId();
        }else {
            showTopTitle(paperPublish.getPaperName());
            title=paperPublish.getPaperName();
            paperId = paperPublish.getPaperId();
            classId = paperPublish.getClassId();
        }

        // Starts the asynchronous paper request. The answer slots, the pages and the timer are all
        // built in its response handler.
        getInfoList();

        mContext = getActivity();
    }
    /*
    * 倒计时，没有设置时长则45分钟
    * */

    private void startTimer() {
        // The timer is built only once, and later calls just restart it. A remaining time saved by
        // a back press from this paper by this user takes priority over the paper's duration.
        if (timer == null) {
            // The stored useTime holds milliseconds left, as copied from remainingTime, so it is
            // passed straight to CountDownTimer with a 1000 ms tick. A sheet saved with 90000
            // resumes at 01:30. If the sheet has a remaining time but a different user id or paper
            // id, the fresh branch below runs instead.
            if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getUseTime()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)){

                timer = new CountDownTimer( WorkApplication.getmSpUtil().getStudentAnswerSheet().getUseTime(),1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick refreshes the label and remainingTime; remainingTime is the
                        // value the two back paths save.
                        time.setText("剩余时间" + formatTime(millisUntilFinished) + "分钟");
                        remainingTime=millisUntilFinished;
                    }
                    @Override
                    public void onFinish() {
                        // A resumed paper still reports the paper's full duration as useTime when
                        // the clock runs out, or 45 when no duration is set. It does not report
                        // the time actually spent in this session.
                        if (paperInfo!=null && paperInfo.getDurationTime()!=null && paperInfo.getDurationTime()!=0){
                            useTime=paperInfo.getDurationTime();
                        }else {
                            useTime=45;
                        }
                        submitPaper();
                    }
                };
            }else {
                if (paperInfo!=null && paperInfo.getDurationTime()!=null && paperInfo.getDurationTime()!=0){
                    // Converts minutes to milliseconds: a duration of 30 gives 30*60*1000 =
                    // 1,800,000 ms, which is first shown as 30:00.
                    timer = new CountDownTimer(paperInfo.getDurationTime()*60*1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            time.setText("剩余时间" + formatTime(millisUntilFinished) + "分钟");
                            remainingTime=millisUntilFinished;
                        }

                        @Override
                        public void onFinish() {
                            // useTime is in minutes; on expiry it is the whole configured
                            // duration.
                            useTime=paperInfo.getDurationTime();
                            submitPaper();
                        }
                    };
                }else {
                    // With no usable duration the countdown is 45 minutes, which is 2,700,000 ms.
                    timer = new CountDownTimer(45*60*1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            time.setText("剩余时间" + formatTime(millisUntilFinished) + "分钟");
                            remainingTime=millisUntilFinished;
                        }

                        @Override
                        public void onFinish() {
                            useTime=45;
                            submitPaper();
                        }
                    };
                }
            }
        }
        // Runs for both a new timer and an existing one. CountDownTimer.start counts the full span
        // again from now.
        timer.start();
    }

    public String formatTime(long millisUntilFinished) {
        // Splits the milliseconds into whole minutes and seconds, dropping any remainder, and pads
        // each part below 10 with a leading zero. For 125,999 ms that is 125 seconds, so 2 minutes
        // and 5 seconds, giving 02:05. Minutes are not capped, so 3,900,000 ms gives 65:00.
        long totalSeconds = millisUntilFinished / 1000;
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds % 60);
        if (minutes < 10) {
            if (seconds < 10) {
                return "0" + minutes + ":0" + seconds;
            } else {
                return "0" + minutes + ":" + seconds;
            }
        } else {
            if (seconds < 10) {
                return minutes + ":0" + seconds;
            } else {
                return minutes + ":" + seconds;
            }
        }
    }
    /*
    * 截掉小数点后面没用的零
    * */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are changed, which keeps 100 from
        // losing its zeros. Trailing zeros are removed first, then a dangling dot: 5.0 becomes 5.
        // and then 5, and 12.50 becomes 12.5.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /*
   * 获取试卷数据
   * */
    private void getInfoList() {

        showProgress();
        // paperId and classId come from initView. String.valueOf turns a null id into the text
        // null rather than failing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("paperId",String.valueOf(paperId));
        params.put("classId", String.valueOf(classId));

        // A GET request that carries the stored token in a header.
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryNoAnswerPaperList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure shows the exception message and hides the progress
                        // indicator; no pages are built.
                        CommonToast.commonToast(TestDetailActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        TaskDetailInfoVOResult result=new TaskDetailInfoVOResult();
                        try {
                             // Parsing, slot building and page building share one try block. A
                             // failure anywhere is only logged, and the progress indicator is
                             // still hidden after the catch.
                             result = ObjectMapperFactory.getInstance().readValue(response, TaskDetailInfoVOResult.class);
                        if (result.isSuccess()){
                            paperQuestionVOList = result.getObj().getPaperQuestionVOList();
                            paperInfo=result.getObj().getPaperInfo();
                            // An empty or null question list leaves the pager empty and the timer
                            // unstarted.
                            if (paperQuestionVOList != null && paperQuestionVOList.size()!=0) {

                                for (int i = 0; i < paperQuestionVOList.size(); i++) {
                                    //保存学生答案
                                    PaperStudentQuestionParam param=new PaperStudentQuestionParam();
                                    List<PaperStudentAnswer> paperStudentAnswers=new ArrayList<>();
                                    // True/false questions (type 3) get one slot holding only the
                                    // question id, because the student's choice is later written
                                    // as that slot's index code.
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getType()==(byte)3){
                                        PaperStudentAnswer studentAnswer=new PaperStudentAnswer();
                                        studentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());//试题id
                                        paperStudentAnswers.add(studentAnswer);
                                    }else if (paperQuestionVOList.get(i).getQuestionInfoVO().getType()==(byte)4){
                                        for (int j=0;j<paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size();j++){
                                            PaperStudentAnswer studentAnswer=new PaperStudentAnswer();
                                            studentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());//试题id
                                            studentAnswer.setQuestionDetailId(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                                            studentAnswer.setIndexCode(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                            paperStudentAnswers.add(studentAnswer);
                                        }
                                    }
                                    else {
                                        for (int j=0;j<paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size();j++){
                                            PaperStudentAnswer studentAnswer=new PaperStudentAnswer();
                                            studentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());//试题id
                                            studentAnswer.setQuestionDetailId(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                                            paperStudentAnswers.add(studentAnswer);
                                        }
                                    }
                                    param.setPaperStudentAnswerList(paperStudentAnswers);
                                    param.setQuestionId(paperQuestionVOList.get(i).getQuestionId());

                                    // Appended in question order, which keeps each answerList
                                    // index equal to its question index. pathList and answerCard
                                    // get their entry for the same index just below.
                                    answerList.add(param);

                                    //设置答题卡初始状态
                                    pathList.add("");
                                    answerCard.put(i,false);

                                }
                                //初始化viewpager
                                initViewPage();
                                // Labels show a 1-based position, so the first page reads 1 over
                                // the question count.
                                page.setText(String.valueOf(currentIndex + 1));
                                total.setText("/" + String.valueOf(paperQuestionVOList.size()));
                                // Started after the pages exist and after paperInfo is set,
                                // because the duration is read from paperInfo.
                                startTimer();
                            }

                        }else {
                            CommonToast.commonToast(TestDetailActivity.this,result.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        cancelProgress();
                    }
                });
    }
    /*
    *   提交各种类型答案
    * */
    private void submitPaper(){
        // Builds the submission from the live slots. Each question's list is swapped for a copy
        // with the unanswered slots removed, the whole parameter is serialized, and the full lists
        // are put back before the request is sent. Putting them back keeps listener indices valid:
        // a listener finds its slot by detail index, and in a trimmed list that index would reach
        // the wrong answer or fall out of range.
        showProgress();
        //消除没有做答的空数据
        List<List<PaperStudentAnswer>> fullAnswerLists=new ArrayList<>();
        for (int i=0;i<answerList.size();i++){
            fullAnswerLists.add(answerList.get(i).getPaperStudentAnswerList());
            answerList.get(i).setPaperStudentAnswerList(new ArrayList<PaperStudentAnswer>(fullAnswerLists.get(i)));
            for (int j=0;j<answerList.get(i).getPaperStudentAnswerList().size();j++){
                // A slot counts as empty only when its index code, text answer and document are
                // all null. Text typed and then deleted leaves an empty string rather than null,
                // so that slot is still sent.
                if (answerList.get(i).getPaperStudentAnswerList().get(j).getIndexCode()==null && answerList.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer()==null && answerList.get(i).getPaperStudentAnswerList().get(j).getDocument()==null){
                    answerList.get(i).getPaperStudentAnswerList().remove(j);
                    // Removing a slot shifts the next one into position j, so j steps back to
                    // check it as well. For slots [empty, empty, answered], both empties are
                    // removed and the answered slot stays.
                    j--;
                }

            }
        }

        // useTime is in minutes: the whole duration when the timer ran out, or the clock
        // difference when the student confirmed.
        PaperStudentParam studentParam=new PaperStudentParam();

        studentParam.setPaperStudentQuestionParamList(answerList);
        studentParam.setUseTime(useTime);
        studentParam.setStudentId(WorkApplication.getmSpUtil().getModel().getId());

        //接收push推送作答
        if (pushModel!=null){
            // A paper opened from a push has no publish record, so only the paper id and class id
            // come from the push model.
            studentParam.setPaperId(pushModel.getObjectId());
            studentParam.setClassId(pushModel.getClassId());

        }else {
            studentParam.setPaperPublishId(paperPublish.getId());
            studentParam.setPaperId(paperPublish.getPaperId());
            studentParam.setClassId(paperPublish.getClassId());
        }


        // If serialization throws, param stays empty and the empty body is still posted.
        String param="";
        try {
            param= ObjectMapperFactory.getInstance().writeValueAsString(studentParam);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // fullAnswerLists holds the original list objects, so this restores the exact lists the
        // listeners write to.
        for (int i=0;i<answerList.size();i++){
            answerList.get(i).setPaperStudentAnswerList(fullAnswerLists.get(i));
        }

        // Posted as JSON through the shared OkHttpClient with the token header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(BaseUrl.getUrl("/app/studentPaperAndQuestion/batchInsertAnswerInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .post(body)
                .build();


        client.newCall(request).enqueue(new JsonCallback(this) {

            @Override
            public void onErrorCall(Call call, IOException e) {
                // On a network failure the screen stays open with all answers still in place.
                CommonToast.commonToast(TestDetailActivity.this,e.getMessage());
                cancelProgress();
                Log.e("sss","onFailure");
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success closes the screen with the refresh flag. A server rejection
                    // shows its message and leaves the answers in place.
                    if (result.isSuccess()) {
                        cancelProgress();
                        CommonToast.commonToast(TestDetailActivity.this,result.getMsg());
                        finishWithNeedRefresh();
                    }else {
                        cancelProgress();
                        CommonToast.commonToast(TestDetailActivity.this,result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

    }

    /*
    *   配置WebView样式
    * */
    private void setStyte(WebView web){
        // Applies the same display settings to each question, option and analysis WebView: UTF-8
        // text, network images allowed, mixed content allowed from API 21, and scrolling left to
        // the pager and the page layout.
        web.getSettings().setDefaultTextEncodingName("UTF-8");
        web.getSettings().setBlockNetworkImage(false);//解决图片不显示
        if (Build.VERSION.SDK_INT >= 21) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.getSettings().setBlockNetworkImage(false);
        web.setScrollContainer(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setVerticalScrollBarEnabled(false);
    }

    /*
    *   各种类型试题
    *   选择、多选、判断、填空、问答
    * 1.选择
    * 2.多选
    * 3.判断
    * 4.填空
    * 5.问答
    * */
    private void initViewPage() {
        // Inflates one page per question according to its type and hides each page's earned-score
        // and correct-answer sections. It loads the stem, point and analysis, then refills answers
        // from the stored sheet when that sheet belongs to this user and paper. Refills run before
        // the listeners are attached, so setChecked and setText there trigger no listener; that is
        // why the refill code writes answerCard and answerList itself.
        if (paperQuestionVOList!=null && paperQuestionVOList.size()>0){

            for (int i=0;i<paperQuestionVOList.size();i++) {
                // Any type code other than 1 to 5 adds no page. Page positions therefore match
                // question indices only while every type is within that range.
                int type = paperQuestionVOList.get(i).getQuestionInfoVO().getType();

                switch (type) {
                    //选择
                    case 1:
                        LayoutInflater inflaterOne = LayoutInflater.from(getActivity());
                        View viewOne = inflaterOne.inflate(R.layout.single_choice_question, null);
                        LinearLayout correctLinear0=(LinearLayout)viewOne.findViewById(R.id.layout_real_score);
                        correctLinear0.setVisibility(View.GONE);//隐藏学生得分项
                        WebView web0=(WebView) viewOne.findViewById(R.id.tm);
                        LinearLayout correctLinear=(LinearLayout)viewOne.findViewById(R.id.correct_answer_and_analysis_layout);
                        final List<CheckBox> checkBoxList=new ArrayList<>();
                        // Holds a single entry: this question's index mapped to the chosen option
                        // index, or to -1 when nothing is chosen. The option listeners read it to
                        // uncheck the previous choice.
                        Map<Integer,Integer> isSelected1=new HashMap<>();//checkbox单选标记
                        isSelected1.put(i,-1);
                        correctLinear.setVisibility(View.GONE);//隐藏正确答案项
                        setStyte(web0);
                        // The question index is stored as the stem WebView's id, so the listeners
                        // built in the loop below can read it back through web1.getId().
                        web0.setId(i);
                        TextView score=(TextView)viewOne.findViewById(R.id.score);
                        score.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
                        LinearLayout linearLayout = (LinearLayout) viewOne.findViewById(R.id.details_layout);
                        TextView da = (TextView) viewOne.findViewById(R.id.dn);
                        WebView web_da = (WebView) viewOne.findViewById(R.id.jx);
                        setStyte(web_da);
                        web0.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        da.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        web_da.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);

                        for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                            LayoutInflater inflaterSubitem = LayoutInflater.from(getActivity());
                            View viewSubitem = inflaterSubitem.inflate(R.layout.choice_subitem_layout_stu, null);
                            linearLayout.addView(viewSubitem);
                            CheckBox checkBox = (CheckBox) viewSubitem.findViewById(R.id.indexCode);
                            checkBoxList.add(checkBox);
                            WebView web = (WebView) viewSubitem.findViewById(R.id.content);
                            setStyte(web);
                            // The option index becomes the CheckBox id. It is used both as the
                            // slot index in answerList and as the index into checkBoxList.
                            checkBox.setId(j);
                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode()!=null){
                                checkBox.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                            }

                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent()!=null){
                                web.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
                            }
                            /*
                            *       作答后回显
                            * */
                            if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)) {
                                // Refill: it searches the saved answer list of the question with
                                // the same id. A saved slot that has an index code and whose
                                // detail id equals this option's id checks this box and records it
                                // as the chosen option.
                                for (int m = 0; m < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().size(); m++) {
                                    if (paperQuestionVOList.get(i).getQuestionId().equals(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getQuestionId())) {
                                        for (int n = 0; n < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().size(); n++) {
                                            if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode() != null&&WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getQuestionDetailId().equals(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId())) {
                                                checkBox.setChecked(true);
                                                isSelected1.put(web0.getId(), checkBox.getId());
                                                answerCard.put(web0.getId(), true);
                                                answerList.get(web0.getId()).getPaperStudentAnswerList().get(checkBox.getId()).setIndexCode(paperQuestionVOList.get(web0.getId()).getQuestionInfoVO().getQuestionDetailList().get(checkBox.getId()).getIndexCode());
                                            }
                                        }
                                    }
                                }
                            }
                            /*
                            *   集合存checkbox
                            *   将checkbox绑定在web上，由web的id联动
                            * */

                            final WebView web1=web0;
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                    // Picking a new option unchecks the old one first. That fires
                                    // this same listener with isChecked false, which clears the
                                    // old slot and the card flag; control then returns here to
                                    // record the new pick. Example: tapping option 2 while option
                                    // 0 is chosen sets option 0's slot code to null and the map to
                                    // -1, then the map becomes 2, the card becomes true, and slot
                                    // 2 gets detail 2's index code.
                                    if (isChecked) {
                                        if (isSelected1.get(web1.getId())!=-1){
                                            CheckBox temp=checkBoxList.get(isSelected1.get(web1.getId()));
                                            if (temp!=null){
                                                temp.setChecked(false);
                                            }
                                        }
                                        isSelected1.put(web1.getId(),checkBox.getId());
                                        answerCard.put(web1.getId(),true);
                                        answerList.get(web1.getId()).getPaperStudentAnswerList().get(checkBox.getId()).setIndexCode(paperQuestionVOList.get(web1.getId()).getQuestionInfoVO().getQuestionDetailList().get(checkBox.getId()).getIndexCode());
                                    } else {
                                        isSelected1.put(web1.getId(),-1);
                                        answerCard.put(web1.getId(),false);
                                        answerList.get(web1.getId()).getPaperStudentAnswerList().get(checkBox.getId()).setIndexCode(null);
                                    }}catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        pageViews.add(viewOne);
                        break;
                    //判断
                    case 3:
                        // True/false pages use two fixed boxes. The choice is written into the
                        // single slot as the literal 正确 for the first box and 错误 for the second,
                        // and the refill compares against the same literals.
                        LayoutInflater inflaterTwo = LayoutInflater.from(getActivity());
                        View viewTwo = inflaterTwo.inflate(R.layout.judgement_question, null);
                        LinearLayout correctLinear2=(LinearLayout)viewTwo.findViewById(R.id.correct_answer_and_analysis_layout);
                        LinearLayout correctLinear1=(LinearLayout)viewTwo.findViewById(R.id.layout_real_score);
                        correctLinear1.setVisibility(View.GONE);//隐藏学生得分项
                        TextView score_2=(TextView)viewTwo.findViewById(R.id.score);
                        WebView web1=(WebView)viewTwo.findViewById(R.id.tm);
                        correctLinear2.setVisibility(View.GONE);//隐藏正确答案项
                        setStyte(web1);
                        web1.setId(i);
                        CheckBox checkBox1,checkBox2;
                        final Map<Integer,Boolean> isSelected=new HashMap<>();
                        checkBox1 = (CheckBox) viewTwo.findViewById(R.id.cb1);
                        checkBox2 = (CheckBox) viewTwo.findViewById(R.id.cb2);

                        TextView da_2 = (TextView) viewTwo.findViewById(R.id.dn);
                        WebView web_da_2 = (WebView) viewTwo.findViewById(R.id.jx);
                        setStyte(web_da_2);
                        /*------------回显-------------*/
                        if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)) {
                            // Refill checks the saved index code of each slot of the matching
                            // question and ticks the box with that text. A slot whose code matches
                            // neither literal changes nothing.
                            for (int m = 0; m < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().size(); m++) {
                                if (paperQuestionVOList.get(i).getQuestionId().equals(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getQuestionId())) {
                                    for (int n = 0; n < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().size(); n++) {
                                        if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode() != null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode().equals("正确")) {
                                            checkBox1.setChecked(true);
                                            answerCard.put(web1.getId(), true);
                                            answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode("正确");
                                        }else if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode() != null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode().equals("错误")) {
                                            checkBox2.setChecked(true);
                                            answerCard.put(web1.getId(), true);
                                            answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode("错误");
                                        }
                                    }
                                }
                            }
                        }
                        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                //选中了chkbox1
                                if (checkBox1.isChecked()) {
                                    // Checking box 1 unchecks box 2, whose listener then clears
                                    // the slot and the card flag. The lines after that call set
                                    // both again, so the final state is answered with 正确.
                                    // Unchecking box 1 directly leaves the question unanswered.
                                    checkBox1.setChecked(true);
                                    checkBox2.setChecked(false);
                                    judgeAnswer="正确";
                                    answerCard.put(web1.getId(),true);
                                    answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
                                }else{
                                    answerCard.put(web1.getId(),false);
                                    answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
                                }
                            }
                        });
                        //选中了chkbox2
                        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Mirror of box 1: checking box 2 clears box 1 through its
                                // listener, then stores 错误.
                                if (checkBox2.isChecked()) {         //如果点击了checkBox2
                                    checkBox1.setChecked(false);   //设置checkBox1
                                    checkBox2.setChecked(true);
                                    judgeAnswer="错误";
                                    answerCard.put(web1.getId(),true);
                                    answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
                                }else{
                                    answerCard.put(web1.getId(),false);
                                    answerList.get(web1.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
                                }
                            }
                        });

                        score_2.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
                        web1.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        da_2.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        web_da_2.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        pageViews.add(viewTwo);
                        break;
                    //多选
                    case 2:
                        // Multiple choice keeps one slot per option, and each checked option holds
                        // its detail's index code in its own slot.
                        LayoutInflater inflaterThree = LayoutInflater.from(getActivity());
                        View viewThree = inflaterThree.inflate(R.layout.multiple_choice_questions, null);
                        LinearLayout correctLinear3=(LinearLayout)viewThree.findViewById(R.id.layout_real_score);
                        correctLinear3.setVisibility(View.GONE);//隐藏学生得分项
                        LinearLayout correctLinear4=(LinearLayout)viewThree.findViewById(R.id.correct_answer_and_analysis_layout);
                        correctLinear4.setVisibility(View.GONE);//隐藏正确答案项
                        TextView score2=(TextView)viewThree.findViewById(R.id.score);
                        final WebView web2=(WebView)viewThree.findViewById(R.id.tm);
                        setStyte(web2);
                        web2.setId(i);
                        LinearLayout linear2 = (LinearLayout) viewThree.findViewById(R.id.details_layout);
                        TextView da_3 = (TextView) viewThree.findViewById(R.id.dn);
                        WebView web_da_3 = (WebView) viewThree.findViewById(R.id.jx);
                        setStyte(web_da_3);
                        score2.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
                        web2.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        da_3.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        web_da_3.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                            LayoutInflater inflaterSubitem = LayoutInflater.from(getActivity());
                            View viewSubitem2 = inflaterSubitem.inflate(R.layout.multiple_choice_subitem_layout_stu, null);
                            linear2.addView(viewSubitem2);
                            CheckBox checkBox3 = (CheckBox) viewSubitem2.findViewById(R.id.indexCode);
                            WebView webContent = (WebView) viewSubitem2.findViewById(R.id.content);
                            checkBox3.setId(j);

                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode()!=null){
                                checkBox3.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                            }

                            if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent()!=null){
                                setStyte(webContent);
                                webContent.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
                            }

                        /*------------回显-------------*/
                            if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)) {
                                // Refill ticks each option whose detail id appears in a saved slot
                                // that has an index code, so several boxes can come back checked.
                                for (int m = 0; m < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().size(); m++) {
                                    if (paperQuestionVOList.get(i).getQuestionId().equals(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getQuestionId())) {
                                        for (int n = 0; n < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().size(); n++) {
                                            if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getIndexCode() != null&&WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getQuestionDetailId().equals(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId())) {
                                                checkBox3.setChecked(true);
                                                answerCard.put(web2.getId(), true);
                                                answerList.get(web2.getId()).getPaperStudentAnswerList().get(checkBox3.getId()).setIndexCode(paperQuestionVOList.get(web2.getId()).getQuestionInfoVO().getQuestionDetailList().get(checkBox3.getId()).getIndexCode());
                                            }
                                        }
                                    }
                                }
                            }


                            checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        answerCard.put(web2.getId(),true);
                                        answerList.get(web2.getId()).getPaperStudentAnswerList().get(checkBox3.getId()).setIndexCode(paperQuestionVOList.get(web2.getId()).getQuestionInfoVO().getQuestionDetailList().get(checkBox3.getId()).getIndexCode());
                                    } else {
                                        answerList.get(web2.getId()).getPaperStudentAnswerList().get(checkBox3.getId()).setIndexCode(null);
                                        // After one option is cleared, the card flag takes
                                        // hasCheckedOption's result for the question's slots
                                        // instead of simply becoming false.
                                        answerCard.put(web2.getId(),answerList.get(web2.getId()).hasCheckedOption());
                                    }
                                }
                            });
                        }
                        pageViews.add(viewThree);
                        break;
                    //填空
                    case 4:
                        // Fill-in pages add one EditText per detail that has an answer. Each box's
                        // text goes into the slot with the same detail index.
                        LayoutInflater inflaterFour = LayoutInflater.from(getActivity());
                        View viewFour = inflaterFour.inflate(R.layout.fill_in_the_blank_question_stu, null);
                        LinearLayout correctLinear5=(LinearLayout)viewFour.findViewById(R.id.layout_real_score);
                        correctLinear5.setVisibility(View.GONE);//隐藏学生得分项
                        LinearLayout correctLinear6=(LinearLayout)viewFour.findViewById(R.id.correct_answer_and_analysis_layout);
                        correctLinear6.setVisibility(View.GONE);//隐藏正确答案项
                        TextView score4=(TextView)viewFour.findViewById(R.id.score);
                        WebView web4 = (WebView) viewFour.findViewById(R.id.tm);
                        TextView da4 = (TextView) viewFour.findViewById(R.id.dn);
                        WebView web_da4 = (WebView) viewFour.findViewById(R.id.jx);
                        web4.setId(i);
                        setStyte(web4);
                        setStyte(web_da4);
                        LinearLayout linear4 = (LinearLayout) viewFour.findViewById(R.id.details_layout);
                        score4.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
                        web4.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        da4.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
                        web_da4.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        // A null detail list gives a page with the stem and score but no boxes.
                        if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()!=null){

                            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
                                // Details without an answer get no box, but j still counts them,
                                // so box ids stay aligned with slot indices. With only details 0
                                // and 2 answered, the boxes carry ids 0 and 2.
                                if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getAnswer() == null) {
                                    continue;
                                } else {
                                    LayoutInflater inflaterSubitem = LayoutInflater.from(getActivity());
                                    View viewSubitem4 = inflaterSubitem.inflate(R.layout.fill_in_the_blanks_subitem_stu, null);
                                    linear4.addView(viewSubitem4);
                                    final EditText conf = (EditText) viewSubitem4.findViewById(R.id.edit);
                                    TextView answerView=(TextView)viewSubitem4.findViewById(R.id.indexCode);
                                    answerView.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                    conf.setId(j);
                                    if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
                                        conf.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
                                    }
                                    /*------------回显-------------*/
                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)) {
                                        // Refill matches saved slots to this box by detail id,
                                        // restores their text into the box and the slot, and marks
                                        // the question answered.
                                        for (int m = 0; m < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().size(); m++) {
                                            if (paperQuestionVOList.get(i).getQuestionId().equals(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getQuestionId())) {
                                                for (int n = 0; n < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().size(); n++) {
                                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getStudentAnswer() != null&&WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getQuestionDetailId().equals(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getId())) {
                                                        conf.setText(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getStudentAnswer());
                                                        answerCard.put(web4.getId(), true);
                                                        answerList.get(web4.getId()).getPaperStudentAnswerList().get(conf.getId()).setStudentAnswer(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getStudentAnswer());
                                                    }
                                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getStudentAnswer() == null|| WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(n).getStudentAnswer().equals("")){
                                                        answerCard.put(web4.getId(), false);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    /*
                                    *   监听edittext
                                    *   保存该空的作答内容
                                    * */
                                    final WebView web5=web4;

                                    conf.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // An empty field keeps the question answered on the
                                            // answer card while another blank still holds text;
                                            // the empty text is still stored.
                                            stuAnswers = s.toString();
                                            answerList.get(web5.getId()).getPaperStudentAnswerList().get(conf.getId()).setStudentAnswer(stuAnswers);
                                            answerCard.put(web5.getId(),answerList.get(web5.getId()).hasFilledBlank());
                                        }
                                    });

                                }
                            }
                        }

                        pageViews.add(viewFour);
                        break;
                    case 5:
                        // Short-answer pages have one text box and one picture. Both fill the
                        // question's first slot, and the text is also copied into the question's
                        // other slots.
                        LayoutInflater inflaterFive = LayoutInflater.from(getActivity());
                        View viewFive = inflaterFive.inflate(R.layout.question_and_answer, null);
                        LinearLayout correctLinear7=(LinearLayout)viewFive.findViewById(R.id.layout_real_score);
                        correctLinear7.setVisibility(View.GONE);//隐藏学生得分项
                        TextView score5=(TextView)viewFive.findViewById(R.id.score);
                        final EditText jdEdit = (EditText) viewFive.findViewById(R.id.edit);
                        LinearLayout correctLinear8=(LinearLayout)viewFive.findViewById(R.id.correct_answer_and_analysis_layout);
                        correctLinear8.setVisibility(View.GONE); //隐藏正确答案项
                        ImageView comment_pic = (ImageView) viewFive.findViewById(R.id.comment_pic);
                        final Button delete=(Button)viewFive.findViewById(R.id.delete);
                        final WebView web5= (WebView) viewFive.findViewById(R.id.tm);
                        WebView web_5= (WebView) viewFive.findViewById(R.id.jx);
                        setStyte(web5);
                        setStyte(web_5);
                        // The question index is stored on the EditText, and both the text watcher
                        // and the picture listeners read it back as jdEdit.getId().
                        jdEdit.setId(i);
                        if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam()!=null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getUserId().equals(WorkApplication.getmSpUtil().getModel().getId()) && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperId().equals(paperId)) {
                            // Refill reads only the first saved slot. A non-empty text restores
                            // the box. A saved document loads the image from the global image URL
                            // plus that path, marks the page answered, stores the path in pathList
                            // and shows the delete button.
                            for (int m = 0; m < WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().size(); m++) {
                                if (paperQuestionVOList.get(i).getQuestionId().equals(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getQuestionId())) {
                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getStudentAnswer() != null&&!WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getStudentAnswer().equals("")&&WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getQuestionDetailId().equals(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(0).getId())) {
                                        jdEdit.setText(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getStudentAnswer());
                                        answerCard.put(jdEdit.getId(), true);
                                        answerList.get(jdEdit.getId()).getPaperStudentAnswerList().get(0).setStudentAnswer(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getStudentAnswer());
                                    }
                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getDocument() != null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getQuestionDetailId().equals(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(0).getId())) {
                                        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getDocument(), comment_pic);
                                        answerCard.put(jdEdit.getId(), true);
                                        answerList.get(jdEdit.getId()).getPaperStudentAnswerList().get(0).setDocument(WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getDocument());
                                        pathList.set(jdEdit.getId(),WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getDocument());
                                        isSaved=true;

                                        delete.setVisibility(View.VISIBLE);

                                    }
                                    // With neither text nor document saved, the question is shown
                                    // as unanswered.
                                    if (WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getDocument()==null && WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(m).getPaperStudentAnswerList().get(0).getStudentAnswer()==null){
                                        answerCard.put(jdEdit.getId(), false);
                                    }
                                }
                            }
                        }

                        // Three outcomes are possible. If isSaved is set and this page has a path
                        // entry, the saved document from the stored sheet opens in BigMapActivity.
                        // If the entry is the empty string set by getInfoList or delete_pic, the
                        // add-picture sheet opens. Otherwise show_pic opens the local file, and
                        // DragImageViewActivity may come back with DELETE_PIC.
                        comment_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (isSaved && pathList.get(currentIndex)!=""){
                                    BigMapActivity.enterIn(getActivity(),WorkApplication.getmSpUtil().getStudentAnswerSheet().getPaperStudentQuestionParam().get(jdEdit.getId()).getPaperStudentAnswerList().get(0).getDocument());
                                }else if (pathList.get(currentIndex)==""){
                                    add_pic_dialog();
                                }else{
                                    show_pic();
                                }

                            }
                        });
                        // Clears the picture on screen and in pathList through delete_pic, then
                        // drops the document from the first slot so it is not sent.
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete_pic();
                                answerList.get(jdEdit.getId()).getPaperStudentAnswerList().get(0).setDocument(null);//问答题后期上传到服务器后的uri;
                            }
                        });

                        jdEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The text alone decides the card flag: non-empty text marks the
                                // question answered, and empty text marks it unanswered.
                                stuAnswers = s.toString();
                                if (stuAnswers.equals("")) {
                                    answerCard.put(jdEdit.getId(),false);
                                } else {
                                    answerCard.put(jdEdit.getId(),true);
                                }
                                // The same text goes into each detail slot of the question. A
                                // single-detail question gets it in slot 0, which is where the
                                // refill and the picture also look.
                                for (int k=0;k<paperQuestionVOList.get(jdEdit.getId()).getQuestionInfoVO().getQuestionDetailList().size();k++){
                                    answerList.get(jdEdit.getId()).getPaperStudentAnswerList().get(k).setStudentAnswer(stuAnswers);
                                }

                            }
                        });
                        score5.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
                        web5.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
                        web_5.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
                        pageViews.add(viewFive);
                        break;
                }
            }

        }

        // Sized to the page count; only the array's length is used.
        imageResIds = new int[pageViews.size()];

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Serves the prebuilt views without recycling. destroyItem only detaches a view, so its
        // inputs keep their state when the student returns to that page.
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The tag is the position, which setImage and delete_pic pass to findViewWithTag
                // to reach the current page.
                View view=pageViews.get(position);
                view.setTag(position);
                container.addView(view);
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        // Read before setAdapter, so this is 0 and the label starts at 1.
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex+1));


        // Sets the initial button state. With more than one page, only back is hidden. With
        // exactly one page, that page is also the last, so back and next are hidden and commit
        // gets its confirm dialog here, because onPageSelected never fires for it. With no pages
        // at all, neither test holds and back is shown.
        if (currentIndex==0 && imageResIds.length>1){
            back.setVisibility(View.GONE);
        } else if (this.currentIndex ==0 && this.currentIndex ==imageResIds.length-1){
            back.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Confirming works out the minutes used from the start clock and submits;
                    // cancelling only closes the dialog.
                    addDialog = CommonDialog.createInstance(mContext);
                    addDialog.show();
                    addDialog.setTitle("提示", null, null);
                    addDialog.setMessage("确认提交？");
                    addDialog.setPositiveButton(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            addDialog.dismiss();
                            addDialog = null;
                            try{
                                //获取当前时间
                                cal = Calendar.getInstance();
                                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                                minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                                second2 = String.valueOf(cal.get(Calendar.SECOND));

                                // Elapsed minutes are computed from the clock fields as the minute
                                // difference plus the hour difference times 60. A start at
                                // 10:58:40 and a confirm at 11:02:10 give -56 + 60 = 4 minutes and
                                // -30 seconds, so 4 is sent.
                                useTimeSecond= Integer.valueOf(second2)-Integer.valueOf(second1);

                                useTime=Integer.valueOf(minute2)-Integer.valueOf(minute1);

                                useTime=useTime+(Integer.valueOf(hour2)-Integer.valueOf(hour1))*60;
                                // A negative total means the clock passed midnight, so a day's
                                // 1440 minutes is added. A start at 23:50:00 and a confirm at
                                // 00:10:20 give -40 - 1380 = -1420, which becomes 20.
                                if(useTime<0){
                                    useTime=useTime+24*60;
                                }

                                // Rounding: less than a minute with positive seconds counts as 1,
                                // and more than 30 extra seconds adds a minute. A start at
                                // 10:00:10 and a confirm at 10:00:50 give 0 minutes and 40
                                // seconds, so 1. A start at 10:00:00 and a confirm at 10:05:45
                                // give 5 and 45, so 6.
                                if ((useTimeSecond>0) & (useTime==0)){
                                    useTime=1;
                                }else if ((useTimeSecond>30) & (useTime>0)){
                                    useTime=useTime+1;
                                }
                                submitPaper();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                    addDialog.setCancelButton(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                        }
                    });
                }
            });
        } else{
            back.setVisibility(View.VISIBLE);
        }

        // The adapter is attached only after all pages are built, so getCount sees the final list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("tag",""+position);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex and the label in step with the pager, whether the page
                // changed by swipe, by back and next, or by the answer card.
                currentIndex = viewPager.getCurrentItem();
                page.setText(String.valueOf(currentIndex+1));
                if (currentIndex==0){
                    back.setVisibility(View.GONE);
                }else{
                    back.setVisibility(View.VISIBLE);
                }
                // Reaching the last page swaps next for commit and installs the confirm dialog,
                // the same steps as the one-page case during setup. Each visit installs a fresh
                // listener in place of the previous one.
                if (currentIndex==imageResIds.length-1){
                    next.setVisibility(View.GONE);
                    commit.setVisibility(View.VISIBLE);
                    commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            addDialog = CommonDialog.createInstance(mContext);
                            addDialog.show();
                            addDialog.setTitle("提示", null, null);
                            addDialog.setMessage("确认提交？");
                            addDialog.setPositiveButton(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    addDialog.dismiss();
                                    addDialog = null;
                                    try{
                                        //获取当前时间
                                        cal = Calendar.getInstance();
                                        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                        hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                                        minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                                        second2 = String.valueOf(cal.get(Calendar.SECOND));

                                        useTimeSecond= Integer.valueOf(second2)-Integer.valueOf(second1);

                                        useTime=Integer.valueOf(minute2)-Integer.valueOf(minute1);

                                        useTime=useTime+(Integer.valueOf(hour2)-Integer.valueOf(hour1))*60;
                                        if(useTime<0){
                                            useTime=useTime+24*60;
                                        }

                                        if ((useTimeSecond>0) & (useTime==0)){
                                            useTime=1;
                                        }else if ((useTimeSecond>30) & (useTime>0)){
                                            useTime=useTime+1;
                                        }
                                        submitPaper();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                            addDialog.setCancelButton(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    addDialog.dismiss();
                                }
                            });
                        }
                    });
                }else{
                    // Leaving the last page brings next back and hides commit.
                    next.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                }

            };

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("tag","onPageScrollStateChanged");
            }
        });
    }


    public void take_pic() {

        if (Build.VERSION.SDK_INT>=24) { // android7.0以上重置VmPolicy，允许使用file://的Uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //创建用于保存照片的文件
        File outputImage = new File(Environment.getExternalStorageDirectory(),"tempImage.jpg" );
        // The photo file is recreated empty under a fixed name in external storage, so each shot
        // overwrites the previous one.
        try{
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch(IOException e){
            e.printStackTrace();
        }
        //将File对象转化为Uri对象
        // 这里是一个隐式的Intent,直接调用系统的相机,并且设置图片的输出路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(Build.VERSION.SDK_INT<24){
            imageUri = Uri.fromFile(outputImage); //设置照片的输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);  // 设置输出路径
        }else{
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA,outputImage.getAbsolutePath());
            // From API 24, a missing storage or camera permission shows a toast and returns before
            // the camera starts. These checks do not request the permission.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=
                    PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(mContext,"请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    !=
                    PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(mContext,"请开启相机权限");
                return;
            }
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);  // 设置输出位置
        }

        try {
            // The camera writes into imageUri and the result comes back as TAKE_PIC. A failure to
            // start, such as when no camera app is present, is only logged.
            startActivityForResult(intent, TAKE_PIC);  // 启动相机拍照的Activity
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void choose_pic() {

        // Opens the gallery on external images. The picked content URI arrives in the result data
        // under CHOOSE_PIC.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);//启动系统的图片库的Activity
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results reuse imageUri because the camera returns no data, while gallery results
        // carry the URI in data. A cancelled result changes nothing.
        switch (requestCode) {
            case TAKE_PIC:
                if (resultCode == RESULT_OK) {
                    setImage(imageUri);
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == RESULT_OK) {
                    setImage(data.getData());
                }
                break;
            case DELETE_PIC:
                if (resultCode==RESULT_OK){
                    delete_pic();
                }
                break;
            // Answer card result: num is the index of the question to show. The case has no break
            // and falls into default, which only breaks.
            case 4:
                if (resultCode==RESULT_OK){
                    Integer num=(Integer) data.getSerializableExtra("num");
                    viewPager.setCurrentItem(num,true);
                }
            default:
                break;
        }
    }
    /*
   * 图片
   * */
    private void setImage(Uri uri) {

        try {
            // Resolves the URI to a file path, builds an 80 by 80 thumbnail, and finds the current
            // page's picture and delete button before the short delay. Because position is fixed
            // at this point, the path is stored for the page that was current when the result
            // arrived.
            pic_path = getFilePath(mContext, uri);
            final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
            final int position=viewPager.getCurrentItem();
            View view=viewPager.findViewWithTag(position);
            final ImageView imageView=(ImageView)view.findViewById(R.id.comment_pic);
            final Button delete=(Button)view.findViewById(R.id.delete);
            Log.d("tag",pic_path);
            // After 200 ms on a worker thread, the UI work is posted to the main thread. The path
            // goes into pathList, upFile starts the upload while pic_path still holds the path,
            // and only then is pic_path cleared.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pic_path!=null){
                                pathList.set(position,pic_path);
                            }
                            upFile();
                            imageView.setImageBitmap(bitmap);
                            delete.setVisibility(View.VISIBLE);
                            pic_path=null;
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFilePath(Context context, Uri uri) {

        // A null URI gives null. A URI with no scheme or with the file scheme gives its path. A
        // content URI is looked up for the media DATA column, and a missing row or column leaves
        // null. Any other scheme also gives null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
    /**
     * First decodes the bounds only. It then picks a sample size from the smaller of the width and
     * height ratios, so the decoded image stays at least the target size in that dimension, and
     * finally crops and scales to exactly width by height. An 800 by 600 photo at 80 by 80 gives
     * ratios of 10 and 7, so a sample size of 7. An image smaller than 80 pixels gives 0, which is
     * raised to 1.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // OPTIONS_RECYCLE_INPUT lets the intermediate decoded bitmap be released once the
        // thumbnail is made.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    //查看大图
    public void show_pic(){
        // Opens the current page's local picture in the large viewer. The viewer's OK result under
        // DELETE_PIC ends in delete_pic.
        int position=viewPager.getCurrentItem();
        Intent intent = new Intent(mContext, DragImageViewActivity.class);
        intent.putExtra("path",pathList.get(position));
        startActivityForResult(intent,DELETE_PIC);
    }

    public void delete_pic(){
        // Resets the current page: the picture goes back to the dashed frame, the delete button is
        // hidden and the path entry is set to the empty string. It also clears the local path and
        // the camera URI. The answer slot's document is cleared by the delete button's own
        // listener after this call.
        imageUri=null;
        pic_path=null;
        int position=viewPager.getCurrentItem();
        View view=viewPager.findViewWithTag(position);
        ImageView imageView=(ImageView)view.findViewById(R.id.comment_pic);
        Button delete=(Button)view.findViewById(R.id.delete);
        pathList.set(position,"");
        imageView.setImageResource(R.mipmap.dash_frame);
        delete.setVisibility(View.GONE);
    }

    /*
* pic dialog
* */
    private void add_pic_dialog() {
        // The sheet is built and shown on the first call; later calls show the same instance.
        if (dialog==null){
            init_pic_dialog();
        }else{
            dialog.show();
        }
    }

    private void init_pic_dialog() {
        // A full-width sheet anchored to the bottom with its own animation. Tapping outside or
        // pressing back dismisses it, and each option dismisses it after starting the camera or
        // the gallery.
        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(mContext, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        //拍照
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                take_pic();
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        //本地
        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choose_pic();
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /*
    *   上传文件（图片）
    * */
    private void upFile(){
        // Uploads the single path held in pic_path. On success, the first returned URL becomes the
        // document of the first slot on the page that is current when the response arrives; on
        // failure a toast is shown.
        if (pic_path!=null){
            List<String> list=new ArrayList<>();
            list.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(this, list, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgressAndToast("上传图片失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on OkHttp's callback thread. The body is read once and parsed into
                    // FileStrReslut, whose obj is a list of strings.
                    String json=response.body().string();
                    FileStrReslut result=new FileStrReslut();
                    result= ObjectMapperFactory.getInstance().readValue(json, FileStrReslut.class);
                    if (result.isSuccess()) {
                        List<String> imgUrl=result.getObj();
                            answerList.get(viewPager.getCurrentItem()).getPaperStudentAnswerList().get(0).setDocument(imgUrl.get(0));//问答题后期上传到服务器后的uri;
                        cancelProgress();
                    }else {
                        cancelProgressAndToast("上传图片失败");
                    }

                }
            });
        }else{
            showProgress();
            return;
        }
    }

    /**
     * Nothing is reloaded on this screen.
     */
    @Override
    protected void reload() {

    }
}
