/*
 * Fills a horizontal LinearLayout inside a HorizontalScrollView with every view the adapter
 * produces, and rebuilds all of them whenever the adapter reports a change. The owner drives the
 * motion by calling scrollStep, which sets the state to FLING, scrolls and posts stepDone 250 ms
 * later. stepDone sets the state to IDLE and runs the callback, where the owner can schedule the
 * next step. Touch events also move the state between TOUCH_SCROLL and IDLE. The listener hears
 * only real changes, which lets an owner tell a user's drag from its own stepping.
 */
package com.evnerel.saifurong.view.cycle;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A single row of views made by a BaseAdapter, scrolled sideways step by step like a ticker.
 * Each scrollStep moves the row on by the given pixels, or back to the start once the end is
 * shown; when the step has run, the callback is called so the owner can post the next one.
 */
public class HorizontalListView2 extends HorizontalScrollView {

    /**
     * Roughly how long a smooth scroll of one step takes.
     */
    private static final long STEP_MILLIS = 250;

    /**
     * The scroll view's only child. Its width is the full row width that scrollStep compares
     * against.
     */
    private final LinearLayout container;
    private BaseAdapter adapter;
    private Runnable callBack;
    private OnScrollStateChangedListener scrollStateChangedListener;
    private OnScrollStateChangedListener.ScrollState scrollState =
            OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    /**
     * Both a change and an invalidation rebuild the whole row; no views are recycled.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    private final Runnable stepDone = new Runnable() {
        @Override
        public void run() {
            // IDLE is set before the callback, so a callback that calls scrollStep again moves the
            // state back to FLING and the listener sees every step.
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            if (callBack != null) callBack.run();
        }
    };

    public HorizontalListView2(Context context) {
        this(context, null);
    }

    public HorizontalListView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the view, which leaves something to
        // scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter's observer is removed first, so that adapter can no longer rebuild this
        // row. Passing null empties the row.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillViews();
    }

    public void setCallBack(Runnable callBack) {
        this.callBack = callBack;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollStateChangedListener = listener;
    }

    /**
     * Moves on by px, or back to the start when the row's end is already shown.
     */
    public void scrollStep(int px) {
        // A pending stepDone from an earlier call is dropped. Calling scrollStep more often than
        // every 250 ms therefore runs the callback once, after the last call.
        removeCallbacks(stepDone);
        // Clamped at 0 when the row is narrower than the view. For example, a 1500 px row in a
        // 1080 px view gives 420, and at scrollX 420 the next step jumps back to 0.
        int maxScroll = Math.max(0, container.getWidth() - getWidth());
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        if (getScrollX() >= maxScroll) {
            // The jump back to the start is immediate, not animated.
            scrollTo(0, 0);
        } else {
            // smoothScrollBy stops at the end of the range, so in that example a step of 300 from
            // scrollX 300 reaches only 420.
            smoothScrollBy(px, 0);
        }
        // The delay is fixed and does not wait for the smooth scroll to finish.
        postDelayed(stepDone, STEP_MILLIS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN and MOVE mean a finger is on the row. UP and CANCEL return to IDLE at once, even if
        // the view keeps flinging after the release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        // A repeated state, such as MOVE after MOVE, is filtered out here.
        if (scrollState == state) return;
        scrollState = state;
        if (scrollStateChangedListener != null) scrollStateChangedListener.onScrollStateChanged(state);
    }

    private void fillViews() {
        container.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so the adapter builds fresh views on every fill. Each view
            // is given the row's full height.
            View child = adapter.getView(i, null, container);
            container.addView(child, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public interface OnScrollStateChangedListener {

        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }
}
