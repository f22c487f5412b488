package com.code.education.frame.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.code.education.frame.utils.FileTypeUtil;

import java.io.File;

/**
 * Opens a downloaded file in the app that the system offers for its type.
 */
public class FileOpenUtil {

    /**
     * ext is the file's extension (the path's own when null); name is only shown when no app can
     * open it.
     */
    public static void openFile(Context context, String path, String ext, String name) {
        if (ext == null) {
            ext = FileTypeUtil.getExtraName(path);
        }
        String mimeType = "apk".equals(ext) ? "application/vnd.android.package-archive" : FileTypeUtil.getMimeType(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        openFile(context, intent);
    }

    public static void openFile(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonToast.commonToast(context, "没有可以打开该文件的应用");
        }
    }

    public static Intent getImageFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }
}
