/*
 * Lets a teacher change the settings of one published paper for a class and save them to the
 * server. enterIn packs the paper and the class into the intent, and initView reads them back to
 * fill the title, the three switches and the two time views. onCreate wires each switch to a Byte
 * field that holds 1 or 0. Tapping a time view opens a picker, and tapping save runs pubInfo,
 * which posts the switch values and the shown times and finishes the screen on success.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.TimeChoseUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class JobEditActivity extends BaseActivity implements DateTimePickListener {

    /**
     * Paper being edited. Its id is sent as "id" on save, and its values seed the switches and
     * time views in initView.
     */
    private PaperPublishVO model;
    @InjectView(id = R.id.save)
    private TextView save;
    /**
     * Mirrors self_motion_read: 1 when checked, 0 when unchecked, and null until its listener
     * first fires. pubInfo sends it as isManualCompletion and sends 0 for null.
     */
    private Byte read;
    @InjectView(id = R.id.self_motion_read)
    private Switch self_motion_read;
    @InjectView(id = R.id.bother_btn)
    private Switch bother_btn;
    @InjectView(id = R.id.state_btn)
    private Switch state_btn;
    /**
     * Mirrors state_btn the same way and is sent as "state".
     */
    private Byte fogstate;
    /**
     * Mirrors bother_btn and is sent as "answerVisible", so the value read from getAnswerVisible
     * in initView goes back under that key.
     */
    private Byte oneKeyNobother;
    @InjectView(id = R.id.startTime)
    private TextView startTime;
    @InjectView(id = R.id.endTime)
    private TextView endTime;
    /**
     * Class the paper was published to. Its id is sent as objId.
     */
    private TeachingClassVO classVO;
    private String strBeginTime = "";
    private String strEndTime = "";
    private Byte isManualCompletion;
    /**
     * Parser and formatter for inputTimeEndStr, at minute precision.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String formatDate = "yyyy-MM-dd HH:mm";

    /**
     * Starts the editor with request code 9001 for the caller's onActivityResult. Both beans are
     * stored under "model" and "classVO", the keys initView reads back.
     */
    public static void enterIn(Activity mActivity, PaperPublishVO model, TeachingClassVO classVO) {
        Intent intent = new Intent(mActivity, JobEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("classVO", classVO);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_edit);
        CommonStyle.fullScreen(getActivity());

        // Each listener turns its switch state into 1 or 0 in a Byte field, and pubInfo reads
        // these fields rather than the switches.
        state_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    fogstate = 1;
                }else{
                    fogstate = 0;
                }
            }
        });
        //一键免打扰
        bother_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    oneKeyNobother = 1;
                }else{
                    oneKeyNobother = 0;
                }
            }
        });
        //自动标注已看
        self_motion_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    read = 1;
                }else{
                    read = 0;
                }
            }
        });
    }

    @Override
    protected void setOnClickListener() {
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Both pickers are given the current time as a "yyyy-MM-dd HH:mm" string.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm" );
        Date myDate = new Date( );
        int id = v.getId();
        switch (id){
            case R.id.startTime:
                // The start picker also receives endTime, while the end picker below gets null for
                // that argument.
                TimeChoseUtil.showDatePickerDialog(JobEditActivity.this, sdf.format(myDate), startTime, endTime);
                break;
            case R.id.endTime:
                TimeChoseUtil.showDatePickerDialog(JobEditActivity.this, sdf.format(myDate), endTime, null);
                break;
            case R.id.save:
                pubInfo();
                break;
        }
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // Reads the beans stored by enterIn. model must be present, because its name and flags are
        // read straight away.
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        classVO = (TeachingClassVO) getIntent().getSerializableExtra("classVO");
        // 加载数据
        showTopTitle(model.getPaperName());
        if (model.getAnswerVisible()){
            bother_btn.setChecked(true);
        }else {
            bother_btn.setChecked(false);
        }
        if (model.getState()){
            state_btn.setChecked(true);
        }else {
            state_btn.setChecked(false);
        }
        if (model.getIsManualCompletion()){
            self_motion_read.setChecked(true);
        }else {
            self_motion_read.setChecked(false);
        }
        // A null time leaves the view's layout text in place, and pubInfo then sends whatever that
        // text is.
        if (model.getStartTime() != null){
            startTime.setText(DateUtils.formatMinute(model.getStartTime()));
        }
        if (model.getEndTime() != null){
            endTime.setText(DateUtils.formatMinute(model.getEndTime()));
        }
    }

    private int whichone;

    /**
     * Picker callback. It writes the chosen string to the view selected by whichone and keeps a
     * copy in strBeginTime or strEndTime. Any other value of whichone changes nothing.
     */
    @Override
    public void pickOk(String strDate) {
        switch (whichone) {
            case R.id.startTime:
                startTime.setText(strDate);
                strBeginTime=strDate;
                break;
            case R.id.endTime:
                endTime.setText(strDate);
                strEndTime=strDate;
                break;
            default:
                break;
        }
    }


    /**
     * Builds the form for updatePublishPaperInfo from the current screen state and posts it. The
     * token goes both in the form and in a header.
     */
    private void pubInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // Times are sent exactly as displayed, with no parsing and no check that the end follows
        // the start.
        map.put("startTime", startTime.getText().toString());
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("endTime", endTime.getText().toString());
        // A null flag means the switch listener never fired, so 0 is sent.
        if(oneKeyNobother != null){
            map.put("answerVisible",oneKeyNobother.toString());
        }else{
            map.put("answerVisible","0");
        }
        if(fogstate != null){
            map.put("state",fogstate.toString());
        }else{
            map.put("state","0");
        }
        if(read != null){
            map.put("isManualCompletion",read.toString());
        }else{
            map.put("isManualCompletion","0");
        }
        // objType 1 goes with objId, the class id. The ids of model and classVO must be non-null,
        // because toString is called on them.
        map.put("objType", "1");
        map.put("id", model.getId().toString());
        map.put("objId", classVO.getId().toString());

        OkHttpUtils.post().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/updatePublishPaperInfo")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                // A network failure only shows the exception message. The screen stays open, so
                // save can be tapped again.
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String s, int i) {

                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(s, CommonResult.class);

                    // Only a successful result closes the screen. Any other result, or unparseable
                    // JSON, leaves the screen open and shows a toast.
                    if (commonResult.isSuccess()) {
                        CommonToast.commonToast(JobEditActivity.this, commonResult.getMsg());
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(JobEditActivity.this, commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                }
            }
        });
    }
    /**
     * 输入时间动态改变结束时间
     *
     * @param text
     */
    public void inputTimeEndStr(String text, TextView timeEnd) {
        // Puts the time one hour after text into timeEnd. For example, 10:15 gives 11:15, and
        // 23:30 gives 00:30 on the next day because the default lenient Calendar carries hour 24
        // into the date.
        Date date2;
        try {
            date2 = df.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date2);
            calendar.set(Calendar.HOUR_OF_DAY,
                    calendar.get(Calendar.HOUR_OF_DAY) + 1);
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 24) {
                calendar.add(Calendar.DATE, 1);
                timeEnd.setText(df.format(calendar.getTime()));
            } else {
                timeEnd.setText(df.format(calendar.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
