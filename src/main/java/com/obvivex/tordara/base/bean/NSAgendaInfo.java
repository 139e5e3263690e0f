/*
 * Holds one agenda entry with its dates and times as strings, fills them from "date=time" inputs,
 * and turns the stored dates into year, month and day text with Chinese unit characters. allday
 * must be set before either parse call. parseStartTime must run before parseEndTime, because an
 * all-day end copies startdate.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NSAgendaInfo extends NSBaseBundleInfo {

    public static String AppCodePhone = "phone_schedule";
    public static String AppCodeLocal = "local_schedule";
    public int agendaid;
    public String content;
    public boolean allday;
    public String startdate;
    public String starttime;
    public String enddate;
    public String endtime;
    public String loopenddate = "2050-01-01";
    public int repeattype;
    public int remindtype = -1; //-1开始时；0不提醒；5；5分钟前；15；15分钟前；30；30分钟前；60；60分钟前；1440；1天前
    public String status;
    public String param;

    public String appcode;

    public boolean isLocal;

    /**
     * Input is split on "=", and only a result of exactly two parts is used. So "d=" leaves the
     * fields unchanged, because split drops the trailing empty part, and so does a value with a
     * second "=". All-day entries keep the date but force the start time to 00:00.
     */
    public void parseStartTime(String startDate) {
        if (NSStringUtils.isNotEmpty(startDate)) {
            String array[] = startDate.split("=");

            if (array.length == 2) {
                startdate = array[0];
                if (allday) {
                    starttime = "00:00";
                } else {
                    starttime = array[1];
                }
            }
        }
    }

    public void parseEndTime(String endDate) {
        if (NSStringUtils.isNotEmpty(endDate)) {
            String array[] = endDate.split("=");

            if (array.length == 2) {
                if (allday) {
                    enddate = startdate;
                    endtime = "23:59";
                } else {
                    enddate = array[0];
                    endtime = array[1];
                }
                // A time given as the text null, in any letter case, is stored as an empty string.
                if (NSStringUtils.isEmpty(endtime) || endtime.equalsIgnoreCase("null")) {
                    endtime = "";
                }
            }
        }
    }


    /**
     * Only the local code selects ns_ic_agenda_phone; the phone code and any other code get
     * ns_ic_agenda_app. code must not be null, or equalsIgnoreCase throws.
     */
    public static int getResourceIdByAppcode(String code) {
        if (code.equalsIgnoreCase(AppCodePhone)) {
            return R.drawable.ns_ic_agenda_app;
        } else if (code.equalsIgnoreCase(AppCodeLocal)) {
            return R.drawable.ns_ic_agenda_phone;
        } else {
            return R.drawable.ns_ic_agenda_app;
        }
    }

    public String getChinaStartStr() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = df.parse(startdate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            // Calendar months count from zero, so one is added. Month and day are ints and print
            // without leading zeros. A startdate that does not match yyyy-MM-dd gives an empty
            // string.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            return year + "年" + month + "月" + day + "日";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getChinaEndStr() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = df.parse(enddate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            return year + "年" + month + "月" + day + "日";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

}
