/*
 * Formats millisecond timestamps and durations as text, decides whether an hour falls between
 * 20:00 and 08:00, and reads the current time from a web server's response header. The four
 * formatters are static, shared by every call, and use the device's default time zone.
 */
package com.tj.cn.commonutils.utils;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeConvert {
    private static final String TAG = "TimeConvert";
    private static final SimpleDateFormat timeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat hmsFormat=new SimpleDateFormat("HH:mm:ss",Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat mmddFormat=new SimpleDateFormat("MM-dd",Locale.SIMPLIFIED_CHINESE);

    public static String getMMddToString(long milSecond){
        Date date = new Date(milSecond);
        return mmddFormat.format(date);
    }
    public static String getDateToString(long milSecond){
        Date date = new Date(milSecond);
        return dateFormat.format(date);
    }
    public static String getTimeToString(long milSecond){
        Date date = new Date(milSecond);
        return timeFormat.format(date);
    }
    public static String getHMSTimeToString(long milSecond){
        // 不足一秒时返回00:00:00
        String format="00:00:00";
        // Any value under 1000 ms, including negative values above -1000, returns the fixed
        // string. Other values go through hmsFormat in the default time zone.
        if (milSecond/1000==0){
            format="00:00:00";
        }else{
            Date date = new Date(milSecond);
           format=hmsFormat.format(date);
        }
        return format;
    }
    public static boolean isNight(){
        //晚上8点到早上8时
        int  currentHour= Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//时
        // Hours 20 to 23 and 0 to 7 return true, so night lasts until 08:00. HOUR_OF_DAY never
        // reaches 24.
        return currentHour>=20&&currentHour<=24?true:currentHour>=0&&currentHour<8?true:false;
    }

    /**
     * 判断给定时间戳是否处于晚上8点到早上8时之间
     * @return true夜间 false白天
     */
    public static boolean isNight(long timetamp){
        //晚上8点到早上8时
        Calendar calendar = Calendar.getInstance();
        // Applies the same hour test as isNight() to the given instant in the default time zone.
        // For example, 21:30 gives true and 08:00 gives false.
        calendar.setTimeInMillis(timetamp);
        int  currentHour= calendar.get(Calendar.HOUR_OF_DAY);//时
        return currentHour>=20&&currentHour<=24?true:currentHour>=0&&currentHour<8?true:false;
    }


    // 装换成时分秒的形式
    public static String caculateHMSTimeToString(long timetemp) {
        // Works from whole seconds and drops the millisecond remainder. Example: 3725000 ms is
        // 3725 s, giving hour 1, minute (3725 - 3600) / 60 = 2 and sec 5, formatted as "01:02:05".
        // The "00" pattern pads to at least two digits without capping, so 100 hours shows as
        // "100:00:00".
        long second = timetemp / 1000;
        // format time
        int hour = (int) (second / 3600);
        int minute = (int) ((second - hour * 3600) / 60);
        int sec = (int) (second - hour * 3600 - minute * 60);

        DecimalFormat decimalFormat = new DecimalFormat("00");
        StringBuilder builder=new StringBuilder();
        builder.append(decimalFormat.format(hour))
                .append(":").append(decimalFormat.format(minute))
                .append(":").append(decimalFormat.format(sec));
        return builder.toString();
    }
    public static long getWebsiteDatetime() {
        try {
            //百度网站
            String webUrl = "http://www.baidu.com";
            URL url = new URL(webUrl);
            URLConnection uc = url.openConnection();
            uc.connect();
            // getDate returns the server's Date header in epoch milliseconds, or 0 when the header
            // is absent.
            long ld = uc.getDate();
            Date date = new Date(ld);
            Log.d(TAG,"当前时间:"+timeFormat.format(date));
            return date.getTime();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers receive 0 both for an unreachable server and
        // for a missing Date header.
        return 0;
    }
}
