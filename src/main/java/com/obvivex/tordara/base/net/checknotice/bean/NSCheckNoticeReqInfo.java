package com.obvivex.tordara.base.net.checknotice.bean;

import java.util.List;

/**
 * JSON body of the mark-notices-read request.
 */
public class NSCheckNoticeReqInfo {
    private List<String> noticeids;

    public List<String> getNoticeids() {
        return noticeids;
    }

    public void setNoticeids(List<String> noticeids) {
        this.noticeids = noticeids;
    }
}
