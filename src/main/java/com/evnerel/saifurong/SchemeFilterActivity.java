/*
 * Routes a link string to a page through Skip. The brandDetail and goodsDetail schemes open the
 * matching detail page using positional query values. Links on one fixed host and its subdomains
 * open the JS page, and any other link opens as a web page. The activity itself shows no UI: it
 * hands its launch data to handleUrl and finishes at once, whether or not a link was present.
 */
package com.evnerel.saifurong;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;

/**
 * 链接分发：brandDetail://?id=..&name=.. 打开品牌详情，goodsDetail://?id=.. 打开商品详情，
 * 其余链接按 BannerView 的规则打开 JS 页或网页。外部以 scheme 链接启动本页时，按同样的规则分发后关闭。
 */
public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            handleUrl(data.toString(), this);
        }
        // Always reached, so the activity never stays on screen.
        finish();
    }

    /**
     * Parameters are read by order, as BannerView reads them: brandDetail takes an integer id then
     * a name, goodsDetail an integer id. A link that does not parse opens nothing.
     */
    public static void handleUrl(String url, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Trimmed so that surrounding spaces do not make URI.create reject the link.
        String link = url.trim();
        try {
            // Any failure below ends in the catch and opens nothing, whether it is malformed
            // syntax, a missing parameter or a non-numeric id.
            URI uri = URI.create(link);
            String scheme = uri.getScheme();
            String[] params;
            // Without '&', the whole query, possibly null, becomes the single parameter; a null
            // first parameter then fails inside the detail branches and is caught.
            if (uri.getQuery() != null && uri.getQuery().contains("&")) {
                params = uri.getQuery().split("&");
            } else {
                params = new String[]{uri.getQuery()};
            }
            if ("brandDetail".equals(scheme)) {
                int brandId = Integer.parseInt(params[0].substring(params[0].indexOf("=") + 1));
                String brandName = params[1].substring(params[1].indexOf("=") + 1);
                Skip.startBrandDetail(activity, brandId, brandName);
            } else if ("goodsDetail".equals(scheme)) {
                int goodsId = Integer.parseInt(params[0].substring(params[0].indexOf("=") + 1));
                Skip.startGoodsDetail((Context) activity, goodsId);
            } else if (isTrustedHost(uri.getHost())) {
                Skip.openJsTest(activity, link);
            } else {
                Skip.openWebPage(activity, 0, link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isTrustedHost(String host) {
        if (host == null) {
            return false;
        }
        // Lowercased with Locale.ROOT, so neither the host's letter case nor the device language
        // can change the match.
        String h = host.toLowerCase(Locale.ROOT);
        // Accepts the exact host or any subdomain; the leading dot in the suffix keeps a host that
        // merely ends with the same characters, without a dot boundary, from matching.
        return h.equals("cash.pay.example") || h.endsWith(".cash.pay.example");
    }
}
