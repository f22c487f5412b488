/*
 * Stand-in for okhttputils' RequestCall: one built request, sent by execute through OkHttpUtils.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(request, id, callback);
    }
}
