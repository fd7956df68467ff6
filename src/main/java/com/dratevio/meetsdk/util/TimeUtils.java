/*
 * Formats seconds as mm:ss, or hh:mm:ss from one hour on; 3725 gives 01:02:05 and 59 gives 00:59.
 */
package com.dratevio.meetsdk.util;

public class TimeUtils {
    public static String getFormatTime(int sencond) {

        if (sencond < 60) {
            return String.format("00:%02d", sencond % 60);
        } else if (sencond < 3600) {
            return String.format("%02d:%02d", sencond / 60, sencond % 60);
        } else {
            return String.format("%02d:%02d:%02d", sencond / 3600, sencond % 3600 / 60, sencond % 60);
        }

    }
}
