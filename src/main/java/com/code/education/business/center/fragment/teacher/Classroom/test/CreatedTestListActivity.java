/*
 * A teacher's screen for building a quiz for one class: questions picked in a question bank come
 * back here, are listed with a check box each, and can be removed, scored, or sent to the server.
 * Two parallel lists carry the state: list holds the questions and check holds one selection flag
 * per question at the same index, and the adapter is built from both. Each action first rebuilds
 * newList from the checked entries and then works only on that selection. Saving and starting both
 * require every selected question to have a score and the scores to add up to exactly 100 before a
 * paper is posted.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.PaperQuestion;
import com.code.education.business.bean.QuestionInfoVO;
import com.code.education.business.center.fragment.student.studentBean.PaperInfoParam;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.CreatedTestListAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CreatedTestListActivity extends BaseActivity {
    @InjectView(id = R.id.choose_all)
    private LinearLayout choose_all;
    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;
    @InjectView(id = R.id.list_view)
    private ListView listView;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.save)
    private TextView save;
    /**
     * Selection flag for the question at the same index in list. The two lists must be grown and
     * shrunk together, or check.get(i) in the action loops can run past the end or flag the wrong
     * question.
     */
    private List<Boolean> check=new ArrayList<>();
    private List<QuestionInfoVO> list = new ArrayList<>();
    /**
     * Checked questions for the current action, cleared and refilled from list and check at the
     * start of each action. The batch score dialog writes points into the questions held here.
     */
    private List<QuestionInfoVO> newList = new ArrayList<>();
    private CreatedTestListAdapter  adapter;
    /**
     * Mirrors the state of the select-all radio button. The choose_all branch flips it and copies
     * the new value into every flag.
     */
    private boolean is_choose_all=false;
    private LanclassInfo model;
    @InjectView(id = R.id.submit)
    private TextView submit;
    StringBuilder sb=new StringBuilder();
    /**
     * Formats the current time for the generated paper title, down to the minute.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    @InjectView(id = R.id.delete)
    private TextView  	delete;
    @InjectView(id = R.id.release)
    private TextView release;
    @InjectView(id = R.id.batch_release)
    private TextView  	batch_release;
    private int page=1;
    /**
     * Passes the class under the extra key "model" and starts this screen for a result with
     * request code 9001. initView and onActivityResult read the class back from that key.
     */
    public static void enterIn(Activity activity,LanclassInfo model){
        Intent intent=new Intent(activity,CreatedTestListActivity.class);
        Bundle b=new Bundle();
        b.putSerializable("model",model);
        intent.putExtras(b);
        activity.startActivityForResult(intent,9001);
    }
    @Override
    protected void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_test_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        choose_all.setOnClickListener(this);
        submit.setOnClickListener(this);
        delete.setOnClickListener(this);
        save.setOnClickListener(this);
        release.setOnClickListener(this);
        batch_release.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            // Joins the ids of every listed question, checked or not, with a comma after each one.
            // For ids 5 and 8 the string is "5,8,". An empty list gives an empty string.
            case R.id.release:
                StringBuilder sb=new StringBuilder();
                if(list.size()!=0){
                    for(int i=0;i<list.size();i++){
                        sb.append(list.get(i).getId().toString());
                        sb.append(",");
                    }

                }
                QuestionBankActivity.enterIn(this,model,sb.toString());
                break;
            case R.id.choose_all:
                // With no questions there is nothing to select, so a toast asks the user to pick
                // from the question bank first.
                if(list.size()==0){
                    CommonToast.commonToast(this,"请先从题库选题");
                    return;
                }
                // Both branches flip the flag and copy it into every selection entry, so a second
                // tap clears everything it selected. Only the radio button's new state differs
                // between them.
                if(is_choose_all){
                    is_choose_all=!is_choose_all;
                    for(int i=0;i<check.size();i++){
                        check.set(i,is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(false);
                }else{
                    is_choose_all=!is_choose_all;
                    for(int i=0;i<check.size();i++){
                        check.set(i,is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(true);
                }
                break;
            case R.id.delete:
                if(newList!=null){
                    newList.clear();
                }
                // Collects the checked questions, then removes every listed question whose id
                // matches one of them, together with its selection flag.
                for(int i=0;i<list.size();i++){
                    if(check!=null){
                        if(check.get(i)){
                            newList.add(list.get(i));
                        }
                    }
                }
                if(newList!=null&&newList.size()>0){
                    for (int i=0;i<newList.size();i++){
                        for(int j=0;j<list.size();j++){
                            if(newList.get(i).getId().equals(list.get(j).getId())){
                                list.remove(list.get(j));
                                check.remove(check.get(j));
                            }
                        }
                    }
                    // Once nothing is left, select-all is reset so the button does not stay on for
                    // an empty list.
                    if(list.size()==0){
                        is_choose_all=false;
                        btn_choose_all.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // Nothing checked: the user is told to select the questions to delete, and
                    // nothing changes.
                    CommonToast.commonToast(this,"请选择删除的试题");
                    return;
                }
                break;
            case R.id.save:
                if(newList!=null){
                    newList.clear();
                }
                for(int i=0;i<list.size();i++){
                    if(check!=null){
                        if(check.get(i)){
                            newList.add(list.get(i));
                        }
                    }
                }
                // Adds up the points of the checked questions. The first one without a score stops
                // the action, and the toast gives its 1-based position within the selection, not
                // within the whole list.
                BigDecimal sum=BigDecimal.ZERO;
                if(newList!=null&&newList.size()>0){
                    for (int i=0;i<newList.size();i++){
                        if (newList.get(i).getPoint()==null){
                            CommonToast.commonToast(this,"选中的第"+(i+1)+"道题还未设置分数");
                            return;
                        }
                        sum=sum.add(newList.get(i).getPoint());
                    }
                    // compareTo ignores scale, so 100 and 100.0 both pass. For example, scores of
                    // 30, 30 and 40 pass, while 30, 30 and 30 give 90 and are rejected.
                    if(sum.compareTo(new BigDecimal(100))!=0){
                        CommonToast.commonToast(this,"设置试题的总分应为100分");
                        return;
                    }
                    // Posts the selection to the createExam endpoint.
                    createdExam(newList);
                }else{
                    CommonToast.commonToast(this,"还未选择需要发布的试题");
                    return;
                }
                break;
            // Runs the same score checks as save, then calls submit, which posts to the startExam
            // endpoint.
            case R.id.submit:
                if(newList!=null){
                    newList.clear();
                }
                for(int i=0;i<list.size();i++){
                    if(check!=null){
                        if(check.get(i)){
                            newList.add(list.get(i));
                        }
                    }
                }
                BigDecimal total=BigDecimal.ZERO;
                if(newList!=null&&newList.size()>0){
                    for (int i=0;i<newList.size();i++){
                        if (newList.get(i).getPoint()==null){
                            CommonToast.commonToast(this,"选中的第"+(i+1)+"道题还未设置分数");
                            return;
                        }
                        total=total.add(newList.get(i).getPoint());
                    }
                    if(total.compareTo(new BigDecimal(100))!=0){
                        CommonToast.commonToast(this,"设置试题的总分应为100分");
                        return;
                    }
                    submit(newList);
                }else{
                    CommonToast.commonToast(this,"还未选择需要发布的试题");
                    return;
                }
                break;
            case R.id.batch_release:
                if(newList!=null){
                    newList.clear();
                }
                for(int i=0;i<list.size();i++){
                    if(check!=null){
                        if(check.get(i)){
                            newList.add(list.get(i));
                        }
                    }
                }
                // The score dialog is shown only when something is checked, because it writes the
                // entered score into newList.
                if(newList!=null&&newList.size()>0){
                    showPopMenu();
                }else{
                    CommonToast.commonToast(this,"还未选择需要发布的试题");
                    return;
                }
                break;
        }

    }

    @Override
    protected void initView() {
        // Reads the class passed by enterIn. Its id becomes the paper's class id in both requests.
        model= (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("创建测验");
        // Shows either the list or the empty placeholder depending on whether newList holds
        // anything at this point.
        if(newList.size()==0){
            listView.setVisibility(View.GONE);
            notata.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            notata.setVisibility(View.GONE);
        }
    }
    private AlertDialog.Builder builder;
    private View view;
    /**
     * Opens a centred dialog with a transparent background where one score is entered and then
     * applied to every selected question.
     */
    private void showPopMenu() {
        builder =new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view= LayoutInflater.from(this).inflate(R.layout.bulk_rate_dialog, null);
        builder.setView(view);
        builder.create();
        final AlertDialog customAlert= builder.show();
        customAlert.getWindow().setGravity(Gravity.CENTER);// 可以在此设置显示动画
        customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView ok = (TextView) view.findViewById(R.id.ok);
        final EditText message = (EditText) view.findViewById(R.id.message);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customAlert.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored and the dialog stays open. Text that is not a number
                // is ignored the same way.
                if (StringUtil.isNotNull(message.getText().toString())){
                    BigDecimal point;
                    try {
                        // BigDecimal keeps the entered text exactly. Entering "5" with three
                        // questions selected gives each one 5 points, a total of 15, which save
                        // and submit would then reject.
                        point=new BigDecimal(message.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    for(int i=0;i<newList.size();i++){
                     newList.get(i).setPoint(point);
                    }
                    // Refreshes the rows so the new scores show, and closes the dialog only after
                    // a valid number has been applied.
                    adapter.notifyDataSetChanged();
                    customAlert.dismiss();
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current list and check each time it is called. An empty list
     * shows the placeholder and leaves the previous adapter unchanged.
     */
    private void initAdapter(){
        if(list.size()!=0){
            listView.setVisibility(View.VISIBLE);
            notata.setVisibility(View.GONE);
            adapter=new CreatedTestListAdapter(this,list,check);
            listView.setAdapter(adapter);
        }else{
            listView.setVisibility(View.GONE);
            notata.setVisibility(View.VISIBLE);
        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results for request code 9001 only. Any other result code is ignored.
        if(requestCode==9001){
            if(resultCode==201906){
                // Result code 201906 carries the picked questions under the extra "newList". They
                // are added after the existing ones, each with a flag of true, so the two lists
                // stay the same length and the new questions start out selected.
                List<Boolean> list2=new ArrayList<>();
                // This local variable hides the newList field, so the field is not changed here.
                List<QuestionInfoVO> newList=new ArrayList<>();
                newList= (List<QuestionInfoVO>) data.getSerializableExtra("newList");
                list.addAll(newList);
                for(int i=0;i<newList.size();i++){
                    list2.add(true);
                }
                check.addAll(list2);
                // Every entry, old or new, is not set to true here, yet select-all is switched on.
                is_choose_all=true;
                btn_choose_all.setChecked(true);
                model= (LanclassInfo) getIntent().getSerializableExtra("model");
                initAdapter();
            }
            // Result code 9001 only rebuilds the adapter and does not change the data.
            if(resultCode==9001){
                initAdapter();
            }

        }
    }


    /**
     * A non-empty list passed in turns select-all off, and an empty one turns it on. Either way
     * the adapter is told to redraw.
     */
    public void isChoose_all(List<Boolean> check){
        if(check.size()!=0){
            is_choose_all=false;
            btn_choose_all.setChecked(false);
        }else{
            is_choose_all=true;
            btn_choose_all.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a paper for the class from the given questions, each carrying only its id and point,
     * with the start time set to now and a title made from the formatted time followed by "的测验".
     * The paper is sent as JSON with the saved token in the "token" header.
     */
    private void createdExam(List<QuestionInfoVO> list){
        showProgress();
        PaperInfoParam paper=new PaperInfoParam();
        paper.setLanclassId(model.getId());
        paper.setIsManualCompletion(true);
        paper.setStartTime(new Date());
        paper.setTitle(sdf.format(new Date())+"的测验");
        List<PaperQuestion> paperQuestionList=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            PaperQuestion paperQuestion=new PaperQuestion();
            paperQuestion.setPoint(list.get(i).getPoint());
            paperQuestion.setQuestionId(list.get(i).getId());
            paperQuestionList.add(paperQuestion);
        }
        paper.setPaperQuestionList(paperQuestionList);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        ObjectMapper mapper = ObjectMapperFactory.getInstance();
        String json="";
        try {
            // If serialization throws, the exception is only printed and the request is still sent
            // with json unchanged.
            json = mapper.writeValueAsString(paper);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/createExam"))
                .post(body)
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .build();
        // The callback runs after the request finishes, so the progress indicator stays up until
        // either method below hides it.
        client.newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(CreatedTestListActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                // A successful result shows a toast and closes the screen with a refresh flag. A
                // failed result shows the server's message and keeps the screen open. Parsing
                // errors are printed only, and the progress indicator is hidden in every case.
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (result.isSuccess()) {
                        CommonToast.commonToast(CreatedTestListActivity.this, "提交成功");
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(CreatedTestListActivity.this, result.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }
    /**
     * Builds and sends the same paper as createdExam, but to the startExam endpoint. Responses and
     * errors are handled the same way.
     */
    private void submit(List<QuestionInfoVO> list){
        showProgress();
        PaperInfoParam paper=new PaperInfoParam();
        paper.setLanclassId(model.getId());
        paper.setIsManualCompletion(true);
        paper.setStartTime(new Date());
        paper.setTitle(sdf.format(new Date())+"的测验");
        List<PaperQuestion> paperQuestionList=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            PaperQuestion paperQuestion=new PaperQuestion();
            paperQuestion.setPoint(list.get(i).getPoint());
            paperQuestion.setQuestionId(list.get(i).getId());
            paperQuestionList.add(paperQuestion);
        }
        paper.setPaperQuestionList(paperQuestionList);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        ObjectMapper mapper = ObjectMapperFactory.getInstance();
        String json="";
        try {
            json = mapper.writeValueAsString(paper);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/startExam"))
                .post(body)
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .build();
        // Network failures show the exception's message and hide the progress indicator. The
        // screen stays open, so the user can try again.
        client.newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(CreatedTestListActivity.this, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (result.isSuccess()) {
                        CommonToast.commonToast(CreatedTestListActivity.this, "提交成功");
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(CreatedTestListActivity.this, result.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }



}
