/*
 * Pairs the goods list view with its presenter. loadGoods fetches one page for a category, brand
 * filter and sort, and the view then receives a first page, an appended page, or finishLoading
 * after a failure.
 */
package com.evnerel.saifurong.feature.category.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

public interface CategoryDetailContract {
    interface View extends LifeCycle {

        void showGoodsFirstPage(@NonNull List<Goods> goodsList, int totalGoods);

        void appendGoods(@NonNull List<Goods> goodsList, int totalGoods);

        void finishLoading();

    }

    interface Presenter extends IBasePresenter<View> {
        void loadGoods(long categoryId, List<Long> brandIds, int pageIndex, String sortBy, String order);
    }
}
