/*
 * Keeps a single draft-message store for secret chats. It reuses the inherited draft logic but
 * binds initDao to the NSSecretDraftMessageInfo dao from the shared master helper. getInstance
 * builds the store lazily and builds a new one whenever the held instance has no dao. resetDao
 * only clears the static reference, so the next getInstance call constructs a fresh instance.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfo;

import org.greenrobot.greendao.AbstractDao;

public class NSSecretDraftMessageSqlManager extends NSDraftMessageSqlManager {
    public static final String TAG = "com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretDraftMessageSqlManager";
    private static NSSecretDraftMessageSqlManager mInstance;

    @Override
    protected AbstractDao initDao() {

        return NSIMDaoMasterHelper.getInstance()
                .getDao(NSSecretDraftMessageInfo.class);
    }

    protected NSSecretDraftMessageSqlManager(boolean init) {
        super(init);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public static NSSecretDraftMessageSqlManager getInstance() {
        if (mInstance == null) {
            synchronized (NSSecretDraftMessageSqlManager.class) {
                mInstance = new NSSecretDraftMessageSqlManager(true);
            }
        }

        if (mInstance.dao == null) {
            synchronized (NSSecretDraftMessageSqlManager.class) {
                mInstance = new NSSecretDraftMessageSqlManager(true);
            }
        }
        return mInstance;
    }

}
