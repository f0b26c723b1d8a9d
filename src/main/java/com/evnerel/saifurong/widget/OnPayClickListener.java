/*
 * Receives the PayParameter when the pay button is pressed for a non-credit channel.
 */
package com.evnerel.saifurong.widget;

import com.evnerel.saifurong.data.entity.PayParameter;

public interface OnPayClickListener {

    void onPayClick(PayParameter parameter);
}
