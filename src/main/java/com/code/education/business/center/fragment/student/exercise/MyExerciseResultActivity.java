/*
 * Shows a student's graded exercise paper, one question per page. The paper comes in as an Intent
 * extra, and initView shows its title and the student's total score. getInfoList then fetches the
 * per-question results; when that list is not empty, initViewPage inflates one result view per
 * supported question type into vl. Those views go to a ViewPager through an adapter that only adds
 * and removes the prebuilt views. currentIndex mirrors the selected page and drives the page label
 * and the previous, next and finish buttons. The answer card screen returns an index to jump to.
 */
package com.code.education.business.center.fragment.student.exercise;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.StudentQuestion;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.test.ResultAnswerCardActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MyExerciseResultActivity extends BaseActivity {
	/**
	 * Read from the "model" extra in initView but not used anywhere else in this class.
	 */
	private TeachingClassVO model;
	@InjectView(id = R.id.viewPager)
	private ViewPager viewPager;
	/**
	 * Zero-based index of the page shown. It is set from the pager after the adapter is built and
	 * again in onPageSelected; the page label always shows it plus one.
	 */
	private int currentIndex = 0;
	private PagerAdapter pagerAdapter;
	/**
	 * Paper summary from the "paper" extra. Its id and paperStudentId are the request parameters,
	 * and its title is reused for the top bar and the answer card.
	 */
	private PaperInfoVO paper;
	/**
	 * Prepended to analysis HTML so WebViews render it at 13px with grey paragraphs.
	 */
	public static final String CSS_STYLE = "<style>* {font-size:13px;line-height:20px;}p {color:#999999;}</style>";
	/**
	 * Same sizing as CSS_STYLE but with orange paragraphs; used for the correct fill-in answers.
	 */
	public static final String CSS_STYLE1 = "<style>* {font-size:13px;line-height:20px;}p {color:#ff9c00;}</style>";
	/**
	 * Pages in the order initViewPage builds them. The adapter serves these exact View objects and
	 * never recreates them.
	 */
	private List<View> vl = new ArrayList<View>();
	@InjectView(id = R.id.next_btn)
	private TextView next_btn;
	@InjectView(id = R.id.last_btn)
	private TextView last_btn;
	@InjectView(id = R.id.score)
	private TextView score;
	@InjectView(id = R.id.total)
	private TextView total;
	@InjectView(id = R.id.end_btn)
	private TextView end_btn;
	@InjectView(id = R.id.page)
	private TextView page;
	@InjectView(id = R.id.answer_card)
	private ImageButton answer_card;
	/**
	 * Replaced with the parsed server list in getInfoList. The same list is sent whole to the
	 * answer card screen.
	 */
	List<StudentQuestion> studentQuestionList = new ArrayList<StudentQuestion>();
	@Override
	protected void initView() {
		showTopBackRefresh();
		// Both extras are cast without a null check, so the caller must supply "paper". The next
		// line dereferences it at once.
		model = (TeachingClassVO)getIntent().getSerializableExtra("model");
		paper= (PaperInfoVO)getIntent().getSerializableExtra("paper");
		showTopTitle(paper.getTitle());
		// The score is shown with trailing zeros trimmed, for example 92.50 becomes 92.5.
		score.setText(subZeroAndDot(String.valueOf(paper.getStudentScore())));
		// Always true here because currentIndex starts at 0, so the previous button starts hidden.
		if (currentIndex==0)
		{
			last_btn.setVisibility(View.GONE);
		}

		// Starts the network load; the pages and the page counter only appear once it succeeds.
		getInfoList();
	}
	
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Full-screen mode is applied before the layout is set, so the layout is inflated
	        // under that window style.
	        CommonStyle.fullScreen(getActivity());
	        setContentView(R.layout.activity_result_stu);
	       
			 

	  }

	@Override
	protected void setOnClickListener() {
		last_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		end_btn.setOnClickListener(this);
		answer_card.setOnClickListener(this);
	}


	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.answer_card:
			// Request code 4 must match the check in onActivityResult, which reads the chosen page
			// back from the "num" extra.
			Intent intent= new Intent(getActivity(), ResultAnswerCardActivity.class);
			intent.putExtra("list", (Serializable)studentQuestionList);
			intent.putExtra("title",paper.getTitle());
			startActivityForResult(intent, 4);
			break;
		case R.id.end_btn:
			// The finish button is only made visible on the last page, or when there is just one
			// page.
			finishWithNeedRefresh();
			break;
		case R.id.last_btn:
			doShowPrevious(v);
			break;
		case R.id.next_btn:
			doShowNext(v);
			break;
		default:
			break;
		}
		
	}
	private void doShowPrevious(View v) {
		// Guards against moving before the first page. The page label is rewritten either way, and
		// the page listener also updates currentIndex when the item changes.
		if (currentIndex > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
		page.setText(String.valueOf(currentIndex+1));
	}
	
	/*下一题*/
	private void doShowNext(View v) {
		// The bound is taken from the question list, not from vl. With an empty list, size minus
		// one is -1, so the toast shows and the pager does not move.
		if( currentIndex >=studentQuestionList.size()-1){
			CommonToast.commonToast(this, "已是最后一题");
		}else{
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
		page.setText(String.valueOf(currentIndex+1));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only answer-card results are handled. The "num" extra is unboxed into the pager index,
		// so it must be present on RESULT_OK.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				Integer num = (Integer) data.getSerializableExtra("num");
				viewPager.setCurrentItem(num, true);
			}
		}
	}
	
	 /**
	  * Trims a decimal string only when a dot appears after the first character. Trailing zeros
	  * are removed first, then a dot left at the end. Examples: "85.0" becomes "85." and then
	  * "85"; "85.50" becomes "85.5"; "100" has no dot and stays "100".
	  */
	 public static String subZeroAndDot(String s){
	        if(s.indexOf(".") > 0){
	            s = s.replaceAll("0+?$", "");//去掉多余的0
	            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
	        }
	        return s;
	    }
	/**
	 * Sends a GET with paperId and paperStudentId as parameters and the stored token as a header.
	 * On success it parses the studentQuestionList entry of the result object into StudentQuestion
	 * beans and builds the pages.
	 */
	private void getInfoList() {
		showProgress();
		Map<String, String> par=new HashMap<>();
		par.put("paperId",String.valueOf(paper.getId()));
		par.put("paperStudentId",String.valueOf(paper.getPaperStudentId()));
		OkHttpUtils.get()
		.url(BaseUrl.getUrl("/myTeachingPaperAndExamination/modifiedPaperView"))
		.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(par)
		.build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				// Network failure only shows the exception message, so no pages are built and the
				// page counter stays empty.
				CommonToast.commonToast(getActivity(), e.getMessage());
				cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int id) {
				CommonResult result = new CommonResult();
				try {
					 result = ObjectMapperFactory.getInstance().readValue(
							response, CommonResult.class);
					if (result.isSuccess()) {

						// obj is assumed to be a map that holds a "studentQuestionList" list. A
						// different shape throws, and the outer catch reports it as a load
						// failure.
						Map<String, Object> map = (Map<String, Object>) result
								.getObj();
						List<Object> objects=(List<Object>) map.get("studentQuestionList");
						Gson gson=new Gson();
						// The generic list is written back to JSON with Gson and reread as a
						// JSONArray, because parseCommenListInfo takes a JSONArray. If that parse
						// fails, array stays null and is passed on as is.
						String strJson=gson.toJson(objects);
						JSONArray array=null;
						try {
							array =new JSONArray(strJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						studentQuestionList =ObjectMapperFactory.parseCommenListInfo(array, StudentQuestion.class);
						// A null or empty list builds nothing and leaves the pager without an
						// adapter. The labels are set after initViewPage, and total counts
						// questions rather than built pages.
						if (studentQuestionList !=null && studentQuestionList.size() !=0) {
							initViewPage();
							page.setText(String.valueOf(currentIndex+1));
							total.setText("/"+String.valueOf(studentQuestionList.size()));
						}

					}else {
						// A server-side failure shows the server's message. The progress dialog is
						// cancelled here and again after the try block.
						CommonToast.commonToast(MyExerciseResultActivity.this,result.getMsg());
						cancelProgress();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or rendering exception, including those thrown inside
					// initViewPage, ends up in this single generic message.
					CommonToast.commonToast(getActivity(), "数据加载失败");
				}
				// Runs on every path of the response callback, so the progress dialog closes
				// whether the data loaded or not.
				cancelProgress();
			}
		});
		
	}

	/**
	 * 修改富文本参数
	 * @param tm
	 */
	private void setStyte(WebView tm) {
		// Content is loaded as raw HTML strings, so the encoding is fixed to UTF-8. Network images
		// are allowed and, from Lollipop on, so is mixed http and https content.
		tm.getSettings().setDefaultTextEncodingName("UTF-8");
		tm.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tm.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		tm.getSettings().setBlockNetworkImage(false);
		// The view does not act as a scroll container and shows no scrollbars, so it sits inside
		// the page's own scrolling layout.
		tm.setScrollContainer(false);
		tm.setHorizontalScrollBarEnabled(false);
		tm.setVerticalScrollBarEnabled(false);

	}
	@TargetApi(Build.VERSION_CODES.N)
	private void initViewPage() {
		if (studentQuestionList !=null && studentQuestionList.size()>0) {
			for(int j=0 ;j<studentQuestionList.size();j++)
			{
				switch (studentQuestionList.get(j).getQuestionType())
{
				case 1:
					final View single = LayoutInflater.from(getActivity()).inflate(
							R.layout.single_choice_question_result, null);
					final WebView tm2=(WebView)single.findViewById(R.id.tm);
					final ImageView isRight=(ImageView)single.findViewById(R.id.isRight);
					final TextView real_score=(TextView)single.findViewById(R.id.real_score);
					final TextView score=(TextView)single.findViewById(R.id.score);
					// longValue drops any fraction before the BigDecimal is made, so the rounding
					// never applies: a score of 4.7 shows as 4. score shows the question's score
					// and real_score shows its point value.
					score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getScore().longValue())
							.setScale(0,BigDecimal.ROUND_HALF_UP)));
					real_score.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getPoint().longValue())
							.setScale(0,BigDecimal.ROUND_HALF_UP)));
					final LinearLayout dt=(LinearLayout)single.findViewById(R.id.details_layout);
					final WebView jx1=(WebView)single.findViewById(R.id.jx);
					setStyte(tm2);
					setStyte(jx1);
					tm2.loadDataWithBaseURL(null, studentQuestionList.get(j).getStem(), "text/html", "UTF-8",
							null);
					jx1.loadDataWithBaseURL(null, studentQuestionList.get(j).getAnalysis(), "text/html", "UTF-8",
							null);
					// One row per option. The size call has no null check here, unlike the answer
					// loop further down.
					for (int i = 0; i < studentQuestionList.get(j).getQuestionDetail().size(); i++) {
						final View subItemView = LayoutInflater.from(getActivity())
								.inflate(R.layout.choice_subitem_layout_stu, null);
						dt.addView(subItemView);
						final CheckBox checkBox = (CheckBox) subItemView
								.findViewById(R.id.indexCode);
						final WebView content = (WebView) subItemView
								.findViewById(R.id.content);
						setStyte(content);
						// Inside the loop the stem is reloaded for every option, and the analysis
						// is reloaded with CSS_STYLE. With at least one option the styled analysis
						// replaces the plain load above; with no options it stays unstyled.
						tm2.loadDataWithBaseURL(null, studentQuestionList.get(j).getStem(), "text/html", "UTF-8",
								null);
						if(studentQuestionList.get(j).getAnalysis() != null) {
							jx1.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(j).getAnalysis(), "text/html", "UTF-8",
									null);
						}
						if (studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode() !=null) {
							checkBox.setHint(studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode());
							// Any option the student selected gets the filled background and white
							// label, right or wrong. A correct option the student missed gets the
							// outline background and black label. An unselected wrong option keeps
							// the layout's default look.
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect() && studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect()) {
								checkBox.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
								checkBox.setHintTextColor(getResources().getColor(R.color.white));
							}else if(studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect() && studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect() == false) {
								checkBox.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
								checkBox.setHintTextColor(getResources().getColor(R.color.white));
							}else if(studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect() == false && studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect()  ) {
								checkBox.setBackground(getResources().getDrawable(R.mipmap.unselected_notes));
								checkBox.setHintTextColor(getResources().getColor(R.color.black));
							}
							// Options are display only, so taps cannot change what is shown.
							checkBox.setClickable(false);
						}
						if (studentQuestionList.get(j).getQuestionDetail().get(i).getContent()!=null) {

							content.loadDataWithBaseURL(null, studentQuestionList.get(j).getQuestionDetail().get(i).getContent(), "text/html", "UTF-8",
									null);
						}
						
						
					}
					//题目是否正确的逻辑 
					if (studentQuestionList.get(j).getIsCorrect()) {
						isRight.setBackground(getResources().getDrawable(R.mipmap.right_answers));
					}else {
						isRight.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
					}
					final  LinearLayout details_CKDN=(LinearLayout)single.findViewById(R.id.details_CKDN);
					if (studentQuestionList.get(j).getQuestionDetail() !=null) {
						// Lists the label of every option marked correct, one row each. A question
						// with two correct options shows two rows.
						for (int i = 0; i < studentQuestionList.get(j).getQuestionDetail().size(); i++) {
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect()) {

								final View ckdn_view=LayoutInflater.from(getActivity())
										.inflate(R.layout.dxtckdn_layout, null);
								final  TextView content =(TextView)ckdn_view.findViewById(R.id.content);
								details_CKDN.addView(ckdn_view);
								content.setText(studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode());
							}
						}
					}


					vl.add(single);
					
					break;
				case 2:
					final View multiple = LayoutInflater.from(getActivity()).inflate(
							R.layout.multiple_choice_question_result, null);
					final TextView real_score2=(TextView)multiple.findViewById(R.id.real_score);
					final TextView score2=(TextView)multiple.findViewById(R.id.score);
					final WebView tm3=(WebView)multiple.findViewById(R.id.tm);
					// Unlike the single-choice case, the analysis is loaded once here with
					// CSS_STYLE, and only when it is not null.
					setStyte(tm3);
					final ImageView isRight2=(ImageView)multiple.findViewById(R.id.isRight);
					final LinearLayout dt2=(LinearLayout)multiple.findViewById(R.id.details_layout);
					final WebView jx2=(WebView)multiple.findViewById(R.id.jx);
					setStyte(jx2);
					score2.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getScore().longValue())
							.setScale(0, BigDecimal.ROUND_HALF_UP)));
					real_score2.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getPoint().longValue())
							.setScale(0, BigDecimal.ROUND_HALF_UP)));
					tm3.loadDataWithBaseURL(null, studentQuestionList.get(j).getStem(), "text/html", "UTF-8",
							null);
					if(studentQuestionList.get(j).getAnalysis() != null) {
						jx2.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(j).getAnalysis(), "text/html", "UTF-8",
								null);
					}
					if (studentQuestionList.get(j).getIsCorrect()) {
						isRight2.setBackground(getResources().getDrawable(R.mipmap.right_answers));
					}else {
						isRight2.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
					}
					for (int i = 0; i < studentQuestionList.get(j).getQuestionDetail().size(); i++) {
						final View subItemView = LayoutInflater.from(getActivity())
								.inflate(R.layout.multiple_choice_subitem_layout_stu, null);
						dt2.addView(subItemView);
						final CheckBox checkBox = (CheckBox) subItemView
								.findViewById(R.id.indexCode);
						final WebView content = (WebView) subItemView
								.findViewById(R.id.content);

						if (studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode()!=null) {
							checkBox.setHint(studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode());
							checkBox.setClickable(false);
							// Same three-way colouring as single choice, but with the
							// multiple-choice backgrounds. Each option WebView is only configured
							// and loaded when it has content.
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect() && studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect()) {
								checkBox.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
								checkBox.setHintTextColor(getResources().getColor(R.color.white));
							}else if(studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect() && studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect() == false) {
								checkBox.setBackground(getResources().getDrawable(R.mipmap.duoxuan_cb_bgk));
								checkBox.setHintTextColor(getResources().getColor(R.color.white));
							}else if(studentQuestionList.get(j).getQuestionDetail().get(i).getIsStuSelect() == false && studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect()  ) {
								checkBox.setBackground(getResources().getDrawable(R.drawable.multiple_checkbox_bgk_stu));
								checkBox.setHintTextColor(getResources().getColor(R.color.black));
								
							}
						}
						if (studentQuestionList.get(j).getQuestionDetail().get(i).getContent()!=null)
						{
							setStyte(content);
							content.loadDataWithBaseURL(null, studentQuestionList.get(j).getQuestionDetail().get(i).getContent(), "text/html", "UTF-8",
									null);
						}
					}
					final  LinearLayout details_CKDN2=(LinearLayout)multiple.findViewById(R.id.details_CKDN);

					// The correct answer rows are built the same way as for single choice: one row
					// per option flagged correct.
					if (studentQuestionList.get(j).getQuestionDetail() !=null) {
						for (int i = 0; i < studentQuestionList.get(j).getQuestionDetail().size(); i++) {
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getIsCorrect()) {

								final View ckdn_view=LayoutInflater.from(getActivity())
										.inflate(R.layout.dxtckdn_layout, null);
								final  TextView content =(TextView)ckdn_view.findViewById(R.id.content);
								details_CKDN2.addView(ckdn_view);
								content.setText(studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode());
							}
						}
					}


					vl.add(multiple);
					break;
					
				case 3:
					final View judgement = LayoutInflater.from(getActivity()).inflate(
							R.layout.judgement_question_result, null);
					final TextView real_score3=(TextView)judgement.findViewById(R.id.real_score);
					final TextView score3=(TextView)judgement.findViewById(R.id.score);
					final WebView tm4=(WebView)judgement.findViewById(R.id.tm);
					final TextView dn=(TextView)judgement.findViewById(R.id.dn);
					final ImageView isRight3=(ImageView)judgement.findViewById(R.id.isRight);
					setStyte(tm4);
					final CheckBox cb1 = (CheckBox) judgement
							.findViewById(R.id.cb1);
					final CheckBox cb2 = (CheckBox) judgement
							.findViewById(R.id.cb2);
					// The two answer boxes are display only. cb1 is highlighted for one literal
					// answer label and cb2 for the other.
					cb1.setClickable(false);
					cb2.setClickable(false);
					final WebView jx3 = (WebView) judgement
							.findViewById(R.id.jx);
					setStyte(jx3);
					if (studentQuestionList.get(j).getIsCorrect()) {
						isRight3.setBackground(getResources().getDrawable(R.mipmap.right_answers));
					}else {
						isRight3.setBackground(getResources().getDrawable(R.mipmap.wrong_answer));
					}
					// Every detail row with a student answer is checked in order. A later row can
					// highlight the other box as well, but nothing here clears an earlier
					// highlight.
					if (studentQuestionList.get(j).getQuestionDetail() !=null &&studentQuestionList.get(j).getQuestionDetail().size() != 0 ) {
						for (int i = 0; i < studentQuestionList.get(j).getQuestionDetail().size(); i++) 
						{
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getStuIndexCode() != null) {
								if (studentQuestionList.get(j).getQuestionDetail().get(i).getStuIndexCode().equals("正确")) {
									cb1.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
									cb1.setHintTextColor(getResources().getColor(R.color.white));
								}else if (studentQuestionList.get(j).getQuestionDetail().get(i).getStuIndexCode().equals("错误"))
								{
									cb2.setBackground(getResources().getDrawable(R.mipmap.dxtc_bgk));
									cb2.setHintTextColor(getResources().getColor(R.color.white));
								}
							}
							
						}
					
					}
					LinearLayout details_CKDN3=(LinearLayout)judgement.findViewById(R.id.details_CKDN);
					// Only the first detail's label is shown as the correct answer, so a true or
					// false question is expected to carry its answer in detail 0.
					if (studentQuestionList.get(j).getQuestionDetail() != null &&studentQuestionList.get(j).getQuestionDetail().size() != 0)
					{
						final View ckdn_view=LayoutInflater.from(getActivity())
								.inflate(R.layout.dxtckdn_layout, null);
						final  TextView content =(TextView)ckdn_view.findViewById(R.id.content);
						details_CKDN3.addView(ckdn_view);
						content.setText(studentQuestionList.get(j).getQuestionDetail().get(0).getIndexCode());
						
					}
				
					score3.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getScore().longValue())
							.setScale(0,BigDecimal.ROUND_HALF_UP)));
					real_score3.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getPoint().longValue())
							.setScale(0,BigDecimal.ROUND_HALF_UP)));
					tm4.loadDataWithBaseURL(null, studentQuestionList.get(j).getStem(), "text/html", "UTF-8",
							null);
					if(studentQuestionList.get(j).getAnalysis() != null) {
						jx3.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(j).getAnalysis(), "text/html", "UTF-8",
								null);
					}
					vl.add(judgement);
					break;
					
				case 4:
					final View fill = LayoutInflater.from(getActivity()).inflate(
							R.layout.fill_in_the_blanks_question_result, null);
					final TextView real_score4=(TextView)fill.findViewById(R.id.real_score);
					final TextView score4=(TextView)fill.findViewById(R.id.score);
					final WebView tm5=(WebView)fill.findViewById(R.id.tm);
					final WebView jx4=(WebView)fill.findViewById(R.id.jx);
					final TextView comment=(TextView)fill.findViewById(R.id.teacher_comment);
					
					// Analysis and answer WebViews in fill-in questions render text at 80 percent.
					jx4.getSettings().setTextZoom(80);
					setStyte(tm5);setStyte(jx4);
					final LinearLayout xsdn=(LinearLayout)fill.findViewById(R.id.xsdn_layout);
					final LinearLayout dt4=(LinearLayout)fill.findViewById(R.id.details_layout);

					// First pass: the student's blank labels and answers go into xsdn_layout as
					// plain HTML, one row per blank.
					if (studentQuestionList.get(j).getQuestionDetail() !=null &&studentQuestionList.get(j).getQuestionDetail().size() != 0) {
						for (int i = 0 ;i<studentQuestionList.get(j).getQuestionDetail().size(); i++) {
							final View filldt = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
							xsdn.addView(filldt);
							final WebView indexCode=(WebView)filldt.findViewById(R.id.indexCode);
							final WebView content=(WebView)filldt.findViewById(R.id.content);
							setStyte(content);
							indexCode.getSettings().setTextZoom(80);
							content.getSettings().setTextZoom(80);
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getStuIndexCode() !=null) {
								indexCode.loadDataWithBaseURL(null, studentQuestionList.get(j).getQuestionDetail().get(i).getStuIndexCode(), "text/html", "UTF-8", null);
							}
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getStuAnswer() !=null) {
								content.loadDataWithBaseURL(null, studentQuestionList.get(j).getQuestionDetail().get(i).getStuAnswer(), "text/html", "UTF-8", null);
							}

						}
					}
					
					// Second pass over the same details: the correct labels and answers go into
					// details_layout, prefixed with the orange CSS_STYLE1.
					if (studentQuestionList.get(j).getQuestionDetail() !=null &&studentQuestionList.get(j).getQuestionDetail().size() != 0) {
						for (int i = 0 ;i<studentQuestionList.get(j).getQuestionDetail().size(); i++) {
							final View filldt = LayoutInflater.from(getActivity()).inflate(R.layout.fill_webview_subitem_stu, null);
							dt4.addView(filldt);
							final WebView indexCode=(WebView)filldt.findViewById(R.id.indexCode);
							final WebView content=(WebView)filldt.findViewById(R.id.content);
							setStyte(content);
							indexCode.getSettings().setTextZoom(80);
							content.getSettings().setTextZoom(80);
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode() !=null) {
								indexCode.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(j).getQuestionDetail().get(i).getIndexCode(), "text/html", "UTF-8", null);
							}
							if (studentQuestionList.get(j).getQuestionDetail().get(i).getAnswer()!=null) {
								content.loadDataWithBaseURL(null, CSS_STYLE1 + studentQuestionList.get(j).getQuestionDetail().get(i).getAnswer(), "text/html", "UTF-8", null);
							}

						}
					}
				
					// A null or empty teacher comment falls back to a fixed placeholder text.
					if (studentQuestionList.get(j).getTeacherComment() !=null && !"".equals(studentQuestionList.get(j).getTeacherComment()))
					{
						comment.setText(studentQuestionList.get(j).getTeacherComment());
					}else {
						comment.setText("略");
					}
					
					score4.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getScore().longValue())
							.setScale(0, BigDecimal.ROUND_HALF_UP)));
					real_score4.setText(String.valueOf(new BigDecimal(studentQuestionList.get(j).getPoint().longValue())
							.setScale(0, BigDecimal.ROUND_HALF_UP)));
					tm5.loadDataWithBaseURL(null, studentQuestionList.get(j).getStem(), "text/html", "UTF-8",
							null);
					if(studentQuestionList.get(j).getAnalysis() != null) {
						jx4.loadDataWithBaseURL(null, CSS_STYLE + studentQuestionList.get(j).getAnalysis(), "text/html", "UTF-8",
								null);
					}
					
					vl.add(fill);
					break;

				}
			}
			
		}

		// The adapter serves the prebuilt views from vl by position. destroyItem only detaches a
		// view, so returning to a page reattaches the same instance with its loaded content.
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return vl.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container,
					final int position) {
				View v = vl.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(vl.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are matched by identity, because instantiateItem returns the view itself
				// as the key.
				return arg0 == arg1;
			}
		};
		// Read before the adapter is set, so on a first build this is 0.
		currentIndex=viewPager.getCurrentItem();
		page.setText(String.valueOf(currentIndex+1));
		// On the first of several pages only the previous button is hidden. With exactly one page,
		// previous and next are hidden and finish is shown, since onPageSelected will not fire to
		// do it.
		if (currentIndex==0 && vl.size()>1 ) {
			last_btn.setVisibility(View.GONE);
		}else 
		{
			// Only reachable when vl has at most one page. With an empty vl the index -1 never
			// equals 0, so nothing changes.
			if (currentIndex==0 && currentIndex==vl.size()-1)
			{
				last_btn.setVisibility(View.GONE);
				next_btn.setVisibility(View.GONE);
				end_btn.setVisibility(View.VISIBLE);
			}
			
		}
		// The page change listener is added after the adapter is set, so it only reacts to later
		// selections, such as swipes, button taps or an answer-card jump.
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("tag", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("tag", arg0 + "");
			}

			@Override
			public void onPageSelected(int arg0) {
				// Every page change goes through here, which keeps currentIndex, the page label
				// and the button visibility in step.
				currentIndex=viewPager.getCurrentItem();
				page.setText(String.valueOf(currentIndex+1));
				// The previous button is hidden only on the first page.
				if (currentIndex==0) {
					last_btn.setVisibility(View.GONE);
				}else 
				{
					last_btn.setVisibility(View.VISIBLE);
				}
				// Next is swapped for finish on the last page, and back on every other page.
				if (currentIndex==vl.size()-1)
				{
					next_btn.setVisibility(View.GONE);
					end_btn.setVisibility(View.VISIBLE);
				}else
				{
					next_btn.setVisibility(View.VISIBLE);
					end_btn.setVisibility(View.GONE);
				}
			}

		});

	}
	

	@Override
	protected void reload() {
		
	}

}
