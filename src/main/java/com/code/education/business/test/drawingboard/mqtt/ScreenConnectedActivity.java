/*
 * Shows whether the phone is casting to the PC and lets the user end it. The status label is
 * filled once in initView from MyMqttService.isConnected(). A tap on disconnect first sends a
 * leave order over the open link, then closes the link, then clears the stored casting flag,
 * closes the screen and shows a toast.
 */
package com.code.education.business.test.drawingboard.mqtt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;

/**
 * Shown when the casting code is tapped while the phone is already connected: it tells so, and
 * "断开连接" tells the PC that the phone leaves (type 15) and closes the connection.
 */
public class ScreenConnectedActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.screen_state)
    private TextView screen_state;
    @InjectView(id = R.id.screen_disconnect)
    private Button screen_disconnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_screen_connected);
    }

    @Override
    protected void initView() {
        showTopTitle("投屏");
        // Read once when the view is set up, so the label does not follow a link that drops while
        // this screen stays open.
        screen_state.setText(MyMqttService.isConnected() ? "已连接投屏" : "未连接投屏");
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
        screen_disconnect.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithNeedRefresh();
                break;
            case R.id.screen_disconnect:
                // The leave order is built and sent only while connected; when the link is already
                // down, the flag below is still cleared and the screen still closes.
                if (MyMqttService.isConnected()) {
                    ScreenOrderVO orderVO = new ScreenOrderVO();
                    orderVO.setType((byte) 15);
                    String str = null;
                    try {
                        str = ObjectMapperFactory.getInstance().writeValueAsString(orderVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyMqttService.publish(str, WorkApplication.getmSpUtil().getTopic(), 1, false);
                    // Called after publish, so the leave order goes out while the link is still
                    // open.
                    MyMqttService.disconnect();
                }
                // Runs on both branches, so the stored casting flag ends false whether or not a
                // link was open.
                WorkApplication.getmSpUtil().setTouPin(false);
                CommonToast.commonToast(getActivity(), "已断开投屏连接");
                finishWithNeedRefresh();
                break;
        }
    }

    @Override
    protected void reload() {
    }
}
