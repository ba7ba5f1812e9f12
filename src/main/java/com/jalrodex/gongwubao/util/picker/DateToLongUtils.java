/*
 * Converts between timestamps in seconds and date strings in the fixed pattern that DateNowUtils
 * also holds as TIME_FORMAT. getCalendar parses a string into a Calendar for a picker's preset
 * and, like DatePickerUtil.getCalendar, falls back to now. getDateFromLong multiplies the seconds
 * by 1000 and formats the result in the default time zone.
 */
package com.jalrodex.gongwubao.util.picker;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * ===========================================================================
 * <p>
 * desc:日期字符串与时间戳转换
 * <p>
 * ===========================================================================
 **/
public class DateToLongUtils {
 /**
     * 将日期字符串转为 Calendar 类型，用于日期选择器设置默认的显示时间
     * @param time
     * @return
     */
    public static Calendar getCalendar(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date;
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                // When the string does not match the pattern, parsing falls back to the current
                // time instead of throwing.
                date = new Date();
            }
        } else {
            date = new Date();
        }
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }
    /**
     * 将秒数 转为日期字符串
     * <p>
     * Date 类型，用于显示
     *
     * @param time
     * @return
     */
    public static String getDateFromLong(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date();
        // There is no check for zero here, unlike DatePickerUtil.getDateString, so 0 formats as
        // the epoch in local time rather than as now.
        date.setTime(time * 1000);
        String date_ = sdf.format(date);
        return date_;
    }
}
