/*
 * Hosts the zxing CaptureFragment in fl_my_container and hands back whatever the camera decodes,
 * while the album button instead picks an image whose file path is decoded with
 * CodeUtils.analyzeBitmap. Both routes end in returnResult, which packs the type and text into the
 * result intent and finishes, so the opener reads them in its onActivityResult. A live scan that
 * fails also ends the screen, but a picked picture without a code, or one that can't be decoded,
 * only shows a toast and keeps the screen open for another try.
 */
package com.code.education.frame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * A plain QR scan screen: the camera view, or a picture of a code picked from the album. The code
 * read goes back to the opener in CodeUtils.RESULT_TYPE and RESULT_STRING.
 */
public class CustomScanActivity extends BaseActivity {

    /**
     * Request code that ties the gallery's answer in onActivityResult to the pick started in
     * onSingleClick.
     */
    private static final int SELECT_PIC = 1001;

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.albumLayout)
    private ImageView albumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment transaction below replaces into fl_my_container, so this layout must be set
        // first.
        setContentView(R.layout.activity_custom_scan);
        CaptureFragment captureFragment = new CaptureFragment();
        // The camera layout goes to the fragment through its arguments, so this is done before the
        // fragment is added.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.home_page_camera);
        // Live scan results go to analyzeCallback, which finishes the screen on success and on
        // failure alike.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.albumLayout:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back in onActivityResult under SELECT_PIC.
                startActivityForResult(intent, SELECT_PIC);
                break;
            default:
                break;
        }
    }

    @Override
    protected void reload() {
    }

    /**
     * The screen always reports RESULT_OK; the opener tells success from failure only by
     * RESULT_TYPE, and a failed live scan carries an empty string.
     */
    private void returnResult(int type, String result) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private final CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            returnResult(CodeUtils.RESULT_SUCCESS, result);
        }

        @Override
        public void onAnalyzeFailed() {
            returnResult(CodeUtils.RESULT_FAILED, "");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an answer without data leaves the screen as it
        // is.
        if (requestCode != SELECT_PIC || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked content URI is turned into a file path, which is what analyzeBitmap is given.
        String path = HomePageCustomScanActivity.getFilePath(this, data.getData());
        CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // A decode that succeeds with a null text counts as no code found and keeps the
                // screen open.
                if (result == null) {
                    CommonToast.commonToast(CustomScanActivity.this, "未发现二维码");
                } else {
                    returnResult(CodeUtils.RESULT_SUCCESS, result);
                }
            }

            @Override
            public void onAnalyzeFailed() {
                // No result is returned here, so the user can pick another picture or scan with
                // the camera.
                CommonToast.commonToast(CustomScanActivity.this, "图片解析失败，换个图片试试");
            }
        });
    }
}
