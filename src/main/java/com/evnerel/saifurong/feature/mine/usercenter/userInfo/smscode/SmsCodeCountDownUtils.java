/*
 * Runs one 60-second resend countdown shared across screens and forwards each tick, and its end,
 * to whichever view was registered last.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.smscode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

//短信倒计时类
public class SmsCodeCountDownUtils {
    /**
     * Non-null exactly while a countdown is running; isCounting and startCountDown both rely on
     * this.
     */
    private Disposable countDownDisposable;
    private SmsCodeContract.View view;

    private SmsCodeCountDownUtils(){}

    public static SmsCodeCountDownUtils getInstance(){
        // The holder class is loaded only on first access, so the instance is created lazily and
        // only once, with thread safety coming from class initialisation.
        return Holder.INSTANCE;
    }

    private static class Holder{
        private static final SmsCodeCountDownUtils INSTANCE = new SmsCodeCountDownUtils();
    }

    public void register(SmsCodeContract.View view){
        this.view = view;
    }

    public void unregister(){
        // Drops the view and cancels any running countdown, so the next startCountDown begins
        // again from 60.
        this.view = null;
        if(countDownDisposable != null){
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    public boolean isCounting() {
        return countDownDisposable != null;
    }

    void startCountDown() {
        if(countDownDisposable != null){
            // A second start while counting is ignored, so repeated requests cannot stack timers.
            return;
        }
        final int totalTime = 60;
        // Emits 0 to 59 on the main thread, the first at once and then one per second, so the view
        // sees 60, 59 and so on down to 1, and completion comes about 59 seconds after the start.
        countDownDisposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (view == null) {
                            return;
                        }

                        view.showCountDown((int)(totalTime - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run()  {
                        // the countdown is over, so a new code may be requested
                        countDownDisposable = null;
                        if (view == null) {
                            return;
                        }

                        view.onCountDownFinished();
                    }
                }).subscribe();
    }


}
