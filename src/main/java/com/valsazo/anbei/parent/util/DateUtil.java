/*
 * Formats and parses dates with a new SimpleDateFormat on each call, using the China locale and
 * the device's default time zone.
 */
package com.valsazo.anbei.parent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing.
 */
public class DateUtil {

    /**
     * Formats a time in milliseconds: mode 0 yyyy-MM-dd HH:mm, 2 yyyy-MM-dd.
     */
    public static String getTime(long millis, int mode) {
        // Any mode other than 2, not only 0, gives the pattern with hours and minutes.
        String pattern = mode == 2 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss or yyyy-MM-dd to milliseconds; 0 when the text is null or neither.
     */
    public static long StringToLong(String time) {
        if (time == null) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        // The longer pattern is tried first because parse does not need to consume the whole text,
        // so the date-only pattern would also accept a full timestamp and drop its time.
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
