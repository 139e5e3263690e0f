/*
 * Room database implementation backing four tables: NSPageEvent, NSCustomEvent, NSErrorEvent and
 * NSAppInfo. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and, after a
 * migration, checks these tables against the entity layout; onOpen then hands the open connection
 * to the invalidation tracker and the registered callbacks. createInvalidationTracker watches the
 * same four tables. clearAllTables empties them in one transaction, then checkpoints and compacts
 * the file. getDao lazily builds a single shared NSUAADao_Impl.
 */
package com.obvivex.tordara.uaa.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class NSUAADatabase_Impl extends NSUAADatabase {
	/**
	 * Volatile so the unlocked first check in getDao sees a fully constructed DAO published by
	 * another thread.
	 */
	private volatile NSUAADao _nSUAADao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// Schema version 2. The first hash passed after the delegate must equal the one written
		// into room_master_table in createAllTables; RoomOpenHelper compares the stored hash with
		// these on open, so a schema change needs both places updated together.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Primitive long fields map to INTEGER NOT NULL and String fields to nullable
				// TEXT; this column layout must match what validateMigration expects, or an
				// upgraded database fails the check.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `NSPageEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appid` TEXT, `appversion` TEXT, `pageid` TEXT, `pagelable` TEXT, `starttime` INTEGER NOT NULL, `endtime` INTEGER NOT NULL, `sessionid` TEXT)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `NSCustomEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appid` TEXT, `appversion` TEXT, `eventid` TEXT, `eventlable` TEXT, `eventtype` INTEGER NOT NULL, `starttime` INTEGER NOT NULL, `endtime` INTEGER NOT NULL)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `NSErrorEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appid` TEXT, `appversion` TEXT, `info` TEXT, `name` TEXT, `reason` TEXT, `memory` TEXT, `createtime` INTEGER NOT NULL)");
				// Keyed by the text appid without autoincrement, so a second row with an existing
				// appid collides with the first instead of getting a new id.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `NSAppInfo` (`appid` TEXT NOT NULL, `apptype` INTEGER NOT NULL, `clienttype` INTEGER NOT NULL, PRIMARY KEY(`appid`))");
				// Room keeps its schema identity in row 42 of this table; INSERT OR REPLACE
				// overwrites any earlier hash.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be23f6cdf6f4fc2b83da23bf39928f76\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Used when Room rebuilds the schema destructively; room_master_table is not
				// dropped here, and createAllTables replaces its row afterwards.
				_db.execSQL("DROP TABLE IF EXISTS `NSPageEvent`");
				_db.execSQL("DROP TABLE IF EXISTS `NSCustomEvent`");
				_db.execSQL("DROP TABLE IF EXISTS `NSErrorEvent`");
				_db.execSQL("DROP TABLE IF EXISTS `NSAppInfo`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// mCallbacks is null when the builder registered no callbacks, hence the guard.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// mDatabase must be set before the tracker is initialised and before callbacks
				// run, so that both see the open connection.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// Builds the expected layout of each table from the entity fields and compares it
				// with the live schema read by TableInfo.read; any difference throws with both
				// layouts in the message. In Column(name, type, notNull, pk), the last value is
				// the primary-key position: 1 for the only key column, 0 otherwise. For example, a
				// migration that left starttime nullable reads notNull false against true here, so
				// the tables differ and opening fails.
				final HashMap<String, TableInfo.Column> _columnsNSPageEvent = new HashMap<String, TableInfo.Column>(8);
				_columnsNSPageEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsNSPageEvent.put("appid", new TableInfo.Column("appid", "TEXT", false, 0));
				_columnsNSPageEvent.put("appversion", new TableInfo.Column("appversion", "TEXT", false, 0));
				_columnsNSPageEvent.put("pageid", new TableInfo.Column("pageid", "TEXT", false, 0));
				_columnsNSPageEvent.put("pagelable", new TableInfo.Column("pagelable", "TEXT", false, 0));
				_columnsNSPageEvent.put("starttime", new TableInfo.Column("starttime", "INTEGER", true, 0));
				_columnsNSPageEvent.put("endtime", new TableInfo.Column("endtime", "INTEGER", true, 0));
				_columnsNSPageEvent.put("sessionid", new TableInfo.Column("sessionid", "TEXT", false, 0));
				// No entity declares foreign keys or indices, so these sets stay empty; adding an
				// index to an entity needs a matching entry here.
				final HashSet<TableInfo.ForeignKey> _foreignKeysNSPageEvent = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesNSPageEvent = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoNSPageEvent = new TableInfo("NSPageEvent", _columnsNSPageEvent, _foreignKeysNSPageEvent, _indicesNSPageEvent);
				final TableInfo _existingNSPageEvent = TableInfo.read(_db, "NSPageEvent");
				if (! _infoNSPageEvent.equals(_existingNSPageEvent)) {
					throw new IllegalStateException("Migration didn't properly handle NSPageEvent(com.obvivex.tordara.uaa.db.entity.NSPageEvent).\n"
							+ " Expected:\n" + _infoNSPageEvent + "\n"
							+ " Found:\n" + _existingNSPageEvent);
				}
				final HashMap<String, TableInfo.Column> _columnsNSCustomEvent = new HashMap<String, TableInfo.Column>(8);
				_columnsNSCustomEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsNSCustomEvent.put("appid", new TableInfo.Column("appid", "TEXT", false, 0));
				_columnsNSCustomEvent.put("appversion", new TableInfo.Column("appversion", "TEXT", false, 0));
				_columnsNSCustomEvent.put("eventid", new TableInfo.Column("eventid", "TEXT", false, 0));
				_columnsNSCustomEvent.put("eventlable", new TableInfo.Column("eventlable", "TEXT", false, 0));
				_columnsNSCustomEvent.put("eventtype", new TableInfo.Column("eventtype", "INTEGER", true, 0));
				_columnsNSCustomEvent.put("starttime", new TableInfo.Column("starttime", "INTEGER", true, 0));
				_columnsNSCustomEvent.put("endtime", new TableInfo.Column("endtime", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysNSCustomEvent = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesNSCustomEvent = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoNSCustomEvent = new TableInfo("NSCustomEvent", _columnsNSCustomEvent, _foreignKeysNSCustomEvent, _indicesNSCustomEvent);
				final TableInfo _existingNSCustomEvent = TableInfo.read(_db, "NSCustomEvent");
				if (! _infoNSCustomEvent.equals(_existingNSCustomEvent)) {
					throw new IllegalStateException("Migration didn't properly handle NSCustomEvent(com.obvivex.tordara.uaa.db.entity.NSCustomEvent).\n"
							+ " Expected:\n" + _infoNSCustomEvent + "\n"
							+ " Found:\n" + _existingNSCustomEvent);
				}
				final HashMap<String, TableInfo.Column> _columnsNSErrorEvent = new HashMap<String, TableInfo.Column>(8);
				_columnsNSErrorEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsNSErrorEvent.put("appid", new TableInfo.Column("appid", "TEXT", false, 0));
				_columnsNSErrorEvent.put("appversion", new TableInfo.Column("appversion", "TEXT", false, 0));
				_columnsNSErrorEvent.put("info", new TableInfo.Column("info", "TEXT", false, 0));
				_columnsNSErrorEvent.put("name", new TableInfo.Column("name", "TEXT", false, 0));
				_columnsNSErrorEvent.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
				_columnsNSErrorEvent.put("memory", new TableInfo.Column("memory", "TEXT", false, 0));
				_columnsNSErrorEvent.put("createtime", new TableInfo.Column("createtime", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysNSErrorEvent = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesNSErrorEvent = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoNSErrorEvent = new TableInfo("NSErrorEvent", _columnsNSErrorEvent, _foreignKeysNSErrorEvent, _indicesNSErrorEvent);
				final TableInfo _existingNSErrorEvent = TableInfo.read(_db, "NSErrorEvent");
				if (! _infoNSErrorEvent.equals(_existingNSErrorEvent)) {
					throw new IllegalStateException("Migration didn't properly handle NSErrorEvent(com.obvivex.tordara.uaa.db.entity.NSErrorEvent).\n"
							+ " Expected:\n" + _infoNSErrorEvent + "\n"
							+ " Found:\n" + _existingNSErrorEvent);
				}
				final HashMap<String, TableInfo.Column> _columnsNSAppInfo = new HashMap<String, TableInfo.Column>(3);
				// notNull true with key position 1 mirrors the @NonNull @PrimaryKey appid field.
				_columnsNSAppInfo.put("appid", new TableInfo.Column("appid", "TEXT", true, 1));
				_columnsNSAppInfo.put("apptype", new TableInfo.Column("apptype", "INTEGER", true, 0));
				_columnsNSAppInfo.put("clienttype", new TableInfo.Column("clienttype", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysNSAppInfo = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesNSAppInfo = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoNSAppInfo = new TableInfo("NSAppInfo", _columnsNSAppInfo, _foreignKeysNSAppInfo, _indicesNSAppInfo);
				final TableInfo _existingNSAppInfo = TableInfo.read(_db, "NSAppInfo");
				if (! _infoNSAppInfo.equals(_existingNSAppInfo)) {
					throw new IllegalStateException("Migration didn't properly handle NSAppInfo(com.obvivex.tordara.uaa.db.entity.NSAppInfo).\n"
							+ " Expected:\n" + _infoNSAppInfo + "\n"
							+ " Found:\n" + _existingNSAppInfo);
				}
			}
		}, "be23f6cdf6f4fc2b83da23bf39928f76", "2eb0a6c3dd8bcd953843514fd9655751");
		// The file name comes from the builder configuration, and the RoomOpenHelper above drives
		// create, upgrade and open through this callback.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		// The factory comes from the configuration, so the underlying SQLite helper can be swapped
		// without touching this class.
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Observers are notified only for tables named here, so a new entity table must be added
		// to this list.
		return new InvalidationTracker(this, "NSPageEvent","NSCustomEvent","NSErrorEvent","NSAppInfo");
	}

	@Override
	public void clearAllTables() {
		// Throws when called on the main thread unless the builder allowed main-thread queries,
		// because the deletes and VACUUM block.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All four deletes share one transaction: either every table is emptied or, on
			// failure, none is.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `NSPageEvent`");
			_db.execSQL("DELETE FROM `NSCustomEvent`");
			_db.execSQL("DELETE FROM `NSErrorEvent`");
			_db.execSQL("DELETE FROM `NSAppInfo`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs after endTransaction so the write-ahead log is flushed into the main file;
			// VACUUM is skipped while a transaction is still open, because SQLite rejects VACUUM
			// inside a transaction, for example when the caller had an outer one.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public NSUAADao getDao() {
		// Fast path with no lock once the DAO exists.
		if (_nSUAADao != null) {
			return _nSUAADao;
		} else {
			synchronized(this) {
				// Checked again under the lock so that two threads arriving together create only
				// one DAO.
				if(_nSUAADao == null) {
					_nSUAADao = new NSUAADao_Impl(this);
				}
				return _nSUAADao;
			}
		}
	}
}
