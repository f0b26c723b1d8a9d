/*
 * Application that records display metrics and the version name in static fields, starts the
 * routing, analytics, push and auth SDKs, and keeps its own stack of live activities. Lifecycle
 * callbacks registered at the start of onCreate fill the stack. Activities are appended when
 * created and removed when destroyed, so the last element is the top. The navigation helpers walk
 * this stack from the top and call finish, which takes effect asynchronously; a finished activity
 * stays in the list until it is destroyed.
 */
package com.evnerel.saifurong;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.StatisticsManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class App extends Application {

    public static String versionName;
    /**
     * Pixels per dp.
     */
    public static float screenDensity;
    public static int screenWidth;
    public static int statusBarHeight;

    /**
     * Set first in onCreate; it is null before the application is created.
     */
    private static App instance;

    /**
     * Every created and not yet destroyed activity, oldest first; the last one is the top.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any activity exists, so every activity of the process enters the list.
        registerActivityLifecycleCallbacks(new ActivityStack());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.density;
        screenWidth = metrics.widthPixels;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves
        // statusBarHeight at 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        try {
            // versionName stays null if the package lookup fails.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        ARouter.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        JPushInterface.init(this);
        // The first argument is true whenever the base URL has been overridden, because isRelease
        // compares it with the default.
        com.evnerel.auth.base.Config.configure(!ConfigProvider.isRelease(), "YOUR_AUTH_APP_KEY");
        StatisticsManager.getInstance().init();
    }

    public Activity getTopActivity() {
        // Returns null when no activity is alive; the result may already be finishing but not yet
        // destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getActivityCount() {
        return activities.size();
    }

    /**
     * The topmost activity of exactly this class, or null.
     */
    public Activity findActivity(Class<? extends Activity> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The class is compared exactly, so a subclass of cls does not match.
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    public boolean hasActivity(Class<? extends Activity> cls) {
        return findActivity(cls) != null;
    }

    /**
     * Finishes the top count activities.
     */
    public void finishTopActivities(int count) {
        // Loops over a snapshot, so list changes made by destroy callbacks cannot disturb the
        // indices.
        List<Activity> stack = new ArrayList<>(activities);
        // With [A, B, C, D] and count 2, i runs 3 then 2 and finishes D and C; a count of 0 or
        // less finishes nothing, and a count above the size finishes all.
        for (int i = stack.size() - 1; i >= 0 && i >= stack.size() - count; i--) {
            stack.get(i).finish();
        }
    }

    /**
     * Finishes every activity above the topmost one of this class, which stays.
     */
    public void backToActivity(Class<? extends Activity> cls) {
        Activity target = findActivity(cls);
        if (target == null) {
            return;
        }
        List<Activity> stack = new ArrayList<>(activities);
        // The loop stops at the target, which findActivity has already found in the list: with [A,
        // B, C, D] and the class of B, D and C are finished and B stays.
        for (int i = stack.size() - 1; stack.get(i) != target; i--) {
            stack.get(i).finish();
        }
    }

    /**
     * Finishes every activity above the topmost one of this class, and that one too.
     */
    public void finishActivitiesTo(Class<? extends Activity> cls) {
        Activity target = findActivity(cls);
        if (target == null) {
            return;
        }
        backToActivity(cls);
        // target was looked up before backToActivity, which repeats the same lookup and stops at
        // the same activity.
        target.finish();
    }

    private class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Appending keeps the list in creation order, so the last element is the newest.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
