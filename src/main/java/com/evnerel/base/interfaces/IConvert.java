/*
 * Single-method conversion from one type to another, so it can be written as a lambda.
 */
package com.evnerel.base.interfaces;

/**
 * 把 T 转换成 K
 */
public interface IConvert<T, K> {
    K convert(T t);
}
