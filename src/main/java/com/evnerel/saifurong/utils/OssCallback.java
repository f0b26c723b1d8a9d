/*
 * Receives the outcome of an asynchronous operation: a T on success or a K on failure.
 */
package com.evnerel.saifurong.utils;

public interface OssCallback<T,K> {
    void onSuccess(T t);
    void onFailure(K k);
}
