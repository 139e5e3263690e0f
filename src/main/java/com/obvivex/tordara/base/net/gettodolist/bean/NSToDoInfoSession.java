/*
 * Registers NSToDoInfo and its DAO with NSDaoSession. init passes a listener whose setNDaoSession
 * callback takes this DAO's config from the shared map, disables identity caching and builds the
 * DAO, while setNClear clears that scope. getSessionDao returns a list holding null until the
 * callback has run.
 */
package com.obvivex.tordara.base.net.gettodolist.bean;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSToDoInfoSession implements NSISession{
	private DaoConfig toDoDaoConfig;
	private NSToDoInfoDao toDoInfoDao;
	@Override
	public List<Class> getEntityClass() {
		List<Class> classs = new ArrayList<>();
		classs.add(NSToDoInfo.class);
		return classs;
	}

	@Override
	public List<AbstractDao> getSessionDao() {
		List<AbstractDao> aboutEmoji_FavoriteSessions = new ArrayList<>();
		aboutEmoji_FavoriteSessions.add(toDoInfoDao);
		return aboutEmoji_FavoriteSessions;
	}

	@Override
	public void init() {
		NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
			@Override
			public void setNDaoSession(Database db, IdentityScopeType type,
					Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession daoSession) {
				toDoDaoConfig = daoConfigMap.get(NSToDoInfoDao.class);
				// IdentityScopeType.None keeps loaded entities out of any cache, so each load
				// builds a new object.
				toDoDaoConfig.initIdentityScope(IdentityScopeType.None);
				toDoInfoDao = new NSToDoInfoDao(toDoDaoConfig, daoSession);
			}
			@Override
			public void setNClear() {
				toDoDaoConfig.clearIdentityScope();
			}
		});
	}
}
