package com.obvivex.tordara.calendar.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers for the agenda screens. Dates are "yyyy-MM-dd" and times "HH:mm", as the
 * server and the pickers write them (month and day may come without zero padding).
 */
public class NSDateTimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * Compares two "yyyy-MM-dd HH:mm" stamps; a stamp without a time counts as midnight. Returns
     * 1, -1 or 0, and 0 as well when either side cannot be read.
     */
    public static int compare_date_time(String s1, String s2) {
        Date d1 = parse(s1);
        Date d2 = parse(s2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return d1.getTime() > d2.getTime() ? 1 : (d1.getTime() < d2.getTime() ? -1 : 0);
    }

    /**
     * Compares the given day (month 0-based, as java.util.Calendar counts) with today: negative
     * when it lies before today, positive after, 0 for today.
     */
    public static int compare_day(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int[] given = {year, month, day};
        int[] now = {today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) {
            if (given[i] != now[i]) {
                return given[i] < now[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /** The clock time now, "HH:mm". */
    public static String getCurrentDateHHMM() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * The weekday name of a "yyyy-MM-dd" date in the device language: type 0 the short form
     * ("Mon", "周一"), any other type the full one. An unreadable date gives "".
     */
    public static String getDayOfWeekStr(String date, int type) {
        Date d = parseDate(date);
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat(type == 0 ? "EEE" : "EEEE", Locale.getDefault()).format(d);
    }

    /** Calendar.DAY_OF_WEEK of the date (1 = Sunday), or -1 when the date is empty or unreadable. */
    public static int getDayOfWeek(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? -1 : calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Day of month of the date, or -1 when the date is empty or unreadable. */
    public static int getDayOfMonth(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? -1 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days of the 0-based month in the current year. */
    public static int getDaysByYearMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar toCalendar(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE, Locale.getDefault()).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parse(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(stamp.trim());
        } catch (ParseException e) {
            return parseDate(stamp);
        }
    }
}
