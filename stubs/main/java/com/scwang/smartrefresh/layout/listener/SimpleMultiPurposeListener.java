/*
 * Stand-in for SmartRefreshLayout 1.x's SimpleMultiPurposeListener (com.scwang.smartrefresh.layout, 1.x not served
 * by any registry): refresh, load-more and header-moving callbacks in one object, each doing nothing unless
 * overridden.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Lacks the library's footer, release and state-change callbacks and its OnMultiPurposeListener
 * interface.
 */
public class SimpleMultiPurposeListener implements OnRefreshListener, OnLoadMoreListener {

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
                               int maxDragHeight) {
    }
}
