/*
 * Builds the HTTP calls the auth flows use, each a form-encoded POST against Config.getUrl() plus
 * a fixed path, returned unexecuted so callers choose how to run it. One lazily created
 * OkHttpClient with 30-second connect and read timeouts serves all requests. An interceptor adds
 * fixed headers and an AppName header read from Config.appKey on each request, so configure can
 * change it after the client exists.
 */
package com.evnerel.auth.data;

import com.evnerel.auth.base.Config;
import com.evnerel.auth.data.remote.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DataManager {

    private final OkHttpClient client;

    /**
     * The header interceptor is added before the logging interceptor, so the logging interceptor
     * receives the request with those headers added.
     */
    private DataManager() {
        client = new OkHttpClient.Builder()
                // Timeout
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                // Required headers
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        return chain.proceed(
                                request.newBuilder()
                                        .addHeader("Content-type", "application/json")
                                        .addHeader("Accept", "application/json;responseformat=3")
                                        .addHeader("AppName", Config.appKey)
                                        .build()
                        );
                    }
                })
                // Log
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the client is built once,
     * lazily, under the JVM's class-initialisation guarantee.
     */
    private static class DataManagerHolder {
        private static final DataManager INSTANCE = new DataManager();
    }

    public static DataManager getInstance() {
        return DataManagerHolder.INSTANCE;
    }

    /**
     * Posts the app key and task id to the realname state path; the app key is read from Config at
     * call time.
     */
    public Call queryRealnameState(String taskid) {
        RequestBody body = new FormBody.Builder()
                .add("appkey", Config.appKey)
                .add("taskid", taskid)
                .build();
        Request request = new Request.Builder()
                .url(Config.getUrl() + "checkservice/permit/realname/realnamestate")
                .post(body)
                .build();
        return client.newCall(request);
    }

    /**
     * userId, service and randomString are always sent; type is added only when not null, as in
     * the operator flow, which passes null.
     */
    public Call requestTaskToken(String userId, String service, String type, String randomString) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("userid", userId)
                .add("appkey", Config.appKey)
                .add("service", service)
                .add("randomString", randomString);
        if (type != null) {
            builder.add("type", type);
        }
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url(Config.getUrl() + "checkservice/permit/taskid")
                .post(body)
                .build();
        return client.newCall(request);
    }

    /**
     * Wraps a caller-built body as a POST to the device upsert path; the body is not inspected
     * here.
     */
    public Call uploadDeviceInfo(RequestBody requestBody) {
        Request request = new Request.Builder()
                .url(Config.getUrl() + "venture/venture/device/upsert")
                .post(requestBody)
                .build();
        return client.newCall(request);
    }

}
