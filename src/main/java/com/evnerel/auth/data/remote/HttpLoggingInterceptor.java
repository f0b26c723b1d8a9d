/*
 * OkHttp interceptor that logs each request's method and URL, passes the request on unchanged,
 * then logs the response code and elapsed time under one debug tag. It never reads the body, so
 * the caller gets the response untouched; if proceed throws, only the outgoing line is logged.
 */
package com.evnerel.auth.data.remote;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印认证请求的方法、地址与响应码
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "AUTH_HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Converts nanoseconds to whole milliseconds and truncates, so 2,499,999 ns is logged as
        // 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
