package com.dornenia.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Date data according to the date format
     *
     * @param timestamp time in milliseconds
     * @param pattern Split according to the pattern layout
     */
    public static String formatDate(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // It uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Based on the unix timestamp object is converted to the style of the time string
     *
     * @param unixTime unix time in seconds
     * @param pattern
     */
    public static String formatUnixTime(long unixTime, String pattern) {
        // Converts seconds to milliseconds, so 1500000000 becomes 1500000000000.
        long timestamp = unixTime * 1000;
        return formatDate(timestamp, pattern);
    }

    /**
     * Based on the unix timestamp object is converted to the default format of the time string
     *
     * @param unixTime unix time in seconds
     */
    public static String formatDateTime(long unixTime) {
        String defaultFormat = "yyyy-MM-dd HH:mm:ss";
        return formatUnixTime(unixTime, defaultFormat);
    }

    /**
     * Based on the unix timestamp object is converted to the default format of the time string;
     * returns the input unchanged if it is not a number
     *
     * @param unixTime string
     */
    public static String formatTimestamp(String unixTime) {
        try {
            // A null input also throws NumberFormatException here, so null is returned unchanged.
            long value = Long.valueOf(unixTime);
            return formatDateTime(value);
        } catch (NumberFormatException ignore) {
        }
        return unixTime;
    }

    /**
     * Get the current time Unix format in seconds
     */
    public static String currentUnixTime() {
        long currentTime = new Date().getTime();
        // Integer division drops the milliseconds: 1500000000999 ms gives "1500000000".
        long unixtime = currentTime / 1000;
        return String.valueOf(unixtime);
    }

}
