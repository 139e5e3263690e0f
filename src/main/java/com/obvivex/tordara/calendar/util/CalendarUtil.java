package com.obvivex.tordara.calendar.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic for the home screen's month title.
 */
public class CalendarUtil {

    /** Year, 1-based month and day of month of the date. */
    public static int[] getYMD(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
