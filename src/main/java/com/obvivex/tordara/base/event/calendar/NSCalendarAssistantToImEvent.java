package com.obvivex.tordara.base.event.calendar;

/**
 * Calendar assistant -> IM: whether the assistant has a message newer than the last one seen, and that message for the conversation list.
 */
public class NSCalendarAssistantToImEvent {

    private boolean newMessage;
    private String agendaId;
    private String title;
    private long timestamp;

    public boolean isNewMessage() {
        return newMessage;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
