/*
 * Shows a paper of exercise questions one per page, collects the student's answers, and submits
 * them. initView reads the paper and class from the intent and calls getInfoList. getInfoList
 * fetches the questions and builds, per question index, an answer holder in answerList and an
 * answered flag in answerCard. It then calls initViewPage, which inflates one page per question
 * type (1 single choice, 2 multiple choice, 3 judgement, 4 fill-in). Each page's listeners write
 * into those shared structures. On the last page a commit button asks for confirmation, computes
 * elapsed minutes from the start time taken in onCreate, and submitPaper posts the answers that
 * have content as JSON.
 */
package com.code.education.business.center.fragment.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentAnswer;
import com.code.education.business.bean.PaperStudentParam;
import com.code.education.business.bean.PaperStudentQuestionParam;
import com.code.education.business.bean.QuestionDetail;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.studentBean.TaskDetailInfoVOResult;
import com.code.education.business.center.fragment.student.test.AnswerCardActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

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
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The widgets marked with InjectView are the back/next/commit controls, the pager, the "page /
 * total" labels and the answer card button.
 */
public class ExerciseDetailActivity extends BaseActivity {
  @InjectView(id = R.id.back)
  private TextView back;
  @InjectView(id = R.id.next)
  private TextView next;
  @InjectView(id = R.id.commit)
  private TextView commit;
  @InjectView(id = R.id.viewPager)
  private ViewPager viewPager;
  @InjectView(id = R.id.page)
  private TextView page;
  @InjectView(id = R.id.total)
  private TextView total;
  @InjectView(id = R.id.answer_card)
  private ImageButton answer_card;
  /**
   * Only its length is read: it is sized to the number of built pages, and the page-change logic
   * compares against length - 1 to detect the last page.
   */
  private int[] imageResIds;
  /**
   * Pre-inflated question pages in the order they were built; the adapter hands out these same
   * View objects rather than recreating them.
   */
  private List<View> viewList = new ArrayList<View>();
  /**
   * Replaced wholesale by the server response in getInfoList; question i here is the question that
   * answerList entry i and answerCard key i refer to.
   */
  private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();
  private PagerAdapter pagerAdapter;
  /**
   * Pager position last reported by initViewPage or onPageSelected; back/next use it for bounds
   * checks and for the page label.
   */
  private int currentIndex = 0;
  private Context context;
  private TeachingClassVO model;
  private PaperInfoVO paperInfoVO;
  private PaperInfo paperInfo;
  /**
   * Holds the text of whichever blank changed last; it is shared by every fill-in field and is
   * only used inside afterTextChanged.
   */
  private String stuAnswers;
  private String judgeAnswer;
  /**
   * Question index to answered flag, starting false for every question; the whole map is passed to
   * AnswerCardActivity.
   */
  Map<Integer, Boolean> answerCard = new HashMap<Integer, Boolean>();
  /**
   * One PaperStudentQuestionParam per question, built in getInfoList before any page exists;
   * listeners locate entries by question index, then by option or blank index.
   */
  List<PaperStudentQuestionParam> answerList = new ArrayList<PaperStudentQuestionParam>();
  private CommonDialog addDialog;
  Calendar cal;
  /**
   * Suffix 1 is the start reading from onCreate and suffix 2 the reading taken when submission is
   * confirmed; both are kept as strings and parsed back with Integer.valueOf.
   */
  String hour1,hour2,minute1,minute2,second1,second2;
  /**
   * Whole minutes sent as the answering time; set by the confirm handler just before submitPaper
   * reads it.
   */
  Integer useTime;
  /**
   * Seconds difference between the two readings, used only to round useTime.
   */
  Integer useTimeSecond;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Full-screen styling is applied before the layout is set.
    CommonStyle.fullScreen(getActivity());
    this.setContentView(R.layout.exercise_subject_main);
    // Back starts hidden because the pager opens on its first page.
    back.setVisibility(View.GONE);
    cal=Calendar.getInstance();
    // Both the start reading and the submit reading use this same fixed zone, so the difference
    // does not depend on the device's zone setting.
    TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
    cal.setTimeZone(tz);
    // Calendar.HOUR_OF_DAY is the 24-hour field (0–23). The same +12 is added at submit time, so it
    // cancels out in the hour difference. This start time is taken when the screen is created and
    // compared with the moment submission is confirmed.
    hour1 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
    minute1 = String.valueOf(cal.get(Calendar.MINUTE));
    second1 = String.valueOf(cal.get(Calendar.SECOND));
  }

  @Override
  protected void setOnClickListener() {
    // Commit is not registered here; initViewPage attaches its own listener once the last page is
    // known.
    back.setOnClickListener(this);
    next.setOnClickListener(this);
    answer_card.setOnClickListener(this);
  }

  @Override
  public void onSingleClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        doShowPrevious(view);
        break;
      case R.id.next:
        doShowNext(view);
        break;
      case R.id.answer_card:
        // The answered map is sent as a Serializable extra, and request code 4 is matched in
        // onActivityResult to jump to the chosen question.
        Intent i = new Intent(context, AnswerCardActivity.class);
        i.putExtra("map", (Serializable) answerCard);
        i.putExtra("title", paperInfoVO.getTitle());
        startActivityForResult(i, 4);
        break;
    }

  }

  private void doShowPrevious(View view) {
    // Does nothing on the first page; the label is rewritten either way and is also refreshed by
    // onPageSelected.
    if (currentIndex > 0) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }
    page.setText(String.valueOf(currentIndex + 1));
  }

  private void doShowNext(View view) {
    // With 5 questions the last index is 4, so pressing next on index 4 only shows the
    // last-question toast.
    if (currentIndex < paperQuestionVOList.size() - 1) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    } else {
      CommonToast.commonToast(this, "已是最后一题");
    }
    page.setText(String.valueOf(currentIndex + 1));
  }

  @Override
  protected void initView() {
    // context must be set here before any click handler or dialog uses it.
    context = getActivity();
    Intent intent = getIntent();
    model = (TeachingClassVO) intent.getSerializableExtra("model");
    // The paper extra is required: its title and id are read immediately and again on submit.
    paperInfoVO = (PaperInfoVO) intent.getSerializableExtra("paper");
    showTopBackRefresh();
    showTopTitle(paperInfoVO.getTitle());
    getInfoList();
  }

  @Override
  protected void reload() {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    // num is a pager position returned by AnswerCardActivity; any other request code or a
    // cancelled result is ignored.
    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
      Integer num = (Integer) data.getSerializableExtra("num");
      viewPager.setCurrentItem(num, true);
    }
  }

    // 去掉后面无用的零
  public static String subZeroAndDot(String s) {
    // Only strings with a dot after the first character are trimmed, so "100" is left alone.
    // Trailing zeros go first, then a trailing dot: "12.50" becomes "12.5" and "2.0" becomes "2".
    if (s.indexOf(".") > 0) {
      s = s.replaceAll("0+?$", "");// 去掉多余的0
      s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
    }
    return s;
  }

  private void getInfoList() {
    // Progress is cancelled on every response path and on network error.
    showProgress();
    Map<String, String> params = new HashMap<String, String>();
    params.put("paperId", String.valueOf(paperInfoVO.getId()));

    // GET with the paper id as a query parameter and the stored login token in a header.
    GetBuilder getBuilder = OkHttpUtils.get().url(
        BaseUrl.getUrl("/app/studentPaperAndQuestion/queryNoAnswerPaperList"))
        .addHeader("token", WorkApplication.getmSpUtil().getToken());
    getBuilder.params(params);

    getBuilder.build().execute(new MyStringCallback(this.getActivity()) {

      @Override
      public void onErrorCall(Call call, Exception e, int i) {
        CommonToast.commonToast(getActivity(), e.getMessage());
        cancelProgress();
      }

      @Override
      public void onResponseCall(String response, int id) {
        // Any parse failure, or a null obj or question list member, falls into the catch below and
        // shows a load failure toast.
        TaskDetailInfoVOResult result = new TaskDetailInfoVOResult();
        try {
          result = ObjectMapperFactory.getInstance().readValue(response,
              TaskDetailInfoVOResult.class);
          if (result.isSuccess()) {
            // 填充界面信息
            paperQuestionVOList = result.getObj().getPaperQuestionVOList();
            paperInfo = result.getObj().getPaperInfo();
            // An empty or missing question list leaves the pager without an adapter and the labels
            // unset.
            if (paperQuestionVOList != null && paperQuestionVOList.size() != 0) {
              // Builds the answer skeleton so that entry j lines up with option or blank j on the
              // page. Judgement gets a single entry with no detail id. Fill-in gets one entry per
              // blank with detail id and indexCode already set. Choice types get one entry per
              // option whose indexCode stays null until that option is checked.
              for (int i = 0; i < paperQuestionVOList.size(); i++) {
                PaperStudentQuestionParam paperStudentQuestionParam = new PaperStudentQuestionParam();
                List<PaperStudentAnswer> paperStudentAnswerList = new ArrayList<PaperStudentAnswer>();
                // 类型 3 为判断题，4 为填空题
                if (paperQuestionVOList.get(i).getQuestionInfoVO().getType().byteValue() == 3) {
                  PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                  paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                  paperStudentAnswerList.add(paperStudentAnswer);
                } else if (paperQuestionVOList.get(i).getQuestionInfoVO().getType().byteValue() == 4) {
                  for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
                      .getQuestionDetailList().size(); j++) {
                    PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                    paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                    paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i)
                        .getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                    paperStudentAnswer.setIndexCode(paperQuestionVOList.get(i).getQuestionInfoVO()
                        .getQuestionDetailList().get(j).getIndexCode());
                    paperStudentAnswerList.add(paperStudentAnswer);
                  }
                } else {
                  for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
                      .getQuestionDetailList().size(); j++) {
                    PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
                    paperStudentAnswer.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
                    paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i)
                        .getQuestionInfoVO().getQuestionDetailList().get(j).getId());
                    paperStudentAnswerList.add(paperStudentAnswer);
                  }
                }
                paperStudentQuestionParam.setPaperStudentAnswerList(paperStudentAnswerList);
                paperStudentQuestionParam.setQuestionId(paperQuestionVOList.get(i).getQuestionId());
                answerList.add(paperStudentQuestionParam);
                // Every question starts unanswered, so the answer card shows all questions even
                // before any interaction.
                answerCard.put(i, false);
              }
              // Pages are built only after answerList is complete, because their listeners index
              // straight into it.
              initViewPage();
              page.setText(String.valueOf(currentIndex + 1));
              total.setText("/" + String.valueOf(paperQuestionVOList.size()));
            }
          } else {
            CommonToast.commonToast(ExerciseDetailActivity.this, result.getMsg());
          }
        } catch (Exception ec) {
          ec.printStackTrace();
          CommonToast.commonToast(ExerciseDetailActivity.this, "加载失败");
        }
        cancelProgress();
      }
    });
  }


  private void submitPaper() {
    showProgress();
    // Keeps the full per-question lists so they can be put back after serialisation.
    List<List<PaperStudentAnswer>> fullAnswerLists = new ArrayList<List<PaperStudentAnswer>>();
    for (int i = 0; i < answerList.size(); i++) {
      fullAnswerLists.add(answerList.get(i).getPaperStudentAnswerList());
      // Each question gets a shallow copy to prune; the PaperStudentAnswer objects are shared, but
      // the original lists keep every entry.
      answerList.get(i).setPaperStudentAnswerList(
          new ArrayList<PaperStudentAnswer>(answerList.get(i).getPaperStudentAnswerList()));
      for (int j = 0; j < answerList.get(i).getPaperStudentAnswerList().size(); j++) {
        // Entries with neither an indexCode nor a studentAnswer are removed from a copy of each
        // answer list before it is serialised, so only chosen options and typed answers are sent.
        if ((answerList.get(i).getPaperStudentAnswerList().get(j).getIndexCode() != null)
            || (answerList.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer() != null)) {

        } else {
          // After removing at j the next entry shifts into j, so j is stepped back to re-check
          // that slot. For example, [empty, A, empty] becomes [A] rather than skipping A.
          answerList.get(i).getPaperStudentAnswerList().remove(j);
          j -= 1;
        }
      }
    }
    PaperStudentParam paperStudentParam = new PaperStudentParam();
    paperStudentParam.setPaperStudentQuestionParamList(answerList);
    paperStudentParam.setUseTime(useTime);
    paperStudentParam.setPaperId(paperInfoVO.getId());
    // The student id comes from the stored login model and the class id from the intent's model
    // extra.
    paperStudentParam.setStudentId(WorkApplication.getmSpUtil().getModel().getId());
    paperStudentParam.setClassId(model.getId());
    String jsonParams = "";
    try {
      jsonParams = ObjectMapperFactory.getInstance().writeValueAsString(paperStudentParam);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    // Restores the unpruned lists so the page listeners, which address entries by option or blank
    // index, still find every slot if submission fails and the student keeps answering.
    for (int i = 0; i < answerList.size(); i++) {
      answerList.get(i).setPaperStudentAnswerList(fullAnswerLists.get(i));
    }
    MediaType JSON = MediaType.parse("application/json");
    RequestBody body = RequestBody.create(JSON, jsonParams);
    Request request = new Request.Builder().url(BaseUrl.getUrl("/app/studentPaperAndQuestion/batchInsertAnswerInfo"))
        .addHeader("token", WorkApplication.getmSpUtil().getToken()).post(body)
        .build();

    // Uses the shared OkHttp client directly so the body can be raw JSON; the call runs
    // asynchronously.
    Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

    call.enqueue(new JsonCallback(this) {
      @Override
      public void onResponseCall(Call call, String result) throws IOException {
        CommonResult commonResult = new CommonResult();
        try {
          commonResult = ObjectMapperFactory.getInstance().readValue(result, CommonResult.class);
          // On success the screen closes through finishWithNeedRefresh; on a server-side failure
          // it stays open with the answers intact.
          if (commonResult.isSuccess()) {
            cancelProgress();
            CommonToast.commonToast(ExerciseDetailActivity.this, commonResult.getMsg());
            //返回刷新
            finishWithNeedRefresh();
          } else {
            cancelProgress();
            CommonToast.commonToast(ExerciseDetailActivity.this, commonResult.getMsg());
          }
        } catch (Exception ec) {
          ec.printStackTrace();
          cancelProgress();
          CommonToast.commonToast(ExerciseDetailActivity.this, "提交失败");
        }
      }

      @Override
      public void onErrorCall(Call call, IOException e) {
        CommonToast.commonToast(ExerciseDetailActivity.this, e.getMessage());
        cancelProgress();
        Log.e("sss", "onFailure");
      }
    });
  }

  /**
   * Shared WebView setup applied to stems, analyses and option contents: UTF-8 text, network
   * images allowed and no scroll bars.
   */
  private void setStyte(WebView webView) {
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setBlockNetworkImage(false);
    // Mixed-content mode exists only from API 21, so older devices keep their default.
    if (Build.VERSION.SDK_INT >= 21) {
      webView.getSettings()
          .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webView.getSettings().setBlockNetworkImage(false);
    webView.setScrollContainer(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
  }

  private void initViewPage() {

    // Question type decides the layout. Types outside 1–4 fall to default and add no page, so no
    // View is built for them.
    if ((paperQuestionVOList != null) && (paperQuestionVOList.size() > 0)) {
      for (int i = 0; i < paperQuestionVOList.size(); i++) {
        byte type = paperQuestionVOList.get(i).getQuestionInfoVO().getType();
        switch (type) {
          case 1:
            // 加载单选
            View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.single_choice_question, null);
            // The earned-score row is hidden because nothing has been graded on this screen.
            LinearLayout layoutRealScore = (LinearLayout) view.findViewById(R.id.layout_real_score);
            layoutRealScore.setVisibility(View.GONE);
            WebView tm = (WebView) view.findViewById(R.id.tm);
            LinearLayout correctAnswerAndAnalysisLayout = (LinearLayout) view
                .findViewById(R.id.correct_answer_and_analysis_layout);
            // The correct answer and analysis block stays visible only when the paper says the
            // student has already answered; a null paper leaves it as the layout defines.
            if (!(paperInfoVO == null)) {
              if (paperInfoVO.getStudentIsAnswer()) {

              } else {
                correctAnswerAndAnalysisLayout.setVisibility(View.GONE);
              }
            }
            // Holds this question's boxes in option order, so an option index can be turned back
            // into its CheckBox.
            final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
            // Single entry keyed by the question index; the value is the checked option index, or
            // -1 when nothing is chosen.
            Map<Integer, Integer> isSelected = new HashMap<Integer, Integer>();
            isSelected.put(i, -1);
            setStyte(tm);
            // The stem view's id is set to the question index; the listeners read it back to find
            // the right answerList and answerCard entries.
            tm.setId(i);
            TextView score = (TextView) view.findViewById(R.id.score);
            score.setText(
                subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));

            final LinearLayout fragment_mine = (LinearLayout) view.findViewById(R.id.details_layout);
            TextView correct_answer = (TextView) view.findViewById(R.id.dn);
            WebView stu_answer = (WebView) view.findViewById(R.id.jx);
            setStyte(stu_answer);
            // 加载数据
            tm.loadDataWithBaseURL(null,
                paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
                "text/html", "UTF-8", null);
            correct_answer
                .setText(
                    paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
            stu_answer
                .loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis()
                    , "text/html", "UTF-8", null);
            // 遍历循环添加到checkBoxList和fragment_mine
            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
                .getQuestionDetailList().size(); j++) {
              final View subView = LayoutInflater.from(getActivity())
                  .inflate(R.layout.choice_subitem_layout_stu, null);
              fragment_mine.addView(subView);
              CheckBox checkBox = (CheckBox) subView.findViewById(R.id.indexCode);
              checkBoxList.add(checkBox);
              WebView content = (WebView) subView.findViewById(R.id.content);
              content.setOverScrollMode(View.OVER_SCROLL_NEVER);
              setStyte(content);
              // The box id is the option index, matching entry j of this question's answer list.
              checkBox.setId(j);
              // The option letter is shown as the box hint, and the WebView beside it renders the
              // option's HTML content.
              if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                  .getQuestionDetailList().get(j).getIndexCode() == null)) {
                checkBox.setHint(paperQuestionVOList.get(i).getQuestionInfoVO()
                    .getQuestionDetailList().get(j).getIndexCode());
              }
              if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                  .getQuestionDetailList().get(j).getContent() == null)) {
                content.loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO()
                        .getQuestionDetailList().get(j).getContent(), "text/html",
                    "UTF-8", null);
              }
              final Map<Integer, Integer> finalIsSelected = isSelected;
              checkBox
                  .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                      try {
                        // Checking a box first unchecks the previous one, whose own listener runs
                        // immediately and clears its code and the answered flag. The lines after
                        // it then record the new choice. For example, with option 0 chosen and
                        // option 2 tapped: map becomes -1, card false, entry 0 code null; then map
                        // becomes 2, card true, entry 2 code set.
                        if (isChecked) {
                          // 单选：取消之前选中的选项
                          if (finalIsSelected.get(tm.getId()) != -1){
                            // Looks up the previously checked box through the option index stored
                            // in the map.
                            CheckBox box = checkBoxList.get(finalIsSelected.get(tm.getId()));
                            if(box != null){
                              box.setChecked(false);
                            }
                          }
                          finalIsSelected.put(tm.getId(), checkBox.getId());
                          answerCard.put(tm.getId(), true);
                          answerList.get(tm.getId()).getPaperStudentAnswerList()
                              .get(checkBox.getId())
                              .setIndexCode(paperQuestionVOList.get(tm.getId())
                                  .getQuestionInfoVO().getQuestionDetailList()
                                  .get(checkBox.getId())
                                  .getIndexCode());
                        } else {
                          // Unchecking the only chosen option leaves the question with no
                          // selection and marks it unanswered.
                          finalIsSelected.put(tm.getId(), -1);
                          answerCard.put(tm.getId(), false);
                          answerList.get(tm.getId()).getPaperStudentAnswerList()
                              .get(checkBox.getId()).setIndexCode(null);
                        }
                      } catch (Exception exception) {
                        exception.printStackTrace();
                      }
                    }
                  });
            }

            // 加入滑动适配器列表
            viewList.add(view);
            break;
          case 2:
            // 加载多选
            View view4 = LayoutInflater.from(getActivity())
                .inflate(R.layout.multiple_choice_questions, null);
            LinearLayout layoutRealScore4 = (LinearLayout) view4
                .findViewById(R.id.layout_real_score);
            layoutRealScore4.setVisibility(View.GONE);
            // Final so the option listeners can read its id, which is the question index.
            final WebView tm4 = (WebView) view4.findViewById(R.id.tm);
            setStyte(tm4);
            tm4.setId(i);
            LinearLayout correctAnswerAndAnalysisLayout4 = (LinearLayout) view4
                .findViewById(R.id.correct_answer_and_analysis_layout);
            if (!(paperInfoVO == null)) {
              if (paperInfoVO.getStudentIsAnswer()) {

              } else {
                correctAnswerAndAnalysisLayout4.setVisibility(View.GONE);
              }
            }
            TextView score4 = (TextView) view4.findViewById(R.id.score);
            score4.setText(
                subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));

            final LinearLayout fragment_mine4 = (LinearLayout) view4
                .findViewById(R.id.details_layout);
            TextView correct_answer4 = (TextView) view4.findViewById(R.id.dn);
            WebView stu_answer4 = (WebView) view4.findViewById(R.id.jx);
            setStyte(stu_answer4);
            // 加载数据
            tm4.loadDataWithBaseURL(null,
                paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
                "text/html", "UTF-8", null);
            correct_answer4
                .setText(
                    paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
            stu_answer4
                .loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis()
                    , "text/html", "UTF-8", null);
            // Multiple choice keeps no selection map: each box writes only its own entry.
            for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
                .getQuestionDetailList().size(); j++) {
              View subView = LayoutInflater.from(getActivity())
                  .inflate(R.layout.multiple_choice_subitem_layout_stu, null);
              fragment_mine4.addView(subView);
              final CheckBox checkBox = (CheckBox) subView.findViewById(R.id.indexCode);
              final WebView content = (WebView) subView.findViewById(R.id.content);
              checkBox.setId(j);
              if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                  .getQuestionDetailList().get(j).getIndexCode() == null)) {
                checkBox.setHint(paperQuestionVOList.get(i).getQuestionInfoVO()
                    .getQuestionDetailList().get(j).getIndexCode());
              }
              if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                  .getQuestionDetailList().get(j).getContent() == null)) {
                // Styling and content are applied only to options that have content.
                setStyte(content);
                content.loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO()
                        .getQuestionDetailList().get(j).getContent(), "text/html",
                    "UTF-8", null);
              }
              checkBox
                  .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                      // Checking sets this option's code and marks the question answered.
                      if (isChecked) {
                        answerCard.put(tm4.getId(), true);
                        answerList.get(tm4.getId()).getPaperStudentAnswerList()
                            .get(checkBox.getId()).setIndexCode(paperQuestionVOList
                            .get(tm4.getId()).getQuestionInfoVO().getQuestionDetailList()
                            .get(checkBox.getId()).getIndexCode());
                      } else {
                        // Unchecking clears only this option's code. The flag is then recomputed
                        // with hasCheckedOption on the question's answer holder, not simply set to
                        // false.
                        answerList.get(tm4.getId()).getPaperStudentAnswerList()
                            .get(checkBox.getId()).setIndexCode(null);
                        answerCard.put(tm4.getId(), answerList.get(tm4.getId()).hasCheckedOption());
                      }
                    }
                  });
            }
            // 加入滑动适配器列表
            viewList.add(view4);
            break;
          case 3:
            // 加载判断
            View view3 = LayoutInflater.from(getActivity())
                .inflate(R.layout.judgement_question, null);
            LinearLayout correctAnswerAndAnalysisLayout3 = (LinearLayout) view3
                .findViewById(R.id.correct_answer_and_analysis_layout);
            LinearLayout layoutRealScore3 = (LinearLayout) view3
                .findViewById(R.id.layout_real_score);
            layoutRealScore3.setVisibility(View.GONE);
            TextView score3 = (TextView) view3.findViewById(R.id.score);
            WebView tm3 = (WebView) view3.findViewById(R.id.tm);
            if (!(paperInfoVO == null)) {
              if (paperInfoVO.getStudentIsAnswer()) {

              } else {
                correctAnswerAndAnalysisLayout3.setVisibility(View.GONE);
              }
            }
            // The stem id carries the question index, used by both true/false listeners.
            setStyte(tm3);
            tm3.setId(i);

            final Map<Integer, Integer> choose_questions = new HashMap<Integer, Integer>();
            CheckBox cb1 = (CheckBox) view3.findViewById(R.id.cb1);
            CheckBox cb2 = (CheckBox) view3.findViewById(R.id.cb2);
            TextView correct_answer3 = (TextView) view3.findViewById(R.id.dn);
            WebView stu_answer3 = (WebView) view3.findViewById(R.id.jx);
            setStyte(stu_answer3);
            // 加载数据
            score3.setText(
                subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
            tm3.loadDataWithBaseURL(null,
                paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
                "text/html", "UTF-8", null);
            correct_answer3
                .setText(
                    paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
            stu_answer3
                .loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis()
                    , "text/html", "UTF-8", null);
            // cb1 为“正确”，cb2 为“错误”，两者互斥
            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView,
                  boolean isChecked) {
                // Checking cb1 unchecks cb2. If cb2 was checked, its listener runs first and sets
                // the flag false and the code null. The lines after then set the flag true and the
                // code to this box's literal. Entry 0 is the single slot built for judgement
                // questions.
                if (cb1.isChecked()) {
                  cb1.setChecked(true);
                  cb2.setChecked(false);
                  // The literal label itself is stored as the indexCode sent to the server.
                  judgeAnswer = "正确";
                  answerCard.put(tm3.getId(), true);
                  answerList.get(tm3.getId()).getPaperStudentAnswerList()
                      .get(0).setIndexCode(judgeAnswer);
                } else {
                  answerCard.put(tm3.getId(), false);
                  answerList.get(tm3.getId()).getPaperStudentAnswerList()
                      .get(0).setIndexCode(null);
                }
              }
            });
            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView,
                  boolean isChecked) {
                // Mirror of the cb1 listener: cb1 is unchecked first, then this choice is recorded
                // last.
                if (cb2.isChecked()) {
                  cb1.setChecked(false);
                  cb2.setChecked(true);
                  judgeAnswer = "错误";
                  answerCard.put(tm3.getId(), true);
                  answerList.get(tm3.getId()).getPaperStudentAnswerList()
                      .get(0).setIndexCode(judgeAnswer);
                } else {
                  answerCard.put(tm3.getId(), false);
                  answerList.get(tm3.getId()).getPaperStudentAnswerList()
                      .get(0).setIndexCode(null);
                }
              }
            });
            // 加入滑动适配器列表
            viewList.add(view3);
            break;
          case 4:
            // 加载填空
            View view2 = LayoutInflater.from(getActivity())
                .inflate(R.layout.fill_in_the_blank_question_stu, null);
            LinearLayout layoutRealScore2 = (LinearLayout) view2
                .findViewById(R.id.layout_real_score);
            layoutRealScore2.setVisibility(View.GONE);
            TextView score2 = (TextView) view2.findViewById(R.id.score);
            LinearLayout correctAnswerAndAnalysisLayout2 = (LinearLayout) view2
                .findViewById(R.id.correct_answer_and_analysis_layout);
            if (!(paperInfoVO == null)) {
              if (paperInfoVO.getStudentIsAnswer()) {

              } else {
                correctAnswerAndAnalysisLayout2.setVisibility(View.GONE);
              }
            }
            final WebView tm2 = (WebView) view2.findViewById(R.id.tm);
            TextView correct_answer2 = (TextView) view2.findViewById(R.id.dn);
            WebView stu_answer2 = (WebView) view2.findViewById(R.id.jx);
            // The stem id carries the question index for the text watchers.
            tm2.setId(i);
            setStyte(tm2);
            setStyte(stu_answer2);

            final LinearLayout fragment_mine2 = (LinearLayout) view2
                .findViewById(R.id.details_layout);
            // 加载所有的子项
            if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                .getQuestionDetailList() == null)) {
              // A missing detail list gives a fill-in page with no input fields.
              for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
                  .getQuestionDetailList().size(); j++) {
                // Only details with an answer get an input. answerList still has an entry for
                // every detail, so the field id j keeps pointing at entry j.
                if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                    .getQuestionDetailList().get(j).getAnswer() == null)) {
                  final View subView = LayoutInflater.from(getActivity())
                      .inflate(R.layout.fill_in_the_blanks_subitem_stu, null);
                  fragment_mine2.addView(subView);
                  final EditText edit = (EditText) subView.findViewById(R.id.edit);
                  TextView indexCode2 = (TextView) subView.findViewById(R.id.indexCode);
                  indexCode2.setText(paperQuestionVOList.get(i)
                      .getQuestionInfoVO().getQuestionDetailList().get(j)
                      .getIndexCode());
                  // The field id is the blank's detail index, used to pick the matching answer
                  // entry.
                  edit.setId(j);
                  // 加载数据
                  if (!(paperQuestionVOList.get(i).getQuestionInfoVO()
                      .getQuestionDetailList().get(j).getIndexCode() == null)) {
                    edit.setHint(paperQuestionVOList.get(i).getQuestionInfoVO()
                        .getQuestionDetailList().get(j).getIndexCode());
                  }
                  edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                        int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                      // The text is stored on every change. Clearing a field stores "" rather than
                      // null, so the entry still passes the submit filter.
                      stuAnswers = s.toString();
                      answerList.get(tm2.getId()).getPaperStudentAnswerList()
                          .get(edit.getId()).setStudentAnswer(stuAnswers);
                      // A non-empty field marks the question answered. Emptying one sets the flag
                      // from hasFilledBlank on the question's answer holder.
                      if (stuAnswers.equals("")) {
                        answerCard.put(tm2.getId(), answerList.get(tm2.getId()).hasFilledBlank());
                      } else {
                        answerCard.put(tm2.getId(), true);
                      }
                    }
                  });
                }
              }
            }
            // 加载追加内容
            score2.setText(subZeroAndDot(String.valueOf(
                paperQuestionVOList.get(i).getPoint())));
            tm2.loadDataWithBaseURL(null,
                paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
                "text/html", "UTF-8", null);
            correct_answer2
                .setText(
                    paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
            stu_answer2
                .loadDataWithBaseURL(null,
                    paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis()
                    , "text/html", "UTF-8", null);
            viewList.add(view2);
            break;
          default:
        }
      }
    }
    // Sized by pages built, not by questions fetched.
    imageResIds = new int[viewList.size()];
    viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    // Pages are reused: destroyItem detaches a View but keeps it in viewList, so returning to a
    // page shows the same widgets with their checks and typed text.
    pagerAdapter = new PagerAdapter() {

      @Override
      public int getCount() {
        return viewList.size();
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);

        return view;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
      }

      @Override
      public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
      }
    };
    // Read before the adapter is attached, so this is the initial position.
    currentIndex = viewPager.getCurrentItem();
    page.setText(String.valueOf(currentIndex + 1));
    // With several pages the first one has no previous page.
    if (currentIndex == 0 && imageResIds.length > 1) {
      back.setVisibility(View.GONE);
    } else if (currentIndex == 0 && currentIndex == (imageResIds.length - 1)) {
      back.setVisibility(View.GONE);
      next.setVisibility(View.GONE);
      commit.setVisibility(View.VISIBLE);
      commit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          addDialog = CommonDialog.createInstance(context);
          addDialog.show();
          addDialog.setTitle("提示", null, null);
          addDialog.setMessage("确认提交？");
          addDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              addDialog.dismiss();
              addDialog = null;
              // Takes the submit-time reading. Example: start 10:58:40, submit 11:03:15 gives 3 −
              // 58 = −55 minutes plus 1 hour × 60, so 5. The seconds difference is −25, so no
              // rounding.
              try {
                cal = Calendar.getInstance();
                TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
                cal.setTimeZone(tz);
                hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
                minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                second2 = String.valueOf(cal.get(Calendar.SECOND));
                useTimeSecond = Integer.valueOf(second2) - Integer.valueOf(second1);
                useTime = Integer.valueOf(minute2) - Integer.valueOf(minute1);
                useTime = useTime + (Integer.valueOf(hour2) - Integer.valueOf(hour1)) * 60;
                // Handles submissions that cross midnight. Start 23:50:00 and end 00:10:00 give
                // −40 + (0 − 23) × 60 = −1420, and adding 1440 gives 20 minutes.
                if (useTime < 0) {
                    useTime = useTime + 24 * 60;
                }
                // Rounding: under a minute with a positive seconds difference counts as 1.
                // Otherwise a seconds difference above 30 adds a minute, so 10:00:05 to 10:02:40
                // gives 2 + 1 = 3.
                if ((useTimeSecond > 0) & (useTime == 0)) {
                  useTime = 1;
                } else if ((useTimeSecond > 30) & (useTime > 0)) {
                  useTime = useTime + 1;
                }
                // Called after useTime is set because submitPaper reads the field.
                submitPaper();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
          // Cancelling only closes the dialog; nothing is timed or sent.
          addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              addDialog.dismiss();
            }
          });
        }
      });
    } else {
      back.setVisibility(View.VISIBLE);
    }
    // The adapter is attached only after all pages exist, since getCount reads viewList.
    viewPager.setAdapter(pagerAdapter);
    // Keeps currentIndex, the page label and the back/next/commit visibility in step with the
    // visible page, however it was reached.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentIndex = viewPager.getCurrentItem();
        page.setText(String.valueOf(currentIndex + 1));
        // Back is hidden only on the first page.
        if (currentIndex == 0) {
          back.setVisibility(View.GONE);
        } else {
          back.setVisibility(View.VISIBLE);
        }
        // Reaching the last page swaps next for commit, and the commit listener is attached again
        // on every arrival.
        if (currentIndex == (imageResIds.length - 1)) {
          next.setVisibility(View.GONE);
          commit.setVisibility(View.VISIBLE);
          commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              addDialog = CommonDialog.createInstance(context);
              addDialog.show();
              addDialog.setTitle("提示", null, null);
              addDialog.setMessage("确认提交？");
              addDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  addDialog.dismiss();
                  addDialog = null;
                  try {
                    cal = Calendar.getInstance();
                    TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
                    cal.setTimeZone(tz);
                    hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 12);
                    minute2 = String.valueOf(cal.get(Calendar.MINUTE));
                    second2 = String.valueOf(cal.get(Calendar.SECOND));
                    // Same elapsed-time calculation, midnight wrap and rounding as in the
                    // single-page confirm handler.
                    useTimeSecond = Integer.valueOf(second2) - Integer.valueOf(second1);
                    useTime = Integer.valueOf(minute2) - Integer.valueOf(minute1);
                    useTime = useTime + (Integer.valueOf(hour2) - Integer.valueOf(hour1)) * 60;
                    if (useTime < 0) {
                        useTime = useTime + 24 * 60;
                    }
                    if ((useTimeSecond > 0) & (useTime == 0)) {
                      useTime = 1;
                    } else if ((useTimeSecond > 30) & (useTime > 0)) {
                      useTime = useTime + 1;
                    }
                    submitPaper();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
              addDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  addDialog.dismiss();
                }
              });
            }
          });
        } else {
          // Leaving the last page hides commit again, so submission is offered only from the final
          // page.
          next.setVisibility(View.VISIBLE);
          commit.setVisibility(View.GONE);
        }

      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Scroll callbacks only write debug logs.
        Log.d("tag", arg0 + "");
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
        Log.d("tag", "onPageScrollStateChanged");
      }
    });

  }


}
