package com.obvivex.tordara.base.db.dao.helper;

import com.obvivex.tordara.db.helper.NSDaoMasterHelper;

/**
 * Application-wide access point for the app database master.
 */
public class NSSDKDaoMasterHelper extends NSDaoMasterHelper {

    private static NSSDKDaoMasterHelper mInstance;

    public static NSSDKDaoMasterHelper getInstance() {
        if (mInstance == null) {
            synchronized (NSSDKDaoMasterHelper.class) {
                if (mInstance == null) {
                    mInstance = new NSSDKDaoMasterHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void resetDao() {
        daoMaster = null;
        int size = array.size();
        for (int i = 0; i < size; i++) {
            array.get(i).resetDao();
        }
        array.clear();
        mInstance = null;
    }
}
