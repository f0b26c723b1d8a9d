/*
 * Wraps one boolean flag read through isPasswordEmpty; it reads false until set.
 */
package com.evnerel.saifurong.data.entity;

/**
 * 是否存在密码
 */
public class PasswordEmptyBean {

    private boolean passwordEmpty;

    public void setPasswordEmpty(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
    }

    public boolean isPasswordEmpty() {
        return passwordEmpty;
    }
}
