/*
 * Coordinates group chat operations between callers that pass an Android Handler, the remote store
 * reached through NSIMStoreService.instance, and the local SQL helpers for groups, members and
 * conversations. Each user action, such as creating a group, adding or removing members, quitting,
 * editing info, setting admins, uploading a photo or handling notices, sends a request and, in its
 * callback, updates local storage, posts notice messages or EventBus events, and reports back with
 * a Message whose what is usually the group's modify type or the caller's request type. Group sync
 * runs from getAllGroup through getGroupDetail (chunks of 50) and threadGroupDetail to
 * getGroupMembersDetail and getMemberInfos (chunks of 100). A static list of member ids skips
 * repeated member lookups until release() clears it. A per-instance map of server maximum
 * timestamps, filled by getAllGroup, decides which groups need read-user requests.
 */
package com.obvivex.tordara.imsdk.net.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSDelGroupRefreshEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupInfoEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSGetGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMConstants;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.bean.NSGetGroupReadUsersRsp;
import com.obvivex.tordara.imsdk.store.bean.NSGroupChangedNotify;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupMemberManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe: 操作群组管理类
 */
public class NSGroupManager {
    /**
     * Chunk size for group detail and group read-user requests: getGroupDetail and the public
     * getGroupReadUsers split their input into runs of at most 50 entries, so 120 ids become
     * requests of 50, 50 and 20.
     */
    static final int MAXGROUPSIZE = 50;
    /**
     * Used by getMemberInfos as its chunk size; a list of 250 member ids is sent as requests of
     * 100, 100 and 50.
     */
    public static final int MAXGROUPMEMBERSSIZE = 100;//服务端一次查询群成员详情的最大个数
    /**
     * getAllGroupAndMembers reads only the first this-many member ids of each group, so a group of
     * 40 members contributes the ids at indexes 0 through 9, while a group of 6 contributes all 6.
     */
    public static final int MAXGROUPMEMBERSREQSIZE = 10;//客户端请求成员详情，群成员的最大个数，超出此个数不用请求

    private static final String TAG = "NSGroupManager";

    /**
     * Monitor held by getAllGroup while it writes server timestamps into groupMaxTimeStamp.
     */
    private static final Object LOCK_MAXTIMESTAMP = new Object();


    //groupMemberchangedetails 群成员变更信息类型
    public static final int groupMemberchange_createGroup = 1;
    /**
     * These change types, together with groupMemberchange_createGroup above, select the notice
     * template in groupMemberChangeDetails; a type with no case there, such as
     * groupMemberchange_downloadfailsucess, produces no notice message.
     */
    public static final int groupMemberchange_removetogroup = 3;
    public static final int groupMemberchange_exitgroup = 5;
    public static final int groupMemberchange_changegroupname = 7;
    public static final int groupMemberchange_downloadfailsucess = 9;
    public static final int groupMemberchange_memberAddGroup = 10;
    public static final int groupMemberchange_addGroupAdmin = 11;
    public static final int groupMemberchange_removeGroupAdmin = 12;

    /**
     * Message code sent by getGroupMembersDetail, carrying an NSGetGroupInfoRsp with the groups
     * read back from the database.
     */
    public static final int GET_GROUPINFO = 10121;

    //修改群组
    public static final int MODIFY_GROUPINFO_EXTEND = 10111;
    /**
     * The MODIFY_* values are compared with NSGroupInfo.getModifyType() in changeGroupInfo,
     * setGroupAdmins and sendGroupChangeNotice, and come back as the Message.what of the modify
     * callbacks, so the receiving handler can tell which operation finished.
     */
    public static final int MODIFY_GROUPINFO_NAME = 10112;
    public static final int MODIFY_GROUPINFO_CHANGECREATOR = 10113;

    //移除群成员
    public static final int MODIFY_REMOVE_MEMBERS = 10118;

    //删除群
    public static final int MODIFY_DEL_DISCUSSGROUP = 10115;
    public static final int MODIFY_DEL_GROUP = 10117;

    //添加群成员(讨论组、群通用)
    public static final int MODIFY_ADDMEMBERS_DISCUSSGROUP = 10119;
    public static final int MODIFY_ADDMEMBERS_GROUP = 10120;

    //修改群头像
    public static final int MODIFY_GROUPINFO_PHOTO = 10122;

    //上传群头像
    public static final int MODIFY_UPLOADGROUP_PHOTO = 10123;

    //设置群消息阅读人
    public static final int GROUP_MESSAGE_READ_USER = 10137;

    /**
     * MODIFY_GROUPINFO_UPDATERL selects a fixed notice text in sendGroupChangeNotice; the
     * block-status, invite, modify-permission and at-flag codes below are the ones whose local
     * value changeGroupInfo flips back when the server rejects the change.
     */
    public static final int MODIFY_GROUPINFO_UPDATERL = 10110;
    public static final int MODIFY_GROUP_BOLCKSTATUS = 10124;
    public static final int MODIFY_TEMPGROUP_BOLCKSTATUS = 10125;
    public static final int MODIFY_GROUP_ALLOWINVITE = 10126;
    public static final int MODIFY_GROUP_ENABLEMODIFY = 10127;
    public static final int MODIFY_GROUP_ENABLEMODIFYALLATFLAG = 10128;

    //群公告相关
    public static final int MODIFY_GROUP_CREATEGROUPNOTICE = 10129;
    public static final int MODIFY_GROUP_GETGROUPNOTICELIST = 10130;
    public static final int MODIFY_GROUP_DELETEGROUPNOTICE = 10131;
    public static final int MODIFY_GROUP_GETGROUPNOTICEDETAIL = 10132;
    public static final int MODIFY_GROUP_GETGROUPNOTICEREADUSER = 10133;
    public static final int MODIFY_GROUP_SETGROUPNOTICEREAD = 10134;
    public static final int MODIFY_GROUP_GETGROUPNOTICEREMINDSTATUS = 10135;

    //设置群管理员
    public static final int MODIFY_GROUP_SETGROUPADMINS = 10136;

    //群成员
    public static final int MODIFY_QUIT_DISCUSSGROUP = 10114;
    public static final int MODIFY_QUIT_GROUP = 10116;

    /**
     * Created lazily by getInstance and dropped by release; the next getInstance after release
     * builds a new object whose timestamp map starts empty.
     */
    private static NSGroupManager Instance = null;

    /**
     * 管理群MAXTIMESTAME 内存数据
     */
    HashMap<Long, Long> groupMaxTimeStamp = new HashMap<>();

    /**
     * Used by getGroupInfoFromServerAnve and removeGroup; only the one-argument constructor
     * assigns it, while getInstance uses the no-argument constructor and leaves it null.
     */
    NSIMStoreServiceImpl mImpl;


    NSGroupManager(NSIMStoreServiceImpl imStoreServer) {
        mImpl = imStoreServer;
    }

    NSGroupManager() {
    }

    /**
     * Clears the static member-id list together with the singleton, so after the next sync member
     * details are requested again rather than being skipped as already fetched.
     */
    public static void release() {
        Instance = null;
        tmpCachMembers.clear();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized NSGroupManager getInstance() {
        if (Instance == null) {
            Instance = new NSGroupManager();
        }
        return Instance;
    }

    public static void init() {
    }


    //群成员通存更新
    public void getGroupMembersDetail(final List<NSGroupInfo> groups, final NSIMCommCallbacks.GetGroupMembersCallback callback, final Handler mHandler, List<Long> tmpCachMembers) {
        // Gathers every member id of every group that is not yet in tmpCachMembers, adding each to
        // that list before the request, so an id shared by two groups, or one fetched by an
        // earlier call using the same list, is requested once. Example: groups with members [1,2]
        // and [2,3] and a cache of [1] give tempMembers [2,3] and leave the cache as [1,2,3].
        final List<Long> tempMembers = new ArrayList<>();
        if (groups != null && groups.size() > 0) {
            for (final NSGroupInfo group : groups) {
                List<Long> memberids = group.getMembers();
                if (memberids != null && memberids.size() > 0) {
                    for (long memberid : memberids) {
                        if (tmpCachMembers.contains(memberid)) {
                            continue;
                        }
                        tmpCachMembers.add(memberid);
                        tempMembers.add(memberid);
                    }
                }
            }
            // When every member is already cached the callback still receives success with a null
            // response, but mHandler gets no GET_GROUPINFO message, since that is sent only from
            // the member-info callback below.
            if (tempMembers.size() <= 0) {
                if (callback != null) {
                    callback.onResult(0, "", null);
                }
                return;
            }
            // getMemberInfos hands this same callback to every chunk request it makes.
            getMemberInfos(tempMembers, new NSIMCommCallbacks.GetGroupMembersCallback() {
                @Override
                public void onResult(final int res, final String message, final NSGetMembersRsp nsGetMembersRsp) {
                    // On success the caller's callback takes over storing the member details;
                    // without one, the response is written directly with group id 0 and the update
                    // flag true. A failed res skips storage entirely.
                    if (res == 0) {
                        if (callback != null) {
                            callback.onResult(res, message, nsGetMembersRsp);
                        } else {
                            NSGroupMemberManager.getInstance().updateUserInfoDetail(0, nsGetMembersRsp, true);
                        }
                    }
                    // The handler is notified whatever res is, with the member request's code and
                    // message and the groups re-read through queryGroupInfos rather than the
                    // objects passed in.
                    if (mHandler != null) {
                        NSGetGroupInfoRsp getGroupInfoRsp = new NSGetGroupInfoRsp();
                        getGroupInfoRsp.setMsg(message);
                        getGroupInfoRsp.setRes(res);
                        getGroupInfoRsp.setGroupInfoList(NSGroupSqlManager.getInstance().queryGroupInfos(groups));
                        Message msg = new Message();
                        msg.what = GET_GROUPINFO;
                        msg.obj = getGroupInfoRsp;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            // A null or empty group list reports success with a null response and leaves the cache
            // untouched.
            if (callback != null) {
                callback.onResult(0, "", null);
            }
            return;
        }
    }

    public void getMemberInfos(List<Long> groupMemberList, NSIMCommCallbacks.GetGroupMembersCallback callback) {
        // Walks the list in windows: endSize starts at the smaller of the list size and 100, and
        // each pass moves on by 100, clamped to the size. For 230 ids the windows are [0,100),
        // [100,200) and [200,230); the loop ends when a window reaches the list end, so an empty
        // list still yields one empty window.
        int startSize = 0;
        int endSize = groupMemberList.size();
        if (groupMemberList.size() >= MAXGROUPMEMBERSSIZE) {
            endSize = MAXGROUPMEMBERSSIZE;
        }
        List<Long> getMembers;
        while (true) {
            // subList returns a view backed by groupMemberList, not a copy, so the caller's list
            // must not be structurally changed while these chunks are in use.
            getMembers = groupMemberList.subList(startSize, endSize);
            // When the service instance is absent that chunk is skipped, but the loop still
            // advances to the end of the list.
            if (NSIMStoreService.instance != null) {
                NSIMStoreService.instance.getMemberInfos(callback, getMembers);
            }
            if (endSize == groupMemberList.size()) {
                break;
            } else {
                startSize = endSize;
                endSize = endSize + MAXGROUPMEMBERSSIZE;
                if (endSize > groupMemberList.size()) {
                    endSize = groupMemberList.size();
                }
            }
        }
    }

    /**
     * Member ids already requested, shared by getAllGroupAndMembers and the getAllGroup sync path;
     * it only grows until release() clears it.
     */
    static List<Long> tmpCachMembers = new ArrayList<>();

    /**
     * Fetches details for every given group id, then requests info for a sample of each group's
     * members and saves the groups only after that member request succeeds.
     */
    public void getAllGroupAndMembers(long[] groupIds) {
        if (groupIds != null && groupIds.length > 0) {
            List<Long> getIds = new ArrayList<>();
            for (long id : groupIds) {
                getIds.add(id);
            }

            // A non-null callback is passed, so getGroupDetail does not use its default
            // threadGroupDetail handling for these results.
            getGroupDetail(getIds, null, new NSIMCommCallbacks.GetGroupInfoCallback() {
                @Override
                public void onResult(int status, final String message, final List<NSGroupInfo> result) {
                    if (status == 0 && result != null) {
                        if (result != null && result.size() > 0) {
                            List<Long> tempMembers = new ArrayList<>();
                            for (final NSGroupInfo group : result) {
                                List<Long> memberids = group.getMembers();
                                if (memberids != null && memberids.size() > 0) {
                                    // max is the smaller of 10 and the member count, so member ids
                                    // past the tenth are never read.
                                    int max = MAXGROUPMEMBERSREQSIZE;
                                    if (MAXGROUPMEMBERSREQSIZE >= memberids.size()) {
                                        max = memberids.size();
                                    }
                                    for (int i = 0; i < max; i++) {
                                        long memberid = memberids.get(i);
                                        // Ids already in the static list are skipped; new ones are
                                        // recorded there before the request so later syncs skip
                                        // them as well.
                                        if (tmpCachMembers.contains(memberid)) {
                                            continue;
                                        }
                                        tmpCachMembers.add(memberid);
                                        tempMembers.add(memberid);
                                    }
                                }
                            }
                            // If every sampled member was already fetched, this returns without
                            // saving the fetched groups on this path.
                            if (tempMembers.size() <= 0) {
                                return;
                            }
                            NSIMCommCallbacks.GetGroupMembersCallback callback = new NSIMCommCallbacks.GetGroupMembersCallback() {
                                @Override
                                public void onResult(final int res, final String message, final NSGetMembersRsp nsGetMembersRsp) {
                                    if (res == 0) {
                                        // Member details are stored with group id 0 and the flag
                                        // false; then each group with an empty name gets a name
                                        // built from its member infos in extend2, the groups are
                                        // saved and the conversation list is told its data
                                        // changed.
                                        NSGroupMemberManager.getInstance().updateUserInfoDetail(0, nsGetMembersRsp, false);
                                        for (NSGroupInfo groupInfo : result) {
                                            if (NSIMStringUtils.isEmpty(groupInfo.getName())) {
                                                String groupName = NSGroupManager.getInstance().createGroupNameByMembers(groupInfo.getGroupMembersInfos());
                                                groupInfo.setExtend2(groupName);
                                            }
                                        }
                                        NSGroupSqlManager.getInstance().saveGroupInfos(result, false);
                                        NSConversationSqlManager.getInstance().notifyDataChanged();
                                    }
                                }
                            };
                            getMemberInfos(tempMembers, callback);
                        }

                    } else if (status == 5007) {
                        // A status of 5007 is handled by removing the returned groups from local
                        // storage through exitImGroup.
                        NSGroupSqlManager.getInstance().exitImGroup(result);
                    }
                }
            });
        }
    }

    public void getAllGroup(final Handler mHandler) {
        // The local group list is read once, before the server request; both the change check and
        // the removal pass below compare against this snapshot.
        final List<NSGroupInfo> tempGroups = NSGroupSqlManager.getInstance().getGroupAndDiscusList();
        // Requires NSIMStoreService.instance to be set, as it is called without a check here.
        NSIMStoreService.instance.getGroups(new NSIMCommCallbacks.GetGroupsCallback() {
            @Override
            public void onResult(final int status, final String message, final long[] result, final long[] lastupdateTimes, int[] blockstatus, long[] maxciham) {
                //如果获取群列表成功
                if (status == 0) {
                    List<Long> getGroupDetailIds = new ArrayList<>();
                    if (result != null && result.length >= 1) {
                        for (int i = 0; i < result.length; i++) {
                            // Each group's maximum timestamp is recorded under LOCK_MAXTIMESTAMP,
                            // keyed by the server's group id; an index beyond the end of maxciham
                            // records nothing for that group.
                            synchronized (LOCK_MAXTIMESTAMP) {
                                if (maxciham != null && maxciham.length > i) {
                                    groupMaxTimeStamp.put(result[i], maxciham[i]);//保存群组最大的MAXTIMESTAMP
                                }
                            }
                            //判断本地是否此条数据，如果无则请求服务器数据，
                            boolean needServerSync = true;
                            // A group needs a detail request unless some local group has the same
                            // id and the same last update time. Example: server entries 7 at 500
                            // and 8 at 600 against local 7 at 500 and 8 at 550 request only group
                            // 8; a group absent locally is always requested.
                            if (tempGroups != null) {
                                for (int index = 0; index < tempGroups.size(); index++) {
                                    NSGroupInfo tempGroup = tempGroups.get(index);
                                    if (tempGroup.getGroupid() == result[i] && lastupdateTimes[i] == tempGroup.getLastupdate()) {
                                        needServerSync = false;
                                    }
                                }
                            }
                            if (needServerSync) {
                                getGroupDetailIds.add(result[i]);
                            }
                        }
                        //如果服务端返回有变化的Group
                        if (mHandler == null) {
                            // Without a handler, the member-sampling path also runs for every
                            // returned id, not only the changed ones.
                            NSGroupManager.this.getAllGroupAndMembers(result);
                        }
                        // Results go to threadGroupDetail with isThread false and the shared
                        // static member list, so members fetched by this or earlier syncs are
                        // skipped; an empty id list makes getGroupDetail return without a request.
                        NSGroupManager.this.getGroupDetail(getGroupDetailIds, null, new NSIMCommCallbacks.GetGroupInfoCallback() {
                            @Override
                            public void onResult(int status, String message, List<NSGroupInfo> result) {
                                if (result != null && result.size() > 0) {
                                    NSGroupManager.this.threadGroupDetail(mHandler, status, result, false, tmpCachMembers);
                                }
                            }
                        });
                        if (tempGroups != null) {
                            // Read-user requests are decided from the pre-sync local list,
                            // compared against the timestamps just recorded.
                            NSGroupManager.this.getGroupReadUsers(tempGroups);
                        }
                    }
                    if (tempGroups != null) {//在本地查询所有群组列表
                        //移除对应没有在本次接口数据中查询出来的群列表信息，说明已从群中被移除或者此群已解散
                        for (int j = 0; j < tempGroups.size(); j++) {
                            boolean exit = false;
                            for (int i = 0; i < result.length; i++) {
                                if (tempGroups.get(j).getGroupid() == result[i]) {
                                    exit = true;
                                }
                            }
                            if (!exit) {
                                NSGroupSqlManager.getInstance().exitImGroup(tempGroups.get(j));
                            }
                        }
                    }
                    // Success and failure of the group list request each map to one handler code,
                    // sent with an empty string as payload.
                    if (mHandler != null) {
                        sendHandlerMessage(mHandler, NSIMConstants.GET_NSALLGROUP_OK, "");
                    }
                } else {
                    if (mHandler != null) {
                        sendHandlerMessage(mHandler, NSIMConstants.GET_NSALLGROUP_ERROR, "");
                    }
                }
            }
        });
    }

    //查询群最后修改时间，获取群阅读用户
    private void getGroupReadUsers(List<NSGroupInfo> ids) {
        // Builds one read-info entry with timestamp 0 for each group whose recorded server
        // timestamp exceeds its stored extend18, and for each group with no recorded timestamp.
        // Example: recorded 200 against extend18 150 is requested; recorded 100 against extend18
        // 100 is not.
        if (ids != null && ids.size() > 0) {
            List<NSGroupReadInfo> groupgroupReadInfos = new ArrayList<>();
            for (NSGroupInfo nsGroupInfo : ids) {
                if (this.groupMaxTimeStamp != null && this.groupMaxTimeStamp.containsKey(nsGroupInfo.getGroupid())) {
                    if (this.groupMaxTimeStamp.get(nsGroupInfo.getGroupid()) > nsGroupInfo.getExtend18()) {
                        NSGroupReadInfo groupReadInfo = new NSGroupReadInfo();
                        groupReadInfo.setGroupid(nsGroupInfo.getGroupid());
                        groupReadInfo.setTimestamp(0);
                        groupgroupReadInfos.add(groupReadInfo);
                    }
                } else {
                    NSGroupReadInfo groupReadInfo = new NSGroupReadInfo();
                    groupReadInfo.setGroupid(nsGroupInfo.getGroupid());
                    groupReadInfo.setTimestamp(0);
                    groupgroupReadInfos.add(groupReadInfo);
                }
            }
            if (groupgroupReadInfos.size() > 0) {
                // Responses are handed to changeGroupReadUsers whatever res is; requests go out in
                // chunks of 50 through the public overload.
                getGroupReadUsers(groupgroupReadInfos, null, new NSIMCommCallbacks.GetGroupReadUsersCallback() {
                    @Override
                    public void onResult(int res, String message, List<NSGetGroupReadUsersRsp> nsGetGroupReadUsersRsps) {
                        NSGroupSqlManager.getInstance().changeGroupReadUsers(nsGetGroupReadUsersRsps);
                    }
                });
            }
        }
    }


    /**
     * Removes members on the server, then updates the stored member count and posts a removal
     * notice message into the group.
     */
    public void removeGroupMember(final NSGroupInfo groupInfo, final List<NSGroupMembersInfo> membersInfos, final Handler mHandler) {
        NSIMStoreService.instance.reqRemoveGroupMember(groupInfo, membersInfos, new NSIMStoreCallback.GroupRemoveMemberCallback() {
            @Override
            public void onGroupRemoveMember(int result, String resultMsg, NSGroupInfo nsGroupInfo) {
                if (result == 0) {
                    // The count update uses the server-returned group id and the flag false,
                    // whereas addGroupMembers passes true; the notice uses the display name of the
                    // updated stored group.
                    NSGroupInfo finalNsGroupInfo = NSGroupSqlManager.getInstance().changeGroupNumber(nsGroupInfo.getGroupid(), membersInfos, false);
                    String groupName = finalNsGroupInfo.getDisplayName();
                    groupMemberChangeDetails(groupMemberchange_removetogroup, groupInfo.getGroupid(), membersInfos, groupName);
                }
                // The handler receives the caller's groupInfo, not the server's object, and its
                // modify type becomes the Message.what.
                if (mHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(resultMsg);
                    modifyGroupInfoRsp.setRes(result);
                    modifyGroupInfoRsp.setGroupInfo(groupInfo);
                    Message msg = new Message();
                    msg.what = groupInfo.getModifyType();
                    msg.obj = modifyGroupInfoRsp;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Fetches one group's info through mImpl's comm service, so mImpl must be set. Success saves
     * the result and posts a settings refresh event for the first group; status 5007 goes to
     * removeGroup.
     */
    void getGroupInfoFromServerAnve(final long groupId) {
        List<Long> getGroupDetailIds = new ArrayList<>();
        getGroupDetailIds.add(groupId);
        mImpl.mCommService.getGroupInfo(getGroupDetailIds, new NSIMCommCallbacks.GetGroupInfoCallback() {
            @Override
            public void onResult(int status, String message, List<NSGroupInfo> result) {
                if (status == 0) {
                    NSGroupSqlManager.getInstance().saveGroupInfos(result, false);
                    NSRefreshGroupSettingUIEvent mNSRefreshGroupSettingUIEvent = new NSRefreshGroupSettingUIEvent();
                    // result.get(0) relies on a status of 0 coming with at least one group.
                    mNSRefreshGroupSettingUIEvent.setGroupInfo(result.get(0));
                    EventBus.getDefault().post(mNSRefreshGroupSettingUIEvent);
                } else if (status == 5007) {
                    removeGroup(groupId);
                }
            }
        });

    }

    //上传群头像
    public void uploadGroupPhotoReq(final Bitmap bitmap, final NSGroupInfo nsGroupInfo, final Handler mHandler) {
        // On success with a non-empty logo id, the id is stored in both logoid and extend3 and the
        // group saved with the flag true; a failure or empty id leaves the group unchanged, and
        // the handler is notified in both cases.
        NSIMStoreService.instance.uploadGroupPhotoReq(bitmap, nsGroupInfo.getGroupid(), new NSIMCommCallbacks.UploadGroupPhotoCallback() {
            @Override
            public void onResult(int status, String message, String logoid) {
                if (status == 0 && NSIMStringUtils.areNotEmpty(logoid)) {//修改成功
                    nsGroupInfo.setLogoid(logoid);
                    nsGroupInfo.setExtend3(logoid);
                    List<NSGroupInfo> groups = new ArrayList<>();
                    groups.add(nsGroupInfo);
                    NSGroupSqlManager.getInstance().saveGroupInfos(groups, true);
                }
                if (mHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(message);
                    modifyGroupInfoRsp.setRes(status);
                    modifyGroupInfoRsp.setGroupInfo(nsGroupInfo);
                    Message msg = new Message();
                    msg.what = nsGroupInfo.getModifyType();
                    msg.obj = modifyGroupInfoRsp;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 请求退出群或者讨论租
     */
    public void quitGroup(final NSGroupInfo nsGroupInfo, final Handler mHandler) {
        //上传数据和收取到服务器数据都在服务中处理.
        NSIMStoreService.instance.reqDeleteGroup(nsGroupInfo, new NSIMStoreCallback.DeleteGroupCallback() {
            // The callback's nsGroupInfo parameter shadows the method parameter, so everything
            // below, including the handler message, works on the object the service returns.
            @Override
            public void onResult(int res, String msg, NSGroupInfo nsGroupInfo) {
                if (res == 0) {//删除成功
                    // Removes the current account id from the member id list by value.
                    List<Long> members = nsGroupInfo.getMembers();
                    if (members != null && members.contains(NSIMGlobal.getInstance().getmAccountid())) {
                        members.remove(Long.valueOf(NSIMGlobal.getInstance().getmAccountid()));
                    }
                    // The name is built from the member info list, not from the trimmed id list,
                    // and is written to both name and extend2.
                    String groupName = NSGroupManager.this.createGroupNameByMembers(nsGroupInfo.getGroupMembersInfos());
                    nsGroupInfo.setName(groupName);
                    nsGroupInfo.setExtend2(groupName);
                    // The change notice is sent before the group is exited locally.
                    sendGroupChangeNotice(nsGroupInfo);
                    NSGroupSqlManager.getInstance().exitImGroup(nsGroupInfo);
                }
                if (mHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(msg);
                    modifyGroupInfoRsp.setRes(res);
                    modifyGroupInfoRsp.setGroupInfo(nsGroupInfo);
                    Message msgTemp = new Message();
                    msgTemp.what = nsGroupInfo.getModifyType();
                    msgTemp.obj = modifyGroupInfoRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });
    }

    /**
     * Delegates to mImpl's notifier, so it also needs mImpl to be set.
     */
    void removeGroup(long groupId) {
        mImpl.mNotifier.notifyGroupChanged(groupId);
    }

    /**
     * Does nothing when the handler is null, so callers may pass null freely.
     */
    private void sendHandlerMessage(Handler mHandler, int action, Object data) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = action;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * An empty id list returns at once, with no request and no callback.
     */
    public void getGroupDetail(List<Long> groupIds, final Handler mHandler, NSIMCommCallbacks.GetGroupInfoCallback callback) {
        if (groupIds.size() <= 0) {//无需请求对应的群信息
            return;
        }
        int startSize = 0;
        int endSize = groupIds.size();
        if (groupIds.size() >= MAXGROUPSIZE) {
            endSize = MAXGROUPSIZE;
        }
        List<Long> getGroupIds;
        while (true) {
            getGroupIds = groupIds.subList(startSize, endSize);
            // Without a callback, one default is built on the first pass and reused for every
            // chunk; it forwards non-empty results to threadGroupDetail with isThread true and a
            // new empty member list, so every member of those groups is requested.
            if (callback == null) {
                callback = new NSIMCommCallbacks.GetGroupInfoCallback() {
                    @Override
                    public void onResult(int status, String message, List<NSGroupInfo> result) {
                        if (result != null && result.size() > 0) {
                            NSGroupManager.this.threadGroupDetail(mHandler, status, result, true, new ArrayList<Long>());
                        }
                    }
                };
            }
            // Requires NSIMStoreService.instance to be set.
            NSIMStoreService.instance.getGroupDetail(getGroupIds, callback);
            // Same windowing as getMemberInfos with a step of 50: 50 ids give one chunk, 51 ids
            // give [0,50) and [50,51).
            if (endSize == groupIds.size()) {
                break;
            } else {
                startSize = endSize;
                endSize = endSize + MAXGROUPSIZE;
                if (endSize > groupIds.size()) {
                    endSize = groupIds.size();
                }
            }
        }
    }


    /**
     * Splits read-info entries into chunks of 50 like getGroupDetail; with no callback a no-op one
     * is used, so the responses are dropped.
     */
    public void getGroupReadUsers(List<NSGroupReadInfo> groupReadInfos, Handler handler, NSIMCommCallbacks.GetGroupReadUsersCallback callback) {
        if (groupReadInfos.size() <= 0) {//无需请求对应的群信息
            return;
        }
        int startSize = 0;
        int endSize = groupReadInfos.size();
        if (groupReadInfos.size() >= MAXGROUPSIZE) {
            endSize = MAXGROUPSIZE;
        }
        List<NSGroupReadInfo> groupReadInfoTemps;
        while (true) {
            groupReadInfoTemps = groupReadInfos.subList(startSize, endSize);
            if (callback == null) {
                callback = new NSIMCommCallbacks.GetGroupReadUsersCallback() {
                    @Override
                    public void onResult(int res, String message, List<NSGetGroupReadUsersRsp> nsGetGroupReadUsersRsps) {
                    }
                };
            }
            NSIMStoreService.instance.getGroupReadUsers(groupReadInfoTemps, callback);
            if (endSize == groupReadInfos.size()) {
                break;
            } else {
                startSize = endSize;
                endSize = endSize + MAXGROUPSIZE;
                if (endSize > groupReadInfos.size()) {
                    endSize = groupReadInfos.size();
                }
            }
        }
    }

    /**
     * add member into the group
     */
    public void addGroupMembers(final NSGroupInfo nsGroupInfo, final List<NSGroupMembersInfo> membersInfos, final Handler uiHandler) {
        // Adds members on the server; local changes happen only on success with a non-empty member
        // list.
        NSIMStoreService.instance.reqAddGroupMember(nsGroupInfo, membersInfos, new NSIMStoreCallback.GroupAddMemberCallback() {
            @Override
            public void onGroupAddMember(int result, String resultMsg, NSGroupInfo pnNsGroupInfo) {
                if (result == 0 && membersInfos != null && membersInfos.size() > 0) {
                    // The count is updated with the flag true, the members are added to the member
                    // store, and a notice of type groupMemberchange_createGroup is posted with the
                    // updated display name.
                    NSGroupInfo group = NSGroupSqlManager.getInstance().changeGroupNumber(pnNsGroupInfo.getGroupid(), membersInfos, true);
                    NSGroupMemberManager.getInstance().addGroupMembers(membersInfos);
                    String displayName = group.getDisplayName();
                    NSGroupManager.groupMemberChangeDetails(NSGroupManager.groupMemberchange_createGroup, pnNsGroupInfo.getGroupid(), membersInfos, displayName);
                }
                // The handler receives the server's group object and its modify type.
                if (uiHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(resultMsg);
                    modifyGroupInfoRsp.setRes(result);
                    modifyGroupInfoRsp.setGroupInfo(pnNsGroupInfo);
                    Message msg = new Message();
                    msg.what = pnNsGroupInfo.getModifyType();
                    msg.obj = modifyGroupInfoRsp;
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    //扫描加群时所需传入群组信息
    public void qrcodeAddGroupMembers(final NSGroupInfo mGroupInfo, final List<NSGroupMembersInfo> membersInfos, final Handler uiHandler, final String groupName) {
        // Joins a group scanned from a code: on success the passed group is saved locally and its
        // details and members refreshed.
        NSIMStoreService.instance.reqAddGroupMember(mGroupInfo, membersInfos, new NSIMStoreCallback.GroupAddMemberCallback() {
            @Override
            public void onGroupAddMember(int result, String resultMsg, NSGroupInfo pnNsGroupInfo) {
                if (result == 0) {
                    List<Long> getGroupDetailIds = new ArrayList<>();
                    getGroupDetailIds.add(mGroupInfo.getGroupid());
                    //保存数据至本地
                    NSGroupSqlManager.getInstance().saveServerGroupInfoToLocal(mGroupInfo);
                    // Two detail requests are made for the same id: this one saves the first
                    // result and runs threadGroupDetail, and the getGroupDetail call below uses
                    // its default callback, which runs threadGroupDetail too.
                    NSIMStoreService.instance.getGroupDetail(getGroupDetailIds, new NSIMCommCallbacks.GetGroupInfoCallback() {
                        @Override
                        public void onResult(int status, String message, List<NSGroupInfo> result) {
                            if (status == 0 && result != null && result.size() > 0) {
                                NSGroupInfo groupInfo = result.get(0);
                                //保存数据至本地
                                NSGroupSqlManager.getInstance().saveServerGroupInfoToLocal(groupInfo);
                                NSGroupManager.this.threadGroupDetail(uiHandler, status, result, true, new ArrayList<Long>());
                            }
                        }
                    });
                    //更新群成员信息
                    NSGroupManager.this.getGroupDetail(getGroupDetailIds, uiHandler, null);
                    // The notice uses the caller's groupName rather than a stored display name.
                    NSGroupManager.groupMemberChangeDetails(NSGroupManager.groupMemberchange_memberAddGroup, pnNsGroupInfo.getGroupid(), membersInfos, groupName);
                }
                // The handler receives the caller's mGroupInfo, not the server's object.
                if (uiHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(resultMsg);
                    modifyGroupInfoRsp.setRes(result);
                    modifyGroupInfoRsp.setGroupInfo(mGroupInfo);
                    Message msg = new Message();
                    msg.what = mGroupInfo.getModifyType();
                    msg.obj = modifyGroupInfoRsp;
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Joins member usernames with "、", skipping null entries and empty names; an empty or null
     * list yields an empty string.
     */
    public String createGroupNameByMembers(List<NSGroupMembersInfo> nsGroupMembersInfos) {
        StringBuffer mUsername = new StringBuffer();
        if (nsGroupMembersInfos != null && nsGroupMembersInfos.size() > 0) {
            for (int i = 0; i < nsGroupMembersInfos.size(); i++) {
                NSGroupMembersInfo nsGroupMembersInfo = nsGroupMembersInfos.get(i);
                if (nsGroupMembersInfo == null) {
                    continue;
                }
                if (!NSIMStringUtils.areNotEmpty(nsGroupMembersInfo.getUsername())) {
                    continue;
                }
                if (i == 0) {
                    mUsername.append(nsGroupMembersInfo.getUsername());
                } else {
                    // Once the text exceeds 29 characters no further names are added, so the
                    // result can pass 29 by the last name appended. Example: three names of 12
                    // characters give lengths 12, 25 and 38; a fourth is dropped since 38 is over
                    // 29.
                    if (mUsername.length() > 29) {
                        break;
                    }
                    mUsername.append("、" + nsGroupMembersInfo.getUsername());
                }
            }
        }
        return mUsername.toString();
    }

    /**
     * 建群，直接创建
     */
    public void doCreateGroup(final String groupName, final List<NSGroupMembersInfo> groupMembers, final Handler mHandler) {
        // Creates a group on the server and always reports back to the handler with
        // SYSTEM_IM_CREATGROUP.
        NSIMStoreService.instance.reqCreateGroup(groupName, groupMembers, new NSIMStoreCallback.GroupCreateCallback() {
            @Override
            public void onGroupCreateResult(int res, String msg, NSCreateGroupRsp nsCreateGroupRsp) {
                // The response, the member cache update and the generated name are produced before
                // res is checked, so they happen on failure too; the group id is read from the
                // server response in every case.
                NSCreateGroupRsp rsp = new NSCreateGroupRsp();
                rsp.setMsg(msg);
                rsp.setResult(res);
                NSGroupMemberManager.getInstance().cacheMemberInfo(groupMembers, true);
                String membersGroupName = NSGroupManager.this.createGroupNameByMembers(groupMembers);
                rsp.setGroupName(membersGroupName);
                rsp.setGroupId(nsCreateGroupRsp.getGroupId());
                if (res == 0) {
                    // On success a local group is assembled with the current account as creator,
                    // the member list size as count and the current time as last update; each
                    // member's own_groupid is set to the new id.
                    NSGroupInfo nsGroupInfo = new NSGroupInfo();
                    nsGroupInfo.setType(0);
                    nsGroupInfo.setTerminaltype(1);
                    nsGroupInfo.setExtend2(membersGroupName);
                    nsGroupInfo.setName(groupName);
                    nsGroupInfo.setExtend("");
                    nsGroupInfo.setCreator(NSIMGlobal.getInstance().getmAccountid());
                    nsGroupInfo.setGroupid(nsCreateGroupRsp.getGroupId());
                    nsGroupInfo.setCount(groupMembers.size());
                    nsGroupInfo.setLastupdate(System.currentTimeMillis());
                    for (NSGroupMembersInfo nsGroupMembersInfo : groupMembers) { //设置群成员的群id
                        nsGroupMembersInfo.setOwn_groupid(nsCreateGroupRsp.getGroupId());
                    }
                    nsGroupInfo.setGroupMembersInfos(groupMembers);

                    NSGroupInfo finalNsGroupInfo = nsGroupInfo;
                    // If a row for this id is already stored, that row is renamed instead of the
                    // assembled object.
                    NSGroupInfo storedGroupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(nsGroupInfo.getGroupid());

                    if (storedGroupInfo != null) {
                        finalNsGroupInfo = storedGroupInfo;
                    }
                    NSGroupSqlManager.getInstance().changeGroupNameByMenbers(finalNsGroupInfo, true);

                    List<Long> getGroupDetailIds = new ArrayList<>();
                    getGroupDetailIds.add(nsCreateGroupRsp.getGroupId());
                    // Null handler and callback select the default threadGroupDetail path with
                    // isThread true.
                    NSGroupManager.this.getGroupDetail(getGroupDetailIds, null, null);
                    // The creation notice is posted using the name generated from members.
                    NSGroupManager.groupMemberChangeDetails(NSGroupManager.groupMemberchange_createGroup, nsCreateGroupRsp.getGroupId(), groupMembers, membersGroupName);
                }
                sendHandlerMessage(mHandler, NSIMConstants.SYSTEM_IM_CREATGROUP, rsp);
            }
        });
    }

    /**
     * Builds a notice text listing member names and sends it into the group as a notice message;
     * only the change types with a case below produce one.
     */
    public static void groupMemberChangeDetails(int groupChangeType, long groupId, List<NSGroupMembersInfo> membersInfos, String groupName) {
        String content = "";
        String notice = "";
        // memberssize is how many names get listed, addgroupsize counts the members other than the
        // current account.
        int memberssize = membersInfos.size();
        int addgroupsize = membersInfos.size();
        boolean changgroup = false;
        // 最多列出前50个成员的名字
        if (membersInfos.size() > 50) {
            memberssize = 50;
            changgroup = true;
        }
        for (int i = 0; i < memberssize; i++) {
            // The current account is left out of the names and subtracted from the count. Example:
            // three members including yourself list two names, and addgroupsize becomes 2.
            if (membersInfos.get(i).getMemberid() == NSIMGlobal.getInstance().getmAccountid()) {
                addgroupsize--;
                continue;
            }
            if (NSIMStringUtils.areNotEmpty(content)) {
                content = content + "、 " + membersInfos.get(i).getUsername();
            } else {
                content = content + membersInfos.get(i).getUsername();
            }
        }
        // If the current account was not among the listed entries, the whole list is scanned once
        // more so it is still subtracted; with 60 members and yourself at index 55, addgroupsize
        // becomes 59.
        if (addgroupsize == membersInfos.size()) {//表示邀请成员内无user
            for (NSGroupMembersInfo memberInfo : membersInfos) {
                if (memberInfo.getMemberid() == NSIMGlobal.getInstance().getmAccountid()) {
                    addgroupsize--;
                    break;
                }
            }
        }
        // Only lists longer than 50 get the count suffix, formatted with addgroupsize.
        if (changgroup) {
            content = content + NSIMUtil.getString(R.string.ns_im_create_group_notice, addgroupsize);
        }
        // Each handled type formats its template with the joined names; any other type leaves
        // notice empty and nothing is sent.
        switch (groupChangeType) {
            case groupMemberchange_memberAddGroup://动态加群
                notice = NSIMUtil.getString(R.string.ns_im_group_add_to_group_tip, content);
                break;
            case groupMemberchange_removetogroup://移除群
                notice = NSIMUtil.getString(R.string.ns_im_remove_groupmessage, content);
                break;
            case groupMemberchange_exitgroup://退出群
                notice = NSIMUtil.getString(R.string.ns_im_exit_groupmessage, content);
                break;
            case groupMemberchange_changegroupname:
                notice = NSIMUtil.getString(R.string.ns_im_change_groupname_message, content);
                break;
            case groupMemberchange_createGroup://建群
                notice = NSIMUtil.getString(R.string.ns_im_groupmessage_youinvite, content);
                break;
            case groupMemberchange_addGroupAdmin://添加群管理员
                notice = NSIMUtil.getString(R.string.ns_im_add_groupadmin_groupmessage, content);
                break;
            case groupMemberchange_removeGroupAdmin://移除群管理员
                notice = NSIMUtil.getString(R.string.ns_im_remove_groupadmin_groupmessage, content);
                break;
            default:
                break;
        }
        // The message is addressed to groupId with groupName as display name and sent through
        // NSImCoreHelperManger.
        if (NSIMStringUtils.areNotEmpty(notice)) {
            NSSendMessageInfo nsSendMessageInfo = NSIMUtil.getNSSendMessageInfo(groupId, groupName,
                    1, notice,
                    true, "", "", 0L, "");
            NSImCoreHelperManger.getInstance().sendMessage_Notice(nsSendMessageInfo);
        }
    }

    /**
     * Stores fetched groups and then refreshes their read users and member details; isThread is
     * passed through to the member and rename updates.
     */
    private void threadGroupDetail(final Handler mHandler, final int status, final List<NSGroupInfo> result, final boolean isThread, List<Long> tmpCacheMembers) {
        // On failure nothing is saved; status 5007 exits the returned groups locally.
        if (status != 0 || result == null) {
            if (status == 5007) {
                NSGroupSqlManager.getInstance().exitImGroup(result);
            }
            return;
        }
        // Saving first lets getGroupMembersDetail read the updated groups back through
        // queryGroupInfos for its GET_GROUPINFO message.
        NSGroupSqlManager.getInstance().saveGroupInfos(result, false);

        NSGroupManager.this.getGroupReadUsers(result);

        // One member response serves every group in result: on success each group's members are
        // stored under its id and the group renamed; on failure only the renames run. With
        // isThread true the conversation list is then told to refresh.
        NSGroupManager.this.getGroupMembersDetail(result, new NSIMCommCallbacks.GetGroupMembersCallback() {
            @Override
            public void onResult(final int status, final String message, final NSGetMembersRsp nsGetMembersRsp) {
                for (NSGroupInfo groupInfo : result) {
                    if (status == 0) {
                        NSGroupMemberManager.getInstance().updateUserInfoDetail(groupInfo.getGroupid(), nsGetMembersRsp, isThread);
                        NSGroupSqlManager.getInstance().changeGroupNameByMenbers(groupInfo, isThread);
                    } else {
                        NSGroupSqlManager.getInstance().changeGroupNameByMenbers(groupInfo, isThread);
                    }
                }
                if (isThread) {
                    NSConversationSqlManager.getInstance().notifyDataChanged();
                }
            }
        }, mHandler, tmpCacheMembers);
    }

    /**
     * 修改群管理员
     */
    public void setGroupAdmins(Context applicationContext, NSGroupInfo groupInfo, final List<Long> adminsList, final int modifyType, List<NSGroupMembersInfo> membersInfoList, final Handler uiHandler) {
        // Sets or clears admins on the server; modifyType 0 means adding, any other value
        // removing, which picks both the notice and the failure text.
        NSIMStoreService.instance.reqSetGroupAdmins(groupInfo, adminsList, new NSIMStoreCallback.SetGroupAdminsCallback() {

            @Override
            public void onResult(int res, String msg, NSGroupInfo pnNsGroupInfo) {
                NSIMLog.d("NSGroupManager:修改群信息onModifyGroupComplete—" + res);
                if (res == 0) {//修改信息成功
                    // The caller's admin list is put on the server's group object before the
                    // notice, events and database update use it.
                    pnNsGroupInfo.setAdmins(adminsList);
                    NSGroupManager.this.sendGroupChangeNotice(pnNsGroupInfo);
                    // The two events fire only when the returned object's modify type is
                    // MODIFY_GROUP_SETGROUPADMINS, independent of the modifyType argument.
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_SETGROUPADMINS) {
                        EventBus.getDefault().post(new NSRefreshGroupInfoEvent(pnNsGroupInfo));
                    }

                    NSGroupSqlManager.getInstance().updateGroupInfo(pnNsGroupInfo);
                    List<Long> getGroupDetailIds = new ArrayList<>();
                    getGroupDetailIds.add(pnNsGroupInfo.getGroupid());
                    // Refreshes the group through the default detail path with uiHandler, so the
                    // handler may also receive a GET_GROUPINFO message later.
                    NSGroupManager.this.getGroupDetail(getGroupDetailIds, uiHandler, null);
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_SETGROUPADMINS) {
                        NSRefreshGroupSettingUIEvent mNSRefreshGroupSettingUIEvent = new NSRefreshGroupSettingUIEvent();
                        mNSRefreshGroupSettingUIEvent.setGroupInfo(pnNsGroupInfo);
                        EventBus.getDefault().post(mNSRefreshGroupSettingUIEvent);
                    }


                    String groupName = pnNsGroupInfo.getDisplayName();
                    if (modifyType == 0) {
                        groupMemberChangeDetails(NSGroupManager.groupMemberchange_addGroupAdmin, pnNsGroupInfo.getGroupid(), membersInfoList, groupName);
                    } else {
                        groupMemberChangeDetails(NSGroupManager.groupMemberchange_removeGroupAdmin, pnNsGroupInfo.getGroupid(), membersInfoList, groupName);
                    }
                } else {
                    // On failure an empty server message is replaced by an add or remove failure
                    // text chosen by modifyType, shown as a toast, and that text is also what the
                    // handler receives.
                    if (NSIMStringUtils.isEmpty(msg)) {
                        if (modifyType == 0) {
                            msg = NSIMUtil.getString(R.string.ns_im_message_groupinfo_admin_add_fail);
                        } else {
                            msg = NSIMUtil.getString(R.string.ns_im_message_groupinfo_admin_delete_fail);
                        }
                    }
                    NSIMUtil.showToast(msg);
                }
                if (uiHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(msg);
                    modifyGroupInfoRsp.setRes(res);
                    modifyGroupInfoRsp.setGroupInfo(pnNsGroupInfo);
                    Message msgTemp = new Message();
                    msgTemp.what = pnNsGroupInfo.getModifyType();
                    msgTemp.obj = modifyGroupInfoRsp;
                    uiHandler.sendMessage(msgTemp);
                }
            }
        });
    }

    /**
     * 修改群组信息，如群名称、群禁言
     */
    public void changeGroupInfo(Context applicationContext, final NSGroupInfo groupInfo, final Handler mHandler) {
        // Sends a group info change; on success stores it and posts notices and events, on failure
        // reverts toggled settings in the returned object before reporting.
        NSIMStoreService.instance.reqModifyGroupInfo(groupInfo, new NSIMStoreCallback.ModifyGroupInfoCallback() {
            @Override
            public void onResult(int res, String msg, NSGroupInfo pnNsGroupInfo) {
                NSIMLog.d("NSGroupManager:修改群信息onModifyGroupComplete—" + res);
                if (res == 0) {//修改信息成功
                    NSGroupManager.this.sendGroupChangeNotice(pnNsGroupInfo);
                    // A name change also renames the group's conversation and posts a group info
                    // refresh event.
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUPINFO_NAME) {
                        NSConversationSqlManager.getInstance().updateGroupSessionName(pnNsGroupInfo);
                        EventBus.getDefault().post(new NSRefreshGroupInfoEvent(pnNsGroupInfo));
                    }
                    NSGroupSqlManager.getInstance().updateGroupInfo(pnNsGroupInfo);
                    List<Long> getGroupDetailIds = new ArrayList<>();
                    getGroupDetailIds.add(pnNsGroupInfo.getGroupid());
                    NSGroupManager.this.getGroupDetail(getGroupDetailIds, mHandler, null);
                    // A creator transfer also posts a settings refresh event.
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUPINFO_CHANGECREATOR) {
                        NSRefreshGroupSettingUIEvent mNSRefreshGroupSettingUIEvent = new NSRefreshGroupSettingUIEvent();
                        mNSRefreshGroupSettingUIEvent.setGroupInfo(pnNsGroupInfo);
                        EventBus.getDefault().post(mNSRefreshGroupSettingUIEvent);
                    }
                } else {
                    // Both block-status types revert the same way: 1 becomes 0 and any other value
                    // becomes 1.
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_BOLCKSTATUS || pnNsGroupInfo.getModifyType() == MODIFY_TEMPGROUP_BOLCKSTATUS) {//修改禁言失败,重置数据(仅针对禁言)
                        if (pnNsGroupInfo.getBlockstatus() == 1) {
                            pnNsGroupInfo.setBlockstatus(0);
                        } else {
                            pnNsGroupInfo.setBlockstatus(1);
                        }
                    }
                    // extend4 and extend5 revert as strings: "1" becomes "0" and any other value
                    // becomes "1". Example: the UI set extend4 to "1" and the request failed, so
                    // the handler receives "0".
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_ALLOWINVITE) {//重置邀请人进群权限
                        if (pnNsGroupInfo.getExtend4().equals("1")) {
                            pnNsGroupInfo.setExtend4("0");
                        } else {
                            pnNsGroupInfo.setExtend4("1");
                        }
                    }
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_ENABLEMODIFY) {//重置成员修改群权限
                        if (pnNsGroupInfo.getExtend5().equals("1")) {
                            pnNsGroupInfo.setExtend5("0");
                        } else {
                            pnNsGroupInfo.setExtend5("1");
                        }
                    }

                    // extend12 reverts numerically: 0 becomes 1 and any other value becomes 0.
                    if (pnNsGroupInfo.getModifyType() == MODIFY_GROUP_ENABLEMODIFYALLATFLAG) {//重置群相关at(仅针对群相关at)
                        if (pnNsGroupInfo.getExtend12() == 0) {
                            pnNsGroupInfo.setExtend12(1);
                        } else {
                            pnNsGroupInfo.setExtend12(0);
                        }
                    }
                }
                // The handler always receives the returned group, reverted or not, with its modify
                // type as what.
                if (mHandler != null) {
                    NSModifyGroupInfoRsp modifyGroupInfoRsp = new NSModifyGroupInfoRsp();
                    modifyGroupInfoRsp.setMsg(msg);
                    modifyGroupInfoRsp.setRes(res);
                    modifyGroupInfoRsp.setGroupInfo(pnNsGroupInfo);
                    Message msgTemp = new Message();
                    msgTemp.what = pnNsGroupInfo.getModifyType();
                    msgTemp.obj = modifyGroupInfoRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });
    }

    /**
     * Maps the group's modify type to a notice text and sends it into the group; types not listed
     * below leave the text empty and send nothing.
     */
    public void sendGroupChangeNotice(NSGroupInfo groupInfo) {
        String content = "";
        if (groupInfo.getModifyType() == MODIFY_GROUPINFO_UPDATERL) {
            content = NSIMUtil.getString(R.string.ns_im_groupmessage_distogroup);
        } else if (groupInfo.getModifyType() == MODIFY_GROUPINFO_EXTEND) {//编辑群公告保存
            content = NSIMUtil.getString(R.string.ns_im_groupmessage_change_notice);
        } else if (groupInfo.getModifyType() == MODIFY_GROUPINFO_NAME) {//修改群名称，显示群名称
            // A name change appends the current display name in double quotes.
            String groupname = groupInfo.getDisplayName();
            content = NSIMUtil.getString(R.string.ns_im_change_groupname_message) + "\"" + groupname + "\"";
        } else if (groupInfo.getModifyType() == MODIFY_GROUPINFO_CHANGECREATOR) {//移交群主
            // A creator transfer names the new creator from the member store; if that member or
            // their name is missing, no notice is sent.
            NSGroupMembersInfo nsGroupMembersInfo = NSGroupMemberManager.getInstance().getGroupMembersInfoByMemberId(groupInfo.getCreator());
            if (nsGroupMembersInfo != null && NSIMStringUtils.areNotEmpty(nsGroupMembersInfo.getUsername())) {
                content = NSIMUtil.getString(R.string.ns_im_change_group_manager, nsGroupMembersInfo.getUsername());
            }
        } else if (groupInfo.getModifyType() == MODIFY_QUIT_DISCUSSGROUP) {
            content = NSIMUtil.getString(R.string.ns_im_exit_groupmessage);
        } else if (groupInfo.getModifyType() == MODIFY_DEL_DISCUSSGROUP || groupInfo.getModifyType() == MODIFY_DEL_GROUP) {
            content = "";
        }
        if (NSIMStringUtils.areNotEmpty(content)) {
            NSSendMessageInfo nsSendMessageInfo = NSIMUtil.getNSSendMessageInfo(groupInfo.getGroupid(),
                    groupInfo.getDisplayName(),
                    1, content,
                    true, "", "", 0L, "");
            NSImCoreHelperManger.getInstance().sendMessage_Notice(nsSendMessageInfo);
        }
    }

    public void loadGroups() {

    }

    /**
     * Change types: 1 refresh info, 0 member change, 2 removed, 4 dissolved, 5 admin change. For
     * types 2 and 4 a stored row is removed when present, and the event carries the notify's id.
     */
    void startSyncGroupInfoFromServer(NSGroupChangedNotify notify) {
        // The detail requests below ask for only the notified group.
        List<Long> getGroupDetailIds = new ArrayList<>();
        getGroupDetailIds.add(notify.getGroupId());
        // Types 1 and 5 are handled the same way: the first returned group is saved through
        // saveServerGroupInfoToLocal.
        if (notify.getChangedType() == 1) { //修改群信息
            NSIMStoreService.instance.getGroupDetail(getGroupDetailIds, new NSIMCommCallbacks.GetGroupInfoCallback() {
                @Override
                public void onResult(int status, String message, List<NSGroupInfo> result) {
                    // result.size() relies on a status of 0 coming with a non-null list.
                    if (status == 0 && result.size() > 0) {
                        NSGroupSqlManager.getInstance().saveServerGroupInfoToLocal(result.get(0));
                    }
                }
            });
        } else if (notify.getChangedType() == 0) { //添加群成员
            // Member changes go through processGroupMemberChange, which also refreshes member
            // details.
            NSIMStoreService.instance.getGroupDetail(getGroupDetailIds, new NSIMCommCallbacks.GetGroupInfoCallback() {
                @Override
                public void onResult(int status, String message, List<NSGroupInfo> result) {
                    if (status == 0 && result.size() > 0) {
                        //保存服务端返回数据
                        NSGroupManager.this.processGroupMemberChange(result);
                    }
                }
            });
        } else if (notify.getChangedType() == 2) { //踢人 走踢人消息通知
            // Types 2 and 4 are handled identically; any type other than 0, 1, 2, 4 and 5 does
            // nothing.
            NSGroupInfo nsGroupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(notify.getGroupId());
            NSGroupSqlManager.getInstance().exitImGroup(nsGroupInfo);
            EventBus.getDefault().post(new NSDelGroupRefreshEvent(notify.getGroupId()));
        } else if (notify.getChangedType() == 4) { //删除群   走删除群消息通知
            NSGroupInfo nsGroupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(notify.getGroupId());
            NSGroupSqlManager.getInstance().exitImGroup(nsGroupInfo);
            EventBus.getDefault().post(new NSDelGroupRefreshEvent(notify.getGroupId()));
        } else if (notify.getChangedType() == 5) { //设置群管理信息
            NSIMStoreService.instance.getGroupDetail(getGroupDetailIds, new NSIMCommCallbacks.GetGroupInfoCallback() {
                @Override
                public void onResult(int status, String message, List<NSGroupInfo> result) {
                    if (status == 0 && result.size() > 0) {
                        //保存服务端返回数据
                        NSGroupInfo serverGroupInfo = result.get(0);
                        NSGroupSqlManager.getInstance().saveServerGroupInfoToLocal(serverGroupInfo);
                    }
                }
            });
        }
    }

    /**
     * 处理群成员变动
     */
    private void processGroupMemberChange(List<NSGroupInfo> serverBeans) {
        // Saves the groups with the flag true, then requests member details with a new empty
        // member list, so every member id is requested; no handler is passed, so no GET_GROUPINFO
        // message is sent.
        if (serverBeans != null && serverBeans.size() > 0) {
            NSGroupSqlManager.getInstance().saveGroupInfos(serverBeans, true);
            // Only the first group's id and name are updated in the callback below, even if more
            // groups were passed.
            final NSGroupInfo groupInfo = serverBeans.get(0);
            NSGroupManager.this.getGroupMembersDetail(serverBeans, new NSIMCommCallbacks.GetGroupMembersCallback() {
                @Override
                public void onResult(final int status, final String message, final NSGetMembersRsp nsGetMembersRsp) {
                    if (status == 0) {
                        NSGroupMemberManager.getInstance().updateUserInfoDetail(groupInfo.getGroupid(), nsGetMembersRsp, true);
                        NSGroupSqlManager.getInstance().changeGroupNameByMenbers(groupInfo, true);
                        NSConversationSqlManager.getInstance().notifyDataChanged();//跟新ui
                    } else {
                        NSGroupSqlManager.getInstance().changeGroupNameByMenbers(groupInfo, true);
                    }
                }
            }, null, new ArrayList<Long>());
        }
    }

    /**
     * Creates a notice and reports the result, new notice id and time to the handler with reqType
     * as what; with no handler the result is dropped.
     */
    public void createGroupNotice(JSONObject jsonObject, final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqCreateGroupNotice(jsonObject, new NSIMStoreCallback.CreateGroupNoticeCallBack() {
            @Override
            public void onResult(int res, String msg, String noticeid, long notice_time) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setNoticeid(noticeid);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setNoticetime(notice_time);
                    modifyGroupNoticeRsp.setGroupId(groupId);

                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });
    }


    /**
     * Deletes a notice and reports res and msg with the notice id, request type and group id;
     * nothing is reported without a handler.
     */
    public void DeleteGroupNotice(String noticeid, final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqDeleteGroupNotice(noticeid, new NSIMStoreCallback.DeleteGroupNoticeCallBack() {
            @Override
            public void onResult(int res, String msg) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setNotice(noticeid);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });
    }


    /**
     * Loads the group's notice list and passes it to the handler with reqType as what.
     */
    public void getGroupNoticeList(final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqGetGroupNoticeList(groupId, new NSIMStoreCallback.GetGroupNoticeListCallBack() {
            @Override
            public void onResult(int res, String msg, List<NSGroupNoticeInfo> nsGroupNoticeInfoList) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setGroupNoticeInfoList(nsGroupNoticeInfoList);
                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);

                }
            }
        });
    }


    /**
     * Loads one notice's detail and passes it to the handler together with the notice id and group
     * id.
     */
    public void getGroupNoticeDetail(final String noticeid, final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqGetGroupNoticeDetail(noticeid, new NSIMStoreCallback.GetGroupNoticeDetailCallBack() {
            @Override
            public void onResult(int res, String msg, NSGroupNoticeInfo nsgroupNoticeInfo) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    modifyGroupNoticeRsp.setNoticeid(noticeid);
                    modifyGroupNoticeRsp.setNsGroupNoticeInfo(nsgroupNoticeInfo);

                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });

    }


    /**
     * Loads the members who have read a notice and passes that list to the handler.
     */
    public void getGroupNoticeReadUsers(final String noticeid, final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqGetGroupNoticeReadUsers(noticeid, new NSIMStoreCallback.GetGroupNoticeReadUsersCallBack() {
            @Override
            public void onResult(int res, String msg, List<NSGroupMembersInfo> nsgroupMembersInfoList) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    modifyGroupNoticeRsp.setNoticeid(noticeid);
                    modifyGroupNoticeRsp.setMembersInfoList(nsgroupMembersInfoList);

                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);
                }

            }
        });
    }


    /**
     * Marks a notice as read, passing the caller's reason to the service, and reports res and msg
     * back.
     */
    public void setGroupNoticeRead(final String noticeid, final Handler mHandler, final int reqType, final long groupId, String reason) {
        NSIMStoreService.instance.reqSetGroupNoticeRead(noticeid, groupId, reason, new NSIMStoreCallback.SetGroupNoticeReadCallBack() {
            @Override
            public void onResult(int res, String msg) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    modifyGroupNoticeRsp.setNoticeid(noticeid);

                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);

                }
            }
        });
    }


    /**
     * Queries the group's notice reminder status and passes the returned int to the handler in the
     * response's status field.
     */
    public void GetGroupNoticeRemindStatus(final Handler mHandler, final int reqType, final long groupId) {
        NSIMStoreService.instance.reqGetGroupNoticeRemindStatus(groupId, new NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack() {
            @Override
            public void onResult(int res, String msg, int status) {
                if (mHandler != null) {
                    NSModifyGroupNoticeRsp modifyGroupNoticeRsp = new NSModifyGroupNoticeRsp();
                    modifyGroupNoticeRsp.setReqType(reqType);
                    modifyGroupNoticeRsp.setMsg(msg);
                    modifyGroupNoticeRsp.setRes(res);
                    modifyGroupNoticeRsp.setGroupId(groupId);
                    modifyGroupNoticeRsp.setStatus(status);


                    Message msgTemp = new Message();
                    msgTemp.what = reqType;
                    msgTemp.obj = modifyGroupNoticeRsp;
                    mHandler.sendMessage(msgTemp);
                }
            }
        });

    }

}
