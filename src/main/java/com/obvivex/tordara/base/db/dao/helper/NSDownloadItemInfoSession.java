package com.obvivex.tordara.base.db.dao.helper;

import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.db.dao.bean.NSDownloadItemInfoDao;
import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Registers the download record and its DAO with the shared session; the DAO exists once the listener set in
 * init() has been called back.
 */
public class NSDownloadItemInfoSession implements NSISession {

    private DaoConfig daoConfig;
    private NSDownloadItemInfoDao dao;

    @Override
    public List<Class> getEntityClass() {
        List<Class> list = new ArrayList<>();
        list.add(NSDownloadItemInfo.class);
        return list;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> list = new ArrayList<>();
        list.add(dao);
        return list;
    }

    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession daoSession) {
                daoConfig = daoConfigMap.get(NSDownloadItemInfoDao.class);
                daoConfig.initIdentityScope(type);
                dao = new NSDownloadItemInfoDao(daoConfig, daoSession);
            }

            @Override
            public void setNClear() {
                daoConfig.getIdentityScope().clear();
            }
        });
    }
}
