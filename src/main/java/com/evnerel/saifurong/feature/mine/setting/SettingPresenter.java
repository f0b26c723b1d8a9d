/*
 * Sends the settings screen's logout request by subscribing to DataManager's refreshStatus stream,
 * and calls the view's onLogoutSuccess for each value that stream emits.
 */
package com.evnerel.saifurong.feature.mine.setting;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {
  public SettingPresenter(LifeCycle lifeCycle) {
    super(lifeCycle);
  }

  @Override
  public void logout() {
    // RemoteDataObserver handles errors here, and every delivered value counts as a successful
    // logout because handleLogoutResult does not read the BaseBean.
    DataManager.getInstance().refreshStatus()
        .subscribe(new RemoteDataObserver(lifeCycle) {
          @Override
          public void onNext(Object value) {
            BaseBean baseBean = (BaseBean) value;
            handleLogoutResult(baseBean);
          }

          public void handleLogoutResult(BaseBean baseBean) {
            lifeCycle.onLogoutSuccess();
          }
        });
  }
}
