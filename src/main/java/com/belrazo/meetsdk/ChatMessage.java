package com.belrazo.meetsdk;

/**
 * One chat message of a session.
 */
public interface ChatMessage {
    Participant getSender();

    String getMessage();

    long getCreatedTime();
}
