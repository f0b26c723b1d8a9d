/*
 * Turns a TextView into a 60-second resend countdown. It disables clicks, replaces the text every
 * second, and restores the original text and clickability when the run completes. The countdown is
 * disposed when the given lifecycle reaches DESTROY.
 */
package com.evnerel.saifurong.utils;

import android.widget.TextView;

import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * countdown
 */
public class VerifyCaptchaCountDownUtils {
    public static void startCaptchaCountdown(LifeCycle lifeCycle, final TextView view) {
        view.setClickable(false);
        final String origin = view.getText().toString();
        // intervalRange emits 0 through 59, the first at once, so the label counts from 60 down to
        // 1 before completion. Updates arrive on the main thread.
        final Disposable countDowner = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        int second = (int) (60 - aLong);
                        view.setText(second + "秒后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        view.setText(origin);
                        view.setClickable(true);
                    }
                }).subscribe();
        // Disposing here skips doOnComplete, so the text and clickability are left as they are
        // once the owner is destroyed.
        lifeCycle.register(LifeCycleState.DESTROY,
                new Notify() {
                    @Override
                    public void run() {
                        if (!countDowner.isDisposed())
                            countDowner.dispose();
                    }
                });
    }
}
