package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;

import java.util.List;

/**
 * Carries the sessions whose availability changed (extend3 "1" marks a session that can no longer be used).
 */
public class NSessionFailureEvent {
    private List<NSIThreadInfo> threadInfoList;

    public NSessionFailureEvent(List<NSIThreadInfo> threadInfoList) {
        this.threadInfoList = threadInfoList;
    }

    public List<NSIThreadInfo> getThreadInfoList() {
        return threadInfoList;
    }
}
