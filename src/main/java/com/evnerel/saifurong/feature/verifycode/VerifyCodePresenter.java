/*
 * Sends and checks SMS codes for one page mode (1, 2 or 3) given at construction. The resend
 * countdown runs through the VerifyCodeCountDownUtils instance, which the view is attached to.
 * sendCode requests a code and starts the countdown for that mode, verifyCode reports success to
 * the view, and destroy unregisters the countdown helper.
 */
package com.evnerel.saifurong.feature.verifycode;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.VerifyCode;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.VerifyCodeCountDownUtils;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View>
        implements VerifyCodeContract.Presenter {

    private VerifyCodeCountDownUtils countDownUtils;
    private int mMode;

    VerifyCodePresenter(LifeCycle lifeCycle, int type) {
        super(lifeCycle);
        this.mMode = type;

        // 初始化倒计时工具
        countDownUtils = VerifyCodeCountDownUtils.getInstance();
        countDownUtils.attachView(this.lifeCycle, type);
    }

    @Override
    public void sendCode(String phoneNumber) {
        // Mode 1 requests a code without checking whether its countdown is running. Modes 2 and 3
        // return early while theirs still is, and any other mode does nothing.
        switch (mMode) {
            case 1:
                requestCode(phoneNumber);
                countDownUtils.startCountdownType1();
                break;

            case 2:
                if (countDownUtils.isCountingDownType2()) {
                    return;
                }
                requestCode(phoneNumber);
                countDownUtils.startCountdownType2();
                break;

            case 3:
                if (countDownUtils.isCountingDownType3()) {
                    return;
                }
                requestCode(phoneNumber);
                countDownUtils.startCountdownType3();
                break;

            default:
                break;
        }
    }

    @Override
    public void verifyCode(String phoneNumber, String code) {
        DataManager.getInstance()
                .verifyCaptcha(phoneNumber, code)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    // Only a successful response reaches the view; nothing in this method handles
                    // a rejected code.
                    @Override
                    public void onNext(BaseBean response) {
                        ((VerifyCodeContract.View) lifeCycle).onVerifySuccess();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with attachView in the constructor.
        countDownUtils.unregister();
    }

    /**
     * 获取验证码
     */
    private void requestCode(String phone) {
        // 页面模式对应的验证码请求类型
        int tempMode;
        // Maps page mode to request type: 1 gives 2, 2 gives 3, and 3 or any other value gives 4.
        switch (mMode) {
            case 1:
                tempMode = 2;
                break;

            case 2:
                tempMode = 3;
                break;

            default:
                tempMode = 4;
                break;
        }
        DataManager.getInstance()
                .sendCaptcha(phone, tempMode)
                .subscribe(new RemoteDataObserver<VerifyCode>(lifeCycle) {
                    @Override
                    public void onNext(VerifyCode response) {

                    }
                });
    }

}
