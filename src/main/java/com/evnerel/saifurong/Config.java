/*
 * Constant page addresses opened inside the app, plus the local folder for downloaded APK files.
 * Entries that end in a query parameter followed by '=' are prefixes, to which the caller appends
 * a token or goods id.
 */
package com.evnerel.saifurong;

import android.os.Environment;

/**
 * 应用内 H5 页面地址及下载路径
 */
public class Config {

    public static final String luckyDrawUrl = "https://mall.example/luckyDraw/index.html";

    public static final String DRAW_RECORD_URL = "https://mall.example/luckyDraw/integral.html?token=";

    public static final String LOTTERY_RECORD_URL = "https://mall.example/luckyDraw/record.html?token=";

    public static final String shareUrl = "https://mall.example/share/goods.html?id=";

    public static final String CONTACT_US_URL = "https://mall.example/specialActivities/contactUs.html";

    public static final String AFTER_SALE_URL = "https://mall.example/specialActivities/afterSale.html";

    public static final String SHARE_LINK_URL = "https://mall.example/redPacket/shareLinks.html?token=";

    public static final String distributionUrl = "https://mall.example/distribution/";

    public static final String customerServiceUrl = "https://mall.example/customerService/";

    /**
     * Computed once when the class loads, from the external storage root, with a trailing slash so
     * a file name can be appended directly.
     */
    public static final String apkDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/";
}
