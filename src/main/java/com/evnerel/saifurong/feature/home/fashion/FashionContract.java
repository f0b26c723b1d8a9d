/*
 * Pairs the fashion screen's presenter and view. The activity asks for data through Presenter, and
 * the presenter answers through the View callbacks. View extends LifeCycle and Presenter extends
 * IBasePresenter typed on that View.
 */
package com.evnerel.saifurong.feature.home.fashion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.FashionCategoryBean;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

public interface FashionContract {

    public interface Presenter extends IBasePresenter<View> {

        /**
         * FashionActivity passes -1 as categoryId when no category is chosen. Page, sort order and
         * sort field are passed as the activity holds them.
         */
        void fetchGoods(@Nullable long categoryId, int page, String sortOrder, String sortField);

        void requestCategories();

    }

    public interface View extends LifeCycle {

        /**
         * FashionActivity compares count with the list's size and closes load-more when they are
         * equal.
         */
        void showGoods(@NonNull List<Goods> goods, int count);

        void appendGoods(@NonNull List<Goods> goods, int count);

        void showCategories(@NonNull List<FashionCategoryBean.Item> contents);

        void finishRefreshing();

    }

}
