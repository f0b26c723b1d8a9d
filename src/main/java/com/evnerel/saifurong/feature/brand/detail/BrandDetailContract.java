/*
 * Pairs the brand-detail screen with its presenter: the presenter loads a brand and pages of its
 * goods, and the view receives them. View extends LifeCycle so it can also serve as the
 * presenter's lifecycle; count is the total number of goods.
 */
package com.evnerel.saifurong.feature.brand.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

public interface BrandDetailContract {
    interface View extends LifeCycle {
        void showBrand(Brand brand);
        void showGoods(@NonNull List<Goods> goods, int count);
        void appendGoods(@NonNull List<Goods> goods, int count);
        void showLoadError();
    }

    interface Presenter extends IBasePresenter<BrandDetailContract.View> {
        void loadBrand(long id);
        void loadGoods(long id, int page);
    }
}
