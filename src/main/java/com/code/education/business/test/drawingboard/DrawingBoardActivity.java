/*
 * A full-screen drawing board for the teacher. initView builds a PathView over a blank bitmap and
 * adds it to the layout, and the button handlers then change pen width, color, eraser mode and
 * undo on that view. On startup (only if MQTT is connected) and on every undo, a ScreenOrderVO
 * carrying the screen width and height is serialized to JSON and published to the configured
 * topic. Any touch shows the top bar and restarts an 8-second countdown that hides it again.
 * Picking a gallery image goes through a runtime permission check, and the chosen image becomes
 * PathView's background.
 */
package com.code.education.business.test.drawingboard;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.PaintPoint;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.drawingboard.utilityclass.BitmapUtils;
import com.code.education.business.test.drawingboard.utilityclass.PathView;
import com.code.education.business.test.drawingboard.utilityclass.PenStrockAndColorSelect;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.ObjectMapperFactory;

import java.util.ArrayList;
import java.util.List;

/*** 电子白板提供给老师用的 ***/
public class DrawingBoardActivity extends BaseActivity {
    @InjectView(id = R.id.mainRootView)
    private FrameLayout mainRootView;
    @InjectView(id = R.id.layout)
    private RelativeLayout layout;
    @InjectView(id = R.id.bottom_pic)
    private ImageView bottom_pic;


    @InjectView(id = R.id.top_layout)
    private RelativeLayout top_layout;
    @InjectView(id = R.id.up)
    private ImageButton up;
    @InjectView(id = R.id.down)
    private ImageButton down;
    @InjectView(id = R.id.ll_btn_group)
    private LinearLayout all_btn_group;

    @InjectView(id = R.id.strock_color_select)
    private PenStrockAndColorSelect penStrockAndColorSelect;

    /**
     * Created on the first start and reused after that, so each start restarts the same 8-second
     * countdown.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Stays null until initView creates it, and eraser, stroke, undo and the color callback all
     * call it without a null check.
     */
    private PathView pathView = null;
    /**
     * Mirrors the visibility that setTopBottomVisible last gave top_layout.
     */
    private boolean topVisible = false;

    /**
     * Request codes: onActivityResult matches the gallery pick and onRequestPermissionsResult
     * matches the permission request.
     */
    private static final int PICTURE_REQUEST_GALLERY = 110;
    private static final int PICTURE_REQUEST_GALLERY_PERMISSION = 120;


    /**
     * Handed to the PathView constructor; the activity itself never adds to this list.
     */
    List<PaintPoint> list = new ArrayList<>();

    /**
     * Full display size in pixels, filled in onCreate. initView and undo copy these into each
     * ScreenOrderVO, and initView also passes them to PathView.
     */
    int height, width;
    private String TAG = "MainActivity";

    /**
     * 当activity被创建时，设为全屏，获取屏幕尺寸，并为顶部栏设置布局动画
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drawing_board);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CommonStyle.fullScreen(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;  //屏幕宽度
        height = dm.heightPixels; //屏幕高度

        // Children of top_layout that are added, removed or change visibility animate over 2000
        // ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(2000);
        top_layout.setLayoutTransition(transition);
    }

    /**
     * 橡皮
     *
     * @param view
     */
    public void eraser(View view) {
        pathView.useEraser();
        // Eraser mode uses width 7 and sets the shared static state to 2, which PathView can read.
        pathView.setPaintWidth(7);
        PathView.state = 2;
    }

    /**
     * 画笔
     *
     * @param view
     */
    public void stroke(View view) {
        // Width 1 and color value 6 are passed straight to PathView, which decides what they mean.
        pathView.setPaintWidth(1);
        pathView.setPaintColor(6);
    }

    /**
     * 撤销
     *
     * @param view
     */
    public void undo(View view) {
        // Reverts the last path locally first and sets state 3, then asks the set-top box to undo
        // too with an order of type 0x7. Unlike initView, this publish does not check isConnected.
        pathView.undoPath();
        PathView.state = 3;
        //通知机顶盒撤销操作
        ScreenOrderVO msgOrder = new ScreenOrderVO();
        msgOrder.setHeight(height);
        msgOrder.setWidth(width);
        msgOrder.setType((byte) 0x7);
        String jsonString = null;
        try {
            jsonString = ObjectMapperFactory.getInstance().writeValueAsString(msgOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyMqttService.publish(jsonString, WorkApplication.getmSpUtil().getTopic(), 1, false);
    }

    /**
     * 颜色
     *
     * @param view
     */
    public void color(View view) {
        // The main buttons are hidden while the selector is shown; both the cancel and the confirm
        // callback restore them.
        all_btn_group.setVisibility(View.GONE);
        penStrockAndColorSelect.setVisibility(View.VISIBLE);
        penStrockAndColorSelect.setCURRENT_TYPE(33);
        penStrockAndColorSelect.setCallback(new PenStrockAndColorSelect.ColorSelectorCallback() {  //笔类选择器的回调实现

            @Override
            public void onColorSelectCancel(PenStrockAndColorSelect v) {
                penStrockAndColorSelect.setVisibility(View.GONE);
                all_btn_group.setVisibility(View.VISIBLE);
            }

            @Override
            public void onColorSelectChange(PenStrockAndColorSelect v) {//点击选择颜色确定
                //设置选择颜色
                int color = v.getPenPosition();

                penStrockAndColorSelect.setVisibility(View.GONE);
                all_btn_group.setVisibility(View.VISIBLE);

                pathView.setPaintColor(color);
            }
        });
    }

    /**
     * If the permission is missing, it is requested only when no rationale is needed; otherwise
     * nothing happens. When the request is granted, onRequestPermissionsResult opens the picker.
     */
    public void chooseGalleryPhoto() {
        //判断权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {//选择是否点击不打开了

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,}, PICTURE_REQUEST_GALLERY_PERMISSION);
            }

        } else {

            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICTURE_REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and null data are ignored, so the background
        // changes only after a successful gallery pick.
        if (requestCode == PICTURE_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The bitmap decoded from the returned intent replaces PathView's background.
                final Bitmap bitmap = BitmapUtils.getBitmapPathFromData(data, getApplicationContext());
                pathView.addBackgroudImage(bitmap);
            }
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first makes a running countdown restart: a touch 5 s into the countdown
        // resets it to a full 8 s.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The interval equals the duration, so onTick does nothing useful and only onFinish,
            // which hides the bar, matters.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8 * 1000, 8 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    /**
     * 设置隐藏与显示
     *
     * @param visible
     */

    private void setTopBottomVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when it
        // hides.
        top_layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        topVisible = visible;
        // Showing the bar always restarts the hide timer, and hiding it cancels any pending one.
        if (visible) {
            startDismissTopBottomTimer();
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * 撤销计时器
     */
    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before the children see it, so drawing also keeps the bar visible.
        // Returning super's result still lets PathView get the event.
        setTopBottomVisible(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setOnClickListener() {
        bottom_pic.setOnClickListener(this);
        up.setOnClickListener(this);
        down.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            // Only bottom_pic has an action here; clicks on up and down fall through to default.
            case R.id.bottom_pic:
                setTopBottomVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // Started here so the bar hides after 8 s even if the user never touches the screen.
        startDismissTopBottomTimer();
        // The startup order (type 0x2) with the screen size is sent only when MQTT is already
        // connected.
        if (MyMqttService.isConnected()) {
            //向机顶盒发送
            ScreenOrderVO msgOrder = new ScreenOrderVO();
            msgOrder.setHeight(height);
            msgOrder.setWidth(width);
            msgOrder.setType((byte) 0x2);
            String jsonString = null;
            try {
                jsonString = ObjectMapperFactory.getInstance().writeValueAsString(msgOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyMqttService.publish(jsonString, WorkApplication.getmSpUtil().getTopic(), 1, false);
        }
        // Built with the shared point list and the screen size from onCreate. State 1 marks normal
        // drawing, in contrast to 2 for eraser and 3 for undo.
        pathView = new PathView(getApplicationContext(), list, width, height);
        PathView.state = 1;
        //将copy也就是透明背景加到PathView上
        //添加背景图片到PathView上，用于创建与原背景图同样大小的bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wellcome);
        // Only the welcome image's width, height and config are used: the new bitmap has no pixels
        // from it, giving a blank background of that size.
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        pathView.addBackgroudImage(copy);
        // The view is added only after its background is set.
        layout.addView(pathView);
    }

    @Override
    protected void reload() {

    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PICTURE_REQUEST_GALLERY_PERMISSION:

                // An empty result array means the request was interrupted, so the picker opens
                // only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICTURE_REQUEST_GALLERY);
                }

                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs at error level under the tag "MainActivity".
        Log.e(TAG, "onStop");
    }

}
