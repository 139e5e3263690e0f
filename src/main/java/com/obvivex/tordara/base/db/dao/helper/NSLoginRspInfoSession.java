package com.obvivex.tordara.base.db.dao.helper;

import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.db.dao.bean.NSLoginRspInfoDao;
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
 * Registers the login reply and its DAO with the shared session; the DAO exists once the listener set in
 * init() has been called back.
 */
public class NSLoginRspInfoSession implements NSISession {

    private DaoConfig daoConfig;
    private NSLoginRspInfoDao dao;

    @Override
    public List<Class> getEntityClass() {
        List<Class> list = new ArrayList<>();
        list.add(NSLoginRspInfo.class);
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
                daoConfig = daoConfigMap.get(NSLoginRspInfoDao.class);
                daoConfig.initIdentityScope(type);
                dao = new NSLoginRspInfoDao(daoConfig, daoSession);
            }

            @Override
            public void setNClear() {
                daoConfig.getIdentityScope().clear();
            }
        });
    }
}
