/*
 * Pads only the start of a horizontal list: adapter position 0 gets a left offset of 10 converted
 * through the app's screen density, and every other position gets none.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.App;

class HomeCouponItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition == 0) {
            // The cast truncates; at a density of 2.75 this is 27 px. A view without an adapter
            // position yields -1 and takes the else branch.
            outRect.left = (int) (10 * App.screenDensity);
        } else {
            outRect.left = 0;
        }
    }
}
