package com.code.education.frame.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.code.education.frame.widget.CommonToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens (to close them all at logout or on an expired session), the runtime
 * permissions and the installed version.
 */
public class AppManager {

    /**
     * What the app asks for at the start: camera, storage, audio (recording), phone state.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    private static final int PERMISSION_REQUEST = 1000;

    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Keeps the screen; screens that have finished meanwhile are let go.
     */
    public void addActivity(Activity activity) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Asks for those of the permissions that aren't granted yet.
     */
    public static void askPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!havePermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST);
        }
    }

    public static boolean havePermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the user when a permission was refused: the parts that need it won't work.
     */
    public static void dealPermissionsResult(String[] permissions, int[] grantResults, Activity activity) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(activity, "权限被拒绝，部分功能将无法使用，请在设置中开启");
                return;
            }
        }
    }

    /**
     * The versionCode of the installed app; 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
