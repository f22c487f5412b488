/*
 * Runs two test downloads, one from wechatUrl and one from qqUrl, and keeps a list of in-progress
 * DownloadingInfo entries saved through WorkApplication's preference helper. onCreate gets the
 * shared MyDownloadManager, binds the views and then runs initDownloads. That method loads the
 * saved list, reports whether it has entries, pauses all downloads and registers one listener per
 * URL; each listener drives the matching progress bar and text. The public View handlers start,
 * pause or cancel each URL in the manager and write downloadingInfoList back to the saved copy
 * after it changes. onStart asks for external-storage write permission on API 23 and above.
 */
package com.code.education.business.mine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.DownloadListener;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.business.mine.myDownload.MyDownloadManager;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class MyTestActivity extends BaseActivity {

    /**
     * Holds this activity, set in onCreate. Toasts and checkPermission use it, so none of them may
     * run before onCreate.
     */
    private Context context;
    /**
     * Request code attached to the storage-permission request made in onStart.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    Button btn_download1, btn_download2, btn_download_all;
    ProgressBar pb_progress1, pb_progress2;
    TextView tv_file_name1, tv_progress1,
            tv_file_name2, tv_progress2;
    //微信地址
    String wechatUrl = "http://dldir1.qq.com/weixin/android/weixin703android1400.apk";
    //QQ地址
    String qqUrl = "https://qd.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk";
    //下载管理器
    MyDownloadManager mDownloadManager;
    /**
     * Working copy of the saved downloads. addList and cancelAll save it again with
     * setDownloadingList after every change, so the stored copy follows it.
     */
    private List<DownloadingInfo> downloadingInfoList;
    private DownloadingInfo downloadingInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        context = getActivity();
        mDownloadManager = MyDownloadManager.getInstance();
        initViews();
        initDownloads();

    }

    private void initDownloads() {
        List<DownloadingInfo> savedList = WorkApplication.getmSpUtil().getDownloadingList();
        // Wrapping the saved list in a new ArrayList gives this activity a list it can add to and
        // remove from. It also turns a null saved list into an empty one, so downloadingInfoList
        // is never null after this line.
        downloadingInfoList = savedList != null ? new ArrayList<DownloadingInfo>(savedList) : new ArrayList<DownloadingInfo>();
        //查看是否有文件在下载
        if (downloadingInfoList != null && downloadingInfoList.size() != 0) {
            // Only the first saved entry is reported. For example, one saved entry with progress
            // 40 shows "downloadingInfoList checked40".
            int keyhavefiles = downloadingInfoList.get(0).getProgress();
            CommonToast.commonToast(context, "downloadingInfoList checked" + keyhavefiles);
            Log.d("tag", "downloadingInfoList checked" + keyhavefiles);
        } else {
            CommonToast.commonToast(context, "No File Downloading");
            Log.d("tag", "No File Downloading");
            Log.d("tag", "downloadingInfoList   " + downloadingInfoList);
            Log.d("tag", "WorkApplication   " + WorkApplication.getmSpUtil().getDownloadingList());
        }
        CommonFunction.pauseAllDownload();
       // This listener updates only the first row's views (pb_progress1, tv_progress1,
       // btn_download1). The second starDownload call below does the same for qqUrl and the second
       // row.
       CommonFunction.starDownload(context,wechatUrl,"微信","","1",new DownloadListener() {
           /**
            * 下载完成
            */
           @Override
           public void onFinished() {
               Toast.makeText(context, "下载完成!", Toast.LENGTH_SHORT).show();
           }

           /**
            * 更新进度
            *
            * @param progress 进度
            */
           @Override
           public void onProgress(float progress) {
               // Treats progress as a fraction. For example, 0.4567 sets the bar to 45, because
               // the int cast truncates, and the text to "45.67%", because format rounds to two
               // places using the default locale's decimal mark.
               pb_progress1.setProgress((int) (progress * 100));
               tv_progress1.setText(String.format("%.2f", progress * 100) + "%");
           }

           /**
            * 暂停
            */
           @Override
           public void onPause() {
               Toast.makeText(context, "暂停了!", Toast.LENGTH_SHORT).show();
           }

           /**
            * 取消下载
            */
           @Override
           public void onCancel() {
               // Resets the row and relabels the button, so the next press starts again.
               // downloadOrPause picks its branch from isDownloading, not from this label.
               tv_progress1.setText("0%");
               pb_progress1.setProgress(0);
               btn_download1.setText("下载");
               Toast.makeText(context, "下载已取消!", Toast.LENGTH_SHORT).show();
           }
       });

        CommonFunction.starDownload(context,qqUrl,"QQ","","2",new DownloadListener() {
            /**
             * 下载完成
             */
            @Override
            public void onFinished() {
                Toast.makeText(context, "下载完成!", Toast.LENGTH_SHORT).show();
            }

            /**
             * 更新进度
             *
             * @param progress 进度
             */
            @Override
            public void onProgress(float progress) {
                // Same conversion as the first listener: a fraction from 0 to 1 scaled to 0 to 100
                // for the second row.
                pb_progress2.setProgress((int) (progress * 100));
                tv_progress2.setText(String.format("%.2f", progress * 100) + "%");
            }

            /**
             * 暂停
             */
            @Override
            public void onPause() {
                Toast.makeText(context, "暂停了!", Toast.LENGTH_SHORT).show();
            }

            /**
             * 取消下载
             */
            @Override
            public void onCancel() {
                tv_progress2.setText("0%");
                pb_progress2.setProgress(0);
                btn_download2.setText("下载");
                Toast.makeText(context, "下载已取消!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Must run after setContentView in onCreate, otherwise findViewById returns null for every
     * view.
     */
    private void initViews() {
        //微信下载按钮
        tv_file_name1 = (TextView) findViewById(R.id.tv_file_name1);
        tv_progress1 = (TextView) findViewById(R.id.tv_progress1);
        pb_progress1 = (ProgressBar) findViewById(R.id.pb_progress1);
        btn_download1 = (Button) findViewById(R.id.btn_download1);
        tv_file_name1.setText("微信");
        //QQ下载按钮
        tv_file_name2 = (TextView) findViewById(R.id.tv_file_name2);
        tv_progress2 = (TextView) findViewById(R.id.tv_progress2);
        pb_progress2 = (ProgressBar) findViewById(R.id.pb_progress2);
        btn_download2 = (Button) findViewById(R.id.btn_download2);
        tv_file_name2.setText("qq");
        //全部下载
        btn_download_all = (Button) findViewById(R.id.btn_download_all);

    }

    /**
     * 点击下载或暂停按钮
     */
    public void downloadOrPause(View view) {
        // Always true here, so every entry added below carries true for that constructor argument.
        Boolean state = true;
        switch (view.getId()) {
            case R.id.btn_download1:
                // The manager's state, not the button text, picks the branch. When wechatUrl is
                // not downloading, the download starts, an entry is recorded and the break skips
                // the pause lines; otherwise execution falls through to pausing it.
                if (!mDownloadManager.isDownloading(wechatUrl)) {
                    mDownloadManager.download(wechatUrl);
                    btn_download1.setText("暂停");
                    addList(new DownloadingInfo("", "食品营养与健康",
                            "武汉大学", 0, state, "11.14",
                            "http://dldir1.qq.com/weixin/android/weixin703android1400.apk"));
                    break;
                }
                btn_download1.setText("下载");
                mDownloadManager.pause(wechatUrl);
                break;
            case R.id.btn_download2:
                // Same toggle as the first button, applied to qqUrl and the second row.
                if (!mDownloadManager.isDownloading(qqUrl)) {
                    mDownloadManager.download(qqUrl);
                    btn_download2.setText("暂停");
                    addList(new DownloadingInfo("", "食品营养与食品加工基础",
                            "武汉大学", 0, state, "28.35",
                            "https://qd.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk"));
                    WorkApplication.getmSpUtil().setDownloadingList(downloadingInfoList);
                    break;
                }
                btn_download2.setText("下载");
                mDownloadManager.pause(qqUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 点击全部下载按钮
     */
    public void downloadOrPauseAll(View view) {
        //暂停全部下载
                CommonFunction.pauseAllDownload();
    }



    /**
     * Matches entries by URL, removes the first match and appends the new entry at the end. For
     * example, [A(url1), B(url2)] plus A' with url1 gives [B, A']. The break stops the loop right
     * after the removal, so the shifted indices are never walked.
     */
    public void addList(DownloadingInfo info) {
        for (int i = 0; i < downloadingInfoList.size(); i++) {
            if (downloadingInfoList.get(i).getUrl().equals(info.getUrl())) {
                downloadingInfoList.remove(i);
                break;
            }
        }
        downloadingInfoList.add(info);
        //保存下载列表
        WorkApplication.getmSpUtil().setDownloadingList(downloadingInfoList);
    }

    /**
     * Only tells the manager to cancel. The row's views are reset only in the listener's onCancel,
     * and downloadingInfoList is left unchanged here, unlike in cancelAll.
     */
    public void cancel(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel1:
                mDownloadManager.cancel(wechatUrl);
                break;
            case R.id.btn_cancel2:
                mDownloadManager.cancel(qqUrl);
                break;
        }
    }

    /**
     * Cancels both URLs in one call, resets all three labels and saves an empty list in place of
     * the old one.
     */
    public void cancelAll(View view) {
        mDownloadManager.cancel(wechatUrl, qqUrl);
        btn_download1.setText("下载");
        btn_download2.setText("下载");
        btn_download_all.setText("全部下载");
        downloadingInfoList = new ArrayList<>();
        WorkApplication.getmSpUtil().setDownloadingList(downloadingInfoList);
    }

    /**
     * Left empty; this class does its setup in onCreate instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 运行时权限，在6.0以上的系统才能判断
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // 如果没有权限
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 对权限做出说明
            if (shouldShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The toast appears only when the system says a rationale is due, which is
                // typically after an earlier denial. The request below is made either way.
                showMessage("权限不足");
            }
            // 动态请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 检查权限
    protected boolean checkPermission(String permission) {
        // Uses the context field, so it depends on onCreate having set it; onStart runs after
        // onCreate.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 是否显示说明
    protected boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

}
