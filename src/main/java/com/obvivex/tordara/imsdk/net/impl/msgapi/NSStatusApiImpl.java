/*
 * Builds small JSON status packets and hands their text to the NSIMCommService singleton for
 * sending over the socket. Each packet is tagged with a type code from NSWebsocketImpl. One packet
 * tells a peer account that the user is typing, and the other reports how far a session has been
 * read.
 */
package com.obvivex.tordara.imsdk.net.impl.msgapi;

import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import org.json.JSONObject;

public class NSStatusApiImpl {

    /**
     * 发送正在输入
     * @param accountid
     * @param isinput
     * @param callback
     */
    public void sendInputStatus(long accountid, boolean isinput, NSIMCommCallbacks.InputStatusCallback callback){
        JSONObject jObj = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putInt(jObj, "type", NSWebsocketImpl.PACKETYPE_InputStatusChanged);
        NSIMJsonUtil.putLong(jObj, "accountid", accountid);
        NSIMCommService.getInstance().sendInputStatusNotify(jObj.toString());
    }

    /**
     * 发送消息已读
     * @param sessionid
     * @param msgid
     */
    public void sendMessageMessageReaded(long sessionid, long msgid){
        JSONObject jObj = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putInt(jObj, "type", NSWebsocketImpl.PACKETYPE_MsgReaded);
        NSIMJsonUtil.putLong(jObj, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putLong(jObj, "sessionid", sessionid);
        // The receipt carries a single message id under the key maxmsgid, the same key that
        // NSWebsocketImpl.processMsgReaded reads from incoming receipts.
        NSIMJsonUtil.putLong(jObj, "maxmsgid", msgid);
        if (NSIMCommService.getInstance() != null) {
            NSIMCommService.getInstance().sendMessageMessageReaded(jObj.toString());
        }
    }

}
