/*
 * Drives the web pages in WebViewActivity and the JS-bridge page in JSTestActivity. AppDriver's
 * "js:" and "bridge:" steps stand in for the page's own calls, and the tests check which screen
 * opens and with which extras. Three helpers are shared with SchemeLinksTest: showBanner moves the
 * home banner to a chosen item, systemWebView reaches the Android WebView inside the
 * com.tencent.smtt.sdk wrapper so Robolectric's shadow can report loaded URLs, and assertOpened
 * checks the top screen and then finishes it to return to the screen before.
 */
package com.evnerel.saifurong.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.SchemeFilterActivity;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.address.select.SelectAddressActivity;
import com.evnerel.saifurong.feature.auth.AuthActivity;
import com.evnerel.saifurong.feature.brand.detail.BrandDetailActivity;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponCenterActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.jsfragment.JSTestActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.view.banner.AutoScrollViewPager;
import com.evnerel.saifurong.view.banner.BannerAdapter;
import com.evnerel.saifurong.view.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** The web pages (WebViewActivity and its "promotion" interface) and the JS-bridge page (JSTestActivity / JSFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPagesTest {

    /** The home banner's promotion link opens the web page; each call the page makes opens what the interface's code says. */
    @Test
    public void promotionBannerOpensWebPageWhoseCallsOpenTheirScreens() {
        AppDriver app = new AppDriver().login("13800138000", "a123456");
        app.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        app.settle(1500);
        // Banner 2 of the seed data carries the promotion link.
        showBanner(app, 2);
        app.step("tap:banner_home");
        WebViewActivity web = (WebViewActivity) app.current();
        // The loaded URL gains "?from=app", as it does for links opened by push.
        assertEquals(ShopServer.get().url() + "pages/promo.html?from=app", shadowOf(systemWebView(web)).getLastLoadedUrl());
        // showTitleBar takes the title as its argument and shows it in the title bar.
        app.step("js:showTitleBar=活动");
        assertTrue(app.visibleText(), app.visibleText().contains("活动"));
        app.step("js:hideTitleBar");
        // hideTitleBar sets the whole title bar to GONE, not only the text.
        assertEquals(View.GONE, web.findViewById(R.id.rl_webview_title_bar).getVisibility());

        app.step("js:toGoodsDetail=13");
        assertEquals(13L, assertOpened(app, GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));
        app.step("js:toBrandDetail=1,花漾");
        assertEquals(1L, assertOpened(app, BrandDetailActivity.class).getIntent().getLongExtra("selectBrands", 0));
        app.step("js:toGetCouponCenter");
        assertOpened(app, CouponCenterActivity.class);
        // couponType 3 opens goods detail with goodId as goodsId.
        app.step("js:useCoupon={\"couponType\":3,\"goodId\":13}");
        assertEquals(13L, assertOpened(app, GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));
        // couponType 1 opens category detail with categoryId as the long extra rootCategoryId.
        app.step("js:useCoupon={\"couponType\":1,\"categoryId\":2}");
        assertEquals(2L, assertOpened(app, CategoryDetailActivity.class).getIntent().getLongExtra("rootCategoryId", 0));
        // chooseAddress passes its argument to address selection as the int extra lotteryRecordId.
        app.step("js:chooseAddress=1");
        assertEquals(1, assertOpened(app, SelectAddressActivity.class).getIntent().getIntExtra("lotteryRecordId", 0));

        // share opens a dialog over the page; back closes it so the later steps act on the page.
        app.step("js:share");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.step("back");

        // The page's back call finishes the web page and returns to MainActivity.
        app.step("js:back");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /** A page that needs login sends a logged-out user to login and, logged in, reloads as the lucky draw; a platform-wide coupon goes home. */
    @Test
    public void needLoginOpensLoginAndGeneralCouponGoesHome() {
        CoreData.logout();
        AppDriver app = new AppDriver();
        app.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        // The help page opens from the stub server while logged out, so needLogin has a reason to
        // send the user to login.
        Skip.openWebPage(app.current(), 0, ShopServer.get().url() + "pages/help.html");
        app.settle(800);
        WebViewActivity web = (WebViewActivity) app.current();
        // needLogin leaves the web page underneath LoginActivity; the same WebViewActivity
        // instance is checked after login.
        app.step("js:needLogin");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.step("click:tv_login_account_login");
        app.step("type:et_account_login_phone=13800138000");
        app.step("type:et_account_login_pwd=a123456");
        app.step("click:btn_account_login_login");
        // The settle lets the login request finish and the login screen close.
        app.settle(1500);
        assertEquals(WebViewActivity.class, app.current().getClass());
        // After login the same page reloads as the lucky-draw URL with the seed user's id 1 and
        // the token the login just stored.
        assertEquals(com.evnerel.saifurong.Config.luckyDrawUrl + "?uid=1&token=" + CoreData.getToken(),
                shadowOf(systemWebView(web)).getLastLoadedUrl());
        // couponType 0, a coupon for the whole platform, returns to MainActivity.
        app.step("js:useCoupon={\"couponType\":0}");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /** A credit link opens the JS-bridge page: it loads after the user's status came from the shop; its handlers answer. */
    @Test
    public void creditLinkOpensBridgePageWhoseHandlersAnswer() {
        // The second seed user signs in here.
        AppDriver app = new AppDriver().login("13900139000", "b123456");
        app.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        SchemeFilterActivity.handleUrl("https://cash.pay.example/borrow.html", app.current());
        // The bridge page loads only after the user's status comes back from the shop, so the
        // settle must cover that request as well.
        app.settle(1500);
        assertEquals(JSTestActivity.class, app.current().getClass());
        WebView bridge = app.current().findViewById(R.id.bridge);
        assertEquals("https://cash.pay.example/borrow.html", shadowOf(bridge).getLastLoadedUrl());

        app.step("bridge:bridgeDeviceInfo");
        // Handlers answer by evaluating JavaScript on the bridge; the answer carries the handler's
        // name and the current token.
        String answer = shadowOf(bridge).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("bridgeDeviceInfo") && answer.contains(CoreData.getToken()));

        // bridgeOpenUrl hands the URL to an outside app as ACTION_VIEW, which is read back through
        // AppDriver.outside().
        app.step("bridge:bridgeOpenUrl={\"url\":\"https://example.com/\"}");
        Intent browser = app.outside();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());

        // The certification handler opens AuthActivity.
        app.step("bridge:bridgeToCertificationPage");
        assertOpened(app, AuthActivity.class);
    }

    /**
     * Shows the banner item at index among the real banners, without animation.
     */
    static void showBanner(AppDriver app, int index) {
        AutoScrollViewPager pager = (AutoScrollViewPager) ((ViewGroup) app.find("banner_home")).getChildAt(0);
        // Stops the auto-scroll, so the chosen item is still the current one when it is tapped.
        pager.stopScroll(); // the user's finger holds the banner still
        int count = ((BannerAdapter) pager.getAdapter()).getRealCount();
        int item = pager.getCurrentItem();
        // The looping adapter makes the current item large; subtracting item % count lands on the
        // start of the current cycle and index picks the real banner. With 3 banners, item 301 and
        // index 2, the pager goes to 300 + 2 = 302.
        pager.setCurrentItem(item - item % count + index, false);
        app.settle(300);
        assertTrue(app.find("banner_home") instanceof BannerView);
    }

    static WebView systemWebView(WebViewActivity web) {
        ViewGroup container = web.findViewById(R.id.ll_webview_container);
        // The container's first child is the com.tencent.smtt.sdk WebView; its getView() is cast
        // to the Android WebView that Robolectric shadows.
        return (WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    /** The screen on top is of that class; closes it, back to the screen before. */
    static Activity assertOpened(AppDriver app, Class<? extends Activity> screen) {
        // The settle lets the start requested by the previous step complete before the top screen
        // is read.
        app.settle(800);
        Activity top = app.current();
        assertEquals(screen, top.getClass());
        top.finish();
        app.settle(500);
        return top;
    }
}
