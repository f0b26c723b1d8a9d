/*
 * Loads goods pages and fashion categories from DataManager and pushes the results to the view
 * held in lifeCycle. fetchGoods requests one page of recommended goods. It then either replaces or
 * extends the shown list, depending on the page number. requestCategories fetches the categories
 * once and keeps them in currentCategory, so later calls reuse that value with no new request.
 * Both use a RemoteDataObserver tied to lifeCycle.
 */
package com.evnerel.saifurong.feature.home.fashion;

import android.support.annotation.Nullable;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.FashionCategoryBean;
import com.evnerel.saifurong.data.entity.RecommendGoods;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class FashionPresenter extends BasePresenter<FashionContract.View> implements FashionContract.Presenter {

    private DataManager dataManager;
    /**
     * Cached category response; null until the first requestCategories response arrives, and never
     * cleared here.
     */
    private FashionCategoryBean currentCategory;

    FashionPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();

    }

    @Override
    public void fetchGoods(@Nullable long categoryId, int page, String sortOrder, String sortField) {
        // A categoryId of -1 means no category filter, so null is sent instead: -1 becomes null,
        // while 12 stays 12.
        dataManager.getRecommendGoods(page, 2, sortField, sortOrder, categoryId != -1 ? categoryId : null)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((RecommendGoods) o);

                    }

                    public void onGoodsLoaded(RecommendGoods recommendGoods) {
                        // Page 1 replaces the list and any other page appends to it; the count
                        // passed is only the size of this response.
                        if (page == 1)
                            lifeCycle.showGoods(recommendGoods.getGoods(), recommendGoods.getGoods().size());
                        else
                            lifeCycle.appendGoods(recommendGoods.getGoods(), recommendGoods.getGoods().size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Only the failure path ends refreshing here; the success path of this
                        // observer does not call finishRefreshing.
                        lifeCycle.finishRefreshing();
                    }
                });
    }

    @Override
    public void requestCategories() {
        if (currentCategory == null) {
            DataManager.getInstance().getFashionCategory().subscribe(new RemoteDataObserver(lifeCycle) {
                @Override
                public void onNext(Object o) {
                    onCategories((FashionCategoryBean) o);
                }

                public void onCategories(FashionCategoryBean categories) {
                    currentCategory = categories;
                    lifeCycle.showCategories(currentCategory.getCurrentSubCategory());
                }
            });
        } else
            lifeCycle.showCategories(currentCategory.getCurrentSubCategory());
    }
}
