/*
 * Keeps three independent 60-second verification-code countdowns, numbered 1 to 3, in a
 * process-wide singleton, so a view attached later can pick up a run still in progress. Each type
 * has a running flag and a remaining-seconds count. The attached VerifyCodeContract.View gets
 * ticks only when its currentType matches, and attachView replays the current count to a newly
 * attached view. Callers attach a view, start a countdown, and call unregister when the view goes
 * away, so ticks stop reaching it.
 */
package com.evnerel.saifurong.utils;

import com.evnerel.saifurong.feature.verifycode.VerifyCodeContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * countdown
 */
public class VerifyCodeCountDownUtils {
    private boolean countingDownType1 = false;
    private boolean countingDownType2 = false;
    private boolean countingDownType3 = false;
    private Disposable timer;
    private VerifyCodeContract.View view;

    private static class Holder {
        private static final VerifyCodeCountDownUtils instance = new VerifyCodeCountDownUtils();
    }

    public static VerifyCodeCountDownUtils getInstance() {
        return Holder.instance;
    }

    private VerifyCodeCountDownUtils() {
    }

    private int remainingSecondsType1;
    private int remainingSecondsType2;
    private int remainingSecondsType3;

    /**
     * The type the attached view shows, 1 to 3. Ticks and replays for other types are not passed
     * to it.
     */
    private int currentType;

    /**
     * If the requested type has no running countdown, nothing is sent and the view keeps its own
     * starting state.
     */
    public void attachView(VerifyCodeContract.View view, int currentType) {
        this.view = view;
        this.currentType = currentType;
        if (countingDownType1 && currentType == 1) {
            this.view.showCountDown(remainingSecondsType1);
        }
        if (countingDownType2 && currentType == 2) {
            this.view.showCountDown(remainingSecondsType2);
        }
        if (countingDownType3 && currentType == 3) {
            this.view.showCountDown(remainingSecondsType3);
        }
    }

    public void unregister() {
        view = null;
    }

    public boolean isCountingDownType2() {
        return countingDownType2;
    }

    public boolean isCountingDownType3() {
        return countingDownType3;
    }

    /**
     * Only type 1 keeps its Disposable, so a repeat call cancels the running timer and starts a
     * fresh 60 seconds. The cancelled timer never completes, so the flag stays true for the new
     * run.
     */
    public void startCountdownType1() {
        if (timer != null && !timer.isDisposed())
            timer.dispose();
        countingDownType1 = true;
        timer = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The remaining count is stored even with no view attached, so attachView
                        // can replay it. Ticks run from 60 down to 1.
                        remainingSecondsType1 = (int) (60 - aLong);
                        if (view != null && currentType == 1)
                            view.showCountDown((int) (60 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // On completion the attached view is reset whatever type it shows, then
                        // the flag is cleared.
                        if (view != null)
                            view.resetCountDownView();
                        countingDownType1 = false;
                    }
                }).subscribe();
    }

    public void startCountdownType2() {
        // Types 2 and 3 ignore starts while already running, so repeated calls neither restart nor
        // stack timers. Their subscription is not held, and unregister only detaches the view.
        if (countingDownType2) return;
        countingDownType2 = true;
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        remainingSecondsType2 = (int) (60 - aLong);
                        if (view != null && currentType == 2)
                            view.showCountDown((int) (60 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.resetCountDownView();
                        countingDownType2 = false;
                    }
                }).subscribe();
    }

    /**
     * Same rules as type 2, with its own flag and remaining count, and shown only to a view
     * attached with type 3.
     */
    public void startCountdownType3() {
        if (countingDownType3) return;
        countingDownType3 = true;
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        remainingSecondsType3 = (int) (60 - aLong);
                        if (view != null && currentType == 3)
                            view.showCountDown((int) (60 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.resetCountDownView();
                        countingDownType3 = false;
                    }
                }).subscribe();
    }
}
