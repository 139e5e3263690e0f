/*
 * Bridges a greenDAO session to two outside callbacks. An NSISession supplies the entity classes
 * and DAOs to register. A static NNDaoSession receives the database, identity scope type and
 * config map in initSession, and also handles clear. Registration pairs the two lists by position,
 * so they must be in matching order and the DAO list must be at least as long.
 */
package com.obvivex.tordara.db.bean;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSDaoSession extends AbstractDaoSession {

    /**
     * Static, so one listener is shared by every session instance; initSession and clear do
     * nothing until setDaoSessionListener has been called.
     */
    private static NNDaoSession nDaoSession;
    private NSISession iSession;

    public void initDaoAndEntityClass() {
        if (iSession != null) {
            List<Class> entityClass = iSession.getEntityClass();
            List<AbstractDao> daoList = iSession.getSessionDao();
            int index = 0;
            for (Class entity : entityClass)
                registerDao(entity, daoList.get(index++));
        }
    }

    public NSDaoSession(Database db) {
        super(db);
    }

    public void initSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        if (nDaoSession != null) {
            nDaoSession.setNDaoSession(db, type, daoConfigMap, this);
        }
    }

    public void clear() {
        if (nDaoSession != null) {
            nDaoSession.setNClear();
        }
    }

    public static void setDaoSessionListener(NNDaoSession listener) {
        nDaoSession = listener;
    }

    public void setRegisterDaoListener(NSISession listener) {
        iSession = listener;
    }

    public interface NNDaoSession {

        void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession session);

        void setNClear();

    }
}
