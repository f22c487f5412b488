/*
 * Lets a teacher write a class discussion and send it to the server as a draft or as published.
 * Taps on save and submit go through checkInfo, which checks the title and the content. When a
 * picture is chosen, checkInfo uploads it first so that saveInfo can send the returned file id
 * along with the text. The picture comes from the camera or the gallery through a bottom dialog
 * and onActivityResult, and pic_path and fileId hold it until delete_pic clears both together.
 * saveInfo reads the class model that initView takes from the launching intent.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassInfo;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/*教师端-讨论-新建: title, content and an optional picture, saved (state 1) or published (state 2)*/
public class AddDiscussActivity extends BaseActivity {

    @InjectView(id = R.id.inner_title)private EditText title;
    @InjectView(id = R.id.pic)private ImageView pic;
    @InjectView(id = R.id.delete)private TextView delete;
    @InjectView(id = R.id.add_pic)private ImageView add_pic;
    @InjectView(id = R.id.save)private TextView save;
    @InjectView(id = R.id.content)private EditText content;
    @InjectView(id = R.id.submit)private TextView submit;

    /**
     * Request codes that onActivityResult tells apart: camera capture, gallery pick, and the
     * preview screen, whose OK result removes the picture.
     */
    public static final int TAKE_PIC = 1;
    public static final int CHOOSE_PIC = 2;
    public static final int DELETE_PIC = 3;
    /**
     * The camera writes to this name in the root of external storage, so each new photo overwrites
     * the last one and onActivityResult reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "tempImage.jpg";
    /**
     * pic_path is the local file of the chosen picture, null when there is none; fileId is the id
     * the upload returned, which is sent with the discussion.
     */
    private String pic_path, fileId;
    private LanclassInfo model;
    /**
     * Built on the first tap on the empty picture tile and reused on later taps.
     */
    private Dialog dialog;

    /*进入新建页面*/
    public static void enterIn(Activity activity, LanclassInfo model) {
        activity.startActivityForResult(intent(activity, AddDiscussActivity.class, model), 9001);
    }

    /**
     * Puts the class into a bundle under "model", the key initView reads back, for whichever
     * screen class is given.
     */
    protected static Intent intent(Activity activity, Class<?> screen, LanclassInfo model) {
        Intent intent = new Intent(activity, screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        return intent;
    }

    /** What this screen creates, for the title and the default name. */
    protected String kind() {
        return "讨论";
    }

    /**
     * Path of the create request, resolved through BaseUrl.getUrl in saveInfo.
     */
    protected String createUrl() {
        return BaseUrl.CREATE_DISCUSS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_discuss);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void initView() {
        // The class this discussion belongs to; saveInfo sends its id as lanclassId.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("新建" + kind());
        // The default title is the current time as year, month, day, hours and minutes followed by
        // 的 and kind(), so the title check passes unless the user clears it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        StringUtil.setTextForView(title, format.format(new Date()) + "的" + kind());
    }

    @Override
    protected void setOnClickListener() {
        // add_pic gets no listener here; setImage and delete_pic only switch its visibility.
        delete.setOnClickListener(this);
        pic.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.delete: delete_pic(); break;
            // An empty picture tile opens the camera/gallery choice, a filled one the preview.
            case R.id.pic: if (pic_path == null) add_pic_dialog(); else show_pic(); break;
            // Both buttons take the same path and differ only in the state sent: 1 saves, 2
            // publishes.
            case R.id.save: checkInfo((byte) 1); break;
            case R.id.submit: checkInfo((byte) 2); break;
        }
    }

    @Override
    protected void reload() {
    }

    /**
     * Title and content are checked trimmed, so whitespace alone counts as empty. Without a
     * picture the text is saved at once; otherwise the picture is uploaded first and saving waits
     * for its file id. The upload runs again on every tap, even when fileId already holds an
     * earlier id.
     */
    private void checkInfo(final byte state) {
        if (StringUtil.isNull(title.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入标题");
            return;
        }
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入内容");
            return;
        }
        if (StringUtil.isNull(pic_path)) {
            saveInfo(state);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(pic_path);
        showProgress();
        // The upload answers on a worker thread, so the result is handed back to the UI thread.
        RequestDemo.upLoadFile(this, list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelProgressAndToast("上传图片失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that fails to parse leaves parsed null, which the UI branch treats as a
                // failed upload.
                FileStrReslut parsed = null;
                try {
                    // The body is read here, on the worker thread, before the result is handed to
                    // the UI thread.
                    parsed = ObjectMapperFactory.getInstance().readValue(response.body().string(), FileStrReslut.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final FileStrReslut result = parsed;
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only the first id of the returned list is kept, since only one picture
                        // is uploaded.
                        if (result != null && result.isSuccess() && result.getObj() != null && !result.getObj().isEmpty()) {
                            fileId = result.getObj().get(0);
                            // saveInfo shows the progress again and hides it when the create
                            // request answers.
                            saveInfo(state);
                        } else {
                            cancelProgress();
                            CommonToast.commonToast(AddDiscussActivity.this, "上传图片失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the discussion as query parameters of a GET request, with the token both as a
     * parameter and as a header. Title and content go as typed, untrimmed.
     */
    private void saveInfo(final byte state) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("lanclassId", model.getId().toString());
        params.put("title", title.getText().toString());
        params.put("content", content.getText().toString());
        // fileId is left out when no picture was uploaded.
        if (StringUtil.isNotNull(fileId)) params.put("fileId", fileId);
        // A byte joined with "" gives its decimal digits, so state goes as "1" or "2".
        params.put("state", state + "");
        OkHttpUtils.get().url(BaseUrl.getUrl(createUrl()))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                cancelProgress();
                try {
                    CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // On success the screen closes and asks the caller to refresh; on a rejection
                    // the server message is shown and the form stays open. A body that fails to
                    // parse is only logged.
                    if (result.isSuccess()) {
                        CommonToast.commonToast(getActivity(), state == 2 ? "发布成功" : "保存成功");
                        finishWithNeedRefresh();
                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*********************   图片  **************************************/

    private void add_pic_dialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_bottom_full);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_animation);
            View view = View.inflate(this, R.layout.dialog_add_pic, null);
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button, cancel included, closes the dialog first; cancel does nothing
                    // more.
                    dialog.dismiss();
                    if (v.getId() == R.id.item_1) {
                        // 拍照
                        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is told to write the full picture to the fixed file rather
                        // than return it in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, TAKE_PIC);
                    } else if (v.getId() == R.id.item_0) {
                        // 相册
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PIC);
                    }
                }
            };
            view.findViewById(R.id.cancel).setOnClickListener(onClick);
            view.findViewById(R.id.item_1).setOnClickListener(onClick);
            view.findViewById(R.id.item_0).setOnClickListener(onClick);
            window.setContentView(view);
            // Set after the content view so that the sheet spans the full width at the height of
            // its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or preview leaves the current picture untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PIC) {
            // The photo is read from the fixed file the camera was given, not from data.
            setImage(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME).getPath());
        } else if (requestCode == CHOOSE_PIC && data != null) {
            // The gallery answers with a content Uri that EditDiscussActivity.getFilePath turns
            // into a path; setImage ignores a null path.
            setImage(EditDiscussActivity.getFilePath(this, data.getData()));
        } else if (requestCode == DELETE_PIC) {
            // The preview answered OK, which here means the picture should be removed.
            delete_pic();
        }
    }

    private void setImage(String path) {
        if (path == null) {
            return;
        }
        pic_path = path;
        // Only an 80 by 80 thumbnail is shown; the full file at pic_path is what gets uploaded.
        pic.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 80, 80));
        // The delete button appears and the add icon hides, so a tap on the tile now opens the
        // preview instead of the dialog.
        delete.setVisibility(View.VISIBLE);
        add_pic.setVisibility(View.GONE);
    }

    private void show_pic() {
        Intent intent = new Intent(this, DragImageViewActivity.class);
        intent.putExtra("path", pic_path);
        // Started for a result so that an OK answer from the preview removes the picture.
        startActivityForResult(intent, DELETE_PIC);
    }

    private void delete_pic() {
        pic_path = null;
        // fileId is cleared too, so the next save neither uploads nor sends the removed picture.
        fileId = null;
        pic.setImageBitmap(null);
        delete.setVisibility(View.GONE);
        add_pic.setVisibility(View.VISIBLE);
    }
}
