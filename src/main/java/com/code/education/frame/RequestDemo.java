/*
 * Gathers HTTP request patterns built on OkHttpUtils and OkHttp, plus two static helpers used by
 * other classes. The private post, get, put, delete and postBody methods each build a request
 * carrying a token header and send it asynchronously. Each then parses the reply with the shared
 * Jackson mapper from ObjectMapperFactory into a generic Object. checkTokenFilure turns the server
 * codes -5 and -4 into a forced return to the login screen. upLoadFile compresses images with
 * Luban and, each time Luban reports a compressed file, uploads it as multipart through getRequest
 * and getRequestBody. The caller's OkHttp Callback receives the upload response directly.
 */
package com.code.education.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.code.education.business.main.LoginActivity;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.ComLuban;
import com.code.education.frame.utils.FileTypeUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RequestDemo {

    /**
     * Post普通请求
     */
    private void post() {
        // OkHttpUtils sends this map as form fields of the POST body; with an empty map the
        // request carries only the token header.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.post().url("url").addHeader("token", "").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // Parsing into Object.class yields Jackson's generic structures (maps, lists,
                // strings, numbers); a malformed body throws, is only printed, and object keeps
                // the fresh Object created here.
                Object object = new Object();
                try {
                    object = ObjectMapperFactory.getInstance().readValue(response, Object.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * get普通请求
     */
    private void get() {
        // For GET, OkHttpUtils appends the params map to the URL as a query string rather than
        // sending a body.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.get().url("url").addHeader("token", "token").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                Object object = new Object();
                try {
                    object = ObjectMapperFactory.getInstance().readValue(response, Object.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * put请求
     */
    private void put() {
        // The raw map is serialised to JSON text; an empty map gives "{}". A serialisation failure
        // is swallowed and leaves jsonStr empty, so a body is still sent.
        HashMap subForm = new HashMap();
        String jsonStr = "";
        try {
            jsonStr = ObjectMapperFactory.getInstance().writeValueAsString(subForm);
        } catch (Exception e) {
        }
        // PUT wraps the JSON in an okhttp3 RequestBody typed application/json before handing it to
        // OkHttpUtils.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        OkHttpUtils.put().url("url").addHeader("token", "token")
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Object object = new Object();
                        try {
                            object = ObjectMapperFactory.getInstance().readValue(response, Object.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * delete请求
     */
    private void delete() {
        HashMap subForm = new HashMap();
        String jsonStr = "";
        try {
            jsonStr = ObjectMapperFactory.getInstance().writeValueAsString(subForm);
        } catch (Exception e) {
        }
        // Unlike put, delete passes the JSON String itself to OkHttpUtils' requestBody, which
        // builds the body internally.
        OkHttpUtils.delete().url("url").addHeader("token", "token")
                .requestBody(jsonStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Object object = new Object();
                        try {
                            object = ObjectMapperFactory.getInstance().readValue(response,Object.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void postBody() {

        Object object = new Object();
        String jsonStr = "";
        try {
            jsonStr = ObjectMapperFactory.getInstance().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        MediaType contentType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(contentType, jsonStr);

        // This variant skips the OkHttpUtils builders and builds a raw okhttp3 Request, but reuses
        // the library's shared OkHttpClient so that client's configuration still applies.
        Request request = new Request.Builder()
                .url("url")
                .post(body)
                .addHeader("", "")
                .build();

        // enqueue runs the call asynchronously; plain OkHttp callbacks arrive on a worker thread,
        // so views must not be touched here without switching to the main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("sss", "onFailure");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the whole body, so it can be called only once per
                // response.
                String str = response.body().string();

                Object object = new Object();
                try {
                    object = ObjectMapperFactory.getInstance().readValue(str, Object.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("sss", str);
            }
        });



    }

    // 检查token失败时重新登陆
    public static void checkTokenFilure(Context context, int code) {
        // token失效或在异地登录
        if (code == -5 || code == -4) {
            // Only codes -5 and -4 take this path; any other code returns with no effect, so
            // callers can pass every response code through.
            CommonToast.commonToast(context,
                    "您的账号授权失效或在异地登录");
            // Every tracked activity is finished before LoginActivity starts, so back navigation
            // cannot land on screens that relied on the rejected token.
            AppManager.getAppManager().finishAllActivity();
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("loginout", true);
            context.startActivity(i);
        }
    }

    /**
     * 上传图片
     *
     * @param lists
     * @param callback
     */
    public static void upLoadFile(final Context context, List<String> lists, final Callback callback) {
        // Luban compresses each path in lists; ignoreBy(100) passes files under 100 KB through
        // uncompressed, and output is written to ComLuban.getPath().
        Luban.with(context)
                .load(lists)
                .ignoreBy(100)
                .setTargetDir(ComLuban.getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //图片压缩完成之后回调
                        ComLuban.toABsoulute((Activity) context);
                        // onSuccess casts context to Activity, so callers must pass an Activity. A
                        // new client and a single-file multipart request are made per compressed
                        // file, so callback fires once per file, not once per batch.
                        OkHttpClient client = new OkHttpClient();
                        List<String> files = new ArrayList<>();
                        files.add(file.getPath());
                        client.newCall(getRequest(files)).enqueue(callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression errors only show a toast; callback is never invoked for
                        // them.
                        CommonToast.commonToast(context,e.getMessage());
                    }
                }).launch();
    }

    private static Request getRequest(List<String> filePaths) {
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = getRequestBody(filePaths);
        // The upload target is fixed: plain http on port 8088 of the host in BaseUrl.TOUPIN, path
        // /file/appFileUpload.
        builder.url("http://" + BaseUrl.TOUPIN + ":8088/file/appFileUpload").post(requestBody);
        return builder.build();
    }

    private static RequestBody getRequestBody(List<String> filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Each path becomes one form part named image with the file's own name; an empty list adds
        // no parts, and OkHttp's build() throws because a multipart body needs at least one part.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String fileType = FileTypeUtil.getExtraName(file.getName());
            // The part's media type comes from FileTypeUtil's result for the file name;
            // MediaType.parse returns null for text it cannot parse, and the part is then sent
            // without a Content-Type.
            builder.setType(MultipartBody.FORM)
                    .addFormDataPart("image", file.getName(),
                            RequestBody.create(MediaType.parse(fileType), file));
        }
        return builder.build();
    }

}
