/*
 * Picks students for an existing question by shaking the phone. The teacher sets how many to pick:
 * 1 by default, changeable through a popup of ten options. A strong enough accelerometer reading
 * starts a one-second sequence of vibration and sound, then asks the server for that many
 * candidates. The sensor listener is registered in onResume and removed in onPause, so shakes
 * count only while this screen is in front. A worker thread spaces out three messages to
 * MyHandler; the last one clears isShake and calls shakeCandidates. Depending on tag, a result
 * either finishes this screen or opens the question detail screen, and a 201905 result from below
 * is passed up.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoListResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.SensorManagerHelper;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChooseByShakeActivity extends BaseActivity implements SensorEventListener {
    private LanclassInfo model;
    /**
     * Id of the question task, sent to the server as quesTaskId and passed on to the detail
     * screen.
     */
    private String quesTaskId;
    private PopupWindow popupWindow;
    private int type;
    private String title;
    /**
     * True makes a shake result end this screen through finishWithNeedRefresh. False opens the
     * question detail screen and leaves this screen open.
     */
    private boolean tag;
    private int page = 1;
    private Context context;
    /**
     * Holds the candidates from the latest response. Each successful response with a non-null obj
     * replaces its contents.
     */
    List<UserInfo> list = new ArrayList<>();
    @InjectView(id = R.id.number)
    private TextView number;
    @InjectView(id = R.id.plus)
    private LinearLayout plus;
    //-----------------------摇一摇----------------------

    private static final int START_SHAKE = 1;
    /**
     * Message codes for the three steps of a shake. They are always sent in the order START,
     * AGAIN, END, 500 ms apart.
     */
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private SoundPool mSoundPool;
    private Vibrator mVibrator;
    /**
     * Sound id returned by SoundPool.load. START_SHAKE plays it.
     */
    private int mWeiChatAudio;
    private MyHandler mHandler;
    SensorManagerHelper sensorHelper;
    /**
     * Set on the first strong reading and cleared by END_SHAKE. Readings that arrive while it is
     * true are ignored, so one shake leads to one request.
     */
    private boolean isShake = false;

    /**
     * Bound to the looper of the thread that constructs it, so messages from the shake thread run
     * on that thread rather than on the worker.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ChooseByShakeActivity> mReference;
        private ChooseByShakeActivity mActivity;

        public MyHandler(ChooseByShakeActivity activity) {
            mReference = new WeakReference<ChooseByShakeActivity>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    // START vibrates for 300 ms and plays the loaded sound at full left and right
                    // volume, priority 0, no loop, normal rate.
                    mActivity.mVibrator.vibrate(300);
                    mActivity.mSoundPool.play(mActivity.mWeiChatAudio, 1, 1, 0, 0, 1);
                    break;
                case AGAIN_SHAKE:
                    // AGAIN vibrates only.
                    mActivity.mVibrator.vibrate(300);
                    break;
                case END_SHAKE:
                    // The flag is cleared before the request so a later shake can start a new
                    // sequence even while this request is pending.
                    mActivity.isShake = false;
                    mActivity.shakeCandidates();
                    break;
            }
        }
    }

    public static void enterIn(Activity activity, LanclassInfo model, String quesTaskId, int type, String title, boolean tag) {
        Intent in = new Intent(activity, ChooseByShakeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("quesTaskId", quesTaskId);
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putBoolean("tag", tag);
        in.putExtras(bundle);
        activity.startActivityForResult(in, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_byshake);
        CommonStyle.fullScreen(getActivity());
        initSearchPopupWindow();

        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        plus.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        String num = number.getText().toString();

        switch (v.getId()) {

            case R.id.plus:
                // Shows the ten-option count picker below the plus button. popupWindow is built in
                // onCreate.
                popupWindow.showAsDropDown(plus);
                break;
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        quesTaskId = getIntent().getStringExtra("quesTaskId");
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        tag = getIntent().getBooleanExtra("tag", false);


        showTopBack();
        showTopTitle(title);

        // The default count of 1 means a shake right after opening asks for one student.
        StringUtil.setTextForView(number, "1");

        mHandler = new MyHandler(this);
        // One stream at a time on the system audio stream. The pool is released in onDestroy.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    private void initSearchPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View mPasswordLayout = mLayoutInflater.inflate(R.layout.shake_dialog_layout, null);
        final TextView one = (TextView) mPasswordLayout.findViewById(R.id.one);
        final TextView two = (TextView) mPasswordLayout.findViewById(R.id.two);
        final TextView three = (TextView) mPasswordLayout.findViewById(R.id.three);
        final TextView four = (TextView) mPasswordLayout.findViewById(R.id.four);
        final TextView five = (TextView) mPasswordLayout.findViewById(R.id.five);
        final TextView six = (TextView) mPasswordLayout.findViewById(R.id.six);
        final TextView seven = (TextView) mPasswordLayout.findViewById(R.id.seven);
        final TextView eight = (TextView) mPasswordLayout.findViewById(R.id.eight);
        final TextView nine = (TextView) mPasswordLayout.findViewById(R.id.nine);
        final TextView ten = (TextView) mPasswordLayout.findViewById(R.id.ten);


        mPasswordLayout.setFocusable(true);
        mPasswordLayout.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(mPasswordLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // Each option copies its own label into number and closes the popup. That label is later
        // sent as stuNum and parsed with Integer.parseInt, so a non-numeric label throws in the
        // response handler, where the exception is caught and the screen does not move on.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, one.getText().toString());
                popupWindow.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, two.getText().toString());
                popupWindow.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, three.getText().toString());
                popupWindow.dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, four.getText().toString());
                popupWindow.dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, five.getText().toString());
                popupWindow.dismiss();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, six.getText().toString());
                popupWindow.dismiss();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, seven.getText().toString());
                popupWindow.dismiss();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, eight.getText().toString());
                popupWindow.dismiss();
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, nine.getText().toString());
                popupWindow.dismiss();
            }
        });
        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.setTextForView(number, ten.getText().toString());
                popupWindow.dismiss();
            }
        });
    }

    //摇一摇
    private void shakeCandidates() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("quesTaskId", quesTaskId);
        param.put("lanclassId", model.getId().toString());
        // The count is read from the shown text when the request is made, not when the shake
        // began.
        param.put("stuNum", number.getText().toString());
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/shakeCandidates")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // Only a toast is shown. isShake was already cleared, so another shake retries.
                CommonToast.commonToast(ChooseByShakeActivity.this.getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int i) {
                UserInfoListResult result = new UserInfoListResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, UserInfoListResult.class);
                    if (result.isSuccess()) {
                        if (result.getObj() != null) {
                            if (list != null) {
                                // Earlier candidates are dropped so the list holds only this
                                // response.
                                list.clear();
                            }
                            list.addAll(result.getObj());
                            // If number shows 3 and the server returns 2 users, the shortage toast
                            // appears but the flow still continues below.
                            if (list.size() != Integer.parseInt(number.getText().toString())) {
                                CommonToast.commonToast(ChooseByShakeActivity.this, "满足条件的人数不够");
                            }
                            if(tag){
                                finishWithNeedRefresh();
                            }else {
                                // The detail screen is started without finishing this one, so
                                // returning from it lands back here, where another shake can run.
                                QuestionDetailActivity.enterIn(ChooseByShakeActivity.this, model, quesTaskId, title);
                            }

                        } else {
                            // With a null obj the same next step follows as with candidates, after
                            // a "no suitable candidates" toast.
                            CommonToast.commonToast(ChooseByShakeActivity.this, "没有合适的人选");
                            if(tag){
                                finishWithNeedRefresh();
                            }else {
                                QuestionDetailActivity.enterIn(ChooseByShakeActivity.this, model, quesTaskId, title);
                            }
                        }
                    } else {

                        // On a server failure only its message is shown and the screen stays put.
                        CommonToast.commonToast(ChooseByShakeActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper only if it was set, then frees the SoundPool's loaded sounds.
        if (null != sensorHelper) {
            sensorHelper.stop();
        }
        if (null != mSoundPool) {
            mSoundPool.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取传感器管理器
        mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        if (null != mSensorManager) {
            //根据传感器类型获取相应的传感器,这里为加速度传感器
            mAccelerometerSensor = mSensorManager.getDefaultSensor
                    (Sensor.TYPE_ACCELEROMETER);
            if (null != mAccelerometerSensor) {
                // Registration here pairs with unregisterListener in onPause, so no shake in the
                // background can send a request.
                mSensorManager.registerListener(this,
                        mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (null != mSensorManager) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 传感器信息改变时执行该方法
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正

            // The threshold is 30 m/s² on any single axis. Gravity alone, about 9.8, never crosses
            // it. A reading of (2, 35, 9.8) triggers on y, while (12, 10, 9.8) does not.
            int medumValue = 30;
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                if (!isShake) {
                    isShake = true;
                    // The delays run on a worker thread so the sleeps do not block the handler's
                    // thread. END arrives about one second after START.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                //开启摇一摇
                                mHandler.obtainMessage(START_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(END_SHAKE).sendToTarget();
                            } catch (InterruptedException e) {
                                // If the thread is interrupted, the remaining messages are not
                                // sent and isShake stays true, so later readings are ignored.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same relay as in the question screen: a 201905 result from a child screen is passed to
        // this screen's caller and this screen closes.
        if (resultCode == 201905) {
            setResult(201905);
            finish();
        }
    }

}
