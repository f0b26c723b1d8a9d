/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (com.scwang.smartrefresh.layout, 1.x not served by any
 * registry): the handle a header or footer gets in onInitialized. The app's headers and footers call nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares none of the library's methods, such as getRefreshLayout and moveSpinner.
 */
public interface RefreshKernel {
}
