/*
 * Reads single fields from a Date through a fresh Calendar in the default time zone on every call.
 */
package com.tj.cn.commonutils.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }
}
