/*
 * Subclass of NSDraftMessageInfo that declares no fields of its own; its constructors fill the
 * inherited fields directly.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

/**
 * 阅后即焚草稿消息记录表
 */
public class NSSecretDraftMessageInfo extends NSDraftMessageInfo {

    /**
     * Fixed serialization id that keeps serialized instances readable while it stays unchanged; it
     * is separate from any id the parent declares.
     */
    public static final long serialVersionUID = 536871008L;

    /**
     * Positional constructor in which many neighbouring parameters share a type (nine String, ten
     * long and five int extends), so swapped arguments still compile. The id argument is stored in
     * sessionId.
     */
    public NSSecretDraftMessageInfo(long id, String sessionName, long   dateTime, String messageContent, long sender,
                                    String sendername, String extend1, String extend2, String extend3, String extend4, String extend5,
                                    String extend6, String extend7, String extend8, String extend9, long extend10,
                                    long extend11, long extend12, long extend13, long extend14, long extend15, long extend16,
                                    long extend17, long extend18, long extend19, int extend20, int extend21, int extend22,
                                    int extend23, int extend24) {
        this.sessionId = id;
        this.sessionName = sessionName;
        this.dateTime = dateTime;
        this.messageContent = messageContent;
        this.sender = sender;
        this.sendername = sendername;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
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
    }

    /**
     * Leaves every inherited field at whatever value NSDraftMessageInfo gives it.
     */
    public NSSecretDraftMessageInfo() { }


}
