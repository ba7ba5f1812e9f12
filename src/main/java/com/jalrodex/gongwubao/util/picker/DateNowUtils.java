/*
 * Reports the current date and time as strings and compares given dates with now. getInstance
 * refreshes a shared static Calendar on every call, and the getNow* methods read that Calendar, so
 * it must be called first. The getDateString overloads parse and format through DatePickerUtil to
 * keep a date from passing the present.
 */
package com.jalrodex.gongwubao.util.picker;

import java.util.Calendar;
import java.util.Date;

/**
 * ===========================================================================
 * <p>
 * desc:当前日期工具
 * <p>
 * ===========================================================================
 **/
public class DateNowUtils {

    public static final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Refreshed on each getInstance call. All getNow* values therefore reflect the time of
     * that getInstance call.
     */
    private static Calendar calendar;
    private static DateNowUtils instance;

    private DateNowUtils() {
    }

    public static DateNowUtils getInstance() {
        // This runs on every call, not only the first, and that is what moves the getNow* snapshot
        // forward.
        calendar = Calendar.getInstance();

        if (instance == null) {
            instance = new DateNowUtils();
        }
        return instance;
    }

    /**
     * 获取当前月的最后一天
     */
    public int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll wraps inside the day field without changing the month, so day 1 rolled back one
        // becomes the last day: 28 or 29 for February, 31 for a 31-day month.
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public String getNowYear() {
        return calendar.get(Calendar.YEAR) + "";
    }

    public String getNowMonth() {
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = "3", with no zero padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        return month + "";
    }

    public String getNowMDay() {
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }

    public String getNowWDay() {
        return calendar.get(Calendar.DAY_OF_WEEK) + "";
    }

    public String getNowHour() {
        // HOUR_OF_DAY is the 24-hour field, so this ranges from 0 to 23.
        return calendar.get(Calendar.HOUR_OF_DAY) + "";
    }

    public String getNowMinute() {
        return calendar.get(Calendar.MINUTE) + "";
    }

    public String getNowSecond() {
        return calendar.get(Calendar.SECOND) + "";
    }

    /**
     * 日期晚于当前时间时返回当前时间，否则原样返回
     */
    public String getDateString(String dateString) {
        long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
        // Null makes getCalendar use the current time with its seconds, while parsed input has
        // none. At 10:30:45, an input of "…10:31" is later and gets replaced, but "…10:30" does
        // not.
        long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
        if (tempTime > maxTime) {
            return DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        } else {
            return dateString;
        }
    }

    /**
     * 日期晚于当前时间时返回当前时间，否则原样返回
     */
    public String getDateString(String dateString, String TIME_FORMAT) {
        // This TIME_FORMAT parameter hides the constant, so the caller's pattern is used both to
        // parse and to format.
        long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
        long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
        if (tempTime > maxTime) {
            return DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        } else {
            return dateString;
        }
    }

    public String getDateMonth(String dateStr) {
        // dateStr holds seconds since the epoch, multiplied here to milliseconds; a non-numeric
        // string throws NumberFormatException. getMonth starts at 0 and getYear counts from 1900.
        Date d = new Date(Long.parseLong(dateStr) * 1000);
        int month = d.getMonth() + 1;
        // The month and the year are both compared with the current month and year.
        if (month == Integer.parseInt(getNowMonth())
                && d.getYear() + 1900 == Integer.parseInt(getNowYear())) {
            return "本月";
        }
        return month + "月";
    }
}
