/*
 * Registers a listener on NSDaoSession. When the listener is called with the session's DAO
 * configurations, it creates the NSChannelContentDao with identity scope None and stores it.
 * getEntityClass reports NSChannelContent, and getSessionDao returns the DAO built in that
 * callback, so init and the callback must run before it.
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

/**
 * 处理类
 */
public class NSChannelContentSession implements NSISession {
    /**
     * Taken from the session's config map in the callback; setNClear reads it, so the callback
     * must have set it first.
     */
    private DaoConfig noticeDaoConfig;
    private NSChannelContentDao ChannelContentDao;

    @Override
    public List<Class> getEntityClass() {
        List<Class> clazz = new ArrayList<>();
        clazz.add(NSChannelContent.class);
        return clazz;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> abstractDaos = new ArrayList<>();
        abstractDaos.add(ChannelContentDao);
        return abstractDaos;
    }

    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig> daoConfigMap, NSDaoSession nnDaoSession) {
                noticeDaoConfig = daoConfigMap.get(NSChannelContentDao.class);
                // None means there is no identity scope, so each read produces its own entity
                // object instead of a shared cached one.
                noticeDaoConfig.initIdentityScope(IdentityScopeType.None);
                ChannelContentDao = new NSChannelContentDao(noticeDaoConfig, nnDaoSession);
            }

            @Override
            public void setNClear() {
                // IdentityScopeType.None leaves no identity scope to clear
                if (noticeDaoConfig.getIdentityScope() != null) {
                    noticeDaoConfig.getIdentityScope().clear();
                }
            }
        });
    }
}
