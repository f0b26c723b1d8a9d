/*
 * Fetches one filtered, sorted page of goods from DataManager and routes it to the view. Page 1
 * replaces the list, later pages are appended, and a failed request calls finishLoading so the
 * view can roll its page number back.
 */
package com.evnerel.saifurong.feature.category.detail;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.List;

public class CategoryDetailPresenter extends BaseFragmentPresenter<CategoryDetailContract.View> implements CategoryDetailContract.Presenter {

    CategoryDetailPresenter(CategoryDetailContract.View lifeCycle){
        super(lifeCycle);
    }

    //加载商品列表
    @Override
    public void loadGoods(long categoryId, List<Long> brandIds, int pageIndex, String sortBy, String order) {
        DataManager.getInstance().getGoodsListByFilter(categoryId, brandIds, pageIndex, sortBy, order).subscribe(new RemoteDataObserver(lifeCycle){
            @Override
            public void onNext(Object o) {
                handleGoodsList((GoodsList) o);
            }
            public void handleGoodsList(GoodsList res){
                // pageIndex is the value captured when the request was made, so each response is
                // routed by the page it asked for.
                if(pageIndex == 1){
                    lifeCycle.showGoodsFirstPage(res.getGoodsList(), res.getCount());
                }else{
                    lifeCycle.appendGoods(res.getGoodsList(), res.getCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                lifeCycle.finishLoading();
            }
        });
    }
}
