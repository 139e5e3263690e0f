/*
 * Supplies a lazily created, shared helper for stored NSLoginRspInfo records, extending
 * NSSDKDaoHelper and taking its DAO from NSSDKDaoMasterHelper. The private constructor passes each
 * new instance to addCrudHelper. After resetDao drops the static reference, getInstance constructs
 * and passes over a new instance.
 */
package com.obvivex.tordara.base.db.dao;

import com.obvivex.tordara.base.db.dao.bean.NSLoginRspInfoDao;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoMasterHelper;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Internal use.
 * This class is used internally by the framework.
 */
public class NSDBLoginInfoTools extends NSSDKDaoHelper<NSLoginRspInfo> {


    private static NSDBLoginInfoTools mInstance;

    public static NSDBLoginInfoTools getInstance() {
        if (mInstance == null) {
            synchronized (NSDBLoginInfoTools.class) {
                mInstance = new NSDBLoginInfoTools();
            }
        }
        return mInstance;
    }

    private NSDBLoginInfoTools() {
        NSSDKDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        return NSSDKDaoMasterHelper.getInstance().getDao(NSLoginRspInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    public NSLoginRspInfo queryLoginInfo(String loginId){
        // Matches on the Loginid column. A missing list or an empty list yields null, and among
        // duplicate login ids the first row of the list wins.
        List<NSLoginRspInfo> query = query(NSLoginRspInfoDao.Properties.Loginid.eq(loginId));
        if (query != null && query.size() > 0) {
            return query.get(0);
        }
        return null;
    }

}
