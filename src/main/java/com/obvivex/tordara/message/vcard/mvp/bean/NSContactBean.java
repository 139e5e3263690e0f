package com.obvivex.tordara.message.vcard.mvp.bean;

import java.util.List;

/**
 * The phone contacts to show, sorted by index letter.
 */
public class NSContactBean {

    private List<NSSortModel> allContactsList;

    public NSContactBean(List<NSSortModel> allContactsList) {
        this.allContactsList = allContactsList;
    }

    public List<NSSortModel> getAllContactsList() {
        return allContactsList;
    }
}
