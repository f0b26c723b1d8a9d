/*
 * Pairs the edit-address screen with its presenter: the view receives a loaded address and a save
 * result, and the presenter adds nothing beyond its base type.
 */
package com.evnerel.saifurong.feature.address.edit;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.DetailAddressBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;

public interface EditAddressContract {
    interface View extends LifeCycle {
        void showSaveResult(EditAddressSuccessBean resultBean);

        void showAddress(DetailAddressBean detail);
    }

    interface Presenter extends IBasePresenter<View> {

    }
}
