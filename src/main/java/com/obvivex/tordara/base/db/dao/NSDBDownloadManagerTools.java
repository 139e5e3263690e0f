/*
 * Supplies a lazily created, shared helper for NSDownloadItemInfo rows, built on NSSDKDaoHelper,
 * whose DAO is fetched from NSSDKDaoMasterHelper. Building the instance hands it to addCrudHelper.
 * resetDao clears the static reference, so the next getInstance call builds a fresh helper and
 * hands that one over too.
 */
package com.obvivex.tordara.base.db.dao;

import com.obvivex.tordara.base.db.dao.bean.NSDownloadItemInfoDao;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Internal use.
 * This class is used internally by the framework.
 */
public class NSDBDownloadManagerTools extends NSSDKDaoHelper<NSDownloadItemInfo> {


    private static NSDBDownloadManagerTools mInstance;

    public static NSDBDownloadManagerTools getInstance() {
        if (mInstance == null) {
            synchronized (NSDBDownloadManagerTools.class) {
                mInstance = new NSDBDownloadManagerTools();
            }
        }
        return mInstance;
    }

    private NSDBDownloadManagerTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        // The DAO is looked up by entity class from the master helper, not created here.
        return NSSDKDaoMasterHelper.getInstance().getDao(NSDownloadItemInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public NSDownloadItemInfo queryTaskInfo(String id){
        // A null result and an empty result both give null. If several rows share the id, the
        // first row in the returned list is returned.
        List<NSDownloadItemInfo> query = query(NSDownloadItemInfoDao.Properties.Id.eq(id));
        if (query != null && query.size() > 0) {
            return query.get(0);
        }
        return null;
    }

}
