/*
 * Fetches pages of footprints and deletes footprints through DataManager, passing the results back
 * to the view. Each request subscribes a RemoteDataObserver bound to lifeCycle, and onNext hands
 * the data to a private handler. That handler calls the matching View method on the inherited
 * lifeCycle field. For loads, pageNum decides whether the view replaces or appends, and a failure
 * is reported to the view after the observer's own error handling.
 */
package com.evnerel.saifurong.feature.mine.footprint;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.FootprintBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class MyFootprintPresenter extends BasePresenter<MyFootprintContract.View> implements MyFootprintContract.Presenter {

    MyFootprintPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadFootprints(final int pageNum, int pageSize) {
        DataManager.getInstance()
                .getFootprints(pageNum,pageSize)
                .subscribe(new RemoteDataObserver<FootprintBean>(lifeCycle) {
                    @Override
                    public void onNext(FootprintBean bean) {
                        // pageNum is final so this anonymous observer can still read it when the
                        // response arrives.
                        handleFootprints(bean, pageNum);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the observer's shared error handling first.
                        // onDataError then lets the view stop its indicators and roll back its
                        // page counter.
                        super.onError(e);
                        lifeCycle.onDataError();
                    }
                });
    }

    @Override
    public void deleteFootprint(int footprint_id) {
        DataManager.getInstance()
                .deleteFootprint(footprint_id)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean bean) {
                        handleDeleteResult(bean);
                    }
                });
    }

    private void handleDeleteResult(BaseBean bean) {
        // Only the response's message reaches the view; this handler reads nothing else from the
        // bean.
        lifeCycle.onDeleteResult(bean.getMessage());
    }

    /**
     * Example with totalPages 3: page 1 goes to showFootprints with no_more false, and page 3 goes
     * to showMoreFootprints with no_more true. With totalPages 0, page 1 is beyond it, so
     * no_more is true.
     */
    private void handleFootprints(FootprintBean bean, int pageNum) {
        int totalPage = bean.getTotalPages();
        if(pageNum == 1){
            lifeCycle.showFootprints(bean.getFootprintList(), pageNum >= totalPage);
        }else{
            lifeCycle.showMoreFootprints(bean.getFootprintList(), pageNum >= totalPage);
        }
    }

}
