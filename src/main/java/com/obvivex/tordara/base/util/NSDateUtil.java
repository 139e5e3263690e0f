package com.obvivex.tordara.base.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for lists, chats and players.
 */
public class NSDateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String DateToString(Date date, NSDateStyle style) {
        return formatDate(date, style.getValue());
    }

    /**
     * "yyyy-MM-dd HH:mm" of a millisecond time.
     */
    public static String getTimebyLong(long time) {
        return formatDate(new Date(time), DATE_TIME);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getDateString(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * "HH:mm".
     */
    public static String getTimeString(Date date) {
        return formatDate(date, "HH:mm");
    }

    public static Date addHour(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not fit.
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from an hour on.
     */
    public static String timeFormat(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * As timeFormat(long); text that is not a number counts as 0.
     */
    public static String timeFormat(String seconds) {
        return timeFormat(NSUtils.parseToLong(seconds, 0));
    }

    /**
     * Time of a session or list item: "HH:mm" today, "Yesterday", "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String generateSessionMoment(Date date) {
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        if (DateUtils.isToday(time)) {
            return formatDate(date, "HH:mm");
        }
        if (isYesterday(time)) {
            return yesterday(time);
        }
        if (getYear(date) == getYear(new Date())) {
            return formatDate(date, "MM-dd");
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Time of a post: relative ("5 minutes ago") within a day, else as generateSessionMoment.
     */
    public static String generateTimeMoment(Context context, Date date) {
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        if (now - time >= 0 && now - time < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return generateSessionMoment(date);
    }

    /**
     * Time label between chat messages: "HH:mm" today, "Yesterday HH:mm", "MM-dd HH:mm" this
     * year, else "yyyy-MM-dd HH:mm".
     */
    public static String generateTimeDescriptionforimchat(Date date) {
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        if (DateUtils.isToday(time)) {
            return formatDate(date, "HH:mm");
        }
        if (isYesterday(time)) {
            return yesterday(time) + " " + formatDate(date, "HH:mm");
        }
        if (getYear(date) == getYear(new Date())) {
            return formatDate(date, "MM-dd HH:mm");
        }
        return formatDate(date, DATE_TIME);
    }

    private static boolean isYesterday(long time) {
        return DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS);
    }

    private static String yesterday(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }
}
