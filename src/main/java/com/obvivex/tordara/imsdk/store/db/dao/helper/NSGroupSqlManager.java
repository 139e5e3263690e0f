/*
 * Keeps group and discussion-group records in a database table, reached through the inherited
 * query, insert, update and delete helpers, and mirrors them in a static map keyed by group id.
 * Lookups go through getGroupInfoById, which serves the map first and falls back to a query that
 * fills the map. Writes such as saveGroupInfos, updateGroupInfo and the exit path change both the
 * table and the map, then post a NSGroupChangeEvent and may call notifyChanged. Per-member read
 * progress is merged into each group record and later counted against a message id to report read
 * and unread members. Many paths return early unless NSGlobal.inInit is set.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.util.LongSparseArray;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.imsdk.event.NSGroupChangeEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.bean.NSGetGroupReadUsersRsp;
import com.obvivex.tordara.imsdk.store.bean.NSMessageReadStatusInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadUsersInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

public class NSGroupSqlManager extends NSIMDaoHelper<NSGroupInfo> {

    public static final String TAG = NSGroupSqlManager.class.getName();

    private static NSGroupSqlManager mInstance = null;

    /**
     * Static, so it outlives any one instance; the constructor and resetDao clear it. The values
     * are the same objects handed to callers, so a caller's edits to a returned record are seen by
     * later lookups even before anything is saved.
     */
    private static HashMap<Long, NSGroupInfo> cacheGroupInfo = new HashMap<>();

    /**
     * Clears the shared cache, registers this helper through addCrudHelper, then preloads every
     * stored group into the cache.
     */
    public NSGroupSqlManager() {
        cacheGroupInfo.clear();
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
        queryAllGroup();
    }

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSGroupInfo.class);
    }

    @Override
    public void resetDao() {
        // Dropping the singleton makes the next getInstance build a fresh helper that reloads the
        // cache; clearing the map now means lookups made before then fall through to the database.
        mInstance = null;
        cacheGroupInfo.clear();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static NSGroupSqlManager getInstance() {
        // A new instance is built when none exists and also when the current one has a null dao;
        // each rebuild clears and reloads the cache through the constructor.
        if (mInstance == null) {
            synchronized (NSGroupSqlManager.class) {
                mInstance = new NSGroupSqlManager();
            }
        }
        if (mInstance.dao == null) {
            synchronized (NSGroupSqlManager.class) {
                mInstance = new NSGroupSqlManager();
            }
        }
        return mInstance;
    }

    /**
     * 缓存所有群和讨论组信息
     */
    private void queryAllGroup() {
        // Without the init flag the cache is left empty.
        if (!NSGlobal.inInit) {
            return;
        }
        List<NSGroupInfo> nsGroupInfos = query();
        if (nsGroupInfos != null && nsGroupInfos.size() > 0) {
            for (NSGroupInfo info : nsGroupInfos) {
                cacheGroupInfo.put(info.getGroupid(), info);
            }
        }
    }

    /**
     * 获取消息列表群组和讨论组
     *
     * @return
     */
    public List<NSGroupInfo> getShowGroups() {
        if (!NSGlobal.inInit) {
            return null;
        }
        // Unlike getGroupAndDiscusList, the rows returned here are not copied into the cache.
        return query(NSGroupInfoDao.Properties.Lastupdate, false);
    }

    /**
     * 获取所有群和讨论组
     *
     * @return
     */
    public List<NSGroupInfo> getGroupAndDiscusList() {
        if (!NSGlobal.inInit) {
            return null;
        }
        // Every returned record is written into the cache, replacing any cached object with the
        // same group id, so later getGroupInfoById calls return these instances.
        List<NSGroupInfo> nsGroupInfos = query(NSGroupInfoDao.Properties.Groupid, true);
        if (nsGroupInfos != null && nsGroupInfos.size() > 0) {
            for (NSGroupInfo info : nsGroupInfos) {
                cacheGroupInfo.put(info.getGroupid(), info);
            }
        }
        return nsGroupInfos;
    }

    /**
     * 私聊收到群消息已读未读状态通知or
     * 主动获取群已读人数
     *
     * @param getGroupReadUsersRspList
     */
    public void changeGroupReadUsers(List<NSGetGroupReadUsersRsp> getGroupReadUsersRspList) {
        // Null or empty input does nothing: no save and no event.
        if (getGroupReadUsersRspList == null || getGroupReadUsersRspList.size() == 0) {
            return;
        }
        List<NSGroupInfo> updateList = new ArrayList<>();
        for (int i = 0; i < getGroupReadUsersRspList.size(); i++) {
            List<NSGroupReadUsersInfo> newReadUsersInfos = new ArrayList<>();
            NSGetGroupReadUsersRsp nsGetGroupReadUsersRsp = getGroupReadUsersRspList.get(i);
            // Groups found in neither the cache nor the database are skipped, and their read data
            // is dropped.
            NSGroupInfo nsGroupInfo = getGroupInfoById(nsGetGroupReadUsersRsp.getGroupid());
            if (nsGroupInfo == null) {
                continue;
            }
            // Builds an accountid to read-record map seeded from the stored list, so each account
            // appears once, then merges the response into it.
            HashMap<Long, NSGroupReadUsersInfo> usersInfoHashMap = new HashMap<>();
            List<NSGroupReadUsersInfo> readUsersInfos = nsGroupInfo.getReadUsersInfos();
            if (readUsersInfos != null && readUsersInfos.size() > 0) {
                for (NSGroupReadUsersInfo usersInfo : readUsersInfos) {
                    usersInfoHashMap.put(usersInfo.getAccountid(), usersInfo);
                }
            }
            List<NSGroupReadUsersInfo> usersInfo = nsGetGroupReadUsersRsp.getUsersInfo();
            if (usersInfo != null && usersInfo.size() > 0) {
                for (NSGroupReadUsersInfo info : usersInfo) {
                    if (usersInfoHashMap.containsKey(info.getAccountid())) {
                        NSGroupReadUsersInfo groupReadUsersInfo = usersInfoHashMap.get(info.getAccountid());
                        // Keeps the higher msgid: stored 40 with incoming 55 becomes 55, while
                        // incoming 30 leaves 40. The stored record object is changed in place.
                        if (groupReadUsersInfo.getMsgid() <= info.getMsgid()) {
                            groupReadUsersInfo.setMsgid(info.getMsgid());
                        }
                    } else {
                        // An account not seen before takes the incoming object itself into the map
                        // and then into the group's list.
                        usersInfoHashMap.put(info.getAccountid(), info);
                    }
                }
            }
            // The rebuilt list follows HashMap iteration order, not the order of the stored list.
            if (usersInfoHashMap.size() > 0) {
                Set<Map.Entry<Long, NSGroupReadUsersInfo>> entries = usersInfoHashMap.entrySet();
                for (Map.Entry<Long, NSGroupReadUsersInfo> entry : entries) {
                    newReadUsersInfos.add(entry.getValue());
                }
            }
            // Set only when non-empty, so a group with no stored and no incoming readers keeps its
            // previous list.
            if (newReadUsersInfos.size() > 0) {
                nsGroupInfo.setReadUsersInfos(newReadUsersInfos);
            }
            // Only a positive timestamp replaces extend18.
            if (nsGetGroupReadUsersRsp.getTimestamp() > 0) {
                nsGroupInfo.setExtend18(nsGetGroupReadUsersRsp.getTimestamp());
            }
            // Every group that was found is queued for saving, even if nothing in it changed.
            updateList.add(nsGroupInfo);
        }
        if (updateList.size() > 0) {
            // With notify true, saveGroupInfos also calls notifyChanged and refreshes the
            // conversation list after writing.
            saveGroupInfos(updateList,true);
        }
    }

    /**
     * 私聊收到群消息已读未读状态通知
     *
     * @param groupid   群组id
     * @param accountid
     * @param msgid
     */
    public void updateGropReadUserMsgid(long groupid, long accountid, long msgid, long timestamp) {
        // An unknown groupid is skipped. Unlike the merge
        // above, msgid is overwritten even when it is lower than the stored one.
        NSGroupInfo groupInfoById = getGroupInfoById(groupid);
        if (groupInfoById == null) {
            return;
        }
        // A null list is replaced by a new one, which is then stored on the group.
        List<NSGroupReadUsersInfo> readUsersInfos = groupInfoById.getReadUsersInfos();
        if (readUsersInfos == null) {
            readUsersInfos = new ArrayList<>();
        }
        NSGroupReadUsersInfo searchInfo = null;
        if (readUsersInfos != null && readUsersInfos.size() > 0) {
            // Every entry with a matching accountid is overwritten, so duplicates all get the new
            // msgid, and searchInfo ends up as the last match.
            for (NSGroupReadUsersInfo info : readUsersInfos) {
                if (info.getAccountid() == accountid) {
                    info.setMsgid(msgid);
                    searchInfo = info;
                }
            }
        }
        // With no match, a new record holding only accountid and msgid is appended.
        if (searchInfo == null) {
            searchInfo = new NSGroupReadUsersInfo();
            searchInfo.setAccountid(accountid);
            searchInfo.setMsgid(msgid);
            readUsersInfos.add(searchInfo);
        }
        groupInfoById.setReadUsersInfos(readUsersInfos);
        if (timestamp > 0) {
            groupInfoById.setExtend18(timestamp);
        }
        // updateGroupInfo does nothing when the init flag is off, so the change then lives only on
        // the cached object.
        updateGroupInfo(groupInfoById);
    }

    /**
     * 获取群消息已读数量
     *
     * @param groupId         群id
     * @param msgid           消息id
     * @param nsMessageReadStatusInfo 群头缓存的已读数量信息
     */
    public void getGroupReadUserCount(long groupId, long msgid, NSMessageReadStatusInfo nsMessageReadStatusInfo) {
        // Fills the passed status object and records the read count in the group's own per-message
        // map. An unknown group, or one with no members, returns without touching the status
        // object.
        NSGroupInfo groupInfo = getGroupInfoById(groupId);
        if (groupInfo == null || groupInfo.getMembers() == null || groupInfo.getMembers().size() <= 0) {
            return;
        }
        int readCount = 0;
        int allCount = groupInfo.getMembers().size();
        // Unread starts at the member count minus one, matching the skip of the current account
        // below.
        int unReadCount = allCount - 1;
        //通知的群成员列表
        List<Long> members = groupInfo.getMembers();
        List<NSGroupReadUsersInfo> readUsersInfos = groupInfo.getReadUsersInfos();
        if (readUsersInfos != null && readUsersInfos.size() > 0) {
            for (NSGroupReadUsersInfo info : readUsersInfos) {
                // The current account never counts as a reader.
                if (info.getAccountid() == NSIMGlobal.getInstance().getmAccountid()) {
                    continue;
                }
                //消息id大于等于当前id的都累计已读数量
                if (info.getMsgid() < msgid) {
                    continue;
                }
                // readCount rises for every reader at or past msgid, but unread drops only for
                // readers still in members. Example: 5 members give unread 4; readers at 10 and 12
                // (members) and 15 (no longer a member), checked against msgid 10, give readCount
                // 3 and unread 2.
                if (members.contains(info.getAccountid())) {
                    unReadCount--;
                }
                readCount++;
            }
        }
        // Overwrites any earlier count stored for this msgid.
        groupInfo.getMessageReadCount().put(msgid, readCount);
        nsMessageReadStatusInfo.setGroupMembers(groupInfo.getMembers().size());
        nsMessageReadStatusInfo.setUnReadUserCount(unReadCount);
        // Zero or below means every other member has read the message.
        if (unReadCount <= 0) {
            nsMessageReadStatusInfo.setAllMemberRead(true);
        } else {
            nsMessageReadStatusInfo.setAllMemberRead(false);
        }
        nsMessageReadStatusInfo.setReadUserCount(readCount);
    }

    /**
     * 群公告已读人员列表
     *
     * @param groupId 群组id
     * @param msgid   消息id
     * @return
     */

    public List<NSGroupMembersInfo> getGroupNoticeReadUsers(long groupId, long msgid) {
        // Collects accounts whose read msgid is at or past msgid, including the current account,
        // unlike getGroupReadUserCount, and resolves them to member records. Returns null for an
        // unknown group or when there are no readers.
        NSGroupInfo groupInfo = getGroupInfoById(groupId);
        if (groupInfo != null) {
            List<Long> newLongs = new ArrayList<>();
            List<NSGroupReadUsersInfo> readUsersInfos = groupInfo.getReadUsersInfos();
            if (readUsersInfos != null && readUsersInfos.size() > 0) {
                for (NSGroupReadUsersInfo info : readUsersInfos) {
                    if (info.getMsgid() >= msgid) {
                        newLongs.add(info.getAccountid());
                    }
                }
            }
            if (newLongs.size() > 0) {
                return NSGroupMemberManager.getInstance().getGroupMemberInfos(groupId, newLongs);
            }
        }
        return null;
    }


    /**
     * 按群名称或群成员搜索群信息
     *
     * @param keywords
     * @return
     */
    public List<NSGroupInfo> searchGroupInfo(String keywords) {
        // Blank keywords, or any containing a comma, return null rather than an empty list.
        if (NSIMStringUtils.isEmpty(keywords) || keywords.contains(",")) {
            return null;
        }
        List<NSGroupInfo> newList = new ArrayList<>();
        // Groups whose name matches the keyword, keyed by group id.
        LongSparseArray<NSGroupInfo> groupAndDiscusListByKeyword = getGroupAndDiscusListByKeyword(keywords);
        List<NSGroupMembersInfo> nsGroupMembersInfos = NSGroupMemberManager.getInstance().searchGroupMembersInfo(keywords);
        // When members match, the results combine name-matched groups with other groups that list
        // a matching member. Otherwise only name matches are returned.
        if (nsGroupMembersInfos != null && nsGroupMembersInfos.size() > 0) {
            // Candidates come from getShowGroups, so name matches added to newList keep its
            // Lastupdate order.
            List<NSGroupInfo> groupInfoList = NSGroupSqlManager.getInstance().getShowGroups();
            List<NSGroupInfo> notSearch = new ArrayList<>();
            if (groupInfoList != null && groupInfoList.size() > 0) {
                if (groupAndDiscusListByKeyword != null && groupAndDiscusListByKeyword.size() > 0) {
                    for (NSGroupInfo info : groupInfoList) {
                        NSGroupInfo groupInfo = groupAndDiscusListByKeyword.get(info.getGroupid());
                        if (groupInfo == null) {
                            notSearch.add(info);
                        } else {
                            newList.add(info);
                        }
                    }
                } else {
                    notSearch.addAll(groupInfoList);
                }
            }
            if (notSearch.size() > 0) {
                for (NSGroupInfo notSearchInfo : notSearch) {
                    List<NSGroupMembersInfo> groupMemberInfos = new ArrayList<>();
                    List<NSGroupMembersInfo> groupMembersInfos = notSearchInfo.getGroupMembersInfos();
                    // contains relies on NSGroupMembersInfo.equals, so which members match depends
                    // on how that type defines equality.
                    for (NSGroupMembersInfo nsGroupMembersInfo : groupMembersInfos) {
                        if (nsGroupMembersInfos.contains(nsGroupMembersInfo)) {
                            groupMemberInfos.add(nsGroupMembersInfo);
                            // At most six matching members are attached to each group.
                            if (groupMemberInfos.size() >= 6) {
                                break;
                            }
                        }
                    }
                    // Groups with no matching member are left out.
                    if (groupMemberInfos.size() > 0) {
                        notSearchInfo.setSearchGroupMemberList(groupMemberInfos);
                        newList.add(notSearchInfo);
                    }
                }
            }
        } else {
            //搜索转发
            if (groupAndDiscusListByKeyword != null && groupAndDiscusListByKeyword.size() > 0) {
                for (int i = 0; i < groupAndDiscusListByKeyword.size(); i++) {
                    NSGroupInfo groupInfo = groupAndDiscusListByKeyword.valueAt(i);
                    // Clears any member list set on this object by an earlier search, so stale
                    // matches are not shown.
                    groupInfo.setSearchGroupMemberList(null);
                    newList.add(groupInfo);
                }
            }
        }
        return newList;
    }

    /**
     * 搜索群聊天记录
     *
     * @param keywords
     * @return
     */
    public LongSparseArray<NSGroupInfo> getGroupAndDiscusListByKeyword(String keywords) {
        // Always returns a non-null array, which is empty for blank keywords or when the init flag
        // is off.
        LongSparseArray<NSGroupInfo> groupInfoLongSparseArray = new LongSparseArray<>();
        if (NSIMStringUtils.isEmpty(keywords)) {
            return groupInfoLongSparseArray;
        }
        if (!NSGlobal.inInit) {
            return groupInfoLongSparseArray;
        }
        // LIKE with the raw keyword wrapped in %, so any % or _ the user types acts as a wildcard.
        List<NSGroupInfo> list = query(NSGroupInfoDao.Properties.Name.like("%" + keywords + "%"));
        if (list != null) {
            for (NSGroupInfo info : list) {
                // append keeps the array sorted by group id, so valueAt order follows id, not the
                // order the query returned.
                groupInfoLongSparseArray.append(info.getGroupid(), info);
            }
        }
        return groupInfoLongSparseArray;
    }

    /**
     * 根据群id删除群_群数据库操作
     *
     * @param groupId 群id
     */
    public void deleteGroupByGroupId(long groupId) {
        // Ids of zero or below are ignored.
        if (groupId <= 0) {
            return;
        }
        if (!NSGlobal.inInit) {
            return;
        }
        // Only the first matching row is deleted, and its cache entry is removed afterwards.
        List<NSGroupInfo> nsGroupInfos = query(NSGroupInfoDao.Properties.Groupid.eq(groupId));
        if (nsGroupInfos != null && nsGroupInfos.size() > 0) {
            NSGroupInfo groupInfo = nsGroupInfos.get(0);
            delete(groupInfo);
            if (cacheGroupInfo.containsKey(groupInfo.getGroupid())) {
                cacheGroupInfo.remove(groupInfo.getGroupid());
            }
        }
    }

    /**
     * 退出群组或者讨论组
     *
     * @param nsGroupInfos
     */
    public void exitImGroup(List<NSGroupInfo> nsGroupInfos) {
        if (nsGroupInfos == null || nsGroupInfos.size() <= 0) {
            return;
        }
        // Each single exit posts its own NSGroupChangeEvent, and one more is posted after the
        // loop.
        for (NSGroupInfo groupInfo : nsGroupInfos) {
            exitImGroup(groupInfo);
        }
        EventBus.getDefault().post(new NSGroupChangeEvent());
    }

    /**
     * 退出IM群
     *
     * @param nsGroupInfo 群信息
     */
    public void exitImGroup(NSGroupInfo nsGroupInfo) {
        if (nsGroupInfo == null) {
            return;
        }
        if (!NSGlobal.inInit) {
            return;
        }
        //删除草稿
        NSDraftMessageSqlManager.getInstance().deleteDraftMessageBySessionId(nsGroupInfo.getGroupid());
        //删除数据库
        deleteGroupByGroupId(nsGroupInfo.getGroupid());
        // deleteGroupByGroupId already removes the entry when a row exists; this also clears a
        // cached group that had no row.
        if (cacheGroupInfo.containsKey(nsGroupInfo.getGroupid())) {
            cacheGroupInfo.remove(nsGroupInfo.getGroupid());
        }
        //删除会话
        NSConversationSqlManager.getInstance().delSession(nsGroupInfo.getGroupid());
        //删除会话消息
        NSIMessageSqlManager.getInstance().deleteSessionMessage(nsGroupInfo.getGroupid());
        // notifyChanged is posted to the UI thread only when the service instance exists;
        // otherwise it is skipped, while the event below is still posted.
        if (NSIMCommService.getInstance() != null) {
            NSIMCommService.getInstance().runOnUI(new Runnable() {
                @Override
                public void run() {
                    notifyChanged(nsGroupInfo.getGroupid(), false);
                }
            });
        }
        EventBus.getDefault().post(new NSGroupChangeEvent());
    }

    /**
     * 更新群和讨论组信息
     *
     * @param groupInfo
     */
    public void updateGroupInfo(NSGroupInfo groupInfo) {
        if (!NSGlobal.inInit) {
            return;
        }
        // groupInfo must not be null; afterwards the cache holds this exact object.
        update(groupInfo);
        cacheGroupInfo.put(groupInfo.getGroupid(), groupInfo);
        EventBus.getDefault().post(new NSGroupChangeEvent());
    }

    /**
     * 根据群ID获取群和讨论组信息
     *
     * @param groupid 群组id
     * @return
     */
    public NSGroupInfo getGroupInfoById(long groupid) {
        if (groupid <= 0) {
            return null;
        }
        // A cached entry is returned even when the init flag is off; the flag only matters on a
        // cache miss.
        if (cacheGroupInfo.containsKey(groupid)) {
            return cacheGroupInfo.get(groupid);
        }
        if (!NSGlobal.inInit) {
            return null;
        }
        // On a miss, the first row with that id is cached and returned. No row gives null and
        // caches nothing, so later calls query again.
        List<NSGroupInfo> nsGroupInfos = query(NSGroupInfoDao.Properties.Groupid.eq(groupid));
        if (nsGroupInfos != null && nsGroupInfos.size() > 0) {
            NSGroupInfo nsGroupInfo = nsGroupInfos.get(0);
            cacheGroupInfo.put(nsGroupInfo.getGroupid(), nsGroupInfo);
            return nsGroupInfos.get(0);
        }
        return null;
    }


    /**
     * 根据群成员列表生成一个群名称
     *
     * @param groupInfo 群信息
     */
    public void changeGroupNameByMenbers(NSGroupInfo groupInfo, boolean isSyncWriteDisk) {
        // The name built from the member list goes into extend2. The group is saved with
        // isSyncWriteDisk passed as saveGroupInfos' isNotify, and a NSRefreshGroupSettingUIEvent
        // carries the same object.
        List<NSGroupInfo> updateList = new ArrayList<>();
        String groupnick = NSGroupManager.getInstance().createGroupNameByMembers(groupInfo.getGroupMembersInfos());
        groupInfo.setExtend2(groupnick);
        updateList.add(groupInfo);
        saveGroupInfos(updateList, isSyncWriteDisk);
        NSRefreshGroupSettingUIEvent refreshGroupSettingUIEvent = new NSRefreshGroupSettingUIEvent();
        refreshGroupSettingUIEvent.setGroupInfo(groupInfo);
        EventBus.getDefault().post(refreshGroupSettingUIEvent);
    }

    /**
     * 修改群成员人数
     *
     * @param groupId 群id
     * @param mList   变化人员列表
     * @param isAdd   true 加人 false 减人
     * @return
     */
    public NSGroupInfo changeGroupNumber(long groupId, List<NSGroupMembersInfo> mList, boolean isAdd) {
        NSGroupInfo groupInfoById = getGroupInfoById(groupId);
        if (groupInfoById != null) {
            if (isAdd) {
                // The count grows by mList.size(), and every memberid is appended whether or not
                // it is already listed.
                groupInfoById.setCount(groupInfoById.getCount() + mList.size());
                for (NSGroupMembersInfo nsGroupMembersInfo : mList) {
                    groupInfoById.getMembers().add(nsGroupMembersInfo.getMemberid());
                }
            } else {
                List<Long> members = groupInfoById.getMembers();
                for (NSGroupMembersInfo nsGroupMemberInfo : mList) {
                    if (members.contains(nsGroupMemberInfo.getMemberid())) {
                        // Boxing to Long selects List.remove(Object), which removes by value, not
                        // by index.
                        members.remove(Long.valueOf(nsGroupMemberInfo.getMemberid()));
                    }
                }
                // The count drops by the full list size, including ids that were not found in
                // members.
                groupInfoById.setCount(groupInfoById.getCount() - mList.size());
            }
            // Regenerates the name from the updated members and saves with notify on.
            changeGroupNameByMenbers(groupInfoById, true);
        }
        return groupInfoById;
    }

    /**
     * 实时群成员和群信息保存到本地
     *
     * @param groupInfo
     */
    public void saveServerGroupInfoToLocal(NSGroupInfo groupInfo) {
        // Without the init flag nothing is saved and no notification is sent.
        if (!NSGlobal.inInit) {
            return;
        }
        //按照群成员生成群名称
        getInstance().changeGroupNameByMenbers(groupInfo, true);
        //通知更新群列表
        notifyChanged(groupInfo.getGroupid(), false);
        //通知更新会话列表
        NSConversationSqlManager.getInstance().notifyChanged(groupInfo.getGroupid(), false);
        // This is a second NSRefreshGroupSettingUIEvent, after the one already posted inside
        // changeGroupNameByMenbers.
        NSRefreshGroupSettingUIEvent refreshGroupSettingUIEvent = new NSRefreshGroupSettingUIEvent();
        refreshGroupSettingUIEvent.setGroupInfo(groupInfo);
        EventBus.getDefault().post(refreshGroupSettingUIEvent);
    }

    /**
     * 批量保存群组信息
     *
     * @param groupInfos 群组数据
     * @param isNotify   是否发送通知
     * @return
     */
    public List<NSGroupInfo> saveGroupInfos(List<NSGroupInfo> groupInfos, boolean isNotify) {
        List<NSGroupInfo> updateList = new ArrayList<>();
        List<NSGroupInfo> insertList = new ArrayList<>();
        if (groupInfos != null && groupInfos.size() > 0) {
            for (NSGroupInfo info : groupInfos) {
                // An existing group, whether cached or stored, gets the incoming fields copied
                // onto the stored instance through clone, so holders of that instance see the new
                // values. A new id is cached as given and inserted.
                NSGroupInfo nsGroupInfo = getGroupInfoById(info.getGroupid());
                if (nsGroupInfo != null) {
                    nsGroupInfo.clone(info);
                    cacheGroupInfo.put(nsGroupInfo.getGroupid(), nsGroupInfo);
                    updateList.add(nsGroupInfo);
                    //清除群成员数据
                    nsGroupInfo.resetGroupMembersInfos();
                } else {
                    cacheGroupInfo.put(info.getGroupid(), info);
                    insertList.add(info);
                }
            }
            // The cache has already changed before this check, so without the init flag the map
            // holds the new data while nothing reaches the database and no event is posted.
            if (!NSGlobal.inInit) {
                return null;
            }
            if (updateList.size() > 0) {
                update(updateList);
            }
            if (insertList.size() > 0) {
                insert(insertList, true);
            }
        }
        if (isNotify) {
            notifyChanged(0, false);
            //刷新会话列表数据
            NSConversationSqlManager.getInstance().notifyDataChanged();
        }
        // Posted whether or not isNotify is set, even for a null or empty list.
        EventBus.getDefault().post(new NSGroupChangeEvent());
        // Returns the updated records if there are any, otherwise the inserted ones, so a mixed
        // batch returns only the updates. Returns null when both lists are empty.
        if (updateList != null && updateList.size() > 0) {
            return updateList;
        }
        if (insertList != null && insertList.size() > 0) {
            return insertList;
        }
        return null;
    }

    /**
     * 根据group列表查询返回数据库最新数据
     *
     * @param groupInfos
     * @return
     */
    public List<NSGroupInfo> queryGroupInfos(List<NSGroupInfo> groupInfos) {
        List<NSGroupInfo> groupInfosList = new ArrayList<>();
        // An id unknown to both the cache and the database adds null at that position, so the
        // output always has the same size as the input.
        for (NSGroupInfo nsGroupInfo : groupInfos) {
            NSGroupInfo groupInfo = getGroupInfoById(nsGroupInfo.getGroupid());
            groupInfosList.add(groupInfo);
        }
        return groupInfosList;
    }
}
