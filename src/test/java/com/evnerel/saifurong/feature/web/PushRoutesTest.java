package com.evnerel.saifurong.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.order.detail.OrderDetailActivity;
import com.evnerel.saifurong.feature.salecenter.RefundDetailActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The push routes (ARouter /push/*) and MainActivity's customer-service notification extra. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushRoutesTest {
    /**
     * Key of the intent extra that MainActivity checks to open customer service; the tests put
     * "msg" as its value.
     */
    private static final String SERVICE_EXTRA = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";

    /** Each /push/* route opens its screen with its extra, as a push notification's tap opens it through ARouter. */
    @Test
    public void eachPushRouteOpensItsScreenWithItsExtra() {
        AppDriver app = new AppDriver().login("13800138000", "a123456");
        // MainActivity runs first so every routed screen opens above it and finishing that screen
        // returns to it.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        app.step("push:/push/GoodDetail?goodsId=13");
        // The route's goodsId text reaches the activity's field as the long 13.
        assertEquals(13L, ((GoodsDetailActivity) opened(app, GoodsDetailActivity.class)).goodsId);

        app.step("push:/push/OrderDetail?orderId=2");
        assertEquals(2, ((OrderDetailActivity) opened(app, OrderDetailActivity.class)).orderId);

        app.step("push:/push/refundDetail?asOrderId=4");
        assertEquals(4, ((RefundDetailActivity) opened(app, RefundDetailActivity.class)).asOrderId);

        // The page is served by the stub server, so the route carries a reachable address.
        String page = ShopServer.get().url() + "pages/notice.html";
        app.step("push:/push/Web?url=" + page);
        // A URL with no query gets "?from=app" appended before the page loads it.
        assertEquals(page + "?from=app", ((WebViewActivity) opened(app, WebViewActivity.class)).url);

        // Home opens no new screen; MainActivity stays on top showing its home tab.
        app.step("push:/push/Home");
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("首页"));
    }

    /** The customer-service notification opens customer service for a logged-in user, login first for a logged-out one. */
    @Test
    public void customerServiceNotificationOpensServiceOrLoginFirst() {
        AppDriver app = new AppDriver().login("13800138000", "a123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(SERVICE_EXTRA, "msg"));
        app.settle(1000);
        // The last source recorded by Unicorn carries MainActivity's class name, so the service
        // was opened from MainActivity while it stays on top.
        assertEquals(MainActivity.class.getName(), Unicorn.getLastSource().uri);
        assertEquals(MainActivity.class, app.current().getClass());

        CoreData.logout();
        // A new driver after logout keeps the logged-in run's screens out of the second check.
        AppDriver out = new AppDriver();
        out.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(SERVICE_EXTRA, "msg"));
        out.settle(500);
        assertEquals(LoginActivity.class, out.current().getClass());
    }

    /**
     * Returns the finished activity, whose public fields can still be read after finish().
     */
    private static Activity opened(AppDriver app, Class<? extends Activity> screen) {
        Activity top = app.current();
        assertEquals(screen, top.getClass());
        top.finish();
        app.settle(300);
        return top;
    }
}
