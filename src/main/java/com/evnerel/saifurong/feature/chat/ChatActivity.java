/*
 * Shows a web chat page in a WebView and feeds images into the page's file inputs. initViews finds
 * the WebView and has a ChatPresenter load data; the setUserInfo reply is ignored here, and
 * showChatPage sets up the WebView and loads the given URL. When the page opens a file chooser,
 * the activity starts a system image picker with request code 1 and keeps the WebView's callback
 * in a field. onActivityResult later answers that callback with the picked URI or with null.
 */
package com.evnerel.saifurong.feature.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

public class ChatActivity extends AppBaseActivity implements ChatContract.View {

    private WebView webView;
    /**
     * Single-slot array reused for every delivery; each pick overwrites index 0 before the array
     * is handed to the callback.
     */
    private Uri[] fileUris = new Uri[1];
    /**
     * Pending file-chooser callback from the WebView. onShowFileChooser sets it and
     * onActivityResult reads it once the picker returns.
     */
    private ValueCallback<Uri[]> fileCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews(View view) {
        webView = findViewById(R.id.wv_chat);
        //加载七鱼参数数据
        new ChatPresenter(this).loadQiyuData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void showChatPage(String chatUrl) {
        //设置WebView属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JavaScript
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setDefaultTextEncodingName("utf-8");//设置字符集
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link navigation is reloaded into this same WebView through loadUrl, and
                // returning true marks it as handled so WebView does not load it a second time
                // itself.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //拦截HTML图片选择按钮的系统默认文件选择器，改用自定义文件选择器实现
                openImagePicker();
                //记录回调
                fileCallback = filePathCallback;
                // Returning true claims the chooser request, so the stored callback must later
                // receive a value; onActivityResult supplies either the picked URI array or null.
                return true;
            }
        });
        webView.loadUrl(chatUrl);
    }

    @Override
    public void setUserInfo(String userIdMask, String userInfoJson) {
        //暂不处理七鱼用户信息
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // onActivityResult matches request code 1 to route the picked image back to the page.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //处理图片选择回调
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            fileUris[0] = uri;
            fileCallback.onReceiveValue(fileUris);
        } else {
            // Reached for a cancelled pick and for any other request code. Passing null ends the
            // pending chooser request without a file.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
        }
    }
}
