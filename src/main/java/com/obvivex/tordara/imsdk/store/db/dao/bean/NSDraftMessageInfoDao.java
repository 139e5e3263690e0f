/*
 * Maps NSDraftMessageInfo objects to rows of the NSDRAFT_MESSAGE_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the long sessionId stored in the "_id" column. Properties gives
 * each field an ordinal from 0 to 29, and createTable declares the columns in that same order.
 * bindValues writes fields into statement slots numbered ordinal + 1, and both readEntity methods
 * read cursor columns at offset + ordinal. Because these four places share one column order, a new
 * or moved column must change all of them together, or values land in the wrong fields. After an
 * insert, updateKeyAfterInsert copies the row id SQLite assigned back into the entity.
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
 * DAO for table "NSDRAFT_MESSAGE_INFO".
 */
public class NSDraftMessageInfoDao extends AbstractDao<NSDraftMessageInfo, Long> {

    /**
     * Must stay equal to the quoted table name written literally in createTable and dropTable,
     * since neither builds its SQL from this constant.
     */
    public static final String TABLENAME = "NSDRAFT_MESSAGE_INFO";

    /**
     * Properties of entity NSDraftMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name;
         * SessionId is the only one flagged as the key, and it maps to "_id" rather than an
         * upper-case name.
         */
        public final static Property SessionId = new Property(0, long.class, "sessionId", true, "_id");
        /**
         * String-typed properties become nullable TEXT columns, while long and int properties
         * become INTEGER NOT NULL, as createTable shows.
         */
        public final static Property SessionName = new Property(1, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property DateTime = new Property(2, long.class, "dateTime", false, "DATE_TIME");
        public final static Property MessageContent = new Property(3, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property Sender = new Property(4, long.class, "sender", false, "SENDER");
        public final static Property Sendername = new Property(5, String.class, "sendername", false, "SENDERNAME");
        /**
         * Extend1 through Extend9 are the Strings at ordinals 6 to 14, so they may hold NULL in
         * the table.
         */
        public final static Property Extend1 = new Property(6, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(7, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(8, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(9, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(10, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(11, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(12, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(13, String.class, "extend8", false, "EXTEND8");
        public final static Property Extend9 = new Property(14, String.class, "extend9", false, "EXTEND9");
        /**
         * Extend10 through Extend19 are longs at ordinals 15 to 24; being primitives, they always
         * carry a value and never write NULL.
         */
        public final static Property Extend10 = new Property(15, long.class, "extend10", false, "EXTEND10");
        public final static Property Extend11 = new Property(16, long.class, "extend11", false, "EXTEND11");
        public final static Property Extend12 = new Property(17, long.class, "extend12", false, "EXTEND12");
        public final static Property Extend13 = new Property(18, long.class, "extend13", false, "EXTEND13");
        public final static Property Extend14 = new Property(19, long.class, "extend14", false, "EXTEND14");
        public final static Property Extend15 = new Property(20, long.class, "extend15", false, "EXTEND15");
        public final static Property Extend16 = new Property(21, long.class, "extend16", false, "EXTEND16");
        public final static Property Extend17 = new Property(22, long.class, "extend17", false, "EXTEND17");
        public final static Property Extend18 = new Property(23, long.class, "extend18", false, "EXTEND18");
        public final static Property Extend19 = new Property(24, long.class, "extend19", false, "EXTEND19");
        /**
         * Extend20 through Extend24 are ints at ordinals 25 to 29; SQLite stores them in the same
         * INTEGER storage as the longs, and the readers fetch them with getInt.
         */
        public final static Property Extend20 = new Property(25, int.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(26, int.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(27, int.class, "extend22", false, "EXTEND22");
        public final static Property Extend23 = new Property(28, int.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(29, int.class, "extend24", false, "EXTEND24");
    }


    public NSDraftMessageInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the config and the DAO session to the base class; the message session argument is not
     * stored here.
     */
    public NSDraftMessageInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // does nothing instead of failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the positions that readEntity reads at offset + n, so it has
        // to match the Properties ordinals exactly. AUTOINCREMENT on "_id" keeps SQLite from
        // reusing the row id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"NSDRAFT_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: sessionId
                "\"SESSION_NAME\" TEXT," + // 1: sessionName
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 2: dateTime
                "\"MESSAGE_CONTENT\" TEXT," + // 3: messageContent
                "\"SENDER\" INTEGER NOT NULL ," + // 4: sender
                "\"SENDERNAME\" TEXT," + // 5: sendername
                "\"EXTEND1\" TEXT," + // 6: extend1
                "\"EXTEND2\" TEXT," + // 7: extend2
                "\"EXTEND3\" TEXT," + // 8: extend3
                "\"EXTEND4\" TEXT," + // 9: extend4
                "\"EXTEND5\" TEXT," + // 10: extend5
                "\"EXTEND6\" TEXT," + // 11: extend6
                "\"EXTEND7\" TEXT," + // 12: extend7
                "\"EXTEND8\" TEXT," + // 13: extend8
                "\"EXTEND9\" TEXT," + // 14: extend9
                "\"EXTEND10\" INTEGER NOT NULL ," + // 15: extend10
                "\"EXTEND11\" INTEGER NOT NULL ," + // 16: extend11
                "\"EXTEND12\" INTEGER NOT NULL ," + // 17: extend12
                "\"EXTEND13\" INTEGER NOT NULL ," + // 18: extend13
                "\"EXTEND14\" INTEGER NOT NULL ," + // 19: extend14
                "\"EXTEND15\" INTEGER NOT NULL ," + // 20: extend15
                "\"EXTEND16\" INTEGER NOT NULL ," + // 21: extend16
                "\"EXTEND17\" INTEGER NOT NULL ," + // 22: extend17
                "\"EXTEND18\" INTEGER NOT NULL ," + // 23: extend18
                "\"EXTEND19\" INTEGER NOT NULL ," + // 24: extend19
                "\"EXTEND20\" INTEGER NOT NULL ," + // 25: extend20
                "\"EXTEND21\" INTEGER NOT NULL ," + // 26: extend21
                "\"EXTEND22\" INTEGER NOT NULL ," + // 27: extend22
                "\"EXTEND23\" INTEGER NOT NULL ," + // 28: extend23
                "\"EXTEND24\" INTEGER NOT NULL );"); // 29: extend24
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws an SQL error; with true the
        // call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSDRAFT_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO calls this for insert and update statements through its Database wrapper. Slot
     * numbers are 1-based, so each slot is the property ordinal plus one: sessionName at ordinal 1
     * goes to slot 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSDraftMessageInfo entity) {
        // The statement object is reused across rows. Without clearing, a null String field would
        // skip its bind and keep the value bound for the previous entity instead of writing NULL.
        stmt.clearBindings();
 
        // The key is bound on every call, so whatever value getSessionId returns is the value
        // written to "_id".
        stmt.bindLong(1, entity.getSessionId());
 
        String sessionName = entity.getSessionName();
        // A null String is never bound, so after clearBindings its slot stays NULL and the TEXT
        // column stores NULL.
        if (sessionName != null) {
            stmt.bindString(2, sessionName);
        }
        // getDateTime returns a primitive long and is bound without a null check, which fits the
        // NOT NULL DATE_TIME column.
        stmt.bindLong(3, entity.getDateTime());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(4, messageContent);
        }
        stmt.bindLong(5, entity.getSender());
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(6, sendername);
        }
 
        // Extend1 to Extend9 follow the same rule: slots 7 to 15 are bound only when the String is
        // non-null.
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(7, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(8, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(9, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(10, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(11, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(12, extend6);
        }
 
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(13, extend7);
        }
 
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(14, extend8);
        }
 
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(15, extend9);
        }
        // Slots 16 to 30 hold the numeric extension fields and are bound unconditionally.
        stmt.bindLong(16, entity.getExtend10());
        stmt.bindLong(17, entity.getExtend11());
        stmt.bindLong(18, entity.getExtend12());
        stmt.bindLong(19, entity.getExtend13());
        stmt.bindLong(20, entity.getExtend14());
        stmt.bindLong(21, entity.getExtend15());
        stmt.bindLong(22, entity.getExtend16());
        stmt.bindLong(23, entity.getExtend17());
        stmt.bindLong(24, entity.getExtend18());
        stmt.bindLong(25, entity.getExtend19());
        // The int values of Extend20 to Extend24 widen to long for bindLong without loss; for
        // example, an int of -1 is stored as -1.
        stmt.bindLong(26, entity.getExtend20());
        stmt.bindLong(27, entity.getExtend21());
        stmt.bindLong(28, entity.getExtend22());
        stmt.bindLong(29, entity.getExtend23());
        stmt.bindLong(30, entity.getExtend24());
    }

    /**
     * Same slot mapping and null handling as the DatabaseStatement version, but for Android's
     * SQLiteStatement. Any change to one version has to be made in the other too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSDraftMessageInfo entity) {
        stmt.clearBindings();
 
        // As in the other version, the key goes to slot 1 and the text columns after it are left
        // unbound when null.
        stmt.bindLong(1, entity.getSessionId());
 
        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(2, sessionName);
        }
        stmt.bindLong(3, entity.getDateTime());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(4, messageContent);
        }
        stmt.bindLong(5, entity.getSender());
 
        String sendername = entity.getSendername();
        if (sendername != null) {
            stmt.bindString(6, sendername);
        }
 
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(7, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(8, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(9, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(10, extend4);
        }
 
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(11, extend5);
        }
 
        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(12, extend6);
        }
 
        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(13, extend7);
        }
 
        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(14, extend8);
        }
 
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(15, extend9);
        }
        // Slots 16 to 30 are filled for every entity, so these NOT NULL columns always receive a
        // value.
        stmt.bindLong(16, entity.getExtend10());
        stmt.bindLong(17, entity.getExtend11());
        stmt.bindLong(18, entity.getExtend12());
        stmt.bindLong(19, entity.getExtend13());
        stmt.bindLong(20, entity.getExtend14());
        stmt.bindLong(21, entity.getExtend15());
        stmt.bindLong(22, entity.getExtend16());
        stmt.bindLong(23, entity.getExtend17());
        stmt.bindLong(24, entity.getExtend18());
        stmt.bindLong(25, entity.getExtend19());
        stmt.bindLong(26, entity.getExtend20());
        stmt.bindLong(27, entity.getExtend21());
        stmt.bindLong(28, entity.getExtend22());
        stmt.bindLong(29, entity.getExtend23());
        stmt.bindLong(30, entity.getExtend24());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's 30 columns. offset is where those columns start in
        // the cursor row, so a cursor that places other columns before them can still be read.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NSDraftMessageInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity straight from the constructor argument order, which must follow the
        // column order. With offset 0, column 3 feeds messageContent; with offset 5 the same field
        // comes from column 8.
        NSDraftMessageInfo entity = new NSDraftMessageInfo( //
            cursor.getLong(offset + 0), // sessionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionName
            cursor.getLong(offset + 2), // dateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageContent
            cursor.getLong(offset + 4), // sender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendername
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extend1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extend2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extend3
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extend4
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extend5
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extend6
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extend7
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extend8
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extend9
            cursor.getLong(offset + 15), // extend10
            cursor.getLong(offset + 16), // extend11
            cursor.getLong(offset + 17), // extend12
            cursor.getLong(offset + 18), // extend13
            cursor.getLong(offset + 19), // extend14
            cursor.getLong(offset + 20), // extend15
            cursor.getLong(offset + 21), // extend16
            cursor.getLong(offset + 22), // extend17
            cursor.getLong(offset + 23), // extend18
            cursor.getLong(offset + 24), // extend19
            cursor.getInt(offset + 25), // extend20
            cursor.getInt(offset + 26), // extend21
            cursor.getInt(offset + 27), // extend22
            cursor.getInt(offset + 28), // extend23
            cursor.getInt(offset + 29) // extend24
        );
        // The object is returned as built; greenDAO's base class handles any identity caching.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSDraftMessageInfo entity, int offset) {
        // Fills an existing entity in place through its setters, so a cached instance can be
        // refreshed without creating another object. The positions and null handling match the
        // constructor-based reader.
        entity.setSessionId(cursor.getLong(offset + 0));
        entity.setSessionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.getLong(offset + 2));
        entity.setMessageContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender(cursor.getLong(offset + 4));
        // Every String setter gets null when its column is SQL NULL, so nulls written by
        // bindValues come back as nulls.
        entity.setSendername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtend1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtend2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtend3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtend4(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtend5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtend6(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtend7(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtend8(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtend9(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The numeric setters receive the primitive values read from the NOT NULL columns.
        entity.setExtend10(cursor.getLong(offset + 15));
        entity.setExtend11(cursor.getLong(offset + 16));
        entity.setExtend12(cursor.getLong(offset + 17));
        entity.setExtend13(cursor.getLong(offset + 18));
        entity.setExtend14(cursor.getLong(offset + 19));
        entity.setExtend15(cursor.getLong(offset + 20));
        entity.setExtend16(cursor.getLong(offset + 21));
        entity.setExtend17(cursor.getLong(offset + 22));
        entity.setExtend18(cursor.getLong(offset + 23));
        entity.setExtend19(cursor.getLong(offset + 24));
        // Ordinals 25 to 29 use getInt, matching the int setters of Extend20 to Extend24.
        entity.setExtend20(cursor.getInt(offset + 25));
        entity.setExtend21(cursor.getInt(offset + 26));
        entity.setExtend22(cursor.getInt(offset + 27));
        entity.setExtend23(cursor.getInt(offset + 28));
        entity.setExtend24(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NSDraftMessageInfo entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row, which is the "_id" primary key.
        // Writing it back keeps the object and the row in agreement, and the return value is what
        // greenDAO uses as the entity's key afterwards.
        entity.setSessionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NSDraftMessageInfo entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, so a non-null
        // entity always yields a non-null Long.
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NSDraftMessageInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods be used on this table.
        return true;
    }
    

}
