/*
 * Adapts SmartRefreshLayout's OnRefreshListener so that subclasses implement only refresh(), which
 * runs half a second after onRefresh. The layout stays in its refreshing state until the
 * subclass's code finishes the refresh on it.
 */
package com.evnerel.saifurong.view;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Refresh listener that runs refresh() a moment after the pull is released, so the header's
 * refreshing state shows even when the data comes back at once.
 */
public abstract class DelayRefreshListener implements OnRefreshListener {

    private static final long DELAY_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting to the main looper means refresh() may touch views whatever thread called
        // onRefresh. Each onRefresh schedules its own call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, DELAY_MILLIS);
    }

    protected abstract void refresh();
}
