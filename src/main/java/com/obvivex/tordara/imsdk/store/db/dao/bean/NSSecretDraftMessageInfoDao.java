/*
 * Maps NSSecretDraftMessageInfo entities to the NSSECRET_DRAFT_MESSAGE_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the long sessionId stored in the _id column. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into
 * statement parameters, and readKey and the two readEntity overloads read them back from a cursor.
 * All of these rely on one fixed column order, the Property ordinals 0 to 29. Adding, removing or
 * moving a column means changing the Properties list, the CREATE TABLE text, both bind methods and
 * both read methods together. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity.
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
 * The Long key type is the boxed form of the primitive sessionId, which is why getKey and readKey
 * return Long rather than long.
 */
public class NSSecretDraftMessageInfoDao extends AbstractDao<NSSecretDraftMessageInfo, Long> {

    /**
     * Must stay equal to the table name quoted in createTable and dropTable, which spell the name
     * out again instead of using this constant.
     */
    public static final String TABLENAME = "NSSECRET_DRAFT_MESSAGE_INFO";

    /**
     * Properties of entity NSSecretDraftMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key (the true flag) and maps sessionId onto _id rather than onto
         * a SESSION_ID column; declared INTEGER PRIMARY KEY in createTable, it is SQLite's rowid.
         */
        public final static Property SessionId = new Property(0, long.class, "sessionId", true, "_id");
        /**
         * A Property's first argument is its ordinal. It is the cursor offset used in readEntity
         * and one less than the 1-based parameter index in bindValues; for example, SessionName
         * has ordinal 1, is read at offset + 1 and is bound at index 2.
         */
        public final static Property SessionName = new Property(1, String.class, "sessionName", false, "SESSION_NAME");
        /**
         * DateTime and Sender (ordinals 2 and 4) are primitive longs, which is why their columns
         * are NOT NULL while the string columns around them are not.
         */
        public final static Property DateTime = new Property(2, long.class, "dateTime", false, "DATE_TIME");
        public final static Property MessageContent = new Property(3, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property Sender = new Property(4, long.class, "sender", false, "SENDER");
        public final static Property Sendername = new Property(5, String.class, "sendername", false, "SENDERNAME");
        /**
         * Extend1 to Extend9 (ordinals 6 to 14) are nullable TEXT: a null value is left unbound on
         * write and comes back as null on read.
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
         * Extend10 to Extend19 (ordinals 15 to 24) are primitive long and NOT NULL, so they are
         * always bound and are read with getLong without a null check.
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
         * Extend20 to Extend24 are int in Java but INTEGER in SQL; bindValues widens them through
         * bindLong, and readEntity narrows them back with getInt.
         */
        public final static Property Extend20 = new Property(25, int.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(26, int.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(27, int.class, "extend22", false, "EXTEND22");
        public final static Property Extend23 = new Property(28, int.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(29, int.class, "extend24", false, "EXTEND24");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public NSSecretDraftMessageInfoDao(DaoConfig config) {
        super(config);
    }

    public NSSecretDraftMessageInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Long and int columns are NOT NULL to match their primitive Java types, while TEXT
        // columns accept NULL; the null checks in bindValues and readEntity depend on this split.
        db.execSQL("CREATE TABLE " + constraint + "\"NSSECRET_DRAFT_MESSAGE_INFO\" (" + //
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
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an
        // SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSSECRET_DRAFT_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NSSecretDraftMessageInfo entity) {
        // If this statement was bound before, a null string skipped below would keep its earlier
        // value; after the clear, every parameter starts out as NULL.
        stmt.clearBindings();
 
        // The key is bound on every call, with no null case, so a sessionId of 0 is written as 0
        // and not as NULL.
        stmt.bindLong(1, entity.getSessionId());
 
        String sessionName = entity.getSessionName();
        // A null string is not bound at all, which leaves the parameter NULL from clearBindings;
        // the TEXT column accepts that.
        if (sessionName != null) {
            stmt.bindString(2, sessionName);
        }
        // dateTime is a primitive long, so it is always bound and has no null branch.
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
 
        // Each extend string from 1 to 9 follows the same rule: it is bound at ordinal plus one
        // when non-null and left NULL otherwise, so extend9 (ordinal 14) goes to index 15.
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
        // Indexes 16 to 30 carry extend10 to extend24 unconditionally, which matches their NOT
        // NULL columns.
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
        // From here on the getters return int, widened to long for bindLong; for example, extend24
        // at ordinal 29 lands at index 30.
        stmt.bindLong(26, entity.getExtend20());
        stmt.bindLong(27, entity.getExtend21());
        stmt.bindLong(28, entity.getExtend22());
        stmt.bindLong(29, entity.getExtend23());
        stmt.bindLong(30, entity.getExtend24());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both overloads must stay in step, so any change to a column's index or null
     * handling goes into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSSecretDraftMessageInfo entity) {
        // Cleared for the same reason as in the other overload: a skipped null string must not
        // inherit a previous binding.
        stmt.clearBindings();
 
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
        // The key is the first column of this entity's block, which begins at offset in the cursor
        // row; with offset 0 it is the row's first column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NSSecretDraftMessageInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-arguments constructor, so the argument order must
        // match that constructor's parameters as well as the column order. String columns go
        // through isNull so that an SQL NULL becomes a Java null.
        NSSecretDraftMessageInfo entity = new NSSecretDraftMessageInfo( //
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
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NSSecretDraftMessageInfo entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructing overload; the two overloads must change together.
        entity.setSessionId(cursor.getLong(offset + 0));
        entity.setSessionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.getLong(offset + 2));
        entity.setMessageContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender(cursor.getLong(offset + 4));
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
        // Long columns are read without isNull because the schema declares them NOT NULL.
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
        // Offsets 25 to 29 use getInt to match the int setters for extend20 to extend24.
        entity.setExtend20(cursor.getInt(offset + 25));
        entity.setExtend21(cursor.getInt(offset + 26));
        entity.setExtend22(cursor.getInt(offset + 27));
        entity.setExtend23(cursor.getInt(offset + 28));
        entity.setExtend24(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NSSecretDraftMessageInfo entity, long rowId) {
        // Writes the row id returned by the insert back into the primary-key field, so the
        // in-memory entity and its row share one key; an insert that yields row 42 leaves
        // getSessionId() returning 42.
        entity.setSessionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NSSecretDraftMessageInfo entity) {
        // A null entity yields a null key instead of a NullPointerException; for any non-null
        // entity the primitive sessionId is boxed, so the result is never null.
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NSSecretDraftMessageInfo entity) {
        // The key is long, so it can never be changed from a not-null value to null.
        // If you are dealing with NULL SQL values, you need to re-implement!
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the base class that rows of this table may be updated, with rows
     * matched through the sessionId key that getKey supplies.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
