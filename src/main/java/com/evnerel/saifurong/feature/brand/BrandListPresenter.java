/*
 * Requests brand pages of ten from DataManager and sends each result to the view's replace or
 * append method, or to showLoadError on failure. The observer is tied to the view's lifecycle
 * object, and page is captured as final so the callback uses the page number it was requested
 * with.
 */
package com.evnerel.saifurong.feature.brand;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class BrandListPresenter extends BasePresenter<BrandListContract.View> implements BrandListContract.Presenter {

    BrandListPresenter(LifeCycle view) {
        super(view);
    }

    /**
     * 获取品牌列表
     */
    @Override
    public void loadBrands(final int page) {
        // Page size is fixed at 10; the page number comes from the caller and starts at 1.
        DataManager.getInstance()
                .getBrandPage(page, 10)
                .subscribe(new RemoteDataObserver(lifeCycle) {

                    @Override
                    public void onNext(Object o) {
                        // The cast has no check, so the brand page source must emit BrandList
                        // items.
                        showBrandList((BrandList) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view ends its
                        // spinners and rolls back its page count.
                        super.onError(e);
                        BrandListContract.View view = BrandListPresenter.this.lifeCycle;
                        view.showLoadError();
                    }

                    public void showBrandList(BrandList brandList) {
                        int totalPages = brandList.getTotalPages();

                        // Page 1 replaces the list and later pages append. The last-page flag: page 3
                        // of 3 gives true, page 2 of 3 false, and with a totalPages of 0 page 1
                        // is beyond it, so true.
                        if (page == 1) {
                            ((BrandListContract.View) BrandListPresenter.this.lifeCycle).showBrands(brandList.getBrandList(), page >= totalPages);
                        } else {

                            ((BrandListContract.View) BrandListPresenter.this.lifeCycle).appendBrands(brandList.getBrandList(), page >= totalPages);
                        }
                    }
                });
    }
}
