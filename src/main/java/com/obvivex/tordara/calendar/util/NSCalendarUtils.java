package com.obvivex.tordara.calendar.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.bean.NSCalendarRepeatType;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.preference.NSAppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's own calendar (CalendarContract events) as agendas, and the per-account timestamp of
 * the newest assistant message already seen.
 */
public class NSCalendarUtils {

    private static final String ASSISTANT_STATUS_TIMESTAMP = "assistantStatusTimestamp";

    private static final String[] EVENT_COLUMNS = {
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.RRULE};

    private static final Pattern DURATION = Pattern.compile(
            "([+-])?P(?:(\\d+)W)?(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /** Dates and times show in the English style only for an English locale. */
    public static boolean isEnglish(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return "en".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Every event of the phone's calendars that is not deleted, as a local agenda. A denied
     * permission or a missing calendar provider gives an empty list.
     */
    public static ArrayList<NSAgendaInfo> getcalendar(Context context) {
        ArrayList<NSAgendaInfo> agendas = new ArrayList<>();
        if (context == null) {
            return agendas;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, EVENT_COLUMNS,
                    CalendarContract.Events.DELETED + " = ?", new String[]{"0"}, CalendarContract.Events.DTSTART + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                agendas.add(toAgenda(cursor));
            }
        } catch (Exception e) {
            // SecurityException without READ_CALENDAR, or no provider on the device
            NSLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return agendas;
    }

    /** Deletes one event of the phone's calendar by its id. */
    public static void deleteAgendaById(Context context, int agendaId) {
        if (context == null) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, agendaId), null, null);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void saveAssistantStatusTimestamp(Context context, long timestamp) {
        NSAppPreferences.getInstance().saveLong(NSGlobal.getInstance().getMarkId() + ASSISTANT_STATUS_TIMESTAMP, timestamp);
    }

    public static long getAssistantStatusTimestamp(Context context, long defaultVal) {
        return NSAppPreferences.getInstance().getLong(NSGlobal.getInstance().getMarkId() + ASSISTANT_STATUS_TIMESTAMP, defaultVal);
    }

    /**
     * The end is that of the first occurrence (DTEND, or DTSTART plus DURATION for repeating
     * events). A daily event instead ends on its repeat's UNTIL day or its last day by COUNT, or has
     * no end date, because the home screen reads a daily agenda's end date as the last day it repeats.
     */
    private static NSAgendaInfo toAgenda(Cursor cursor) {
        NSAgendaInfo agenda = new NSAgendaInfo();
        agenda.isLocal = true;
        agenda.appcode = NSAgendaInfo.AppCodeLocal;
        agenda.agendaid = (int) cursor.getLong(0);
        agenda.content = cursor.getString(1);
        agenda.allday = cursor.getInt(5) == 1;

        // all-day events are stored at UTC midnight
        TimeZone zone = agenda.allday ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        SimpleDateFormat dateFormat = format("yyyy-MM-dd", zone);
        SimpleDateFormat timeFormat = format("HH:mm", zone);

        long start = cursor.getLong(2);
        long end = cursor.isNull(3) ? start + durationMillis(cursor.getString(4)) : cursor.getLong(3);
        if (agenda.allday && end > start) {
            // the exclusive end midnight belongs to the next day
            end -= 1;
        }
        agenda.startdate = dateFormat.format(new Date(start));
        agenda.starttime = agenda.allday ? "00:00" : timeFormat.format(new Date(start));
        agenda.enddate = dateFormat.format(new Date(end));
        agenda.endtime = agenda.allday ? "23:59" : timeFormat.format(new Date(end));

        String rrule = cursor.getString(6);
        agenda.repeattype = repeatType(rrule);
        if (agenda.repeattype == NSCalendarRepeatType.DAY) {
            Date until = until(rrule);
            agenda.enddate = until == null ? "" : format("yyyy-MM-dd", TimeZone.getDefault()).format(until);
            String count = ruleValue(rrule, "COUNT");
            if (until == null && count != null) {
                // the last of COUNT occurrences, INTERVAL days apart
                String interval = ruleValue(rrule, "INTERVAL");
                Calendar last = Calendar.getInstance(zone);
                last.setTimeInMillis(start);
                last.add(Calendar.DAY_OF_YEAR, (Integer.parseInt(count) - 1) * (interval == null ? 1 : Integer.parseInt(interval)));
                agenda.enddate = dateFormat.format(last.getTime());
            }
        }
        return agenda;
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format;
    }

    private static int repeatType(String rrule) {
        String freq = ruleValue(rrule, "FREQ");
        if ("DAILY".equals(freq)) {
            return NSCalendarRepeatType.DAY;
        } else if ("WEEKLY".equals(freq)) {
            return NSCalendarRepeatType.WEEK;
        } else if ("MONTHLY".equals(freq)) {
            return NSCalendarRepeatType.MONTH;
        } else if ("YEARLY".equals(freq)) {
            return NSCalendarRepeatType.YEAR;
        }
        return NSCalendarRepeatType.NONE;
    }

    private static Date until(String rrule) {
        String until = ruleValue(rrule, "UNTIL");
        if (until == null) {
            return null;
        }
        try {
            if (until.length() > 8) {
                return format("yyyyMMdd'T'HHmmss", TimeZone.getTimeZone("UTC")).parse(until.replace("Z", ""));
            }
            return format("yyyyMMdd", TimeZone.getDefault()).parse(until);
        } catch (Exception e) {
            return null;
        }
    }

    private static String ruleValue(String rrule, String name) {
        if (TextUtils.isEmpty(rrule)) {
            return null;
        }
        for (String part : rrule.split(";")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) {
                return pair[1].trim().toUpperCase(Locale.US);
            }
        }
        return null;
    }

    /** RFC 2445 duration such as "P3600S", "PT1H" or "P1D" in milliseconds; 0 when absent or unreadable. */
    private static long durationMillis(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        Matcher m = DURATION.matcher(duration.trim());
        if (!m.matches()) {
            return 0;
        }
        long seconds = number(m.group(2)) * 7 * 86400 + number(m.group(3)) * 86400
                + number(m.group(4)) * 3600 + number(m.group(5)) * 60 + number(m.group(6));
        return ("-".equals(m.group(1)) ? -seconds : seconds) * 1000;
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }
}
