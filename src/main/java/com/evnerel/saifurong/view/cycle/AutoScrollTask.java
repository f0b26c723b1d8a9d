/*
 * Each run shifts the scroll view's children one pixel left and reposts itself after 50 ms, until
 * canScroll turns false.
 */
package com.evnerel.saifurong.view.cycle;

class AutoScrollTask implements Runnable {

    CycleScrollView<?> scrollView;

    @Override
    public void run() {
        if (scrollView.canScroll) {
            scrollView.shiftContent(-1);
            scrollView.mHandler.postDelayed(this, 50);
        }
    }

}
