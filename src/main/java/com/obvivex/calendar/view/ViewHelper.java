package com.obvivex.calendar.view;

/**
 * Questions about a day that the week view's drawing asks.
 */
final class ViewHelper {

    private ViewHelper() {
    }

    /** Saturday or Sunday. */
    static boolean isWeekend(Calendar calendar) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int weekDay = date.get(java.util.Calendar.DAY_OF_WEEK);
        return weekDay == java.util.Calendar.SATURDAY || weekDay == java.util.Calendar.SUNDAY;
    }
}
