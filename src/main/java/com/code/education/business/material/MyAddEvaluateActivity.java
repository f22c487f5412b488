/*
 * Runs a screen for writing a comment on one material: the user types text, picks a score from 1
 * to 10 that is drawn as five stars with half steps, and may attach one photo from the camera or
 * the gallery. The material arrives serialized in the launching intent. On commit the text is
 * checked first. If a photo is attached it is uploaded, and the URL it returns is added to the
 * comment post, which then returns RESULT_OK and closes the screen. pic_path and url_pic are the
 * shared picture state. pic_path decides whether tapping the thumbnail opens the add dialog or the
 * viewer, and delete_pic clears both. Camera, gallery and viewer results all come back through
 * onActivityResult under TAKE_PIC, CHOOSE_PIC and DELETE_PIC.
 */
package com.code.education.business.material;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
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
import okhttp3.Callback;
import okhttp3.Response;

public class MyAddEvaluateActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 100;
    private static final int TAKE_PHOTO_GALLERY = 200;
    private static final int CROP_PHOTO = 300;
    private Context context;
    @InjectView(id = R.id.cancel)
    private TextView cancel;
    @InjectView(id = R.id.commit)
    private TextView commit;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;

    @InjectView(id = R.id.star_1)
    private ImageView star_1;
    @InjectView(id = R.id.star_2)
    private ImageView star_2;
    @InjectView(id = R.id.star_3)
    private ImageView star_3;
    @InjectView(id = R.id.star_4)
    private ImageView star_4;
    @InjectView(id = R.id.star_5)
    private ImageView star_5;

    @InjectView(id = R.id.score_1)
    private View score_1;
    @InjectView(id = R.id.score_2)
    private View score_2;
    @InjectView(id = R.id.score_3)
    private View score_3;
    @InjectView(id = R.id.score_4)
    private View score_4;
    @InjectView(id = R.id.score_5)
    private View score_5;
    @InjectView(id = R.id.score_6)
    private View score_6;
    @InjectView(id = R.id.score_7)
    private View score_7;
    @InjectView(id = R.id.score_8)
    private View score_8;
    @InjectView(id = R.id.score_9)
    private View score_9;
    @InjectView(id = R.id.score_10)
    private View score_10;

    @InjectView(id = R.id.btn_back)
    private LinearLayout btn_back;

    /**
     * Local file path of the attached picture; null means no picture is attached, which both the
     * thumbnail click and checkInfo test.
     */
    private String pic_path;
    /**
     * Server URL returned by the upload; commitInfo sends it as "image" only when it is non-null.
     */
    private String url_pic;

    @InjectView(id = R.id.mRatingBar)
    private RatingBar mRatingBar;
    /**
     * Current score on the 1 to 10 scale; starts at 10, which initView draws as five lit stars.
     */
    private int give_score = 10;

    private MaterialInfoVO info;

    /**
     * Request codes for the camera, the gallery and the picture viewer, matched in
     * onActivityResult.
     */
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;

    /**
     * Target the camera app writes to; set in take_pic and read back under TAKE_PIC, because the
     * camera result carries no URI of its own here.
     */
    private Uri imageUri;

    private static final String IMAGE_FILE_NAME = "image.jpg";

    private Dialog dialog;//拍照对话框


    /**
     * Starts the screen for a result with request code 9001 and passes the material under the
     * "info" key, which initView reads back.
     */
    public static void enterIn(Activity aty, MaterialInfoVO info) {
        Intent intent = new Intent(aty, MyAddEvaluateActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("info", info);
        intent.putExtras(mBundle);
        aty.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_add_evaluate);
    }

    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
        delete.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        score_1.setOnClickListener(this);
        score_2.setOnClickListener(this);
        score_3.setOnClickListener(this);
        score_4.setOnClickListener(this);
        score_5.setOnClickListener(this);
        score_6.setOnClickListener(this);
        score_7.setOnClickListener(this);
        score_8.setOnClickListener(this);
        score_9.setOnClickListener(this);
        score_10.setOnClickListener(this);
    }

    /**
     * Routes taps: back closes without a result, commit validates and posts, and each score_n view
     * sets score n through take_score.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                checkInfo();
                break;
            case R.id.comment_pic:
                // With no picture attached, a tap offers camera or gallery; once attached, it
                // opens the full-size viewer, which can delete it.
                if (pic_path == null) {
                    add_pic_dialog();
                } else{
                    show_pic();
                }
                break;
            case R.id.delete:
                delete_pic();
                break;
            case R.id.score_1:
                take_score(1);
                break;
            case R.id.score_2:
                take_score(2);
                break;
            case R.id.score_3:
                take_score(3);
                break;
            case R.id.score_4:
                take_score(4);
                break;
            case R.id.score_5:
                take_score(5);
                break;
            case R.id.score_6:
                take_score(6);
                break;
            case R.id.score_7:
                take_score(7);
                break;
            case R.id.score_8:
                take_score(8);
                break;
            case R.id.score_9:
                take_score(9);
                break;
            case R.id.score_10:
                take_score(10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopTitle("写评论");
        // The material is needed later for its id in commitInfo, so this screen must be started
        // with "info" set, as enterIn does.
        info = (MaterialInfoVO) getIntent().getSerializableExtra("info");
        // Draws the default score so the stars match give_score before the user taps anything.
        take_score(give_score);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera was given EXTRA_OUTPUT, so the photo is read from the saved imageUri
            // rather than from data.
            case TAKE_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    setImage(imageUri);//拍照获取的图片
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image as the data URI of the result intent.
                    setImage(data.getData());//相册选取的图片
                }
                break;
            // Same value as DELETE_PIC: the viewer reports RESULT_OK when the user removed the
            // picture there.
            case 3://删除
                if (resultCode == Activity.RESULT_OK) {
                    delete_pic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the URI to a file path, keeps it as pic_path, and decodes an 80x80 thumbnail on the
     * calling thread. A background thread waits 200 ms and then posts the thumbnail and the delete
     * button to the UI thread. Any exception is only printed.
     */
    private void setImage(Uri imageUri) {
        try {
            pic_path = CommonFunction.getFilePath(context, imageUri);
            final Bitmap bitmap = CommonFunction.getImageThumbnail(pic_path, 80, 80);
            Log.d("tag", pic_path);
            Thread th = new Thread() {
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
            };
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the text, then either uploads the picture first and posts from the upload
     * callback, or posts straight away. The progress indicator is shown here and is cancelled by
     * commitInfo's callbacks or by an upload error.
     */
    private void checkInfo() {
        String content = feedback_content.getText().toString().trim();
        // Text that is empty after trimming stops the commit with a toast, before any upload
        // starts.
        if (StringUtil.isNull(content)) {
            CommonToast.commonToast(MyAddEvaluateActivity.this, "请输入内容");
            return;
        }
        if (pic_path != null) {//上传图片
            // The upload takes a list, so the single picture goes in as a one-element list.
            List<String> img_list = new ArrayList<>();
            img_list.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(MyAddEvaluateActivity.this, img_list, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                    String resultstr = response.body().string();
                    FileStrReslut result = new FileStrReslut();
                    result = ObjectMapperFactory.getInstance().readValue(resultstr,
                            FileStrReslut.class);
                    if (result.isSuccess()) {
                        // One file was sent, so the first entry of the returned list is its URL;
                        // the progress indicator stays up while commitInfo posts.
                        List<String> list = result.getObj();
                        url_pic = list.get(0);
                        commitInfo();
                    } else {
                        cancelProgressAndToast("上传图片失败");
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelProgressAndToast("上传图片失败");
                    }
                }
            });
        } else {
            // Without a picture, the progress indicator is shown here because commitInfo expects
            // it to be up already.
            showProgress();
            commitInfo();
        }

    }

    /**
     * Posts the comment as form fields with the stored token in the "token" header. Example:
     * material id 42, score 7, no picture sends materialId "42", score "7", the content and type
     * "1", with no image field. The text is sent untrimmed, although checkInfo checked the trimmed
     * text.
     */
    private void commitInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("materialId", info.getId() + "");
        params.put("score", String.valueOf(give_score));
        params.put("content", feedback_content.getText().toString());
        params.put("type", "1");
        if (url_pic != null) {
            params.put("image", url_pic);
        }
        OkHttpUtils.post().url(BaseUrl.getUrl("/app/discover/appMaterialComment"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response,
                            CommonResult.class);
                    // On success the server message is shown and the screen closes. The second
                    // setResult replaces the first, so the caller receives RESULT_OK with the
                    // original intent.
                    if (result.isSuccess()) {

                        CommonToast.commonToast(MyAddEvaluateActivity.this, result.getMsg());
                        setResult(201902);
                        setResult(Activity.RESULT_OK, getIntent());
                        MyAddEvaluateActivity.this.finish();
                    } else {
                        // The server refused: its message is shown and the screen stays open with
                        // the text and score kept.
                        CommonToast.commonToast(MyAddEvaluateActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * 弹出框
     */
    private void add_pic_dialog() {
        // The dialog is built once. init_pic_dialog also shows it, so the first call creates and
        // shows it and later calls only show it again.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    /**
     * 初始化弹出框
     */
    private void init_pic_dialog() {
        // Bottom sheet that spans the full width, animated, and closed by a tap outside or by
        // back.
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(context, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // item_1 launches the camera and item_0 the gallery; each one dismisses the sheet after
        // starting its activity.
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
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The viewer gets the local path, and under DELETE_PIC a RESULT_OK reply clears the picture.
     */
    public void show_pic() {
        Intent intent = new Intent(context, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        startActivityForResult(intent, DELETE_PIC);

    }

    /**
     * 拍照
     */
    public void take_pic() {
        // Deleting and recreating the file gives the camera an empty target; a failure here is
        // only printed and the capture still starts.
        File outputImage = new File(Environment.getExternalStorageDirectory(), "tempImage" + ".jpg");
        try {
            if (outputImage.exists()) {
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

            // From API 24 on, missing storage or camera permission stops with a toast, and no
            // activity is started. Storage is checked first, so only one toast appears even if
            // both permissions are missing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(context, "请开启存储权限");
                return;
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(context, "请开启相机权限");
                return;
            }
            // On this branch the output URI points to IMAGE_FILE_NAME in external storage rather
            // than to the temp file created above.
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        startActivityForResult(intent, TAKE_PIC);
    }


    /**
     * 相册
     */
    public void choose_pic() {
        // Picks from external image storage; the result arrives under CHOOSE_PIC as a content URI.
        Intent mIntent = new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(mIntent, CHOOSE_PIC);
    }

    /**
     * Clears both the path and the uploaded URL, so the next commit neither uploads nor sends an
     * image. It restores the placeholder and hides the delete button.
     */
    public void delete_pic() {
        pic_path = null;
        url_pic = null;
        comment_pic.setImageResource(R.mipmap.dash_frame);
        delete.setVisibility(View.GONE);
    }

    /**
     * 打分
     */
    public void take_score(int give_score) {
        // Each star is worth two points: an even score n lights n/2 stars, and an odd score adds a
        // half star after them. Example: 7 gives three lit stars, a half fourth star and a gray
        // fifth. A value outside 1 to 10 falls to default and leaves both the stars and give_score
        // unchanged. The parameter hides the field, hence this.give_score.
        switch (give_score) {
            case 1:
                star_1.setImageResource(R.mipmap.score_half);
                star_2.setImageResource(R.mipmap.score_gray);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 1;
                break;
            case 2:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_gray);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 2;
                break;
            case 3:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_half);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 3;
                break;
            case 4:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 4;
                break;
            case 5:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_half);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 5;
                break;
            case 6:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 6;
                break;
            case 7:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_half);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 7;
                break;
            case 8:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_gray);
                this.give_score = 8;
                break;
            case 9:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_half);
                this.give_score = 9;
                break;
            case 10:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_light);
                this.give_score = 10;
                break;

            default:
                break;
        }
    }

    /**
     * Required by BaseActivity; this screen has nothing to reload.
     */
    @Override
    protected void reload() {
    }
}
