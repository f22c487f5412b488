/*
 * Lets a user write a note for the knowledge Node handed over by enterIn, attach at most one
 * picture from the gallery or camera, pick a visibility state, and post it to the note-insert
 * endpoint. The picked image is resolved to a local path in url_pic. On submit, checkInfo uploads
 * that file first and keeps the returned reference in pic_path. commitInfo then sends the token,
 * the node's id and grade id, the text, studyState and, if present, the image reference. The
 * visibility popup is built once in initView and only shown on click, and a successful post
 * finishes the screen with a result code.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.test.tree.Node;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新增笔记
 */
public class AddNotesActivity extends BaseActivity{
    /**
     * Node the note is attached to, read from the "model" extra in initView; commitInfo takes its
     * getId and getGradeId from here.
     */
    private Node model;
    private AlertDialog.Builder builder;
    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.state_layout)
    private LinearLayout state_layout;
    @InjectView(id = R.id.state_tv)
    private TextView state_tv;
    /**
     * Visibility code sent as "state": "1" is the default set in onCreate and is also set by the
     * 公开 option, and "3" is set by the 仅自己可见 option.
     */
    private String studyState;
    private View view;
    @InjectView(id = R.id.photo_album)
    private TextView photo_album;
    @InjectView(id = R.id.camera)
    private TextView camera;
    @InjectView(id = R.id.cancel)
    private TextView cancel;
    /**
     * Reference returned by the upload, not a local path; it is set only after a successful upload
     * and is sent as "image".
     */
    private String pic_path;
    private PopupWindow popupWindow;
    private boolean isPublic;
    /**
     * Local filesystem path of the chosen image from getFilePath; a non-null value is what makes
     * checkInfo upload before committing.
     */
    private String url_pic;
    private final static int CROP_PHOTO = 300;
    /**
     * Request codes that onActivityResult switches on; they must stay distinct so gallery and
     * camera results reach their own branches.
     */
    private final static int TAKE_PHOTO = 100;
    private final static int TAKE_PHOTO_GALLERY = 200;
    /**
     * The camera output file sits at the root of external storage; takePicture and the TAKE_PHOTO
     * branch each rebuild the same File from this name, so both must use it.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";


    /**
     * Starts the screen for a result with request code 9001 and passes the node as a Serializable
     * under "model", the key initView reads back.
     */
    public static void enterIn(Activity activity, Node model) {
        Intent intent = new Intent(activity, AddNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);
        CommonStyle.fullScreen(getActivity());
        // Sets a default before any popup choice, so commitInfo has a state to send even if the
        // user never opens the popup.
        studyState="1";/*公开*/
        state_tv.setText("公开");
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
        delete.setOnClickListener(this);
        state_layout.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.commit:/*提交*/
                checkInfo();
                break;
            case R.id.comment_pic:/*添加图片*/
                    // A fresh bottom dialog is built on every tap, and its three buttons are
                    // looked up in the newly inflated view, replacing the injected fields. As a
                    // result, each listener below closes over this dialog instance.
                    builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
                    view = LayoutInflater.from(this).inflate(R.layout.addpic_bottom_dialog, null);
                    builder.setView(view);//设置布局
                    builder.create();
                    final AlertDialog customAlert = builder.show();
                    // The window is adjusted after show() returns so that the dialog spans the
                    // full width and sits at the bottom.
                    WindowManager.LayoutParams dialogParams = customAlert.getWindow().getAttributes();
                    dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    customAlert.getWindow().setAttributes(dialogParams);
                    customAlert.getWindow().setGravity(Gravity.BOTTOM);//设置底部弹出
                    customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
                    customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    photo_album = (TextView) view.findViewById(R.id.photo_album);
                    camera = (TextView) view.findViewById(R.id.camera);
                    cancel = (TextView) view.findViewById(R.id.cancel);
                    //从相册中选取
                    photo_album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            takeFromCallera();
                            customAlert.dismiss();
                        }
                    });
                    //调用相机拍照
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            takePicture();
                            customAlert.dismiss();
                        }
                    });
                    //取消选择
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlert.dismiss();
                        }
                    });
                break;
            case R.id.delete:/*删除图片*/
                // Clearing both values means the next submit neither uploads nor sends an "image"
                // parameter.
                pic_path=null;
                url_pic=null;
                comment_pic.setImageURI(null);
                delete.setVisibility(View.GONE);
                break;
            case R.id.state_layout:/*公开程度*/
                // popupWindow is created in initView through initSearchPopupWindow, so this click
                // depends on initView having run.
                popupWindow.showAsDropDown(state_tv);
                break;
        }
    }

    @Override
    protected void initView() {
        // Builds the popup before any click can reach the state_layout branch that shows it.
        initSearchPopupWindow();
        showTopBack();
        showTopTitle("添加笔记");
        model= (Node) getIntent().getSerializableExtra("model");
    }

    private void initSearchPopupWindow() {
        // Inflates the two-option visibility menu once; both options write studyState and the
        // label, so the text shown always matches the code that will be sent.
        View popupWindow_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notes_popup_window_layout, null);
        TextView open = popupWindow_view.findViewById(R.id.open);
        TextView only_yourself = popupWindow_view.findViewById(R.id.only_yourself);
        //设置popupWindow
        popupWindow_view.setFocusable(true);// 取得焦点
        popupWindow_view.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //点击外部不关闭
        popupWindow.setOutsideTouchable(false);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Each option dismisses the popup first, then updates both the server code and the
                // visible label.
                studyState="1";
                state_tv.setText("公开");
            }
        });
        only_yourself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                studyState="3";
                state_tv.setText("仅自己可见");

            }
        });

    }

    /**
     * 从相册选择图片
     */
    private void takeFromCallera(){
        // The gallery result returns the picked item's Uri in data.getData(), and onActivityResult
        // reads it under TAKE_PHOTO_GALLERY.
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,TAKE_PHOTO_GALLERY);
    }

    /**
     * 调用相机拍照
     */
    private  void takePicture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because EXTRA_OUTPUT points at a fixed file, the result intent carries no image, and
        // onActivityResult rebuilds the same File. Each new capture overwrites the previous one.
        File outImage  = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(outImage));
        startActivityForResult(intent,TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any picture chosen earlier stays in place.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case TAKE_PHOTO://拍照
                    File outImage = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
                    setImage(Uri.fromFile(outImage));
                    break;
                case TAKE_PHOTO_GALLERY: //相册
                    if (data!=null){
                        setImage(data.getData());
                    }
                    break;
            }
        }
    }
    //设置image图片
    private void setImage(Uri imageUri){
        // If getFilePath yields null, the preview still shows but url_pic is null, so checkInfo
        // treats the note as having no picture.
        if (imageUri!=null){
            url_pic= getFilePath(this,imageUri);
            comment_pic.setImageURI(imageUri);
            delete.setVisibility(View.VISIBLE);
        }
    }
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
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 检查输入信息
     */
    private void checkInfo() {
        // Whitespace-only input counts as empty, but commitInfo later sends the untrimmed text.
        if (StringUtil.isNull(feedback_content.getText().toString().trim())){/*信息内容为空*/
            CommonToast.commonToast(this,"请输入内容");
        }else {
            // With a picture, the commit waits for the upload callback; without one, it runs at
            // once. In both branches showProgress comes first, and the commitInfo callbacks cancel
            // it.
            if (url_pic!=null){
                List<String> pathList = new ArrayList<>();
                pathList.add(url_pic);
                showProgress();
                RequestDemo.upLoadFile(this, pathList, new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // An upload failure only hides the progress indicator, and the form stays
                        // as it was.
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json =response.body().string();
                        FileStrReslut result = new FileStrReslut();
                        // The upload answer is parsed as FileStrReslut, and the first entry of its
                        // list becomes pic_path, the reference commitInfo sends as "image".
                        result = ObjectMapperFactory.getInstance().readValue(json, FileStrReslut.class);
                        if (result.isSuccess()){
                            List<String> pics = result.getObj();
                            pic_path = pics.get(0);
                            commitInfo();
                        }
                        else {
                            cancelProgressAndToast("上传图片失败");
                        }
                    }

                });
            }else {
                showProgress();
                commitInfo();
            }
        }
    }

    /**
     * 提交信息
     */
    private void commitInfo() {
        Map<String, String> params = new HashMap<>();
        // The token goes both into the form parameters and, below, into the "token" header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("knowledgeId", model.getId());
        params.put("classId", String.valueOf(model.getGradeId()));
        params.put("content", feedback_content.getText().toString());
        params.put("state", studyState);
        // "image" is sent only after an upload has succeeded during this submit or an earlier one.
        if (pic_path != null) {
            params.put("image", pic_path);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(BaseUrl.getUrl("/app/myStudy/insertCourseKnowledgeNote"))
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
                    // On success the server's message is shown, result code 201903 is set for the
                    // enterIn caller, and the screen closes. A failed result or a parse error only
                    // hides progress, which leaves the form open for another try.
                    if (result.isSuccess()) {
                        CommonToast.commonToast(AddNotesActivity.this, result.getMsg());
                        setResult(201903);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });

    }
}
