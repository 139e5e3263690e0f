/*
 * Declares what the app needs from its instant-messaging core: SDK setup, login and logout, user
 * and session status, group management, and sending or resending each kind of message. No method
 * returns a value. The group operations take an Android Handler, which is the only shown channel
 * for handing results back to the caller. Implementations are obtained through
 * NSImCoreHelperFactory.produce.
 */
package com.obvivex.tordara.imsdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

/**
 * IMSDK核心逻辑实现类接口
 */
public interface NSImCoreHelper {
    /**
     * 初始化IM SDK
     */
    void initImSdk();

    /**
     * 登陆IM SDK
     *
     * @param sdkaccount 账号
     * @param sdkpwd     密码
     */
    void imLogin(long sdkaccount, String sdkpwd);

    /**
     * 注销IM SDK
     */
    void imLogout();
    
    void setPCLogout();

    /**
     * 设置用户静默状态
     *
     * @param endtime 静默时间
     */
    void setDeviceMute(int endtime);
    
    void setUserStatus();
    
    /**
     * Status is requested for a batch of user ids at once. Because the method is void, any answer
     * cannot come back from this call itself.
     */
    void getUserStatus(List<Long> userList);

    void getSessionReaded(List<Long> sessionList);

    void  setSessionReaded(long sessionId, long messageId,int msgType);

    void getAllGroup(Handler handler);
    
    /**
     * Accepts several group ids at once as a primitive array, with replies going to the given
     * Handler.
     */
    void getGroupInfo(long[] groupIdArray, Handler handler);

	void createGroup(String groupInfo, List<NSGroupMembersInfo> groupMembers, Handler handler);

	void quitGroup(NSGroupInfo groupInfo, Handler handler);

	void changeGroupInfo(Context mCtx, long changType, NSGroupInfo groupInfo, Handler handler);

    void sendMessage_Txt(NSSendMessageInfo sendMessageInfo);
	
	void sendMessage_Linkmsg(NSSendMessageInfo sendInfo, NSLinkMsgContent linkMsgContent);
	
	void sendMessage_cloudImage(NSSendMessageInfo messageInfo);
	
	void sendMessage_groupNoticeMsg(NSSendMessageInfo messageInfo);
	
	/**
	 * The reSend variants take an already stored NSIMCommNormalMessage instead of a new
	 * NSSendMessageInfo, so they work from a message record that already exists.
	 */
	void reSendMessage_groupNoticeMsg(NSIMCommNormalMessage nsMessageInfo);
	
	void sendMessage_Voice(NSSendMessageInfo messageInfo);
	
	void reSendMessage_Linkmsg(NSIMCommNormalMessage nsMessageInfo);
	
	void reSendMessage_Txt(NSIMCommNormalMessage nsMessageInfo);

	void sendMessage_cloudfile(NSSendMessageInfo messageInfo);
	
	void sendMessage_Location(NSSendMessageInfo messageInfo);
	
	/**
	 * VCard and link messages pass their content object separately from the common send
	 * information.
	 */
	void sendMessage_VCard(NSVCardContent vCardContent, NSSendMessageInfo messageInfo);
	
	void sendMessage_File(NSSendMessageInfo messageInfo);

	void sendMessage_Video(NSSendMessageInfo messageInfo);

	void sendMessage_ShortVideo(NSSendMessageInfo messageInfo);

	void sendReviseMessage(NSIMCommNormalMessage editMessageInfo);

	/**
	 * Forwards a list of existing messages, with _info describing the new send that carries them.
	 */
	void sendMessage_forwardSendMessage(
			NSSendMessageInfo _info, List<NSIMCommNormalMessage> forwards);

	void sendMessage_Notice(NSSendMessageInfo sendMessageInfo);

	void addGroupMember(NSGroupInfo mSelectGroup, List<NSGroupMembersInfo> itemKeys, Handler handler);

	void removeGroupMember(NSGroupInfo mSelectGroup, List<NSGroupMembersInfo> itemKeys, Handler handler);

	void uploadGroupPhoto(NSGroupInfo groupInfo, Bitmap image, Handler handler);

	void sendMessageMessageReaded(long user, long messageId);

	void sendMessage_Image(NSSendMessageInfo sendInfo);

}
