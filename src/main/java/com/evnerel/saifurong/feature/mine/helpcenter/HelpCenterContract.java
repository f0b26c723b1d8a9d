/*
 * Pairs a view that displays help-center questions with a presenter that loads them once, with no
 * paging and no error callback.
 */
package com.evnerel.saifurong.feature.mine.helpcenter;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.QsBean;

import java.util.List;

public interface HelpCenterContract {

    interface View extends LifeCycle {

        void showQuestions(List<QsBean.ListBean> qs);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadQuestions();
    }

}
