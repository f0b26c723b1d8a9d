/*
 * Implements SmartRefreshLayout's RefreshFooter as a transparent LinearLayout that returns itself
 * as the view and does nothing in any layout callback. The layout still drives loading more
 * through it, but the footer has nothing to animate or relabel. onFinish returns 0, so the footer
 * closes without a pause.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * Footer that holds a single one-unit-high empty view and ignores every drag and state callback,
 * so loading more shows no visible indicator.
 */
public class LocalRefreshFooter extends LinearLayout implements RefreshFooter {

    public LocalRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.transparent);

        // The only child is a blank view 1dp high at full width, which gives the footer its size.
        // There is no text or spinner to update.
        addView(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1));
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * The kernel is not kept, so the footer never asks the layout to move or to change state.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The returned value is the delay in milliseconds before the footer closes; 0 closes it at
        // once.
        return 0;
    }

    /**
     * State changes such as loading or finishing need no handling, because nothing on screen
     * depends on them.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /**
     * The release, moving and animator callbacks stay empty for the same reason: no indicator
     * follows the drag.
     */
    @Override
    public void onReleased(@NonNull RefreshLayout layout, int footerHeight, int maxDragHeight) {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout this footer does not support a no-more-data display.
        return false;
    }

    /**
     * Theme colours from the layout are ignored, and the background stays transparent.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * With false, the layout does not pass horizontal drags to this footer, which matches the
     * empty onHorizontalDrag.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
}
