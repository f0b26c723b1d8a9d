/*
 * Callback that hands an authentication flow its single result to the caller.
 */
package com.evnerel.auth.base.interfaces;

/**
 * 认证结果回调
 */
public interface NotifyT<T> {
    void notifyT(T t);
}
