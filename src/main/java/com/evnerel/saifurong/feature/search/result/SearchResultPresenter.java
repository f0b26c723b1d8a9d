/*
 * Fetches goods for the stored keyword from the DataManager singleton and hands each result to the
 * view held as lifeCycle. Page 1 replaces the shown list and later pages append to it. The keyword
 * and sorted queries also forward the response's category list, while the category-id query does
 * not. A null category or one with id -1 means no filter, and loadGoods and loadCategoryGoods
 * route between each other on that test. Every failure goes to the base observer's onError and
 * then to showLoadError.
 */
package com.evnerel.saifurong.feature.search.result;

import android.support.annotation.Nullable;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class SearchResultPresenter extends BasePresenter<SearchResultContract.View> implements SearchResultContract.Presenter {

    private DataManager dataManager;
    private String keyword;

    SearchResultPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void setKeyword(String keyword) {
        // Should be set before any load, since every query sends this keyword.
        this.keyword = keyword;
    }

    @Override
    public void loadGoods(@Nullable GoodsCategory category, int page) {
        // The unfiltered case hits the keyword search. A real category goes to loadCategoryGoods,
        // whose matching check sends null or -1 back here, so the two methods never call each
        // other in a loop.
        if (category == null || category.getId() == -1) {
            dataManager.getGoodsBySearch(keyword, page).subscribe(new RemoteDataObserver(lifeCycle) {
                @Override
                public void onNext(Object result) {
                    GoodsList goodsList = (GoodsList) result;
                    // The requested page chooses replace or append: page 1 calls showGoods, and
                    // page 3, for example, calls appendGoods.
                    if (page == 1) {
                        lifeCycle.showGoods(goodsList.getGoodsList(), goodsList.getCount());
                    } else {
                        lifeCycle.appendGoods(goodsList.getGoodsList(), goodsList.getCount());
                    }
                    lifeCycle.showCategories(goodsList.getCategoryList());
                }

                @Override
                public void onError(Throwable throwable) {
                    // Base handling runs first, then the view stops its spinners and rolls back
                    // its page.
                    super.onError(throwable);
                    lifeCycle.showLoadError();
                }
            });
        } else {
            loadCategoryGoods(category, page);
        }
    }

    /**
     * Without a real category, the order is applied to the keyword-only query; otherwise the
     * category id is added as a filter.
     */
    @Override
    public void loadSortedGoods(@Nullable GoodsCategory category, String order, int page) {
        (category == null || category.getId() == -1
                ? dataManager.getGoodsByCategoryName(keyword, order, page)
                : dataManager.getGoodsByFilter(keyword, category.getId(), order, page))
                .subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object result) {
                GoodsList goodsList = (GoodsList) result;
                if (page == 1) {
                    lifeCycle.showGoods(goodsList.getGoodsList(), goodsList.getCount());
                } else {
                    lifeCycle.appendGoods(goodsList.getGoodsList(), goodsList.getCount());
                }
                lifeCycle.showCategories(goodsList.getCategoryList());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                lifeCycle.showLoadError();
            }
        });
    }

    /**
     * Loads one category's goods by id. Unlike the other queries it does not call showCategories,
     * so the view keeps the category list it already holds.
     */
    public void loadCategoryGoods(@Nullable GoodsCategory category, int page) {
        if (category == null || category.getId() == -1) {
            loadGoods(category, page);
        } else {
            dataManager.getGoodsListByCategory(keyword, category.getId(), page).subscribe(new RemoteDataObserver(lifeCycle) {
                @Override
                public void onNext(Object result) {
                    GoodsList goodsList = (GoodsList) result;
                    if (page == 1) {
                        lifeCycle.showGoods(goodsList.getGoodsList(), goodsList.getCount());
                    } else {
                        lifeCycle.appendGoods(goodsList.getGoodsList(), goodsList.getCount());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    lifeCycle.showLoadError();
                }
            });
        }
    }
}
