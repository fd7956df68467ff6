/*
 * Classifies a "yyyy-MM-dd" date string as today or yesterday against the device clock. Parsing
 * uses a per-thread SimpleDateFormat, so no formatter instance is shared between threads. Both
 * checks compare the calendar year first and then the day-of-year difference. A string that fails
 * to parse throws ParseException to the caller.
 */
package com.dratevio.meetsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Raw ThreadLocal holding each thread's formatter, which is why getDateFormat casts the value
     * it returns.
     */
    private static ThreadLocal DateLocal = new ThreadLocal();

    public static boolean IsToday(String str) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDateFormat().parse(str));
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            // Example: if today is day 45 and the parsed date is day 44, diffDay is -1, so IsToday
            // returns false.
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean IsYesterday(String str) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(getDateFormat().parse(str));
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            // Only compared within the same calendar year, so a date from the previous year gives
            // false here.
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == -1) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            // Created lazily once per thread, with Locale.CHINA fixing the locale used for
            // parsing.
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return (SimpleDateFormat) DateLocal.get();
    }


}
