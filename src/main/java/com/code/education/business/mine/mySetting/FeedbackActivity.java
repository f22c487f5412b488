/*
 * Collects a feedback text and at most one optional picture, then submits them. Tapping the
 * picture slot opens a bottom dialog to take a photo or pick one from the gallery. Both paths
 * return through onActivityResult, which hands the resulting Uri to setImage; setImage resolves a
 * file path into pic_path and shows an 80x80 thumbnail. pic_path is the shared state: null means
 * no picture, and it decides whether a tap adds or views the picture and whether checkInfo uploads
 * a file before commitInfo. The full-size viewer is started with DELETE_PIC, so its OK result
 * clears the picture.
 */
package com.code.education.business.mine.mySetting;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//意见反馈界面
public class FeedbackActivity extends BaseActivity {

    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;
    @InjectView(id = R.id.delete)
    private Button delete;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id=R.id.submit)
    private TextView submit;
    /**
     * Absolute path of the attached picture, or null when none is attached; it is set in setImage
     * and cleared in delete_pic.
     */
    private String pic_path;
    private Context mContext;
    //拍照的照片存放路径的Uri
    private Uri imageUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera shot, a gallery pick and the viewer's delete request apart.
     */
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;
    private Dialog dialog;
    //拍照图片名
    private static final String IMAGE_FILE_NAME = "image.jpg";
    /**
     * First URL returned by the upload in checkInfo, set just before commitInfo runs.
     */
    private String url_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target Uri saved in onSaveInstanceState, because the activity may be
        // recreated while the camera app is in front. The TAKE_PIC branch reads the target from
        // this field rather than from the result intent.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void setOnClickListener() {
        submit.setOnClickListener(this);
        delete.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.comment_pic:
                // With no picture attached the tap offers to add one; once pic_path is set, the
                // same tap opens the full-size viewer instead.
                if(pic_path == null) {
                    add_pic_dialog();
                }else{
                    show_pic();
                }
                break;
            case R.id.delete:
                delete_pic();
                break;
            case R.id.pic://查看大图
                show_pic();
                break;
            case R.id.submit:
                checkInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        showTopTitle("问题反馈");
    }

    public void submit() {
        CommonToast.commonToast(mContext,"提交成功！感谢您的反馈！");
        finish();
    }
    //拍照
    public void take_pic(){
        //创建文件
        File out_image = new File(Environment.getExternalStorageDirectory(),"tempImage.jpg");
        try {
            if(out_image.exists()) {
                out_image.delete();
            }
                out_image.createNewFile();    //创建新文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        //启动系统相机的意图
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a file Uri for tempImage.jpg goes straight to the camera. From API 24 on,
        // the storage and camera permissions are checked first, and a missing one only shows a
        // toast and returns without starting the camera.
        if(Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(out_image);
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        }else{
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, out_image.getAbsolutePath());
            if(ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(mContext,"请开启存储权限");
                return;
            }
            if(ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(mContext,"请开启相机权限");
                return;
            }
            //使用file的方式创建一个uri
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    IMAGE_FILE_NAME));
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        }
        // The result arrives in onActivityResult under TAKE_PIC, where the imageUri set above is
        // taken as the photo's location.
        startActivityForResult(camera_intent,TAKE_PIC);
    }
    //从相册选择图片
    public void choose_pic(){
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        switch (requestCode){
            case TAKE_PIC:
                // Any result other than RESULT_OK, such as the user backing out, leaves the
                // current picture untouched.
                if(resultCode == RESULT_OK){
                    setImage(imageUri);
                }
                break;
            case CHOOSE_PIC:
                if(resultCode == RESULT_OK){
                    //将相册中选中的照片显示在图标上
                    setImage(intent.getData());
                }
                break;
            case DELETE_PIC:
                // The viewer answers RESULT_OK when the picture should be removed, so it is
                // cleared here exactly as the delete button does.
                if(resultCode == RESULT_OK){
                    delete_pic();
                }
                break;
            default:
                break;
        }
    }

    //根据相机资源和相册资源返回的对象，解析显示到图标上
    private void setImage(Uri imageUri) {
        try {
            // pic_path is assigned before decoding, so if the thumbnail step throws, the path
            // stays set although the preview is not replaced.
            pic_path = getFilePath(mContext,imageUri);
            Bitmap bitmap = getImageThumbnail(pic_path,80,80);
            Log.d("tag",pic_path);
            // The thumbnail is decoded on the calling thread. The helper thread only waits 200 ms
            // and then posts the view updates back to the UI thread, which is the thread that may
            // touch comment_pic and delete.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            comment_pic.setImageBitmap(bitmap);
                            delete.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Turns a Uri into a filesystem path. A null Uri gives null; a Uri with no scheme or with the
     * file scheme gives its path part; a content Uri is looked up in the media store's DATA
     * column. Any other scheme, an empty cursor or a missing column leaves the result null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if(uri == null)
            return null;
        String scheme = uri.getScheme();


        //按uri的scheme分三种情况取文件路径：
        if (scheme == null) {
            //1、传过来的是未经处理的文件路径，直接赋值
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            //2、传过来的是file协议的数据
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            //3、传过来的是content协议的数据，需要解析
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Two-pass decode: the first pass, with inJustDecodeBounds set, reads only the dimensions, and
     * the second decodes a subsampled bitmap. extractThumbnail then scales and crops that bitmap
     * to exactly width by height, recycling the intermediate because of OPTIONS_RECYCLE_INPUT.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath,options);
        //获取到这个图片的原始宽度和高度
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;

        // The smaller ratio is used so that neither side shrinks below the target. Example: a
        // 4000x3000 photo with an 80x80 target gives ratios 50 and 37, so inSampleSize is 37 and
        // the decoded bitmap stays at least 80 pixels on each side.
        int widthRatio = picWidth / width;
        int heightRatio = picHeight / height;

        if(widthRatio < heightRatio) {
            options.inSampleSize = widthRatio;
        }else{
            options.inSampleSize = heightRatio;
        }
        // An image smaller than the target on either side gives a ratio of 0; for example, 60x60
        // against 80 gives 0. That ratio is raised to 1 so the image decodes at full size.
        if(options.inSampleSize <= 0)
            options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;

    }
    //查看大图
    public void show_pic(){
        // Started for a result with DELETE_PIC so the viewer can ask for the picture to be
        // removed; the viewer receives the local path, not the Uri.
        Intent intent = new Intent(mContext,DragImageViewActivity.class);
        intent.putExtra("path",pic_path);
        startActivityForResult(intent,DELETE_PIC);

    }
    //删除图片并清空文件路径，隐藏删除按钮
    public void delete_pic(){
        // Clearing pic_path returns the picture slot to its add-picture behaviour and makes
        // checkInfo skip the upload.
        imageUri = null;
        pic_path = null;
        comment_pic.setImageResource(R.mipmap.dash_frame);
        delete.setVisibility(View.GONE);
    }


    private void add_pic_dialog() {
        // The dialog is built once and kept. init_pic_dialog shows it itself, so the first call
        // and every later call both end with the dialog on screen.
        if(dialog == null) {
            init_pic_dialog();
        }else{
            dialog.show();
        }
    }
    /**
     * 选择上传照片——对话框
     */
    private void init_pic_dialog() {
        //底部弹出的dialog
        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置动画弹入弹出
        window.setWindowAnimations(R.style.dialog_animation);
        View mainView = View.inflate(mContext, R.layout.dialog_add_pic, null);
        mainView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        // Each option dismisses the dialog after acting. take_pic runs first, so a missing
        // permission still closes the dialog after its toast.
        mainView.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_pic();            //拍照

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        mainView.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();            //选择照片
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        window.setContentView(mainView);
        //设置dialog宽度全屏
        WindowManager.LayoutParams wm = window.getAttributes();
        // Full screen width and content height, together with bottom gravity, make the dialog a
        // sheet along the bottom edge.
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(wm.width, wm.height);
        dialog.show();
    }

    @Override
    protected void reload() {

    }
    private void checkInfo() {
        String content = feedback_content.getText().toString().trim();
        // Text that is blank after trimming stops submission with a toast before any upload or
        // progress indicator starts.
        if (StringUtil.isNull(content)) {
            CommonToast.commonToast(this,"请输入内容");
            return;
        }
        // With a picture attached, the single file is uploaded first, and commitInfo runs only
        // after the upload reports success.
        if(pic_path != null) {
            List<String> path = new ArrayList<>();
            path.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(this, path, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                    runOnUiThread(new Runnable() { public void run() {
                        CommonToast.commonToast(mContext,"上传图片失败");
                    }});

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp delivers this callback off the UI thread; the screen is answered on it.
                    String result = response.body().string();
                    // readUploadAnswer turns the body into a FileStrReslut; when it yields null,
                    // the callback ends here without posting anything to the screen.
                    final FileStrReslut reslut = readUploadAnswer(result);
                    if (reslut == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() { public void run() {
                    if(reslut.isSuccess()){
                        List<String> url = reslut.getObj();
                        // Only one file was uploaded, so only the first returned URL is kept.
                        url_pic = url.get(0);
                        commitInfo();
                    }else{
                        cancelProgress();
                        CommonToast.commonToast(mContext,"上传图片失败");
                    }
                    }});
                }
            });
        }else{
            // commitInfo begins by cancelling progress, so the indicator shown here is dismissed
            // at once.
            showProgress();
            commitInfo();
        }




    }

    /**
     * Ends every successful path: it cancels the progress started in checkInfo, shows the thanks
     * toast and closes the screen.
     */
    private void commitInfo() {

        cancelProgress();
        CommonToast.commonToast(mContext,"提交成功！感谢您的反馈！");
        finish();
    }
}
