/*
 * Stateless readers that turn NMEA field text into numbers, signed degrees, UTC epoch milliseconds
 * and a checksum verdict.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Field readers for NMEA 0183 sentences.
 */
public class BoardParserUtil {

    public int parseNmeaInt(String value) {
        // Surrounding spaces are trimmed first; blank or non-numeric text throws
        // NumberFormatException, unlike parseNmeaDouble.
        return Integer.parseInt(value.trim());
    }

    public double parseNmeaDouble(String value) {
        // null or empty text reads as 0; any other non-numeric text throws.
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * @param unit "M" for metres, "F" for feet
     */
    public double parseNmeaAlt(String value, String unit) {
        double alt = Double.parseDouble(value);
        // Feet convert at 0.3048 m, e.g. 100 F gives 30.48; any other unit is returned as metres.
        return "F".equals(unit) ? alt * 0.3048 : alt;
    }

    /**
     * ddmm.mmmm (or dddmm.mmmm) and its hemisphere as signed decimal degrees.
     */
    public double parseNmeaDegrees(String value, String hemisphere) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        double raw = Double.parseDouble(value);
        int degrees = (int) (raw / 100);
        // The digits above the last two before the point are whole degrees and the rest are
        // minutes: 4916.45 gives 49 + 16.45/60 = 49.274167.
        double result = degrees + (raw - degrees * 100) / 60.0;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -result : result;
    }

    /**
     * UTC epoch ms of a day (year, month 1-12, day) and an NMEA time hhmmss.ss.
     */
    public long parseNmeaTime(int year, int month, int day, String time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear drops the current time, so any field not set below, milliseconds included, starts
        // at 0.
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        // Text shorter than six characters leaves midnight; 123519.50 gives 12:35:19 and 500 ms.
        if (time != null && time.length() >= 6) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            double seconds = Double.parseDouble(time.substring(4));
            calendar.set(Calendar.SECOND, (int) seconds);
            calendar.set(Calendar.MILLISECOND, (int) Math.round((seconds - (int) seconds) * 1000));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * @return true when the sentence "$body*hh" carries the XOR of its body
     */
    public boolean checkSum(String sentence) {
        int star = sentence.lastIndexOf('*');
        // The sentence needs '$', a '*', and two characters after the star, e.g. star at 10 needs
        // a length of at least 13.
        if (!sentence.startsWith("$") || star < 0 || star + 3 > sentence.length()) {
            return false;
        }
        int sum = 0;
        // XOR of every character strictly between '$' and the last '*'.
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        try {
            // Only the two characters after '*' are read, in either case, so anything after them
            // is ignored.
            return sum == Integer.parseInt(sentence.substring(star + 1, star + 3), 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
