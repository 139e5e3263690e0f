/*
 * Serializable page of notices: the notice list, a timestamp and a flag telling whether more
 * remain. Nothing here is computed. The list stays null until it is set, so readers must handle
 * null as well as empty.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import java.io.Serializable;
import java.util.List;

public class NSGetNoticeListRspInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;
    private List<NSNoticeInfo> noticelist;
    private long timestamp;
    private boolean hasmore;

    public List<NSNoticeInfo> getNoticelist() {
        return noticelist;
    }

    public void setNoticelist(List<NSNoticeInfo> noticelist) {
        this.noticelist = noticelist;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }
}
