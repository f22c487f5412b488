package com.code.education.frame.utils;

import android.app.Activity;

import com.code.education.frame.RequestDemo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The callback of the app's plain okhttp requests: the body is read off the main thread, then
 * onResponseCall or onErrorCall run on the activity's main thread. An answer whose resultCode
 * ConnResult intercepts sends the user to login instead.
 */
public abstract class JsonCallback implements Callback {

    private final Activity activity;

    public JsonCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onErrorCall(Call call, IOException e);

    public abstract void onResponseCall(Call call, String response) throws IOException;

    @Override
    public void onFailure(final Call call, final IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onErrorCall(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) {
        final String body;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Integer code = MyStringCallback.interceptedCode(body);
                if (code != null) {
                    RequestDemo.checkTokenFilure(activity, code);
                    return;
                }
                try {
                    onResponseCall(call, body);
                } catch (IOException e) {
                    onErrorCall(call, e);
                }
            }
        });
    }
}
