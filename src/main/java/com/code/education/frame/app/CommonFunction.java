/*
 * Static helpers for input validation, download bookkeeping and local image handling. The
 * validators test account, password, name, mobile and email strings against regular expressions.
 * The download methods drive the MyDownloadManager singleton and keep two lists persisted through
 * WorkApplication's mSpUtil, one for in-progress entries and one for finished entries, each
 * matched by URL; every change reads a list, edits it and writes it back. Starting a download
 * checks the finished list, then the in-progress list, before creating an entry, and a default
 * listener moves an entry from in-progress to finished on completion. The last helpers resolve a
 * Uri to a file path and build scaled thumbnails.
 */
package com.code.education.frame.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.code.education.business.bean.DownloadListener;
import com.code.education.business.bean.DownloadedInfo;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.business.mine.myDownload.FilePoint;
import com.code.education.business.mine.myDownload.MyDownloadManager;
import com.code.education.frame.widget.CommonToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunction {
    /**
     * 账号
     * 字母 数字
     * @param account
     * @return
     */
    public static boolean checkAccount(String account){
        // The whole string must be 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12"
        // (five characters) and "abc_123" fail. A null account throws from matcher.
        String regex = "^[A-Za-z0-9]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(account);

        return matcher.matches();
    }

    /**
     * 密码
     * 要求有字母有数字
     * @param password
     * @return
     */
    public static boolean checkPassword(String password){
        // The two lookaheads reject strings made only of digits or only of letters; the class then
        // allows letters, digits and the listed symbols, 6 to 16 long. So "abc123" passes, while
        // "123456" and "abcdef" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)" +
                "[0-9A-Za-z" +
                "!@#$%\\^&*(){}\\[\\]" +
                "+-=" +
                "|;:'<,>.?/" +
                "]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 名字
     * 只能是汉字 4位到30位 两个字节一个汉字 一个·算两个字节
     * @param name
     * @return
     */
    public static boolean verifyName(String name) {
        // Every character adds 2, so the 4 to 30 bound means 2 to 15 characters whatever their
        // script; a 3-character name gives 6 and passes this step. A null name throws here.
        char[] chars = name.toCharArray();
        int len = 0;
        for (int i = 0; i < chars.length; i++) {
            len = len + 2;
        }
        if (len<4||len>30){
            return false;
        }
        // With a middle dot (· or •), exactly one dot must sit between two runs of ideographs in
        // U+4E00 to U+9FA5; without a dot, every character must be in that range. The dot also
        // counts 2 toward the length, so two ideographs with a dot give 6.
        if (name.contains("·")||name.contains("•")){
            if (!name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")){
                return false;
            }
        }else{
            if (!name.matches("^[\\u4e00-\\u9fa5]+$")){
                return false;
            }
        }
        return true;
    }

    /**
     * 验证手机号合法性
     */
    public static boolean checkMobile(String mobile) {
        // Null or empty returns false before matching. matches needs the whole string to be 11
        // digits, starting with 1 and then 3 to 9: "13800000000" passes, "12800000000" fails.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            String regex = "[1][3-9]\\d{9}";
            return mobile.matches(regex);
        }
    }

    /**
     * 验证邮箱合法性
     */
    public static boolean checkEmail(String email) {
        String regex = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

        if (TextUtils.isEmpty(regex)){
            return false;
        }
        return email.matches(regex);
    }
    /**
     * 下载
     * 下载网络文件 并保存包本地
     * @param url
     */
    public static void starDownload(Context context, String url, DownloadListener downloadListener){
        // The title defaults to the text after the last '/', so ".../files/a.pdf" gives "a.pdf"; a
        // URL without '/' uses the whole URL, since lastIndexOf returns -1.
        starDownload(context,url,url.substring(url.lastIndexOf('/')+1),downloadListener);
    }
    /**
     * Each shorter overload fills one default and delegates onward: empty image, then source "未知",
     * then empty point.
     */
    public static void starDownload(Context context, String url, String title, DownloadListener downloadListener){
        starDownload(context,url,title,"",downloadListener);
    }
    public static void starDownload(Context context, String url, String title, String img, DownloadListener downloadListener){
        starDownload(context,url,title,img,"未知",downloadListener);
    }
    public static void starDownload(Context context, String url, String title, String img, String from, DownloadListener downloadListener){
        starDownload(context,url,title,img,from,"",downloadListener);
    }
    /**
     * 在线文件下载 并保存
     * @param context
     * @param url
     */
    public static void starDownload(final Context context, String url, String title, String img, String from, String point, DownloadListener downloadListener) {
        // There are three outcomes, checked in order: a finished URL shows a toast and returns, an
        // in-progress URL is resumed, and any other URL gets a new entry. URLs are compared with
        // equals, so a URL written differently counts as a different download.
        MyDownloadManager instance = MyDownloadManager.getInstance();
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();

        List<DownloadedInfo> downloadedList = WorkApplication.getmSpUtil().getDownloadedList();
        // Finished URLs are checked before the in-progress list, so a URL in both lists only gets
        // the toast.
        for (int i = 0; i < downloadedList.size(); i++) {
            if (downloadedList.get(i).getUrl().equals(url)){
                CommonToast.commonToast(context,"该内容已下载");
                return;
            }
        }

        // A URL already in the downloading list is resumed and marked as downloading. No new entry
        // is added; the given listener, if any, is attached. Without one, a URL that has no task
        // yet (e.g. after an app restart) gets a default one that moves it to the downloaded list
        // when it finishes; a task already registered keeps its listener.
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadingList.get(i).getUrl().equals(url)){
                CommonToast.commonToast(context,"该内容已在下载列表,开始继续下载");
                if (downloadListener != null) {
                    instance.add(url, downloadListener);
                } else if (instance.getDownloadTask(url) == null) {
                    instance.add(url, finishListener(context, downloadingList.get(i)));
                }
                instance.download(url);
                // The flag is set on the element of the list just read, and the whole list is then
                // written back so the change is stored through mSpUtil.
                DownloadingInfo downloadingInfo = downloadingList.get(i);
                downloadingInfo.setDownloading(true);
                WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
                return;
            }
        }

        // A new entry starts with size 0 and the downloading flag on. The listener is added before
        // download is called, and the file point is read only after download, then stored on the
        // entry before the list is saved.
        final DownloadingInfo info = new DownloadingInfo(img,title,from,0,true,point,url);
        instance.add(url, downloadListener!=null?downloadListener:finishListener(context, info));
        instance.download(url);
        info.setmPoint(instance.getFilePoint(url));
        downloadingList.add(info);
        WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
        CommonToast.commonToast(context,"开始下载：" + title);
    }
    /**
     * Only onFinished acts; progress, pause and cancel are ignored. On finish it reloads both
     * lists from mSpUtil instead of using lists read when the download started, so changes made in
     * between are kept.
     */
    private static DownloadListener finishListener(final Context context, final DownloadingInfo info) {
        return new DownloadListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinished() {
                List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
                List<DownloadedInfo> downloadedList = WorkApplication.getmSpUtil().getDownloadedList();

                CommonToast.commonToast(context, info.getTitle()+ " 下载完成!");
                // The size is read from the manager's task for this URL, which has to happen
                // before cancelDownload runs at the end.
                info.setSize(MyDownloadManager.getInstance().getDownloadTask(info.getUrl()).getmFileLength());
                downloadedList.add(new DownloadedInfo(info.getImg(),info.getTitle(),info.getFrom(),info.getSize(),false,info.getUrl(),info.getmPoint()));
                // The entry is found by equals against the info captured at start, not by URL, so
                // the match depends on how DownloadingInfo defines equals.
                for (int i = 0; i < downloadingList.size(); i++) {
                    if (downloadingList.get(i).equals(info)){
                        downloadingList.remove(i);
                        break;
                    }
                }
                WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
                WorkApplication.getmSpUtil().setDownloadedList(downloadedList);
                // cancelDownload asks the manager to cancel this URL, reloads the in-progress list
                // just saved and drops any entry still left for this URL.
                cancelDownload(info.getUrl());
            }
        };
    }
    /**
     * 取消下载
     * @param url
     */
    public static void cancelDownload(String url){
        // Cancels the manager's task and removes only the first in-progress entry with this URL;
        // the finished list is not touched. A URL not in the list just writes the list back
        // unchanged.
        MyDownloadManager.getInstance().cancel(new String[]{url});
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadingList.get(i).getUrl().equals(url)){
                downloadingList.remove(i);
                break;
            }
        }
        WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
    }

    /**
     * Clears every in-progress entry and writes back the empty list; finished entries stay.
     */
    public static void cancelAllDownload(){
        MyDownloadManager.getInstance().cancelAll();
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
        downloadingList.clear();
        WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
    }

    /**
     * 暂停下载
     * @param url
     */
    public static void pauseDownload(String url){
        // Marks the first matching entry as paused but keeps it in the list, so a later
        // starDownload call for the URL takes the resume path.
        MyDownloadManager.getInstance().pause(url);
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadingList.get(i).getUrl().equals(url)){
                DownloadingInfo downloadingInfo = downloadingList.get(i);
                downloadingInfo.setDownloading(false);
                break;
            }
        }
        WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
    }

    public static void pauseAllDownload(){
        MyDownloadManager.getInstance().pauseAll();
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
        for (int i = 0; i < downloadingList.size(); i++) {
            downloadingList.get(i).setDownloading(false);
        }
        WorkApplication.getmSpUtil().setDownloadingList(downloadingList);
    }
    /**
     * 继续下载
     * @param url
     */
    public static void continueDownload(String url) {
        // Resumes only through the manager; unlike the resume path in starDownload, the stored
        // downloading flag is not changed here.
        MyDownloadManager.getInstance().download(url);
    }
    public static void continueDownload(String url,DownloadListener downloadListener) {
        MyDownloadManager instance = MyDownloadManager.getInstance();
        // The listener is added before download is called, so it is registered for this run.
        instance.add(url,downloadListener);
        instance.download(url);
    }
    public static void setDownloadListener(String url, DownloadListener downloadListener){
        MyDownloadManager.getInstance().add(url, downloadListener);
    }

    /**
     * Finished entries are searched first, so a URL in both lists returns the finished entry's
     * point; a URL in neither list gives null.
     */
    public static FilePoint getFilePoint(String url) {
        List<DownloadedInfo> downloadedList = WorkApplication.getmSpUtil().getDownloadedList();
        for (int i = 0; i < downloadedList.size(); i++) {
            if (downloadedList.get(i).getUrl().equals(url)){
                return downloadedList.get(i).getmPoint();
            }
        }
        List<DownloadingInfo> downloadingList = WorkApplication.getmSpUtil().getDownloadingList();
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadingList.get(i).getUrl().equals(url)){
                return downloadingList.get(i).getmPoint();
            }
        }
        return null;
    }

    /**
     * A null Uri gives null. With no scheme or the file scheme, the Uri path is returned as is.
     * With the content scheme, the DATA column of the first row of a query is returned; this is
     * null if there is no cursor, no row or no such column. Any other scheme gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 本地图片缩略图
     * @param imagePath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // The sample size is the smaller of the two integer ratios, so the decoded image stays at
        // least as large as the target on one side. A 4000×3000 image for 200×200 gives 20 and 15,
        // so 15, and the decoder may round this down to a power of two. A zero width or height
        // throws ArithmeticException.
        int beWidth = options.outWidth / width;
        int beHeight = options.outHeight / height;
        int be;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        // An image smaller than the target, or a file that fails to decode, gives a ratio of 0 or
        // less, which is clamped to 1.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // extractThumbnail scales and center-crops to exactly width×height and recycles the
        // intermediate bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static void test(){

    }

}
