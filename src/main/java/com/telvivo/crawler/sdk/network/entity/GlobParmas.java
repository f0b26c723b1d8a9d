/*
 * Process-wide static state; GxbCrawlerSdk.init writes params here and replaces any earlier value
 * for every reader.
 */
package com.telvivo.crawler.sdk.network.entity;

public class GlobParmas {
    public static GxbParams params;  //参数
    public static long screenAt;
    public static long startAt; //开始时间
    public static long uploadAt; //最后上传时间;

    public static boolean isFinish;

    public static boolean isBack;
    public static boolean isHideViewF;
    public static boolean isHideView;
}
