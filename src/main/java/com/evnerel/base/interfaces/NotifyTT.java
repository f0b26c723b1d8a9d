/*
 * Two-argument callback that passes a pair of values to a listener.
 */
package com.evnerel.base.interfaces;

/**
 * 带两个参数的回调
 */
public interface NotifyTT<T, K> {
    void notifyTT(T t, K k);
}
