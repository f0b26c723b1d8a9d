/*
 * Builds one Retrofit instance, created lazily through a holder class, and hands out a ShopService
 * made from it. Its OkHttp client has 30-second connect and read timeouts and runs two
 * interceptors in order: first the pass-through one, then one that adds JSON content headers, the
 * session token, the app version, the device model and the RCInfoUtils.getImei value to every
 * request. The header values are read on each request, so a token saved after startup is sent on
 * later calls.
 */
package com.evnerel.saifurong.data.remote;

import android.os.Build;
import android.support.annotation.NonNull;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.remote.converter.ConverterFactory;
import com.evnerel.saifurong.utils.rc.RCInfoUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitHelper {
    /**
     * Built when the holder class first loads, which happens on the first getService call. The
     * base URL and converters are fixed from then on.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConfigProvider.getBaseUrl())
            .client(createClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ConverterFactory.create())
            .build();

    private ShopService shopService;

    private RetrofitHelper() {
    }

    public static ShopService getService() {
        // The service is created on the first call and reused after that.
        if (RetrofitHelperHolder.instance.shopService == null) {
            RetrofitHelperHolder.instance.shopService = RetrofitHelperHolder.instance.retrofit.create(ShopService.class);
        }
        return RetrofitHelperHolder.instance.shopService;
    }

    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        // addHeader appends rather than replaces, so a header of the same name
                        // already on the request stays alongside these.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Accept", "application/json;responseformat=3")
                                .addHeader("X-Shop-Token", CoreData.getToken())
                                .addHeader("version", App.versionName)
                                .addHeader("phoneModel", Build.MODEL)
                                .addHeader("deviceNo", RCInfoUtils.getImei())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static class RetrofitHelperHolder {
        /**
         * The JVM initializes this field once, when getService first refers to the holder.
         */
        private static final RetrofitHelper instance = new RetrofitHelper();
    }
}
