/*
 * Maps NSTopContactsInfo objects to rows of the NSTOP_CONTACTS_INFO SQLite table for greenDAO,
 * keyed by the long memberid stored in the _id column. The Properties ordinals, the column order
 * in createTable, the 1-based parameter indexes in both bindValues overloads and the cursor
 * positions read by both readEntity methods all describe the same 32 columns in the same order. A
 * column can therefore only be added or moved by changing all of them together. Writes go from
 * entity through bindValues into a statement. Reads go from cursor through readKey or readEntity
 * back into an entity, and updateKeyAfterInsert copies the new row id into the entity after an
 * insert.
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
 * <pre>
 *     desc  NSTOP_CONTACTS_INFO 实体类对应的Dao类
 * </pre>
 */
public class NSTopContactsInfoDao extends AbstractDao<NSTopContactsInfo, Long> {

    /**
     * Table name greenDAO uses for this entity; createTable and dropTable spell the same name out
     * as literals, so a rename has to change all three strings.
     */
    public static final String TABLENAME = "NSTOP_CONTACTS_INFO";

    /**
     * Properties of the NSTopContactsInfo entity.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true) and is stored in the _id
         * column. Its primitive long type means the entity field can never be null. Each ordinal
         * equals the column's position, so cursor reads use offset plus ordinal and statement
         * binds use ordinal plus one.
         */
        public final static Property Memberid = new Property(0, long.class, "memberid", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property ShortName = new Property(2, String.class, "shortName", false, "SHORT_NAME");
        public final static Property FullName = new Property(3, String.class, "fullName", false, "FULL_NAME");
        public final static Property Telephone = new Property(4, String.class, "telephone", false, "TELEPHONE");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property DepartmentFullName = new Property(6, String.class, "departmentFullName", false, "DEPARTMENT_FULL_NAME");
        /**
         * Time is a boxed Long, unlike Memberid, so it can be absent: bindValues leaves its
         * parameter NULL, and readEntity turns a NULL column back into null.
         */
        public final static Property Time = new Property(7, Long.class, "time", false, "TIME");
        public final static Property Extend1 = new Property(8, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(9, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(10, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(11, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(12, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(13, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(14, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(15, String.class, "extend8", false, "EXTEND8");
        public final static Property Extend9 = new Property(16, String.class, "extend9", false, "EXTEND9");
        /**
         * The property names jump from Extend9 to Extend13, while the ordinals run on from 16 to
         * 17. Binding and reading go by ordinal position, so the gap in names has no effect on
         * column order. Extend13 to Extend17 are Integer, read with getInt and bound through
         * bindLong.
         */
        public final static Property Extend13 = new Property(17, Integer.class, "extend13", false, "EXTEND13");
        public final static Property Extend14 = new Property(18, Integer.class, "extend14", false, "EXTEND14");
        public final static Property Extend15 = new Property(19, Integer.class, "extend15", false, "EXTEND15");
        public final static Property Extend16 = new Property(20, Integer.class, "extend16", false, "EXTEND16");
        public final static Property Extend17 = new Property(21, Integer.class, "extend17", false, "EXTEND17");
        /**
         * Extend18 to Extend22 are Long and share the INTEGER column type with the Integer group;
         * only the Java type, and so getLong instead of getInt on read, tells the two groups
         * apart.
         */
        public final static Property Extend18 = new Property(22, Long.class, "extend18", false, "EXTEND18");
        public final static Property Extend19 = new Property(23, Long.class, "extend19", false, "EXTEND19");
        public final static Property Extend20 = new Property(24, Long.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(25, Long.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(26, Long.class, "extend22", false, "EXTEND22");
        /**
         * Extend23 to Extend27 close the table as TEXT columns with ordinals 27 to 31, bound at
         * parameters 28 to 32.
         */
        public final static Property Extend23 = new Property(27, String.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(28, String.class, "extend24", false, "EXTEND24");
        public final static Property Extend25 = new Property(29, String.class, "extend25", false, "EXTEND25");
        public final static Property Extend26 = new Property(30, String.class, "extend26", false, "EXTEND26");
        public final static Property Extend27 = new Property(31, String.class, "extend27", false, "EXTEND27");
    }



    /**
     * Builds the DAO from the configuration alone, with no session attached.
     */
    public NSTopContactsInfoDao(DaoConfig config) {
        super(config);
    }

    public NSTopContactsInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        // Registers the DAO with daoSession through the base constructor, which also receives the
        // shared config.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " is needed so the concatenated SQL reads CREATE
        // TABLE IF NOT EXISTS "NSTOP_CONTACTS_INFO". The empty alternative yields plain CREATE
        // TABLE, which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Property ordinals 0 to 31, since reads and binds
        // address columns by position. Java Integer and Long fields both become INTEGER, and
        // String fields become TEXT. With AUTOINCREMENT, a row inserted without an explicit id
        // gets an id larger than any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"NSTOP_CONTACTS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: memberid
                "\"USERNAME\" TEXT," + // 1: username
                "\"SHORT_NAME\" TEXT," + // 2: shortName
                "\"FULL_NAME\" TEXT," + // 3: fullName
                "\"TELEPHONE\" TEXT," + // 4: telephone
                "\"EMAIL\" TEXT," + // 5: email
                "\"DEPARTMENT_FULL_NAME\" TEXT," + // 6: departmentFullName
                "\"TIME\" INTEGER," + // 7: time
                "\"EXTEND1\" TEXT," + // 8: extend1
                "\"EXTEND2\" TEXT," + // 9: extend2
                "\"EXTEND3\" TEXT," + // 10: extend3
                "\"EXTEND4\" TEXT," + // 11: extend4
                "\"EXTEND5\" TEXT," + // 12: extend5
                "\"EXTEND6\" TEXT," + // 13: extend6
                "\"EXTEND7\" TEXT," + // 14: extend7
                "\"EXTEND8\" TEXT," + // 15: extend8
                "\"EXTEND9\" TEXT," + // 16: extend9
                "\"EXTEND13\" INTEGER," + // 17: extend13
                "\"EXTEND14\" INTEGER," + // 18: extend14
                "\"EXTEND15\" INTEGER," + // 19: extend15
                "\"EXTEND16\" INTEGER," + // 20: extend16
                "\"EXTEND17\" INTEGER," + // 21: extend17
                "\"EXTEND18\" INTEGER," + // 22: extend18
                "\"EXTEND19\" INTEGER," + // 23: extend19
                "\"EXTEND20\" INTEGER," + // 24: extend20
                "\"EXTEND21\" INTEGER," + // 25: extend21
                "\"EXTEND22\" INTEGER," + // 26: extend22
                "\"EXTEND23\" TEXT," + // 27: extend23
                "\"EXTEND24\" TEXT," + // 28: extend24
                "\"EXTEND25\" TEXT," + // 29: extend25
                "\"EXTEND26\" TEXT," + // 30: extend26
                "\"EXTEND27\" TEXT);"); // 31: EXTEND27
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement has no guard, so dropping a table that does not exist
        // makes execSQL fail; with true, that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSTOP_CONTACTS_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction.
     * The SQLiteStatement overload below does the same for raw Android statements, and the two
     * must keep identical indexes. Parameter n holds the column with ordinal n-1; for example,
     * extend13 (ordinal 17) goes to parameter 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSTopContactsInfo entity) {
        // Clearing first is what turns null fields into SQL NULL. Null values below are skipped
        // rather than bound, so without this step a reused statement would keep the previous
        // entity's value in that slot.
        stmt.clearBindings();
        // The key is bound on every call because getMemberid returns a primitive. SQLite then
        // stores this exact value as the row id rather than generating one, and that includes 0.
        stmt.bindLong(1, entity.getMemberid());

        // Each nullable field follows the same pattern: read the getter once into a local, then
        // bind only when the value is present.
        java.lang.String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        java.lang.String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }

        java.lang.String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(4, fullName);
        }

        java.lang.String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }

        java.lang.String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        java.lang.String departmentFullName = entity.getDepartmentFullName();
        if (departmentFullName != null) {
            stmt.bindString(7, departmentFullName);
        }
 
        // The null check also guards the unboxing of the Long into bindLong's long parameter,
        // which would otherwise throw NullPointerException.
        java.lang.Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time);
        }
 
        java.lang.String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(9, extend1);
        }
 
        java.lang.String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(10, extend2);
        }
 
        java.lang.String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(11, extend3);
        }
 
        java.lang.String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(12, extend4);
        }
 
        java.lang.String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(13, extend5);
        }
 
        java.lang.String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(14, extend6);
        }
 
        java.lang.String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(15, extend7);
        }
 
        java.lang.String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(16, extend8);
        }
 
        java.lang.String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(17, extend9);
        }
 
        // The Integer is unboxed and widened to long for bindLong. SQLite stores it as INTEGER
        // either way, and readEntity narrows it back with getInt.
        java.lang.Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(18, extend13);
        }
 
        java.lang.Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(19, extend14);
        }
 
        java.lang.Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(20, extend15);
        }
 
        java.lang.Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(21, extend16);
        }
 
        java.lang.Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(22, extend17);
        }
 
        java.lang.Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(23, extend18);
        }
 
        java.lang.Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(24, extend19);
        }
 
        java.lang.Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(25, extend20);
        }
 
        java.lang.Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(26, extend21);
        }
 
        java.lang.Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(27, extend22);
        }
 
        java.lang.String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(28, extend23);
        }
 
        java.lang.String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(29, extend24);
        }
 
        java.lang.String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(30, extend25);
        }
 
        java.lang.String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(31, extend26);
        }
 
        // Parameter 32 is the highest index used, one above the last ordinal, 31.
        java.lang.String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(32, extend27);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement. Any change to
     * indexes or null handling there has to be repeated here, or rows written through the two
     * paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSTopContactsInfo entity) {
        // As in the other overload, clearing resets every parameter to NULL, so skipped null
        // fields do not inherit values from an earlier bind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMemberid());

        java.lang.String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        java.lang.String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }

        java.lang.String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(4, fullName);
        }

        java.lang.String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }

        java.lang.String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        java.lang.String departmentFullName = entity.getDepartmentFullName();
        if (departmentFullName != null) {
            stmt.bindString(7, departmentFullName);
        }
 
        java.lang.Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time);
        }
 
        java.lang.String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(9, extend1);
        }
 
        java.lang.String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(10, extend2);
        }
 
        java.lang.String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(11, extend3);
        }
 
        java.lang.String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(12, extend4);
        }
 
        java.lang.String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(13, extend5);
        }
 
        java.lang.String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(14, extend6);
        }
 
        java.lang.String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(15, extend7);
        }
 
        java.lang.String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(16, extend8);
        }
 
        java.lang.String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(17, extend9);
        }
 
        // As with the Long fields, the null check comes before unboxing and widening the Integer
        // for bindLong.
        java.lang.Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(18, extend13);
        }
 
        java.lang.Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(19, extend14);
        }
 
        java.lang.Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(20, extend15);
        }
 
        java.lang.Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(21, extend16);
        }
 
        java.lang.Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(22, extend17);
        }
 
        java.lang.Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(23, extend18);
        }
 
        java.lang.Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(24, extend19);
        }
 
        java.lang.Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(25, extend20);
        }
 
        java.lang.Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(26, extend21);
        }
 
        java.lang.Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(27, extend22);
        }
 
        java.lang.String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(28, extend23);
        }
 
        java.lang.String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(29, extend24);
        }
 
        java.lang.String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(30, extend25);
        }
 
        java.lang.String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(31, extend26);
        }
 
        java.lang.String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(32, extend27);
        }
    }

    /**
     * Reads the key from the first column of this entity's slice of the cursor. Because of offset,
     * the same code can read an entity whose columns start partway into a wider, joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NSTopContactsInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, whose argument order must follow
        // ordinals 0 to 31. Memberid is read without an isNull test because its target is a
        // primitive long. Each nullable column is tested first, so NULL becomes null rather than
        // whatever getString, getInt or getLong would return. For example, with offset 5, extend13
        // comes from cursor column 22 (5 + 17).
        NSTopContactsInfo entity = new NSTopContactsInfo(
                cursor.getLong(offset + 0), // memberid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // telephone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // departmentFullName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extend1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extend2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extend3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extend4
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extend5
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extend6
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extend7
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extend8
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extend9
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // extend13
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // extend14
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // extend15
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // extend16
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // extend17
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // extend18
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // extend19
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // extend20
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // extend21
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // extend22
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extend23
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // extend24
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // extend25
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // extend26
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // extend27
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, in the same column order as
     * the constructor-based readEntity. An entity already held elsewhere thus takes on the stored
     * values without a new object being created.
     */
    @Override
    public void readEntity(Cursor cursor, NSTopContactsInfo entity, int offset) {
        // The key is set too, so after this call the entity's memberid matches the row just read,
        // even if the entity held a different id before.
        entity.setMemberid(cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTelephone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepartmentFullName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Nullable fields are set to null when the row holds NULL, so a refresh also erases values
        // the entity held only in memory.
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setExtend1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtend2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtend3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtend4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtend5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtend6(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtend7(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtend8(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtend9(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Columns 17 to 21 are read with getInt to match the Integer setters; from column 22 on,
        // the Long setters are fed with getLong.
        entity.setExtend13(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setExtend14(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setExtend15(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setExtend16(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setExtend17(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExtend18(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setExtend19(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExtend20(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setExtend21(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExtend22(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setExtend23(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtend24(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setExtend25(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setExtend26(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // This is the last column, ordinal 31. The method reads exactly 32 columns starting at
        // offset and ignores any further columns in the row.
        entity.setExtend27(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /**
     * Runs after an insert with the SQLite row id and writes it into memberid, keeping the
     * entity's key equal to the stored _id. Because _id is an INTEGER PRIMARY KEY, the row id and
     * the key column hold the same value. For example, an insert that lands as row 42 leaves
     * memberid at 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NSTopContactsInfo entity, long rowId) {
        entity.setMemberid(rowId);
        return rowId;
    }
    
    /**
     * Returns the boxed memberid, or null only when the entity itself is null; a non-null entity
     * always yields a key, including 0.
     */
    @Override
    public Long getKey(NSTopContactsInfo entity) {
        if(entity != null) {
            return entity.getMemberid();
        } else {
            return null;
        }
    }

    /**
     * Every call here ends in UnsupportedOperationException. With a primitive long key there is no
     * unset state to test, so code that needs the key reads it through getKey.
     */
    @Override    
    public boolean hasKey(NSTopContactsInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the base class that entities of this type may be changed in place, as
     * readEntity(cursor, entity, offset) and updateKeyAfterInsert both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
