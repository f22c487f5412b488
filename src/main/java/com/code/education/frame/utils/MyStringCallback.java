package com.code.education.frame.utils;

import android.content.Context;

import com.code.education.business.bean.ConnResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The callback of the app's okhttputils requests, called on the main thread. An answer whose
 * resultCode is one that ConnResult intercepts (the session has ended) sends the user to login
 * instead of reaching onResponseCall.
 */
public abstract class MyStringCallback extends StringCallback {

    private final Context context;

    public MyStringCallback(Context context) {
        this.context = context;
    }

    public abstract void onErrorCall(Call call, Exception e, int id);

    public abstract void onResponseCall(String response, int id);

    @Override
    public void onError(Call call, Exception e, int id) {
        onErrorCall(call, e, id);
    }

    @Override
    public void onResponse(String response, int id) {
        Integer code = interceptedCode(response);
        if (code != null) {
            RequestDemo.checkTokenFilure(context, code);
            return;
        }
        onResponseCall(response, id);
    }

    /**
     * The answer's resultCode when ConnResult intercepts it, else null.
     */
    static Integer interceptedCode(String response) {
        try {
            JsonNode code = ObjectMapperFactory.getInstance().readTree(response).get("resultCode");
            if (code != null && code.canConvertToInt() && ConnResult.getInterceptFailCodes().contains(code.asInt())) {
                return code.asInt();
            }
        } catch (Exception e) {
            // Not a JSON envelope: nothing to intercept.
        }
        return null;
    }
}
