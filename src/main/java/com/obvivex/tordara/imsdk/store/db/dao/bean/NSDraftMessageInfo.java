package com.obvivex.tordara.imsdk.store.db.dao.bean;

import java.io.Serializable;

/**
 * Draft of an unsent chat message, one row per session (table NSDRAFT_MESSAGE_INFO).
 */
public class NSDraftMessageInfo implements Serializable {

    public static final long serialVersionUID = 536871007L;

    protected long sessionId;
    protected String sessionName;
    protected long dateTime;
    protected String messageContent;
    protected long sender;
    protected String sendername;
    protected String extend1;
    protected String extend2;
    protected String extend3;
    protected String extend4;
    protected String extend5;
    protected String extend6;
    protected String extend7;
    protected String extend8;
    protected String extend9;
    protected long extend10;
    protected long extend11;
    protected long extend12;
    protected long extend13;
    protected long extend14;
    protected long extend15;
    protected long extend16;
    protected long extend17;
    protected long extend18;
    protected long extend19;
    protected int extend20;
    protected int extend21;
    protected int extend22;
    protected int extend23;
    protected int extend24;

    public NSDraftMessageInfo(long sessionId, String sessionName, long dateTime, String messageContent, long sender, String sendername, String extend1, String extend2, String extend3, String extend4, String extend5, String extend6, String extend7, String extend8, String extend9, long extend10, long extend11, long extend12, long extend13, long extend14, long extend15, long extend16, long extend17, long extend18, long extend19, int extend20, int extend21, int extend22, int extend23, int extend24) {
        this.sessionId = sessionId;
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

    public NSDraftMessageInfo() {
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public String getExtend7() {
        return extend7;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public String getExtend8() {
        return extend8;
    }

    public void setExtend8(String extend8) {
        this.extend8 = extend8;
    }

    public String getExtend9() {
        return extend9;
    }

    public void setExtend9(String extend9) {
        this.extend9 = extend9;
    }

    public long getExtend10() {
        return extend10;
    }

    public void setExtend10(long extend10) {
        this.extend10 = extend10;
    }

    public long getExtend11() {
        return extend11;
    }

    public void setExtend11(long extend11) {
        this.extend11 = extend11;
    }

    public long getExtend12() {
        return extend12;
    }

    public void setExtend12(long extend12) {
        this.extend12 = extend12;
    }

    public long getExtend13() {
        return extend13;
    }

    public void setExtend13(long extend13) {
        this.extend13 = extend13;
    }

    public long getExtend14() {
        return extend14;
    }

    public void setExtend14(long extend14) {
        this.extend14 = extend14;
    }

    public long getExtend15() {
        return extend15;
    }

    public void setExtend15(long extend15) {
        this.extend15 = extend15;
    }

    public long getExtend16() {
        return extend16;
    }

    public void setExtend16(long extend16) {
        this.extend16 = extend16;
    }

    public long getExtend17() {
        return extend17;
    }

    public void setExtend17(long extend17) {
        this.extend17 = extend17;
    }

    public long getExtend18() {
        return extend18;
    }

    public void setExtend18(long extend18) {
        this.extend18 = extend18;
    }

    public long getExtend19() {
        return extend19;
    }

    public void setExtend19(long extend19) {
        this.extend19 = extend19;
    }

    public int getExtend20() {
        return extend20;
    }

    public void setExtend20(int extend20) {
        this.extend20 = extend20;
    }

    public int getExtend21() {
        return extend21;
    }

    public void setExtend21(int extend21) {
        this.extend21 = extend21;
    }

    public int getExtend22() {
        return extend22;
    }

    public void setExtend22(int extend22) {
        this.extend22 = extend22;
    }

    public int getExtend23() {
        return extend23;
    }

    public void setExtend23(int extend23) {
        this.extend23 = extend23;
    }

    public int getExtend24() {
        return extend24;
    }

    public void setExtend24(int extend24) {
        this.extend24 = extend24;
    }
}
