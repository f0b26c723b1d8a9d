/*
 * Declares an empty class with no fields or methods.
 */
package com.evnerel.saifurong.utils.wx;

public class WXUtils {

}
