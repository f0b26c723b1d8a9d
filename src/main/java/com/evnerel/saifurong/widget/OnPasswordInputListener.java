/*
 * Receives an entered pay password, as the MD5 hash supplied by PayPasswordInputSheetDialog.
 */
package com.evnerel.saifurong.widget;

/**
 * @description:输入支付密码
 **/
public interface OnPasswordInputListener {

    void onPasswordInput(String password);
}
