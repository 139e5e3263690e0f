/*
 * Supplies a lazily created, shared helper for NSUploadItemInfo rows, extending NSSDKDaoHelper
 * with a DAO obtained from NSSDKDaoMasterHelper by entity class. Creating the instance hands it to
 * addCrudHelper. resetDao only nulls the static field, so the following getInstance call makes a
 * replacement, which is handed to addCrudHelper again.
 */
package com.obvivex.tordara.base.db.dao;

import com.obvivex.tordara.base.db.dao.bean.NSUploadItemInfoDao;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;
import com.obvivex.tordara.base.upload.NSUploadItemInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Internal use.
 * This class is used internally by the framework.
 */
public class NSDBUploadManagerTools extends NSSDKDaoHelper<NSUploadItemInfo> {


    private static NSDBUploadManagerTools mInstance;

    public static NSDBUploadManagerTools getInstance() {
        if (mInstance == null) {
            synchronized (NSDBUploadManagerTools.class) {
                mInstance = new NSDBUploadManagerTools();
            }
        }
        return mInstance;
    }

    private NSDBUploadManagerTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSUploadItemInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    /**
     * Looks rows up by Fileid; returns the first match, or null when none.
     */
    public NSUploadItemInfo queryTaskInfo(String fileId){
        // The lookup keys on the Fileid column, not on a row id.
        List<NSUploadItemInfo> query = query(NSUploadItemInfoDao.Properties.Fileid.eq(fileId));
        // The null check covers query returning no list at all, as well as an empty list.
        if (query != null && query.size() > 0) {
            return query.get(0);
        }
        return null;
    }

}
