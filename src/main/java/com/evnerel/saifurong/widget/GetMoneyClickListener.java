/*
 * Declares a listener interface that has no methods.
 */
package com.evnerel.saifurong.widget;

public interface GetMoneyClickListener {
}
