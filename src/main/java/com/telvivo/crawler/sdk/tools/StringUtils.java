/*
 * Tests that a string is neither null nor zero-length; a string of spaces counts as not empty.
 */
package com.telvivo.crawler.sdk.tools;

public class StringUtils {

    /**
     * null 与空串为空
     */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
