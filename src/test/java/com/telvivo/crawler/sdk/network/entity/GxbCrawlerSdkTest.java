/*
 * Three Robolectric tests call GxbCrawlerSdk.INSTANCE.auth from a bare Activity and check what
 * follows. For the two refusals they check the latest toast and that no activity was started. For
 * a valid call they check the target class, the URL extra's prefix and query pairs, and the token
 * GXBApi keeps. The third test then calls auth again, builds SDKHomeActivity from that second
 * intent, and feeds a logout URL to its WebView client to check the listener's code and the
 * activity's finish.
 */
package com.telvivo.crawler.sdk.network.entity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telvivo.crawler.sdk.activity.SDKHomeActivity;
import com.telvivo.crawler.sdk.tools.GXBApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GxbCrawlerSdk.auth refuses an empty token or map with its toast and starts nothing; otherwise it opens
 * SDKHomeActivity with the URL it builds, and SDKHomeActivity loads that URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GxbCrawlerSdkTest {

    /**
     * A listener for tests that never look at the finish code.
     */
    private final FinishCallBackListener ignore = new FinishCallBackListener() {
        @Override
        public void finish(int code) {
        }
    };

    @Test
    public void emptyTokenIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "1");

        GxbCrawlerSdk.INSTANCE.auth(activity, "", map, ignore);

        // The tests compare the SDK's exact toast text, so changing that message breaks both
        // refusal tests.
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyMapIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GxbCrawlerSdk.INSTANCE.auth(activity, "token-1", new HashMap<String, String>(), ignore);

        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void validCallOpensTheHomePageWithTheBuiltUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "1");

        GxbCrawlerSdk.INSTANCE.auth(activity, "token-1", map, ignore);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SDKHomeActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra(ConstantUtils.AGENT_AUTH_URL);
        // Each pair is matched with a trailing '&', so these pass only if the builder ends every
        // pair, the last included, with '&', as in
        // "URL?a=1&token=token-1&device=android&isNative=true&"; the order of the pairs is not
        // checked.
        assertTrue(url, url.startsWith(GXBApi.INSTANCE.URL + "?"));
        assertTrue(url, url.contains("a=1&"));
        assertTrue(url, url.contains("token=token-1&"));
        assertTrue(url, url.contains("device=android&"));
        assertTrue(url, url.contains("isNative=true&"));
        assertEquals("token-1", GXBApi.INSTANCE.getToken());

        // The home page loads that URL, and the page's logout ends the flow through the listener.
        final int[] finished = {Integer.MIN_VALUE};
        // getNextStartedActivity consumed the first intent, so auth is called again for a fresh
        // one. The one-element array lets the listener record the code, and MIN_VALUE shows it was
        // never called.
        GxbCrawlerSdk.INSTANCE.auth(activity, "token-1", map, new FinishCallBackListener() {
            @Override
            public void finish(int code) {
                finished[0] = code;
            }
        });
        Intent again = shadowOf(activity).getNextStartedActivity();
        // setup runs create, start and resume, so the page has already asked the WebView to load
        // the URL.
        SDKHomeActivity home = Robolectric.buildActivity(SDKHomeActivity.class, again).setup().get();
        android.webkit.WebView webView = home.findViewById(com.telvivo.crawler.sdk.R.id.custom_webview);
        assertEquals(again.getStringExtra(ConstantUtils.AGENT_AUTH_URL), shadowOf(webView).getLastLoadedUrl());
        // The client is called directly, as the WebView would call it on navigation; code=1 in the
        // URL must arrive at the listener as 1.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "native://logout?code=1");
        assertEquals(1, finished[0]);
        assertTrue(home.isFinishing());
    }
}
