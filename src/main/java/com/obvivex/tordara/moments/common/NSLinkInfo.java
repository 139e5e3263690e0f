package com.obvivex.tordara.moments.common;

import java.io.Serializable;

/**
 * A web link shared into a new article: its title, address and the index of the bundled icon
 * standing for its site (see NSShareUtil).
 */
public class NSLinkInfo implements Serializable {
    private String subject;
    private String url;
    private int localImgIndex;

    public NSLinkInfo(String subject, String url, int localImgIndex) {
        this.subject = subject;
        this.url = url;
        this.localImgIndex = localImgIndex;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    /** The icon index as the article stores it (shareimagetype). */
    public String getType() {
        return String.valueOf(localImgIndex);
    }
}
