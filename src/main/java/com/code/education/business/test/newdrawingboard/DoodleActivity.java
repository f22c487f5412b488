/*
 * Shows one downloaded image, or a series of pages, as a full-screen doodle board where the user
 * can draw, erase, undo, rotate and change colour, and mirrors these actions by publishing JSON
 * ScreenOrderVO messages through MyMqttService while it is connected. onCreate reads a material
 * and a flag from the intent: without the flag one file is fetched through returnBitMap and the
 * Handler, and with it every detail file becomes a page fetched through returnBitMap1 and a
 * CountDownLatch. Either path ends in initInfo on the main thread, which builds a
 * DoodleViewWrapper with its gesture listener and panel controls and puts it into the frame
 * layout. The up and down buttons null mDoodleParams and repeat that load for the neighbouring
 * page, while the add button opens a menu whose gallery or camera result is uploaded and opened in
 * a separate board screen. currentIndex, bitmaps, mDoodleParams, state and the touch point list
 * are the state these paths share.
 */
package com.code.education.business.test.newdrawingboard;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.StatusBarUtil;
import cn.forward.androids.utils.Util;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;
import cn.hzw.doodle.dialog.ColorPickerDialog;
import cn.hzw.doodle.dialog.DialogController;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.PaintPoint;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.business.center.fragment.teacher.AddEvaluateActivity;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DoodleActivity extends BaseActivity {

    /**
     * Extra key under which onSaved returns the absolute path of the written JPEG, together with
     * RESULT_OK.
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_PARAMS = "key_doodle_params";
    /**
     * Result code set by the board listener's onError just before the screen finishes; it differs
     * from RESULT_OK and RESULT_CANCELED, so a caller can tell a failed save apart.
     */
    public static final int RESULT_ERROR = -111;

    public static final String TAG = "Doodle";

    /**
     * Default pen sizes in board units; onReady multiplies each by mDoodle.getUnitSize(), so a
     * unit size of 1.5 gives the mosaic and copy pens 30, the text pen 27 and the bitmap pen 120.
     */
    public static final int DEFAULT_COPY_SIZE = 20;
    public static final int DEFAULT_MOSAIC_SIZE = 20;
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_BITMAP_SIZE = 80;

    private IDoodle mDoodle;
    private DoodleParams mDoodleParams;
    private DoodleView mDoodleView;
    @InjectView(id = R.id.doodle_container)
    private FrameLayout mFrameLayout;
    private SeekBar mEditSizeSeekBar;
    private View mSelectedEditContainer;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private TextView mItemScaleTextView;

    private View mPenContainer;
    private View mShapeContainer;
    private View mSizeContainer;
    private View mColorContainer;

    private View mMosaicMenu;
    private View mEditBtn;
    private View mBtnColor;

    private View mBtnUndo;

    /**
     * Remembered size per pen. onReady seeds it, and setPen stores the outgoing pen's size and
     * restores the incoming pen's stored size, so each pen keeps its own thickness.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    /**
     * Compared in DoodleViewWrapper.setColor with the mosaic colour's level; a different level
     * clicks the matching level button.
     */
    private int mMosaicLevel = -1;

    private ValueAnimator mRotateAnimator;

    private View mSettingsPanel;
    private View mBtnHidePanel;
    private AlphaAnimation mViewShowAnimation;
    private AlphaAnimation mViewHideAnimation;
    private Runnable mHideDelayRunnable;
    private Runnable mShowDelayRunnable;

    private TextView mPaintSizeView;
    private String mImagePath; // 图片路径
    private AlertDialog.Builder builder;
    private View view;
    /**
     * Drawing mode: 1 after the brush button or a fresh initInfo, 2 after the eraser button. The
     * touch-up handler uses it to pick the message type for the finished stroke.
     */
    public int state;
    @InjectView(id = R.id.add)
    private ImageView add;
    @InjectView(id = R.id.up)
    private ImageButton up;
    @InjectView(id = R.id.down)
    private ImageButton down;
    @InjectView(id = R.id.nowPage)
    private TextView nowPage;
    @InjectView(id = R.id.totalPage)
    private TextView totalPage;

    /**
     * Screen size in pixels, read once in onCreate and sent with the page, stroke and undo
     * messages.
     */
    int width;
    int height;
    /**
     * Request codes for the gallery pick and the camera capture, matched in onActivityResult.
     */
    private static final int TAKE_PHOTO_GALLERY = 200;
    private static final int TAKE_PHOTO = 100;
    /**
     * Upload key returned by the server for the picked or captured image; it is appended to the
     * global image URL in initPicDoodleBooth.
     */
    private String pic_key;
    /**
     * Local file path of the picked or captured image, resolved in onActivityResult and passed to
     * the upload and to the new board's params.
     */
    private String pic_path;
    private static final String IMAGE_FILE_NAME = "image.jpg";
    private MaterialInfoVO model;
    /**
     * True selects multi-page mode with page buttons; false shows a single file from
     * model.getFile().
     */
    private boolean flag;
    /**
     * Last decoded image, overwritten by whichever download thread finishes; the value added to
     * bitmaps is what initInfo reads.
     */
    Bitmap bitmap;
    /**
     * Zero-based index of the shown page into picPath and the lookup into bitmaps; the page label
     * shows it plus one.
     */
    private int currentIndex = 0;
    /**
     * One image URL per page, filled once in onCreate.
     */
    private List<String> picPath = new ArrayList<>();
    /**
     * Touch points gathered since the last up or cancel; each finished gesture is published from
     * it and then it is cleared.
     */
    List<PaintPoint> list = new ArrayList<>();
    /**
     * One point list per page, each holding a single (0, 0) point, built in the multi-page branch
     * of onCreate.
     */
    List bitmapList = new ArrayList<>();

    /**
     * Opens this screen for a result with request code 9001, carrying the material as a
     * serializable extra under "model" and the page mode under "flag".
     */
    public static void enterIn(Activity context, MaterialInfoVO model, boolean flag) {
        Intent intent = new Intent(context, DoodleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("flag", flag);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);

    }

    @Override
    protected void initView() {

    }

    /**
     * Decoded page images appended by the download threads; the UI reads the entry at
     * currentIndex, and a download that throws adds nothing.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Fetches one image on a worker thread and hands the wait to verfication, which shows it or
     * closes the screen. A malformed URL leaves myFileUrl null, so openConnection throws and the
     * second catch takes it; nothing is added in that case.
     */
    public void returnBitMap1(final String picPath) {
        //创建异步，根据图片URL获取图片
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch starts at one, so the single countDown after the download releases the waiting
        // thread in verfication.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(picPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; that null is still
                    // added, and initInfo then finishes the activity.
                    bitmap = BitmapFactory.decodeStream(is);
                    bitmaps.add(bitmap);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both try blocks whether the download worked or threw, so the
                // waiter in verfication is released on failure too.
                latch.countDown();
            }
        }).start();
        // Runs on the calling thread right after the worker starts; verfication shows progress and
        // waits on another thread, so the caller is not blocked.
        verfication(latch);
    }

    /**
     * 子线程要执行的操作
     * 运用handler机制实现线程之间的通信
     */
    private void returnBitMap(final String picPath) {
        // Single-file variant: instead of a latch it reports completion by sending a message to
        // the handler below.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // After the download attempt, message 1 is always sent to the main-thread handler.
                // decodeStream returns null for data it cannot decode; that null is still added,
                // and initInfo then finishes the activity, as it does when a failed download added
                // nothing.
                Message msg = new Message();
                Bundle data = new Bundle();
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(picPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    bitmaps.add(bitmap);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                data.putString("value", "zh");
                msg.setData(data);
                msg.what = 1;
                // The handler was created while the activity was constructed, so handleMessage
                // runs on the main thread, where initInfo may touch views.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 主线程中通过handler来实现更新ui的要求
     * handlerMessage(Message msg)方法中， 对于message信息的处理
     */
    Handler handler = new Handler() {

        // The handler is bound to the thread that constructs the activity, the main thread, so
        // this callback can safely rebuild the board.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 1 is handled; it passes the current page's bitmap, or null when nothing
            // was added, which makes initInfo finish the screen.
            if (msg.what == 1) {
                msg.getData();
                //图片下载完成后，更新ui
                initInfo(bitmaps.isEmpty() ? null : bitmaps.get(currentIndex));
                // Progress is cancelled even when initInfo has just called finish.
                cancelProgress();
            }
        }
    };

    @Override
    protected void reload() {

    }

    /**
     * Sets up the window, reads the intent, starts the first download and, when connected,
     * announces the opened file. The page views injected by id are used right after
     * setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, true, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doodle_layout);
        // 去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the zoom flag lets the first finished gesture on this screen be published,
        // since the touch-up handler skips the message only while the flag is set.
        WorkApplication.getmSpUtil().setIsZoomBoolean(false);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The full screen size is stored here and sent with each page, stroke and undo message.
        width = dm.widthPixels;
        height = dm.heightPixels;
        model = (MaterialInfoVO) getIntent().getSerializableExtra("model");
        flag = getIntent().getBooleanExtra("flag", false);
        // Single-file mode hides the page controls, uses model.getFile() as the only page and
        // loads it through the handler path with a progress indicator.
        if (!flag) {
            up.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
            nowPage.setVisibility(View.GONE);
            totalPage.setVisibility(View.GONE);
            picPath.add(model.getFile());
            showProgress();
            returnBitMap(picPath.get(currentIndex));
        } else {
            nowPage.setVisibility(View.VISIBLE);
            totalPage.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.VISIBLE);

            // Multi-page mode makes every material detail's fileId a page, in list order, and adds
            // a one-point list per page to bitmapList.
            for (int i = 0; i < model.getMaterialDetailList().size(); i++) {
                picPath.add(model.getMaterialDetailList().get(i).getFileId());
                List<PaintPoint> list = new ArrayList<>();
                list.add(new PaintPoint(0.0, 0.0));
                bitmapList.add(list);
            }
            // Only the first page is fetched now; the others are fetched when up or down is
            // pressed.
            returnBitMap1(picPath.get(currentIndex));
            // The label is one-based and the total is shown after a slash, e.g. "1" and "/5" for
            // five details.
            nowPage.setText(1 + "");
            totalPage.setText("/" + model.getMaterialDetailList().size());
        }


        // When connected, a type 3 message carries the first page's fileId, the screen size and
        // the material's media type; in both modes picPath.get(0) is the page about to be shown.
        if (MyMqttService.isConnected()) {
            ScreenOrderVO screenOrderVO = new ScreenOrderVO();
            screenOrderVO.setHeight(height);
            screenOrderVO.setWidth(width);
            screenOrderVO.setOriginalType(model.getMediaType());
            screenOrderVO.setType((byte) 3);
            screenOrderVO.setFileId(picPath.get(0));
            String json = null;
            try {
                json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);

        }

    }

    /**
     * Waits off the main thread until the download counts the latch down, then on the main thread
     * uses whatever bitmaps holds. A list with no entry for the current page shows a toast and
     * closes the screen.
     */
    private void verfication(final CountDownLatch latch) {
        // Progress is cancelled only on the success branches; the failure branches show a toast
        // and finish instead.
        showProgress();
        final Runnable show = new Runnable() {

            @Override
            public void run() {
                try {
                    if (flag) {
                        // Multi-page mode needs an entry at currentIndex: with two bitmaps and
                        // currentIndex 2 the size check fails and the screen closes.
                        if (bitmaps.size() <= currentIndex) {
                            CommonToast.commonToast(getActivity(), "加载图片失败");
                            finish();
                        } else {
                            cancelProgress();
                            initInfo(bitmaps.get(currentIndex));
                        }
                    } else {
                        // Single-file mode only checks that some bitmap was added; that entry may
                        // be null, which initInfo also treats as a failure.
                        if (bitmaps.size() == 0) {
                            CommonToast.commonToast(getActivity(), "加载图片失败");
                            finish();
                        } else {
                            cancelProgress();
                            initInfo(bitmaps.get(currentIndex));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waiting here rather than on the main thread keeps the UI responsive; an
                    // interrupt is logged and the result is still posted.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // initInfo builds views, so it is posted back to the main thread.
                runOnUiThread(show);
            }
        }).start();

    }


    /**
     * Builds a new board for the given bitmap and replaces the one in the frame layout; it runs on
     * every page load, so all listeners and panel references are set again each time.
     */
    private void initInfo(Bitmap bitmap) {
        // A null mDoodleParams marks a fresh page, since up and down clear it; the defaults are
        // reapplied and state goes back to 1, so each page opens with the red brush at unit size
        // 2.
        if (mDoodleParams == null) {
            //现在就是正常模式
            mDoodleParams = new DoodleParams();
            mDoodleParams.mIsFullScreen = true;
            mDoodleParams.mPaintUnitSize = 2;
            mDoodleParams.mPaintColor = 0xffff0000;
            mDoodleParams.mSupportScaleItem = true;
            state = 1;
        }
        if (mDoodleParams == null) {
            LogUtil.e("TAG", "mDoodleParams is null!");
            finish();
            return;
        }
        // A null bitmap comes from a failed decode or an empty list, and the screen closes.
        if (bitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }

        // The default touch detector is passed as null here because mTouchGestureListener needs
        // the view first; it is set further down with setDefaultTouchDetector.
        mDoodleView = new DoodleViewWrapper(this, bitmap, mDoodleParams.mOptimizeDrawing, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                // Picks the output file: an empty save path gives DCIM/Doodle/<millis>.jpg under
                // external storage, a directory path gives <dir>/<millis>.jpg, and a file path is
                // used as given with its parent as the directory.
                String filePath = mDoodleParams.mSavePath;
                boolean isDir = mDoodleParams.mSavePathIsDir;
                File file;
                File parent;
                if (TextUtils.isEmpty(filePath)) {
                    file = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    parent = new File(file, "Doodle");
                    file = new File(parent, System.currentTimeMillis() + ".jpg");
                } else {
                    if (isDir) {
                        parent = new File(filePath);
                        file = new File(parent, System.currentTimeMillis() + ".jpg");
                    } else {
                        file = new File(filePath);
                        parent = file.getParentFile();
                    }
                }
                // The parent directories are created before the stream opens; mkdirs does nothing
                // when they already exist.
                parent.mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // The drawn bitmap is written as JPEG at quality 95, then registered with the
                    // media store so galleries can list it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    // 通知图库刷新显示
                    ContentResolver resolver = getContentResolver();

                    ImageUtils.addImage(resolver, file.getAbsolutePath());
                    Intent intent = new Intent();
                    intent.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
                    // The caller receives RESULT_OK with the file's absolute path under
                    // KEY_IMAGE_PATH, and the screen closes.
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                } finally {
                    // The stream is closed on both the success and failure paths.
                    Util.closeQuietly(fos);
                }
            }

            @Override
            public void onReady(IDoodle doodle) {
                // The size slider's maximum is the board's shorter side, e.g. 1080 on a 1080 x
                // 1920 view.
                mEditSizeSeekBar.setMax(Math.min(mDoodleView.getWidth(), mDoodleView.getHeight()));

                // The starting size is mPaintUnitSize times the board's unit size, e.g. 2 x 1.5 =
                // 3; if that is not positive, mPaintPixelSize is used when set, otherwise the
                // board's current size.
                float unitSize = 0;
                if (mDoodleParams.mPaintUnitSize > 0) {
                    unitSize = mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize();
                }
                if (unitSize <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        unitSize = mDoodleParams.mPaintPixelSize;
                    } else {
                        unitSize = mDoodle.getSize();
                    }
                }
                mDoodle.setSize(unitSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                // A zoomer scale of zero or less hides the zoomer button; the scale is passed to
                // the board either way.
                if (mDoodleParams.mZoomerScale <= 0) {
                    findViewById(R.id.btn_zoomer).setVisibility(View.GONE);
                }
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                // Goes through the overridden setSupportScaleItem below, which also shows or hides
                // the item scale label.
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);

                // Seeds the per-pen sizes: brush and eraser start at the resolved size, the others
                // at their default multiples of the unit size.
                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.MOSAIC, mDoodle.getUnitSize() * DEFAULT_MOSAIC_SIZE);
                mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);
                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }

            // Shared by the board and by onSaved's catch; any error code ends the screen with
            // RESULT_ERROR.
            public void onError(int i, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }
        }, null);

        // The selection listener swaps the board's pen, colour and size to the selected item's
        // while it is selected, and puts the earlier settings back once no item remains selected.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            // Settings saved before the first selection; null means nothing is saved and nothing
            // needs restoring.
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;
            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {

                @Override
                public void onPropertyChanged(int type) {
                    // Property changes can arrive after deselection; without a selected item there
                    // is no label to update.
                    if (mTouchGestureListener.getSelectedItem() == null) {
                        return;
                    }
                    // 1 表示缩放属性改变
                    if (type == 1) {
                        // The scale is shown as a rounded percentage: 1.236 x 100 + 0.5 = 124.1,
                        // truncated to 124%.
                        mItemScaleTextView.setText(((int) (mTouchGestureListener.getSelectedItem().getScale() * 100 + 0.5f)) + "%");
                    }
                }
            };

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                // Each setting is saved only when its field is null, so moving from one item to
                // another keeps the settings from before the first selection.
                if (selected) {
                    if (mLastPen == null) {
                        mLastPen = mDoodle.getPen();
                    }
                    if (mLastColor == null) {
                        mLastColor = mDoodle.getColor();
                    }
                    if (mSize == null) {
                        mSize = mDoodle.getSize();
                    }

                    // Entering edit mode and loading the item's pen, colour and size makes the
                    // panel controls act on that item; the slider progress is its size truncated
                    // to an int.
                    mDoodleView.setEditMode(true);
                    mDoodle.setPen(selectableItem.getPen());
                    mDoodle.setColor(selectableItem.getColor());
                    mDoodle.setSize(selectableItem.getSize());
                    mEditSizeSeekBar.setProgress((int) selectableItem.getSize());
                    mSelectedEditContainer.setVisibility(View.VISIBLE);
                    mSizeContainer.setVisibility(View.VISIBLE);
                    mItemScaleTextView.setText(((int) (selectableItem.getScale() * 100 + 0.5f)) + "%");
                    // The item listener keeps the scale label in step while the item is scaled; it
                    // is removed again on deselection.
                    selectableItem.addItemListener(mIDoodleItemListener);
                } else {
                    selectableItem.removeItemListener(mIDoodleItemListener);
                    // Restoring waits until no item is selected, so a deselect that leads straight
                    // to another selection keeps the saved settings for later.
                    if (mTouchGestureListener.getSelectedItem() == null) {
                        if (mLastPen != null) {
                            mDoodle.setPen(mLastPen);
                            mLastPen = null;
                        }
                        if (mLastColor != null) {
                            mDoodle.setColor(mLastColor);
                            mLastColor = null;
                        }
                        if (mSize != null) {
                            mDoodle.setSize(mSize);
                            mSize = null;
                        }
                        mSelectedEditContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {

            }
        }) {
            // Overridden so the scale label is visible only when item scaling is supported;
            // onReady triggers it with mSupportScaleItem.
            @Override
            public void setSupportScaleItem(boolean enable) {
                super.setSupportScaleItem(enable);
                if (enable) {
                    mItemScaleTextView.setVisibility(View.VISIBLE);
                } else {
                    mItemScaleTextView.setVisibility(View.GONE);
                }
            }
        };
        // The detector turns raw touches into the gesture listener's callbacks and becomes the
        // board's default detector.
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(touchDetector);
        // mDoodle and mDoodleView are the same wrapper object; mDoodle gives access through the
        // IDoodle interface.
        mDoodle = mDoodleView;
        mDoodle.setIsDrawableOutside(true);

        // The previous page's board leaves with its bitmap before this page's board comes in.
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zoom bounds come from the params, which are new defaults on each fresh page.
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        mBtnUndo = findViewById(R.id.btn_undo);
        // A long press on undo offers to clear the whole board after confirmation, unless a dialog
        // interceptor consumes the request; it returns true either way so no normal click follows.
        mBtnUndo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DoodleParams.getDialogInterceptor() != null && DoodleParams.getDialogInterceptor().onShow(DoodleActivity.this, mDoodle, DoodleParams.DialogType.CLEAR_ALL)) {
                    return true;
                }
                DialogController.showEnterCancelDialog(DoodleActivity.this, getString(R.string.doodle_clear_screen), getString(R.string.doodle_cant_undo_after_clearing), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDoodle.clear();
                    }
                }, null);
                return true;
            }
        });

        mSelectedEditContainer = findViewById(R.id.doodle_selectable_edit_container);
        mSelectedEditContainer.setVisibility(View.GONE);
        mItemScaleTextView = (TextView) findViewById(R.id.item_scale);
        // A long press on the scale label resets the selected item to scale 1, shown as 100%.
        mItemScaleTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setScale(1);
                }
                return true;
            }
        });
        mSettingsPanel = findViewById(R.id.doodle_panel);
        mBtnHidePanel = findViewById(R.id.doodle_btn_hide_panel);
        mPaintSizeView = (TextView) findViewById(R.id.paint_size_text);
        mShapeContainer = findViewById(R.id.shape_container);
        mPenContainer = findViewById(R.id.pen_container);
        mSizeContainer = findViewById(R.id.size_container);
        mMosaicMenu = findViewById(R.id.mosaic_menu);
        mEditBtn = findViewById(R.id.doodle_selectable_edit);
        mBtnColor = findViewById(R.id.btn_set_color);
        mColorContainer = findViewById(R.id.btn_set_color_container);
        mEditSizeSeekBar = (SeekBar) findViewById(R.id.doodle_seekbar_size);
        // The size slider drives the board size; the wrapper's setSize moves the slider in turn,
        // so the guards below stop the two from feeding each other.
        mEditSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is bumped to 1 and this call returns; setProgress(1) calls the
                // listener again with 1, which then applies the size.
                if (progress <= 0) {// 最小为1
                    mEditSizeSeekBar.setProgress(1);
                    return;
                }
                // Equal truncated sizes end the round trip: a board size of 12.7 and progress 12
                // count as the same, so setSize is not called again.
                if ((int) mDoodle.getSize() == progress) {
                    return;
                }

                mDoodle.setSize(progress);

                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Records touch points, fades the settings panel out during a gesture and back in
        // afterwards, and publishes each finished stroke; it returns false so the board's own
        // touch handling still runs.
        mDoodleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With the panel hidden by its button, or with a panel delay of zero or less, the
                // method returns before recording points, so such gestures are neither recorded
                // nor published.
                if (mBtnHidePanel.isSelected()) { // 隐藏了状态就不隐藏了
                    return false;
                }

                if (mDoodleParams.mChangePanelVisibilityDelay <= 0)
                    return false;

                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Each event that passes the checks adds its point, from down through the moves to
                // up, so a gesture's message holds its whole path.
                list.add(new PaintPoint(x, y));
                // Masking drops the pointer index bits, so secondary pointer events fall into the
                // default branch.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mSettingsPanel.removeCallbacks(mHideDelayRunnable); // 去掉隐藏消息的队列
                        mSettingsPanel.removeCallbacks(mShowDelayRunnable); // 去掉显示消息的队列
                        // On down, any pending show or hide is dropped and the panel is set to
                        // fade out after the delay.
                        mSettingsPanel.postDelayed(mHideDelayRunnable, mDoodleParams.mChangePanelVisibilityDelay); // 插入一个延时隐藏消息到队列中

                        break;

                    case MotionEvent.ACTION_MOVE:

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSettingsPanel.removeCallbacks(mHideDelayRunnable); // 去掉隐藏消息的队列
                        mSettingsPanel.removeCallbacks(mShowDelayRunnable); // 去掉显示消息的队列
                        // On up or cancel, the pending hide is dropped and the panel is set to
                        // fade back in after the same delay.
                        mSettingsPanel.postDelayed(mShowDelayRunnable, mDoodleParams.mChangePanelVisibilityDelay); // 插入一个延时显示消息到队列中
                        Log.d("缩放", "" + WorkApplication.getmSpUtil().isZoomBoolean());
                        // Nothing is published when disconnected, or when connected with the zoom
                        // flag set; the flag is cleared there, so only the gesture that set it is
                        // skipped.
                        if (!MyMqttService.isConnected() || MyMqttService.isConnected() && WorkApplication.getmSpUtil().isZoomBoolean()) {
                            WorkApplication.getmSpUtil().setIsZoomBoolean(false);
                            Log.d(TAG, "断开连接");
                        } else {
                            ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                            String json = null;
                            // state 1 sends type 5 and state 2 sends type 6, with the screen size
                            // and the gesture's points; any other state leaves the type unset.
                            switch (state) {
                                case 1:
                                    screenOrderVO.setType((byte) 5);
                                    break;
                                case 2:
                                    screenOrderVO.setType((byte) 6);
                                    break;
                            }
                            screenOrderVO.setWidth(width);
                            screenOrderVO.setHeight(height);
                            screenOrderVO.setPointList(list);
                            try {
                                json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);

                        }
                        // Cleared in both branches, so the next message starts with the next
                        // gesture's first point.
                        list.clear();

                        break;

                    default:

                        break;
                }

                return false; // 需要继续处理
            }
        });

        // Holding the title shows the original image and releasing or cancelling restores the
        // drawing; returning true keeps the title's touches for this listener.
        findViewById(R.id.doodle_txt_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 按下时看原图
                        v.setPressed(true);
                        mDoodle.setShowOriginal(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: // 恢复显示
                        v.setPressed(false);
                        mDoodle.setShowOriginal(false);
                        break;
                }
                return true;
            }
        });
        // 150 ms fades used by showView and hideView.
        mViewShowAnimation = new AlphaAnimation(0, 1);
        mViewShowAnimation.setDuration(150);
        mViewHideAnimation = new AlphaAnimation(1, 0);
        mViewHideAnimation.setDuration(150);
        // The delayed runnables posted by the touch listener are created here; a touch can only
        // arrive once this method has returned, so they exist by then.
        mHideDelayRunnable = new Runnable() {
            @Override
            public void run() {
                hideView(mSettingsPanel);
            }
        };
        mShowDelayRunnable = new Runnable() {
            @Override
            public void run() {
                showView(mSettingsPanel);
            }
        };

    }

    /**
     * Only the page and add buttons are registered here; their clicks reach onSingleClick.
     */
    @Override
    protected void setOnClickListener() {
        down.setOnClickListener(this);
        up.setOnClickListener(this);
        add.setOnClickListener(this);

    }

    /**
     * The colour button shows the board colour only for pens other than eraser, bitmap, copy and
     * mosaic.
     */
    private boolean canChangeColor(IDoodlePen pen) {
        return pen != DoodlePen.ERASER && pen != DoodlePen.BITMAP && pen != DoodlePen.COPY && pen != DoodlePen.MOSAIC;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while editing an item only leaves edit mode and consumes the key; otherwise normal
        // handling goes on to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDoodleView.isEditMode()) {
            mDoodleView.setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the back button's click handler, which asks to save or finishes;
        // super.onBackPressed is not called, so leaving happens only through that handler.
        findViewById(R.id.doodle_btn_back).performClick();
        // When connected, a type 14 message is published after the back handler runs.
        if (MyMqttService.isConnected()) {
            if (MyMqttService.isConnected()) {
                ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                screenOrderVO.setType((byte) 14);
                String json = null;
                try {
                    json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
            }
        }


    }


    /**
     * 显示popmenu
     */
    private void showPopMenu() {
        // Shows a centred dialog with three choices: whiteboard, gallery or camera.
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view = LayoutInflater.from(this).inflate(
                R.layout.doodle_activity_dialog, null);
        builder.setView(view);
        builder.create();
        final AlertDialog customAlert = builder.show();
        WindowManager.LayoutParams params = customAlert.getWindow()
                .getAttributes();
        customAlert.getWindow().setAttributes(params);
        customAlert.getWindow().setGravity(Gravity.CENTER);
        customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The transparent window background lets the inflated layout's own shape show.
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView baiban = (ImageView) view.findViewById(R.id.baiban);
        final ImageView xiangce = (ImageView) view.findViewById(R.id.xiangce);
        ImageView paizhao = (ImageView) view.findViewById(R.id.paizhao);
        baiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到白板
                WorkApplication.getmSpUtil().setIsZoomBoolean(false);
                WhiteBoardActivity.enterIn(DoodleActivity.this);
                customAlert.dismiss();
            }
        });
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked image comes back in onActivityResult under TAKE_PHOTO_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                startActivityForResult(intent, TAKE_PHOTO_GALLERY);
                customAlert.dismiss();
            }

        });

        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                Intent intentCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to image.jpg at the root of external storage, and
                // onActivityResult reads that file back under TAKE_PHOTO.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                startActivityForResult(intentCamera, TAKE_PHOTO);
                customAlert.dismiss();
            }
        });
    }


    /**
     * Handles clicks for the add menu, pens, back, finish, undo, colour, paging and rotation,
     * publishing the matching message when connected.
     */
    @Override
    public void onSingleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.add:
                showPopMenu();
                break;
            // The pen buttons also set state, which decides the message type of later strokes.
            case R.id.btn_pen_hand: // 手写笔
                mDoodle.setPen(DoodlePen.BRUSH);
                state = 1;
                break;
            case R.id.btn_pen_eraser: // 橡皮擦
                mDoodle.setPen(DoodlePen.ERASER);
                state = 2;
                break;
            case R.id.doodle_btn_back: // 返回
                // With nothing drawn, back publishes type 14 when connected and closes without
                // asking.
                if (mDoodle.getAllItem() == null || mDoodle.getItemCount() == 0) { // 没有涂鸦项时直接返回
                    if (MyMqttService.isConnected()) {
                        if (MyMqttService.isConnected()) {
                            ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                            screenOrderVO.setType((byte) 14);
                            String json = null;
                            try {
                                json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                        }
                    }
                    finish();
                    break;
                }

                // A dialog interceptor that returns true replaces the save dialog.
                if (DoodleParams.getDialogInterceptor() != null && DoodleParams.getDialogInterceptor().onShow(this, mDoodle, DoodleParams.DialogType.SAVE)) {
                    break;
                }
                // The first listener saves and the second does not; both publish type 14 when
                // connected and then call finishWithNeedRefresh.
                DialogController.showMsgDialog(DoodleActivity.this, getString(R.string.doodle_saving_picture), null,
                        getString(R.string.doodle_cancel), getString(R.string.doodle_save), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // save() leads to onSaved, which writes the file and finishes with
                                // RESULT_OK and the file path.
                                mDoodle.save();
                                if (MyMqttService.isConnected()) {
                                    if (MyMqttService.isConnected()) {
                                        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                                        screenOrderVO.setType((byte) 14);
                                        String json = null;
                                        try {
                                            json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                                    }
                                }
                                finishWithNeedRefresh();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyMqttService.isConnected()) {
                                    if (MyMqttService.isConnected()) {
                                        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                                        screenOrderVO.setType((byte) 14);
                                        String json = null;
                                        try {
                                            json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                                    }
                                }
                                finishWithNeedRefresh();
                            }
                        });
                break;
            case R.id.doodle_btn_finish: // 完成
                // Finish publishes type 14 first, then saves; onSaved sets the result and closes
                // the screen.
                if (MyMqttService.isConnected()) {
                    if (MyMqttService.isConnected()) {
                        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                        screenOrderVO.setType((byte) 14);
                        String json = null;
                        try {
                            json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                    }
                }
                mDoodle.save();
                break;
            case R.id.btn_undo: // 撤销
                // The wrapper's undo clears any selection before undoing; the type 7 message
                // carries only the screen size.
                mDoodle.undo();
                if (MyMqttService.isConnected()) {
                    ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                    screenOrderVO.setType((byte) 7);
                    screenOrderVO.setWidth(width);
                    screenOrderVO.setHeight(height);
                    String json = null;
                    try {
                        json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                } else {
                    Log.d(TAG, "断开连接");
                }
                break;
            case R.id.btn_set_color_container: // 设置颜色
                // The picker opens only for a plain DoodleColor.
                IDoodleColor doodleColor = mDoodle.getColor() instanceof DoodleColor ? (DoodleColor) mDoodle.getColor() : null;
                if (doodleColor == null) {
                    return;
                }
                if (DoodleParams.getDialogInterceptor() != null && DoodleParams.getDialogInterceptor().onShow(this, mDoodle, DoodleParams.DialogType.COLOR_PICKER)) {
                    break;
                }
                // The picker's theme follows the window's fullscreen flag, which onCreate sets, so
                // the fullscreen theme is normally chosen.
                boolean isFullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                int theme = isFullScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar;
                // Both callbacks set the board colour and size; a drawable choice becomes a bitmap
                // colour, so the brush paints with that image.
                new ColorPickerDialog(DoodleActivity.this, new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color, int size) {
                        mDoodle.setColor(new DoodleColor(color));
                        mDoodle.setSize(size);
                    }


                    @Override
                    public void colorChanged(Drawable d, int size) {
                        Bitmap bitmap = ImageUtils.getBitmapFromDrawable(d);
                        mDoodle.setColor(new DoodleColor(bitmap));
                        mDoodle.setSize(size);
                    }
                }, theme).show(mDoodleView, mBtnColor.getBackground(), Math.min(mDoodleView.getWidth(), mDoodleView.getHeight()));
                break;
            case R.id.up: // 上一页
                // At the first page, up only shows a toast and keeps the index at 0.
                if (currentIndex <= 0) {
                    CommonToast.commonToast(DoodleActivity.this, "已是第一张");
                    currentIndex = 0;
                    nowPage.setText(currentIndex + 1 + "");
                } else {
                    currentIndex--;
                    // Clearing the params makes initInfo apply fresh defaults for the new page,
                    // including the red brush and state 1.
                    mDoodleParams = null;
                    returnBitMap1(picPath.get(currentIndex));
                    nowPage.setText(currentIndex + 1 + "");
                    // When connected, the page change is announced as type 3 with the new page's
                    // fileId, the screen size and the media type.
                    if (MyMqttService.isConnected()) {
                        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                        screenOrderVO.setFileId(picPath.get(currentIndex));
                        screenOrderVO.setWidth(width);
                        screenOrderVO.setHeight(height);
                        screenOrderVO.setOriginalType(model.getMediaType());
                        screenOrderVO.setType((byte) 3);
                        String json = null;
                        try {
                            json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                    }
                }
                break;
            case R.id.down: // 下一页
                // At the last page, down only shows a toast and keeps the index on that page;
                // otherwise it mirrors up with the next page.
                if (currentIndex >= picPath.size() - 1) {
                    CommonToast.commonToast(DoodleActivity.this, "已是最后一张");
                    nowPage.setText(currentIndex + 1 + "");
                    currentIndex = picPath.size() - 1;
                } else {
                    currentIndex++;
                    mDoodleParams = null;
                    nowPage.setText(currentIndex + 1 + "");
                    returnBitMap1(picPath.get(currentIndex));
                    if (MyMqttService.isConnected()) {
                        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                        screenOrderVO.setFileId(picPath.get(currentIndex));
                        screenOrderVO.setWidth(width);
                        screenOrderVO.setHeight(height);
                        screenOrderVO.setOriginalType(model.getMediaType());
                        screenOrderVO.setType((byte) 3);
                        String json = null;
                        try {
                            json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                    }
                }
                break;
            case R.id.doodle_btn_rotate:
                // The animator is created once and reused; it animates integer degrees over 250 ms
                // and applies each value to the board.
                if (mRotateAnimator == null) {
                    mRotateAnimator = new ValueAnimator();
                    mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int degrees = (int) animation.getAnimatedValue();
                            mDoodle.setDoodleRotation(degrees);
                        }
                    });
                    mRotateAnimator.setDuration(250);
                }

                // Clicks during a running turn are ignored, so each accepted click adds exactly 90
                // degrees.
                if (mRotateAnimator.isRunning()) {
                    break;
                }

                // The turn runs from the current rotation to 90 more, e.g. from 90 to 180.
                mRotateAnimator.setIntValues(mDoodle.getDoodleRotation(), mDoodle.getDoodleRotation() + 90);
                mRotateAnimator.start();
                // The angle is read after start, when the board is at most at the turn's start
                // value, so the type 12 message carries the target, e.g. 90 + 90 = 180.
                int angle = mDoodle.getDoodleRotation();
                if (MyMqttService.isConnected()) {
                    ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                    screenOrderVO.setType((byte) 12);
                    screenOrderVO.setRotation(angle + 90);
                    String json = null;
                    try {
                        json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
                }
                break;
        }
    }

    /**
     * Does nothing when the view is already visible; otherwise any running fade is stopped and the
     * fade-in starts.
     */
    private void showView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.clearAnimation();
        v.startAnimation(mViewShowAnimation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the view is visible; otherwise any running fade is stopped and the
     * fade-out starts before it is set to GONE.
     */
    private void hideView(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        v.clearAnimation();
        v.startAnimation(mViewHideAnimation);
        v.setVisibility(View.GONE);
    }

    // 覆盖画笔、形状、颜色等设置，同步更新界面上的按钮状态
    private class DoodleViewWrapper extends DoodleView {

        /**
         * Pen to button id, used to mark only the active pen's button as selected.
         */
        private Map<IDoodlePen, Integer> mBtnPenIds = new HashMap<>();
        /**
         * Shape to button id, used the same way for the shape buttons.
         */
        private Map<IDoodleShape, Integer> mBtnShapeIds;
        TextView mPaintSizeView;
        /**
         * Whether drawing outside the image was allowed before edit mode; null until edit mode is
         * first entered, and restored only when set.
         */
        Boolean mLastIsDrawableOutside;
        private View mBtnEditMode;

        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener, IDoodleTouchDetector defaultTouchDetector) {
            super(context, bitmap, optimizeDrawing, listener, defaultTouchDetector);

            mBtnPenIds.put(DoodlePen.BRUSH, R.id.btn_pen_hand);
            mBtnPenIds.put(DoodlePen.MOSAIC, R.id.btn_pen_mosaic);
            mBtnPenIds.put(DoodlePen.COPY, R.id.btn_pen_copy);
            mBtnPenIds.put(DoodlePen.ERASER, R.id.btn_pen_eraser);
            mBtnPenIds.put(DoodlePen.TEXT, R.id.btn_pen_text);
            mBtnPenIds.put(DoodlePen.BITMAP, R.id.btn_pen_bitmap);

            mBtnShapeIds = new HashMap<>();
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);

            // The size label and edit-mode button are looked up in the activity's layout, which
            // initInfo has already set up.
            mPaintSizeView = (TextView) DoodleActivity.this.findViewById(R.id.paint_size_text);
            mBtnEditMode = DoodleActivity.this.findViewById(R.id.doodle_btn_brush_edit);

            mLastIsDrawableOutside = null;
        }

        /**
         * Selects the button whose id matches and deselects every other id in the collection.
         */
        private void setSingleSelected(Collection<Integer> ids, int id) {
            for (Integer i : ids) {
                if (i == id) {
                    DoodleActivity.this.findViewById(i).setSelected(true);
                } else {
                    DoodleActivity.this.findViewById(i).setSelected(false);
                }
            }
        }

        /**
         * Keeps the panel in step with the pen. lastPen is read before super.setPen so its size
         * can be stored.
         */
        @Override
        public void setPen(IDoodlePen pen) {
            IDoodlePen lastPen = super.getPen();

            super.setPen(pen);

            // The mosaic menu and edit button are hidden first and shown again only for their
            // pens; the colour container ends up hidden in every branch.
            mMosaicMenu.setVisibility(View.GONE);

            mEditBtn.setVisibility(View.GONE);
            if (pen == DoodlePen.BITMAP || pen == DoodlePen.TEXT) {
                mEditBtn.setVisibility(View.VISIBLE);
                mShapeContainer.setVisibility(View.GONE);

                if (pen == DoodlePen.BITMAP) {
                    mColorContainer.setVisibility(View.GONE);
                } else {
                    mColorContainer.setVisibility(View.GONE);
                }

            } else if (pen == DoodlePen.MOSAIC) {
                mMosaicMenu.setVisibility(View.VISIBLE);
                mShapeContainer.setVisibility(View.VISIBLE);
                mColorContainer.setVisibility(View.GONE);
            } else {
                mShapeContainer.setVisibility(View.VISIBLE);
                // 复制不需要设置颜色
                if (pen == DoodlePen.COPY || pen == DoodlePen.ERASER) {
                    mColorContainer.setVisibility(View.GONE);
                } else {
                    mColorContainer.setVisibility(View.GONE);
                }
            }

            setSingleSelected(mBtnPenIds.values(), mBtnPenIds.get(pen));

            // Without a selected item, the old pen's size is stored and the new pen's stored size
            // restored: brush at 6 switching to eraser stored at 10 leaves brush at 6 in the map
            // and sets 10.
            if (mTouchGestureListener.getSelectedItem() == null) {
                // 保存这个画笔当前的尺寸
                mPenSizeMap.put(lastPen, getSize());
                // 设置为这个画笔上次的尺寸
                Float lastSize = mPenSizeMap.get(pen);
                if (lastSize != null) {
                    // mDoodle is this wrapper, so the slider and size label are updated too.
                    mDoodle.setSize(lastSize);
                }

                if (isEditMode()) {
                    mShapeContainer.setVisibility(View.GONE);
                    mColorContainer.setVisibility(View.GONE);
                    mMosaicMenu.setVisibility(View.GONE);
                }
                // Switching to the brush reloads its colour from the colour button: a plain colour
                // background gives a colour, any other background is read as a bitmap.
                if (pen == DoodlePen.BRUSH) {
                    Drawable background = mBtnColor.getBackground();
                    if (background instanceof ColorDrawable) {
                        mDoodle.setColor(new DoodleColor(((ColorDrawable) background).getColor()));
                    } else {
                        mDoodle.setColor(new DoodleColor(((BitmapDrawable) background).getBitmap()));
                    }
                }
            } else {
                // With an item selected, only the shape panel is hidden; sizes are left alone so
                // the item keeps its own.
                mShapeContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);

            setSingleSelected(mBtnShapeIds.values(), mBtnShapeIds.get(shape));
        }

        /**
         * Besides the board size, the slider takes the size truncated to an int and the label
         * shows the same value; the slider listener then sees equal values and stops.
         */
        @Override
        public void setSize(float size) {
            super.setSize(size);
            mEditSizeSeekBar.setProgress((int) size);
            mPaintSizeView.setText(((int) size) + "");

            if (mTouchGestureListener.getSelectedItem() != null) {
                // The selected item follows the board size, so the slider resizes the item being
                // edited.
                mTouchGestureListener.getSelectedItem().setSize(getSize());
            }
        }

        /**
         * The pen is read before super.setColor; the colour button changes only for pens that
         * accept a colour, and a selected item gets its own copy of the colour.
         */
        @Override
        public void setColor(IDoodleColor color) {
            IDoodlePen pen = getPen();

            super.setColor(color);

            DoodleColor mColor = (color instanceof DoodleColor) ? (DoodleColor) color : null;
            if (mColor != null && canChangeColor(pen)) {
                if (mColor.getType() == DoodleColor.Type.COLOR) {
                    mBtnColor.setBackgroundColor(mColor.getColor());
                } else if (mColor.getType() == DoodleColor.Type.BITMAP) {
                    mBtnColor.setBackgroundDrawable(new BitmapDrawable(mColor.getBitmap()));
                }

                if (mTouchGestureListener.getSelectedItem() != null) {
                    mTouchGestureListener.getSelectedItem().setColor(getColor().copy());
                }
            }

            // For the mosaic pen, a level differing from mMosaicLevel clicks the matching level
            // button: 5, 20 and 50 map to buttons 1, 2 and 3, and other levels click nothing.
            if (mColor != null && pen == DoodlePen.MOSAIC && mColor.getLevel() != mMosaicLevel) {
                switch (mColor.getLevel()) {
                    case 5:
                        DoodleActivity.this.findViewById(R.id.btn_mosaic_level1).performClick();
                        break;
                    case 20:
                        DoodleActivity.this.findViewById(R.id.btn_mosaic_level2).performClick();
                        break;
                    case 50:
                        DoodleActivity.this.findViewById(R.id.btn_mosaic_level3).performClick();
                        break;
                }
            }
        }

        /**
         * The selection is cleared before undoing, so the selection listener can restore the pen
         * settings first.
         */
        @Override
        public boolean undo() {
            mTouchGestureListener.setSelectedItem(null);
            return super.undo();
        }

        /**
         * Here the board is cleared first and the selection dropped afterwards.
         */
        @Override
        public void clear() {
            super.clear();
            mTouchGestureListener.setSelectedItem(null);
        }

        /**
         * The zoomer button's selected state follows the zoomer, and enabling it toasts the scale,
         * e.g. "x2.5".
         */
        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
            DoodleActivity.this.findViewById(R.id.btn_zoomer).setSelected(enable);
            if (enable) {
                Toast.makeText(DoodleActivity.this, "x" + mDoodleParams.mZoomerScale, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Returns early when the mode is unchanged, so entering twice does not overwrite the saved
         * drawing-outside flag.
         */
        @Override
        public void setEditMode(boolean editMode) {
            if (editMode == isEditMode()) {
                return;
            }
            super.setEditMode(editMode);
            mBtnEditMode.setSelected(editMode);

            // 编辑模式
            if (editMode) {
                Toast.makeText(DoodleActivity.this, R.string.doodle_edit_mode, Toast.LENGTH_SHORT).show();
                // Drawing outside the image is saved and then forced on while items are edited;
                // the editing panels and undo are hidden.
                mLastIsDrawableOutside = mDoodle.isDrawableOutside(); // 保存以前是否可绘制在屏幕外
                mDoodle.setIsDrawableOutside(true); // 在操作子项的时候强制可绘制在屏幕外

                mPenContainer.setVisibility(View.GONE);
                mShapeContainer.setVisibility(View.GONE);
                mSizeContainer.setVisibility(View.GONE);
                mColorContainer.setVisibility(View.GONE);

                mBtnUndo.setVisibility(View.GONE);
                mMosaicMenu.setVisibility(View.GONE);
            } else {
                if (mLastIsDrawableOutside != null) {
                    // Leaving restores the saved drawing-outside flag, recentres the view and
                    // re-runs setPen for the current pen when nothing is selected, so panel layout
                    // and pen size are reapplied.
                    mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
                }

                mTouchGestureListener.center();

                if (mTouchGestureListener.getSelectedItem() == null) {
                    setPen(getPen());
                }

                // Any remaining selection is cleared before the pen, size and undo controls come
                // back.
                mTouchGestureListener.setSelectedItem(null);

                mPenContainer.setVisibility(View.VISIBLE);
                mSizeContainer.setVisibility(View.VISIBLE);
                mBtnUndo.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Gallery and camera results are turned into a file path and uploaded; a cancelled result just
     * returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_PHOTO_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picked content URI is resolved to a file path through
                    // AddEvaluateActivity.getFilePath.
                    pic_path = AddEvaluateActivity.getFilePath(getActivity(), data.getData());
                    upDataPic(pic_path);

                }
            } else if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera result is read from the fixed file passed in the capture intent, not
                // from the returned intent.
                File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                pic_path = AddEvaluateActivity.getFilePath(getActivity(), Uri.fromFile(file));
                upDataPic(pic_path);
            } else if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
        if (resultCode == 9001) {
            MyMqttService.isConnected();
        }
    }

    /**
     * Uploads the single image and, on success, opens it in a new board screen; a network failure
     * only cancels the progress indicator.
     */
    private void upDataPic(String pic_path) {
        List<String> fileList = new ArrayList<String>();
        fileList.add(pic_path);
        RequestDemo.upLoadFile(getActivity(), fileList, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; its JSON is parsed into FileStrReslut.
                String json = response.body().string();

                FileStrReslut result = new FileStrReslut();
                result = ObjectMapperFactory.getInstance().readValue(json, FileStrReslut.class);
                if (result.isSuccess()) {
                    List<String> obj = result.getObj();
                    // The first returned key is taken as the uploaded file's key.
                    pic_key = obj.get(0);
                    initPicDoodleBooth(pic_key);
                } else {
                    cancelProgressAndToast("上传图片失败");
                }

            }
        });


    }

    /**
     * Builds the remote URL from the global image prefix and the key, gives the new screen the
     * same red, unit-size-2 defaults plus the local path, and resets the zoom flag before opening
     * DoodleBoothActivity.
     */
    private void initPicDoodleBooth(String pic_key) {
        String url = WorkApplication.getGlobalImageurl() + pic_key;
        DoodleParams doodleParams = new DoodleParams();
        doodleParams.mIsFullScreen = true;
        doodleParams.mImagePath = pic_path;
        doodleParams.mPaintUnitSize = 2;
        doodleParams.mPaintColor = 0xffff0000;
        doodleParams.mSupportScaleItem = true;
        WorkApplication.getmSpUtil().setIsZoomBoolean(false);
        DoodleBoothActivity.enterIn(getActivity(), doodleParams, url);
    }
}
