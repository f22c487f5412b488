/*
 * Shows and edits the signed-in user's profile. It loads the user record from
 * /center/queryUserInfo into loginInfo, fills the views from it, and posts edits to
 * /center/updateUserInfo, loading the profile again after each successful update. Sex is chosen in
 * a bottom dialog, birthday in a date-time picker, and phone in ChangePhoneActivity, whose answer
 * comes back through onActivityResult. A new avatar comes from the camera or the gallery, goes
 * through the system crop activity, and is uploaded as a file. The server path it returns is
 * stored in loginInfo, and then the same profile update runs. loginInfo and birthday_date are the
 * state that the views, save and upload all read and write.
 */
package com.code.education.business.mine.myInformation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.QueryUserInfoVOResult;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickDialogUtil;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @Title: MyInformationActivity.
 * @Description 我的信息
 */
public class MyInformationActivity extends BaseActivity implements DateTimePickListener {
    /**
     * Log tag for the URI traces written in onActivityResult.
     */
    private final static String TAG = "MyInformationActivity";
    @InjectView(id = R.id.mine_restore)
    private Button mine_restore;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.mine_id)
    private TextView id;
    @InjectView(id = R.id.mine_name)
    private TextView name;
    @InjectView(id = R.id.mine_username)
    private TextView username;
    @InjectView(id = R.id.mine_birthday)
    private TextView mineBirthday;
    @InjectView(id = R.id.mine_sex)
    private TextView mine_sex;
    @InjectView(id = R.id.mine_phone)
    private TextView phone;
    @InjectView(id = R.id.phone_box)
    private RelativeLayout phone_box;
    /**
     * The only field the user types into directly; save checks it before anything is sent.
     */
    @InjectView(id = R.id.mine_email)
    private EditText email;
    @InjectView(id = R.id.mine_school)
    private TextView school;
    @InjectView(id = R.id.mine_pic)
    private RoundAngleImageView pic;
    @InjectView(id = R.id.pic_box)
    private RelativeLayout pic_box;
    @InjectView(id = R.id.birthday_box)
    private RelativeLayout birthday_box;
    @InjectView(id = R.id.change_password)
    private RelativeLayout changePassword;
    @InjectView(id = R.id.sex_box)
    private RelativeLayout sex_box;

    private List<String> schoolList;
    /**
     * The avatar source dialog, built once by init_pic_dialog and shown again by add_pic_dialog on
     * later taps.
     */
    private Dialog dialog;
    /**
     * These codes, together with CHANGE_PHONE and CHANGE_EMAIL, are matched in one switch in
     * onActivityResult, so no two of them may be equal.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_CROP = 1;
    private static final int SCAN_OPEN_PHONE = 2;

    /**
     * Set by takePhoto. The camera writes into imgFile through imgUri, and cropPhoto reuses
     * imgFile as the crop output for camera shots.
     */
    private Uri imgUri;
    private File imgFile;
    /**
     * Where the crop activity is told to write its result. REQUEST_CROP uploads from here, because
     * the crop intent asks for no returned data.
     */
    private Uri mCutUri;
    /**
     * Gates both avatar sources. It is set by checkPermissions and by onRequestPermissionsResult.
     */
    private boolean hasPermission = false;
    private Context context;
    /**
     * The server's user record. It stays null until the first successful queryUserInfo, and edits
     * are copied into it before upload.
     */
    private UserInfoVO loginInfo;
    /**
     * Day-only format, used to show the birthday and to parse the picker's answer.
     */
    final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Full timestamp format for the birthday parameter sent by upload.
     */
    final DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The birthday being edited. It is set from the server in initInformation and from the picker
     * in pickOk, and read by the picker, save and upload.
     */
    private Date birthday_date;

    /**
     * Sex codes as stored in UserInfoVO (as a byte) and sent as the sex parameter.
     */
    private static final int MALE = 1, FEMALE = 2;
    /**
     * Request code for ChangePhoneActivity, whose result carries the new number in the extra
     * "content".
     */
    private static final int CHANGE_PHONE = 11;
    private static final int CHANGE_EMAIL = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(MyInformationActivity.this);

        setContentView(R.layout.activity_my_information);
        // Kept for dialogs, toasts and callbacks that run inside anonymous classes.
        context = MyInformationActivity.this;
    }

    @Override
    protected void setOnClickListener() {
        // Every row registered here is handled by onSingleClick, which dispatches on the view id.
        pic_box.setOnClickListener(this);
        birthday_box.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        mine_restore.setOnClickListener(this);
        sex_box.setOnClickListener(this);
        phone_box.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.mine_restore:
                save();
                break;
            case R.id.btn_back:
                finishWithNeedRefresh();
                break;
            case R.id.pic_box:
                add_pic_dialog();
                break;
            case R.id.change_password:
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.sex_box:
                initDialog();
                break;
            case R.id.phone_box:
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), CHANGE_PHONE);
                break;
            case R.id.birthday_box:
                String s = null;
                // The picker starts at the current birthday, or at the present moment when none is
                // known yet. Both are formatted to the minute as the picker's starting text.
                if (birthday_date!=null){
                    s=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(birthday_date);
                }else{
                    s=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                }
                DateTimePickDialogUtil dateTimePick=new DateTimePickDialogUtil(this,s);
                dateTimePick.setListener(this);
                dateTimePick.dateTimePicKDialog(true,false);
                break;

            default:

                break;
        }
    }


    @Override
    protected void initView() {
        // The profile is fetched each time the view is set up. The fields stay empty until the
        // reply arrives.
        showTopTitle("个人信息");
        queryUserInfo();
    }

    @Override
    protected void reload() {
        queryUserInfo();
    }

    /**
     * 初始化基本信息
     */
    public void initInformation() {
        // Nothing is shown until a record has been loaded. Each nullable field is checked first,
        // so a missing value leaves the view's existing text as it is.
        if (loginInfo == null) {
            return;
        }
        if (loginInfo.getName() != null) {
            name.setText(loginInfo.getName());
        }
        if (loginInfo.getAccount() != null) {
            username.setText(loginInfo.getAccount());
        }
        if (loginInfo.getIdentifier() != null) {
            id.setText(loginInfo.getIdentifier());
        }
        if (loginInfo.getSex() != null) {
            // A sex code other than 1 or 2 leaves the label unchanged.
            if (loginInfo.getSex().byteValue() == MALE) mine_sex.setText("男");
            else if (loginInfo.getSex().byteValue() == FEMALE) mine_sex.setText("女");

        }
        if (loginInfo.getBirthday() != null) {
            try {
                // The birthday is displayed with format1, for example 2001-05-03. The same Date
                // becomes birthday_date, so the picker and upload start from the server value.
                mineBirthday.setText(format1.format(loginInfo.getBirthday()));
                birthday_date=loginInfo.getBirthday();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        phone.setText(loginInfo.getPhone());
        email.setText(loginInfo.getEmail());
        school.setText(loginInfo.getEnterpriseName());
        if (loginInfo.getHeadImage() != null) {
            // The stored head image is a relative path. It is appended to the global image base
            // URL before ImageLoader loads it into pic.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + loginInfo.getHeadImage(), pic);
        }
        // On a successful load, this is where the progress shown by queryUserInfo is closed.
        cancelProgress();
    }
    //获取时间

    @Override
    public void pickOk(String dateTime) {
        if (dateTime!=null){
            mineBirthday.setText(dateTime);
            try {
                // format1 parses only the leading date. For example, "2001-05-03 10:30" yields
                // 2001-05-03 00:00. The label keeps the full text the picker returned.
                birthday_date=format1.parse(dateTime);
            }catch (Exception e){
                e.getStackTrace();
            }
        }

    }
    //获取个人信息
    public void queryUserInfo() {
        // Progress stays up until initInformation runs, or until one of the failure branches below
        // closes it.
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The token goes in a header. The parameter map is empty, so the server finds the user
        // from the token alone.
        OkHttpUtils.get().
                url(BaseUrl.getUrl("/center/queryUserInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {

                QueryUserInfoVOResult result = new QueryUserInfoVOResult();
                try {
                    // If the JSON cannot be parsed, the parse error is shown as a toast and
                    // loginInfo is left unchanged.
                    result = ObjectMapperFactory.getInstance().readValue(response, QueryUserInfoVOResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(context, e.getMessage());
                    cancelProgress();
                    return;
                }

                if (result.isSuccess()) {  //如果通过验证
                    //保存本地
                    loginInfo = result.getObj();
                    // The fresh record is also saved as the stored model before the views are
                    // filled.
                    WorkApplication.getmSpUtil().setModel(loginInfo);

                    initInformation();
                } else {

                    cancelProgress();
                    CommonToast.commonToast(context, result.getMsg());
                }

            }
        });

    }
    /**
     * 保存按钮
     */
    public void save() {
        // Requires loginInfo to have been loaded by queryUserInfo: until then the profile is
        // fetched again and nothing is saved. The sex label text is mapped back to MALE or FEMALE.
        if (loginInfo == null) {
            reload();
            return;
        }
        if (mine_sex.getText().equals("男"))loginInfo.setSex( (byte)MALE);
        else if(mine_sex.getText().equals("女"))loginInfo.setSex( (byte)FEMALE);

        // The picked birthday is kept only if one is set. Otherwise loginInfo keeps the birthday
        // it already had.
        if (birthday_date!=null){
            loginInfo.setBirthday(birthday_date);
        }
        // The phone label is copied into loginInfo. upload itself does not send a phone parameter.
        if (phone.getText()!=null){
            loginInfo.setPhone(phone.getText().toString());
        }

        // Email is required and must pass checkEmail. An empty or malformed address shows a toast
        // and stops the save, so upload runs only with a valid email.
        if (!StringUtils.isNull(email.getText().toString())) //如果邮箱存在
        {
            if (checkEmail(email.getText().toString())) {   //如果合法
                upload();
            } else {
                CommonToast.commonToast(MyInformationActivity.this, "邮箱格式不正确");
                return;
            }
        } else {
            CommonToast.commonToast(MyInformationActivity.this, "请输入邮箱");
            return;
        }
    }



    //上传
    public void upload() {
        // Builds the update from the current labels rather than from loginInfo, apart from
        // headImage. setPic also calls it after an avatar upload.
        Map<String, String> params = new HashMap();


        // sex is added only when the label is exactly 男 or 女, for example 男 gives "1". Any other
        // text omits the parameter.
        if (mine_sex.getText() != null && mine_sex.getText().toString() != null) {
            if (mine_sex.getText().toString().equals("男")) {
                params.put("sex", String.valueOf(MALE));
            } else if (mine_sex.getText().toString().equals("女")) {
                params.put("sex", String.valueOf(FEMALE));
            }
        }
        // The token is sent twice, as a form parameter here and again in the request header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        if (birthday_date!=null&&birthday_date.toString() != null)
        {
            // format2 gives the full timestamp. A birthday picked as 2001-05-03 is sent as
            // "2001-05-03 00:00:00".
            params.put("birthday", String.valueOf(format2.format(birthday_date)));
        }

        if (email.getText() != null && email.getText().toString() != null) {
            params.put("email", email.getText().toString());
        }
        // headImage is the server path stored by setPic, or the one from the last loaded record.
        if (loginInfo.getHeadImage() != null) {
            params.put("headImage", loginInfo.getHeadImage());
        }
        OkHttpUtils.post().
                url(BaseUrl.getUrl("/center/updateUserInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {

                CommonResult userInfoResult = new CommonResult();
                try {
                    userInfoResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(context, e.getMessage());
                    return;
                }
                if (userInfoResult.isSuccess()) {
                    // After a successful update the profile is fetched again, so the views show
                    // what the server stored.
                    queryUserInfo();
                } else {

                    CommonToast.commonToast(context, userInfoResult.getMsg());
                }

            }
        });
    }



    // 添加头像对话框
    private void add_pic_dialog() {
        // The first tap builds the dialog and init_pic_dialog shows it. Later taps only show the
        // cached one.
        if (dialog == null) {
            init_pic_dialog();
        } else {
            dialog.show();
        }
    }

    //初始化头像选择对话框
    private void init_pic_dialog() {
        // A full-width dialog anchored to the bottom, using the same style and animation as the
        // sex dialog in initDialog.
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialog_animation);  //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        View view = View.inflate(context, R.layout.dialog_add_pic, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPermissions only starts a request. Its answer arrives later in
                // onRequestPermissionsResult, so this tap acts on whatever hasPermission held
                // before the request.
                checkPermissions();
                if (hasPermission) {
                    takePhoto();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                if (hasPermission) {
                    openGallery();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // The content view is set and MATCH_PARENT width applied before show(), which gives a
        // full-width bottom sheet.
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 申请权限
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //低版本在安装时已授予权限
            hasPermission = true;
            return;
        }
        // Storage and camera are both required, even when the image will come from the gallery.
        int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        if (writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {//没有权限，申请一下
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            };
            // Request code 100 must match the check in onRequestPermissionsResult.
            requestPermissions(permissions, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Both entries, storage and camera, must be granted for hasPermission.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                Toast.makeText(this, "权限授予失败！", Toast.LENGTH_SHORT).show();
                hasPermission = false;
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The name is "photo_" plus a 14-digit local timestamp (yyyyMMddHHmmss), stored in
        // take_photo under external storage. The folder is created first if it is missing.
        String filename = "photo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String fileDir = Environment.getExternalStorageDirectory() + "/take_photo";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imgFile = new File(dir, filename + ".jpeg");
        // imgFile and imgUri are both kept, because the crop step rebuilds its output URI from
        // imgFile.
        imgUri = getUriForFile(this, imgFile);
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // EXTRA_OUTPUT makes the camera write the full image to imgUri. Setting return-data to
        // false asks for no image inside the result intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intentCamera.putExtra("return-data", false);
        startActivityForResult(intentCamera, REQUEST_TAKE_PHOTO);
    }

    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = Uri.fromFile(file);
        return uri;
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SCAN_OPEN_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO://拍照
                    Log.e(TAG, "onActivityResult: imgUri:REQUEST_TAKE_PHOTO:" + imgUri.toString());
                    // The camera reply's data is not read. The photo is already at imgUri and goes
                    // straight to cropping.
                    cropPhoto(imgUri, true);
                    break;
                case REQUEST_CROP://截图
                    // The cropped file at mCutUri is uploaded. Its server path then flows through
                    // setPic into upload.
                    upLoadPic(mCutUri);
                    Log.e(TAG, "onActivityResult: imgUri:REQUEST_CROP:" + mCutUri.toString());
                    break;
                case SCAN_OPEN_PHONE://打开相册
                    Log.e(TAG, "onActivityResult: SCAN_OPEN_PHONE:" + data.getData().toString());
                    // Gallery picks are cropped into a new file rather than in place, which is why
                    // isCamera is false.
                    cropPhoto(data.getData(), false);
                    break;
                case CHANGE_PHONE://更改手机
                    // The new number from ChangePhoneActivity is put into loginInfo and shown. It
                    // is not sent to the server here.
                    loginInfo.setPhone(data.getStringExtra("content"));
                    phone.setText(loginInfo.getPhone());
                    break;
                case CHANGE_EMAIL://更改邮箱
                    loginInfo.setEmail(data.getStringExtra("content"));
                    email.setText(loginInfo.getEmail());
                default:
                    break;
            }
        }
    }

    private void cropPhoto(Uri uri, boolean isCamera) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //com.android.camera.action.CROP这个action是用来裁剪图片用的
        intent.setDataAndType(uri, "image/*");
        //设置数据uri和类型为图片类型
        intent.putExtra("crop", "true");
        // The read and write grants let the crop activity open the source URI and write to the
        // output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //显示View为可裁剪的
        intent.putExtra("scale", true);
        //裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪的图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
        intent.putExtra("return-data", false);

        if (isCamera) {
            // For camera shots the crop overwrites the captured file itself.
            mCutUri = Uri.fromFile(imgFile);
        } else {
            String filename = "photo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            // For gallery images the output is a new timestamped file in the same take_photo
            // folder, and its parent folder is created when missing.
            File file = new File(Environment.getExternalStorageDirectory() + "/take_photo/", filename + ".jpeg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mCutUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast names the source image, not the cropped output.
        intent1.setData(uri);
        sendBroadcast(intent1);//更新图库
        startActivityForResult(intent, REQUEST_CROP);
    }

    public void upLoadPic(Uri uri) {
        // The content or file URI is turned into a filesystem path by CommonFunction.getFilePath.
        // That path is sent as a one-element list.
        String path = CommonFunction.getFilePath(context, uri);
        List<String> paths = new ArrayList<>();
        paths.add(path);

        // This callback is OkHttp's raw Callback rather than MyStringCallback. A transport failure
        // is only logged, with no toast.
        RequestDemo.upLoadFile(MyInformationActivity.this,paths, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // 请求失败
                Log.e("sss", "onFailure");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // 请求成功

                String str = response.body().string();
                FileStrReslut reslut = new FileStrReslut();
                reslut = ObjectMapperFactory.getInstance().readValue(str, FileStrReslut.class);
                if (reslut.isSuccess()) {      //如果请求成功
                    List<String> strings = new ArrayList<>();
                    strings = reslut.getObj(); //获取结果
                    // Only the first path in the result list is used, because exactly one file was
                    // uploaded.
                    setPic(strings.get(0));  //设置头像
                } else {
                    // The server rejected the upload, so the avatar in loginInfo stays unchanged.
                    cancelProgressAndToast("上传图片失败");
                }

            }
        });
    }
    // 设置图片
    public void setPic(String path){
        // The new path is stored before upload, which reads headImage from loginInfo.
        loginInfo.setHeadImage(path);
        upload();
    }
    //初始化dialog
    public void initDialog() {
        // A new dialog is built on each tap. It only changes the sex label, which takes effect
        // when save or upload reads it.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialog_animation);  //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        View view = View.inflate(context, R.layout.common_bottom_dialog, null);
        ((TextView) view.findViewById(R.id.text_0)).setText("男");
        ((TextView) view.findViewById(R.id.text_1)).setText("女");

        view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes here. loginInfo is updated from it in save.
                mine_sex.setText("男");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mine_sex.setText("女");
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }
    //校验邮箱
    public boolean checkEmail(String email) {
        // Validation is left entirely to CommonFunction.checkEmail. save treats a false result as
        // a malformed address.
        return CommonFunction.checkEmail(email);
    }
}
