/*
 * Fetches brand details and goods pages from DataManager and forwards each result to the view
 * passed to the constructor, which also serves as the lifecycle for every RemoteDataObserver. It
 * keeps no paging state: loadGoods uses its page argument only to choose between showing and
 * appending.
 */
package com.evnerel.saifurong.feature.brand.detail;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BrandDetail;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class BrandDetailPresenter extends BasePresenter<BrandDetailContract.View> implements BrandDetailContract.Presenter {
    private DataManager dataManager=DataManager.getInstance();

    BrandDetailPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadBrand(long id) {
        dataManager.getBrandDetail(id).subscribe(new RemoteDataObserver<BrandDetail>(lifeCycle) {
            @Override
            public void onNext(BrandDetail data) {
                lifeCycle.showBrand(data.getBrand());
            }
        });
    }

    @Override
    public void loadGoods(long id, int page) {
        dataManager.getGoodsByBrand(id,page).subscribe(new RemoteDataObserver<GoodsList>(lifeCycle){

            @Override
            public void onNext(GoodsList data) {
                // page is the argument captured by this observer, so each result is routed by the
                // page it was requested for, e.g. page 1 replaces the list and page 2 appends.
                if(page==1){
                    lifeCycle.showGoods(data.getGoodsList(),data.getCount());
                }else{
                    lifeCycle.appendGoods(data.getGoodsList(),data.getCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base observer's error handling first, then lets the view stop its
                // animations and roll back its page counter.
                super.onError(e);
                lifeCycle.showLoadError();
            }
        });
    }
}
