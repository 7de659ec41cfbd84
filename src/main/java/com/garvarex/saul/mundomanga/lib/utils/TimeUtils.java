/*
 * Time checks that compare values in epoch seconds with the current clock.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import java.util.Calendar;

public class TimeUtils {

    public static boolean isANewChapter(long dateInSeconds) {
        // Current millis divided by 1000 gives seconds; a chapter dated 3600 seconds ago gives
        // 3600 < 86400, so it counts as new for a full day.
        return ((TimeUtils.currentTime()/1000) - dateInSeconds < 86400);
    }

    public static long currentTime(){
        return System.currentTimeMillis();
    }

    public static int getDayOfMonth(Calendar calendar, long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isOneHourPassed(long timeInSeconds) {
        //86400 = a day
        //3600 = an hour
        return ((TimeUtils.currentTime()/1000) >= timeInSeconds + 3600);
    }
}
