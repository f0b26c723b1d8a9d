/*
 * Reads the year, month and month length from one Calendar that is created when the class loads
 * and never refreshed, so all values reflect that moment.
 */
package com.evnerel.saifurong.utils;

import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    private static Calendar  calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * 获取当前年
     *
     * @return int
     */
    public static int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     *
     * @return int
     */
    public static int getMonth() {
        // 注意月份要加1
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当月的最大天数
     *
     * @return int
     */
    public static int getDayOfMonth() {
        // E.g. 29 for February of a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


}
