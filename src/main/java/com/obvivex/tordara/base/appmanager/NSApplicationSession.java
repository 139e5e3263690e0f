/*
 * Registers the NSApplication entity and its DAO with the shared NSDaoSession through a listener
 * callback. init installs that listener, and applicationDao exists only after setNDaoSession has
 * run, so getSessionDao returns a list holding null before then.
 */
package com.obvivex.tordara.base.appmanager;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSApplicationSession implements NSISession {
    private DaoConfig daoConfig;
    private NSApplicationDao applicationDao;

    @Override
    public List<Class> getEntityClass() {
        List<Class> list = new ArrayList<>();
        list.add(NSApplication.class);
        return list;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> list = new ArrayList<>();
        list.add(applicationDao);
        return list;
    }

    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession nDaoSession) {
                // The config map must contain an entry for NSApplicationDao.class; otherwise
                // daoConfig is null and the next line throws.
                daoConfig = daoConfigMap.get(NSApplicationDao.class);
                daoConfig.initIdentityScope(type);
                applicationDao = new NSApplicationDao(daoConfig,nDaoSession);
            }

            @Override
            public void setNClear() {
                // Empties the identity scope so later reads build fresh entities. This requires
                // setNDaoSession to have run first, because that is where daoConfig is set.
                daoConfig.getIdentityScope().clear();
                daoConfig.getIdentityScope().clear();
            }
        });
    }
}
