/*
 * Gives every item 10dp of offset on the left, right and bottom, and 10dp on top only for the
 * first item, so the space between rows is a single 10dp.
 */
package com.evnerel.saifurong.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * Spacing for the seckill goods list: 10dp between rows and 10dp at the sides.
 */
public class SecKillItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing = ScreenUtils.dpToPx(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // Layout position, not adapter position, decides which item is first.
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
