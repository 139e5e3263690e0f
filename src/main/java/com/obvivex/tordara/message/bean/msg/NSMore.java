package com.obvivex.tordara.message.bean.msg;

/**
 * One entry of the chat's "+" panel: icon and title.
 */
public class NSMore {

    private final int id;
    private final String txt;

    public NSMore(int id, String txt) {
        this.id = id;
        this.txt = txt;
    }

    /** The icon's drawable id. */
    public int getId() {
        return id;
    }

    public String getTxt() {
        return txt;
    }
}
