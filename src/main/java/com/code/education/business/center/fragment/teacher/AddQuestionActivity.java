/*
 * Lets a user post a question, with an optional compressed picture, for the course, knowledge
 * point and class ids passed by enterIn. Tapping pic with no picture opens a bottom dialog
 * offering the camera or the gallery. The returned Uri is resolved to a file path and compressed
 * by Luban, and the compressed file's path becomes pic_path. Once set, pic_path makes a tap open
 * DragImageViewActivity, and an OK result from that screen deletes the picture. On submit,
 * checkInfo uploads pic_path when set, keeps the returned id in fileId, and saveInfo posts the
 * form; on success the screen finishes with a result code.
 */
package com.code.education.business.center.fragment.teacher;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.ComLuban;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddQuestionActivity extends BaseActivity {

    @Override
    protected void reload() {

    }

    @InjectView(id = R.id.add_pic)
    private ImageView add_pic;
    @InjectView(id = R.id.pic)
    private ImageView pic;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.submit)
    private TextView submit;
    /**
     * Ids read from the intent extras in initView and sent unchanged by saveInfo.
     */
    private String courseId;
    private String knowledgeId;
    private String classId;

    /**
     * Request codes for onActivityResult. DELETE_PIC is the code used to start
     * DragImageViewActivity, and an OK result under it removes the picture.
     */
    public final static int TAKE_PHOTO = 1;
    public final static int CHOOSE_PIC = 2;
    public final static int DELETE_PIC = 3;
    /**
     * Set only on the camera path below API 24 and cleared by delete_pic; onActivityResult
     * rebuilds the Uri from the file name instead of reading this field.
     */
    private Uri imageUri;
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";
    /**
     * Created lazily by init_pic_dialog on the first add request and reused after that.
     */
    private Dialog dialog;
    /**
     * Holds the path of the compressed copy, not the picked original; it is non-null only after
     * compression succeeds, so a picture still being compressed counts as absent.
     */
    private String pic_path;// 选择的图片绝对路径
    /**
     * Server id returned by the upload and sent as "file"; delete_pic clears it along with the
     * picture.
     */
    private String fileId;

    /**
     * Starts the screen for a result with request code 9001; the three string extras use the same
     * keys initView reads.
     */
    public static void enterIn(Activity activity, String courseId,String knowledgeId,String classId) {
        Intent intent = new Intent(activity, AddQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("knowledgeId",knowledgeId);
        bundle.putString("classId",classId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        delete.setOnClickListener(this);
        pic.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.delete:// 删除图片
                delete_pic();
                break;
            case R.id.pic:// 没有图片时添加图片，否则查看图片
                if (pic_path == null) {
                    add_pic_dialog();
                } else {
                    show_pic();
                }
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
        courseId=getIntent().getStringExtra("courseId");
        knowledgeId=getIntent().getStringExtra("knowledgeId");
        classId=getIntent().getStringExtra("classId");
        showTopBackRefresh();
        showTopTitle("");
    }

    /**
     * 检查输入信息
     */
    private void checkInfo() {
        // Whitespace-only text is rejected, but saveInfo sends the untrimmed text as "title".
        if (StringUtil.isNull(content.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入内容");
        }else {
            // A compressed picture must be uploaded first; saveInfo then runs from the upload
            // callback once fileId is known.
            if (StringUtil.isNotNull(pic_path)) {
                List<String> pathList = new ArrayList<>();
                pathList.add(pic_path);
                showProgress();
                RequestDemo.upLoadFile(AddQuestionActivity.this, pathList, new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        cancelProgressAndToast("上传图片失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        final FileStrReslut result = readUploadAnswer(json);
                        if (result == null) {
                            return;
                        }
                        // The upload answers on a worker thread; the question and the toast go on the UI thread.
                        runOnUiThread(new Runnable() { public void run() {
                        if (result.isSuccess()) {
                            List<String> pics = result.getObj();
                            // The first returned entry is taken as the file id for saveInfo.
                            fileId = pics.get(0);
                            saveInfo();
                        } else {
                            cancelProgress();
                            CommonToast.commonToast(AddQuestionActivity.this, "上传图片失败");
                        }
                        }});
                    }

                });
            } else {
                // With no picture, the question is saved straight away, and saveInfo shows the
                // progress indicator itself.
                saveInfo();
            }
        }
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("knowledgeId", knowledgeId);
        params.put("courseId", courseId);
        params.put("classId",classId);
        params.put("title", content.getText().toString());
        // "file" is included only when an upload has produced an id and delete_pic has not cleared
        // it since.
        if (StringUtil.isNotNull(fileId)) {
            params.put("file", fileId);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(BaseUrl.getUrl("/app/discussion/addKnowledgeQuestion"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception exception, int id) {
                CommonToast.commonToast(getActivity(), exception.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // On success, result code 201901 is set for the enterIn caller and the screen
                    // finishes. A failed result or a parse error shows 创建失败 and leaves the screen
                    // open, and progress is hidden in every case.
                    if (result.isSuccess()) {
                        CommonToast.commonToast(AddQuestionActivity.this, "创建成功");
                        setResult(201901);
                        finish();
                    } else {
                        CommonToast.commonToast(AddQuestionActivity.this, "创建失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(AddQuestionActivity.this, "创建失败");
                }
                cancelProgress();
            }
        });

    }

    /**
     * Recreates an empty output file at the root of external storage before launching the camera.
     * From API 24 on, both storage and camera permissions must already be granted; if either is
     * missing, only a toast is shown and the camera is not started.
     */
    public void take_pic() {
        File outputImage = new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME);
        try {
            if (outputImage.exists()) {
                // Any earlier capture at this path is removed first; if createNewFile throws, the
                // error is only printed and the camera is still launched.
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choose_pic() {
        // Picks from the external images collection, so the result is a content: Uri that
        // getFilePath resolves through the DATA column.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so cancelled pickers and a viewer closed without
        // deleting leave the current picture as it is.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    // The camera wrote into the fixed file, so its Uri is rebuilt from
                    // IMAGE_FILE_NAME instead of being read from data.
                    setImage(Uri.fromFile(temp));
                }
                break;
            case CHOOSE_PIC:/*选择图片*/
                if (resultCode == RESULT_OK) {
                    setImage(data.getData());
                }
                break;
            case DELETE_PIC:/*删除照片*/
                if (resultCode == RESULT_OK) {
                    delete_pic();
                }
                break;
        }
    }

    private void setImage(Uri imageUri) {
        if (imageUri != null) {
            String path = getFilePath(this, imageUri);
            // Luban compresses the file at path into ComLuban.getPath(), with a 100 KB threshold
            // below which it does not compress. Only onSuccess changes state, so a compression
            // error leaves the previous picture state as it was.
            Luban.with(this).load(path).ignoreBy(100).setTargetDir(ComLuban.getPath()).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // The compressed file's path becomes pic_path, which both checkInfo and the
                    // pic click depend on.
                    pic_path = file.getPath();
                    pic.setImageURI(Uri.fromFile(file));
                    delete.setVisibility(View.VISIBLE);
                    ComLuban.toABsoulute(AddQuestionActivity.this);
                }

                @Override
                public void onError(Throwable e) {

                }
            }).launch();
        }
    }

    /**
     * Same Uri-to-path mapping as AddNotesActivity.getFilePath: schemeless and file: Uris give
     * their path, and content: Uris give the DATA column of the first row. Any other case returns
     * null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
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
     * Decodes the bounds alone first, then decodes again with a sample size equal to the smaller
     * of the width and height ratios. For a 4000x3000 image and a 200x200 target, the ratios are
     * 20 and 15, so be is 15, which gives about 266x200. extractThumbnail then fits that to
     * 200x200 and recycles the intermediate bitmap.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 1;
        be = beWidth < beHeight ? beWidth : beHeight;
        // be becomes 0 when the image is smaller than the target in either dimension, and then the
        // file is decoded at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 查看图片
     */
    public void show_pic() {
        // Opens the compressed copy by its path under "path"; the viewer's result comes back as
        // DELETE_PIC.
        Intent intent = new Intent(this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        startActivityForResult(intent, DELETE_PIC);
    }

    /**
     * 删除图片
     */
    public void delete_pic() {
        // Resets all picture state, so the next submit posts only the text and the next tap on pic
        // opens the add dialog again.
        imageUri = null;
        pic_path = null;
        fileId = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
    }

    /**
     * 添加图片
     */
    private void add_pic_dialog() {
        // init_pic_dialog calls show itself, so the first request both builds and shows the
        // dialog, and later requests only show it.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    private void init_pic_dialog() {
        dialog = new Dialog(AddQuestionActivity.this,
                R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(this, R.layout.dialog_add_pic, null);
        View cancel_tv = view.findViewById(R.id.cancel);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        // item_2 (view item_1) launches the camera and item_3 (view item_0) opens the gallery;
        // each starts its activity before dismissing the dialog.
        View item_2 = view.findViewById(R.id.item_1);
        item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_pic();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        View item_3 = view.findViewById(R.id.item_0);
        item_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        window.setContentView(view);
        // The layout is set after setContentView so the dialog spans the full width and takes only
        // its content height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
