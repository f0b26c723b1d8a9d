/*
 * Defines both sides of the search-result screen. The presenter fetches pages of goods for a
 * keyword, optionally narrowed by category and ordered, and reports back through View with
 * categories, a first page, a further page or an error.
 */
package com.evnerel.saifurong.feature.search.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsCategory;

import java.util.List;

public interface SearchResultContract {

    interface View extends LifeCycle {

        void showCategories(@NonNull List<GoodsCategory> goodsCategories);

        /**
         * total is the full result count, which the activity compares with the list size to end
         * load-more.
         */
        void showGoods(@NonNull List<Goods> goodsList, int total);

        void appendGoods(@NonNull List<Goods> goodsList, int total);

        void showLoadError();

    }

    interface Presenter extends IBasePresenter<View> {

        void setKeyword(String keyword);

        /* 按商品分类加载搜索结果*/
        void loadGoods(@Nullable GoodsCategory category, int page);

        /* 基于排序与商品分类的二级切换搜索品类*/
        void loadSortedGoods(@Nullable GoodsCategory category, String order, int page);

    }
}
