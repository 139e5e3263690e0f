package com.obvivex.calendar.view.Lunar;

import android.content.Context;
import android.os.Build;

import com.obvivex.calendar.view.Calendar;

/**
 * Lunar date text of a day ("初五", or the month name such as "正月" on a month's first day), worked
 * out by the platform's ICU Chinese calendar, which exists from API 24; earlier devices get no
 * lunar text.
 */
public final class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二",
            "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private LunarCalendar() {
    }

    /** Nothing to load: the names are built in and the dates come from ICU. */
    public static void init(Context context) {
    }

    public static void setupLunarCalendar(Calendar calendar) {
        calendar.setLunar(lunarText(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
    }

    private static String lunarText(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        java.util.Calendar solar = java.util.Calendar.getInstance();
        solar.clear();
        // noon keeps the day clear of time zone edges
        solar.set(year, month - 1, day, 12, 0);
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(solar.getTimeInMillis());
        int lunarDay = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String name = MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)];
            return lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        return DAYS[lunarDay - 1];
    }
}
