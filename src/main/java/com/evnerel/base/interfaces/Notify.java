/*
 * Parameterless callback, usable as a lambda wherever a plain action is needed.
 */
package com.evnerel.base.interfaces;

/**
 * 无参回调
 */
public interface Notify {
    void run();
}
