/*
 * Hooks the upload item entity into a shared greenDAO session. getEntityClass names the one
 * entity, while init registers a callback on NSDaoSession; when that callback receives the
 * database's DaoConfig map, it takes the config for NSUploadItemInfoDao, sets its identity scope
 * and builds the DAO. getSessionDao hands out that DAO, so init must have run and its callback
 * must have fired before the list holds anything but null.
 */
package com.obvivex.tordara.base.db.dao.helper;

import com.obvivex.tordara.base.db.dao.bean.NSUploadItemInfoDao;
import com.obvivex.tordara.base.upload.NSUploadItemInfo;
import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSUploadItemInfoSession implements NSISession {

    private DaoConfig daoConfig;

    private com.obvivex.tordara.base.db.dao.bean.NSUploadItemInfoDao rxClientInfoDao;


    @Override
    public List<Class> getEntityClass() {
        List<Class> classList = new ArrayList<>();
        classList.add(NSUploadItemInfo.class);
        return classList;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> sessionDaoList = new ArrayList<AbstractDao>();
        // Before the session callback has run, this adds a single null element.
        sessionDaoList.add(rxClientInfoDao);
        return sessionDaoList;
    }


    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, NSDaoSession daoSession) {
                // If the map has no entry for this DAO class, daoConfig is null and the next line
                // throws a NullPointerException.
                daoConfig = map.get(NSUploadItemInfoDao.class);
                daoConfig.initIdentityScope(identityScopeType);

                rxClientInfoDao = new NSUploadItemInfoDao(daoConfig, daoSession);

            }

            @Override
            public void setNClear() {
                daoConfig.getIdentityScope().clear();
                daoConfig.getIdentityScope().clear();

            }
        });


    }


}
