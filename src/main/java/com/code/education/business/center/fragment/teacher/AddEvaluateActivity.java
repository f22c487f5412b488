/*
 * Lets a teacher write an evaluation of a knowledge item, give it a star score and optionally
 * attach one photo. The photo comes from the gallery or the camera through a bottom dialog, and
 * its local file path is resolved from the returned Uri. On commit, the text is checked first. If
 * a photo is set, it is uploaded, and the key the server returns is added to the form post.
 * Otherwise the form is posted at once. A successful post returns result code 201902 to the caller
 * and closes the screen.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.code.education.frame.widget.RatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AddEvaluateActivity extends BaseActivity {

    @InjectView(id = R.id.feedback_content)
    private EditText feedback_content;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;
    @InjectView(id = R.id.delete)
    private TextView delete;
    @InjectView(id = R.id.commit)
    private TextView commit;
    private AlertDialog.Builder builder;
    private View view;
    //拍照照片
    private static final String IMAGE_FILE_NAME = "image.jpg";

    //拍照
    private static final int TAKE_PHOTO = 100;

    //相册选择照片
    private static final int TAKE_PHOTO_GALLERY = 200;

    //裁减
    private static final int CROP_PHOTO = 300;
    @InjectView(id = R.id.photo_album)
    private TextView photo_album;
    @InjectView(id = R.id.cancel)
    private TextView cancel;
    @InjectView(id = R.id.camera)
    private TextView camera;
    private RatingBar mRatingBar;
    /**
     * Score sent to the server as a string; it stays "10" unless the rating bar reports a change.
     */
    private String number="10";
    /**
     * Local file path of the chosen photo; null means no upload happens and the post carries no
     * image.
     */
    private String pic_path;
    private Node model;
    /**
     * Server key of the uploaded photo, set only by a successful upload and sent as the "image"
     * parameter.
     */
    private String pic_key;
    private String url_pic;


    /**
     * Passes the knowledge node under the key "model", which initView reads back, and starts for
     * result with request code 9001 so the caller can react to the 201902 result.
     */
    public static void enterIn(Activity activity,Node model) {
        Intent intent = new Intent(activity, AddEvaluateActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_evaluate);
        CommonStyle.fullScreen(getActivity());
        mRatingBar = findViewById(R.id.rb);
        mRatingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float mark,int number1) {
                // The star mark is doubled and rounded to a whole number, so a mark of 3.5 is
                // stored as "7".
                DecimalFormat decimalFormat = new DecimalFormat("0");
                number=decimalFormat.format(mark*2);
            }
        });

    }

    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()){
            case R.id.comment_pic:
                // A new dialog is built on every tap; its three options are looked up from the
                // freshly inflated view, so the handlers below always act on the dialog currently
                // shown.
                builder = new AlertDialog.Builder(getActivity(),R.style.BottomDialog);
                LayoutInflater inflater = LayoutInflater.from(this);
                this.view = inflater.inflate(R.layout.addpic_bottom_dialog, null);
                builder.setView(this.view);
                builder.create();
                final AlertDialog customAlert =builder.show();
                WindowManager.LayoutParams attributes = customAlert.getWindow().getAttributes();
                attributes.width= WindowManager.LayoutParams.MATCH_PARENT;
                customAlert.getWindow().setAttributes(attributes);
                customAlert.getWindow().setGravity(Gravity.BOTTOM);//动画也是在这里设置的。
                customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // These fields are reassigned from the dialog layout, replacing whatever views
                // they held before.
                photo_album = (TextView) this.view.findViewById(R.id.photo_album);
                camera = (TextView) this.view.findViewById(R.id.camera);
                cancel = (TextView) this.view.findViewById(R.id.cancel);
                //相册
                photo_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takeFromCallera();
                        customAlert.dismiss();
                    }
                });
                //相机
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                        customAlert.dismiss();
                    }
                });
                //取消
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAlert.dismiss();
                    }
                });
                break;
            case R.id.commit:
                checkInfo();
                break;
            case R.id.delete:
                // Clears the chosen photo so the next commit skips the upload, then blanks the
                // preview and hides this button again.
                pic_path=null;
                url_pic=null;
                comment_pic.setImageURI(null);
                delete.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("添加评价");
        // Read here because every later request builds its knowledge and class ids from this node.
        model= (Node) getIntent().getSerializableExtra("model");
    }

    //从相册选择照片
    private void takeFromCallera() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, TAKE_PHOTO_GALLERY);
    }

    //拍照
    private void takePicture() {
        //创建Intent，用于启动手机的照相机拍照
        Intent intent_picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its picture to a fixed file in the external storage root;
        // onActivityResult rebuilds the same path to load it, because this request returns no data
        // Uri.
        intent_picture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(intent_picture, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current photo unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case TAKE_PHOTO_GALLERY:
                    if(data!=null){
                        setImage(data.getData());
                    }
                    break;
                case TAKE_PHOTO:
                    // The camera result is read from the file named in takePicture, not from the
                    // returned intent.
                    setImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Stores the resolved path for the later upload, shows the preview from the Uri itself, and
     * reveals the delete button.
     */
    private void setImage(Uri imageUri){
        pic_path= getFilePath(this,imageUri);
        comment_pic.setImageURI(imageUri);
        delete.setVisibility(View.VISIBLE);

    }
    /**
     * Turns a Uri into a file path: a Uri with no scheme or with the file scheme gives its path
     * directly, a content Uri is looked up in the media store's data column, and any other scheme
     * or an empty cursor gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read; a missing column (index -1) leaves the path null.
            Cursor cursor = context.getContentResolver().query(uri,new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
            if (cursor != null){
                if(cursor.moveToFirst()){
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
    //校验参数
    private void checkInfo(){
        // Blank or whitespace-only text stops here with a prompt, before any progress dialog or
        // network call.
        if(StringUtil.isNull(feedback_content.getText().toString().trim())){
            CommonToast.commonToast(this,"请输入内容");
            return ;
        }
        // With a photo, the post waits for the upload callback; the progress dialog shown here is
        // closed by that callback or by commitInfo.
        if (pic_path != null) {
            List<String> pathList = new ArrayList<>();
            pathList.add(pic_path);
            showProgress();
            RequestDemo.upLoadFile(this, pathList, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cancelProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    FileStrReslut fileStrReslut = readUploadAnswer(string);
                    if (fileStrReslut == null) {
                        return;
                    }
                    if (fileStrReslut.isSuccess()) {
                        List<String> obj = fileStrReslut.getObj();
                        // The upload sends a single path, so the first returned key is the one for
                        // this photo.
                        pic_key = obj.get(0);
                        commitInfo();

                    } else {
                        CommonToast.commonToast(AddEvaluateActivity.this, "上传图片失败");
                        cancelProgress();
                    }
                }


            });
        }else{
            // Without a photo, the form is posted directly and no image key is sent.
            showProgress();
            commitInfo();
        }
    }
    //提交
    private void commitInfo() {
        Map<String, String> params = new HashMap<>();
        // The token is sent both as a form field and as a request header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("knowledgeId",model.getId());
        // The class id comes from the node's grade id, converted to a string.
        params.put("classId",String.valueOf(model.getGradeId()));
        params.put("content",feedback_content.getText().toString());
        // The image field is added only after a photo has been uploaded.
        if (pic_key!= null) {
            params.put("image", pic_key);
        }
        params.put("score",number);
        OkHttpUtils.post().url(BaseUrl.getUrl("/app/myStudy/insertCourseKnowledgeEvaluation")).addHeader("token",WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // Only a success sets result 201902 and closes the screen; a refused post
                    // shows the server message and keeps the form for another try.
                    if (commonResult.isSuccess()) {
                        CommonToast.commonToast(AddEvaluateActivity.this, commonResult.getMsg());
                        setResult(201902);
                        finish();
                    } else {
                        CommonToast.commonToast(AddEvaluateActivity.this, commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both the success path and a parse failure, so the progress dialog is
                // closed in either case.
                cancelProgress();
            }
        });
    }

    @Override
    protected void reload() {

    }
}
