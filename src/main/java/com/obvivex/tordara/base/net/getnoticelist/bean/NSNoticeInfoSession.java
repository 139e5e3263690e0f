/*
 * Hooks the notice DAO into the shared NSDaoSession. init installs a listener; once setNDaoSession
 * runs, it takes the NSNoticeInfoDao config from the map, turns off identity caching and builds
 * the DAO, which getSessionDao then returns. Before that callback, the returned list holds null.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSNoticeInfoSession implements NSISession{
    /**消息通知公告信息**/
    private NSNoticeInfoDao noticeInfoDao;
    /**
     * Kept as a field so setNClear can reach the same config later.
     */
    private DaoConfig noticeDaoConfig;


    @Override
    public List<Class> getEntityClass() {
        List<Class> classList = new ArrayList<>();
        classList.add(NSNoticeInfo.class);
        return classList;
    }


    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> list = new ArrayList<>();
        // This is null until the listener's setNDaoSession has run.
        list.add(noticeInfoDao);
        return list;
    }

    @Override
    public void init() {
        NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database pDb, IdentityScopeType pType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession daoSession) {

                //消息通知
                noticeDaoConfig = daoConfigMap.get(NSNoticeInfoDao.class);
                // With IdentityScopeType.None, entities are not cached by key, so each load builds
                // a fresh object.
                noticeDaoConfig.initIdentityScope(IdentityScopeType.None);
                noticeInfoDao = new NSNoticeInfoDao(noticeDaoConfig, daoSession);

            }

            // Needs setNDaoSession to have run first, since noticeDaoConfig is assigned there.
            @Override
            public void setNClear() {
                // the identity scope is null with IdentityScopeType.None
                noticeDaoConfig.clearIdentityScope();
            }
        });
    }
}
