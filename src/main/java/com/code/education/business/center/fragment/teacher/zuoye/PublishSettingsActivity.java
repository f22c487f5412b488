/*
 * Lets a teacher choose when a paper opens and closes, whether answers are visible, whether
 * completion is manual, and whether it goes to the whole class or one study group, then posts
 * these choices to the server. enterIn passes a PaperInfoVO and a TeachingClassVO as extras.
 * initView reads them, presets both times, makes the class the default target and requests the
 * class's groups so the "release to" dialog has entries. The switch listeners and the dialog
 * handler store their choices in fields, and pubInfo later reads those fields together with the
 * displayed time text. A successful publish closes the screen through finishWithNeedRefresh.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.TeachingGroup;
import com.code.education.business.bean.TeachingGroupListResult;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.utils.TimeChoseUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.ListDialogUtil;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.callback.ListDialogListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/****
 * 作业发布设置
 *
 */
public class PublishSettingsActivity extends BaseActivity implements DateTimePickListener {
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.startTime)
    private TextView startTime;
    @InjectView(id = R.id.endTime)
    private TextView endTime;
    @InjectView(id = R.id.self_motion_read)
    private Switch self_motion_read;
    @InjectView(id = R.id.bother_btn)
    private Switch bother_btn;
    @InjectView(id = R.id.group_name)
    private TextView group_name;
    @InjectView(id = R.id.release_to)
    private LinearLayout release_to;
    /**
     * pickOk branches on this value to decide whether a picked time goes to the start view or the
     * end view.
     */
    private int whichone;
    /**
     * Filled only by pickOk; pubInfo sends the text of the time views, not these strings.
     */
    private String strBeginTime = "";
    private String strEndTime = "";
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String formatDate = "yyyy-MM-dd HH:mm";
    /**
     * Stays null until the answer-visibility switch is first toggled, and then holds 1 or 0;
     * pubInfo sends "0" for null, so an untouched switch counts as off.
     */
    private Byte fogstate;
    /**
     * Same null-then-1/0 rule as fogstate, but for the manual-completion switch.
     */
    private Byte read;
    private PaperInfoVO model;
    private TeachingClassVO classVO;
    /**
     * Groups returned by the server; group i appears as dialog row i+1 because the class entry is
     * placed first in titleList.
     */
    List<TeachingGroup> list = new ArrayList<>();
    /**
     * "1" targets the class, with objId holding the class id; "2" targets a group, with objId
     * holding the group id. It starts at "1" to match the class id that initView puts in objId.
     */
    private String objType = "1";
    private String objId;
    /**
     * Rows shown in the "release to" dialog; it stays empty when the class has no groups.
     */
    private List<String> titleList = new ArrayList<String>();


    /**
     * 进入
     * @param activity
     * @param model
     */
    public static void enterIn(Activity activity, PaperInfoVO model, TeachingClassVO classVO){
        Intent intent = new Intent(activity, PublishSettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putSerializable("classVo",classVO);
        intent.putExtras(bundle);
        // Started for a result with request code 9001, so the caller's onActivityResult can tell
        // when this screen finishes.
        activity.startActivityForResult(intent,9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_settings);
        CommonStyle.fullScreen(getActivity());
        // The checked state becomes the answerVisible value that pubInfo sends: checked is 1,
        // unchecked is 0.
        bother_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    fogstate = 1;

                } else {

                    fogstate = 0;

                }
            }
        });
        // The checked state becomes the isManualCompletion value that pubInfo sends.
        self_motion_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    read = 1;

                } else {

                    read = 0;

                }
            }
        });
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        // All four views share this activity as their listener, so every tap arrives in
        // onSingleClick.
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        save.setOnClickListener(this);
        release_to.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // The current time, formatted as yyyy-MM-dd HH:mm, is the initial value handed to either
        // picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date nowDate = new Date();
        switch (v.getId()) {
            case R.id.startTime:
                // Only the start picker is also given the end-time view; the end picker gets null
                // in that slot.
                TimeChoseUtil.showDatePickerDialog(this, sdf.format(nowDate), startTime, endTime);
                break;
            case R.id.endTime:
                TimeChoseUtil.showDatePickerDialog(this, sdf.format(nowDate), endTime, null);
                break;
            case R.id.save:
                pubInfo();
                break;
            case R.id.release_to:
                // The dialog opens only after getStudyGroups has filled titleList; before that, or
                // when there are no groups, the tap does nothing.
                if(titleList!=null && titleList.size()!=0) {
                    ListDialogUtil.showMsgDialog("", titleList, this, new ListDialogListener() {
                        @Override
                        public void click(int listPos) {

                            try {
                                // Row 0 is the class entry. Group rows are shifted by one, so
                                // tapping row 2 selects list.get(1) and shows its title.
                                if (listPos == 0) {
                                    objType = "1";
                                    objId = classVO.getId().toString();
                                    StringUtil.setTextForView(group_name, "当前班级");
                                } else {
                                    objId = list.get(listPos - 1).getId().toString();
                                    objType = "2";
                                    StringUtil.setTextForView(group_name, list.get(listPos - 1).getTitle());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ListDialogUtil.dismissDialog();
                        }
                    }, false);
                }

                break;
        }
    }

    @Override
    protected void initView() {
        showTopBackRefresh();

        // The extra keys must match the ones written by enterIn. classVO must be present, because
        // its id is read right away.
        model = (PaperInfoVO) getIntent().getSerializableExtra("model");
        classVO = (TeachingClassVO)getIntent().getSerializableExtra("classVo");
        showTopTitle("发布设置");
        // The class is the default target, which matches the initial objType of "1".
        objId = classVO.getId().toString();
        //默认开始时间
        startTime.setText(DateUtils.formatMinute(new Date()));
        //自动默认结束时间
        TimeChoseUtil.inputTimeEndStr(DateUtils.formatMinute(new Date()), endTime);
        //获取班组
        getStudyGroups();
    }

    @Override
    public void pickOk(String time) {
        // The picked string is written to the matching view, and pubInfo reads that view's text.
        switch (whichone) {
            case R.id.startTime:
                startTime.setText(time);
                strBeginTime = time;
                break;
            case R.id.endTime:
                endTime.setText(time);
                strEndTime = time;
                break;
        }
    }

    /**
     * 获得班级班组列表
     */
    private void getStudyGroups() {
        // The class id sent here comes from stored preferences, not from the classVO passed in the
        // intent.
        Map<String, String> map = new HashMap<String, String>();
        //班级id
        map.put("classId", WorkApplication.getmSpUtil().getClassId());
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryGroupListByClassId"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call arg0, Exception arg1, int arg2) {
                        CommonToast.commonToast(PublishSettingsActivity.this.getActivity(), arg1.getMessage());
                    }

                    @Override
                    public void onResponseCall(String arg0, int arg1) {
                        TeachingGroupListResult uResult = new TeachingGroupListResult();
                        try {
                            uResult = ObjectMapperFactory.getInstance().readValue(arg0, TeachingGroupListResult.class);
                            // A result that is not successful is ignored without any message, and
                            // a parse error is only printed.
                            if (uResult.isSuccess()) {
                                list = uResult.getObj();
                                // The class entry is added only when at least one group exists, so
                                // titleList is either empty or has the group count plus one
                                // entries. Each successful response appends to it.
                                if(list.size()!=0){
                                    titleList.add("当前班级");
                                    for(TeachingGroup teachingGroup:list){
                                        titleList.add(teachingGroup.getTitle());
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 发布作业
     */
    private void pubInfo() {
        // Both times are taken from the visible text, so whatever the views show at tap time is
        // what gets published.
        Map<String, String> map = new HashMap<String, String>();
        map.put("startTime", startTime.getText().toString());
        // The token travels both as a form parameter and as a request header.
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("endTime", endTime.getText().toString());
        // A Byte of 1 becomes "1" through string concatenation; null falls back to "0".
        if (fogstate != null) {
            map.put("answerVisible", fogstate + "");
        } else {
            map.put("answerVisible", "0");
        }

        if (read != null) {
            map.put("isManualCompletion", read + "");
        } else {
            map.put("isManualCompletion", "0");
        }
        map.put("objType",objType);
        map.put("paperId", model.getId().toString());
        map.put("objId", objId);
        // classId is always the class's id, while objId can be a group id when objType is "2".
        map.put("classId", classVO.getId().toString());
        OkHttpUtils.post()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/publishPaperInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call arg0, Exception arg1, int arg2) {
                        // A network failure shows the exception message and leaves the screen
                        // open.
                        CommonToast.commonToast(PublishSettingsActivity.this.getActivity(), arg1.getMessage());
                    }

                    @Override
                    public void onResponseCall(String arg0, int arg1) {
                        CommonResult uResult = new CommonResult();
                        try {
                            uResult = ObjectMapperFactory.getInstance().readValue(
                                    arg0, CommonResult.class);
                            // Only a successful result closes the screen. On failure, or on a
                            // parse error, the user stays here and sees a message.
                            if (uResult.isSuccess()) {
                                CommonToast.commonToast(PublishSettingsActivity.this, uResult.getMsg());
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(PublishSettingsActivity.this, uResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(PublishSettingsActivity.this, e.getMessage());
                        }
                    }
                });


    }
}
