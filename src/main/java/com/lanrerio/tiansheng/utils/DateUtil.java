/*
 * Formats a Unix timestamp, given in seconds as a decimal string, using the supplied
 * SimpleDateFormat pattern.
 */
package com.lanrerio.tiansheng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /*将时间戳转换为时间*/
    public static String getStrTime(String pattern, String in_time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long time = Long.valueOf(in_time);
        // Seconds are scaled to milliseconds for Date, so "60" becomes 60000 ms, one minute past
        // the epoch, shown in the default time zone.
        String s_time = sdf.format(new Date(time * 1000L));
        return s_time;
    }
}
