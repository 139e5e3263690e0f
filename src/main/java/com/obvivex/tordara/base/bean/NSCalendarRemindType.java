/*
 * Maps reminder types to their display strings and to positions in a picker list. The string list,
 * the integer list and getRemindPosition share one order. A position chosen from the string list
 * therefore indexes the integer list for the value to store. Each constant is a count of minutes
 * before the start, with -1 for at the start and 0 for no reminder.
 */
package com.obvivex.tordara.base.bean;

import android.content.Context;

import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;

public class NSCalendarRemindType {
    public static final int START = -1;
    public static final int NONE = 0;
    public static final int IN_5 = 5;
    public static final int IN_15 = 15;
    public static final int IN_30 = 30;
    public static final int IN_60 = 60;
    public static final int IN_1440 = 1440;

    /**
     * Unknown types fall back to the no-reminder string; context must be non-null.
     */
    public static String getRemindString(int type, Context context) {
        switch (type) {
            case START:
                return context.getResources().getString(R.string.ns_calendar_remind_start);
            case NONE:
                return context.getResources().getString(R.string.ns_calendar_remind_none);
            case IN_5:
                return context.getResources().getString(R.string.ns_calendar_remind_5m);
            case IN_15:
                return context.getResources().getString(R.string.ns_calendar_remind_15m);
            case IN_30:
                return context.getResources().getString(R.string.ns_calendar_remind_30m);
            case IN_60:
                return context.getResources().getString(R.string.ns_calendar_remind_60m);
            case IN_1440:
                return context.getResources().getString(R.string.ns_calendar_remind_1440m);
            default:
                return context.getResources().getString(R.string.ns_calendar_remind_none);
        }
    }

    /**
     * Entry i matches entry i of getRemindIntegerList. A new type must go in at the same index in
     * both lists and in getRemindPosition.
     */
    public static ArrayList<String> getRemindStringList(Context context) {
        ArrayList<String> typeList = new ArrayList<>();

        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_start));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_none));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_5m));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_15m));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_30m));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_60m));
        typeList.add(context.getResources().getString(R.string.ns_calendar_remind_1440m));

        return typeList;
    }

    /**
     * Values come in list order, not sorted by size: -1, 0, 5, 15, 30, 60, 1440.
     */
    public static ArrayList<Integer> getRemindIntegerList() {
        ArrayList<Integer> typeList = new ArrayList<>();

        typeList.add(START);
        typeList.add(NONE);
        typeList.add(IN_5);
        typeList.add(IN_15);
        typeList.add(IN_30);
        typeList.add(IN_60);
        typeList.add(IN_1440);

        return typeList;
    }

    /**
     * Returns the list index of a type; for example, IN_30 gives 4, where both lists hold the
     * 30-minute entry. Unknown types give 0, the START entry, while getRemindString shows the
     * no-reminder text for them.
     */
    public static int getRemindPosition(int type) {
        switch (type) {
            case START:
                return 0;
            case NONE:
                return 1;
            case IN_5:
                return 2;
            case IN_15:
                return 3;
            case IN_30:
                return 4;
            case IN_60:
                return 5;
            case IN_1440:
                return 6;
            default:
                return 0;
        }
    }
}
