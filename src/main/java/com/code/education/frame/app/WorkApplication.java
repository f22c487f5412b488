/*
 * Application object that, at process start, sets up the app-wide services the rest of the code
 * relies on: multidex, image loading, the LitePal database, a shared OkHttp client that keeps
 * cookies, and push messaging. It also keeps a static reference to itself. It builds each
 * file-server URL from one base address, PIC_URL, by appending a fixed folder for each kind of
 * file.
 */
package com.code.education.frame.app;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.code.education.business.bean.ConnResult;
import com.code.education.frame.getui.GetuiIntentService;
import com.code.education.frame.getui.GetuiPushService;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonImageLoader;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class WorkApplication extends LitePalApplication {

    private static final int MAX_MENU = 8;
    private static volatile WorkApplication instance;
    public static final String PIC_URL = "http://" + BaseUrl.TOUPIN + ":8088";
    private static final String VIDEO = "/file/video/";
    private static final String YINPIN = "/file/audio/";
    public static CommonSharePreference mSpUtil;

    /**
     * Returns the object stored by onCreate. Before onCreate has run, it hands back a newly
     * constructed WorkApplication instead of null.
     */
    public static WorkApplication getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return new WorkApplication();
        }
    }

    private IWXAPI mWxApi;
    private String logOut = "NO";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that getInstance returns this object for the rest of the process.
        instance = this;
        //禁用StrictMode
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        ConnResult.addInterceptFailCode(-4);
        ConnResult.addInterceptFailCode(-5);
        CommonImageLoader.init(this);
        Thread.setDefaultUncaughtExceptionHandler(null);
        LitePalApplication.initialize(this);
        //okhttpUtils配置
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder() // 创建OkHttpUtils请求对象
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);

        // 初始化推送 SDK
        com.igexin.sdk.PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);

        com.igexin.sdk.PushManager.getInstance().turnOnPush(this.getApplicationContext());

        // 注册 intentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(),
                GetuiIntentService.class);

    }

    /**
     * When mSpUtil is null, the result of createInstance is returned without being stored in
     * mSpUtil, so each such call goes back to createInstance.
     */
    public static CommonSharePreference getmSpUtil() {
        if (mSpUtil == null) {
            return CommonSharePreference.createInstance();
        }
        return mSpUtil;
    }


    public static String getAppkDownLoad() {
        String global = PIC_URL + "/file/normal/";
        return global;
    }

    /**
     * 图片
     */
    public static String getGlobalImageurl() {

        String global = PIC_URL + "/file/img/";

        return global;
    }

    /**
     * 视频
     */
    public static String getGlobalVideo() {

        String global = PIC_URL + VIDEO;

        return global;
    }

    /**
     * 音频文件
     */
    public static String getGlobalAudio() {

        String global = PIC_URL + YINPIN;

        return global;
    }
}
