/*
 * Pairs the comment screen's view callbacks, for loaded order data and for a successful
 * submission, with its presenter type.
 */
package com.evnerel.saifurong.feature.order.estimate;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.OrderEstimateDetailBean;

public interface OrderCommentContract {


    interface View extends LifeCycle {
        void showComments(OrderEstimateDetailBean response);
        void onSubmitSuccess();
    }

    interface Presenter extends IBasePresenter<OrderCommentContract.View> {
    }


}
