/*
 * Hosts a BridgeWebView that loads the page from the "Url" argument and exposes native handlers
 * the page's JavaScript can call. Before loading, requestUserStatus fetches a sign value over
 * OkHttp, sending the user's token and device headers. It stores the sign in signData and then
 * loads the page on the UI thread. bridgeDeviceInfo later adds the token, IMEI and model to that
 * same object and returns it to the page. After the fragment has been stopped, onResume asks the
 * page to reload through its bridgeReload handler. onActivityResult hands a file chooser result to
 * whichever upload callback is pending.
 */
package com.evnerel.saifurong.feature.jsfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.remote.HttpLoggingInterceptor;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.rc.RCInfoUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFragment extends BaseFragment {

    /**
     * Set in onStop and never reset here, so every resume after the first stop makes the page
     * reload call.
     */
    private boolean stopped = false;

    private BridgeWebView webView;

    private LoadingPageUtils.LoadingPage loadingPage;

    /**
     * Shared state. requestUserStatus replaces it with an object holding the sign under "data",
     * and bridgeDeviceInfo adds its fields to whatever object is present.
     */
    private JSONObject signData;

    private String url;

    /**
     * Pending file chooser callbacks; onActivityResult delivers to the single one that is set and
     * then clears it.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageArray;
    int fileChooserRequestCode = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; JSTestActivity supplies them under the key "Url".
        url = getArguments().getString("Url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_js_borrow, container, false);
        webView = (BridgeWebView) view.findViewById(R.id.bridge);
        // initWebView uses webView, so it must run after the findViewById assignment.
        initWebView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stopped) {
            // Calls the page's JavaScript handler named bridgeReload, which is separate from the
            // empty native handler of the same name registered in initWebView; the reply is only
            // logged.
            webView.callHandler("bridgeReload", "", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                    Log.i("LZ_TEST", "onCallBack: " + s);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * 设置动作监听 并且初始化WebView
     */
    private void initWebView() {
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the bridge handlers and the page script to run at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());

        //跳转到认证页面
        webView.registerHandler("bridgeToCertificationPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the auth screen from the host activity; no reply is sent back through
                // function.
                Skip.openAuth(getActivity());
            }
        });
        //用浏览器打开H5传入的链接
        webView.registerHandler("bridgeOpenUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects data such as {"url": ...}. If it is not JSON or lacks url, the
                    // JSONException is printed and neither the intent nor the callback runs.
                    JSONObject jsonObject=new JSONObject(data);
                    String url=jsonObject.getString("url");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // Replies to the page with a fixed string once the view intent has been
                    // started.
                    function.onCallBack("aaa");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //预留接口，暂不处理
        webView.registerHandler("bridgeReload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });
        //H5 获取设备数据
        webView.registerHandler("bridgeDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reuses the object from requestUserStatus when present. The reply then carries
                // "data" (the sign) with token, IMEI and deviceName. Before any status response,
                // it holds only those three device fields.
                if (signData == null) {
                    signData = new JSONObject();
                }
                try {
                    signData.put("token",CoreData.getToken());
                    signData.put("IMEI", RCInfoUtils.getImei());
                    signData.put("deviceName", android.os.Build.MODEL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if a put threw, carrying whichever fields were added before the
                // exception.
                function.onCallBack(signData.toString());
            }
        });

        // The LoadingPage callback is what starts requestUserStatus, and the page URL is loaded
        // only once that request answers.
        loadingPage = LoadingPageUtils.createLoadingPage(getActivity(), new Notify() {
            @Override
            public void run() {
                requestUserStatus();
            }
        });


    }

    /**
     * 获取用户状态信息
     */
    private void requestUserStatus() {
        // A new client with 30-second connect and read timeouts is built on every call; the
        // interceptor added next applies to each request it sends.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor());
        builder.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                // Adds JSON content headers, the shop token, app version, phone model and device
                // number to the outgoing request.
                Request request = chain.request();
                Request newRequest = request.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json;responseformat=3")
                        .addHeader("X-Shop-Token", CoreData.getToken())
                        .addHeader("version", App.versionName)
                        .addHeader("phoneModel", Build.MODEL)
                        .addHeader("deviceNo", RCInfoUtils.getImei())
                        .build();
                return chain.proceed(newRequest);
            }
        });

        Request request = new Request.Builder()
                .get()
                .url(ConfigProvider.getBaseUrl() + "/api/v1.4/checkStatus/getUserStatusInfo")
                .build();

        // OkHttp runs these callbacks off the main thread, so UI work is posted with
        // runOnUiThread. A null activity means the fragment is detached, and the result is
        // dropped.
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPage.showEmptyError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, before the activity check; an
                // OkHttp body can be read only once.
                final String responseBody = response.body().string();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing "data" object makes getJSONObject throw, which is caught,
                            // so signData keeps its previous value and the page still loads.
                            JSONObject jsonObject = new JSONObject(responseBody).getJSONObject("data");
                            if (jsonObject != null) {
                                String data=jsonObject.getString("sign");
                                signData=new JSONObject();
                                signData.put("data",data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //加载网页
                        webView.loadUrl(url);
                        // Loading and hiding happen whether or not the sign was parsed, because
                        // they follow the try/catch.
                        loadingPage.hide();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Only results for fileChooserRequestCode are handled. A cancelled pick or a null intent
        // still delivers null, so the pending callback is released.
        if (requestCode == fileChooserRequestCode) {
            if (null == uploadMessage  && null == uploadMessageArray)
                return;
            if(uploadMessage != null && uploadMessageArray == null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            if(uploadMessage == null && uploadMessageArray != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                // The array form always receives a one-element array holding the picked Uri, or
                // null when nothing was picked.
                uploadMessageArray.onReceiveValue(new Uri[]{result});
                uploadMessageArray = null;
            }
        }
    }
}
