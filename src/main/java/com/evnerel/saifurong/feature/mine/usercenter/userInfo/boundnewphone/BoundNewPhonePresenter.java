/*
 * Turns view requests into DataManager calls and reports results back through lifeCycle.
 * Requesting a code also starts the singleton countdown. The constructor points that countdown at
 * this presenter's view, and destroy detaches and stops it, so ticks only reach the current
 * screen. A direct bind forwards the server message. The code-login path saves the login result in
 * CoreData before asking the view to navigate.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.entity.VerifyCode;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class BoundNewPhonePresenter extends BasePresenter<BoundNewPhoneContract.View> implements BoundNewPhoneContract.Presenter {

    /**
     * One instance is shared process-wide, so each new presenter replaces the view the countdown
     * reports to.
     */
    private BoundPhoneCountDownUtil countDownUtil = BoundPhoneCountDownUtil.getInstance();

    BoundNewPhonePresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        countDownUtil.setCountDownView(this.lifeCycle);
    }

    @Override
    public void requestVerifyCode(String newPhone) {
        DataManager.getInstance().sendCaptcha(newPhone, 5)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object result) {
                        handleVerifyCode((VerifyCode) result);
                    }

                    public void handleVerifyCode(VerifyCode verifyCode) {
                        lifeCycle.showVerifyCode(verifyCode.getVerifyCode());
                    }
                });
        // Starts right after the request is subscribed, not when it succeeds, so the label locks
        // even if sending the code fails.
        countDownUtil.startCountDown();
    }

    @Override
    public void bindPhone(String phone, String code) {
        DataManager.getInstance().bindMobile(phone, code)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object result) {
                        handleBindResult((BaseBean) result);
                    }

                    public void handleBindResult(BaseBean baseBean) {
                        // Only the server message is forwarded. The view supplies the number it
                        // stores.
                        lifeCycle.onBindSuccess(baseBean.getMessage());
                    }
                });
    }

    @Override
    public void bindPhoneByCode(String code, String mobileNumber, String captcha) {
        DataManager.getInstance().loginWithCode(code, mobileNumber, captcha)
                .subscribe(new RemoteDataObserver(lifeCycle, true) {
                    @Override
                    public void onNext(Object result) {
                        handleLoginResult((LoginResult) result);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // Login state is saved before navigating, so the flow that resumes after
                        // login sees the user as logged in.
                        CoreData.onLogin(loginResult);
                        lifeCycle.navigateToLogin();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the singleton's view and disposes the running timer, so the next screen does not
        // inherit a running countdown.
        countDownUtil.unregister();
    }

}
