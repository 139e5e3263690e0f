/*
 * Pairs one agenda's detail with its calendar app through two public fields that have no accessors
 * and start as null.
 */
package com.obvivex.tordara.base.net.agendamessages.bean;

import com.obvivex.tordara.base.bean.NSAgendaInfo;

import java.io.Serializable;

public class NSGetAgendaDetailRspInfo implements Serializable{
   
    public NSAgendaInfo agendaInfo;
    public NSCalendarAppInfo calendarappinfo;

}
