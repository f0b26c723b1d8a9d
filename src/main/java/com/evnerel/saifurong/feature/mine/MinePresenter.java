/*
 * Issues the account screen's network requests and forwards each result to the view, reached as
 * lifeCycle, which is also passed to every RemoteDataObserver. Each load method subscribes once to
 * a DataManager stream, casts the value that onNext receives and hands it to one show method. Read
 * each body for its payload: loadAccount fetches user info, loadGoods the account amount,
 * loadUserInfo the account balance and loadBalance the hot goods list.
 */
package com.evnerel.saifurong.feature.mine;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.HotGoodsList;
import com.evnerel.saifurong.data.entity.MineCountBean;
import com.evnerel.saifurong.data.entity.MineMyFansBean;
import com.evnerel.saifurong.data.entity.UserAccount;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.math.BigDecimal;

public class MinePresenter extends BaseFragmentPresenter<MineContract.View> implements MineContract.Presenter {
    /**
     * The view is kept by the base presenter and used inside the observers as lifeCycle.
     */
    MinePresenter(MineContract.View view) {
        super(view);
    }

    /**
     * Stores the user info response in CoreData before the view sees it. The fragment's
     * showUserInfo applies the same response to CoreData again.
     */
    @Override
    public void loadAccount() {
        DataManager.getInstance().getUserInfo()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((GetUserInfoResp) o);
                    }

                    private void handleUserInfo(GetUserInfoResp getUserInfoResp) {
                        CoreData.getInstance().applyUserInfoResp(getUserInfoResp);
                        lifeCycle.showUserInfo(getUserInfoResp);
                    }

                    // super.onError runs first. The view then gets null instead of a response,
                    // which lets the fragment keep or hide its order badges.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        lifeCycle.showUserInfo(null);
                    }
                });
    }

    /**
     * Forwards the count response to showCounts, which displays the coupon count.
     */
    @Override
    public void loadCounts() {
        DataManager.getInstance().getMineCount()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleCouponCount((MineCountBean) o);
                    }

                    private void handleCouponCount(MineCountBean mineCountBean) {
                        lifeCycle.showCounts(mineCountBean);
                    }
                });
    }

    /**
     * Fans and inviter data go straight to showFans.
     */
    @Override
    public void loadFans() {
        DataManager.getInstance().getMyFans()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object item) {
                        handleFans((MineMyFansBean) item);
                    }

                    private void handleFans(MineMyFansBean mineMyFansBean) {
                        lifeCycle.showFans(mineMyFansBean);
                    }
                });
    }

    /**
     * Requests the account amount with the argument 1 and sends it to showAccount, which fills the
     * total and withdraw texts.
     */
    @Override
    public void loadGoods() {
        DataManager.getInstance().getAccountAmount(1)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object item) {
                        handleAccountAmount((AccountAmountBean) item);
                    }

                    private void handleAccountAmount(AccountAmountBean accountAmountBean) {
                        lifeCycle.showAccount(accountAmountBean);
                    }
                });

    }

    @Override
    public void loadUserInfo() {
        // Fetches the user account. The balance reaches showBalance only when it is present;
        // otherwise the red packet amount keeps its last value.
        DataManager.getInstance().getUserAccount()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object item) {
                        handleUserAccount((UserAccount) item);
                    }

                    private void handleUserAccount(UserAccount userAccount) {
                        if (userAccount.getBalance() != null) {
                            BigDecimal balance = userAccount.getBalance();
                            lifeCycle.showBalance(balance);
                        }
                    }
                });
    }

    /**
     * Sends the hot goods list to showGoods, which ignores a null or empty list.
     */
    @Override
    public void loadBalance() {
        DataManager.getInstance().getHotGoodsList()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object item) {
                        handleHotGoods((HotGoodsList) item);
                    }

                    private void handleHotGoods(HotGoodsList hotGoodsList) {
                        lifeCycle.showGoods(hotGoodsList.getHotGoodsList());
                    }
                });
    }
}
