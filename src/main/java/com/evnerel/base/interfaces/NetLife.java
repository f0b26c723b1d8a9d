/*
 * Switches a network-backed page between its error view and its content.
 */
package com.evnerel.base.interfaces;

/**
 * 网络加载页的状态：出错页或内容
 */
public interface NetLife {
    void showEmptyError();

    void hide();
}
