/*
 * Lets a user write a reply to another user's reply inside a discussion, optionally with one
 * picture, and sends it to the server. enterIn puts the discussion and the reply being answered
 * into the intent, and initView reads them back and shows the target user's name as the hint. A
 * picture comes from the camera or the gallery through a bottom dialog, is resolved to a file path
 * and shown as an 80x80 thumbnail. pic_path and fileId hold that picture state until delete_pic
 * clears it. On submit, a chosen picture is uploaded first and its returned id goes into the reply
 * request; without a picture the reply is sent directly.
 */
package com.code.education.business.center.fragment.teacher.discussion;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.DiscussionReplyVO;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RepWhoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     * DELETE_PIC belongs to the image viewer started by show_pic, and a RESULT_OK from that viewer
     * removes the picture.
     */
    public static final int CHOOSE_PIC = 0x02;

    public static final int TAKE_PHOTO = 0x01;
    public static final int DELETE_PIC = 0x03;

    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.add_pic)
    private ImageView add_pic;
    @InjectView(id = R.id.pic)
    private ImageView pic;
    @InjectView(id = R.id.content)
    private EditText content;

    /**
     * Local file path of the chosen picture. Null means no picture is set, so a tap on the image
     * area opens the picker dialog instead of the viewer.
     */
    private String pic_path;
    private String attachment;
    DiscussionInfoVO discussionInfoVO;
    DiscussionReplyVO discussionReplyVO;
    /**
     * Server id of the uploaded picture, taken from the first entry of the upload answer and sent
     * as fileId. delete_pic resets it so that a removed picture is not attached.
     */
    private String fileId;
    @InjectView(id = R.id.submit)
    private TextView submit;

    @Override
    protected void reload() {

    }

    /**
     * Starts this screen for a result with request code 9001, passing both objects as serializable
     * extras under the keys that initView reads.
     */
    public static void enterIn(Activity activity, DiscussionInfoVO discussionInfoVO, DiscussionReplyVO replyVO) {
        Intent intent = new Intent(activity, RepWhoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("discussionInfoVO", discussionInfoVO);
        bundle.putSerializable("discussionReplyVO", replyVO);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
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
        switch (v.getId()) {
            case R.id.delete: {
                delete_pic();
                break;
            }
            // A tap on the image area opens the add dialog while no picture is set, and otherwise
            // opens the full viewer.
            case R.id.pic: {
                if (pic_path == null) {
                    add_pic_dialog();
                } else {
                    show_pic();
                }
                break;
            }
            case R.id.submit: {
                checkInfo();
                break;
            }
        }
    }

    LanclassDiscussSpeakVO model;

    @Override
    protected void initView() {
        // Both extras are required. saveInfo takes the discussion id and the reply's id and sender
        // from them, and the hint below dereferences the reply directly.
        discussionInfoVO = (DiscussionInfoVO) getIntent().getSerializableExtra("discussionInfoVO");
        discussionReplyVO = (DiscussionReplyVO) getIntent().getSerializableExtra("discussionReplyVO");
        showTopBackRefresh();
        showTopTitle("");
        content.setHint("@" + discussionReplyVO.getFromUserName());
    }

    /**
     * Blank or whitespace-only text stops here with a toast. With a picture, the progress is shown
     * and the file is uploaded, and saveInfo runs only after a successful upload answer. An upload
     * failure only hides the progress.
     */
    private void checkInfo() {
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
            return;
        }
        if (StringUtil.isNotNull(pic_path)) {
            List<String> pathlist = new ArrayList<String>();
            pathlist.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(this, pathlist, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response body is read once as text. If it cannot be read into a result,
                    // the callback ends here without further action.
                    String msg = response.body().string();
                    final FileStrReslut fileStrReslut = readUploadAnswer(msg);
                    if (fileStrReslut == null) {
                        return;
                    }
                    // The upload answers on a worker thread; the reply and the toast go on the UI thread.
                    runOnUiThread(new Runnable() { public void run() {
                    if (fileStrReslut.isSuccess()) {
                        List<String> fileIds = fileStrReslut.getObj();
                        // Only one path is uploaded, so the first id in the answer is the
                        // picture's id.
                        fileId = fileIds.get(0);
                        saveInfo();
                    } else {
                        cancelProgress();
                        CommonToast.commonToast(RepWhoActivity.this, "上传图片失败");
                    }
                    }});
                }
            });
        } else {
            saveInfo();
        }
    }

    /**
     * Sends the reply as a GET request with the token both as a parameter and as a header. fileId
     * is added only when an upload has set it. replyId and toUserId come from the reply being
     * answered, so the new reply is addressed to that reply's author.
     */
    private void saveInfo() {
        showProgress();
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("token", WorkApplication.getmSpUtil().getToken());
        mapData.put("discussId", discussionInfoVO.getId().toString());
        mapData.put("content", content.getText().toString());

        if (StringUtil.isNotNull(fileId)) { //附件
            mapData.put("fileId", fileId);
        }

        if (StringUtil.isNotNull(discussionReplyVO.getId().toString())) { //回复项目
            mapData.put("replyId", discussionReplyVO.getId().toString());
        }
        if (StringUtil.isNotNull(discussionReplyVO.getFromUserId().toString())) { //发送给
            mapData.put("toUserId", discussionReplyVO.getFromUserId().toString());
        }


        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(BaseUrl.getUrl("/app/discussion/createDiscussReply"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(mapData)
                .build().execute(new MyStringCallback(getActivity()) {

            // On a network error the exception message is shown as a toast and the progress is
            // hidden.
            @Override
            public void onErrorCall(Call call, Exception e, int i) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String s, int i) {
                // A successful result shows a toast and closes the screen through
                // finishWithNeedRefresh. An unsuccessful or unparseable answer leaves the screen
                // open with the text kept. In every case the progress is hidden afterwards.
                CommonResult vo = new CommonResult();
                try {
                    vo = ObjectMapperFactory.getInstance().readValue(s, CommonResult.class);
                    if (vo.isSuccess()) {
                        CommonToast.commonToast(RepWhoActivity.this, "回复成功");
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
     * Fixed name of the camera output file in the external storage root. Each capture deletes and
     * recreates it, so the previous photo is overwritten.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";
    private Uri imageUri;

    /**
     * Recreates an empty file with that name and asks a camera app to write into it through
     * EXTRA_OUTPUT. On API 24 and above the camera starts only when storage and camera permissions
     * are both already granted; otherwise a toast is shown and nothing starts. imageUri is set
     * only below API 24.
     */
    public void take_pic() {
        File outputImage = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
            }
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choose_pic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is read from the same fixed file, whose Uri is rebuilt here rather
        // than taken from the returned intent. The gallery result's data Uri is resolved to a path
        // instead.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri newUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
                    setImage(newUri);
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
     * Resolves the Uri to a path and builds the 80x80 thumbnail on the calling thread. A
     * background thread then waits 200 ms before the UI thread shows the thumbnail together with
     * the delete button. pic_path is assigned before the thumbnail is built, and any exception is
     * printed.
     */
    private void setImage(Uri mUri) {
        try {
            pic_path = getFilePath(this, mUri);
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
     * A Uri with no scheme or with the file scheme gives its path. A content Uri is looked up in
     * the MediaStore DATA column, using the first row only. Any other scheme, a null cursor, an
     * empty result or a missing column yields null, and a null Uri returns null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri)
            return null;
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{android.provider.MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                        data = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * The first pass decodes only the bounds. The sample size is the smaller of the width and
     * height ratios, so neither side drops below the target. For a 4000x3000 photo at 80x80,
     * beWidth is 50 and beHeight is 37, so 37 is used, and the decoder may round that down to a
     * power of two. An image under 80 on a side gives a ratio of 0, which becomes 1.
     * extractThumbnail then center-crops to exactly 80x80 and recycles the larger decoded bitmap.
     */
    private Bitmap getImageThumbnail(String pic_path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pic_path, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 1;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(pic_path, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Opens the full image viewer on pic_path. A RESULT_OK return under DELETE_PIC removes the
     * picture.
     */
    public void show_pic() {
        Intent intent = new Intent();
        intent.setClass(this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        startActivityForResult(intent, DELETE_PIC);
    }

    /**
     * Clears all picture state, so the next submit sends no fileId and a tap on the image opens
     * the picker again.
     */
    public void delete_pic() {
        imageUri = null;
        pic_path = null;
        fileId = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
    }

    private Dialog dialog;

    /**
     * The dialog is built and shown on the first call, then reused on later calls.
     */
    private void add_pic_dialog() {
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    /**
     * Builds a bottom-aligned, full-width, cancelable dialog. item_1 takes a photo and item_0
     * picks one from the gallery, and each dismisses the dialog after starting its activity.
     */
    private void init_pic_dialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                take_pic();
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choose_pic();
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
