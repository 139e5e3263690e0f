/*
 * Defines a Serializable message bean that adds no fields or behavior of its own to
 * NSIMCommNormalMessage. It offers only a no-argument constructor and an all-field constructor
 * that writes each value straight into the inherited fields. Because it implements Serializable,
 * Java serialization can write its instances, and the fixed serialVersionUID decides which
 * serialized forms can be read back.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import java.io.Serializable;

public class NSSecretIMCommNormalMessage extends NSIMCommNormalMessage implements Serializable {
    /**
     * Java serialization compares this value with the one recorded in a stream; changing it makes
     * earlier serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 536871008;

    /**
     * Leaves every inherited field at whatever NSIMCommNormalMessage's own initialization gives
     * it.
     */
    public NSSecretIMCommNormalMessage() {
    }

    /**
     * Copies each argument, unchecked and unconverted, into the inherited field of the same name.
     * Because the parameters are positional, callers must pass values in exactly this sequence.
     * The Long and Integer parameters extend10 to extend22 may be null, while the primitive ones
     * cannot.
     */
    public NSSecretIMCommNormalMessage(long id, int type, int terminalType, long accountid, String skey, long msgid, long time, long receiveTime, long localseq, long sender, String sendername, long sessionId, String receivername, long ownThreadId, long receiver, int isgroup, String mime, int primsg, int encrypt, String extend, String content, int send_status, int box_type, int read_status, String extend1, String extend2, String extend3, String extend4, String extend5, String extend6, String extend7, String extend8, String extend9, Long extend10, Long extend11, Integer extend12, Integer extend13, Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18, Long extend19, Long extend20, Long extend21, Long extend22, String extend23, String extend24, String extend25, String extend26, String extend27, String localpath, int messagebodytype, String duration, int isplay, int isread, int messagestate, String thumbnaillocalpath, String thumbnailremotepath, String filename, String filelength, String remotepath, int mediadownloadstatus, float progress, long loadedsize, int otherIsRead, int fileIsRead, int isServerRead) {
        this.id = id;
        this.type = type;
        this.terminalType = terminalType;
        this.accountid = accountid;
        this.skey = skey;
        this.msgid = msgid;
        this.time = time;
        this.receiveTime = receiveTime;
        this.localseq = localseq;
        this.sender = sender;
        this.sendername = sendername;
        this.sessionId = sessionId;
        this.receivername = receivername;
        this.ownThreadId = ownThreadId;
        this.receiver = receiver;
        this.isgroup = isgroup;
        this.mime = mime;
        this.primsg = primsg;
        this.encrypt = encrypt;
        this.extend = extend;
        this.content = content;
        this.send_status = send_status;
        this.box_type = box_type;
        this.read_status = read_status;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.extend8 = extend8;
        this.extend9 = extend9;
        // Boxed values are stored as given, so a null argument leaves a null field, and any later
        // unboxing of it into a primitive would throw NullPointerException.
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
        this.localpath = localpath;
        this.messagebodytype = messagebodytype;
        this.duration = duration;
        this.isplay = isplay;
        this.isread = isread;
        this.messagestate = messagestate;
        this.thumbnaillocalpath = thumbnaillocalpath;
        this.thumbnailremotepath = thumbnailremotepath;
        this.filename = filename;
        this.filelength = filelength;
        this.remotepath = remotepath;
        this.mediadownloadstatus = mediadownloadstatus;
        // progress is the only floating-point value in the list; it is stored as passed, with no
        // range check.
        this.progress = progress;
        this.loadedsize = loadedsize;
        this.otherIsRead = otherIsRead;
        this.fileIsRead = fileIsRead;
        this.isServerRead = isServerRead;
    }
}
