/*
 * Counts down to a time given as a "yyyy-MM-dd HH:mm:ss" string plus an offset in seconds, calling
 * back once a second on the main thread with the seconds left and ending at 0. Each countdown is
 * tied to a LifeCycle: STOP disposes the running ticker, and START builds a new one from the
 * current clock, so time spent stopped is skipped rather than replayed. CountDown keeps the target
 * in epoch seconds, and its two listeners and scheduleTick share one disposable.
 */
package com.evnerel.saifurong.utils;

import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountDownUtils {

    /**
     * All countdowns share this one instance; strings are read as wall time in the device's
     * default time zone.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static void startCountDown(LifeCycle lifeCycle, NotifyT<Long> callback, String dateTimeStr, long offsetSeconds){
        // The instance is not returned; the only references to it are the listeners it hands to
        // lifeCycle.
        new CountDown(lifeCycle, callback, dateTimeStr, offsetSeconds);
    }

    public static final class CountDown{

        private NotifyT<Long> callback;
        private long targetTime;
        private Disposable disposable;

        private CountDown(LifeCycle lifeCycle, NotifyT<Long> callback, String dateTimeStr, long offsetSeconds){

            // 注册停止监听
            lifeCycle.register(LifeCycleState.STOP, new Notify() {
                @Override
                public void run() {
                    if(disposable != null){
                        disposable.dispose();
                        disposable = null;
                    }
                }
            });
            // 注册开启监听
            lifeCycle.register(LifeCycleState.START, new Notify() {
                @Override
                public void run() {
                    // Disposing first means a START with no STOP before it cannot leave two
                    // tickers running.
                    if(disposable != null){
                        disposable.dispose();
                        disposable = null;
                    }
                    scheduleTick();
                }
            });
            // 设置回调
            this.callback = callback;
            try {
                // The parsed millis are divided by 1000 and offsetSeconds is added, so an offset
                // of 60 ends the countdown one minute after the given time. If parsing fails,
                // targetTime stays 0, and a later START finds the time already passed and clears
                // the callback.
                targetTime = dateFormat.parse(dateTimeStr).getTime() / 1000L + offsetSeconds;
                scheduleTick();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        private void scheduleTick(){
            long curTime = System.currentTimeMillis() / 1000L;
            long offsetTime = targetTime - curTime;
            // Example: with 10 s left, offsetTime is 10; interval indices 0..10 map to 10..0, and
            // take(offsetTime + 1) stops after the 0 tick, making 11 callbacks in all.
            if(curTime < targetTime){
                // An initial delay of 0 fires the first tick at once, so the caller sees the full
                // remaining time immediately.
                disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return offsetTime - aLong;
                            }
                        })
                        .take(offsetTime + 1)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                callback.notifyT(aLong);
                            }
                        }, new Consumer<Throwable>() {
                            // An empty error handler keeps RxJava from rethrowing errors as
                            // OnErrorNotImplementedException.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }else{
                // 已结束
                callback = null;
                // Once callback is cleared nothing reaches the caller after the end, and any
                // ticker still held is disposed as well.
                if(disposable != null){
                    disposable.dispose();
                    disposable = null;
                }
            }
        }
    }
}
