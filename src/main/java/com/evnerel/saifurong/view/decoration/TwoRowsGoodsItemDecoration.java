/*
 * Sets offsets for each cell of a two-column grid. It picks the left and right gaps from the
 * cell's span index so that the outer edges and the gap between the columns come out the same
 * width. Every single-span cell also gets a bottom gap.
 */
package com.evnerel.saifurong.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * Spacing for goods cards two to a row: 5dp at the outer edges, 5dp between the columns and 5dp
 * under each card. An item spanning the whole row (an empty view) gets no spacing.
 */
public class TwoRowsGoodsItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing = ScreenUtils.dpToPx(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            // A full-width item returns before any field is set, so it gets no spacing at all, not
            // even the bottom gap.
            if (gridParams.getSpanSize() > 1) return;
            // Span 0 is the left column, with the full gap outside and half inside; the right
            // column mirrors it. If 5dp were 15px, the left cell gets 15 and 7, the right cell 7
            // and 15, and the middle gap is 14 because the halving is integer.
            if (gridParams.getSpanIndex() == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
        }
        // Reached by both columns and by any layout manager that is not a grid; a non-grid list
        // gets only this bottom gap.
        outRect.bottom = spacing;
    }
}
