/*
 * Links the brand list screen and its presenter: a numbered page request is answered with a
 * replacing list, an appended list or a load error.
 */
package com.evnerel.saifurong.feature.brand;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.Brand;

import java.util.List;

public interface BrandListContract {
    interface View extends LifeCycle{

        /**
         * The flag is true when the loaded page is the last one.
         */
        void showBrands(@NonNull List<Brand> brands ,boolean noMoreData);

        void appendBrands(@NonNull List<Brand> brands ,boolean noMoreData);

        /**
         * 加载数据失败
         */
        void showLoadError();
    }

    interface Presenter extends IBasePresenter<View> {
        void loadBrands(int page);
    }
}
