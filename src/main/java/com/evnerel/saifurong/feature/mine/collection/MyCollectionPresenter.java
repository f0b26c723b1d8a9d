/*
 * Connects the collection view to DataManager. Each call subscribes to a remote request with a
 * RemoteDataObserver bound to the view's lifecycle, then casts that lifecycle back to the view to
 * deliver results. Loads decide isLast from the response's total page count, and load errors reach
 * onLoadFailed after the base handling. A delete passes the server's message to the view, which
 * then reloads.
 */
package com.evnerel.saifurong.feature.mine.collection;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CollectionBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class MyCollectionPresenter extends BasePresenter<MyCollectionContract.View> implements MyCollectionContract.Presenter {
    MyCollectionPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadCollections(int userId, int pageIndex) {
        DataManager.getInstance().getCollections(userId, pageIndex).subscribe(new RemoteDataObserver<CollectionBean>(lifeCycle) {
            @Override
            public void onNext(CollectionBean bean) {
                int totalPage = bean.getTotalPages();
                // Page 1 replaces and later pages append. Page 3 of 3 is last; if totalPages is 0,
                // page 1 is beyond it and so last too.
                if (pageIndex == 1) {
                    ((MyCollectionContract.View) lifeCycle).showCollections(bean, pageIndex >= totalPage);
                } else {
                    ((MyCollectionContract.View) lifeCycle).appendCollections(bean, pageIndex >= totalPage);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The base error handling runs first, then the view is told so it can stop its
                // indicators and roll back its page.
                super.onError(throwable);
                ((MyCollectionContract.View) lifeCycle).onLoadFailed();
            }
        });
    }

    @Override
    public void deleteCollection(int userId, long valueId) {
        // Only onNext is overridden here, so a failed delete gets just the base observer's error
        // handling and the view is not told.
        DataManager.getInstance().cancelCollect(userId, valueId).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {
                ((MyCollectionContract.View) lifeCycle).showDeleteResult(baseBean.getMessage());
            }
        });

    }
}
