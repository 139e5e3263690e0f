/*
 * Holds a response's agenda messages next to the calendar app entries they can refer to; both
 * lists stay null until set, and the getters return the stored list itself rather than a copy.
 */
package com.obvivex.tordara.base.net.agendamessages.bean;

import java.io.Serializable;
import java.util.List;

public class NSAgendaMessagesRspInfo implements Serializable{
    /**
     * Same value as NSCalendarAppInfo's serialVersionUID; each class is checked against its own,
     * so the match ties nothing together.
     */
    public static final long serialVersionUID = 536871008L; 
    private List<NSAgendaMessage> messages;    
    private List<NSCalendarAppInfo> calendarappinfos;  
    
    public List<NSAgendaMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<NSAgendaMessage> messages) {
        this.messages = messages;
    }

    public List<NSCalendarAppInfo> getCalendarappinfos() {
        return calendarappinfos;
    }

    public void setCalendarappinfos(List<NSCalendarAppInfo> calendarappinfos) {
        this.calendarappinfos = calendarappinfos;
    }    
    
}
