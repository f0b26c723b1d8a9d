/*
 * Declares an empty class with no fields or methods.
 */
package com.evnerel.saifurong.feature.order;

public class OrderType {
}
