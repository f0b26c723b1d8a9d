/*
 * Requests the help-center question list from DataManager and passes its list to the view's
 * showQuestions. The RemoteDataObserver is bound to lifeCycle, and only onNext is overridden, so
 * failures go to that observer's own handling.
 */
package com.evnerel.saifurong.feature.mine.helpcenter;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.QsBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class HelpCenterPresenter extends BasePresenter<HelpCenterContract.View> implements HelpCenterContract.Presenter {

    HelpCenterPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadQuestions() {
        DataManager.getInstance()
                .getQs()
                .subscribe(new RemoteDataObserver<QsBean>(lifeCycle) {
                    @Override
                    public void onNext(QsBean bean) {
                        handleQuestions(bean);
                    }
                });
    }

    private void handleQuestions(QsBean bean) {
        lifeCycle.showQuestions(bean.getList());
    }

}
