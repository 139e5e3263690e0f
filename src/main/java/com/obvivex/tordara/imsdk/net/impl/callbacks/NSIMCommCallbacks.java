/*
 * Defines the callback contracts the IM network layer uses to hand results back to its callers, as
 * nested interfaces plus one data holder. Every interface has an onResult method whose first two
 * arguments are an int code and a String description, followed by whatever payload the operation
 * yields: a message id, a JSON array, group info, a member response or id lists.
 * UpLoadFileCallback alone adds hooks that take the okgo Response and Progress types. The types
 * share no state and set no call order of their own.
 */
package com.obvivex.tordara.imsdk.net.impl.callbacks;

import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.bean.NSGetGroupReadUsersRsp;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSIMCommCallbacks {

    public interface SendMsgCallback {
        void onResult(int code, String desc, long msgId);
    }

    public interface SendMoreMsgCallback {
        void onResult(int code, String desc, JSONArray jsLsit);
    }

    /**
     * Delivers a whole offline fetch in one call: the fetched messages plus eight separate Long id
     * lists (chat, group, discuss, revoke, read, delete, confIds and wbIds).
     */
    public interface GetOfflineMsgsCallback {
        void onResult(int code, String desc, List<NSIMCommNormalMessage> normalMsgList, List<Long> chatIdList, List<Long>
                groupIdList, List<Long> discussIdList, List<Long> revokeIdList, List<Long> readIdList, List<Long>
                deleteIdList, List<Long> confIds, List<Long> wbIds);
    }

    public interface GetSessionReadedCallBack {
        void onResult(int code, String desc, List<Long> fromIds, List<Long> fromGroupIds, List<Long> discussIds);
    }

    public interface SetMsgReadedCallback {
        void onResult(int code, String desc);
    }

    /**
     * An implementer must supply five methods: the coded result with a JSON payload, plus success,
     * upload progress, finish and error hooks that take okgo Response and Progress objects. Which
     * of them fire, and in what order, is decided by the code that invokes it.
     */
    public interface UpLoadFileCallback {

        void onResult(int code, String desc, JSONObject json);

        void onSuccess(Response response);

        void uploadProgress(Progress progress);

        void onFinish();

        void onError(Response response);
    }

    public interface SetPCLogoutCallback {
        void onResult(int code, String desc);
    }

    public interface SetDeviceMuteCallback {
        void onResult(int code, String desc);
    }

    public interface InputStatusCallback {
        void onResult(int code, String desc);
    }

    /**
     * Holds one user's status and is the element type of GetUserStatusCallback. Its three fields
     * are public, so they can be set directly or through the accessors.
     */
    public static class UserStatusInfo {
        public long account;
        public int onlinestatus;

        public long getAccount() {
            return account;
        }

        public void setAccount(long account) {
            this.account = account;
        }

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public void setOnlinestatus(int onlinestatus) {
            this.onlinestatus = onlinestatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Declared after its accessors, which Java allows, but otherwise used like the other two
         * fields.
         */
        public int status;
    }

    public interface GetUserStatusCallback {
        void onResult(int code, String desc, List<UserStatusInfo> infoList);
    }

    public interface SetUserStatusCallback {
        void onResult(int code, String desc);
    }

    public interface SetGroupBlockStatusCallback {
        void onResult(int code, String desc);
    }

    public interface GetGroupInfoCallback {
        void onResult(int code, String desc, List<NSGroupInfo> list);
    }

    public interface GetGroupReadUsersCallback {
        void onResult(int code, String desc, List<NSGetGroupReadUsersRsp> readUsersRsp);
    }

    public interface CreateGroupCallback {
        void onResult(int code, String desc, NSCreateGroupRsp rsp);
    }

    public interface ModifyGroupMemberCallback {
        void onResult(int code, String desc, NSGroupInfo info);
    }

    public interface GroupExistsCallback {
        void onResult(int code, String desc, int type);
    }

    /**
     * Reports groups as four separate arrays rather than a list of objects: groupids, owerIds,
     * groupTypes and groupTimes.
     */
    public interface GetGroupsCallback {
        void onResult(int code, String desc, long[] groupids, long[] owerIds, int[] groupTypes, long[] groupTimes);
    }

    public interface GetGroupMembersCallback {
        void onResult(int code, String desc, NSGetMembersRsp rsp);
    }

    public interface UploadGroupPhotoCallback {
        void onResult(int code, String desc, String fileId);
    }

    public interface DocExistsCallback {
        void onResult(int code, String desc, String docId);
    }
}
