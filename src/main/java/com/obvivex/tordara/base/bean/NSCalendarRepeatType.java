/*
 * Maps repeat types to display strings and reads a repeat type out of a recurrence rule string.
 * Each constant equals its index in both lists. A picker position can therefore be stored as the
 * type, and a stored type can index getRepeatStringList directly.
 */
package com.obvivex.tordara.base.bean;

import android.content.Context;

import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;

public class NSCalendarRepeatType {
    public static final int NONE = 0;
    public static final int DAY  = 1;
    public static final int WEEK = 2;
    public static final int MONTH= 3;
    public static final int YEAR = 4;
    
    /**
     * Out-of-range types show the no-repeat string.
     */
    public static String getTypeString(int type, Context context) {
        switch (type) {
        case NONE:
            return context.getResources().getString(R.string.ns_calendar_repeat_none);
        case DAY:
            return context.getResources().getString(R.string.ns_calendar_repeat_day);
        case WEEK:
            return context.getResources().getString(R.string.ns_calendar_repeat_week);
        case MONTH:
            return context.getResources().getString(R.string.ns_calendar_repeat_month);
        case YEAR:
            return context.getResources().getString(R.string.ns_calendar_repeat_year);
        default:
            return context.getResources().getString(R.string.ns_calendar_repeat_none);
        }
    }

    public static ArrayList<String> getRepeatStringList(Context context) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add(context.getResources().getString(R.string.ns_calendar_repeat_none));
        typeList.add(context.getResources().getString(R.string.ns_calendar_repeat_day));
        typeList.add(context.getResources().getString(R.string.ns_calendar_repeat_week));
        typeList.add(context.getResources().getString(R.string.ns_calendar_repeat_month));
        typeList.add(context.getResources().getString(R.string.ns_calendar_repeat_year));

        return typeList;
    }

    /**
     * Index i holds value i; for example, MONTH is 3 at position 3.
     */
    public static ArrayList<Integer> getReapeatIntegerList() {
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(NONE);
        typeList.add(DAY);
        typeList.add(WEEK);
        typeList.add(MONTH);
        typeList.add(YEAR);

        return typeList;
    }

    /**
     * Matches by substring, ignoring case, and checks daily, weekly, monthly and yearly in that
     * order, so the first hit wins. For example, FREQ=WEEKLY;INTERVAL=2 lowercases to text
     * containing weekly and gives WEEK. A rule with none of these words gives NONE, so any other
     * frequency counts as no repeat.
     */
    public static int parseRrule(String rrule) {
        // The empty case is caught by NSStringUtils.isEmpty before toLowerCase is called.
        if (NSStringUtils.isEmpty(rrule)) {
            return NONE;
        } else {
            if (rrule.toLowerCase().contains("daily")) {
                return DAY;
            } else if (rrule.toLowerCase().contains("weekly")) {
                return WEEK;
            } else if (rrule.toLowerCase().contains("monthly")) {
                return MONTH;
            } else if (rrule.toLowerCase().contains("yearly")) {
                return YEAR;
            } else {
                return NONE;
            }
        }
    }
}
