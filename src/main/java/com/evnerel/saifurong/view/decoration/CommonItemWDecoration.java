/*
 * Adds horizontal insets to RecyclerView items so a two-column grid gets the full spacing on its
 * outer edges and half the spacing on each side of the gap between columns, with no bottom gap.
 */
package com.evnerel.saifurong.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

public class CommonItemWDecoration extends RecyclerView.ItemDecoration {

    /**
     * 列间默认间隔
     */
    private int defaultSpacing = ScreenUtils.dpToPx(5);
    /**
     * 有间隔时item之间间隔
     */
    private int itemSpacing = ScreenUtils.dpToPx(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);

        // Even layout positions are treated as the left column and odd ones as the right. With
        // itemSpacing of 15 px, an even item gets left 15 and right 7 (truncated), an odd item
        // gets left 7 and right 15, so the columns end up 14 px apart.
        if (position % 2 == 0) {
            outRect.left = itemSpacing;
            outRect.right = (int) ((float) itemSpacing / 2);
        } else {
            outRect.left = (int) ((float) itemSpacing / 2);
            outRect.right = itemSpacing;
        }

        outRect.bottom = 0;
    }
}
