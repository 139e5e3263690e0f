/*
 * Caches group member records in a static map keyed by member id, backed by a greenDAO table and
 * refreshed from the server in the background. Lookups check the map first, then the database, and
 * ids found in neither are queued in tmpNoCachMembers. A HandlerThread started by the constructor
 * ticks every 3000 ms; each tick drains that queue and asks NSGroupManager for those members. A
 * successful reply goes to updateUserInfoDetail, which fills the map, updates or inserts rows and
 * notifies listeners. When both locks are held, LOCK_MEMBERLIST is always taken first and
 * LOCK_TMPMEMBERLIST second.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.NSUserInfo;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSGroupMemberManager extends NSIMDaoHelper<NSGroupMembersInfo> {

    public static final String TAG = NSGroupMemberManager.class.getName();
    /**
     * Guards cacheGroupMemberList. It is static like the map, so every instance shares the same
     * lock.
     */
    private static final Object LOCK_MEMBERLIST = new Object();
    private static NSGroupMemberManager mInstance;
    /**
     * Owns the looper the timer handler runs on. resetDao quits it, and so does getInstance before
     * it replaces a manager.
     */
    private HandlerThread mHandlerthread;
    // 保存群成员的map.//key 为member id,value 为 NSGroupMembersInfo
    private static HashMap<Long, NSGroupMembersInfo> cacheGroupMemberList = new HashMap<>();

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSGroupMembersInfo.class);
    }

    /**
     * Each construction starts its own HandlerThread, which is quit when the instance is reset or
     * replaced in getInstance.
     */
    private NSGroupMemberManager() {
        // Clearing the shared map here means a rebuilt manager starts with an empty cache and
        // reloads entries from the database when they are asked for.
        synchronized (LOCK_MEMBERLIST) {
            cacheGroupMemberList.clear();
        }

        mHandlerthread = new HandlerThread("timer-thread");
        mHandlerthread.start();
        // 初始化处理器。并绑定到该handlerThread.
        Handler globalHandler = new Handler(mHandlerthread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Each tick removes any other pending what=1 messages, runs onTimer and schedules
                // itself again. So only one tick stays queued, and the loop runs until the looper
                // is quit.
                if (message.what == 1) {
                    removeMessages(1);
                    onTimer();
                    sendEmptyMessageDelayed(1, 3000);
                }
                super.handleMessage(message);
            }
        };
        // Starts the loop. The first drain comes 3000 ms after construction, so ids queued before
        // then wait for that tick.
        globalHandler.sendEmptyMessageDelayed(1, 3000);

        // 增加此表操作管理类
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    public void resetDao() {
        // Besides dropping the singleton, this stops the timer thread and empties the shared
        // cache, so cached members do not outlive the reset.
        mHandlerthread.quit();
        mInstance = null;
        synchronized (LOCK_MEMBERLIST) {
            cacheGroupMemberList.clear();
        }
    }

    public static NSGroupMemberManager getInstance() {
        if (mInstance == null) {
            synchronized (NSGroupMemberManager.class) {
                mInstance = new NSGroupMemberManager();
            }
        }
        if (mInstance != null) {
            if (mInstance.dao == null) {
                synchronized (NSGroupMemberManager.class) {
                    mInstance.mHandlerthread.quit();
                    mInstance = new NSGroupMemberManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 缓存成员
     */
    public void cacheMemberInfo(List<NSGroupMembersInfo> groupMemberList, boolean ignoreExist) {
        // Writes only to the map, never to the database. With ignoreExist true, an id already
        // cached keeps its current object; with false, the list entry replaces it. A null or empty
        // list is ignored.
        if (groupMemberList != null && groupMemberList.size() > 0) {
            synchronized (LOCK_MEMBERLIST) {
                for (NSGroupMembersInfo nsGroupMembersInfo : groupMemberList) {
                    if (ignoreExist) {
                        if (!cacheGroupMemberList.containsKey(nsGroupMembersInfo.getMemberid())) {
                            cacheGroupMemberList.put(nsGroupMembersInfo.getMemberid(), nsGroupMembersInfo);
                        }
                    } else {
                        cacheGroupMemberList.put(nsGroupMembersInfo.getMemberid(), nsGroupMembersInfo);
                    }
                }
            }
        }
    }

    // 关键字查找群成员
    public List<NSGroupMembersInfo> searchGroupMembersInfo(String keyword) {
        // Returns null, not an empty list, while NSGlobal.inInit is false. Otherwise it matches
        // short name, full name or username against one OR of three contains-patterns. Any % or _
        // in the keyword acts as a LIKE wildcard, and the map is not consulted.
        if(!NSGlobal.inInit){
            return null;
        }
        return queryOr(NSGroupMembersInfoDao.Properties.ShortName.like("%" + keyword + "%"), NSGroupMembersInfoDao.Properties.FullName.like("%" + keyword + "%"), NSGroupMembersInfoDao.Properties.Username.like("%" + keyword + "%"));
    }

    public NSGroupMembersInfo getMemberInfo(Long memberId) {
        // Checks the map only. Unlike getGroupMembersInfoByMemberId, it never reads the database
        // or queues the id for a server request.
        synchronized (LOCK_MEMBERLIST) {
            if (cacheGroupMemberList.containsKey(memberId)) {
                return cacheGroupMemberList.get(memberId);
            }
            return null;
        }
    }

    /**
     * Member ids still to be fetched from the server: the lookup methods fill it and onTimer
     * drains it. As an instance field initializer it is assigned before the constructor body
     * starts the handler.
     */
    private List<Long> tmpNoCachMembers = new ArrayList<>();
    /**
     * Guards tmpNoCachMembers. It is taken on its own or nested inside LOCK_MEMBERLIST, never the
     * other way round.
     */
    private static final Object LOCK_TMPMEMBERLIST = new Object();

    private void onTimer() {
        try {
            // Copies and clears the pending ids under the lock, then makes the request outside it,
            // so callers can keep queuing ids while a request is being sent.
            final List<Long> needReqMembers = new ArrayList<>();
            synchronized (LOCK_TMPMEMBERLIST) {
                if (tmpNoCachMembers != null && tmpNoCachMembers.size() > 0) {
                    needReqMembers.addAll(tmpNoCachMembers);
                    tmpNoCachMembers.clear();
                }
            }

            reqGroupMembers(needReqMembers);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Empty batches are skipped. On resultCode 0 the reply goes to the current singleton's
     * updateUserInfoDetail with group id 0 and notification on. Any other result drops the batch,
     * because its ids were already removed from the queue.
     */
    private void reqGroupMembers(final List<Long> needReqMembers) {
        if (needReqMembers != null && needReqMembers.size() > 0) {
            NSIMCommCallbacks.GetGroupMembersCallback callback = new NSIMCommCallbacks.GetGroupMembersCallback() {
                @Override
                public void onResult(int resultCode, String resultDesc, NSGetMembersRsp nsGetMembersRsp) {
                    if (resultCode == 0) {
                        NSGroupMemberManager.getInstance().updateUserInfoDetail(0, nsGetMembersRsp, true);
                    }
                }
            };
            NSGroupManager.getInstance().getMemberInfos(needReqMembers, callback);
        }
    }

    /**
     * Returns one entry per requested id, in the same order, without skipping any. A cached or
     * stored member is returned as it is; otherwise the entry is a placeholder holding only the id
     * and the empty-account name string. The placeholder is not cached, so later lookups of that
     * id keep missing until the server reply is stored.
     */
    public List<NSGroupMembersInfo> getGroupMemberInfos(long groupId, List<Long> memberIds) {
        List<NSGroupMembersInfo> groupMembersInfoList = new ArrayList<>();
        for (Long memberId : memberIds) {
            NSGroupMembersInfo groupMembers = getGroupMembersInfoByMemberId(memberId);
            if (groupMembers == null) {
                // 未缓存的成员加入待请求列表，稍后从服务器获取
                groupMembers = new NSGroupMembersInfo();
                groupMembers.setUsername(NSIMUtil.getString(R.string.ns_im_empty_account_name));
                groupMembers.setMemberid(memberId);
                synchronized (LOCK_TMPMEMBERLIST) {
                    tmpNoCachMembers.add(memberId);
                }

            }

            groupMembersInfoList.add(groupMembers);
        }
        return groupMembersInfoList;
    }

    /**
     * Resolves a member in up to three steps while holding LOCK_MEMBERLIST. First it checks the
     * map; then, only while NSGlobal.inInit is true, it reads the first database row for that id
     * and caches it. If the database has no row, the id is queued for the next timer request.
     * While inInit is false, a cache miss returns null and queues nothing.
     */
    public NSGroupMembersInfo getGroupMembersInfoByMemberId(long memberId) {
        synchronized (LOCK_MEMBERLIST) {
            NSGroupMembersInfo groupMembersInfo;
            if (cacheGroupMemberList.containsKey(memberId)) {
                groupMembersInfo = cacheGroupMemberList.get(memberId);
                return groupMembersInfo;
            }
            if (!NSGlobal.inInit) {
                return null;
            }
            List<NSGroupMembersInfo> groupMembers = query(NSGroupMembersInfoDao.Properties.Memberid.eq(memberId));
            if (groupMembers != null && groupMembers.size() > 0) {
                groupMembersInfo = groupMembers.get(0);
                cacheGroupMemberList.put(groupMembersInfo.getMemberid(), groupMembersInfo);
                return groupMembersInfo;
            }
            synchronized (LOCK_TMPMEMBERLIST) {
                tmpNoCachMembers.add(memberId);
            }
        }
        return null;
    }

    /**
     * 根据 NSGetMembersRsp 更新 人员详细 信息 并刷新 本地群成员 。。
     */
    public void updateUserInfoDetail(long groupId, NSGetMembersRsp nsGetMembersRsp, boolean notifyChange) {
        // Does nothing unless the response has a non-empty user list, so failIds in a reply
        // without users are never handled. A user found by lookup is changed in place and later
        // sent to update; a user not found becomes a new record sent to insert. Both are put in
        // the map under their IM account.
        if (nsGetMembersRsp != null && nsGetMembersRsp.getNSGetMembersRspInfo() != null && nsGetMembersRsp.getNSGetMembersRspInfo().getUserInfoList().size() > 0) {
            List<NSUserInfo> userInfos = nsGetMembersRsp.getNSGetMembersRspInfo().getUserInfoList();
            List<NSGroupMembersInfo> updateMembers = new ArrayList<>();
            List<NSGroupMembersInfo> newMembers = new ArrayList<>();
            synchronized (LOCK_MEMBERLIST) {
                for (NSUserInfo userInfo : userInfos) {
                    // Entering LOCK_MEMBERLIST again here is allowed because Java monitors are
                    // reentrant. A database miss inside this call also queues the id, so it is
                    // requested once more on a later tick.
                    NSGroupMembersInfo groupMembers = getGroupMembersInfoByMemberId(userInfo.getImAccount());
                    if (groupMembers != null) {
                        //更新shortName, username, quanPin, fullName，pinyinDesc,positionLevel
                        groupMembers.setUsername(userInfo.getUsername());
                        groupMembers.setShortName(userInfo.getShortName());
                        groupMembers.setQuanPin(userInfo.getFullName());
                        groupMembers.setFullName(userInfo.getFullName());
                        groupMembers.setMemberid(userInfo.getImAccount());
                        groupMembers.setExtend12(userInfo.getPositionLevel());
                        // Members resolved from the user list get "0" in extend3, while ids from
                        // failIds below get "1".
                        groupMembers.setExtend3("0");
                        groupMembers.setPinyinDesc(userInfo.getPinyinDesc());
                        cacheGroupMemberList.put(groupMembers.getMemberid(), groupMembers);
                        updateMembers.add(groupMembers);
                    } else {
                        //说明此人员已经不在本地，不需要更新。。。只需要从新在保存到数据库中
                        NSGroupMembersInfo groupMembersInfo = new NSGroupMembersInfo();
                        groupMembersInfo.setUsername(userInfo.getUsername());
                        groupMembersInfo.setShortName(userInfo.getShortName());
                        groupMembersInfo.setQuanPin(userInfo.getFullName());
                        groupMembersInfo.setFullName(userInfo.getFullName());
                        groupMembersInfo.setMemberid(userInfo.getImAccount());
                        groupMembersInfo.setExtend12(userInfo.getPositionLevel());
                        groupMembersInfo.setExtend3("0");
                        groupMembersInfo.setPinyinDesc(userInfo.getPinyinDesc());
                        cacheGroupMemberList.put(groupMembersInfo.getMemberid(), groupMembersInfo);
                        newMembers.add(groupMembersInfo);
                    }
                }

                // 处理已经被删除对的人员。。
                List<String> failedIds = nsGetMembersRsp.getNSGetMembersRspInfo().getFailIds();
                // Ids the server could not resolve are kept, not removed. Blank ids are skipped;
                // the rest are parsed to long, and their existing or new record gets the
                // empty-account name plus fixed placeholder short name, quanPin and pinyin
                // description.
                if (failedIds != null && failedIds.size() > 0) {
                    for (String failedId : failedIds) {
                        if (!NSIMStringUtils.areNotEmpty(failedId)) {
                            continue;
                        }

                        NSGroupMembersInfo groupMembers = getGroupMembersInfoByMemberId(NSIMUtil.parseToLong(failedId, 0));
                        if (groupMembers != null) {
                            //更新username, shortName, quanPin, pinyinDesc
                            groupMembers.setUsername(NSIMUtil.getString(R.string.ns_im_empty_account_name));
                            groupMembers.setShortName("wzry");
                            groupMembers.setQuanPin("weizhirenyuan");
                            groupMembers.setMemberid(NSIMUtil.parseToLong(failedId, 0));
                            groupMembers.setExtend3("1");
                            groupMembers.setPinyinDesc("wei|zhi|ren|yuan");
                            cacheGroupMemberList.put(groupMembers.getMemberid(), groupMembers);
                            updateMembers.add(groupMembers);
                        } else {
                            //说明此人员已经不在本地，不需要更新。。。只需要从新在保存到数据库中
                            NSGroupMembersInfo groupMembersInfo = new NSGroupMembersInfo();
                            groupMembersInfo.setUsername(NSIMUtil.getString(R.string.ns_im_empty_account_name));
                            groupMembersInfo.setShortName("wzry");
                            groupMembersInfo.setQuanPin("weizhirenyuan");
                            groupMembersInfo.setExtend3("1");
                            groupMembersInfo.setPinyinDesc("wei|zhi|ren|yuan");
                            groupMembersInfo.setMemberid(NSIMUtil.parseToLong(failedId, 0));
                            cacheGroupMemberList.put(groupMembersInfo.getMemberid(), groupMembersInfo);
                            newMembers.add(groupMembersInfo);
                        }
                    }
                }

            }

            // The map has already been updated by this point. While NSGlobal.inInit is false, the
            // database writes and notifications are skipped entirely.
            if (!NSGlobal.inInit) {
                return;
            }
            if (updateMembers.size() > 0) {
                // 更新本地数据库。。
                update(updateMembers);
            }

            if (newMembers.size() > 0) {
                // 添加人员到数据库中。。
                insert(newMembers);
            }

            // Listeners are told only after both writes. groupId is passed through unchanged, so
            // it is 0 for replies that come from the timer.
            if (notifyChange) {
                // 刷新群成员界面
                NSGroupMemberManager.getInstance().notifyChanged(groupId, false);
                // 刷新 conversationList ....更新名字等变化。。
                NSConversationSqlManager.getInstance().notifyDataChanged();
            }
        }
    }

    /**
     * Merges caller-supplied members into the map and database the same way updateUserInfoDetail
     * does, with three differences. It copies only username, short name, quanPin, pinyin
     * description and, when non-null, department full name. It always sets extend3 to "0" and
     * sends no change notification.
     */
    public void addGroupMembers(List<NSGroupMembersInfo> groupMembersInfos) {
        if (groupMembersInfos.size() > 0) {
            List<NSGroupMembersInfo> updateMembers = new ArrayList<>();
            List<NSGroupMembersInfo> newMembers = new ArrayList<>();
            synchronized (LOCK_MEMBERLIST) {
                for (NSGroupMembersInfo groupMembersInfo : groupMembersInfos) {
                    NSGroupMembersInfo groupMembers = getGroupMembersInfoByMemberId(groupMembersInfo.getMemberid());
                    if (groupMembers != null) {
                        //更新shortName, username, quanPin, DepartmentFullName，pinyinDesc
                        groupMembers.setUsername(groupMembersInfo.getUsername());
                        // A null department name leaves the stored value as it is instead of
                        // clearing it.
                        if (groupMembersInfo.getDepartmentFullName() != null) {
                            groupMembers.setDepartmentFullName(groupMembersInfo.getDepartmentFullName());
                        }
                        groupMembers.setShortName(groupMembersInfo.getShortName());
                        groupMembers.setQuanPin(groupMembersInfo.getQuanPin());
                        groupMembers.setMemberid(groupMembersInfo.getMemberid());
                        groupMembers.setExtend3("0");
                        groupMembers.setPinyinDesc(groupMembersInfo.getPinyinDesc());
                        cacheGroupMemberList.put(groupMembers.getMemberid(), groupMembers);
                        updateMembers.add(groupMembers);
                    } else {
                        //说明此人员已经不在本地，不需要更新。。。只需要从新在保存到数据库中
                        NSGroupMembersInfo newMember = new NSGroupMembersInfo();
                        newMember.setUsername(groupMembersInfo.getUsername());
                        if (groupMembersInfo.getDepartmentFullName() != null) {
                            newMember.setDepartmentFullName(groupMembersInfo.getDepartmentFullName());
                        }
                        newMember.setShortName(groupMembersInfo.getShortName());
                        newMember.setQuanPin(groupMembersInfo.getQuanPin());
                        newMember.setMemberid(groupMembersInfo.getMemberid());
                        newMember.setExtend3("0");
                        newMember.setPinyinDesc(groupMembersInfo.getPinyinDesc());
                        cacheGroupMemberList.put(newMember.getMemberid(), newMember);
                        newMembers.add(newMember);
                    }
                }
            }

            if (!NSGlobal.inInit) {
                return;
            }
            if (updateMembers.size() > 0) {
                // 更新本地数据库。。
                update(updateMembers);
            }

            if (newMembers.size() > 0) {
                // 添加人员到数据库中。。
                insert(newMembers);
            }
        }
    }
}
