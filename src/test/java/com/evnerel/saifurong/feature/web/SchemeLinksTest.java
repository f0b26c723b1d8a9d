/*
 * Exercises scheme-link dispatch in two ways: from the home banner, using WebPagesTest.showBanner
 * and assertOpened, and by calling SchemeFilterActivity.handleUrl directly with a MainActivity as
 * its context. The link's values arrive in the opened screen's intent extras goodsId, selectBrands
 * and brandName. The last test opens a link from outside with no activity running, so
 * SchemeFilterActivity must start the target screen and finish itself.
 */
package com.evnerel.saifurong.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnerel.saifurong.SchemeFilterActivity;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.brand.detail.BrandDetailActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scheme links: the home banner's links and SchemeFilterActivity's, opened by the rules of their code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchemeLinksTest {

    /** The home banners' goodsDetail:// and brandDetail:// links open goods and brand detail with the link's values. */
    @Test
    public void bannerSchemesOpenGoodsAndBrandDetail() {
        AppDriver app = new AppDriver().login("13800138000", "a123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The settle lets the home banners load from the stub server before one is picked.
        app.settle(1500);

        // Banner 0 of the seed data carries the goods link for goods 13, and banner 1 the brand
        // link.
        WebPagesTest.showBanner(app, 0);
        app.step("tap:banner_home");
        assertEquals(13L, WebPagesTest.assertOpened(app, GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));

        WebPagesTest.showBanner(app, 1);
        app.step("tap:banner_home");
        Activity brand = WebPagesTest.assertOpened(app, BrandDetailActivity.class);
        // The brand id arrives as the long extra selectBrands and its name as the string extra
        // brandName.
        assertEquals(1L, brand.getIntent().getLongExtra("selectBrands", 0));
        assertEquals("花漾", brand.getIntent().getStringExtra("brandName"));
    }

    /** handleUrl: an unknown link falls to the web page; a link that doesn't parse opens nothing; a credit link needs login. */
    @Test
    public void handleUrlFallsToWebPageAndIgnoresBadLinks() {
        // Logged out here, so the credit link at the end must go to login.
        CoreData.logout();
        AppDriver app = new AppDriver();
        Activity main = app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        SchemeFilterActivity.handleUrl("https://mall.example/notice.html?id=3", main);
        // The URL already has a query, so "&from=app" is appended rather than "?from=app".
        assertEquals("https://mall.example/notice.html?id=3&from=app",
                ((WebViewActivity) WebPagesTest.assertOpened(app, WebViewActivity.class)).url);

        // "abc" does not parse as an id, and the brandDetail link carries only an id; neither
        // starts an activity.
        SchemeFilterActivity.handleUrl("goodsDetail://?id=abc", main);
        SchemeFilterActivity.handleUrl("brandDetail://?id=1", main);
        app.settle(500);
        // peekNextStartedActivity is null, so no start was even requested, and MainActivity stays
        // on top.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(MainActivity.class, app.current().getClass());

        // A credit link for a logged-out user opens LoginActivity instead of the bridge page.
        SchemeFilterActivity.handleUrl("https://cash.pay.example/borrow.html", main);
        WebPagesTest.assertOpened(app, LoginActivity.class);
    }

    /** An outside goodsDetail:// link starts SchemeFilterActivity, which opens the goods and closes itself. */
    @Test
    public void schemeFilterActivityDispatchesOutsideLink() {
        AppDriver app = new AppDriver();
        // The "open:" step delivers the link as an outside intent with no screen of the app
        // running.
        app.step("open:goodsDetail://?id=7");
        Activity goods = app.current();
        assertEquals(GoodsDetailActivity.class, goods.getClass());
        assertEquals(7L, goods.getIntent().getLongExtra("goodsId", 0));
        goods.finish();
        app.settle(300);
        // Once goods detail closes, nothing is left, so SchemeFilterActivity had already finished
        // itself.
        assertNull(app.current());
    }
}
