/*
 * Holds one map of string keys to string values; getDomains returns that map itself.
 */
package com.telvivo.crawler.sdk.cordova.widget;

import java.util.Map;

/**
 * 主域名到写 cookie 时所用域名的映射
 */
public class DomainMap {

    private Map<String, String> domains;

    public Map<String, String> getDomains() {
        return domains;
    }
}
