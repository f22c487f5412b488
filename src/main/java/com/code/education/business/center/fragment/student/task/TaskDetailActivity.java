/*
 * Shows a paper the student has not yet answered, one question per ViewPager page, then collects
 * the answers and posts them. initView reads the paper or push model from the intent and calls
 * getInfoList. Its response fills three structures indexed by question position: answerList,
 * answerCard and pathList. It then calls initViewPage to inflate one page per question. Page
 * listeners find their question and option through view ids set to those positions, and write
 * choices, text and uploaded image paths into answerList. On the last page, commit asks for
 * confirmation, computes the minutes used since onCreate and calls submitPaper.
 */
package com.code.education.business.center.fragment.student.task;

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
import com.code.education.business.bean.QuestionDetail;
import com.code.education.business.center.fragment.student.studentBean.TaskDetailInfoVOResult;
import com.code.education.business.center.fragment.student.test.AnswerCardActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Answers are kept in this activity's fields and sent in a single request by submitPaper; a
 * successful reply finishes the activity with a refresh request.
 */
public class TaskDetailActivity extends BaseActivity {
	@InjectView(id = R.id.viewPager)
	private ViewPager viewPager;
	@InjectView(id = R.id.back)
	private TextView back;
	@InjectView(id = R.id.page)
	private TextView page;
	@InjectView(id = R.id.total)
	private TextView total;
	@InjectView(id = R.id.next)
	private TextView next;
	/**
	 * onSingleClick has no case for commit, so commit acts only through the listener initViewPage
	 * installs once the last page is shown.
	 */
	@InjectView(id = R.id.commit)
	private TextView commit;
	@InjectView(id = R.id.answer_card)
	private ImageButton answer_card;

	/**
	 * One prebuilt page per rendered question, in question order; the adapter hands these same
	 * views to the pager instead of inflating new ones.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Only the array's length is read, as the page count used to find the first and last page.
	 */
	private int[] imageResIds;
	private Context mContext;
	private List<PaperQuestionVO> paperQuestionVOList = new ArrayList<>();// 题目列表
	private PaperPublishVO paperPublish;
	private PaperInfo paperInfo;
	private PagerAdapter pagerAdapter;
	/**
	 * Position of the page on screen, kept current by onPageSelected; it drives the page label,
	 * the next-button limit and the image tap on question-and-answer pages.
	 */
	private int currentIndex = 0;
	private Context context;
	/**
	 * Confirmation dialog for submitting, created anew on each tap of commit.
	 */
	private CommonDialog addDialog;
	/**
	 * Bottom sheet for choosing camera or album; built once by init_pic_dialog and reshown after
	 * that.
	 */
	private Dialog dialog;
	/**
	 * Camera output Uri, kept from take_pic until onActivityResult, because a capture that writes
	 * to EXTRA_OUTPUT returns no data Uri.
	 */
	private Uri imageUri;

	// 图片地址
	private String pic_path;
	private String url_pic;
	// 变量
	private String title;
	/**
	 * Text of the last judgement choice; one field shared by every judgement page and overwritten
	 * on each tap.
	 */
	private String judgeAnswer;
	// 拍照请求码
	public static final int TAKE_PIC = 1;
	// 相册请求码
	public static final int CHOOSE_PIC = 2;
	// 大图请求码
	public static final int DELETE_PIC = 3;

	/**
	 * Scratch holder for the latest text typed into any fill-in or answer box.
	 */
	private String stuAnswers;

	private ImageView comment_pic;

	private Button delete;
	
	/**
	 * One entry per question, at the same index as paperQuestionVOList. Each entry holds one
	 * answer object per option or blank, or a single one for judgement questions.
	 */
	List<PaperStudentQuestionParam> answerList = new ArrayList<>();
	/**
	 * Maps question index to whether it counts as answered; passed to the answer card and updated
	 * by every page listener.
	 */
	Map<Integer, Boolean> answerCard = new HashMap<>();
	
	/**
	 * An empty string means the question has no image, so the image tap opens the picker instead
	 * of the viewer.
	 */
	private List<String> pathList =new ArrayList<>();//存放每个图片的地址
	
	/**
	 * Present when the screen was opened from a push. Its name and ids then replace those of
	 * paperPublish in the title, the query and the submission.
	 */
	private PushModel pushModel;

	@Override
	protected void initView() {
		context = getActivity();

		paperPublish = (PaperPublishVO) getIntent().getSerializableExtra("paper");
		pushModel = (PushModel) getIntent().getSerializableExtra("FLAG_PUSH_MODEL");
		showTopBackRefresh();
		// The push model takes precedence; paperPublish is read only when no push model came with
		// the intent.
		if(pushModel!=null){
			showTopTitle(pushModel.getName());
			title = pushModel.getName();
		}else{
			showTopTitle(paperPublish.getPaperName());
			title = paperPublish.getPaperName();
		}
		// The request is asynchronous, and the pager and the per-question structures are built in
		// its callback. Until it answers, there are no pages and the answer lists are empty.
		getInfoList();

		mContext = getActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen mode is applied before the layout is set.
		CommonStyle.fullScreen(getActivity());
		setContentView(R.layout.exercise_subject_main);
		// back stays hidden until initViewPage or onPageSelected decides its visibility from the
		// page index.
		back.setVisibility(View.GONE);

		// Start time is kept only as hour, minute and second strings, with no date. The commit
		// handlers read the end time the same way and pass both to DateUtils.usedMinutes.
		cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		hour1 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		minute1 = String.valueOf(cal.get(Calendar.MINUTE));
		second1 = String.valueOf(cal.get(Calendar.SECOND));
	}

	@Override
	protected void setOnClickListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		commit.setOnClickListener(this);
		answer_card.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		// Only back, next and answer_card are handled here; any other registered view falls
		// through with no effect.
		switch (v.getId()) {
		case R.id.back:
			doShowPrevious(v);
			break;

		case R.id.next:
			doShowNext(v);
			break;
		case R.id.answer_card:
			// The answer card gets the index-to-answered map and the title. It returns under
			// request code 4, and onActivityResult jumps the pager to its num extra.
			Intent intent = new Intent(mContext, AnswerCardActivity.class);
			intent.putExtra("map", (Serializable) answerCard);
			intent.putExtra("title", title);
			startActivityForResult(intent, 4);
			break;
		}
	}

	private void doShowPrevious(View v) {
		// On the first page nothing moves. The label is always rewritten from currentIndex, which
		// onPageSelected keeps in step with the pager.
		if (currentIndex > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
		page.setText(String.valueOf(currentIndex + 1));
	}

	private void doShowNext(View v) {
		// The last index is size − 1. For example, with 10 questions a tap on index 9 shows a
		// toast instead of moving.
		if (currentIndex >= paperQuestionVOList.size() - 1) {
			CommonToast.commonToast(TaskDetailActivity.this, "已是最后一题");
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
		page.setText(String.valueOf(currentIndex + 1));
	}

	// 去掉小数末尾多余的0和小数点
	public static String subZeroAndDot(String s) {
		// Trimming runs only when a dot appears after the first character, so integers such as
		// "100" keep their zeros.
		if (s.indexOf(".") > 0) {
			// The reluctant match is anchored at the end, so it removes the whole trailing run of
			// zeros. The next line then drops a bare dot: "5.00" → "5." → "5", "2.50" → "2.5",
			// "10.0" → "10." → "10".
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	private void getInfoList() {
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		// The paper id comes from the push model's object id when present, otherwise from the
		// published paper.
		if (pushModel != null) {
			params.put("paperId", String.valueOf(pushModel.getObjectId()));
		} else {
			params.put("paperId", String.valueOf(paperPublish.getPaperId()));
		}
		// GET request carrying the stored token as a header; the reply lists the paper's questions
		// and the paper info.
		OkHttpUtils.get().url(BaseUrl.getUrl("/app/studentPaperAndQuestion/queryNoAnswerPaperList"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						// On a transport error the exception message is shown and the progress
						// indicator is hidden.
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
						
					}

					@Override
					public void onResponseCall(String response, int id) {
						TaskDetailInfoVOResult taskDetailInfoVOResult = new TaskDetailInfoVOResult();
						try {
							// The raw response is parsed with the shared Jackson mapper; any parse
							// or later failure falls to the catch below and is toasted.
							taskDetailInfoVOResult = ObjectMapperFactory.getInstance().readValue(response,
									TaskDetailInfoVOResult.class);
							if (taskDetailInfoVOResult.isSuccess()) {
								// Replaces the question list with the server's; every per-question
								// structure below is built from it.
								paperQuestionVOList = taskDetailInfoVOResult.getObj().getPaperQuestionVOList();// 题目列表
								paperInfo = taskDetailInfoVOResult.getObj().getPaperInfo();
								// An empty or null list builds nothing: no pages, no answer
								// entries, and the page labels are left unset.
								if (paperQuestionVOList != null && paperQuestionVOList.size() != 0) {

									// Builds, for each question i, its answer holder in
									// answerList[i], an empty image path in pathList[i] and an
									// unanswered flag in answerCard[i], keeping all three aligned
									// with question order.
									for (int i = 0; i < paperQuestionVOList.size(); i++) {
										// 准备试卷作答
										PaperStudentQuestionParam paperStudentQuestionParam = new PaperStudentQuestionParam();
										List<PaperStudentAnswer> paperStudentAnswerList = new ArrayList<>();

										// 配置判断题的试卷作答
										if (paperQuestionVOList.get(i).getQuestionInfoVO().getType() == 3) {
											// A judgement question gets exactly one answer entry;
											// its checkboxes always write to index 0 of this list.
											PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
											paperStudentAnswer
													.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());

											paperStudentAnswerList.add(paperStudentAnswer);
										} else if (paperQuestionVOList.get(i).getQuestionInfoVO()
												.getType() == 4) {// 填空题
											// A fill-in question gets one entry per blank, in
											// detail order, with the blank's index code copied in.
											// Any blank whose detail has an index code therefore
											// passes submitPaper's empty-entry filter even when
											// left empty.
											for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
													.getQuestionDetailList().size(); j++) {
												PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
												paperStudentAnswer
														.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
												paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i)
														.getQuestionInfoVO().getQuestionDetailList().get(j).getId());
												paperStudentAnswer.setIndexCode(
														paperQuestionVOList.get(i).getQuestionInfoVO()
																.getQuestionDetailList().get(j).getIndexCode());

												paperStudentAnswerList.add(paperStudentAnswer);
											}

										} else {
											// 配置其他题型的试卷作答
											for (int j = 0; j < paperQuestionVOList.get(i).getQuestionInfoVO()
													.getQuestionDetailList().size(); j++) {
												// Choice and question-and-answer types get one entry
												// per detail, so entry k always matches option k.
												// The option listeners rely on this when they use a
												// checkbox's id as the index.
												PaperStudentAnswer paperStudentAnswer = new PaperStudentAnswer();
												paperStudentAnswer
														.setStudentQuestionId(paperQuestionVOList.get(i).getQuestionId());
												paperStudentAnswer.setQuestionDetailId(paperQuestionVOList.get(i)
														.getQuestionInfoVO().getQuestionDetailList().get(j).getId());

												paperStudentAnswerList.add(paperStudentAnswer);
											}

										}

										paperStudentQuestionParam.setPaperStudentAnswerList(paperStudentAnswerList);
										paperStudentQuestionParam.setQuestionId(paperQuestionVOList.get(i).getQuestionId());

										answerList.add(paperStudentQuestionParam);

										pathList.add("");
										// Every question starts unanswered; the answer card shows
										// this map as it stands.
										answerCard.put(i, false);
										
									}

									// Pages are inflated only after all three structures are
									// filled, because their listeners index into them by question
									// position.
									initViewPage();
									page.setText(String.valueOf(currentIndex + 1));
									// Total shown as "/n", next to the current page number, for
									// example "1" and "/12".
									total.setText("/" + String.valueOf(paperQuestionVOList.size()));
								}
							} else {
								// A reply that the server flags as failed shows its message, and
								// no pages are built.
								CommonToast.commonToast(TaskDetailActivity.this, taskDetailInfoVOResult.getMsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
							CommonToast.commonToast(TaskDetailActivity.this, e.getMessage());
						}
						cancelProgress();
					}

				});
	}

	/**
	 * Values ending in 1 are set in onCreate and values ending in 2 on confirmation; useTime
	 * receives the minutes computed from them and is sent with the answers.
	 */
	Calendar cal;
	String hour1;
	String hour2;
	String minute1;
	String minute2;
	String second1;
	String second2;
	Integer useTime;

	/**
	 * Sends every question's answers in one JSON POST, leaving out answer entries that hold no
	 * choice, text or document.
	 */
	private void submitPaper() {
		showProgress();
		// Entries are dropped from copies; the full lists are put back once the json is written.
		List<List<PaperStudentAnswer>> fullAnswerLists = new ArrayList<>();
		// For each question, the full list is saved aside and replaced by a copy, so the filtering
		// below never alters the lists the page listeners write into by index.
		for (int i = 0; i < answerList.size(); i++) {
			fullAnswerLists.add(answerList.get(i).getPaperStudentAnswerList());
			answerList.get(i).setPaperStudentAnswerList(new ArrayList<PaperStudentAnswer>(fullAnswerLists.get(i)));
			for (int j = 0; j < answerList.get(i).getPaperStudentAnswerList().size(); j++) {
				// An entry counts as empty only when index code, student answer and document are
				// all null; an entry with any one of them set is sent.
				if (answerList.get(i).getPaperStudentAnswerList().get(j).getIndexCode() == null&&answerList.get(i).getPaperStudentAnswerList().get(j).getStudentAnswer() == null&&answerList.get(i).getPaperStudentAnswerList().get(j).getDocument() == null) {
					answerList.get(i).getPaperStudentAnswerList().remove(j);
					// Stepping back keeps the loop on the element that shifted into the removed
					// slot. With entries [empty, empty, "B"], both empties go and "B" is checked
					// and kept.
					j--;
				}
			}
		}

		PaperStudentParam paperStudentParam = new PaperStudentParam();
		paperStudentParam.setPaperStudentQuestionParamList(answerList);
		paperStudentParam.setUseTime(useTime);
		// The student id comes from the user model held by the application's preferences helper.
		paperStudentParam.setStudentId(WorkApplication.getmSpUtil().getModel().getId());
		// Push submissions carry only paper and class ids; published ones also carry the publish
		// id.
		if (pushModel!=null) {
			paperStudentParam.setPaperId(pushModel.getObjectId());
			paperStudentParam.setClassId(pushModel.getClassId());
		}else {
			paperStudentParam.setPaperPublishId(paperPublish.getId());
			paperStudentParam.setPaperId(paperPublish.getPaperId());
			paperStudentParam.setClassId(paperPublish.getClassId());
		}
		
		// If serialization throws, json stays "" and that empty body is still posted.
		String json = "";
		try {
			json = ObjectMapperFactory.getInstance().writeValueAsString(paperStudentParam);
		} catch (JsonProcessingException e1) {
			e1.printStackTrace();
		}
		// Puts back the full per-option lists, so answers changed after a failed submit still land
		// at their original indexes.
		for (int i = 0; i < answerList.size(); i++) {
			answerList.get(i).setPaperStudentAnswerList(fullAnswerLists.get(i));
		}
		MediaType JSON = MediaType.parse("application/json");
		RequestBody body = RequestBody.create(JSON, json);

		// POSTed as application/json with the same token header used for loading.
		Request request = new Request.Builder().addHeader("token", WorkApplication.getmSpUtil().getToken())
				.url(BaseUrl.getUrl("/app/studentPaperAndQuestion/batchInsertAnswerInfo")).post(body).build();
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new JsonCallback(this) {
			@Override
			public void onErrorCall(Call call, IOException e) {
				CommonToast.commonToast(TaskDetailActivity.this, e.getMessage());
				cancelProgress();

				Log.e("sss", "onFailure");
			}

			@Override
			public void onResponseCall(Call call, String response) throws IOException {
				CommonResult commonResult = new CommonResult();
				try {
					commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					// On success the server message is shown and the activity closes, asking its
					// caller to refresh.
					if (commonResult.isSuccess()) {
						cancelProgress();

						CommonToast.commonToast(TaskDetailActivity.this, commonResult.getMsg());
						finishWithNeedRefresh();

					} else {
						// On a server refusal the activity stays open, so the answers remain
						// editable and can be submitted again.
						cancelProgress();

						CommonToast.commonToast(TaskDetailActivity.this, commonResult.getMsg());

					}
				} catch (Exception e) {
					e.printStackTrace();
					cancelProgress();
					CommonToast.commonToast(TaskDetailActivity.this, e.getMessage());
				}
			}
		});

	}

	@Override
	protected void reload() {

	}

	/**
	 * Prepares a WebView that shows question HTML inside a page: UTF-8 text, network images
	 * allowed, no scrollbars, and no scrolling of its own, so the page scrolls as a whole.
	 */
	private void setStyte(WebView wb) {
		wb.getSettings().setDefaultTextEncodingName("UTF-8");
		wb.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets https content load http resources, on API 21 and above where the setting
			// exists.
			wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		wb.getSettings().setBlockNetworkImage(false);
		wb.setScrollContainer(false);
		wb.setHorizontalScrollBarEnabled(false);
		wb.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Inflates a page for each question by its type code (1 single choice, 2 multiple choice, 3
	 * judgement, 4 fill-in, 5 question and answer), wires its listeners, and then sets up the
	 * adapter and the first-page buttons. Only types 1 to 5 produce a page.
	 */
	private void initViewPage() {
		// 按题型装载每道题的页面
		LayoutInflater inflater;
		if (paperQuestionVOList != null && paperQuestionVOList.size() > 0) {
			for (int i = 0; i < paperQuestionVOList.size(); i++) {

				// Each case hides the real-score row and the correct-answer and analysis block, so
				// the student sees only the stem, the options and the point value.
				switch (paperQuestionVOList.get(i).getQuestionInfoVO().getType()) {
				case 1:// 单选题
					inflater = LayoutInflater.from(getActivity());
					View singlelayout = inflater.inflate(R.layout.single_choice_question, null);
					/*
					 * 隐藏组件设置，=========================学生课后作业===========================
					 */
					LinearLayout layout_real_score = (LinearLayout) singlelayout.findViewById(R.id.layout_real_score);
					layout_real_score.setVisibility(View.GONE);
					/* 结束 */
					WebView single_tm = (WebView) singlelayout.findViewById(R.id.tm);
					LinearLayout correct_answer_and_analysis_layout = (LinearLayout) singlelayout
							.findViewById(R.id.correct_answer_and_analysis_layout);
					// Holds the selected option index for this question, with -1 for none, so
					// checking one box can uncheck the previous one.
					Map<Integer, Integer> isSelected = new HashMap<>();
					List<CheckBox> checkBoxList = new ArrayList<>();
					// Starts with no option selected.
					isSelected.put(i, -1);
					// 隐藏正确答案与解析
					correct_answer_and_analysis_layout.setVisibility(View.GONE);
					setStyte(single_tm);
					// The stem view's id is reused as the question index; the listeners read it
					// back to reach answerList, answerCard and the question list.
					single_tm.setId(i);
					TextView score = (TextView) singlelayout.findViewById(R.id.score);
					// The point value is shown without trailing zeros, so 2.0 shows as "2".
					score.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));

					// ========================================================

					LinearLayout details_layout = (LinearLayout) singlelayout.findViewById(R.id.details_layout);

					TextView dn = (TextView) singlelayout.findViewById(R.id.dn);
					WebView single_jx = (WebView) singlelayout.findViewById(R.id.jx);
					setStyte(single_jx);
					single_tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
							"text/html", "UTF-8", null);

					// The correct answer and the analysis are filled in even though their block is
					// hidden.
					dn.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());

					single_jx.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(),
							"text/html", "UTF-8", null);

					// One checkbox row per option detail, added to the page in detail order, so
					// row k, checkbox id k and answer entry k all refer to the same option.
					for (int k = 0; k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
							.size(); k++) {

						inflater = LayoutInflater.from(getActivity());
						View singleSubItem = inflater.inflate(R.layout.choice_subitem_layout_stu, null);

						details_layout.addView(singleSubItem);

						// 实例化单选题选项组件
						LinearLayout single_item = (LinearLayout) singleSubItem.findViewById(R.id.layout_single);

						// 单选框
						final CheckBox indexCode = (CheckBox) singleSubItem.findViewById(R.id.indexCode);
						// The list position equals the option index, which is what isSelected
						// stores.
						checkBoxList.add(indexCode);
						WebView content = (WebView) singleSubItem.findViewById(R.id.content);
						setStyte(content);
						// 单选框id
						indexCode.setId(k);
						// 选项名
						if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
								.getIndexCode() != null) {
							// The hint carries the option's index code as the visible option
							// label.
							indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
									.get(k).getIndexCode());
						}
						// 选项内容
						if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
								.getContent() != null) {
							content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO()
									.getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8", null);

						}
						// A final alias so the listener can reach this question's selection map.
						final Map<Integer, Integer> isSelected1 = isSelected;

						indexCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								try {

									if (isChecked) {
										// When another option was selected, that box is unchecked
										// first. Its own listener then resets the map to -1,
										// clears its entry and marks the question unanswered, and
										// the lines below overwrite all three.
										if (isSelected1.get(single_tm.getId()) != -1) {
											CheckBox tempCheckBox = checkBoxList
													.get(isSelected1.get(single_tm.getId()));
											if (tempCheckBox != null) {
												tempCheckBox.setChecked(false);
											}
										}

										// Trace for options A (0) and B (1): checking A stores 0.
										// Checking B unchecks A, so A's entry becomes null, and
										// then stores 1 and writes "B"'s index code into entry 1.
										isSelected1.put(single_tm.getId(), indexCode.getId());

										answerCard.put(single_tm.getId(), true);
										
										// The chosen option's index code is written into its own
										// answer entry; the other entries stay null and are
										// filtered out on submit.
										answerList.get(single_tm.getId()).getPaperStudentAnswerList()
												.get(indexCode.getId()).setIndexCode(paperQuestionVOList
														.get(single_tm.getId()).getQuestionInfoVO()
														.getQuestionDetailList().get(indexCode.getId()).getIndexCode());

									} else {
										// Unchecking the selected option leaves the question with
										// no answer.
										isSelected1.put(single_tm.getId(), -1);
										answerCard.put(single_tm.getId(), false);
										answerList.get(single_tm.getId()).getPaperStudentAnswerList()
										.get(indexCode.getId()).setIndexCode(null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
					// Pages are added in question order, so page index equals question index for
					// the types handled here.
					pageViews.add(singlelayout);
					break;
				// Multiple choice: each checkbox writes or clears only its own entry, with no
				// exclusivity.
				case 2:
					inflater = LayoutInflater.from(getActivity());
					View mulitpelChoice = inflater.inflate(R.layout.multiple_choice_questions, null);
					/*
					 * 隐藏组件设置，=========================学生课后作业===========================
					 */
					LinearLayout layout_real_score1 = (LinearLayout) mulitpelChoice
							.findViewById(R.id.layout_real_score);
					layout_real_score1.setVisibility(View.GONE);

					LinearLayout correct_answer_and_analysis_layout1 = (LinearLayout) mulitpelChoice
							.findViewById(R.id.correct_answer_and_analysis_layout);
					correct_answer_and_analysis_layout1.setVisibility(View.GONE);
					/* 结束 */

					TextView score1 = (TextView) mulitpelChoice.findViewById(R.id.score);

					// ========================================================
					WebView m_choice_tm = (WebView) mulitpelChoice.findViewById(R.id.tm);
					setStyte(m_choice_tm);
					// The stem's id is set to the question index, as for single choice.
					m_choice_tm.setId(i);
					LinearLayout m_choice_details_layout = (LinearLayout) mulitpelChoice
							.findViewById(R.id.details_layout);

					TextView m_choice_dn = (TextView) mulitpelChoice.findViewById(R.id.dn);
					WebView m_choice_jx = (WebView) mulitpelChoice.findViewById(R.id.jx);
					setStyte(m_choice_jx);

					score1.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
					m_choice_tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
							"text/html", "UTF-8", null);
					m_choice_dn.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
					m_choice_jx.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(),
							"text/html", "UTF-8", null);
					// One row per option, and the checkbox id k is again the answer entry index.
					for (int k = 0; k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
							.size(); k++) {

						inflater = LayoutInflater.from(getActivity());
						View mc_item = inflater.inflate(R.layout.multiple_choice_subitem_layout_stu, null);

						m_choice_details_layout.addView(mc_item);

						// 多选框
						final CheckBox indexCode = (CheckBox) mc_item.findViewById(R.id.indexCode);
						// 多选框内容
						WebView content = (WebView) mc_item.findViewById(R.id.content);
						// 多选框id
						indexCode.setId(k);
						// 选项名
						if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
								.getIndexCode() != null) {
							indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
									.get(k).getIndexCode());
						}
						// 选项内容
						if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
								.getContent() != null) {
							setStyte(content);
							content.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO()
									.getQuestionDetailList().get(k).getContent(), "text/html", "UTF-8", null);

						}

						// 复选框监听事件
						indexCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Any check marks the question answered and stores that option's
								// index code in entry k.
								if (isChecked) {
									answerCard.put(m_choice_tm.getId(), true);

									answerList.get(m_choice_tm.getId()).getPaperStudentAnswerList()
											.get(indexCode.getId())
											.setIndexCode(paperQuestionVOList.get(m_choice_tm.getId()).getQuestionInfoVO()
													.getQuestionDetailList().get(indexCode.getId()).getIndexCode());

								} else {
									// On uncheck, the flag is first cleared and then recomputed
									// from the question's remaining answers through
									// hasCheckedOption, so other still-checked boxes keep it
									// answered.
									answerCard.put(m_choice_tm.getId(), false);

									answerList.get(m_choice_tm.getId()).getPaperStudentAnswerList()
											.get(indexCode.getId()).setIndexCode(null);
									answerCard.put(m_choice_tm.getId(), answerList.get(m_choice_tm.getId()).hasCheckedOption());
								}
							}
						});

					}
					pageViews.add(mulitpelChoice);
					break;
				// Judgement: two checkboxes act as a pair and write a fixed text into the
				// question's single answer entry.
				case 3:
					inflater = LayoutInflater.from(getActivity());
					View judgementLayout = inflater.inflate(R.layout.judgement_question, null);
					// ================================学生课后作业===========================================
					LinearLayout correct_answer_and_analysis_layout2 = (LinearLayout) judgementLayout
							.findViewById(R.id.correct_answer_and_analysis_layout);
					LinearLayout layout_real_score2 = (LinearLayout) judgementLayout
							.findViewById(R.id.layout_real_score);
					layout_real_score2.setVisibility(View.GONE);
					TextView score2 = (TextView) judgementLayout.findViewById(R.id.score);
					WebView tm = (WebView) judgementLayout.findViewById(R.id.tm);
					correct_answer_and_analysis_layout2.setVisibility(View.GONE);
					setStyte(tm);
					// The question index is read back from this id by both checkbox listeners.
					tm.setId(i);
					CheckBox cb1 = (CheckBox) judgementLayout.findViewById(R.id.cb1);
					CheckBox cb2 = (CheckBox) judgementLayout.findViewById(R.id.cb2);

					TextView dn1 = (TextView) judgementLayout.findViewById(R.id.dn);
					WebView jx = (WebView) judgementLayout.findViewById(R.id.jx);
					setStyte(jx);

					// ===============================================================

					cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Checking cb1 first unchecks cb2. cb2's listener then clears the
							// entry and the flag, and the lines below set "正确" and mark the
							// question answered again.
							if (cb1.isChecked()) {
								cb1.setChecked(true);
								cb2.setChecked(false);
								judgeAnswer = "正确";
								answerCard.put(tm.getId(), true);
								
								// Entry 0 is the only entry getInfoList creates for a judgement
								// question.
								answerList.get(tm.getId()).getPaperStudentAnswerList().get(0)
										.setIndexCode(judgeAnswer);
							} else {
								// Leaving both boxes unchecked clears the answer and marks the
								// question unanswered.
								answerCard.put(tm.getId(), false);
								answerList.get(tm.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
							}
						}

					});
					cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The mirror of cb1: cb1 is cleared before "错误" is stored, so the
							// final state always holds the last box checked.
							if (cb2.isChecked()) {
								cb1.setChecked(false);
								cb2.setChecked(true);
								judgeAnswer = "错误";
								answerCard.put(tm.getId(), true);
								
								answerList.get(tm.getId()).getPaperStudentAnswerList().get(0)
										.setIndexCode(judgeAnswer);
							} else {
								answerCard.put(tm.getId(), false);
								answerList.get(tm.getId()).getPaperStudentAnswerList().get(0).setIndexCode(null);
							}
						}
					});

					// 设置判断题的题目试题信息
					score2.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
					tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html",
							"UTF-8", null);
					dn1.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
					jx.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(),
							"text/html", "UTF-8", null);
					pageViews.add(judgementLayout);
					break;
				// Fill-in: one text box per blank that has a reference answer.
				case 4:
					inflater = LayoutInflater.from(getActivity());
					View fillInSpace = inflater.inflate(R.layout.fill_in_the_blank_question_stu, null);
					// ==============================================================================

					LinearLayout layout_real_score3 = (LinearLayout) fillInSpace.findViewById(R.id.layout_real_score);
					layout_real_score3.setVisibility(View.GONE);
					TextView score3 = (TextView) fillInSpace.findViewById(R.id.score);
					// =================================学生课后作业=======================================
					LinearLayout correct_answer_and_analysis_layout3 = (LinearLayout) fillInSpace
							.findViewById(R.id.correct_answer_and_analysis_layout);
					correct_answer_and_analysis_layout3.setVisibility(View.GONE);
					WebView fill_in_the_blank_tm = (WebView) fillInSpace.findViewById(R.id.tm);
					TextView fill_in_the_blank_dn = (TextView) fillInSpace.findViewById(R.id.dn);
					WebView fill_in_the_blank_jx = (WebView) fillInSpace.findViewById(R.id.jx);
					// The stem id carries the question index for the text watchers.
					fill_in_the_blank_tm.setId(i);
					setStyte(fill_in_the_blank_tm);
					setStyte(fill_in_the_blank_jx);
					// -------------------------------------------------------------------------------------------
					LinearLayout fill_in_the_blank_details_layout = (LinearLayout) fillInSpace
							.findViewById(R.id.details_layout);

					// A null detail list leaves the page with no input boxes.
					if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList() != null) {

						for (int k = 0; k < paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList()
								.size(); k++) {
							// Details without an answer get no box. k still counts every detail,
							// so box ids stay equal to the answer entry indexes built in
							// getInfoList.
							if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
									.getAnswer() != null) {
								inflater = LayoutInflater.from(getActivity());
								View fillInSpaceSubItem = inflater
										.inflate(R.layout.fill_in_the_blanks_subitem_stu, null);

								fill_in_the_blank_details_layout.addView(fillInSpaceSubItem);

								// 输入框
								final EditText indexCode = (EditText) fillInSpaceSubItem.findViewById(R.id.edit);
								HashMap<Integer, String> map = new HashMap<>();
								// 填空下标
								TextView tv_indexCode = (TextView) fillInSpaceSubItem.findViewById(R.id.indexCode);

								// The label shows the blank's index code next to its box.
								tv_indexCode.setText(paperQuestionVOList.get(i).getQuestionInfoVO()
										.getQuestionDetailList().get(k).getIndexCode());
								// 输入框id
								indexCode.setId(k);

								// ===========================索引匹配==================================
								if (paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionDetailList().get(k)
										.getIndexCode() != null) {
									// The same index code is also shown as the empty box's hint.
									indexCode.setHint(paperQuestionVOList.get(i).getQuestionInfoVO()
											.getQuestionDetailList().get(k).getIndexCode());
								}

								// ======================================================================
								// 添加文本监听
								indexCode.addTextChangedListener(new TextWatcher() {
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									}

									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
									}

									@Override
									public void afterTextChanged(Editable s) {
										// The typed text goes into this blank's own entry.
										stuAnswers = s.toString();
										if (stuAnswers.equals("")) {
											answerCard.put(fill_in_the_blank_tm.getId(), false);
										} else {
											answerCard.put(fill_in_the_blank_tm.getId(), true);
										}
										
										answerList.get(fill_in_the_blank_tm.getId()).getPaperStudentAnswerList()
												.get(indexCode.getId()).setStudentAnswer(stuAnswers);
										// The empty and non-empty flag set above is replaced by
										// hasFilledBlank over the whole question, so clearing one
										// blank does not unmark a question whose other blanks
										// still hold text.
										answerCard.put(fill_in_the_blank_tm.getId(), answerList.get(fill_in_the_blank_tm.getId()).hasFilledBlank());
									}
								});
							}
						}
					}

					score3.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
					fill_in_the_blank_tm.loadDataWithBaseURL(null,
							paperQuestionVOList.get(i).getQuestionInfoVO().getStem(), "text/html", "UTF-8", null);
					fill_in_the_blank_dn
							.setText(paperQuestionVOList.get(i).getQuestionInfoVO().getQuestionAnswer());
					fill_in_the_blank_jx.loadDataWithBaseURL(null,
							paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(), "text/html", "UTF-8", null);

					pageViews.add(fillInSpace);
					break;

				// Question and answer: one free-text box plus an optional image, which is uploaded
				// and stored as the document of the first answer entry.
				case 5:
					inflater = LayoutInflater.from(getActivity());
					View questionAndAnswerView = inflater.inflate(R.layout.question_and_answer, null);
					// ===============================================学生课后作业==================================================
					LinearLayout layout_real_score4 = (LinearLayout) questionAndAnswerView.findViewById(R.id.layout_real_score);
					layout_real_score4.setVisibility(View.GONE);
					TextView qa_score = (TextView) questionAndAnswerView.findViewById(R.id.score);
					EditText edit = (EditText) questionAndAnswerView.findViewById(R.id.edit);
					// 隐藏正确答案与解析
					LinearLayout correct_answer_and_analysis_layout4 = (LinearLayout) questionAndAnswerView
							.findViewById(R.id.correct_answer_and_analysis_layout);
					correct_answer_and_analysis_layout4.setVisibility(View.GONE);

					final ImageView qa_comment_pic = (ImageView) questionAndAnswerView.findViewById(R.id.comment_pic);
					Button qa_delete = (Button) questionAndAnswerView.findViewById(R.id.delete);

					WebView qa_tm = (WebView) questionAndAnswerView.findViewById(R.id.tm);
					WebView qa_jx = (WebView) questionAndAnswerView.findViewById(R.id.jx);
					setStyte(qa_tm);
					setStyte(qa_jx);

					// The edit box's id is the question index, used by the text watcher.
					edit.setId(i);
					qa_comment_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The lookup uses currentIndex, the page on screen. An empty path
							// opens the camera or album picker; otherwise the image opens in the
							// viewer.
							if (pathList.get(currentIndex) == "") {
								add_pic_dialog();
							} else {
								show_pic();
							}

						}
					});
					// The delete button removes the image from the page on screen and clears its
					// document.
					qa_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delete_pic();
						}
					});
					// 添加文本框监听事件
					edit.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Empty text marks the question unanswered. Otherwise it is answered.
							stuAnswers = s.toString();
							if (stuAnswers.equals("")) {
								answerCard.put(edit.getId(), false);
							} else {
								answerCard.put(edit.getId(), true);

							}
							// The same text is copied into every answer entry of this question.
							for (int k = 0; k < paperQuestionVOList.get(edit.getId()).getQuestionInfoVO()
									.getQuestionDetailList().size(); k++) {
								answerList.get(edit.getId()).getPaperStudentAnswerList().get(k)
										.setStudentAnswer(stuAnswers);
							}

						}
					});
					qa_score.setText(subZeroAndDot(String.valueOf(paperQuestionVOList.get(i).getPoint())));
					qa_tm.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getStem(),
							"text/html", "UTF-8", null);
					qa_jx.loadDataWithBaseURL(null, paperQuestionVOList.get(i).getQuestionInfoVO().getAnalysis(),
							"text/html", "UTF-8", null);
					pageViews.add(questionAndAnswerView);

					break;
				}

			}
		}
		// 按页数创建数组，用于判断首页和末页
		imageResIds = new int[pageViews.size()];
		// Pages animate through ZoomOutPageTransformer while swiping.
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// The adapter serves the prebuilt views from pageViews and never inflates.
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View image = pageViews.get(position);
				// The position tag lets setImage and delete_pic find the page on screen with
				// findViewWithTag.
				image.setTag(position);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view detaches it only; it remains in pageViews and is added again
				// when the pager returns to it.
				container.removeView(pageViews.get(position));
			}
		};

		// 滑动时按钮字体和数字的变化
		currentIndex = viewPager.getCurrentItem();
		// The pager starts on item 0, so the first label reads "1".
		page.setText(String.valueOf(currentIndex + 1));

		/* 设置第一页和最后一页时,按钮的变化以及提交的设置 */
		if (currentIndex == 0 && imageResIds.length > 1) {

			// First of several pages: only back is hidden, and next stays as laid out.
			back.setVisibility(View.GONE);
		} else if (currentIndex == 0 && currentIndex == imageResIds.length - 1) {
			// A paper with a single page is also its last page, so commit appears at once, because
			// onPageSelected may never fire.
			back.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			commit.setVisibility(View.VISIBLE);
			// This replaces the activity-wide click listener set in setOnClickListener for commit.
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submission needs an explicit confirmation in a dialog.
					addDialog = CommonDialog.createInstance(context);
					addDialog.show();
					addDialog.setTitle("提示", null, null);
					addDialog.setMessage("确认提交？");

					addDialog.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addDialog.dismiss();
							// The dialog reference is dropped once confirmed; a new one is created
							// on the next tap of commit.
							addDialog = null;
							try {
							
								cal = Calendar.getInstance();
								cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
								hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
								minute2 = String.valueOf(cal.get(Calendar.MINUTE));
								second2 = String.valueOf(cal.get(Calendar.SECOND));
								// Minutes used, from wall-clock fields read in the same GMT+8 zone
								// as the start time in onCreate.
								useTime = DateUtils.usedMinutes(hour1, minute1, second1, hour2, minute2, second2);
								// 调用提交方法
								submitPaper();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					// Cancel only dismisses, and nothing is sent.
					addDialog.setCancelButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addDialog.dismiss();
						}
					});
				}
			});
		} else {
			// Reached only when the page count is neither 1 nor more than 1, which here means zero
			// pages.
			back.setVisibility(View.VISIBLE);
		}

		// The adapter is attached after the button state is set; the listener below then handles
		// every later page change.
		viewPager.setAdapter(pagerAdapter);
		// 监听viewpager的滑动事件
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("tag", "" + arg0);
			}

			@Override
			public void onPageSelected(int i) {
				// Reads the pager's own position instead of the callback argument, then updates
				// the label and buttons from it.
				currentIndex = viewPager.getCurrentItem();
				page.setText(String.valueOf(currentIndex + 1));

				if (currentIndex == 0) {
					back.setVisibility(View.GONE);
				} else {
					back.setVisibility(View.VISIBLE);
				}
				// On the last page next is replaced by commit, whose confirm-and-submit listener
				// is installed again each time this page is reached.
				if (currentIndex == imageResIds.length - 1) {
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
								public void onClick(View v) {
									addDialog.dismiss();
									addDialog = null;
									try {


										cal = Calendar.getInstance();
										cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
										hour2 = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
										minute2 = String.valueOf(cal.get(Calendar.MINUTE));
										second2 = String.valueOf(cal.get(Calendar.SECOND));
										// Same elapsed-minute rule as the single-page submit handler.
										useTime = DateUtils.usedMinutes(hour1, minute1, second1, hour2, minute2, second2);
										// 调用提交方法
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
					// Leaving the last page hides commit again, so submission is only reachable
					// from the last page.
					next.setVisibility(View.VISIBLE);
					commit.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("tag", "onPageScrollStateChanged");
			}
		});
	}

	/**
	 * 调起相机拍照
	 */
	public void take_pic() {
		// 有些系统不兼容,解决方法
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}

		// Each capture reuses tempImage.jpg at the root of external storage; an older file is
		// deleted and an empty one created for the camera to fill.
		File outputImage = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();

			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Below API 24 the file Uri is passed straight to the camera.
		if (Build.VERSION.SDK_INT < 24) {
			imageUri = Uri.fromFile(outputImage);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
			// On API 24 and above, storage and then camera permission are checked. The first one
			// missing is reported in a toast, and no camera is launched.
			if (ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				CommonToast.commonToast(mContext, "请开启存储权限");
				return;
			} else if (ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				CommonToast.commonToast(mContext, "请开启相机权限");
				return;
			} else {
				imageUri = Uri.fromFile(outputImage);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
		}
		try {
			// The result comes back under TAKE_PIC, and setImage reads imageUri then.
			startActivityForResult(intent, TAKE_PIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调起相册选择图片
	 */
	public void choose_pic() {
		// 打开手机的相册
		Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 开启一个带有返回值的Activity，请求码为CHOOSE_PIC
		startActivityForResult(intent1, CHOOSE_PIC);
	}

	/**
	 * 用于接收select activity返回的结果，所有返回的结果都会汇总到这里，进行相应的功能操作
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code leads to its own follow-up, and results other than RESULT_OK are
		// ignored.
		switch (requestCode) {
		case CHOOSE_PIC:
			if (resultCode == RESULT_OK) {// 说明有数据返回
				// 获取返回的数据
				Uri uri = data.getData();
				// The album returns the chosen image's Uri in the result data.
				setImage(uri);
			}
			break;
		case TAKE_PIC:
			if (resultCode == RESULT_OK) {// 说明有数据返回
				// The camera wrote into imageUri, so that stored Uri is used instead of result
				// data.
				setImage(imageUri);
			}
			break;
		case DELETE_PIC:
			if (resultCode == RESULT_OK) {
				// DragImageViewActivity returning RESULT_OK means the user asked to remove the
				// image.
				delete_pic();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				// The answer card returns the question index to jump to as num.
				Integer num = (Integer) data.getSerializableExtra("num");
				viewPager.setCurrentItem(num, true);
			}
			break;
		}
	}

	private void setImage(Uri uri) {
		try {
			// Resolves a local file path for the Uri, then builds an 80×80 thumbnail for the page
			// on screen.
			pic_path = getFilePath(mContext, uri);
			final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
			// The position is captured now, and the page is found by the tag that instantiateItem
			// set.
			final int position = viewPager.getCurrentItem();
			View pointView = viewPager.findViewWithTag(position);
			final ImageView v = (ImageView) pointView.findViewById(R.id.comment_pic);
			final Button b = (Button) pointView.findViewById(R.id.delete);
			Log.d("tag", pic_path);
			// A short wait of 200 ms on a background thread, after which the UI work runs on the
			// UI thread.
			new Thread() {
				@Override
				public void run() {
					super.run();
					SystemClock.sleep(200);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pic_path != null) {
								// Stores the path for this question, so the next image tap opens
								// the viewer instead of the picker.
								pathList.set(position, pic_path);
								

							}
							// upFile reads pic_path, so it must run before pic_path is cleared two
							// lines below.
							upFile();
							v.setImageBitmap(bitmap);
							b.setVisibility(View.VISIBLE);
							pic_path = null;
						}
					});

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取选中图片的文件路径
	 */
	public static String getFilePath(Context context, Uri imageUri) {
		// A null Uri gives null.
		if (null == imageUri)
			return null;

		final String scheme = imageUri.getScheme();
		String data = null;

		// Uris without a scheme or with the file scheme already hold a path. Content Uris are
		// looked up in the media store's DATA column, and any other scheme gives null.
		if (scheme == null)
			data = imageUri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme))
			data = imageUri.getPath();
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(imageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// Only the first row is read; if the column is missing, data stays null.
					if (index > -1)
						data = cursor.getString(index);
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 根据地址获得缩略图
	 *
	 * @return Bitmap
	 */

	private Bitmap getImageThumbnail(String uri, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass reads the image size without decoding its pixels.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(uri, options);
		options.inJustDecodeBounds = false;

		int h = options.outHeight;

		int w = options.outWidth;

		// Integer ratios of the source size to the target. The smaller one is kept, so both
		// decoded sides stay at least the target size: for 4000×3000 to 80×80, beWidth is 50,
		// beHeight is 37, and be is 37.
		int beWidth = w / width;

		int beHeight = h / height;

		int be;

		if (beWidth < beHeight) {

			be = beWidth;

		} else {

			be = beHeight;

		}
		// Images smaller than the target give a ratio of 0; it is raised to 1, meaning no
		// subsampling.
		if (be <= 0) {

			be = 1;

		}

		options.inSampleSize = be;

		// The second decode reads pixels at the reduced sample size; the decoder may round the
		// size down to a power of two.
		bitmap = BitmapFactory.decodeFile(uri, options);

		// Center-crops to exactly width × height and recycles the intermediate bitmap.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;

	}

	public void show_pic() {
		Intent intent = new Intent(mContext, DragImageViewActivity.class);
		// Opens the viewer with the current question's stored path; a RESULT_OK reply under
		// DELETE_PIC calls delete_pic.
		intent.putExtra("path", pathList.get(viewPager.getCurrentItem()));

		startActivityForResult(intent, DELETE_PIC);
	}

	/**
	 * Clears the image of the page on screen: the temporary Uri and path, the question's stored
	 * path, the uploaded document, and the preview.
	 */
	public void delete_pic() {
		imageUri = null;
		pic_path = null;
		int position = viewPager.getCurrentItem();
		View pointView = viewPager.findViewWithTag(position);

		ImageView comment_pic = (ImageView) pointView.findViewById(R.id.comment_pic);
		Button delete = (Button) pointView.findViewById(R.id.delete);
		// An empty path makes the next image tap open the picker again.
		pathList.set(position, "");
		// The document lives on the first answer entry, the same one upFile writes.
		answerList.get(position).getPaperStudentAnswerList().get(0).setDocument(null);
		
		comment_pic.setImageResource(R.mipmap.dash_frame);
		delete.setVisibility(View.GONE);
	}

	private void add_pic_dialog() {
		// The dialog is built and shown on first use; after that the same instance is shown again.
		if (dialog == null) {
			init_pic_dialog();
		} else {
			dialog.show();
		}
	}

	private void init_pic_dialog() {
		// A full-width sheet anchored at the bottom of the screen, dismissed by tapping outside or
		// pressing back.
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
				// 取消按钮事件
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// item_1 opens the camera and item_0 opens the album; each also closes the sheet.
		view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				take_pic();
				// 关闭对话框
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose_pic();
				// 关闭对话框
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Uploads the picked image and stores the server path as the current question's document.
	 */
	private void upFile() {
		// Only the path just set by setImage is uploaded.
		if (pic_path != null) {
			List<String> list = new ArrayList<>();
			list.add(pic_path);

			showProgress();
			RequestDemo.upLoadFile(this, list, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// An upload failure hides the progress and says so; the image stays shown locally.
					cancelProgressAndToast("上传图片失败");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The reply body is parsed as a list of stored paths; only the first one is
					// used.
					String path = response.body().string();
					FileStrReslut fileIntegerResult = new FileStrReslut();
					fileIntegerResult = ObjectMapperFactory.getInstance().readValue(path, FileStrReslut.class);
					if (fileIntegerResult.isSuccess() == true) {
						List<String> pathList = fileIntegerResult.getObj();

						// The question comes from the page shown when the reply arrives, and the
						// path is written into its first answer entry, so submitPaper sends it as
						// the document.
						answerList.get(viewPager.getCurrentItem()).getPaperStudentAnswerList().get(0).setDocument(pathList.get(0));
						cancelProgress();
					} else {
						// On an unsuccessful reply the progress indicator is hidden.
						cancelProgressAndToast("上传图片失败");
					}
				}
			});
		} else {
			// With no path, the progress indicator is shown and no upload is made.
			showProgress();
		}

	}
}
