/*
 * Every field is read-only through this class.
 */
package com.evnerel.saifurong.data.entity;

/**
 * What a successful login returns: the session token, the user, and whether the account has no
 * login password yet.
 */
public class LoginResult {

    private String token;
    private UserInfo userInfo;
    /**
     * A primitive boolean, so a missing value reads as false, the same as an account that already
     * has a password.
     */
    private boolean passwordEmpty;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isPasswordEmpty() {
        return passwordEmpty;
    }
}
