/*
 * Formats dates and durations for display. It gives day strings for today, yesterday and the day
 * before in yyyy-MM-dd using the default time zone, a relative "ago" label for a timestamp, and
 * hh:mm:ss countdown text from a count of seconds. Each date method builds its own formatter.
 */
package com.evnerel.saifurong.utils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * get dayBeforeYesterday
     */
    public static String getDayBeforeYesterday() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed, so near the start of a month the
        // result falls in the previous month.
        cal.add(Calendar.DATE, -2);
        Date dBYD = cal.getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(dBYD);
    }

    /**
     * get yesterday
     */
    public static String getYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date yesterday = cal.getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(yesterday);
    }

    /**
     * get today
     */
    public static String getToday() {
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(today);
    }

    /**
     * get year
     */
    public static int getYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * Takes a decimal string in seconds or milliseconds. Long.valueOf throws NumberFormatException
     * for a non-numeric value, and nothing here catches it.
     */
    public static String formatRelativeTime(String timeStamp) {
        // 秒级时间戳补齐为毫秒
        if (Long.valueOf(timeStamp) / Long.valueOf("1000000000000") < 1 && Long.valueOf(timeStamp) / Long.valueOf("1000000000") >= 1) {
            timeStamp = timeStamp + "000";
        }
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Timestamp date = new Timestamp(Long.valueOf(timeStamp));

        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
        long diff = now.getTime() - date.getTime();
        // Integer division gives whole units. A 50-hour difference gives days 2 and "2天前"; 90
        // minutes gives days 0, hours 1 and "1小时前". A future timestamp makes diff negative, every
        // count stays below 1, and the result is "刚刚".
        long days = diff / (1000 * 60 * 60 * 24);
        if (days < 3) {
            if (days <= 2 && days >= 1) {
                return days + "天前";
            }
            long hours = (diff / (1000 * 60 * 60));
            if (hours >= 1) return hours + "小时前";
            long minutes = (diff / (1000 * 60));
            if (minutes >= 1) return minutes + "分钟前";
            return "刚刚";
        } else {
            // Differences of three days or more show the plain date of the timestamp.
            String time = dd.format(date);
            return time;
        }
    }

    /**
     * 设置倒计时
     */
    public static void setCountdownViews(long tamp, TextView tvHour, TextView tvMinute, TextView tvSecond) {
        // tamp is in seconds. 3725 gives hour 1, minute 2 and second 5, shown as "01", "02" and
        // "05".
        int hour = (int) ((tamp / 60) / 60);

        int minute = (int) ((tamp / 60) % 60);

        int second = (int) (tamp % 60);

        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        // Hours above 99 are clamped to "99" while minutes and seconds keep their real values, so
        // 400000 seconds shows 99, 06, 40.
        if (hour > 99) {
            hourStr = "99";
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        tvHour.setText(hourStr);
        tvMinute.setText(minuteStr);
        tvSecond.setText(secondStr);
    }

    /**
     * 设置倒计时 单个string
     */
    public static String formatDuration(long tamp) {
        // Same arithmetic and padding as setCountdownViews, joined with colons; 3725 returns
        // "01:02:05".
        int hour = (int) ((tamp / 60) / 60);
        int minute = (int) ((tamp / 60) % 60);

        int second = (int) (tamp % 60);
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (hour > 99) {
            hourStr = "99";
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }
}
