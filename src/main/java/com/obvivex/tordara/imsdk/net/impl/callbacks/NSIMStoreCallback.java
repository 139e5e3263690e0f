/*
 * Defines callback interfaces for store-side group, group notice and download operations, each
 * nested and sharing no state. Most report an int code and a message or description first, then a
 * payload such as an NSGroupInfo, a notice id with its creation time, or a notice list.
 * DownloadCallback is the one with two methods, keeping progress reports apart from the finishing
 * one.
 */
package com.obvivex.tordara.imsdk.net.impl.callbacks;

import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

public class NSIMStoreCallback {

    /**
     * onProgress carries the message, its ext string, the bytes finished so far and the total
     * size, while onFinished carries only an error code and the ext string.
     */
    public interface DownloadCallback {

        void onProgress(NSIMCommNormalMessage msg, String msgExt, long finishSize, long fileSize);

        void onFinished(int errorCode, String msgExt);
    }

    /**
     * Membership changes use their own method names, onGroupAddMember and onGroupRemoveMember,
     * instead of onResult.
     */
    public interface GroupAddMemberCallback {

        void onGroupAddMember(int code, String message, NSGroupInfo groupInfo);
    }

    public interface GroupRemoveMemberCallback {

        void onGroupRemoveMember(int code, String message, NSGroupInfo groupInfo);
    }

    public interface ModifyGroupInfoCallback {
        void onResult(int code, String desc, NSGroupInfo info);
    }

    public interface SetGroupAdminsCallback {
        void onResult(int code, String desc, NSGroupInfo info);
    }

    public interface GroupCreateCallback {
        void onGroupCreateResult(int code, String message, NSCreateGroupRsp rsp);
    }

    public interface DeleteGroupCallback {
        void onResult(int code, String desc, NSGroupInfo info);
    }

    public interface CreateGroupNoticeCallBack {
        void onResult(int code, String desc, String noticeId, long createTime);
    }

    public interface DeleteGroupNoticeCallBack {
        void onResult(int code, String message);
    }

    public interface GetGroupNoticeListCallBack {
        void onResult(int code, String message, List<NSGroupNoticeInfo> infoList);
    }

    public interface GetGroupNoticeDetailCallBack {
        void onResult(int code, String message, NSGroupNoticeInfo info);
    }

    public interface GetGroupNoticeReadUsersCallBack {
        void onResult(int code, String message, List<NSGroupMembersInfo> infoList);
    }

    public interface SetGroupNoticeReadCallBack {
        void onResult(int code, String message);
    }

    public interface GetGroupNoticeRemindStatusCallBack {
        void onResult(int code, String message, int isWarning);
    }

}
