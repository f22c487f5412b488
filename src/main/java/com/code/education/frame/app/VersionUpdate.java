/*
 * Checks the server for a newer app version, asks the user, downloads the APK, checks it and hands
 * it to the system installer. Control runs versionUpdateRequest → updateMessage → showUpdataDialog
 * → downLoadApk → loadNewVersionProgress, whose worker thread calls getFileFromServer,
 * hasSameSignature and installApk. mcontext and the static versionInfo are set by
 * versionUpdateRequest and read by every later step, so that request must complete first. Every
 * install branch ends by finishing all activities and killing the process.
 */
package com.code.education.frame.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.code.education.R;
import com.code.education.business.bean.SystemApp;
import com.code.education.business.bean.SystemAppResult;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.DownloadUtil;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.FileOpenUtil;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

public class VersionUpdate {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static VersionUpdate singleInstance;
    /**
     * Replaced on every versionUpdateRequest. The dialogs, toasts, package manager calls and
     * intents all use whichever context was passed last.
     */
    private Context mcontext;
    private CommonDialog outDialog;
    /**
     * Keeps the last non-null obj from the server, so a later response without obj leaves the
     * earlier version data in use.
     */
    private static SystemApp versionInfo;
    /**
     * Created on first failure from the worker thread, bound to the context's main looper.
     */
    private Handler mHandler = null;


    public static synchronized VersionUpdate getInstance() {
        if (singleInstance == null) {
            singleInstance = new VersionUpdate();
        }
        return singleInstance;
    }

    //版本检查
    public void versionUpdateRequest(Context context, final boolean isHand) {
        // With isHand true, updateMessage gets false and shows a "latest version" toast when there
        // is no update; with isHand false nothing is shown in that case.
        this.mcontext = context;

        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/app/appUpdate/appUpdateInfo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(mcontext) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int idd) {
                        // A failed request is only logged; the user sees nothing.
                        Log.d("版本检查", "onError: ");
                        Log.d("版本检查", BaseUrl.getUrl("/app/appUpdate/appUpdateInfo"));
                    }

                    @Override
                    public void onResponseCall(String response, int i) {
                        SystemAppResult result = new SystemAppResult();
                        // Any parse exception is printed and skips the prompt; updateMessage runs
                        // only once a version number is known.
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, SystemAppResult.class);
                            if (result.getObj() != null) {
                                versionInfo = result.getObj();
                            }
                            if(null != versionInfo && null != versionInfo.getVersionNumber()) {
                                updateMessage(!isHand);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void updateMessage(boolean hand) {
        // Compares the installed version code with the server's number: local 12 and server 13
        // open the dialog, while 13 and 13 fall to the else branch. versionInfo must already be
        // set.
        if(null != versionInfo.getVersionNumber() && AppManager.getVersionCode(WorkApplication.getInstance()) < versionInfo.getVersionNumber()){
            showUpdataDialog();
        }else {
            if (!hand){
                CommonToast.commonToast(mcontext, R.string.latest_version);
            }
        }
    }

    /**
     * 提示更新框
     */
    public void showUpdataDialog() {
        outDialog = CommonDialog.createInstance(mcontext);
        outDialog.show();
        outDialog.setTitle("版本检测", "再等等吧", "马上更新");
        outDialog.setMessage("需要更新吗？");
        outDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed and dropped before the download starts. Exceptions are
                // caught so that a failure to start does not escape the click handler.
                outDialog.dismiss();
                outDialog = null;
                try {
                    downLoadApk();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        outDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                outDialog = null;
            }
        });

    }



    protected void downLoadApk() {
        DownloadUtil.createInstance().setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void onPending(DownloadUtil task) {
                //等待下载的回调
            }

            @Override
            public void onRunning(DownloadUtil task, int fileSizeDownloaded) {
                //下载过程的回调，可以更新下载大小
            }

            @Override
            public void onSuccess(DownloadUtil task,String absolutePath) {
                FileOpenUtil.openFile(WorkApplication.getInstance(),absolutePath,null,null);
                //下载完成后的回调
            }

            @Override
            public void onFailed(DownloadUtil task) {
                //下载失败后的回调
            }

            @Override
            public void onPaused(DownloadUtil task) {
                //下载停止的回调
            }
        });
        // The download base from WorkApplication and the server's downloadUrl are joined by plain
        // concatenation, with no separator added.
        String absolutePath =  WorkApplication.getAppkDownLoad()+versionInfo.getDownloadUrl();
        loadNewVersionProgress(absolutePath);
    }

    private void loadNewVersionProgress(final  String newPath) {
        final ProgressDialog pd; //进度条对话框
        // The dialog is shown on the calling thread, and the transfer and checks run on a new
        // Thread so that thread is not blocked.
        pd = new ProgressDialog(mcontext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(newPath, pd);
                    // A null file means external storage was not mounted.
                    if (file == null) {
                        throw new Exception("外部存储不可用");
                    }
                    // A mismatched package is deleted before the exception, so it is not left in
                    // storage.
                    if (file != null && !hasSameSignature(file)) {
                        file.delete();
                        throw new Exception("安装包签名不一致");
                    }
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    // This code runs on the worker thread, so the failure toast is posted to the
                    // main looper, 100 ms later, after the dialog is dismissed.
                    if (mHandler == null) {
                        mHandler = new Handler(mcontext.getMainLooper());
                    }
                    pd.dismiss(); //结束掉进度条对话框
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mcontext, "下载新版本失败", Toast.LENGTH_LONG).show();
                        }
                    }, 100);
                }
            }
        }.start();
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it streams the body into a file
     * in the storage root whose name starts with the current millisecond count, so each download
     * gets a new file.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The 5000 ms limit covers only connecting; no read timeout is set.
                conn.setConnectTimeout(5000);
                //进度按百分比显示
                pd.setMax(100);
                is = conn.getInputStream();
                int total = 0;  //当前下载了多少
                long t = System.currentTimeMillis();
                File file = new File(Environment.getExternalStorageDirectory(), t + "updata.apk");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // The Math.max(1L, …) in the progress line keeps a zero or missing size from
                    // causing a division by zero.
                    total += len;
                    // Progress is in hundredths of the reported size (in KB). E.g. getSize() 5000 and
                    // 256000 bytes read show 5.
                    pd.setProgress((int) ((long) total * 100 / Math.max(1L, versionInfo.getSize() * 1024)));//这样总的100份
                }
                return file;
            } finally {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                conn.disconnect();
            }
        } else {
            return null;
        }
    }

    /**
     * Compares the downloaded archive with the installed app. It is false when the archive can't
     * be parsed or has no signatures, and true only when the package names match and Arrays.equals
     * finds the same signatures in the same order. Any exception also gives false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = mcontext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return mcontext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * From API 26 it checks canRequestPackageInstalls and either opens the installer or opens this
     * app's unknown-sources settings page. Below 26 it uses a FileProvider content URI from API 24
     * and a file URI before that, since file URIs can't be passed to other apps from API 24 on.
     * Each branch then finishes all activities and kills the process, so the app does not continue
     * past this point.
     */
    private void installApk(File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission;
                //Android8以上 判断是否有未知来源应用的安装权限
                haveInstallPermission = mcontext.getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    //有安装未知来源应用的权限
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(mcontext, "com.zhi_dian.provider", file), "application/vnd.android.package-archive");
                    mcontext.startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    //没有安装未知来源应用的权限,拉起设置界面
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mcontext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags replaces the NEW_TASK flag added just above, and the grant flags
                    // are added again after it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mcontext.startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else {
                Intent intent1 = new Intent();
                //执行动作
                intent1.setAction(Intent.ACTION_VIEW);
                intent1.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mcontext, "com.zhi_dian.provider", file) : Uri.fromFile(file), "application/vnd.android.package-archive");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mcontext.startActivity(intent1);
                AppManager.getAppManager().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
