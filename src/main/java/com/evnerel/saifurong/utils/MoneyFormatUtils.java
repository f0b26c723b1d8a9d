/*
 * Declares an empty class with no fields or methods.
 */
package com.evnerel.saifurong.utils;

public class MoneyFormatUtils {
}
