/*
 * Starts a payment through one of three channels and reports the result to the view. Each pay
 * method first asks DataManager for the server side of the payment. For Alipay, the blocking
 * PayTask then runs on a new thread and posts its result map to PayHandler, which turns it into
 * success or failure on the handler's thread. For WeChat, the prepay data goes back to the view to
 * launch. Credit pay is settled by the server call alone. An error from any server call shows the
 * failed state.
 */
package com.evnerel.saifurong.feature.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AliPayResp;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.WeChatPayResp;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {

    private DataManager dataManager = DataManager.getInstance();

    /**
     * Created in the constructor and shared with every Alipay worker, so results land on the
     * thread that built the presenter; PayActivity builds it on the main thread.
     */
    private PayHandler payHandler;

    private static class PayHandler extends Handler {

        /**
         * A weak reference keeps a pending Alipay result from holding a closed screen in memory;
         * results that arrive after the view is collected are dropped.
         */
        private WeakReference<PayContract.View> mViewRef;

        PayHandler(PayContract.View view) {
            this.mViewRef = new WeakReference<>(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by payV2, wrapped in PayResult so its status can
                    // be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (mViewRef.get() == null) {
                        break;
                    }
                    // Only status "9000" counts as success; "6001", "6002" and every other status
                    // show the same failure state.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mViewRef.get().showPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        mViewRef.get().showPayFailed();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        mViewRef.get().showPayFailed();
                    } else {
                        mViewRef.get().showPayFailed();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private static class PayRunnable implements Runnable {

        private String resData;

        private WeakReference<Activity> activityRef;

        private PayHandler payHandler;

        PayRunnable(Activity activity, @NonNull PayHandler payHandler, String resData) {
            this.resData = resData;
            this.payHandler = payHandler;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // If the activity is already gone, no payment starts and nothing is posted to the
            // handler.
            if (activityRef.get() == null) return;
            PayTask alipay = new PayTask(activityRef.get());
            // payV2 returns only when the payment ends, so it runs off the main thread; its map is
            // then passed over with what = 1, the only case PayHandler acts on.
            Map<String, String> result = alipay.payV2(resData, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    }

    /**
     * lifeCycle receives the paying, failure and WeChat calls, while view receives Alipay results
     * through the handler; PayActivity passes itself as both.
     */
    PayPresenter(LifeCycle lifeCycle, PayContract.View view) {
        super(lifeCycle);
        payHandler = new PayHandler(view);
    }

    @Override
    public void payByAlipay(Activity activity, PayParameter payParam) {
        // Paying is shown before the request, so the screen changes while the server call is still
        // pending.
        lifeCycle.showPaying();
        dataManager.payByAlipay(payParam.getTradeNo(), payParam.getTradeDesc(), payParam.getPayType(), payParam.isUseRedPackage())
                .subscribe(new RemoteDataObserver<AliPayResp>(lifeCycle) {
                    @Override
                    public void onNext(AliPayResp aliPayResp) {
                        startAlipay(aliPayResp);
                    }

                    public void startAlipay(AliPayResp aliPayResp) {
                        // Each Alipay response gets its own thread, and the activity is held
                        // weakly there as well.
                        Runnable payRunnable = new PayRunnable(activity, payHandler, aliPayResp.getResData());
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the failed state is shown.
                        lifeCycle.showPayFailed();
                    }
                });
    }

    @Override
    public void payByWeChat(PayParameter payParam) {
        lifeCycle.showPaying();
        dataManager.payByWeChat(payParam.getTradeNo(), payParam.getTradeDesc(), payParam.getPayType(), payParam.isUseRedPackage())
                .subscribe(new RemoteDataObserver<WeChatPayResp>(lifeCycle) {
                    @Override
                    public void onNext(WeChatPayResp weChatPayResp) {
                        notifyWeChatPrepay(weChatPayResp);
                    }

                    public void notifyWeChatPrepay(WeChatPayResp resp) {
                        // WeChat itself is opened by the view; this presenter never sees the final
                        // WeChat result.
                        lifeCycle.launchWeChatPay(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lifeCycle.showPayFailed();
                    }
                });
    }

    @Override
    public void payByCredit(PayParameter payParam) {
        // Unlike the other channels, this does not show the paying state first, and a successful
        // server reply alone marks the payment as done.
        dataManager.payByBalance(payParam.getTradeNo(), payParam.getPayPassword(), payParam.isUseRedPackage()).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {
                onCreditPaySuccess(baseBean);
            }

            public void onCreditPaySuccess(BaseBean baseBean) {
                lifeCycle.showPaySuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                lifeCycle.showPayFailed();
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // Error code 4041 also opens the pay password modification screen after the
                    // failed state is shown; this casts the view's context to Activity.
                    if (apiException.getErrorCode() == 4041) {
                        Skip.startModifyPayPassword(((Activity) lifeCycle.getContext()));
                    }
                }
            }
        });
    }

}
