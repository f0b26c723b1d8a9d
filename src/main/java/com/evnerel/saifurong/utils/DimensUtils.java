/*
 * Reads the display density and rewrites it so that layouts scale to the screen's shorter side.
 */
package com.evnerel.saifurong.utils;

import android.app.Application;
import android.util.DisplayMetrics;

import com.evnerel.saifurong.App;

public class DimensUtils {

    public static float getDensity(){
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.density;
    }

    public static  float adaptScreenDensity(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();

        int  w = dm.widthPixels;
        int h = dm.heightPixels;
        int  sreenWidth= w<h?w:h;// 取宽高中较小的一边

        // 以375dp宽为基准
        float targetDensity = sreenWidth * 1.0f / 375;

        // E.g. a 1080 px short side gives 1080/375 = 2.88, so 375 dp spans it; setting
        // scaledDensity as well keeps sp equal to dp.
        dm.scaledDensity = targetDensity;
        dm.density = targetDensity;

        return targetDensity;
    }

}
