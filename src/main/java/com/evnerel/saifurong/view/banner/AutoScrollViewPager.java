/*
 * A ViewPager that advances one page every scrollGap milliseconds (5000 by default) by reposting a
 * Runnable on its own message queue. Touching the pager stops the timer on ACTION_DOWN and
 * restarts it on ACTION_UP. Attaching to a window starts the timer and detaching removes the
 * pending step.
 */
package com.evnerel.saifurong.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    //单位毫秒
    private long scrollGap = 5000;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves forward with animation, then queues the next step, so the chain continues
            // until the callback is removed.
            setCurrentItem(getCurrentItem() + 1, true);
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroll();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScroll();
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    public void startScroll() {
        // Removing first leaves exactly one pending step, even when startScroll is called
        // repeatedly.
        stopScroll();
        scheduleNext();
    }

    public void stopScroll() {
        removeCallbacks(scrollRunnable);
    }

    private void setScrollGap(long gap) {
        this.scrollGap = gap;
    }

    private void scheduleNext() {
        postDelayed(scrollRunnable, scrollGap);
    }

    private void pause() {
        removeCallbacks(scrollRunnable);
    }

    private void resume() {
       startScroll();
    }
}
