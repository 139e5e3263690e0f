package com.obvivex.mail;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Dates of the conversation list: the time for today, the month and day this year, the full
 * date before.
 */
public class FormattedDateBuilder {
    private final Context mContext;

    public FormattedDateBuilder(Context context) {
        mContext = context;
    }

    public String formatRelativeDateTime(long when) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(when);
        int flags;
        if (DateUtils.isToday(when)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(mContext, when, flags);
    }
}
