/*
 * Records the people the user chats with as top contacts and refreshes their profile details from
 * the server. Thread records from normal or secret conversations become NSTopContactsInfo rows and
 * are inserted, skipping session 9999 and the user's own account; getCommonContacts reads them
 * back by time. processReqContactsInfo runs on the background handler and asks NSGroupManager for
 * member details. On success it writes them to the member cache, this table and both conversation
 * stores. Every save, read and refresh returns early while NSGlobal.inInit is false.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperImpl;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.NSUserInfo;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSTopContactsSqlManager extends NSIMDaoHelper<NSTopContactsInfo> {
    public static final String TAG = "com.obvivex.tordara.imsdk.store.db.dao.helper.NSTopContactsSqlManager";
    private static NSTopContactsSqlManager mInstance;

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSTopContactsInfo.class);
    }

    /**
     * Each construction, including every rebuild in getInstance, registers the new instance with
     * the master helper.
     */
    public NSTopContactsSqlManager() {
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    /**
     * Replaces the held instance when its dao is null, so a rebuild picks up the dao the master
     * helper currently returns.
     */
    public static NSTopContactsSqlManager getInstance() {
        if (mInstance == null) {
            synchronized (NSTopContactsSqlManager.class) {
                mInstance = new NSTopContactsSqlManager();
            }
        }

        if (mInstance.dao == null) {
            synchronized (NSTopContactsSqlManager.class) {
                mInstance = new NSTopContactsSqlManager();
            }
        }
        return mInstance;
    }

    public void saveContacts(NSIThreadInfo threadInfo) {
        try {
            // Nothing is written while NSGlobal.inInit is false; the thread is dropped, not
            // queued.
            if (!NSGlobal.inInit) {
                return;
            }
            // Example: with account id 12345, a thread with session id 12345 or 9999 is skipped.
            // One with 20001 becomes a contact carrying the thread's name, date time and receiver
            // position level as text.
            if (threadInfo.getThread_sessionId() != 9999 && threadInfo.getThread_sessionId() != NSIMGlobal.getInstance().getmAccountid()) {
                NSTopContactsInfo topContactsInfo = new NSTopContactsInfo();
                topContactsInfo.setMemberid(threadInfo.getThread_sessionId());
                topContactsInfo.setUsername(threadInfo.getSessionName());
                topContactsInfo.setTime(threadInfo.getDateTime());
                topContactsInfo.setPositionLevel(String.valueOf(threadInfo.getReceiverPositionLevel()));
                insert(topContactsInfo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mapping as the NSIThreadInfo overload, but for secret-chat threads; both
     * overloads write to this one table.
     */
    public void saveContacts(NSSecretIThreadInfo threadInfo) {
        try {
            if (!NSGlobal.inInit) {
                return;
            }
            if (threadInfo.getThread_sessionId() != 9999 && threadInfo.getThread_sessionId() != NSIMGlobal.getInstance().getmAccountid()) {
                NSTopContactsInfo topContactsInfo = new NSTopContactsInfo();
                topContactsInfo.setMemberid(threadInfo.getThread_sessionId());
                topContactsInfo.setUsername(threadInfo.getSessionName());
                topContactsInfo.setTime(threadInfo.getDateTime());
                topContactsInfo.setPositionLevel(String.valueOf(threadInfo.getReceiverPositionLevel()));
                insert(topContactsInfo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the same way as saveContacts and inserts all kept rows in one call. The rows are
     * built first and discarded if inInit is false. Example: three threads with session ids 9999,
     * the own account and 30001 yield one row.
     */
    public void saveContactsList(List<NSIThreadInfo> threadList) {
        try {
            List<NSTopContactsInfo> infos = new ArrayList<NSTopContactsInfo>();
            for (NSIThreadInfo threadInfo : threadList) {
                if (threadInfo.getThread_sessionId() != 9999 && threadInfo.getThread_sessionId() != NSIMGlobal.getInstance().getmAccountid()) {
                    NSTopContactsInfo topContactsInfo = new NSTopContactsInfo();
                    topContactsInfo.setMemberid(threadInfo.getThread_sessionId());
                    topContactsInfo.setUsername(threadInfo.getSessionName());
                    topContactsInfo.setTime(threadInfo.getDateTime());
                    topContactsInfo.setPositionLevel(String.valueOf(threadInfo.getReceiverPositionLevel()));
                    infos.add(topContactsInfo);
                }
            }
            if (!NSGlobal.inInit) {
                return;
            }
            insert(infos, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns up to maxLimit rows ordered on the Time property. It returns null rather than an
     * empty list when not initialized, when the dao is missing or when the query throws, so
     * callers must check for null.
     */
    public List<NSTopContactsInfo> getCommonContacts(int maxLimit) {
        try {
            if (!NSGlobal.inInit) {
                return null;
            }
            if (dao != null) {
                return query(NSTopContactsInfoDao.Properties.Time, false, maxLimit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void processReqContactsInfo(final List<Long> accounts) {
        // The query and the server request run on the core background handler, so this method
        // returns before any data changes.
        NSImCoreHelperImpl.getInstance().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                List<Long> accountList = new ArrayList<Long>();
                if (!NSGlobal.inInit) {
                    return;
                }
                // Stored contacts are loaded even when accounts are passed, because only stored
                // rows are matched and updated later.
                final List<NSTopContactsInfo> contacts = query(NSTopContactsInfoDao.Properties.Time, false);
                // Passed accounts take priority. Otherwise only stored contacts with member id
                // 10000 or more are requested, so ids below that are never refreshed.
                if (accounts != null && accounts.size() > 0) {
                    accountList.addAll(accounts);
                } else if (contacts != null && contacts.size() > 0) {
                    for (NSTopContactsInfo contact : contacts) {
                        if (contact.getMemberid() >= 10000) {
                            accountList.add(contact.getMemberid());
                        }
                    }
                }
                if (accountList.size() > 0) {
                    NSGroupManager.getInstance().getMemberInfos(accountList, new NSIMCommCallbacks.GetGroupMembersCallback() {
                        @Override
                        public void onResult(int code, String msg, NSGetMembersRsp obj) {
                            // Only code 0 with a non-empty user list leads to any write; other
                            // results are ignored without retry.
                            if (code == 0) {
                                if (obj != null && obj.getNSGetMembersRspInfo() != null && obj.getNSGetMembersRspInfo().getUserInfoList().size() > 0) {
                                    List<NSUserInfo> items = obj.getNSGetMembersRspInfo().getUserInfoList();
                                    List<NSGroupMembersInfo> memberInfos = new ArrayList<NSGroupMembersInfo>();
                                    for (NSUserInfo item : items) {
                                        // Each returned user is matched against every stored
                                        // contact, so an account from the argument with no stored
                                        // row produces no update here. Matching contacts are
                                        // updated in place, and a member record is built for each
                                        // match.
                                        for (NSTopContactsInfo contact : contacts) {
                                            if (item.getImAccount() == contact.getMemberid()) {
                                                contact.setMemberid(item.getImAccount());
                                                contact.setUsername(item.getUsername());
                                                contact.setShortName(item.getShortName());
                                                contact.setFullName(item.getFullName());
                                                contact.setPositionLevel(String.valueOf(item.getPositionLevel()));
                                                NSGroupMembersInfo member = new NSGroupMembersInfo();
                                                member.setUsername(item.getUsername());
                                                member.setShortName(item.getShortName());
                                                member.setQuanPin(item.getFullName());
                                                member.setFullName(item.getFullName());
                                                member.setMemberid(item.getImAccount());
                                                member.setExtend12(item.getPositionLevel());
                                                member.setExtend3("0");
                                                member.setPinyinDesc(item.getPinyinDesc());
                                                memberInfos.add(member);
                                            }
                                        }
                                    }
                                    // Checked again because the callback can arrive after the
                                    // initialization state has changed.
                                    if (!NSGlobal.inInit) {
                                        return;
                                    }
                                    // Writes go in this order: member cache first, then this table
                                    // via update(contacts), then position levels in both the
                                    // normal and secret conversation stores from the same list.
                                    NSGroupMemberManager.getInstance().cacheMemberInfo(memberInfos, false);
                                    update(contacts);
                                    NSConversationSqlManager.getInstance().processThreadInfoMemberPositionLevel(contacts);
                                    NSSecretConversationSqlManager.getInstance().processThreadInfoMemberPositionLevel(contacts);

                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
