/*
 * Holds the DaoConfig and DAO instances for the ten IM entity tables of one NSDaoSession. init
 * installs a listener through NSDaoSession's static setter. When the listener's setNDaoSession
 * runs with the master's config map, it picks out each DaoConfig, sets its identity scope and
 * constructs the DAOs bound to this object, and setNClear empties those scopes. Until
 * setNDaoSession runs, every config and DAO field is null, so the getters return null and
 * getSessionDao returns a list of nulls. getEntityClass and getSessionDao list entities and DAOs
 * in the same order.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.db.bean.NSISession;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessageDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessageDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSMessageSession implements NSISession {

    /**
     * These are taken from the master's daoConfigMap inside setNDaoSession and kept here so that
     * setNClear can reach their identity scopes.
     */
    private DaoConfig nsGroupInfooConfig, nsGroupMembersInfoConfig, nsIMCommNormalMessageoConfig, nsThreadInfoConfig,
            nsTopContactsConfig,nsDraftMessageInfoConfig,nsGroupNoticeInfoConfig;

	private DaoConfig secretDraftMessageInfoConfig;
	private DaoConfig secretIMCommNormalMessageConfig;
	private DaoConfig secretIThreadInfoConfig;

    /**
     * Each DAO is constructed with its config, the NSDaoSession and this object, and stays null
     * until setNDaoSession has run.
     */
    private NSGroupInfoDao nsGroupInfoDao;
    private NSGroupMembersInfoDao nsGroupMembersInfoDao;
    private NSIMCommNormalMessageDao nsimCommNormalMessageDao;
    private NSIThreadInfoDao nsiThreadInfoDao;
    private NSTopContactsInfoDao nsTopContactsInfoDao;
    private NSDraftMessageInfoDao draftMessageInfoDao;
    private NSGroupNoticeInfoDao groupNoticeInfoDao;


	private NSSecretDraftMessageInfoDao secretDraftMessageInfoDao;
	private NSSecretIMCommNormalMessageDao secretIMCommNormalMessageDao;
	private NSSecretIThreadInfoDao secretIThreadInfoDao;

	@Override
	public List<Class> getEntityClass() {
		List<Class> list = new ArrayList<>();
		list.add(NSGroupInfo.class);
		list.add(NSIMCommNormalMessage.class);
		list.add(NSGroupMembersInfo.class);
		list.add(NSIThreadInfo.class);
		list.add(NSTopContactsInfo.class);
		list.add(NSDraftMessageInfo.class);
		list.add(NSGroupNoticeInfo.class);

		list.add(NSSecretDraftMessageInfo.class);
		list.add(NSSecretIMCommNormalMessage.class);
		list.add(NSSecretIThreadInfo.class);
		return list;
	}

	@Override
	public List<AbstractDao> getSessionDao() {
		List<AbstractDao> list = new ArrayList<>();
		list.add(nsGroupInfoDao);
		list.add(nsimCommNormalMessageDao);
		list.add(nsGroupMembersInfoDao);
		list.add(nsiThreadInfoDao);
		list.add(nsTopContactsInfoDao);
		list.add(draftMessageInfoDao);
		list.add(groupNoticeInfoDao);

		list.add(secretDraftMessageInfoDao);
		list.add(secretIMCommNormalMessageDao);
		list.add(secretIThreadInfoDao);
		return list;
	}

	@Override
	public void init() {
		NSDaoSession.setDaoSessionListener(new NSDaoSession.NNDaoSession() {
			
			@Override
			public void setNDaoSession(Database db, IdentityScopeType type,
					Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, NSDaoSession daoSession) {
				// Only the GroupInfo and GroupMembers configs take the caller's scope type, which
				// is Session when newSession() is called without a type. The other eight are fixed
				// to None. Each get requires the DAO class to be registered, or the next line has
				// a null config.
				nsGroupInfooConfig = daoConfigMap.get(NSGroupInfoDao.class);
                nsGroupInfooConfig.initIdentityScope(type);

				nsIMCommNormalMessageoConfig = daoConfigMap.get(NSIMCommNormalMessageDao.class);
				nsIMCommNormalMessageoConfig.initIdentityScope(IdentityScopeType.None);

                nsGroupMembersInfoConfig = daoConfigMap.get(NSGroupMembersInfoDao.class);
                nsGroupMembersInfoConfig.initIdentityScope(type);

                nsThreadInfoConfig = daoConfigMap.get(NSIThreadInfoDao.class);
                nsThreadInfoConfig.initIdentityScope(IdentityScopeType.None);

				nsTopContactsConfig = daoConfigMap.get(NSTopContactsInfoDao.class);
                nsTopContactsConfig.initIdentityScope(IdentityScopeType.None);

                nsDraftMessageInfoConfig = daoConfigMap.get(NSDraftMessageInfoDao.class);
                nsDraftMessageInfoConfig.initIdentityScope(IdentityScopeType.None);

				nsGroupNoticeInfoConfig = daoConfigMap.get(NSGroupNoticeInfoDao.class);
				nsGroupNoticeInfoConfig.initIdentityScope(IdentityScopeType.None);

				secretDraftMessageInfoConfig = daoConfigMap.get(NSSecretDraftMessageInfoDao.class);
				secretDraftMessageInfoConfig.initIdentityScope(IdentityScopeType.None);

				secretIMCommNormalMessageConfig = daoConfigMap.get(NSSecretIMCommNormalMessageDao.class);
				secretIMCommNormalMessageConfig.initIdentityScope(IdentityScopeType.None);

				secretIThreadInfoConfig = daoConfigMap.get(NSSecretIThreadInfoDao.class);
				secretIThreadInfoConfig.initIdentityScope(IdentityScopeType.None);


                // The DAOs are built only after every config has its identity scope set, because
                // each constructor takes its config as set up above.
                nsGroupInfoDao = new NSGroupInfoDao(nsGroupInfooConfig, daoSession, NSMessageSession.this);
                nsimCommNormalMessageDao = new NSIMCommNormalMessageDao(nsIMCommNormalMessageoConfig, daoSession, NSMessageSession.this);
                nsGroupMembersInfoDao = new NSGroupMembersInfoDao(nsGroupMembersInfoConfig, daoSession, NSMessageSession.this);
                nsiThreadInfoDao = new NSIThreadInfoDao(nsThreadInfoConfig, daoSession, NSMessageSession.this);
                nsTopContactsInfoDao = new NSTopContactsInfoDao(nsTopContactsConfig, daoSession, NSMessageSession.this);
                draftMessageInfoDao = new NSDraftMessageInfoDao(nsDraftMessageInfoConfig,daoSession,NSMessageSession.this);
                groupNoticeInfoDao = new NSGroupNoticeInfoDao(nsGroupNoticeInfoConfig,daoSession,NSMessageSession.this);


				secretDraftMessageInfoDao = new NSSecretDraftMessageInfoDao(secretDraftMessageInfoConfig,daoSession,NSMessageSession.this);
				secretIMCommNormalMessageDao = new NSSecretIMCommNormalMessageDao(secretIMCommNormalMessageConfig,daoSession,NSMessageSession.this);
				secretIThreadInfoDao = new NSSecretIThreadInfoDao(secretIThreadInfoConfig,daoSession,NSMessageSession.this);


			}

			@Override
			public void setNClear() {
				nsGroupInfooConfig.getIdentityScope().clear();
				nsIMCommNormalMessageoConfig.clearIdentityScope();
                nsGroupMembersInfoConfig.clearIdentityScope();
                nsThreadInfoConfig.clearIdentityScope();
				nsTopContactsConfig.clearIdentityScope();
				nsDraftMessageInfoConfig.clearIdentityScope();
				nsGroupNoticeInfoConfig.clearIdentityScope();
				secretDraftMessageInfoConfig.clearIdentityScope();
				secretIMCommNormalMessageConfig.clearIdentityScope();
				secretIThreadInfoConfig.clearIdentityScope();
			}
		});
	}


	/**
	 * These four getters expose only some of the DAOs, and each returns null until setNDaoSession
	 * has constructed it.
	 */
	public NSGroupInfoDao getNSGroupInfoDao() {
		return nsGroupInfoDao;
	}

	public NSGroupMembersInfoDao getNSGroupMembersInfoDao() {
		return nsGroupMembersInfoDao;
	}

	public NSIMCommNormalMessageDao getNSIMCommNormalMessageDao() {
		return nsimCommNormalMessageDao;
	}

	public NSIThreadInfoDao getNSIThreadInfoDao() {
		return nsiThreadInfoDao;
	}

}
