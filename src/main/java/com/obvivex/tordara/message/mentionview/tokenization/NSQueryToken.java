package com.obvivex.tordara.message.mentionview.tokenization;

/**
 * The word being typed when an "@" was entered (e.g. "@" or "abc@"), used to offer group members.
 */
public class NSQueryToken {

    private String tokenString;

    public NSQueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }

    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }
}
