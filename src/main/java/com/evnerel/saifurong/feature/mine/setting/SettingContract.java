/*
 * Pairs the settings view with its presenter: the presenter's logout request reports back through
 * onLogoutSuccess.
 */
package com.evnerel.saifurong.feature.mine.setting;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface SettingContract {
  interface View extends LifeCycle {
    void onLogoutSuccess();
  }

  interface Presenter extends IBasePresenter<View> {
    void logout();
  }
}
