/*
 * Runs a student's sitting of a paper: it fetches the unanswered questions, builds one pager page
 * per question, records each choice or typed blank, and posts the answers as JSON. initView picks
 * the paper id from the push model, then the exam info, then the task, and getInfoList fetches the
 * questions. Only a successful response builds answerList and answerCard, then the pages, then
 * starts the countdown. Page listeners find their question through the stem WebView's id, which is
 * set to the question index, and find their option or blank through the widget's id, which is set
 * to the detail index, so answerList must keep the server's question and detail order. Submission
 * comes either from the confirm dialog on the last page, which works out the minutes used from two
 * clock readings, or from the countdown ending, which charges the full duration.
 */
package com.code.education.business.center.fragment.student.Classroom.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperQuestionVO;
import com.code.education.business.bean.PaperStudentAnswer;
import com.code.education.business.bean.PaperStudentParam;
import com.code.education.business.bean.PaperStudentQuestionParam;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.studentBean.TaskDetailInfoVOResult;
import com.code.education.business.center.fragment.student.test.AnswerCardActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.Commonbean.CommonResult;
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
import com.zhy.http.okhttp.OkHttpUtils;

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
 * Each question lives on one prebuilt page, and answers are kept in fields shared by all the page
 * listeners, so nothing is read back from the widgets at submit time.
 */
public class StuExamDetailActivity extends BaseActivity {
	@InjectView(id = R.id.back)
	private TextView back;
	@InjectView(id = R.id.next)
	private TextView next;
	@InjectView(id = R.id.page)
	private TextView page;
	@InjectView(id = R.id.viewPager)
	private ViewPager viewPager;
	@InjectView(id = R.id.total)
	private TextView total;
	@InjectView(id = R.id.answer_card)
	private ImageButton answer_card;
	@InjectView(id = R.id.time)
	private TextView time;
	@InjectView(id = R.id.commit)
	private TextView commit;

	/**
	 * Prebuilt pages in question order; the adapter hands out these same views, so text and checks
	 * survive paging away and back.
	 */
	private List<View> vl = new ArrayList<View>();
	/**
	 * Replaced wholesale by the server's list in getInfoList; stays empty when the fetch fails.
	 */
	private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();
	private LanclassTask info;
	private LanclassExamTaskVO lanclassExamTaskVO;
	private PaperInfo paperInfo;
	/**
	 * Only its length is read: it is sized to the page count and used to tell the first and last
	 * pages.
	 */
	private int[] imageResIds;
	/**
	 * Pager position, refreshed in onPageSelected and read by the back and next buttons.
	 */
	private int currentIndex = 0;
	private int temp = -1;
	private PagerAdapter pagerAdapter;
	private String title;
	private TeachingClassVO model;
	private Map<Long, Map<Long, String>> questionId = new HashMap<Long, Map<Long, String>>();
	private Map<Long, Map<Long, String>> questionId2 = new HashMap<Long, Map<Long, String>>();
	private Map<Long, Map<Long, Map<String, String>>> questionId3 = new HashMap<Long, Map<Long, Map<String, String>>>();
	private Map<Long, String> questionId4 = new HashMap<Long, String>();
	private Map<Long, String> questionDetailId = new HashMap<>();
	// 判断题
	private String judgeAnswer;
	/**
	 * Text of the blank edited most recently; it is copied into that blank's answer slot straight
	 * away.
	 */
	private String stuAnswers;
	private Context context;
	/**
	 * Confirmation dialog; the submit handler drops this reference after dismissing it.
	 */
	private CommonDialog addDialog;
	// 消息推送的实体类
	private PushModel pushModel;
	/**
	 * Created once by startTimer; onDestroy cancels it.
	 */
	private CountDownTimer timer;
	// 计时
	Integer useTime;//用时
	Integer useTimeSecond;//用时
	/**
	 * hour1, minute1 and second1 hold the clock reading taken in onCreate, and hour2, minute2 and
	 * second2 the reading taken at confirm; both sets are parsed back to numbers to get useTime.
	 */
	String hour1;// 小时
	String minute1;// 分钟
	String second1;// 秒
	String hour2;// 小时
	String minute2;// 分钟
	String second2;// 秒
	Calendar cal;//日历
	private Long paperId;//试卷
	/**
	 * Maps question index to an answered flag; every index starts false in getInfoList, and the
	 * whole map is sent to AnswerCardActivity.
	 */
	Map<Integer, Boolean> answerCard = new HashMap<>();
	/**
	 * One entry per question, in server order, with one answer slot per option, blank or
	 * judgement; listeners write into slots by index and submitPaper posts this list.
	 */
	List<PaperStudentQuestionParam> answerList = new ArrayList();//试卷的答题结果
	private PaperStudentVO paperStudentVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.exercise_subject_main);
		back.setVisibility(View.GONE);

		// The start time is read in GMT+8 so that it can be compared with the same kind of reading
		// at submit time.
		cal=Calendar.getInstance();//使用日历类

		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00") );


		// Calendar.HOUR runs from 0 to 11, so PM readings add 12 to get a 24-hour value: 3 PM
		// gives "15", and the midnight hour gives "0".
		if (cal.get(Calendar.AM_PM) == 0)
			hour1 = String.valueOf(cal.get(Calendar.HOUR));
		else
			hour1 = String.valueOf((cal.get(Calendar.HOUR)+12));

		minute1 = String.valueOf(cal.get(Calendar.MINUTE));
		second1 = String.valueOf(cal.get(Calendar.SECOND));

	}

	@Override
	protected void onDestroy() {
		// A test left or handed in is not handed in again when its countdown would have ended.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	////////开启定时计时器
	private void startTimer() {
		// The guard keeps a single timer; a later call would only restart it from the full
		// duration, because start() counts from the beginning.
		if (null == timer) {
			if (paperInfo!= null&&paperInfo.getDuration()!=null) {//有时间限制的考试
				// The duration is in minutes: 30 becomes 1,800,000 ms, with a tick every 1000 ms
				// to refresh the label.
				timer = new CountDownTimer(paperInfo.getDuration() * 60 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						time.setText("剩余时间" + formatTime(millisUntilFinished) + "分钟");
					}

					@Override
					public void onFinish() {
						// A time-out charges the whole duration, then submits without the confirm
						// dialog.
						useTime=paperInfo.getDuration().intValue();
						submitPaper();
					}
				};
			}else {//默认的没时间限制的45分钟考试
				// Without a paper duration the countdown still runs, for a fixed 45 minutes, and
				// submits when it ends.
				timer = new CountDownTimer(45* 60 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						time.setText("剩余时间" + formatTime(millisUntilFinished) + "分钟");
					}

					@Override
					public void onFinish() {
						useTime=45;
						submitPaper();
					}
				};
			}
		}
		timer.start();
	}

	// 格式化时间
	public String formatTime(long millisUntilFinished) {
		String format;
		// Whole seconds left, then minutes and seconds: 125,400 ms gives 125 s, minute 2 and
		// second 5, so "02:05". Minutes are not capped at 59, so 90 minutes left reads "90:00".
		long l = millisUntilFinished / 1000;//总毫秒数转换成秒
		int minute = (int) (l / 60);//秒转换成分钟
		int second = (int) (l % 60);//秒
		// Each branch pads a single-digit part with a leading zero.
		if (minute < 10) {
			if (second < 10){
				format = "0" + minute + ":" + "0" + second;
			}else {
				format = "0" + minute + ":" + second;
			}
		} else {
			if (second < 10){
				format = minute + ":" + "0" + second;
			}else {
				format = minute + ":" + second;
			}
		}
		return format;
	}

	@Override
	protected void setOnClickListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		answer_card.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			doShowPrevious(v);
		break;
		case R.id.next:
			doShowNext(v);
		break;
		case R.id.answer_card:
				// Request code 4 is matched in onActivityResult, which jumps to the page the card
				// returns.
				Intent intent=new Intent(context,AnswerCardActivity.class);
				// HashMap is Serializable, so the map of answered flags goes into the extra as it
				// is.
				intent.putExtra("map", (Serializable) answerCard);//传入答题卡所有信息
				intent.putExtra("title",title);
				startActivityForResult(intent,4);
		break;
		default:
		break;
		}
	}

	private void doShowPrevious(View v) {
		// On the first page there is no move, and the label still shows the current position.
		if (currentIndex > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
		page.setText(currentIndex + 1 + "");
	}

	private void doShowNext(View v) {
		// The bounds check uses the question count, while the pager holds the pages in vl.
		if (currentIndex < paperQuestionVOList.size()-1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		} else {
			CommonToast.commonToast(this, "已是最后一题");

		}

		page.setText(currentIndex + 1 + "");
	}

	@Override
	protected void initView() {
		// context is set here and used later for the dialogs and the answer card intent.
		context=getActivity();
		model = (TeachingClassVO) getIntent().getSerializableExtra("model");
		lanclassExamTaskVO = (LanclassExamTaskVO) getIntent().getSerializableExtra("examInfo");
		info = (LanclassTask) getIntent().getSerializableExtra("info");
		// 消息推送
		pushModel = (PushModel) getIntent().getSerializableExtra("FLAG_PUSH_MODEL");
		showTopBackRefresh();
		// The title, and later the paper id, come from the push model first, then the exam info,
		// and otherwise the task, which must be present when the other two are absent.
		if (pushModel != null) {
			showTopTitle(pushModel.getName());
			title = pushModel.getName();
		} else {// 一般操作
			if (lanclassExamTaskVO != null) {
				showTopTitle(lanclassExamTaskVO.getPaperTitle());
				title=lanclassExamTaskVO.getPaperTitle();
			} else {
				showTopTitle(info.getTaskTitle());
				title=info.getTaskTitle();
			}
		}
		// This must run after the extras are read, because the request takes its paper id from
		// them.
		getInfoList();
	}

	@Override
	protected void reload() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the answer card (code 4) moves the pager; data carries the
		// chosen index under "num".
		if(requestCode==4&&resultCode==Activity.RESULT_OK){

			Integer num = (Integer) data.getSerializableExtra("num");
			// When the index changes, this fires onPageSelected, which updates the label and the
			// buttons.
			viewPager.setCurrentItem(num,true);

		}
	}

	// 去零
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed. "2.50" gives "2.5", and
		// "5.0" gives "5." and then "5". "100.0" gives "100", because the zeros before the dot are
		// not at the end. Strings without a dot pass through unchanged.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	private void getInfoList() {
		// The progress indicator stays up until the response or error handler cancels it.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		if (pushModel != null) {//消息推送
			param.put("paperId", String.valueOf(pushModel.getObjectId()));
		} else {
			if (lanclassExamTaskVO != null) {//考试信息
				param.put("paperId", String.valueOf(lanclassExamTaskVO.getPaperId()));
			} else {//作业
				param.put("paperId", String.valueOf(info.getPaperId()));
			}

		}
		// A GET request with the token header; the paper id is sent as a query parameter.
		OkHttpUtils.get()
				.url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryNoAnswerPaperList"))
				.addHeader("token",WorkApplication.getmSpUtil().getToken())
				.params(param)
				.build()
				.execute(new MyStringCallback(getActivity()) {

					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						// On an error the exception message is shown, no timer starts and no pages
						// are built.
						CommonToast.commonToast(StuExamDetailActivity.this.getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int id) {
						TaskDetailInfoVOResult taskDetailInfoVOResult = new TaskDetailInfoVOResult();
						try {
							taskDetailInfoVOResult = ObjectMapperFactory.getInstance()
									.readValue(response, TaskDetailInfoVOResult.class);
							// When the server reports failure, its message is shown and the timer
							// is skipped as well.
							if (taskDetailInfoVOResult.isSuccess()) {//试卷详情获取成功
								paperQuestionVOList = taskDetailInfoVOResult.getObj()
										.getPaperQuestionVOList();
								paperInfo=taskDetailInfoVOResult.getObj().getPaperInfo();
								// An empty or null list builds no pages and no answer slots, but
								// the timer still starts.
								if (paperQuestionVOList != null&&paperQuestionVOList.size() != 0) {
									for (int k = 0;k<paperQuestionVOList.size();k++) {
										PaperStudentQuestionParam paramItem = new PaperStudentQuestionParam();
										List<PaperStudentAnswer> paperStudentAnswerList = new ArrayList<>();
										// A judgement (type 3) gets a single slot with only the
										// question id; its listeners later write the chosen text
										// into the indexCode of slot 0.
										if (paperQuestionVOList.get(k).getQuestionInfoVO().getType() == 3) {
											PaperStudentAnswer answer = new PaperStudentAnswer();
											answer.setStudentQuestionId(paperQuestionVOList.get(k).getQuestionId());
											paperStudentAnswerList.add(answer);
										} else if (paperQuestionVOList.get(k).getQuestionInfoVO().getType() == 4) {
											for (int j = 0; j < paperQuestionVOList.get(k).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
												PaperStudentAnswer answer = new PaperStudentAnswer();
												answer.setStudentQuestionId(paperQuestionVOList.get(k).getQuestionId());
												answer.setQuestionDetailId(paperQuestionVOList.get(k).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
												answer.setIndexCode(paperQuestionVOList.get(k).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
												paperStudentAnswerList.add(answer);

											}
										} else {
											for (int j = 0; j < paperQuestionVOList.get(k).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
												PaperStudentAnswer answer = new PaperStudentAnswer();
												answer.setStudentQuestionId(paperQuestionVOList.get(k).getQuestionId());
												answer.setQuestionDetailId(paperQuestionVOList.get(k).getQuestionInfoVO().getQuestionDetailList().get(j).getId());
												paperStudentAnswerList.add(answer);

											}
										}
										// Slot j here lines up with option or blank j in
										// initViewPage, because both walk the detail list in the
										// same order.
										paramItem.setPaperStudentAnswerList(paperStudentAnswerList);
										paramItem.setQuestionId(paperQuestionVOList.get(k).getQuestionId());
										answerList.add(paramItem);
										// Key k is the question index, the same value that is
										// stored as the stem WebView's id.
										answerCard.put(k,false);
									}
									// Pages are built only after answerList is complete, because
									// their listeners index into it.
									initViewPage();
									page.setText(currentIndex + 1 + "");
									// The total shows the question count, while paging works on
									// vl.
									total.setText("/" + String.valueOf(paperQuestionVOList.size()));
								}

								startTimer();//开启计时器
							} else {

								CommonToast.commonToast(StuExamDetailActivity.this,
										taskDetailInfoVOResult.getMsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						cancelProgress();
					}
				});
	}
	
	private void submitPaper() {
		showProgress();
		List<List<PaperStudentAnswer>> fullAnswerLists=new ArrayList<>();
		for (int m=0;m<answerList.size();m++){
			fullAnswerLists.add(answerList.get(m).getPaperStudentAnswerList());
			// Replacing the list with a copy leaves the full list untouched, so listeners that
			// write by option index still find every slot after a failed submit.
			answerList.get(m).setPaperStudentAnswerList(new ArrayList<PaperStudentAnswer>(fullAnswerLists.get(m)));
			for (int i=0;i<answerList.get(m).getPaperStudentAnswerList().size();i++){
				// An answer is dropped only when both indexCode and studentAnswer are null, as
				// with an unselected choice option or an untouched judgement. The i-- makes the
				// loop re-read the slot that the next element shifted into. Copies of the lists are
				// pruned; the full lists are put back once the json is written.
				if (answerList.get(m).getPaperStudentAnswerList().get(i).getIndexCode()==null
						&&answerList.get(m).getPaperStudentAnswerList().get(i).getStudentAnswer()==null){
					answerList.get(m).getPaperStudentAnswerList().remove(i);
					i--;
				}
			}
		}
		// useTime must already be set by the caller; the student id comes from the stored login
		// model.
		PaperStudentParam paperStudentParam=new PaperStudentParam();
		paperStudentParam.setPaperStudentQuestionParamList(answerList);
		paperStudentParam.setUseTime(useTime);
		paperStudentParam.setStudentId(WorkApplication.getmSpUtil().getModel().getId());
		// The same source order as in getInfoList applies: a pushed paper sends a class id, and
		// the others send a lanclass id and a publish id.
		if (pushModel != null) {
			paperStudentParam.setPaperId(pushModel.getObjectId());
			paperStudentParam.setClassId(pushModel.getClassId());
		} else {
			if (lanclassExamTaskVO != null) {
				paperStudentParam.setPaperId(lanclassExamTaskVO.getPaperId());
				paperStudentParam.setLanclassId(lanclassExamTaskVO.getLanclassId());
				paperStudentParam.setPaperPublishId(lanclassExamTaskVO.getPaperPublishId());
			} else {
				paperStudentParam.setPaperId(info.getPaperId());
				paperStudentParam.setLanclassId(info.getLanclassId());
				paperStudentParam.setPaperPublishId(info.getPaperPublishId());
			}

		}
		String param="";
		try {
			param = ObjectMapperFactory.getInstance().writeValueAsString(paperStudentParam);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// Restoring the lists before the request is sent keeps slot positions intact while the
		// call is pending and after a failure.
		for (int m=0;m<answerList.size();m++){
			answerList.get(m).setPaperStudentAnswerList(fullAnswerLists.get(m));
		}
		// The POST body is the JSON text, sent straight through the OkHttp client that OkHttpUtils
		// wraps instead of through its builder API.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
		Request request = new Request.Builder()
				.url(BaseUrl.getUrl("/lanclass/studentExam/batchInsertAnswerInfo"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.post(requestBody)
				.build();
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new JsonCallback(this) {

			@Override
			public void onErrorCall(Call call, IOException e) {
				CommonToast.commonToast(StuExamDetailActivity.this, e.getMessage());
				// A network failure leaves the screen open with the answers kept, so the paper can
				// be sent again.
				cancelProgress();
				Log.e("sss", "onFailure");
			}

			@Override
			public void onResponseCall(Call call, String response) throws IOException {
				CommonResult commonResult = new CommonResult();
				try {
					commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					// Success closes the screen through finishWithNeedRefresh; a failure message
					// leaves the student on the paper with the answers kept.
					if (commonResult.isSuccess()) {
						cancelProgress();
						CommonToast.commonToast(StuExamDetailActivity.this, "提交成功！");
						finishWithNeedRefresh();
					} else {
						cancelProgress();
						CommonToast.commonToast(StuExamDetailActivity.this, commonResult.getMsg());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Settings shared by every question WebView: UTF-8 text, network images allowed, no scroll
	 * container and no scroll bars of its own.
	 */
	private void setStyte(WebView webview){
		// 设置编码
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.getSettings().setBlockNetworkImage(false);
		// setMixedContentMode exists from API 21; 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW,
		// which lets an https page load http content.
		if (Build.VERSION.SDK_INT >= 21) {
			webview.getSettings().setMixedContentMode(0);
		}
		// 支持自动加载图片
		webview.getSettings().setBlockNetworkImage(false);
		// 不作为滚动容器
		webview.setScrollContainer(false);
		// 禁止水平滚动条
		webview.setHorizontalScrollBarEnabled(false);
		// 禁止竖直滚动条
		webview.setVerticalScrollBarEnabled(false);
	}
	private void initViewPage() {

		// Each type from 1 to 4 adds exactly one page and other types add none, so page positions
		// match question indices only when every type is in that range.
		if (paperQuestionVOList != null && paperQuestionVOList.size() > 0) {
			for (int i = 0; i < paperQuestionVOList.size(); i++) {
				switch (paperQuestionVOList.get(i).getQuestionInfoVO().getType()) {
					case 1:
						View view_reading_comprehension = LayoutInflater.from(getActivity())
								.inflate(R.layout.single_choice_question, null);
						LinearLayout layout_real_score_reading_comprehension = (LinearLayout) view_reading_comprehension
								.findViewById(R.id.layout_real_score);
						// The score, correct answer and analysis views are filled in below but
						// kept hidden while the paper is being answered.
						layout_real_score_reading_comprehension.setVisibility(View.GONE);
						WebView tm_reading_comprehension = (WebView) view_reading_comprehension.findViewById(R.id.tm);
						LinearLayout correct_answer_and_analysis_layout_reading_comprehension = ((LinearLayout) view_reading_comprehension.findViewById(R.id.correct_answer_and_analysis_layout));

						List<CheckBox> checkBoxList = new ArrayList();
						// Holds, under this question's index, the position of the checked option,
						// or -1 when no option is checked.
						Map<Integer, Integer> isSelected = new HashMap<>();
						isSelected.put(i, -1);
						correct_answer_and_analysis_layout_reading_comprehension.setVisibility(View.GONE);
						setStyte(tm_reading_comprehension);
						// The stem's id is overwritten with the question index, and listeners read
						// it back, because the loop counter i cannot be captured by the inner
						// listener classes.
						tm_reading_comprehension.setId(i);
						TextView score_reading_comprehension = (TextView) view_reading_comprehension.findViewById(R.id.score);
						score_reading_comprehension.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
						LinearLayout details_layout_reading_comprehension = (LinearLayout) view_reading_comprehension.findViewById(R.id.details_layout);
						TextView dn_reading_comprehension = (TextView) view_reading_comprehension.findViewById(R.id.dn);
						WebView jx_reading_comprehension = (WebView) view_reading_comprehension.findViewById(R.id.jx);
						setStyte(jx_reading_comprehension);
						tm_reading_comprehension.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
						dn_reading_comprehension.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
						jx_reading_comprehension.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
						for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
							View view_child = LayoutInflater.from(getActivity()).inflate(R.layout.choice_subitem_layout_stu, null);
							details_layout_reading_comprehension.addView(view_child);
							CheckBox btn = (CheckBox) view_child.findViewById(R.id.indexCode);
							checkBoxList.add(btn);
							WebView content = (WebView) view_child.findViewById(R.id.content);
							//禁止过度滚动
							content.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
							setStyte(content);
							// The option's id becomes j, the index of this option's slot in
							// answerList.
							btn.setId(j);
							if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
								btn.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
							}
							if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent() != null) {
								content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
							}
							btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									try {
										if(isChecked) {
											// Checking an option first unchecks the previous one,
											// whose own listener clears its slot, sets -1 and
											// marks the question unanswered; only then does this
											// option record itself. Example: with option 0
											// checked, a tap on option 2 clears slot 0, then
											// isSelected holds 2 and slot 2 gets detail 2's
											// indexCode.
											if (isSelected.get(tm_reading_comprehension.getId())!=-1){
												CheckBox lastCheckBox = checkBoxList.get(isSelected.get(tm_reading_comprehension.getId()));
												if (lastCheckBox!=null){
													lastCheckBox.setChecked(false);
												}
											}
													isSelected.put(tm_reading_comprehension.getId(), btn.getId());
													answerCard.put(tm_reading_comprehension.getId(),true);
													answerList.get(tm_reading_comprehension.getId()).getPaperStudentAnswerList().get(btn.getId()).setIndexCode(paperQuestionVOList.get(tm_reading_comprehension.getId()).getQuestionInfoVO().getQuestionDetailList().get(btn.getId()).getIndexCode());
										}else {
											// Unchecking the only checked option leaves the
											// question with no answer.
											isSelected.put(tm_reading_comprehension.getId(),-1);
											answerCard.put(tm_reading_comprehension.getId(),false);
											answerList.get(tm_reading_comprehension.getId()).getPaperStudentAnswerList().get(btn.getId()).setIndexCode(null);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						vl.add(view_reading_comprehension);
						break;
					case 2:
						View view_single_choice = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_questions, null);
						LinearLayout layout_real_score_multiple_choice = (LinearLayout) view_single_choice
								.findViewById(R.id.layout_real_score);
						layout_real_score_multiple_choice.setVisibility(View.GONE);
						LinearLayout correct_answer_and_analysis_layout_multiple_choice = ((LinearLayout) view_single_choice.findViewById(R.id.correct_answer_and_analysis_layout));
						correct_answer_and_analysis_layout_multiple_choice.setVisibility(View.GONE);
						TextView score_multiple_choice = (TextView) view_single_choice.findViewById(R.id.score);
						WebView tm_multiple_choice = (WebView) view_single_choice.findViewById(R.id.tm);
						setStyte(tm_multiple_choice);
						tm_multiple_choice.setId(i);
						LinearLayout details_layout_multiple_choice = (LinearLayout) view_single_choice.findViewById(R.id.details_layout);
						TextView dn_multiple_choice = (TextView) view_single_choice.findViewById(R.id.dn);
						WebView jx_multiple_choice = (WebView) view_single_choice.findViewById(R.id.jx);
						setStyte(jx_multiple_choice);
						score_multiple_choice.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
						tm_multiple_choice.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
						dn_multiple_choice.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
						jx_multiple_choice.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
						for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
							View view_child = LayoutInflater.from(getActivity()).inflate(R.layout.multiple_choice_subitem_layout_stu, null);
							details_layout_multiple_choice.addView(view_child);
							CheckBox btn = (CheckBox) view_child.findViewById(R.id.indexCode);
							WebView content = (WebView) view_child.findViewById(R.id.content);
							btn.setId(j);
							if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
								btn.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
							}
							if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent() != null) {
								// Styling and content are applied only to options that have
								// content.
								setStyte(content);
								content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getContent(), "text/html", "UTF-8", null);
							}
							btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// Options are independent here; each one fills or clears only
									// its own slot.
									if(isChecked){
										answerCard.put(tm_multiple_choice.getId(),true);
										answerList.get(tm_multiple_choice.getId()).getPaperStudentAnswerList().get(btn.getId()).setIndexCode(paperQuestionVOList.get(tm_multiple_choice.getId()).getQuestionInfoVO().getQuestionDetailList().get(btn.getId()).getIndexCode());
									}else {
										answerList.get(tm_multiple_choice.getId()).getPaperStudentAnswerList().get(btn.getId()).setIndexCode(null);
										// On uncheck the answered flag is recomputed from the
										// question's answer entry instead of being set to false,
										// because other options of the same question may still be
										// checked.
										answerCard.put(tm_multiple_choice.getId(),answerList.get(tm_multiple_choice.getId()).hasCheckedOption());
									}
								}
							});
						}
						vl.add(view_single_choice);

						break;
					case 3:
						View view_judgement = LayoutInflater.from(getActivity()).inflate(R.layout.judgement_question, null);
						LinearLayout correct_answer_and_analysis_layout_judgement = ((LinearLayout) view_judgement.findViewById(R.id.correct_answer_and_analysis_layout));
						LinearLayout layout_real_score_judgement = (LinearLayout) view_judgement
								.findViewById(R.id.layout_real_score);
						layout_real_score_judgement.setVisibility(View.GONE);
						TextView score_judgement = (TextView) view_judgement.findViewById(R.id.score);
						WebView tm_judgement = (WebView) view_judgement.findViewById(R.id.tm);
						correct_answer_and_analysis_layout_judgement.setVisibility(View.GONE);
						setStyte(tm_judgement);
						tm_judgement.setId(i);
						Map<String, String> map6 = new HashMap();
						CheckBox cb1 = (CheckBox) view_judgement.findViewById(R.id.cb1);
						CheckBox cb2 = (CheckBox) view_judgement.findViewById(R.id.cb2);
						TextView dn_judgement = (TextView) view_judgement.findViewById(R.id.dn);
						WebView jx_judgement = (WebView) view_judgement.findViewById(R.id.jx);
						setStyte(jx_judgement);

						// The two boxes act as a pair: checking cb1 unchecks cb2, whose listener
						// clears slot 0 and the answered flag; cb1's listener then writes "正确" and
						// marks the question answered, so the last writes win. Unchecking the
						// checked box leaves slot 0 null.
						cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (cb1.isChecked()) {
									cb1.setChecked(true);
									cb2.setChecked(false);
									judgeAnswer = "正确";
									answerCard.put(tm_judgement.getId(),true);
									answerList.get(tm_judgement.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
								}else {
									answerCard.put(tm_judgement.getId(),false);
									answerList.get(tm_judgement.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
								}
							}
						});
						cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (cb2.isChecked()) {
									cb1.setChecked(false);
									cb2.setChecked(true);
									// cb2 stores "错误"; for a judgement the text itself, not a
									// detail indexCode, is what gets submitted.
									judgeAnswer = "错误";
									answerCard.put(tm_judgement.getId(),true);
									answerList.get(tm_judgement.getId()).getPaperStudentAnswerList().get(0).setIndexCode(judgeAnswer);
								}else {
									answerCard.put(tm_judgement.getId(),false);
									answerList.get(tm_judgement.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
								}
							}
						});

						score_judgement.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
						tm_judgement.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
						dn_judgement.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
						jx_judgement.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);
						vl.add(view_judgement);
						break;
					case 4:
						View view_fill_in_the_blank = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blank_question_stu, null);
						LinearLayout layout_real_score_fill_in_the_blank = (LinearLayout) view_fill_in_the_blank.findViewById(R.id.layout_real_score);
						layout_real_score_fill_in_the_blank.setVisibility(View.GONE);
						TextView score_fill_in_the_blank = (TextView) view_fill_in_the_blank.findViewById(R.id.score);
						List<Map<String, String>> map4 = new ArrayList<>();
						List<Map<String, String>> map2 = new ArrayList<>();
						Map<String, String> map = new HashMap<String, String>();
						LinearLayout correct_answer_and_analysis_layout_fill_in_the_blank = ((LinearLayout) view_fill_in_the_blank.findViewById(R.id.correct_answer_and_analysis_layout));
						correct_answer_and_analysis_layout_fill_in_the_blank.setVisibility(View.GONE);
						WebView tm_fill_in_the_blank = (WebView) view_fill_in_the_blank.findViewById(R.id.tm);
						TextView dn_fill_in_the_blank = (TextView) view_fill_in_the_blank.findViewById(R.id.dn);
						WebView jx_fill_in_the_blank = (WebView) view_fill_in_the_blank.findViewById(R.id.jx);
						tm_fill_in_the_blank.setId(i);
						setStyte(tm_fill_in_the_blank);
						setStyte(jx_fill_in_the_blank);
						LinearLayout details_layout_fill_in_the_blank = (LinearLayout) view_fill_in_the_blank.findViewById(R.id.details_layout);
						// Only details with an answer get an edit box, but each box's id is still
						// the detail index j, so it writes into the matching slot.
						if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {
							for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().size(); j++) {
								if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getAnswer() != null) {
									View view_chilf = LayoutInflater.from(getActivity()).inflate(R.layout.fill_in_the_blanks_subitem_stu, null);
									details_layout_fill_in_the_blank.addView(view_chilf);
									EditText edit = (EditText) view_chilf.findViewById(R.id.edit);
									Map<String, String> map5 = new HashMap<String, String>();
									map4.add(map);
									map2.add(map5);
									TextView tv =(TextView)view_chilf.findViewById(R.id.indexCode);
									tv.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());
									edit.setId(j);
									if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode() != null) {
										edit.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(j).getIndexCode());

									}
									// Every text change rewrites the slot at once, so nothing has
									// to be collected at submit time.
									edit.addTextChangedListener(new TextWatcher() {
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {

										}
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count) {

										}
										@Override
										public void afterTextChanged(Editable s) {
											stuAnswers = s.toString();
											// An emptied box keeps the question answered while
											// another blank holds text; the empty string is still
											// stored as the answer.
											answerList.get(tm_fill_in_the_blank.getId()).getPaperStudentAnswerList().get(edit.getId()).setStudentAnswer(stuAnswers);
											answerCard.put(tm_fill_in_the_blank.getId(),answerList.get(tm_fill_in_the_blank.getId()).hasFilledBlank());
										}

									});

								}
							}
						}
						score_fill_in_the_blank.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
						tm_fill_in_the_blank.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
						dn_fill_in_the_blank.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
						jx_fill_in_the_blank.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(),
								"text/html", "UTF-8", null);
						vl.add(view_fill_in_the_blank);
						break;
					default:
				}

			}
		}
		imageResIds = new int[vl.size()];
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Pages are never recycled: instantiateItem returns the prebuilt view as its own key, and
		// destroyItem only detaches it, so the view keeps its input.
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
		//获取当前的下标
		currentIndex = viewPager.getCurrentItem();
		page.setText(currentIndex + 1 + "");
		// Before the adapter is set the pager reports item 0, so this sets up the first screen.
		// With several pages, back is hidden. With one page, back and next are hidden and commit
		// is shown. With no pages at all, back stays visible.
		if (currentIndex == 0 && imageResIds.length > 1) {
			back.setVisibility(View.GONE);
		} else {
			if (currentIndex == 0 && currentIndex == imageResIds.length - 1) {
				back.setVisibility(View.GONE);
				next.setVisibility(View.GONE);
				commit.setVisibility(View.VISIBLE);
				// onPageSelected is not called for the page shown when the adapter is first set,
				// so a single-page paper gets its submit listener here.
				commit.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								addDialog = CommonDialog
										.createInstance(context);
								addDialog.show();
								addDialog.setTitle("提示", null,
										null);
								addDialog.setMessage("确认提交？");
								addDialog.setPositiveButton(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										addDialog.dismiss();
										addDialog=null;
										try {
											cal=Calendar.getInstance();//使用日历类
											cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00") );
											if (cal.get(Calendar.AM_PM) == 0)
												hour2= String.valueOf(cal.get(Calendar.HOUR));
											else
												hour2= String.valueOf((cal.get(Calendar.HOUR)+12));
											minute2 = String.valueOf(cal.get(Calendar.MINUTE));
											second2 = String.valueOf(cal.get(Calendar.SECOND));
											// Minutes used are the minute and hour differences,
											// wrapped past midnight by adding 1440, then rounded
											// by seconds. Example: start 23:50:10 and confirm
											// 00:05:45 give 5-50 plus (0-23)*60 = -1425, then plus
											// 1440 = 15, and 35 s over 30 makes 16.
											useTimeSecond=Integer.valueOf(second2)-Integer.valueOf(second1);//秒数
											useTime=Integer.valueOf(minute2)-Integer.valueOf(minute1);//分钟数
											useTime=useTime + (Integer.valueOf(hour2)-Integer.valueOf(hour1))*60;//小时数转换成分钟数
											if(useTime<0){
												useTime=useTime+24*60;
											}
											// & here is the boolean AND of two comparisons and
											// gives the same result as &&; under a minute with a
											// positive second difference counts as 1.
											if (useTimeSecond> 0 & useTime==0){
												useTime=1;
											}else if (useTimeSecond>30&useTime>0){
												useTime=useTime+1;
											}
											submitPaper();
										} catch (Exception e) {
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
			} else {
				back.setVisibility(View.VISIBLE);
			}
		}
		// The adapter is set only after the pages and the first-screen buttons are ready, and the
		// page listener is added after that.
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当页面在滑动时回调
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Logs the position under the tag "tag" on each scroll step; no state changes.
				Log.d("tag", arg0 + "");
			}

			/**
			 * 当页面被选中是回调
			 */
			@Override
			public void onPageSelected(int arg0) {
				// This reads the pager instead of arg0; both hold the newly selected position.
				currentIndex = viewPager.getCurrentItem();
				page.setText(currentIndex + 1 + "");
				if (currentIndex == 0) {
					back.setVisibility(View.GONE);
				} else {
					back.setVisibility(View.VISIBLE);
				}
				// The last page swaps next for commit and installs a fresh confirm listener each
				// time it is reached.
				if (currentIndex == imageResIds.length - 1) {
					next.setVisibility(View.GONE);
					commit.setVisibility(View.VISIBLE);
					commit.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addDialog = CommonDialog
											.createInstance(context);
									addDialog.show();
									addDialog.setTitle("提示", null,
											null);
									addDialog.setMessage("确认提交？");
									addDialog.setPositiveButton(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											addDialog.dismiss();
											addDialog = null;

											try {
												cal=Calendar.getInstance();//使用日历类
												cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00") );
												if (cal.get(Calendar.AM_PM) == 0)
													hour2= String.valueOf(cal.get(Calendar.HOUR));
												else
													hour2= String.valueOf((cal.get(Calendar.HOUR)+12));
												minute2 = String.valueOf(cal.get(Calendar.MINUTE));
												second2 = String.valueOf(cal.get(Calendar.SECOND));
												// Same rounding as in the single-page handler: start
												// 10:00:20 and confirm 10:00:50 give 0 minutes and
												// 30 s, which counts as 1 minute.
												useTimeSecond=Integer.valueOf(second2)-Integer.valueOf(second1);//秒数
												useTime=Integer.valueOf(minute2)-Integer.valueOf(minute1);//分钟数
												useTime=useTime + (Integer.valueOf(hour2)-Integer.valueOf(hour1))*60;//小时数转换成分钟数
												if(useTime<0){
													useTime=useTime+24*60;
												}
												if (useTimeSecond> 0 & useTime==0){
													useTime=1;
												}else if (useTimeSecond>30&useTime>0){
													useTime=useTime+1;
												}

												submitPaper();
											} catch (Exception e) {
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
				} else {
					// Leaving the last page hides commit again, so a paper with several pages can
					// only be submitted from its last page.
					next.setVisibility(View.VISIBLE);
					commit.setVisibility(View.GONE);
				}

			}

			/**
			 * 当滑动状态改变时回调
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("tag", "onPageScrollStateChanged");
			}
		});

	}
}
