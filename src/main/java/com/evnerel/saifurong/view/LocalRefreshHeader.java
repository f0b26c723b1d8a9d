/*
 * Implements SmartRefreshLayout's RefreshHeader as a centred horizontal row: a small spinner,
 * hidden until refreshing, then a status text. The layout reports each state change to
 * onStateChanged, which swaps the text and the spinner's visibility. When the refresh ends, the
 * layout calls onFinish, which shows the result and holds it for the returned delay. Subclasses
 * restyle the protected views after this constructor has built them. The drag-progress callbacks
 * are unused, so the text changes only when the state changes.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-down header: a small spinner shown while refreshing and a line of text that follows the
 * pull (pull, release, refreshing, done).
 */
public class LocalRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Protected so that subclasses can restyle them. Both are created in the constructor and never
     * replaced.
     */
    protected final TextView titleView;
    protected final ProgressBar progressView;

    public LocalRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 16dp of top and bottom padding around the 18dp spinner and the text give the header its
        // height.
        int padding = ScreenUtils.dpToPx(16);
        setPadding(0, padding, 0, padding);

        // progressBarStyleSmall gives the platform's small circular spinner. It is GONE rather
        // than INVISIBLE, so the text alone is centred while the spinner is hidden.
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(GONE);
        int size = ScreenUtils.dpToPx(18);
        LayoutParams progressParams = new LayoutParams(size, size);
        // The 8dp right margin separates the spinner from the text only while the spinner is
        // visible, since a GONE view takes no space.
        progressParams.rightMargin = ScreenUtils.dpToPx(8);
        addView(progressView, progressParams);

        titleView = new TextView(context);
        titleView.setTextSize(13);
        titleView.setTextColor(getResources().getColor(R.color.black_33));
        titleView.setText("下拉刷新");
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * Pull distance is ignored. The label switches only when the layout changes state, for example
     * from PullDownToRefresh to ReleaseToRefresh once the drag passes the trigger point.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The spinner is hidden before the result text shows, because Refreshing turned it on.
        progressView.setVisibility(GONE);
        titleView.setText(success ? "刷新完成" : "刷新失败");
        // Keeps the result text up briefly before the header closes.
        return 300;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh both reset to the idle look, so after a finished refresh
            // the next pull starts from the pull text again.
            case None:
            case PullDownToRefresh:
                progressView.setVisibility(GONE);
                titleView.setText("下拉刷新");
                break;
            // The spinner is left alone here; the pull state has already hidden it.
            case ReleaseToRefresh:
                titleView.setText("释放立即刷新");
                break;
            case Refreshing:
                progressView.setVisibility(VISIBLE);
                titleView.setText("正在刷新...");
                break;
            // Any other state leaves the header unchanged, so the result text set by onFinish
            // stays until the state returns to None.
            default:
                break;
        }
    }
}
