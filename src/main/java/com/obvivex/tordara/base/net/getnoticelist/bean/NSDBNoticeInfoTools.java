package com.obvivex.tordara.base.net.getnoticelist.bean;

import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper over the notice table of the app database; it registers with the DAO master
 * helper so a database reset drops it.
 */
public class NSDBNoticeInfoTools extends NSSDKDaoHelper<NSNoticeInfo> {

    private static NSDBNoticeInfoTools mInstance = null;

    private NSDBNoticeInfoTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    /** Rebuilt when the database was reset or opened after the last build. */
    public static NSDBNoticeInfoTools getInstance() {
        if (mInstance == null || mInstance.getDao() == null) {
            synchronized (NSDBNoticeInfoTools.class) {
                mInstance = new NSDBNoticeInfoTools();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSNoticeInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public List<NSNoticeInfo> queryNoticeInfoById(String noticeId) {
        return query(NSNoticeInfoDao.Properties.Noticeid.eq(noticeId));
    }

    /** Marks every notice read. */
    public void updateReaded() {
        if (getDao() == null) return;
        getDao().getDatabase().execSQL("UPDATE " + NSNoticeInfoDao.TABLENAME + " SET "
                + NSNoticeInfoDao.Properties.Isread.columnName + " = 1");
        // cached entities would still say unread
        getDao().detachAll();
    }

    /** Deletes notices sent at or before the timestamp, the boundary included. */
    public void deleteLeTimestamp(long timestamp) {
        if (getDao() == null) return;
        getDao().queryBuilder().where(NSNoticeInfoDao.Properties.Noticetime.le(timestamp))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }
}
