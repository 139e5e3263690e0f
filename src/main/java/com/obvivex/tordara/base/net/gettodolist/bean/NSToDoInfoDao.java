package com.obvivex.tordara.base.net.gettodolist.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NSToDoInfoDao extends AbstractDao<NSToDoInfo, String> {
	/**
	 * The SQL in createTable and dropTable spells the same table name out literally, so renaming
	 * the table means changing this constant and both strings.
	 */
	public static final String TABLENAME = "NSTO_DO_INFO";
	/**
	 * Builds a DAO from a config alone, with no session attached.
	 */
	public NSToDoInfoDao(DaoConfig config) {
		super(config);
	}
	/**
	 * Used when the DAO belongs to an NSDaoSession, as NSToDoInfoSession below does.
	 */
	public NSToDoInfoDao(DaoConfig config, NSDaoSession daoSession) {
		super(config, daoSession);
	}
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
		// nothing on an existing table instead of failing with an SQL error.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"NSTO_DO_INFO\" (" +
				"\"TODOID\" TEXT PRIMARY KEY NOT NULL ," + // 0: todoid
				"\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
				"\"TITLE\" TEXT," + // 2: title
				"\"SUMMARY\" TEXT," + // 3: summary
				"\"APPID\" TEXT," + // 4: appid
				"\"APPNAME\" TEXT," + // 5: appname
				"\"APPTYPE\" INTEGER NOT NULL ," + // 6: apptype
				"\"ISREAD\" INTEGER NOT NULL ," + // 7: isread
				"\"SCHEME\" TEXT," + // 8: scheme
				"\"ARTWORKURL\" TEXT," + // 9: artworkurl
				"\"CREATETIME\" INTEGER NOT NULL ," + // 10: createtime
				"\"EXTRA_STRING1\" TEXT," + // 11: extraString1
				"\"EXTRA_STRING2\" TEXT," + // 12: extraString2
				"\"EXTRA_STRING3\" TEXT," + // 13: extraString3
				"\"EXTRA_STRING4\" TEXT," + // 14: extraString4
				"\"EXTRA_STRING5\" TEXT," + // 15: extraString5
				"\"EXTRA_STRING6\" TEXT," + // 16: extraString6
				"\"EXTRA_STRING7\" TEXT," + // 17: extraString7
				"\"EXTRA_STRING8\" TEXT," + // 18: extraString8
				"\"EXTRA_STRING9\" TEXT," + // 19: extraString9
				"\"EXTRA_STRING10\" TEXT," + // 20: extraString10
				"\"EXTRA_LONG1\" INTEGER," + // 21: extraLong1
				"\"EXTRA_LONG2\" INTEGER," + // 22: extraLong2
				"\"EXTRA_LONG3\" INTEGER," + // 23: extraLong3
				"\"EXTRA_LONG4\" INTEGER," + // 24: extraLong4
				"\"EXTRA_LONG5\" INTEGER," + // 25: extraLong5
				"\"EXTRA_LONG6\" INTEGER," + // 26: extraLong6
				"\"EXTRA_LONG7\" INTEGER," + // 27: extraLong7
				"\"EXTRA_LONG8\" INTEGER," + // 28: extraLong8
				"\"EXTRA_LONG9\" INTEGER," + // 29: extraLong9
				"\"EXTRA_LONG10\" INTEGER);"); // 30: extraLong10
	}
	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists false, dropping a table that does not exist raises an SQL error instead of
		// succeeding quietly.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSTO_DO_INFO\"";
		db.execSQL(sql);
	}
	/**
	 * Fills a prepared insert or update statement from the entity, where parameter n carries the
	 * property with ordinal n-1; for example createtime, ordinal 10, goes to index 11. The
	 * SQLiteStatement overload below repeats this exactly, and both must change together.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, NSToDoInfo entity) {
		// A prepared statement keeps its earlier bindings, and a null field binds nothing here, so
		// without clearing it would inherit the previous entity's value instead of NULL.
		stmt.clearBindings();

		String todoid = entity.getTodoid();
		if (todoid != null) {
			stmt.bindString(1, todoid);
		}
		// Bound unconditionally because the property is a primitive long and its column is NOT
		// NULL, so it can never be NULL here.
		stmt.bindLong(2, entity.getTimestamp());

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String summary = entity.getSummary();
		if (summary != null) {
			stmt.bindString(4, summary);
		}

		String appid = entity.getAppid();
		if (appid != null) {
			stmt.bindString(5, appid);
		}

		String appname = entity.getAppname();
		if (appname != null) {
			stmt.bindString(6, appname);
		}
		// apptype and isread are ints widened to long for binding, and readEntity narrows them
		// back with getInt.
		stmt.bindLong(7, entity.getApptype());
		stmt.bindLong(8, entity.getIsread());

		String scheme = entity.getScheme();
		if (scheme != null) {
			stmt.bindString(9, scheme);
		}

		String artworkurl = entity.getArtworkurl();
		if (artworkurl != null) {
			stmt.bindString(10, artworkurl);
		}
		stmt.bindLong(11, entity.getCreatetime());

		String extraString1 = entity.getExtraString1();
		if (extraString1 != null) {
			stmt.bindString(12, extraString1);
		}

		String extraString2 = entity.getExtraString2();
		if (extraString2 != null) {
			stmt.bindString(13, extraString2);
		}

		String extraString3 = entity.getExtraString3();
		if (extraString3 != null) {
			stmt.bindString(14, extraString3);
		}

		String extraString4 = entity.getExtraString4();
		if (extraString4 != null) {
			stmt.bindString(15, extraString4);
		}

		String extraString5 = entity.getExtraString5();
		if (extraString5 != null) {
			stmt.bindString(16, extraString5);
		}

		String extraString6 = entity.getExtraString6();
		if (extraString6 != null) {
			stmt.bindString(17, extraString6);
		}

		String extraString7 = entity.getExtraString7();
		if (extraString7 != null) {
			stmt.bindString(18, extraString7);
		}

		String extraString8 = entity.getExtraString8();
		if (extraString8 != null) {
			stmt.bindString(19, extraString8);
		}

		String extraString9 = entity.getExtraString9();
		if (extraString9 != null) {
			stmt.bindString(20, extraString9);
		}

		String extraString10 = entity.getExtraString10();
		if (extraString10 != null) {
			stmt.bindString(21, extraString10);
		}

		// The extra Long values are bound only when non-null, so a null extraLong1 is stored as
		// SQL NULL rather than 0.
		Long extraLong1 = entity.getExtraLong1();
		if (extraLong1 != null) {
			stmt.bindLong(22, extraLong1);
		}

		Long extraLong2 = entity.getExtraLong2();
		if (extraLong2 != null) {
			stmt.bindLong(23, extraLong2);
		}

		Long extraLong3 = entity.getExtraLong3();
		if (extraLong3 != null) {
			stmt.bindLong(24, extraLong3);
		}

		Long extraLong4 = entity.getExtraLong4();
		if (extraLong4 != null) {
			stmt.bindLong(25, extraLong4);
		}

		Long extraLong5 = entity.getExtraLong5();
		if (extraLong5 != null) {
			stmt.bindLong(26, extraLong5);
		}

		Long extraLong6 = entity.getExtraLong6();
		if (extraLong6 != null) {
			stmt.bindLong(27, extraLong6);
		}

		Long extraLong7 = entity.getExtraLong7();
		if (extraLong7 != null) {
			stmt.bindLong(28, extraLong7);
		}

		Long extraLong8 = entity.getExtraLong8();
		if (extraLong8 != null) {
			stmt.bindLong(29, extraLong8);
		}

		Long extraLong9 = entity.getExtraLong9();
		if (extraLong9 != null) {
			stmt.bindLong(30, extraLong9);
		}

		Long extraLong10 = entity.getExtraLong10();
		if (extraLong10 != null) {
			stmt.bindLong(31, extraLong10);
		}
	}

	/**
	 * Android SQLiteStatement overload of the binding above; its indexes and null handling must
	 * stay identical to the DatabaseStatement version.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, NSToDoInfo entity) {
		stmt.clearBindings();

		String todoid = entity.getTodoid();
		if (todoid != null) {
			stmt.bindString(1, todoid);
		}
		stmt.bindLong(2, entity.getTimestamp());

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String summary = entity.getSummary();
		if (summary != null) {
			stmt.bindString(4, summary);
		}

		String appid = entity.getAppid();
		if (appid != null) {
			stmt.bindString(5, appid);
		}

		String appname = entity.getAppname();
		if (appname != null) {
			stmt.bindString(6, appname);
		}
		stmt.bindLong(7, entity.getApptype());
		stmt.bindLong(8, entity.getIsread());

		String scheme = entity.getScheme();
		if (scheme != null) {
			stmt.bindString(9, scheme);
		}

		String artworkurl = entity.getArtworkurl();
		if (artworkurl != null) {
			stmt.bindString(10, artworkurl);
		}
		stmt.bindLong(11, entity.getCreatetime());

		String extraString1 = entity.getExtraString1();
		if (extraString1 != null) {
			stmt.bindString(12, extraString1);
		}

		String extraString2 = entity.getExtraString2();
		if (extraString2 != null) {
			stmt.bindString(13, extraString2);
		}

		String extraString3 = entity.getExtraString3();
		if (extraString3 != null) {
			stmt.bindString(14, extraString3);
		}

		String extraString4 = entity.getExtraString4();
		if (extraString4 != null) {
			stmt.bindString(15, extraString4);
		}

		String extraString5 = entity.getExtraString5();
		if (extraString5 != null) {
			stmt.bindString(16, extraString5);
		}

		String extraString6 = entity.getExtraString6();
		if (extraString6 != null) {
			stmt.bindString(17, extraString6);
		}

		String extraString7 = entity.getExtraString7();
		if (extraString7 != null) {
			stmt.bindString(18, extraString7);
		}

		String extraString8 = entity.getExtraString8();
		if (extraString8 != null) {
			stmt.bindString(19, extraString8);
		}

		String extraString9 = entity.getExtraString9();
		if (extraString9 != null) {
			stmt.bindString(20, extraString9);
		}

		String extraString10 = entity.getExtraString10();
		if (extraString10 != null) {
			stmt.bindString(21, extraString10);
		}

		Long extraLong1 = entity.getExtraLong1();
		if (extraLong1 != null) {
			stmt.bindLong(22, extraLong1);
		}

		Long extraLong2 = entity.getExtraLong2();
		if (extraLong2 != null) {
			stmt.bindLong(23, extraLong2);
		}

		Long extraLong3 = entity.getExtraLong3();
		if (extraLong3 != null) {
			stmt.bindLong(24, extraLong3);
		}

		Long extraLong4 = entity.getExtraLong4();
		if (extraLong4 != null) {
			stmt.bindLong(25, extraLong4);
		}

		Long extraLong5 = entity.getExtraLong5();
		if (extraLong5 != null) {
			stmt.bindLong(26, extraLong5);
		}

		Long extraLong6 = entity.getExtraLong6();
		if (extraLong6 != null) {
			stmt.bindLong(27, extraLong6);
		}

		Long extraLong7 = entity.getExtraLong7();
		if (extraLong7 != null) {
			stmt.bindLong(28, extraLong7);
		}

		Long extraLong8 = entity.getExtraLong8();
		if (extraLong8 != null) {
			stmt.bindLong(29, extraLong8);
		}

		Long extraLong9 = entity.getExtraLong9();
		if (extraLong9 != null) {
			stmt.bindLong(30, extraLong9);
		}

		Long extraLong10 = entity.getExtraLong10();
		if (extraLong10 != null) {
			stmt.bindLong(31, extraLong10);
		}
	}

	/**
	 * Lets the base class read a row's key without building the whole entity; a NULL key column
	 * yields null.
	 */
	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}



	@Override
	public NSToDoInfo readEntity(Cursor cursor, int offset) {
		// Nullable columns go through isNull so that SQL NULL stays Java null, while the four NOT
		// NULL columns are read directly because the schema never stores NULL there.
		NSToDoInfo entity = new NSToDoInfo( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // todoid
			cursor.getLong(offset + 1), // timestamp
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appid
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appname
			cursor.getInt(offset + 6), // apptype
			cursor.getInt(offset + 7), // isread
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // scheme
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // artworkurl
			cursor.getLong(offset + 10), // createtime
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraString1
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraString2
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString3
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString4
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString5
			cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString6
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraString7
			cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extraString8
			cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraString9
			cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extraString10
			cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // extraLong1
			cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extraLong2
			cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extraLong3
			cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extraLong4
			cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extraLong5
			cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // extraLong6
			cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // extraLong7
			cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // extraLong8
			cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // extraLong9
			cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30) // extraLong10
		);
		return entity;
	}
	 
	/**
	 * Overwrites every field of an existing entity from the row at offset, using the same column
	 * mapping as the constructor-based readEntity; the two must be edited together.
	 */
	@Override
	public void readEntity(Cursor cursor, NSToDoInfo entity, int offset) {
		entity.setTodoid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setTimestamp(cursor.getLong(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setAppid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAppname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setApptype(cursor.getInt(offset + 6));
		entity.setIsread(cursor.getInt(offset + 7));
		entity.setScheme(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setArtworkurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setCreatetime(cursor.getLong(offset + 10));
		entity.setExtraString1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setExtraString2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setExtraString3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setExtraString4(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setExtraString5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setExtraString6(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setExtraString7(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
		entity.setExtraString8(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
		entity.setExtraString9(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		entity.setExtraString10(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
		// getLong returns a primitive and cannot report NULL, so without the isNull check a NULL
		// column would reach the Long field as a number instead of null.
		entity.setExtraLong1(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
		entity.setExtraLong2(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
		entity.setExtraLong3(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
		entity.setExtraLong4(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
		entity.setExtraLong5(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
		entity.setExtraLong6(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
		entity.setExtraLong7(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
		entity.setExtraLong8(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
		entity.setExtraLong9(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
		entity.setExtraLong10(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
	}

	@Override
	protected final String updateKeyAfterInsert(NSToDoInfo entity, long rowId) {
		return entity.getTodoid();
	}
	
	/**
	 * Returns null for a null entity instead of throwing.
	 */
	@Override
	public String getKey(NSToDoInfo entity) {
		if(entity != null) {
			return entity.getTodoid();
		} else {
			return null;
		}
	}
	
	/**
	 * Calls getTodoid directly, so the entity must be non-null; true means the entity already
	 * carries its key.
	 */
	@Override
	public boolean hasKey(NSToDoInfo entity) {
		return entity.getTodoid() != null;
	}

	/**
	 * Returning true lets the base class run update operations for this entity type.
	 */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
	
	/**
	 * Column metadata used in queries. Each Property gives the ordinal, Java type, field name,
	 * primary-key flag and column name; for example, Property(10, long.class, "createtime", false,
	 * "CREATETIME") matches readEntity column offset+10 and bind index 11.
	 */
	public static class Properties {
		public final static Property Todoid = new Property(0, String.class, "todoid", true, "TODOID");
		public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
		public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
		public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
		public final static Property Appid = new Property(4, String.class, "appid", false, "APPID");
		public final static Property Appname = new Property(5, String.class, "appname", false, "APPNAME");
		public final static Property Apptype = new Property(6, int.class, "apptype", false, "APPTYPE");
		public final static Property Isread = new Property(7, int.class, "isread", false, "ISREAD");
		public final static Property Scheme = new Property(8, String.class, "scheme", false, "SCHEME");
		public final static Property Artworkurl = new Property(9, String.class, "artworkurl", false, "ARTWORKURL");
		public final static Property Createtime = new Property(10, long.class, "createtime", false, "CREATETIME");
		public final static Property ExtraString1 = new Property(11, String.class, "extraString1", false, "EXTRA_STRING1");
		public final static Property ExtraString2 = new Property(12, String.class, "extraString2", false, "EXTRA_STRING2");
		public final static Property ExtraString3 = new Property(13, String.class, "extraString3", false, "EXTRA_STRING3");
		public final static Property ExtraString4 = new Property(14, String.class, "extraString4", false, "EXTRA_STRING4");
		public final static Property ExtraString5 = new Property(15, String.class, "extraString5", false, "EXTRA_STRING5");
		public final static Property ExtraString6 = new Property(16, String.class, "extraString6", false, "EXTRA_STRING6");
		public final static Property ExtraString7 = new Property(17, String.class, "extraString7", false, "EXTRA_STRING7");
		public final static Property ExtraString8 = new Property(18, String.class, "extraString8", false, "EXTRA_STRING8");
		public final static Property ExtraString9 = new Property(19, String.class, "extraString9", false, "EXTRA_STRING9");
		public final static Property ExtraString10 = new Property(20, String.class, "extraString10", false, "EXTRA_STRING10");
		/**
		 * The extra longs use Long.class rather than long.class because their columns allow NULL.
		 */
		public final static Property ExtraLong1 = new Property(21, Long.class, "extraLong1", false, "EXTRA_LONG1");
		public final static Property ExtraLong2 = new Property(22, Long.class, "extraLong2", false, "EXTRA_LONG2");
		public final static Property ExtraLong3 = new Property(23, Long.class, "extraLong3", false, "EXTRA_LONG3");
		public final static Property ExtraLong4 = new Property(24, Long.class, "extraLong4", false, "EXTRA_LONG4");
		public final static Property ExtraLong5 = new Property(25, Long.class, "extraLong5", false, "EXTRA_LONG5");
		public final static Property ExtraLong6 = new Property(26, Long.class, "extraLong6", false, "EXTRA_LONG6");
		public final static Property ExtraLong7 = new Property(27, Long.class, "extraLong7", false, "EXTRA_LONG7");
		public final static Property ExtraLong8 = new Property(28, Long.class, "extraLong8", false, "EXTRA_LONG8");
		public final static Property ExtraLong9 = new Property(29, Long.class, "extraLong9", false, "EXTRA_LONG9");
		public final static Property ExtraLong10 = new Property(30, Long.class, "extraLong10", false, "EXTRA_LONG10");
	};

}
