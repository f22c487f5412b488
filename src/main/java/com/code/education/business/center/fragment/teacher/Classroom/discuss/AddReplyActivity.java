/*
 * Screen for posting a reply to a discussion, with text and at most one picture. The discussion,
 * reply and target-user ids come in as intent extras and are read in initView. On submit,
 * checkInfo requires non-blank text, uploads the picture first if one is chosen, and stores the
 * returned id in fileId. saveInfo then sends the reply and, on success, finishes with a refresh
 * flag. The picture state is held in pic_path and fileId: setImage fills pic_path from a camera or
 * gallery result, and delete_pic clears both fields.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AddReplyActivity extends BaseActivity {
    @Override
    protected void reload() {

    }

    private String discussId;
    private String replyId;
    private String toUserId;

    /**
     * Starts the screen with request code 9001, so the result reaches the calling activity's
     * onActivityResult. replyId and toUserId may be null; saveInfo only sends them when they are
     * non-empty.
     */
    public static void enterIn(Activity activity, String discussId, String replyId, String toUserId) {
        Intent intent = new Intent(activity, AddReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("discussId", discussId);
        bundle.putString("replyId", replyId);
        bundle.putString("toUserId", toUserId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_reply);
        CommonStyle.fullScreen(getActivity());
    }

    @InjectView(id = R.id.pic)
    private ImageView pic;
    @InjectView(id = R.id.add_pic)
    private ImageView add_pic;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.submit)
    private TextView submit;
    @InjectView(id = R.id.content)
    private EditText content;

    @Override
    protected void setOnClickListener() {
        delete.setOnClickListener(this);
        pic.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                checkInfo();
                break;
            case R.id.pic:
                // A null pic_path means nothing is chosen yet, so the source dialog opens.
                // Otherwise the viewer opens, and it can ask for deletion by returning RESULT_OK
                // under DELETE_PIC.
                if (pic_path == null) {
                    add_pic_dialog();
                } else {
                    show_pic();
                }
                break;
            case R.id.delete:
                delete_pic();
                break;
        }
    }

    @Override
    protected void initView() {
        discussId = getIntent().getStringExtra("discussId");
        replyId = getIntent().getStringExtra("replyId");
        toUserId = getIntent().getStringExtra("toUserId");
        showTopBackRefresh();
        showTopTitle("");
    }

    /**
     * The check uses the trimmed text, so whitespace-only input is rejected, but saveInfo still
     * sends the untrimmed text.
     */
    private void checkInfo() {
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
        } else {
            if (StringUtil.isNotNull(pic_path)) {
                List<String> paths = new ArrayList<>();
                paths.add(pic_path);
                // Progress stays up across the upload and the save that follows. An upload failure
                // only hides the progress, with no message shown.
                showProgress();
                RequestDemo.upLoadFile(AddReplyActivity.this, paths, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This runs on the HTTP client's thread, so only parsing happens here; the
                        // UI work is posted below.
                        String result = response.body().string();
                        final FileStrReslut returnresult;
                        try {
                            returnresult = ObjectMapperFactory.getInstance().readValue(result, FileStrReslut.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                            cancelProgress();
                            return;
                        }
                        // The upload answers on a worker thread; the reply and the toast go on the UI thread.
                        runOnUiThread(new Runnable() { public void run() {
                        if (returnresult.isSuccess() == true) {
                            List<String> list = returnresult.getObj();
                            // Only the first returned id is kept; saveInfo adds it as fileId.
                            fileId = list.get(0);
                            saveInfo();
                        } else {
                            cancelProgress();
                            CommonToast.commonToast(AddReplyActivity.this, "上传图片失败");
                        }
                        }});
                    }
                });
            } else {
                saveInfo();
            }
        }
    }

    /**
     * Builds the reply request. The token goes both as a parameter and as a header, and all fields
     * are sent as query parameters of a GET.
     */
    private void saveInfo() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", WorkApplication.getmSpUtil().getToken());
        paramsMap.put("discussId", discussId);
        paramsMap.put("content", content.getText().toString());
        if (StringUtil.isNotNull(fileId)) {
            paramsMap.put("fileId", fileId);
        }
        if (StringUtil.isNotNull(replyId)) {
            paramsMap.put("replyId", replyId);
        }
        if (StringUtil.isNotNull(toUserId)) {
            paramsMap.put("toUserId", toUserId);
        }
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/createDiscussReply"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(paramsMap)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult returnresult = new CommonResult();
                try {
                    returnresult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success result closes the screen. A failed result or a parse error
                    // leaves the screen open with no message, and the progress is hidden below in
                    // every case.
                    if (returnresult.isSuccess() == true) {
                        CommonToast.commonToast(AddReplyActivity.this, "创建成功");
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
     * 拍照
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";
    /**
     * Request codes shared by the launches below and onActivityResult; they must stay distinct
     * from each other.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;
    private Uri imageUri;

    /**
     * Deletes and recreates tempImage.jpg in the external storage root, so the camera writes into
     * a fresh file. onActivityResult later rebuilds the same path to read the photo.
     */
    public void take_pic() {
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Below API 24 the file Uri is passed directly. From API 24 the storage and camera
        // permissions are checked first, and if either is missing the method shows a toast and
        // returns without launching the camera.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues cValues = new ContentValues(1);
            cValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choose_pic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    /**
     * For TAKE_PHOTO the path is rebuilt from IMAGE_FILE_NAME, because the output location was
     * fixed when the camera was launched. For CHOOSE_PIC the picked Uri comes from data. Results
     * other than RESULT_OK are ignored in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    setImage(Uri.fromFile(file));
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    setImage(data.getData());
                }
                break;
            case DELETE_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    delete_pic();
                }
                break;
        }
    }

    /**
     * Resolves the Uri to a file path and builds an 80x80 thumbnail on the calling thread. A
     * background thread then waits 200 ms and posts the image and the delete button to the UI. If
     * an exception occurs, it is only printed, and pic_path may already hold the new path.
     */
    private void setImage(Uri uri) {
        try {
            pic_path = getFilePath(this, uri);
            final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
            Log.d("tag", pic_path);
            new Thread() {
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
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null Uri gives null. A Uri with no scheme or a file scheme gives its path part. A content
     * Uri is queried for the DATA column of its first row. Any other scheme, an empty cursor or a
     * missing column gives null. The cursor is closed whenever it was returned.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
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
     * The first decode reads only the image size. The sample factor is the smaller of the width
     * and height ratios, and the decoder rounds it down to a power of two. For example, a
     * 4000x3000 image gives 50 and 37, so 37, which becomes 32 and decodes to about 125x94.
     * extractThumbnail then crops and scales that to 80x80 and recycles the intermediate bitmap.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        // The factor is 0 when either side is smaller than the target, for example 60 px wide
        // against 80. It is then raised to 1, so the image decodes at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false   
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        //利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象   
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 查看图片
     */
    public void show_pic() {
        Intent intent = new Intent(AddReplyActivity.this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        // Uses the DELETE_PIC request code, so a RESULT_OK from the viewer removes the picture in
        // onActivityResult.
        startActivityForResult(intent, DELETE_PIC);
    }

    /**
     * 删除图片
     */
    public void delete_pic() {
        // fileId is cleared as well, so a later submit sends no file unless a new picture is
        // chosen and uploaded.
        imageUri = null;
        pic_path = null;
        fileId = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
    }

    /**
     * Built once on first use by init_pic_dialog and then reused by add_pic_dialog.
     */
    private Dialog dialog;

    private void add_pic_dialog() {
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    /**
     * pic_path is the local path of the chosen image and gates the upload in checkInfo. fileId is
     * the server id returned by that upload.
     */
    private String pic_path;
    private String fileId;

    /**
     * Creates a full-width bottom sheet. item_1 launches the camera and item_0 the gallery, and
     * each closes the sheet after launching; cancel only closes it.
     */
    private void init_pic_dialog() {
        dialog = new Dialog(AddReplyActivity.this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(this, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_pic();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
