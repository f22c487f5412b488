/*
 * Runs the student side of a pattern sign-in task: the student redraws the nine-grid pattern the
 * teacher set, and may also need to be within a radius of the teacher's chosen location. initView
 * takes the task from the "model" or "info" extra, restores the per-task attempt count from
 * preferences, builds the grid's check mode from the task's pattern and starts location updates.
 * The location listener hands each fix to mHandler, which shows or hides the grid by distance
 * unless querySignRecord has already reported a sign-in. A passed check calls submitMySignInfo,
 * and the success dialog then finishes the activity with a refresh.
 */
package com.code.education.business.center.fragment.student.Classroom.signIn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.code.education.R;
import com.code.education.business.bean.LanclassSignTaskVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.StuSignInListResult;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.EasyGestureLockLayout;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StuReleaseDrawSignInActivity extends BaseActivity{
    /**
     * Gesture grid the student draws on; it is made visible only when a sign-in is allowed, either
     * in range or with no location set.
     */
    @InjectView(id=R.id.layout_parent)
    private EasyGestureLockLayout layout_parent;
    @InjectView(id = R.id.tv_go)
    private TextView tv_go;
    /**
     * Image shown in place of the grid when the student has already signed in or is out of range.
     */
    @InjectView(id = R.id.signed)
    private ImageView signed;
    //老师发布签到任务的model
    private LanclassSignTaskVO model;
    //老师发布签到任务的model
    private LanclassTask info;
    //签到密码
    private String password;
    private Context context;
    /**
     * Pattern digits with the commas removed, for example "159"; initDate builds the check from it
     * and submitMySignInfo sends it as signSort.
     */
    private String str;
    private Dialog dialog;
    // 学生手势尝试次数(需要存sharedPreference)
    private int unlockCount = 0;
    /**
     * Maps a task id string to its attempt count, for example {"42":2}; loaded in initView and
     * written back to preferences on every swipe.
     */
    private JSONObject object = new JSONObject();
    private String jsonString;
    //签到地点的经纬度
    private BigDecimal latitude;
    private BigDecimal longitude;
    //签到距离老师发布签到地点的范围
    private int distance=300;
    /**
     * Sign-in count from stuSignRecord; it stays null until that response arrives, and a value
     * above 0 makes the location handler skip its updates.
     */
    private Long record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_release_draw_sign_in_stu);
        this.context=getActivity();
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        showTopTitle("签到");
        getLocationClientOption();
        // Either extra may be present; every later branch prefers model (id from getId) and falls
        // back to info (id from getTaskId).
        this.model=(LanclassSignTaskVO) getIntent().getSerializableExtra("model");
        this.info=(LanclassTask)getIntent().getSerializableExtra("info");
        querySignRecord();
        try {
            // If the stored JSON has no entry for this task, get throws JSONException, the catch
            // runs and unlockCount stays 0.
            JSONObject jsonObject = new JSONObject(WorkApplication.getmSpUtil().getSignCount());
            object = jsonObject;
            if (model!=null) {
                if (jsonObject.get(String.valueOf(model.getId()))!= null) {
                    unlockCount = jsonObject.getInt(String.valueOf(model.getId()));
                }
            }else{
                if (jsonObject.get(String.valueOf(info.getTaskId()))!= null) {
                    unlockCount = jsonObject.getInt(String.valueOf(info.getTaskId()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(model!=null){
            password=model.getSignSort();
        }else{
            password=info.getSignSort();
        }
        // Must run after password is assigned above, because initDate splits password into grid
        // positions.
        initDate();
        if(model!=null){
            latitude=model.getLatitude();
            longitude=model.getLongitude();
            if(model.getSignRadius()!=null){
                distance=model.getSignRadius();
            }
        }else{
            latitude=info.getLatitude();
            longitude=info.getLongitude();
            if(info.getSignRadius()!=null){
                distance=info.getSignRadius();
            }
        }
       querySignRecord();

        // The repeating runnable starts only when the task has a location; the distance check
        // itself is driven by location fixes, not by this runnable.
        if(latitude!=null && longitude!=null){
            mHandler.post(run);
        }

    }

    /**
     * 学生查询是否已经签到
     */
    private void querySignRecord() {
        // Asks the server whether this student already signed this task and sets the grid and
        // image visibility from the answer.
        showProgress();
        Map<String,String> map=new HashMap<>();
        map.put("token",WorkApplication.getmSpUtil().getToken());
        if(model!=null) {
            map.put("signTaskId", String.valueOf(model.getId()));
        }else{
            map.put("signTaskId", String.valueOf(info.getTaskId()));
        }
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signStudent/stuSignRecord"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), commonResult.getResultCode());
                    if (commonResult.isSuccess()) {
                        record = commonResult.getTotal();
                        // For example, a total of 1 locks the screen into the signed state
                        // whatever the location later reports.
                        if(record!=null && record>0){
                            tv_go.setText("已签到，请勿重复签到");
                            layout_parent.setVisibility(View.GONE);
                            signed.setVisibility(View.VISIBLE);
                        }
                        //未签到且没有设置签到地点时，可以直接进行签到操作
                        else if(latitude==null && longitude==null){
                            layout_parent.setVisibility(View.VISIBLE);
                            signed.setVisibility(View.GONE);
                        }

                    } else {
                        CommonToast.commonToast(StuReleaseDrawSignInActivity.this, commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });

    }

    /**
     * Sends the drawn pattern with the class and task ids; a successful response opens the success
     * dialog, and a server failure only shows its message.
     */
    private void submitMySignInfo() {
        showProgress();
        Map<String,String> map=new HashMap<>();
        map.put("token",WorkApplication.getmSpUtil().getToken());
        if(model!=null) {
            map.put("lanclassId", String.valueOf(model.getLanclassId()));
            map.put("signTaskId", String.valueOf(model.getId()));
        }else{
            map.put("lanclassId", String.valueOf(info.getLanclassId()));
            map.put("signTaskId", String.valueOf(info.getTaskId()));
        }
        map.put("signSort", str);
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signStudent/addStuSign"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                StuSignInListResult commonResult = new StuSignInListResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, StuSignInListResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), commonResult.getResultCode());
                    if (!commonResult.isSuccess()) {
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                    } else {
                        showSignInSuccessDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });

    }

    /**
     * Shows the success dialog; both tapping its item and any other dismissal end in
     * finishWithNeedRefresh through the dismiss listener.
     */
    private void showSignInSuccessDialog() {
        dialog=new Dialog(context,R.style.sign_in_success_dialog);
        Window window=dialog.getWindow();
        window.getAttributes();

        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(context,
                R.layout.dialog_sign_in_sucess, null);
        dialog.setContentView(view);
        dialog.show();
        dialog.setOnDismissListener(listener);

        view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                    finishWithNeedRefresh();
                }

            }
        });
    }
    /**
     * 初始化
     */
    public void initDate() {
        // Callbacks from the gesture grid; the attempt limit is three, checked as unlockCount > 2
        // or < 3.
        EasyGestureLockLayout.GestureEventCallbackAdapter callbackAdapter =new EasyGestureLockLayout.GestureEventCallbackAdapter() {

            @Override
            public void onSwipeFinish(List<Integer> password) {
                // Each finished swipe increments and stores the attempt count, so the limit holds
                // after the activity is reopened; for example, the third swipe makes it 3 and the
                // "attempts used up" toast appears.
                changeNotArrayDateToJson();
                if (unlockCount > 2) {
                    CommonToast.commonToast(StuReleaseDrawSignInActivity.this, "解锁次数已用尽 ");
                }

            }

            @Override
            public void onToast(String message, int color) {
                // Once three attempts are used, the grid's hint messages no longer reach tv_go.
                if (unlockCount < 3) {
                    tv_go.setText(message);
                    if (color != 0)
                        tv_go.setTextColor(color);
                    if (color == 0xffFF3232) {
                        // 密码错误时进行手势密码解锁界面动画
                        ViewCompat.animate(tv_go);
                    }

                }
            }

            @Override
            public void onResetFinish(List<Integer> password) {

            }

            @Override
            public void onCheckFinish(boolean pass) {
                // A passed check submits only while fewer than three attempts are recorded; a
                // failed check shows a toast and nothing is sent.
                if (unlockCount < 3) {
                    if (pass) {
                        submitMySignInfo();

                    } else {
                        CommonToast.commonToast(StuReleaseDrawSignInActivity.this, "签到失败 ");
                    }
                }
            }

            @Override
            public void onSwipeMore() {

                // 手势密码解锁界面放下动画
                ViewCompat.animate(tv_go);
            }

        };

        layout_parent.setGestureFinishedCallback(callbackAdapter);

        // A pattern such as "1,5,9" becomes "159", and each character becomes one grid position,
        // so every position must be a single digit.
        str = password.replace(",", "");
        char array[] = str.toCharArray();

        // 为进入CHECK模式需要设置的密码，用数字来表示九宫格的位置
        List<Integer> input = new ArrayList<>();
        for (int a = 0; a < array.length; a++) {
            input.add(Integer.parseInt(array[a] + ""));
        }

        // Puts the grid into check mode with the expected sequence, for example [1,5,9].
        layout_parent.switchToCheckMode(input, 2);
    }
    /**
     * Dismissal, by any route, closes the activity and asks the previous screen to refresh.
     */
    public DialogInterface.OnDismissListener listener=new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finishWithNeedRefresh();
        }
    };
    /**
     * Increments the count for the current task id and rewrites the whole JSON map into
     * preferences; entries for other tasks are kept as they were loaded into object.
     */
    private void changeNotArrayDateToJson() {
        unlockCount=unlockCount+1;


        try {
            if (model!=null) {
                object.put(String.valueOf(model.getId()), unlockCount);
            }else{
                object.put(String.valueOf(info.getTaskId()), unlockCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonString = null;
        jsonString = object.toString();
        WorkApplication.getmSpUtil().setSignCount(jsonString);

    }

    @Override
    public void onSingleClick(View v) {

    }
    //声明LocationClient类
    private LocationClient client;
    //配置定位SDK的相关信息
    private LocationClientOption mOption;

    /**
     * 签到地点，以及学生位置与签到地点的距离
     */
    private LatLng mDestinationPoint;
    private double mDistance=0;

    /**
     * Configures and starts the location client with bd09ll coordinates and a 2000 ms scan span;
     * because setIsNeedLocationDescribe is called twice, the later value, false, takes effect.
     */
    public void getLocationClientOption() {
        mOption = new LocationClientOption();
        //设置定位模式，有高精度、低功耗、和仅用设备三种定位模式，默认是高精度模式
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的定位结果是百度经纬度，默认是gcj02
        mOption.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间，ms为单位，大于等于1000有效
        mOption.setScanSpan(2000);
        //设置是否需要当前位置的地址信息，默认不需要地址信息
        mOption.setIsNeedAddress(true);
        //设置是否需要位置语义化结果，可以到BDLocation里面得到结果
        mOption.setIsNeedLocationDescribe(true);
        //设置是否需要设备方向结果
        mOption.setNeedDeviceDirect(true);
        //设置是否当gps有效时按照1S/1次频率输出gps结果
        mOption.setLocationNotify(true);
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死
        mOption.setIgnoreKillProcess(true);
        //设置是否需要位置语义化结果，可以得到BDLocation里面得到结果
        mOption.setIsNeedLocationDescribe(false);
        //设置是否需要POI运营数，可以得到附近的标志物，比如ATM机等
        mOption.setIsNeedLocationPoiList(false);
        ////设置是否收集CRASH信息，默认收集
        mOption.SetIgnoreCacheException(false);
        ////设置是否开启gps，默认开启
       mOption.setOpenGps(true);
       ////设置返回的定位结果是否包含高度信息
        mOption.setIsNeedAltitude(false);
        // Registers the listener before start so that the first fix is delivered to mHandler.
        client = new LocationClient(this);
        client.setLocOption(mOption);
        client.registerLocationListener(BDAblistener);
        client.start();//开启定位请求
    }
    /** 监听类，当有定位消息时 */
    private BDAbstractLocationListener BDAblistener = new BDAbstractLocationListener() {
        /** 当定位到自己的位置后会有这个方法的回调 */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Passes the fix to mHandler so that the views are changed on the main thread.
            Message msg = new Message();
            msg.obj = location;
            mHandler.sendMessage(msg);
        }
    };

    /** 定义Handler处理BDlocation的信息 */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Once a sign-in is recorded, fixes are ignored, so the signed state is not
                // overwritten.
                if(record!=null && record>0) return;
                    BDLocation location = (BDLocation) msg.obj;
                LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Throws if the task has no location; the catch below absorbs it, and visibility
                // is then left to querySignRecord.
                mDestinationPoint=new LatLng(latitude.doubleValue(), longitude.doubleValue());
                mDistance = DistanceUtil.getDistance(mDestinationPoint, sourceLatLng);
                // DistanceUtil returns meters; with the default radius of 300, a student 250 m
                // away sees the grid and one 350 m away sees "outside the sign-in range".
                if(mDistance<=distance){
                    layout_parent.setVisibility(View.VISIBLE);
                    signed.setVisibility(View.GONE);
                    tv_go.setText("绘制老师现场传达的图案完成签到");
                }else{
                    layout_parent.setVisibility(View.GONE);
                    signed.setVisibility(View.VISIBLE);
                    tv_go.setText("签到范围外");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 每秒重新投递自身
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms until onDestroy removes it.
            mHandler.postDelayed(run, 1000);
        }
    };

    /**
     * Unregisters the listener and stops the client so that no more fixes reach mHandler, then
     * removes the repeating runnable.
     */
    @Override
    protected void onDestroy() {
        if(BDAblistener!=null){
            client.unRegisterLocationListener(BDAblistener);//注销掉监听
        }

        //停止定位
        if (client != null && client.isStarted()) {

            //停止定位
            client.stop();
        }
        mHandler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void reload() {

    }
}
