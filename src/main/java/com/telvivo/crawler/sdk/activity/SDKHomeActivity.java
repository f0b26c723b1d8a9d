package com.telvivo.crawler.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvivo.crawler.sdk.R;
import com.telvivo.crawler.sdk.network.entity.ConstantUtils;
import com.telvivo.crawler.sdk.network.entity.GxbCrawlerSdk;
import com.telvivo.crawler.sdk.tools.GXBApi;

/**
 * SDK 首页：在网页里完成授权。网页以 native://logout?code=N 结束授权（N 交给 FinishCallBackListener），
 * native://exit 与返回键退出视为取消（-1）。
 */
public class SDKHomeActivity extends Activity {

    private WebView webView;
    private View maskLayout;
    private TextView maskText;
    private TextView titleView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_gxb_activity_sdk_home);
        // Registered so that GXBApi.closeAllActivity can finish this page.
        GXBApi.INSTANCE.addActivity(this);

        webView = (WebView) findViewById(R.id.custom_webview);
        maskLayout = findViewById(R.id.mask_layout);
        maskText = (TextView) findViewById(R.id.mask_text);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ibtn_operation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the address itself.
                return handleNativeUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error covers the page with the mask and error text until the page sends
                // a hide-mask call.
                showMask(getString(R.string.cordova_load_error));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });

        String url = getIntent().getStringExtra(ConstantUtils.AGENT_AUTH_URL);
        // Without the extra, the WebView stays blank and the page still opens.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Answers the page's native:// calls; any other address loads in the page.
     */
    private boolean handleNativeUrl(String url) {
        if (url == null || !url.startsWith("native://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (url.startsWith(ConstantUtils.URL_FILTER_LOGOUT)) {
            int code = 0;
            try {
                code = Integer.parseInt(uri.getQueryParameter("code"));
            } catch (Exception e) {
                // A missing or bad code ends the flow as a failure (0).
            }
            GxbCrawlerSdk.INSTANCE.logout(code);
        } else if (url.startsWith(ConstantUtils.URL_FILTER_EXIT)) {
            GxbCrawlerSdk.INSTANCE.logout(-1);
        } else if (url.startsWith(ConstantUtils.URL_FILTER_OPENURL)) {
            String target = uri.getQueryParameter("url");
            // Loads in this same WebView, so the target joins the back history.
            if (target != null) webView.loadUrl(target);
        } else if (url.startsWith(ConstantUtils.URL_FILTER_SHOW_MASK)) {
            String text = uri.getQueryParameter("text");
            // Falls back to the loading string when the page gives no text.
            showMask(text != null ? text : getString(R.string.loading_text));
        } else if (url.startsWith(ConstantUtils.URL_FILTER_HIDE_MASK)) {
            maskLayout.setVisibility(View.GONE);
        }
        return true;
    }

    private void showMask(String text) {
        maskText.setText(text);
        maskLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Back walks the page history first; only on the first page does it end the flow with
            // -1.
            webView.goBack();
        } else {
            GxbCrawlerSdk.INSTANCE.logout(-1);
        }
    }

    @Override
    protected void onDestroy() {
        GXBApi.INSTANCE.removeActivity(this);
        webView.destroy();
        super.onDestroy();
    }
}
