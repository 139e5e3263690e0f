/*
 * Keeps one process-wide instance built over NSIMStoreServiceImpl, and nearly every public method
 * forwards straight to that impl. init first initialises NSIMCommService with the same context,
 * then creates the instance and calls its onCreate; release clears the reference. Most text-like
 * messages (system notices, plain text, location, cloud files and images, group notices and
 * revisions) share one impl send path and differ only by a type string. Three calls
 * (downloadMedia, setSessionReaded and sendMessageMessageReaded) check the shared
 * NStxConstant.isLoginSuc flag first and do nothing useful while it is false.
 */
package com.obvivex.tordara.imsdk.net.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.imsdk.listener.NSIMStoreListener;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSSize;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

import org.json.JSONObject;

public class NSIMStoreService {

    /**
     * Set only by init and cleared only by release. It is null until init runs, so code that
     * dereferences it earlier gets a NullPointerException.
     */
    public static NSIMStoreService instance = null;
    /**
     * Target of every delegated call. It is assigned once in the private constructor and never
     * reassigned in this class.
     */
    private NSIMStoreServiceImpl mImpl;

    private NSIMStoreService(Context context) {
        mImpl = new NSIMStoreServiceImpl(context);
    }

    /**
     * Does nothing while an instance already exists, so a second call with another context is
     * ignored. NSIMCommService.init runs before the impl is constructed, and onCreate runs only
     * after the static field has been set.
     */
    public static void init(Context context) {
        if (instance == null) {
            NSIMCommService.init(context);
            instance = new NSIMStoreService(context);
            instance.onCreate();
        }
    }

    /**
     * Returns false when init never ran or release was already called; otherwise it clears the
     * field and returns true. The impl gets no call here, and a later init builds a new impl and
     * runs NSIMCommService.init again.
     */
    public static boolean release() {
        if (instance == null) {
            return false;
        } else {
            instance = null;
            return true;
        }
    }

    private void onCreate() {
        this.mImpl.onCreate();
    }

    public void setIMServerAddress(String host, int port, int sendRequestTimeout, boolean blskipssl) {
        this.mImpl.setIMServerAddress(host, port, sendRequestTimeout, blskipssl);
    }

    /**
     * setMyImNo runs before login, so the impl already holds this account id and password when
     * login is invoked.
     */
    public void login(long accountid, String password) {
        this.mImpl.setMyImNo(accountid, password);
        this.mImpl.login();
    }

    public void logout() {
        this.mImpl.logout();
    }

    public void addListener(NSIMStoreListener listener) {
        this.mImpl.addListener(listener);
    }


    /**
     * Goes through the same impl method as plain text, tagged sysnotice. The wrappers below do the
     * same with txt, location, cloudfile, cloudimage, groupnotice and revise.
     */
    public NSIMCommNormalMessage sendNoticeToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "sysnotice");
    }

    public NSIMCommNormalMessage sendTextMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "txt");
    }

    public NSIMCommNormalMessage reSendTextMessageToUser(NSIMCommNormalMessage msg) {
        return this.mImpl.reSendTextMessageToUser(msg);
    }

    /**
     * Group notice resends use the same impl method as text resends, and no type string is passed
     * on resend.
     */
    public NSIMCommNormalMessage reSendGroupNoticeMessageToUser(NSIMCommNormalMessage msg) {
        return this.mImpl.reSendTextMessageToUser(msg);
    }

    public NSIMCommNormalMessage sendLinkMessageToUser(NSSendMessageInfo msg, NSLinkMsgContent linkMsgContent) {
        return this.mImpl.sendLinkMessageToUser(msg, linkMsgContent);
    }

    public NSIMCommNormalMessage reSendLinkMessageToUser(NSIMCommNormalMessage msg) {
        return this.mImpl.reSendLinkMessageToUser(msg);
    }

    public NSIMCommNormalMessage sendVCardMessageToUser(NSSendMessageInfo msg, NSVCardContent vcard) {
        // The vcard payload travels beside msg rather than inside it, and the type string is
        // vcard.
        return this.mImpl.sendVcardMessageToUser(msg, "vcard", vcard);
    }

    public NSIMCommNormalMessage sendLocationMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "location");
    }

    public NSIMCommNormalMessage sendCloudFileMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "cloudfile");
    }

    public NSIMCommNormalMessage sendCloudImageMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "cloudimage");
    }

    public NSIMCommNormalMessage sendGroupNoticeMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "groupnotice");
    }

    public NSIMCommNormalMessage send_reviseMessageToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendTextMessageToUser(msg, "revise");
    }

    public NSIMCommNormalMessage sendImageFileToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendImageFileToUser(msg);
    }

    public List<NSIMCommNormalMessage> sendMessage_forwardMessage(NSSendMessageInfo info, List<NSIMCommNormalMessage> messageList) {
        return this.mImpl.forwardSendMessage(info, messageList);
    }

    public void checkMessageFailExists(String key, NSIMCommCallbacks.DocExistsCallback callback) {
        this.mImpl.checkMessageFailExists(key, callback);
    }

    public NSIMCommNormalMessage sendVoiceFileToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendVoiceFileToUser(msg);
    }

    public NSIMCommNormalMessage sendDocumentToUser(NSSendMessageInfo msg) {
        return this.mImpl.sendDocumentToUser(msg);
    }

    public NSIMCommNormalMessage sendShortVideoToUser(NSSendMessageInfo msg, String filepath, NSSize size) {
        return this.mImpl.sendShortVideoToUser(msg, filepath, size);
    }

    /**
     * Downloads only while the login flag is set. Otherwise a non-null callback is finished at
     * once with status 501 and a not-logged-in description, and the impl is never called.
     */
    public void downloadMedia(NSIMCommNormalMessage msg, String cloudid, String filepath, long fileKey, int filesize, NSIMStoreCallback.DownloadCallback callback) {
        if (NStxConstant.isLoginSuc){
            this.mImpl.downloadMedia(msg, cloudid, filepath, fileKey, filesize, callback);

        } else {
            if (callback != null) {
                callback.onFinished(501, "im未登录");
            }
        }
    }

    public void reqCreateGroup(String groupname, List<NSGroupMembersInfo> groupmembers, NSIMStoreCallback.GroupCreateCallback callback) {
        this.mImpl.reqCreateGroup(groupname, groupmembers, callback);
    }

    public void reqModifyGroupInfo(NSGroupInfo groupinfo, NSIMStoreCallback.ModifyGroupInfoCallback callback) {
        this.mImpl.reqModifyGroupInfo(groupinfo, callback);
    }

    public void reqSetGroupAdmins(NSGroupInfo groupInfo, List<Long> adminImnoList, NSIMStoreCallback.SetGroupAdminsCallback callback) {
        this.mImpl.reqSetGroupAdmins(groupInfo, adminImnoList, callback);
    }

    public void reqAddGroupMember(NSGroupInfo groupinfo, List<NSGroupMembersInfo> members, NSIMStoreCallback.GroupAddMemberCallback callback) {
        this.mImpl.reqAddGroupMember(groupinfo, members, callback);
    }

    public void reqRemoveGroupMember(NSGroupInfo groupinfo, List<NSGroupMembersInfo> members, NSIMStoreCallback.GroupRemoveMemberCallback callback) {
        this.mImpl.reqRemoveGroupMember(groupinfo, members, callback);
    }

    public void reqDeleteGroup(NSGroupInfo groupInfo, NSIMStoreCallback.DeleteGroupCallback callback) {
        this.mImpl.reqDeleteGroup(groupInfo, callback);
    }

    public void getGroups(NSIMCommCallbacks.GetGroupsCallback callback) {
        this.mImpl.getGroups(callback);
    }

    public void getMemberInfos(NSIMCommCallbacks.GetGroupMembersCallback getGroupMembersCallback, List<Long> accountIds ) {
        this.mImpl.getMemberInfos(getGroupMembersCallback, accountIds);
    }

    public void uploadGroupPhotoReq(Bitmap photo, long groupId, NSIMCommCallbacks.UploadGroupPhotoCallback callback) {
        // Skips the impl's own methods and calls the impl's mCommService directly.
        this.mImpl.mCommService.uploadGroupPhotoReq(photo, groupId, callback);
    }

    public void getGroupDetail(List<Long> groupIds, NSIMCommCallbacks.GetGroupInfoCallback callback) {
        this.mImpl.getGroupDetail(groupIds, callback);
    }

    public void getGroupReadUsers(List<NSGroupReadInfo> users, NSIMCommCallbacks.GetGroupReadUsersCallback callback) {
        mImpl.getGroupReadUsers(users, callback);
    }

    /**
     * 会话已读
     *
     * @param imsessionid   会话id
     * @param maxmessageid  最大消息id
     * @param operateSource NSSetMsgReadedOperateSource
     */
    public void setSessionReaded(long imsessionid, long maxmessageid, int operateSource, NSIMCommCallbacks.SetMsgReadedCallback callback) {
        // Returns silently when not logged in, so the callback is never invoked in that case and
        // callers must not wait on it.
        if (!NStxConstant.isLoginSuc){
            return;
        }
        if (mImpl != null) {
            this.mImpl.setSeltMsgRead(imsessionid, maxmessageid, operateSource, callback);
        }
    }

    /**
     * Uses the same login guard as setSessionReaded, but there is no callback, so the caller
     * cannot tell whether the read report was passed on.
     */
    public void sendMessageMessageReaded(long imsessionid, long messageid) {
        if (!NStxConstant.isLoginSuc){
            return;
        }
        if (mImpl != null) {
            this.mImpl.sendMessageMessageReaded(imsessionid, messageid);
        }
    }


    /**
     * 创建群公告
     *
     * @param msgData  公告内容
     */
    public void reqCreateGroupNotice(JSONObject msgData, NSIMStoreCallback.CreateGroupNoticeCallBack callback) {
        this.mImpl.reqCreateGroupNotice(msgData, callback);
    }

    /**
     * 删除群公告
     *
     * @param msgid  公告id
     */
    public void reqDeleteGroupNotice(String msgid, NSIMStoreCallback.DeleteGroupNoticeCallBack callback) {
        this.mImpl.reqDeleteGroupNotice(msgid, callback);
    }

    /**
     * 获取群公告列表
     *
     * @param noticeid  上次获取的群公告最小id
     */
    public void reqGetGroupNoticeList(long noticeid, NSIMStoreCallback.GetGroupNoticeListCallBack callback) {
        this.mImpl.reqGetGroupNoticeList(noticeid, callback);
    }

    /**
     * 获取群公告详情
     *
     * @param msgid  群公告id
     */
    public void reqGetGroupNoticeDetail(String msgid, NSIMStoreCallback.GetGroupNoticeDetailCallBack callback) {
        this.mImpl.reqGetGroupNoticeDetail(msgid, callback);
    }

    /**
     * 获取群公告已读用户信息
     *
     * @param msgid  群公告id
     */
    public void reqGetGroupNoticeReadUsers(String msgid, NSIMStoreCallback.GetGroupNoticeReadUsersCallBack callback) {
        this.mImpl.reqGetGroupNoticeReadUsers(msgid, callback);
    }

    /**
     * 更新阅读状态
     *
     * @param msgid  群公告id
     * @param groupid  群id
     */
    public void reqSetGroupNoticeRead(String msgid, long groupid, String resultCode, NSIMStoreCallback.SetGroupNoticeReadCallBack callback) {
        this.mImpl.reqSetGroupNoticeRead(msgid, groupid, resultCode, callback);
    }

    /**
     * 获取群公告未读数
     */
    public void reqGetGroupNoticeRemindStatus(long groupid, NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack callback) {
        this.mImpl.reqGetGroupNoticeRemindStatus(groupid, callback);
    }


}
