/*
 * Forwards each request unchanged to the next link in the chain and returns its response, adding
 * no other behavior.
 */
package com.evnerel.saifurong.data.remote;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
