/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout, 1.x not served by any
 * registry; the served 2.x is AndroidX under another package): the states the stand-in layout passes through.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Lacks the library's canceled, released and two-level states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
