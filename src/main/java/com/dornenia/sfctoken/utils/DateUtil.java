/*
 * Formats a timestamp given in seconds since the epoch as a short label by comparing it with day
 * boundaries taken from the current time.
 */
package com.dornenia.sfctoken.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /*
        今天：显示时间
        今年的其他时间：显示月日，X月X日
        其他：显示X年X月X日
    */
    static public String formatTimestamp(long timestamp) {
        // Zero means there is no time and yields an empty string.
        if (timestamp == 0) {
            return "";
        }

        Calendar timeParam = Calendar.getInstance();
        // The input is in seconds, so 1700000000 becomes 1700000000000 ms.
        timeParam.setTimeInMillis(timestamp * 1000); //transfer to ms
        Date time = timeParam.getTime();

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);

        // Anything after 23:59 today, such as a future time, gets the full date.
        if (now.before(timeParam)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(time);
        }

        // Resetting to today's midnight means times from 00:00 today show hour and minute, for
        // example "08:30".
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        if (now.before(timeParam)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(time);
        }

        // Stepping back to yesterday's midnight means anything later shows "昨天", yesterday.
        now.add(Calendar.DATE, -1);

        if (now.before(timeParam)) {
            return "昨天";
        }

        // Moves the cursor to 1 January of its year; for example, on 15 March a time on 2 February
        // shows "2月2日".
        now.set(Calendar.DATE, 1);
        now.set(Calendar.MONTH, 0);

        if (now.before(timeParam)) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
            return sdf.format(time);
        }

        // Times before that boundary get the full date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(time);
    }
}
