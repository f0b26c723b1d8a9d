/*
 * Submits a bank card in two network steps: the phone's verification code is checked first, and
 * only on success is the card bound through DataManager. A loading dialog stays up from the first
 * call until the bind answers or either step fails. Sending a code is a separate single request
 * whose result goes to onVerifyCodeResult.
 */
package com.evnerel.saifurong.feature.auth.card;

import android.util.ArrayMap;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.VerifyCode;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.RetrofitHelper;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.utils.LoadingDialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AuthBankCardPresenter extends BasePresenter<AuthBankCardContract.View> implements AuthBankCardContract.Presenter {
    public AuthBankCardPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void submitBankCard(final String cardNumber, final String phone, String verifyCode) {
        // Only phone and code are sent in this step; the card number waits for bindBankCard.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("captcha", verifyCode);
        LoadingDialogUtils.show(lifeCycle.getContext());
        RetrofitHelper
                .getService()
                .verifyCaptcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        onBankCardSubmitted(baseBean);
                    }

                    public void onBankCardSubmitted(BaseBean baseBean) {
                        // The dialog is left showing here; bindBankCard dismisses it when the
                        // second request finishes.
                        bindBankCard(cardNumber, phone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialogUtils.dismiss();
                        lifeCycle.onSubmitResult(false);
                    }
                });
    }

    private void bindBankCard(String cardNumber, String phone) {
        DataManager.getInstance().bindCard(cardNumber, phone)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        onBindResult(baseBean);
                    }

                    public void onBindResult(BaseBean baseBean) {
                        LoadingDialogUtils.dismiss();
                        // Code 0 reports success and -1 reports failure. A null bean or any other
                        // code only dismisses the dialog and reports nothing.
                        if (baseBean != null && baseBean.getCode() == 0)
                            lifeCycle.onSubmitResult(true);
                        else if (baseBean != null && baseBean.getCode() == -1)
                            lifeCycle.onSubmitResult(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogUtils.dismiss();
                        // An ApiException with error code -1 becomes a plain failed submit. Any
                        // other error goes to the base observer's handling, and onSubmitResult is
                        // not called.
                        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == -1)
                            lifeCycle.onSubmitResult(false);
                        else
                            super.onError(e);
                    }
                });
    }

    @Override
    public void sendVerifyCode(String phone) {
        DataManager.getInstance().sendCaptcha(phone, 6)
                .subscribe(new RemoteDataObserver<VerifyCode>(lifeCycle) {
                    @Override
                    public void onNext(VerifyCode verifyCode) {
                        onCodeReceived(verifyCode);
                    }

                    public void onCodeReceived(VerifyCode verifyCode) {
                        // A successful response always reports success, even when the returned
                        // code is null or empty; the view fills the field only if the code is
                        // non-empty.
                        lifeCycle.onVerifyCodeResult(verifyCode.getVerifyCode(), true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lifeCycle.onVerifyCodeResult(null, false);
                    }
                });
    }
}
