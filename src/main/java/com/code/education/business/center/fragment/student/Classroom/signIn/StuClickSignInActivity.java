/*
 * Student sign-in screen for one sign task. The task comes from the intent as either `model` or
 * `info`. It supplies the target coordinates, the radius and the ids sent to the server.
 * `initView` starts a Baidu location client whose fixes are handed to `mHandler`, and it asks the
 * server whether this student has already signed. `mHandler` measures each fix against the target
 * and enables the button only inside the radius, unless `record` shows an existing sign-in.
 * Clicking submits the sign-in, and a success dialog finishes the screen with a refresh flag.
 * `onDestroy` stops the location client and the repeating task.
 */
package com.code.education.business.center.fragment.student.Classroom.signIn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 签到主界面
 */
public class StuClickSignInActivity extends BaseActivity {


    /**
     * Created only after a successful submit; the dismiss handlers check it before dismissing.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Total from the sign-record query; a value above zero means already signed. It stays null
     * until that response arrives, so location fixes handled earlier can still enable the button.
     */
    private Long record;

    //签到位置设置
    private LatLng mDestinationPoint;
    /**
     * Distance from the latest fix to the target, as returned by `DistanceUtil`, compared against
     * `distance`.
     */
    private double mDistance = 0;
    private LocationClientOption mOption;
    private LocationClient client;
    private BigDecimal latitude; // 纬度
    private BigDecimal longitude; // 经度
    /**
     * Allowed radius, in the same units as `mDistance`; it stays 300 unless the task's
     * `signRadius` is non-null.
     */
    private int distance = 300;

    /**
     * Whenever `model` is non-null it takes precedence over `info` for coordinates, radius and
     * ids; `info` is used only when `model` is absent.
     */
    private LanclassSignTaskVO model;
    private LanclassTask info;

    @InjectView(id = R.id.click_sign_in)
    private ImageView click_sign_in;

    @InjectView(id = R.id.tv_click)
    private TextView tv_click;

    @InjectView(id = R.id.unsigned)
    private ImageView unsigned;


    /**
     * Any dismissal of the success dialog, whether by the back key, an outside touch or
     * `dismiss()`, finishes the activity with a refresh flag.
     */
    public DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finishWithNeedRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_click_check_in);
        //初始化地图SDK
        SDKInitializer.initialize(getApplicationContext());
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        click_sign_in.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Only the sign-in button is registered, so this is the single path to `submitMySignInfo`.
        switch (v.getId()) {
            case R.id.click_sign_in:  //签到
                submitMySignInfo();
                break;
        }
    }

    @Override
    protected void initView() {

        showTopBackRefresh();
        showTopTitle("签到");

        // Location updates start before the task is read. Fixes are queued on `mHandler`, which
        // runs on the main thread, so they are processed only after `initView` returns and the
        // coordinates are set.
        getLocationClientOption();//定位

        context = getActivity();
        /*获取传过来的对象*/
        model = (LanclassSignTaskVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");

        if (model != null) {
            latitude = model.getLatitude();
            longitude = model.getLongitude();
            // A null `signRadius` keeps the 300 default.
            if (model.getSignRadius() != null) {
                distance = model.getSignRadius();
            }
        } else {
            latitude = info.getLatitude();
            longitude = info.getLongitude();
            if (info.getSignRadius() != null) {
                distance = info.getSignRadius();
            }
        }


        //查询签到记录
        querySignRecord();

        // Without target coordinates no distance check is possible. The button state is then set
        // only by the sign-record response.
        if (latitude != null && longitude != null) {
            /* 启动每秒循环的任务 */
            mHandler.post(run);
        }

    }

    /**
     * Posts the token and `signTaskId` to the sign-record endpoint. If `total` is above zero, the
     * button is locked as "已签到". If the task has no coordinates at all, the button is enabled
     * directly. Otherwise nothing is changed here, and `mHandler` decides from the next fix.
     */
    private void querySignRecord() {
        showProgress();
        /* http请求，向后台获取签到记录*/
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        if (model != null) {
            params.put("signTaskId", String.valueOf(model.getId()));
        } else {
            params.put("signTaskId", String.valueOf(info.getTaskId()));
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signStudent/stuSignRecord"));
        postFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // Checks the result code for an expired token before the success flag
                            // is read.
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                record = result.getTotal();
                                if (record != null && record > 0) {
                                    //如果是已签到，则不允许再次操作
                                    click_sign_in.setVisibility(View.VISIBLE);
                                    unsigned.setVisibility(View.GONE);
                                    // Disabling the click here and returning early in `mHandler`
                                    // keep a signed student from submitting again.
                                    click_sign_in.setClickable(false);
                                    tv_click.setTextColor(Color.parseColor("#ffffff"));
                                    tv_click.setText("已签到");
                                } else if (latitude == null && longitude == null) {
                                    click_sign_in.setVisibility(View.VISIBLE);
                                    unsigned.setVisibility(View.GONE);
                                    click_sign_in.setClickable(true);
                                    tv_click.setTextColor(Color.parseColor("#ffffff"));
                                    tv_click.setText("点击签到");
                                }

                            } else {
                                CommonToast.commonToast(StuClickSignInActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and parse failure, so the progress indicator
                        // never stays up after a response.
                        cancelProgress();
                    }
                });
    }

    /*提交签到信息*/
    private void submitMySignInfo() {
        showProgress();
        /* http请求，向后台提交学生签到信息 */
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        if (model != null) {
            params.put("lanclassId", String.valueOf(model.getLanclassId()));
            // `model` supplies the task id through `getId()`, while `info` supplies it through
            // `getTaskId()`. Both go under the same `signTaskId` key.
            params.put("signTaskId", String.valueOf(model.getId()));
        } else {
            params.put("lanclassId", String.valueOf(info.getLanclassId()));
            params.put("signTaskId", String.valueOf(info.getTaskId()));
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signStudent/addStuSign"));
        postFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            /*判断是否是有效请求,包括token是否过期*/
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                // Progress is cancelled in every branch, including the exception
                                // path, since there is no shared cleanup after the try block.
                                cancelProgress();
                                // 定义Dialog布局和参数
                                dialog = new Dialog(context, R.style.sign_in_success_dialog);
                                Window window = dialog.getWindow();
                                window.getAttributes();
                                window.setWindowAnimations(R.style.dialog_animation); // 添加动画

                                View view = View.inflate(context, R.layout.dialog_sign_in_sucess, null);
                                dialog.setContentView(view);

                                CommonToast.commonToast(StuClickSignInActivity.this, result.getMsg());
                                dialog.show();
                                // The listener is attached after `show()`. It still fires on later
                                // dismissal, so both the back key and the item click end the
                                // screen.
                                dialog.setOnDismissListener(listener);
                                // Tapping the dialog's item view dismisses the dialog, which
                                // triggers `listener`, and then calls `finishWithNeedRefresh`
                                // directly as well.
                                view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            finishWithNeedRefresh();
                                        }
                                    }
                                });

                            } else {
                                cancelProgress();
                                CommonToast.commonToast(StuClickSignInActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelProgress();
                        }

                    }
                });
    }

    /*定位部分开始*/
    public void getLocationClientOption() {
        mOption = new LocationClientOption();

        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度

        mOption.setCoorType("bd09ll"); // 返回百度经纬度坐标

        mOption.setScanSpan(2000); // 定位请求的间隔，单位ms

        mOption.setIsNeedAddress(true); // 需要地址信息

        mOption.setIsNeedLocationDescribe(true); // 需要位置语义化信息

        mOption.setNeedDeviceDirect(true); // 需要设备方向结果

        mOption.setLocationNotify(true); // GPS有效时按照1S/1次频率输出GPS结果

        mOption.setIgnoreKillProcess(true); // stop时不杀死定位服务进程

        mOption.setIsNeedLocationDescribe(false); // 不需要位置语义化结果

        mOption.setIsNeedLocationPoiList(false); // 不需要POI结果

        mOption.SetIgnoreCacheException(false); // 不忽略缓存异常信息的收集

        mOption.setOpenGps(true); // 开启Gps定位

        mOption.setIsNeedAltitude(false); // 不需要海拔高度信息

        // The client is bound to this activity and must be stopped in `onDestroy`.
        client = new LocationClient(this);// 声明LocationClient类
        client.setLocOption(mOption);
        client.registerLocationListener(BDAblistener); // 注册监听函数
        client.start();
    }

    /**
     * Wraps each fix in a `Message` and hands it to `mHandler`, so the views are updated on the
     * handler's thread and not inside the SDK callback.
     */
    private BDAbstractLocationListener BDAblistener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Message msg = new Message();
            msg.obj = location;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Compares each fix with the task location. Example: with radius 300, a fix 250 away enables
     * "点击签到", while one 420 away disables the button and shows "签到范围外". Fixes are ignored once
     * `record` is above zero, so "已签到" is never overwritten.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // `record` is read on every message because the sign-record response can arrive
                // after location updates have already begun.
                if (record != null && record > 0) return;
                BDLocation location = (BDLocation) msg.obj;
                LatLng mLocation = new LatLng(location.getLatitude(), location.getLongitude());
                // If the task has no coordinates, `latitude` is null and this throws. The catch
                // below then leaves the button as `querySignRecord` set it.
                mDestinationPoint = new LatLng(latitude.doubleValue(), longitude.doubleValue());
                mDistance = DistanceUtil.getDistance(mDestinationPoint, mLocation);

                // The comparison is inclusive, so a fix exactly on the radius still counts as
                // inside.
                if (mDistance <= distance) {
                    click_sign_in.setVisibility(View.VISIBLE);
                    unsigned.setVisibility(View.GONE);
                    tv_click.setTextColor(Color.parseColor("#ffffff"));
                    click_sign_in.setClickable(true);
                    tv_click.setText("点击签到");
                } else {
                    click_sign_in.setVisibility(View.VISIBLE);
                    unsigned.setVisibility(View.GONE);
                    tv_click.setTextColor(Color.parseColor("#ffffff"));
                    click_sign_in.setClickable(false);
                    tv_click.setText("签到范围外");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reposts itself every 1000 ms on `mHandler` until `onDestroy` removes it. Location fixes
     * arrive as separate messages, not through this task.
     */
    private Runnable run = new Runnable() {
        public void run() {
            // 每秒钟执行一次
            mHandler.postDelayed(run, 1000 * 1);
        }
    };

    /**
     * Unregisters the listener and stops the client so no further fixes are posted. It then
     * removes the pending repeat of `run` before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (BDAblistener != null) {
            client.unRegisterLocationListener(BDAblistener);
        }
        if (client != null && client.isStarted()) {
            client.stop();       // 关闭定位SDK
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(run); // 关闭循环处理机制
        }
        super.onDestroy();
    }
}
