/*
 * Fields for an update-agenda call: the create-agenda fields plus agendaid. NSUpdateAgendaReq
 * serializes it with NSJsonUtil.
 */
package com.obvivex.tordara.calendar.net.bean;

public class NSUpdateAgendaInfo {

	public String agendaid;
	public String startdate;
	public String starttime;
	public String enddate;
	public String endtime;
	public int remindtype;
	public String content;
	public int repeattype;
	public String loopenddate = "2050-01-01";
	public String useruuid;
}
