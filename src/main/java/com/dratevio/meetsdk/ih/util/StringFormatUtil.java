/*
 * Formats a count as two colon-separated fields, val / 60 before the colon and val % 60 after,
 * each padded to two digits.
 */
package com.dratevio.meetsdk.ih.util;

public class StringFormatUtil {

    public static String coverTimer(long val) {
        StringBuilder timerStringBuilder = new StringBuilder();
        long hour;
        // For val 125 the fields are 2 and 5, giving "02:05"; fields of 10 or more stay unpadded,
        // so 6000 gives "100:00".
        long second = val % 60;
        hour = val / 60;
        if (hour >= 10) {
            timerStringBuilder.append(hour);
        } else {
            timerStringBuilder.append("0");
            timerStringBuilder.append(hour);
        }
        timerStringBuilder.append(":");
        if (second >= 10) {
            timerStringBuilder.append(second);
        } else {
            timerStringBuilder.append("0");
            timerStringBuilder.append(second);
        }
        return timerStringBuilder.toString();
    }
}
