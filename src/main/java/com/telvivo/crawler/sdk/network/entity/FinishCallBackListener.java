/*
 * Receives the code that GxbCrawlerSdk.logout passes after closing all activities.
 */
package com.telvivo.crawler.sdk.network.entity;

public interface FinishCallBackListener {

    public void finish(int code);
}
