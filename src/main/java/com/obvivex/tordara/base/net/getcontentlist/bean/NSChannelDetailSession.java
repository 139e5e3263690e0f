/*
 * Registers NSChannelDetail and its DAO with NSDaoSession through a listener. init must run first,
 * because the DAO and its config exist only after NSDaoSession calls setNDaoSession. Until then
 * getSessionDao returns a list holding null.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSChannelDetailSession implements NSISession {
    private NSChannelDetailDao ChannelDetailDao;
    private DaoConfig noticeDaoConfig;
    @Override
    public List<Class> getEntityClass() {
        List<Class>classList = new ArrayList<>();
        classList.add(NSChannelDetail.class);
        return classList;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> daoList = new ArrayList<>();
        daoList.add(ChannelDetailDao);
        return daoList;
    }

    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession session) {
                // The map must already hold a config for NSChannelDetailDao. Identity scope None
                // means loaded entities are not cached, so each query yields new objects.
                noticeDaoConfig = daoConfigMap.get(NSChannelDetailDao.class);
                noticeDaoConfig.initIdentityScope(IdentityScopeType.None);
                ChannelDetailDao = new NSChannelDetailDao(noticeDaoConfig, session);
            }

            @Override
            public void setNClear() {
                // Relies on setNDaoSession having already assigned noticeDaoConfig.
                noticeDaoConfig.clearIdentityScope();
            }
        });
    }
}
