/*
 * Creates a teaching class for a course from a class name, a semester and a set of teachers. The
 * semester labels and values are loaded from the server when the view is set up and offered in a
 * list dialog. Teachers are picked in ChooseTeachersActivity, which receives the ids already
 * chosen, and the teachers it returns are shown in a grid. On commit, the name, semester and
 * teacher list are checked. They are then sent as one JSON body, and a success closes the screen
 * with a refresh signal.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.SystemDict;
import com.code.education.business.bean.SystemDictResult;
import com.code.education.business.bean.TeachingClassParam;
import com.code.education.business.bean.TeachingTeam;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.center.fragment.adapter.GridAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ListDialogUtil;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.callback.ListDialogListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AddNewClassActivity extends BaseActivity {

    @InjectView(id = R.id.choose_term)
    private TextView choose_term;//选择学期
    @InjectView(id = R.id.class_name)
    private EditText class_name;
    @InjectView(id = R.id.choose_teachers)
    private TextView choose_teachers;
    @InjectView(id = R.id.grid)
    private GridView gridView;
    @InjectView(id = R.id.commit)
    private TextView commit;
    /**
     * The semester dictionary and its labels are filled in the same order, so one dialog position
     * indexes both lists.
     */
    private List<SystemDict> dictList = new ArrayList<>();
    private List<String> strList = new ArrayList<>();
    private CourseInfoVO model;
    private List<UserInfoVO> teachersList = new ArrayList<>();
    /**
     * Semester value sent to the server, taken from the dictionary entry that matches the chosen
     * label.
     */
    private byte term;
    private GridAdapter gridAdapter;
    /**
     * Rebuilt from teachersList on each commit, so it always matches the grid at send time.
     */
    private List<Long> userIds = new ArrayList<>();
    private TeachingClassParam info;

    /**
     * Passes the course under the key "model" and starts for result with request code 9001.
     */
    public static void enterIn(Activity activity, CourseInfoVO model) {
        Intent intent = new Intent(activity, AddNewClassActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_class);
        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void setOnClickListener() {
        choose_term.setOnClickListener(this);
        choose_teachers.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()){
            case R.id.choose_term:
                if(strList!=null) {
                    chooseTerm();
                }
                break;
            case R.id.choose_teachers:
                // Sends the current selection as comma-separated ids, for example ids 3 and 7
                // become "3,7," and then "3,7" once the last comma is removed; an empty selection
                // sends "".
                StringBuilder builder=new StringBuilder();
                if (teachersList.size() != 0) {
                    for (int i = 0; i < teachersList.size(); i++) {
                        builder.append(teachersList.get(i).getId().toString());
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.length()-1);
                }
                ChooseTeachersActivity.enterIn(this,model,builder.toString());
                break;
            case R.id.commit:
                check();
                break;
        }
    }

    @Override
    protected void initView() {
        model= (CourseInfoVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("新建班级");
        // The semester list is requested here so the term dialog has labels; until the response
        // arrives, the dialog shows an empty list.
        getTermList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Teacher selection returns request code 9001 with result code 201904; the returned list is
       // appended to the current selection, and the grid adapter is rebuilt over it.
       if(requestCode==9001&&resultCode==201904){
           teachersList.addAll((List<UserInfoVO>) data.getSerializableExtra("list"));
           gridAdapter=new GridAdapter(this,teachersList);
           gridView.setAdapter(gridAdapter);
       }
    }

    @Override
    protected void reload() {

    }
    private void getTermList() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/querySemesterType")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                SystemDictResult result=new SystemDictResult();
                try {
                    result=ObjectMapperFactory.getInstance().readValue(response,SystemDictResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if(result.isSuccess()){
                            dictList=result.getObj();
                            if(dictList!=null) {
                                // Labels are appended without clearing, in dictionary order,
                                // keeping positions aligned with dictList.
                                for (int i=0;i<dictList.size();i++) {
                                    strList.add(dictList.get(i).getLabel());
                                }
                            }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }

            }

        });
    }
    public void chooseTerm(){
        // A tap sets both the shown label and the byte value from the same position; any indexing
        // error is printed and the dialog still closes.
        ListDialogUtil.showMsgDialog("请选择学期",strList, this, new ListDialogListener() {
            @Override
            public void click(int position) {
                try {
                    choose_term.setText(strList.get(position));
                    term= dictList.get(position).getValue();
                }catch (Exception e){
                    e.printStackTrace();
                }
                ListDialogUtil.dismissDialog();
            }
        },false);
    }
    /**
     * Checks run in order: class name, then semester label, then at least one teacher; the first
     * one that fails shows its prompt and stops.
     */
    public void check(){
        String className=class_name.getText().toString().trim();
        String choose_ter=choose_term.getText().toString().trim();
        if(StringUtil.isNull(className)){
            CommonToast.commonToast(this,"请填写班级名");
            return;
        }
        if(StringUtil.isNull(choose_ter)){
            CommonToast.commonToast(this,"请选择学期");
            return;
        }
        if(teachersList.size()!=0){
            // Clearing first keeps ids from an earlier commit from being sent twice.
            if (userIds.size() != 0) {
                userIds.clear();
            }
            for(UserInfoVO infoVO : teachersList){
                userIds.add(infoVO.getId());
            }
            sendInfo();
        }else{
            CommonToast.commonToast(this,"请选择授课老师");
        }


    }
    /**
     * Builds the class parameters, with one teaching-team entry per selected user id, and posts
     * them as a JSON body with the token in the header.
     */
    private void sendInfo(){
        showProgress();
        info=new TeachingClassParam();
        info.setName(class_name.getText().toString().trim());
        info.setSemester(term);
        info.setCourseId(model.getId());
        List<TeachingTeam> infoList=new ArrayList<>();
        for(int i=0;i<userIds.size();i++){
            TeachingTeam teachingTeam=new TeachingTeam();
            teachingTeam.setUserId(userIds.get(i));
            infoList.add(teachingTeam);
        }
        info.setTeachingTeamList(infoList);
        // If serialization throws, the request is still sent, with an empty string as its body.
        String json = "";
        try {
             json = ObjectMapperFactory.getInstance().writeValueAsString(info);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/addTeachingClass")).post(body).addHeader("token", WorkApplication.getmSpUtil().getToken()).build();

        // The call goes straight through the shared OkHttp client, because the body is raw JSON
        // rather than form parameters.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(AddNewClassActivity.this,e.getMessage());
                cancelProgress();
                Log.e("sss","onFailure");
            }

            @Override
            public void onResponseCall(Call call, final String string) throws IOException {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(string, CommonResult.class);
                    // Every parsed response, success or not, shows its message; only a success
                    // finishes with refresh, so a refused class keeps what was entered.
                    CommonToast.commonToast(AddNewClassActivity.this, commonResult.getMsg());
                    cancelProgress();
                    if (commonResult.isSuccess()) {
                        finishWithNeedRefresh();
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed closes the progress dialog and shows the
                    // exception message, leaving the form in place.
                    e.printStackTrace();
                    cancelProgress();
                    CommonToast.commonToast(AddNewClassActivity.this, e.getMessage());
                }

            }
        });

    }
}
