package com.evnerel.saifurong.feature.update;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

/**
 * Version check contract; the view is told only when startup may go on.
 */
public interface VersionUpdateContract {

    interface View extends LifeCycle {

        /**
         * Called on error, when no newer version exists, or when an optional update dialog is
         * dismissed.
         */
        void finishUpdateCheck();
    }

    interface Presenter extends IBasePresenter<View> {
    }

}
