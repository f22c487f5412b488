/*
 * Stand-in for okhttputils' OtherRequestBuilder: PUT or DELETE with a given body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = requestBody;
        if (body == null && "PUT".equals(method)) {
            // A PUT without a body is sent with an empty one here; okhttputils throws
            // IllegalArgumentException instead.
            body = RequestBody.create(null, new byte[0]);
        }
        return new RequestCall(requestBuilder(url).method(method, body).build(), id);
    }
}
