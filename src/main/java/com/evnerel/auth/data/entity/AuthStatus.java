/*
 * Outcomes that one authentication run can report through a NotifyT<AuthStatus> callback.
 */
package com.evnerel.auth.data.entity;

/**
 * 一次认证流程的结果
 */
public enum AuthStatus {
    AUTH_SUCCESS,
    AUTH_FAIL,
    AUTH_UNKNOW,
    AUTH_CANCEL,
    AUTHING
}
