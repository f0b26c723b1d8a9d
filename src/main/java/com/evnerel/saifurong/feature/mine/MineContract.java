/*
 * Declares the mine tab's view and presenter roles. The presenter has one load method per kind of
 * data, and each load is answered by the matching show call on the view: account, counts, fans,
 * goods, user info and balance. Since each pair stands alone, the loads need no fixed order.
 */
package com.evnerel.saifurong.feature.mine;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.MineCountBean;
import com.evnerel.saifurong.data.entity.MineMyFansBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * View and presenter pair for the mine tab. Each load call ends in one show call.
 */
public interface MineContract {

    /**
     * The View extends LifeCycle, so a presenter works against the view's lifecycle as well as its
     * show methods.
     */
    interface View extends LifeCycle {

        void showUserInfo(GetUserInfoResp getUserInfoResp);

        void showCounts(MineCountBean mineCountBean);

        void showFans(MineMyFansBean mineMyFansBean);

        void showAccount(AccountAmountBean accountAmountBean);

        /**
         * The balance arrives as a BigDecimal rather than a bean, so the view formats the amount
         * itself.
         */
        void showBalance(BigDecimal balance);

        void showGoods(List<Goods> lists);
    }

    /**
     * The presenter is bound to this View type through IBasePresenter.
     */
    interface Presenter extends IBasePresenter<MineContract.View> {

        void loadAccount();

        void loadCounts();

        void loadFans();

        void loadGoods();

        void loadUserInfo();

        void loadBalance();
    }
}
