/*
 * Runs one process-wide poller, built lazily through the holder class. It ticks at once and then
 * every 30 seconds. On each tick it checks whether this app's process is in the background and
 * whether CoreData has a user. If the app is in the foreground and a user is present, it fires
 * DataManager.clearPushRegistration() and ignores the outcome. The initialized flag makes init()
 * start the interval only once.
 */
package com.evnerel.saifurong.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticsManager {

    private boolean initialized = false;

    private static class StatisticsManagerHolder {
        private final static StatisticsManager instance = new StatisticsManager();
    }

    private StatisticsManager() {

    }

    public static StatisticsManager getInstance() {
        return StatisticsManagerHolder.instance;
    }

    public void init() {
        // Any later call returns here, so only the first init() starts the interval.
        if (initialized) return;
        initialized = true;
        // 每 30 秒检查一次，应用不在后台且已登录时上报
        Flowable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isAppInBackground(App.getInstance()) && CoreData.getUserInfo() != null) {
                            uploadStatistics();
                        }
                    }
                }).subscribe();
    }

    /**
     * 判断本应用进程是否处于后台
     */
    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        // The match is on process name equal to the package name. Only the exact
        // IMPORTANCE_BACKGROUND level counts as background. If no process matches, false is
        // returned and the app is treated as in the foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    private void uploadStatistics() {
        DataManager.getInstance()
                .clearPushRegistration()
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        onStatisticsUploaded(baseBean);
                    }

                    private void onStatisticsUploaded(BaseBean baseBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
