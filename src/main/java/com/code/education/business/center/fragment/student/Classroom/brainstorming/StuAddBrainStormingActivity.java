/*
 * Lets a student write a brainstorming reply, or edit an existing one, optionally with a picture,
 * and submit it. initView reads the discussion, the task and an optional existing reply from the
 * intent; an existing reply pre-fills the text and picture. A picture picked from the gallery or
 * taken with the camera arrives in onActivityResult, which keeps its local path in url_pic. On
 * submit, checkInfo uploads that file first and stores the returned id in pic_path, then
 * commitInfo sends the text, discussion id and file id. A successful send closes the screen and
 * asks for a refresh.
 */
package com.code.education.business.center.fragment.student.Classroom.brainstorming;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassTask;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StuAddBrainStormingActivity extends BaseActivity {

    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;

    @InjectView(id = R.id.commit)
    private TextView commit;

    @InjectView(id = R.id.delete)
    private TextView delete;

    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;

    /**
     * The picture-source sheet's layout, inflated again each time the picture is tapped.
     */
    private View view;
    private AlertDialog.Builder builder;

    @InjectView(id = R.id.photo_album)
    private TextView photo_album;
    @InjectView(id = R.id.camera)
    private TextView camera;
    @InjectView(id = R.id.cancel)
    private TextView cancel;

    /**
     * File id returned by the upload and sent as fileId. It stays null until an upload succeeds.
     */
    private String pic_path;
    /**
     * Local filesystem path of a newly chosen picture that has not been uploaded yet.
     */
    private String url_pic;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int TAKE_PHOTO = 100; // 相机
    private static final int CROP_PHOTO = 300;
    private static final int TAKE_PHOTO_GALLERY = 200; // 相册
    /**
     * The camera writes to this fixed name in the external storage root, so each capture
     * overwrites the previous one.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";

    /**
     * info, lanclassDiscussVO and model are tried in that order for the discussion id in
     * commitInfo.
     */
    private LanclassTask info;
    private LanclassDiscussVO lanclassDiscussVO;
    /**
     * A reply passed in by the caller. When it is not null the screen edits that reply instead of
     * starting a new one.
     */
    private LanclassDiscussSpeakVO model;

    @InjectView(id = R.id.layout_pic)
    private FrameLayout layout_pic;

    @Override
    protected void initView() {
        showTopBackRefresh();
        lanclassDiscussVO = (LanclassDiscussVO) getIntent().getSerializableExtra("discussInfo");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        model= (LanclassDiscussSpeakVO) getIntent().getSerializableExtra("model");
        // In edit mode the stored picture is loaded from the global image base URL plus the stored
        // file value, and delete is shown so it can be removed.
        if(model!=null){
            feedback_content.setText(model.getSpeakContent());
            if(model.getSpeakFile()!=null){
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+model.getSpeakFile(), comment_pic);
                delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_brain_storming_stu);
        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回码为-1
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    //相机
                    File picture = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    setImage(Uri.fromFile(picture));
                    break;
                case TAKE_PHOTO_GALLERY:
                    //相册
                    if (data != null)
                        setImage(data.getData());
                    break;
            }
        }
    }

    /**
     * url_pic is the local path to upload. A Uri that resolves to no path is refused with a toast,
     * and no preview is shown for it.
     */
    private void setImage(Uri data) {
        if (data != null) {
            url_pic=getFilePath(this,data);
            if (url_pic == null) {
                CommonToast.commonToast(this, "加载图片失败");
                return;
            }
            comment_pic.setImageURI(data);
            delete.setVisibility(View.VISIBLE);
        }
    }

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
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                        data = cursor.getString(index);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Both paths are cleared, and an edited reply's existing picture is dropped too.
                pic_path = null;
                url_pic = null;
                if (model != null) {
                    model.setSpeakFile(null);
                }
                // The URI is cleared before the placeholder is set so the old picture is not shown
                // again.
                comment_pic.setImageURI(null);
                comment_pic.setImageResource(R.mipmap.dash_frame);
                delete.setVisibility(View.GONE);
                break;
            case R.id.comment_pic:
                // A new dialog is built on every tap, and the photo_album, camera and cancel
                // fields are reassigned to views of its freshly inflated layout.
                builder = new android.app.AlertDialog.Builder(getActivity(), R.style.BottomDialog);
                this.view = LayoutInflater.from(this).inflate(R.layout.addpic_bottom_dialog, null);
                builder.setView(this.view);
                builder.create();
                final AlertDialog customAlert = builder.show();
                // The window attributes are changed after show(), so the sheet spans the full
                // width and sits at the bottom.
                WindowManager.LayoutParams lp = customAlert.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                customAlert.getWindow().setAttributes(lp);
                customAlert.getWindow().setGravity(Gravity.BOTTOM);
                customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                customAlert.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                photo_album = (TextView) this.view.findViewById(R.id.photo_album);
                camera = (TextView) this.view.findViewById(R.id.camera);
                cancel = (TextView) this.view.findViewById(R.id.cancel);
                photo_album.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The album option opens the gallery picker. The sheet is dismissed after
                        // the picker is launched.
                        takeFromCallera();
                        customAlert.dismiss();
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        takePicture();
                        customAlert.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        customAlert.dismiss();
                    }
                });
                break;
            case R.id.commit:
                checkInfo();
                break;
        }
    }

    /**
     * Opens a picker for any image type. The result comes back under TAKE_PHOTO_GALLERY.
     */
    private void takeFromCallera() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, TAKE_PHOTO_GALLERY);
    }

    // 启动系统相机 获取照片
    private void takePicture() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With an output Uri the camera saves the full image to that file instead of returning
        // only a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void checkInfo() {
        String content = feedback_content.getText().toString().trim();
        // The text is trimmed only for this check, so whitespace-only input is refused and nothing
        // is sent.
        if (StringUtil.isNull(content)) {
            CommonToast.commonToast(this, "请输入内容");
            return;
        } else {
            // A newly chosen picture is uploaded first, and commitInfo runs only after the upload
            // succeeds. Without one, commitInfo runs at once and may reuse the edited reply's
            // stored picture.
            if (url_pic != null) {
                List<String> urls = new ArrayList<>();
                urls.add(url_pic);
                showProgress();
                RequestDemo.upLoadFile(this, urls, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed upload only hides the progress. No message is shown and nothing
                        // is sent.
                        cancelProgress();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseStr = response.body().string();
                        FileStrReslut fileReslut = new FileStrReslut();
                        fileReslut = ObjectMapperFactory.getInstance().readValue(responseStr,
                                FileStrReslut.class);
                        if (fileReslut.isSuccess()) {
                            List<String> result = fileReslut.getObj();
                            // Only one file was uploaded, so the first entry of the result is
                            // taken as its id.
                            pic_path = result.get(0);
                            commitInfo();
                        } else {
                            cancelProgressAndToast("上传图片失败");
                        }
                    }
                });
            } else {
                showProgress();
                commitInfo();
            }
        }
    }

    /**
     * Builds the request parameters. discussId comes from the first non-null of the discussion,
     * the task and the edited reply; if all three are null, no discussId is sent. For fileId, a
     * new upload wins over the reply's stored file, and a stored file that was deleted is sent as
     * nothing.
     */
    private void commitInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        if (lanclassDiscussVO != null) {
            map.put("discussId", String.valueOf(lanclassDiscussVO.getId()));
        } else if(info != null){
            map.put("discussId", String.valueOf(info.getTaskId()));
        }else if(model != null){
            map.put("discussId",String.valueOf(model.getDiscussId()));
        }
        // The untrimmed text is sent, so leading and trailing spaces reach the server.
        map.put("content", feedback_content.getText().toString());
        if (pic_path != null) {
            map.put("fileId", pic_path);
        } else {
            // For example, editing a reply with a stored picture and choosing no new one leaves
            // pic_path null, so the stored file value is sent again and the picture is kept.
            if(model != null){
                if(model.getSpeakFile()!=null){
                    map.put("fileId",model.getSpeakFile());
                }
            }
        }
        // The token goes both in the query parameters and in a header, and the reply is sent as a
        // GET with the parameters in the query.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/createBrainstormingReply")).addHeader("token", WorkApplication.getmSpUtil().getToken()).
                params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // A network error shows the exception's message, and the screen stays open for
                // another try.
                CommonToast.commonToast(StuAddBrainStormingActivity.this.getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success result finishes the screen and requests a refresh. A failure
                    // result shows the server's message, and it or a parse error leaves the screen
                    // open. The progress is hidden after every answer.
                    if (result.isSuccess()) {
                        CommonToast.commonToast(StuAddBrainStormingActivity.this, "提交成功");
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(StuAddBrainStormingActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();

            }
        });
    }

    @Override
    protected void reload() {

    }
}
