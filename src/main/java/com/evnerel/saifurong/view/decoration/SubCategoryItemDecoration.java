/*
 * Every cell gets the same fixed offsets: a gap above it, and an equal gap on its left and right.
 * Two neighbouring cells therefore end up 8dp apart, while the outer edges get 4dp.
 */
package com.evnerel.saifurong.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * Spacing for the subcategory grid: 12dp above every row and 4dp on each side of a cell.
 */
public class SubCategoryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from dp to pixels once, when the decoration is built, and reused for every cell.
     */
    private final int top = ScreenUtils.dpToPx(12);
    private final int side = ScreenUtils.dpToPx(4);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = top;
        outRect.left = side;
        outRect.right = side;
    }
}
