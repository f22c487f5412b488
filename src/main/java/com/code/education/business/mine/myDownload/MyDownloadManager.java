/*
 * Keeps one process-wide registry of download tasks keyed by URL. getInstance creates the single
 * instance lazily, using double-checked locking on a volatile field. add registers a
 * MyDownloadTask built from a FilePoint of URL, directory and file name; if the URL already has a
 * task, add only swaps that task's listener. The start, pause, cancel and query methods look tasks
 * up by URL and skip any URL that has no task.
 */
package com.code.education.business.mine.myDownload;

import android.text.TextUtils;

import com.code.education.business.bean.DownloadListener;
import com.code.education.frame.app.WorkApplication;

import java.util.HashMap;
import java.util.Map;

public class MyDownloadManager {


    /**
     * volatile keeps a half-built instance from being seen by another thread through the unlocked
     * first null check.
     */
    private static volatile MyDownloadManager mInstance;

    private Map<String,MyDownloadTask> mDownloadTasks = new HashMap<>();

    private String DEFAULT_FILE_DIR;


    private static final String TAG = "MyDownloadManager";

    public static MyDownloadManager getInstance(){

        if (mInstance == null){
            synchronized (MyDownloadManager.class){
                if (mInstance == null){
                    mInstance = new MyDownloadManager();
                }
            }
        }
        return  mInstance;
    }

    /**
     * 返回对应url对应的下载任务
     * @param url 任务url
     * @return
     */
    public MyDownloadTask getDownloadTask(String url){
        return mDownloadTasks.get(url);
    }

    /**
     * 开始下载
     * @param url
     */
    public void download(String... url) {
        // Varargs: each URL with a registered task is started, and URLs without one are skipped
        // silently.
        for ( String s : url){
            if (mDownloadTasks.containsKey(s)){
               mDownloadTasks.get(s).start();
            }
        }
    }

    /**
     * 该url下载进度
     * @param url
     * @return
     */
    public FilePoint getFilePoint(String url){
        if (mDownloadTasks.containsKey(url)){
            return mDownloadTasks.get(url).getmPoint();
        }
        // Returns null when no task is registered for the URL.
        return null;
    }

    public String getFileName(String url){
        // Takes the text after the last slash: "a/b/c.mp4" gives "c.mp4". With no slash,
        // lastIndexOf gives -1, so the whole string is returned.
        return url.substring(url.lastIndexOf("/")+1);
    }
    /**
     * 暂停下载
     * @param url
     */
    public void pause(String... url){
        for (String s : url){
            if (mDownloadTasks.containsKey(s)){
                mDownloadTasks.get(s).pause();
            }
        }
    }

    /**
     * 取消下载
     * @param url
     */
    public void cancel(String... url){
        for (String s : url){
            if (mDownloadTasks.containsKey(s)){
                mDownloadTasks.get(s).cancel();
            }
        }
    }

    /**
     * 下载url地址的视频，保存在默认文件夹,文件名由url决定
     * @param url 下载地址
     */
    public void add(String url,DownloadListener l){
        this.add(url,null,null,l);
    }

    /**
     * 指定存储路径
     * @param url
     * @param dir
     * @param l
     */
    public void add(String url,String dir,DownloadListener l){
        this.add(url,dir,null,l);
    }

    /**
     * 指定存储名称
     * @param url
     * @param dir
     * @param fileName
     * @param l
     */
    public void add(String url,String dir,String fileName,DownloadListener l){
        if (TextUtils.isEmpty(dir))
            dir = getDefaultDirectory();
        if (TextUtils.isEmpty(fileName))
            fileName = getFileName(url);

        // An existing task keeps its original FilePoint; the directory and name computed above
        // apply only to new tasks.
        if (mDownloadTasks.get(url)!=null){
            mDownloadTasks.get(url).setListner(l);
        }else {
            mDownloadTasks.put(url,new MyDownloadTask(new FilePoint(url,dir,fileName),l));
        }
    }

    public void continueDownload(String url){
        if (mDownloadTasks.containsKey(url))
            mDownloadTasks.get(url).start();
    }

    public void continueDownload(String url,DownloadListener l){
            // Only registers the URL or replaces its listener through add; it does not start the
            // task.
            add(url,l);
    }


    /**
     * 取消所有下载任务
     */
    public void cancelAll(){
        for (String key : mDownloadTasks.keySet()){
            if (mDownloadTasks.containsKey(key)){
                mDownloadTasks.get(key).cancel();
            }
        }
    }

    /**
     * 暂停所有的下载任务
     */
    public void pauseAll(){
        for (String key : mDownloadTasks.keySet()){
            if (mDownloadTasks.containsKey(key)){
                mDownloadTasks.get(key).pause();
            }
        }
    }

    /**
     * 该url对应的下载任务是否正在下载
     * @param url
     * @return
     */
    public boolean isDownloading(String... url){
            // The result reflects only the last URL that has a task. For ("x", "y") with y paused,
            // it returns false even if x is downloading.
            boolean isDown= false;
        for (String s : url){
            if (mDownloadTasks.containsKey(s)){
                isDown = mDownloadTasks.get(s).isDownloading();
            }
        }
        return isDown;
    }



    private String getDefaultDirectory(){
        // The default directory is built on first use from the personal cache path plus
        // "/download", then cached in the field.
        if (TextUtils.isEmpty(DEFAULT_FILE_DIR))
            DEFAULT_FILE_DIR = WorkApplication.getmSpUtil().get_personal_cache_path()+"/download";
        return DEFAULT_FILE_DIR;
    }

}
