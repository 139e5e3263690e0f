package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper over the subscribed channel table of the app database; it registers with the
 * DAO master helper so a database reset drops it.
 */
public class NSDBChannelDetailTools extends NSSDKDaoHelper<NSChannelDetail> {

    private static NSDBChannelDetailTools mInstance = null;

    private NSDBChannelDetailTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    /** Rebuilt when the database was reset or opened after the last build. */
    public static NSDBChannelDetailTools getInstance() {
        if (mInstance == null || mInstance.getDao() == null) {
            synchronized (NSDBChannelDetailTools.class) {
                mInstance = new NSDBChannelDetailTools();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSChannelDetail.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public List<NSChannelDetail> queryChannelDetailById(String channelId) {
        return query(NSChannelDetailDao.Properties.Channelid.eq(channelId));
    }
}
