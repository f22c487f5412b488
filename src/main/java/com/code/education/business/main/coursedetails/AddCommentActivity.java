/*
 * Collects a course comment made of free text, a score from 1 to 10 shown as five half-step stars,
 * and at most one picture, then posts it to the server. Picking a picture by camera or gallery
 * fills pic_path. Tapping commit checks the text, uploads the picture first when pic_path is set,
 * keeps the returned URL in url_pic, and only then posts the comment with mScore. A successful
 * post sets result 201902 and closes the screen. take_pic and onActivityResult share imageUri, and
 * delete_pic resets pic_path and url_pic together so a removed picture is neither uploaded nor
 * sent.
 */
package com.code.education.business.main.coursedetails;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.business.test.tree.Node;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Each injected view field is bound by the id in its annotation, and clicks on most of them arrive
 * in onSingleClick through setOnClickListener.
 */
public class AddCommentActivity extends BaseActivity {


    @InjectView(id = R.id.commit)
    private TextView commit;

    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;

    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;

    @InjectView(id = R.id.cancel)
    private TextView cancel;

    @InjectView(id = R.id.delete)
    private TextView delete;

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;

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

    @InjectView(id = R.id.mRatingBar)
    private RatingBar mRatingBar;


    /**
     * Set in onCreate from getActivity() and used for dialogs, toasts, permission checks and
     * file-path lookups.
     */
    private Context context;

    /**
     * Local path of the attached picture, or null when there is none. It decides whether tapping
     * the picture opens the chooser or the viewer, and whether checkInfo uploads before posting.
     */
    private String pic_path;

    /**
     * Server URL of the uploaded picture, filled from the first entry of the upload reply.
     * commitInfo adds the "image" parameter whenever this is non-null.
     */
    private String url_pic;

    /**
     * Built on first use by init_pic_dialog and reused afterwards.
     */
    private Dialog dialog;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int TAKE_PIC = 1;

    public static final int CHOOSE_PIC = 2;

    public static final int DELETE_PIC = 3;

    /**
     * Course being commented on; commitInfo sends its id as courseId.
     */
    private CourseInfoVO info;

    /**
     * Stays 0 until a score area is tapped, because take_score has no case for 0. It is sent
     * unchanged as commentRank.
     */
    private int mScore = 0;

    /**
     * Starts this screen for request code 9001 with the given node stored under the extra key
     * "model".
     */
    public static void enterIn(Activity activity, Node node){
        Intent intent = new Intent(activity,AddCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",node);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,9001);
    }
    protected void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_add_comment);
    }

    /**
     * Routes commit, the picture, delete, back and the ten score areas to this activity's
     * onSingleClick.
     */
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

    @Override
    public void onSingleClick(View view) {
        // Score areas map one to one to scores, so score_N calls take_score(N).
        switch (view.getId()) {

            case R.id.commit:
                checkInfo();
                break;

            case R.id.comment_pic:
                // With no picture yet the tap offers camera or gallery, and with one it opens the
                // full viewer, which can ask for deletion.
                if(pic_path == null){
                    add_pic_dialog();
                }else {
                    show_pic();
                }
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.delete:
                delete_pic();
                break;

            case  R.id.score_1:
                take_score(1);
                break;

            case  R.id.score_2:
                take_score(2);
                break;

            case  R.id.score_3:
                take_score(3);
                break;

            case  R.id.score_4:
                take_score(4);
                break;

            case  R.id.score_5:
                take_score(5);
                break;

            case  R.id.score_6:
                take_score(6);
                break;

            case  R.id.score_7:
                take_score(7);
                break;

            case  R.id.score_8:
                take_score(8);
                break;

            case  R.id.score_9:
                take_score(9);
                break;

            case  R.id.score_10:
                take_score(10);
                break;
        }
    }

    protected void initView() {
        showTopTitle("写评论");
        info = (CourseInfoVO) getIntent().getSerializableExtra("info");
        // mScore is still 0 here, so this call matches no case and leaves the stars as the layout
        // drew them.
        take_score(mScore);
    }


    /**
     * Output file name for the camera on API 24 and above; take_pic uses tempImage.jpg below that.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";
    private static final int TAKE_PHOTO = 100;
    private static final int CROP_PHOTO = 300;
    private static final int TAKE_PHOTO_GALLERY = 200;
    private Uri imageUri;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is handled only on RESULT_OK, so a cancelled camera, gallery or viewer
        // leaves the current picture untouched.
        switch (requestCode) {
            case TAKE_PIC:
                if (resultCode == RESULT_OK) {
                    // imageUri was set by take_pic just before the camera started, and the photo
                    // has been written there.
                    setImage(imageUri);
                }
                break;
            case CHOOSE_PIC:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen picture's content Uri in the result intent.
                    Uri pic_uri = data.getData();
                    setImage(pic_uri);
                }
                break;
            case DELETE_PIC:
                if (resultCode == RESULT_OK) {
                    // DragImageViewActivity returned RESULT_OK from show_pic, which this screen
                    // takes as a request to remove the picture.
                    delete_pic();
                }
                break;
        }
    }

    /**
     * pic_path is assigned only after the thumbnail is built, so if reading the picture throws,
     * the previous path and preview stay as they were.
     */
    private void setImage(Uri pic_uri){
        try {
            String path = CommonFunction.getFilePath(context, pic_uri);
            // An 80 by 80 thumbnail is enough for the small preview slot.
            final Bitmap bitmap = CommonFunction.getImageThumbnail(path, 80, 80);
            pic_path = path;
            Log.d("tag", pic_path);
            // The preview is applied about 200 ms later, posted back to the UI thread because
            // views may only be changed there.
            new Thread(){
                @Override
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
            }.start();
        }catch (Exception e){
            e.printStackTrace();
            CommonToast.commonToast(context, "图片读取失败");
        }


    }


    private void checkInfo() {
        // Text that is only whitespace counts as empty, so no request is made.
        if (StringUtil.isNull(feedback_content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
        } else {
            if(pic_path != null){
                List<String> paths = new ArrayList<>();
                paths.add(pic_path);
                showProgress();
                // The picture must be uploaded first, because the comment request carries the
                // picture's URL and not the file.
                RequestDemo.upLoadFile(this, paths, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // OkHttp calls this on a background thread, and the body is read here as
                        // one string.
                        String result = response.body().string();
                        FileStrReslut result1 = readUploadAnswer(result);
                        // A null parse result ends the callback here, with no post.
                        if (result1 == null) {
                            return;
                        }
                        if (result1.isSuccess()) {
                            List<String> data = result1.getObj();
                            // Only the first URL is kept, matching the single path sent in the
                            // list.
                            url_pic = data.get(0);
                            commitInfo();
                        } else {
                            CommonToast.commonToast(AddCommentActivity.this, "上传图片失败");
                            cancelProgress();
                        }
                    }
                });
            }else {
                // Without a picture the comment is posted at once, so url_pic is still null unless
                // an earlier upload set it.
                showProgress();
                commitInfo();
            }
        }
    }

    /**
     * Posts the comment form to the course comment endpoint with the user's token as a header. For
     * example, a score of 7 with an uploaded picture sends courseId, commentRank "7", the text,
     * type "1" and image.
     */
    private void commitInfo(){
        Map<String,String> params = new HashMap<>();
        params.put("courseId",info.getId()+"");
        params.put("commentRank",String.valueOf(mScore));
        // The text is sent as typed, untrimmed, although checkInfo tested the trimmed form.
        params.put("comment",feedback_content.getText().toString());
        params.put("type","1");
        if(url_pic != null){
            params.put("image",url_pic);
        }
        OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/appCourseComment"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(),e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String s, int id) {
                        // Success is read from the parsed CommonResult, and the server's own
                        // message is shown in both outcomes.
                        CommonResult resutl = new CommonResult();
                        try{
                            resutl = ObjectMapperFactory.getInstance().readValue(s,CommonResult.class);
                            if (resutl.isSuccess()) {
                                CommonToast.commonToast(AddCommentActivity.this,resutl.getMsg());
                                // Result code 201902 lets the starting screen see that a comment
                                // was added.
                                setResult(201902);
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(AddCommentActivity.this,resutl.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            CommonToast.commonToast(AddCommentActivity.this,"提交失败");
                        }
                        // Runs after success, a server refusal and a parse error alike, so the
                        // progress is always hidden once a reply arrives.
                        cancelProgress();
                    }
                });
    }

    private  void add_pic_dialog(){
        // init_pic_dialog shows the dialog itself, so the first tap builds and shows it, and later
        // taps only show it again.
        if(dialog == null){
            init_pic_dialog();
        }else {
            dialog.show();
        }
    }

    /**
     * Builds a bottom-aligned, full-width sheet in which item_1 opens the camera, item_0 opens the
     * gallery and cancel closes it. Each of them dismisses the sheet, and tapping outside or
     * pressing back closes it too.
     */
    private void init_pic_dialog() {
        dialog = new Dialog(context,R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部对齐
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(context, R.layout.dialog_add_pic,null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is started before the dismiss, and the sheet closes either way.
                take_pic();
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_pic();
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The viewer gets the local path, and its RESULT_OK comes back under DELETE_PIC.
     */
    public void show_pic(){
        Intent intent = new Intent(context, DragImageViewActivity.class);
        intent.putExtra("path",pic_path);
        startActivityForResult(intent, DELETE_PIC);
    }

    /**
     * Prepares the camera intent with an output Uri in imageUri and starts it under TAKE_PIC.
     */
    public void take_pic(){
        File outputImage = new File(Environment.getExternalStorageDirectory(),"tempImage.jpg");
        try{
            // Any earlier temp file is replaced by a fresh empty one. An IOException here is only
            // logged, and the camera is still started.
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a plain file Uri to tempImage.jpg is passed to the camera.
        if(Build.VERSION.SDK_INT < 24){
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        }else {
            // 7.0及以上
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            // On API 24 and above, a missing storage or camera permission shows a toast and
            // returns without starting the camera, so imageUri keeps its old value.
            if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(context,"请开启存储权限");
                return;
            }
            if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                CommonToast.commonToast(context,"请开启相机权限");
                return;
            }

            File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
            imageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        startActivityForResult(intent,TAKE_PIC);
    }


    /**
     * Opens the system picker over external images; onActivityResult reads the choice under
     * CHOOSE_PIC.
     */
    public void choose_pic(){
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,CHOOSE_PIC);
    }

    /**
     * Clears the local path and the uploaded URL together, so a later commit neither uploads nor
     * sends an image. It also restores the dashed placeholder and hides the delete button.
     */
    public void delete_pic(){
        pic_path = null;
        url_pic = null;
        comment_pic.setImageResource(R.mipmap.dash_frame);
        delete.setVisibility(View.GONE);
    }


    /**
     * Shows a score from 1 to 10 on five stars, each worth two points, where an odd score lights
     * the last star by half, and stores the score in mScore. For example, 7 gives three full
     * stars, a half fourth star and a gray fifth one. Any value outside 1 to 10, such as the
     * initial 0, matches no case and changes neither the stars nor mScore.
     */
    public void take_score(int score){
        switch (score){
            case 1:
                star_1.setImageResource(R.mipmap.score_half);
                star_2.setImageResource(R.mipmap.score_gray);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 1;
                break;
            case 2:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_gray);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 2;
                break;
            case 3:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_half);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 3;
                break;

            case 4:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_gray);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 4;
                break;
            case 5:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_half);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 5;
                break;

            case 6:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_gray);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 6;
                break;

            case 7:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_half);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 7;
                break;

            case 8:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_gray);
                mScore = 8;
                break;

            case 9:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_half);
                mScore = 9;

                break;
            // Only the top score lights all five stars fully.
            case 10:
                star_1.setImageResource(R.mipmap.score_light);
                star_2.setImageResource(R.mipmap.score_light);
                star_3.setImageResource(R.mipmap.score_light);
                star_4.setImageResource(R.mipmap.score_light);
                star_5.setImageResource(R.mipmap.score_light);
                mScore = 10;
                break;
        }
    }

}
