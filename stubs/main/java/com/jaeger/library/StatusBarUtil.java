/*
 * Stand-in for StatusBarUtil 1.5 (com.jaeger.library, not served by any registry): the five static calls the app
 * makes, acting on the activity's window (status bar colour, light/dark icons, transparency).
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Paints the status bar in {@code color}; the content stays below it. */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        // The stub paints the exact colour. In the library, the two-argument setColor blends the
        // colour with a default alpha, which gives a darker bar. The library's
        // setColorNoTranslucent is the call that paints the exact colour.
        window.setStatusBarColor(color);
    }

    /** Dark icons and text on the status bar (for a light bar). */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light icons and text on the status bar (for a dark or transparent bar). */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lays the content under the status bar, which gets black at {@code statusBarAlpha} (0 = fully transparent);
     * {@code needOffsetView}, when given, gets the bar's height as its top margin, so it sits below the bar.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The stub replaces the view's top margin with the bar height, so any margin set
            // before is lost. The library adds the height to the existing margin, and only once
            // per view.
            params.topMargin = statusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    /** Hides the coloured status bar background, e.g. before going full screen. */
    public static void hideFakeStatusBarView(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
