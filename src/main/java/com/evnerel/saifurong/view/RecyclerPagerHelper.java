/*
 * Turns a RecyclerView into a page-by-page pager. attach installs a PagerSnapHelper so scrolling
 * settles on one item, and registers a helper that forwards scroll events to an
 * OnPageChangeListener. When scrolling goes idle, the helper asks the snap helper which item view
 * is snapped. It reports that item's adapter position through onPageSelected only if it differs
 * from the last one reported.
 */
package com.evnerel.saifurong.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * RecyclerView翻页工具类
 */

public class RecyclerPagerHelper extends RecyclerView.OnScrollListener {

    /**
     * Starts at -1 so the first idle state always reports a page, including position 0.
     */
    private int selectedPage = -1;
    private SnapHelper snapHelper;
    private OnPageChangeListener pageListener;

    public static RecyclerPagerHelper attach(RecyclerView recyclerView, OnPageChangeListener listener) {
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        RecyclerPagerHelper pagerHelper = new RecyclerPagerHelper(snapHelper, listener);
        // Set as the RecyclerView's scroll listener, replacing any listener set earlier the same
        // way.
        recyclerView.setOnScrollListener(pagerHelper);
        return pagerHelper;
    }

    private RecyclerPagerHelper(SnapHelper snapHelper, OnPageChangeListener pageListener) {
        this.snapHelper = snapHelper;
        this.pageListener = pageListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (pageListener != null) {
            pageListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View snapView = snapHelper.findSnapView(manager);
        // Falls back to 0 when no view is snapped, for example when the list is empty.
        int position = 0;
        if (snapView != null) {
            position = manager.getPosition(snapView);
        }
        if (pageListener != null) {
            pageListener.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && selectedPage != position) {
                selectedPage = position;
                pageListener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onScrolled(RecyclerView view, int dx, int dy);

        void onScrollStateChanged(RecyclerView view, int state);
    }
}
