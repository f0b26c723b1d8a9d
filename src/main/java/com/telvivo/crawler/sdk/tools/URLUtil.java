/*
 * Cuts a URL's host down to its last two labels.
 */
package com.telvivo.crawler.sdk.tools;

import java.net.URL;

public class URLUtil {

    /**
     * 地址的主域名，如 https://a.b.example.com/x 得到 example.com；IP 或只有一级的主机名原样返回
     */
    public static String getDomain(URL url) {
        String host = url.getHost();
        if (host.matches("[0-9.]+") || host.indexOf('.') < 0) {
            return host;
        }
        // Only the last two labels are kept, so a host such as shop.example.co.uk gives co.uk.
        String[] parts = host.split("\\.");
        return parts[parts.length - 2] + "." + parts[parts.length - 1];
    }
}
