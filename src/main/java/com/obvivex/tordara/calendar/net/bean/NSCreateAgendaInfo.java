/*
 * Fields for a create-agenda call; NSCreateAgendaReq turns it into a JSON string with NSJsonUtil.
 */
package com.obvivex.tordara.calendar.net.bean;

public class NSCreateAgendaInfo {

    public String startdate;
    public String starttime;
    public String enddate;
    public String endtime;
    public int remindtype;
    public String content;
    public int repeattype;
    /**
     * A preset loop end date, kept unless the caller overwrites it.
     */
    public String loopenddate = "2050-01-01";
    public String useruuid;
}
