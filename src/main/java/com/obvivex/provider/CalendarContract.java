package com.obvivex.provider;

/**
 * The calendar provider the Exchange branch syncs meetings into: the device calendar.
 */
public final class CalendarContract {
    public static final String AUTHORITY = android.provider.CalendarContract.AUTHORITY;

    private CalendarContract() {
    }
}
