/*
 * Empty marker interface with no methods, implemented by TTsInit.
 */
package com.telvivo.crawler.sdk;

public interface ActivityLifecycleCallbacks {
}
