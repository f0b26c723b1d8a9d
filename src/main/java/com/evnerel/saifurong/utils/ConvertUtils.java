/*
 * Turns values into text for display, so that a null shows as blank.
 */
package com.evnerel.saifurong.utils;

/**
 * Turns values into text for display.
 */
public class ConvertUtils {

    /**
     * The text itself, or an empty string for null.
     */
    public static String toText(String text) {
        return text == null ? "" : text;
    }
}
