/*
 * Variant of NSConversationSqlManager for secret conversations. Its DAO is the NSSecretIThreadInfo
 * DAO from the shared NSIMDaoMasterHelper. It keeps a lazily created singleton that is rebuilt
 * whenever its dao is null, and on a time change it asks NSSecretIMessageSqlManager to clear
 * overdue messages in each qualifying thread.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NSSecretConversationSqlManager extends NSConversationSqlManager {
    public static final String TAG = NSSecretConversationSqlManager.class.getName();
    private static NSSecretConversationSqlManager mInstance = null;


    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSSecretIThreadInfo.class);
    }

    private NSSecretConversationSqlManager(boolean b) {
        super(b);
    }

    @Override
    public void resetDao() {
        mInstance = null;
        meetingThreadList.clear();
    }

    /**
     * The second check replaces an instance whose dao is null, so a caller that asked before the
     * DAO was available gets a newly built manager on a later call.
     */
    public static NSSecretConversationSqlManager getInstance(){
        if (mInstance == null) {
            synchronized(NSSecretConversationSqlManager.class) {
                mInstance = new NSSecretConversationSqlManager(true);
            }
        }

        if(mInstance.dao == null) {
            synchronized(NSSecretConversationSqlManager.class) {
                mInstance = new NSSecretConversationSqlManager(true);
            }
        }
        return mInstance;
    }

    public boolean processOnTimeChange() {
        List<NSIThreadInfo> nsiThreadInfoList = NSSecretConversationSqlManager.getInstance().getAllSessionList();
        boolean haveDelete = false;
        if (nsiThreadInfoList != null && nsiThreadInfoList.size() > 0) {
            for (NSIThreadInfo thread : nsiThreadInfoList) {
                // A thread is skipped only when its body type is 1 and its text is empty. For
                // example, type 1 with empty text is skipped, type 1 with "hi" is processed, and
                // type 2 is always processed.
                if (thread.getMessagebodytype() != 1 || !NSIMStringUtils.isEmpty(thread.getText())) {
                    boolean clearOverdueSecretMsg = NSSecretIMessageSqlManager.getInstance()
                            .clearOverdueSecretMsg(thread.getThread_sessionId());
                    // Once any thread reports a deletion, the flag stays true. A null or empty
                    // list returns false.
                    if (clearOverdueSecretMsg) haveDelete = clearOverdueSecretMsg;
                }
            }
        }
        return haveDelete;
    }
}
