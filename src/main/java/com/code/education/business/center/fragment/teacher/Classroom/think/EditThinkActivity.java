/*
 * Edit screen for a classroom discussion: it prefills a title, body and image from the passed
 * discussion and sends the edits to the server. Tapping the picture area either opens the full
 * picture or a bottom dialog to take or pick a photo. The chosen file's path goes into pic_path,
 * which the screen shows as an 80x80 thumbnail. On save or submit, a chosen picture is uploaded
 * first and the returned id is put into fileId. Only after that does saveInfo send the update
 * request, so the upload must finish before the update goes out.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.Manifest;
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
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class EditThinkActivity extends BaseActivity {

    @InjectView(id = R.id.inner_title)
    private EditText title;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.pic_box)
    private RelativeLayout pic_box;
    @InjectView(id = R.id.add_pic)
    private ImageView add_pic;
    @InjectView(id = R.id.pic)
    private ImageView pic;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.submit)
    private TextView submit;

    /**
     * Discussion being edited, read from the intent in initView; its id identifies the record in
     * saveInfo.
     */
    private LanclassDiscussVO model;

    private Dialog dialog;
    /**
     * Local path of a newly chosen picture; non-null means a picture is pending upload and makes a
     * tap on the image open the viewer instead of the picker dialog.
     */
    private String pic_path;
    /**
     * Request codes routed through onActivityResult; DELETE_PIC is the viewer's result, which
     * removes the picture.
     */
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;
    /**
     * Camera output file in the root of external storage; take_pic writes to it and
     * onActivityResult reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";

    private Uri imageUri;
    /**
     * Server id returned by the picture upload; set only by a successful upload and cleared by
     * delete_pic, so a server image loaded in initView is not resent.
     */
    private String fileId;
    private String attachment;
    /**
     * Starts this screen for a result with request code 9001, passing the discussion serialized
     * under the "model" key that initView reads back.
     */
    public static void enterIn(ThinkActivity mActivity, LanclassDiscussVO model) {
        Intent it = new Intent(mActivity, EditThinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        it.putExtras(bundle);
        mActivity.startActivityForResult(it, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_discuss);
        CommonStyle.fullScreen(getActivity());
    }
    @Override
    protected void setOnClickListener() {

        delete.setOnClickListener(this);
        pic.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onSingleClick(View v) {

        switch (v.getId()) {
            case R.id.delete:
                delete_pic();
                break;
            // Without a local picture the tap opens the add dialog, even when a server image from
            // the model is on display.
            case R.id.pic:
                if (pic_path != null) {
                    show_pic();
                } else
                    add_pic_dialog();
                break;
            case R.id.save:
                // The byte is sent as the "state" parameter: 1 for save, 2 for submit; validation
                // and upload are the same for both.
                checkInfo((byte)1);
                break;
            case R.id.submit:
                checkInfo((byte)2);
                break;
        }
    }

    @Override
    protected void initView() {
        // Default title is the current date and time plus a suffix; it is replaced below when the
        // model already has a title.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        StringUtil.setTextForView(title, simpleDateFormat.format(new Date())+"的讨论");
        // The model is dereferenced at once, so this screen must be started with a "model" extra,
        // as enterIn does.
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        if(model.getTitle()!=null){
            title.setText(model.getTitle());
        }
        if(model.getFileOne()!=null){
            // Server images are stored as relative names and shown by prefixing the global image
            // URL.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+model.getFileOne(), pic);
        }
        if(model.getContent()!=null){
            content.setText(model.getContent());
        }
        showTopBackRefresh();
        showTopTitle("编辑");
    }

    /**
     * Checks that title and content are non-blank after trimming, showing a toast and stopping at
     * the first empty one. With a pending picture, it uploads the picture and saves only after a
     * successful response; otherwise it saves at once.
     */
    private void checkInfo(byte state) {
        if(StringUtil.isNull(title.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入标题");
            return;
        }

        if(StringUtil.isNull(content.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入内容");
            return;
        }

        if(StringUtil.isNotNull(pic_path)){
            List<String> paths=new ArrayList<>();
            paths.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(this, paths, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgressAndToast("上传图片失败");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // A body that fails to parse leaves parsed null, which the UI-thread branch
                    // treats as an upload failure.
                    FileStrReslut parsed = null;
                    try {
                        String str0 = response.body().string();
                        parsed = ObjectMapperFactory.getInstance().readValue(str0, FileStrReslut.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final FileStrReslut result = parsed;
                    // The save and the toast go on the UI thread.
                    runOnUiThread(new Runnable() { public void run() {
                    if (result != null && result.isSuccess()) {
                        List<String> data = result.getObj();
                        // Only the first id in the returned list is used, since exactly one path
                        // was uploaded.
                        fileId=data.get(0);
                        saveInfo(state);

                    } else {
                        cancelProgress();
                        CommonToast.commonToast(EditThinkActivity.this,"上传图片失败");

                    }
                    }});
                }
            });
        }else{
            saveInfo(state);
        }

    }

    /**
     * Sends the update as a GET request with query parameters, carrying the token both as a
     * parameter and as a header. Progress is cancelled on error, on success and on a parse
     * failure. Only a successful result closes the screen through finishWithNeedRefresh.
     */
    private void saveInfo(byte state) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId",model.getId().toString());
        params.put("title",title.getText().toString());
        params.put("content",content.getText().toString());
        // fileId is omitted unless an upload in this session succeeded, so the server only gets an
        // image id for a new picture.
        if(StringUtil.isNotNull(fileId)){
            params.put("fileId", fileId);
        }
        params.put("state",String.valueOf(state));
        GetBuilder builder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/updateBrainstormingState")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(EditThinkActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // A parsed result that is not a success only hides the progress, with no
                    // message shown.
                    if (commonResult.isSuccess()) {
                        CommonToast.commonToast(EditThinkActivity.this, "创建成功");
                        finishWithNeedRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }

        });

    }

    /**
     * 拍照获取照片
     */
    public void take_pic() {
        // 创建File对象用于存储拍照后的图片
        File outputImage = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        // The old temp file is deleted and recreated so each capture starts from an empty file at
        // the same path.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a file Uri is passed directly and kept in imageUri; from 24 on, both
        // storage and camera permissions must already be granted, otherwise a toast is shown and
        // the camera is not started.
        if(Build.VERSION.SDK_INT<24){
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(intent, TAKE_PIC);
    }

    /**
     * 从手机中获取照片
     */
    public void choose_pic() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PIC:
                if (resultCode == RESULT_OK) {
                    // The camera result carries no data, so the image is read from the fixed temp
                    // file it was told to write to.
                    File outputImage = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    setImage(Uri.fromFile(outputImage));
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == RESULT_OK) {
                    // Gallery results give a content Uri, which getFilePath turns into a file
                    // path.
                    setImage(data.getData());
                }
                break;
            case DELETE_PIC:
                if (resultCode == RESULT_OK) {
                    delete_pic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the Uri to a path and builds the thumbnail on the calling thread. A background
     * thread then waits 200 ms before posting the bitmap and the visible delete button to the UI
     * thread. Any exception, such as a null path, is only printed and leaves the preview
     * unchanged.
     */
    private void setImage(Uri uri) {
        try {
            pic_path = getFilePath(this, uri);

            final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
            Log.d("tag", pic_path);

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pic.setImageBitmap(bitmap);
                            delete.setVisibility(View.VISIBLE);
                        }
                    });

                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a Uri into a file path: a null Uri gives null, a missing or file scheme gives the Uri
     * path, and a content Uri gives the DATA column of the first row of a query. Other schemes, an
     * empty cursor or a missing column give null. The cursor is always closed when it is non-null.
     */
    public static String getFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Decodes bounds only, then samples by the smaller of the width and height ratios. For
     * example, a 4000x3000 file with an 80x80 target gives ratios 50 and 37, so inSampleSize
     * becomes 37. An image smaller than the target gives 0, which is raised to 1. extractThumbnail
     * then crops and scales to exactly 80x80 and recycles the decoded input.
     */
    private Bitmap getImageThumbnail(String uri, int width, int height) {
        // 获取图片的宽和高，并不把他读取到内存中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        options.inJustDecodeBounds = false;
        //计算压缩率
        int hight = options.outHeight;
        int wight = options.outWidth;
        int scleWidth = wight / width;
        int scleHeight = hight / height;
        int scle = scleWidth < scleHeight ? scleWidth : scleHeight;
        // 压缩率不大于0时取1
        options.inSampleSize = scle > 0 ? scle : 1;

        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);

        // 生成图片缩略图
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Opens the local picture in the viewer; a RESULT_OK from it comes back as DELETE_PIC and
     * removes the picture.
     */
    public void show_pic() {
        Intent mIntent = new Intent(this, DragImageViewActivity.class);
        mIntent.putExtra("path", pic_path);
        startActivityForResult(mIntent, DELETE_PIC);
    }

    /**
     * Clearing all image state makes checkInfo skip the upload and saveInfo omit fileId, and the
     * next tap on the image opens the picker dialog again.
     */
    public void delete_pic() {
        imageUri = null;
        fileId = null;
        pic_path = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
    }

    /**
     * 显示添加图片弹框,首次使用时初始化
     */
    private void add_pic_dialog() {
        // The first call builds the dialog, and init_pic_dialog also shows it; later calls reuse
        // it.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom: item_1 starts the camera, item_0 the
     * gallery, and cancel just closes it. Each choice closes the dialog after starting its intent.
     */
    private void init_pic_dialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);// 点击是灰色区域是否可以关闭
        dialog.setCancelable(true);// 点击返回键是否可以关闭
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation); // 添加动画
        View view = View.inflate(this, R.layout.dialog_add_pic, null);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.item_1:
                        take_pic();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.item_0:
                        choose_pic();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };

        view.findViewById(R.id.cancel).setOnClickListener(onClick);
        view.findViewById(R.id.item_1).setOnClickListener(onClick);
        view.findViewById(R.id.item_0).setOnClickListener(onClick);

        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }



}
