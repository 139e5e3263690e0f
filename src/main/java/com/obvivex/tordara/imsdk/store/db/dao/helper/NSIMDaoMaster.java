/*
 * Keeps a static, process-wide list of NSIDao providers, and each provider supplies table creation
 * and drop logic, its DAO classes and an NSISession. Constructing a master registers every
 * provider's DAO classes with greenDAO, and newSession builds one NSDaoSession by letting each
 * provider's session set itself up from the resulting daoConfigMap. Providers must be added
 * through setIDaoListener before a master is constructed, a session is opened or tables are
 * created, because each of those walks the list only at the moment it is called. DevOpenHelper
 * creates tables on a fresh database and migrates the listed tables when the schema version rises.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvivex.tordara.base.db.dao.helper.NSMigrationHelper;
import com.obvivex.tordara.db.bean.NSDaoSession;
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

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class NSIMDaoMaster extends AbstractDaoMaster {
	/**
	 * Passed both to AbstractDaoMaster and to DatabaseOpenHelper, so raising it makes an existing
	 * database go through DevOpenHelper.onUpgrade on its next open.
	 */
	public static final int SCHEMA_VERSION = 8;

	/**
	 * Shared by every instance and helper. Null entries are skipped wherever the list is walked,
	 * and duplicates are not filtered out.
	 */
	private static ArrayList<NSIDao> mList = new ArrayList<>();

	/**
	 * After this, new masters register no DAO classes and createAllTables and dropAllTables do
	 * nothing until providers are added again.
	 */
	public static void releaseBaseDaoMaster() {
		if (mList != null) {
			mList.clear();
		}
	}

	public static void createAllTables(Database db, boolean ifNotExists) {
		for (NSIDao nsidao : mList) {
			if (nsidao != null) {
				nsidao.onCreate(db, ifNotExists);
			}
		}
	}

	public static void dropAllTables(Database db, boolean ifExists) {
		for (NSIDao nsidao : mList) {
			if (nsidao != null) {
				nsidao.onDropTable(db,ifExists);
			}
		}
	}

	/**
	 * Opening through DevOpenHelper runs onCreate or onUpgrade as needed before a new master is
	 * built on that database. The session comes from that new master, not from this one.
	 */
	public NSDaoSession newDevSession(Context context, String name) {
		Database db = new DevOpenHelper(context, name).getWritableDb();
		NSIMDaoMaster daoMaster = new NSIMDaoMaster(db);
		return daoMaster.newSession();
	}
	
	
	public NSIMDaoMaster(SQLiteDatabase db) {
		this(new StandardDatabase(db));
	}

	/**
	 * registerDaoClass fills the inherited daoConfigMap, and newSession later hands that map to
	 * each provider's session to look up its DaoConfig entries.
	 */
	public NSIMDaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		for (NSIDao nsidao : mList) {
			if (nsidao != null) {
				for (Class pdDao : nsidao.getAbsDao()) {
					registerDaoClass(pdDao);
				}
			}
		}
	}

	@Override
	public NSDaoSession newSession() {
		return newSession(IdentityScopeType.Session);
	}

	@Override
	public NSDaoSession newSession(IdentityScopeType type) {
		NSDaoSession session = new NSDaoSession(db);
		for (NSIDao nsidao : mList) {
			if (nsidao != null) {
				NSISession nsisession = nsidao.getSession();
				nsisession.init();
				session.initSession(db, type, daoConfigMap);
				session.setRegisterDaoListener(nsisession);

				session.initDaoAndEntityClass();
			}
		}
		return session;
	}

	/**
	 * Appends without a duplicate check, so registering the same provider twice makes every loop
	 * above run it twice.
	 */
	public static void setIDaoListener(NSIDao nsidao) {
		mList.add(nsidao);
	}

	private static abstract class OpenHelper extends DatabaseOpenHelper {
		
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		/**
		 * Called by DatabaseOpenHelper only when the database is first created, and builds the
		 * tables of every registered provider.
		 */
		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Only upgrades migrate. When newVersion is not above oldVersion, nothing happens
			// here. For example, opening a version 7 database with SCHEMA_VERSION 8 calls migrate
			// with 7 and 8. The listener recreates tables through this helper's onCreate and drops
			// them through the provider registry with ifExists set to true.
			if(newVersion > oldVersion){
				NSMigrationHelper.migrate(db,oldVersion,newVersion,new NSMigrationHelper.ReCreateAllTableListener(){
					
					@Override
					public void onCreateAllTables(Database db, boolean ifNotExists) {
						DevOpenHelper.this.onCreate(db);
					}
					
					@Override
					public void onDropAllTables(Database db, boolean ifExists) {
						dropAllTables(db, true);
					}
				},
						NSGroupInfoDao.class,
						NSGroupMembersInfoDao.class,
						NSIMCommNormalMessageDao.class,
						NSIThreadInfoDao.class,
						NSTopContactsInfoDao.class,
						NSDraftMessageInfoDao.class,
						NSGroupNoticeInfoDao.class,
						NSSecretDraftMessageInfoDao.class,
						NSSecretIMCommNormalMessageDao.class,
						NSSecretIThreadInfoDao.class);
			}
		}
	}

}
