/*
 * Pairs the address screen's view callbacks with presenter requests. The presenter answers a
 * fetch, delete or set-default request by calling the matching View method, while saveAddress has
 * no View callback.
 */
package com.evnerel.saifurong.feature.address;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.AddressBean;

import java.util.List;

public interface AddressContract {
    interface View extends LifeCycle {

        void showAddresses(List<AddressBean> addressBeanList);

        void onSetDefaultSuccess(int addressId);

        void onLoadError();

        void onDeleteSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void fetchAddresses();

        void deleteAddress(int addressId);

        void setDefaultAddress(int addressId);

        void saveAddress(int addressId, String name, String mobile, String detailAddress);
    }
}
