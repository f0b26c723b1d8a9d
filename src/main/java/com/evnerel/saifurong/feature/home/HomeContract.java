/*
 * Splits the home screen into a View that only renders results and a Presenter that loads them and
 * reports back through the View callbacks.
 */
package com.evnerel.saifurong.feature.home;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

public interface HomeContract {

    interface View extends LifeCycle {

        void showHome(HomeComposeBean composeBean);

        void showBrandList(BrandList brandList);

        /**
         * page echoes the requested page number, so the view can tell a first page from an
         * appended one.
         */
        void showHotGoods(@NonNull List<Goods> hotGoods, int page);

        void showSearchKeyword(@NonNull String keyword);

        void showPageState(boolean error);

    }

    interface Presenter extends IBasePresenter<View> {

        void loadHome();

        void loadHotGoods(int page);

    }
}
