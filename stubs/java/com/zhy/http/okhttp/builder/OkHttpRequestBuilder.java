/*
 * Stand-in for okhttputils' OkHttpRequestBuilder: url, headers and parameters of one request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /** A header without a value is left out. */
    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (T) this;
    }

    /**
     * Merges into the parameters added so far; okhttputils instead replaces its whole map with the
     * one given.
     */
    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (T) this;
    }

    protected Request.Builder requestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    protected static String valueOf(String value) {
        return value == null ? "" : value;
    }

    public abstract RequestCall build();
}
