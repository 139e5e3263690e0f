/*
 * Extends NSIThreadInfo with constructors only. One leaves every inherited field untouched. The
 * other copies a full set of thread values into the inherited fields and, partway through, hands
 * extend5 to parseAloneAppInfo.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

/**
 * POJO
 */
public class NSSecretIThreadInfo extends NSIThreadInfo {

    public NSSecretIThreadInfo() {
    }

    /**
     * Arguments are positional and copied unchanged into same-named inherited fields; the Long and
     * Integer extend values may be null, the primitives cannot.
     */
    public NSSecretIThreadInfo(long id, long thread_sessionId, long contactid, int SumCount, int unreadCount, int unreadCountType, int sendStatus, int boxType, long dateTime, int messagebodytype, int isTop, long sticktime, String text, int showType, int sessionType, String sessionName, long sender, String senderName, String extend1, String extend2, String extend3, String extend4, String extend5, String extend6, String extend7, String extend8, String extend9, Long extend10, Long extend11, Integer extend12, Integer extend13, Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18, Long extend19, Long extend20, Long extend21, Long extend22, String extend23, String extend24, String extend25, String extend26, String extend27) {
        this.id = id;
        this.thread_sessionId = thread_sessionId;
        this.contactid = contactid;
        this.SumCount = SumCount;
        this.unreadCount = unreadCount;
        this.unreadCountType = unreadCountType;
        this.sendStatus = sendStatus;
        this.boxType = boxType;
        this.dateTime = dateTime;
        this.messagebodytype = messagebodytype;
        this.isTop = isTop;
        this.sticktime = sticktime;
        this.text = text;
        this.showType = showType;
        this.sessionType = sessionType;
        this.sessionName = sessionName;
        this.sender = sender;
        this.senderName = senderName;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        // Runs right after extend5 is stored and before extend6 through extend27 are assigned, so
        // at this point those later fields still hold their values from before this constructor's
        // assignments; moving the call changes what it can see in them.
        parseAloneAppInfo(extend5);
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.extend8 = extend8;
        this.extend9 = extend9;
        this.extend10 = extend10;
        this.extend11 = extend11;
        this.extend12 = extend12;
        this.extend13 = extend13;
        this.extend14 = extend14;
        this.extend15 = extend15;
        this.extend16 = extend16;
        this.extend17 = extend17;
        this.extend18 = extend18;
        this.extend19 = extend19;
        this.extend20 = extend20;
        this.extend21 = extend21;
        this.extend22 = extend22;
        this.extend23 = extend23;
        this.extend24 = extend24;
        this.extend25 = extend25;
        this.extend26 = extend26;
        this.extend27 = extend27;
    }
}
