/*
 * Lets a teacher edit a class discussion passed in by enterIn: the form is filled from the
 * serialized model, a picture can be taken with the camera or picked from the gallery, and save or
 * submit sends the edit to the server. Picking a picture only stores its local path in pic_path
 * and shows an 80x80 thumbnail. The upload happens at save time, its returned id goes into fileId,
 * and saveInfo then sends title, content, fileId and a state of 1 or 2. The camera, gallery and
 * picture viewer all report back through onActivityResult with TAKE_PIC, CHOOSE_PIC and
 * DELETE_PIC.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/*教师端-讨论-编辑*/
public class EditDiscussActivity extends BaseActivity {

    /**
     * Views are bound through the InjectView annotation from the ids given; title and content are
     * the two fields checkInfo requires to be non-blank.
     */
    @InjectView(id = R.id.inner_title)private EditText title;
    @InjectView(id = R.id.pic)private ImageView pic;
    @InjectView(id = R.id.file_layout)private FrameLayout file_layout;
    @InjectView(id = R.id.delete)private TextView delete;
    @InjectView(id = R.id.add_pic)private ImageView add_pic;
    @InjectView(id = R.id.pic_box)private RelativeLayout pic_box;
    @InjectView(id = R.id.save)private TextView save;
    @InjectView(id = R.id.content)private EditText content;
    @InjectView(id = R.id.submit)private TextView submit;

    private Uri imageUri;
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    /**
     * Fixed name of the camera output file in the external storage root; take_pic and the TAKE_PIC
     * result both build the same path from it, so each new photo replaces the last one.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";
    /**
     * pic_path holds the local path of a newly chosen picture and decides both what a tap on pic
     * does and whether checkInfo uploads; fileId holds the id the upload returns and is sent by
     * saveInfo only when non-empty.
     */
    private String pic_path,fileId;
    /**
     * Discussion being edited, read from the "model" extra in initView; its id is sent as
     * discussId.
     */
    private LanclassDiscussVO model;
    private Dialog dialog;
    /**
     * Request code for the picture viewer; an OK result from it clears the picture.
     */
    public static final int DELETE_PIC = 3;
    private String attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_edit_discuss);
        //设置全屏
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        delete.setOnClickListener(this);
        pic.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch(v.getId()){
            // Save and submit share the same validation and upload; only the state byte differs, 1
            // for save and 2 for submit.
            case R.id.delete:delete_pic();break;
            case R.id.save:checkInfo((byte)1);break;
            // Without a new local picture the tap offers camera or gallery; with one it opens the
            // viewer. A picture already stored on the model does not set pic_path, so tapping it
            // still opens the dialog.
            case R.id.pic:if(pic_path == null){
                add_pic_dialog();
            }else{
                show_pic();
            }break;
            case R.id.submit: checkInfo((byte)2);break;
        }
    }

    /*进入编辑页面*/
    public static void enterIn(Activity activity, LanclassDiscussVO vo){
        Intent intent = new Intent(activity,EditDiscussActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",vo);
        intent.putExtras(bundle);
        // The caller receives the result under request code 9001; the model travels as
        // Serializable and is read back under the same "model" key.
        activity.startActivityForResult(intent,9001);
    }

    @Override
    protected void initView() {

        // The title starts as the current date and time followed by 的讨论 and is replaced when the
        // model already has a title; the model must be present, since its getters are called
        // without a null check.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        StringUtil.setTextForView(title,format.format(new Date())+"的讨论");
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        if(model.getTitle()!=null)title.setText( model .getTitle());
        // The picture frame is shown only when the model has a stored file, loaded from the global
        // image base URL joined with that file name.
        if(model.getFileOne()!=null){
            file_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFileOne(),pic);
        }else{
            file_layout.setVisibility(View.GONE);
        }
        if(model.getContent()!=null)content.setText(model.getContent());
        showTopBackRefresh();
        showTopTitle("编辑");

    }

    /***********************   保存 & 提交  *********************************/

    private void checkInfo(final byte type) {

        // Checks stop at the first failure with a toast; because of trim, a title of only spaces
        // counts as empty.
        if(StringUtil.isNull(title.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入标题");
            return ;
        }
        if(StringUtil.isNull(content.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入内容");
            return ;
        }

        // With a new picture, saving waits for the upload so the returned id can be sent; without
        // one, saveInfo runs at once.
        if(StringUtil.isNotNull(pic_path)){
            List<String> list= new ArrayList<>();
            list.add(pic_path);
            showProgress();
            // 上传照片
            RequestDemo.upLoadFile(this ,list, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only hides the progress indicator; no message is shown.
                    cancelProgress();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String obj = response.body().string();
                    // When readUploadAnswer yields null the callback ends here without touching
                    // the UI.
                    final FileStrReslut result = readUploadAnswer(obj);
                    if (result == null) {
                        return;
                    }
                    // The upload answers on a worker thread; the save and the toast go on the UI thread.
                    runOnUiThread(new Runnable() { public void run() {
                    if(result.isSuccess()){
                        List<String> lstPicPaths = result.getObj();
                        // Only the first returned id is used, matching the single path put into
                        // the list.
                        fileId = lstPicPaths.get(0);
                        // 修改、发布
                        saveInfo(type);
                    }else{
                        cancelProgress();
                        CommonToast.commonToast(EditDiscussActivity.this,"上传图片失败");
                    }
                    }});
                }
            }) ;
        }else{
            // 修改、发布
            saveInfo(type);
        }
    }

    /*保存信息*/
    private void saveInfo(final byte type) {

        showProgress();
        Map<String, String> params = new HashMap<> ();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // state is the byte as decimal text, so submit sends "2" and save sends "1".
        params.put("discussId", model.getId().toString());
        params.put("title", title.getText()+"");
        params.put("content", content.getText().toString());
        if(StringUtil.isNotNull(fileId))params.put("fileId", fileId);
        params.put("state", type+"");

        // The token goes both as a query parameter and as a header on this GET request.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/updateDiscussState" ))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success result shows the toast and calls finishWithNeedRefresh; an
                    // unsuccessful result or a parse error leaves the form open without a message,
                    // and the progress indicator is hidden in every case.
                    if(result.isSuccess()){
                        CommonToast.commonToast(EditDiscussActivity.this , "创建成功");
                        finishWithNeedRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        }) ;
    }
    /*********************   上传图片  **************************************/

    // 打开相机，拍照
    public void take_pic() {

        // 文件路径
        File imageFile = new File(Environment
                .getExternalStorageDirectory(), IMAGE_FILE_NAME);
        // The old temp file is deleted and recreated empty so the camera writes into a fresh file;
        // an IOException is only logged and the camera still starts.
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 根据版本号不同使用不同的Uri注册方式
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            // android 7.0 及以上
            ContentValues contentValues = new ContentValues(1);

            contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            //检查存储和相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        // The TAKE_PIC result does not read the returned intent; it rebuilds the path from
        // IMAGE_FILE_NAME.
        startActivityForResult(intent, TAKE_PIC);
    }

    // 打开相册，选择照片
    public void choose_pic() {
        // ACTION_PICK on the external images table returns a content URI, which getFilePath
        // resolves through the DATA column.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera, leaves the current picture
        // as it is.
        switch (requestCode) {
            case TAKE_PIC:
                if (resultCode == RESULT_OK) {
                    setImage(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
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
            default:
                break;
        }
    }

    // 显示照片
    private void setImage(Uri uri) {
        try {
            pic_path =  getFilePath(this, uri);
            final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
            Log.d("tag", pic_path);
            // The thumbnail is already decoded on the calling thread; this thread only waits 200
            // ms and then posts the bitmap and the delete button to the UI thread.
            new Thread(){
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


    /*获取路径*/
    public static String getFilePath(Context context, Uri uri){
        // A null URI gives null; a URI with no scheme or a file scheme gives its path; a content
        // URI is looked up in the DATA column; any other scheme, an empty cursor or a missing
        // column gives null.
        if(uri==null)return null;

        String filePath = null;
        String scheme = uri.getScheme();
        if(scheme==null)
            filePath = uri.getPath();
        else if(ContentResolver.SCHEME_FILE.equals(scheme))
            filePath = uri.getPath();
        else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
            Cursor cursor = context.getContentResolver().query(uri,new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
            if(null!=cursor){
                // Only the first row is read, and the cursor is closed whether or not a row was
                // found.
                if(cursor.moveToFirst()){
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if(index>-1){
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }


    // 压缩图片
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {

        Bitmap bitmap =null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and returns no pixels.
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        // The sample size is the smaller ratio, so the decoded image stays at least as large as
        // the target on both sides. Example: 4000x3000 to 80x80 gives 50 and 37, so 37; an image
        // under 80 pixels on a side gives 0, which is raised to 1.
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
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // extractThumbnail scales and center-crops to exactly width by height and recycles the
        // intermediate bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    // 查看照片
    public void show_pic() {
        // The viewer gets the local file path; an OK result comes back here as DELETE_PIC.
        Intent intent = new Intent(this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        startActivityForResult(intent, DELETE_PIC);
    }

    // 删除照片
    public void delete_pic() {
        // Clearing pic_path makes the next tap on the picture open the add dialog again, and
        // clearing fileId keeps an earlier upload id out of the next save.
        imageUri = null;
        pic_path = null;
        fileId = null;
        pic.setImageBitmap(null);

        delete.setVisibility(View.GONE);
    }

    // 拍照 sd卡 弹出框
    private void add_pic_dialog() {
        // init_pic_dialog shows the dialog itself, so the first call needs no separate show.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    private void init_pic_dialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();

        // The dialog sits at the bottom, stretched to full width by setLayout below, with its own
        // animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(this, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.item_1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice starts its activity before dismissing; take_pic may instead
                        // return early with a permission toast while the dialog still closes.
                        take_pic();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.item_0).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose_pic();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
