/*
 * Turns each address request into a DataManager call and subscribes a RemoteDataObserver bound to
 * the view. onNext casts the untyped result and hands it to a protected handle method, which
 * subclasses may override. Each handle method then calls back the view held in the inherited
 * lifeCycle field, except the save handler, which closes the top activity. Only fetchAddresses
 * overrides onError to tell the view; the other requests leave failures to RemoteDataObserver's
 * own handling.
 */
package com.evnerel.saifurong.feature.address;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.List;

public class AddressPresenter extends BasePresenter<AddressContract.View> implements AddressContract.Presenter {
    public AddressPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void fetchAddresses() {
        DataManager.getInstance().getAddressList()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object is treated as the full address list and passed on
                        // unchanged.
                        handleAddresses((List<AddressBean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view switches to its error
                        // state and stops refreshing.
                        super.onError(e);
                        lifeCycle.onLoadError();
                    }
                });
    }

    protected void handleAddresses(List<AddressBean> o) {
        lifeCycle.showAddresses(o);
    }

    @Override
    public void deleteAddress(int addressId) {
        DataManager.getInstance().deleteAddress(addressId)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleDeleteSuccess((BaseBean) o);
                    }
                });
    }

    @Override
    public void setDefaultAddress(final int addressId) {
        // The address id is captured as final, so the handler can report which address became the
        // default. The response bean itself is not read.
        DataManager.getInstance().getAddressEditResult(addressId)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleSetDefault((EditAddressSuccessBean) o, addressId);
                    }
                });
    }

    @Override
    public void saveAddress(int addressId, String name, String mobile, String detailAddress) {
        // Saves through submitLotteryAddress, using the same id and contact fields the editor
        // collects.
        DataManager.getInstance().submitLotteryAddress(addressId, name, mobile, detailAddress)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleSaveSuccess((BaseBean) o);
                    }
                });
    }

    protected void handleSetDefault(EditAddressSuccessBean o, int addressId) {
        lifeCycle.onSetDefaultSuccess(addressId);
    }


    protected void handleSaveSuccess(BaseBean bean) {
        // On success this closes one activity from the top of the app's stack instead of notifying
        // the view.
        App.getInstance().finishTopActivities(1);
    }

    protected void handleDeleteSuccess(BaseBean bean) {
        lifeCycle.onDeleteSuccess();
    }
}
