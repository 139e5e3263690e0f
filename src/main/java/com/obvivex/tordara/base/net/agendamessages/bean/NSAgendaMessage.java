/*
 * Serializable value object for one agenda message: an id and title, its content, a timestamp, the
 * calendar app it belongs to and a display flag, each read and written through a plain getter and
 * setter pair.
 */
package com.obvivex.tordara.base.net.agendamessages.bean;

import java.io.Serializable;

public class NSAgendaMessage implements Serializable{
    private String agendaid;    
    private String title;
    private NSAgendaContent agendaconent;
    /**
     * Defaults to 0 until set; this class fixes no unit for it.
     */
    private long timestamp;
    private NSCalendarAppInfo calendarAppInfo;
    /**
     * The accessors are named isShowTime and setShowTime, so bean-style tools see a property
     * called showTime, not isShowTime.
     */
    private boolean isShowTime;
    
    public String getAgendaid() {
        return agendaid;
    }

    public void setAgendaid(String agendaid) {
        this.agendaid = agendaid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NSAgendaContent getAgendaconent() {
        return agendaconent;
    }

    public void setAgendaconent(NSAgendaContent agendaconent) {
        this.agendaconent = agendaconent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public NSCalendarAppInfo getCalendarAppInfo() {
        return calendarAppInfo;
    }

    public void setCalendarAppInfo(NSCalendarAppInfo calendarAppInfo) {
        this.calendarAppInfo = calendarAppInfo;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }
    
}
