/*
 * Routes incoming, offline-synced, sent and revoked chat messages into either the normal or the
 * secret message and conversation stores; primsg == 1 selects secret. postReceiveMessage fills in
 * message id, box type and session id before inserting. It can also record mention and new-notice
 * messages per conversation and raise notifications. The class is a lazily created singleton;
 * release drops it and clears the shared download map.
 */
package com.obvivex.tordara.imsdk.store.manage;

import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NSMessageManger {
	private static final String TAG = "NSMessageManger";
	private static NSMessageManger sInstance;
	
	/**
	 * Shared across instances and cleared only by release, not by creating a new instance.
	 */
	public static HashMap<Long, String> fileDownLoadHahmap = new HashMap<>();

    /**
     * Keyed by conversation id. Each map holds the latest mention or new-notice message seen with
     * notifications on, and a later one replaces it.
     */
    public HashMap<Long, NSIMCommNormalMessage> mentionGroupHashmap = new HashMap<>();
	public HashMap<Long, NSIMCommNormalMessage> newGroupNoticeHashmap = new HashMap<>();

    public NSMessageManger() {
        if (mentionGroupHashmap != null) {
            mentionGroupHashmap.clear();
        }
        if (newGroupNoticeHashmap != null) {
            newGroupNoticeHashmap.clear();
        }
    }
	
    /**
     * Lazily creates the instance; after release, the next call builds one with empty maps.
     */
    public static NSMessageManger getInstance() {
        if (sInstance == null) {
            sInstance = new NSMessageManger();
        }
        return sInstance;
    }

    public static void init() {
		
    }
    
    public static void release() {
    	sInstance = null;
    	
    	if (fileDownLoadHahmap != null) {
    		fileDownLoadHahmap.clear();
    	}
    }
    
    
	public void postReceiveMessage(NSIMCommNormalMessage imMsg, boolean isShowNotifaction) {

		NSIMUtil.IMCommToBaseMsg(imMsg);

		long conversationId = NSIMUtil.getSessionId(imMsg);
		// Mention and notice tracking and notifications happen only when isShowNotifaction is
		// true, and system notices never raise a notification.
		if(isShowNotifaction){

			if(NSIMUtil.messageIsatself(imMsg)){
				mentionGroupHashmap.put(conversationId, imMsg);
			}
			if(NSIMUtil.newGroupNotice(imMsg)){
				newGroupNoticeHashmap.put(conversationId, imMsg);
			}
            if (NSContentParser.getMimeType(imMsg)!= NSContentParser.MIME_SYSNOTICE){
                if (imMsg.getPrimsg()==1){
                    NSSecretIMessageSqlManager.getInstance().processNotification(imMsg, NSSysappType.CAS_IM.getSysappType(), "", "", new JSONObject());
                }else{
                    NSIMessageSqlManager.getInstance().processNotification(imMsg, NSSysappType.CAS_IM.getSysappType(), "", "", new JSONObject());
                }
            }

        }
		// A non-positive id is replaced with the current time in milliseconds; for example, 0
		// becomes the receive time.
		if(imMsg.getMsgid() <= 0){
			imMsg.setMsgid(System.currentTimeMillis());
		}
		// Box type is 2 for messages sent by this account (which also sets extend13 to 1) and 1
		// for others. System notices get 3 regardless of sender, since that check runs last.
		if(imMsg.getSender() == NSIMGlobal.getInstance().getmAccountid()){
			imMsg.setExtend13(1);
            imMsg.setBox_type(2);
		}else{
            imMsg.setBox_type(1);
        }
        if(NSContentParser.getMimeType(imMsg) == NSContentParser.MIME_SYSNOTICE){
            imMsg.setBox_type(3);
        }
		imMsg.setSessionId(conversationId);
		if (imMsg.getPrimsg() == 1) {
            NSSecretIMessageSqlManager.getInstance().insertIMessage(imMsg, isShowNotifaction);
        } else {
            NSIMessageSqlManager.getInstance().insertIMessage(imMsg, isShowNotifaction);
        }
	}

    /**
     * Applies one batch of offline results in a fixed order. It inserts normal and secret messages
     * with list refreshes, applies read times, deletes listed sessions, then marks the secret max
     * unread id when secret messages arrived. It ends by calling clearOverdueSecretMsg(-1) on
     * every call, even when every argument is null.
     */
    public void postReceiveMessageOffTrans(HashMap<Long, List<NSIMCommNormalMessage>> extend_2, HashMap<Long, List<NSIMCommNormalMessage>> extend_Secret, List<Long> extend_9, List<Long> extend_3, List<Long> extend_4, List<Long> extend_5,List<Long> extend_3_S, List<Long> extend_4_S, List<Long> extend_5_S, List<Long> extend_9_S) {
        if (extend_2 != null && extend_2.size() >0){
            NSIMessageSqlManager.getInstance().insertIMessage(extend_2);
            NSIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();

        }
        if (extend_Secret != null && extend_Secret.size() >0){
            NSSecretIMessageSqlManager.getInstance().insertIMessage(extend_Secret);
            NSSecretIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();

        }
        // Read-time processing runs whenever the first list is non-null, even if that list is
        // empty.
        if (extend_3 != null){
            NSIMessageSqlManager.getInstance().processMessageReadedTimes(extend_3,extend_4,extend_9);
        }
        if (extend_3_S != null){
            NSSecretIMessageSqlManager.getInstance().processMessageReadedTimes(extend_3_S,extend_4_S,extend_5_S);
        }
        if (extend_5 != null && extend_5.size() >0){
            NSConversationSqlManager.getInstance().delSessions(extend_5);
        }
        if (extend_9_S != null && extend_9_S.size() >0){
            NSSecretConversationSqlManager.getInstance().delSessions(extend_9_S);
        }
        if (extend_Secret != null && extend_Secret.size() >0){
            NSSecretIMessageSqlManager.getInstance().processOnClickSecretChatMaxUnReadMsgId(1);
        }
        NSSecretIMessageSqlManager.getInstance().clearOverdueSecretMsg(-1);


    }
	/**
	 * Routes a receipt result to the matching message store; only the message row is updated, not
	 * the conversation.
	 */
	public void updateMsgAfterRecResult(NSIMCommNormalMessage imMsg, boolean isupdate) {
        if(imMsg.getPrimsg() == 1){
            NSSecretIMessageSqlManager.getInstance().updateMessage(imMsg, true);
        }else{
            NSIMessageSqlManager.getInstance().updateMessage(imMsg, true);
        }

	}

	/**
	 * Unlike the receipt path, this also updates the conversation session from the message.
	 */
	public static void updateMsgAftersendResult(NSIMCommNormalMessage imMsg) {

        if(imMsg.getPrimsg() == 1){
            NSSecretIMessageSqlManager.getInstance().updateMessage(imMsg, true);
            NSSecretConversationSqlManager.getInstance().updateSessionByMessage(imMsg);

        }else{
            NSIMessageSqlManager.getInstance().updateMessage(imMsg, true);
            NSConversationSqlManager.getInstance().updateSessionByMessage(imMsg);

        }
    }
	
	/**
	 * Acts only on JSON whose command is delete. Example: {"command":"delete","msgid":42} gives
	 * msgid 42. If parsing throws, msgid stays 0 and the revoke update still runs with the tip.
	 */
	public void message_Revoke(String extend_revokemsg, NSIMCommNormalMessage imCommNormalMsg, boolean isRevokeSucess) {
        long msgid = 0;
        try {
            JSONObject json = NSIMJsonUtil.string2JsonObject(extend_revokemsg);
            String command = NSIMJsonUtil.getString(json, "command");
            if (NSIMStringUtils.isEmpty(command) || !"delete".equals(command)) {
                return;
            }
            msgid = NSIMJsonUtil.getLong(json, "msgid");
        } catch (Exception e) {
            e.printStackTrace();
            msgid = 0;
        }
        String tipmessage = "";
        try {
            // Own messages use the you string, other secret messages a generic other string
            // without the sender's name, and other normal messages the sender name. Any failure
            // leaves the tip empty.
            if (NSIMGlobal.getInstance().getmAccountid() == imCommNormalMsg.getSender()) {
                tipmessage = NSIMUtil.getString(R.string.ns_im_message_revise_you) + NSIMUtil.getString(R.string.ns_im_message_revise_message);
            }else{
                if (imCommNormalMsg.getPrimsg() == 1) {
                    tipmessage = NSIMUtil.getString(R.string.ns_im_message_revise_other) + NSIMUtil.getString(R.string.ns_im_message_revise_message);
                }
                else{
                    tipmessage = imCommNormalMsg.getSendername() + NSIMUtil.getString(R.string.ns_im_message_revise_message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tipmessage = "";
        }
        if(imCommNormalMsg.getPrimsg() == 1){
            NSSecretIMessageSqlManager.getInstance().updateRevoke(msgid, imCommNormalMsg, tipmessage);
        }else{
            NSIMessageSqlManager.getInstance().updateRevoke(msgid, imCommNormalMsg, tipmessage);
        }
    }
	

}
