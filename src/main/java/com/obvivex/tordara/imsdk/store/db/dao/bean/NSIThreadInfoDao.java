/*
 * Maps NSIThreadInfo objects to and from the NSITHREAD_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a long _id column. The static createTable and dropTable methods manage the
 * 45-column schema, and the Properties ordinals fix each column's position. The two bindValues
 * overloads and the two readEntity overloads turn that same order into 1-based statement
 * parameters and 0-based cursor indexes. After an insert, updateKeyAfterInsert copies the new row
 * id back into the entity so later updates and lookups use it. The schema, Properties, binding and
 * reading must all agree on column order; reordering any one of them without the others puts
 * values into the wrong fields.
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
 * The generic arguments fix the entity type and a boxed Long key, while the id property is
 * declared as long.class, so the key is boxed in getKey and readKey and unboxed when it is bound.
 */
public class NSIThreadInfoDao extends AbstractDao<NSIThreadInfo, Long> {
    /**
     * Must match the table name written out literally in createTable and dropTable; renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "NSITHREAD_INFO";

    /**
     * Column metadata in ordinal order: each Property carries its ordinal, Java type, property
     * name, primary-key flag and column name. The ordinal is the cursor index used in readEntity
     * (plus offset) and one less than the parameter index used in bindValues.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to _id, which createTable declares
         * INTEGER PRIMARY KEY AUTOINCREMENT, making it SQLite's rowid.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column, so at most one row can hold a given thread_sessionId value;
         * inserting a second row with the same value fails with a constraint error.
         */
        public final static Property Thread_sessionId = new Property(1, long.class, "thread_sessionId", false, "THREAD_SESSION_ID");
        public final static Property Contactid = new Property(2, long.class, "contactid", false, "CONTACTID");
        public final static Property SumCount = new Property(3, int.class, "SumCount", false, "SUM_COUNT");
        public final static Property UnreadCount = new Property(4, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property UnreadCountType = new Property(5, int.class, "unreadCountType", false, "UNREAD_COUNT_TYPE");
        public final static Property SendStatus = new Property(6, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property BoxType = new Property(7, int.class, "boxType", false, "BOX_TYPE");
        public final static Property DateTime = new Property(8, long.class, "dateTime", false, "DATE_TIME");
        public final static Property Messagebodytype = new Property(9, int.class, "messagebodytype", false, "MESSAGEBODYTYPE");
        public final static Property IsTop = new Property(10, int.class, "isTop", false, "IS_TOP");
        public final static Property Sticktime = new Property(11, long.class, "sticktime", false, "STICKTIME");
        /**
         * First nullable property. String properties, and the boxed Long and Integer ones below,
         * map to columns without NOT NULL, while every primitive property maps to a NOT NULL
         * column.
         */
        public final static Property Text = new Property(12, String.class, "text", false, "TEXT");
        public final static Property ShowType = new Property(13, int.class, "showType", false, "SHOW_TYPE");
        public final static Property SessionType = new Property(14, int.class, "sessionType", false, "SESSION_TYPE");
        public final static Property SessionName = new Property(15, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property Sender = new Property(16, long.class, "sender", false, "SENDER");
        public final static Property SenderName = new Property(17, String.class, "senderName", false, "SENDER_NAME");
        public final static Property Extend1 = new Property(18, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(19, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(20, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(21, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(22, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(23, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(24, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(25, String.class, "extend8", false, "EXTEND8");
        public final static Property Extend9 = new Property(26, String.class, "extend9", false, "EXTEND9");
        /**
         * Extend10 through Extend22 use boxed types so a missing value is null in Java and NULL in
         * SQL; Extend12 to Extend17 are Integer and the others in this block are Long.
         */
        public final static Property Extend10 = new Property(27, Long.class, "extend10", false, "EXTEND10");
        public final static Property Extend11 = new Property(28, Long.class, "extend11", false, "EXTEND11");
        public final static Property Extend12 = new Property(29, Integer.class, "extend12", false, "EXTEND12");
        public final static Property Extend13 = new Property(30, Integer.class, "extend13", false, "EXTEND13");
        public final static Property Extend14 = new Property(31, Integer.class, "extend14", false, "EXTEND14");
        public final static Property Extend15 = new Property(32, Integer.class, "extend15", false, "EXTEND15");
        public final static Property Extend16 = new Property(33, Integer.class, "extend16", false, "EXTEND16");
        public final static Property Extend17 = new Property(34, Integer.class, "extend17", false, "EXTEND17");
        public final static Property Extend18 = new Property(35, Long.class, "extend18", false, "EXTEND18");
        public final static Property Extend19 = new Property(36, Long.class, "extend19", false, "EXTEND19");
        public final static Property Extend20 = new Property(37, Long.class, "extend20", false, "EXTEND20");
        public final static Property Extend21 = new Property(38, Long.class, "extend21", false, "EXTEND21");
        public final static Property Extend22 = new Property(39, Long.class, "extend22", false, "EXTEND22");
        public final static Property Extend23 = new Property(40, String.class, "extend23", false, "EXTEND23");
        public final static Property Extend24 = new Property(41, String.class, "extend24", false, "EXTEND24");
        public final static Property Extend25 = new Property(42, String.class, "extend25", false, "EXTEND25");
        public final static Property Extend26 = new Property(43, String.class, "extend26", false, "EXTEND26");
        public final static Property Extend27 = new Property(44, String.class, "extend27", false, "EXTEND27");
    }


    /**
     * Passes the configuration, which carries the table and property metadata, straight to
     * AbstractDao without a session.
     */
    public NSIThreadInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Only config and daoSession are handed to AbstractDao, which keeps the session for this DAO.
     */
    public NSIThreadInfoDao(DaoConfig config, NSDaoSession daoSession, NSMessageSession messageSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // every database open leaves an existing table and its rows untouched. With false,
        // creating a table that already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here matches the Properties ordinals 0 to 44. AUTOINCREMENT keeps SQLite
        // from reusing the _id of a deleted row, and NOT NULL appears only on columns backed by
        // primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NSITHREAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"THREAD_SESSION_ID\" INTEGER NOT NULL UNIQUE ," + // 1: thread_sessionId
                "\"CONTACTID\" INTEGER NOT NULL ," + // 2: contactid
                "\"SUM_COUNT\" INTEGER NOT NULL ," + // 3: SumCount
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 4: unreadCount
                "\"UNREAD_COUNT_TYPE\" INTEGER NOT NULL ," + // 5: unreadCountType
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 6: sendStatus
                "\"BOX_TYPE\" INTEGER NOT NULL ," + // 7: boxType
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 8: dateTime
                "\"MESSAGEBODYTYPE\" INTEGER NOT NULL ," + // 9: messagebodytype
                "\"IS_TOP\" INTEGER NOT NULL ," + // 10: isTop
                "\"STICKTIME\" INTEGER NOT NULL ," + // 11: sticktime
                "\"TEXT\" TEXT," + // 12: text
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 13: showType
                "\"SESSION_TYPE\" INTEGER NOT NULL ," + // 14: sessionType
                "\"SESSION_NAME\" TEXT," + // 15: sessionName
                "\"SENDER\" INTEGER NOT NULL ," + // 16: sender
                "\"SENDER_NAME\" TEXT," + // 17: senderName
                "\"EXTEND1\" TEXT," + // 18: extend1
                "\"EXTEND2\" TEXT," + // 19: extend2
                "\"EXTEND3\" TEXT," + // 20: extend3
                "\"EXTEND4\" TEXT," + // 21: extend4
                "\"EXTEND5\" TEXT," + // 22: extend5
                "\"EXTEND6\" TEXT," + // 23: extend6
                "\"EXTEND7\" TEXT," + // 24: extend7
                "\"EXTEND8\" TEXT," + // 25: extend8
                "\"EXTEND9\" TEXT," + // 26: extend9
                "\"EXTEND10\" INTEGER," + // 27: extend10
                "\"EXTEND11\" INTEGER," + // 28: extend11
                "\"EXTEND12\" INTEGER," + // 29: extend12
                "\"EXTEND13\" INTEGER," + // 30: extend13
                "\"EXTEND14\" INTEGER," + // 31: extend14
                "\"EXTEND15\" INTEGER," + // 32: extend15
                "\"EXTEND16\" INTEGER," + // 33: extend16
                "\"EXTEND17\" INTEGER," + // 34: extend17
                "\"EXTEND18\" INTEGER," + // 35: extend18
                "\"EXTEND19\" INTEGER," + // 36: extend19
                "\"EXTEND20\" INTEGER," + // 37: extend20
                "\"EXTEND21\" INTEGER," + // 38: extend21
                "\"EXTEND22\" INTEGER," + // 39: extend22
                "\"EXTEND23\" TEXT," + // 40: extend23
                "\"EXTEND24\" TEXT," + // 41: extend24
                "\"EXTEND25\" TEXT," + // 42: extend25
                "\"EXTEND26\" TEXT," + // 43: extend26
                "\"EXTEND27\" TEXT);"); // 44: extend27
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS, so dropping an absent table does
        // nothing instead of raising an error; either way all rows of the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NSITHREAD_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field into an insert or update statement at parameter index = Property ordinal
     * + 1, because SQLite parameters start at 1; for example extend10, ordinal 27, goes to
     * parameter 28. This overload serves greenDAO's Database abstraction and must stay in step
     * with the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NSIThreadInfo entity) {
        // Clearing first matters if the statement is reused across entities: a null field skips
        // its bind, and without the clear that parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // a negative id is left unbound so the database assigns one
        if (entity.getId() >= 0L) {
            // An id of 0 passes this check and is bound as an explicit key, so zero is treated as
            // a real id rather than as unset.
            stmt.bindLong(1, entity.getId());
        }
        // Primitive fields are bound unconditionally, which satisfies the NOT NULL columns; int
        // getters widen to long for bindLong.
        stmt.bindLong(2, entity.getThread_sessionId());
        stmt.bindLong(3, entity.getContactid());
        stmt.bindLong(4, entity.getSumCount());
        stmt.bindLong(5, entity.getUnreadCount());
        stmt.bindLong(6, entity.getUnreadCountType());
        stmt.bindLong(7, entity.getSendStatus());
        stmt.bindLong(8, entity.getBoxType());
        stmt.bindLong(9, entity.getDateTime());
        stmt.bindLong(10, entity.getMessagebodytype());
        stmt.bindLong(11, entity.getIsTop());
        stmt.bindLong(12, entity.getSticktime());

        // Nullable strings are bound only when present; a null text leaves parameter 13 unbound,
        // which SQLite stores as NULL.
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
        stmt.bindLong(14, entity.getShowType());
        stmt.bindLong(15, entity.getSessionType());

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(16, sessionName);
        }
        // sender is primitive even though it sits between two nullable strings, so it is bound
        // every time, even when sessionName and senderName are skipped.
        stmt.bindLong(17, entity.getSender());

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(19, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(20, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(21, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(22, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(23, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(24, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(25, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(26, extend8);
        }

        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(27, extend9);
        }

        // Boxed fields follow the same null rule; a non-null Integer is unboxed and widened, so
        // extend12 = 5 binds as 5L at parameter 30.
        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(28, extend10);
        }

        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(29, extend11);
        }

        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(30, extend12);
        }

        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(31, extend13);
        }

        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(32, extend14);
        }

        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(33, extend15);
        }

        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(34, extend16);
        }

        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(35, extend17);
        }

        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(36, extend18);
        }

        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(37, extend19);
        }

        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(38, extend20);
        }

        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(39, extend21);
        }

        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(40, extend22);
        }

        // extend23 to extend27 switch back to strings after the numeric block that ends at
        // parameter 40.
        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(41, extend23);
        }

        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(42, extend24);
        }

        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(43, extend25);
        }

        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(44, extend26);
        }

        // Last column, ordinal 44, bound at parameter 45, so the statement is expected to take 45
        // parameters in total.
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(45, extend27);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement; any
     * change to parameter indexes or null handling must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NSIThreadInfo entity) {
        stmt.clearBindings();

        // a negative id is left unbound so the database assigns one
        if (entity.getId() >= 0L) {
            stmt.bindLong(1, entity.getId());
        }
        // Parameters 2 to 12 mirror ordinals 1 to 11; shifting one here would, for instance, store
        // contactid in the unique THREAD_SESSION_ID column.
        stmt.bindLong(2, entity.getThread_sessionId());
        stmt.bindLong(3, entity.getContactid());
        stmt.bindLong(4, entity.getSumCount());
        stmt.bindLong(5, entity.getUnreadCount());
        stmt.bindLong(6, entity.getUnreadCountType());
        stmt.bindLong(7, entity.getSendStatus());
        stmt.bindLong(8, entity.getBoxType());
        stmt.bindLong(9, entity.getDateTime());
        stmt.bindLong(10, entity.getMessagebodytype());
        stmt.bindLong(11, entity.getIsTop());
        stmt.bindLong(12, entity.getSticktime());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
        stmt.bindLong(14, entity.getShowType());
        stmt.bindLong(15, entity.getSessionType());

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(16, sessionName);
        }
        stmt.bindLong(17, entity.getSender());

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(19, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(20, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(21, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(22, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(23, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(24, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(25, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(26, extend8);
        }

        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(27, extend9);
        }

        Long extend10 = entity.getExtend10();
        if (extend10 != null) {
            stmt.bindLong(28, extend10);
        }

        Long extend11 = entity.getExtend11();
        if (extend11 != null) {
            stmt.bindLong(29, extend11);
        }

        Integer extend12 = entity.getExtend12();
        if (extend12 != null) {
            stmt.bindLong(30, extend12);
        }

        Integer extend13 = entity.getExtend13();
        if (extend13 != null) {
            stmt.bindLong(31, extend13);
        }

        Integer extend14 = entity.getExtend14();
        if (extend14 != null) {
            stmt.bindLong(32, extend14);
        }

        Integer extend15 = entity.getExtend15();
        if (extend15 != null) {
            stmt.bindLong(33, extend15);
        }

        Integer extend16 = entity.getExtend16();
        if (extend16 != null) {
            stmt.bindLong(34, extend16);
        }

        Integer extend17 = entity.getExtend17();
        if (extend17 != null) {
            stmt.bindLong(35, extend17);
        }

        Long extend18 = entity.getExtend18();
        if (extend18 != null) {
            stmt.bindLong(36, extend18);
        }

        Long extend19 = entity.getExtend19();
        if (extend19 != null) {
            stmt.bindLong(37, extend19);
        }

        Long extend20 = entity.getExtend20();
        if (extend20 != null) {
            stmt.bindLong(38, extend20);
        }

        Long extend21 = entity.getExtend21();
        if (extend21 != null) {
            stmt.bindLong(39, extend21);
        }

        Long extend22 = entity.getExtend22();
        if (extend22 != null) {
            stmt.bindLong(40, extend22);
        }

        String extend23 = entity.getExtend23();
        if (extend23 != null) {
            stmt.bindString(41, extend23);
        }

        String extend24 = entity.getExtend24();
        if (extend24 != null) {
            stmt.bindString(42, extend24);
        }

        String extend25 = entity.getExtend25();
        if (extend25 != null) {
            stmt.bindString(43, extend25);
        }

        String extend26 = entity.getExtend26();
        if (extend26 != null) {
            stmt.bindString(44, extend26);
        }

        // Ordinal 44 to parameter 45, matching the final bind of the other overload.
        String extend27 = entity.getExtend27();
        if (extend27 != null) {
            stmt.bindString(45, extend27);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0 and boxes it as the Long key; the column is NOT NULL, so no
        // isNull test is made.
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the current row in one constructor call whose argument order is the
     * ordinal order. offset is the cursor index of this table's first column, so with offset 3 the
     * text column (ordinal 12) is read from index 15.
     */
    @Override
    public NSIThreadInfo readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read directly, while each nullable column is tested with
        // isNull first, because getString, getLong and getInt alone cannot yield a Java null for
        // SQL NULL.
        NSIThreadInfo entity = new NSIThreadInfo( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // thread_sessionId
                cursor.getLong(offset + 2), // contactid
                cursor.getInt(offset + 3), // SumCount
                cursor.getInt(offset + 4), // unreadCount
                cursor.getInt(offset + 5), // unreadCountType
                cursor.getInt(offset + 6), // sendStatus
                cursor.getInt(offset + 7), // boxType
                cursor.getLong(offset + 8), // dateTime
                cursor.getInt(offset + 9), // messagebodytype
                cursor.getInt(offset + 10), // isTop
                cursor.getLong(offset + 11), // sticktime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // text
                cursor.getInt(offset + 13), // showType
                cursor.getInt(offset + 14), // sessionType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sessionName
                cursor.getLong(offset + 16), // sender
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // senderName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extend1
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extend2
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extend3
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extend4
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extend5
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extend6
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extend7
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extend8
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend9
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // extend10
                cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // extend11
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // extend12
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // extend13
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // extend14
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // extend15
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // extend16
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // extend17
                cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // extend18
                cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // extend19
                cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // extend20
                cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // extend21
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // extend22
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // extend23
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // extend24
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // extend25
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // extend26
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // extend27
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place, setting all 45 fields from the row. A NULL in a
     * nullable column sets that field to null, so stale values on the instance do not survive the
     * reload.
     */
    @Override
    public void readEntity(Cursor cursor, NSIThreadInfo entity, int offset) {
        // The id is overwritten as well, so after this call the instance carries the key of
        // whichever row the cursor is on.
        entity.setId(cursor.getLong(offset + 0));
        entity.setThread_sessionId(cursor.getLong(offset + 1));
        entity.setContactid(cursor.getLong(offset + 2));
        entity.setSumCount(cursor.getInt(offset + 3));
        entity.setUnreadCount(cursor.getInt(offset + 4));
        entity.setUnreadCountType(cursor.getInt(offset + 5));
        entity.setSendStatus(cursor.getInt(offset + 6));
        entity.setBoxType(cursor.getInt(offset + 7));
        entity.setDateTime(cursor.getLong(offset + 8));
        entity.setMessagebodytype(cursor.getInt(offset + 9));
        entity.setIsTop(cursor.getInt(offset + 10));
        entity.setSticktime(cursor.getLong(offset + 11));
        entity.setText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShowType(cursor.getInt(offset + 13));
        entity.setSessionType(cursor.getInt(offset + 14));
        entity.setSessionName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSender(cursor.getLong(offset + 16));
        entity.setSenderName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtend1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtend2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtend3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtend4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtend5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtend6(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtend7(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtend8(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend9(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // A boxed field becomes null on SQL NULL; otherwise the getLong or getInt result is boxed
        // into it.
        entity.setExtend10(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setExtend11(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setExtend12(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setExtend13(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setExtend14(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setExtend15(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setExtend16(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setExtend17(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setExtend18(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setExtend19(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setExtend20(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setExtend21(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setExtend22(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setExtend23(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setExtend24(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setExtend25(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setExtend26(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setExtend27(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
     }

    @Override
    protected final Long updateKeyAfterInsert(NSIThreadInfo entity, long rowId) {
        // Receives the row id SQLite assigned on insert; since _id is the rowid alias, this equals
        // the stored _id. For example, an entity inserted with id -1 that lands in row 42 leaves
        // here with id 42.
        entity.setId(rowId);
        // The same value is returned boxed as the key, so AbstractDao can track the entity under
        // the id it now holds.
        return rowId;
    }

    @Override
    public Long getKey(NSIThreadInfo entity) {
        // A null entity yields a null key rather than an exception; otherwise the id is returned
        // as a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NSIThreadInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Reports to AbstractDao that entities of this type are updateable; the answer is true for
     * every entity, with no per-entity check.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
