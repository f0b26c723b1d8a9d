/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout, 1.x not served by any
 * registry): the layout as its listeners, headers and footers receive it. The app calls its members on
 * SmartRefreshLayout itself, so the interface names none.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
