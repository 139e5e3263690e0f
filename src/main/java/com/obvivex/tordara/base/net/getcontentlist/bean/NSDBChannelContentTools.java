package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper over the channel content table of the app database; it registers with the
 * DAO master helper so a database reset drops it.
 */
public class NSDBChannelContentTools extends NSSDKDaoHelper<NSChannelContent> {

    private static NSDBChannelContentTools mInstance = null;

    private NSDBChannelContentTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    /** Rebuilt when the database was reset or opened after the last build. */
    public static NSDBChannelContentTools getInstance() {
        if (mInstance == null || mInstance.getDao() == null) {
            synchronized (NSDBChannelContentTools.class) {
                mInstance = new NSDBChannelContentTools();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSChannelContent.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public List<NSChannelContent> queryChannelContentById(String contentId) {
        return query(NSChannelContentDao.Properties.Contentid.eq(contentId));
    }

    /** Deletes the contents of one channel. */
    public void deleteByChannelId(String channelId) {
        if (getDao() == null) return;
        getDao().queryBuilder().where(NSChannelContentDao.Properties.Channelid.eq(channelId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /** Deletes contents at or before the timestamp, the boundary included. */
    public void deleteLeTimestamp(long timestamp) {
        if (getDao() == null) return;
        getDao().queryBuilder().where(NSChannelContentDao.Properties.Timestamp.le(timestamp))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }
}
