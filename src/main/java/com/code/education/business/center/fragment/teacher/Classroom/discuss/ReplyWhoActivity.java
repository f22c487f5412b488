/*
 * Lets a user write a reply to one discussion post, optionally with one picture, and send it to
 * the server. A caller opens it through enterIn, passing the discussion, the reply being answered
 * and the post whose author is addressed. A picture comes from the camera or the gallery through a
 * bottom dialog, is resolved to a file path and shown as an 80×80 thumbnail. Tapping the thumbnail
 * again opens a preview that can delete it. On submit the text is checked, any picture is uploaded
 * first to get a file id, and only then is the reply request sent, carrying that id.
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
import com.code.education.business.bean.LanclassDiscussSpeakVO;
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
import okhttp3.Response;

public class ReplyWhoActivity extends BaseActivity {

    @InjectView(id = R.id.content)
    private EditText content;

    @InjectView(id = R.id.pic)
    private ImageView pic;

    @InjectView(id = R.id.add_pic)
    private ImageView add_pic;

    @InjectView(id = R.id.delete)
    private TextView delete;


    @InjectView(id = R.id.submit)
    private TextView submit;


    /**
     * Both are read from the launching intent in initView; replyId is sent only when it is
     * non-empty.
     */
    private String discussId;
    private String replyId;

    private String toUserId;
    private String attachment;

    /**
     * The post being answered: its author name fills the input hint and its author id is sent as
     * toUserId.
     */
    LanclassDiscussSpeakVO model;
    /**
     * Id returned by the picture upload. It is set only after a successful upload and cleared
     * together with the picture, so a deleted picture's id is not sent with the reply.
     */
    private String fileId;

    /**
     * Starts this screen for a result with request code 9001. model must be non-null, because
     * initView and saveInfo read it without a check.
     */
    public static void enterIn(Activity activity, String discussId,String replyId,LanclassDiscussSpeakVO model) {
        Intent intent = new Intent(activity, ReplyWhoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("discussId", discussId);
        bundle.putString("replyId", replyId);
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_who);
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
        // Tapping the picture area opens the source dialog while no picture is chosen, and the
        // preview once one is.
        switch (v.getId()) {
            case R.id.submit:
                checkInfo();
                break;
            case R.id.pic:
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
        discussId=getIntent().getStringExtra("discussId");
        model = (LanclassDiscussSpeakVO) getIntent().getSerializableExtra("model");
        replyId=getIntent().getStringExtra("replyId");
        showTopBackRefresh();
        showTopTitle("");
        // The hint names the addressed author: an author name X gives the hint "@X".
        content.setHint("@"+model.getFromUserName());

    }


    /**
     * A blank or whitespace-only text stops here with a toast. With a picture chosen, the upload
     * runs first and saveInfo is called only from its success path. Without a picture, saveInfo
     * runs at once.
     */
    private void checkInfo() {
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(ReplyWhoActivity.this, "请输入内容");
            return;
        }
        if (StringUtil.isNotNull(pic_path)) {
            List<String> paths = new ArrayList<String>();
            paths.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(ReplyWhoActivity.this, paths, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                }

                @Override
                public void onResponse(Call call, final  Response response) throws IOException {
                    String str = response.body().string();
                    final FileStrReslut rep = new FileStrReslut();
                    // readUploadAnswer turns the body into the upload result; a null result ends
                    // the callback with nothing more done.
                    final FileStrReslut result = readUploadAnswer(str);
                    if (result == null) {
                        return;
                    }
                    // The upload answers on a worker thread; the reply and the toast go on the UI thread.
                    runOnUiThread(new Runnable() { public void run() {
                    if(result.isSuccess()){
                        List<String> data=result.getObj();
                        // Only the first id in obj is used, matching the single path placed in
                        // paths.
                        fileId=data.get(0);
                        saveInfo();
                    }else{
                        cancelProgress();
                        CommonToast.commonToast(ReplyWhoActivity.this,"上传图片失败");
                    }
                    }});
                }
            });

        } else {
            saveInfo();
        }
    }

    /**
     * Sends the reply as a GET with query parameters, and the token goes both as a parameter and
     * as a header. The text is sent untrimmed, although checkInfo tested its trimmed form. fileId
     * and replyId are added only when non-empty, so a reply without a picture carries no fileId
     * key.
     */
    private void saveInfo() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId",discussId);
        params.put("content", content.getText().toString());

        if (StringUtil.isNotNull(fileId)) {
            params.put("fileId", fileId);
        }
        if (StringUtil.isNotNull(replyId)) {
            params.put("replyId", replyId);
        }
        // toUserId is the id of the author of the post being answered.
        if (StringUtil.isNotNull(model.getFromUserId().toString())) {
            params.put("toUserId", model.getFromUserId().toString());
        }
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/createDiscussReply"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String data, int id) {
                        CommonResult rep = new CommonResult();
                        try {
                            rep = ObjectMapperFactory.getInstance().readValue(
                                    data, CommonResult.class);
                            // Only a successful result closes the screen. An unsuccessful result
                            // or a parse error just hides the progress and leaves the typed text
                            // in place.
                            if (rep.isSuccess()) {
                                CommonToast.commonToast(ReplyWhoActivity.this, "回复成功");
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
     * ****************************  选择图片 ******************************************
     * 拍照 、 相册、 DIALOG、 得到图片路径
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * These codes, together with TAKE_PHOTO above, tell the started activities apart in
     * onActivityResult. DELETE_PIC is the preview screen, and its RESULT_OK means the picture
     * should be removed.
     */
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;
    /**
     * A fixed name in the external storage root. Each capture deletes and recreates this one file,
     * so each new photo replaces the last.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";

    // 选择文件地址
    private String pic_path;
    private Uri imageUri;
    /**
     * Built on the first tap and reused afterwards.
     */
    private Dialog dialog;

    /**
     * Prepares an empty output file and starts the camera with that file as EXTRA_OUTPUT. On API
     * 24 and up it first checks the storage and camera permissions, and if either is missing it
     * only shows a toast and returns. Below 24 it also keeps the file Uri in imageUri. File
     * creation errors are printed, not reported to the user.
     */
    public void take_pic() {
        File outFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        try {
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            //大于等于版本24（7.0）的场合
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outFile.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this,"请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this,"请开启相机权限");
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        } else {
            imageUri = Uri.fromFile(outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choose_pic() {
        // Opens the gallery on external images; the picked content Uri comes back in data under
        // CHOOSE_PIC.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so the current picture stays as it was.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The photo is read back from the fixed file the camera wrote to, not from
                    // data.
                    File outFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    setImage(Uri.fromFile(outFile));
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == RESULT_OK) {
                    setImage(data.getData());
                }
                break;
            case DELETE_PIC:
                if (resultCode == RESULT_OK) {
                    delete_pic();
                }
                break;
        }
    }

    /**
     * Resolves the Uri to a path, which becomes the picture submitted later, and builds an 80×80
     * thumbnail. A background thread waits 200 ms and then posts to the UI thread to show the
     * thumbnail and the delete button. Any exception is printed and no thumbnail is shown, though
     * pic_path may already be set.
     */
    private void setImage(Uri uri) {
        try {
            pic_path = getFilePath(this, uri);
            final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
            Log.d("tag", pic_path);
            Thread t = new Thread() {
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
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a filesystem path. Scheme-less and file Uris give their own path, and content Uris
     * give the DATA column of the first row from the content resolver. Any other scheme, a null
     * Uri, an empty cursor or a missing column gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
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
     * Decodes only the bounds first and picks a sample size from the smaller of the two size
     * ratios. It then decodes the reduced image and center-crops it to exactly width×height. For a
     * 4000×3000 image and 80×80, the ratios are 50 and 37, so inSampleSize is 37, which the
     * decoder rounds down to 32; extractThumbnail then crops to 80×80 and recycles the larger
     * bitmap.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // 存储制定制定路径的图片的实际大小
        int beWidth = options.outWidth;
        int beHeight = options.outHeight;
        int be = 1;
        int ratioWidth = beWidth / width;
        int ratioHeight = beHeight / height;
        if (ratioWidth < ratioHeight) {
            be = ratioWidth;
        } else {
            be = ratioHeight;
        }
        // A side shorter than the target, or a failed bounds decode, gives a ratio of 0 or less.
        // For example, 60×200 gives ratios 0 and 2, and the 0 is raised to 1 so the image decodes
        // at full size.
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Opens the preview with the local path; a RESULT_OK under DELETE_PIC then removes the picture
     * through onActivityResult.
     */
    public void show_pic() {
        Intent intent = new Intent(ReplyWhoActivity.this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        startActivityForResult(intent, DELETE_PIC);
    }

    /**
     * Resets every picture-related field, so the next tap on pic opens the source dialog and
     * submit skips the upload.
     */
    public void delete_pic() {
        imageUri = null;
        fileId = null;
        pic_path = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
    }

    /**
     * The first call builds and shows the dialog through init_pic_dialog; later calls only show
     * the kept instance.
     */
    private void add_pic_dialog() {
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    /**
     * Builds a full-width bottom dialog from dialog_add_pic. item_1 starts the camera, item_0 the
     * gallery, and cancel closes the dialog; each choice dismisses the dialog after launching its
     * intent.
     */
    private void init_pic_dialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation); // 添加动画
        View view = View.inflate(this, R.layout.dialog_add_pic, null);
        // layout init
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_pic();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口大小
        dialog.show();
    }


}
