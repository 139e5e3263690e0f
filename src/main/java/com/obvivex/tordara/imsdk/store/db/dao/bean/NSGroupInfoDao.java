/*
 * Maps NSGroupInfo objects to rows of the NSGROUP_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the auto-incremented _id column. createTable and dropTable manage the
 * 41-column schema. The bindValues overloads write an entity's fields into a prepared statement at
 * parameters 1 to 41, and the readEntity methods read them back from cursor columns offset to
 * offset+40. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all follow one numbering, so a column that is added or moved must be changed in
 * all four places together. The readUsersInfos list is stored as a single TEXT column through a
 * converter held by each DAO instance.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSMessageSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AbstractDao is parameterised with Long as the key type, matching the _id column that readKey,
 * getKey and updateKeyAfterInsert all work with.
 */
public class NSGroupInfoDao extends AbstractDao<NSGroupInfo, Long> {

	/**
	 * Table name exposed to greenDAO; createTable and dropTable repeat it as a literal, so
	 * renaming the table means editing those strings too.
	 */
	public static final String TABLENAME="NSGROUP_INFO";
	
	/**
	 * Converter shared by both bindValues overloads and both readEntity methods; whatever string
	 * convertToDatabaseValue produces must be readable by convertToEntityProperty, since
	 * READ_USERS_INFOS holds nothing but that string.
	 */
	private final NSGroupReadUsersInfo_Converter readUsersInfosConverter = new NSGroupReadUsersInfo_Converter();
	/**
	 * Properties of entity NSGroupInfo.<br/>
	 * 
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
		 * the ordinal equals the cursor offset used in readEntity and is one less than the bind
		 * index in bindValues, so Id at ordinal 0 is parameter 1 and cursor column offset+0.
		 */
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		/**
		 * groupid is a column separate from _id; the UNIQUE constraint in createTable allows only
		 * one row per groupid value.
		 */
		public final static Property Groupid = new Property(1, long.class, "groupid", false, "GROUPID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Prop = new Property(3, String.class, "prop", false, "PROP");
		public final static Property Creator = new Property(4, long.class, "creator", false, "CREATOR");
		public final static Property Lastupdate = new Property(5, long.class, "lastupdate", false, "LASTUPDATE");
		public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
		public final static Property Terminaltype = new Property(7, int.class, "terminaltype", false, "TERMINALTYPE");
		public final static Property Extend = new Property(8, String.class, "extend", false, "EXTEND");
		public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
		public final static Property Blockstatus = new Property(10, int.class, "blockstatus", false, "BLOCKSTATUS");
		public final static Property GroupPermission = new Property(11, int.class, "groupPermission", false, "GROUP_PERMISSION");
		public final static Property GroupNameJanp = new Property(12, String.class, "groupNameJanp", false, "GROUP_NAME_JANP");
		public final static Property Extend1 = new Property(13, String.class, "extend1", false, "EXTEND1");
		public final static Property Extend2 = new Property(14, String.class, "extend2", false, "EXTEND2");
		public final static Property Extend3 = new Property(15, String.class, "extend3", false, "EXTEND3");
		public final static Property Extend4 = new Property(16, String.class, "extend4", false, "EXTEND4");
		public final static Property Extend5 = new Property(17, String.class, "extend5", false, "EXTEND5");
		public final static Property Extend6 = new Property(18, String.class, "extend6", false, "EXTEND6");
		public final static Property Extend7 = new Property(19, String.class, "extend7", false, "EXTEND7");
		public final static Property Extend8 = new Property(20, String.class, "extend8", false, "EXTEND8");
		public final static Property Extend9 = new Property(21, String.class, "extend9", false, "EXTEND9");
		/**
		 * From here the numeric extend columns use boxed Long and Integer types, which is what
		 * lets them be null: bindValues skips null values and readEntity maps SQL NULL back to
		 * null, unlike primitive fields such as Creator, which always hold a number.
		 */
		public final static Property Extend10 = new Property(22, Long.class, "extend10", false, "EXTEND10");
		public final static Property Extend11 = new Property(23, Long.class, "extend11", false, "EXTEND11");
		public final static Property Extend12 = new Property(24, Integer.class, "extend12", false, "EXTEND12");
		public final static Property Extend13 = new Property(25, Integer.class, "extend13", false, "EXTEND13");
		public final static Property Extend14 = new Property(26, Integer.class, "extend14", false, "EXTEND14");
		public final static Property Extend15 = new Property(27, Integer.class, "extend15", false, "EXTEND15");
		public final static Property Extend16 = new Property(28, Integer.class, "extend16", false, "EXTEND16");
		public final static Property Extend17 = new Property(29, Integer.class, "extend17", false, "EXTEND17");
		public final static Property Extend18 = new Property(30, Long.class, "extend18", false, "EXTEND18");
		public final static Property Extend19 = new Property(31, Long.class, "extend19", false, "EXTEND19");
		public final static Property Extend20 = new Property(32, Long.class, "extend20", false, "EXTEND20");
		public final static Property Extend21 = new Property(33, Long.class, "extend21", false, "EXTEND21");
		public final static Property Extend22 = new Property(34, Long.class, "extend22", false, "EXTEND22");
		public final static Property Extend23 = new Property(35, String.class, "extend23", false, "EXTEND23");
		public final static Property Extend24 = new Property(36, String.class, "extend24", false, "EXTEND24");
		public final static Property Extend25 = new Property(37, String.class, "extend25", false, "EXTEND25");
		public final static Property Extend26 = new Property(38, String.class, "extend26", false, "EXTEND26");
		public final static Property Extend27 = new Property(39, String.class, "extend27", false, "EXTEND27");
		/**
		 * Declared as String because the stored column is TEXT; on the entity side the value is a
		 * List of NSGroupReadUsersInfo that readUsersInfosConverter translates in both directions.
		 */
		public final static Property ReadUsersInfos = new Property(40, String.class, "readUsersInfos", false, "READ_USERS_INFOS");

	};
	
	
	
	/**
	 * Passes only the config to AbstractDao, with no session.
	 */
	public NSGroupInfoDao(DaoConfig config) {
		super(config);
	}
	/**
	 * Passes config and daoSession to AbstractDao.
	 */
	public NSGroupInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession sessionDao) {
		super(config,daoSession);
	}
	
	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
		// a database that already has the table does nothing instead of raising an SQL error.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Column order here must match the Properties ordinals. GROUPID is UNIQUE, so a plain
		// insert of a second row with the same groupid fails with a constraint error. Columns
		// backed by Java primitives are NOT NULL, while the others accept NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"NSGROUP_INFO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
				"\"GROUPID\" INTEGER NOT NULL UNIQUE ," + // 1: groupid
				"\"NAME\" TEXT," + // 2: name
				"\"PROP\" TEXT," + // 3: prop
				"\"CREATOR\" INTEGER NOT NULL ," + // 4: creator
				"\"LASTUPDATE\" INTEGER NOT NULL ," + // 5: lastupdate
				"\"COUNT\" INTEGER NOT NULL ," + // 6: count
				"\"TERMINALTYPE\" INTEGER NOT NULL ," + // 7: terminaltype
				"\"EXTEND\" TEXT," + // 8: extend
				"\"TYPE\" INTEGER NOT NULL ," + // 9: type
				"\"BLOCKSTATUS\" INTEGER NOT NULL ," + // 10: blockstatus
				"\"GROUP_PERMISSION\" INTEGER NOT NULL ," + // 11: groupPermission
				"\"GROUP_NAME_JANP\" TEXT," + // 12: groupNameJanp
				"\"EXTEND1\" TEXT," + // 13: extend1
				"\"EXTEND2\" TEXT," + // 14: extend2
				"\"EXTEND3\" TEXT," + // 15: extend3
				"\"EXTEND4\" TEXT," + // 16: extend4
				"\"EXTEND5\" TEXT," + // 17: extend5
				"\"EXTEND6\" TEXT," + // 18: extend6
				"\"EXTEND7\" TEXT," + // 19: extend7
				"\"EXTEND8\" TEXT," + // 20: extend8
				"\"EXTEND9\" TEXT," + // 21: extend9
				"\"EXTEND10\" INTEGER," + // 22: extend10
				"\"EXTEND11\" INTEGER," + // 23: extend11
				"\"EXTEND12\" INTEGER," + // 24: extend12
				"\"EXTEND13\" INTEGER," + // 25: extend13
				"\"EXTEND14\" INTEGER," + // 26: extend14
				"\"EXTEND15\" INTEGER," + // 27: extend15
				"\"EXTEND16\" INTEGER," + // 28: extend16
				"\"EXTEND17\" INTEGER," + // 29: extend17
				"\"EXTEND18\" INTEGER," + // 30: extend18
				"\"EXTEND19\" INTEGER," + // 31: extend19
				"\"EXTEND20\" INTEGER," + // 32: extend20
				"\"EXTEND21\" INTEGER," + // 33: extend21
				"\"EXTEND22\" INTEGER," + // 34: extend22
				"\"EXTEND23\" TEXT," + // 35: extend23
				"\"EXTEND24\" TEXT," + // 36: extend24
				"\"EXTEND25\" TEXT," + // 37: extend25
				"\"EXTEND26\" TEXT," + // 38: extend26
				"\"EXTEND27\" TEXT," + // 39: extend27
				"\"READ_USERS_INFOS\" TEXT);"); // 40: readUsersInfos
	}
	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// ifExists adds IF EXISTS so that dropping a missing table raises no error; dropping
		// removes every stored group row.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSGROUP_INFO\"";
		db.execSQL(sql);
	}
	/**
	 * Fills a greenDAO DatabaseStatement for insert or update; parameter n carries the Property
	 * with ordinal n-1, and the SQLiteStatement overload below binds the same values in the same
	 * way.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, NSGroupInfo entity) {
		// Statements are reused between entities, so clearing first matters: any parameter not
		// bound below stays NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		// The id is bound only when it is non-negative; for a negative id parameter 1 stays NULL,
		// and on insert SQLite then picks the next rowid for the AUTOINCREMENT key, which
		// updateKeyAfterInsert copies back into the entity.
		Long id = entity.getId();
		if (id>=0) {
			stmt.bindLong(1, id);
		}
		// Values of primitive-backed fields are bound unconditionally, which keeps the NOT NULL
		// columns filled; a field left at 0 is stored as 0.
		stmt.bindLong(2, entity.getGroupid());
		 
		// Nullable strings are bound only when present, so a null name leaves parameter 3 NULL
		// after clearBindings, while an empty string is stored as an empty string, not NULL.
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
		 
		String prop = entity.getProp();
		if (prop != null) {
			stmt.bindString(4, prop);
		}
		// creator, lastupdate, count and terminaltype fill parameters 5 to 8 in Properties order.
		stmt.bindLong(5, entity.getCreator());
		stmt.bindLong(6, entity.getLastupdate());
		stmt.bindLong(7, entity.getCount());
		stmt.bindLong(8, entity.getTerminaltype());
		 
		String extend = entity.getExtend();
		if (extend != null) {
			stmt.bindString(9, extend);
		}
		// type, blockstatus and groupPermission fill parameters 10 to 12 and are never NULL.
		stmt.bindLong(10, entity.getType());
		stmt.bindLong(11, entity.getBlockstatus());
		stmt.bindLong(12, entity.getGroupPermission());
		 
		String groupNameJanp = entity.getGroupNameJanp();
		if (groupNameJanp != null) {
			stmt.bindString(13, groupNameJanp);
		}
		 
		String extend1 = entity.getExtend1();
		if (extend1 != null) {
			stmt.bindString(14, extend1);
		}
		 
 		String extend2 = entity.getExtend2();
		if (extend2 != null) {
			stmt.bindString(15, extend2);
		}
		 
		String extend3 = entity.getExtend3();
		if (extend3 != null) {
			stmt.bindString(16, extend3);
		}
 		 
		String extend4 = entity.getExtend4();
		if (extend4 != null) {
			stmt.bindString(17, extend4);
		}
 		 
		String extend5 = entity.getExtend5();
		if (extend5 != null) {
			stmt.bindString(18, extend5);
		}
 		 
		String extend6 = entity.getExtend6();
		if (extend6 != null) {
			stmt.bindString(19, extend6);
		}
 		 
		String extend7 = entity.getExtend7();
		if (extend7 != null) {
			stmt.bindString(20, extend7);
		}
 		 
		String extend8 = entity.getExtend8();
		if (extend8 != null) {
			stmt.bindString(21, extend8);
		}
 		 
		String extend9 = entity.getExtend9();
		if (extend9 != null) {
			stmt.bindString(22, extend9);
		}
 
		// Boxed values are unboxed for bindLong only after the null check; a null extend10
		// (ordinal 22) skips the bind and leaves parameter 23 NULL.
		Long extend10 = entity.getExtend10();
		if (extend10 != null) {
			stmt.bindLong(23, extend10);
		}
 
		Long extend11 = entity.getExtend11();
		if (extend11 != null) {
			stmt.bindLong(24, extend11);
		}
 
		// Integer values are widened to long for bindLong, so extend12 = 7 is stored as INTEGER 7
		// in column EXTEND12 and read back with getInt.
		Integer extend12 = entity.getExtend12();
		if (extend12 != null) {
			stmt.bindLong(25, extend12);
		}
 
		Integer extend13 = entity.getExtend13();
		if (extend13 != null) {
			stmt.bindLong(26, extend13);
		}
 
		Integer extend14 = entity.getExtend14();
		if (extend14 != null) {
			stmt.bindLong(27, extend14);
		}
  
		Integer extend15 = entity.getExtend15();
		if (extend15 != null) {
			stmt.bindLong(28, extend15);
		}
 	 
		Integer extend16 = entity.getExtend16();
		if (extend16 != null) {
			stmt.bindLong(29, extend16);
		}
 
		Integer extend17 = entity.getExtend17();
		if (extend17 != null) {
			stmt.bindLong(30, extend17);
		}
 		 
		Long extend18 = entity.getExtend18();
		if (extend18 != null) {
			stmt.bindLong(31, extend18);
		}
 
		Long extend19 = entity.getExtend19();
		if (extend19 != null) {
			stmt.bindLong(32, extend19);
		}
 
		Long extend20 = entity.getExtend20();
		if (extend20 != null) {
			stmt.bindLong(33, extend20);
		}
 
		Long extend21 = entity.getExtend21();
		if (extend21 != null) {
			stmt.bindLong(34, extend21);
		}
 
		Long extend22 = entity.getExtend22();
		if (extend22 != null) {
			stmt.bindLong(35, extend22);
		}
 		 
		String extend23 = entity.getExtend23();
		if (extend23 != null) {
			stmt.bindString(36, extend23);
		}
 		 
		String extend24 = entity.getExtend24();
		if (extend24 != null) {
			stmt.bindString(37, extend24);
		}
 		 
		String extend25 = entity.getExtend25();
		if (extend25 != null) {
			stmt.bindString(38, extend25);
		}
 		 
		String extend26 = entity.getExtend26();
		if (extend26 != null) {
			stmt.bindString(39, extend26);
		}
 		 
		String extend27 = entity.getExtend27();
		if (extend27 != null) {
			stmt.bindString(40, extend27);
		}
 
		// The list is serialised by the converter into one string at parameter 41; a null list
		// leaves the column NULL, while an empty list is still passed to the converter and stored
		// as whatever string it returns.
		java.util.List<com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadUsersInfo> readUsersInfos = entity.getReadUsersInfos();
		if (readUsersInfos != null) {
			stmt.bindString(41, readUsersInfosConverter.convertToDatabaseValue(readUsersInfos));
		}
	}

	/**
	 * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; indexes and
	 * null handling have to change in both methods together, or rows written through the two paths
	 * will differ.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, NSGroupInfo entity) {
		stmt.clearBindings();

		// Same non-negative check as the other overload: a negative id is left unbound, so an
		// insert gets a generated rowid.
		Long id = entity.getId();
		if (id>=0) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getGroupid());
		 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
		 
		String prop = entity.getProp();
		if (prop != null) {
			stmt.bindString(4, prop);
		}
		stmt.bindLong(5, entity.getCreator());
		stmt.bindLong(6, entity.getLastupdate());
		stmt.bindLong(7, entity.getCount());
		stmt.bindLong(8, entity.getTerminaltype());
		 
		String extend = entity.getExtend();
		if (extend != null) {
			stmt.bindString(9, extend);
		}
		stmt.bindLong(10, entity.getType());
		stmt.bindLong(11, entity.getBlockstatus());
		stmt.bindLong(12, entity.getGroupPermission());
		 
		String groupNameJanp = entity.getGroupNameJanp();
		if (groupNameJanp != null) {
			stmt.bindString(13, groupNameJanp);
		}
		 
		String extend1 = entity.getExtend1();
		if (extend1 != null) {
			stmt.bindString(14, extend1);
		}
		 
 		String extend2 = entity.getExtend2();
		if (extend2 != null) {
			stmt.bindString(15, extend2);
		}
		 
		String extend3 = entity.getExtend3();
		if (extend3 != null) {
			stmt.bindString(16, extend3);
		}
 		 
		String extend4 = entity.getExtend4();
		if (extend4 != null) {
			stmt.bindString(17, extend4);
		}
 		 
		String extend5 = entity.getExtend5();
		if (extend5 != null) {
			stmt.bindString(18, extend5);
		}
 		 
		String extend6 = entity.getExtend6();
		if (extend6 != null) {
			stmt.bindString(19, extend6);
		}
 		 
		String extend7 = entity.getExtend7();
		if (extend7 != null) {
			stmt.bindString(20, extend7);
		}
 		 
		String extend8 = entity.getExtend8();
		if (extend8 != null) {
			stmt.bindString(21, extend8);
		}
 		 
		String extend9 = entity.getExtend9();
		if (extend9 != null) {
			stmt.bindString(22, extend9);
		}
 
		Long extend10 = entity.getExtend10();
		if (extend10 != null) {
			stmt.bindLong(23, extend10);
		}
 
		Long extend11 = entity.getExtend11();
		if (extend11 != null) {
			stmt.bindLong(24, extend11);
		}
 
		Integer extend12 = entity.getExtend12();
		if (extend12 != null) {
			stmt.bindLong(25, extend12);
		}
 
		Integer extend13 = entity.getExtend13();
		if (extend13 != null) {
			stmt.bindLong(26, extend13);
		}
 
		Integer extend14 = entity.getExtend14();
		if (extend14 != null) {
			stmt.bindLong(27, extend14);
		}
  
		Integer extend15 = entity.getExtend15();
		if (extend15 != null) {
			stmt.bindLong(28, extend15);
		}
 	 
		Integer extend16 = entity.getExtend16();
		if (extend16 != null) {
			stmt.bindLong(29, extend16);
		}
 
		Integer extend17 = entity.getExtend17();
		if (extend17 != null) {
			stmt.bindLong(30, extend17);
		}
 		 
		Long extend18 = entity.getExtend18();
		if (extend18 != null) {
			stmt.bindLong(31, extend18);
		}
 
		Long extend19 = entity.getExtend19();
		if (extend19 != null) {
			stmt.bindLong(32, extend19);
		}
 
		Long extend20 = entity.getExtend20();
		if (extend20 != null) {
			stmt.bindLong(33, extend20);
		}
 
		Long extend21 = entity.getExtend21();
		if (extend21 != null) {
			stmt.bindLong(34, extend21);
		}
 
		Long extend22 = entity.getExtend22();
		if (extend22 != null) {
			stmt.bindLong(35, extend22);
		}
 		 
		String extend23 = entity.getExtend23();
		if (extend23 != null) {
			stmt.bindString(36, extend23);
		}
 		 
		String extend24 = entity.getExtend24();
		if (extend24 != null) {
			stmt.bindString(37, extend24);
		}
 		 
		String extend25 = entity.getExtend25();
		if (extend25 != null) {
			stmt.bindString(38, extend25);
		}
 		 
		String extend26 = entity.getExtend26();
		if (extend26 != null) {
			stmt.bindString(39, extend26);
		}
 		 
		String extend27 = entity.getExtend27();
		if (extend27 != null) {
			stmt.bindString(40, extend27);
		}
 
		// Converted with the same converter instance as the other overload, so both paths store
		// identical text for the same list.
		java.util.List<com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadUsersInfo> readUsersInfos = entity.getReadUsersInfos();
		if (readUsersInfos != null) {
			stmt.bindString(41, readUsersInfosConverter.convertToDatabaseValue(readUsersInfos));
		}
	}
 

	/**
	 * The key is the _id value at the first of the entity's columns; offset shifts every read when
	 * the entity's columns do not begin at cursor column 0.
	 */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}	
	/**
	 * Builds a new entity from cursor columns offset to offset+40 in Properties order; with offset
	 * 0, extend12 (ordinal 24) comes from column 24 through getInt. Nullable columns are tested
	 * with isNull first so that SQL NULL becomes Java null, while NOT NULL columns are read
	 * directly.
	 */
	@Override
    public NSGroupInfo readEntity(Cursor cursor, int offset) {
		// Arguments follow the parameter order of the NSGroupInfo constructor; the converter is
		// called only when READ_USERS_INFOS is not NULL, so it never receives a null string from
		// here.
		NSGroupInfo entity = new NSGroupInfo( //
			cursor.getLong(offset + 0), // id
			cursor.getLong(offset + 1), // groupid
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prop
			cursor.getLong(offset + 4), // creator
			cursor.getLong(offset + 5), // lastupdate
			cursor.getInt(offset + 6), // count
			cursor.getInt(offset + 7), // terminaltype
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extend
			cursor.getInt(offset + 9), // type
			cursor.getInt(offset + 10), // blockstatus
			cursor.getInt(offset + 11), // groupPermission
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // groupNameJanp
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extend1
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extend2
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extend3
			cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extend4
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extend5
			cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extend6
			cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extend7
			cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extend8
			cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extend9
			cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extend10
			cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extend11
			cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // extend12
			cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // extend13
			cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // extend14
			cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // extend15
			cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // extend16
			cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // extend17
			cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // extend18
			cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // extend19
			cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // extend20
			cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // extend21
			cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // extend22
			cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // extend23
			cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // extend24
			cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // extend25
			cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // extend26
			cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // extend27
			cursor.isNull(offset + 40) ? null : readUsersInfosConverter.convertToEntityProperty(cursor.getString(offset + 40)) // readUsersInfos
		);
		return entity;
	}
	/**
	 * Refreshes an existing entity in place from the same column layout; every field is
	 * overwritten, including the id from column offset+0, so no value from the previous state
	 * survives.
	 */
	@Override
    public void readEntity(Cursor cursor, NSGroupInfo entity, int offset) {
		entity.setId(cursor.getLong(offset + 0));
		entity.setGroupid(cursor.getLong(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setProp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setCreator(cursor.getLong(offset + 4));
		entity.setLastupdate(cursor.getLong(offset + 5));
		entity.setCount(cursor.getInt(offset + 6));
		entity.setTerminaltype(cursor.getInt(offset + 7));
		entity.setExtend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setType(cursor.getInt(offset + 9));
		entity.setBlockstatus(cursor.getInt(offset + 10));
		entity.setGroupPermission(cursor.getInt(offset + 11));
		// Each setter must keep the same offset as the matching constructor argument in the other
		// readEntity, otherwise a refresh would put values into different fields than a fresh
		// load.
		entity.setGroupNameJanp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)); 
	    entity.setExtend1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
	 	entity.setExtend2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
	 	entity.setExtend3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
	 	entity.setExtend4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
	 	entity.setExtend5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
	 	entity.setExtend6(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
	 	entity.setExtend7(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
	 	entity.setExtend8(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
	 	entity.setExtend9(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
	 	entity.setExtend10(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
	 	entity.setExtend11(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
	 	entity.setExtend12(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));        
	 	entity.setExtend13(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));     
	 	entity.setExtend14(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));  
		entity.setExtend15(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
		entity.setExtend16(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
		entity.setExtend17(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
	 	entity.setExtend18(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
	 	entity.setExtend19(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
	 	entity.setExtend20(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
	 	entity.setExtend21(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
	 	entity.setExtend22(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));	 	
	 	entity.setExtend23(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
	 	entity.setExtend24(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
	 	entity.setExtend25(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
	 	entity.setExtend26(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
	 	entity.setExtend27(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
		// A NULL column sets the list to null, matching what bindValues stores for a null list, so
		// a null list round-trips as null.
		entity.setReadUsersInfos(cursor.isNull(offset + 40) ? null : readUsersInfosConverter.convertToEntityProperty(cursor.getString(offset + 40))); // readUsersInfos
	}
	
	/**
	 * Called after an insert with the rowid SQLite assigned; writing it into the entity gives it
	 * the key that later updates and deletes use, and the returned value is the key AbstractDao
	 * keeps for the entity.
	 */
	@Override
	protected final Long updateKeyAfterInsert(NSGroupInfo entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * Returns the entity's id, or null when the entity itself is null.
	 */
	@Override
	public Long getKey(NSGroupInfo entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		} 
	}
	/**
	 * Instead of reporting whether the entity carries a key, this throws
	 * UnsupportedOperationException, so any AbstractDao operation that asks this question ends in
	 * that exception and callers choose insert or update themselves.
	 */
	@Override
    public boolean hasKey(NSGroupInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    /**
     * Returning true tells AbstractDao that entities of this type may be updated and refreshed
     * from the database, which is what lets the update paths and the in-place readEntity run.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
