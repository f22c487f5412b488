/*
 * Shows the class an invite code points to and lets the user join it. initView reads the "code"
 * extra and getClassInfo fetches the class for it. A successful reply fills the course title,
 * class name, cover image, first principal's name and button label, and stores teachingClassVO.
 * Until that object exists the join button does nothing; afterwards joinState 1 or null joins and
 * 2 enters the class directly. joinClass posts the class id and, when the server returns true,
 * opens CourseTeachingClassActivity and finishes this screen.
 */
package com.code.education.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CoursePrincipalVO;
import com.code.education.business.bean.RequestJson;
import com.code.education.business.bean.TeachingClassResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.CourseTeachingClassActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class JoinClassByInviteCodeActivity extends BaseActivity {
    @InjectView(id = R.id.join)
    private Button join;
    @InjectView(id = R.id.image)
    private RoundAngleImageView image;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.className)
    private TextView className;
    @InjectView(id = R.id.teacherName)
    private TextView teacherName;
    /**
     * code comes from the launching intent; teachingClassVO stays null until getClassInfo
     * succeeds, and the join button checks it.
     */
    private String code;
    private TeachingClassVO teachingClassVO;
    /**
     * context is this activity, captured in initView, and is cast to Activity when opening the
     * class.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class_by_invite_code);
        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void setOnClickListener() {
        join.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.join:
               // Taps before the class info arrives, or after fetching it failed, are ignored.
               if(teachingClassVO==null){
                   break;
               }
               // joinState 1 joins and 2 enters the class directly; 3 or any other value does
               // nothing, and null is handled like 1.
               if(teachingClassVO.getJoinState()!=null){
                   if(teachingClassVO.getJoinState()==1) {
                       joinClass();
                   }else if(teachingClassVO.getJoinState()==2){
                       CourseTeachingClassActivity.enterIn((Activity) context, teachingClassVO);
                   }
               }else {
                   joinClass();
               }


                break;
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        showTopBack();
        context=getActivity();
        // code must be set before getClassInfo, which sends it as inviteQrCodeText.
        code=getIntent().getStringExtra("code");
        getClassInfo();
    }
    private void getClassInfo(){
        Map<String,String> params=new HashMap<>();
        // The token is sent both as a query parameter and as a header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("inviteQrCodeText",code);
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/homePage/queryClassInfoByInviteCode")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }
            @Override
            public void onResponseCall(String response, int id) {
                TeachingClassResult teachingClassResult=new TeachingClassResult();
                try {
                    teachingClassResult = ObjectMapperFactory.getInstance()
                            .readValue(response, TeachingClassResult.class);
                    // The screen and teachingClassVO change only when isSuccess is true and obj is
                    // non-null; otherwise the server's msg is toasted and the previous state
                    // remains.
                    if(teachingClassResult.isSuccess()&&teachingClassResult.getObj()!=null){
                        teachingClassVO=teachingClassResult.getObj();
                        title.setText(teachingClassVO.getCourseName());
                        className.setText(teachingClassVO.getName());
                        // Cover image URL is the global image prefix followed by preimage.
                        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +
                                teachingClassVO.getPreimage(), image);
                        if(teachingClassVO.getCoursePrincipalVOList()!=null&&teachingClassVO.getCoursePrincipalVOList().size()>0){
                            List<CoursePrincipalVO> principals=teachingClassVO.getCoursePrincipalVOList();
                            // Only the first principal's name is shown, and only when the list is
                            // non-empty.
                            teacherName.setText(principals.get(0).getPrincipalName());
                        }
                        if(teachingClassVO.getJoinState()!=null){
                            // The state is unboxed to a byte; values other than 1 to 3 leave the
                            // button's label unchanged, while null gets the same label as state 1.
                            byte state=teachingClassVO.getJoinState();
                            switch (state){
                                case 1:
                                    join.setText("加入学习");
                                    break;
                                case 2:
                                    join.setText("继续学习");
                                    break;
                                case 3:
                                    join.setText("审核中");
                                    break;
                            }
                        }else {
                            join.setText("加入学习");
                        }
                    }else {
                        CommonToast.commonToast(getActivity(),teachingClassResult.getMsg());
                    }
                } catch (Exception e) {
                    // Parse or UI exceptions are only printed, so a malformed reply gives the user
                    // no feedback.
                    e.printStackTrace();
                }
            }
        });
    }
    private void joinClass(){
        Map<String,String> params=new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // Requires teachingClassVO.getId() to be non-null; its string form is sent as the classId
        // form field.
        params.put("classId",teachingClassVO.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/app/homePage/joinTeachingClass")).addHeader("token",
                WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        RequestJson requestJson=new RequestJson();
                        try {
                            requestJson = ObjectMapperFactory.getInstance()
                                    .readValue(response, RequestJson.class);
                            // data must be a Boolean: false shows the server message and stays
                            // here, and null throws on unboxing, which the catch below only
                            // prints.
                            if(requestJson.isSuccess()&&(Boolean)requestJson.getData()){
                                CommonToast.commonToast(getActivity(), requestJson.getMsg());
                                // Opening the class and then finishing keeps this screen out of
                                // the back stack.
                                CourseTeachingClassActivity.enterIn((Activity) context, teachingClassVO);
                                JoinClassByInviteCodeActivity.this.finish();
                            }else {
                                CommonToast.commonToast(getActivity(), requestJson.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
