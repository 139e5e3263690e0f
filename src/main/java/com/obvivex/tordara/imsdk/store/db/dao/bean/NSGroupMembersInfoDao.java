/*
 * Maps NSGroupMembersInfo objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by the long memberid stored in the "_id" column. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes in both bindValues methods and the cursor
 * offsets in readKey and readEntity all follow one sequence of 36 columns. Ordinal n is column n
 * in the table, bind index n+1 in a statement and cursor index offset+n when reading. On a write
 * the base class hands a statement to bindValues; on a read it passes a cursor and a starting
 * offset to readKey and readEntity; after an insert it calls updateKeyAfterInsert so the new row
 * id is stored back in the entity. Primitive fields are always written and read directly, while
 * boxed and String fields become SQL NULL and come back as Java null.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvivex.tordara.db.bean.NSDaoSession;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSMessageSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NSGROUP_MEMBERS_INFO".
 */
public class NSGroupMembersInfoDao extends AbstractDao<NSGroupMembersInfo, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable spell out literally. Those
     * strings do not read this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "NSGROUP_MEMBERS_INFO";

    /**
     * Properties of entity NSGroupMembersInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal is the 0-based column position that readEntity reads at offset
         * + ordinal. Memberid is the only one flagged as key, and it maps to "_id", declared
         * INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Memberid = new Property(0, long.class, "memberid", true, "_id");
        /**
         * Own_groupid, like Memberid and Block_status, has a primitive type and a NOT NULL column.
         * These three are never skipped on write and never null-checked on read.
         */
        public final static Property Own_groupid = new Property(1, long.class, "own_groupid", false,
                "OWN_GROUPID");
        public final static Property Username = new Property(2, String.class, "username", false,
                "USERNAME");
        public final static Property ShortName = new Property(3, String.class, "shortName", false,
                "SHORT_NAME");
        public final static Property Telephone = new Property(4, String.class, "telephone", false,
                "TELEPHONE");
        public final static Property Email = new Property(5, String.class, "email", false,
                "EMAIL");
        public final static Property DepartmentFullName = new Property(6, String.class, "departmentFullName", false,
                "DEPARTMENT_FULL_NAME");
        public final static Property FullName = new Property(7, String.class, "fullName", false,
                "FULL_NAME");
        public final static Property Block_status = new Property(8, int.class, "block_status", false,
                "BLOCK_STATUS");

        /**
         * Extend1 to Extend27 are grouped by type: ordinals 9-17 and 31-35 are String, 18-19 and
         * 26-30 are Long, and 20-25 are Integer. Changing one of these types has to be mirrored in
         * createTable, in both bindValues methods and in both readEntity methods.
         */
        public final static Property Extend1 = new Property(9, String.class, "extend1", false,
                "EXTEND1");
        public final static Property Extend2 = new Property(10, String.class, "extend2", false,
                "EXTEND2");
        public final static Property Extend3 = new Property(11, String.class, "extend3", false,
                "EXTEND3");
        public final static Property Extend4 = new Property(12, String.class, "extend4", false,
                "EXTEND4");
        public final static Property Extend5 = new Property(13, String.class, "extend5", false,
                "EXTEND5");
        public final static Property Extend6 = new Property(14, String.class, "extend6", false,
                "EXTEND6");
        public final static Property Extend7 = new Property(15, String.class, "extend7", false,
                "EXTEND7");
        public final static Property Extend8 = new Property(16, String.class, "extend8", false,
                "EXTEND8");
        public final static Property Extend9 = new Property(17, String.class, "extend9", false,
                "EXTEND9");
        /**
         * Boxed Long, so an absent value stays null and is stored as SQL NULL rather than 0. The
         * same holds for every Long and Integer extension below.
         */
        public final static Property Extend10 = new Property(18, Long.class, "extend10", false,
                "EXTEND10");
        public final static Property Extend11 = new Property(19, Long.class, "extend11", false,
                "EXTEND11");
        public final static Property Extend12 = new Property(20, Integer.class, "extend12", false,
                "EXTEND12");
        public final static Property Extend13 = new Property(21, Integer.class, "extend13", false,
                "EXTEND13");
        public final static Property Extend14 = new Property(22, Integer.class, "extend14", false,
                "EXTEND14");
        public final static Property Extend15 = new Property(23, Integer.class, "extend15", false,
                "EXTEND15");
        public final static Property Extend16 = new Property(24, Integer.class, "extend16", false,
                "EXTEND16");
        public final static Property Extend17 = new Property(25, Integer.class, "extend17", false,
                "EXTEND17");
        public final static Property Extend18 = new Property(26, Long.class, "extend18", false,
                "EXTEND18");
        public final static Property Extend19 = new Property(27, Long.class, "extend19", false,
                "EXTEND19");
        public final static Property Extend20 = new Property(28, Long.class, "extend20", false,
                "EXTEND20");
        public final static Property Extend21 = new Property(29, Long.class, "extend21", false,
                "EXTEND21");
        public final static Property Extend22 = new Property(30, Long.class, "extend22", false,
                "EXTEND22");
        public final static Property Extend23 = new Property(31, String.class, "extend23", false,
                "EXTEND23");
        public final static Property Extend24 = new Property(32, String.class, "extend24", false,
                "EXTEND24");
        public final static Property Extend25 = new Property(33, String.class, "extend25", false,
                "EXTEND25");
        public final static Property Extend26 = new Property(34, String.class, "extend26", false,
                "EXTEND26");
        public final static Property Extend27 = new Property(35, String.class, "extend27", false,
                "EXTEND27");
    }

    /**
     * Builds the DAO from its DaoConfig alone, with no owning session passed to the base class.
     */
    public NSGroupMembersInfoDao(DaoConfig config) {
        super(config);
    }

    public NSGroupMembersInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession
    ) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, SQLite raises an error for an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Rows are read back by position, so this column order is the row layout. A new column
        // belongs at the end, with the next ordinal (36), bind index (37) and cursor offset. Only
        // _id, OWN_GROUPID and BLOCK_STATUS reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NSGROUP_MEMBERS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: memberid
                "\"OWN_GROUPID\" INTEGER NOT NULL ," + // 1: Own_groupid
                "\"USERNAME\" TEXT," + // 2: Username
                "\"SHORT_NAME\" TEXT," + // 3: ShortName
                "\"TELEPHONE\" TEXT," + // 4: Telephone
                "\"EMAIL\" TEXT," + // 5: Email
                "\"DEPARTMENT_FULL_NAME\" TEXT," + // 6: DepartmentFullName
        		"\"FULL_NAME\" TEXT," + // 7: FullName
                "\"BLOCK_STATUS\" INTEGER NOT NULL ," + // 8: Block_status
                "\"EXTEND1\" TEXT," + // 9: extend1
                "\"EXTEND2\" TEXT," + // 10: extend2
                "\"EXTEND3\" TEXT," + // 11: extend3
                "\"EXTEND4\" TEXT," + // 12: extend4
                "\"EXTEND5\" TEXT," + // 13: extend5
                "\"EXTEND6\" TEXT," + // 14: extend6
                "\"EXTEND7\" TEXT," + // 15: extend7
                "\"EXTEND8\" TEXT," + // 16: extend8
                "\"EXTEND9\" TEXT," + // 17: extend9
                "\"EXTEND10\" INTEGER," + // 18: extend10
                "\"EXTEND11\" INTEGER," + // 19: extend11
                "\"EXTEND12\" INTEGER," + // 20: extend12
                "\"EXTEND13\" INTEGER," + // 21: extend13
                "\"EXTEND14\" INTEGER," + // 22: extend14
                "\"EXTEND15\" INTEGER," + // 23: extend15
                "\"EXTEND16\" INTEGER," + // 24: extend16
                "\"EXTEND17\" INTEGER," + // 25: extend17
                "\"EXTEND18\" INTEGER," + // 26: extend18
                "\"EXTEND19\" INTEGER," + // 27: extend19
                "\"EXTEND20\" INTEGER," + // 28: extend20
                "\"EXTEND21\" INTEGER," + // 29: extend21
                "\"EXTEND22\" INTEGER," + // 30: extend22
                "\"EXTEND23\" TEXT," + // 31: extend23
                "\"EXTEND24\" TEXT," + // 32: extend24
                "\"EXTEND25\" TEXT," + // 33: extend25
                "\"EXTEND26\" TEXT," + // 34: extend26
                "\"EXTEND27\" TEXT);"); // 35: extend27
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is silent. With false, SQLite
        // reports an error in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSGROUP_MEMBERS_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement from the entity, with parameters in Properties order
     * shifted by one because SQL parameters start at 1. For example, ordinal 0 (memberid) binds to
     * index 1 and ordinal 35 (extend27) binds to index 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSGroupMembersInfo entity) {
        // A statement can be reused for several entities, and clearing resets every parameter to
        // NULL. Without this, a field skipped below because it is null would keep the previous
        // entity's value instead of being written as NULL.
        stmt.clearBindings();

        // memberid and own_groupid are primitive longs, so they are always bound and never left
        // NULL.
        stmt.bindLong(1, entity.getMemberid());
        stmt.bindLong(2, entity.getOwn_groupid());

        // Each nullable String is bound only when present. A null leaves its cleared parameter as
        // NULL, which the TEXT column accepts.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
        
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
        
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        
        String departmentFullName = entity.getDepartmentFullName();
        if (departmentFullName != null) {
            stmt.bindString(7, departmentFullName);
        }
        
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
        
        // block_status is a primitive int, widened to long by bindLong. It is always bound, which
        // satisfies the NOT NULL column.
        stmt.bindLong(9, entity.getBlock_status());

        // The extensions take indexes 10 to 36, each one above its Properties ordinal; for
        // example, extend1 has ordinal 9 and binds to index 10.
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(10, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(11, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(12, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(13, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(14, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(15, extend6);
        }
        
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(16, extend7);
        }
        
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(17, extend8);
        }
        
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(18, extend9);
        }
        
        // The boxed Long is unboxed only inside the null check, so a null extension cannot raise a
        // NullPointerException here.
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(19, extend10);
        }
        
        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(20, extend11);
        }
        
        // Integer extensions go through bindLong, widened from int. They are stored in INTEGER
        // columns and readEntity narrows them back with getInt.
        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(21, extend12);
        }
        
        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(22, extend13);
        }
        
        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(23, extend14);
        }
        
        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(24, extend15);
        }
        
        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(25, extend16);
        }
        
        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(26, extend17);
        }
        
        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(27, extend18);
        }
        
        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(28, extend19);
        }
        
        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(29, extend20);
        }
        
        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(30, extend21);
        }
        
        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(31, extend22);
        }
        
        // The last five String extensions fill indexes 32 to 36, matching ordinals 31 to 35.
        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(32, extend23);
        }
        
        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(33, extend24);
        }
        
        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(34, extend25);
        }
        
        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(35, extend26);
        }
        
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(36, extend27);
        }
}

    /**
     * Same bindings as the DatabaseStatement version above, for a raw Android SQLiteStatement. The
     * two must stay identical index for index, or rows written through one path would land in
     * different columns than rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSGroupMembersInfo entity) {
        // Cleared for the same reason as in the method above, so that skipped nulls end up as
        // NULL.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getMemberid());
        stmt.bindLong(2, entity.getOwn_groupid());
        
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(4, shortName);
        }
        
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
        
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        
        String departmentFullName = entity.getDepartmentFullName();
        if (departmentFullName != null) {
            stmt.bindString(7, departmentFullName);
        }
        
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
        
        // Primitive int widened to long and always bound, as the NOT NULL column requires.
        stmt.bindLong(9, entity.getBlock_status());

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(10, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(11, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(12, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(13, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(14, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(15, extend6);
        }
 
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(16, extend7);
        }
 
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(17, extend8);
        }
 
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(18, extend9);
        }
 
        // Long extensions keep the same indexes as in the DatabaseStatement version: extend10 at
        // 19 and extend11 at 20.
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(19, extend10);
        }
 
        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(20, extend11);
        }
 
        // Integer values are unboxed inside the check and widened by bindLong, the same as in the
        // other bindValues method.
        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(21, extend12);
        }
 
        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(22, extend13);
        }
 
        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(23, extend14);
        }
 
        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(24, extend15);
        }
 
        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(25, extend16);
        }
 
        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(26, extend17);
        }
 
        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(27, extend18);
        }
 
        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(28, extend19);
        }
 
        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(29, extend20);
        }
 
        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(30, extend21);
        }
 
        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(31, extend22);
        }
 
        // The String extensions 23 to 27 again use indexes 32 to 36.
        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(32, extend23);
        }
 
        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(33, extend24);
        }
 
        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(34, extend25);
        }
 
        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(35, extend26);
        }
        
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(36, extend27);
        }
}

    /**
     * Reads the primary key from the first of this entity's columns. offset is where those columns
     * begin in the cursor row, which is 0 when the query selects only this table's columns in
     * table order.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is NOT NULL. The primitive long is boxed to Long
        // on return.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NSGroupMembersInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance by passing all 36 values by position to the NSGroupMembersInfo
        // constructor, so the argument order must match both that constructor and the column
        // order. Cursor index offset + n holds ordinal n; with offset 0, extend10 (ordinal 18)
        // comes from index 18. Each nullable column is tested with isNull first, because
        // Cursor.getLong and getInt return a primitive and cannot report NULL as null.
        NSGroupMembersInfo entity = new NSGroupMembersInfo( //
            cursor.getLong(offset + 0), // memberid
            cursor.getLong(offset + 1), // own_groupid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), 
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), 
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), 
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getInt(offset + 8), // block_status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29),
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30),
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35)
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NSGroupMembersInfo entity, int offset) {
        // Refills an existing instance setter by setter from the same column positions as the
        // constructor path above. The two readEntity methods must agree on every offset and type.
        entity.setMemberid(cursor.getLong(offset + 0));
        entity.setOwn_groupid(cursor.getLong(offset + 1));
        // For a nullable column the isNull test comes first, so an empty column becomes null
        // instead of whatever getString, getLong or getInt would return for it.
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTelephone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepartmentFullName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBlock_status(cursor.getInt(offset + 8));
        entity.setExtend1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtend2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtend3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtend4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtend5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtend6(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtend7(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtend8(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtend9(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Long and Integer extensions are read with getLong and getInt and then boxed. Without the
        // isNull test, a NULL column would come back as a number instead of null.
        entity.setExtend10(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setExtend11(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setExtend12(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setExtend13(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExtend14(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setExtend15(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setExtend16(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setExtend17(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setExtend18(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtend19(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtend20(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setExtend21(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setExtend22(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        // The last five columns, offsets 31 to 35, are read back as Strings to match the TEXT
        // columns EXTEND23 to EXTEND27.
        entity.setExtend23(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtend24(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setExtend25(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExtend26(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExtend27(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    /**
     * The base class calls this after an insert, passing the row id SQLite reports. Storing it in
     * memberid keeps the object in step with its row, and the boxed value is returned as the
     * entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NSGroupMembersInfo entity, long rowId) {
    	entity.setMemberid(rowId);
		return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NSGroupMembersInfo entity) {
        // A null entity yields a null key instead of an exception. Otherwise the primitive
        // memberid is boxed, so an entity whose id was never set reports 0, not null.
        if(entity != null) {
            return entity.getMemberid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NSGroupMembersInfo entity) {
    	// Every call throws UnsupportedOperationException, whatever entity is passed.
    	throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every instance, reporting to the greenDAO base class that entities of
        // this type can be updated.
        return true;
    }

}
