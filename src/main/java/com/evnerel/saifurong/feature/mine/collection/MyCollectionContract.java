/*
 * Defines the collection screen contract. The presenter loads a page or deletes an item for a user
 * and reports through the view's callbacks, where isLast marks that no further page exists.
 */
package com.evnerel.saifurong.feature.mine.collection;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.CollectionBean;

/**
 * 收藏页面
 */

public interface MyCollectionContract {

    interface View extends LifeCycle {
        void showCollections(CollectionBean bean, boolean isLast);

        void appendCollections(CollectionBean bean, boolean isLast);

        void showDeleteResult(String message);

        void onLoadFailed();
    }

    interface Presenter extends IBasePresenter<View> {
        void loadCollections(int userId, int pageIndex);

        void deleteCollection(int userId, long valueId);
    }
}
