/*
 * Maps NSUploadItemInfo records to the 27-column NSUPLOAD_ITEM_INFO table through greenDAO's
 * AbstractDao, one row per fileid. Besides the key, each row holds two integer block counters,
 * path, name, MD5 and param strings, ten spare strings and ten spare Long values. Writes go
 * through the two bindValues overloads, which fill a statement in column order. Reads go through
 * readKey and the two readEntity overloads, which take the same columns from a cursor. The
 * Properties ordinals, CREATE TABLE order, bind positions and cursor offsets form one shared
 * layout, so adding or moving a column means editing all of them together.
 */
package com.obvivex.tordara.base.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.base.upload.NSUploadItemInfo;
import com.obvivex.tordara.db.bean.NSDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 上传文件信息Dao.<br/>
 * DAO for table "NSUPLOAD_ITEM_INFO".
 */
public class NSUploadItemInfoDao extends AbstractDao<NSUploadItemInfo, String> {

	/**
	 * The CREATE and DROP statements below write this table name out literally instead of using
	 * the constant, so a rename must change all three places.
	 */
	public static final String TABLENAME = "NSUPLOAD_ITEM_INFO";

	/**
	 * Properties of entity NSUploadItemInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 with the primary-key flag set makes fileid the row identity, read by getKey,
		 * readKey and updateKeyAfterInsert.
		 */
		public final static Property Fileid = new Property(0, String.class,
				"fileid", true, "FILEID");
		/**
		 * Declared with primitive int.class, unlike the spare Long fields, so the column is NOT
		 * NULL and the value is always bound and read without a null check.
		 */
		public final static Property BlockNum = new Property(1, int.class,
				"blockNum", false, "BLOCK_NUM");
		public final static Property UploadBlockNum = new Property(2,
				int.class, "uploadBlockNum", false, "UPLOAD_BLOCK_NUM");
		/**
		 * Path, name, MD5 and param take ordinals 3 to 6 and are nullable text columns.
		 */
		public final static Property FilePath = new Property(3, String.class,
				"filePath", false, "FILE_PATH");
		public final static Property FileName = new Property(4, String.class,
				"fileName", false, "FILE_NAME");
		public final static Property FileMD5 = new Property(5, String.class,
				"fileMD5", false, "FILE_MD5");
		public final static Property Param = new Property(6, String.class,
				"param", false, "PARAM");
		/**
		 * The ten spare strings take ordinals 7 to 16 and the ten spare Longs take 17 to 26; each
		 * ordinal is a cursor column relative to offset and one less than its bind position.
		 */
		public final static Property ExtraString1 = new Property(7, String.class,
				"extraString1", false, "EXTRA_STRING1");
		public final static Property ExtraString2 = new Property(8, String.class,
				"extraString2", false, "EXTRA_STRING2");
		public final static Property ExtraString3 = new Property(9, String.class,
				"extraString3", false, "EXTRA_STRING3");
		public final static Property ExtraString4 = new Property(10, String.class,
				"extraString4", false, "EXTRA_STRING4");
		public final static Property ExtraString5 = new Property(11, String.class,
				"extraString5", false, "EXTRA_STRING5");
		public final static Property ExtraString6 = new Property(12, String.class,
				"extraString6", false, "EXTRA_STRING6");
		public final static Property ExtraString7 = new Property(13, String.class,
				"extraString7", false, "EXTRA_STRING7");
		public final static Property ExtraString8 = new Property(14, String.class,
				"extraString8", false, "EXTRA_STRING8");
		public final static Property ExtraString9 = new Property(15, String.class,
				"extraString9", false, "EXTRA_STRING9");
		public final static Property ExtraString10 = new Property(16, String.class,
				"extraString10", false, "EXTRA_STRING10");
		/**
		 * Boxed Long.class, so these columns may hold NULL and map to a null field rather than
		 * zero.
		 */
		public final static Property ExtraLong1 = new Property(17, Long.class,
				"extraLong1", false, "EXTRA_LONG1");
		public final static Property ExtraLong2 = new Property(18, Long.class,
				"extraLong2", false, "EXTRA_LONG2");
		public final static Property ExtraLong3 = new Property(19, Long.class,
				"extraLong3", false, "EXTRA_LONG3");
		public final static Property ExtraLong4 = new Property(20, Long.class,
				"extraLong4", false, "EXTRA_LONG4");
		public final static Property ExtraLong5 = new Property(21, Long.class,
				"extraLong5", false, "EXTRA_LONG5");
		public final static Property ExtraLong6 = new Property(22, Long.class,
				"extraLong6", false, "EXTRA_LONG6");
		public final static Property ExtraLong7 = new Property(23, Long.class,
				"extraLong7", false, "EXTRA_LONG7");
		public final static Property ExtraLong8 = new Property(24, Long.class,
				"extraLong8", false, "EXTRA_LONG8");
		public final static Property ExtraLong9 = new Property(25, Long.class,
				"extraLong9", false, "EXTRA_LONG9");
		/**
		 * Highest ordinal is 26, so a row has 27 columns in all.
		 */
		public final static Property ExtraLong10 = new Property(26, Long.class,
				"extraLong10", false, "EXTRA_LONG10");
	}

	public NSUploadItemInfoDao(DaoConfig config) {
		super(config);
	}

	/**
	 * Passes the NSDaoSession to the base class; the config-only constructor above omits it.
	 */
	public NSUploadItemInfoDao(DaoConfig config, NSDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// IF NOT EXISTS makes a repeated create call harmless when the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here fixes the numbering used everywhere else: FILEID is column 0,
		// BLOCK_NUM 1, UPLOAD_BLOCK_NUM 2, and so on through EXTRA_LONG10 at 26. Only the key and
		// the two block counters are NOT NULL.
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "\"NSUPLOAD_ITEM_INFO\" (" +
				"\"FILEID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileid
				"\"BLOCK_NUM\" INTEGER NOT NULL ," + // 1: blockNum
				"\"UPLOAD_BLOCK_NUM\" INTEGER NOT NULL ," + // 2: uploadBlockNum
				"\"FILE_PATH\" TEXT," + // 3: filePath
				"\"FILE_NAME\" TEXT," + // 4: fileName
				"\"FILE_MD5\" TEXT," + // 5: fileMD5
				"\"PARAM\" TEXT," + // 6: param
				"\"EXTRA_STRING1\" TEXT," + // 7: extraString1
				"\"EXTRA_STRING2\" TEXT," + // 8: extraString2
				"\"EXTRA_STRING3\" TEXT," + // 9: extraString3
				"\"EXTRA_STRING4\" TEXT," + // 10: extraString4
				"\"EXTRA_STRING5\" TEXT," + // 11: extraString5
				"\"EXTRA_STRING6\" TEXT," + // 12: extraString6
				"\"EXTRA_STRING7\" TEXT," + // 13: extraString7
				"\"EXTRA_STRING8\" TEXT," + // 14: extraString8
				"\"EXTRA_STRING9\" TEXT," + // 15: extraString9
				"\"EXTRA_STRING10\" TEXT," + // 16: extraString10
				"\"EXTRA_LONG1\" INTEGER," + // 17: extraLong1
				"\"EXTRA_LONG2\" INTEGER," + // 18: extraLong2
				"\"EXTRA_LONG3\" INTEGER," + // 19: extraLong3
				"\"EXTRA_LONG4\" INTEGER," + // 20: extraLong4
				"\"EXTRA_LONG5\" INTEGER," + // 21: extraLong5
				"\"EXTRA_LONG6\" INTEGER," + // 22: extraLong6
				"\"EXTRA_LONG7\" INTEGER," + // 23: extraLong7
				"\"EXTRA_LONG8\" INTEGER," + // 24: extraLong8
				"\"EXTRA_LONG9\" INTEGER," + // 25: extraLong9
				"\"EXTRA_LONG10\" INTEGER);"); // 26: extraLong10
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// ifExists adds IF EXISTS, so dropping a table that is not there does not raise an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"NSUPLOAD_ITEM_INFO\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt,
			NSUploadItemInfo entity) {
		// Clears leftover bindings from a previous entity, so any field skipped below because it
		// is null binds as SQL NULL instead of an old value.
		stmt.clearBindings();

		String fileid = entity.getFileid();
		// A null fileid leaves position 1 unbound, and therefore NULL after clearBindings; the
		// column is declared PRIMARY KEY NOT NULL, so SQLite rejects such a row.
		if (fileid != null) {
			stmt.bindString(1, fileid);
		}
		// The block counters are primitives and are always bound; each int widens to long for
		// bindLong.
		stmt.bindLong(2, entity.getBlockNum());
		stmt.bindLong(3, entity.getUploadBlockNum());

		// Nullable text fields fill positions 4 to 7, which are their ordinals 3 to 6 plus one.
		String filePath = entity.getFilePath();
		if (filePath != null) {
			stmt.bindString(4, filePath);
		}

		String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(5, fileName);
		}

		String fileMD5 = entity.getFileMD5();
		if (fileMD5 != null) {
			stmt.bindString(6, fileMD5);
		}

		String param = entity.getParam();
		if (param != null) {
			stmt.bindString(7, param);
		}

		// Spare strings go to positions 8 through 17; for example, extraString1 has ordinal 7 and
		// binds at 8.
		String extraString1 = entity.getExtraString1();
		if (extraString1 != null) {
			stmt.bindString(8, extraString1);
		}

		String extraString2 = entity.getExtraString2();
		if (extraString2 != null) {
			stmt.bindString(9, extraString2);
		}

		String extraString3 = entity.getExtraString3();
		if (extraString3 != null) {
			stmt.bindString(10, extraString3);
		}

		String extraString4 = entity.getExtraString4();
		if (extraString4 != null) {
			stmt.bindString(11, extraString4);
		}

		String extraString5 = entity.getExtraString5();
		if (extraString5 != null) {
			stmt.bindString(12, extraString5);
		}

		String extraString6 = entity.getExtraString6();
		if (extraString6 != null) {
			stmt.bindString(13, extraString6);
		}

		String extraString7 = entity.getExtraString7();
		if (extraString7 != null) {
			stmt.bindString(14, extraString7);
		}

		String extraString8 = entity.getExtraString8();
		if (extraString8 != null) {
			stmt.bindString(15, extraString8);
		}

		String extraString9 = entity.getExtraString9();
		if (extraString9 != null) {
			stmt.bindString(16, extraString9);
		}

		String extraString10 = entity.getExtraString10();
		if (extraString10 != null) {
			stmt.bindString(17, extraString10);
		}

		// The Long is unboxed for bindLong only after the null check, so a null value stays NULL
		// instead of throwing. extraLong1 has ordinal 17 and binds at position 18.
		Long extraLong1 = entity.getExtraLong1();
		if (extraLong1 != null) {
			stmt.bindLong(18, extraLong1);
		}

		Long extraLong2 = entity.getExtraLong2();
		if (extraLong2 != null) {
			stmt.bindLong(19, extraLong2);
		}

		Long extraLong3 = entity.getExtraLong3();
		if (extraLong3 != null) {
			stmt.bindLong(20, extraLong3);
		}

		Long extraLong4 = entity.getExtraLong4();
		if (extraLong4 != null) {
			stmt.bindLong(21, extraLong4);
		}

		Long extraLong5 = entity.getExtraLong5();
		if (extraLong5 != null) {
			stmt.bindLong(22, extraLong5);
		}

		Long extraLong6 = entity.getExtraLong6();
		if (extraLong6 != null) {
			stmt.bindLong(23, extraLong6);
		}

		Long extraLong7 = entity.getExtraLong7();
		if (extraLong7 != null) {
			stmt.bindLong(24, extraLong7);
		}

		Long extraLong8 = entity.getExtraLong8();
		if (extraLong8 != null) {
			stmt.bindLong(25, extraLong8);
		}

		Long extraLong9 = entity.getExtraLong9();
		if (extraLong9 != null) {
			stmt.bindLong(26, extraLong9);
		}

		// Last binding: extraLong10, ordinal 26, at position 27, which matches the 27 columns in
		// the table.
		Long extraLong10 = entity.getExtraLong10();
		if (extraLong10 != null) {
			stmt.bindLong(27, extraLong10);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt,
			NSUploadItemInfo entity) {
		// Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement; keep
		// positions and null handling identical in both.
		stmt.clearBindings();

		String fileid = entity.getFileid();
		if (fileid != null) {
			stmt.bindString(1, fileid);
		}
		// Always bound, matching the NOT NULL BLOCK_NUM and UPLOAD_BLOCK_NUM columns at positions
		// 2 and 3.
		stmt.bindLong(2, entity.getBlockNum());
		stmt.bindLong(3, entity.getUploadBlockNum());

		String filePath = entity.getFilePath();
		if (filePath != null) {
			stmt.bindString(4, filePath);
		}

		String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(5, fileName);
		}

		String fileMD5 = entity.getFileMD5();
		if (fileMD5 != null) {
			stmt.bindString(6, fileMD5);
		}

		String param = entity.getParam();
		if (param != null) {
			stmt.bindString(7, param);
		}

		String extraString1 = entity.getExtraString1();
		if (extraString1 != null) {
			stmt.bindString(8, extraString1);
		}

		String extraString2 = entity.getExtraString2();
		if (extraString2 != null) {
			stmt.bindString(9, extraString2);
		}

		String extraString3 = entity.getExtraString3();
		if (extraString3 != null) {
			stmt.bindString(10, extraString3);
		}

		String extraString4 = entity.getExtraString4();
		if (extraString4 != null) {
			stmt.bindString(11, extraString4);
		}

		String extraString5 = entity.getExtraString5();
		if (extraString5 != null) {
			stmt.bindString(12, extraString5);
		}

		String extraString6 = entity.getExtraString6();
		if (extraString6 != null) {
			stmt.bindString(13, extraString6);
		}

		String extraString7 = entity.getExtraString7();
		if (extraString7 != null) {
			stmt.bindString(14, extraString7);
		}

		String extraString8 = entity.getExtraString8();
		if (extraString8 != null) {
			stmt.bindString(15, extraString8);
		}

		String extraString9 = entity.getExtraString9();
		if (extraString9 != null) {
			stmt.bindString(16, extraString9);
		}

		String extraString10 = entity.getExtraString10();
		if (extraString10 != null) {
			stmt.bindString(17, extraString10);
		}

		// Spare Longs occupy positions 18 to 27, just as in the other overload.
		Long extraLong1 = entity.getExtraLong1();
		if (extraLong1 != null) {
			stmt.bindLong(18, extraLong1);
		}

		Long extraLong2 = entity.getExtraLong2();
		if (extraLong2 != null) {
			stmt.bindLong(19, extraLong2);
		}

		Long extraLong3 = entity.getExtraLong3();
		if (extraLong3 != null) {
			stmt.bindLong(20, extraLong3);
		}

		Long extraLong4 = entity.getExtraLong4();
		if (extraLong4 != null) {
			stmt.bindLong(21, extraLong4);
		}

		Long extraLong5 = entity.getExtraLong5();
		if (extraLong5 != null) {
			stmt.bindLong(22, extraLong5);
		}

		Long extraLong6 = entity.getExtraLong6();
		if (extraLong6 != null) {
			stmt.bindLong(23, extraLong6);
		}

		Long extraLong7 = entity.getExtraLong7();
		if (extraLong7 != null) {
			stmt.bindLong(24, extraLong7);
		}

		Long extraLong8 = entity.getExtraLong8();
		if (extraLong8 != null) {
			stmt.bindLong(25, extraLong8);
		}

		Long extraLong9 = entity.getExtraLong9();
		if (extraLong9 != null) {
			stmt.bindLong(26, extraLong9);
		}

		Long extraLong10 = entity.getExtraLong10();
		if (extraLong10 != null) {
			stmt.bindLong(27, extraLong10);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads only the key column; with offset 5 in a wider row, fileid comes from column 5.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public NSUploadItemInfo readEntity(Cursor cursor, int offset) {
		// Builds a new entity in one constructor call, so the argument order must match both the
		// entity constructor and the column order. Nullable text and Long columns become null when
		// the stored value is NULL.
		NSUploadItemInfo entity = new NSUploadItemInfo(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileid
				cursor.getInt(offset + 1), // blockNum
				cursor.getInt(offset + 2), // uploadBlockNum
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileMD5
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // param
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraString1
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraString2
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extraString3
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extraString4
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraString5
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraString6
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extraString7
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extraString8
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraString9
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraString10
				cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // extraLong1
				cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // extraLong2
				cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // extraLong3
				cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // extraLong4
				cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // extraLong5
				cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extraLong6
				cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extraLong7
				cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extraLong8
				cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extraLong9
				cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // extraLong10
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, NSUploadItemInfo entity, int offset) {
		// Refreshes an existing object in place through its setters, reading the same 27 columns
		// as the constructor path.
		entity.setFileid(cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0));
		// Counters are read with getInt and no null check, which relies on these columns being NOT
		// NULL.
		entity.setBlockNum(cursor.getInt(offset + 1));
		entity.setUploadBlockNum(cursor.getInt(offset + 2));
		entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setFileName(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setFileMD5(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
		entity.setParam(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setExtraString1(cursor.isNull(offset + 7) ? null : cursor
				.getString(offset + 7));
		entity.setExtraString2(cursor.isNull(offset + 8) ? null : cursor
				.getString(offset + 8));
		entity.setExtraString3(cursor.isNull(offset + 9) ? null : cursor
				.getString(offset + 9));
		entity.setExtraString4(cursor.isNull(offset + 10) ? null : cursor
				.getString(offset + 10));
		entity.setExtraString5(cursor.isNull(offset + 11) ? null : cursor
				.getString(offset + 11));
		entity.setExtraString6(cursor.isNull(offset + 12) ? null : cursor
				.getString(offset + 12));
		entity.setExtraString7(cursor.isNull(offset + 13) ? null : cursor
				.getString(offset + 13));
		entity.setExtraString8(cursor.isNull(offset + 14) ? null : cursor
				.getString(offset + 14));
		entity.setExtraString9(cursor.isNull(offset + 15) ? null : cursor
				.getString(offset + 15));
		entity.setExtraString10(cursor.isNull(offset + 16) ? null : cursor
				.getString(offset + 16));
		// Boxed Long setters receive null when the column is NULL, so an unset spare value stays
		// distinct from zero.
		entity.setExtraLong1(cursor.isNull(offset + 17) ? null : cursor
				.getLong(offset + 17));
		entity.setExtraLong2(cursor.isNull(offset + 18) ? null : cursor
				.getLong(offset + 18));
		entity.setExtraLong3(cursor.isNull(offset + 19) ? null : cursor
				.getLong(offset + 19));
		entity.setExtraLong4(cursor.isNull(offset + 20) ? null : cursor
				.getLong(offset + 20));
		entity.setExtraLong5(cursor.isNull(offset + 21) ? null : cursor
				.getLong(offset + 21));
		entity.setExtraLong6(cursor.isNull(offset + 22) ? null : cursor
				.getLong(offset + 22));
		entity.setExtraLong7(cursor.isNull(offset + 23) ? null : cursor
				.getLong(offset + 23));
		entity.setExtraLong8(cursor.isNull(offset + 24) ? null : cursor
				.getLong(offset + 24));
		entity.setExtraLong9(cursor.isNull(offset + 25) ? null : cursor
				.getLong(offset + 25));
		// The final column, offset + 26, is EXTRA_LONG10.
		entity.setExtraLong10(cursor.isNull(offset + 26) ? null : cursor
				.getLong(offset + 26));
	}

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert(NSUploadItemInfo entity,
			long rowId) {
		// The key is fileid, not the SQLite rowid, so rowId is ignored and the entity's existing
		// id is returned.
		return entity.getFileid();
	}

	/** @inheritdoc */
	@Override
	public String getKey(NSUploadItemInfo entity) {
		// A null entity gives a null key instead of an exception.
		if (entity != null) {
			return entity.getFileid();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(NSUploadItemInfo entity) {
		// Dereferences the entity, so callers must pass a non-null object; a null fileid means the
		// entity has no key yet.
		return entity.getFileid() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true tells the base class that entities can be updated in place, which the
		// setter-based readEntity overload supports.
		return true;
	}

}
