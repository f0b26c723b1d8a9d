/*
 * Defines both sides of the category screen: the view shows root categories, subcategories, a root
 * picture and a search keyword, and the presenter loads each of them. The view extends LifeCycle,
 * and the presenter receives it in its constructor.
 */
package com.evnerel.saifurong.feature.category;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.GoodsCategory;

import java.util.List;

public interface CategoryContract {

    interface View extends LifeCycle {

        void showRootCategories(@NonNull List<GoodsCategory> categories);

        void showSubCategories(@NonNull List<GoodsCategory> subCategories);

        void showRootPicture(String url);

        void showSearchKeyword(@NonNull String keyword);

    }

    interface Presenter extends IBasePresenter<View> {

        void loadRootCategories();

        void loadBrandCategories(String url);

        void loadSubCategories(long categoryId);

        void loadDefaultKeyword();

    }
}
