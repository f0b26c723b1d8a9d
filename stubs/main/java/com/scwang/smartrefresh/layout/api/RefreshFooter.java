/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshFooter (com.scwang.smartrefresh.layout, 1.x not served by any
 * registry): the view shown below the content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
