/*
 * Provider for NSIMDaoMaster covering ten IM tables, seven regular ones plus three secret ones. It
 * creates and drops those tables, lists the same DAO classes for registration and hands out a new
 * NSMessageSession. The classes in getAbsDao should stay in step with DevOpenHelper's migration
 * list and with NSMessageSession's config lookups, and at present all three name the same ten
 * DAOs.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.obvivex.tordara.db.bean.NSIDao;
import com.obvivex.tordara.db.bean.NSISession;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessageDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessageDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class NSMessageDao implements NSIDao {

	@Override
	public void onCreate(Database db, boolean ifNotExists) {
		NSGroupInfoDao.createTable(db, ifNotExists);
		NSIMCommNormalMessageDao.createTable(db, ifNotExists);
		NSGroupMembersInfoDao.createTable(db, ifNotExists);
		NSIThreadInfoDao.createTable(db, ifNotExists);
		NSTopContactsInfoDao.createTable(db, ifNotExists);
		NSDraftMessageInfoDao.createTable(db, ifNotExists);
		NSGroupNoticeInfoDao.createTable(db, ifNotExists);

		NSSecretDraftMessageInfoDao.createTable(db, ifNotExists);
		NSSecretIMCommNormalMessageDao.createTable(db, ifNotExists);
		NSSecretIThreadInfoDao.createTable(db, ifNotExists);
	}

	@Override
	public void onDropTable(Database db, boolean ifExists) {
		NSGroupInfoDao.dropTable(db, ifExists);
		NSGroupMembersInfoDao.dropTable(db, ifExists);
		NSIMCommNormalMessageDao.dropTable(db, ifExists);
		NSIThreadInfoDao.dropTable(db, ifExists);
		NSTopContactsInfoDao.dropTable(db, ifExists);
		NSDraftMessageInfoDao.dropTable(db, ifExists);
		NSGroupNoticeInfoDao.dropTable(db, ifExists);

		NSSecretDraftMessageInfoDao.dropTable(db,ifExists);
		NSSecretIMCommNormalMessageDao.dropTable(db,ifExists);
		NSSecretIThreadInfoDao.dropTable(db,ifExists);
	}

	@Override
	public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
		List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<>();
		list.add(NSGroupInfoDao.class);
		list.add(NSGroupMembersInfoDao.class);
		list.add(NSIMCommNormalMessageDao.class);
		list.add(NSIThreadInfoDao.class);
		list.add(NSTopContactsInfoDao.class);
		list.add(NSDraftMessageInfoDao.class);
		list.add(NSGroupNoticeInfoDao.class);

		list.add(NSSecretDraftMessageInfoDao.class);
		list.add(NSSecretIMCommNormalMessageDao.class);
		list.add(NSSecretIThreadInfoDao.class);
		return list;
	}

	@Override
	public NSISession getSession() {
		return new NSMessageSession();
	}

}
