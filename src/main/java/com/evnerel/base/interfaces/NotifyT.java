/*
 * One-argument callback for the base module, separate from the auth module's own.
 */
package com.evnerel.base.interfaces;

/**
 * 带一个参数的回调
 */
public interface NotifyT<T> {
    void notifyT(T t);
}
