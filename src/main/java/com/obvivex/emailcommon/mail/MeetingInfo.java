package com.obvivex.emailcommon.mail;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The tags of a message's meeting info (a PackedString taken from its calendar part) and the
 * formatting of the meeting time.
 */
public final class MeetingInfo {
    public static final String MEETING_UID = "UID";
    public static final String MEETING_TITLE = "TITLE";
    public static final String MEETING_LOCATION = "LOC";
    /** Start and end in the UTC form 20240131T090000Z. */
    public static final String MEETING_DTSTART = "DTSTART";
    public static final String MEETING_DTEND = "DTEND";
    public static final String MEETING_ALL_DAY = "ALLDAY";
    public static final String MEETING_ORGANIZER_EMAIL = "ORGMAIL";
    public static final String MEETING_METHOD = "METHOD";
    /** The responder's participation status, for replies. */
    public static final String MEETING_PARTSTAT = "PARTSTAT";

    /** Meeting kinds, as BmConversationManager.MeetingClassType. */
    private static final int CLASS_NONE = 0;
    private static final int CLASS_INVITE = 1;
    private static final int CLASS_CANCEL = 2;
    private static final int CLASS_ACCEPT = 3;
    private static final int CLASS_DECLINE = 4;
    private static final int CLASS_TENTATIVE = 5;

    private MeetingInfo() {
    }

    /**
     * Reads the first event of an iCalendar text (a mail's text/calendar part) into a packed
     * meeting info; null when it holds no event.
     */
    public static String fromCalendar(String ics) {
        // lines folded with a leading space or tab continue the previous line
        String[] lines = ics.replace("\r\n", "\n").replaceAll("\n[ \t]", "").split("\n");
        String method = null;
        PackedString.Builder b = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1).trim();
            String name = head.split(";")[0].toUpperCase(Locale.US);
            if (name.equals("METHOD")) {
                method = value.toUpperCase(Locale.US);
            } else if (name.equals("BEGIN") && value.equalsIgnoreCase("VEVENT")) {
                b = new PackedString.Builder();
                b.put(MEETING_METHOD, method);
            } else if (b == null) {
                continue;
            } else if (name.equals("END") && value.equalsIgnoreCase("VEVENT")) {
                return b.toString();
            } else if (name.equals("UID")) {
                b.put(MEETING_UID, value);
            } else if (name.equals("SUMMARY")) {
                b.put(MEETING_TITLE, unescape(value));
            } else if (name.equals("LOCATION")) {
                b.put(MEETING_LOCATION, unescape(value));
            } else if (name.equals("DTSTART") || name.equals("DTEND")) {
                boolean date = head.toUpperCase(Locale.US).contains("VALUE=DATE") && !value.contains("T");
                if (name.equals("DTSTART") && date) {
                    b.put(MEETING_ALL_DAY, "1");
                }
                b.put(name.equals("DTSTART") ? MEETING_DTSTART : MEETING_DTEND,
                        date ? value : formatTime(toUtc(head, value)));
            } else if (name.equals("ORGANIZER")) {
                b.put(MEETING_ORGANIZER_EMAIL, value.replaceFirst("(?i)^mailto:", ""));
            } else if (name.equals("ATTENDEE")) {
                for (String param : head.split(";")) {
                    if (param.toUpperCase(Locale.US).startsWith("PARTSTAT=")) {
                        b.put(MEETING_PARTSTAT, param.substring(9).toUpperCase(Locale.US));
                    }
                }
            }
        }
        return null;
    }

    private static String unescape(String value) {
        return value.replace("\\n", "\n").replace("\\,", ",").replace("\\;", ";").replace("\\\\", "\\");
    }

    /** A DTSTART/DTEND value in UTC millis: UTC ("...Z"), in its TZID zone, or else local time. */
    private static long toUtc(String head, String value) {
        String zone = null;
        for (String param : head.split(";")) {
            if (param.toUpperCase(Locale.US).startsWith("TZID=")) {
                zone = param.substring(5);
            }
        }
        try {
            boolean utc = value.endsWith("Z");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
            format.setTimeZone(utc ? TimeZone.getTimeZone("UTC")
                    : zone != null ? TimeZone.getTimeZone(zone) : TimeZone.getDefault());
            return format.parse(utc ? value.substring(0, value.length() - 1) : value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The meeting kind of a packed meeting info: invite, cancel or the reply's answer. */
    public static int getClassType(String meetingInfo) {
        if (meetingInfo == null) {
            return CLASS_NONE;
        }
        PackedString info = new PackedString(meetingInfo);
        String method = info.get(MEETING_METHOD);
        if ("CANCEL".equals(method)) {
            return CLASS_CANCEL;
        }
        if ("REPLY".equals(method)) {
            String status = info.get(MEETING_PARTSTAT);
            if ("ACCEPTED".equals(status)) {
                return CLASS_ACCEPT;
            }
            if ("DECLINED".equals(status)) {
                return CLASS_DECLINE;
            }
            return CLASS_TENTATIVE;
        }
        return CLASS_INVITE;
    }

    /** Parses a UTC time tag; 0 when absent or malformed. */
    public static long getTime(PackedString info, String tag) {
        String value = info.get(tag);
        if (value == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    value.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(value);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatTime(long utcMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(utcMillis));
    }

    /**
     * The meeting's time span as the device shows dates, e.g. "Jan 31, 9:00 - 10:00 AM"; the
     * date alone for all-day meetings, and without the year unless showYear.
     */
    public static String getWhen(String meetingInfo, boolean showYear, Context context) {
        PackedString info = new PackedString(meetingInfo);
        long start = getTime(info, MEETING_DTSTART);
        if (start == 0) {
            return "";
        }
        long end = getTime(info, MEETING_DTEND);
        if (end < start) {
            end = start;
        }
        boolean allDay = "1".equals(info.get(MEETING_ALL_DAY));
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        if (!allDay) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        } else {
            // an all-day date is kept as UTC midnight: shown in UTC, it stays on its day
            flags |= DateUtils.FORMAT_UTC;
        }
        return DateUtils.formatDateRange(context, start, end, flags);
    }
}
