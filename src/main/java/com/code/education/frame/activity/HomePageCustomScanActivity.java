/*
 * Hosts a zxing CaptureFragment with a custom camera layout and hands a scanned code back to the
 * caller through setResult. Live camera scans finish the activity with whatever the analyzer
 * reports, success or failure. Images picked from the gallery are turned into a file path by
 * getFilePath and decoded with CodeUtils.analyzeBitmap; they are returned only when the decoded
 * text is exactly 6 characters. The screen's buttons toggle the torch, open the gallery, close the
 * screen, or open InputInviteCodeActivity for typing a code. The static isOpen flag tracks the
 * torch across taps.
 */
package com.code.education.frame.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class HomePageCustomScanActivity extends BaseActivity {

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    /**
     * By use in onSingleClick: linear1 toggles the torch, albumLayout opens the gallery,
     * input_code leads to manual code entry.
     */
    @InjectView(id = R.id.linear1)
    private ImageView linear1;
    @InjectView(id = R.id.input_code)
    private ImageView input_code;
    @InjectView(id = R.id.albumLayout)
    private ImageView albumLayout;
    /**
     * 是否开灯
     */
    public static boolean isOpen=false;

    /**
     * Fragment
     */
    private CaptureFragment captureFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_custom_scan);
        // isOpen is static and shared by every instance, so without this reset a true left by an
        // earlier screen would make the first tap switch the light off.
        isOpen=false;

        // setFragmentArgs must run before the fragment is attached so it inflates
        // home_page_camera; setAnalyzeCallback routes live decode results to analyzeCallback.
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.home_page_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);

        //替换扫描界面
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void setOnClickListener() {
        // Every view forwards to onSingleClick through this activity; the fields are non-null only
        // after injection.
        linear1.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        input_code.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {

        switch (v.getId()){
            /*开灯事件*/
            case R.id.linear1:
                // isOpen is reset in onCreate, since a newly opened screen starts with the light off.
                // Each tap flips it.
                if(!isOpen){
                    CodeUtils.isLightEnable(true);
                    isOpen=true;
                }else {
                    CodeUtils.isLightEnable(false);
                    isOpen=false;
                }
                break;
            case R.id.albumLayout:
                // 打开手机中的相册获取二维码图片
                Intent innerIntent = new Intent();
                innerIntent.setAction(Intent.ACTION_PICK);
                innerIntent.setType("image/*");
                if(Build.VERSION.SDK_INT>=19)
                    startActivityForResult(innerIntent,SELECT_PIC_KITKAT);
                else
                    startActivityForResult(innerIntent,SELECT_PIC);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.input_code:
                // The manual-entry screen opens on top; this scanner is not finished.
                openActivity(InputInviteCodeActivity.class);
                break;

                default:
                    break;
        }

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        linear1.setVisibility(View.VISIBLE);
    }

    /**
     * Live camera results: success and failure both finish with RESULT_OK, so the caller must read
     * RESULT_TYPE to tell them apart; failure sets RESULT_STRING to an empty string.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            resultIntent.putExtras(bundle);
            HomePageCustomScanActivity.this.setResult(RESULT_OK, resultIntent);
            HomePageCustomScanActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            HomePageCustomScanActivity.this.setResult(RESULT_OK, resultIntent);
            HomePageCustomScanActivity.this.finish();
        }
    };
    /* 选择 */
    private static final int SELECT_PIC = 1002;
    /**
     * The two request codes are handled the same way, differing only in log tag and toast texts.
     */
    private static final int SELECT_PIC_KITKAT = 1001;
    // 选择图片,对图片做解析处理步骤
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data.getData() is read without a null check, so a RESULT_OK return must carry an Intent.
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            String path = getFilePath(HomePageCustomScanActivity.this,
                    data.getData());
            CodeUtils.analyzeBitmap(path,
                    new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap,
                                                     String result) {
                            // A null result counts as no code found. recode's output is only
                            // logged, while the 6-character check and the returned string use the
                            // raw result: "AB12CD" is returned, a 7-character URL gets a toast.
                            if(result==null){
                                CommonToast.commonToast(HomePageCustomScanActivity.this,"未发现二维码");
                            }else {
                                Log.d("code",recode(result));
                                if(result.length()!=6){
                                    CommonToast.commonToast(getActivity(),"无效的二维码");
                                }else {
                                    Intent resultIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(CodeUtils.RESULT_TYPE,
                                            CodeUtils.RESULT_SUCCESS);
                                    bundle.putString(CodeUtils.RESULT_STRING,
                                            result);
                                    resultIntent.putExtras(bundle);
                                    HomePageCustomScanActivity.this.setResult(RESULT_OK, resultIntent);
                                    HomePageCustomScanActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            CommonToast.commonToast(HomePageCustomScanActivity.this,"解析图片失败");
                        }
                    });
        }
        if (requestCode == SELECT_PIC_KITKAT && resultCode == RESULT_OK) {
            String path = getFilePath(HomePageCustomScanActivity.this,
                    data.getData());
            CodeUtils.analyzeBitmap(path,
                    new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap,
                                                     String result) {
                            if(result==null){
                                CommonToast.commonToast(HomePageCustomScanActivity.this,"未发现二维码");
                            }else {
                                // Here the recoded text is also put in front of the rejection
                                // toast, so the user sees what was read.
                                String resultString=recode(result);
                                Log.d("StringCode",resultString);
                                if(result.length()!=6){
                                    CommonToast.commonToast(getActivity(),resultString+"无效的二维码");
                                }else {
                                    Intent resultIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(CodeUtils.RESULT_TYPE,
                                            CodeUtils.RESULT_SUCCESS);
                                    bundle.putString(CodeUtils.RESULT_STRING,
                                            result);
                                    resultIntent.putExtras(bundle);
                                    HomePageCustomScanActivity.this.setResult(RESULT_OK, resultIntent);
                                    HomePageCustomScanActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            CommonToast.commonToast(HomePageCustomScanActivity.this,"图片解析失败，换个图片试试");
                        }
                    });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePath(final Context context,
                                     final Uri uri) {
        // Null uri gives null. A missing or file scheme uses the Uri's path directly, a content
        // scheme queries the DATA column, and any other scheme returns null.
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read; a null cursor, an empty cursor or a missing DATA column
            // all leave data null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    // ISO-8859-1 可表示的内容按 GB2312 重新解码
    private String recode(String str){
        // Only when every char of str is encodable in ISO-8859-1 are its bytes reinterpreted as
        // GB2312. Pure ASCII such as "AB12CD" comes out unchanged, because GB2312 maps bytes below
        // 0x80 to ASCII.
        String formart = str;
        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO){
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If getBytes or new String rejects an encoding name, the result becomes an empty
            // string rather than the input.
            formart = "";
        }
        return formart;
    }
}
