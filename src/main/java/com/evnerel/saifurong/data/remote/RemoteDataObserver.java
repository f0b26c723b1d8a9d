/*
 * Observer for remote calls that can show a loading dialog when it is created and dismiss it when
 * it is cleared. It passes each error to RemoteError for user feedback before the base class
 * handles it.
 */
package com.evnerel.saifurong.data.remote;

import com.evnerel.base.LifeCycleObserver;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.utils.LoadingDialogUtils;

public class RemoteDataObserver<T> extends LifeCycleObserver<T> {
    private boolean showLoading;

    protected RemoteDataObserver(LifeCycle lifeCycle) {
        this(lifeCycle, false);
    }

    protected RemoteDataObserver(LifeCycle lifeCycle, boolean showLoading) {
        super(lifeCycle);
        this.showLoading = showLoading;
        // The dialog appears as soon as the observer is constructed, before any subscription runs.
        if (this.showLoading && lifeCycle.getContext() != null) {
            LoadingDialogUtils.show(lifeCycle.getContext());
        }
    }

    @Override
    public void onError(Throwable e) {
        // User feedback comes first; the base class error handling runs after it.
        RemoteError.handle(e);
        super.onError(e);
    }

    @Override
    protected void clear(boolean dispose) {
        super.clear(dispose);
        if (showLoading) {
            LoadingDialogUtils.dismiss();
        }
    }
}
