/*
 * Runs a 60-tick countdown, one tick per second on the main thread, and forwards each tick and the
 * finish to whichever view was last set. A single instance is shared through a lazily loaded
 * holder. Callers set the view, start the countdown, and call unregister to drop the view and
 * cancel the timer. The null checks on the view let ticks that arrive without a view be dropped.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BoundPhoneCountDownUtil {

    private BoundNewPhoneContract.View countDownView;
    private Disposable disposable;

    /**
     * Holder is initialized only on the first getInstance call, so class initialization gives
     * lazy, thread-safe creation.
     */
    private static class Holder {
        private static final BoundPhoneCountDownUtil INSTANCE = new BoundPhoneCountDownUtil();
    }

    private BoundPhoneCountDownUtil() {

    }

    public static BoundPhoneCountDownUtil getInstance() {
        return Holder.INSTANCE;
    }

    public void setCountDownView(BoundNewPhoneContract.View countDownView) {
        this.countDownView = countDownView;
    }

    public void unregister() {
        countDownView = null;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void startCountDown() {
        // Emits 0 through 59, the first at once and then one per second. observeOn moves the
        // emissions to the main thread for the view updates.
        disposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleTick(aLong);
                    }

                    public void handleTick(Long aLong) {
                        if (countDownView != null) {
                            // Converts the elapsed count into seconds remaining: tick 0 shows 60
                            // and tick 59 shows 1.
                            countDownView.showCountdown(60 - aLong.intValue());
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // Runs after the last tick, about 59 seconds after start, unless the timer
                        // was disposed first.
                        if (countDownView != null) {
                            countDownView.resetGetCodeButton();
                        }
                    }
                })
                .subscribe();
    }
}
