/*
 * Hosts a web page in a WebView from the com.tencent.smtt SDK that is built in code and placed in
 * a container, loading the routed url with a from=app parameter appended. The page drives native
 * screens through the Popularize bridge, which JavaScript sees as "promotion". Bridge calls that
 * change the title bar post ViewChangeEvents, and these come back through EventBus on the main
 * thread only while the activity is resumed. For the distribution page the presenter is also asked
 * for a link keyed by the current user id. Back presses walk the page history before the activity
 * is left.
 */
package com.evnerel.saifurong.feature.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.event.ViewChangeEvent;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;
import com.evnerel.saifurong.widget.CommonDialog;
import com.evnerel.saifurong.widget.ShareSheetDialog;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/push/Web")
public class WebViewActivity extends AppBaseActivity implements View.OnClickListener, WebViewContract.View {

    /**
     * Filled from the "url" intent extra by ARouter injection; initViews then rewrites it by
     * appending from=app.
     */
    @Autowired
    public String url;

    private WebView webView;
    private LinearLayout webContainer;
    private RelativeLayout rlTitleBar;
    private TextView tvTitle;
    /**
     * Time in ms of the last link navigation let through by shouldOverrideUrlLoading; the starting
     * value 0 lets the first one through.
     */
    private long lastClickTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so ViewChangeEvents posted while the
        // activity is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // 先清空并从父容器中移除WebView
        webView.removeAllViews();
        webContainer.removeView(webView);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result reloads the page, whatever its request or result code, e.g. on
        // return from login or authentication screens opened through the bridge.
        webView.reload();
    }

    @Override
    protected int getLayoutId() {
        // Injection sets url from the intent here; initViews reads url, so it must already be
        // filled when initViews runs.
        ARouter.getInstance().inject(this);
        return R.layout.activity_web_view;
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (newIntent != null) {
            // A missing extra reads as -100; only type 0 is acted on, reloading the lucky draw
            // page with the current user id and token as query parameters. webView must already
            // exist, so initViews has to have run.
            int type = newIntent.getIntExtra(Skip.TYPE, -100);
            if (type == 0) {
                String url = Config.luckyDrawUrl + "?uid=" + CoreData.getId() + "&token=" + CoreData.getToken();
                webView.loadUrl(url);
                // Logs only the base address, without the id and token.
                Log.d("WebView", "loadUrl: " + Config.luckyDrawUrl);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View container) {
        webContainer = findViewById(R.id.ll_webview_container);
        rlTitleBar = findViewById(R.id.rl_webview_title_bar);
        ImageView ivBack = findViewById(R.id.iv_webview_back);
        tvTitle = findViewById(R.id.tv_webview_title);

        // Built with the application context, so the WebView itself holds no reference to this
        // activity.
        webView = new WebView(getApplicationContext());

        ivBack.setOnClickListener(this);

        // 动态创建并添加将WebView实例
        webContainer.addView(webView, -1, -1);
        // The view added just above fills the container, since -1 is MATCH_PARENT for both sides;
        // JavaScript has to be on for the promotion bridge calls to run.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler webviewclient, SslError sslerror) {
                // Any certificate error cancels the load rather than proceeding.
                webviewclient.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url_new) {
                // 防重复点击
                if(System.currentTimeMillis() - lastClickTime > 500){
                    // A link that comes less than 500 ms after the last accepted one skips this
                    // explicit load; e.g. links at t=1000 and t=1300 ms give only one loadUrl
                    // call.
                    lastClickTime = System.currentTimeMillis();
                    view.loadUrl(url_new);
                }
                // Returning false in both cases leaves the navigation to the WebView itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Page JavaScript reaches the Popularize methods as window.promotion, e.g.
        // promotion.share().
        webView.addJavascriptInterface(new Popularize(), "promotion");
        if (TextUtils.isEmpty(Uri.parse(url).getQuery())) { // URL后面没有参数
            url = url.concat("?from=app");
        } else {
            url = url.concat("&from=app");
        }
        // The checks run on the url after from=app was added, and only the first matching branch
        // applies, so their order matters.
        if (url.contains(Config.distributionUrl)) {
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The presenter's answer comes back through showUrl.
            new WebViewPresenter(this).loadH5Url(CoreData.getId());
        } else if (url.contains(Config.customerServiceUrl)) {
            rlTitleBar.setVisibility(View.VISIBLE);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        } else if (url.contains("protocol")) {
            rlTitleBar.setVisibility(View.VISIBLE);
        }
        //加载需要显示的网页
        webView.loadUrl(url);
        // Splitting on "?" logs the address without its query string.
        Log.d("WebView", "loadUrl: " + url.split("\\?")[0]);
    }

    private void showShareDialog() {
        // The share card uses app string resources and a logo drawable; the mini program path
        // carries the current user id as userId.
        NewShareDialog dialog = new NewShareDialog(this);
        dialog.setShareContent(getString(R.string.share_title), getString(R.string.share_desc), "", null);
        dialog.setLogoResId(R.drawable.bg_share_invite);
        dialog.setMiniProgramParams("userid_" + CoreData.getId(), "pages/index/index", "pages/index/index?userId=" + CoreData.getId());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_webview_back) {
            // Routed through onBackPressed, so the header back button also steps back through page
            // history first.
            onBackPressed();
        }
    }

    @Override
    public void showUrl(String url) {

    }

    @Override
    public void onBackPressed() {
        //捕捉回退键事件，使之不触发销毁Activity动作，而是执行后退动作
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewChangeEvent(ViewChangeEvent event) {
        String action = event.getAction();
        switch (action) {
            case "showTitleBar":
                // Shows the bar with the name supplied by the page as its title.
                rlTitleBar.setVisibility(View.VISIBLE);
                tvTitle.setText(event.getExtra());
                break;
            case "hideTitleBar":
                rlTitleBar.setVisibility(View.GONE);
                break;
        }
    }

    public class Popularize {

        // 分享
        @JavascriptInterface
        public void share() {
            showShareDialog();
        }

        // 回到我的
        @JavascriptInterface
        public void backToMine() {
            // Same effect as back(): the activity finishes and the previous screen shows.
            finish();
        }

        // 跳转认证页面
        @JavascriptInterface
        public void certificationPage() {
            Skip.openAuth(WebViewActivity.this);
        }

        // 回退
        @JavascriptInterface
        public void back() {
            finish();
        }

        // 在线客服
        @JavascriptInterface
        public void onlineService() {
            QiyuUtil.openCustomerService(WebViewActivity.this);
        }

        // 电话客服
        @JavascriptInterface
        public void callPhone() {
            // The dialog shows the service number; its right button opens the dialer with the
            // number filled in through ACTION_DIAL, which does not place the call itself.
            new CommonDialog.Builder(WebViewActivity.this)
                    .setContent("000-00000000")
                    .setRightButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(Intent.ACTION_DIAL);
                            final Uri data = Uri.parse("tel:" + "000-00000000");
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }).setLeftButton(R.string.common_cancel, null)
                    .setCancelable(true)
                    .show();
        }

        // 跳转商品详情
        @JavascriptInterface
        public void toGoodsDetail(int goodsId) {
            // The page passes an int goods id.
            Skip.startGoodsDetail(WebViewActivity.this, goodsId);
        }

        // 跳转品牌详情
        @JavascriptInterface
        public void toBrandDetail(long brand_id, String brand_name) {
            Skip.startBrandDetail(WebViewActivity.this, brand_id, brand_name);
        }

        // 显示标题栏
        @JavascriptInterface
        public void showTitleBar(String name) {
            // Posted rather than applied here so that onViewChangeEvent makes the view change on
            // the main thread.
            EventBus.getDefault().post(new ViewChangeEvent("showTitleBar", name));
        }

        // 隐藏标题栏
        @JavascriptInterface
        public void hideTitleBar() {
            EventBus.getDefault().post(new ViewChangeEvent("hideTitleBar", null));
        }

        // 跳转领券中心
        @JavascriptInterface
        public void toGetCouponCenter() {
            Skip.startCouponCenter(WebViewActivity.this);
        }

        // 立即使用
        @JavascriptInterface
        public void useCoupon(String json) {
            try {
                // couponType is required; categoryId is also required for type 1 and goodId for
                // type 3. A missing field or malformed text throws JSONException, which is printed
                // and otherwise ignored.
                JSONObject jsonObject = new JSONObject(json);
                // Navigation starts from whichever activity App reports on top, which need not be
                // this one.
                Activity topActivity = App.getInstance().getTopActivity();
                int couponType = jsonObject.getInt("couponType"); // couponType   0-平台通用 1-分类 2-品牌 3-商品
                if (couponType == 0) { // 平台通用
                    Skip.startMainActivity(topActivity);
                } else if (couponType == 1) { // 分类
                    long categoryId = jsonObject.getLong("categoryId");
                    // Opens the category screen for categoryId with an empty name and 0 as its
                    // last argument.
                    Skip.startCategoryDetail(topActivity, "", categoryId, 0);
                } else if (couponType == 2) { // 品牌
                    // 未做
                } else if (couponType == 3) { // 商品
                    long goodId = jsonObject.getLong("goodId");
                    Skip.startGoodsDetail(topActivity, goodId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 选择地址
        @JavascriptInterface
        public void chooseAddress(int isSelect) {
            Activity topActivity = App.getInstance().getTopActivity();
            // The page's isSelect flag is passed through unchanged, with 0L as the second
            // argument.
            Skip.startSelectAddress(topActivity, 0L, isSelect);
        }

        // 幸运抽奖分享
        @JavascriptInterface
        public void luckyDrawShare() {
            ShareSheetDialog dialog = new ShareSheetDialog(WebViewActivity.this);
            // The shared link is the lucky draw page with pid set to the current user id.
            dialog.setUrl(Config.luckyDrawUrl + "?pid=" + CoreData.getId());
            dialog.setTitle("[有人@你]助我抽取高额奖励，快来帮我点一下~");
            dialog.setDescription("[我正在参加示例商城抽奖，你也可以免费抽哦。");
            dialog.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            dialog.show();
        }

        // 跳转登录
        @JavascriptInterface
        public void needLogin() {
            Activity topActivity = App.getInstance().getTopActivity();
            // Opens login from the top activity, passing 0 as its second argument.
            Skip.startLoginAndReturn(topActivity, 0);
        }
    }
}
