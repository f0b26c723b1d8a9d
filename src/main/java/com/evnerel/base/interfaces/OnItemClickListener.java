/*
 * Receives the clicked list item together with its adapter-supplied tag string.
 */
package com.evnerel.base.interfaces;

/**
 * 列表条目点击，tag 为适配器 getItemTag 返回的标记
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, String tag);
}
