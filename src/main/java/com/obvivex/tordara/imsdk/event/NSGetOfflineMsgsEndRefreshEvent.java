package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;

import java.util.List;

/**
 * Posted when the offline message sync ended; carries the sessions it updated, if any.
 */
public class NSGetOfflineMsgsEndRefreshEvent {
    private List<NSIThreadInfo> updateNSIThreadInfoList;

    public NSGetOfflineMsgsEndRefreshEvent() {
    }

    public NSGetOfflineMsgsEndRefreshEvent(List<NSIThreadInfo> updateNSIThreadInfoList) {
        this.updateNSIThreadInfoList = updateNSIThreadInfoList;
    }

    public List<NSIThreadInfo> getUpdateNSIThreadInfoList() {
        return updateNSIThreadInfoList;
    }
}
