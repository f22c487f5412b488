/*
 * Lists a class's photos in a grid and lets the user add one from the camera or the gallery.
 * getPicList fetches the photo list for model's id, puts a local placeholder entry at the front
 * and hands the result to PicGridAdapter; reload repeats that fetch. add_pic_dialog opens a bottom
 * sheet whose items start take_pic or choose_pic. onActivityResult compresses the returned image
 * with Luban, updatePic uploads the file, and savePic links the returned file id to the class and
 * then reloads the grid. initView must set model before any request, since every request reads its
 * id.
 */
package com.code.education.business.center.fragment.teacher.Classroom.picture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassPhoto;
import com.code.education.business.bean.LanclassPhotoListResult;
import com.code.education.business.center.fragment.teacher.Classroom.picture.adapter.PicGridAdapter;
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
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PictureActivity extends BaseActivity {

    /**
     * Request codes for camera capture and gallery pick; onActivityResult dispatches on them.
     */
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    @InjectView(id = R.id.grid)
    private GridView gridView;
    private PicGridAdapter gridAdapter;
    private List<LanclassPhoto> list = new ArrayList<>();
    private LanclassInfo model;
    private Dialog dialog;
    /**
     * Set only on the pre-API-24 camera path in take_pic.
     */
    private Uri imageUri;
    private String pic_path;
    private String picId;
    /**
     * Fixed name of the camera output file in the external storage root. take_pic deletes and
     * recreates it, and onActivityResult rebuilds the same path to read the capture, so each new
     * capture replaces the previous one.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";

    /**
     * Uses request code 9001, the same code BigPictureActivity.enterIn uses.
     */
    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, PictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        CommonStyle.fullScreen(getActivity());
    }
    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void initView() {
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("图片");
        getPicList();
    }

    @Override
    protected void reload() {
        // Re-runs the same fetch, which also rebuilds the placeholder entry at index 0.
        getPicList();
    }

    /**
     * 加载图片列表
     */
    private void getPicList() {
        Map<String, String> params = new HashMap<>();
        // The class id is the only query parameter; the saved token travels in a header.
        params.put("lanclassId", model.getId().toString());

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassPhoto/queryPhotoList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());

        getBuilder.params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network error shows the exception message and cancels the progress.
                        CommonToast.commonToast(PictureActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassPhotoListResult result = new LanclassPhotoListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassPhotoListResult.class);
                            if (result.isSuccess()) {
                                // The list is cleared and refilled on each successful fetch, and
                                // index 0 is always a placeholder flagged as a local image with id
                                // 1, ahead of the server's photos.
                                if (list != null) {
                                    list.clear();
                                }
                                LanclassPhoto p = new LanclassPhoto();
                                p.setIslocalImage(true);
                                p.setId(1l);
                                list.add(p);
                                // A new adapter is created and bound only when the server returned
                                // a non-null photo list; otherwise no new adapter is set.
                                if (result.getObj() != null) {
                                    list.addAll(result.getObj());
                                    gridAdapter = new PicGridAdapter(PictureActivity.this, list);
                                    gridView.setAdapter(gridAdapter);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, and the progress is still cancelled
                            // below.
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /*照片对话框*/
    public void add_pic_dialog() {
        // The dialog is built on the first call, where init_pic_dialog also shows it, and is
        // reused and reshown on later calls.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    public void init_pic_dialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Anchored at the bottom; the setLayout call below stretches it to full width and wraps
        // its height to the content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);

        View v = View.inflate(this, R.layout.dialog_add_pic, null);

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // item_1 starts the camera and item_0 the gallery; each dismisses the dialog after
        // launching.
        v.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_pic();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        v.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        window.setContentView(v);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /*照相*/
    public void take_pic() {
        // Deleting and recreating the file gives the camera an empty target; an IOException is
        // only printed, and the capture still starts.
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
        // Below API 24 a file URI is passed directly and kept in imageUri. From API 24 on, storage
        // and then camera permission are checked first, and a missing permission shows a toast and
        // returns without launching the camera.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            int pre = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (pre != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启存储权限");
                return;
            }
            pre = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (pre != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(this, "请开启相机权限");
                return;
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
            }
        }

        startActivityForResult(intent, TAKE_PIC);
    }

    /*选择图片*/
    public void choose_pic() {
        // Picks from the external image store; onActivityResult resolves the returned URI to a
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PIC);
    }

    /*加载图片*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PIC:
                if (resultCode == RESULT_OK) {
                    // The capture is read back from the fixed file that take_pic gave the camera,
                    // so the result Intent's data is not used on this path.
                    File outputImage = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    Luban.with(this)
                            .load(outputImage)
                            .ignoreBy(100)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    String path = file.getPath();
                                    updatePic(path);

                                }

                                @Override
                                public void onError(Throwable e) {
                                    CommonToast.commonToast(PictureActivity.this, e.getMessage());
                                }
                            }).launch();

                }
                break;
            case CHOOSE_PIC:
                if (resultCode == RESULT_OK) {
                    // getFilePath turns the picked URI into a file path; a null path shows a
                    // failure toast and skips compression and upload.
                    Uri selectedImage = data.getData();
                    String ImagePath = getFilePath(this, selectedImage);
                    if (ImagePath == null) {
                        CommonToast.commonToast(PictureActivity.this, "上传图片失败");
                        break;
                    }

                    Luban.with(this)
                            .load(ImagePath)
                            .ignoreBy(100)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    String path = file.getPath();
                                    updatePic(path);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CommonToast.commonToast(PictureActivity.this, e.getMessage());
                                }
                            }).launch();

                }
                break;
        }
    }

    private void updatePic(String path) {
        showProgress();
        if (StringUtil.isNotNull(path)) {
            // The path is wrapped in a one-element list for the upload helper, which takes a list
            // of files.
            List<String> list = new ArrayList<>();
            list.add(path);
            RequestDemo.upLoadFile(PictureActivity.this, list, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once as a string and parsed by readUploadAnswer; a null
                    // result returns early.
                    final String res = response.body().string();
                    FileStrReslut result = readUploadAnswer(res);
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // Only the first returned file id is used, matching the single file
                        // uploaded, and savePic stores it against the class.
                        String picId = result.getObj().get(0);
                        savePic(picId);
                    } else {
                        CommonToast.commonToast(PictureActivity.this, "上传图片失败");
                        cancelProgress();
                    }
                }
            });
        }
    }

    private void savePic(final String pic) {
        Map<String, String> params = new HashMap<>();
        // Links the uploaded file id to the class; on success reload refetches the list, and
        // getPicList's response then cancels the progress.
        params.put("lanclassId", model.getId().toString());
        params.put("fileId", pic);

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassPhoto/uploadPhoto"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());

        getBuilder.params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(PictureActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                reload();
                            } else {
                                // On a server-side failure the server's message is shown and the
                                // progress is cancelled.
                                CommonToast.commonToast(PictureActivity.this, result.getMsg());
                                cancelProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelProgress();
                        }
                    }
                });
    }

    /**
     * Resolves a URI to a file system path. A missing scheme or the file scheme uses the URI path
     * directly, and the content scheme reads the DATA column of the first row of a query. Any
     * other scheme, a missing row or column, or a null URI yields null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if ("file".equals(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return filePath;
    }
}
