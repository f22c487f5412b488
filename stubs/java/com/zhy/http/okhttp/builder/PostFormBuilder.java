/*
 * Stand-in for okhttputils' PostFormBuilder: a POST with the parameters as a form body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), valueOf(param.getValue()));
        }
        return new RequestCall(requestBuilder(url).post(form.build()).build(), id);
    }
}
