package com.obvivex.tordara.base.net.agendamessages.bean;

import java.io.Serializable;

/**
 * Content block of an agenda message as the server sends it: the text shown and the app
 * that opens it.
 */
public class NSAgendaContent implements Serializable {
    private String title;
    private String content;
    private String appcode;
    private String scheme;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
