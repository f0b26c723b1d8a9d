/*
 * Loads a stored address for editing and sends new or changed addresses to DataManager, reporting
 * each result to the view it was built with. For a positive id it creates a loading page whose
 * Notify callback loads that address. loadAddress hides the page once the detail reaches
 * showAddress, and switches the page to its empty/error state on failure. saveAddress wraps the
 * server reply with an AddressBean built from the submitted values before passing it to
 * showSaveResult.
 */
package com.evnerel.saifurong.feature.address.edit;

import android.app.Activity;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.data.entity.DetailAddressBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;

public class EditAddressPresenter extends BasePresenter<EditAddressContract.View>
        implements EditAddressContract.Presenter {

    private LoadingPageUtils.LoadingPage loadingPage;
    private final int addressId;

    public EditAddressPresenter(LifeCycle lifeCycle, int addressId) {
        super(lifeCycle);
        this.addressId = addressId;
        // New addresses (id 0) get no loading page, so the null checks in the callbacks skip it.
        if (addressId > 0) {
            // The cast requires the view's context to be an Activity.
            loadingPage = LoadingPageUtils.createLoadingPage((Activity) lifeCycle.getContext()
                    , new Notify() {
                        @Override
                        public void run() {
                            loadAddress(EditAddressPresenter.this.addressId);
                        }
                    });
        }
    }

    @Override
    public void setLifeCycle(EditAddressContract.View lifeCycle) {
        super.setLifeCycle(lifeCycle);
    }

    public void loadAddress(int addressId) {
        DataManager.getInstance().getDetailAddress(addressId)
                .subscribe(new RemoteDataObserver(lifeCycle, true) {
                    @Override
                    public void onNext(Object o) {
                        showDetail((DetailAddressBean) o);
                    }

                    public void showDetail(DetailAddressBean detail) {
                        lifeCycle.showAddress(detail);
                        if (loadingPage != null) {
                            loadingPage.hide();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if(loadingPage != null){
                            loadingPage.showEmptyError();
                        }
                    }
                });
    }

    public void saveAddress(int id, String name, String phone, String detail
            , int province
            , int city
            , int area
            , int town
            , Boolean isDefault
            , String location) {
        DataManager.getInstance()
                .saveAddress(id, name, phone, detail, province, city, area, town, isDefault)
                .subscribe(new RemoteDataObserver(lifeCycle, true) {
                    @Override
                    public void onNext(Object o) {
                        handleSaveResult((EditAddressSuccessBean) o);
                    }

                    public void handleSaveResult(EditAddressSuccessBean successBean) {
                        AddressBean addressBean = new AddressBean();
                        // This is the submitted id, so for a new address the bean carries 0 rather
                        // than an id from the reply.
                        addressBean.setId(id);
                        addressBean.setName(name);
                        addressBean.setMobile(phone);
                        // Follows the default choice submitted with this save.
                        addressBean.setIsDefault(Boolean.TRUE.equals(isDefault));
                        // Region text, a space, then the detail line; for example, location "AB"
                        // and detail "No. 5" give "AB No. 5".
                        addressBean.setDetailedAddress(location + " " + detail);
                        successBean.setData(addressBean);
                        lifeCycle.showSaveResult(successBean);
                    }
                });
    }
}
