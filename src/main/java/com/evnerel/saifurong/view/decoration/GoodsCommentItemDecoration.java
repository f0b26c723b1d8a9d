/*
 * Keeps the gap and the line in step: getItemOffsets reserves one pixel under every item but the
 * last, and onDraw paints a line into that gap for each visible child.
 */
package com.evnerel.saifurong.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * A one-pixel light grey line between comments, inset 12dp from both sides; none after the last.
 */
public class GoodsCommentItemDecoration extends RecyclerView.ItemDecoration {

    private final int inset = ScreenUtils.dpToPx(12);
    /**
     * A fill paint whose colour is set once, in the constructor.
     */
    private final Paint paint = new Paint();

    public GoodsCommentItemDecoration() {
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a 1 px bottom offset and position 4 gets none.
        outRect.bottom = position < state.getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Uses the same last-item test as getItemOffsets, so no line is drawn where no gap was
            // reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) continue;
            float bottom = child.getBottom();
            // The line starts at the list's left padding plus 12dp and ends at its right padding
            // minus 12dp. It is one pixel tall, starting at the child's bottom, and fills the gap
            // reserved above.
            c.drawRect(parent.getPaddingLeft() + inset, bottom, parent.getWidth() - parent.getPaddingRight() - inset, bottom + 1, paint);
        }
    }
}
