/*
 * Reads the default display's size through the application context and converts dp to pixels. All
 * three static methods need App.getInstance() to be available, and the size getters return fixed
 * values of 1080 by 1920 when no WindowManager comes back.
 */
package com.evnerel.saifurong.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.evnerel.saifurong.App;

public class ScreenUtils {

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.x;
        } else {
            return 1080;
        }
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.y;
        } else {
            return 1920;
        }
    }

    public static int dpToPx(int dp) {
        // When Build.BRAND is exactly "OnePlus", dp is multiplied by App.screenWidth and density
        // is not used. Other brands get the standard conversion, truncated toward zero: 10 dp at
        // density 2.75 gives 27.5 and returns 27.
        if ("OnePlus".equals(Build.BRAND)) {
            return (int) (dp * App.screenWidth);
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getInstance().getResources().getDisplayMetrics());
        }
    }
}
